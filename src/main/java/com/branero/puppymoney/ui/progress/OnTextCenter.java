/*
 * Draws one line of text centred on the ArcProgress centre point, with text, colour and size fixed
 * at construction and defaulting to empty, grey and 50.
 */
package com.branero.puppymoney.ui.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/*
 * 在中心绘制文字
 * 
 * */
public class OnTextCenter implements ArcProgress.OnCenterDraw {
	private String text="";
	private int textColor=0xff888888;
	private int textSize=50;
	public OnTextCenter( ) {
	}
	public OnTextCenter(String str, int color, int size) {
		this.textColor=color;
		this.textSize=size;
		this.text=str;
	}

	@Override
	public void draw(Canvas canvas, RectF rect, float centerX, float centerY,
			float finishedStrokeWidth) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
		paint.setStrokeWidth(35);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		float x = centerX - paint.measureText(text) / 2;
		// Ascent is negative, so this moves the baseline down by half the glyph height; for
		// example, with ascent -40 and descent 10, y = centerY + 15.
		float y = centerY - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(text, x, y, paint);
	}
}
