/*
 * Runs the connection classes against a local HttpServer on a free port that records each
 * request's method, Accept-Charset header and body, and answers every path with one word in GBK:
 * 500 for /fail, a 302 to /next for /moved, 200 otherwise. The Listener appends what a task
 * reports to mResults in call order, so tests compare that list with expected text, error codes
 * and redirect locations. The queue tests build TaskQueue with given thread counts and watch which
 * threads run the tasks and how many threads remain.
 */
package com.taltalia.firstaid.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connection layer: requests and replies, error codes, the task queue. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	private HttpServer mServer;
	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it.
	 */
	private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
	/** What the listener got: the decoded body, or the error code. */
	private final List<Object> mResults = new ArrayList<Object>();

	@Before
	public void startServer() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", (HttpExchange exchange) -> {
			// Each entry reads method, charset and body, e.g. "POST GBK 体温"; a missing header
			// shows as null.
			mRequests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Accept-Charset")
					+ " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The body is GBK and declared so in Content-Type, so only a client using that charset
			// gets the same word back.
			byte[] body = "急救".getBytes("GBK");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/moved")) {
				exchange.getResponseHeaders().set("Location", "/next");
			}
			// A fixed body length is given, so the reply is sent with Content-Length rather than
			// chunked.
			exchange.sendResponseHeaders(path.equals("/fail") ? 500 : path.equals("/moved") ? 302 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		mServer.start();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	@Test
	public void requestAndReplyCarryBodyHeadersAndCharset() throws Exception {
		HttpConnectionTask post = new HttpConnectionTask(address() + "/post", new Listener());
		post.setRequestEntity("体温".getBytes(StandardCharsets.UTF_8));
		post.setRequestHeader("Accept-Charset", "GBK");
		// The asserts follow at once, so runTask must have made its listener calls before it
		// returns.
		post.runTask();
		assertEquals(Arrays.asList("POST GBK 体温"), mRequests);
		assertEquals(Arrays.asList("急救"), mResults);

		final CountDownLatch done = new CountDownLatch(1);
		// With a null body this request is expected to go out as a GET; its reply passes through
		// transferDataStr, so onReceiveData gets "got " plus the decoded word.
		new HttpDataBase() {
			protected String initBody() {
				return null;
			}

			protected Object transferDataStr(String str) {
				return "got " + str;
			}

			protected String initUrl() {
				return address() + "/get";
			}
		}.sendJsonRequest(new IDataHttpListener() {
			public void onNetNotConnected(int errorCode, String errorMsg) {
			}

			public void onReceiveData(Object responseData) {
				mResults.add(responseData);
				done.countDown();
			}

			public void onReceiveHeaders(Header[] headers) {
			}

			public void onReceiveError(int errorCode, String errorMsg) {
			}
		});
		// The reply arrives on another thread here, so the latch waits up to 10 seconds for
		// onReceiveData.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// The second recorded request must be a GET with Accept-Charset utf-8 and an empty body.
		assertEquals("GET utf-8 ", mRequests.get(1));
		assertEquals("got 急救", mResults.get(1));
	}

	@Test
	public void badStatusAndRefusedConnectionReachOnConnError() throws Exception {
		new HttpConnectionTask(address() + "/fail", new Listener()).runTask();
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The closed port refuses the connection, so the expected codes are the 500's
		// ERROR_BAD_RESPONSE_CODE first, then ERRO_REQUIRE.
		new HttpConnectionTask("127.0.0.1:" + closed.getLocalPort(), new Listener()).runTask();
		assertEquals(Arrays.asList(HttpMsg.ERROR_BAD_RESPONSE_CODE, HttpMsg.ERRO_REQUIRE), mResults);
	}

	@Test
	public void redirectOfAPostKeepsTheServersPort() throws Exception {
		// The client follows a 302 only for GET, so the task sees it for a POST.
		HttpConnectionTask post = new HttpConnectionTask(address() + "/moved", new Listener());
		post.setRequestEntity("体温".getBytes(StandardCharsets.UTF_8));
		post.runTask();
		assertEquals("http://" + address() + "/next", mResults.get(0));
	}

	@Test
	public void queueRunsEveryTaskOnTaskThreadsAndOneThreadInOrder() throws Exception {
		// Runs once with 5 threads and once with 1; with one thread the tasks must also run in the
		// order added.
		for (int threads : new int[] {5, 1}) {
			final List<Integer> ran = Collections.synchronizedList(new ArrayList<Integer>());
			final CountDownLatch done = new CountDownLatch(20);
			TaskQueue queue = new TaskQueue(threads);
			for (int i = 0; i < 20; i++) {
				final int index = i;
				queue.addTask(new TaskObject() {
					public void runTask() {
						// Only tasks run on TaskThread instances are recorded, so a task run
						// elsewhere leaves a gap in the list.
						if (Thread.currentThread() instanceof TaskThread) {
							ran.add(index);
						}
						done.countDown();
					}

					public void onCancelTask() {
					}
				});
			}
			assertTrue(done.await(10, TimeUnit.SECONDS));
			List<Integer> order = new ArrayList<Integer>(ran);
			// With several threads the order is free, so the list is sorted and only completeness
			// is checked; with one thread it is compared as run.
			if (threads > 1) {
				Collections.sort(order);
			}
			assertEquals(IntStream.range(0, 20).boxed().collect(Collectors.toList()), order);
		}
	}

	@Test
	public void threadTerminatedDuringATaskStillCountsAsIdleOnceGone() throws Exception {
		TaskQueue queue = new TaskQueue(2);
		final Thread[] threads = new Thread[2];
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch ran = new CountDownLatch(1);
		TaskHandle blocked = queue.addTask(new Task() {
			public void runTask() throws InterruptedException {
				threads[0] = Thread.currentThread();
				started.countDown();
				// The first task records its thread and then blocks on a latch that is never
				// counted down.
				new CountDownLatch(1).await();
			}
		});
		assertTrue(started.await(10, TimeUnit.SECONDS));
		((TaskThread) threads[0]).setTerminate(true);
		blocked.cancel();
		// The thread is marked to terminate and its task cancelled, then the test waits up to 10
		// seconds for that thread to end.
		threads[0].join(10000);
		queue.addTask(new Task() {
			public void runTask() {
				threads[1] = Thread.currentThread();
				ran.countDown();
			}
		});
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		// Polls up to 1000 times, 10 ms apart, until the second task's thread is WAITING, taken as
		// idle.
		for (int i = 0; i < 1000 && threads[1].getState() != Thread.State.WAITING; i++) {
			Thread.sleep(10);
		}
		// The later thread is idle, so a new task needs no second thread.
		queue.addTask(new Task());
		// The count must be 1: the ended thread is not counted and no extra thread was started for
		// the third task.
		assertEquals(1, queue.getThreadCount());
	}

	private String address() {
		return "127.0.0.1:" + mServer.getAddress().getPort();
	}

	private class Listener implements IHttpListener {
		public void onConnSuccess(Handler handler, byte[] result, String charset) {
			// Decodes with the charset the task hands over, so a wrong charset shows up as a
			// different string.
			mResults.add(new String(result, Charset.forName(charset)));
		}

		public void onConnError(Handler handler, int code, String message) {
			mResults.add(code);
		}

		public void onReceiveHeaders(Handler handler, Header[] headers) {
		}

		public void onRedirect(Handler handler, String location) {
			mResults.add(location);
		}
	}

	private static class Task implements TaskObject {
		public void runTask() throws InterruptedException {
		}

		public void onCancelTask() {
		}
	}
}
