/*
 * Builds one row of a country list in code. A letter header bar sits on top, with a white row
 * beneath it that holds the country name on the left, its code on the right and a thin divider
 * along the top. Every size comes from a text size computed from the screen, so initData must run
 * before initView, as the constructor does. Getters expose the text views and the divider so a
 * caller can fill or hide them.
 */
package epd.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

import com.talnora.os.utils.EfunUIHelper;

public class CountryListItemView extends LinearLayout {
	private TextView tvLetter;
	private TextView tvCountry;
	private TextView tvCode;
	private View divideLine;
	private int letterWidth;
	protected EfunUIHelper efunUIHelper;
	protected int mScreenWidth, mScreenHeight;
	protected boolean isPortrait;
	/**
	 * Static, so every instance sees the value set by the most recent construction.
	 */
	public static float mTextSize;

	public CountryListItemView(Context context) {
		super(context);
		initData(context);
		initView(context);
	}

	private void initView(Context context) {
		// 字母
		tvLetter = new TextView(context);
		tvLetter.setGravity(Gravity.CENTER_VERTICAL);
		tvLetter.setVisibility(View.VISIBLE);
		// Sizes scale with mTextSize. At 43.2 px the letter text is about 25.9 px and the bar is
		// 77 px tall.
		tvLetter.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.6));
		tvLetter.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_bg_color")));
		tvLetter.setTextColor(getResources().getColor(
				EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_color")));
		tvLetter.setPadding((int) (mTextSize), (int) (mTextSize * 0.5),
				(int) (mTextSize * 0.5), (int) (mTextSize * 0.5));
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,(int) (mTextSize * 1.8));
		addView(tvLetter, params);

		// 国家和代码
		RelativeLayout rlCountry = new RelativeLayout(context);
		rlCountry.setBackgroundColor(Color.WHITE);
		LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT,(int) (mTextSize * 3));
		// The margin keeps the row clear of a letterWidth-wide strip on the right, for example 66
		// px on a 1080 px wide portrait screen.
		params1.rightMargin = letterWidth;
		addView(rlCountry, params1);

		tvCountry = new TextView(context);
		tvCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.leftMargin = (int) (mTextSize);
		rlCountry.addView(tvCountry, params2);

		tvCode = new TextView(context);
		tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.8));
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_VERTICAL);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.rightMargin = (int) (mTextSize * 0.5);
		rlCountry.addView(tvCode, params3);

		// 分割线
		divideLine = new View(context);
		// The divider is 5% of the text size tall, so 43.2 px gives 2 px after truncation.
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,(int) (mTextSize * 0.05));
		divideLine.setBackgroundColor(context.getResources().getColor(
				EfunResourceUtil.findColorIdByName(context, "ui_country_divide_color")));
		params4.leftMargin = (int) (mTextSize);
		params4.rightMargin = (int) (mTextSize);
		params4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlCountry.addView(divideLine, params4);
	}

	public TextView getTvCountry() {
		return tvCountry;
	}

	public TextView getTvLetter() {
		return tvLetter;
	}

	public TextView getTvCode() {
		return tvCode;
	}

	public View getDivideLine() {
		return divideLine;
	}

	private void initData(Context context) {
		efunUIHelper = EfunUIHelper.getInstance(context);
		mScreenWidth = efunUIHelper.getPxWidth();
		mScreenHeight = efunUIHelper.getPxHeight();
		isPortrait = efunUIHelper.isPortrait();
		// Text size is 4% of the width in portrait and 4% of the height in landscape, so a 1080 px
		// width gives 43.2 px.
		if (isPortrait) {
			mTextSize = mScreenWidth * 0.04F;
		} else {
			mTextSize = mScreenHeight * 0.04F;

		}

		// Uses the same side at 6.2%: 1080 px gives 66.96, truncated to 66.
		if (isPortrait) {
			letterWidth = (int) (EfunUIHelper.getInstance(context).getPxWidth() * 0.062);
		} else {
			letterWidth = (int) (EfunUIHelper.getInstance(context).getPxHeight() * 0.062);
		}
	}

}
