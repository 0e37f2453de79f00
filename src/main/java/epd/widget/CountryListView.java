/*
 * Builds a full-screen country picker in code. A colored title bar holds a back button and a
 * title, and below it a list whose header shows the hot countries, with a letter index strip
 * pinned to the right edge. A hidden TextView overlay is also created; it lives in its own
 * application window, which is added and removed as this view attaches and detaches. initData must
 * run before initView, because every size comes from mTextSize and index. Callers wire behavior
 * through the getters, and getViewCodeMap links each hot-country row to its bean.
 */
package epd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

import epd.config.constant.CommonConstants;
import epd.module.Person.bean.CountryBean;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListView extends LinearLayout {	
	private ImageView backBtn;
	private ListView lv;
	private TextView overlay;
	private LetterListView letterListView;
	private int letterWidth;
	protected EfunUIHelper efunUIHelper;
	protected int mScreenWidth, mScreenHeight;
	protected boolean isPortrait;
	private String language;
	private int sign;
	private List<CountryBean> hotCountryList;
	/**
	 * Static and overwritten by each construction, so all instances share the latest value.
	 */
	public static float mTextSize;
	/**
	 * Set to 1 in portrait and 0 in landscape; it selects entries of the back-button size table.
	 */
	private int index;
	/**
	 * Maps each hot-country row view to its bean; it is rebuilt on each getHeaderView call.
	 */
	private Map<View, CountryBean> viewCodeMap;
	/**
	 * When true, hot-country rows show only the name.
	 */
	private boolean isNeedToHideAreaCode;

	public CountryListView(Context context, int sign,
			List<CountryBean> hotCountryList) {
		// Defaults to showing area codes.
		this(context, sign, hotCountryList, false);
	}
	
	public CountryListView(Context context, int sign,
			List<CountryBean> hotCountryList, boolean is_need_to_hide_area_code) {
		super(context);
		this.sign = sign;
		this.hotCountryList = hotCountryList;
		this.isNeedToHideAreaCode = is_need_to_hide_area_code;
		initData(context);
		initView(context);
		// The overlay lives in a separate window, not in this view, so it is added when this view
		// attaches and removed when it detaches. That listener is registered only on API 12
		// (HONEYCOMB_MR1) and up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

				@Override
				public void onViewDetachedFromWindow(View paramView) {
					WindowManager wm = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					wm.removeView(overlay);
				}

				@Override
				public void onViewAttachedToWindow(View paramView) {
					WindowManager wm = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					wm.addView(overlay, overlay.getLayoutParams());
				}
			});
		}
	}

	private void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		
		// BUTTON_BACK[index] is a fraction of the screen width, and BUTTON_BACK[index + 2] scales
		// that into the button height used below. Since index is 0 or 1, the table needs at least
		// four entries.
		int backbtn_hw = (int) (mScreenWidth * CommonConstants.ViewSize.BUTTON_BACK[index]);
		int backbtn_bg_width = (int) (backbtn_hw * CommonConstants.ViewSize.BUTTON_BACK[index + 2]);
		
		// 头
		RelativeLayout rl = new RelativeLayout(context);
		// Sign 7 selects a different color resource from every other sign value; initOverlay
		// applies the same choice to the overlay text.
		if (sign == 7) {
			rl.setBackgroundColor(context.getResources().getColor(
					EfunResourceUtil.findColorIdByName(context, "epd_btn_help_center")));
		}else {
			rl.setBackgroundColor(context.getResources().getColor(
					EfunResourceUtil.findColorIdByName(context, "epd_btn_phone_login")));
		}
		
		LayoutParams rl_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(rl, rl_params);
		// 头，返回按钮
		backBtn = new ImageView(context);
		backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_back_btn"));
		RelativeLayout.LayoutParams params_back_btn = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,backbtn_bg_width);
		params_back_btn.setMargins((int) (mTextSize * 0.5), (int) (mTextSize * 0.3),
				(int) (mTextSize * 0.3), (int) (mTextSize * 0.3));
		rl.addView(backBtn, params_back_btn);

		// 头，文字
		TextView tv_selection = new TextView(context);
		tv_selection.setTextColor(Color.WHITE);
		tv_selection.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
		tv_selection.getPaint().setFakeBoldText(true);
		tv_selection.setText(EfunResourceUtil.findStringByName(context, "epd_person_safe_account_title_country_list"));
		RelativeLayout.LayoutParams params_tv_selection = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_tv_selection.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addView(tv_selection, params_tv_selection);

		RelativeLayout rl_country_info = new RelativeLayout(context);
		LinearLayout.LayoutParams rl_country_info_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(rl_country_info, rl_country_info_params);

		// 字母导航栏
		letterListView = new LetterListView(context, sign);
		// The strip is 6.2% of the screen width in portrait or of the height in landscape, for
		// example 66 px for a 1080 px width, which matches the item rows' right margin.
		if(isPortrait){
			letterWidth = (int) (EfunUIHelper.getInstance(context).getPxWidth() * 0.062);
		}else{
			letterWidth = (int) (EfunUIHelper.getInstance(context).getPxHeight() * 0.062);
		}
		
		// 主要显示内容
		lv = new ListView(context);
		// No adapter is set here, so the header comes before any adapter a caller sets, which
		// older platform versions require.
		lv.addHeaderView(getHeaderView(context));
		lv.setVerticalScrollBarEnabled(false);
		lv.setDivider(null);
		lv.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params_lv = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rl_country_info.addView(lv, params_lv);

		RelativeLayout.LayoutParams params_letterListView = new RelativeLayout.LayoutParams(
				letterWidth, LayoutParams.MATCH_PARENT);
		
		// Insets the strip top and bottom by two text sizes in portrait and by one in landscape.
		if (isPortrait) {
			params_letterListView.topMargin = (int) (mTextSize * 2);
			params_letterListView.bottomMargin = (int) (mTextSize * 2);
		} else {
			params_letterListView.topMargin = (int) (mTextSize);
			params_letterListView.bottomMargin = (int) (mTextSize);
		}
		// 设置某一组件与父容器的右边重合
			params_letterListView
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Added after the list so it draws above the list on the right edge.
		rl_country_info.addView(letterListView, params_letterListView);

		// Runs last because it needs mTextSize and sign; the overlay is only configured here, not
		// added to any parent.
		initOverlay(context);

	}

	private View getHeaderView(Context context) {
		viewCodeMap = new HashMap<View, CountryBean>();
		LinearLayout hotCountryTitleLayout = new LinearLayout(context);
		hotCountryTitleLayout.setOrientation(LinearLayout.VERTICAL);
		// 标题
		TextView tvTitle = new TextView(context);
		// Unit 2 is scaled pixels, so this title is 12 sp, while the other text is sized in raw
		// pixels.
		tvTitle.setTextSize(2, 12);
		tvTitle.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "epd_hot_tag_bg_color")));
		tvTitle.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "epd_hot_tag_color")));
		tvTitle.setPadding((int) (mTextSize), (int) (mTextSize * 0.5),
				(int) (mTextSize * 0.5), (int) (mTextSize * 0.5));
		tvTitle.setText(EfunResourceUtil.findStringByName(context, "epd_person_safe_account_hot_country"));
		LinearLayout.LayoutParams tvTitle_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hotCountryTitleLayout.addView(tvTitle, tvTitle_params);

		// 内容
		if (hotCountryList == null) {
			hotCountryList = new ArrayList<CountryBean>();
		}
		for (int i = 0; i < hotCountryList.size(); i++) {
			RelativeLayout rlCountry = new RelativeLayout(context);
			rlCountry.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams rlCountry_params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) (mTextSize * 3));
			hotCountryTitleLayout.addView(rlCountry, rlCountry_params);

			// 内容国名
			TextView tvName = new TextView(context);
			tvName.setTextColor(Color.BLACK);
			tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					mTextSize);
			tvName.setText(hotCountryList.get(i).getCountryName());
			RelativeLayout.LayoutParams tvName_params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvName_params.addRule(RelativeLayout.CENTER_VERTICAL);
			tvName_params.leftMargin = (int) (mTextSize);
			rlCountry.addView(tvName, tvName_params);

			// 内容区号
			if(!isNeedToHideAreaCode) {
				TextView tvCode = new TextView(context);
				tvCode.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize);
				tvCode.setTextColor(Color.BLACK);
				tvCode.setText(hotCountryList.get(i).getCode());
				RelativeLayout.LayoutParams tvCode_params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				tvCode_params.addRule(RelativeLayout.CENTER_VERTICAL);
				tvCode_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Adding letterWidth to the right margin keeps the code to the left of the letter
				// strip.
				tvCode_params.rightMargin = (int) (mTextSize * 0.5)+letterWidth;
				rlCountry.addView(tvCode, tvCode_params);
			}

			// 分割线
			if (!(i == hotCountryList.size() - 1)) {
				View divider = new View(context);
				RelativeLayout.LayoutParams divider_params = new RelativeLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, (int) (mTextSize * 0.05));
				divider.setBackgroundColor(context.getResources().getColor(
						EfunResourceUtil.findColorIdByName(context, "epd_country_divide_color")));
				divider_params.leftMargin = (int) (mTextSize);
				divider_params.rightMargin = (int) (mTextSize);
				divider_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				rlCountry.addView(divider, divider_params);
			}
			// Row views are the keys, so a click handler can look up the bean from the clicked
			// view.
			viewCodeMap.put(rlCountry, hotCountryList.get(i));
		}

		return hotCountryTitleLayout;
	}

	private void initOverlay(Context context) {
		overlay = new TextView(context);
		overlay.setGravity(Gravity.CENTER);
		overlay.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTextSize*2);
		overlay.setVisibility(View.INVISIBLE);
		overlay.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "epd_overlay_color")));
		if (sign == 7) {
			overlay.setTextColor(context.getResources().getColor(
					EfunResourceUtil.findColorIdByName(context, "epd_btn_help_center")));
		}else {
			overlay.setTextColor(context.getResources().getColor(
					EfunResourceUtil.findColorIdByName(context, "epd_btn_phone_login")));
		}

		// The overlay window is four text sizes square, for example 172 px at a 43.2 px text size.
		// It takes neither focus nor touches, so input reaches the views below.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
				(int) (mTextSize*4),
				(int) (mTextSize*4),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		// Stored on the view so the attach listener can pass these params to the window manager.
		overlay.setLayoutParams(layoutParams);
	}

	private void initData(Context context) {
		efunUIHelper = EfunUIHelper.getInstance(context);
		mScreenWidth = efunUIHelper.getPxWidth();
		mScreenHeight = efunUIHelper.getPxHeight();
		isPortrait = efunUIHelper.isPortrait();
		language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
		// Uses the same formula as the item rows: 4% of the width in portrait and 4% of the height
		// in landscape.
		if (isPortrait) {
			mTextSize = mScreenWidth * 0.04F;
			index = 1;
		} else {
			index = 0;
			mTextSize = mScreenHeight * 0.04F;

		}

	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	public ListView getLv() {
		return lv;
	}

	public LetterListView getLetterListView() {
		return letterListView;
	}

	public TextView getLetterOverlay() {
		return overlay;
	}

	public Map<View, CountryBean> getViewCodeMap() {
		return viewCodeMap;
	}


}
