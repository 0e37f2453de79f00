/*
 * Builds one country row: a tinted letter strip on top, and below it a white bar holding the
 * country name on the left, the code on the right and a thin line along its top edge. The
 * constructor runs initData before initView because every size in the layout is a multiple of
 * mTextSize or letterWidth. Callers fill in the texts and show or hide the strip and the line
 * through the getters.
 */
package com.talnora.os.ui.view;

import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.EfunUIHelper;

public class CountryListItemView extends LinearLayout{
	private TextView tvLetter,tvCountry,tvCode;
	private View divideLine;
	
	protected EfunUIHelper efunUIHelper;

	protected int mScreenWidth;

	protected int mScreenHeight;

	protected boolean isPortrait;

	/**
	 * This field is static, so each new row rewrites the value for every instance of this class.
	 */
	public static float mTextSize;
	
	private int letterWidth;

	public CountryListItemView(Context context) {
		super(context);
		// The letter header stacks above the name/code bar.
		setOrientation(VERTICAL);
		initData(context);
		initView(context);
	}

	private void initView(Context context) {
		tvLetter = new TextView(context);
		tvLetter.setGravity(Gravity.CENTER_VERTICAL);
		tvLetter.setVisibility(View.VISIBLE);
		// Strip text is 0.6 of mTextSize and row texts are 0.8; e.g. 43.2 gives 25.9 and 34.6 px.
		tvLetter.setTextSize(COMPLEX_UNIT_PX, (float)(mTextSize*0.6));
		tvLetter.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_bg_color")));
		tvLetter.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_color")));
		tvLetter.setPadding((int)mTextSize, (int)(mTextSize*0.5), (int)(mTextSize*0.5), (int)(mTextSize*0.5));
		// The strip is 1.8 text sizes tall; e.g. 43.2 gives 77 px.
		LinearLayout.LayoutParams tvLetterLp = new LinearLayout.LayoutParams(MATCH_PARENT,(int)(mTextSize*1.8));
		addView(tvLetter, tvLetterLp);
		
		RelativeLayout containerLayout = new RelativeLayout(context);
		containerLayout.setBackgroundColor(Color.WHITE);
		// The bar is three text sizes tall and stops letterWidth short of the right edge, the same
		// width CountryListView gives its letter column at the right.
		LinearLayout.LayoutParams containerLayoutLp = new LinearLayout.LayoutParams(MATCH_PARENT,(int)(mTextSize*3f));
		containerLayoutLp.rightMargin = letterWidth ;
		addView(containerLayout,containerLayoutLp);
		
		tvCountry = new TextView(context);
		tvCountry.setTextSize(COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
		RelativeLayout.LayoutParams countryLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		countryLp.addRule(RelativeLayout.CENTER_VERTICAL);
		countryLp.leftMargin = (int)(mTextSize);
		containerLayout.addView(tvCountry, countryLp);
		
		tvCode = new TextView(context);
		tvCode.setTextSize(COMPLEX_UNIT_PX, (float)(mTextSize*0.8));
		RelativeLayout.LayoutParams codeLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		codeLp.addRule(RelativeLayout.CENTER_VERTICAL);
		codeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		codeLp.rightMargin = (int)(mTextSize*0.5);
		containerLayout.addView(tvCode, codeLp);
		
		divideLine = new View(context);
		// After truncation the line is 0.05 text sizes tall, so mTextSize 43.2 gives 2 px and any
		// value below 20 gives 0 px, which hides the line.
		RelativeLayout.LayoutParams divideLineLp = new RelativeLayout.LayoutParams(MATCH_PARENT,(int)(mTextSize*0.05));
		divideLine.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_country_divide_color")));
		divideLineLp.leftMargin = (int)mTextSize;
		divideLineLp.rightMargin = (int)mTextSize;
		divideLineLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		containerLayout.addView(divideLine, divideLineLp);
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
	
	public View getDivideLine(){
		return divideLine;
	}

	private void initData(Context context) {
		efunUIHelper  = EfunUIHelper.getInstance(context);
		mScreenWidth  = efunUIHelper.getPxWidth();
		mScreenHeight = efunUIHelper.getPxHeight();
		isPortrait    = efunUIHelper.isPortrait();
		
		// Text size is 4% of the width in portrait and 4% of the height in landscape; e.g. a 1080
		// px wide portrait screen gives 43.2.
		if (isPortrait) {
			// 竖屏
			 mTextSize = mScreenWidth * 0.04f;
		} else {
			// 横屏 
			mTextSize = mScreenHeight * 0.04f;
		}
		// This is computed the same way as CountryListView's letter column, as 6.2% of the same
		// dimension; 1080 gives 66 px.
		if (isPortrait) {
			letterWidth = (int)(EfunUIHelper.getInstance(context).getPxWidth() * 0.062);
		} else {
			letterWidth = (int)(EfunUIHelper.getInstance(context).getPxHeight() * 0.062);
		}
	}

	
}
