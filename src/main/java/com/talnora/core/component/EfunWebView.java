package com.talnora.core.component;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView the SDK's pages are shown in.
 */
public class EfunWebView extends WebView {

	public EfunWebView(Context context) {
		super(context);
	}
}
