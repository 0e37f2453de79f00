/*
 * Builds the main login page inside the inherited container. It adds a logo, then a row of large
 * buttons, then a row of small icons, a divider and a common-problems button. Both button rows
 * read the same sorted list from EfunLoginUtils and split it by each entry's order. An order up to
 * MAIN_LOGIN_BUTTON_COUNT goes to the large row, and a higher order goes to the small row.
 * Portrait stacks the small row, divider and problem button vertically. Landscape places them in a
 * RelativeLayout with the problem button on the right. Each created button is kept in a field and
 * returned by a getter, and mac buttons get their visibility from HideMacLoginSwitch.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.bean.LoginBean;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseLinearLayout;
import com.talnora.os.ui.view.base.BaseLoginButton;
import com.talnora.os.ui.view.base.ZoomImageView;
import com.talnora.os.ui.view.base.ZoomTextView;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunLoginUtils;
import com.talnora.os.utils.EfunUIHelper;

import java.util.List;

/**
 * 主登陆页面
 */
public class IndexView extends BaseLinearLayout {
    //第1、2、3序号为主登录方式按钮
    private static int MAIN_LOGIN_BUTTON_COUNT = 3;
    //mac登录主按钮
    private BaseLoginButton btnMacLogin;
    //手机登录主按钮
    private BaseLoginButton btnPhoneLogin;
    //efun账户登录主按钮
    private BaseLoginButton btnEfunLogin;
    //facebook登录图标按钮
    private ImageView btnFb;
    //twitter登录图标按钮
    private ImageView btnTwitter;
    //google登录文字按钮
    private TextView btnGoogle;
    //vkontakte登录图标按钮
    private ImageView btnVk;
    //常见问题按钮
    private BaseButton btnProblem;
    //fb按钮
    private BaseLoginButton btnFbLogin;
    //vk按钮
    private BaseLoginButton btnVkLogin;
    //twitter按钮
    private BaseLoginButton btnTwitterLogin;
    //google按钮
    private BaseLoginButton btnGoogleLogin;
    //mac图标按钮
    private ImageView btnMac;
    //efun图标按钮
    private ImageView btnEfun;
    //手机图标按钮
    private ImageView btnPhone;

    public IndexView(Context context) {
        super(context);
    }

    /**
     * Builds the whole page in a fixed order: logo, large-button row, then the
     * orientation-specific bottom section. mScreenWidth, mTextSize, index, isPortrait and
     * container are inherited fields, and every size here is derived from them.
     */
    @Override
    public void initView() {
        //正常尺寸
        int width = (int) (mScreenWidth * Constants.ViewSize.LOGO_INDEX[index]);
        // The entry at index gives the width as a fraction of the screen width, and the entry two
        // places later is applied to that width as a height ratio. For example, a 1080 px screen
        // with a width factor of 0.5 gives 540 px, and a ratio of 0.4 then gives 216 px.
        int height = (int) (width * Constants.ViewSize.LOGO_INDEX[index + 2]);

        //LOGO
        ImageView imgLogo = new ImageView(mContext);
        imgLogo.setContentDescription("logo");
        int id = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_logo");
        imgLogo.setImageResource(id);
        LinearLayout.LayoutParams paramsLogo = new LinearLayout.LayoutParams(width, height);
        // With mTextSize at 20 px, the logo sits 40 px below the top in portrait and 20 px in
        // landscape.
        if (isPortrait) {
            //竖屏中，增加一点上边距
            paramsLogo.topMargin = (int) (mTextSize * 2);
        } else {
            //横屏中，上边距小一些
            paramsLogo.topMargin = (int) mTextSize;
        }
        container.addView(imgLogo, paramsLogo);

        // Horizontal row that holds the large login buttons side by side, with their count and
        // order decided in initMainLoginView.
        LinearLayout layoutMainMethodLogin = new LinearLayout(mContext);
        layoutMainMethodLogin.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsLayoutMainMethodLogin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin of the large-button row: 4 × mTextSize in portrait, 1.5 × in landscape, and
        // only 1 × in landscape multi-window. At 20 px these are 80, 30 and 20 px.
        if (isPortrait) {
            paramsLayoutMainMethodLogin.topMargin = (int) (mTextSize * 4);
        } else {
            paramsLayoutMainMethodLogin.topMargin = (int) (mTextSize * 1.5);
            if (ProxyManager.getInstance().isInMultiWindowMode()) {
                paramsLayoutMainMethodLogin.topMargin = (int) mTextSize;
            }
        }
        container.addView(layoutMainMethodLogin, paramsLayoutMainMethodLogin);

        //第1、2、3 主登陆按钮
        initMainLoginView(layoutMainMethodLogin);

        //横竖屏的布局不同
        if (isPortrait) {
            //第三方登陆按钮以及样式等
            initThirdLoginView(container);
            // The divider and problem button share a column whose width is a fraction of the
            // screen width, so the divider is as wide as this column.
            width = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
            LinearLayout layoutForProblems = new LinearLayout(mContext);
            layoutForProblems.setOrientation(LinearLayout.VERTICAL);
            layoutForProblems.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams paramsLayoutForProblems = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsLayoutForProblems.topMargin = (int) mTextSize;
            container.addView(layoutForProblems, paramsLayoutForProblems);
            //分割线
            ImageView dividerProblems = new ImageView(mContext);
            int res = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal");
            dividerProblems.setImageResource(res);
            // MATCH_PARENT stretches the divider across the column. Its thickness is 0.2 ×
            // mTextSize in portrait, against 0.1 × in landscape.
            LinearLayout.LayoutParams paramsDividerProblems = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.2));
            layoutForProblems.addView(dividerProblems, paramsDividerProblems);

            //问题按钮
            width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            // The problem button's height comes from its own width times the ratio two entries
            // later, just as for the logo.
            height = (int) (width * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
            btnProblem = new BaseButton(mContext, false, false);
            btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
            btnProblem.getTv().setText(getString("btn_problems"));
            LinearLayout.LayoutParams paramsBtnProblem = new LinearLayout.LayoutParams(width, height);
            paramsBtnProblem.topMargin = (int) (mTextSize * 1.5);
            layoutForProblems.addView(btnProblem, paramsBtnProblem);
        } else {
            // Landscape: a RelativeLayout lets the small-icon row and the problem button sit in
            // one horizontal band instead of stacking.
            width = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
            RelativeLayout layoutForProblems = new RelativeLayout(mContext);
            layoutForProblems.setGravity(Gravity.CENTER_HORIZONTAL);
            // Height MATCH_PARENT lets this layout take the container's height, so the vertically
            // centred child below sits in the middle of that space.
            LinearLayout.LayoutParams paramsLayoutForProblems = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsLayoutForProblems.topMargin = (int) mTextSize;
            if (ProxyManager.getInstance().isInMultiWindowMode()) {
                //多窗口下间距减半
                paramsLayoutForProblems.topMargin = (int) ((int) mTextSize * 0.5);
            }
            container.addView(layoutForProblems, paramsLayoutForProblems);
            //分割线
            ImageView dividerProblems = new ImageView(mContext);
            dividerProblems.setId(EfunUIHelper.generateViewId());
            int res = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_divide_line_horizontal");
            dividerProblems.setImageResource(res);
            RelativeLayout.LayoutParams paramsDividerProblems = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.1));
            layoutForProblems.addView(dividerProblems, paramsDividerProblems);

            // Inner band that holds both the small-icon row and the problem button. It is centred
            // vertically within the divider layout.
            RelativeLayout layoutForProblemsChild = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams paramsLayoutForProblemsChild = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsLayoutForProblemsChild.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutForProblems.addView(layoutForProblemsChild, paramsLayoutForProblemsChild);

            // The parent passed here is a RelativeLayout, which is why initThirdLoginView builds
            // RelativeLayout params when not in portrait.
            initThirdLoginView(layoutForProblemsChild);

            //问题按钮
            width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
            height = (int) (width * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
            btnProblem = new BaseButton(mContext, false, false);
            btnProblem.getIv().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_question_mark"));
            btnProblem.getTv().setText(getString("btn_problems"));
            RelativeLayout.LayoutParams paramsBtnProblem = new RelativeLayout.LayoutParams(width, height);
            paramsBtnProblem.topMargin = (int) (mTextSize * 0.5);
            // The problem button is pinned to the right edge and vertically centred, on the same
            // band as the icon row.
            paramsBtnProblem.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsBtnProblem.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutForProblemsChild.addView(btnProblem, paramsBtnProblem);
        }

    }

    /**
     * 第一、第二、第三 主登陆按钮
     *
     * @param layoutMainMethodLogin 主登陆按钮的容器
     */
    private void initMainLoginView(ViewGroup layoutMainMethodLogin) {
        // Walks the sorted login list in order, so the left-to-right order of the large buttons
        // follows the list. Entries with an order above MAIN_LOGIN_BUTTON_COUNT are skipped here
        // and handled by initThirdLoginView.
        List<LoginBean> loginList = EfunLoginUtils.getInstance().getSortedLoginBeanList();
        // One params object carries the 1.2 × mTextSize right margin and is reused for every large
        // button except the one marked last.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = (int) (mTextSize * 1.2);
        for (int i = 0; i < loginList.size(); i++) {
            LoginBean loginBean = loginList.get(i);
            //序号按照用户配置不同而异，按照顺序
            if (loginBean.getOrder() <= MAIN_LOGIN_BUTTON_COUNT) {
                //非最后一个主按钮，右侧要增加间距
                boolean isLastBtn = false;
                // A button counts as last only when a following entry exists and its order is
                // above the limit. For the list mac(1), efun(2), phone(3), fb(4), phone is
                // followed by fb, so it is added with no right margin. When no entry follows,
                // isLastBtn stays false.
                if (i + 1 < loginList.size()) {
                    loginBean = loginList.get(i + 1);
                    if (loginBean.getOrder() > MAIN_LOGIN_BUTTON_COUNT) {
                        //是第三方按钮，则置LastBtn标记，表示当前是主按钮中最后一个
                        isLastBtn = true;
                    }
                }
                // loginBean was overwritten with the next entry during the look-ahead, so it is
                // reset to the current entry before the switch.
                loginBean = loginList.get(i);
                // Each recognised type creates a new button and stores it in its field. If one
                // type appeared twice, both buttons would be added to the layout but only the
                // later one stays reachable through the getter.
                switch (loginBean.getLoginType()) {
                    case "mac":
                        btnMacLogin = new BaseLoginButton(mContext);
                        btnMacLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_mac_big"));
                        btnMacLogin.getTv().setText(getString("mac_login"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnMacLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnMacLogin, params);
                        }
                        // A large mac button may be hidden straight after it is added, depending
                        // on the stored first login type and bind state.
                        HideMacLoginSwitch(btnMacLogin);
                        break;
                    case "phone_login":
                        btnPhoneLogin = new BaseLoginButton(mContext);
                        btnPhoneLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_big"));
                        btnPhoneLogin.getTv().setText(getString("phone_login"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnPhoneLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnPhoneLogin, params);
                        }
                        break;
                    case "efun":
                        btnEfunLogin = new BaseLoginButton(mContext);
                        btnEfunLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_member_big"));
                        btnEfunLogin.getTv().setText(getString("efun_login"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnEfunLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnEfunLogin, params);
                        }
                        break;
                    case "fb":
                        btnFbLogin = new BaseLoginButton(mContext);
                        btnFbLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_fb_big"));
                        btnFbLogin.getTv().setText(getString("fb_login"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnFbLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnFbLogin, params);
                        }
                        break;
                    case "google":
                        btnGoogleLogin = new BaseLoginButton(mContext);
                        btnGoogleLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_google"));
                        btnGoogleLogin.getTv().setText(getString("google"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnGoogleLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnGoogleLogin, params);
                        }
                        break;
                    case "twitter":
                        btnTwitterLogin = new BaseLoginButton(mContext);
                        btnTwitterLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_twitter_big"));
                        btnTwitterLogin.getTv().setText(getString("twitter_login"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnTwitterLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnTwitterLogin, params);
                        }
                        break;
                    case "vk":
                        btnVkLogin = new BaseLoginButton(mContext);
                        btnVkLogin.getImg().setImageResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_vk_big"));
                        btnVkLogin.getTv().setText(getString("vk_login"));
                        if (isLastBtn) {
                            layoutMainMethodLogin.addView(btnVkLogin);
                        } else {
                            layoutMainMethodLogin.addView(btnVkLogin, params);
                        }
                        break;
                    default:
                        // An unrecognised type adds nothing to the row and is only logged.
                        EfunLogUtil.logE("无法识别的第三方方式：" + loginList.get(i).getLoginType());
                }
            }
        }
    }

    /**
     * 第三方登陆按钮，依据序号顺序排序
     * 注意，过滤掉主按钮
     *
     * @param container 第三方登陆按钮的父容器
     */
    private void initThirdLoginView(ViewGroup container) {
        // Each small icon's size comes from the screen width, with the height derived from the
        // width through the ratio two entries later.
        int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_FB_LOGIN[index]);
        int height = (int) (width * Constants.ViewSize.BUTTON_FB_LOGIN[index + 2]);
        LinearLayout layoutThirdMethodLogin = new LinearLayout(mContext);
        layoutThirdMethodLogin.setOrientation(LinearLayout.HORIZONTAL);
        layoutThirdMethodLogin.setGravity(Gravity.CENTER_VERTICAL);

        ViewGroup.MarginLayoutParams paramsLayoutThirdMethodLoginAndIndicator;
        // The params class must match the parent's type. In portrait the parent is the outer
        // LinearLayout container and a top margin applies. In landscape it is the RelativeLayout
        // band, and a vertical-centre rule applies. The row is 0.5 × mTextSize taller than one
        // icon.
        if (isPortrait) {
            paramsLayoutThirdMethodLoginAndIndicator = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height + mTextSize * 0.5));
            ((LinearLayout.LayoutParams) paramsLayoutThirdMethodLoginAndIndicator).topMargin = (int) (mTextSize * 4);
        } else {
            paramsLayoutThirdMethodLoginAndIndicator = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height + mTextSize * 0.5));
            ((RelativeLayout.LayoutParams) paramsLayoutThirdMethodLoginAndIndicator).addRule(RelativeLayout.CENTER_VERTICAL);
        }
        container.addView(layoutThirdMethodLogin, paramsLayoutThirdMethodLoginAndIndicator);

        //小图标间距
        LinearLayout.LayoutParams paramsSmall = new LinearLayout.LayoutParams(width, height);
        // With mTextSize at 20 px, each icon gets a 10 px right margin, and the first icon also
        // gets a 10 px left margin.
        paramsSmall.rightMargin = (int) (mTextSize * 0.5);
        //第一个小图标间距，左右都留
        LinearLayout.LayoutParams paramsSmallFirst = new LinearLayout.LayoutParams(width, height);
        paramsSmallFirst.rightMargin = (int) (mTextSize * 0.5);
        paramsSmallFirst.leftMargin = (int) (mTextSize * 0.5);
        //google按钮间距
        LinearLayout.LayoutParams paramsGoogle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        // The Google entry is text on a background and keeps WRAP_CONTENT width, so it is as wide
        // as its label rather than a fixed icon width.
        paramsGoogle.rightMargin = (int) (mTextSize * 0.5);
        //获取排序后的登陆方式
        List<LoginBean> loginList = EfunLoginUtils.getInstance().getSortedLoginBeanList();
        //是否为第一个第三方登陆按钮
        boolean isFirst = true;
        // Only entries above MAIN_LOGIN_BUTTON_COUNT become small icons. The order within the row
        // follows the list.
        for (int i = 0; i < loginList.size(); i++) {
            if (loginList.get(i).getOrder() > MAIN_LOGIN_BUTTON_COUNT) {
                int resId;
                switch (loginList.get(i).getLoginType()) {
                    case "mac":
                        // A ZoomImageView is stored in the ImageView field. The drawable is set as
                        // a background, so it stretches to the icon's width and height.
                        btnMac = new ZoomImageView(mContext);
                        btnMac.setContentDescription("mac");
                        btnMac.setTop(0);
                        resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_mac_small");
                        btnMac.setBackgroundResource(resId);
                        //第一个按钮两侧都留间距
                        if (isFirst) {
                            layoutThirdMethodLogin.addView(btnMac, paramsSmallFirst);
                        } else {
                            layoutThirdMethodLogin.addView(btnMac, paramsSmall);
                        }
                        HideMacLoginSwitch(btnMac);
                        break;
                    case "efun":
                        btnEfun = new ZoomImageView(mContext);
                        btnEfun.setContentDescription("efun");
                        btnEfun.setTop(0);
                        resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_member_small");
                        btnEfun.setBackgroundResource(resId);
                        //第一个按钮两侧都留间距
                        if (isFirst) {
                            layoutThirdMethodLogin.addView(btnEfun, paramsSmallFirst);
                        } else {
                            layoutThirdMethodLogin.addView(btnEfun, paramsSmall);
                        }
                        break;
                    case "fb":
                        btnFb = new ZoomImageView(mContext);
                        btnFb.setContentDescription("fb");
                        btnFb.setTop(0);
                        resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_fb_small");
                        btnFb.setBackgroundResource(resId);
                        //第一个按钮两侧都留间距
                        if (isFirst) {
                            layoutThirdMethodLogin.addView(btnFb, paramsSmallFirst);
                        } else {
                            layoutThirdMethodLogin.addView(btnFb, paramsSmall);
                        }
                        break;
                    case "twitter":
                        btnTwitter = new ZoomImageView(mContext);
                        btnTwitter.setContentDescription("twitter");
                        btnTwitter.setTop(0);
                        resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_twitter_small");
                        btnTwitter.setBackgroundResource(resId);
                        //第一个按钮两侧都留间距
                        if (isFirst) {
                            layoutThirdMethodLogin.addView(btnTwitter, paramsSmallFirst);
                        } else {
                            layoutThirdMethodLogin.addView(btnTwitter, paramsSmall);
                        }
                        break;
                    case "google":
                        //第一个按钮增加左边距
                        if (isFirst) {
                            paramsGoogle.leftMargin = (int) (mTextSize * 0.3);
                        }
                        btnGoogle = new ZoomTextView(mContext);
                        btnGoogle.setGravity(Gravity.CENTER);
                        btnGoogle.setText(getString("google"));
                        btnGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
                        btnGoogle.setTextColor(Color.WHITE);
                        btnGoogle.getPaint().setFakeBoldText(true);
                        btnGoogle.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_google"));
                        layoutThirdMethodLogin.addView(btnGoogle, paramsGoogle);
                        break;
                    case "vk":
                        btnVk = new ZoomImageView(mContext);
                        btnVk.setContentDescription("vk");
                        btnVk.setTop(0);
                        resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_vk_small");
                        btnVk.setBackgroundResource(resId);
                        //第一个按钮两侧都留间距
                        if (isFirst) {
                            layoutThirdMethodLogin.addView(btnVk, paramsSmallFirst);
                        } else {
                            layoutThirdMethodLogin.addView(btnVk, paramsSmall);
                        }
                        break;
                    case "phone_login":
                        btnPhone = new ZoomImageView(mContext);
                        btnPhone.setContentDescription("phone");
                        btnPhone.setTop(0);
                        resId = EfunResourceUtil.findDrawableIdByName(mContext, "efun_ui_phone_small");
                        btnPhone.setBackgroundResource(resId);
                        //第一个按钮两侧都留间距
                        if (isFirst) {
                            layoutThirdMethodLogin.addView(btnPhone, paramsSmallFirst);
                        } else {
                            layoutThirdMethodLogin.addView(btnPhone, paramsSmall);
                        }
                        break;
                    default:
                        EfunLogUtil.logE("无法识别的第三方方式：" + loginList.get(i).getLoginType());
                }
                // Cleared after any entry in this row, including an unrecognised one, so only the
                // first entry receives the wider leading margin.
                isFirst = false;
            }
        }
    }

    //根据第一次登陆类型隐藏或显示mac登录开关
    private void HideMacLoginSwitch(View button) {
        // Reads first_login_type from the simple store named Efun.db. An empty value shows the
        // button. The value "mac" shows it unless bind data exists and reports it as bound, which
        // hides it. Any other value hides it.
        String first_login_type = EfunDatabase.getSimpleString(mContext, "Efun.db",
                "first_login_type");
        if (!TextUtils.isEmpty(first_login_type)) {
            if ("mac".equals(first_login_type)) {
                CheckMacBindCallbackParam data = ProxyManager.getInstance()
                        .getCheckMacBindCallbackParam();
                if (data != null && data.isHasBound()) {
                    button.setVisibility(GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
            } else {
                button.setVisibility(GONE);
            }
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each getter returns null unless initView has run and created that button. A large-button
     * field is set only when its type has an order within the limit, and a small-icon field only
     * when its type's order is above it.
     */
    public BaseLoginButton getBtnMacLogin() {
        return btnMacLogin;
    }

    public BaseLoginButton getBtnPhoneLogin() {
        return btnPhoneLogin;
    }

    public BaseLoginButton getBtnEfunLogin() {
        return btnEfunLogin;
    }

    public ImageView getBtnFb() {
        return btnFb;
    }

    public ImageView getBtnTwitter() {
        return btnTwitter;
    }

    public TextView getBtnGoogle() {
        return btnGoogle;
    }

    public ImageView getBtnVk() {
        return btnVk;
    }

    public BaseButton getBtnProblem() {
        return btnProblem;
    }

    public BaseLoginButton getBtnFbLogin() {
        return btnFbLogin;
    }

    public BaseLoginButton getBtnGoogleLogin() {
        return btnGoogleLogin;
    }

    public BaseLoginButton getBtnVkLogin() {
        return btnVkLogin;
    }

    public BaseLoginButton getBtnTwitterLogin() {
        return btnTwitterLogin;
    }

    public ImageView getBtnMac() {
        return btnMac;
    }

    public ImageView getBtnEfun() {
        return btnEfun;
    }

    public ImageView getBtnPhone() {
        return btnPhone;
    }
}
