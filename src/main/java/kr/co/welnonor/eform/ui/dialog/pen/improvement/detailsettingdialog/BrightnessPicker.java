/*
 * Hosts a horizontal brightness strip with a sliding cursor. A touch is clamped to the strip's
 * ends, the cursor moves to match, and the pixel color under the touch is sent to a Handler in the
 * Message's what field. setColor recolors the strip's bright end, and refreshBrightnessColorPicker
 * places the cursor for a color chosen elsewhere. The handler must be set before the first touch,
 * because onTouch sends to it without a check.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.content.Context;
import android.graphics.Color;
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

public class BrightnessPicker extends FrameLayout implements IRelease{

	private BrightnessPickerBackgroundView backgroundView = null;
	private ImageView cursor = null;
	
	private int cursorWidth = 0;
	private int cursorX = 0;
	
	private Handler brightnessPickerTouchHandler = null;
	
	public BrightnessPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initialize();
		setListenerOnBrightnessPickerView();
	}
	
	public BrightnessPicker(Context context) {
		super(context);
		
		initialize();
		setListenerOnBrightnessPickerView();
		
	}
	
	/**
	 * Keeps hue and saturation but forces HSV value to 1, so the strip's right end shows the
	 * brightest form of the color whatever brightness was passed in.
	 */
	private int convertColorWithoutBrightness(int color)
	{
		float[] hsv = {0, 0, 0};
		
		Color.colorToHSV(color, hsv);
		hsv[2] = 1;
		
		return Color.HSVToColor(hsv);
	}
	
	private void initialize()
	{
		 LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		 View view = mInflater.inflate(R.layout.clip_eform_dialog_drawing_penstyle_brightness_picker, this, false);
		 addView(view);
		
		backgroundView = (BrightnessPickerBackgroundView)findViewById(R.id.brightness_picker_view);
		
		cursor = (ImageView)findViewById(R.id.cursor);
		
		cursorWidth = (int)getResources().getDimension(R.dimen.brightness_picker_cursor_width);
	}
	
	private void setListenerOnBrightnessPickerView()
	{
		backgroundView.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				BrightnessPickerBackgroundView brightnessPickerView = (BrightnessPickerBackgroundView)v;
				int brightnessPickerViewWidth = brightnessPickerView.getBrightnessPickerViewWidth();
				
				int cursorR = cursorWidth/2;
				
				if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN)
				{
					// Last valid pixel column; sampling at the width itself would fall outside the
					// bitmap.
					int clipingWidth = brightnessPickerViewWidth-1;
					int eventX = (int)event.getX();
					
					// Clamping example with a 300 px strip and a 20 px cursor: cursorR is 10 and
					// clipingWidth is 299. A touch at 295 exceeds 289, so sampling uses 299 and
					// the cursor's left edge goes to 280. A touch at 5 samples 0 with the cursor
					// at 0. A touch at 150 samples 150 with the cursor at 140.
					if(eventX > clipingWidth - cursorR)
					{
						eventX = clipingWidth;
						cursorX = clipingWidth - cursorWidth + 1;
					}
					else if(eventX < 0 + cursorR)
					{
						eventX = 0;
						cursorX = 0;
					}
					else
					{
						cursorX = eventX - cursorR;					
					}
					
					int color = brightnessPickerView.getColorInformation(eventX);
					
					cursor.setX(cursorX);
					
					Message message = new Message();
					message.what = color;
					brightnessPickerTouchHandler.sendMessage(message);
					
					return true;
				}
				return false;
			}
		});
	}
	
	public void setColor(int color)
	{
		int colorWithoutBrightness = convertColorWithoutBrightness(color);
		backgroundView.setColor(colorWithoutBrightness);
	}
	
	public void refreshBrightnessColorPicker(int color)
	{
		cursorX = backgroundView.getCursorPosition(color);
		cursor.setX(cursorX);
	}
	
	public void setBrightnessPickerTouchHandler(Handler brightnessPickerTouchHandler)
	{
		this.brightnessPickerTouchHandler = brightnessPickerTouchHandler;
	}

	@Override
	public void release() {
		if(backgroundView != null)
		{
			backgroundView.release();
			backgroundView = null;
		}
		
		cursor = null;
		brightnessPickerTouchHandler = null;
	}
	
	
}
