/*
 * A custom View that paints a single filled circle into an offscreen bitmap sized from dimension
 * resources and copies that bitmap to the screen in onDraw. It starts as a white circle.
 * setPenColor stores a PenColor and repaints the circle in its color. A separate used flag records
 * whether the slot holds a real recent color. getColorInformation needs setPenColor to have been
 * called first, since penColor starts out null.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class RecentColorView
		extends View
		implements
			IRelease
{
	private int width = 0;
	private int height = 0;

	private int radius = 0;

	private Paint recentColorViewPaint = null;

	private Bitmap recentColorViewBitmap = null;
	private Canvas recentColorViewCanvas = null;

	private PenColor penColor = null;

	/**
	 * Set by the view manager; its click listener ignores clicks on views where this is false.
	 */
	private boolean used = false;

	public RecentColorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initializeColorPickerPaint();
	}

	public RecentColorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initializeColorPickerPaint();
	}

	public RecentColorView(Context context)
	{
		super(context);
		initializeColorPickerPaint();
	}

	/**
	 * 모든 GUI 객체들을 초기화한다.
	 */
	private void initializeColorPickerPaint()
	{
		recentColorViewPaint = new Paint();
		recentColorViewPaint.setAntiAlias(true);

		width = (int) getResources().getDimension(R.dimen.recent_color_view_width);
		height = (int) getResources().getDimension(R.dimen.recent_color_view_height);

		// Radius is half the width, so with a width of 40 px it is 20 and the circle touches the
		// left and right edges.
		radius = width / 2;

		recentColorViewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		recentColorViewCanvas = new Canvas(recentColorViewBitmap);

		recentColorViewPaint.setColor(Color.WHITE);

		refreshRecentColorView();
	}

	/**
	 * 최근 색상 View를 업데이트 한다.
	 */
	private void refreshRecentColorView()
	{
		// Bitmap 좌표기준 View 중앙 위치를 계산한다.
		int recentColorViewCenterX = width / 2;
		int recentColorViewCenterY = height / 2;

		// The bitmap is not cleared first, so each new circle is drawn over the previous one at
		// the same center and radius.
		recentColorViewCanvas.drawCircle(recentColorViewCenterX, recentColorViewCenterY, radius, recentColorViewPaint);
	}

	/**
	 * View에 사용된 색 정보 반환
	 */
	public int getColorInformation()
	{
		return penColor.getColor();
	}

	public boolean isUsed()
	{
		return used;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Drawn at the origin without scaling, so the circle's size comes from the dimension
		// resources, not from the view's laid-out size.
		canvas.drawBitmap(recentColorViewBitmap, 0, 0, null);
	}

	@Override
	public void release()
	{
		recentColorViewPaint = null;

		recentColorViewBitmap = null;
		recentColorViewCanvas = null;

		penColor = null;
	}

	/**
	 * 본 View에서 사용될 색 정보 설정
	 */
	public void setColor(int inputColor)
	{
		recentColorViewPaint.setColor(inputColor);

		refreshRecentColorView();
		// Needed so that onDraw runs again and copies the repainted bitmap to the screen.
		invalidate();
	}

	/**
	 * 현재 최근 색 view 객체에서 사용되는 펜 색 정보 객체
	 */
	public void setPenColor(PenColor inputPenColor)
	{
		penColor = inputPenColor;
		setColor(penColor.getColor());
	}

	/**
	 * View의 사용 상태를 설정한다.
	 */
	public void setUsed(boolean inputUsed)
	{
		used = inputUsed;
	}
}
