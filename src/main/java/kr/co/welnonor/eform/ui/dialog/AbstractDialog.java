package kr.co.welnonor.eform.ui.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.information.AbstractInformationDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 인터페이스 중 가장 기본이 되는 다이얼로그 관련 클래스
 */
public abstract class AbstractDialog extends LinearLayout implements IRelease {
	/**
	 * 컨텍스트 정보
	 */
	protected Context context = null;

	/**
	 * 뷰어의 Root 레이아웃
	 */
	protected View parentView = null;

	/**
	 * 다이얼로그의 오픈 여부
	 */
	protected boolean isShowing = false;

	/**
	 * 다이얼로그 인스턴스에서 삭제된 여부
	 */
	private boolean isDestroyed = false;

	/**
	 * 태블릿 여부
	 */
	protected boolean isTablet = true;

	/**
	 * 뷰어의 너비/높이값
	 */
	protected int viewerWidth = 0;
	protected int viewerHeight = 0;

	/**
	 * 상태 바의 높이 값
	 */
	protected int statusBarHeight = 0;
	/**
	 * Changed only by handleConfiguration, and only for landscape or portrait; any other
	 * orientation value keeps the previous mode.
	 */
	protected boolean portraitMode = true;
	/**
	 * Final, so each constructor has to assign it exactly once.
	 */
	protected final int dialogBackgroundColor;

	/**
	 * 다이얼로그가 닫힐 때 발생하는 이벤트
	 */
	protected Event dismissEvent = null;

	/**
	 * Assigned only by the four-argument constructor and cleared by release; getViewerSize reads
	 * it when it is set.
	 */
	protected UISingletonManager uiSingletonManager = null;

	/**
	 * 다이얼로그 배경
	 *
	 * @param context 컨텍스트 정보
	 * @param parentView 다이얼로그가 붙는 전자문서 페이지
	 */
	public AbstractDialog(Context context, View parentView) {
		super(context);

		this.context = context;
		this.parentView = parentView;
		isTablet = Util.isTablet(context);
		dialogBackgroundColor = getResources().getColor(R.color.clip_eform_color_dialog_black_layer);
		statusBarHeight = Util.getStatusBarHeight(this.context);
		dismissEvent = new Event();

		setLayoutParamsOnDialog();
		getViewerSize();
	}

	/**
	 * 다이얼로그 전체화면 및 클릭이벤트 셋팅
	 */
	private void setLayoutParamsOnDialog() {
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returns true for every dialog except information dialogs, so touches on the dim
				// layer are consumed and do not reach the page below.
				return !(view instanceof AbstractInformationDialog);
			}
		});

		{
			// Fills the whole parent so the dim background covers the page behind the dialog.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			setLayoutParams(params);
		}
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
		setBackgroundColor(dialogBackgroundColor);
	}

	/**
	 * 다이얼로그를 사라지게 한다.
	 */
	public void dismiss() {
		((ViewGroup) parentView).removeView(this);
		isShowing = false;
		// Raised after the view is removed and the flag cleared, so handlers see a closed dialog;
		// the argument is always null.
		dismissEvent.raiseEvent(this, null);
	}

	/**
	 * 화면의 정보를 얻어오기 위한 메소드
	 */
	protected void getViewerSize() {
		// Without the manager (the two-argument constructor) the device size is read from Util,
		// less the status bar, as the viewer's own size is.
		if (uiSingletonManager == null) {
			viewerWidth = Util.getDeviceWidth(context);
			viewerHeight = Util.getDeviceHeight(context) - statusBarHeight;
			return;
		}
		ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
		viewerWidth = viewerBasicData.getViewerWidth();
		viewerHeight = viewerBasicData.getViewerHeight();
	}

	/**
	 * Configuration을 처리하는 메소드
	 *
	 * @param newConfig 새로운 Configuration 정보
	 */
	public void handleConfiguration(Configuration newConfig) {
		// The viewer size is read again first so the layout methods below use the new dimensions.
		getViewerSize();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portraitMode = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portraitMode = true;
		}
		setLayoutParamsOnDialogWindow();
	}

	/**
	 * 다이얼로그가 삭제되었는지 여부를 리턴하는 메소드
	 *
	 * @return 다이얼로그 삭제 여부
	 */
	public boolean isDestroyed() {
		return isDestroyed;
	}

	/**
	 * 다이얼로그가 열려있는지 여부를 리턴하는 메소드
	 *
	 * @return 다이얼로그 열려있는지 여부
	 */
	public boolean isShowing() {
		return isShowing;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removal in dismiss also detaches the view, so a dismissed dialog reports destroyed; this
		// class never clears the flag.
		isDestroyed = true;
	}

	@Override
	public void release() {
		// After this the dialog must not be shown, dismissed or given handlers again, since those
		// use the cleared references.
		context = null;
		parentView = null;
		dismissEvent = null;
		uiSingletonManager = null;
	}

	/**
	 * 다이얼로그가 닫힐 때 발생하는 이벤트의 모든 EventHandler를 지웁니다.
	 */
	public void removeDismissEventHandler() {
		dismissEvent.removeAllEventHandler();
	}

	/**
	 * DialogSize 를 지정하기 위한 메소드
	 *
	 * @param size 지정할 DialogSize
	 */
	public final void setDialogSize(DialogSize size) {
		// Only phones change size; on tablets the requested size is ignored.
		if (!isTablet) {
			changeDialogSize(size);
			setLayoutParamsOnDialogWindow();
		}
	}

	/**
	 * 다이얼로그 종료이벤트 핸들러 등록하기
	 *
	 * @param eventHandler 등록하고자 하는 핸들러
	 */
	public void setDismissEventHandler(IEventHandler eventHandler) {
		dismissEvent.setEventHandler(eventHandler);
	}

	/**
	 * 다이얼로그화면의 넓이/높이, 상단여백을 지정하기 위한 메소드를 호출한다.
	 */
	protected final void setLayoutParamsOnDialogWindow() {
		if (portraitMode) {
			setLayoutParamsOnDialogWindowPort();
		} else {
			setLayoutParamsOnDialogWindowLand();
		}
	}

	/**
	 * 많은 다이얼로그에 있는 화면에 대응하기 위한 메소드
	 *
	 * @param dialogSize Dialog의 사이즈
	 */
	protected abstract void changeDialogSize(DialogSize dialogSize);

	/**
	 * Landscape 모드에 대한 각 다이얼로그에 대한 레이아웃 파라미터 변경
	 */
	protected abstract void setLayoutParamsOnDialogWindowLand();

	/**
	 * Portrait 모드에 대한 각 다이얼로그에 대한 레이아웃 파라미터 변경
	 */
	protected abstract void setLayoutParamsOnDialogWindowPort();

	/**
	 * 다이얼로그 보이도록 만들기
	 */
	public boolean show() {
		// Layout is set up before the view is added. If the dialog already has a parent, nothing
		// changes and false is returned.
		if (this.getParent() == null) {
			handleConfiguration(context.getResources().getConfiguration());
			((ViewGroup) parentView).addView(this);
			isShowing = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Takes the tablet flag and the manager from the caller instead of querying Util.isTablet.
	 */
	public AbstractDialog(Context context, View parentView, boolean isTablet, UISingletonManager uiSingletonManager) {
		super(context);
		this.context = context;
		this.parentView = parentView;
		this.isTablet = isTablet;
		this.uiSingletonManager = uiSingletonManager;
		this.dialogBackgroundColor = getResources().getColor(R.color.clip_eform_color_dialog_black_layer);
		this.statusBarHeight = Util.getStatusBarHeight(context);
		this.dismissEvent = new Event();
		setLayoutParamsOnDialog();
		getViewerSize();
	}
}
