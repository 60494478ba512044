/*
 * Paints a color wheel into a bitmap once, at construction. A sweep gradient sets the hue by
 * angle, and a white radial gradient blended with SCREEN lightens it toward the center, so
 * saturation grows with distance. The view then measures where each two-decimal saturation level
 * occurs along the vertical radius below the center. It uses that table to turn a color back into
 * a point on the wheel, while touch sampling reads pixels straight from the bitmap.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class ColorPickerBackgroundView extends View implements IRelease{

	private int width = 0;
	private int height = 0;
	
	private int centerX = 0;
	private int centerY = 0;
	private int radius = 0;
	
	private int[] colors = null;
	
	private float[] colorPositions = null;
	
	private Bitmap colorPickerBitmap = null;
	
	private int colorPickerCursorRadius = 0;
	
	private float[] saturationPosition = null;
	private float[] saturation = null;
	
	private final double SECOND_DECIMAL = 100;
	
	public ColorPickerBackgroundView(Context context, AttributeSet attr) {
		super(context, attr);
		
		colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
		// Hues run red, magenta, blue, cyan, green, yellow and back to red. In screen coordinates,
		// where y grows downward, hue h therefore sits at angle -h from the positive x axis.
		colorPositions = new float[]{0f, 1/6f, 2/6f, 3/6f, 4/6f, 5/6f, 6/6f};
		
		// Bucket i stands for saturation i/100, from 0.00 to 0.99; saturationPosition[i] holds
		// that level's distance from the center as a fraction of the cursor's reachable radius.
		saturationPosition = new float[100];
		saturation = new float[100];
		
		initializeColorPickerView();
	}
	
	public ColorPickerBackgroundView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		
		colors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
		colorPositions = new float[]{0f, 1/6f, 2/6f, 3/6f, 4/6f, 5/6f, 6/6f};
		
		saturationPosition = new float[100];
		saturation = new float[100];
		
		initializeColorPickerView();
	}
	
	private void initializeColorPickerView()
	{
		Paint colorPickerPaint = new Paint();
		
		colorPickerPaint.setAntiAlias(true);
		
		width = (int)getResources().getDimension(R.dimen.color_picker_view_width);
		height = (int)getResources().getDimension(R.dimen.color_picker_view_height);
		
		colorPickerCursorRadius = (int)getResources().getDimension(R.dimen.color_picker_cursor_width)/2;
		
		centerX = width/2;
		centerY = height/2;
		
		radius = width/2;
		
		colorPickerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(colorPickerBitmap);
		
		SweepGradient gradient = new SweepGradient(centerX,centerY, colors, colorPositions);
		// White at the center fades to transparent at 89% of the half-width, so beyond that ring
		// the hue shows at full saturation.
		RadialGradient radialGradient = new RadialGradient(centerX, centerY, centerX * 0.89f, 0xFFFFFFFF, 0x00000000, Shader.TileMode.CLAMP);
		
		ComposeShader composeShader = new ComposeShader(radialGradient, gradient, new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		
		colorPickerPaint.setShader(composeShader);
		
		for(int i=0; i<100; i++)
		{
			saturation[i] = (float)(i/SECOND_DECIMAL);
		}
		
		canvas.drawCircle(centerX, centerY, radius, colorPickerPaint);
		
		getSaturationPosition();
	}
	
	private void getSaturationPosition()
	{
		float[] hsv = {0,0,0};
		double saturationPositionDistance = 0;
		float saturationColor = 0;
		// Walks down the center column until the cursor would touch the bottom edge. When several
		// rows round to the same saturation, later rows overwrite earlier ones. Levels never seen
		// keep 0, which places them at the center.
		for(int x=centerX, y=centerY; y<height-colorPickerCursorRadius; y++)
		{
			int color = colorPickerBitmap.getPixel(x, y);
			Color.colorToHSV(color, hsv);
			
			saturationColor = (float)(Math.round(hsv[1]*SECOND_DECIMAL)/SECOND_DECIMAL);
			for(int i=0; i<100; i++)
			{
				if(saturationColor == saturation[i])
				{
					saturationPositionDistance = (y-radius)/(double)(radius-colorPickerCursorRadius);
					saturationPosition[i] = (float)saturationPositionDistance;
				}
			}
			
		}
		
	}
	
	public int getColorPickerViewWidth()
	{
		return width;
	}
	
	public int getColorPickerViewHeight()
	{
		return height;
	}
	
	public Point getCursorPositionByInitialSetting(int initColor)
	{
		Point position = new Point();
		
		float[] hsv = {0,0,0};
		Color.colorToHSV(initColor, hsv);
		
		int xPosition = 0;
		int yPosition = 0;
		
		// Full saturation is not in the table, so by default the cursor sits on the outer
		// reachable ring at angle -hue. For example, hue 120 with radius 100 and cursor radius 10
		// gives x = 100 + 90*cos(-120°) = 55 and y = 100 + 90*sin(-120°), truncated to 22.
		xPosition = (int)(centerX + (radius-colorPickerCursorRadius)*Math.cos(hsv[0]*(-1)*(Math.PI/180)));
		yPosition = (int)(centerY + (radius-colorPickerCursorRadius)*Math.sin(hsv[0]*(-1)*(Math.PI/180)));
		
		// Any other saturation scales that ring point by the measured fraction for its two-decimal
		// level. Brightness is ignored, so only hue and saturation decide the position.
		if(hsv[1] != 1)
		{
			for(int i=0; i<100; i++)
			{
				double value = hsv[1];
				
				if((float)(Math.round(value*SECOND_DECIMAL)/SECOND_DECIMAL) == saturation[i])
				{
					xPosition = (int)(centerX + saturationPosition[i]*((radius-colorPickerCursorRadius)*Math.cos(hsv[0]*(-1)*(Math.PI/180))));
					yPosition =(int)(centerY + saturationPosition[i]*((radius-colorPickerCursorRadius)*Math.sin(hsv[0]*(-1)*(Math.PI/180))));
				}
			}
		}
		
		position.set(xPosition, yPosition);
		
		return position;
	}
	     
	public int getColorInformation(int x, int y)
	{
		return colorPickerBitmap.getPixel(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(colorPickerBitmap, 0, 0, null);
	}

	@Override
	public void release() {
		colors = null;
		colorPositions = null;
		colorPickerBitmap = null;
		saturation = null;
		saturationPosition = null;
	}
}
