/*
 * Builds a signature popup from one fixed layout, with orange and gray button backgrounds and
 * black enabled text, on top of AbstractSignatureDialog's shared sizing and event flow. The
 * initialize hooks look up the reset, cancel, confirm and remove buttons and forward their clicks
 * through the notify methods. initializeSizes precomputes millimetre-based button widths and the
 * base height. adjustDialogSize later uses these to size the signature area, choose fixed or
 * shared button widths and derive the scale ratios.
 */
package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class KBSignatureDialog extends AbstractSignatureDialog
{
	private Button resetButton = null;
	private BorderlessButton cancelButton = null;
	private BorderlessButton confirmButton = null;
	private BorderlessButton removeButton = null;
	
	private int buttonWidthSum = 0;	// 전자서명 창의 width가 해당 값보다 작으면 버튼은 반반 차지한다.
	private int buttonWidth = 0;	// 전자서명 창의 width가 충분할 때 사용하는 버튼 고정 width

	public KBSignatureDialog(Context context, View editView)
	{
		super(context, editView);
		
		initialize();
	}
	
	public KBSignatureDialog(Context context, View editView, boolean signatureViewEnable, UISingletonManager uiSingletonManager)
	{
		super(context, editView, signatureViewEnable, uiSingletonManager);
		
		initialize();
	}

	@Override
	protected void initializeResetButton()
	{
		// Binds remove_button, which stays hidden until setSignatureViewEnable(false) shows it in
		// place of the confirm button.
		removeButton = ((BorderlessButton)findViewById(R.id.remove_button));
		removeButton.setTextColorEnable(Color.BLACK);
		removeButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_imagebutton_kb_orange);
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
		// Binds cancel_button and reports its click as a close; no shown code hides it.
		cancelButton = ((BorderlessButton)findViewById(R.id.cancel_button));
		cancelButton.setTextColorEnable(Color.BLACK);
		cancelButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_imagebutton_kb_gray);
		cancelButton.setOnClickListener(new View.OnClickListener() 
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
		confirmButton = ((BorderlessButton)findViewById(R.id.confirm_button));
		confirmButton.setTextColorEnable(Color.BLACK);
		confirmButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_imagebutton_kb_orange);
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
		// The plain reset_button starts disabled until setResetButtonEnable(true) is called.
		resetButton = ((Button)findViewById(R.id.reset_button));
		resetButton.setEnabled(false);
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
	public void adjustDialogSize()
	{
		// The expand rate is applied first, so every size read below, and the ratios at the end,
		// use the scaled values.
		viewSizeData = applyExpandRate(viewSizeData);
		
		final int width = viewSizeData.getSignaturePopupSizeWidth();
		final int height = viewSizeData.getSignaturePopupSizeHeight();
		
		layoutParams.width = width;
		layoutParams.height = height;
		
		signatureArea.setLayoutParams(layoutParams);
		
		// Below buttonWidthSum (54.1 mm), each button gets weight 1 and width 0, so the visible
		// buttons split the row evenly; otherwise each is fixed at buttonWidth (27 mm). Cancel
		// plus one of confirm or remove makes two fixed buttons, which take 54 mm, just under the
		// threshold.
		if(width < buttonWidthSum)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
			params.weight = 1;
			params.width = 0;					
			params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
			params.weight = 1;
			params.width = 0;					
			params = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
			params.weight = 1;
			params.width = 0;
		}
		else
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
			params.weight = 0;
			params.width = buttonWidth;					
			params = (LinearLayout.LayoutParams) confirmButton.getLayoutParams();
			params.weight = 0;
			params.width = buttonWidth;				
			params = (LinearLayout.LayoutParams) removeButton.getLayoutParams();
			params.weight = 0;
			params.width = buttonWidth;			
		}
		
		if(buttonTextAutoResizing)
		{
			resizeButtonText();
		}
		
		// Example: a popup of 800x300 over a 400x200 signature gives widthRatio 2.0, heightRatio
		// 1.5, maxScale 2.0 and minScale 1.5.
		widthRatio = (float) ((double) width / viewSizeData.getSignatureSizeWidth());
		heightRatio = (float) ((double) height / viewSizeData.getSignatureSizeHeight());
		maxScale = Math.max(widthRatio, heightRatio);
		minScale = Math.min(widthRatio, heightRatio);
	}

	@Override
	protected int getAvailableHeight()
	{
		// Fixed at baseHeight; title visibility does not change it here.
		return baseHeight;
	}

	@Override
	protected void initializeLayout()
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		// Attaches the layout to this view; the button hooks' findViewById calls depend on it
		// having run first.
		inflater.inflate(R.layout.clip_eform_dialog_control_signature_kb, this, true);
	}

	@Override
	protected void initializeSizes()
	{
		super.initializeSizes();
		
		// Millimetres are converted to pixels with the current display metrics, so every size here
		// scales with screen density.
		buttonWidthSum = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 54.1f, getResources().getDisplayMetrics());
		buttonWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 27f, getResources().getDisplayMetrics());
		
		final int paddingBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10f, getResources().getDisplayMetrics());
		final int signatureAreaMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 8f, getResources().getDisplayMetrics());
		final int navigationBarHeight = uiSingletonManager.getViewerBasicData().getSystemNavigationBarHeight();
		// Example: a smaller viewer side of 1080, a status bar of 60 and a navigation bar of 120
		// give 900*0.95 = 855; taking off 10 mm padding and 8 mm margin (say 100 and 80 px) leaves
		// 675. Using the smaller side keeps the result the same in either orientation.
		baseHeight = (int) ((double) (Math.min(viewerWidth, viewerHeight) - statusBarHeight - navigationBarHeight) * 0.95f - paddingBottom - signatureAreaMargin);
	}

	@Override
	public void setResetButtonEnable(boolean enabled)
	{
		resetButton.setEnabled(enabled);
	}

	@Override
	public void setSignatureViewEnable(boolean value)
	{
		super.setSignatureViewEnable(value);
		
		// Disabled signing hides reset and confirm and shows remove, and enabling reverses this;
		// cancel is left as is.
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

	@Override
	public void setTitleVisibility(boolean visible)
	{
		// INVISIBLE rather than GONE keeps the title's space, so hiding it does not shift the
		// signature area.
		if(visible)
		{
			titleView.setVisibility(View.VISIBLE);
		}
		else
		{
			titleView.setVisibility(View.INVISIBLE);
		}
	}
}
