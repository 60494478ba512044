/*
 * A LinearLayout that inflates one text view and two image views, and shows either the text or one
 * of the two images. Which image shows depends on icon mode and the enabled flag. Subclasses call
 * applyAttributes after the super constructor to load text, images and a point size from XML, and
 * then apply that size themselves. setEnable is the single place that sets the text color and
 * swaps the images; setTextColorEnable and setIconButton rely on the state it keeps. Methods that
 * touch the child views need them, so they belong before release, which nulls those references.
 */
package kr.co.welnonor.eform.ui.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public abstract class AbstractButton extends LinearLayout implements IRelease
{
	/**
	 * Used by initialize to inflate the layout; release sets it to null.
	 */
	protected Context context = null;

	protected boolean isIconButton = false;
	protected TextView textView = null;
	protected boolean enabled = true;
	protected ImageView enableImage = null;
	protected ImageView disableImage = null;

	/**
	 * Loaded from resources in each constructor before initialize runs. It is private, so
	 * subclasses can change only the enabled color.
	 */
	private int textColorDisable = 0;
	/**
	 * Stays 0 until a subclass constructor assigns its own color resource.
	 */
	protected int textColorEnable = 0;
	/**
	 * A size in points, since every caller applies it with COMPLEX_UNIT_PT. applyAttributes and
	 * the BorderlessButton presets replace the default of 10.
	 */
	protected float fontSize = 10.0f;

	public AbstractButton(Context context)
	{
		super(context);
		textColorDisable = getResources().getColor(R.color.clip_eform_color_abstract_button_text_disable);
		this.context = context;
		initialize();
	}

	public AbstractButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textColorDisable = getResources().getColor(R.color.clip_eform_color_abstract_button_text_disable);
		this.context = context;
		initialize();
	}

	private void initialize()
	{
		// attachToRoot true adds the inflated children straight into this layout, which is why the
		// findViewById calls below find them on this view.
		LayoutInflater.from(context).inflate(R.layout.clip_eform_style_abstract_button, this, true);

		textView = (TextView)findViewById(R.id.button_text);
		enableImage = (ImageView)findViewById(R.id.button_image_enable);
		disableImage = (ImageView)findViewById(R.id.button_image_disable);
		// The listener does nothing, but setOnClickListener also marks the view clickable.
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	protected void applyAttributes(AttributeSet attrs)
	{
		// Writes into textView and both image views, so it must run after initialize, as the
		// subclass constructors do.
		TypedArray attrsArray = getContext().obtainStyledAttributes(attrs, R.styleable.AbstractButton);

		String text = attrsArray.getString(R.styleable.AbstractButton_text);
		int enableImageResId = attrsArray.getResourceId(R.styleable.AbstractButton_image_enable, 0);
		int disableImageResId = attrsArray.getResourceId(R.styleable.AbstractButton_image_disable, 0);
		// Read as an int with a default of 8 and only stored here. Subclasses pass it to textView
		// in their own initialize.
		int textSize = attrsArray.getInt(R.styleable.AbstractButton_text_size, 8);

		textView.setText(text);
		enableImage.setImageResource(enableImageResId);
		disableImage.setImageResource(disableImageResId);
		fontSize = textSize;

		// The TypedArray is recycled only after every value has been read out of it.
		attrsArray.recycle();
	}

	/**
	 * Starts from fontSize in points and lowers it in 0.1pt steps until the text width fits
	 * getMeasuredWidth and the line height (descent minus ascent) fits getMeasuredHeight, or until
	 * the size is no longer above 1. For example, fontSize 10 with text that first fits at 8.5pt
	 * takes 15 passes. It reads measured sizes, so call it after measurement; with a measured size
	 * of 0 the loop runs down to about 1pt.
	 */
	public void autoReduceTextSize()
	{
		float autoFontSize = fontSize;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, autoFontSize);
		Rect bounds = new Rect();
		textView.getPaint().getTextBounds(textView.getText().toString(), 0, textView.getText().toString().length(), bounds);

		while ((textView.getPaint().measureText(textView.getText().toString()) > getMeasuredWidth() && autoFontSize > 1) || (((textView.getPaint().descent() - textView.getPaint().ascent()) > getMeasuredHeight() && autoFontSize > 1)))
		{
			autoFontSize -= 0.1f;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, autoFontSize);
		}
	}

	/**
	 * Returns the paint size in pixels, not the fontSize field, which is in points.
	 */
	public float getFontSize()
	{
		// The value may differ from what setFontSize was last given once setTextSize or
		// autoReduceTextSize has changed the paint.
		return textView.getPaint().getTextSize();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void release()
	{
		this.context = null;
		this.textView = null;
		this.enableImage = null;
		this.disableImage = null;
	}

	public void setButtonBackgroundResource(int resId)
	{
		setBackgroundResource(resId);
	}

	public void setEnable(boolean enabled)
	{
		// Sets both the View enabled state and the local flag that setIconButton reads later.
		setEnabled(enabled);
		this.enabled = enabled;

		if(!enabled)
		{
			textView.setTextColor(textColorDisable);
		}
		else
		{
			textView.setTextColor(textColorEnable);
		}

		// In text mode the images are left hidden, as setTextButton left them.
		if(isIconButton)
		{
			if(this.enabled)
			{
				enableImage.setVisibility(View.VISIBLE);
				disableImage.setVisibility(View.GONE);
			}
			else
			{
				disableImage.setVisibility(View.VISIBLE);
				enableImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets the paint size directly in pixels. It does not update fontSize, so autoReduceTextSize
	 * still starts from the last point value.
	 */
	public void setFontSize(float fontSize)
	{
		textView.getPaint().setTextSize(fontSize);
	}

	/**
	 * Chooses the image from the current enabled flag, so calling it before or after setEnable
	 * gives the same result.
	 */
	public void setIconButton()
	{
		this.isIconButton = true;

		textView.setVisibility(View.GONE);

		if(enabled)
		{
			enableImage.setVisibility(View.VISIBLE);
			disableImage.setVisibility(View.GONE);
		}
		else
		{
			disableImage.setVisibility(View.VISIBLE);
			enableImage.setVisibility(View.GONE);
		}
	}

	public void setTextButton()
	{
		this.isIconButton = false;

		enableImage.setVisibility(View.GONE);
		disableImage.setVisibility(View.GONE);

		textView.setVisibility(View.VISIBLE);
	}

	/**
	 * Runs setEnable again so the new color shows at once when the button is enabled and has no
	 * effect while it is disabled.
	 */
	public void setTextColorEnable(int color)
	{
		this.textColorEnable = color;
		setEnable(this.enabled);
	}

	public void setTextSize(int unit, float size)
	{
		textView.setTextSize(unit, size);
	}
}
