/*
 * Outlined text. onDraw first strokes the layout in strokeColor with the text's own paint, then
 * lets TextView fill the text on top, so the outline shows only outside the glyphs.
 */
package com.draveto.newyear.photoframes.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that draws an outline of strokeColor around its text. */
public class EFStrokeTextView extends TextView {
	private float strokeWidth;
	private int strokeColor;

	public EFStrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		this.strokeColor = strokeColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (strokeWidth > 0 && layout != null) {
			TextPaint paint = getPaint();
			paint.setStyle(Paint.Style.STROKE);
			// The stroke straddles each glyph edge and the fill hides its inner half, so doubling
			// the width leaves strokeWidth visible.
			paint.setStrokeWidth(strokeWidth * 2);
			paint.setColor(strokeColor);
			canvas.save();
			canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
			layout.draw(canvas);
			canvas.restore();
			// Back to FILL for the super pass, which sets the text colour itself.
			paint.setStyle(Paint.Style.FILL);
		}
		super.onDraw(canvas);
	}
}
