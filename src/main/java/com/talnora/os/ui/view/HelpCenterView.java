/*
 * Builds a help center screen as a grid of action buttons, with a single titled button for the
 * bottom bar. initView first runs initButtons, which decides which buttons appear, then
 * initButtonLayout, which splits them into rows. Finally it adds each row to the center container
 * with a top margin. The upgrade button appears only when the stored first login type is empty or
 * "mac" and the proxy holds no bound-device result; the other four buttons always follow it.
 * Getters expose every button, including one that may not have been placed on screen.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.os.bean.CheckMacBindCallbackParam;
import com.talnora.os.control.ProxyManager;
import com.talnora.os.ui.view.base.BaseButton;
import com.talnora.os.ui.view.base.BaseRelativeLayout;
import com.talnora.os.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心
 */
public class HelpCenterView extends BaseRelativeLayout {

	/**
	 * All five buttons are created by initButtons whether or not they end up in btnList.
	 */
	private BaseButton btnUpgrade, btnChangePwd, btnBindEmail, btnContactCS, btnUUID;
	private List<BaseButton> btnList;
	private List<LinearLayout> layoutList;

	public HelpCenterView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		initButtons();
		initButtonLayout();
		LinearLayout.LayoutParams params;
		for (int i = 0; i < layoutList.size(); i++) {
			// In portrait only the first row gets the larger top gap of six text sizes, pushing
			// the grid down; in landscape every row uses one text size.
			if(i==0) {
				if(isPortrait) {
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
							, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = (int)(mTextSize*6);
				}else{
					params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
							, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.topMargin = (int)mTextSize;
				}
				centerContainer.addView(layoutList.get(i), params);
			}else {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
						, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.topMargin = (int)mTextSize;
				centerContainer.addView(layoutList.get(i), params);
			}
		}
	}

	private void initButtonLayout() {
		// These two lines read the inherited index field; the local index declared below shadows
		// it only from there on.
		int width = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int height = (int) (width * Constants.ViewSize.BUTTON_PROBLEM[index + 2]);
		// Buttons per row: two in portrait, four in landscape.
		int rowCount = isPortrait ? 2 : 4;
		// Local index is 1 when the buttons do not fill the last row evenly, so the loop runs
		// size/rowCount rounded up. Example: five buttons in portrait give 5/2 + 1 = 3 rows
		// holding 2, 2 and 1 buttons; in landscape they give 5/4 + 1 = 2 rows holding 4 and 1.
		int index = btnList.size() % rowCount == 0 ? 0 : 1;
		layoutList = new ArrayList<LinearLayout>();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width, height);
		// The first button in a row gets no left margin; later ones are spaced by params1.
		if(isPortrait) {
			params1.leftMargin = (int) mTextSize;
		}else{
			params1.leftMargin = (int) (mTextSize*0.3);
		}
		LinearLayout layout;
		for (int i = 0; i < btnList.size()/rowCount +index; i++) {
			layout = new LinearLayout(mContext);
			for(int j = 0; j<rowCount;j++) {
				// Stops filling the last, partly filled row once the list runs out.
				if(rowCount*i+j>=btnList.size()) break;
				if(j==0) {
					layout.addView(btnList.get(rowCount*i+j), params);
				}else{
					layout.addView(btnList.get(rowCount*i+j), params1);
				}

			}
			layoutList.add(layout);
		}
	}

	private void initButtons() {
		btnUpgrade = new BaseButton(mContext, false, true);
		btnUpgrade.setTextColorSign(7);
		btnUpgrade.getTv().setText(getString("btn_mac_upgrade"));

		btnChangePwd = new BaseButton(mContext, false, true);
		btnChangePwd.setTextColorSign(7);
		btnChangePwd.getTv().setText(getString("btn_change_password"));

		btnBindEmail = new BaseButton(mContext, false, true);
		btnBindEmail.setTextColorSign(7);
		btnBindEmail.getTv().setText(getString("btn_bind_email"));

		btnContactCS = new BaseButton(mContext, false, true);
		btnContactCS.setTextColorSign(7);
		btnContactCS.getTv().setText(getString("btn_contact_cs"));

		btnUUID = new BaseButton(mContext, false, true);
		btnUUID.setTextColorSign(7);
		btnUUID.getTv().setText(getString("btn_uuid"));

		btnList = new ArrayList<BaseButton>();
		// TextUtils.isEmpty treats both null and an empty string as no stored type, and that case
		// is handled like "mac".
		String firstLoginType = EfunDatabase.getSimpleString(mContext, "Efun.db", "first_login_type");
		if (!TextUtils.isEmpty(firstLoginType)) {
			if ("mac".equals(firstLoginType)) {
				CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
				// The upgrade button is offered unless a check result exists and reports the
				// device as bound; any other non-empty login type leaves it out.
				if(checkMacBindCallbackParam == null || !checkMacBindCallbackParam.isHasBound()){
					btnList.add(btnUpgrade);
				}
			}
		} else {
			CheckMacBindCallbackParam checkMacBindCallbackParam = ProxyManager.getInstance().getCheckMacBindCallbackParam();
			if(checkMacBindCallbackParam == null || !checkMacBindCallbackParam.isHasBound()){
				btnList.add(btnUpgrade);
			}
		}
		btnList.add(btnChangePwd);
		btnList.add(btnBindEmail);
		btnList.add(btnContactCS);
		btnList.add(btnUUID);
	}

	public BaseButton getBtnContactCS() {
		return this.btnContactCS;
	}

	public BaseButton getBtnBindEmail() {
		return this.btnBindEmail;
	}

	public BaseButton getBtnUUID() {
		return this.btnUUID;
	}

	public BaseButton getBtnChangePwd() {
		return this.btnChangePwd;
	}

	public BaseButton getBtnUpgrade() {
		return this.btnUpgrade;
	}

	@Override
	public List<BaseButton> getBottomBtnList() {
		List<BaseButton> list = new ArrayList<BaseButton>();

		// Not kept in a field, so this view has no getter for it.
		BaseButton btnHelpCenter = new BaseButton(mContext, true, false);
		btnHelpCenter.getTv().setText(getString("user_help_center"));

		list.add(btnHelpCenter);

		return list;
	}

}
