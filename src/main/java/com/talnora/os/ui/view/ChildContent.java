/*
 * FrameLayout that takes the layout id it is built with as its own view id, so the page fragments
 * can be placed into it by that id.
 */
package com.talnora.os.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * PageContainer的内容布局，各界面Fragment放在其中
 */
public class ChildContent extends FrameLayout {

	private int layoutId;

	public ChildContent(Context context, int layoutId) {
		super(context);
		this.layoutId = layoutId;
		// The view id and layoutId hold the same value, and getLayoutId returns it.
		setId(layoutId);
	}

	public int getLayoutId() {
		return layoutId;
	}
}
