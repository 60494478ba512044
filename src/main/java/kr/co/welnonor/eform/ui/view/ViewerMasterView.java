/*
 * Stacks the form viewer's layers in one FrameLayout and forwards calls to them: a rendering
 * ExpressView, a TouchView built with a reference back to this view, an InputControlOrderView, a
 * ControlView, a PenDrawingView and a ScrollView. Most public methods forward to a single layer.
 * reDraw and refresh coordinate several: reDraw passes one zoom and drag step to four layers, and
 * refresh stops background drawing, resets or re-lays out the layers, then has TouchView redraw
 * and update the scroll view. Keyboard state lives in keyboardFocusView, which showKeyBoard sets
 * and hideKeyBoard clears, and it decides whether Back is intercepted before the input method sees
 * it.
 */
package kr.co.welnonor.eform.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.KeycodeBackPressEvent;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.ScaleEventArgs;
import kr.co.welnonor.eform.event.eventargs.TouchEventArgs;
import kr.co.welnonor.eform.event.handler.IKeycodeBackPressEventHandler;
import kr.co.welnonor.eform.event.handler.IScaleEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchEventHandler;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.enumtype.ScrollType;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.scroll.ScrollView;
import kr.co.welnonor.eform.util.IRelease;

public class ViewerMasterView extends FrameLayout implements IRelease {

	/**
	 * Used to create every child and to resolve dimension resources; release nulls it, so
	 * getInputControlButtonWidth and getInputControlButtonHeight cannot run after release.
	 */
	private Context context = null;

	private ExpressView expressView = null;
	private TouchView touchView = null;
	private InputControlOrderView inputControlOrderView = null;
	private ControlView controlView = null;
	private ScrollView scrollView = null;
	private PenDrawingView penDrawingView = null;
	/**
	 * Non-null only between showKeyBoard and hideKeyBoard; dispatchKeyEventPreIme treats it as the
	 * flag that the soft keyboard is up.
	 */
	private View keyboardFocusView = null;

	/**
	 * Created at the end of initialize, so setKeycodeBackPressedEventHandler can be called right
	 * after construction.
	 */
	private KeycodeBackPressEvent keycodeBackPressEvent = null;

	private UISingletonManager uiSingletonManager = null;

	/**
	 * The manager is assigned before initialize because TouchView, InputControlOrderView,
	 * ControlView and PenDrawingView are all constructed with it.
	 */
	public ViewerMasterView(Context context, UISingletonManager uiSingletonManager) {
		super(context);

		this.context = context;
		this.uiSingletonManager = uiSingletonManager;

		initialize();

	}

	/**
	 * Inflation constructor: uiSingletonManager is never assigned here, so every child built by
	 * initialize receives null for it.
	 */
	public ViewerMasterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		initialize();

	}
	
	/**
	 * Children are added to the frame as they are created, except ScrollView, which is added last.
	 * FrameLayout draws children in add order, so from bottom to top the stack is ExpressView,
	 * TouchView, InputControlOrderView, ControlView, PenDrawingView, ScrollView.
	 */
	private void initialize() {

		/* ExpressView */
		initializeExpressView();

		/* ?ㅽ겕濡ㅻ럭 (留??꾩뿉 ?ㅼ뼱媛硫??꾨맂?ㅻ줈 ?붽면?섎떎) */
		initializeScrollView();

		initializeTouchView();

		initializeInputControlOrderView();

		initializeControlView();

		initializePenDrawingView();

		/* TouchView??ScrollView瑜??앹꽦??????ㅼ뼱媛뼳?. */
		addView(scrollView);

		/* KeyBack ?대깽???앹꽦 */
		keycodeBackPressEvent = new KeycodeBackPressEvent();

	}

	private void initializeControlView() {
		controlView = new ControlView(context, uiSingletonManager);
		addView(controlView);
	}

	private void initializeExpressView() {

		/* 議곕룞?섏? 留덉꽭?? */
		expressView = new ExpressView(context);

		// MATCH_PARENT in both directions makes the rendering layer fill the whole frame.
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		expressView.setLayoutParams(layoutParams);

		/* ViewerMasterView??ExpressView 異붽? */
		addView(expressView);

	}

	private void initializeInputControlOrderView() {
		inputControlOrderView = new InputControlOrderView(context, uiSingletonManager);
		addView(inputControlOrderView);
	}

	private void initializePenDrawingView() {
		penDrawingView = new PenDrawingView(context, uiSingletonManager);
		addView(penDrawingView);
	}

	private void initializeScrollView() {

		scrollView = new ScrollView(context);

		/* ?ㅽ겕濡??꾩씠肄?*/
		scrollView.setScrollType(ScrollType.ScrollBar);

	}

	private void initializeTouchView() {

		touchView = new TouchView(context, this, uiSingletonManager);

		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		touchView.setLayoutParams(layoutParams);

		/* ViewerMasterView??TouchView 異붽? */
		addView(touchView);

	}

	/**
	 * Used by refresh for configuration changes. The current wall-clock time is stored as the
	 * rotation time before TouchView recomputes its configuration, and then the pen and
	 * input-order layers recompute their layout params.
	 */
	private void refreshConfiguration() {

		/* 紐⑤뱶 蹂?? 李④틬, ?꾩궗媛쒕컯? */
		long rotationTime = Calendar.getInstance().getTimeInMillis();
		touchView.setRotationTime(rotationTime);
		touchView.changeConfiguration();

		/* PenDrawingView ?ъ젙?? */
		penDrawingView.refreshLayoutParams();

		/* InputControlOrderView ?ъ젙?? */
		inputControlOrderView.refreshLayoutParams();

	}

	/**
	 * Does the same re-layout as refreshConfiguration but leaves the rotation time untouched;
	 * refresh uses it when the call is neither a page move nor a configuration change.
	 */
	private void refreshSystemNavigationChanged() {

		/* 紐⑤뱶 蹂?? 李④틬, ?꾩궗媛쒕컯? */
		touchView.changeConfiguration();

		/* PenDrawingView ?ъ젙?? */
		penDrawingView.refreshLayoutParams();

		/* InputControlOrderView ?ъ젙?? */
		inputControlOrderView.refreshLayoutParams();

	}

	public void addLoadFailRefreshImageViewList(ArrayList<View> imageView) {
		controlView.addLoadFailRefreshImageViewList(imageView);
	}

	public void addTouchControlViewList(ArrayList<View> imageView) {
		controlView.addTouchControlViewList(imageView);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {

		/* Back key released while the keyboard is shown: consumed unless the handler lets it pass */
		final int action = event.getAction();
		final int keyCode = event.getKeyCode();
		// Only the key-up of Back is examined, and only while showKeyBoard has recorded a focus
		// view. The key-down, every other key, and Back with no keyboard shown all go straight to
		// the default pre-IME dispatch.
		if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && keyboardFocusView != null) {
			if (keycodeBackPressEvent.raiseBackPressed(this) == false) {
				return true;
			}
		}

		return super.dispatchKeyEventPreIme(event);
	}

	public ControlView getControlView() {
		return controlView;
	}

	public ExpressView getExpressView() {
		return expressView;
	}

	/**
	 * getDimension returns a float in pixels for the current density, and the cast truncates it,
	 * so 47.9 px becomes 47.
	 */
	public int getInputControlButtonHeight() {
		Resources resources = context.getResources();
		return (int) resources.getDimension(R.dimen.clip_eform_input_control_button_height);
	}

	public int getInputControlButtonWidth() {
		Resources resources = context.getResources();
		return (int) resources.getDimension(R.dimen.clip_eform_input_control_button_width);
	}

	public InputControlOrderView getInputControlOrderView() {
		return inputControlOrderView;
	}

	public PenDrawingView getPenDrawingView() {
		return penDrawingView;
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	public TouchView getTouchView() {
		return touchView;
	}

	/**
	 * Hides the soft keyboard using the given view's window token. It then clears the keyboard
	 * flag, so Back is no longer intercepted, and returns the toolbar to Normal mode.
	 */
	public void hideKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		keyboardFocusView = null;
		uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.Normal);
	}

	public void initializeDefaultZoomRate() {
		RunOption option = uiSingletonManager.getRunOption();
		float defaultZoomRate = option.getDefaultZoomRate();
		// -1 is the RunOption value meaning no default zoom; any other value, for example 1.5,
		// becomes the TouchView scale.
		if (defaultZoomRate != -1) {

			/* defaultZoomRate를 이용하도록 한다.  */
			touchView.setScale(defaultZoomRate);

		}
	}

	/**
	 * Propagates one zoom or drag step. ControlView receives only frontRate and the range
	 * rectangle, while the pen, input-order and rendering layers receive frontRate plus the
	 * offsets before and after the move.
	 */
	public void reDraw(float frontRate, int frontX, int frontY, int afterX, int afterY, RectF rangeRect) {

		controlView.scaleAndDrag(frontRate, rangeRect);

		/* PenDrawingView */
		penDrawingView.reDraw(frontRate, frontX, frontY, afterX, afterY);

		/* InputControlOrderView */
		inputControlOrderView.reDraw(frontRate, frontX, frontY, afterX, afterY);

		/* ExpressView */
		expressView.reDraw(frontRate, frontX, frontY, afterX, afterY);

	}

	/**
	 * Called with pageMove true after a page change. Otherwise isConfigurationChanged picks
	 * between a configuration refresh and a navigation refresh. The rendering thread is
	 * interrupted and TouchView's backup data is cleared before anything else, so no drawing from
	 * the old state continues. The last four steps run on every call in this order: page-move
	 * flag, redraw, scroll resize, scroll refresh.
	 */
	public void refresh(boolean pageMove, boolean isConfigurationChanged) {
		
		/* ExpressView??Thread 以묐떒 */
		expressView.interruptDrawingThread();

		touchView.clearBackupData();

		if (pageMove == true) {

			/* 페이지이동 시 줌, 컬럼스크롤 초기화  */
			RunOption option = uiSingletonManager.getRunOption();
			// These two resets are independent RunOption switches; with both off, a page move
			// keeps the current zoom and scroll position.
			if (option.isInitializeScaleOnPageMove() == true) {
				touchView.initializePageScale();
			}
			if (option.isInitializeScrollOnPageMove() == true) {
				touchView.initializePageScroll();
			}
			

		} else {
			if (isConfigurationChanged == true) {
				refreshConfiguration(); /* 일반 작업(page Move, Scroll, Zoom) 이외의 작업에 사용한다.  */
			} else {
				refreshSystemNavigationChanged();
			}
		}

		// Set on every refresh, so a false value clears a page-move flag left by an earlier call.
		touchView.setPageMove(pageMove);
		touchView.reDraw();

		/* ScrollView */
		touchView.resizeScrollView();
		touchView.refreshScrollView();

	}

	public void refreshExpressView() {
		expressView.reDraw();
	}

	public void refreshInputControlOrderView() {
		inputControlOrderView.reDraw();
	}

	public void refreshPenDrawingView() {
		penDrawingView.reDraw();
	}

	/**
	 * Each child that still exists is released and its field nulled, so a second call leaves the
	 * children alone; TouchView and ExpressView are released last. Afterwards the forwarding
	 * methods and refresh dereference null fields, so release has to be the final call on this
	 * view.
	 */
	@Override
	public void release() {

		context = null;

		if (inputControlOrderView != null) {
			inputControlOrderView.release();
			inputControlOrderView = null;
		}

		if (controlView != null) {
			controlView.release();
			controlView = null;
		}

		if (scrollView != null) {
			scrollView.release();
			scrollView = null;
		}

		if (penDrawingView != null) {
			penDrawingView.release();
			penDrawingView = null;
		}

		keyboardFocusView = null;
		keycodeBackPressEvent = null;
		uiSingletonManager = null;

		if (touchView != null) {
			touchView.release();
			touchView = null;
		}

		if (expressView != null) {
			expressView.release();
			expressView = null;
		}

	}

	public void setActivatedInputControl(String controlName) {
		touchView.setActivatedInputControl(controlName);
	}

	public void setCurrentScrollY(int currentScrollY) {
		touchView.setCurrentScrollY(currentScrollY);
	}

	public void setDrawingEventHandler(IEventHandler<DrawingEventArgs> handler) {
		expressView.setDrawingEventHandler(handler);
	}

	public void setKeycodeBackPressedEventHandler(IKeycodeBackPressEventHandler handler) {
		keycodeBackPressEvent.setEventHandler(handler);
	}

	public void setPenDrawingEventHandler(IEventHandler<DrawingEventArgs> onDrawingEventHandler) {
		penDrawingView.setDrawingEventHandler(onDrawingEventHandler);
	}

	public void setScaleEventHandler(IScaleEventHandler<ScaleEventArgs> handler) {
		touchView.setScaleEventHandler(handler);
	}

	public void setTouchEventHandler(ITouchEventHandler<TouchEventArgs> handler) {
		touchView.setTouchEventHandler(handler);
	}

	public void setTouchedControl(String controlName) {
		touchView.setTouchedControl(controlName);
	}

	/**
	 * TouchView's unconditional drawing on keyboard input is switched off and the toolbar is put
	 * in keyboard mode before the soft input is requested. keyboardFocusView is set last, and from
	 * then on dispatchKeyEventPreIme intercepts Back.
	 */
	public void showKeyBoard(View view) {
		
		touchView.setUnconditionalDrawingOnKeyboardInputChangeControlValue(false);
		
		uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.keyboard);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
		
		this.keyboardFocusView = view;
	}

	public void stopScroll() {
		touchView.stopScroll();
	}
}
