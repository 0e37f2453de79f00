/*
 * Tabbed container that builds one lazily loaded web page tab per enabled entry in the platform
 * config, under top-level id "1" and child id "1-4". onActivityCreated runs initView first and
 * initData second, because initData binds the adapter to the pager and tab strip that initView
 * looks up. Tabs appear in config order, and paging on the pager is turned off through
 * setPagingEnabled(false).
 */
package epd.module.Person.record;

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
import epd.module.Common.view.LazyLoadWebFr;
import epd.module.FragmentContainerActivity;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

public class PersonRecordContainFr extends BaseContainFragment {
    private CustomViewPager mViewPager;
    private SlidingTabLayout stl;
    BaseModuleFrAdapter fragmentPagerAdapter;
    /**
     * Handed to the adapter in initData and cleared at its start, so a repeated call rebuilds the
     * tabs instead of appending duplicates.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList<>();


    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_record_contain");
    }

    @Override
    protected void onActivityCreated(@Nullable View rootView, Bundle savedInstanceState) {
        initView(rootView);
        // Must follow initView; initData uses mViewPager and stl, which are null until then.
        initData(savedInstanceState);
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    private void initView(View rootView) {
        // Assumes the host is a FragmentContainerActivity, which must show its title bar for this
        // screen.
        FragmentContainerActivity activity = (FragmentContainerActivity) getActivity();
        activity.showTitleView();
        stl = (SlidingTabLayout) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "stl_person_record"));
        mViewPager = (CustomViewPager) rootView.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_record"));
        mViewPager.setPagingEnabled(false);

    }

    //从配置中读取模块"1"下子模块"1-4"里已开启的页面
    private void initData(Bundle savedInstanceState) {
        moduleBeens.clear();
        PlatformContext context = PlatformContext.getInstance();

        // Null config entries are skipped; every other entry is matched by id.
        for (ConfigInfo.EpdresquetBean epdresquetBean : context.getEpdResquet()) {
            if (epdresquetBean == null) {
                continue;
            }
            String id = epdresquetBean.getId();
            // The string switch requires non-null ids; only id "1" is inspected, all others fall
            // through untouched.
            switch (id) {
                case "1":
                    for (ConfigInfo.EpdresquetBean.SubListBeanX subListBeanX :
                            epdresquetBean.getSubList()) {
                        String id1 = subListBeanX.getId();
                        switch (id1) {
                            case "1-4":
                                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean subListBean :
                                        subListBeanX.getSubList()) {
                                    // Only open pages become tabs. For example, if "1-4" holds
                                    // three pages and the second is closed, two tabs result, first
                                    // and third, each carrying its name, the LazyLoadWebFr class
                                    // name, its id and its url.
                                    if (subListBean.isIsOpen()) {
                                        //拿到其中的模块进行布局跳转
                                        BaseModuleInfo info = new BaseModuleInfo(subListBean.getName(), LazyLoadWebFr.class.getName(), subListBean.getId());
                                        info.setUrl(subListBean.getUrl());
                                        moduleBeens.add(info);

                                    }

                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
        // Built only after the list is complete, so the adapter sees every tab at once.
        fragmentPagerAdapter = new BaseModuleFrAdapter(
                getChildFragmentManager(), moduleBeens);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Must come after setAdapter, since the tab strip builds its tabs from the pager's
        // adapter.
        stl.setViewPager(mViewPager);


    }
}
