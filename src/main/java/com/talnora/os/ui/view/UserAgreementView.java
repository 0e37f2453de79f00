/*
 * Lays out a user agreement screen: a web view filling most of the inherited container, followed
 * by a row holding an OK button on the left and a Cancel button on the right. All views are built
 * in initView, which the base class runs from its constructor. The getters expose the web view for
 * loading content and the two buttons for click handling.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.component.EfunWebView;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.utils.Constants;

public class UserAgreementView extends BaseLinearLayout {

    private EfunWebView webView;
    private BaseButton btnOk;
    private BaseButton btnCancel;

    public UserAgreementView(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
        int buttonHigh = (int) (buttonWidth * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
        // The web view takes 93% of the container width and 85% of its height in portrait or 75%
        // in landscape, leaving the rest for the button row. For example, a 1000 px high container
        // gives 850 or 750 px.
        int width = (int) (containerWidth * 0.93);
        int height;
        if (isPortrait) {
            height = (int) (containerHeight * 0.85);
        } else {
            height = (int) (containerHeight * 0.75);
        }

        webView = new EfunWebView(mContext);
        // Wide viewport plus overview mode make the page lay out at its own width and then zoom
        // out to fit the view's width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = (int) (mTextSize * 0.8);
        container.addView(webView, params);

        RelativeLayout btnContainer = new RelativeLayout(mContext);

        params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // mTextSize is cut to an int before halving and cut again after, e.g. 43.2 becomes 43,
        // then 21.5, then 21 px.
        params.topMargin = (int) ((int) mTextSize * 0.5);
        container.addView(btnContainer, params);

        btnOk = new BaseButton(mContext, false, true);
        btnOk.getTv().setText(getString("btn_ok"));
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHigh);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Both buttons sit 10% of the container width in from their side, mirroring each other
        // inside the full-width RelativeLayout.
        rParams.leftMargin = (int) (containerWidth * 0.1);
        btnContainer.addView(btnOk, rParams);

        btnCancel = new BaseButton(mContext, false, true);
        btnCancel.getTv().setText(getString("btn_cancel"));
        rParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHigh);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rParams.rightMargin = (int) (containerWidth * 0.1);
        btnContainer.addView(btnCancel, rParams);

    }

    public EfunWebView getWebView() {
        return webView;
    }

    public BaseButton getBtnOk() {
        return btnOk;
    }

    public BaseButton getBtnCancel() {
        return btnCancel;
    }
}
