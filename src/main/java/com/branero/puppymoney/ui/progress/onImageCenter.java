/*
 * Draws a bitmap resource, decoded once in the constructor, clipped to a circle at the ArcProgress
 * centre.
 */
package com.branero.puppymoney.ui.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * 设置中心图片
 * 
 */
public class onImageCenter implements ArcProgress.OnCenterDraw {
	private Context context;
	private Bitmap mBmp;
	private int rid;
	private Bitmap mTarget;

	public onImageCenter(Context context, int resId) {
		this.context = context;
		this.rid = resId;
		mBmp = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	@Override
	public void draw(Canvas canvas, RectF rids, float centerX, float centerY,
			float finishedStrokeWidth) {

		// The scaled size is fixed on the first draw from rect.right minus twice the stroke width;
		// for example, 200 − 2·10 gives a 180×180 image. Later draws reuse it even if the rect
		// changes.
		if (mTarget == null) {
			// 缩放图标大小
			mTarget = Bitmap.createScaledBitmap(mBmp,
					(int) (rids.right - finishedStrokeWidth * 2),
					(int) (rids.right - finishedStrokeWidth * 2), false);
		}

		// 复制一份缩放后的位图
		Bitmap output = Bitmap.createBitmap(mTarget, 0, 0, mTarget.getWidth(),
				mTarget.getHeight());

		float left = centerX - output.getWidth() / 2;
		float top = centerY - output.getHeight() / 2;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 抗锯齿
		// An offscreen layer is used so that SRC_IN blends against the circle alone rather than
		// against whatever is already on the canvas.
		int layer = canvas.saveLayer(left, top, left + output.getWidth(),
				top + output.getHeight(), null, Canvas.ALL_SAVE_FLAG);
		canvas.drawCircle(centerX, centerY,
				(rids.right - finishedStrokeWidth * 2) / 2, paint);

		// With SRC_IN, only bitmap pixels that fall inside the filled circle are kept, which gives
		// the image its round shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(output, left, top, paint);
		canvas.restoreToCount(layer);
	}
}
