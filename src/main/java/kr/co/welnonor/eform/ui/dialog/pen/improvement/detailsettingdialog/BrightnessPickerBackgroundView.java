/*
 * Renders a pill-shaped horizontal gradient into an offscreen bitmap, black at the left and the
 * current color at the right, and answers color and position queries from that bitmap. Its size
 * comes from dimension resources rather than layout measurement. The bitmap is redrawn only at
 * construction and in setColor; onDraw just copies it to the screen.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class BrightnessPickerBackgroundView extends View implements IRelease{
	
	private int width = 0;
	private int height = 0;
	
	private Paint brightnessPickerPaint = null;
	private LinearGradient horizontalLinearGradient = null;
	
	private int[] colors = null;
	
	private float[] positions = null;
	
	private Bitmap brightnessPickerBitmap = null;
	private Canvas brightnessPickerCanvas = null;
	
	private int brightnessPickerCursorWidth = 0;
	
	private final double SECOND_DECIMAL = 100;

	public BrightnessPickerBackgroundView(Context context, AttributeSet attr) {
		super(context,attr);
		
		colors = new int[]{Color.BLACK, Color.BLACK,Color.WHITE, Color.WHITE};
		// The stops hold pure black over the first 8% and the end color over the last 8%, so both
		// rounded ends show the extreme values.
		positions = new float[]{0f,0.08f,0.92f,1f};
		
		initializeColorSaturationPickerPaint();
	}
	
	public BrightnessPickerBackgroundView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		colors = new int[]{Color.BLACK, Color.BLACK,Color.WHITE, Color.WHITE};
		positions = new float[]{0f,0.08f,0.92f,1f};
		
		initializeColorSaturationPickerPaint();
	}
	
	private void initializeColorSaturationPickerPaint()
	{
		brightnessPickerPaint = new Paint();
		
		brightnessPickerPaint.setAntiAlias(true);
		
		width = (int)getResources().getDimension(R.dimen.brightness_picker_view_width);
		height = (int)getResources().getDimension(R.dimen.brightness_picker_view_height);
		
		brightnessPickerCursorWidth = (int)getResources().getDimension(R.dimen.brightness_picker_cursor_width);
		
		brightnessPickerBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		brightnessPickerCanvas = new Canvas(brightnessPickerBitmap);
		
		horizontalLinearGradient = new LinearGradient(0,0,width,0, colors, positions, Shader.TileMode.CLAMP);
		
		brightnessPickerPaint.setShader(horizontalLinearGradient);
		refreshBrightnessPickerView();
	}
	
	private void refreshBrightnessPickerView()
	{	
		RectF rectf = new RectF(0,0,width,height);
		
		// A corner radius of half the height gives the strip fully rounded ends.
		int value = height/2;
		brightnessPickerCanvas.drawRoundRect(rectf, value, value, brightnessPickerPaint);
	}
	
	public int getBrightnessPickerViewWidth()
	{
		return width;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(brightnessPickerBitmap, 0, 0, null);
	}
	
	public int getColorInformation(int x)
	{
		int offSetX = x;
		// Samples the middle row, so x must lie between 0 and width - 1.
		int offSetY = height/2;
		
		int color = brightnessPickerBitmap.getPixel(offSetX, offSetY);
		
		return color;
	}
	
	public int getCursorPosition(int selectedColor)
	{
		int position = 0;
		float[] hsv = {0,0,0};
		Color.colorToHSV(selectedColor, hsv);
		float[] hsvSample = {0,0,0};
		
		double hsvValue = 0;
		// Rounds each column's HSV value and the target's value to two decimals and keeps the last
		// column that matches, so a value shared by neighbouring columns maps to the rightmost
		// one. If no column matches, 0 is returned.
		for(int i=0; i<width; i++)
		{
			
			int colorSample = getColorInformation(i);
			Color.colorToHSV(colorSample, hsvSample);
			
			hsvValue = Math.round(hsvSample[2]*SECOND_DECIMAL)/SECOND_DECIMAL;
			
			if(hsvValue == (Math.round(hsv[2]*SECOND_DECIMAL)/SECOND_DECIMAL))
			{
				// Black and full brightness are pinned to the ends so the cursor stays inside the
				// strip. Any other match centers the cursor on its column; for example, column 150
				// with a 20 px cursor gives 140.
				if(hsvValue == 0)
				{
					position = 0;
				}
				else if(hsvValue == 1)
				{
					position = width - brightnessPickerCursorWidth;
				}
				else
				{
					position = i - brightnessPickerCursorWidth/2;
				}
				
			}
		}
		
		return position;
	}
	
	public void setColor(int color)
	{
		// Both right stops change together so the last 8% stays solid in the new color. The bitmap
		// is then repainted, and invalidate schedules onDraw to show it.
		colors[2] = color;
		colors[3] = color;
		
		horizontalLinearGradient = new LinearGradient(0,0,width,0, colors, positions, Shader.TileMode.CLAMP);
		
		brightnessPickerPaint.setShader(horizontalLinearGradient);
		refreshBrightnessPickerView();
		invalidate();
	}

	@Override
	public void release() {
		brightnessPickerPaint = null;
		horizontalLinearGradient = null;
		colors = null;
		positions = null;
		brightnessPickerBitmap = null;
		brightnessPickerCanvas = null;
	}

}
