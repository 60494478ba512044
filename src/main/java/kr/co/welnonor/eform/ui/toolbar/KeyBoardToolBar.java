/*
 * Keyboard accessory bar that docks at the bottom of a parent view and offers previous, next,
 * complete, plus and minus buttons. It inflates a tablet or phone layout into itself and sizes
 * itself to the matching toolbar height. Each button's click is forwarded to one of three event
 * objects: previous/next, complete, or plus/minus. Callers register a handler for each through the
 * matching setter. show() and dismiss() attach and detach the bar from parentView, which must be a
 * ViewGroup, and isShowing tracks that state. release() drops every reference, so show and dismiss
 * must not be called after it.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.KeyBoardToolBarInputControlOrderButtonClickEvent;
import kr.co.welnonor.eform.event.KeyBoardToolBarSpinButtonClickEvent;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarInputControlOrderButtonClickEventHandler;
import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarSpinButtonClickEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.AbstractButton;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.enumtype.ButtonType;
import kr.co.welnonor.eform.util.IRelease;

public class KeyBoardToolBar extends RelativeLayout implements IRelease {

	public KeyBoardToolBar(Context context, View parentView, boolean isTablet) {
		super(context);

		// Fields are set before initialize() because it reads context and isTablet.
		this.context = context;

		this.parentView = parentView;

		this.isTablet = isTablet;

		initialize();
	}

	private Context context = null;

	private View parentView = null;

	private boolean isTablet = false;

	private BorderButton previousButton = null;

	private BorderButton nextButton = null;

	private BorderButton completeButton = null;

	private BorderButton plusButton = null;

	private BorderButton minusButton = null;

	private KeyBoardToolBarInputControlOrderButtonClickEvent keyBoardToolBarInputControlOrderButtonClickEvent = null;

	private Event<ButtonClickEventArgs> completeButtonClickEvent = null;

	private KeyBoardToolBarSpinButtonClickEvent keyBoardToolBarSpinButtonClickEvent = null;

	private FrameLayout.LayoutParams layoutParams = null;

	private int layoutHeight = 0;

	private boolean isShowing = false;

	private void completeButtonClicked() {
		this.completeButtonClickEvent
				.raiseEvent(this, new ButtonClickEventArgs());
	}

	private void initialize() {

		LayoutInflater inflater = LayoutInflater.from(context);

		if (isTablet) {
			// Inflating with attachToRoot true makes the layout's views children of this bar, so
			// the findViewById calls in initializeButtons can find them.
			inflater.inflate(R.layout.clip_eform_toolbar_keyboard_tablet, this,
					true);

			// getDimension returns pixels as a float; the int cast truncates, for example 48.75
			// becomes 48.
			layoutHeight = (int) getResources().getDimension(
					R.dimen.tablet_toolbar_height);
		} else {
			inflater.inflate(R.layout.clip_eform_toolbar_keyboard_phone, this,
					true);

			layoutHeight = (int) getResources().getDimension(
					R.dimen.phone_toolbar_height);
		}

		// FrameLayout params with BOTTOM gravity pin the bar to the bottom edge when parentView is
		// a FrameLayout.
		layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layoutHeight);

		layoutParams.gravity = Gravity.BOTTOM;

		setLayoutParams(layoutParams);

		initializeButtons();
	}

	private void initializeButtons() {

		// 초기화
		this.previousButton = (BorderButton) findViewById(R.id.previous_button);

		// The casts require both layouts to declare these ids as BorderButton views.
		this.nextButton = (BorderButton) findViewById(R.id.next_button);

		this.completeButton = (BorderButton) findViewById(R.id.complete_button);

		this.plusButton = (BorderButton) findViewById(R.id.plus_button);

		this.minusButton = (BorderButton) findViewById(R.id.minus_button);

		// The event objects are created here, so the handler setters work only after construction
		// has finished.
		this.keyBoardToolBarInputControlOrderButtonClickEvent = new KeyBoardToolBarInputControlOrderButtonClickEvent();

		this.completeButtonClickEvent = new Event<ButtonClickEventArgs>();

		this.keyBoardToolBarSpinButtonClickEvent = new KeyBoardToolBarSpinButtonClickEvent();

		// 동작 연결
		this.previousButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KeyBoardToolBar.this.previousButtonClicked();
			}
		});

		this.nextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KeyBoardToolBar.this.nextButtonClicked();
			}
		});

		this.completeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KeyBoardToolBar.this.completeButtonClicked();
			}
		});

		this.plusButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KeyBoardToolBar.this.plusButtonClicked();
			}
		});

		this.minusButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KeyBoardToolBar.this.minusButtonClicked();
			}
		});

	}

	private void minusButtonClicked() {
		this.keyBoardToolBarSpinButtonClickEvent
				.raiseMinusButtonClickEvent(this);
	}

	private void nextButtonClicked() {
		this.keyBoardToolBarInputControlOrderButtonClickEvent
				.raiseNextButtonClickEvent(this);
	}

	private void plusButtonClicked() {
		this.keyBoardToolBarSpinButtonClickEvent.raisePlusButtonEvent(this);
	}

	private void previousButtonClicked() {
		this.keyBoardToolBarInputControlOrderButtonClickEvent
				.raisePreviousButtonClickEvent(this);
	}

	public void dismiss() {
		// Clears the flag first so a later show() adds the bar again; the bar is removed from
		// parentView even if it was not showing.
		isShowing = false;

		((ViewGroup) this.parentView).removeView(this);
	}

	public boolean isShowing() {
		return isShowing;
	}

	@Override
	public void release() {

		this.context = null;

		this.parentView = null;

		// The local is typed as AbstractButton, whose release() frees the button. The null checks
		// make a second release() call skip the buttons.
		AbstractButton previousButton = this.previousButton;
		if (previousButton != null) {
			previousButton.release();
			this.previousButton = null;
		}

		AbstractButton nextButton = this.nextButton;
		if (nextButton != null) {
			nextButton.release();
			this.nextButton = null;
		}

		AbstractButton completeButton = this.completeButton;
		if (completeButton != null) {
			completeButton.release();
			this.completeButton = null;
		}

		AbstractButton plusButton = this.plusButton;
		if (plusButton != null) {
			plusButton.release();
			this.plusButton = null;
		}

		AbstractButton minusButton = this.minusButton;
		if (minusButton != null) {
			minusButton.release();
			this.minusButton = null;
		}

		// Dropping the events also drops any handlers registered on them.
		this.keyBoardToolBarInputControlOrderButtonClickEvent = null;

		this.completeButtonClickEvent = null;

		this.keyBoardToolBarSpinButtonClickEvent = null;

		this.layoutParams = null;
	}

	public void setButtonType(ButtonType buttonType) {

		// Only previous and next change between icon and text form; complete, plus and minus keep
		// their layout form, and any other type is ignored.
		switch (buttonType) {

		case Icon:
			this.previousButton.setIconButton();

			this.nextButton.setIconButton();

			break;

		case Text:
			this.previousButton.setTextButton();

			this.nextButton.setTextButton();

			break;

		default:
			break;
		}
	}

	public void setCompleteButtonClickEventHandler(
			IEventHandler<ButtonClickEventArgs> eventHandler) {
		this.completeButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setInputControlOrderButtonClickEventHandler(
			IKeyBoardToolBarInputControlOrderButtonClickEventHandler eventHandler) {
		this.keyBoardToolBarInputControlOrderButtonClickEvent
				.setEventHandler(eventHandler);
	}

	public void setNextButtonEnable(boolean isEnable) {
		// Enabling is delegated to BorderButton.setEnable rather than View.setEnabled.
		this.nextButton.setEnable(isEnable);
	}

	public void setPlusMinusButtonVisibility(boolean isVisible) {

		if (isVisible) {
			plusButton.setVisibility(View.VISIBLE);

			minusButton.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the buttons from layout so the remaining buttons reflow in the
			// RelativeLayout.
			plusButton.setVisibility(View.GONE);

			minusButton.setVisibility(View.GONE);
		}
	}

	public void setPreviousButtonEnable(boolean isEnable) {
		this.previousButton.setEnable(isEnable);
	}

	/**
	 * Hides both order buttons together, for example when the form has only one input control.
	 */
	public void setPreviousNextButtonVisibility(boolean isVisible) {

		if (isVisible) {
			previousButton.setVisibility(View.VISIBLE);

			nextButton.setVisibility(View.VISIBLE);
		} else {
			previousButton.setVisibility(View.GONE);

			nextButton.setVisibility(View.GONE);
		}
	}

	public void setSpinButtonClickEventHandler(
			IKeyBoardToolBarSpinButtonClickEventHandler eventHandler) {
		this.keyBoardToolBarSpinButtonClickEvent.setEventHandler(eventHandler);
	}

	public void show() {
		// The guard stops a second addView, which would throw IllegalStateException because the
		// bar already has a parent.
		if (!isShowing()) {
			isShowing = true;

			((ViewGroup) this.parentView).addView(this);
		}
	}
}
