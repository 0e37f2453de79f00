package epd.module.Community.summary;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;

/**
 * The community's news, notice and strategy tabs.
 */
public class CommuSumContainFr extends BaseContainFragment {

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_commu_sum");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
