/*
 * Entry screen offering several ways to log in; each tap becomes either another fragment or a
 * RequestManager.requestEntrance call with a numeric request code. The device-account path is the
 * involved one. It reads the bind check cached in ProxyManager, which HelpCenterFragment shares,
 * and runs request 22 to fill it when empty. It then reports a bound account, warns that an
 * earlier device login was never saved, or starts request 1. A "mac" argument at creation shows
 * that warning at once when the cache already says unbound.
 */
package com.talnora.os.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.callback.CheckMAcBindOrNot;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.control.RequestManager;
import com.talnora.os.ui.view.ChooseBindMethodView;
import com.talnora.os.ui.view.IndexView;
import com.talnora.os.utils.EfunHelper;

public class IndexFragment extends BaseFragment {

	private IndexView indexView;

	@Override
	protected View getContentView() {
		return new IndexView(mContext);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are optional. The warning shows only when data equals "mac" and a cached check
		// exists and reports no bound account, so with an empty cache nothing is shown here.
		if (getArguments() != null) {
			String data = getArguments().getString("data");
			if (!TextUtils.isEmpty(data) && "mac".equals(data)
					&& ProxyManager.getInstance().getCheckMacBindCallbackParam() != null
					&& !ProxyManager.getInstance().getCheckMacBindCallbackParam().isHasBound()) {
				// 提示该Mac尚未保存帐号
				showRemindDialog();
			}
		}
	}

	@Override
	protected void initViews() {
		indexView = (IndexView) mView;
	}

	@Override
	protected void initListeners() {
		// Each login option may appear as a composite button, whose inner image takes the click,
		// or as a plain button, and any of them may be absent, so each is null-checked. Only the
		// problem button is assumed to exist.
		if (indexView.getBtnEfunLogin() != null
				&& indexView.getBtnEfunLogin().getImg() != null) {
			indexView.getBtnEfunLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnPhoneLogin() != null
				&& indexView.getBtnPhoneLogin().getImg() != null) {
			indexView.getBtnPhoneLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnMacLogin() != null
				&& indexView.getBtnMacLogin().getImg() != null) {
			indexView.getBtnMacLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnFbLogin() != null
				&& indexView.getBtnFbLogin().getImg() != null) {
			indexView.getBtnFbLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnVkLogin() != null
				&& indexView.getBtnVkLogin().getImg() != null) {
			indexView.getBtnVkLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnGoogleLogin() != null
				&& indexView.getBtnGoogleLogin().getImg() != null) {
			indexView.getBtnGoogleLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnTwitterLogin() != null
				&& indexView.getBtnTwitterLogin().getImg() != null) {
			indexView.getBtnTwitterLogin().getImg().setOnClickListener(this);
		}
		if (indexView.getBtnFb() != null) {
			indexView.getBtnFb().setOnClickListener(this);
		}
		if (indexView.getBtnGoogle() != null) {
			indexView.getBtnGoogle().setOnClickListener(this);
		}
		if (indexView.getBtnTwitter() != null) {
			indexView.getBtnTwitter().setOnClickListener(this);
		}
		if (indexView.getBtnVk() != null) {
			indexView.getBtnVk().setOnClickListener(this);
		}
		if (indexView.getBtnEfun() != null) {
			indexView.getBtnEfun().setOnClickListener(this);
		}
		if (indexView.getBtnMac() != null) {
			indexView.getBtnMac().setOnClickListener(this);
		}
		if (indexView.getBtnPhone() != null) {
			indexView.getBtnPhone().setOnClickListener(this);
		}
		indexView.getBtnProblem().setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {

		// Both forms of the device-login button lead here. The null check on the composite button
		// keeps getImg from being called on a missing one; the same guard pattern repeats in each
		// branch below.
		if ((indexView.getBtnMacLogin() != null && view == indexView
				.getBtnMacLogin().getImg())
				|| view == indexView.getBtnMac()) {

			// 点击Mac帐号登录
			final CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager
					.getInstance().getCheckMacBindCallbackParam();
			// With no cached result, request 22 runs with null arguments, whereas
			// HelpCenterFragment passes "check_mac_upgrade".
			if (checkMacBindCallbackParam == null) {
				// 没判断过Mac
				RequestManager.getInstance().requestEntrance(
						mContext,
						22,
						null,
						new CheckMAcBindOrNot() {

							@Override
							public void onFinish(boolean hasBound, String userName) {
								CheckMacBindCallbackParam param = new CheckMacBindCallbackParam();
								param.setHasBound(hasBound);
								param.setUserName(userName);
								// The result is cached before branching, so the next tap here or
								// in HelpCenterFragment skips request 22, whether the answer was
								// bound or not.
								ProxyManager.getInstance()
										.setCheckMacBindCallbackParam(param);
								if (hasBound) {
									// 需要提示用户该mac已绑定帐号
									showHasBoundDialog(userName);
								} else {
									// Mac帐号绑定数量小于1
									int count = EfunDatabase
											.getSimpleInteger(mContext,
													"Efun.db",
													"mac_login_count");
									// mac_login_count comes from the local simple-value store. A
									// count of 1 or more means an earlier device login is
									// recorded, so the save-your-account warning appears; 0 goes
									// straight to request 1.
									if (count >= 1) {
										// 提示用户Mac登录完成后没有保存帐号，建议保存
										showRemindDialog();
									} else {
										// 现在进行mac帐号注册
										RequestManager
												.getInstance()
												.requestEntrance(
														mContext,
														1,
														null,
														null);
									}
								}
							}
						});

			} else {
				// Same three-way decision as in the callback above, driven by the cached result;
				// the two copies must be changed together.
				if (checkMacBindCallbackParam.isHasBound()) {
					// 需要提示用户该mac已绑定帐号
					showHasBoundDialog(checkMacBindCallbackParam.getUserName());
				} else {
					// Mac帐号绑定数量小于1
					int count = EfunDatabase.getSimpleInteger(mContext,
							"Efun.db",
							"mac_login_count");
					if (count >= 1) {
						// 提示用户Mac登录完成后没有保存帐号，建议保存
						showRemindDialog();
					} else {
						// 现在进行mac帐号注册
						RequestManager.getInstance().requestEntrance(mContext,
								1, null, null);
					}
				}

			}

		} else if ((indexView.getBtnEfunLogin() != null && view == indexView
				.getBtnEfunLogin().getImg())
				|| view == indexView.getBtnEfun()) {
			// 点击efun帐号登录
			startFragment(new EfunLoginFragment(), "efun_login_fragment",
					4);

		} else if ((indexView.getBtnPhoneLogin() != null && view == indexView
				.getBtnPhoneLogin().getImg())
				|| view == indexView.getBtnPhone()) {
			// 点击手机帐号登录
			startFragment(new EnterPhoneAccountFragment(),
					"enter_phone_account_fragment",
					1);

		} else if ((indexView.getBtnFbLogin() != null && view == indexView
				.getBtnFbLogin().getImg())
				|| view == indexView.getBtnFb()) {
			// 点击Facebook帐号登录
			RequestManager.getInstance().requestEntrance(mContext,
					3, null, null);

		} else if ((indexView.getBtnGoogleLogin() != null && view == indexView
				.getBtnGoogleLogin().getImg())
				|| view == indexView.getBtnGoogle()) {
			// 点击google帐号登录
			RequestManager.getInstance().requestEntrance(mContext,
					2, null, null);

		} else if ((indexView.getBtnTwitterLogin() != null && view == indexView
				.getBtnTwitterLogin().getImg())
				|| view == indexView.getBtnTwitter()) {
			// 点击Twitter帐号登录
			RequestManager.getInstance().requestEntrance(mContext,
					4, null, null);

		} else if ((indexView.getBtnVkLogin() != null && view == indexView
				.getBtnVkLogin().getImg())
				|| view == indexView.getBtnVk()) {
			// 点击Vk帐号登录
			RequestManager.getInstance().requestEntrance(mContext,
					5, null, null);

		} else if (view == indexView.getBtnProblem()) {
			// 点击问题？
			startFragment(new HelpCenterFragment(), "help_center_fragment");

		}
	}

	/**
	 * Same as the dialog in HelpCenterFragment. A name of digits, a dash and digits goes to phone
	 * password entry; any other name goes to the login fragment in mode 4. userName must not be
	 * null.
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
							"enter_phone_password_fragment", userName);
				} else {
					startFragment(new EfunLoginFragment(), "efun_login_fragment",
							4, userName);
				}
			}
		});
		builder.show();
	}

	/**
	 * Warning dialog with two exits. "become_member" opens the bind-method chooser in UPGRADE
	 * mode. "start_game" starts request 1, the same request used when no earlier device login is
	 * recorded. Both dismiss the dialog before navigating. It is reached from onCreate and from
	 * both unbound branches of onClick.
	 */
	private void showRemindDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(EfunHelper.getString(mContext, "remind"));
		builder.setMessage(EfunHelper.getString(mContext, "warning_message"));
		builder.setNegativeButton(
				EfunHelper.getString(mContext, "become_member"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startFragment(new ChooseBindMethodFragment(),
								"choose_bind_method_fragment",
								ChooseBindMethodView.UPGRADE);
					}
				});
		builder.setPositiveButton(
				EfunHelper.getString(mContext, "start_game"),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						RequestManager.getInstance().requestEntrance(mContext,
								1, null, null);
					}
				});
		builder.show();
	}

	@Override
	protected void initDatas() {
		
	}
}
