/*
 * Tests EfunDatabase and EfunResConfiguration on the Robolectric application context. Keys that
 * were never stored read as "", 0 and 0L. getSDKLanguage gives "en_US" until "efunLanguage" is
 * stored in "Efun.db", while storing it in "platform.db" changes nothing. getLoginSign extracts
 * part of the stored login info.
 */
package com.talnora.core.res;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.talnora.core.db.EfunDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EfunResConfigurationTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void absentKeysReadEmptyAndTheStoredLanguageOverridesTheResource() {
		assertEquals("", EfunDatabase.getSimpleString(context, "Efun.db", "efun_user_id"));
		assertEquals(0, EfunDatabase.getSimpleInteger(context, "Efun.db", "login_status"));
		assertEquals(0L, EfunDatabase.getSimpleLong(context, "Efun.db", "phone_register_left_time"));

		assertEquals("en_US", EfunResConfiguration.getSDKLanguage(context));
		EfunDatabase.saveSimpleInfo(context, "platform.db", "efunLanguage", "zh_CH");
		assertEquals("en_US", EfunResConfiguration.getSDKLanguage(context));
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "efunLanguage", "zh_CH");
		assertEquals("zh_CH", EfunResConfiguration.getSDKLanguage(context));
	}

	@Test
	public void loginSignIsTheMiddleOfTheStoredLoginInfo() {
		// getLoginSign takes no context and reads the static mContext. The test sets it and clears
		// it afterwards so other tests do not inherit it.
		EfunResConfiguration.mContext = context;
		assertEquals("", EfunResConfiguration.getLoginSign());
		EfunDatabase.saveSimpleInfo(context, "Efun.db", "efun_login_info", "1001_ab_cd_1700");
		// "1001_ab_cd_1700" yields "ab_cd", the part between the first and last underscore.
		assertEquals("ab_cd", EfunResConfiguration.getLoginSign());
		EfunResConfiguration.mContext = null;
	}
}
