/*
 * Drives the login, register and password screens under Robolectric against the test server. Each
 * test makes a fresh number, fills fields by id, clicks, and waits for the screen's toast. It then
 * checks the outcome with a direct request to the server. Codes are never typed by hand: askCode
 * clicks send, waits for the confirm button to enable, and reads the code that the SMS request
 * logged.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.taltalia.firstaid.activity.ChangePasswordActivity;
import com.taltalia.firstaid.activity.LoginActivity;
import com.taltalia.firstaid.activity.MainUiActivity;
import com.taltalia.firstaid.db.DbManager;
import com.taltalia.firstaid.model.SmsModel;
import com.taltalia.firstaid.request.Login;
import com.taltalia.firstaid.request.Register;
import com.taltalia.firstaid.request.SendSms;
import com.taltalia.firstaid.util.FusionField;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login, register, forgotten and changed password, driven on their screens. */
public class AccountTest extends AppTestBase {

	@Test
	public void loginChecksFieldsAndCredentials() throws Exception {
		String phone = newPhone();
		SmsModel sms = (SmsModel) send(new SendSms(phone));
		assertEquals(true, send(new Register(phone, "secret1", sms.yzm)));
		// Cleared so the final checks prove that the login screen itself sets them.
		FusionField.id = null;
		FusionField.phone = null;
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.getWindow().getDecorView(), R.id.rela2); // hides the keyboard, with no view focused
		type(login, R.id.name, phone);
		// Only the number is filled, so the empty-field toast appears at once, with no request and
		// no wait.
		click(login.getWindow().getDecorView(), R.id.button1);
		assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.password, "wrong1");
		click(login.getWindow().getDecorView(), R.id.button1);
		waitForToast("登录失败");
		// A failed login stores no local login row and opens no screen.
		assertNull(DbManager.getUserId(phone));
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.password, "secret1");
		click(login.getWindow().getDecorView(), R.id.button1);
		waitForToast("登录成功");
		// After success, the number is saved locally, FusionField holds the session, and the main
		// screen is the next one started.
		assertEquals(phone, DbManager.getUserId(phone));
		assertEquals(phone, FusionField.phone);
		assertNotNull(FusionField.id);
		assertEquals(MainUiActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerChecksNumberPasswordsAndCode() throws Exception {
		Activity screen = fromLogin(R.id.register);
		click(screen.getWindow().getDecorView(), R.id.send_sms);
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// A seven-digit number is rejected as malformed, and the confirm button stays disabled
		// because no code was sent.
		type(screen, R.id.phone, "1390000");
		click(screen.getWindow().getDecorView(), R.id.send_sms);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.sure).isEnabled());

		String phone = newPhone();
		type(screen, R.id.phone, phone);
		String code = askCode(screen);
		// Mismatched passwords are refused on the screen itself, with no wait for a reply.
		confirm(screen, code, "secret2", "secret3");
		assertEquals("密码两次不一致", ShadowToast.getTextOfLatestToast());
		// Appending a digit makes the code wrong, and the server refuses the registration.
		confirm(screen, code + "0", "secret2", "secret2");
		waitForToast("注册失败");
		// The & and + must reach the server unchanged, or the Login sent afterwards with the same
		// text would fail.
		confirm(screen, code, "se&cret+2", "se&cret+2");
		waitForToast("注册成功");
		assertTrue(screen.isFinishing());
		assertEquals(true, send(new Login(phone, "se&cret+2")));
	}

	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		String phone = newUser("before1");
		Activity screen = fromLogin(R.id.foget_password);
		type(screen, R.id.phone, phone);
		// Afterwards the new password containing & logs in, and the old one no longer does.
		confirm(screen, askCode(screen), "after&1", "after&1");
		waitForToast("找回密码成功");
		assertTrue(screen.isFinishing());
		assertEquals(true, send(new Login(phone, "after&1")));
		assertEquals(false, send(new Login(phone, "before1")));
	}

	@Test
	public void changePasswordUsesLoggedInNumber() throws Exception {
		newUser("before2");
		// Extra type 3 opens the change variant; its number field is filled from FusionField.phone
		// and disabled.
		Activity screen = Robolectric.buildActivity(ChangePasswordActivity.class, new Intent()
				.putExtra("type", 3)).setup().get();
		EditText phone = (EditText) screen.findViewById(R.id.phone);
		assertEquals(FusionField.phone, phone.getText().toString());
		assertFalse(phone.isEnabled());
		confirm(screen, askCode(screen), "after&2", "after&2");
		waitForToast("修改密码成功");
		assertTrue(screen.isFinishing());
		assertEquals(true, send(new Login(FusionField.phone, "after&2")));
	}

	/** Opens the password screen through a link of the login screen. */
	private static Activity fromLogin(int link) {
		// The link only starts the next screen by intent. That intent is replayed into a new
		// controller, since Robolectric does not launch started activities itself.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login.getWindow().getDecorView(), link);
		return Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Asks for a code and reads it from the logged reply of the SMS sender, as an SMS would bring it. */
	private static String askCode(Activity screen) throws Exception {
		click(screen.getWindow().getDecorView(), R.id.send_sms);
		// The code is read only after the confirm button enables, which follows the SMS reply.
		waitFor(() -> screen.findViewById(R.id.sure).isEnabled());
		String reply = null;
		// The last log line under tag cooker that contains a result key wins; its JSON starts at
		// the first brace.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cooker")) {
			if (item.msg.contains("\"result\"")) {
				reply = item.msg;
			}
		}
		// With no such log line, reply stays null and this throws NullPointerException.
		return new JSONObject(reply.substring(reply.indexOf('{'))).getString("result");
	}

	private static void confirm(Activity screen, String code, String password, String again) {
		// Fields are overwritten on each call, so one screen can be retried with new values.
		type(screen, R.id.getSms, code);
		type(screen, R.id.password, password);
		type(screen, R.id.password2, again);
		click(screen.getWindow().getDecorView(), R.id.sure);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}
}
