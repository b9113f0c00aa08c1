/*
 * Draws a pressure-sensitive stroke by stamping either a color-tinted texture bitmap or a filled
 * circle at even distances along the brush path. Each stamp's size comes from a pen width
 * interpolated between successive touch pressures. touchMove, touchUp and drawStroke all call
 * drawPenPath, which measures the path, stamps only the part beyond lastLength, then moves
 * lastLength to the path's end; redraw resets it to zero so a rebuilt path is stamped from its
 * start. Stamp spacing and size follow the horizontal scale of the BaseBrush matrix, cached in
 * matrixValues and multiplied by size.
 */
package com.example.ccpaintview.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.example.ccpaintview.interfaces.PressurePenInterface;
import com.example.ccpaintview.view.PathInfo;
import com.example.ccpaintview.view.PointStroke;
import com.example.ccpaintview.view.StrokePoint;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 力度笔刷
 */
public class PressurePenBrush extends BaseBrush implements PressurePenInterface {
	/**
	 * Empty by default, which makes drawPenPath fall back to circles; the constructor passes this
	 * empty value to setFilterBitmapRes, so no texture is loaded at construction.
	 */
	protected String penResource = "";
	private Bitmap penBitmap;

	private float bitmapWidth = 0;
	private float bitmapHeight = 0;
	/**
	 * Path length already covered by stamps; each drawPenPath call starts after it and then sets
	 * it to the full path length.
	 */
	private float lastLength = 0;
	PathMeasure pathMeasure;

	/**
	 * Cached values of the BaseBrush matrix; index 0 is read as the x scale, so refreshScale,
	 * getPenScale or touchMove must fill it before the stamp spacing is computed.
	 */
	private float[] matrixValues = new float[9];
	/**
	 * Receives each stamp's path matrix; indices 2 and 5 are its x and y translation, which is the
	 * stamp centre.
	 */
	private float[] pointValues = new float[9];

	private float spacing = 1.0f;// 笔刷绘制间隔
	private int alpha = 255;
	private float scale = 1.0f;
	private float penWidth = 1.0f;
	private Context context;
	private int filterBitmapResId = 0;

	private Paint paint;

	public PressurePenBrush(Context context, int size, int color,
			Paint.Style style, boolean isCombinePath) {
		super(size, color, style, true);
		this.context = context;
		// 装入压力笔纹理
		setFilterBitmapRes(penResource);
		// The base class's paint is made fully transparent, so only the stamps drawn with paint
		// show.
		basePaint.setAlpha(0);
		paint = new Paint();

		paint.setAlpha(alpha);
		paint.setColor(color);
		paint.setDither(true);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		pathMeasure = new PathMeasure();
		refreshScale();
	}

	private void drawPenPath(Canvas canvas, float endPenWidth) {
		float beginPenWidth = getPenWidth();
		pathMeasure.setPath(path, false);

		int i = 0;
		// Example: path length 10, lastLength 4, spacing 1 and x scale 2 give ceil(6 / 2) = 3
		// stamps, at distances 4, 6 and 8.
		int segment = (int) Math.ceil((pathMeasure.getLength() - lastLength)
				/ (spacing * getMatrixScaleX()));
		if (segment == 0) {
			return;
		}

		// Width drops by the same step per stamp: from 6 to 3 over 3 stamps, ps is 1 and the
		// widths are 6, 5 and 4; the end width itself is reached by the next call's first stamp.
		float ps = (beginPenWidth - endPenWidth) / segment;
		for (i = 0; i < segment; i++) {
			Matrix matrix = new Matrix();

			pathMeasure.getMatrix(lastLength + spacing * getMatrixScaleX() * i,
					matrix, PathMeasure.TANGENT_MATRIX_FLAG
							| PathMeasure.POSITION_MATRIX_FLAG);

			matrix.getValues(pointValues);
			float width = beginPenWidth - i * ps;
			if (penResource.equals("") || penBitmap == null) {
				canvas.drawCircle(pointValues[2], pointValues[5], getPenScale()
						* width / 2, paint);
			} else {
				// Scales about the stamp centre so the bitmap's width and height both become
				// getPenScale() * width, making stamp size follow pen width rather than texture
				// size.
				matrix.postScale(getPenScale() * width / bitmapWidth,
						getPenScale() * width / bitmapHeight, pointValues[2],
						pointValues[5]);
				// Moving the texture by half its size first centres it on the path point before
				// the tangent rotation and position are applied.
				matrix.preTranslate(-bitmapWidth / 2, -bitmapHeight / 2);
				canvas.drawBitmap(penBitmap, matrix, paint);
			}
		}

		lastLength = pathMeasure.getLength();
	}

	private void loadPenBitmap(String resString) {
		// 若尚无笔刷纹理 ，载入之，否则不做处理
		if (resString == null || resString.equals("") || penBitmap != null) {
			return;
		}
		// Class.getResourceAsStream resolves the name relative to this class's package unless it
		// starts with "/".
		InputStream is = this.getClass().getResourceAsStream(resString);

		if (is == null) {
			Log.e("PressurePen", "penRes = " + resString);
			Log.e("PressurePen",
					"is == null, can not get file asset for pen bitmap res");
			return;
		}
		// 创建一个新的Bitmap载入之
		Bitmap mBitmap;
		// The finally block closes the stream even if decoding throws.
		try {
			mBitmap = BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("PressurePen", "can not close pen bitmap res stream", e);
			}
		}

		if (mBitmap != null) {
			penBitmap = applyAlphaMask(mBitmap);// 重新处理Bitmap，应用画笔Mask
			bitmapWidth = penBitmap.getWidth();
			bitmapHeight = penBitmap.getHeight();
		} else {
			Log.e("PressurePen",
					"mBitmap == null, can not get file asset for pen bitmap res");
			return;
		}
	}

	private float getPenScale() {
		super.getMatrix().getValues(matrixValues);
		// Example: an x scale of 2 and size 5 give 10, so a width of 1 yields a 10-pixel stamp, or
		// radius 5 for circles.
		scale = getMatrixScaleX() * size;
		return scale;
	}

	private float getMatrixScaleX() {
		return matrixValues[0];
	}

	/**
	 * Fills a buffer with the brush color, then DST_IN keeps that color only where the texture has
	 * alpha, giving a tinted copy shaped by the texture's transparency.
	 */
	public Bitmap applyAlphaMask(Bitmap mBitmap) {
		Bitmap penBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
				mBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas bufferCanvas = new Canvas(penBitmap);
		Paint bitmapPainter = new Paint();
		bitmapPainter.setDither(true);
		bitmapPainter.setAntiAlias(true);
		bitmapPainter.setStrokeJoin(Paint.Join.ROUND);
		bitmapPainter.setStrokeCap(Paint.Cap.ROUND);
		bufferCanvas.drawColor(super.getColor());
		bitmapPainter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		bufferCanvas.drawBitmap(mBitmap, 0, 0, bitmapPainter);

		return penBitmap;
	}

	public void setPenWidth(float width) {
		this.penWidth = width;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
		paint.setAlpha(alpha);
	}

	@Override
	protected void drawStroke(Canvas canvas, PointStroke pointStroke,
			Matrix matrix) {
		path.reset();
		// The points are copied into new StrokePoint objects so the matrix transform works on this
		// copy rather than on pointStroke's points.
		ArrayList<StrokePoint> arrayList = new ArrayList<StrokePoint>();
		for (int i = 0; i < pointStroke.points.size(); i++) {
			arrayList.add(new StrokePoint(pointStroke.points.get(i).x,
					pointStroke.points.get(i).y, pointStroke.points.get(i).pressure));
		}
		PointStroke pStroke = new PointStroke(arrayList);
		PathInfo.transformPointsOfPath(pStroke, matrix);
		int size = pStroke.points.size();

		// Strokes of fewer than three points draw nothing.
		if (size < 3) {
			return;
		}
		StrokePoint pDown = pStroke.points.get(0);
		path.moveTo(pDown.x, pDown.y);
		setPenWidth(pDown.getWidth());
		float x = pDown.x, y = pDown.y;

		for (int i = 1; i < size - 1; i++) {// 以与上个点连线中点为终点，上一个点为控制点画二次贝塞尔曲线
			StrokePoint point = pStroke.points.get(i);
			path.quadTo(x, y, (point.x + x) / 2, (point.y + y) / 2);
			x = point.x;
			y = point.y;

			// Stamps the new curve piece, tapering from the previous point's width to this
			// point's, then stores that width as the start for the next piece.
			float width = pStroke.points.get(i).getWidth();
			drawPenPath(canvas, width);
			setPenWidth(width);
		}
		StrokePoint pUp = pStroke.points.get(size - 1);
		path.lineTo(pUp.x, pUp.y);// 最后一个点

		// The closing line tapers to zero width, giving the stroke a pointed tail.
		drawPenPath(canvas, 0);

	}

	public void refreshScale() {
		super.getMatrix().getValues(matrixValues);
		scale = getMatrixScaleX() * size;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public float getPenWidth() {
		return penWidth;
	}

	@Override
	public void redraw(Canvas canvas, PointStroke pointStroke, Matrix matrix) {

		super.draw(canvas);

		// 重新画一遍

		lastLength = 0;

		// lastLength is zeroed first because drawStroke rebuilds path from scratch; otherwise
		// stamping would begin at the old stroke's length and skip the start.
		drawStroke(canvas, pointStroke, matrix);
	}

	@Override
	public void setFilterBitmapRes(int resID) {
		filterBitmapResId = resID;

	}

	@Override
	public void setFilterBitmapRes(String resString) {
		// new String throws NullPointerException when resString is null.
		penResource = new String(resString);
		loadPenBitmap(penResource);

	}

	@Override
	public String toString() {
		return "type:brushPen: \tshap: " + shape + "\thasDraw: " + hasDraw()
				+ "\tsize: " + size + "\tstyle:" + style;
	}

	@Override
	public void touchDown(Canvas canvas, float x, float y, float p) {
		super.touchDown(canvas, x, y, p);
		// The touch-down pressure becomes the starting width of the first stamps.
		setPenWidth(p);

	}

	@Override
	public void touchMove(Canvas canvas, float x, float y, float p) {
		super.touchMove(canvas, x, y, p);
		// Refreshes matrixValues so the stamp spacing uses the current matrix scale.
		getMatrix().getValues(matrixValues);
		// Stamps the newly added part of the path, tapering from the previous pressure to p; p
		// then becomes the next start width.
		drawPenPath(canvas, p);
		setPenWidth(p);

	}

	@Override
	public void touchUp(Canvas canvas, float x, float y, float p) {
		super.touchUp(canvas, x, y, p);
		// Tapers the remaining path to zero width at lift-off.
		drawPenPath(canvas, 0);
	}

}
