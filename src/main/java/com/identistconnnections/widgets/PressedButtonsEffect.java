/*
 * A button that paints a translucent black layer over itself while pressed. Each change of
 * drawable state triggers a redraw, so the layer follows the press.
 */
package com.identistconnnections.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button drawn darker while it is pressed.
 */
public class PressedButtonsEffect extends Button {

	/**
	 * ARGB color with alpha 0x55, about one third opacity.
	 */
	private static final int PRESSED_SHADE = 0x55000000;

	public PressedButtonsEffect(Context context) {
		super(context);
	}

	public PressedButtonsEffect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isPressed()) {
			canvas.drawColor(PRESSED_SHADE);
		}
	}
}
