/*
 * Shows the device UUID and lets the user copy it. initDatas reads the UUID into a field.
 * initViews writes it into the view's text. A click on the copy button passes that same stored
 * value to EfunHelper.copy.
 */
package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.os.ui.view.ShowUUIDView;
import com.talnora.os.utils.EfunHelper;

/**
 * 显示设备uuid，可复制
 */
public class ShowUUIDFragment extends BaseFragment {

    private ShowUUIDView showUUIDView;
    /**
     * Filled by initDatas. initViews formats it, so initViews depends on initDatas having run
     * first.
     */
    private String uuid;

    @Override
    protected View getContentView() {
        return new ShowUUIDView(mContext);
    }

    @Override
    protected void initDatas() {
        uuid = EfunLocalUtil.getEfunUUid(mContext);
    }

    @Override
    protected void initViews() {
        showUUIDView = (ShowUUIDView) mView;
        // The device_uuid string is used as a format pattern, and the uuid fills its placeholder.
        showUUIDView.getTvUUID().setText(String.format(EfunHelper.getString(mContext, "device_uuid"), uuid));
    }

    @Override
    protected void initListeners() {
        showUUIDView.getBtnCopy().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the copy button, because this fragment is the click listener.
        if (v == showUUIDView.getBtnCopy()) {
            EfunHelper.copy(mContext, uuid);
        }
    }
}
