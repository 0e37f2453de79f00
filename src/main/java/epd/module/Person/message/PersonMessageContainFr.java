/*
 * Message screen that hosts one tab page per enabled message module. On creation it shows the host
 * activity's title bar, binds the tab strip and pager, then builds the module list from the
 * platform config tree. Under entry "1" and sub-entry "1-3", each open child "1-3-1" becomes a web
 * page fragment that carries its URL, and each open "1-3-2" becomes the comment fragment. The list
 * feeds a fragment pager adapter, and the sliding tab layout follows that pager.
 */
package epd.module.Person.message;

import android.os.Bundle;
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
import epd.module.Person.message.comment.view.PersonMessageCommentFr;
import epd.widget.CustomViewPager;

import java.util.ArrayList;

/**
 * 消息的碎片页
 */
public class PersonMessageContainFr extends BaseContainFragment {
    private SlidingTabLayout stl;
    private CustomViewPager mViewPager;
    BaseModuleFrAdapter fragmentPagerAdapter;
    /**
     * Rebuilt from scratch on every initData call.
     */
    ArrayList<BaseModuleInfo> moduleBeens = new ArrayList();

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_person_msg_contain");
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }

    @Override
    protected void onActivityCreated(View convertView, Bundle savedInstanceState) {
        // Order matters: initData uses the pager and tab layout that initView binds.
        initView(convertView);
        initData(savedInstanceState);
    }

    private void initView(View view) {
        ((FragmentContainerActivity) getActivity()).showTitleView();
        stl = (SlidingTabLayout) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "stl_person_msg"));
        mViewPager = (CustomViewPager) view.findViewById(EfunResourceUtil.findViewIdByName(getActivity(), "vp_person_msg"));
        mViewPager.setPagingEnabled(false);
    }

    private void initData(Bundle savedInstanceState) {
        // Clearing keeps tabs from being duplicated if the data is built again.
        moduleBeens.clear();
        for (ConfigInfo.EpdresquetBean bean : PlatformContext.getInstance().getEpdResquet()) {
            // Null config entries are skipped; any other top-level id adds nothing.
            if (bean == null) continue;
            switch (bean.getId()) {
                case "1":
                    for (ConfigInfo.EpdresquetBean.SubListBeanX subListBeanX : bean.getSubList()) {
                        switch (subListBeanX.getId()) {
                            case "1-3":
                                for (ConfigInfo.EpdresquetBean.SubListBeanX.SubListBean subListBean : subListBeanX.getSubList()) {
                                    // Closed modules get no tab, and tabs appear in config order.
                                    // For example, with "1-3-1" open and "1-3-2" closed, there is
                                    // a single web tab.
                                    if (subListBean.isIsOpen()) {
                                        switch (subListBean.getId()) {
                                            case "1-3-1":
                                                // The module id is passed along, and the URL is set
                                                // so the lazy web fragment knows what to load.
                                                BaseModuleInfo mInfo = new BaseModuleInfo(subListBean.getName(), LazyLoadWebFr.class.getName(), subListBean.getId());
                                                mInfo.setUrl(subListBean.getUrl());
                                                moduleBeens.add(mInfo);
                                                break;
                                            case "1-3-2":
                                                BaseModuleInfo mInfo1 = new BaseModuleInfo(subListBean.getName(), PersonMessageCommentFr.class.getName(), subListBean.getId());
                                                moduleBeens.add(mInfo1);
                                                break;
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    break;
            }
        }
        // Using the child fragment manager ties the page fragments to this fragment's lifecycle.
        fragmentPagerAdapter = new BaseModuleFrAdapter(getChildFragmentManager(), moduleBeens);
        mViewPager.setAdapter(fragmentPagerAdapter);
        // Binding after setAdapter lets the tab strip read the pages the adapter now holds.
        stl.setViewPager(mViewPager);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, because tabs are rebuilt from the config each time.
        super.onSaveInstanceState(outState);

    }
}
