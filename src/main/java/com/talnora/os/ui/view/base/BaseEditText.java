/*
 * A rounded input field: an EditText filling the space left of a clear icon, on a background
 * picked by a sign number. The clear icon starts hidden. A TextWatcher shows it whenever the text
 * is non-empty and hides it when the text is empty. Tapping the icon empties the field, which in
 * turn hides the icon again. Sizes follow the same orientation rule as the base layouts but are
 * kept per instance, not shared.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

/**
 * 包含输入框和一个删除按钮的基中包含的编辑按钮
 */
public class BaseEditText extends RelativeLayout {

	private EditText editText;
	private ImageView ivClear;
	/**
	 * Per-instance text size base: 4% of the screen width in portrait and of the screen height in
	 * landscape.
	 */
	private float mTextSize;
	private int sign;
	private int index;

	public BaseEditText(Context context, int sign) {
		super(context);
		this.sign = sign;
		initView(context);
	}

	private void initView(Context context) {
		EfunUIHelper efunUIHelper = EfunUIHelper.getInstance(context);
		int mScreenWidth = efunUIHelper.getPxWidth();
		int mScreenHeight = efunUIHelper.getPxHeight();
		boolean isPortrait = efunUIHelper.isPortrait();
		if(isPortrait){
			mTextSize = mScreenWidth * 0.04f;
			index = 1;
		}else{
			mTextSize = mScreenHeight * 0.04f;
			index = 0;
		}

		// 背景
		switch (sign) {
			// The sign selects phone, efun or help styles in long or short widths. Unlisted signs
			// fall back to the same phone short background as sign 3.
			case 2:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_long_bg"));
                break;
			case 3:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
				break;
			case 5:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_efun_long_bg"));
                break;
			case 6:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_efun_short_bg"));
				break;
			case 8:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_long_bg"));
                break;
			case 9:
				setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_short_bg"));
				break;
			default:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
                break;
		}

		// 清除按钮
		int buttonWidth = (int) (mScreenWidth * Constants.ViewSize.BUTTON_CLEAR[index]);
		// Icon width is a fraction of the screen width from BUTTON_CLEAR[index], and height uses
		// the ratio at index + 2.
		int buttonHigh = (int) (buttonWidth * Constants.ViewSize.BUTTON_CLEAR[index + 2]);
		// 删除按钮
		ivClear = new ImageView(context);
		// A generated id is required because the EditText's LEFT_OF rule below refers to this view
		// by id, so it must be set before that rule is added.
		ivClear.setId(EfunUIHelper.generateViewId());
        ivClear.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_clear_btn"));
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHigh);
		rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rParams.rightMargin = (int) (mTextSize * 0.8);
		// The 0.8 mTextSize right margin keeps the icon off the background's edge, and the 0.3
		// left margin separates it from the text.
		rParams.leftMargin = (int) (mTextSize * 0.3);
		addView(ivClear, rParams);

		// 默认情况下不显示清除按钮
		ivClear.setVisibility(View.GONE);
		ivClear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// editText is assigned further down; the listener only reads it on a click, after
				// initView has finished. Clearing fires afterTextChanged with length 0, which
				// hides the icon.
				editText.setText("");
            }
        });

		// 输入框
		editText = new EditText(context);
		editText.setSingleLine();
		editText.setBackgroundColor(Color.TRANSPARENT);
		// Left padding scales with mTextSize, while the right padding is a fixed 15 px next to the
		// icon.
		editText.setPadding((int)(mTextSize*0.6), 0, 15, 0);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.9));
		editText.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
		editText.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
		rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		rParams.addRule(RelativeLayout.LEFT_OF, ivClear.getId());
		rParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(editText, rParams);
		editText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Runs after every edit, including programmatic setText calls, so the icon always
			// tracks the current length. For example, typing one character shows it, and deleting
			// the last one hides it.
			public void afterTextChanged(Editable editable) {
				int length = editable.length();
				if (length > 0) {
					ivClear.setVisibility(View.VISIBLE);
				} else {
					ivClear.setVisibility(View.GONE);
				}
			}
		});

	}

	public ImageView getIvClear() {
		return ivClear;
	}

	public EditText getEditText() {
		return editText;
	}
}
