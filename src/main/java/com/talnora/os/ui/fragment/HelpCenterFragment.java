/*
 * Routes taps on a help menu to other screens. Bind-email, change-password and contact buttons
 * open fixed fragments. The upgrade button first needs to know whether the device account is
 * already bound; that answer is cached in the ProxyManager singleton, which IndexFragment also
 * reads and writes, and request code 22 runs only while the cache is empty.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.ui.view.HelpCenterView;
import com.talnora.os.utils.EfunHelper;

public class HelpCenterFragment extends BaseFragment {

	private HelpCenterView helpCenterView;

	@Override
	protected View getContentView() {
		return new HelpCenterView(mContext);
	}

	@Override
	protected void initViews() {
		helpCenterView = (HelpCenterView) mView;
	}

	@Override
	protected void initListeners() {
		helpCenterView.getBtnBindEmail().setOnClickListener(this);
		helpCenterView.getBtnChangePwd().setOnClickListener(this);
		helpCenterView.getBtnContactCS().setOnClickListener(this);
		// Only the upgrade button is null-checked, so the view may be built without it while the
		// other buttons are assumed present.
		if (helpCenterView.getBtnUpgrade() != null) {
			helpCenterView.getBtnUpgrade().setOnClickListener(this);
		}
        helpCenterView.getBtnUUID().setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Bind-email and change-password open the same chooser fragment, told apart only by the
		// mode constant passed last.
		if (view == helpCenterView.getBtnBindEmail()) {
			startFragment(new ChooseBindMethodFragment(),
					"choose_bind_method_fragment", ChooseBindMethodView.BIND_EMAIL);

		} else if (view == helpCenterView.getBtnChangePwd()) {
			startFragment(new ChooseBindMethodFragment(),
					"choose_bind_method_fragment", ChooseBindMethodView.CHANGE_PWD);

		} else if (view == helpCenterView.getBtnContactCS()) {
			startFragment(new ContactCsFragment(), "contact_cs_fragment");
		} else if (view == helpCenterView.getBtnUpgrade()) { // Mac帐号升级
			final CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager
					.getInstance().getCheckMacBindCallbackParam();
			// A null cache means no check has run yet. The callback stores the result before
			// branching, so the next tap takes the else branch without a second request.
			if (checkMacBindCallbackParam == null) {
				// 没判断过Mac帐号
				RequestManager.getInstance().requestEntrance(
						mContext,
						22,
						new String[] {"check_mac_upgrade"},
						new CheckMAcBindOrNot() {

							@Override
							public void onFinish(boolean hasBound, String userName) {
								CheckMacBindCallbackParam param = new CheckMacBindCallbackParam();
								param.setHasBound(hasBound);
								param.setUserName(userName);
								ProxyManager.getInstance()
										.setCheckMacBindCallbackParam(param);
								if (hasBound) {
									showHasBoundDialog(userName);
								} else {
									startFragment(new ChooseBindMethodFragment(),
											"choose_bind_method_fragment", ChooseBindMethodView.UPGRADE);
								}
							}

						});
			} else {
				if (checkMacBindCallbackParam.isHasBound()) {
					showHasBoundDialog(checkMacBindCallbackParam.getUserName());
				} else {
					startFragment(new ChooseBindMethodFragment(),
							"choose_bind_method_fragment", ChooseBindMethodView.UPGRADE);
				}
			}
		}else if(view == helpCenterView.getBtnUUID()){
            startFragment(new ShowUUIDFragment(),
                    "show_fragment_fragment");
        }
	}

	/**
	 * The button picks a login screen by the shape of the name. A name made of digits, a dash and
	 * digits, such as "86-13812345678", goes to phone password entry. Any other name, such as
	 * "player01", goes to the login fragment in mode 4. userName must not be null, since matches
	 * is called on it.
	 */
	private void showHasBoundDialog(final String userName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(String.format(EfunHelper.getString(mContext,
				"dialog_has_bound"), userName));
		builder.setPositiveButton(EfunHelper.getString(mContext,
				"btn_login_immediately"), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (userName.matches("^\\d+-\\d+$")) {
					startFragment(new EnterPhonePasswordFragment(),
							"enter_phone_password_fragment",userName);
				} else {
					startFragment(new EfunLoginFragment(), "efun_login_fragment",
							4,userName);
				}
			}
		});
		builder.show();
	}

	@Override
	protected void initDatas() {
		
	}
	
}
