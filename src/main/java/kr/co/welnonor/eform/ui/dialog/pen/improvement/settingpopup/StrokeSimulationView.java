/*
 * Draws a fixed curved sample stroke with the current pen so the settings popup can preview width,
 * color and opacity. The size comes from dimension resources rather than measurement. Widths are
 * in pt units scaled by the pt_size dimension, and each setter updates the Paint and redraws.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class StrokeSimulationView extends View implements IRelease{
	private Paint strokePaint = null;
	private Path wavePath = null;
	private int strokeWidthPTSize = 0;
	private int initialPt = 1;
	/**
	 * Kept apart because setColor overwrites the paint's alpha; it is reapplied after each color
	 * change. The paint stays opaque black until a setter runs.
	 */
	private int alpha = 51;
	private int width = 0;
	private int height = 0;

	public StrokeSimulationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeStrokeSimulationView();
	}

	public StrokeSimulationView(Context context){
		super(context);
		initializeStrokeSimulationView();
	}

	private void initializePaint(){
		strokeWidthPTSize = (int)getResources().getDimension(R.dimen.pt_size);
		int penWidth = initialPt * strokeWidthPTSize;
		strokePaint = new Paint();

		width = (int)getResources().getDimension(R.dimen.stroke_simulation_width);
		height = (int)getResources().getDimension(R.dimen.stroke_simulation_height);

		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(penWidth);
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void initializePath(){
		wavePath = new Path();
		// Uses integer division: for width 110 and height 70 the curve runs from (10,35) to
		// (100,35) with controls at (33,10) and (77,60).
		wavePath.moveTo((int)(width / 11.0), height / 2);
		wavePath.cubicTo(width / 10 * 3, height / 7, width / 10 * 7, height / 7 * 6, width / 11 * 10, height / 2);
	}

	private void initializeStrokeSimulationView(){
		initializePaint();
		initializePath();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawPath(wavePath, strokePaint);
	}

	@Override
	public void release() {
		strokePaint = null;
		wavePath = null;
	}

	public void setPenAlpha(int alpha){
		this.alpha = alpha;

		strokePaint.setAlpha(alpha);

		invalidate();
	}

	public void setPenColor(int color){
		strokePaint.setColor(color);
		strokePaint.setAlpha(alpha);

		invalidate();
	}

	public void setPenWidth(float penWidth){
		// Example: width 3 with a pt_size of 2px strokes 6px.
		strokePaint.setStrokeWidth(penWidth * strokeWidthPTSize);

		invalidate();
	}

	public void setPenColor(int r, int g, int b){
		strokePaint.setARGB(alpha, r, g, b);

		invalidate();
	}
}
