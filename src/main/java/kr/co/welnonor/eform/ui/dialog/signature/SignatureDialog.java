/*
 * Builds the standard signature popup with BorderButton controls, inflating a button-top or
 * default layout according to the dialog style. The button hooks bind the remove, close, confirm
 * and reset buttons and forward their clicks through the notify methods; initializeButtons can
 * switch all of them to icon mode. initializeSizes derives the base height from the viewer size
 * less the status and navigation bars. release frees every button and clears the fields that the
 * text-resizing listener checks.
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

public class SignatureDialog extends AbstractSignatureDialog
{
	private BorderButton resetButton = null;
	private BorderButton closeButton = null;
	private BorderButton confirmButton = null;
	private BorderButton removeButton = null;
	
	public SignatureDialog(Context context, View editView)
	{
		super(context, editView);
		
		initialize();
	}
	
	public SignatureDialog(Context context, View editView, boolean signatureViewEnable, UISingletonManager uiSingletonManager)
	{
		super(context, editView, signatureViewEnable, uiSingletonManager);
		
		initialize();
	}

	@Override
	protected void initializeLayout()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		
		// "top" in any letter case picks the button-top layout; anything else picks the default
		// one.
		if(uiSingletonManager.getUiStyle().getDialogStyle().getSignatureButtonPosition().equalsIgnoreCase("top"))
		{
			inflater.inflate(R.layout.clip_eform_dialog_control_signature_button_top, this, true);
		}
		else
		{
			inflater.inflate(R.layout.clip_eform_dialog_control_signature, this, true);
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
	protected void initializeSizes()
	{
		super.initializeSizes();
		
		final int marginHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 8f, getResources().getDisplayMetrics());
		final int navigationBarHeight = uiSingletonManager.getViewerBasicData().getSystemNavigationBarHeight();
		// Example: a smaller viewer side of 1080, a status bar of 60 and a navigation bar of 120
		// give 900*0.95 = 855; subtracting the 8 mm margin (say 80 px) leaves 775. Because the
		// smaller side is used, rotation does not change the result.
		baseHeight = (int) ((double) (Math.min(viewerWidth, viewerHeight) - statusBarHeight - navigationBarHeight) * 0.95f - marginHeight);
	}
	
	@Override
	protected void initializeButtons()
	{
		super.initializeButtons();
		
		// All four buttons must already be bound when icon mode is applied.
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
		// The listener stays registered, so the text is shrunk again on each global layout pass;
		// the null check ends this after release.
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
		// Buttons are freed after the base release and nulled, so a second release call or a later
		// layout pass skips them.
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
		// the close button stays as it is.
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
