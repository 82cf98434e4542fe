/*
 * Sends the request classes in a chain for one new user. It adds a contact and fetches contacts,
 * then requests an SMS code and uses its yzm to change the password. Next it logs in with the new
 * password, shares a message to the contact, and reads that message back through the message list
 * and its detail. The order matters: MPassWord needs the code from SendSms, and Login needs the
 * changed password.
 */
package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taltalia.firstaid.model.AddFriModel;
import com.taltalia.firstaid.model.FriendModel;
import com.taltalia.firstaid.model.MessageManagerListModel;
import com.taltalia.firstaid.model.SmsModel;
import com.taltalia.firstaid.request.GetFriend;
import com.taltalia.firstaid.request.InsertFriend;
import com.taltalia.firstaid.request.Login;
import com.taltalia.firstaid.request.MPassWord;
import com.taltalia.firstaid.request.MessageManagerDetail;
import com.taltalia.firstaid.request.MessageManagerList;
import com.taltalia.firstaid.request.SendSms;
import com.taltalia.firstaid.request.Share;
import com.taltalia.firstaid.util.FusionField;

import org.junit.Test;

/** The public request classes with no screen. */
public class RequestsTest extends AppTestBase {

	@Test
	public void requestsGetTheirAnswers() throws Exception {
		String phone = newUser("pw1234");
		FriendModel contact = new FriendModel();
		contact.xm = "王五";
		contact.gx = "母亲";
		contact.xb = "女";
		contact.lxfs = newPhone();
		contact.userid = FusionField.id;
		assertTrue(((AddFriModel) send(new InsertFriend(contact))).issuccess);
		assertEquals(true, send(new GetFriend()));
		SmsModel code = (SmsModel) send(new SendSms(phone));
		assertEquals(true, send(new MPassWord(phone, "new5678", code.yzm)));
		assertEquals(true, send(new Login(phone, "new5678")));
		assertEquals(true, send(new Share(FusionField.id, contact.lxfs, "请 回电")));
		MessageManagerListModel messages = (MessageManagerListModel) send(new MessageManagerList(phone));
		// The first entry of the list is taken to be the message just shared. Its detail comes
		// back as an SmsModel whose yzm field holds the shared text.
		assertEquals("请 回电", ((SmsModel) send(new MessageManagerDetail(messages.mlist.get(0).ID))).yzm);
	}
}
