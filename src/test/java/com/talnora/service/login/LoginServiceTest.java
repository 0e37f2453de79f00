/*
 * Calls LoginService directly against the local server started by StandInServer, without any UI.
 * The callback collects each bean in order and fails the test on any onFailed call, and answer()
 * blocks until the next bean arrives and returns it. One test covers registering with a captcha, a
 * duplicate register, login with a right and a wrong password, and two third-party logins for the
 * same id.
 */
package com.talnora.service.login;

import android.content.Context;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLocalUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AccountApi;
import standin.StandInServer;
import testsupport.Robo;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<EfunLoginBean> answers = new ArrayList<>();
    private final EfunHttpRequestCallback<EfunLoginBean> callback = new EfunHttpRequestCallback<EfunLoginBean>() {
        @Override
        public void onSuccess(EfunLoginBean bean) {
            answers.add(bean);
        }

        @Override
        public void onFailed(String error) {
            fail(error);
        }
    };

    @Before
    public void start() {
        StandInServer.start();
    }

    private EfunLoginBean answer() {
        // n is the position of the next bean; with two beans already collected it waits for a
        // third and returns answers.get(2).
        int n = answers.size() + 1;
        Robo.until(() -> answers.size() >= n);
        return answers.get(n - 1);
    }

    @Test
    public void registerLoginAndThirdLoginAnswerWithTheServersReply() throws Exception {
        String name = "l" + Long.toString(System.nanoTime(), 36);
        String eid = EfunLocalUtil.getEfunUUid(context);
        // The captcha request runs on its own thread; the test then waits until AccountApi holds a
        // captcha for this eid and uses it to register.
        new Thread(() -> HttpRequest.get(StandInServer.ROOT + "login/picVcode.shtml?eid=" + eid, false)).start();
        Robo.until(() -> AccountApi.captcha(eid) != null);
        LoginService.register(context, name, "secret1", "a@b.example", "", "", "", "", AccountApi.captcha(eid), callback);
        EfunLoginBean registered = answer();
        assertEquals("1000", registered.getCode());
        assertEquals(AccountApi.account(name).userid, registered.getUserid());
        // Registering the same name again, even with an empty captcha, must answer "1006".
        LoginService.register(context, name, "secret1", "", "", "", "", "", "", callback);
        assertEquals("1006", answer().getCode());

        LoginService.login(context, name, "secret1", "", "", "", "", callback);
        EfunLoginBean login = answer();
        assertEquals(registered.getUserid(), login.getUserid());
        // A successful login carries a 32-character sign and the user id the register call
        // returned.
        assertEquals(32, login.getSign().length());
        LoginService.login(context, name, "wrong1", "", "", "", "", callback);
        assertEquals("The password is wrong", answer().getMessage());

        LoginService.thirdLogin(context, "fb", name, "", "app", "", "", callback);
        EfunLoginBean third = answer();
        assertEquals("1000", third.getCode());
        // A second third-party login with the same id answers "1006" but must still give the same
        // user id as the first.
        LoginService.thirdLogin(context, "fb", name, "", "app", "", "", callback);
        assertEquals("1006", answer().getCode());
        assertEquals(third.getUserid(), answers.get(answers.size() - 1).getUserid());
    }
}
