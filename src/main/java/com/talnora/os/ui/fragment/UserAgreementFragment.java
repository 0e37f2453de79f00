/*
 * Displays the user agreement in a WebView and records the user's answer in ProxyManager. loadPage
 * prefers the dynamic "useterms" URL. When that is empty, it builds a URL from the preferred host
 * plus a Chinese or English policy path. OK stores AGREE and Cancel stores DISAGREE before
 * closing. PhoneRegisterFragment resets the value to 0 when its view is destroyed.
 */
package com.talnora.os.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.UserAgreementView;

public class UserAgreementFragment extends BaseFragment {
    private UserAgreementView userAgreementView;

    @Override
    protected View getContentView() {
        return new UserAgreementView(mContext);
    }

    @Override
    protected void initViews() {
        userAgreementView = (UserAgreementView) mView;
        // The page starts loading as soon as the view is bound, before listeners are set.
        loadPage();

    }

    private void loadPage() {
        String hostUrl = EfunResConfiguration.getDynamicPreferredUrl(mContext);
        String userAgreementUrlResult = EfunDynamicUrl.getDynamicUrl(mContext, "useterms");
        if (TextUtils.isEmpty(userAgreementUrlResult)) {
            String checkedUrl = EfunStringUtil.checkUrl(hostUrl);
            // In the fallback, language "zh_ch" in any letter case selects the zh_CH page and
            // every other value selects en_US; e.g. a checked host "H" gives "H" +
            // "policy/all/en_US/efun.html".
            if (language.equalsIgnoreCase("zh_ch")) {// 中文zh_CH
                userAgreementUrlResult = checkedUrl + "policy/all/zh_CH/efun.html";
            } else {// 英文
                userAgreementUrlResult= checkedUrl + "policy/all/en_US/efun.html";
            }
        }

        // The URL is logged right after the load starts, whichever source it came from.
        userAgreementView.getWebView().loadUrl(userAgreementUrlResult);
        EfunLogUtil.logI("load user agreement url:" + userAgreementUrlResult);
    }

    @Override
    protected void initDatas() {
    }

    @Override
    protected void initListeners() {
        userAgreementView.getBtnOk().setOnClickListener(this);
        userAgreementView.getBtnCancel().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == userAgreementView.getBtnOk()) {
            // The answer is recorded before the fragment closes, so the page that reads it sees
            // the new value.
            ProxyManager.getInstance().setUserAgreement(ProxyManager.AGREE);
            finishFragment();
        } else if (view == userAgreementView.getBtnCancel()) {
            ProxyManager.getInstance().setUserAgreement(ProxyManager.DISAGREE);
            finishFragment();
        }
    }
}
