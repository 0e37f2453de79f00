/*
 * Shows a web page inside a fragment once it is both prepared and visible. The address comes from
 * the request URL set on the fragment or, failing that, from a "Url" argument. When a photo result
 * comes back with a JavaScript callback name, the first picked image is uploaded and its URL is
 * handed to that callback, with an animated loading image shown during the upload. The loaded
 * address is kept so the page can be reloaded after a Facebook popup-close page finishes.
 */
package epd.module.Common.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.jph.takephoto.model.TImage;

import epd.base.BaseFragment;
import epd.event.util.PlatformEventUtil;
import epd.utils.CommonUtil;
import epd.utils.EEETakePhotoActivity;
import epd.utils.image.UploadImageUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.webview.PlatformWebViewClient;
import epd.widget.webview.SeaPlatformNative2JS;
import epd.widget.webview.WebViewWithJS;

import java.util.ArrayList;

public class LazyLoadWebFr extends BaseFragment {
    private ImageView mLoading;
    private WebViewWithJS mWebView;
    private String mPageUrl;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_lazy_load_web");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
        mLoading = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "iv_loading"));
        // The loading drawable is played as a GIF by Glide; the view's visibility is then toggled
        // by showLoading and stopLoading.
        Glide.with(getActivity()).load(CommonUtil.getEfunOrQfunDrawableId(getActivity(), "loading")).asGif().into(mLoading);

        mWebView = rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "js_web"));
        mWebView.setPlatform2Native(new SeaPlatformNative2JS(this, mWebView));
        mWebView.setWebViewClient(new PlatformWebViewClient(mWebView.getProgressBar()) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The progress bar passed to the client is hidden on every finished page, not only
                // the first.
                mWebView.getProgressBar().setVisibility(View.GONE);
                //在回调中用loadUrl重新加载主页，确保能恢复到刚进入页面的状态
                if (url.startsWith("https://m.facebook.com/plugins/close_popup.php")) {
                    // When no address was ever saved, the popup-close page is left in place
                    // because there is nothing to reload.
                    if (mPageUrl != null && mPageUrl.trim().length() > 0) {
                        mWebView.loadUrl(mPageUrl);
                    }
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Both flags come from BaseFragment; until both are true the call does nothing and no page
        // is requested.
        if (isPrepared && isVisible) {
            super.loadData();
            // The request URL takes priority over the "Url" argument, and whichever is used is
            // saved in mPageUrl for the reload after the popup closes. When arguments exist but
            // carry no usable "Url", nothing is loaded and mPageUrl keeps its old value.
            if (EfunStringUtil.isNotEmpty(getRequestUrl())) {
                PlatformLogUtil.logI("getRequestUrl:" + getRequestUrl());
                mPageUrl = getRequestUrl();
                mWebView.loadUrl(getRequestUrl());
            } else if (getArguments() != null) {
                String pageUrl = getArguments().getString("Url");
                if (EfunStringUtil.isNotEmpty(pageUrl)) {
                    PlatformLogUtil.logI("Url:" + pageUrl);
                    mPageUrl = pageUrl;
                    mWebView.loadUrl(pageUrl);
                }
            } else {
                // Only when there are no arguments at all is mPageUrl cleared and that same value
                // passed to the web view.
                mPageUrl = "";
                mWebView.loadUrl(mPageUrl);
            }
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The JavaScript callback name travels in the "extra_data" extra; with no intent or an
        // empty name the result is ignored.
        String callback = data == null ? null : data.getStringExtra("extra_data");
        // checkActivityResult decides whether this result carries picked images; it is called
        // again on the next line to obtain the list.
        if (!TextUtils.isEmpty(callback) && null != EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data)) {
            ArrayList<TImage> tImageList = EEETakePhotoActivity.checkActivityResult(requestCode, resultCode, data);
            if (null != tImageList && tImageList.size() > 0) {
                showLoading();
                // Only the first picked image is uploaded, using its compressed file path.
                UploadImageUtil.uploadImage(getActivity(), tImageList.get(0).getCompressPath(), new UploadImageUtil.UploadImageCallback() {
                    @Override
                    public void success(String url) {
                        stopLoading();
                        // Builds a call of the named function with a JSON object, for example
                        // callback "onPic" and url "u" give onPic({"imageUrl":"u"}).
                        String js = callback + "({\"imageUrl\":\"" + url + "\"})";
                        mWebView.executeJavascript(js);
                    }

                    @Override
                    public void fail() {
                        // On failure the loading image is hidden and the page's callback is never
                        // called.
                        stopLoading();
                    }
                });
            }
        }
    }
}
