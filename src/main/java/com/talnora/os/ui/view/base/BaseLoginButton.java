/*
 * A vertical tile of a square image above a bold label of the same width. Both are sized from the
 * screen width and BUTTON_EFUN_LOGIN for the current orientation. Callers fill the tile through
 * getImg and getTv.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.os.utils.Constants;
import com.talnora.os.utils.EfunUIHelper;

public class BaseLoginButton extends LinearLayout{

    private ImageView img;
    private TextView tv;

    public BaseLoginButton(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        int mScreenWidth = EfunUIHelper.getInstance(context).getPxWidth();
        int index = 0;
        if(EfunUIHelper.getInstance(context).isPortrait()){
            index = 1;
        }
        // Side length of the square image; index 1 picks the portrait entry and 0 the landscape
        // one.
        int size = (int) (mScreenWidth * Constants.ViewSize.BUTTON_EFUN_LOGIN[index]);

        // 图片
        img = new ZoomImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        addView(img, params);

        // 文本
        tv = new TextView(context);
        // The label wraps to at most two lines within the image width and ends with an ellipsis
        // when the text is longer.
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // Text scales with the tile, e.g. a 200 px image gives 38.8 px text.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (size * 0.194));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context, "ui_text_efun_login")));
        tv.getPaint().setFakeBoldText(true);// 对TextView设置为粗体
        params = new LinearLayout.LayoutParams(size, LayoutParams.WRAP_CONTENT);
        addView(tv, params);
    }

    public ImageView getImg() {
        return img;
    }

    public TextView getTv() {
        return tv;
    }
}
