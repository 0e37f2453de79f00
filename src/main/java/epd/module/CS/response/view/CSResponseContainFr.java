package epd.module.CS.response.view;

import android.os.Bundle;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

import epd.event.util.PlatformEventUtil;
import epd.module.Common.base.BaseContainFragment;

/**
 * The player's questions to customer service.
 */
public class CSResponseContainFr extends BaseContainFragment {
    /** Set to load the list again when the page shows next. */
    public static boolean isFirstTime = true;

    @Override
    protected int LayoutId() {
        return EfunResourceUtil.findLayoutIdByName(getActivity(), "epd_fr_cs_response");
    }

    @Override
    protected void onActivityCreated(View rootView, Bundle savedInstanceState) {
    }

    @Override
    protected String getModuleId() {
        return PlatformEventUtil.getModuleIdWithBundle(this);
    }
}
