/*
 * Checks that the Records module shows the server's records page and that a gift claimed earlier
 * appears on it. call posts form requests as the member straight to the server, so the test can
 * bind a phone and claim the bind-phone gift without going through the app's screens.
 */
package epd.module.Person.record;

import android.webkit.WebView;

import com.talnora.core.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import epd.module.Person.PersonCentre;
import standin.AccountApi;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonRecordContainFrTest {
    private PersonCentre centre;

    @Before
    public void open() throws Exception {
        centre = new PersonCentre("efun");
    }

    @After
    public void close() {
        centre.close();
    }

    private String call(String path, String... params) {
        HashMap<String, String> form = new HashMap<>();
        form.put("uid", centre.uid);
        // params alternate names and values, so "areaCode", "84" puts areaCode=84 into the form;
        // the member's uid is always included.
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        return HttpRequest.post(StandInServer.ROOT + "platform/" + path, form);
    }

    @Test
    public void theRecordsTabShowsTheServersPageOfTheGiftsGiven() {
        call("user_sendVcodeToPhone.shtml", "areaCode", "84", "phone", "912345678");
        // Binding needs the verification code the server issued for that phone, which is looked up
        // by area code and number.
        call("user_bindPhone.shtml", "areaCode", "84", "phone", "912345678", "vcode", AccountApi.lastCode("84-912345678"));
        call("gift_getGift.shtml", "goodsType", "bindPhone");

        centre.module("Records");
        WebView page = centre.view("js_web");
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(StandInServer.ROOT + "platform/web/records.html", url);
        // The web view only records the URL, so the test fetches the page itself with the member's
        // uid and checks that the gift is listed.
        assertTrue(HttpRequest.get(url + "?uid=" + centre.uid, false).contains("Bind your phone: 100 gold and a mount"));
    }
}
