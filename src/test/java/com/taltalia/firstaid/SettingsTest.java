/*
 * Drives the settings-tab screens under Robolectric and checks what each shows or toasts against
 * data the test first puts on the server through request objects passed to send. Each test builds
 * its activity with open, sets widgets and clicks, then waits for the adapter, a view's text or a
 * toast, since replies come back after setup returns. Messages and shares are checked on screen
 * and again by reading them back through requests. withoutServer swaps the shared FusionField.URL
 * for a refused port around one step, so a screen's failure toast can be checked without stopping
 * the server.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.taltalia.firstaid.activity.CustomMustKnowActivity;
import com.taltalia.firstaid.activity.FeedbackActivity;
import com.taltalia.firstaid.activity.InformationManagementActivity;
import com.taltalia.firstaid.activity.InformationManagementDetailActivity;
import com.taltalia.firstaid.activity.QualityFeedbackActivity;
import com.taltalia.firstaid.activity.ShareToFriendActivity;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.MessageManagerListModel;
import com.taltalia.firstaid.model.NoticeModel;
import com.taltalia.firstaid.request.AfterCall;
import com.taltalia.firstaid.request.MessageManagerList;
import com.taltalia.firstaid.request.Share;
import com.taltalia.firstaid.request.initFwzlfk;
import com.taltalia.firstaid.util.FusionField;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screens of the settings tab (jobs 17 to 21), each opened with SettingFragment's Intent. */
public class SettingsTest extends AppTestBase {

	@Test
	public void messagesListEveryRowAndOpenOne() throws Exception {
		// The detail screen below must name this phone as sender, so the list opened here is that
		// of the user just made.
		String phone = newUser("pw1234");
		String other = newPhone();
		// Each share must report true, or the list below would not hold exactly 2 rows.
		assertEquals(true, send(new Share(FusionField.id, other, "第一条")));
		assertEquals(true, send(new Share(FusionField.id, other, "第二条")));
		Activity list = open(InformationManagementActivity.class);
		ListView rows = list.findViewById(R.id.mlist);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 holds the first share sent, so the list puts the newer message at row 0 and the
		// older at row 1.
		assertEquals("第一条", text(rows.getAdapter().getView(1, null, rows), R.id.text_view));
		// Clicking position 1 starts the detail screen; its Intent is taken from the shadow's next
		// started activity and used to build that screen with the same extras.
		rows.performItemClick(null, 1, 1);
		View detail = Robolectric.buildActivity(InformationManagementDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get().getWindow().getDecorView();
		assertEquals("发送人:" + phone, text(detail, R.id.text1));
		assertEquals("发送人手机:" + phone, text(detail, R.id.text2));
		assertEquals("接收人手机:" + other, text(detail, R.id.text4));
		// The send time must have the form yyyy-MM-dd HH:mm:ss, a four-digit year then two digits
		// for each other field.
		assertTrue(text(detail, R.id.text5).matches("发送时间:\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("第一条", text(detail, R.id.content));
	}

	@Test
	public void shareReachesRecipientIntact() throws Exception {
		String recipient = newUser("pw1234");
		// A second account is made after the recipient, so the recipient's phone is not the
		// current user's.
		newUser("pw1234");
		FriendModel friend = new FriendModel();
		friend.id = "1";
		friend.xm = "李四";
		friend.lxfs = recipient;
		// The friend saved locally points at the recipient's phone; clicking row 0 of the share
		// list sends the typed text to it.
		DbManager.SaveFriend(friend);
		Activity share = open(ShareToFriendActivity.class);
		// The text mixes spaces, '&' and '=' so the comparison below catches any change made to it
		// on the way.
		String text = "明天 8点 见 a&b=c";
		((EditText) share.findViewById(R.id.content)).setText(text);
		((ListView) share.findViewById(R.id.mlist)).performItemClick(null, 0, 0);
		waitForToast("分享成功");
		// The inbox is read through a request, not a screen, and its first entry must equal the
		// typed text exactly.
		MessageManagerListModel inbox = (MessageManagerListModel) send(new MessageManagerList(recipient));
		assertEquals(text, inbox.mlist.get(0).FSNR);
	}

	@Test
	public void feedbackChecksPhoneAndEmailThenSends() throws Exception {
		Activity feedback = open(FeedbackActivity.class);
		View root = feedback.getWindow().getDecorView();
		((EditText) feedback.findViewById(R.id.content)).setText("界面 很 好用");
		((EditText) feedback.findViewById(R.id.phone)).setText("1380000123");
		((EditText) feedback.findViewById(R.id.email)).setText("me@example.com");
		click(root, R.id.sure);
		// '1380000123' has 10 digits and is refused; the 11-digit '13800001234' below passes,
		// letting the email check be reached.
		assertEquals("电话格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.phone)).setText("13800001234");
		((EditText) feedback.findViewById(R.id.email)).setText("example.com");
		click(root, R.id.sure);
		// 'example.com' has no '@' part, so with the phone now valid the email check is what
		// fails.
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.email)).setText("me@example.com");
		click(root, R.id.sure);
		waitForToast("反馈成功");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void mustKnowShowsServerText() throws Exception {
		View root = open(CustomMustKnowActivity.class).getWindow().getDecorView();
		// Waits until the server's text reaches the view; only its opening words are compared.
		waitFor(() -> text(root, R.id.text).startsWith("拨打120时请保持冷静"));
	}

	@Test
	public void qualityFeedbackWithoutCaseOrServerShowsEmpty() throws Exception {
		newUser("pw1234");
		Activity quality = open(QualityFeedbackActivity.class);
		// A fresh user has no dispatch, so the reply leads to this toast and the empty view shown.
		waitForToast("暂无数据");
		assertEquals(View.VISIBLE, quality.findViewById(R.id.empty).getVisibility());
		// Clearing toasts means the wait below can only be met by a toast raised by the opening
		// done without a server, which must show the same text.
		ShadowToast.reset();
		withoutServer(() -> open(QualityFeedbackActivity.class), "暂无数据");
	}

	@Test
	public void qualityFeedbackRatesLastDispatch() throws Exception {
		String phone = newUser("pw1234");
		// The call recorded here gives the dispatch that initFwzlfk fetches, whose driver, doctor,
		// plate and hospital are compared with the screen below.
		assertEquals(true, send(new AfterCall(phone, phone, "文一路", "120.1551", "30.2741")));
		NoticeModel dispatch = (NoticeModel) send(new initFwzlfk());
		Activity quality = open(QualityFeedbackActivity.class);
		View root = quality.getWindow().getDecorView();
		ListView rows = quality.findViewById(R.id.mlist);
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(View.GONE, quality.findViewById(R.id.empty).getVisibility());
		assertEquals("司机:" + dispatch.SJXM, text(root, R.id.sjdh));
		// Only the end is compared for the doctor's name, so the label before it is left open.
		assertTrue(text(root, R.id.ysxm).endsWith(dispatch.YSXM));
		assertEquals("车牌号:" + dispatch.CPH, text(root, R.id.cph));
		assertEquals("所属医院:" + dispatch.SSYY, text(root, R.id.ssyy));
		// This row's label uses a full-width colon '：', unlike the ':' in the labels above.
		assertEquals("已派车：" + dispatch.CPH, text(rows.getAdapter().getView(0, null, rows), R.id.xx));
		// The dialog count is taken first, so the check below proves that unsatisfied with no
		// reason only toasts and opens no dialog.
		int dialogs = ShadowDialog.getShownDialogs().size();
		((RadioButton) quality.findViewById(R.id.unsatisfied)).setChecked(true);
		click(root, R.id.button1);
		assertEquals("如果不满意请填入理由，谢谢", ShadowToast.getTextOfLatestToast());
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		((RadioButton) quality.findViewById(R.id.satisfied)).setChecked(true);
		((RatingBar) quality.findViewById(R.id.ratingBar)).setRating(4);
		((EditText) quality.findViewById(R.id.reason)).setText("来得 很 快");
		// The first submit, with satisfied, 4 stars and a reason, must fail on the refused port;
		// the same click is then repeated with the real address back.
		withoutServer(() -> click(root, R.id.button1), "反馈失败");
		click(root, R.id.button1);
		waitForToast("反馈成功");
		assertTrue(quality.isFinishing());
	}

	/** Takes the step with the app pointed at a closed port and waits for the toast it shows. */
	private static void withoutServer(Runnable step, String toast) throws Exception {
		String server = FusionField.URL;
		// Port 0 takes a free port, and closing the socket before use leaves that port with
		// nothing listening, so requests to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			FusionField.URL = "127.0.0.1:" + closed.getLocalPort();
		}
		try {
			step.run();
			waitForToast(toast);
		} finally {
			FusionField.URL = server;
		}
	}

	/**
	 * setup() runs create, start and resume, so views exist and start-up requests have begun when
	 * this returns.
	 */
	private static Activity open(Class<? extends Activity> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}
}
