/*
 * Runs the security-center page for binding a login to the current member, through either an
 * account-name form or a two-step phone form (number, then code and password). The presenter is
 * created in onCreate, and initView picks the panel from the member's bind state. loadData starts
 * the presenter, and the listeners check input locally before they call checkLoginName, loadVCode
 * or bindAccount. The presenter answers through the View callbacks: showLoading/stopLoading,
 * setAreaModuleBeen fills the area lists, switchToPhoneBindSegment moves to the code step, and
 * switchToMemberSegment shows the bound account. areaCode, phone and pattern are set by the
 * country picker result, and the later phone requests read them.
 */
package epd.module.Person.security.account.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.PlatformContext;
import epd.config.constant.CommonConstants.FragmentReturnCode;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.security.account.PersonSafeAccountContract;
import epd.module.Person.security.account.presenter.PersonSafeAccountPresenter;
import epd.module.Person.security.info.bean.AreaBean;
import epd.utils.CommonUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 安全中心绑定账号Fr
 */
public class PersonSafeAccountFr extends BaseContainFragment implements PersonSafeAccountContract.View {
    /**
     * Set in initView from getActivity() by a cast, so the host must be a
     * FragmentContainerActivity; every resource lookup by name goes through it.
     */
    private FragmentContainerActivity mActivity;
    private PersonSafeAccountPresenter mPresenter;

    private LinearLayout llBind;
    // 绑定Efun账号
    private LinearLayout llEfunBind;//包裹绑定Efun账号的容器
    private EditText etEfunName;//Efun用户名
    private ImageView ivVerifyEfunName;//验证Efun用户名格式
    private EditText etEfunBindPwd;//Efun账号密码
    private ImageView ivEfunBindEye;//切换密码可见
    private ImageView ivEfunBindVerifyPwd;//验证Efun密码格式
    private Button btnEfunBindUpgrade;//绑定Efun账号确定按钮
    // 绑定手机
    private LinearLayout llPhoneFill;//包裹输入手机的容器
    private PullDownEditText pdetPhoneArea;//国际区号
    private EditText etPhoneNumber;//输入手机号码
    private Button btnNextStep;//下一步
    private LinearLayout llPhoneBind;//包裹绑定手机的容器
    private TextView tvPhoneBindTips;//验证码已发送至天天账号：
    private EditText etVCode;//输入验证码
    private Button btnResend;//重新发送按钮
    private EditText etPhoneBindPwd;//输入密码
    private ImageView ivPhoneBindEye;//切换密码可见
    private ImageView ivPhoneBindVerifyPwd;//验证密码格式
    private Button btnPhoneBindUpgrade;//绑定手机账号确认按钮
    // 已绑定账号
    private LinearLayout llMember;
    private TextView tvMemberName;//已绑定的账号

    /**
     * True while the password is masked; each eye click flips it after it picks the
     * transformation, so the flag and the field stay in step.
     */
    private boolean isEfunPwdHidden = true;//控制Efun账号密码是否可见
    private boolean isPhonePwdHidden = true;//控制手机账号密码是否可见
    /**
     * Non-null while a resend countdown is running; timingSecond will not start a second one until
     * the last tick sets it back to null.
     */
    private Timer t;
    /**
     * Country code from the last country picked in onActivityResult; it is used bare in request
     * keys and after a "+" in the sent-to tip.
     */
    private String areaCode;// 区号
    /**
     * Written only when Next is clicked, so Resend and bind reuse the number from the last Next
     * click, not the current field text.
     */
    private String phone;// 输入的手机号码
    /**
     * Phone regex of the area whose code matches the picked country; if no area matches, it keeps
     * its earlier value.
     */
    private String pattern;// 校验区号和手机号的正则表达式
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    //区号选择
    private Dialog areaDialog;
    /**
     * Stays null until a country comes back from the picker, and Next does nothing while it is
     * null.
     */
    private CountryBean countryBean;
    /**
     * Both lists start empty and are filled only by setAreaModuleBeen; until then the area field
     * ignores clicks.
     */
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists, so loadData and the listeners can call it as soon as they
        // run.
        mPresenter = new PersonSafeAccountPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        // The layout id is looked up by resource name at runtime, not through a generated R
        // constant.
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_account");
    }

    @Override
    protected void onActivityCreated(@Nullable View v, @Nullable Bundle savedInstanceState) {
        initView(v);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    public void initView(View v) {
        // Must be assigned first, because every findViewIdByName call below resolves ids against
        // this activity.
        mActivity = (FragmentContainerActivity) getActivity();
        //账号绑定总容器
        llBind = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_bind"));
        //包裹绑定Efun账号的容器
        llEfunBind = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_efun"));
        //Efun用户名
        etEfunName = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_efun_name"));
        //验证Efun用户名格式
        ivVerifyEfunName = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_efun_name"));
        //Efun账号密码
        etEfunBindPwd = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_efun_pwd"));
        //修改密码可见
        ivEfunBindEye = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_efun_eye"));
        //验证Efun密码格式
        ivEfunBindVerifyPwd = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_efun_pwd"));
        //绑定Efun账号
        btnEfunBindUpgrade = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_efun_upgrade"));
        //包裹输入手机的容器
        llPhoneFill = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_phone_fill"));
        //国际区号
        pdetPhoneArea = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_account_phone_fill_area"));
        //输入手机号码
        etPhoneNumber = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_phone_fill_number"));
        //下一步
        btnNextStep = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_phone_fill_next"));
        //包裹绑定手机的容器
        llPhoneBind = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_phone_bind"));
        //验证码已发送至天天账号空格+手机号码
        tvPhoneBindTips = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_phone_bind_vcode"));
        //输入验证码
        etVCode = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_phone_bind_vcode"));
        //重新发送
        btnResend = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_phone_bind_resend"));
        //输入密码
        etPhoneBindPwd = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_account_phone_bind_pwd"));
        //切换密码可见
        ivPhoneBindEye = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_phone_bind_eye"));
        //验证密码格式
        ivPhoneBindVerifyPwd = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_person_safe_account_phone_bind_pwd"));
        //确定绑定手机
        btnPhoneBindUpgrade = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_account_phone_bind_upgrade"));
        //已绑定的Efun账号和手机账号
        llMember = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_account_member"));
        tvMemberName = v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_account_member"));
        //loading界面
        mProgressBar = (RelativeLayout) v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) v.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        // Not bound yet: show the bind panel with only the account-name form open and both phone
        // steps hidden. Already bound: hide the whole bind panel and show the stored account name.
        if (!PlatformContext.getInstance().getMember().isBindEfunAccount()) {//判断是否绑定过Efun账号
            //显示绑定账号的页面
            llBind.setVisibility(View.VISIBLE);
            llMember.setVisibility(View.GONE);
            //显示绑定Efun账号的页面
            llEfunBind.setVisibility(View.VISIBLE);
            llPhoneFill.setVisibility(View.GONE);
            llPhoneBind.setVisibility(View.GONE);
        } else {
            //显示已绑定的Efun账号和手机账号的页面
            llBind.setVisibility(View.GONE);
            llMember.setVisibility(View.VISIBLE);
            tvMemberName.setText(PlatformContext.getInstance().getMember().getAccountName());
        }
    }

    @Override
    protected void loadData() {
        // Lazy load: the presenter starts only once the view is prepared and the fragment is
        // visible to the user.
        if (isPrepared && isVisible) {
            super.loadData();
            mPresenter.start();
            // Area data is requested only when the member panel is hidden and the phone-entry step
            // is showing, since only that step uses the area picker.
            if (View.GONE == llMember.getVisibility() && View.VISIBLE == llPhoneFill.getVisibility()) {
                mPresenter.loadAreas();
            }
        }
    }

    @Override
    protected void setOnClickEvent() {
        super.setOnClickEvent();
        //输入Efun用户名时监听字符
        etEfunName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field hides the check icon; otherwise the icon shows a yes or no
                // drawable for the current text on every keystroke.
                if (s.length() == 0) {
                    ivVerifyEfunName.setVisibility(View.GONE);
                } else {
                    ivVerifyEfunName.setVisibility(View.VISIBLE);
                    // A letter followed by 5 to 17 letters or digits, so 6 to 18 characters in
                    // all: "ab12cd" matches, while "1abcde" (leading digit) and "abc12" (five
                    // characters) do not.
                    if (Pattern.matches("[a-zA-Z]([a-zA-Z0-9]){5,17}", s)) {
                        ivVerifyEfunName.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_yes"));
                    } else {
                        ivVerifyEfunName.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_no"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //输入Efun密码时监听字符
        etEfunBindPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivEfunBindVerifyPwd.setVisibility(View.GONE);
                } else {
                    ivEfunBindVerifyPwd.setVisibility(View.VISIBLE);
                    // 6 to 16 characters with no whitespace anywhere: "pass1234" matches, "abc
                    // 123" fails on the space and "abc12" fails on length.
                    if (Pattern.matches("[^\\s]{6,16}", s)) {
                        ivEfunBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_yes"));
                    } else {
                        ivEfunBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_no"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //点击Efun密码可见的图标
        ivEfunBindEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden state: show plain text and mark the icon selected. Visible state: mask
                // again and clear the selection. The flag is flipped afterwards.
                if (isEfunPwdHidden) {
                    ivEfunBindEye.setSelected(true);
                    //设置EditText文本为可见的
                    etEfunBindPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivEfunBindEye.setSelected(false);
                    //设置EditText文本为隐藏的
                    etEfunBindPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isEfunPwdHidden = !isEfunPwdHidden;
                etEfunBindPwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etEfunBindPwd.getText();
                // Setting a new transformation can move the cursor, so the selection is put back
                // at the end of the text to keep typing appending.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        //点击绑定Efun账号
        btnEfunBindUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click checks the trimmed text, so leading or trailing spaces that the live
                // icon rejects still pass here.
                String account = etEfunName.getText().toString().trim();
                String password = etEfunBindPwd.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_input_member"));
                    return;
                }
                if (!Pattern.matches("[a-zA-Z]([a-zA-Z0-9]){5,17}", account)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_username_length"));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_input_pwd"));
                    return;
                }
                if (!Pattern.matches("[^\\s]{6,16}", password)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_pwd_length"));
                    return;
                }
                // Reached only when all four checks pass, in the order empty name, name format,
                // empty password, password format; any earlier failure shows one toast and stops.
                mPresenter.checkLoginName(account, password);
            }
        });
        //输入手机账号密码时监听字符
        etPhoneBindPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivPhoneBindVerifyPwd.setVisibility(View.GONE);
                } else {
                    ivPhoneBindVerifyPwd.setVisibility(View.VISIBLE);
                    // Same 6 to 16 non-whitespace rule as the account-name password, for the phone
                    // bind password.
                    if (Pattern.matches("[^\\s]{6,16}", s)) {
                        ivPhoneBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_yes"));
                    } else {
                        ivPhoneBindVerifyPwd.setImageResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_bind_account_no"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //点击手机账号密码可见的图标
        ivPhoneBindEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the other eye icon, but it keeps its own flag, so the two
                // password fields are masked or shown separately.
                if (isPhonePwdHidden) {
                    ivPhoneBindEye.setSelected(true);
                    //设置EditText文本为可见的
                    etPhoneBindPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivPhoneBindEye.setSelected(false);
                    //设置EditText文本为隐藏的
                    etPhoneBindPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isPhonePwdHidden = !isPhonePwdHidden;
                etPhoneBindPwd.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = etPhoneBindPwd.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
        //点击区号
        pdetPhoneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until setAreaModuleBeen has filled both the hot and the full lists,
                // so the picker never opens empty.
                if (allAreaList.isEmpty() || hotAreaList.isEmpty()) {
                    return;
                }
                if (getActivity() != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // Hides the soft keyboard for the focused view before the full-screen
                        // picker covers the page.
                        if (inputMethodManager.isActive() && getActivity().getCurrentFocus() != null) {
                            inputMethodManager.hideSoftInputFromWindow(getActivity()
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                    // The picker gets both lists and is added full screen over this fragment; the
                    // chosen country is handled in onActivityResult under REQUEST_COUNTRY_CODE.
                    CountryListFragment countryListFragment = new CountryListFragment();
                    countryListFragment.setAllCountryList(allAreaList);
                    countryListFragment.setHotCountryList(hotAreaList);
                    ((FragmentContainerActivity) getActivity()).addFrWithFullScreen(PersonSafeAccountFr.this,
                            countryListFragment, "", 0);
                }
            }
        });
        //点击下一步
        btnNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No country picked yet: return with no toast, because areaCode and pattern would
                // still be unset.
                if (countryBean == null) {
                    return;
                }
                String areaInfo = pdetPhoneArea.getNormalText();
                phone = etPhoneNumber.getText().toString().trim();
                if (EfunStringUtil.isEmpty(areaInfo)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_choose_area"));
                    return;
                }
                if (EfunStringUtil.isEmpty(phone)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_input_phone"));
                    return;
                }
                // The number must match the whole regex of the picked area, since Pattern.matches
                // needs a full match, not a substring.
                if (!Pattern.matches(pattern, phone)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_input_right_phone"));
                    return;
                }
                // The request key joins code and number with a dash: areaCode "44" and phone
                // "7000000" give "44-7000000"; Resend and bind build the same key.
                mPresenter.loadVCode(areaCode + "-" + phone);
            }
        });
        //点击重新发送
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the stored areaCode and phone; the countdown keeps this button
                // unclickable until it ends.
                mPresenter.loadVCode(areaCode + "-" + phone);
            }
        });
        //点击绑定
        btnPhoneBindUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = etPhoneBindPwd.getText().toString().trim();
                String vCode = etVCode.getText().toString().trim();
                // The code is checked before the password, so an empty code field wins even when
                // the password is also wrong.
                if (TextUtils.isEmpty(vCode)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_enter_vcode"));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_input_pwd"));
                    return;
                }
                if (!Pattern.matches("[^\\s]{6,16}", password)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_pwd_length"));
                    return;
                }
                // Sends an empty first argument, the password, the dashed area-number key from the
                // last Next click and the entered code.
                mPresenter.bindAccount("", password, areaCode + "-" + phone, vCode);
            }
        });
    }

    @Override
    public void showLoading() {
        // Skipped when the fragment is being removed or is detached, so a late presenter callback
        // does not touch views with no activity.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // Shows the overlay and plays the loading drawable from CommonUtil as an animated GIF in
        // ivLoading.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // Hides the overlay and loads an empty model into the same ImageView, which takes the
        // place of the running GIF request.
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void setAreaModuleBeen(AreaBean areaBean) {
        // A null response leaves both lists as they were, so the area field keeps ignoring clicks
        // if nothing has loaded.
        if (areaBean == null) {
            return;
        }
        // Each list is replaced only when the response has it; a missing part keeps the earlier
        // list.
        if (areaBean.getHot() != null) {
            hotAreaList = areaBean.getHot();
        }
        if (areaBean.getAll() != null) {
            List<AreaBean.AllBean> dataArea = areaBean.getAll();
            // Sorts the received list in place by area name with String.compareTo, which is
            // case-sensitive by char code, so "Zed" comes before "alpha"; every entry needs a
            // non-null area name.
            Collections.sort(dataArea, new Comparator<AreaBean.AllBean>() {
                @Override
                public int compare(AreaBean.AllBean allBean, AreaBean.AllBean t1) {
                    String fl = allBean.getAreaName();
                    String fl2 = t1.getAreaName();
                    return fl.compareTo(fl2);
                }
            });
            // The sorted list is stored as is, so the picker and the code-to-pattern lookup in
            // onActivityResult both see it in name order.
            allAreaList = dataArea;
        }
    }

    @Override
    public void switchToPhoneBindSegment() {
        // Same detach guard as the loading calls, so no countdown starts for a page that is going
        // away.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        llPhoneFill.setVisibility(View.GONE);
        llPhoneBind.setVisibility(View.VISIBLE);
        // Starts the resend countdown before the tip is filled; if one is already running,
        // timingSecond leaves it alone.
        timingSecond(btnResend);
        StringBuilder sb = new StringBuilder();
        sb.append(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_vcode_send_to"));
        // Tip text is the sent-to string, then "+", the code, a space and the number: with code
        // "44" and number "7000000" it ends "+44 7000000".
        sb.append("+");
        sb.append(areaCode);
        sb.append(" ");
        sb.append(phone);
        tvPhoneBindTips.setText(sb.toString());
    }

    @Override
    public void switchToMemberSegment(String account) {
        // Hides the whole bind panel, both the account-name and the phone flows, and shows the
        // account string the presenter passed in.
        llBind.setVisibility(View.GONE);
        llMember.setVisibility(View.VISIBLE);
        tvMemberName.setText(account);
    }

    //验证码倒计时
    private void timingSecond(final Button button) {
        // A running countdown is left to finish; repeat calls do not restart it at 60.
        if (t != null) {
            return;
        }
        PlatformLogUtil.logI("timingSecond");
        t = new Timer();
        final String timingString = EfunResourceUtil.findStringByName(mActivity, "epd_person_account_resend");
        // timeCount is read and changed only inside the UI-thread runnable, so the timer thread
        // never touches it directly.
        TimerTask tt = new TimerTask() {
            int timeCount = 60;

            @Override
            public void run() {
                // Ticks that fire after the fragment is removed or detached are dropped before
                // anything is posted to the UI thread.
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                // TimerTask runs on the Timer's own thread, so button changes are posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (button != null) {
                            button.setText(timingString + "(" + timeCount + ")");
                        }
                        // Tick k shows 61-k and then decrements: the first shows (60), the 59th
                        // (2), and the 60th briefly sets (1) before the count reaches 0 and the
                        // plain label and enabled style replace it, about 59 seconds after the
                        // start.
                        if (--timeCount == 0) {
                            button.setClickable(true);
                            button.setSelected(true);
                            button.setText(timingString);
                            button.setBackgroundResource(
                                    EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                            // Cancel and clear so a later timingSecond call can start a fresh
                            // countdown.
                            t.cancel();
                            t = null;
                        }
                    }
                });
            }
        };
        // First tick after 1 ms and then every 1000 ms; the button is disabled right after
        // scheduling, and the first tick is posted to the UI thread, so it lands after this method
        // returns.
        t.schedule(tt, 1, 1000);
        if (button != null) {
            // Unclickable and unselected with the disabled shape until the final tick turns these
            // back on.
            button.setClickable(false);
            button.setSelected(false);
            button.setBackgroundResource(
                    EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ticks after the page is gone change nothing, so the countdown stops with it.
        if (t != null) {
            t.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country-picker request with its matching result code is handled; other results
        // fall through to the superclass only.
        if (requestCode == FragmentReturnCode.REQUEST_COUNTRY_CODE && resultCode == FragmentReturnCode.RESULT_COUNTRY_CODE) {
            CountryBean countryBean1 = (CountryBean) data.getSerializableExtra("data");
            if (countryBean1 != null) {
                // The area field shows name, space, "+" and code, so code "44" shows as "<name>
                // +44"; Next checks that this text is not empty.
                pdetPhoneArea.setNormalText(countryBean1.getCountryName() + " +" + countryBean1.getCode());
                countryBean = countryBean1;
                areaCode = countryBean.getCode();
                // Scans every area and keeps the pattern of the last one whose code equals the
                // picked code; with no match, pattern keeps its earlier value.
                for (AreaBean.AllBean areaModuleBean : allAreaList) {
                    if (areaModuleBean.getAreaCode().equals(countryBean.getCode())) {
                        pattern = areaModuleBean.getPattern();
                    }
                }
            }
        }
    }
}
