/*
 * A borderless AbstractButton that sizes itself with weighted LinearLayout params and right and
 * bottom margins taken from the confirm dialog margin dimension. It stores a string id so dialog
 * code can tell buttons apart. Three presets set the font size in points and choose which
 * dimension the weight stretches: landscape phone and tablet stretch the width, portrait phone
 * stretches the height.
 */
package kr.co.welnonor.eform.ui.button;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.ui.R;

public class BorderlessButton extends AbstractButton
{
	private LayoutParams buttonLayoutParams = null;
	/**
	 * Empty until setDialogButtonId is called, and null after release.
	 */
	private String id = "";

	public BorderlessButton(Context context)
	{
		super(context);
		initialize();
		textColorEnable = getResources().getColor(R.color.clip_eform_color_borderless_button_text_enable);
		textView.setTextColor(textColorEnable);
	}

	public BorderlessButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textColorEnable = getResources().getColor(R.color.clip_eform_color_borderless_button_text_enable);
		applyAttributes(attrs);
		textView.setTextColor(textColorEnable);
		initialize();
	}

	private void initialize()
	{
		setBackgroundResource(R.drawable.clip_eform_selector_style_borderless_button);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, fontSize);

		// Width 0 with weight 1 gives every such sibling an equal share of a horizontal parent's
		// width.
		buttonLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		buttonLayoutParams.weight = 1;
		buttonLayoutParams.rightMargin = (int)getResources().getDimension(R.dimen.confirm_dialog_button_margin);
		buttonLayoutParams.bottomMargin = (int)getResources().getDimension(R.dimen.confirm_dialog_button_margin);
		setLayoutParams(buttonLayoutParams);
	}

	public String getDialogButtonId()
	{
		return id;
	}

	@Override
	public void release()
	{
		super.release();
		buttonLayoutParams = null;
		// After release, getDialogButtonId returns null instead of "".
		id = null;
	}

	public void setDialogButtonId(String id)
	{
		this.id = id;
	}

	/**
	 * Each preset changes the same params object that initialize passed to setLayoutParams, and
	 * keeps fontSize in step with the size it applies.
	 */
	public void setPhoneButtonLand()
	{
		fontSize = 8;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
		buttonLayoutParams.width = 0;
		buttonLayoutParams.height = LayoutParams.MATCH_PARENT;
	}
	
	/**
	 * Height 0 with the weight from initialize splits the height of a vertical parent instead of
	 * its width.
	 */
	public void setPhoneButtonPort()
	{
		fontSize = 8;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
		buttonLayoutParams.width = LayoutParams.MATCH_PARENT;
		buttonLayoutParams.height = 0;
	}
	
	public void setTabletButton()
	{
		fontSize = 10;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
		buttonLayoutParams.width = 0;
		buttonLayoutParams.height = LayoutParams.MATCH_PARENT;
	}
	
	public void setText(String text)
	{
		textView.setText(text);
	}
}
