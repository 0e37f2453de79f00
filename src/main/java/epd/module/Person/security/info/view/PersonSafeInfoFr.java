/*
 * Shows a member's profile (nickname, sex, birthday, area, job, favourite game types, address) and
 * lets the user edit and save it, acting as the View side of PersonSafeInfoContract. The presenter
 * is created in onCreate and started from loadData, and it pushes data back through setMemberInfo,
 * setAreaList, setJobList, setGameTypeList and showBindPhoneGift. Those callbacks fill the lists
 * and key-to-name maps that the pickers and updateUI read. Choices are kept as codes in fields
 * (sex, birthStr, areaKey, jobCode, favouriteGameStr) while the widgets show readable names. The
 * commit button switches between view and edit modes and, on save, passes those codes to
 * updateMemberInfo; the area choice comes back through onActivityResult.
 */
package epd.module.Person.security.info.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunToast;

import epd.config.constant.CommonConstants.FragmentReturnCode;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.FragmentContainerActivity;
import epd.module.Person.CountryListFragment;
import epd.module.Person.bean.CountryBean;
import epd.module.Person.bean.DialogItemInfo;
import epd.module.Person.security.info.PersonSafeInfoContract;
import epd.module.Person.security.info.bean.AreaBean;
import epd.module.Person.security.info.bean.MemberInfo;
import epd.module.Person.security.info.bean.PullDownDataBean;
import epd.module.Person.security.info.presenter.PersonSafeInfoPresenter;
import epd.module.Person.security.phone.bean.PersonSafeBindPhoneGiftBean;
import epd.utils.CommonUtil;
import epd.utils.ui.DialogUtil;
import epd.widget.PullDownEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 用户安全中心 -> 会员信息
 */
public class PersonSafeInfoFr extends BaseContainFragment implements PersonSafeInfoContract.View {

    private EditText etNickName;
    private RadioGroup rgSex;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private RadioButton rbOthers;
    private LinearLayout llBirth;
    private PullDownEditText pdetBirthYear;
    private PullDownEditText pdetBirthMonth;
    private PullDownEditText pdetBirthDay;
    private PullDownEditText pdetArea;
    private PullDownEditText pdetJob;
    private PullDownEditText pdetGameType;
    private EditText etAddress;
    private Button btnCommit;
    private RelativeLayout mProgressBar;
    private ImageView ivLoading;
    private TextView tvReward;
    private Button btnRewrad;

    /**
     * Holds the sex code passed to updateMemberInfo; it starts as MALE, which matches the default
     * branch of the switch in updateUI.
     */
    private String sex = MALE;
    /**
     * These three codes are compared against resultBean.getSex() in updateUI and are sent back
     * unchanged on save.
     */
    private static final String MALE = "1";
    private static final String FEMALE = "0";
    private static final String OTHERS = "other";
    /**
     * Created once with the fragment, so the birthday picker always opens at the date and time
     * this fragment was instantiated.
     */
    private Calendar calendar = Calendar.getInstance();

    private PersonSafeInfoContract.Presenter mPresenter;
    private FragmentContainerActivity mActivity;
    /**
     * Last non-null info given to setMemberInfo; both updateUI and showBindPhoneGift dereference
     * it.
     */
    private MemberInfo mMemberInfo;
    /**
     * setAreaList replaces these lists rather than filling them, and the area picker refuses to
     * open unless both are non-empty.
     */
    private List<AreaBean.AllBean> allAreaList = new ArrayList<>();
    private List<AreaBean.HotBean> hotAreaList = new ArrayList<>();
    private List<PullDownDataBean.DataBean.ProfessionBean> jobList = new ArrayList<>();
    private List<PullDownDataBean.DataBean.GameTypeBean> gameTypeList = new ArrayList<>();

    /**
     * Maps area key to area name and job key to job name so updateUI can turn stored codes back
     * into display text; entries are added but never removed.
     */
    private HashMap<String, String> areaMap = new HashMap<>();
    private HashMap<String, String> jobMap = new HashMap<>();
    /**
     * Key of the chosen profession; an empty value blocks saving.
     */
    private String jobCode;
    private String areaKey;//用户选择的地区
    /**
     * Birthday as "year-month-day" with a 1-based, unpadded month; once it is non-empty,
     * switchByEditable keeps the birthday row disabled.
     */
    private String birthStr;
    private Dialog jobDialog;
    private Dialog gameTypeDialog;
    /**
     * Key/value items shown by the multi-check game-type dialog; setGameTypeList rebuilds it.
     */
    ArrayList<DialogItemInfo> favouriteGameArray = new ArrayList();
    /**
     * Comma-joined game-type keys, with "" meaning none chosen; transString needs a non-null value
     * here, so this field starts as "" rather than null.
     */
    private String favouriteGameStr = "";

    /**
     * Starts false, so every input is disabled until the commit button is first pressed.
     */
    private boolean isEditable = false;

    public static PersonSafeInfoFr newInstance() {
        return new PersonSafeInfoFr();
    }

    @Override
    public void initView(View view) {
        // The cast needs the host activity to be a FragmentContainerActivity; the area picker also
        // relies on its addFrWithFullScreen.
        mActivity = (FragmentContainerActivity) getActivity();
        etNickName = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_info_nickname"));
        rgSex = (RadioGroup) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rg_person_safe_info_sex"));
        rbMale = (RadioButton) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
        rbFemale = (RadioButton) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female"));
        rbOthers = (RadioButton) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other"));
        llBirth = (LinearLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "ll_person_safe_info_birth"));
        pdetBirthYear = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_year"));
        pdetBirthMonth = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_month"));
        pdetBirthDay = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_birth_day"));
        pdetArea = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_area"));
        pdetJob = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_job"));
        pdetGameType = (PullDownEditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "pdet_person_safe_info_game_type"));
        etAddress = (EditText) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "et_person_safe_info_address"));
        mProgressBar = (RelativeLayout) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "rl_loading"));
        ivLoading = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "iv_loading"));
        btnCommit = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_mail_validate"));
        tvReward = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "tv_person_safe_info_gift"));
        btnRewrad = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "btn_person_safe_info_gift"));
        // Applies the initial read-only state before any data has arrived.
        switchByEditable(isEditable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in initView so the presenter exists before loadData calls
        // start().
        mPresenter = new PersonSafeInfoPresenter(getActivity(), this);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_info");
    }

    @Override
    protected void onActivityCreated(@Nullable View view, Bundle savedInstanceState) {
        //解释：首先先初始化view实例
        initView(view);
    }

    @Override
    protected void loadData() {
        //解释：判断是否初始化完成，且是否对用户可见，如果是时加载数据
        if (isPrepared && isVisible) {
            // mPresenter.start() then fetches data and reports back through the set/show callbacks
            // of this view.
            super.loadData();
            //调用Presenter加载数据
            mPresenter.start();
        }
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void setOnClickEvent() {
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // View ids are resolved by resource name on every change and then compared with
                // the checked id, so the radio buttons need these exact names in the layout.
                // Calling rgSex.check from updateUI also runs this listener, which keeps sex in
                // step with the displayed button.
                if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male")) {
                    sex = MALE;
                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female")) {
                    sex = FEMALE;
                } else if (checkedId == EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other")) {
                    sex = OTHERS;
                }
            }
        });

        llBirth.setOnClickListener(new View.OnClickListener() {
            // The chosen date is written both to birthStr, which is what gets saved, and to the
            // three display fields.
            @Override
            public void onClick(View v) {
                //解释：创建DatePickerDialog实例，并传入相关数据
                DatePickerDialog dialog = new DatePickerDialog(
                        mActivity,
                        EfunResourceUtil.findStyleIdByName(getActivity(), "dateDialog"),
                        new DatePickerDialog.OnDateSetListener() {
                            //绑定监听器(How the parent is notified that the date is set.)
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                //解释：此处得到选择的时间，可以进行你想要的操作
                                birthStr = year + "-" + ++month + "-" + dayOfMonth;//因为外界获取到的月份实际要+1，所以此处需要把月份加一。
                                // DatePicker months are zero-based, so the ++month in the line
                                // above turns index 0 into 1 before both uses. For example, year
                                // Y, index 11 and day 9 give "Y-12-9".
                                pdetBirthYear.setNormalText(String.valueOf(year));
                                pdetBirthMonth.setNormalText(String.valueOf(month));
                                pdetBirthDay.setNormalText(String.valueOf(dayOfMonth));
                            }
                        }
                        // 设置初始日期
                        , calendar.get(Calendar.YEAR)
                        , calendar.get(Calendar.MONTH)
                        , calendar.get(Calendar.DAY_OF_MONTH)
                );

                // The dialog opens at the calendar field's date and not at a birthday chosen
                // earlier.
                dialog.show();
            }
        });

        pdetArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty lists, as before the lists arrive or when setAreaList gets a null bean, show
                // a no-data toast instead of opening the country list.
                if (allAreaList.isEmpty() || hotAreaList.isEmpty()) {
                    EfunToast.showS(getActivity(), EfunResourceUtil.findStringByName(mActivity, "epd_no_data"));
                    return;
                }
                // getActivity() is checked because the click can arrive after the fragment has
                // detached. The soft keyboard is hidden first so it does not stay over the
                // full-screen country list.
                if (getActivity() != null) {
                    // 打开国家列表前先收起软键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null && imm.isActive() && getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Both area lists are handed to the list fragment, and the flag asks it to
                    // hide area codes. onActivityResult reads the chosen CountryBean under
                    // REQUEST_COUNTRY_CODE.
                    CountryListFragment listFragment = new CountryListFragment();
                    listFragment.setAllCountryList(allAreaList);
                    listFragment.setHotCountryList(hotAreaList);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNeedToHideAreaCode", true);
                    listFragment.setArguments(bundle);
                    ((FragmentContainerActivity) getActivity()).addFrWithFullScreen(PersonSafeInfoFr.this, listFragment, "", 0);
                }
            }
        });

        pdetJob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jobList.isEmpty()) {
                    EfunToast.showS(getActivity(), EfunResourceUtil.findStringByName(mActivity, "epd_no_data"));
                    return;
                }
                // jobParams is built in jobList order, so the position the dialog reports indexes
                // both arrays. For example, position 2 shows jobParams[2] and stores
                // jobList.get(2).getKey().
                final String[] jobParams = new String[jobList.size()];
                for (int i = 0; i < jobList.size(); i++) {
                    jobParams[i] = jobList.get(i).getValue();
                }

                jobDialog = DialogUtil.paramListDialog(jobParams, getActivity(),
                        EfunResourceUtil.findColorIdByName(getActivity(), "white")
                        , EfunResourceUtil.findColorIdByName(getActivity(), "white")
                        , EfunResourceUtil.findColorIdByName(getActivity(), "epd_black"),
                        new DialogUtil.OnDialogSelect() {//开始弹框
                            @Override
                            public void onSelect(int position) {
                                // set the position to tv
                                jobDialog.dismiss();
                                pdetJob.setNormalText(jobParams[position]);
                                // The text field shows the profession name, while jobCode keeps
                                // its key for saving.
                                jobCode = jobList.get(position).getKey();
                                EfunLogUtil.logI(jobCode);
                            }
                        });
            }
        });

        pdetGameType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gameTypeList.isEmpty()) {
                    EfunToast.showS(getActivity(), EfunResourceUtil.findStringByName(mActivity, "epd_no_data"));
                    return;
                }
                // transString(favouriteGameStr) preselects the saved keys; when nothing is saved
                // it passes null.
                gameTypeDialog = DialogUtil.paramListMultiCheckDialog(getActivity(), favouriteGameArray, transString(favouriteGameStr),
                        new DialogUtil.OnMultiDialogSelect() {//开始弹框
                            @Override
                            public void onSelect(ArrayList<String> selectedStrList) {
                                // A selection of zero or more than three keys shows the same error
                                // toast and returns without dismissing, so the user can fix the
                                // choice in the open dialog.
                                if (selectedStrList.size() == 0) {
                                    EfunToast.showS(getActivity(), EfunResourceUtil.findStringByName(mActivity, "epd_collect_error_like_game"));
                                    return;
                                } else if (selectedStrList.size() > 3) {
                                    EfunToast.showS(getActivity(), EfunResourceUtil.findStringByName(mActivity, "epd_collect_error_like_game"));
                                    return;
                                } else {
                                    gameTypeDialog.dismiss();
                                    String selectItemsValue = "";
                                    String selectItemsKey = "";
                                    // Builds two comma lists in selection order. For example,
                                    // selected keys ["2","5"] whose items have values "RPG" and
                                    // "Card" give favouriteGameStr "2,5" and display text
                                    // "RPG,Card".
                                    for (int i = 0; i < selectedStrList.size(); i++) {
                                        if (selectItemsKey.equals("")) {
                                            selectItemsKey = selectedStrList.get(i);
                                        } else {
                                            selectItemsKey = selectItemsKey + "," + selectedStrList.get(i);
                                        }
                                        // A selected key with no matching item in
                                        // favouriteGameArray adds nothing to the display text but
                                        // is still kept in selectItemsKey.
                                        for (int j = 0; j < favouriteGameArray.size(); j++) {
                                            if (selectedStrList.get(i).equals(favouriteGameArray.get(j).getKey())) {//如果在全部游戏中找到该游戏
                                                if (selectItemsValue.equals("")) {
                                                    selectItemsValue = favouriteGameArray.get(j).getValue();
                                                } else {
                                                    selectItemsValue = selectItemsValue + "," + favouriteGameArray.get(j).getValue();
                                                }
                                            }
                                        }
                                    }
                                    favouriteGameStr = selectItemsKey;
                                    pdetGameType.setNormalText(selectItemsValue);
                                }
                            }

                        });
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In view mode the button only turns into "save" and the mode flips below. In edit
                // mode the inputs are validated and submitted.
                if (!isEditable) {//如果不可编辑,设置{“编辑”可点击,其他属性不可点击,}否则,需要完成信息的提交
                    btnCommit.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_info_save"));
                } else {
                    String nickNameStr = etNickName.getText().toString();//昵称
                    String countryStr = etAddress.getText().toString();//地址

                    //判断是否完善个人信息
                    if (TextUtils.isEmpty(birthStr)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringIdByName(mActivity, "epd_person_account_info_choose_birth"));
                        return;
                    } else if (TextUtils.isEmpty(areaKey)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_account_choose_area"));
                        return;
                    } else if (TextUtils.isEmpty(jobCode)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringIdByName(mActivity, "epd_person_account_info_choose_occupation"));
                        return;
                    } else if (TextUtils.isEmpty(favouriteGameStr)) {
                        EfunToast.showS(mActivity, EfunResourceUtil.findStringIdByName(mActivity, "epd_person_account_info_choose_game_type"));
                        return;
                    }
                    // Sends the stored codes, not the displayed names, for sex, area, job and game
                    // types.
                    mPresenter.updateMemberInfo(nickNameStr, sex, birthStr, areaKey, jobCode, favouriteGameStr, countryStr);
                    // The label goes back to "edit" as soon as the request is issued, without
                    // waiting for its result.
                    btnCommit.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_account_info_edit"));
                }

                // Reached only when no early return happened. It flips between modes and then
                // re-enables or disables every input to match.
                isEditable = !isEditable;
                switchByEditable(isEditable);
            }
        });

        btnRewrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.rewardGift();
            }
        });
    }

    /**
     * Splits a comma list into keys, for example "3,7" gives ["3","7"]. It returns null for "",
     * and Pattern.split drops trailing empty strings, so "," gives an empty array.
     */
    private String[] transString(String originStr) {
        String[] afterStrArray = null;
        if (!originStr.equals("")) {
            Pattern pattern = Pattern.compile(",");
            afterStrArray = pattern.split(originStr);
        }
        return afterStrArray;
    }

    @Override
    public void showLoading() {
        // The presenter can call back after the fragment is leaving or detached, and this guard
        // skips touching views then.
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(mActivity).load(
                CommonUtil.getEfunOrQfunDrawableId(mActivity, "loading")).asGif().into(ivLoading);
    }

    @Override
    public void stopLoading() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        // Loading an empty model clears the animated loading image from ivLoading.
        Glide.with(mActivity).load("").into(ivLoading);
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // A null result is ignored, so the previous info and widgets stay as they are.
        if (memberInfo != null) {
            mMemberInfo = memberInfo;
            updateUI();
        }
    }

    private void updateUI() {
        if (isRemoving() || getActivity() == null) {
            return;
        }
        MemberInfo.ResultBean resultBean = mMemberInfo.getResult();
        //根据数据更新各个控件
        String nickname = resultBean.getUsername();
        // An empty username is shown as a default player nickname string taken from resources.
        String nickNameStr = TextUtils.isEmpty(nickname) ? EfunResourceUtil.findStringByName(mActivity, "epd_person_nick_name_player") : nickname;
        etNickName.setText(nickNameStr);

        // Any sex value other than the three codes falls back to the male button.
        switch (resultBean.getSex()) {
            case MALE:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
                break;

            case FEMALE:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_female"));
                break;

            case OTHERS:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_other"));
                break;

            default:
                rgSex.check(EfunResourceUtil.findViewIdByName(mActivity, "rb_person_safe_info_male"));
                break;
        }

        String birthdayStr = resultBean.getBirthdayStr();
        // Expects "year-month-day" with at least three parts. It also seeds birthStr, so a profile
        // that already has a birthday can be saved without picking one, and it locks the birthday
        // row.
        if (!TextUtils.isEmpty(birthdayStr)) {
            birthStr = birthdayStr;
            String[] splitBirth = birthdayStr.split("-");
            pdetBirthYear.setNormalText(splitBirth[0]);
            pdetBirthMonth.setNormalText(splitBirth[1]);
            pdetBirthDay.setNormalText(splitBirth[2]);
            llBirth.setEnabled(false);
        }
        // The area and job names come from areaMap and jobMap, which are filled only by
        // setAreaList and setJobList. If those have not run yet, get() returns null for the
        // displayed name, while areaKey and jobCode still take the server codes.
        areaKey = resultBean.getArea();
        pdetArea.setNormalText(areaMap.get(areaKey));
        pdetJob.setNormalText(jobMap.get(resultBean.getProfession()));
        jobCode = resultBean.getProfession();
        // Both an empty value and the literal text "null" count as no favourite games.
        if (!TextUtils.isEmpty(mMemberInfo.getResult().getFavoriteGames()) && !mMemberInfo.getResult().getFavoriteGames().equals("null")) {
            favouriteGameStr = mMemberInfo.getResult().getFavoriteGames();
            String[] favouriteGameStrList = transString(favouriteGameStr);
            if (favouriteGameStrList != null) {
                // An input such as "," splits to an empty array. In that case, and when more than
                // three keys are present, the count is only logged and the game-type text is left
                // unchanged, although favouriteGameStr already holds the raw value.
                if (favouriteGameStrList.length == 0) {
                    EfunLogUtil.logI("favouriteGame number is zero!");
                } else if (favouriteGameStrList.length > 3) {
                    EfunLogUtil.logI("favouriteGame number is over three!");
                } else {
                    String selectItemsValue = "";
                    for (int i = 0; i < favouriteGameStrList.length; i++) {
                        for (int j = 0; j < favouriteGameArray.size(); j++) {
                            if (favouriteGameStrList[i].equals(favouriteGameArray.get(j).getKey())) {
                                if (selectItemsValue.equals("")) {
                                    selectItemsValue = favouriteGameArray.get(j).getValue();
                                } else {
                                    selectItemsValue = selectItemsValue + "," + favouriteGameArray.get(j).getValue();
                                }
                            }
                        }
                    }
                    pdetGameType.setNormalText(selectItemsValue);
                }
            }
        }
        etAddress.setText(resultBean.getAddress());

    }

    @Override
    public void setAreaList(AreaBean areaBean) {
        if (areaBean != null) {
            // Each part is replaced only when present, so a null hot or all list keeps whatever
            // was set before. Only a null bean empties both lists.
            if (areaBean.getHot() != null) {
                hotAreaList = areaBean.getHot();
            }
            if (areaBean.getAll() != null) {
                List<AreaBean.AllBean> areaBeanAll = areaBean.getAll();
                // 按名字升序排序
                Collections.sort(areaBeanAll, new Comparator<AreaBean.AllBean>() {
                    @Override
                    public int compare(AreaBean.AllBean o1, AreaBean.AllBean o2) {
                        return o1.getAreaName().compareTo(o2.getAreaName());
                    }
                });
                allAreaList = areaBeanAll;
            }
        } else {
            hotAreaList = new ArrayList<>();
            allAreaList = new ArrayList<>();
        }

        // Adds every area to areaMap; a repeated key overwrites its earlier name, and areas from
        // earlier calls stay in the map.
        if (allAreaList != null) {
            for (AreaBean.AllBean allBean : allAreaList) {
                areaMap.put(allBean.getAreaKey(), allBean.getAreaName());
            }
        }
    }

    @Override
    public void setJobList(List<PullDownDataBean.DataBean.ProfessionBean> professionBeans) {
        if (professionBeans != null) {
            // The list is kept as given, so the job dialog shows professions in server order.
            // jobMap gets every key, with later duplicates overwriting earlier ones.
            jobList = professionBeans;
            for (PullDownDataBean.DataBean.ProfessionBean professionBean : professionBeans) {
                jobMap.put(professionBean.getKey(), professionBean.getValue());
            }
        } else {
            jobList = new ArrayList<>();
        }

    }

    @Override
    public void setGameTypeList(List<PullDownDataBean.DataBean.GameTypeBean> gameTypeBeans) {
        if (gameTypeBeans != null) {
            gameTypeList = gameTypeBeans;
            // Cleared before rebuilding so repeated calls do not duplicate dialog items. A null
            // list empties gameTypeList but leaves favouriteGameArray as it was.
            favouriteGameArray.clear();
            for (int i = 0; i < gameTypeBeans.size(); i++) {
                DialogItemInfo gameType = new DialogItemInfo();
                gameType.setKey(gameTypeBeans.get(i).getKey());
                gameType.setValue(gameTypeBeans.get(i).getValue());
                favouriteGameArray.add(gameType);
            }
        } else {
            gameTypeList = new ArrayList<>();
        }
    }

    @Override
    public void showBindPhoneGift(PersonSafeBindPhoneGiftBean bindPhoneGiftBean) {
        if (isRemoving() || getActivity() == null) {
            return;
        }

        // The decision goes in this order. When the member gift check fails, or the reward was
        // already taken, or the gift has no award text, the button is hidden with a matching
        // message. Otherwise the award text is shown, and the button appears only when the profile
        // is marked finished.
        if (!CommonUtil.checkMemberGiftStatue(mActivity)) {
            tvReward.setText(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_no_reward"));
            btnRewrad.setVisibility(View.GONE);
        } else {
            // mMemberInfo must already have been set through setMemberInfo before this callback
            // runs.
            if (mMemberInfo.getResult().isIsGetAward()) {
                tvReward.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_info_has_get_reward"));
                btnRewrad.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(bindPhoneGiftBean.getResult().getAwardContext())) {
                tvReward.setText(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_no_reward"));
                btnRewrad.setVisibility(View.GONE);
            } else {
                tvReward.setText(bindPhoneGiftBean.getResult().getAwardContext());
                if (null != mMemberInfo && mMemberInfo.getResult().isIsFinished()) {
                    btnRewrad.setVisibility(View.VISIBLE);
                } else {
                    btnRewrad.setVisibility(View.GONE);
                }

            }
        }


    }

    @Override
    public void onGetReward() {
        // Called after a successful claim; it shows the already-received text and hides the button
        // so it cannot be pressed again.
        tvReward.setText(EfunResourceUtil.findStringByName(mActivity, "epd_person_safe_info_has_get_reward"));
        btnRewrad.setVisibility(View.GONE);
    }

    /**
     * Enables or disables every input together. The birthday row is the exception: it stays
     * disabled whenever birthStr holds a value, even in edit mode.
     */
    public void switchByEditable(boolean isEditable) {
        etNickName.setEnabled(isEditable);
        for (int i = 0; i < rgSex.getChildCount(); i++) {
            // The children are toggled one by one because disabling the RadioGroup alone does not
            // disable its buttons.
            rgSex.getChildAt(i).setEnabled(isEditable);
        }
        if (!TextUtils.isEmpty(birthStr)) {
            llBirth.setEnabled(false);
        } else {
            llBirth.setEnabled(isEditable);
        }
        pdetArea.setEnabled(isEditable);
        pdetJob.setEnabled(isEditable);
        pdetGameType.setEnabled(isEditable);
        etAddress.setEnabled(isEditable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FragmentReturnCode.REQUEST_COUNTRY_CODE:
                if (resultCode == FragmentReturnCode.RESULT_COUNTRY_CODE) {
                    // Runs only for REQUEST_COUNTRY_CODE with RESULT_COUNTRY_CODE, where the
                    // CountryBean comes from the "data" extra. The country name is shown right
                    // away.
                    CountryBean selectedCountryBean = (CountryBean) data.getSerializableExtra("data");
                    if (selectedCountryBean != null) {
                        pdetArea.setNormalText(selectedCountryBean.getCountryName());//将选中的国家名字展示
                        // areaKey is found by matching the country code against each area's code,
                        // and the last match wins. If nothing matches, areaKey keeps its earlier
                        // value even though the displayed name has changed.
                        for (AreaBean.AllBean allBean : allAreaList) {
                            if (allBean.getAreaCode().equals(selectedCountryBean.getCode())) {
                                areaKey = allBean.getAreaKey();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
