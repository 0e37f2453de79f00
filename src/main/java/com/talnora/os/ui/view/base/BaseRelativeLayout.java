/*
 * Base screen for the SDK's pages. It sizes a background container from the screen and
 * orientation, then adds a back button at its top left and a bottom bar of buttons with a
 * horizontal divider above it. A vertical centerContainer between them holds the page content.
 * Subclasses supply the bottom buttons through getBottomBtnList and fill the page in initView,
 * both called from the constructor through init. getString resolves localized strings by prefixing
 * the SDK language to a key.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.ui.PageContainer;
import com.talnora.os.utils.BitmapUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

import java.util.List;

public abstract class BaseRelativeLayout extends RelativeLayout {
	/**
	 * Static, so every new instance overwrites it for all pages and for any code reading
	 * BaseRelativeLayout.mTextSize.
	 */
	public static float mTextSize;
	protected Context mContext;
	protected RelativeLayout container;
	protected LinearLayout centerContainer;
	protected ImageView backBtn;
	private List<BaseButton> btnList;
	protected ImageView divideLine;
	protected int sign;
	protected String language;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected int index;
	protected String uid = "";
	protected EfunUIHelper efunUIHelper;
	protected boolean isPortrait;
	/**
	 * When true, addBackBtn leaves the back button without a click listener, so the subclass can
	 * attach its own. It must be set through the constructor, since setCustomize after init no
	 * longer changes the button already built.
	 */
	private boolean customize;

	public BaseRelativeLayout(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public BaseRelativeLayout(Context ctx, int sign) {
		super(ctx);
		this.sign = sign;
		init(ctx);
	}

	public BaseRelativeLayout(Context ctx, int sign, String uid) {
		super(ctx);
		this.sign = sign;
		this.uid = uid;
		init(ctx);
	}

	public BaseRelativeLayout(Context ctx, boolean isCustomize) {
		super(ctx);
		this.customize = isCustomize;
		init(ctx);
	}

	/**
	 * init runs inside every constructor, so the abstract getBottomBtnList and initView execute
	 * before a subclass's own constructor body and field initializers. Anything they use must not
	 * depend on subclass fields set there.
	 */
	private void init(Context ctx) {
		mContext = ctx;
		efunUIHelper = EfunUIHelper.getInstance(mContext);
		mScreenWidth = efunUIHelper.getPxWidth();
		mScreenHeight = efunUIHelper.getPxHeight();
		isPortrait = efunUIHelper.isPortrait();
		language = EfunResConfiguration.getSDKLanguage(mContext).toLowerCase();
		// index 0 = landscape, 1 = portrait; ViewSize arrays hold the width ratio
		// at [index] and the height-to-width ratio at [index + 2]
		if (isPortrait) {
			mTextSize = 0.04f * mScreenWidth;
			index = 1;
		} else {
			index = 0;
			mTextSize = 0.04f * mScreenHeight;
		}

		setGravity(Gravity.CENTER);
		// direction[index] picks the background drawable suffix, landscape or portrait, matching
		// index.
		String direction[] = new String[] { "landscape", "portrait" };
		container = new RelativeLayout(mContext);
		container.setContentDescription("container");
		int backw = (int) (mScreenWidth * Constants.ViewSize.BACKGROUND[index]);
		int backh = (int) (Constants.ViewSize.BACKGROUND[index + 2] * backw);
		container.setBackgroundDrawable(BitmapUtil.createDrawable(mContext,
				"efun_ui_bg_" + direction[index], backw, backh));
		LayoutParams containerParams = new LayoutParams(backw, backh);
		this.addView(container, containerParams);

		// Order matters: centerContainer's BELOW and ABOVE rules need the ids of backBtn and
		// divideLine, which addBackBtn and addBottomView create. initView runs last so the
		// subclass can add content to centerContainer.
		addBackBtn();
		addBottomView();
		centerContainer = new LinearLayout(mContext);
		centerContainer.setContentDescription("centerContainer");
		centerContainer.setOrientation(LinearLayout.VERTICAL);
		centerContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams centerP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		centerP.addRule(RelativeLayout.BELOW, backBtn.getId());
		centerP.addRule(RelativeLayout.ABOVE, divideLine.getId());
		centerP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		container.addView(centerContainer, centerP);
		initView();
	}

	public abstract List<BaseButton> getBottomBtnList();

	public abstract void initView();

	public ImageView getBackBtn() {
		return backBtn;
	}

	public void addBackBtn() {
		int buttonw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_BACK[index]);
		int buttonh = (int) (Constants.ViewSize.BUTTON_BACK[index + 2] * buttonw);
		backBtn = new ZoomImageView(mContext);
		backBtn.setId(EfunUIHelper.generateViewId());
		backBtn.setImageResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_back_btn"));
		backBtn.setScaleType(ScaleType.CENTER_CROP);
		LayoutParams listParams = new LayoutParams(LayoutParams.WRAP_CONTENT, buttonh);
		listParams.leftMargin = (int) mTextSize;
		listParams.topMargin = (int) mTextSize;
		// The height is fixed, and the width wraps the image, cropped from the centre.
		listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		container.addView(backBtn, listParams);
		// The handler casts mContext to PageContainer, so a page that is not customized must be
		// built with that activity as its context, or a click throws ClassCastException.
		if (!customize) {
			backBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((PageContainer) mContext).onBackPressed();
				}
			});
		}
	}

	public void addBottomView() {
		RelativeLayout bottomLayout = new RelativeLayout(mContext);
		bottomLayout.setId(EfunUIHelper.generateViewId());
		// Layouts exist for one, two or three buttons; any other count, including an empty list,
		// only logs an error and leaves the bar empty.
		btnList = getBottomBtnList();
		int size = btnList.size();
		LayoutParams rip;
		int buttonw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_PROBLEM[index]);
		int buttonh = (int) (Constants.ViewSize.BUTTON_PROBLEM[index + 2] * buttonw);
		// One button: a text-only button wraps its content and is centered. Any other single
		// button takes the BUTTON_PROBLEM size, centered in portrait but placed 2 × mTextSize from
		// the left in landscape.
		if (size == 1) {
			BaseButton btn = btnList.get(0);
			if (btn.isOnlyText()) {
				rip = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rip.addRule(RelativeLayout.CENTER_HORIZONTAL);
				bottomLayout.addView(btn, rip);
			} else {
				if (isPortrait) {
					rip = new LayoutParams(buttonw, buttonh);
					rip.addRule(RelativeLayout.CENTER_HORIZONTAL);
					bottomLayout.addView(btn, rip);
				} else {
					rip = new LayoutParams(buttonw, buttonh);
					
					rip.leftMargin = (int) (mTextSize * 2);
					bottomLayout.addView(btn, rip);
				}
			}
		} else if (size == 2) {
				// Two buttons: the first sits mTextSize from the left edge, and the second is
				// aligned to the right edge with the same margin; both use the BUTTON_PROBLEM
				// size.
				for (int index = 0; index < btnList.size(); index++) {
					if (index == 0) {
						rip = new LayoutParams(buttonw, buttonh);
						rip.leftMargin = (int) mTextSize;
						bottomLayout.addView(btnList.get(index), rip);
					} else {
						rip = new LayoutParams(buttonw, buttonh);
						rip.rightMargin = (int) mTextSize;
						rip.addRule(ALIGN_PARENT_RIGHT);
						bottomLayout.addView(btnList.get(index), rip);
					}
				}
		} else if (size == 3) {
			int b_b_buttonw = (int) (mScreenWidth * Constants.ViewSize.BUTTON_BECOME_MEMBER[index]);
			int b_b_buttonh = (int) (Constants.ViewSize.BUTTON_BECOME_MEMBER[index + 2] * b_b_buttonw);
			// Three buttons in landscape are placed left, centered and right, each at the
			// BUTTON_PROBLEM size.
			if (!isPortrait) {
				for (int i = 0; i < btnList.size(); i++) {
					btnList.get(i).setId(EfunUIHelper.generateViewId());
					switch (i) {
					case 0:
						LayoutParams right = new LayoutParams(buttonw, buttonh);
						right.leftMargin = (int) (mTextSize);
						bottomLayout.addView(btnList.get(i), right);
						break;
					case 1:
						LayoutParams right_center = new LayoutParams(buttonw,
								buttonh);
						right_center.addRule(CENTER_IN_PARENT);
						bottomLayout.addView(btnList.get(i), right_center);
						break;
					case 2:
						LayoutParams right1 = new LayoutParams(buttonw, buttonh);
						right1.rightMargin = (int) (mTextSize);
						right1.addRule(ALIGN_PARENT_RIGHT);
						bottomLayout.addView(btnList.get(i), right1);
						break;
					default:
						EfunLogUtil.logE("addBottomView :i ="+i);
						break;
					}
				}
			} else {
				// Three buttons in portrait are chained left to right with RIGHT_OF, each at the
				// BUTTON_BECOME_MEMBER size with its text shrunk to 0.7 × mTextSize. Ids are set
				// first so each button can anchor on the one before it.
				for (int i = 0; i < btnList.size(); i++) {
					btnList.get(i).setId(EfunUIHelper.generateViewId());
					btnList.get(i).getTv().setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize*0.7));
					if (i == 0) {
						LayoutParams leftP = new LayoutParams(b_b_buttonw,
								b_b_buttonh);
						bottomLayout.addView(btnList.get(i), leftP);
					} else {
						LayoutParams rightP = new LayoutParams(b_b_buttonw,
								b_b_buttonh);
						rightP.addRule(RelativeLayout.RIGHT_OF, btnList
								.get(i - 1).getId());
						bottomLayout.addView(btnList.get(i), rightP);
					}
				}
			}
		} else {
			EfunLogUtil.logE("BaseRelativeLayout.addBottomView() : btnCount="
					+ size);
		}
		// The bar and the divider share this width and are centered horizontally, with the bar
		// pinned to the container's bottom. Portrait puts a margin of mTextSize above and below
		// the bar; landscape uses half that.
		int linew = (int) (mScreenWidth * Constants.ViewSize.DIVIDE_LINE_HORIZONTAL[index]);
		LayoutParams rip2 = new LayoutParams(linew, LayoutParams.WRAP_CONTENT);
		if (isPortrait)
		{
			rip2.topMargin = (int) (mTextSize);
			rip2.bottomMargin = (int) (mTextSize); 
		} else {
			rip2.topMargin = (int) (mTextSize * 0.5);
			rip2.bottomMargin = (int) (mTextSize * 0.5);
		}
		rip2.addRule(ALIGN_PARENT_BOTTOM);
		rip2.addRule(CENTER_HORIZONTAL);
		container.addView(bottomLayout, rip2);
		divideLine = new ImageView(mContext);
		divideLine.setId(EfunUIHelper.generateViewId());
		divideLine.setImageResource(EfunResourceUtil.findDrawableIdByName(
				mContext, "efun_ui_divide_line_horizontal"));
		LayoutParams rip1=null;
		if (isPortrait) {
			// Divider thickness is 0.2 × mTextSize in portrait and 0.1 × in landscape, e.g. (int)
			// 8.64 = 8 px in portrait when mTextSize is 43.2.
			rip1 = new LayoutParams(linew,(int) ((mTextSize*0.2)));
		} else {
			rip1 = new LayoutParams(linew,(int) ((mTextSize*0.1)));
		}
		rip1.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
		rip1.addRule(CENTER_HORIZONTAL);
		container.addView(divideLine, rip1);
	}

	/**
	 * Looks up a string resource named language_key: language en and key login give en_login. With
	 * no language set, it logs an error and returns an empty string.
	 */
	public String getString(String key) {
		if(!TextUtils.isEmpty(language)) {
			String realKey = language + "_" + key;
			return EfunResourceUtil.findStringByName(mContext, realKey);
		}else {
			EfunLogUtil.logE("sdk has not set the value of language,please check it!");
			return "";
		}
	}

	public int getDrawable(String name) {
		return EfunResourceUtil.findDrawableIdByName(mContext, name);
	}

	public boolean isCustomize() {
		return customize;
	}

	public void setCustomize(boolean isCustomize) {
		this.customize = isCustomize;
	}
}
