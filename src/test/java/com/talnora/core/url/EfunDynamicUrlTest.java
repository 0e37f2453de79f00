/*
 * Checks how EfunDynamicUrl loads its URL inventory. init points the primary ver.txt and
 * domains.txt URLs at paths with no route and the fallback URLs at routes backed by the version
 * and inventory fields. It then waits for the callback and asserts that it ran on the main thread.
 * The tests read URLs before and after loads and change the version or inventory between loads.
 */
package com.talnora.core.url;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunDynamicUrlTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final AtomicReference<String> version = new AtomicReference<>("1");
	private final AtomicReference<String> inventory = new AtomicReference<>();
	/**
	 * Counts requests for domains.txt. JUnit makes a new instance for each test, so the count
	 * covers only this test's loads.
	 */
	private final AtomicInteger inventoryFetches = new AtomicInteger();
	private boolean answered;
	private boolean onMainThread;

	/** The CDN has no files; the server serves them under core-test/&lt;prefix&gt;. */
	private void init(String prefix) {
		StandInServer server = StandInServer.start();
		server.route("core-test/" + prefix + "/ver.txt", r -> StandInServer.Reply.html(version.get() + "\n"));
		server.route("core-test/" + prefix + "/domains.txt", r -> {
			inventoryFetches.incrementAndGet();
			return StandInServer.Reply.html(inventory.get());
		});
		String cdn = StandInServer.ROOT + "core-test/cdn-down/";
		String srv = StandInServer.ROOT + "core-test/" + prefix + "/";
		// Reset before each load so the wait below ends on this load's callback, not an earlier
		// one's.
		answered = false;
		EfunDynamicUrl.initPlatformDynamicUrl(context, cdn + "ver.txt", srv + "ver.txt", cdn + "domains.txt", srv + "domains.txt", c -> {
			answered = true;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		});
		Robo.until(() -> answered);
		assertTrue(onMainThread);
	}

	@Test
	public void inventoryFromTheServerGivesUrlsByNameWithTheDefaultsForTheRest() {
		String[] names = {"efunPlatformPreferredUrl", "efunPayPreferredUrl"};
		String[] defaults = {"http://default/platform/", "http://default/pay/"};
		// Before any load the result is an array of two nulls, not the defaults; the bean is null
		// and an unknown name gives an empty string.
		assertArrayEquals(new String[2], EfunDynamicUrl.getPlatformDynamicUrls(context, names, defaults));
		assertNull(EfunDynamicUrl.getUrlBean(context));
		assertEquals("", EfunDynamicUrl.getDynamicUrl(context, "useterms"));

		inventory.set("{\"efunPlatformPreferredUrl\":\"http://cdn/platform/\",\"efunLoginPreferredUrl\":\"http://cdn/login/\","
				+ "\"useterms\":\"http://cdn/terms.html\"}");
		init("a");
		// A name found in the inventory gives its URL. efunPayPreferredUrl is absent, so its
		// default comes back.
		assertArrayEquals(new String[]{"http://cdn/platform/", "http://default/pay/"},
				EfunDynamicUrl.getPlatformDynamicUrls(context, names, defaults));
		assertEquals("http://cdn/login/", EfunDynamicUrl.getUrlBean(context).getEfunLoginPreferredUrl());
		// Keys absent from the inventory stay null in the bean.
		assertTrue(EfunDynamicUrl.getUrlBean(context).getEfunLoginSpareUrl() == null);
		assertEquals("http://cdn/terms.html", EfunDynamicUrl.getDynamicUrl(context, "useterms"));
	}

	@Test
	public void inventoryIsFetchedAgainOnlyForANewVersionAndABadOneKeepsTheLast() {
		inventory.set("{\"useterms\":\"http://one/\"}");
		init("b");
		inventory.set("{\"useterms\":\"http://two/\"}");
		init("b");
		// The version is still 1 on the second load, so domains.txt is not requested again and the
		// first inventory stays.
		assertEquals(1, inventoryFetches.get());
		assertEquals("http://one/", EfunDynamicUrl.getDynamicUrl(context, "useterms"));

		version.set("2");
		init("b");
		assertEquals("http://two/", EfunDynamicUrl.getDynamicUrl(context, "useterms"));

		version.set("3");
		inventory.set("not json");
		// Version 3 triggers a fetch, but the body is not JSON, so the inventory from version 2 is
		// kept.
		init("b");
		assertEquals("http://two/", EfunDynamicUrl.getDynamicUrl(context, "useterms"));
	}
}
