/*
 * Loads a support page into its web view and pops itself when back is pressed. The URL is the
 * efunPlatformWebPreferredUrl string plus sdkfaq/index.html, followed by a query built from the
 * language, the platform region and the current orientation.
 */
package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.os.bean.ContactCsBean;
import com.talnora.os.ui.view.ContactCsView;
import com.talnora.os.utils.EfunParamsBuilder;
import com.talnora.os.utils.EfunUIHelper;

public class ContactCsFragment extends BaseFragment {

    public static final String CONTACT_CS_URL_SUFFIX = "sdkfaq/index.html";

    private ContactCsView contactCsView;

    @Override
    protected View getContentView() {
        return new ContactCsView(mContext);
    }

    @Override
    protected void initViews() {
        contactCsView = (ContactCsView) mView;
        loadPage();
    }

    @Override
    protected void initDatas() {

    }

    private void loadPage() {
        String platform = EfunResourceUtil.findStringByName(mContext, "Efun_Platform_Region");
        String type = null;
        if (EfunUIHelper.getInstance(mContext).isPortrait()) {
            type = "portrait";
        } else {
            type = "landscape";
        }
        ContactCsBean contactCsBean = new ContactCsBean(language, platform, type);

        // map2strData turns the bean's parameters into the query string, which goes after a single
        // question mark; BaseFragment filled in the language earlier, in onCreateView.
        String url = EfunResourceUtil.findStringByName(mContext, "efunPlatformWebPreferredUrl") + CONTACT_CS_URL_SUFFIX
                + "?" + EfunStringUtil.map2strData(EfunParamsBuilder.getObjParams(contactCsBean));
        contactCsView.getWebView().loadUrl(url);
        // The full URL, query included, is written to the info log.
        EfunLogUtil.logI("Contact CS : " + url);
    }

    @Override
    protected void initListeners() {
        contactCsView.getBackBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == contactCsView.getBackBtn()) {
            finishFragment();
        }
    }

}
