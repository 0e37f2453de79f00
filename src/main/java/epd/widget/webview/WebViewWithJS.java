/*
 * A WebView with JavaScript turned on and its own horizontal ProgressBar laid over the top as a
 * child view. setPlatform2Native exposes a bridge object to page scripts under the name
 * "platform". executeJavascript runs script in the current page and discards its result.
 */
package epd.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The platform's web view: JavaScript on, a bridge object for the page, a progress bar.
 */
public class WebViewWithJS extends WebView {
    private final ProgressBar progressBar;

    public WebViewWithJS(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewWithJS(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // These are WebView's absolute-layout params: full width, 8px tall, placed at x 0, y 0.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));
    }

    @SuppressLint("JavascriptInterface")
    public void setPlatform2Native(SeaPlatformNative2JS bridge) {
        // Per WebView's behaviour, an object added here is visible to scripts only after the next
        // page load, so call this before loading.
        addJavascriptInterface(bridge, "platform");
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void executeJavascript(String js) {
        evaluateJavascript(js, null);
    }
}
