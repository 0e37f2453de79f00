package epd.module.CS;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;

/**
 * The customer service page: its tabs (contact staff, my questions) in a pager.
 */
public class CSContainFr extends BaseContainFragment {
    private static ViewPager viewPager;

    public static ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_contain");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
