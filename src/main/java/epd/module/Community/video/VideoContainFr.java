/*
 * Builds a tabbed pager of video pages from the platform configuration. onCreate walks the config
 * entries to entry id "2", then child "2-1", and turns each open sub-entry into a BaseModuleInfo
 * that names CommuVideoFr as its page fragment. onActivityCreated attaches the pager adapter built
 * from that list and binds the tab strip to it. The module list must therefore be filled in
 * onCreate before the view is created.
 */
package epd.module.Community.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;
import com.flyco.tablayout.SlidingTabLayout;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Community.video.view.CommuVideoFr;
import epd.module.FragmentContainerActivity;
import epd.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class VideoContainFr extends BaseContainFragment {

    SlidingTabLayout mTabLayout;
    CustomViewPager mViewPager;
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    BaseModuleFrAdapter fragmentPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FragmentContainerActivity)getActivity()).setBackImage(EfunResourceUtil.findDrawableIdByName(getActivity(), "epd_commu_btn_back"));
        // Clearing the list first prevents duplicate tabs if onCreate runs again on the same
        // instance.
        moduleBeens.clear();
        for(ConfigInfo.EpdresquetBean epdresquetBean : PlatformContext.getInstance().getEpdResquet()) {
            switch (epdresquetBean.getId()) {
                case "2":
                    List<ConfigInfo.EpdresquetBean.SubListBeanX> activitieBeen = epdresquetBean.getSubList();
                    for(ConfigInfo.EpdresquetBean.SubListBeanX beanX : activitieBeen) {
                        switch (beanX.getId()) {
                            case "2-1":
                                for(ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean subListBean : beanX.getSubList()) {
                                    // Closed sub-entries get no tab, so the tab count equals the
                                    // number of open entries under "2-1".
                                    if(subListBean.isIsOpen()) {
                                        BaseModuleInfo moduleBean = new BaseModuleInfo(subListBean.getName(), CommuVideoFr.class.getName(), subListBean.getId());
                                        moduleBean.setId(subListBean.getId());
                                        moduleBeens.add(moduleBean);
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        // Uses the child fragment manager because the video pages are nested inside this fragment.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_video");
    }

    @Override
    protected void onActivityCreated(@Nullable View v, Bundle savedInstanceState) {
        mTabLayout = (SlidingTabLayout)v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tab_commu_video"));
        mViewPager = (CustomViewPager)v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "mViewPager"));
        // Swiping is turned off, so pages change only by tapping a tab.
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter must be set on
        // the pager first.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void setOnClickEvent() {

    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
