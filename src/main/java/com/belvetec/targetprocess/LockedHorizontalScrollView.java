/*
 * A horizontal scroll view that the user cannot drag, because its touch handler reports every
 * event as unhandled. Scrolling from code through the inherited methods still works.
 */
package com.belvetec.targetprocess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class LockedHorizontalScrollView extends HorizontalScrollView {
	public LockedHorizontalScrollView(Context context) {
		super(context);
	}

	public LockedHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockedHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return false;
	}
}
