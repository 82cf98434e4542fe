/*
 * Boots the app as Android would under Robolectric: it checks the application class and the shared
 * context field, resolves the launcher activity from the package manager's launch Intent, builds
 * it with that Intent, and prints the login screen's visible views that have app resource ids.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.firstaid.activity.LoginActivity;
import com.taltalia.firstaid.activity.MyApplication;
import com.taltalia.firstaid.util.FusionField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the manifest's application and launcher activity. Also the README's start command,
 * which prints what the login screen shows.
 */
public class StartAppTest extends AppTestBase {

	@Test
	public void startShowsLoginScreen() throws Exception {
		assertSame(MyApplication.class, RuntimeEnvironment.getApplication().getClass());
		// By the time a test runs, the application must already be held in
		// FusionField.mAppContext.
		assertSame(RuntimeEnvironment.getApplication(), FusionField.mAppContext);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.taltalia.firstaid");
		// The class is loaded by name from the launch Intent's component, so the test follows
		// whatever the manifest marks as launcher.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		assertSame(LoginActivity.class, activity.getClass());
		assertEquals("登录", ((TextView) activity.findViewById(R.id.button1)).getText().toString());
		System.out.println("Login screen (" + activity.getClass().getName() + "):");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden or gone view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// getId() > 0 drops views with no id, and a top byte of 0x7f marks the app's own
		// resources, so framework ids are skipped; for example 0x7f080042 >>> 24 gives 0x7f.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + " ("
					+ view.getClass().getSimpleName() + ")" + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
