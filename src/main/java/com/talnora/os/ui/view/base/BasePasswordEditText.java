/*
 * Builds a password input row as a RelativeLayout: an EditText that masks its text, a clear
 * button, a vertical divider and a show/hide toggle. The parts are chained right to left from the
 * toggle, which sits at the parent's right edge. Sizes come from screen pixels through
 * EfunUIHelper and the Constants.ViewSize ratios, chosen by orientation. The toggle swaps the
 * EditText's transformation method, and a text watcher shows the clear button only while the field
 * holds text.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public class BasePasswordEditText extends RelativeLayout {
	private EditText et;
	private ImageView showOrNotBtn;
	private ImageView clearBtn;
	private ImageView dividingLine;
	/**
	 * Base size unit: 4% of the screen width in portrait or of the height in landscape; here it
	 * only sets the EditText's left padding.
	 */
	private float mTextSize;
	/**
	 * Set by the caller and read once in init to choose the background drawable, so changing it
	 * later has no effect.
	 */
	private int sign;

	public BasePasswordEditText(Context context, int sign) {
		super(context);
		this.sign = sign;
		init(context);
	}

	private void init(Context context) {
		int pxWidth = EfunUIHelper.getInstance(context).getPxWidth();
		int pxHeight = EfunUIHelper.getInstance(context).getPxHeight();
		int index;
		if (EfunUIHelper.getInstance(context).isPortrait()) {
			mTextSize = 0.04f * pxWidth;
			index = 1;
		} else {
			index = 0;
			mTextSize = 0.04f * pxHeight;
		}
		// Any sign without a case falls back to the phone short background, the same drawable as
		// case 3.
		switch (sign) {
		case 2:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_phone_long_bg"));
			break;
		case 3:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_phone_short_bg"));
			break;
		case 5:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_efun_long_bg"));
			break;
		case 6:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_efun_short_bg"));
			break;
		case 8:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_help_long_bg"));
			break;
		case 9:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_help_short_bg"));
			break;
		default:
			setBackgroundResource(EfunResourceUtil.findDrawableIdByName(
					context, "efun_ui_inputview_phone_short_bg"));
			break;
		}
		showOrNotBtn = new ImageView(context);
		showOrNotBtn.setContentDescription("showOrNotBtn");
		showOrNotBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(
				context, "efun_ui_show_hide_btn"));
		int buttonw = (int) (pxWidth * Constants.ViewSize.BUTTON_SHOW_HIDE[index]);
		// The height is derived from the width, so the toggle keeps its aspect ratio whatever the
		// screen height.
		int buttonh = (int) (Constants.ViewSize.BUTTON_SHOW_HIDE[index + 2] * buttonw);
		LayoutParams btnParams = new LayoutParams(buttonw, buttonh);
		btnParams.addRule(ALIGN_PARENT_RIGHT);
		btnParams.addRule(CENTER_VERTICAL);
		btnParams.setMargins(0, 0, 20, 0);
		// The id is set before the divider's LEFT_OF rule below references it; the divider and
		// clearBtn get ids the same way, forming the right-to-left chain the EditText finally
		// attaches to.
		showOrNotBtn.setId(EfunUIHelper.generateViewId());
		addView(showOrNotBtn, btnParams);
		showOrNotBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selected means the text is currently shown, so a tap while selected masks it and
				// a tap while unselected reveals it, and the flag is then flipped to match. The
				// toggle starts unselected, matching the masked EditText. et is assigned later in
				// init, which works because this only runs on a click.
				boolean selected = showOrNotBtn.isSelected();
				if (selected) {
					et.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
				} else {
					et.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
				}
				showOrNotBtn.setSelected(!selected);
			}
		});
		dividingLine = new ImageView(context);
		dividingLine.setContentDescription("dividingLine");
		dividingLine.setId(EfunUIHelper.generateViewId());
		dividingLine.setImageResource(EfunResourceUtil.findDrawableIdByName(
				context, "efun_ui_divide_line_vertical"));
		// The divider is 5 px wide and 1.4 times the toggle height, so it stands a little taller
		// than the toggle.
		LayoutParams lineParams = new LayoutParams(5, (int) (1.4 * buttonh));
		lineParams.setMargins(10, 0, 10, 0);
		lineParams.addRule(LEFT_OF, showOrNotBtn.getId());
		lineParams.addRule(CENTER_VERTICAL);
		addView(dividingLine, lineParams);

		clearBtn = new ImageView(context);
		clearBtn.setContentDescription("clearBtn");
		clearBtn.setId(EfunUIHelper.generateViewId());
		clearBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context,
				"efun_ui_clear_btn"));
		int clearw = (int) (pxWidth * Constants.ViewSize.BUTTON_CLEAR[index]);
		int clearh = (int) (Constants.ViewSize.BUTTON_CLEAR[index + 2] * clearw);
		LayoutParams btnParams2 = new LayoutParams(clearw, clearh);
		btnParams2.addRule(LEFT_OF, dividingLine.getId());
		btnParams2.addRule(CENTER_VERTICAL);
		btnParams2.setMargins(10, 0, 10, 0);
		addView(clearBtn, btnParams2);
		// Hidden until the watcher below sees text.
		clearBtn.setVisibility(GONE);
		clearBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged with length 0, which hides this button
				// again.
				et.setText("");
			}
		});
		et = new EditText(context);
		et.setSingleLine();
		// The explicit PasswordTransformationMethod gives the masked state that the toggle expects
		// as its starting point.
		et.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		et.setTransformationMethod(PasswordTransformationMethod.getInstance());
		et.setHintTextColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(context,
						"ui_hint_text_color")));
		et.setTextColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(context,
						"ui_edittext_text_color")));
		// text size follows the show/hide button height
		et.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (buttonh * 1.1));
		// Left padding scales with mTextSize: a 1080 px wide portrait screen gives mTextSize 43.2
		// and a padding of (int) 25.92 = 25 px. The right padding is a fixed 15 px.
		et.setPadding((int) (mTextSize * 0.6), 0, 15, 0);
		et.setBackgroundColor(Color.TRANSPARENT);
		LayoutParams eParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		eParams.addRule(LEFT_OF, clearBtn.getId());
		addView(et, eParams);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including setText from the clear button, so the clear
				// button is visible exactly when the field holds at least one character.
				if (s.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	public EditText getEt() {
		return et;
	}

	/**
	 * Only the field is reassigned: the EditText added in init stays in the layout. The toggle and
	 * clear listeners read this field when they run, so they act on whichever EditText it holds at
	 * that moment.
	 */
	public void setEt(EditText et) {
		this.et = et;
	}

	public ImageView getClearBtn() {
		return clearBtn;
	}

	public void setClearBtn(ImageView clearBtn) {
		this.clearBtn = clearBtn;
	}

	public ImageView getShowOrNotBtn() {
		return showOrNotBtn;
	}

	public void setShowOrNotBtn(ImageView showOrNotBtn) {
		this.showOrNotBtn = showOrNotBtn;
	}

}
