/*
 * A bordered AbstractButton with a selector background, its own enabled text color and a
 * point-based text size, plus setters for its text and its two images.
 */
package kr.co.welnonor.eform.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import kr.co.welnonor.eform.ui.R;

public class BorderButton extends AbstractButton
{
	private int width = 0;
	
	public BorderButton(Context context)
	{
		super(context);
		// Here initialize runs before the color is set, so it uses the default fontSize of 10.
		initialize();
		textColorEnable = getResources().getColor(R.color.clip_eform_color_border_button_text_enable);
		textView.setTextColor(textColorEnable);
	}

	public BorderButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textColorEnable = getResources().getColor(R.color.clip_eform_color_border_button_text_enable);
		// applyAttributes runs before initialize, so the XML text_size (default 8) is the size
		// initialize applies.
		applyAttributes(attrs);
		textView.setTextColor(textColorEnable);
		initialize();
	}
	
	private void initialize()
	{
		setBackgroundResource(R.drawable.clip_eform_selector_style_border_button);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);
	}
	
	public void setImage(int resId)
	{
		enableImage.setImageResource(resId);
	}
	
	public void setImageDisable(int resId)
	{
		disableImage.setImageResource(resId);
	}
	
	public void setText(String text)
	{
		textView.setText(text);
	}
	
	public void setText(int resId)
	{
		textView.setText(resId);
	}
}
