/*
 * Controls a FrameLayout already present in the hosting Activity's layout, with previous and next
 * BorderButtons that it places above an input clip. Clicks are passed on as
 * previousButtonClickEvent and nextButtonClickEvent. setButtonPosition converts the clip from page
 * coordinates to zoomed view coordinates. isShowing mirrors the container's visibility only
 * through showButtons and dismiss.
 */
package kr.co.welnonor.eform.ui.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderButton;
import kr.co.welnonor.eform.ui.enumtype.ButtonType;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

public class InputControlOrderButtonView implements IRelease
{
	private Context context = null;
	private FrameLayout buttonView = null;
	private BorderButton previousButton = null;
	private BorderButton nextButton = null;
	private Event<ButtonClickEventArgs> previousButtonClickEvent = null;
	private Event<ButtonClickEventArgs> nextButtonClickEvent = null;
	/**
	 * In pixels: the button height plus a 2pt gap, so the buttons sit that far above the clip's
	 * top edge.
	 */
	private float marginBottom = 0.0f;
	private float buttonWidth = 0.0f;
	private boolean isShowing = false;
	private UISingletonManager uiSingletonManager = null;

	public InputControlOrderButtonView(Context context, UISingletonManager uiSingletonManager)
	{
		this.context = context;
		this.uiSingletonManager = uiSingletonManager;
		initialize();
	}

	private void initialize()
	{
		initializeUI();
	}

	private void initializeButtons()
	{
		this.previousButton = (BorderButton)buttonView.findViewById(R.id.previous_button);
		this.nextButton = (BorderButton)buttonView.findViewById(R.id.next_button);

		previousButtonClickEvent = new Event<>();
		nextButtonClickEvent = new Event<>();

		previousButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				previousButtonClicked();
			}
		});

		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				nextButtonClicked();
			}
		});
	}

	private void initializeUI()
	{
		// Casts context to Activity and looks up a view in its content, so this must be built
		// after the Activity's layout is set.
		this.buttonView = (FrameLayout)((Activity)context).findViewById(R.id.input_control_order_button_view);

		// 버튼을 표시할 좌표값을 구함.
		int size = (int)context.getResources().getDimension(R.dimen.clip_eform_input_control_button_height);

		// applyDimension converts points using xdpi/72. For example, a 40px height on an xdpi of
		// 288 adds 8px, giving 48.
		marginBottom = size + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 2, context.getResources().getDisplayMetrics());

		buttonWidth = (int)context.getResources().getDimension(R.dimen.clip_eform_input_control_button_width);

		initializeButtons();
	}

	private void nextButtonClicked()
	{
		nextButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
	}

	private void previousButtonClicked()
	{
		previousButtonClickEvent.raiseEvent(this, new ButtonClickEventArgs());
	}

	public void dismiss()
	{
		buttonView.setVisibility(View.GONE);
		isShowing = false;
	}

	public boolean isButtonShowing()
	{
		return isShowing;
	}

	@Override
	public void release()
	{
		this.context = null;
		this.buttonView = null;

		if(previousButton != null)
		{
			this.previousButton.release();
			this.previousButton = null;
		}

		if(nextButton != null)
		{
			this.nextButton.release();
			this.nextButton = null;
		}

		previousButtonClickEvent = null;
		nextButtonClickEvent = null;

		this.uiSingletonManager = null;
	}


	/**
	 * clipRect and pageRect are in page units; the result is in view pixels relative to the page
	 * origin.
	 */
	public void setButtonPosition(RectF clipRect, RectF pageRect, float zoomRatio)
	{
		RectF rect = new RectF();

		float clipLeft = clipRect.left - pageRect.left;
		// For example, clip left 150, page left 100 and zoom 2 give x 100.
		clipLeft *= zoomRatio;

		float clipTop = clipRect.top - pageRect.top;
		clipTop *= zoomRatio;

		rect.left = clipLeft;
		rect.top = clipTop - marginBottom;

		rect.right = clipRect.right - pageRect.left;
		rect.right *= zoomRatio;

		// The next button is placed so its right edge meets the clip's right edge, while the
		// previous button starts at the clip's left edge.
		rect.right -= buttonWidth;

		previousButton.setX(rect.left);
		previousButton.setY(rect.top);

		// When the clip is narrower than two buttons, next is moved just right of previous. If
		// that passes the viewer width, both are right-aligned to the clip instead. For example,
		// with width 100, scaled left 100 and right 250, next starts at 150 and overlaps, so it
		// moves to 200. With a viewer width of 280, 300 goes past it, so next returns to 150 and
		// previous moves to 50.
		nextButton.setX(rect.right);
		nextButton.setY(rect.top);

		// 두 버튼이 겹치는 경우 x 위치를 수정한다.
		{
			// previous button의 width만큼 넘어가는가?
			if ((previousButton.getX() + buttonWidth) > nextButton.getX())
			{
				// 버튼을 맨왼쪽에서부터 정렬을 시도
				// next 버튼을 previous 버튼 바로 오른쪽에 배치
				nextButton.setX(clipLeft + buttonWidth);

				// 다음 버튼위치가 화면 우측 바운드를 넘어서는 경우
				if (uiSingletonManager.getViewerBasicData().getViewerWidth() < (nextButton.getX() + buttonWidth))
				{
					// 버튼을 맨 오른쪽에 정렬
					nextButton.setX((clipRect.right - pageRect.left) * zoomRatio - buttonWidth);

					// previous 버튼을 next 버튼의 왼쪽에 배치
					previousButton.setX(nextButton.getX() - buttonWidth);
				}
			}
		}
	}

	/**
	 * Both buttons always switch mode together; the mode picks whether text or images show.
	 */
	public void setButtonType(ButtonType type)
	{
		switch (type)
		{
			case Icon:
				previousButton.setIconButton();
				nextButton.setIconButton();
				break;

			case Text:
				previousButton.setTextButton();
				nextButton.setTextButton();
				break;
		}
	}

	public void setNextButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler)
	{
		nextButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setNextButtonEnable(boolean enable)
	{
		nextButton.setEnable(enable);
	}

	public void setPreviousButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> eventHandler)
	{
		previousButtonClickEvent.setEventHandler(eventHandler);
	}

	public void setPreviousButtonEnable(boolean enable)
	{
		previousButton.setEnable(enable);
	}

	/**
	 * Only changes visibility when the flag is false, while dismiss hides the view every time.
	 */
	public void showButtons()
	{
		boolean isButtonShowing = isButtonShowing();

		if (isButtonShowing == false)
		{
			isShowing = true;
			buttonView.setVisibility(View.VISIBLE);
		}
	}
}
