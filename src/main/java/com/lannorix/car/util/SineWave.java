/*
 * Samples a sine wave at fixed x steps and renders it, either as line segments or as a circle
 * whose part above the wave is erased. initPoints must run first to create the samples; updateWave
 * fills their y values from amplitude, frequency and phase, and both drawing methods read them.
 * With no points, drawWave does nothing and renderWaveBitmap returns null.
 */
package com.lannorix.car.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public final class SineWave {

	/** 步进长度 */
	private final int step;

	/** 点数组 */
	private final List<PointF> points = new ArrayList<PointF>();

	/** 振幅 */
	public float amplitude = 0;

	/** 频率 */
	public float frequency = 1;

	/** 相位，0~360 */
	private float phase = 0;

	public SineWave() {
		// 默认步进长度为1，即填满
		step = 1;
	}

	/**
	 * 使用步进长度4构造{@link SineWave}，即并非将宽度全部填满。
	 * 
	 * @param step
	 *            仅用于区分构造方法
	 */
	public SineWave(byte step) {
		this.step = 4;
	}

	/**
	 * 前移相位
	 * 
	 * @param degree
	 *            度数
	 */
	public final void shiftPhase(float degree) {
		phase += degree;
		// Keeps the phase within 0 to 360 for steps under 360: 350 plus 20 gives 10.
		if (phase < 0) {
			phase += 360;
		} else if (phase >= 360) {
			phase -= 360;
		}
	}

	/**
	 * 初始化点数组，与指定宽度一致。
	 * 
	 * @param width
	 *            宽度
	 */
	public final void initPoints(int width) {
		points.clear();
		// Width 10 with step 4 gives x = 0, 4, 8, so the last sample can fall short of width;
		// updateWave then uses that last x as the width.
		for (int x = 0; x <= width; x += step) {
			points.add(new PointF(x, 0));
		}
	}

	/**
	 * 更新正弦波
	 * 
	 * @param initY
	 *            初始高度
	 */
	public final void updateWave(float initY) {
		if (!points.isEmpty()) {
			float width = points.get(points.size() - 1).x;
			for (PointF point : points) {
				// Screen y grows downward, so positive amplitude lifts the crest above initY;
				// amplitude 10 and phase 90 at x 0 give initY − 10.
				point.y = initY - amplitude
						* (float) Math.sin(2 * (float) Math.PI * phase / 360 + 2
								* Math.PI * frequency * point.x / width);
			}
		}
	}

	/**
	 * 绘制正弦波
	 * 
	 * @param canvas
	 *            画布
	 * @param paint
	 *            画笔
	 */
	public final void drawWave(Canvas canvas, Paint paint) {
		if (!points.isEmpty()) {
			PointF lastPoint = null;
			for (PointF point : points) {
				if (lastPoint != null) {
					canvas.drawLine(lastPoint.x, lastPoint.y, point.x, point.y,
							paint);
				}
				lastPoint = point;
			}
		}
	}

	/**
	 * 生成波浪效果位图
	 * 
	 * @param hight
	 *            高度
	 * @param radius
	 *            半径
	 * @param paint
	 *            波浪画笔
	 * @return 波浪效果位图
	 */
	public final Bitmap renderWaveBitmap(float hight, int radius, Paint paint) {
		if (points.isEmpty()) {
			return null;
		}
		// Overwrites the y of every sample with the wave around hight.
		updateWave(hight);
		Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2,
				Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawCircle(radius, radius, radius, paint);
		Paint pxfPaint = new Paint();
		pxfPaint.setColor(0xffffffff);
		// DST_OUT with an opaque paint clears the circle wherever later shapes are drawn.
		pxfPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		if (amplitude <= 0 && hight > 0) {
			// Flat surface: the rectangle from the top down to the first sample's y, which equals
			// hight when amplitude is 0, is cleared.
			Rect rect = new Rect(0, 0, radius * 2, (int) points.get(0).y);
			canvas.drawRect(rect, pxfPaint);
		} else if (amplitude > 0) {
			// 带有波形
			Path path = new Path();
			path.reset();
			path.moveTo(0, 0);
			for (PointF point : points) {
				path.lineTo(point.x, point.y);
			}
			// 填补曲线与上方矩形
			path.lineTo(radius * 2, 0);
			path.lineTo(0, 0);
			canvas.drawPath(path, pxfPaint);
		}
		return bitmap;
	}

}
