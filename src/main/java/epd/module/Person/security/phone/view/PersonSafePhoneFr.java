/*
 * Binds a phone number to the member's account and shows the bind-phone gift. The presenter is
 * created in onCreate and loads data in loadData, then reports back through the view methods here:
 * area lists, the number a code was sent to, the verified state, gift status and the loading
 * overlay. The user picks an area in a full-screen CountryListFragment. The choice returns through
 * onActivityResult, which sets the pattern and areaCode fields. The code-request and submit clicks
 * read those fields. After a code is requested, a Timer runs a resend countdown that changes the
 * request button on the UI thread.
 */
package epd.module.Person.security.phone.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.phone.PersonSafePhoneContract;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneGiftBean;
import epd.module.Person.security.phone.presenter.PersonSafePhonePresenter;
import epd.utils.CommonUtil;
import epd.utils.log.PlatformLogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most view callbacks return early when the fragment is being removed or has no activity, so a
 * late callback never touches the widgets of a page that has gone.
 */
public class PersonSafePhoneFr extends BaseContainFragment implements PersonSafePhoneContract.View {

    /**
     * 领取奖励 View
     */
    private LinearLayout llReword;
    /**
     * tvNotifyPhone shows where a code was sent; tvValidateNumber shows the number once it is
     * verified.
     */
    private TextView tvRewordDesc, tvNotifyPhone, tvValidateNumber;
    /**
     * Holds the number and code inputs, and is hidden by hideHandlerArea once the phone is
     * verified.
     */
    private RelativeLayout llHandle;
    private Button btnGift, btnAcquireValidateCode, btnValidate;


    private PullDownEditText mPullDownEditText;
    private Dialog areaDialog;
    private EditText etPhoneNumber;
    private EditText etValidateCode;
    private FragmentContainerActivity mActivity;
    /**
     * Both lists start empty, and the area picker click does nothing until setAreaModuleBeen has
     * filled both of them.
     */
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();

    //手机号格式
    private String pattern;
    //地区码
    private String areaCode;


    //获取验证码按钮倒计时
    private Timer t;
    /**
     * Created in onCreate, so it exists before any click listener or loadData runs.
     */
    private PersonSafePhoneContract.Presenter mPresenter;

    private RelativeLayout mProgressBar;
    private ImageView ivLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view and calls back through the contract methods
        // below.
        mPresenter = new PersonSafePhonePresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_phone");
    }

    @Override
    protected void onActivityCreated(@Nullable View savedInstanceState, Bundle bundle) {
        PlatformLogUtil.logI("Locale = " + getActivity().getResources().getConfiguration().locale);

        // The first parameter, despite its name, is typed as a View and is passed to initView as
        // the root to search for widgets.
        initView(savedInstanceState);
    }

    @Override
    protected void loadData() {
        // This is a lazy load: it goes on only when the base class has marked the page both
        // prepared and visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();

        mPresenter.start();

        // Areas are fetched only for a known member whose phone is not yet verified; otherwise
        // both lists stay empty and the area picker stays inert.
        if (PlatformContext.getInstance().getMember() != null &&
                !PlatformContext.getInstance().getMember().memberIsAuthPhone()) {
            mPresenter.loadAreas();
        }

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }


    @Override
    protected void setOnClickEvent() {

        mPullDownEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择区号
                if (allAreaList.isEmpty() || hotAreaList.isEmpty()) return;
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the country list covers this page, so it does
                    // not stay over the new screen.
                    if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    CountryListFragment fragment = new CountryListFragment();
                    fragment.setAllCountryList(allAreaList);
                    fragment.setHotCountryList(hotAreaList);
                    ((FragmentContainerActivity) getActivity()).addFrWithFullScreen(PersonSafePhoneFr.this, fragment, "", 0);
                }
            }
        });


        btnAcquireValidateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The displayed area text is only checked for emptiness; the code sent to the
                // presenter is the areaCode field set in onActivityResult.
                String areaCodeStr = mPullDownEditText.getNormalText();
                String phoneNumberStr = etPhoneNumber.getText().toString().trim();

                if (EfunStringUtil.isEmpty(areaCodeStr)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_choose_area"));
                    return;
                }

                if (EfunStringUtil.isEmpty(phoneNumberStr)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_number"));
                    return;
                }

                // The pattern comes from the selected area in onActivityResult, and String.matches
                // needs the whole number to match. For example, a pattern of \d{8} accepts
                // 12345678 but rejects 1234567.
                if (!phoneNumberStr.matches(PersonSafePhoneFr.this.pattern)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_input_right_phone"));
                    return;
                }

                mPresenter.acquireValidateCode(PersonSafePhoneFr.this.areaCode, phoneNumberStr, tvNotifyPhone);

                // The countdown starts right after the presenter call returns and does not wait
                // for the outcome of the request.
                timingSecond(btnAcquireValidateCode);
            }
        });

        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String validateCode = etValidateCode.getText().toString().trim();
                // The number is read again at submit time, so it is whatever the field holds now.
                String phone = etPhoneNumber.getText().toString().trim();

                if (EfunStringUtil.isEmpty(validateCode)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_account_email_enter_vcode"));
                    return;
                }

                // Uses the same areaCode field as the code request, taken from the last area
                // selection.
                mPresenter.sendValidateCode(PersonSafePhoneFr.this.areaCode, validateCode, phone);
            }
        });

        btnGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 领取礼物
                mPresenter.getBindPhoneGift();
            }
        });
    }

    /**
     * The guard allows only one countdown at a time, because t stays non-null until the last tick
     * clears it. Ticks start after 1 ms and repeat every second. Each tick shows the current count
     * and then decrements it. The first tick shows (60), and the sixtieth shows (1) and brings the
     * count to 0, which restores the button about 59 seconds after the click.
     */
    private void timingSecond(final Button button) {
        if (t != null) return;

        PlatformLogUtil.logI("timingSecond");

        t = new Timer();

        final String timingString = EfunResourceUtil.findStringByName(mActivity,
                "epd_person_account_resend");
        TimerTask tt = new TimerTask() {
            // The count is read and decremented only inside the posted Runnable, so every change
            // to it happens on the UI thread.
            int timeCount = 60;

            @Override
            public void run() {
                // This check runs on the timer thread before posting. A tick that is skipped here
                // does not decrement the count, so the countdown pauses rather than advances.
                if (PersonSafePhoneFr.this.isRemoving() || PersonSafePhoneFr.this.getActivity() == null) {
                    //Fragment 已移除或 Activity 已销毁时不更新界面
                    return;
                }
                PersonSafePhoneFr.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != button) {
                            button.setText(timingString + "(" + timeCount + ")");
                        }
                        timeCount = timeCount - 1;
                        // When the count reaches zero, the button goes back to clickable,
                        // selected, its plain label and its enabled background.
                        if (timeCount == 0) {
                            // 重新设置数据
                            button.setClickable(true);
                            button.setSelected(true);
                            button.setText(timingString);
                            button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
                            // Cancelling and clearing t here ends the countdown (else only the
                            // page's destruction does) and releases the guard in timingSecond.
                            t.cancel();
                            t = null;
                        }
                    }
                });
            }
        };
        // The first run is 1 ms after scheduling and later runs follow every 1000 ms on the
        // Timer's own thread.
        t.schedule(tt, 1, 1000);
        // The button is disabled at once, before the first tick, so a second tap cannot reach the
        // listener's presenter call.
        if (null != button) {
            button.setClickable(false);
            button.setSelected(false);
            button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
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
    public void initView(View view) {

        // Stored for the resource lookups used throughout, so the click handlers and callbacks
        // depend on initView having run first.
        mActivity = (FragmentContainerActivity) getActivity();

        // View ids are resolved by name at runtime through EfunResourceUtil rather than through
        // generated R constants.
        llReword = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_phone_reword"));
        tvRewordDesc = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_reword"));
        tvNotifyPhone = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_validate"));

        mPullDownEditText = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_phone_area"));

        llHandle = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_safe_phone_handle"));
        etPhoneNumber = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_phone_number"));
        etValidateCode = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_phone_validate"));
        btnAcquireValidateCode = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_phone_send_validate_code"));
        btnValidate = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_phone_validate"));
        btnGift = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_phone_gift"));
        tvValidateNumber = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_phone_number"));

        // Loading overlay that showLoading and stopLoading toggle.
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
    }

    @Override
    public void setAreaModuleBeen(AreaBean areaBeen) {
        // A null bean or a null sub-list leaves the matching list as it was, so an earlier load is
        // kept.
        if (areaBeen != null) {
            if (areaBeen.getHot() != null) {
                hotAreaList = areaBeen.getHot();
            }
            if (areaBeen.getAll() != null) {
                /**
                 * 对 areaBeen.getAll() 安升序排列
                 */
                List<AreaBean.AllBean> allList = areaBeen.getAll();
                // Sorts the list returned by getAll in place by areaName. String.compareTo
                // compares UTF-16 code units, so the order is case-sensitive: "Zambia" comes
                // before "albania" because 'Z' (90) is less than 'a' (97).
                Collections.sort(allList, new Comparator<AreaBean.AllBean>() {
                    public int compare(AreaBean.AllBean bean1, AreaBean.AllBean bean2) {
                        //采用 String.compareTo() 进行比较
                        return bean1.getAreaName().compareTo(bean2.getAreaName());
                    }
                });
                allAreaList = allList;

            }
        }
    }


    @Override
    public void showReceiveNumber(String phone) {
        if (isRemoving() || getActivity() == null) {
            return;
        }

        // The label and the number are joined with no separator, so any spacing must come from the
        // string resource.
        tvNotifyPhone.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_vcode_send_to") + phone);
        tvNotifyPhone.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideHandlerArea(String phone) {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // After verification the inputs and the submit button disappear and only the verified
        // number is shown.
        llHandle.setVisibility(View.GONE);
        btnValidate.setVisibility(View.GONE);
        tvValidateNumber.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_verified_phone_number")
                + phone);
        tvValidateNumber.setVisibility(View.VISIBLE);

    }

    @Override
    public void showBindPhoneGift(PersonSafeBindPhoneGiftBean bean) {
        if (isRemoving() || getActivity() == null) {
            return;
        }

        // If member gifts are not enabled, the page always shows "no reward" and hides the gift
        // button, whatever the bean holds.
        if (CommonUtil.checkMemberGiftStatue(mActivity)) {
            // A gift that has already been claimed takes priority over any award text sent in the
            // bean.
            if (PlatformContext.getInstance().getMember() != null &&
                    PlatformContext.getInstance().getMember().isIsGetBindPhoneGift()) {
                tvRewordDesc.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_has_claimed_gift"));
                btnGift.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(bean.getResult().getAwardContext())) {
                tvRewordDesc.setText(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_no_reward"));
                btnGift.setVisibility(View.GONE);
            } else {
                tvRewordDesc.setText(bean.getResult().getAwardContext());
                // The claim button appears only when the result reports the phone as verified
                // ("1"), even though the award text is shown either way.
                if ("1".equals(bean.getResult().getIsAuthPhone())) {
                    btnGift.setVisibility(View.VISIBLE);
                } else {
                    btnGift.setVisibility(View.GONE);
                }
            }
        } else {
            tvRewordDesc.setText(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_no_reward"));
            btnGift.setVisibility(View.GONE);
        }

        // This runs apart from the gift branches, so a verified phone hides the inputs whether or
        // not gifts are enabled.
        if ("1".equals(bean.getResult().getIsAuthPhone())) {
            hideHandlerArea(bean.getResult().getPhone());
        }

    }

    @Override
    public void showLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }

        mProgressBar.setVisibility(View.VISIBLE);

        // Plays the loading drawable as an animated GIF inside the overlay.
        Glide.with(mActivity).load(
                CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading"))
                .asGif().into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }

        mProgressBar.setVisibility(View.GONE);
        // Loading an empty string into the ImageView replaces the running GIF, so the animation
        // does not keep playing behind the hidden overlay.
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void onGetReward() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // Puts the page in the same state showBindPhoneGift uses for a gift that has already been
        // claimed.
        tvRewordDesc.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_has_claimed_gift"));
        btnGift.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying both the country request code and the country result code is
        // handled; any other result passes through untouched.
        if (requestCode == FragmentReturnCode.REQUEST_COUNTRY_CODE && resultCode == FragmentReturnCode.RESULT_COUNTRY_CODE) {
            CountryBean countryBean = (CountryBean) data.getSerializableExtra("data");
            if (countryBean != null) {
                // The '+' char is appended to a String, so it joins as text. Name "X" and code
                // "44" display as "X +44".
                mPullDownEditText.setNormalText(countryBean.getCountryName() + " " + '+' + countryBean.getCode());

                // The whole list is scanned and the last area with a matching code sets pattern
                // and areaCode. If none matches, both fields keep their earlier values even though
                // the displayed text has changed.
                for (AreaBean.AllBean bean : allAreaList) {
                    if (bean.getAreaCode().equals(countryBean.getCode())) {
                        pattern = bean.getPattern();
                        areaCode = countryBean.getCode();
                    }
                }
            }
        }
    }


}
