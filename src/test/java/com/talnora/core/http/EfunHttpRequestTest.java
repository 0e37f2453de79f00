/*
 * Tests EfunHttpRequest against StandInServer. send builds a form POST with an Accept-Language
 * header, a username parameter and a digital signature. It then waits through Robo.until for
 * either callback, recording the parsed Reply, the error text, and whether onSuccess ran on the
 * main looper. One test shows the reply coming from the spare domain when the preferred base has
 * no route. The other shows failures when there is no reachable spare and when the reply is HTML.
 */
package com.talnora.core.http;

import android.os.Looper;

import com.talnora.core.callback.EfunHttpRequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunHttpRequestTest {

	/**
	 * The fields are filled from the reply JSON by name, so userid must accept the number 42.
	 */
	static class Reply {
		String code;
		long userid;
		String name;
		String lang;
	}

	private Reply bean;
	private String error;
	private boolean onMainThread;

	private void send(String preferred, String spare, String path) {
		// Both fields are reset so that the wait below only ends for this request.
		bean = null;
		error = null;
		new EfunHttpRequest.Builder()
				.url(preferred, spare, path)
				.header("Accept-Language", "en_US")
				.param("username", "bo")
				.postJson(false)
				.requestType(EfunHttpRequest.RequestType.post)
				.digitalSignature(true)
				.callback(Reply.class, new EfunHttpRequestCallback<Reply>() {
					@Override
					public void onSuccess(Reply result) {
						bean = result;
						onMainThread = Looper.myLooper() == Looper.getMainLooper();
					}

					@Override
					public void onFailed(String e) {
						error = e;
					}
				})
				.build()
				.execute();
		Robo.until(() -> bean != null || error != null);
	}

	@Test
	public void parsesTheReplyOfTheSpareDomainIntoTheBeanOnTheMainThread() {
		StandInServer.start().route("core-test/user.shtml", r -> StandInServer.Reply.json(
				"{\"code\":\"1000\",\"userid\":42,\"name\":\"" + r.param("username") + "\",\"lang\":\"" + r.headers.get("accept-language") + "\"}"));
		// No route is registered under core-test/down/, so the answer comes from ROOT. It echoes
		// the username parameter and the lower-cased accept-language header.
		send(StandInServer.ROOT + "core-test/down/", StandInServer.ROOT, "core-test/user.shtml");
		assertNull(error);
		assertTrue(onMainThread);
		assertEquals("1000", bean.code);
		assertEquals(42, bean.userid);
		assertEquals("bo", bean.name);
		assertEquals("en_US", bean.lang);
	}

	@Test
	public void reportsNoReplyAndAReplyThatIsNotJsonAsFailures() {
		// The preferred base has no route and the spare is empty, so only onFailed can answer.
		send(StandInServer.ROOT + "core-test/down/", "", "core-test/user.shtml");
		assertNotNull(error);
		StandInServer.start().route("core-test/html.shtml", r -> StandInServer.Reply.html("<html>busy</html>"));
		// A null spare with an HTML reply also fails, and no bean is produced.
		send(StandInServer.ROOT, null, "core-test/html.shtml");
		assertNotNull(error);
		assertNull(bean);
	}
}
