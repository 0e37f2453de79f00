/*
 * A TextView that shrinks to 95% of its size while pressed and returns to full size on release or
 * cancel, but only while enable is true. Touch events are passed on to TextView, so click handling
 * is unchanged.
 */
package com.talnora.os.ui.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 基础的TextView，按下时缩小
 */
public class ZoomTextView extends TextView {
	/**
	 * Toggled through setEnable. When false, no scaling happens, but events still reach TextView.
	 */
	private boolean enable=true;
    public ZoomTextView(Context context) {
        super(context);
    }

    public ZoomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(enable==true){
    		// Secondary-pointer events carry index bits in getAction(), so they reach default and
    		// leave the scale unchanged.
    		int action = event.getAction();
    		switch (action) {
    		case MotionEvent.ACTION_DOWN:
    			setScaleX(0.95f);
    			setScaleY(0.95f);
    			break;
    		case MotionEvent.ACTION_UP:
    			setScaleX(1.0f);
    			setScaleY(1.0f);
    			break;
    		case MotionEvent.ACTION_CANCEL:
    			setScaleX(1.0f);
    			setScaleY(1.0f);
    			break;
    		default:
    			break;
    		}
    	}
        // The result comes from TextView, so the view counts as handling the touch only if it is
        // clickable or handles it in some other way.
        return super.onTouchEvent(event);
    }

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
