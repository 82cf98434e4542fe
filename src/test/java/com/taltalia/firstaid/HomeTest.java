/*
 * Opens the first-aid knowledge list and waits until its adapter is set, since the entries come
 * from the server. It checks the row titles against TITLES in order, clicks the second row and
 * checks the started intent, then opens the detail screen from that intent and waits for its title
 * and content.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltalia.firstaid.activity.FirstAidKnowledgeActivity;
import com.taltalia.firstaid.activity.FirstAidKnowledgeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** First-aid knowledge: the server's entries listed, and one entry opened. */
public class HomeTest extends AppTestBase {
	private static final String[] TITLES = {"心肺复苏", "烧烫伤", "鼻出血", "异物卡喉"};

	@Test
	public void knowledgeListOpensEntry() throws Exception {
		Activity list = Robolectric.buildActivity(FirstAidKnowledgeActivity.class).setup().get();
		ListView rows = list.findViewById(R.id.mlist);
		// Until the reply arrives the adapter is null, so the count and row checks below must wait
		// for it.
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(TITLES.length, rows.getAdapter().getCount());
		for (int i = 0; i < TITLES.length; i++) {
			assertEquals(TITLES[i], text(rows.getAdapter().getView(i, null, rows).findViewById(R.id.text_view)));
		}
		// Clicking position 1, the second title 烧烫伤, must start the detail screen with the string
		// extra "id" set to "2".
		assertTrue(rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1));
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(FirstAidKnowledgeDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("id"));
		Activity detail = Robolectric.buildActivity(FirstAidKnowledgeDetailActivity.class, opened).setup().get();
		waitFor(() -> TITLES[1].equals(text(detail.findViewById(R.id.title))));
		assertTrue(text(detail.findViewById(R.id.content)).startsWith("立即用流动的凉水冲洗伤处"));
	}

	/**
	 * Casts to TextView, so the view passed in must be a TextView.
	 */
	private static String text(Object view) {
		return ((TextView) view).getText().toString();
	}
}
