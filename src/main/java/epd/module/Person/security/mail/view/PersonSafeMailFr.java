/*
 * Shows an email security page in three segments: the entry form (rlHandle), the rebind form
 * (rlChange) and the finished view (llFinish). Button clicks go to the presenter, which calls back
 * into the View methods here. initView picks the first segment from the global member, and a bound
 * member starts on the finished view with currentBindedType set to RE_BINDED. Changing a bound
 * address takes several steps: request a code to the old address, validate it, which returns to
 * the entry form, then type the new address and its code. Each code button runs its own 60-tick
 * countdown that disables it; segment switches and onDestroy stop them.
 */
package epd.module.Person.security.mail.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.PlatformContext;
import epd.config.bean.Member;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.security.mail.PersonSafeMailContract;
import epd.module.Person.security.mail.presenter.PersonSafeMailPresenter;
import epd.utils.CommonUtil;
import epd.utils.log.PlatformLogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PersonSafeMailFr extends BaseContainFragment implements PersonSafeMailContract.View {
    private FragmentContainerActivity mActivity;
    private PersonSafeMailContract.Presenter mPresenter;
    private Member mMember;
    /**
     * Countdown for the entry form's code button. It is non-null while counting, which also stops
     * a second countdown from starting.
     */
    private Timer timer;
    /**
     * Countdown for the rebind form's code button, kept apart so the two run independently.
     */
    private Timer changeTimer;
    /**
     * Which bind the validate button performs: FIRST_BINDED sends an empty old address and
     * RE_BINDED sends the bound one. initView sets it to RE_BINDED for a bound member, and so does
     * showBindCompletionSegment; nothing in this class sets it back.
     */
    private int currentBindedType = FIRST_BINDED;

    /**
     * Also the bindType values passed to acquireValidateCode and showReceiveMail.
     */
    public final static int FIRST_BINDED = 0;
    public final static int RE_BINDED = 1;

    private TextView tvRewordDesc;
    private RelativeLayout rlHandle;
    private TextView tvNotifyMail;
    private EditText etMail;
    private Button btnAcquireVCode;
    private EditText etVCode;
    private Button btnValidate;

    private RelativeLayout rlChange;
    private TextView tvNotifyMailChange;
    private Button btnAcquireVCodeChange;
    private EditText etVCodeChange;
    private Button btnValidateChange;

    private LinearLayout llFinish;
    private TextView tvValidateNumber;
    private Button btnChangeMail;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the activity as its context and this fragment as its view.
        mPresenter = new PersonSafeMailPresenter(getActivity(), this);
    }

    /**
     * The layout is looked up by its resource name at run time.
     */
    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_mail");
    }

    @Override
    protected void onActivityCreated(final View view, Bundle savedInstanceState) {
        // Read before initView, which uses it to choose the first segment.
        mMember = PlatformContext.getInstance().getMember();
        initView(view);
    }

    @Override
    public void initView(View view) {
        // The cast requires the host activity to be a FragmentContainerActivity.
        mActivity = (FragmentContainerActivity) getActivity();
        tvRewordDesc = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_reword"));
        rlHandle = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_safe_mail_validate"));
        tvNotifyMail = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_notify"));
        etMail = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_mail_validate"));
        btnAcquireVCode = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_acquire_vcode"));
        etVCode = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_mail_vcode"));
        btnValidate = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate"));

        rlChange = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_person_safe_mail_change"));
        tvNotifyMailChange = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_notify_change"));
        btnAcquireVCodeChange = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_acquire_vcode_change"));
        etVCodeChange = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_mail_validate_change"));
        btnValidateChange = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate_change"));

        llFinish = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_validate_finish"));
        tvValidateNumber = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_mail_number"));
        btnChangeMail = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_change"));

        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));

        // With no member, every segment keeps the visibility given in the layout.
        if (mMember != null) {
            if (mMember.memberIsBindEmail()) {
                currentBindedType = RE_BINDED;
                tvRewordDesc.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_has_get_reward"));
                showBindCompletionSegment(mMember.getEmail());
            } else {
                // An unbound member with an address on file gets it locked in the field. The code
                // button then sends to the stored address rather than to typed text.
                if (!TextUtils.isEmpty(mMember.getEmail())) {
                    etMail.setText(mMember.getEmail());
                    etMail.setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // isPrepared and isVisible are inherited. The presenter starts, and so caches its member,
        // only once both hold.
        if (!isPrepared || !isVisible) {
            return;
        }
        super.loadData();
        mPresenter.start();
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void setOnClickEvent() {
        //获取验证码
        btnAcquireVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = "";
                // The typed address is used when the member is already bound (a rebind after the
                // old address is verified) or has no email on file. Otherwise the stored, locked
                // address is used. Both are read from the global member: mMember is the snapshot
                // taken before a bind made in this page.
                Member member = PlatformContext.getInstance().getMember();
                if (member.memberIsBindEmail() || TextUtils.isEmpty(member.getEmail())) {
                    email = etMail.getText().toString();
                    if (TextUtils.isEmpty(email)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_input_email"));
                        return;
                    }
                    if (!CommonUtil.isEmail(email)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_input_valid_email"));
                        return;
                    }
                } else {
                    email = member.getEmail();
                }
                // FIRST_BINDED is passed even during a rebind, so success always shows the notice
                // in the entry form. The countdown starts at once, before the reply, so it runs
                // even if sending fails.
                mPresenter.acquireValidateCode(email, FIRST_BINDED);
                btnAcquireVCodeTimingSecond();
            }
        });

        //验证
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the address being bound. After an old-address check it is the new
                // address typed into the entry form.
                String oldEmail = etMail.getText().toString();
                String vcode = etVCode.getText().toString();
                if (TextUtils.isEmpty(oldEmail)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_input_email"));
                    return;
                } else if (TextUtils.isEmpty(vcode)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_enter_vcode"));
                    return;
                }
                if (currentBindedType == FIRST_BINDED) {
                    mPresenter.sendValidateCode("", oldEmail, vcode);
                } else {
                    // Reads the global member, so an address bound earlier on this page is the one
                    // sent as the old address.
                    mPresenter.sendValidateCode(PlatformContext.getInstance().getMember().getEmail(), oldEmail, vcode);
                }
            }
        });


        //更改邮箱目前的操作是"不通过更改的邮箱"换取验证码再验证
        btnChangeMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change starts by sending a code to the currently bound address to prove
                // ownership. The countdown runs on the rebind segment's button, which becomes
                // visible once the request succeeds. The bound address is the global member's:
                // mMember is the snapshot taken before a bind made in this page.
                mPresenter.acquireValidateCode(PlatformContext.getInstance().getMember().getEmail(), RE_BINDED);
                btnAcquireVCodeChangeTimingSecond();
            }
        });

        //重新绑定获取验证码
        btnAcquireVCodeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends a code to the bound address. The countdown guard ignores a click while
                // the rebind countdown is still running.
                mPresenter.acquireValidateCode(PlatformContext.getInstance().getMember().getEmail(), RE_BINDED);
                btnAcquireVCodeChangeTimingSecond();
            }
        });

        //重新绑定
        btnValidateChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is required here; the presenter identifies the member by uid
                // alone.
                String vcode = etVCodeChange.getText().toString();
                if (TextUtils.isEmpty(vcode)) {
                    EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_enter_vcode"));
                    return;
                }
                // If the code checks out, showBindSegment brings back the entry form for the new
                // address.
                mPresenter.validateOldMail(vcode);
            }
        });
    }

    /**
     * 发送邮箱倒计时
     */
    private void btnAcquireVCodeTimingSecond() {
        // While a countdown runs, repeat calls do nothing, so double clicks cannot start a second
        // timer.
        if (timer != null) {
            return;
        }
        PlatformLogUtil.logI("timingSecond");
        timer = new Timer();
        final String timingString = EfunResourceUtil.findStringByName(mActivity, "epd_person_account_resend");
        TimerTask task = new TimerTask() {
            // Worked count: the first tick, 1 ms after the click, shows "(60)" and drops the count
            // to 59. The sixtieth tick shows "(1)" and drops it to 0, which restores the button
            // and clears the timer about 59 seconds after the click.
            int timeCount = 60;
            @Override
            public void run() {
                // Ticks run on the Timer's own thread, so views are touched only through
                // runOnUiThread and only while an activity is attached.
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (btnAcquireVCode != null) {
                            btnAcquireVCode.setText(timingString + "(" + timeCount + ")");
                        }
                        if (--timeCount == 0) {//这边结束
                            btnAcquireVCode.setClickable(true);
                            btnAcquireVCode.setSelected(true);
                            btnAcquireVCode.setText(timingString);
                            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));

                            // Setting the field back to null lets the next click start a fresh
                            // countdown.
                            timer.cancel();
                            timer = null;
                        }
                    }
                });
            }
        };
        // First tick after 1 ms, then one every 1000 ms.
        timer.schedule(task, 1, 1000);

        // The button is disabled and restyled straight away, before the first tick changes its
        // text.
        if (btnAcquireVCode != null) {
            btnAcquireVCode.setClickable(false);
            btnAcquireVCode.setSelected(false);
            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
        }
    }

    /**
     * 重新绑定发送邮箱倒计时
     */
    private void btnAcquireVCodeChangeTimingSecond() {
        // Works like the entry countdown, but on the rebind form's button with changeTimer.
        if (changeTimer != null) {
            return;
        }
        PlatformLogUtil.logI("timingSecond");
        changeTimer = new Timer();
        final String timingString = EfunResourceUtil.findStringByName(mActivity, "epd_person_account_resend");
        TimerTask task = new TimerTask() {
            int timeCount = 60;
            @Override
            public void run() {
                if (isRemoving() || getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (btnAcquireVCodeChange != null) {
                            btnAcquireVCodeChange.setText(timingString + "(" + timeCount + ")");
                        }
                        if (--timeCount == 0) {//这边结束
                            btnAcquireVCodeChange.setClickable(true);
                            btnAcquireVCodeChange.setSelected(true);
                            btnAcquireVCodeChange.setText(timingString);
                            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));

                            changeTimer.cancel();
                            changeTimer = null;
                        }
                    }
                });
            }
        };
        changeTimer.schedule(task, 1, 1000);

        if (btnAcquireVCodeChange != null) {
            btnAcquireVCodeChange.setClickable(false);
            btnAcquireVCodeChange.setSelected(false);
            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_unenable_shape"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ticks after the page is gone change nothing, so both countdowns stop with it.
        if (timer != null) {
            timer.cancel();
        }
        if (changeTimer != null) {
            changeTimer.cancel();
        }
    }

    /**
     * 显示等待框
     */
    @Override
    public void showLoading() {
        // Replies can arrive after the page closes, so the overlay is left alone when the fragment
        // is leaving or detached.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // The loading animation is a GIF whose drawable is chosen by CommonUtil.
        Glide.with(mActivity).load(CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    /**
     * 停止等待框
     */
    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // Loading an empty string into the image replaces the GIF, which ends the animation.
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void showReceiveMail(String mail, int bindType) {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        // Any other bindType shows nothing.
        if (bindType == FIRST_BINDED) {
            tvNotifyMail.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_vcode_send_to") + mail);
            tvNotifyMail.setVisibility(View.VISIBLE);
        } else if (bindType == RE_BINDED) {
            tvNotifyMailChange.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_vcode_send_to") + mail);
            tvNotifyMailChange.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBindSegment() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            EfunToast.showS(getActivity(), EfunResourceUtil.findStringByName(getActivity(), "epd_person_safe_email_validate_success"));
        }
        //验证界面
        rlHandle.setVisibility(View.VISIBLE);
        rlChange.setVisibility(View.GONE);
        llFinish.setVisibility(View.GONE);
        //btn
        btnValidate.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_email_change"));
        //tv
        tvNotifyMail.setVisibility(View.GONE);
        btnAcquireVCode.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_phone_get_vcode"));
        //timer
        if (changeTimer != null) {
            changeTimer.cancel();
            changeTimer = null;
            btnAcquireVCodeChange.setClickable(true);
            btnAcquireVCodeChange.setSelected(true);
            btnAcquireVCodeChange.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
        }
    }

    @Override
    public void showBindCompletionSegment(String bindedMail) {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        currentBindedType = RE_BINDED;
        //显示控件
        rlHandle.setVisibility(View.GONE);
        rlChange.setVisibility(View.GONE);
        llFinish.setVisibility(View.VISIBLE);

        tvValidateNumber.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_email_verified_email") + bindedMail);
        etMail.setEnabled(true);
        if (timer != null) {
            timer.cancel();
            timer = null;
            btnAcquireVCode.setClickable(true);
            btnAcquireVCode.setSelected(true);
            btnAcquireVCode.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "epd_person_btn_shape"));
        }
    }

    @Override
    public void showReBindSegment() {
        llFinish.setVisibility(View.GONE);
        rlHandle.setVisibility(View.GONE);
        rlChange.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideHandlerArea(String bindMail) {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        rlHandle.setVisibility(View.GONE);
        btnChangeMail.setVisibility(View.VISIBLE);
        tvValidateNumber.setVisibility(View.VISIBLE);
        tvValidateNumber.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_email_verified_email") + bindMail);
    }

    @Override
    public void clearEditText() {
        etMail.setText("");
        etVCode.setText("");
        etVCodeChange.setText("");
    }
}
