package epd.widget.webview;

import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

import epd.utils.EEETakePhotoActivity;

/**
 * The object a platform page calls from JavaScript (as "platform"). uploadImage(callback): the
 * player picks a picture; once it is uploaded, the page's function callback gets
 * {"imageUrl": url} (the host page's onActivityResult does the upload).
 */
public class SeaPlatformNative2JS {
    private final Fragment fragment;
    private final WebViewWithJS webView;

    public SeaPlatformNative2JS(Fragment fragment, WebViewWithJS webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @JavascriptInterface
    public void uploadImage(final String callback) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                EEETakePhotoActivity.startCropPicByTakePhoto(1, fragment, callback);
            }
        });
    }
}
