/*
 * Tabbed account-security container whose tabs are fixed in code but chosen by the platform's
 * login type. Phone verification and personal info always appear. Email verification is added only
 * for the "efun" login type, and the account tab only for any other type, so there are always
 * three tabs. onActivityCreated runs initView before initData, since initData binds the adapter to
 * the pager and tab strip found by initView.
 */
package epd.module.Person.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.PlatformContext;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.FragmentContainerActivity;
import epd.module.Person.security.account.view.PersonSafeAccountFr;
import epd.module.Person.security.info.view.PersonSafeInfoFr;
import epd.module.Person.security.mail.view.PersonSafeMailFr;
import epd.module.Person.security.phone.view.PersonSafePhoneFr;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

public class PersonSafeContainFr extends BaseContainFragment {
    private CustomViewPager mViewPager;
    private SlidingTabLayout stl;
    BaseModuleFrAdapter fragmentPagerAdapter;
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();


    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_safe_contain");
    }

    @Override
    protected void onActivityCreated(@Nullable View rootView, Bundle savedInstanceState) {
        initView(rootView);
        initData(savedInstanceState);
    }

    private void initData(Bundle savedInstanceState) {
        PlatformContext platformContext = PlatformContext.getInstance();
        platformContext.getMember();
        // Cleared first so a repeated call rebuilds the three tabs rather than appending more.
        moduleBeens.clear();

        // Each tab gets a localized title looked up by resource name, the fragment class to show
        // and a fixed id string.
        BaseModuleInfo infoPhone = new BaseModuleInfo(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_phone_verification"), PersonSafePhoneFr.class.getName(), "__kPhoneVerifyIdStr__");
        moduleBeens.add(infoPhone);
        // Requires a non-null login type, or equals throws NullPointerException. With "efun" the
        // order is phone, email, info.
        if (PlatformContext.getInstance().getLoginType().equals("efun")) {
            BaseModuleInfo infoMail = new BaseModuleInfo(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_email_verification"), PersonSafeMailFr.class.getName(), "__kEmailVerifyIdStr__");
            moduleBeens.add(infoMail);
        }

        BaseModuleInfo infoPerson = new BaseModuleInfo(EfunResourceUtil.findStringByName(getActivity(), "epd_person_account_info_verification"), PersonSafeInfoFr.class.getName(), "__kPersonalInfoIdStr__");
        moduleBeens.add(infoPerson);

        // The exact complement of the check above, so a non-"efun" login gives phone, info,
        // account, and exactly one of email or account is ever added.
        if (!PlatformContext.getInstance().getLoginType().equals("efun")) {
            BaseModuleInfo infoMember = new BaseModuleInfo(EfunResourceUtil.findStringByName(getActivity(), "epd_person_safe_account"), PersonSafeAccountFr.class.getName(), "__kMemberIdStr__");
            moduleBeens.add(infoMember);
        }


        fragmentPagerAdapter = new BaseModuleFrAdapter(
                getChildFragmentManager(), moduleBeens);
        mViewPager.setAdapter(fragmentPagerAdapter);
        stl.setViewPager(mViewPager);
    }

    private void initView(View rootView) {
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        // Assumes the host is a FragmentContainerActivity and makes it show its title bar.
        activity.showTitleView();
        stl = (SlidingTabLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "stl_person_safe"));
        mViewPager = (CustomViewPager) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_safe"));
        // Paging is turned off here through setPagingEnabled(false).
        mViewPager.setPagingEnabled(false);
    }

    /**
     * No listeners are needed; the tab strip handles switching once bound in initData.
     */
    @Override
    protected void setOnClickEvent() {
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds nothing to the saved state; the tab list is rebuilt from PlatformContext whenever
        // initData runs.
        super.onSaveInstanceState(outState);
    }

}
