/*
 * Tells the user which account and email are already bound by filling the bind_remind text from
 * the "data" argument. It offers two exits: the customer service button opens ContactCsFragment,
 * and the back button returns to the entry tagged help_center_fragment.
 */
package com.talnora.os.ui.fragment;

import android.view.View;

import com.talnora.os.ui.view.ShowBindInfoView;
import com.talnora.os.utils.EfunHelper;

/**
 * 提示界面，跳转到联系客服界面
 */
public class ShowBindInfoFragment extends BaseFragment {
    private ShowBindInfoView showBindInfoView;


    @Override
    protected View getContentView() {
        return new ShowBindInfoView(mContext, true);
    }

    @Override
    protected void initViews() {
        showBindInfoView = (ShowBindInfoView) mView;
        // "data" is "account!email", as built by PhoneLoginFragment. The two parts fill the
        // placeholders of bind_remind, and fewer than two parts throws.
        String[] arrays = getArguments().getString("data").split("!");
        String result  = String.format(EfunHelper.getString(mContext,"bind_remind"), arrays[0], arrays[1]);
        showBindInfoView.getTvInfo().setText(result);
    }

    @Override
    protected void initListeners() {
        showBindInfoView.getBtnCS().setOnClickListener(this);
        showBindInfoView.getBackBtn().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == showBindInfoView.getBtnCS()) {
            startFragment(new ContactCsFragment(), "contact_cs_fragment");
        } else if (view == showBindInfoView.getBackBtn()) {
            // The back button targets the help_center_fragment tag rather than the page that
            // opened this one.
            backToFragment("help_center_fragment");
        }
    }

    @Override
    protected void initDatas() {
    }

}
