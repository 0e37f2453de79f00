/*
 * Vertical A–Z index bar. onDraw divides the view's height into 26 equal slots and draws one
 * letter per slot. onTouchEvent maps the touch's y position to the same slot and reports a letter
 * to the listener only when the slot changes. The choose field holds the last reported slot and is
 * reset on release, so touching the same letter again after lifting reports it again.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * 国家列表右侧的字母索引条，触摸时回调所触摸的字母
 */
public class LetterListView extends View {

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private Paint paint = new Paint();
	/**
	 * Index of the last reported letter. -1 means none has been reported since the last release or
	 * cancel.
	 */
	private int choose = -1;

	public LetterListView(Context context, int sign) {
		super(context);
		// sign 7为帮助中心颜色，其它为手机登录颜色
		paint.setColor(getResources().getColor(EfunResourceUtil.findColorIdByName(context,
				sign == 7 ? "ui_btn_help_center" : "ui_btn_phone_login")));
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slot. For example, a 520px-high view gives 20px per letter.
		float singleHeight = (float) getHeight() / LETTERS.length;
		// Text size is 80% of the slot height or of the view width, whichever is smaller, so the
		// letters fit in both directions.
		paint.setTextSize(Math.min(singleHeight * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 20% of a slot above the slot's bottom edge. The x position is the
			// horizontal centre, and Align.CENTER centres the text on it.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Releasing or cancelling clears the last choice but reports nothing.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			return true;
		}
		// Uses the same slot arithmetic as drawing. For example, y=250 on a 520px view gives
		// 250/520*26 = 12.5, which truncates to 12, the letter M. Indexes outside 0..25 are
		// ignored.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
		}
		// Always consumes the event, so the view keeps receiving the MOVE events of the drag.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
