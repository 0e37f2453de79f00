/*
 * Checks, under Robolectric, that the web module opened from the Community grid's third item loads
 * its forum page, and that a picture request made through the page's JavaScript bridge comes back
 * as a call to the callback the page named. The test taps the grid, calls the bridge object
 * registered as "platform" directly, supplies a picture, then waits for evaluated JavaScript and
 * checks that the returned URL is one the server can serve.
 */
package epd.module.Common.view;

import android.webkit.WebView;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import epd.module.FragmentContainerActivity;
import epd.module.Platform;
import epd.widget.webview.SeaPlatformNative2JS;
import standin.PersonApi;
import testsupport.Robo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebFrTest {
    /**
     * Created with the test instance; end must close it after the test.
     */
    private final Platform platform = new Platform();

    @After
    public void end() {
        platform.close();
    }

    @Test
    public void aWebModulesPageGetsTheUrlOfThePictureItAskedFor() throws Exception {
        FragmentContainerActivity container = platform.open("Community");
        GridView grid = Platform.view(container, "commun_girdview");
        // Position 2 is the forum module; the item view is built from the adapter because
        // performItemClick only needs some view for the row.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        Robo.idle(100);
        WebView web = Platform.view(container, "js_web");
        assertEquals("http://127.0.0.1:38080/cdn/community/forum.html", shadowOf(web).getLastLoadedUrl());

        ((SeaPlatformNative2JS) shadowOf(web).getJavascriptInterface("platform")).uploadImage("onImage");
        Robo.idle(100);
        Platform.pickPicture(container);
        // The answer arrives asynchronously once the picture is handled, so the test polls until
        // any JavaScript has been evaluated.
        Robo.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The pattern requires exactly one JSON argument holding an imageUrl on the local server,
        // such as onImage({"imageUrl":"…/a.png"}).
        assertTrue(js, js.matches("onImage\\(\\{\"imageUrl\":\"http://127\\.0\\.0\\.1:38080/\\S+\"\\}\\)"));
        // Cuts out the URL between "http" and the last quote, then checks that the server really
        // holds a picture there.
        assertNotNull(PersonApi.picture(js.substring(js.indexOf("http"), js.lastIndexOf('"'))));
    }
}
