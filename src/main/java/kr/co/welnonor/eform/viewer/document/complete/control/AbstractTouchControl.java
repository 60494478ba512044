/*
 * Base for controls that react to touch. The touch area is the rectangle between the renderer's
 * start and end locations, clipped to the parent control's rectangle when a parent exists, and
 * isTouched tests a point against it. Check boxes and radio buttons are reached through their
 * parent when an input control is needed, and other subclasses through themselves. Touch and focus
 * loss report to the viewer's UI and touch managers, while the scale and scroll hooks do nothing
 * unless overridden.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import android.graphics.RectF;
import android.view.View;

import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckBox;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioButton;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.util.type.Location;

public abstract class AbstractTouchControl extends AbstractControl {
	public AbstractTouchControl(FormatControl control, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
		super(control, parentSection, parentControl);
	}

	/**
	 * A CheckBox or RadioButton yields its parent cast to IInputControl, and any other subclass
	 * casts itself; a subclass not implementing IInputControl throws ClassCastException here, and
	 * a null parent gives null.
	 */
	public IInputControl convertTouchControlToInputControl(){
		IInputControl result = null;

		if (this instanceof CheckBox){
			result = (IInputControl)(getParentControl());
		}
		else if (this instanceof RadioButton){
			result = (IInputControl)(getParentControl());
		}
		else{
			result = (IInputControl)(this);
		}

		return result;
	}

	public abstract View getViewHaveToAddAtControlView();
	public abstract void refreshControlTouchViewLocation();

	/**
	 * Example: child (10,10)-(50,50) inside parent (20,0)-(40,60) gives left 20, top 10, right 40,
	 * bottom 50.
	 */
	public RectF getTouchArea(){
		RectF result = new RectF();

		Location startLocation = renderer.getStartLocation();
		Location endLocation = renderer.getEndLocation();

		AbstractControl parentControl = getParentControl();
		if (parentControl != null){
			result = getTouchAreaIncludeParentArea(result, startLocation, endLocation,
								  				   parentControl.getRenderer().getStartLocation(),
								  				   parentControl.getRenderer().getEndLocation());
		}
		else{
			result.left = startLocation.getX();
			result.top = startLocation.getY();
			result.right = endLocation.getX();
			result.bottom = endLocation.getY();
		}

		return result;
	}

	/**
	 * Clamps each child edge to the parent and writes into input, which is the object returned. A
	 * child wholly outside the parent gives an inverted rectangle: child (0,0)-(10,10) with parent
	 * (20,20)-(30,30) gives 20,20,10,10, which RectF.contains never matches.
	 */
	protected final RectF getTouchAreaIncludeParentArea(RectF input, Location childStartLocation, Location childEndLocation, Location parentStartLocation, Location parentEndLocation){
		RectF result = input;

		// left
		if (childStartLocation.getX() < parentStartLocation.getX()){
			result.left = parentStartLocation.getX();
		}
		else{
			result.left = childStartLocation.getX();
		}

		// top
		if (childStartLocation.getY() < parentStartLocation.getY()){
			result.top = parentStartLocation.getY();
		}
		else{
			result.top = childStartLocation.getY();
		}

		// right
		if (childEndLocation.getX() > parentEndLocation.getX()){
			result.right = parentEndLocation.getX();
		}
		else{
			result.right = childEndLocation.getX();
		}

		// bottom
		if (childEndLocation.getY() > parentEndLocation.getY()){
			result.bottom = parentEndLocation.getY();
		}
		else{
			result.bottom = childEndLocation.getY();
		}

		return result;
	}

	/**
	 * Check boxes and radio buttons count as input even without implementing IInputControl,
	 * matching the parent routing in convertTouchControlToInputControl.
	 */
	public boolean isInputControl(){
		boolean result = false;

		if (this instanceof CheckBox){
			result = true;
		}
		else if (this instanceof RadioButton){
			result = true;
		}
		else if (this instanceof IInputControl){
			result = true;
		}

		return result;
	}

	/**
	 * The point must be in the same space as the renderer locations; RectF.contains includes the
	 * left and top edges but not the right and bottom ones.
	 */
	public boolean isTouched(int pageLocationX, int pageLocationY){
		boolean result = false;

		if (this.getTouchArea().contains(pageLocationX, pageLocationY)){
			result = true;
		}

		return result;
	}

	public void onChangeScale(float scale){}
	public void onScaleChangeStart(float scale){}
	public void onScaleChangeEnd(float scale){}

	public void onLostFocus(){
		eFormViewer.getUIManager().setTouchedControl("");
		eFormViewer.getTouchManager().setTouchedControl(null);
	}

	/**
	 * Only the UI manager gets the control type here; the touch manager's touched control is not
	 * set by this method.
	 */
	public void onTouch(){
		eFormViewer.getUIManager().setTouchedControl(getControlType());
	}

	public void onEndScrollToActivatedControl(){}
}
