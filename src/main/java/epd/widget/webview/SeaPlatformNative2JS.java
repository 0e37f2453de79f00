package epd.widget.webview;

import android.support.v4.app.Fragment;

/**
 * The object a platform page calls from JavaScript (as "platform").
 */
public class SeaPlatformNative2JS {
    private final Fragment fragment;
    private final WebViewWithJS webView;

    public SeaPlatformNative2JS(Fragment fragment, WebViewWithJS webView) {
        this.fragment = fragment;
        this.webView = webView;
    }
}
