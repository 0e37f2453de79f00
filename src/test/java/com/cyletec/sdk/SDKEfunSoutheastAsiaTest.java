/*
 * Drives the SDK the way the game does: each test sends JSON commands with send. It then waits for
 * replies in UnityPlayer.messages and checks the calls listed in Calls.made, the pages opened in
 * dialogs and the started login UI. start brings up the server that pages load from
 * (StandInServer.ROOT) and the host activity, and clears both records. It also sets the SDK
 * instance's flags so that no player is logged in and no login UI is open. Login tests must run
 * send, loginUi, view and click in that order, because each step waits for the UI the step before
 * it produced.
 */
package com.cyletec.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyletec.sdk.bootstrap.unity.MainActivity;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.feature.share.util.EfunKakaoShare;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.ui.view.EfunLoginView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.sdk.entrance.EfunSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.AccountApi;
import standin.SdkApi;
import standin.StandInServer;
import standin.services.Calls;
import standin.services.PlayBilling;
import standin.services.SocialNetworks;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game's commands, each sent through SDKManager.requestFromGame, the replies read from UnityPlayer.messages. */
@RunWith(RobolectricTestRunner.class)
public class SDKEfunSoutheastAsiaTest {
    /**
     * Role fields without surrounding braces, so a test wraps them as "{" + ROLE + "}" or splices
     * in more fields.
     */
    private static final String ROLE = "\"userId\":\"77\",\"serverCode\":\"s1\",\"serverName\":\"One\",\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":\"12\"";
    /**
     * A complete payment request for product gem60; the googlePay test blanks the product id with
     * replace to make a failing request.
     */
    private static final String PAY = "{\"userId\":\"77\",\"serverCode\":\"s1\",\"roleId\":\"r9\",\"roleName\":\"Ann\",\"roleLevel\":\"12\",\"remark\":\"x\",\"productId\":\"gem60\"}";
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears replies and recorded calls left by setup or by earlier tests, so every assertion
        // sees only this test's traffic.
        UnityPlayer.messages.clear();
        Calls.made.clear();
        // Marks the notice as already shown, so login goes straight to the login UI unless a test
        // calls loginFlags(false).
        loginFlags(true);
    }

    /** Whether the first login's notice was shown; no login UI is open, no player logged in. */
    private static void loginFlags(boolean noticeShowed) throws Exception {
        // The fields are private to SDKEfunSoutheastAsia, hence reflection; a renamed field makes
        // getDeclaredField throw NoSuchFieldException and fails every test in setup.
        Field notice = SDKEfunSoutheastAsia.class.getDeclaredField("isNoticeShowed");
        Field loginUi = SDKEfunSoutheastAsia.class.getDeclaredField("isLoginUIShow");
        Field loggedIn = SDKEfunSoutheastAsia.class.getDeclaredField("isLoggedIn");
        notice.setAccessible(true);
        loginUi.setAccessible(true);
        loggedIn.setAccessible(true);
        notice.set(SDKEfunSoutheastAsia.getInstance(), noticeShowed);
        loginUi.set(SDKEfunSoutheastAsia.getInstance(), false);
        loggedIn.set(SDKEfunSoutheastAsia.getInstance(), false);
    }

    @After
    public void reset() {
        // These payment switches are static, so a true value would carry into later tests.
        PlayBilling.paid = false;
        SdkApi.webPayPaid = false;
    }

    private static void send(String action, int cmd, String param) {
        // The request JSON is built by concatenation and param is inserted raw, so param must be
        // JSON object text; send("roleLogout", 1015, "{}") gives
        // {"alias":"EfunSoutheastAsia","cmd":1015,"action":"roleLogout","param":{}}.
        SDKManager.getInstance().requestFromGame("{\"alias\":\"EfunSoutheastAsia\",\"cmd\":" + cmd + ",\"action\":\"" + action + "\",\"param\":" + param + "}");
    }

    /** The next reply to the game, waiting for it while the main looper runs. */
    private static JSONObject reply() throws Exception {
        Robo.until(() -> !UnityPlayer.messages.isEmpty());
        // Removes the reply it reads, so successive reply() calls return replies in the order they
        // reached the game.
        String message = UnityPlayer.messages.remove(0);
        // The receiver and method prefix is checked before it is cut off, and the whole message
        // serves as the failure text.
        assertTrue(message, message.startsWith("SDKReceiver|OnSDKResponse|"));
        return new JSONObject(message.substring("SDKReceiver|OnSDKResponse|".length()));
    }

    private static void noReply() {
        // Robo.idle(2000) lets pending work run first; only then must the list be empty, so a
        // later reply would go unnoticed.
        Robo.idle(2000);
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
    }

    private static List<String> calls(String prefix) {
        List<String> found = new ArrayList<>();
        // Scans under the list's own lock and returns a copy, so callers can assert on the result
        // while calls keep being recorded.
        synchronized (Calls.made) {
            // An empty prefix matches every call, which the share test uses to check the complete
            // sequence.
            for (String call : Calls.made) {
                if (call.startsWith(prefix)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** The page on top and the address it loads. */
    private static String openPage() {
        // Waits for a dialog that is showing. The page is the content's first child, with the
        // close control at index 0 and the WebView at index 1; closePage relies on the same
        // layout.
        Robo.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup page = (ViewGroup) content.getChildAt(0);
        // This is the last URL the WebView was asked to load.
        return shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl();
    }

    private static void closePage() {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
    }

    /** The login UI the last login opened. */
    private PageContainer loginUi() {
        // A one-element array lets the lambda store the intent it finds, since a local captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        // Takes the next started-activity intent off the queue, so a later null from
        // getNextStartedActivity shows that no second login UI was launched.
        Robo.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The recorded intent is built into a PageContainer here, because Robolectric only records
        // started activities and does not launch them.
        PageContainer page = Robolectric.buildActivity(PageContainer.class, next[0]).setup().get();
        Robo.idle(1000);
        return page;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(PageContainer page, String tag) {
        Robo.idle(1000);
        Fragment f = page.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when the fragment is absent or hidden, so assertNotNull(view(...)) checks
        // which screen is showing.
        return f == null || !f.isVisible() ? null : (V) f.getView();
    }

    private static void click(View v) {
        v.performClick();
        Robo.idle(1000);
    }

    /** Logs a new account in on the login UI's first screen and gives the game's reply. */
    private static JSONObject logIn(PageContainer page, AccountApi.Account account) throws Exception {
        // Opens the account-login screen through the first screen's login button image, then fills
        // in the account and password.
        click(((IndexView) view(page, "index_fragment")).getBtnEfunLogin().getImg());
        EfunLoginView login = view(page, "efun_login_fragment");
        login.getEtAccount().setText(account.loginName);
        login.getEtPassword().setText("secret1");
        click(login.getBtnLogin());
        return reply();
    }

    private static AccountApi.Account newAccount() {
        // The login name is made unique from the nanosecond clock in base 36, so every test
        // registers a fresh account.
        return AccountApi.create("s" + Long.toString(System.nanoTime(), 36), "secret1");
    }

    private File picture() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 PNG in the cache directory gives the share commands a real file to decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void repliesReachTheReceiverOfTheAliasAndAnUnknownAliasAnswersNothing() throws Exception {
        // The alias Nobody matches no receiver, so nothing comes back; the same command with the
        // right alias then replies.
        SDKManager.getInstance().requestFromGame("{\"alias\":\"Nobody\",\"cmd\":1015,\"action\":\"roleLogout\",\"param\":{}}");
        noReply();
        send("roleLogout", 1015, "{}");
        assertEquals("roleLogout", reply().getString("action"));
    }

    @Test
    public void twoRequestsTheGameSendsFromItsOwnThreadRunEachOnce() throws Exception {
        // Both requests are sent from a thread other than the main one. Only roleLogout replies;
        // noReply then shows that neither request ran twice.
        Thread game = new Thread(() -> {
            send("setLanguage", 1021, "{\"language\":\"ko_KR\"}");
            send("roleLogout", 1015, "{}");
        });
        game.start();
        game.join();
        assertEquals("roleLogout", reply().getString("action"));
        noReply();
        // setLanguage sends no reply, so its effect is checked through the stored SDK language.
        assertEquals("ko_KR", EfunResConfiguration.getSDKLanguage(activity));
    }

    @Test
    public void theFirstLoginShowsTheNoticeThenTheLoginUiWhoseLoginRepliesAndOpensTheAdsWall() throws Exception {
        loginFlags(false);
        AccountApi.Account account = newAccount();
        send("login", 1001, "{}");
        // The first login opens the notice page and starts no login UI until the notice is closed.
        assertTrue(openPage().startsWith(StandInServer.ROOT + "web/announce.shtml?gameCode=demogame"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        closePage();
        JSONObject login = logIn(loginUi(), account);
        assertEquals("login", login.getString("action"));
        assertEquals(String.valueOf(account.userid), login.getString("userId"));
        // Only the sign's length is checked, not its value.
        assertEquals(32, login.getString("sign").length());
        assertEquals(account.loginName, login.getString("thirdPlateId"));
        assertTrue(Long.parseLong(login.getString("timestamp")) > 0);
        assertEquals("demogame", login.getString("gameCode"));
        assertTrue(openPage().startsWith(StandInServer.ROOT + "web/adsWall.shtml"));
        closePage();

        // A second login with the player kept shows the welcome screen and replies with the same
        // userId without asking for credentials.
        send("login", 1001, "{}");
        assertNotNull(view(loginUi(), "welcome_fragment"));
        assertEquals(String.valueOf(account.userid), reply().getString("userId"));
    }

    @Test
    public void aNoticeThatFailsToLoadClosesAndTheLoginUiOpens() throws Exception {
        loginFlags(false);
        send("login", 1001, "{}");
        openPage();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        WebView web = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        // Simulates a load failure by calling the client's onReceivedError directly; -2 is
        // WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", shadowOf(web).getLastLoadedUrl());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(view(loginUi(), "index_fragment"));
    }

    @Test
    public void backOnTheLoginUisFirstScreenRepliesLoginCancelAndTwoLoginsOpenOneLoginUi() throws Exception {
        send("login", 1001, "{}");
        // Back on the first screen cancels the login, and the reply is exactly the login_cancel
        // action.
        loginUi().onBackPressed();
        assertEquals("{\"action\":\"login_cancel\"}", reply().toString());
        send("login", 1001, "{}");
        // Two logins in a row: loginUi takes one started intent, and the null check below shows
        // that no second one was started.
        send("login", 1001, "{}");
        loginUi();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theNoticeOpensNoLoginForALoggedInPlayerAndLogoutRepliesAndTheNextLoginShowsTheIndex() throws Exception {
        send("login", 1001, "{}");
        logIn(loginUi(), newAccount());
        openPage();
        closePage();
        // With a player logged in, showNotice only shows the page; after it closes and the looper
        // idles, no login UI has been started.
        send("showNotice", 1016, "{}");
        openPage();
        closePage();
        Robo.idle(2000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        send("logout", 1002, "{}");
        assertEquals("{\"action\":\"logout\"}", reply().toString());
        send("login", 1001, "{}");
        assertNotNull(view(loginUi(), "index_fragment"));
    }

    @Test
    public void roleLoginAndLogoutAreReportedThroughTheRoleKept() throws Exception {
        send("roleLogin", 1014, "{" + ROLE + "}");
        assertEquals("roleLogin", reply().getString("action"));
        // roleLogin is reported once to each of two tracking channels; roleLogout then adds
        // logoutRole to the first one's list.
        assertEquals(Arrays.asList("adjust event loginRole"), calls("adjust event"));
        assertEquals(1, calls("appsflyer event loginRole").size());
        send("roleLogout", 1015, "{}");
        assertEquals("roleLogout", reply().getString("action"));
        assertEquals(Arrays.asList("adjust event loginRole", "adjust event logoutRole"), calls("adjust event"));

        // A roleLogin without the other role fields gets no reply at all.
        send("roleLogin", 1014, "{\"userId\":\"77\"}");
        noReply();
    }

    @Test
    public void trackEventReachesTheChannelsItsBitsSelect() throws Exception {
        send("trackEvent", 1003, "{\"parentEvent\":\"openShop\",\"roleId\":\"r9\",\"roleLevel\":\"12\",\"serverCode\":\"s1\",\"serverName\":\"One\",\"userId\":\"77\"}");
        // trackEvent sends no reply, so the test waits for the first recorded call and then checks
        // each channel by count or by full string.
        Robo.until(() -> !calls("adjust event").isEmpty());
        assertEquals(Arrays.asList("adjust event openShop"), calls("adjust event"));
        assertEquals(1, calls("appsflyer event openShop").size());
        assertEquals(1, calls("facebook event openShop").size());
        assertEquals(1, calls("firebase event openShop").size());
        assertEquals(Arrays.asList("mad event user openShop"), calls("mad event"));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void setLanguageSetsTheLoginUisLanguageAndAnUnknownOneGivesEnglish() {
        // zh_CH is accepted and gives the Chinese login texts, while zh_CN is not and falls back
        // to en_US.
        send("setLanguage", 1021, "{\"language\":\"zh_CH\"}");
        Robo.idle(100);
        assertEquals("zh_CH", EfunResConfiguration.getSDKLanguage(activity));
        send("login", 1001, "{}");
        assertEquals("会员登录", ((IndexView) view(loginUi(), "index_fragment")).getBtnEfunLogin().getTv().getText().toString());
        send("setLanguage", 1021, "{\"language\":\"zh_CN\"}");
        Robo.idle(100);
        assertEquals("en_US", EfunResConfiguration.getSDKLanguage(activity));
    }

    @Test
    public void theLoginUiShowsItsTextsAndToastsInKoreanThaiAndSpanish() throws Exception {
        // Each row holds a language code, the first screen's button text, the login button text
        // and the toast shown when logging in with an empty account.
        String[][] texts = {{"ko_KR", "회원", "로그인", "계정을 입력해 주세요"},
                {"th_TH", "สมาชิก", "เข้าสู่ระบบ", "กรุณากรอกบัญชี"},
                {"es_ES", "Miembro", "Iniciar sesión", "Introduce la cuenta"}};
        for (String[] text : texts) {
            send("setLanguage", 1021, "{\"language\":\"" + text[0] + "\"}");
            send("login", 1001, "{}");
            PageContainer page = loginUi();
            IndexView index = view(page, "index_fragment");
            assertEquals(text[1], index.getBtnEfunLogin().getTv().getText().toString());
            click(index.getBtnEfunLogin().getImg());
            EfunLoginView login = view(page, "efun_login_fragment");
            assertEquals(text[2], login.getBtnLogin().getTv().getText().toString());
            click(login.getBtnLogin());
            assertEquals(text[3], ShadowToast.getTextOfLatestToast());
            // The first back returns to the first screen and the second cancels the login, so each
            // round leaves no login UI open for the next.
            page.onBackPressed();
            assertNotNull(view(page, "index_fragment"));
            page.onBackPressed();
            assertEquals("login_cancel", reply().getString("action"));
        }
    }

    @Test
    public void googlePayIsUnpaidUntilTheBillingTakesThePayment() throws Exception {
        send("googlePay", 1005, PAY);
        // Without PlayBilling.paid the purchase fails with 1000. With it the reply carries 0 and
        // an orderId that must appear in exactly one recorded billing call.
        assertEquals("{\"action\":\"googlePay\",\"isSuccess\":\"1000\"}", reply().toString());
        PlayBilling.paid = true;
        send("googlePay", 1005, PAY);
        JSONObject paid = reply();
        assertEquals("0", paid.getString("isSuccess"));
        assertTrue(calls("billing purchase gem60 for order " + paid.getString("orderId") + " paid").size() == 1);

        // An empty product id fails even while billing would pay.
        send("googlePay", 1005, PAY.replace("gem60", ""));
        assertEquals("1000", reply().getString("isSuccess"));
    }

    @Test
    public void webPayPaysThroughTheWebPayPage() throws Exception {
        send("webPay", 1004, PAY);
        assertTrue(openPage().startsWith(StandInServer.ROOT + "pay/pay_webPay.shtml?efunOrderId="));
        closePage();
        // Closing the web pay page without paying replies 1000.
        assertEquals("{\"action\":\"webPay\",\"isSuccess\":\"1000\"}", reply().toString());

        SdkApi.webPayPaid = true;
        send("webPay", 1004, PAY);
        String page = openPage();
        // The order id is everything after the first '=' in the page address, so it must be the
        // URL's first query parameter.
        String orderId = page.substring(page.indexOf('=') + 1);
        HttpRequest.post(page, Collections.singletonMap("efunOrderId", orderId)); // what the page's pay button posts
        closePage();
        JSONObject paid = reply();
        assertEquals("0", paid.getString("isSuccess"));
        assertEquals(orderId, paid.getString("orderId"));
    }

    @Test
    public void fetchFriendsGivesAPageOfTheFriendsWhoPlay() throws Exception {
        // Three players are registered under the key that invitePlatformType 2 selects in this
        // test.
        SocialNetworks.players.put("vk", Arrays.asList(new SocialNetworks.Friend("1", "Ann", "f", "http://pic/1", 50),
                new SocialNetworks.Friend("2", "Bo", "m", "http://pic/2", 50), new SocialNetworks.Friend("3", "Cy", "m", "http://pic/3", 50)));
        send("thirdPlatformFetchFriends", 1013, "{\"invitePlatformType\":2,\"countLimit\":2}");
        JSONObject first = reply();
        // countLimit 2 splits three friends into pages of two and one. The first page has an empty
        // previousPage, and its nextPage is sent back as pageUrl; the second page has an empty
        // nextPage and "0" as previousPage.
        assertEquals(2, first.getJSONArray("friendInfos").length());
        assertEquals("Bo", first.getJSONArray("friendInfos").getJSONObject(1).getString("displayUserName"));
        assertEquals("", first.getString("previousPage"));
        send("thirdPlatformFetchFriends", 1013, "{\"invitePlatformType\":2,\"countLimit\":2,\"pageUrl\":\"" + first.getString("nextPage") + "\"}");
        JSONObject second = reply();
        assertEquals("{\"displayUserName\":\"Cy\",\"gender\":\"m\",\"iconUrl\":\"http:\\/\\/pic\\/3\",\"thirdId\":\"3\",\"iconWidth\":50,\"iconHeight\":50}",
                second.getJSONArray("friendInfos").get(0).toString());
        assertEquals("", second.getString("nextPage"));
        assertEquals("0", second.getString("previousPage"));
    }

    @Test
    public void sharesGoThroughWhenThePictureIsThere() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        String path = picture().getPath();
        send("facebookShareLocal", 1008, "{\"localPicturePath\":\"" + path + "\"}");
        assertEquals("{\"action\":\"facebookShareLocal\",\"isSuccess\":\"0\"}", reply().toString());
        send("facebookShareLink", 1009, "{\"shareLinkUrl\":\"http://game/x\",\"desc\":\"come\"}");
        assertEquals("0", reply().getString("isSuccess"));
        send("twitterShareLocal", 1019, "{\"localPicturePath\":\"" + path + "\",\"desc\":\"look\"}");
        assertEquals("0", reply().getString("isSuccess"));
        send("lineShareLocal", 1020, "{\"localPicturePath\":\"" + path + "\"}");
        assertEquals("{\"action\":\"lineShareLocal\",\"isSuccess\":\"0\"}", reply().toString());
        // calls("") lists every recorded call in order, so these four shares must be the only
        // calls made; the empty desc leaves two spaces in the line share.
        assertEquals(Arrays.asList("facebook share 1 picture(s)", "facebook share text come http://game/x",
                "twitter share picture " + path + " text look http://www.game-studio.example",
                "line share picture " + path + " text  http://www.game-studio.example"), calls(""));

        String none = new File(activity.getCacheDir(), "none.png").getPath();
        send("facebookShareLocal", 1008, "{\"localPicturePath\":\"" + none + "\"}");
        // A path with no file behind it makes each local-picture share fail with 1000.
        assertEquals("1000", reply().getString("isSuccess"));
        send("twitterShareLocal", 1019, "{\"localPicturePath\":\"" + none + "\"}");
        assertEquals("1000", reply().getString("isSuccess"));
        send("lineShareLocal", 1020, "{\"localPicturePath\":\"" + none + "\"}");
        assertEquals("1000", reply().getString("isSuccess"));

        // The Kakao share goes directly through the SDK entry point rather than through a game
        // command.
        EfunSDK.getInstance().efunShare(activity, EfunKakaoShare.getKakaoShareEntity("Hi", "Join", "t7"));
        assertEquals(Arrays.asList("kakao share text template t7: Hi / Join"), calls("kakao"));
    }

    @Test
    public void showNoticeAndShowAdWallOpenTheirPages() {
        send("showAdWall", 1017, "{}");
        // The ad wall URL is compared in full; its language parameter is the SDK's current
        // language.
        assertEquals(StandInServer.ROOT + "web/adsWall.shtml?gameCode=demogame&language=" + EfunResConfiguration.getSDKLanguage(activity), openPage());
        closePage();
        send("showNotice", 1016, "{}");
        assertTrue(openPage().startsWith(StandInServer.ROOT + "web/announce.shtml?gameCode=demogame"));
        closePage();
    }
}
