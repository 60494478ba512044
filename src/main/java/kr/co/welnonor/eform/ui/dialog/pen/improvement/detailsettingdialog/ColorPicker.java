/*
 * Hosts a circular hue and saturation wheel with a cursor. Each touch is kept inside a circle of
 * radius centerX minus the cursor radius, so the round cursor stays on the wheel. The cursor then
 * moves there, and the wheel's pixel color at that point goes to the Handler in a Message's what
 * field. refreshColorPicker instead positions the cursor from a color chosen elsewhere. The
 * handler must be set before the first touch.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class ColorPicker extends FrameLayout implements IRelease{

	private ColorPickerBackgroundView backgroundView = null;
	private ImageView cursor = null;
	
	private int cursorRadius = 0;
	private int cursorX = 0;
	private int cursorY = 0;
	
	private Handler colorPickerTouchHandler = null;
	
	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize();
		setListenerOnColorPickerView();
	}
	
	public ColorPicker(Context context) {
		super(context);
		
		initialize();
		setListenerOnColorPickerView();
		
	}
	
	private void initialize()
	{
		 LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		 View view = mInflater.inflate(R.layout.clip_eform_dialog_drawing_penstyle_color_picker, this, false);
		 addView(view);
		
		backgroundView = (ColorPickerBackgroundView)findViewById(R.id.color_picker_background);
		
		cursor = (ImageView)findViewById(R.id.cursor);
		
		cursorRadius = (int)getResources().getDimension(R.dimen.color_picker_cursor_width)/2;
		
		int width =(int)getResources().getDimension(R.dimen.color_picker_view_width);
		
		// The stored cursor coordinates start at the wheel's center; the cursor view is positioned
		// only by a touch or by refreshColorPicker.
		cursorX = width/2;
		cursorY = width/2;
	}
	
	
	private void setListenerOnColorPickerView()
	{
		backgroundView.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ColorPickerBackgroundView colorPickerView = (ColorPickerBackgroundView)v;
				int width = colorPickerView.getColorPickerViewWidth();
				int height = colorPickerView.getColorPickerViewHeight(); 
				int centerX = width/2;
				int centerY = height/2;
				
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
				{
					float eventX = event.getX();
					float eventY = event.getY();
					
					// Both sides are squared, so the comparison needs no square root. With a 200
					// px wheel and a 10 px cursor radius, the limit is 90 squared, which is 8100.
					double distanceBetweenCenterAndPoint = Math.pow(centerX-eventX, 2) + Math.pow(centerY-eventY, 2);
					double effectiveRadius = Math.pow(centerX - cursorRadius, 2);
					
					// Outside the wheel: move the point to where the line through the center meets the inner circle
					if(distanceBetweenCenterAndPoint > effectiveRadius)
					{
						// A vertical line has no slope, so the point goes straight to the top or
						// bottom of the circle. For a touch at (100, 5) on that wheel, 9025
						// exceeds 8100 and y becomes 100 - 90 = 10.
						if(eventX == centerX)
						{
							eventY = eventY < centerY ? centerY - (centerX - cursorRadius) : centerY + (centerX - cursorRadius);
						}
						else
						{
						// Otherwise the line through the center and the touch, y = slope*x +
						// yIntercept, is substituted into (x - centerX)^2 + (y - centerY)^2 =
						// (centerX - cursorRadius)^2. This gives the quadratic a*x^2 + b*x + c =
						// 0, solved below.
						double slope = (centerY-eventY)/(centerX-eventX);
						double yIntercept = eventY - slope*eventX;
						
						double a = (Math.pow(slope, 2) + 1);
						double b = -2*(centerX + slope*(centerY - yIntercept));
						double c = Math.pow(centerX, 2) + Math.pow(centerY-yIntercept, 2) - Math.pow(centerX, 2) + (2*centerX*cursorRadius) - Math.pow(cursorRadius, 2);
						
						double x1 = (-b + Math.sqrt(Math.pow(b, 2) - 4*a*c))/(2*a);
						double x2 = (-b - Math.sqrt(Math.pow(b, 2) - 4*a*c))/(2*a);
						
						// The line meets the circle on both sides of the center; the root nearer
						// the touch is the one on the touched side.
						if(Math.abs(eventX-x1) < Math.abs(eventX-x2))
						{
							eventX = (int)x1;
							eventY =(int) (slope*x1 + yIntercept);
						}
						else
						{
							eventX = (int)x2;
							eventY = (int)(slope*x2 + yIntercept);
						}
						}						
					}
					
					// The clamped point becomes the cursor's center, and the cursor view is offset
					// by its radius so that its middle lands on that point.
					centerX = (int)eventX;
					centerY = (int)eventY;
					
					cursorX = centerX - cursorRadius;
					cursorY = centerY - cursorRadius;
					
					int color = colorPickerView.getColorInformation(centerX, centerY);
					
					cursor.setX(cursorX);
					cursor.setY(cursorY);
					
					Message message = new Message();
					message.what = color;
					colorPickerTouchHandler.sendMessage(message);
					
					return true;
				}
				
				return false;
			}});
	}
	
	public void refreshColorPicker(int dialogColor)
	{
		Point point = backgroundView.getCursorPositionByInitialSetting(dialogColor);
		cursorX = point.x - cursorRadius;
		cursorY = point.y - cursorRadius;
		
		cursor.setX(cursorX);
		cursor.setY(cursorY);
	}
	
	public void setColorPickerTouchHandler(Handler colorPickerTouchHandler)
	{
		this.colorPickerTouchHandler = colorPickerTouchHandler;
	}

	@Override
	public void release() {
		if(backgroundView != null)
		{
			backgroundView.release();
			backgroundView = null;
		}
		
		cursor = null;
		colorPickerTouchHandler = null;
	}
	
	
}
