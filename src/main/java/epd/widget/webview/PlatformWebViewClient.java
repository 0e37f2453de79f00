/*
 * Keeps the bar passed in and makes it visible at every page start, after WebViewClient's own
 * handling.
 */
package epd.widget.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads.
 */
public class PlatformWebViewClient extends WebViewClient {
    /**
     * Must not be null, because onPageStarted uses it without a check.
     */
    private final ProgressBar progressBar;

    public PlatformWebViewClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }
}
