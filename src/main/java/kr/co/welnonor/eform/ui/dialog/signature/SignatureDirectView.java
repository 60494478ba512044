/*
 * Shows an inline signature box that starts hidden, appears in place through show() at the size
 * given by setSignatureSize, and is hidden again by dismiss(). No strokes are drawn here:
 * SignatureDrawingView passes its canvas and touches to handlers set through this class, and every
 * button click goes to one SignatureUIButtonEvent with this view as sender. setSignatureViewEnable
 * switches between a drawing area with reset and confirm buttons and a read-only image, set by
 * refreshImageBitmap, with a remove button. Size, showing and enable state live in fields so
 * show() can apply them each time; release() drops all references at the end.
 */
package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.SignatureUIButtonEvent;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.event.handler.ISignatureUIButtonEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.AbstractButton;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.control.ITouchControlView;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class SignatureDirectView extends FrameLayout implements ISignatureUI, ITouchControlView
{
	private Context context = null;
	private boolean isTablet = true;
	private FrameLayout signatureWindow = null;
	private SignatureDrawingView signatureDrawingView = null;
	private ImageView signatureImageView = null;
	private BorderButton resetButton = null;
	private BorderButton closeButton = null;
	private BorderButton confirmButton = null;
	private BorderButton removeButton = null;
	private SignatureUIButtonEvent signatureUIButtonEvent = null;
	private boolean buttonTextAutoResizing = true;
	private ImageView borderImage = null;

	private LinearLayout.LayoutParams signatureWindowLayoutParams = null;

	/**
	 * Lower bound in pixels for the signature area, equal to 10 mm on the current screen; it is
	 * only the starting size until adjustViewSize runs.
	 */
	private int minimumSizeOfSignatureView = 0;
	private boolean signatureViewEnable = true;

	private boolean isShowing = false;
	/**
	 * Signature area size in pixels from setSignatureSize; both stay 0 until that is called and
	 * are applied only when show() runs.
	 */
	private int width = 0;
	private int height = 0;

	private Event dismissEvent = null;
	private UISingletonManager uiSingletonManager = null;

	public SignatureDirectView(Context context, boolean isTablet, UISingletonManager uiSingletonManager)
	{
		super(context);
		this.context = context;
		this.isTablet = isTablet;
		this.uiSingletonManager = uiSingletonManager;

		initialize();
	}

	private void adjustViewSize()
	{
		// Overwrites the 10 mm starting size; if setSignatureSize was never called both values
		// here are 0.
		signatureWindowLayoutParams.width = width;
		signatureWindowLayoutParams.height = height;
		signatureWindow.setLayoutParams(signatureWindowLayoutParams);
		// Only tells the drawing view the new size; the layout params above are what actually size
		// the window.
		signatureDrawingView.setSize(width, height);

		if (buttonTextAutoResizing)
		{
			resizeButtonFont();
		}
	}

	private void initialize()
	{
		// Starts hidden; show() makes it visible.
		setVisibility(View.GONE);

		// Must run before initializeUI, which reads minimumSizeOfSignatureView when it sets the
		// starting size.
		initializeSizeInformation();
		initializeUI();
		// Runs after the buttons get their listeners; those listeners read signatureUIButtonEvent
		// only when clicked, so the event exists by then.
		initializeEvent();
	}

	private void initializeButtons()
	{
		initializeResetButton();
		initializeCloseButton();
		initializeConfirmButton();
		initializeRemoveButton();

		// Icon mode comes from the shared run options and is applied to all four buttons after
		// they are found in the inflated layout.
		if (uiSingletonManager.getRunOption().isIconModeToSignatureButton())
		{
			resetButton.setIconButton();
			closeButton.setIconButton();
			confirmButton.setIconButton();
			removeButton.setIconButton();
		}
	}

	private void initializeCloseButton()
	{
		closeButton = (BorderButton) findViewById(R.id.close_button);
		closeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Click handlers do no work themselves; each passes this view to the handler
				// registered with setSignatureUIButtonEventHandler.
				signatureUIButtonEvent.raiseCloseButtonClickEvent(SignatureDirectView.this);
			}
		});
	}

	private void initializeConfirmButton()
	{
		confirmButton = (BorderButton) findViewById(R.id.confirm_button);
		confirmButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				signatureUIButtonEvent.raiseConfirmButtonClickEvent(SignatureDirectView.this);
			}
		});
	}

	private void initializeEvent()
	{
		signatureUIButtonEvent = new SignatureUIButtonEvent();
		dismissEvent = new Event();
	}

	private void initializeRemoveButton()
	{
		removeButton = (BorderButton) findViewById(R.id.remove_button);
		// Hidden until setSignatureViewEnable(false) shows it for the read-only image mode.
		removeButton.setVisibility(GONE);
		removeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				signatureUIButtonEvent.raiseRemoveButtonClickEvent(SignatureDirectView.this);
			}
		});
	}

	private void initializeResetButton()
	{
		resetButton = (BorderButton) findViewById(R.id.reset_button);
		// Disabled at start until setResetButtonEnable(true) is called.
		resetButton.setEnable(false);
		resetButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				signatureUIButtonEvent.raiseResetButtonClickEvent(SignatureDirectView.this);
			}
		});
	}

	/**
	 * applyDimension turns 10 mm into pixels with the screen's xdpi: at 254 dpi that is 10 * 254 /
	 * 25.4 = 100 px.
	 */
	private void initializeSizeInformation()
	{
		// 서명 최소 크기
		minimumSizeOfSignatureView = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, getResources().getDisplayMetrics());
	}

	private void initializeUI()
	{
		// Attaches the layout to this FrameLayout, so the findViewById calls below search it.
		LayoutInflater.from(context).inflate(R.layout.clip_eform_dialog_control_signature_direct, this, true);

		signatureWindow = (FrameLayout) findViewById(R.id.signature_area);

		// The cast requires signature_area to sit inside a LinearLayout; the same params object is
		// kept and edited again by adjustViewSize.
		signatureWindowLayoutParams = (LinearLayout.LayoutParams) signatureWindow.getLayoutParams();
		signatureWindowLayoutParams.width = signatureWindowLayoutParams.height = minimumSizeOfSignatureView;

		signatureDrawingView = (SignatureDrawingView) findViewById(R.id.signature_drawing_view);
		signatureImageView = (ImageView) findViewById(R.id.signature_image);
		borderImage = (ImageView) findViewById(R.id.signature_direct_border);

		initializeButtons();
	}

	private void presentGrayBorder()
	{
		borderImage.setImageResource(R.drawable.clip_eform_control_signature_border_gray);
		// Clears the fade animation that startBlinkingAnimation set on the border, so the gray
		// border stays still.
		borderImage.setAnimation(null);
	}

	private void resizeButtonFont()
	{
		// The listener removes itself after its first run, so each call to this method shrinks the
		// text once after the next layout pass.
		final View observedButton = resetButton;
		// observedButton keeps the button for unregistering even after release() nulls
		// resetButton; the null check below then skips resizing once the view is released.
		resetButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				observedButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				if (resetButton == null)
				{
					return;
				}

				resetButton.autoReduceTextSize();
				closeButton.autoReduceTextSize();
				confirmButton.autoReduceTextSize();
				removeButton.autoReduceTextSize();
			}
		});
	}

	private void startBlinkingAnimation()
	{
		// A red dashed border with a fade-in marks the area as ready for drawing;
		// presentGrayBorder undoes both.
		borderImage.setImageResource(R.drawable.clip_eform_control_signature_border_red_dash);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.clip_eform_animation_fade_in);
		borderImage.startAnimation(animation);
	}

	@Override
	public void dismiss()
	{
		isShowing = false;
		setVisibility(View.GONE);
		// Listeners set through setDismissEventHandler get this view as sender and null arguments.
		dismissEvent.raiseEvent(SignatureDirectView.this, null);
	}

	@Override
	public String getSignatureEmptyValueMessage()
	{
		return uiSingletonManager.getUiStyle().getToastMessageStyle().getSignatureDataEmptyMessage();
	}

	@Override
	public boolean isShowing()
	{
		return isShowing;
	}

	@Override
	public void onOrientationChanged()
	{
		// noop
	}

	@Override
	public void reDrawSignatureDrawingView()
	{
		// Invalidates the drawing view so its onDraw hands a fresh canvas to the drawing handler.
		signatureDrawingView.reDraw();
	}

	@Override
	public void refreshImageBitmap(Bitmap bitmap)
	{
		signatureImageView.setImageBitmap(bitmap);
	}

	@Override
	public void release()
	{
		// Drops every reference and releases the child buttons and drawing view; the other methods
		// use these fields directly, so nothing else here is meant to run afterward.
		context = null;
		signatureWindow = null;

		if (signatureDrawingView != null)
		{
			signatureDrawingView.release();
			signatureDrawingView = null;
		}
		signatureImageView = null;

		if (resetButton != null)
		{
			resetButton.release();
			resetButton = null;
		}
		if (closeButton != null)
		{
			closeButton.release();
			closeButton = null;
		}
		if (confirmButton != null)
		{
			confirmButton.release();
			confirmButton = null;
		}
		if (removeButton != null)
		{
			removeButton.release();
			removeButton = null;
		}

		signatureUIButtonEvent = null;

		borderImage = null;

		signatureWindowLayoutParams = null;

		dismissEvent = null;
		uiSingletonManager = null;
	}

	@Override
	public void removeSignatureImage()
	{
		// 사용하지 않음.
	}

	public void setButtonTextAutoResizing(boolean resizing)
	{
		buttonTextAutoResizing = resizing;
	}

	@Override
	public void setDismissEventHandler(IEventHandler eventHandler)
	{
		dismissEvent.setEventHandler(eventHandler);
	}

	public void setPosition(float x, float y)
	{
		// setX and setY place the view relative to its parent's left and top edges, in pixels.
		setX(x);
		setY(y);
	}

	@Override
	public void setResetButtonEnable(boolean enable)
	{
		resetButton.setEnable(enable);
	}

	public void setSignatureDrawingViewDrawingEventHandler(IEventHandler<DrawingEventArgs> eventHandler)
	{
		signatureDrawingView.setDrawingEventHandler(eventHandler);
	}

	public void setSignatureDrawingViewTouchEventHandler(IEventHandler<SignatureDrawingViewTouchEventArgs> eventHandler)
	{
		signatureDrawingView.setTouchEventHandler(eventHandler);
	}

	public void setSignatureSize(int width, int height)
	{
		// Only stores the size; it reaches the layout on the next show(), so a change while
		// already showing waits until dismiss() and show() run again.
		this.width = width;
		this.height = height;
	}

	@Override
	public void setSignatureUIButtonEventHandler(ISignatureUIButtonEventHandler eventHandler)
	{
		signatureUIButtonEvent.setEventHandler(eventHandler);
	}

	@Override
	public void setSignatureViewEnable(boolean enabled)
	{
		// Stored so show() knows whether to start the blinking border.
		this.signatureViewEnable = enabled;

		// Disabled means read-only: the bitmap from refreshImageBitmap replaces the drawing area,
		// reset and confirm give way to remove, the close button is left as is, and the border
		// turns gray.
		if (!enabled)
		{
			resetButton.setVisibility(View.GONE);
			confirmButton.setVisibility(View.GONE);
			removeButton.setVisibility(View.VISIBLE);
			signatureImageView.setVisibility(View.VISIBLE);
			signatureDrawingView.setVisibility(View.GONE);
			presentGrayBorder();
		}
		else
		{
			resetButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			removeButton.setVisibility(View.GONE);
			signatureImageView.setVisibility(View.GONE);
			signatureDrawingView.setVisibility(View.VISIBLE);
			startBlinkingAnimation();
		}
	}

	@Override
	public boolean show()
	{
		// Repeated calls while showing do nothing; the result is true in every case.
		if (isShowing() == false)
		{
			// A disabled view keeps its gray border instead of blinking.
			if (signatureViewEnable)
			{
				startBlinkingAnimation();
			}
			// Resizes on every show, which also queues one button-text shrink after the next
			// layout when auto resizing is on.
			adjustViewSize();
			isShowing = true;
			setVisibility(View.VISIBLE);
		}
		return true;
	}
}
