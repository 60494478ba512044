/*
 * An EditText overlay that stays GONE until show is called. It is placed with setX/setY and sized
 * through one reused FrameLayout params object. show makes it visible, puts the cursor after the
 * last character and asks the viewer master view for the keyboard. dismiss hides it, hides the
 * keyboard and then raises the dismiss event. isPaste records a paste from the context menu and
 * stays true until setPaste(false).
 */
package kr.co.welnonor.eform.ui.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

@SuppressLint("AppCompatCustomView")
public class ClipEditText  extends EditText implements ITouchControlView
{
	private FrameLayout.LayoutParams layoutParams = null;
	private Event dismissEvent = null;
	private boolean isPaste = false;
	/**
	 * The only route to the viewer master view that shows and hides the keyboard.
	 */
	private UISingletonManager uiSingletonManager = null;

	public ClipEditText(Context context, UISingletonManager uiSingletonManager)
	{
		super(context);

		this.uiSingletonManager = uiSingletonManager;

		initialize();
	}

	private void initialize()
	{
		setVisibility(View.GONE);

		initializeUI();

		// Plain single-class text input, with no number or password variations.
		setInputType(InputType.TYPE_CLASS_TEXT);

		dismissEvent = new Event();
	}

	private void initializeUI()
	{
		setBackgroundResource(R.drawable.clip_eform_selector_control_edittext);
		layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	public void dismiss()
	{
		// The view is hidden before the event is raised, so a handler already sees isShowing as
		// false.
		setVisibility(View.GONE);

		uiSingletonManager.getTouchControlViewManager().getViewerMasterView().hideKeyBoard(this);

		dismissEvent.raiseEvent(this, null);
	}

	public boolean isPaste()
	{
		return isPaste;
	}

	@Override
	public boolean isShowing()
	{
		return getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onTextContextMenuItem(int id)
	{
		// The paste is performed first; the flag is then set whether or not super consumed the
		// item.
		boolean consumed = super.onTextContextMenuItem(id);
		switch (id)
		{
			case android.R.id.paste:
			{
				// Nothing in this class sets it back; callers clear it through setPaste.
				isPaste = true;
				break;
			}
		}

		return consumed;
	}

	@Override
	public void onOrientationChanged()
	{

	}

	@Override
	public void release()
	{
		this.layoutParams = null;
		this.dismissEvent = null;
		this.uiSingletonManager = null;
	}

	public void setCursorAtTheEnd()
	{
		//편집을 시작할 때 커서를 마지막 텍스트 위치로 옮김
		Selection.setSelection(getText(), getText().length());
		// Runs after the selection is placed, so the focused field opens with the cursor at the
		// end.
		requestFocus();
	}

	public void setDismissEventHandler(IEventHandler eventHandler)
	{
		dismissEvent.setEventHandler(eventHandler);
	}

	public void setPaste(boolean isPaste)
	{
		this.isPaste = isPaste;
	}

	public void setPosition(float x, float y)
	{
		setX(x);
		setY(y);
	}

	/**
	 * Sets FrameLayout params, so the parent is expected to be a FrameLayout.
	 */
	public void setSize(int width, int height)
	{
		layoutParams.width = width;
		layoutParams.height = height;
		setLayoutParams(layoutParams);
	}

	public void show()
	{
		// The view is made visible first, because a GONE view cannot take the focus that
		// setCursorAtTheEnd requests.
		setVisibility(View.VISIBLE);

		setCursorAtTheEnd();

		uiSingletonManager.getTouchControlViewManager().getViewerMasterView().showKeyBoard(this);
	}
}
