/*
 * Builds a horizontal button row for password retrieval: a phone or email icon, a thin vertical
 * divider and a bold, centered TextView whose text the caller sets through getTv. Orientation
 * picks the short background in portrait or the long one in landscape, and sign 4 picks the efun
 * variant over the phone one. Sizes derive from screen pixels, mTextSize and the
 * Constants.ViewSize icon ratios.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public class BasePasswordRetrivalButton extends LinearLayout {
	private TextView tv;
	private float mTextSize;
	/**
	 * 0 in landscape, 1 in portrait; it selects the width ratio at [index] and the height-to-width
	 * ratio at [index + 2] of the icon arrays.
	 */
	private int index;
	private boolean isPhone;
	private int sign;

	public BasePasswordRetrivalButton(Context ctx, boolean isPhone, int sign) {
		super(ctx);
		this.isPhone = isPhone;
		this.sign = sign;
		initView(ctx);
	}

	public TextView getTv() {
		return tv;
	}

	public void setTv(TextView tv) {
		this.tv = tv;
	}

	private void initView(Context ctx) {
		int buttonw,buttonh;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		EfunUIHelper instance = EfunUIHelper.getInstance(ctx);
		int pxWidth = instance.getPxWidth();
		int pxHeight = instance.getPxHeight();
		if (instance.isPortrait()) {
			mTextSize = 0.04f * pxWidth;
			index=1;
			if (sign == 4) {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
						ctx, "efun_ui_efun_password_retrieval_short_btn"));
			} else {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
						ctx, "efun_ui_phone_password_retrieval_short_btn"));
			}
		} else {
			mTextSize = 0.04f * pxHeight;
			index=0;
			if (sign == 4) {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
						ctx, "efun_ui_efun_password_retrieval_long_btn"));
			} else {
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
						ctx, "efun_ui_phone_password_retrieval_long_btn"));
			}
		}
		// The phone icon gets wider side margins than the email one, 0.9 against 0.7 of mTextSize:
		// with mTextSize 43.2 that is 38 px against 30 px on each side.
		if (isPhone) {
			buttonw=(int) (Constants.ViewSize.ICON_PHONE[index]*pxWidth);
			buttonh=(int) (Constants.ViewSize.ICON_PHONE[index+2]*buttonw);
			ImageView iv = new ImageView(ctx);
			iv.setImageResource(EfunResourceUtil.findDrawableIdByName(ctx,
					"efun_ui_icon_phone"));
			LayoutParams params=new LayoutParams(buttonw, buttonh);
			params.leftMargin=(int) (mTextSize*0.9);
			params.rightMargin=(int) (mTextSize*0.9);
			addView(iv,params);
		} else {
			buttonw=(int) (Constants.ViewSize.ICON_EMAIL[index]*pxWidth);
			buttonh=(int) (Constants.ViewSize.ICON_EMAIL[index+2]*buttonw);
			ImageView iv = new ImageView(ctx);
			iv.setImageResource(EfunResourceUtil.findDrawableIdByName(ctx,
					"efun_ui_icon_email"));
			LayoutParams params=new LayoutParams(buttonw, buttonh);
			params.leftMargin=(int) (mTextSize*0.7);
			params.rightMargin=(int) (mTextSize*0.7);
			addView(iv,params);
		}

		ImageView iv = new ImageView(ctx);
		iv.setImageResource(EfunResourceUtil.findDrawableIdByName(ctx,
				"efun_ui_divide_line_vertical"));
		// Divider size scales with mTextSize: at 43.2 it is (int) 2.16 = 2 px wide and (int) 51.84
		// = 51 px tall.
		LayoutParams iv_param = new LayoutParams((int) (mTextSize * 0.05),
				(int) (mTextSize * 1.2));
		addView(iv, iv_param);
		tv = new TextView(ctx);
		tv.setTextColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(ctx, "ui_edittext_text_color")));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		tv.setGravity(Gravity.CENTER);
		tv.getPaint().setFakeBoldText(true);
		// MATCH_PARENT width lets the text take the rest of the row after the icon and divider,
		// and CENTER gravity centers it within that space.
		LayoutParams textParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(tv, textParams);
	}

}
