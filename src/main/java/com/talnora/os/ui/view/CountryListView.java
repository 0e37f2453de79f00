/*
 * Builds a country picker: a colored title bar with a back button and title, then a list whose
 * header shows the hot countries for the SDK language, with a LetterListView column laid over its
 * right edge. A large letter overlay is added straight to the window manager as a separate
 * non-touchable window; it starts invisible, and the attach listener removes it on detach and adds
 * it back on reattach. Constructor order matters: initData sets the text size, index and language,
 * and initView then uses them to build the list header and the overlay. sign picks the color
 * scheme and is passed on to LetterListView.
 */
package com.talnora.os.ui.view;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.COMPLEX_UNIT_PX;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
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
import com.talnora.os.bean.CountryBean;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunHelper;
import com.talnora.os.utils.EfunUIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListView extends LinearLayout {
	private ListView lv;
	private LetterListView letterListView;
	private TextView overlay;
	
	protected EfunUIHelper efunUIHelper;

	protected int mScreenWidth;

	protected int mScreenHeight;

	protected boolean isPortrait;

	/**
	 * This field is static and separate from CountryListItemView's; each construction overwrites
	 * it for all instances.
	 */
	public static float mTextSize;
	
	private int letterWidth ;
	
	/**
	 * Maps each hot-country row in the list header to its code without the leading character; each
	 * getHeaderView call rebuilds it.
	 */
	private Map<View,String> viewCodeMap;
	
	private int sign;
	
	private String language;
	
	private ImageView backBtn;
	
	private int index;
	

	public CountryListView(Context context,int sign) {
		super(context);
		this.sign = sign;
		initData(context);
		initView(context);
		// Attach listeners exist only from API 12, so on older platforms the overlay is never
		// removed along with this view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
			addOnAttachStateChangeListener(new OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View view) {
					// attached again after a detach removed the overlay: it is added back
					if (overlay.getParent() == null) {
						((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
								.addView(overlay, overlay.getLayoutParams());
					}
				}

				@Override
				public void onViewDetachedFromWindow(View view) {
					// the overlay lives in the window manager, so it has to be removed explicitly
					WindowManager wm = (WindowManager) getContext()
							.getSystemService(Context.WINDOW_SERVICE);
					// The overlay is removed synchronously so its window does not outlive this
					// view's window.
					wm.removeViewImmediate(overlay);
				}
			});
		}
	}

	private void initView(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		
		// This relies on index from initData (1 in portrait, 0 in landscape), with the ratio at
		// index + 2; e.g. width 1080 with ratios 0.1 and 0.5 gives a 54 px tall back button.
		int px = (int)(mScreenWidth * Constants.ViewSize.BUTTON_BACK[index]);
		int imageSize = (int)(px * Constants.ViewSize.BUTTON_BACK[index+2]);
		
		RelativeLayout rlContainer = new RelativeLayout(context);
		// sign 7 takes the help-center color and any other value takes the phone-login color;
		// initOverlay picks the overlay text color the same way.
		if (sign == 7) {
			rlContainer.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_help_center")));
		} else {
			rlContainer.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_phone_login")));
		}
		LinearLayout.LayoutParams rlContainerLp = new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT);
		addView(rlContainer,rlContainerLp);
		
		backBtn = new ImageView(context);
		backBtn.setScaleType(ImageView.ScaleType.CENTER_CROP);
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_back_btn"));
		RelativeLayout.LayoutParams ivBackLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, imageSize);
		ivBackLp.setMargins((int)(mTextSize*0.5), (int)(mTextSize * 0.3), (int)(mTextSize*0.3), (int)(mTextSize*0.3));
		rlContainer.addView(backBtn,ivBackLp);
		
		TextView tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(COMPLEX_UNIT_PX,mTextSize);
		tvTitle.getPaint().setFakeBoldText(true);
		tvTitle.setText(EfunHelper.getString(context,"title_country_list"));
		RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		tvTitleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlContainer.addView(tvTitle,tvTitleLp);
		
		RelativeLayout myLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams myLayoutLp = new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		addView(myLayout,myLayoutLp);
		
		letterListView = new LetterListView(context,sign);
		
		// This is computed before the header is built, because getHeaderView moves each code left
		// by letterWidth.
		if (isPortrait) {
			letterWidth = (int)(EfunUIHelper.getInstance(context).getPxWidth() * 0.062);
		} else {
			letterWidth = (int)(EfunUIHelper.getInstance(context).getPxHeight() * 0.062);
		}

		
		lv = new ListView(context);
		/**
		 * listview的headview
		 */
		lv.addHeaderView(getHeaderView(context));//ListView添加头部
		lv.setVerticalScrollBarEnabled(false);
		// The list has no divider because its rows draw their own lines.
		lv.setDivider(null);
		lv.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams lvLp = new RelativeLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT);
		myLayout.addView(lv,lvLp);
		
		// The column is added after the list in the same RelativeLayout, so it is drawn over the
		// list's right edge; its top and bottom margins are two text sizes in portrait and one in
		// landscape.
		RelativeLayout.LayoutParams rightLv = new RelativeLayout.LayoutParams(letterWidth, MATCH_PARENT);
		if (isPortrait) {
			rightLv.topMargin = (int)(mTextSize * 2);
			rightLv.bottomMargin = (int)(mTextSize * 2);
		} else {
			rightLv.topMargin = (int)(mTextSize);
			rightLv.bottomMargin = (int)(mTextSize);
		}
		rightLv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		myLayout.addView(letterListView,rightLv);
		
		initOverlay(context);
	}

	private View getHeaderView(Context context) {
		List<CountryBean>  list = new ArrayList<CountryBean>();
		viewCodeMap = new HashMap<View,String>();
		// The array is looked up by a name built from the lowercase language followed by
		// _hot_country, so each language needs its own array.
		String[]  stringArray = context.getResources().getStringArray(EfunResourceUtil.findArrayIdByName(context,language+"_hot_country"));
		if (stringArray != null && stringArray.length > 0) {
			for (String array : stringArray) {
				// Each entry is split on '=' into a name and a code, and entries that do not split
				// into exactly two parts are skipped; e.g. 'A=+1' gives name A and code +1.
				String[] split = array.split("=");
				if (split != null && split.length == 2) {
					CountryBean countryBean = new CountryBean();
					countryBean.setCountryName(split[0]);
					countryBean.setCode(split[1]);
					list.add(countryBean);
				}
			}	
		}
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView tvLetter = new TextView(context);
		// The header label uses a fixed 12 dip size, unlike the rows, which scale with mTextSize.
		tvLetter.setTextSize(COMPLEX_UNIT_DIP, 12);
		tvLetter.setBackgroundColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_bg_color")));
		tvLetter.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hot_tag_color")));
		tvLetter.setPadding((int)mTextSize, (int)(mTextSize*0.5), (int)(mTextSize*0.5), (int)(mTextSize*0.5));
		tvLetter.setText(EfunHelper.getString(context,"hot_country"));
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		ll.addView(tvLetter,textViewLp);
		for (int i = 0; i < list.size(); i++) {
			RelativeLayout containerLayout = new RelativeLayout(context);
			containerLayout.setBackgroundColor(Color.WHITE);
			RelativeLayout.LayoutParams containerLayoutLp = new RelativeLayout.LayoutParams(MATCH_PARENT,(int)(mTextSize*3f));
			ll.addView(containerLayout,containerLayoutLp);
			
			TextView tvCountry = new TextView(context);
			tvCountry.setTextColor(Color.BLACK);
			tvCountry.setTextSize(COMPLEX_UNIT_PX, mTextSize);
			tvCountry.setText(list.get(i).getCountryName());
			RelativeLayout.LayoutParams countryLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			countryLp.addRule(RelativeLayout.CENTER_VERTICAL);
			countryLp.leftMargin = (int)(mTextSize);
			containerLayout.addView(tvCountry,countryLp);
			
			TextView tvCode = new TextView(context);
			tvCode.setTextSize(COMPLEX_UNIT_PX, mTextSize);
			tvCode.setTextColor(Color.BLACK);
			tvCode.setText(list.get(i).getCode());
			RelativeLayout.LayoutParams codeLp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
			codeLp.addRule(RelativeLayout.CENTER_VERTICAL);
			codeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The code sits half a text size plus letterWidth from the right so it clears the
			// letter column; e.g. 43.2 and 66 give 87 px.
			codeLp.rightMargin = (int)(mTextSize*0.5) + letterWidth ;
			containerLayout.addView(tvCode,codeLp);
			
			// Lines sit on the bottom edge of each row and are left off the last row, so n rows
			// get n - 1 lines.
			if (i != list.size()-1) {
				//去掉最后分割线
				View divideLine = new View(context);
				RelativeLayout.LayoutParams divideLineLp = new RelativeLayout.LayoutParams(MATCH_PARENT,(int)(mTextSize*0.05));
				divideLine.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_country_divide_color")));
				divideLineLp.leftMargin = (int)mTextSize;
				divideLineLp.rightMargin = (int)mTextSize;
				divideLineLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				containerLayout.addView(divideLine, divideLineLp);
			}
			String s = list.get(i).getCode().trim();
			// The code is trimmed and its first character dropped, so '+1' is stored as '1'; an
			// empty code makes substring throw.
			viewCodeMap.put(containerLayout, s.substring(1));
		}
		return ll;
	}

	private void initOverlay(Context context) {
		overlay = new TextView(context);
		overlay.setGravity(Gravity.CENTER);
		// The overlay text is twice mTextSize, inside a square box four text sizes wide; e.g. 43.2
		// gives 86.4 px text in a 172 px square.
		overlay.setTextSize(COMPLEX_UNIT_PX, mTextSize * 2);
		overlay.setVisibility(INVISIBLE);
		overlay.setBackgroundColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_overlay_color")));
		if (sign == 7) {
			overlay.setTextColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_help_center")));
		} else {
			overlay.setTextColor(context.getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_btn_phone_login")));
		}
		
		// FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input pass to the window
		// below, and TRANSLUCENT gives the window a surface that supports transparency.
		WindowManager.LayoutParams controlParams = new WindowManager.LayoutParams((int)(mTextSize * 4), (int)(mTextSize * 4),
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The overlay is added during construction, before this view is attached, which is why the
		// attach listener re-adds it only after a detach.
		wm.addView(overlay, controlParams);
	}

	private void initData(Context context) {
		efunUIHelper  = EfunUIHelper.getInstance(context);
		mScreenWidth  = efunUIHelper.getPxWidth();
		mScreenHeight = efunUIHelper.getPxHeight();
		isPortrait    = efunUIHelper.isPortrait();
		// The language is lowercased because it becomes part of a resource name.
		language = EfunResConfiguration.getSDKLanguage(context).toLowerCase();
		
		// Text size is 4% of the width in portrait or of the height in landscape, and index
		// selects the matching BUTTON_BACK entries.
		if (isPortrait) {
			// 竖屏
			 mTextSize = mScreenWidth * 0.04f;
			 index = 1;
		} else {
			// 横屏 
			index = 0;
			mTextSize = mScreenHeight * 0.04f;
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

	/**
	 * The map holds only the header rows, not the rows of the list itself.
	 */
	public Map<View,String> getViewCodeMap() {
		return viewCodeMap;
	}

}
