/*
 * Builds the tabs once in onCreate from the platform config and attaches them in
 * onActivityCreated. The module list feeds a pager adapter on the child fragment manager, and the
 * tab strip follows the pager. Swiping between tabs is turned off.
 */
package epd.module.Community.summary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.PlatformContext;
import epd.config.bean.ConfigInfo;
import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;
import epd.module.Common.base.adapter.BaseModuleFrAdapter;
import epd.module.Common.base.bean.BaseModuleInfo;
import epd.module.Community.summary.news.CommuSumNewsFr;
import epd.module.Community.summary.notice.CommuSumNoticeFr;
import epd.module.Community.summary.strategy.CommuSumStrategyFr;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * The community's news, notice and strategy tabs: one tab per open child of config "2" -> "2-2",
 * in config order ("2-2-1" news, "2-2-2" notice, "2-2-3" strategy), titled with its name.
 */
public class CommuSumContainFr extends BaseContainFragment {

    SlidingTabLayout mTabLayout;
    CustomViewPager mViewPager;
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();
    BaseModuleFrAdapter fragmentPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first means each onCreate rebuilds the tabs from nothing instead of adding to
        // earlier ones.
        moduleBeens.clear();
        for (ConfigInfo.EpdresquetBean epdresquetBean : PlatformContext.getInstance().getEpdResquet()) {
            if (!"2".equals(epdresquetBean.getId())) {
                continue;
            }
            for (ConfigInfo.EpdresquetBean.SubListBeanX beanX : epdresquetBean.getSubList()) {
                if (!"2-2".equals(beanX.getId())) {
                    continue;
                }
                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean subListBean : beanX.getSubList()) {
                    String moduleClass = null;
                    // An id with no case here leaves moduleClass null, so an unknown child id adds
                    // no tab even when it is open.
                    switch (subListBean.getId()) {
                        case "2-2-1":
                            moduleClass = CommuSumNewsFr.class.getName();
                            break;
                        case "2-2-2":
                            moduleClass = CommuSumNoticeFr.class.getName();
                            break;
                        case "2-2-3":
                            moduleClass = CommuSumStrategyFr.class.getName();
                            break;
                    }
                    // Example: children 2-2-1 open, 2-2-2 closed and 2-2-3 open give two tabs,
                    // news then strategy.
                    if (moduleClass != null && subListBean.isIsOpen()) {
                        moduleBeens.add(new BaseModuleInfo(subListBean.getName(), moduleClass, subListBean.getId()));
                    }
                }
            }
        }
        // The adapter is created here, before any view exists, and gets the finished list;
        // onActivityCreated only attaches it.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_video");
    }

    @Override
    protected void onActivityCreated(View v, Bundle savedInstanceState) {
        mTabLayout = (SlidingTabLayout) v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "tab_commu_video"));
        mViewPager = (CustomViewPager) v.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "mViewPager"));
        // With paging disabled, tabs change only by tapping the strip.
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The adapter is set on the pager first because the tab strip reads its tabs from the
        // pager when the two are linked.
        mTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
