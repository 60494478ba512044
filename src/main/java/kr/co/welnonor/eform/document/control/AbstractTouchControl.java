/*
 * Base for form controls that react to touch. It keeps the TouchEvent view the control works with
 * and reports the touchable area as a rectangle spanning the control's start and end locations.
 * Scale, orientation and scroll notifications get empty default bodies, so subclasses override
 * only the ones they need.
 */
package kr.co.welnonor.eform.document.control;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.view.TouchEvent;

public abstract class AbstractTouchControl extends AbstractControl
{

    private TouchEvent _touchView;

	public AbstractTouchControl(Context context, FormatControl field, AbstractSectionContainingControl parentSection, AbstractControl parentControl)
	{
		super(context, field, parentSection, parentControl);	
		
	}
	
	public TouchEvent getTouchView()
	{
	    if(_touchView == null) {
	        _touchView = getFormView().getTouchView();
        }
        return _touchView;
	}
	
	/**
	 * Left and top come from the start location, and right and bottom from the end location. For
	 * example, start (10, 20) and end (110, 70) give a 100 by 50 area.
	 */
	public RectF getTouchEnableArea() 
	{
		RectF rect = new RectF();
		rect.left = getStartLocation().getX().floatValue();
		rect.top = getStartLocation().getY().floatValue();
		rect.right = getEndLocation().getX().floatValue();
		rect.bottom = getEndLocation().getY().floatValue();
		return rect;
	}

	
	/**
	 * Replaces the cached view, so later getTouchView calls return the one passed here instead of
	 * fetching it from the form view.
	 */
	public void onTouch(TouchEvent view)
	{
        _touchView = view;



	}

	public abstract View getTouchControl();
	public abstract void onLostFocus(TouchEvent touchEvent, boolean isLostAll);

    public void onChangedScale(float scale) {
    }

    public void onStartChangedScale(float scale) {
    }

    public void onEndChangedScale(float scale) {
    }

    public void onStartChangedOrientation() {
    }

    public void onEndChangedOrientation() {
    }

    public void onEndChangedScrollToViewIncludeControl() {
    }

}
