/*
 * Builds a dropdown-style field that cannot be edited: a RelativeLayout holding, from right to
 * left, a downward triangle icon, a thin vertical divider, and an EditText that fills the
 * remaining width. Every size comes from the screen size reported by EfunUIHelper. The triangle
 * sizes also use factors from Constants.ViewSize.INVERTED_TRIANGLE, chosen by orientation. The
 * background drawable is chosen once by viewFlag. Callers set or read the shown text through
 * getEtCountryCode, since the EditText cannot take focus itself.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public class BaseSpinner extends RelativeLayout {
    private ImageView ivTriangle;//下形箭头

    /**
     * Base text size in pixels, set once in initView from the screen size; the EditText uses 90%
     * of it for text and 60% of it for left padding.
     */
    private float mTextSize;
    private EditText etCountryCode;


    /**
     * viewFlag selects only the background: 2, 3, 8 and 9 map to specific drawables, and any other
     * value uses the same drawable as 3.
     */
    public BaseSpinner(Context context, int viewFlag) {
        super(context);
        initView(context, viewFlag);
    }

    private void initView(Context context, int viewFlag) {
        boolean isPortrait = EfunUIHelper.getInstance(context).isPortrait();//全局判断竖屏
        int index = isPortrait ? 1 : 0;//尺寸数组下标

        // Entries 0 and 1 of INVERTED_TRIANGLE are width factors for landscape and portrait.
        // Entries 2 and 3, read through index + 2, scale the triangle width into paddingR, so the
        // array needs at least four entries. For a px width of 1000 and a factor of 0.05,
        // triangleWidth is 50.
        int triangleWidth = (int) (EfunUIHelper.getInstance(context).getPxWidth() * Constants.ViewSize.INVERTED_TRIANGLE[index]);
        int paddingR = (int) (triangleWidth * Constants.ViewSize.INVERTED_TRIANGLE[index + 2]);//先计算正三角大小再算边界
        switch (viewFlag) {
            case 2:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_phone_short_bg"));
                break;
            case 3:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_phone_spinner_bg"));
                break;
            case 8:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inputview_help_short_bg"));
                break;
            case 9:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_help_spinner_bg"));
                break;
            default:
                setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_phone_spinner_bg"));
                break;
        }
        // With paddingR 40 the right padding is 20 px, which keeps the triangle off the
        // background's right edge.
        setPadding(0, 0, (int) (paddingR * 0.5), 0);//只有右侧有Padding

        //倒三角
        ivTriangle = new ImageView(context);
        // The id is needed because the divider is placed LEFT_OF this view; a view without an id
        // cannot be a RelativeLayout anchor.
        ivTriangle.setId(EfunUIHelper.generateViewId());
        ivTriangle.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_inverted_triangle"));
        LayoutParams layoutParams = new LayoutParams(triangleWidth, triangleWidth);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margins on both sides are 20% of the triangle size, so a 50 px triangle gets 10 px
        // on each side.
        layoutParams.leftMargin = layoutParams.rightMargin = (int) (triangleWidth * 0.2);
        addView(ivTriangle, layoutParams);

        //竖线
        ImageView line = new ImageView(context);
        line.setId(EfunUIHelper.generateViewId());
        line.setImageResource(EfunResourceUtil.findDrawableIdByName(context, "efun_ui_divide_line_vertical"));
        // The divider is 10% of the triangle width wide and 1.65 times paddingR tall, so for
        // triangleWidth 50 and paddingR 40 it is 5 × 66 px.
        LayoutParams lineParams = new LayoutParams((int) (triangleWidth * 0.1), (int) (paddingR * 1.65));//竖线高度也是计算出来的
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lineParams.addRule(RelativeLayout.LEFT_OF, ivTriangle.getId());
        addView(line, lineParams);
        // Portrait uses the screen width and landscape uses the screen height. For 1080 px this
        // gives mTextSize 43.2, a text size of 38.88 px and a left padding of 25 px.
        if (EfunUIHelper.getInstance(context).isPortrait()) {
            mTextSize = EfunUIHelper.getInstance(context).getPxWidth() * 0.04F;
        } else {
            mTextSize = EfunUIHelper.getInstance(context).getPxHeight() * 0.04F;
        }
        //最后是EditText
        etCountryCode = new EditText(context);
        etCountryCode.setSingleLine();
        etCountryCode.setEllipsize(TextUtils.TruncateAt.END);
        etCountryCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (mTextSize * 0.9));
        etCountryCode.setPadding((int) (mTextSize * 0.6), 0, 0, 0);
        etCountryCode.setHintTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_hint_text_color")));
        etCountryCode.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_edittext_text_color")));
        // Removing the EditText's own background lets the spinner background drawn by this layout
        // show through.
        etCountryCode.setBackgroundResource(0);
        // Without focus, no keyboard opens. Any selection behaviour has to be attached by the
        // caller, for example a click listener on this view or on the EditText.
        etCountryCode.setFocusable(false);//不可获得焦点，不可编辑

        LayoutParams etParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT together with LEFT_OF makes the text take all the width left of the
        // divider, which is why the divider and triangle are added first.
        etParams.addRule(RelativeLayout.LEFT_OF, line.getId());//位于竖线左侧
        addView(etCountryCode, etParams);
    }

    public EditText getEtCountryCode() {
        return etCountryCode;
    }

    /**
     * Only the field reference changes. The EditText added in initView stays in the layout, and
     * the view passed in is not added to it.
     */
    public void setEtCountryCode(EditText etCountryCode) {
        this.etCountryCode = etCountryCode;
    }
}
