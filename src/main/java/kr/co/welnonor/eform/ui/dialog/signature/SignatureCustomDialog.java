/*
 * Builds a signature popup with two title views and BorderButton controls, choosing a button-top
 * or default layout from the dialog style. The button hooks bind the remove, close, confirm and
 * reset buttons and forward their clicks through the notify methods; initializeButtons can then
 * switch all four to icon mode. The two title setters coordinate so that a hidden title keeps its
 * row while the other is shown, and both collapse when neither is. getAvailableHeight shrinks by
 * one 8 mm margin while any title is visible.
 */
package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class SignatureCustomDialog extends AbstractSignatureCustomDialog
{
	private BorderButton resetButton = null;
	private BorderButton closeButton = null;
	private BorderButton confirmButton = null;
	private BorderButton removeButton = null;
	
	public SignatureCustomDialog(Context context, View editView)
	{
		super(context, editView);
		
		initialize();
	}
	
	public SignatureCustomDialog(Context context, View editView, boolean signatureViewEnable, UISingletonManager uiSingletonManager)
	{
		super(context, editView, signatureViewEnable, uiSingletonManager);
		
		initialize();
	}

	@Override
	protected void initializeLayout()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		
		// "top" in any letter case selects the button-top layout; any other value uses the default
		// one.
		if(uiSingletonManager.getUiStyle().getDialogStyle().getSignatureButtonPosition().equalsIgnoreCase("top"))
		{
			inflater.inflate(R.layout.clip_eform_dialog_control_signature_custom_button_top, this, true);
		}
		else
		{
			inflater.inflate(R.layout.clip_eform_dialog_control_signature_custom, this, true);
		}
	}

	@Override
	protected void initializeResetButton()
	{
		// Binds remove_button, which stays hidden until setSignatureViewEnable(false) shows it.
		removeButton = ((BorderButton)findViewById(R.id.remove_button));
		removeButton.setVisibility(View.GONE);
		removeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				notifyRemoveButtonClick();				
			}
		});
	}

	@Override
	protected void initializeConfirmButton()
	{
		closeButton = ((BorderButton)findViewById(R.id.close_button));
		closeButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				notifyCloseButtonClick();
			}
		});
	}

	@Override
	protected void initializeRemoveButton()
	{
		confirmButton = ((BorderButton)findViewById(R.id.confirm_button));
		confirmButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				notifyConfirmButtonClick();				
			}
		});
	}
	
	@Override
	public void setFirstSignatureTitleVisibility(final boolean visible)
	{
		if(visible)
		{
			// Example: showing the first title while the second is GONE makes the second
			// INVISIBLE, so both rows keep their space; a second title that is VISIBLE or
			// INVISIBLE is left as it is.
			if(secondTitleView.getVisibility() == View.GONE)
			{
				secondTitleView.setVisibility(View.INVISIBLE);
			}
			
			titleView.setVisibility(View.VISIBLE);
		}
		else
		{
			// Hiding the first title depends on the second: if the second is VISIBLE, the first
			// only turns INVISIBLE to hold its row; if the second is GONE, the first goes GONE; if
			// the second was only INVISIBLE, no title remains, so both collapse to GONE.
			if(secondTitleView.getVisibility() == View.VISIBLE)
			{
				titleView.setVisibility(View.INVISIBLE);
			}
			else if(secondTitleView.getVisibility() == View.GONE)
			{
				titleView.setVisibility(View.GONE);
			}
			else if(secondTitleView.getVisibility() == View.INVISIBLE)
			{
				titleView.setVisibility(View.GONE);
				secondTitleView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setSecondSignatureTitleVisibility(final boolean visible)
	{
		if(visible)
		{
			// Same rules as setFirstSignatureTitleVisibility with the two titles swapped.
			if(titleView.getVisibility() == View.GONE)
			{
				titleView.setVisibility(View.INVISIBLE);
			}
			
			secondTitleView.setVisibility(View.VISIBLE);
		}
		else
		{
			if(titleView.getVisibility() == View.VISIBLE)
			{
				secondTitleView.setVisibility(View.INVISIBLE);
			}
			else if(titleView.getVisibility() == View.GONE)
			{
				secondTitleView.setVisibility(View.GONE);
			}
			else if(titleView.getVisibility() == View.INVISIBLE)
			{
				secondTitleView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void initializeCloseButton()
	{
		resetButton = ((BorderButton)findViewById(R.id.reset_button));
		// Starts disabled until setResetButtonEnable(true) is called.
		resetButton.setEnable(false);
		resetButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				notifyResetButtonClick();
			}
		});
	}
	
	@Override
	public void setResetButtonEnable(boolean enabled)
	{
		resetButton.setEnable(enabled);
	}

	@Override
	protected int getAvailableHeight()
	{
		final float marginHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 8f, getResources().getDisplayMetrics());
		
		// Example: a baseHeight of 700 with 8 mm = 80 px gives 620 while either title shows.
		if(isFirstTitleVisible() || isSecondTitleVisible())
			return (int) (baseHeight - marginHeight * 1); 
		else
			return baseHeight;
	}

	@Override
	protected void initializeSizes()
	{
		super.initializeSizes();
		
		final int marginHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 8f, getResources().getDisplayMetrics());
		// The navigation bar is not subtracted here: a smaller viewer side of 1080 and a status
		// bar of 60 give 1020*0.95 = 969, less the 8 mm margin.
		baseHeight = (int) ((double) (Math.min(viewerWidth, viewerHeight) - statusBarHeight) * 0.95f - marginHeight);
	}
	
	@Override
	protected void initializeButtons()
	{
		super.initializeButtons();
		
		// Every one of the four buttons must already be bound here, or the icon switch fails on a
		// null field.
		if(uiSingletonManager.getRunOption().isIconModeToSignatureButton())
		{
			resetButton.setIconButton();
			closeButton.setIconButton();
			confirmButton.setIconButton();
			removeButton.setIconButton();
		}
	}

	@Override
	protected void resizeButtonText()
	{
		// The listener is never removed, so the text is shrunk again on each global layout pass of
		// this tree; the null check stops it once release has cleared the fields.
		resetButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				if(resetButton == null)
					return;
				
				resetButton.autoReduceTextSize();
				closeButton.autoReduceTextSize();
				confirmButton.autoReduceTextSize();
				removeButton.autoReduceTextSize();
			}
		});
	}

	@Override
	public void release()
	{
		// After the base release, each button is freed and nulled, so a repeated release or a
		// later layout pass skips it.
		super.release();
		
		if(resetButton != null)
		{
			resetButton.release();
			resetButton = null;
		}
		
		if(closeButton != null)
		{
			closeButton.release();
			closeButton = null;
		}
		
		if(confirmButton != null)
		{
			confirmButton.release();
			confirmButton = null;
		}
		
		if(removeButton != null)
		{
			removeButton.release();
			removeButton = null;
		}		
	}
	
	
	@Override
	public void setSignatureViewEnable(boolean value)
	{
		super.setSignatureViewEnable(value);
		
		// Disabled signing hides reset and confirm and shows remove, and enabling reverses this;
		// the close button is not touched.
		if(value == false)
		{
			resetButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			removeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			resetButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.GONE);
		}
	}
}
