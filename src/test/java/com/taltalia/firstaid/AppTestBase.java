package com.taltalia.firstaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.taltalia.firstaid.connection.HttpDataBase;
import com.taltalia.firstaid.connection.IDataHttpListener;
import com.taltalia.firstaid.model.SmsModel;
import com.taltalia.firstaid.request.Login;
import com.taltalia.firstaid.request.Register;
import com.taltalia.firstaid.request.SendSms;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.AidServer;

/**
 * Runs the app under Robolectric against the server replacement, started once in this JVM on the
 * address that the firstaid.server setting names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private static final AtomicInteger SEQ = new AtomicInteger(new Random().nextInt(90000000));

	static {
		String url = System.getProperty("firstaid.server");
		try {
			AidServer.start(Integer.parseInt(url.substring(url.indexOf(':') + 1)));
		} catch (IOException e) {
			// already listening in this JVM
		}
	}

	protected static String newPhone() {
		return String.format("139%08d", SEQ.incrementAndGet());
	}

	/** Idles the main looper until the condition holds (replies arrive on worker threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Sends a request through the app's connection layer and returns what its listener gets. */
	protected static Object send(HttpDataBase request) throws Exception {
		final Object[] result = new Object[1];
		final CountDownLatch done = new CountDownLatch(1);
		request.sendJsonRequest(new IDataHttpListener() {
			public void onNetNotConnected(int errorCode, String errorMsg) {
				done.countDown();
			}

			public void onReceiveData(Object responseData) {
				result[0] = responseData;
				done.countDown();
			}

			public void onReceiveHeaders(Header[] headers) {
			}

			public void onReceiveError(int errorCode, String errorMsg) {
				result[0] = errorCode;
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return result[0];
	}

	/** Registers a new number on the server and logs it in (FusionField.id and phone). */
	protected static String newUser(String password) throws Exception {
		String phone = newPhone();
		SmsModel sms = (SmsModel) send(new SendSms(phone));
		assertEquals(true, send(new Register(phone, password, sms.yzm)));
		assertEquals(true, send(new Login(phone, password)));
		return phone;
	}

	protected static void click(View root, int id) {
		assertTrue(root.findViewById(id).performClick());
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The device's last known GPS location: point A of stubs/places.txt (30.27410, 120.15510). */
	protected static void setDeviceLocation() {
		setDeviceLocation(30.27410, 120.15510);
	}

	protected static void setDeviceLocation(double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}
}
