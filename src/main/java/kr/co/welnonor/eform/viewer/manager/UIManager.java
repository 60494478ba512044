package kr.co.welnonor.eform.viewer.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.ScaleEventArgs;
import kr.co.welnonor.eform.event.eventargs.TouchEventArgs;
import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarInputControlOrderButtonClickEventHandler;
import kr.co.welnonor.eform.event.handler.IKeyBoardToolBarSpinButtonClickEventHandler;
import kr.co.welnonor.eform.event.handler.IKeycodeBackPressEventHandler;
import kr.co.welnonor.eform.event.handler.INormalTopToolbarEventHandler;
import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;
import kr.co.welnonor.eform.event.handler.IPenDrawingToolbarEventHandler;
import kr.co.welnonor.eform.event.handler.IScaleEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchViewDrawingEventHandler;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.ui.control.ClipEditText;
import kr.co.welnonor.eform.ui.control.InputControlOrderButtonView;
import kr.co.welnonor.eform.ui.data.PenDataWriter;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.camera.CameraEmbedded;
import kr.co.welnonor.eform.ui.dialog.camera.UsingLocalFileView;
import kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardCameraDialog;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.dialog.date.DatePickerDialog;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectDialog;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectSpinner;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectDialog;
import kr.co.welnonor.eform.ui.dialog.popuphelper.PopupHelperDialog;
import kr.co.welnonor.eform.ui.dialog.progress.ProgressDialog;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureCustomDialog;
import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDirectView;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureViewSizeData;
import kr.co.welnonor.eform.ui.enumtype.CameraDisplayMode;
import kr.co.welnonor.eform.ui.management.DialogManager;
import kr.co.welnonor.eform.ui.management.IViewerUI;
import kr.co.welnonor.eform.ui.management.ToastManager;
import kr.co.welnonor.eform.ui.management.ToolbarManager;
import kr.co.welnonor.eform.ui.management.TouchControlViewManager;
import kr.co.welnonor.eform.ui.management.ViewerUI;
import kr.co.welnonor.eform.ui.record.RecordFile;
import kr.co.welnonor.eform.ui.runoption.PreventingFingerTouchOption;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.ui.toast.AlertToastView;
import kr.co.welnonor.eform.ui.toast.DefaultToastView;
import kr.co.welnonor.eform.ui.toast.PageNavigationToastView;
import kr.co.welnonor.eform.ui.toolbar.BottomToolbarManager;
import kr.co.welnonor.eform.ui.toolbar.KeyBoardToolBar;
import kr.co.welnonor.eform.ui.videoplayer.VideoPlayer;
import kr.co.welnonor.eform.ui.view.TouchView;
import kr.co.welnonor.eform.ui.view.ViewerMasterView;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.mediaplayer.MediaPlayer;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.information.ViewerVersionInformation;
import kr.co.welnonor.eform.viewer.module.render.control.signature.SignatureInputRenderer;
import kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard.ISecurityKeyboardActivity;
import kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard.SecurityKeyboardActivityFactory;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;

import org.apache.log4j.Logger;

/**
 * UI를 제어하는 관리자가 모여있는 Manager<br>
 * 대화상자, 토스트, 컨트롤을 위한 Display View를 생성하고 반환한다.
 */
public class UIManager implements IRelease
{
	private static Logger Log = Logger.getLogger(UIManager.class);
	
	private EFormViewer eFormViewer = null;

	private IViewerUI viewerUI = null; // 뷰어 UI
	private DialogManager dialogManager = null; // 대화상자 관리자
	private ToastManager toastManager = null; // 토스트 관리자
	private TouchControlViewManager touchControlViewManager = null;

	private Toast viewerToast = null; // 토스트
	private Toast alertToast = null; // 알림 토스트

	private AlertToastView alertToastView = null;
	private PageNavigationToastView pageNavigationToastView = null;
	private DefaultToastView defaultToastView = null;

	private int keyboardHeight = 0; // 키보드 높이
	private int backupKeyboardHeight = 0; // 백업된 키보드 높이
	
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;  // 글로벌레이아웃리스너

	private ISecurityKeyboardActivity securityKeyboardActivity = null;
	
	private boolean keyboardShown = false;
	
	/**
	 * 사용자의 해상도 정보를 제어하거나 UI관리자를 생성하는 관리자가 모여있는 Manager
	 * 
	 * @param eFormViewer
	 */
		public UIManager(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;
	}

	/**
	 * 대화상자 관리자를 초기화한다.
	 */
	private void initializeDialogManager()
	{
		this.dialogManager = viewerUI.getDialogManager();
	}

	/**
	 * 서명입력 본문을 초기화한다.
	 * 
	 * @param customDialog 서명입력 사용자설정대화상자
	 * @param signatureInput 서명입력 컨트롤
	 */
	private void initializeFirstSignature(AbstractSignatureCustomDialog customDialog, SignatureInput signatureInput)
	{
		Size dialogSignatureSize = signatureInput.getSignatureSize();
		int firstSignatureExpandRate = signatureInput.getPopupExpandRate();
		Size firstSignaturePopupSize = signatureInput.getPopupSize();
		String firstSignatureTitle = signatureInput.getPopupTitle();
		boolean firstSignatureVisibility = signatureInput.getPopupTitleVisible();

		// Size data for the dialog's signature area, built from the popup expand rate, the
		// signature size and the popup size, all as integer pixels.
		SignatureViewSizeData signatureViewSizeData = new SignatureViewSizeData(firstSignatureExpandRate, dialogSignatureSize.getIntegerWidth(), dialogSignatureSize.getIntegerHeight(), firstSignaturePopupSize.getIntegerWidth(), firstSignaturePopupSize.getIntegerHeight());

		customDialog.setTitle(firstSignatureTitle);
		customDialog.setFirstSignatureTitleVisibility(firstSignatureVisibility);
		customDialog.setSignatureViewSizeData(signatureViewSizeData);
	}

	/**
	 * 글로벌레이아웃리스너 초기화한다.
	 */
	private void initializeKeyBoardShowGlobalLayoutListener()
	{		
		final FrameLayout mainLayout = eFormViewer.getMainLayout();
		
		globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() 
			{
				// Infers the soft keyboard height from layout sizes. The root height minus the
				// status bar gives the space the content could fill, and the parent of the main
				// layout shrinks by the keyboard height. Example: root 2000, status bar 60, parent
				// 1100 gives 2000 - 60 - 1100 = 840.
				int contentViewTop = mainLayout.getRootView().getRootView().getHeight() - eFormViewer.getViewerBasicData().getStatusBarHeight();
				int heightDiff = contentViewTop - ((View) mainLayout.getParent()).getHeight();

				keyboardHeight = heightDiff;

				TouchView touchView = viewerUI.getViewerMasterView().getTouchView();
				
				// A difference above 300 pixels counts as a shown keyboard. Smaller differences,
				// such as 0 or a few dozen pixels from bars, count as hidden. The shown state is
				// pushed to the touch view on every layout pass, even when the height has not
				// changed.
				keyboardShown = keyboardHeight > 300;
				
				setKeyboardShown(keyboardShown);

				// The scroll and resize below run only once per new height. backupKeyboardHeight
				// changes only when all three checks pass. Hiding the keyboard never resets it
				// here; removeKeyBoardShowGlobalLayoutListener does that.
				if(keyboardHeight != backupKeyboardHeight)
				{

					// With no touched control, no active text edit, or a hidden keyboard, the
					// method returns without touching backupKeyboardHeight. The next pass with a
					// different height then tries again.
					if(eFormViewer.getTouchManager().getTouchedControl() == null)
						return;

					if(touchView.isTextEditActivated() == false)
						return;

					if(keyboardShown == false)
						return;

					// Scrolling must come first so the touched control's pixel rectangle is moved
					// clear of the keyboard. The touch view then gets the new height, resizes,
					// refreshes its scroll view and redraws with it.
					touchView.scrollToActivateControlOnKeyboardShow(eFormViewer.getTouchManager().getTouchedControl().getLocationPixelRect(), heightDiff);
					touchView.setKeyboardHeight(keyboardHeight);

					touchView.resizeScrollView();
					touchView.refreshScrollView();
					touchView.reDraw();

					backupKeyboardHeight = keyboardHeight;
				}				
			}
		};	
	}
	
	/**
	 * 서명입력 두번째서명을 초기화한다.
	 * 
	 * @param customDialog 서명입력 사용자설정대화상자
	 * @param signatureInput 서명입력 컨트롤
	 */
	private void initializeSecondSignature(AbstractSignatureCustomDialog customDialog, SignatureInput signatureInput)
	{
		Size dialogSignatureSize = signatureInput.getSignatureSize();
		int secondSignatureExpandRate = signatureInput.getPopupExpandRate();
		Size secondSignaturePopupSize = signatureInput.getPopupSize();
		String secondSignatureTitle = signatureInput.getPopupTitle();
		boolean secondSignatureVisibility = signatureInput.getPopupTitleVisible();

		// Same construction as for the first signature, applied to the second signature slot of
		// the dialog.
		SignatureViewSizeData signatureViewSizeData = new SignatureViewSizeData(secondSignatureExpandRate, dialogSignatureSize.getIntegerWidth(), dialogSignatureSize.getIntegerHeight(), secondSignaturePopupSize.getIntegerWidth(), secondSignaturePopupSize.getIntegerHeight());

		customDialog.setSecondSignatureTitle(secondSignatureTitle);
		customDialog.setSecondSignatureTitleVisibility(secondSignatureVisibility);
		customDialog.setSecondSignatureViewSizeData(signatureViewSizeData);
	}

	/**
	 * 개인거래화면 보안키보드 액티비티를 초기화한다.<br>
	 */
	private void initializeSecurityKeyboardActivity()
	{
		RunOption runOption = eFormViewer.getRunOption();
		String securityKeyboardOption = runOption.getSecurityKeyboardOption();

		// An empty option leaves securityKeyboardActivity null; getSecurityKeyboardActivity then
		// returns null.
		if (securityKeyboardOption.equals("") == false)
		{
			SecurityKeyboardActivityFactory securityKeyboardActivityFactory = new SecurityKeyboardActivityFactory();
			securityKeyboardActivity = securityKeyboardActivityFactory.createSecurityKeyboardActivity(eFormViewer.getContext(), securityKeyboardOption);
		}
	}

	/**
	 * 뷰어토스트를 초기화한다.<br>
	 * 일반토스트, 페이지이동토스트, 페이지이동실패 알림토스트.
	 */
	private void initializeToast()
	{
		// The toasts are created once. alertToast is centered and reserved for the first- and
		// last-page alerts; viewerToast is shared by the default, alert-message and page
		// navigation toasts, which swap its view.
		if (viewerToast == null)
		{
			this.viewerToast = toastManager.getToast();
			this.alertToast = Toast.makeText(eFormViewer.getContext(), "", Toast.LENGTH_SHORT);
			this.alertToast.setGravity(Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 토스트관리자를 초기화한다.
	 */
	private void initializeToastManager()
	{
		if (toastManager == null)
			this.toastManager = viewerUI.getToastManager();
	}

	/**
	 * 터치컨트롤 관리자를 초기화한다.
	 */
	private void initializeTouchControlViewManager()
	{
		if (touchControlViewManager == null)
			this.touchControlViewManager = viewerUI.getTouchControlViewManager();
	}

	/**
	 * UI를 초기화한다.
	 * 
	 * @param context
	 * @param uiSectionManager
	 * @param viewerBasicData
	 */
	private void initializeViewerUI(Context context, View uiSectionManager, ViewerBasicData viewerBasicData)
	{
		// viewerUI 선언
		this.viewerUI = new ViewerUI(context, uiSectionManager, viewerBasicData);

		PenDataWriter.getInstance().initialize(context); // 펜 데이터 초기화.
	}

	/**
	 * 전체페이지 이동화면을 표시하기 위한 섬네일목록을 생성하여 설정한다.
	 * 
	 * @param list 섬네일목록
	 */
	public void addAttachPageItemList(ArrayList<AttachPageItem> list)
	{
		viewerUI.addAttachPageItemList(list);
	}

	/**
	 * 글로벌레이아웃리스너 를 생성하여 추가한다.
	 */
	public void addKeyBoardShowGlobalLayoutListener()
	{
		// The listener is created once and reused. It is attached to the parent of the main
		// layout, and removeKeyBoardShowGlobalLayoutListener must detach the same instance from
		// that same view.
		if (globalLayoutListener == null)
			initializeKeyBoardShowGlobalLayoutListener();
		
		View rootView = ((View) eFormViewer.getMainLayout().getParent());	
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
	}

	/**
	 * 새로운 녹화정보를 갖는 녹화객체를 녹화파일 목록에 추가한다.
	 * 
	 * @param recordFile 녹화객체
	 */
	public void addRecordFile(RecordFile recordFile)
	{
		viewerUI.addRecordFile(recordFile);
	}

	/**
	 * 컨트롤 뷰목록의 맨 뒤에 새로운 컨트롤 뷰를 추가한다.
	 * 
	 * @param view
	 */
	public void addViewToControlView(View view)
	{
		viewerUI.getViewerMasterView().getControlView().addControlView(view);
	}

	/**
	 * 개인거래화면 보안키보드 설정된 값을 텍스트에 반영하도록 입력제어에 설정한다.
	 */
	public void applyInputSecurityKeyboardText()
	{
		AbstractTouchControl touchedControl = eFormViewer.getTouchManager().getTouchedControl();

		if (touchedControl != null && touchedControl instanceof AbstractTextEdit)
		{
			// Only text edit controls take the keyboard text; any other touched control, or none,
			// leaves everything unchanged. securityKeyboardActivity is only set when initializeUI
			// found a non-empty security keyboard option.
			String currentTextEditValue = securityKeyboardActivity.getText();
			AbstractTextEdit textControl = (AbstractTextEdit) touchedControl;
			String textEditValue = textControl.getValue();
			// Computed before setValue, because after that call the control's value already equals
			// the keyboard text and the comparison would always be false.
			boolean check = !textEditValue.equals(currentTextEditValue);
			textControl.setValue(securityKeyboardActivity.getText(), true, true);
			// Focus is dropped before the change notification, so after-change handling sees the
			// control already out of editing.
			textControl.onLostFocus();
			textControl.executeAfterControlChanged("value", securityKeyboardActivity.getText(), check, true);
		}
	}

	/**
	 * 저장된 녹화 목록을 초기화한다.
	 */
	public void clearRecordingFileList()
	{
		viewerUI.clearRecordingFileList();
	}

	/**
	 * 사용자 정의 대화상자를 생성한다.
	 * 
	 * @return 사용자 정의 대화상자
	 */
	public ConfirmDialog createConfirmDialog()
	{
		return dialogManager.createConfirmDialog();
	}

	/**
	 * 사용자 정의 파일 선택 대화상자를 생성한다.
	 * 
	 * @return 사용자 정의 파일 선택 대화상자
	 */
	public FileSelectDialog createFileSelectDialog()
	{
		return dialogManager.createFileSelectDialog();
	}

	/**
	 * 오류 대화상자를 아무 행동없이 즉시 닫는다.
	 */
	public void dismissErrorDialog()
	{
		getErrorDialog().dismiss();
	}

	/**
	 * 문서 정보 로딩 알림을 알리는 처리대기 대화상자를 즉시 닫는다.
	 */
	public void dismissProgressDialog()
	{
		dialogManager.getProgressDialog().dismiss();
	}

	/**
	 * 뷰어 새로고침 대화상자를 아무 행동없이 즉시 닫는다.
	 */
	public void dismissReLoadDialog()
	{
		getReLoadDialog().dismiss();
	}

	/**
	 * 뒤로가기를 눌렀을 때 실행되는 함수.<br>
	 */
	public void executeKeycodeBackPressed()
	{
		// While an exit error, permission setting, inactivity timeout, reload or local temp file
		// dialog is on screen, back presses are ignored entirely. These checks must stay ahead of
		// the cancelable-dialog check below so such dialogs are never dismissed by back.
		if(getErrorExitDialog().isShowing())
			return;

		if(eFormViewer.getPermissionCheck().getPermissionSettingDialog().isShowing())
			return;
		
		if(getInactivityTimeoutExitDialog().isShowing())
			return;

		if(getReLoadDialog().isShowing())
			return;

		if(getLocalTempFileLoadDialog().isShowing())
			return;

		TouchManager touchManager = eFormViewer.getTouchManager();
		InputControlOrderViewManager inputControlOrderViewManager = eFormViewer.getInputControlOrderViewManager();

		MediaPlayer activatedMediaPlayer = touchManager.getActivatedMediaPlayer();

		// 1. 활성화된 다이얼로그가 있는지 확인
		if (dialogManager.isAnyDialogCancelableShowing() == true)
		{
			dialogManager.dismissShowingDialog();
			return;
		}
		else
		{
			// 2. 현재 컨트롤이 터치되었는지 확인
			if (touchManager.isControlTouched() == true)
			{
				AbstractTouchControl touchedControl = touchManager.getTouchedControl();

				// A signature input loses focus here whether or not it is an input control, before
				// the input-order checks.
				if(touchedControl instanceof SignatureInput)
					touchedControl.onLostFocus();

				// 입력대상일 때
				if(touchedControl.isInputControl() == true)
				{
					// 3. 터치된 컨트롤이 입력순서 입력대상이면서 활성화된 컨트롤인지 확인
					if(touchedControl.convertTouchControlToInputControl().getInputControlOrder() != 0
							&& touchedControl == inputControlOrderViewManager.getActivatedControl())
					{
						inputControlOrderViewManager.clearActivation(true);
						return;
					}

					// 4. 그 외에는 터치된 컨트롤 뷰를 닫는다.
					touchManager.dismissTouchedControlView();
				}

				// A touched control always consumes the press, even when it is not an input
				// control and nothing above acted on it.
				return;
			}

			// 5. 입력순서 컨트롤이 활성화되어있을때
			if (inputControlOrderViewManager.getActivatedControl() != null)
			{
				// Unlike step 3, this path also refreshes the input order view after clearing the
				// activation.
				inputControlOrderViewManager.clearActivation(true);
				refreshInputControlOrderView();
				return;
			}

			// 8. 미디어 플레이어가 최대화 되어있을 때
			if (activatedMediaPlayer != null)
			{
				// A maximized player is first reduced to normal size. Only a later press closes an
				// activated player.
				if (activatedMediaPlayer.isMaximized() == true)
				{
					activatedMediaPlayer.minimize();
					return;
				}
				else if (activatedMediaPlayer.isActivated() == true)
				{
					activatedMediaPlayer.dismissVideoPlayer();
					return;
				}
			}

			// 20. 음성 녹음 중일때
			if (eFormViewer.getViewerState().isRecording())
			{
				showWarningDialog(R.string.clip_eform_dialog_record_warning_recording_in_progress);
				return;
			}

			// 21. 저장하지 않고 종료하는 것이 금지된 문서일 때.
			if (eFormViewer.getDocumentFinder().getDocument() != null && eFormViewer.getDocumentFinder().getDocument().isPreventExitWithoutSaving())
				getPreventExitDialog().show();
			else
				getExitDialog().show();

		}
	}

	/**
	 * 카메라 기본값 설정과 뷰어 크기에 따른 스케일 배율 설정이 된 카메라 뷰를 반환한다.
	 * 
	 * @param camera 카메라 컨트롤
	 * @return 카메라 뷰
	 */
	public CameraEmbedded getCameraEmbedded(Camera camera)
	{
		Size controlSize = camera.getSize();
		Location cameraLocation = camera.getRenderer().getStartLocation();
		CameraEmbedded cameraEmbedded = touchControlViewManager.createCameraEmbedded(controlSize.getIntegerWidth(), controlSize.getIntegerHeight(), cameraLocation.getX(), cameraLocation.getY());

		// Only Stretch is passed on; any other display mode leaves the camera view's own default.
		if (camera.getDisplayMode() == ImageDisplayMode.Stretch)		
			cameraEmbedded.setCameraDisplayMode(CameraDisplayMode.Stretch);
		
		cameraEmbedded.setCameraResolutionType(camera.getCameraResolution());
		
		return cameraEmbedded;
	}

	/**
	 * 텍스트입력 컨트롤의 설정값으로 텍스트입력 컨트롤 뷰를 생성하여 반환한다.
	 * 
	 * @param textControl : 텍스트입력 컨트롤 데이터
	 * @return ClipEditText : 텍스트입력 컨트롤 뷰
	 */
	public ClipEditText getClipEditText(AbstractTextEdit textControl)
	{
		Size sizeData = textControl.getSize();
		Location locationData = textControl.getRenderer().getStartLocation();
		ClipEditText controlView = touchControlViewManager.createClipEditText(sizeData.getIntegerWidth(), sizeData.getIntegerHeight(), locationData.getX(), locationData.getY());

		float density = CommonUtility.getDensity(eFormViewer.getContext());
		// 5dp converted to pixels and truncated: density 2.625 gives 13.125, so 13.
		int margin_5 = (int) (5.0F * density); // 위아래 패딩 5dp

		// 글자 크기 세팅.
		controlView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textControl.getFont().getSize().getValue() / density);

		// 뷰 패딩.
		Margin margin = textControl.getMargin();
		// Horizontal padding follows the control's left and right margins, rounded; vertical
		// padding is always the fixed 5dp.
		controlView.setPadding(Math.round(margin.getLeft()), margin_5, Math.round(margin.getRight()), margin_5);

		return controlView;
	}

	/**
	 * 날짜 선택 대화상자 객체를 생성하여 반환한다.
	 * 
	 * @return 날짜 선택 대화상자
	 */
	public DatePickerDialog getDatePickerDialog(Calendar selectedDateCalendar)
	{
		DatePickerDialog datePickerDialog = dialogManager.createDatePickerDialog();
		// Each call creates a new picker, set to the given calendar.
		datePickerDialog.setCalendar(selectedDateCalendar);
		
		return datePickerDialog;
	}

	/**
	 * 드롭다운선택 값을 선택하기 위한 선택상자 뷰를 반환한다.
	 * 
	 * @param applyResource
	 * @return
	 */
	public DropDownSelectDialog getDropDownSelectDialog(String applyResource)
	{
		DropDownSelectDialog dropDownSelectDialog = dialogManager.createDropDownSelectDialog(applyResource);
		return dropDownSelectDialog;
	}
	
	/**
	 * 드롭다운선택 컨트롤 뷰를 생성하여 변경된 스케일에 따른 스케일 배율 설정된 드롭다운 선택 스피너 뷰를 반환한다.
	 * 
	 * @param dropDownSelectControl : 드롭다운선텍 컨트롤
	 * @return 드롭다운선택 스피너뷰
	 */
	public DropDownSelectSpinner getDropDownSelectSpinner(DropDownSelect dropDownSelectControl)
	{
		Margin margin = dropDownSelectControl.getMargin();
		Size size = dropDownSelectControl.getSize();
		DropDownSelectSpinner dropDownSelectSpinner = new DropDownSelectSpinner(eFormViewer.getContext());
		// The spinner takes the font's original size, unlike the text edit view, which uses the
		// current value.
		dropDownSelectSpinner.setTextSize(dropDownSelectControl.getFont().getSize().getOriginalValue());
		dropDownSelectSpinner.setMargin(Math.round(margin.getLeft()), Math.round(margin.getTop()), Math.round(margin.getRight()), Math.round(margin.getBottom()));
		dropDownSelectSpinner.setSize(size.getIntegerWidth(), size.getIntegerHeight());

		Color bgColor = dropDownSelectControl.getBackgroundColor();

		int backgroundColor;
		
		// When the background is not visible, the spinner gets opaque white (alpha 255) instead of
		// the control's color.
		if(dropDownSelectControl.getBackgroundColorVisible())		
			backgroundColor = android.graphics.Color.argb(bgColor.getAlpha(), bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());		
		else		
			backgroundColor = android.graphics.Color.argb(255, 255, 255, 255);		
		
		dropDownSelectSpinner.setBackgroundViewColor(backgroundColor);
		
		return dropDownSelectSpinner;
	}

	/**
	 * 에러 대화상자를 단순 에러 알림 대화상자로 반환한다.
	 * 
	 * @return 단순 에러 알림 대화상자
	 */
	public ConfirmDialog getErrorDialog()
	{
		ConfirmDialog errorDialog = dialogManager.getErrorDialog();
		// Closing any dialog obtained here makes the viewer usable again through
		// setCanUseViewer(true). Every showErrorDialog and showExceptionErrorDialog overload goes
		// through this getter.
		errorDialog.setDismissEventHandler(new IEventHandler()
		{
			@Override
			public void eventReceived(Object sender, EventArgs ex)
			{
				eFormViewer.getViewerState().setCanUseViewer(true);
			}
		});

		return errorDialog;
	}

	/**
	 * 에러 대화상자 종료버전을 반환한다.
	 * 
	 * @return 종료버전 에러 대화상자
	 */
	public ConfirmDialog getErrorExitDialog()
	{
		return dialogManager.getErrorExitDialog();
	}

	/**
	 * 문서종료 대화상자를 반환한다.
	 * 
	 * @return 문서종료 대화상자
	 */
	public ConfirmDialog getExitDialog()
	{
		return dialogManager.getExitDialog();
	}

	/**
	 * 주민등록증을 카메라로 스캔하여 주민등록번호와 이름을 가져오기 위한 신분증 대화상자를 반환한다.
	 * 
	 * @return 신분증 대화상자
	 */
	public IdentityCardCameraDialog getIdentityCardCameraDialog()
	{
		return dialogManager.createIdentityCardCameraDialog();
	}

	/**
	 * 사용자 설정에 따른 무작동 시간이 경과했을 때 출력하는 대화상자를 반환한다.
	 * 
	 * @return 대화상자
	 */
	public ConfirmDialog getInactivityTimeoutExitDialog()
	{
		return dialogManager.getInactivityTimeoutExitDialog();
	}

	/**
	 * 참고 대화상자를 반환한다.
	 * 
	 * @return 참고 대화상자
	 */
	public ConfirmDialog getInformationDialog()
	{
		return dialogManager.getInformationDialog();
	}

	/**
	 * 버튼 데이터의 높이를 반환한다.
	 * 
	 * @return 버튼데이터의 높이
	 */
	public int getInputControlButtonHeight()
	{
		return viewerUI.getViewerMasterView().getInputControlButtonHeight();
	}

	/**
	 * 버튼 데이터의 너비를 반환한다.
	 * 
	 * @return 버튼 데이터의 너비
	 */
	public int getInputControlButtonWidth()
	{
		return viewerUI.getViewerMasterView().getInputControlButtonWidth();
	}

	/**
	 * 입력순서 입력대상 위치에 설치된 입력순서 입력대상을 이전, 다음으로 이동할 수 있는 입력순서 버튼 뷰를 생성하여 반환한다.<br>
	 * 일부에서 사용된다.
	 * 
	 * @return 입력순서 버튼 뷰
	 */
	public InputControlOrderButtonView getInputControlOrderButtonView()
	{
		return touchControlViewManager.createInputControlOrderButtonView();
	}

	/**
	 * 키보드 툴바를 반환한다.
	 * 
	 * @return 키보드 툴바
	 */
	public KeyBoardToolBar getKeyBoardToolBar()
	{
		return viewerUI.getKeyBoardToolBar();
	}

	/**
	 * 키보드의 높이를 반환한다.
	 * 
	 * @return 키보드의 높이
	 */
	public int getKeyboardHeight()
	{
		return keyboardHeight;
	}

	/**
	 * 로컬 임시문서가 발견되었을 경우 임시문서를 불러올 것인지 물어보는 대화상자를 반환.
	 * 
	 * @return 대화상자
	 */
	public ConfirmDialog getLocalTempFileLoadDialog()
	{
		return dialogManager.getLocalTempFileLoadDialog();
	}

	/**
	 * 다음 문서 진행을 위해 이동한 다음 문서를 열지 물어보는 대화상자 (확인 or 취소)
	 * 
	 * @return 대화상자
	 */
	public ConfirmDialog getNextDocumentOpenConfirmDialog()
	{
		return dialogManager.getNextDocumentOpenConfirmDialog();
	}

	/**
	 * 다음 문서로 이동
	 * 
	 * @return 대화상자
	 */
	public ConfirmDialog getNextDocumentOpenDialog()
	{
		return dialogManager.getNextDocumentOpenDialog();
	}

	/**
	 * 펜드로잉 불러오기 대화상자를 반환한다.
	 * 
	 * @return 대화상자
	 */
	public ConfirmDialog getPenDrawingLoadDialog()
	{
		final ConfirmDialog penDrawingLoadDialog = dialogManager.createConfirmDialog();
		penDrawingLoadDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_drawing_load_drawing);
		penDrawingLoadDialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getPenDrawingLoadTitle());
		penDrawingLoadDialog.setContents(eFormViewer.getUiStyle().getDialogStyle().getPenDrawingLoadContents());
		// Builds a new dialog on every call. Cancel only closes it; confirm is added with no
		// handler here.
		penDrawingLoadDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				penDrawingLoadDialog.dismiss();
			}
		});
		penDrawingLoadDialog.addButton("confirm", R.string.clip_eform_button_confirm, null);

		return penDrawingLoadDialog;
	}

	/**
	 * 팬드로잉 저장 확인 다이얼로그를 반환.
	 * 
	 * @return
	 */
	public ConfirmDialog getPenDrawingSaveDialog()
	{
		final ConfirmDialog penDrawingSaveDialog = dialogManager.createConfirmDialog();
		penDrawingSaveDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_drawing_save_drawing);
		penDrawingSaveDialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getPenDrawingSaveTitle());
		penDrawingSaveDialog.setContents(eFormViewer.getUiStyle().getDialogStyle().getPenDrawingSaveContents());
		// Builds a new dialog on every call. Cancel only closes it; confirm is added with no
		// handler here.
		penDrawingSaveDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				penDrawingSaveDialog.dismiss();
			}
		});
		penDrawingSaveDialog.addButton("confirm", R.string.clip_eform_button_confirm, null);
		
		return penDrawingSaveDialog;
	}

	/**
	 * 권한 설정을 요구하는 대화상자를 반환한다.
	 * 
	 * @return 대화상자
	 */
	public ConfirmDialog getPermissionCheckDialog()
	{
		ConfirmDialog confirmDialog = dialogManager.createConfirmDialog();
		confirmDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_warning);
		confirmDialog.setTitle(R.string.clip_eform_dialog_permission_title);
		confirmDialog.setContents(R.string.clip_eform_dialog_permission_contents);
		// Both buttons are added without handlers; the dialog is new on every call.
		confirmDialog.addButton("cancel", R.string.clip_eform_button_close, null);
		confirmDialog.addButton("setting", R.string.clip_eform_button_setting, null);
		
		return confirmDialog;
	}

	/**
	 * 웹페이지 창을 팝업형태로 표시하는 대화상자를 반환한다.<br>
	 * @return 웹페이지 팝업 대화상자
	 */
	public PopupHelperDialog getPopupHelperDialog(String url, float widthRatio, float heightRatio, RatioType xPositionRatio, String yPositionRatio, String popupTitle, HttpMethodType methodType)
	{
		return dialogManager.createPopupHelperDialog(url, widthRatio, heightRatio, xPositionRatio, yPositionRatio, popupTitle, methodType);
	}

	/**
	 * 작성된 정보 저장의 필요함을 알리는 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getPreventExitDialog()
	{
		return dialogManager.getPreventExitDialog();
	}

	/**
	 * 문서 인쇄 여부를 물어보는 확인 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getPrintDialog()
	{
		final ConfirmDialog dialog = dialogManager.createConfirmDialog();
		dialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_print);
		dialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getPrintDialogTitle());
		dialog.setContents(eFormViewer.getUiStyle().getDialogStyle().getPrintDialogContents());
		// Builds a new dialog on every call. Cancel only closes it; confirm is added with no
		// handler here.
		dialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				dialog.dismiss();
			}
		});
		dialog.addButton("confirm", R.string.clip_eform_button_confirm, null);

		return dialog;
	}

	/**
	 * 뷰어 새로고침 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getReLoadDialog()
	{
		return dialogManager.getReLoadDialog();
	}

	/**
	 * 음성녹음 시작 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getRecordStartDialog()
	{
		return viewerUI.getRecordStartDialog();
	}

	/**
	 * 필수표시가 되어있는 컨트롤에 적합한 입력 데이터가 입력되었는지 검사하여 적합하지 않은 컨트롤의 목록을 알려주는 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getRequiredInputErrorDialog()
	{
		final ConfirmDialog requiredErrorDialog = dialogManager.createConfirmDialog();
		requiredErrorDialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getRequiredErrorTitle());
		requiredErrorDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_warning);
		requiredErrorDialog.setContentsLineSpacing(7.0F);
		// A new dialog per call with only a confirm button, which closes it. The contents are left
		// for the caller to fill.
		requiredErrorDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				requiredErrorDialog.dismiss();
			}
		});

		return requiredErrorDialog;
	}

	/**
	 * 문서 저장 여부를 물어보는 확인 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getSaveDialog()
	{
		final ConfirmDialog dialog = dialogManager.createConfirmDialog();
		dialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_save);
		dialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getSaveTitle());
		dialog.setContents(eFormViewer.getUiStyle().getDialogStyle().getSaveContents());
		// Builds a new dialog on every call. Cancel only closes it; confirm is added with no
		// handler here.
		dialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				dialog.dismiss();
			}
		});
		dialog.addButton("confirm", R.string.clip_eform_button_confirm, null);

		return dialog;
	}

	/**
	 * 현재 UI 배율 설정값을 반환한다.
	 * 
	 * @return
	 */
	public float getScale()
	{
		return viewerUI.getScale();
	}

	/**
	 * 보안키보드 액티비티를 반환한다.
	 * 
	 * @return
	 */
	public ISecurityKeyboardActivity getSecurityKeyboardActivity()
	{
		return securityKeyboardActivity;
	}

	/**
	 * 두개의 서명입력 컨트롤이 나열된 서명입력 사용자설정 대화상자를 반환한다.
	 * 
	 * @param customDialog 서명입력 사용자설정 대화상자 컨트롤
	 * @return 서명입력 대화상자
	 */
	public AbstractSignatureCustomDialog getSignatureCustomDialog(CustomDialog customDialog)
	{
		// Exactly two associated controls are required; any other count returns null, so callers
		// must handle a null dialog.
		if (customDialog.getAssociatedControlList().size() != 2)
			return null;
		
		AbstractSignatureCustomDialog signatureCustomDialog = null;
		// The KB style flag picks the dialog variant; both variants are then filled the same way
		// by refreshSignatureCustomDialog.
		if (eFormViewer.getUiStyle().isKBCustom())		
			signatureCustomDialog = dialogManager.createKBSignatureCustomDialog();		
		else		
			signatureCustomDialog = dialogManager.createSignatureCustomDialog();		
		
		refreshSignatureCustomDialog(customDialog, signatureCustomDialog);

		return signatureCustomDialog;
	}

	/**
	 * 서명입력 대화상자를 반환한다.
	 * 
	 * @param signatureInput 서명입력 컨트롤
	 * @return 서명입력 대화상자
	 */
	public AbstractSignatureDialog getSignatureDialog(SignatureInput signatureInput)
	{
		AbstractSignatureDialog signatureDialog = null;
		if (eFormViewer.getUiStyle().isKBCustom())		
			signatureDialog = dialogManager.createKBSignatureDialog();		
		else		
			signatureDialog = dialogManager.createSignatureDialog();		

		refreshSignatureDialog(signatureDialog, signatureInput);

		return signatureDialog;
	}

	/**
	 * 페이지에 직접 서명을 입력하기 위한 컨트롤 뷰를 반환한다.
	 * 
	 * @param signatureInput 서명입력 컨트롤
	 * @return 페이지 내 직접 서명입력을 위한 컨트롤 뷰
	 */
	public SignatureDirectView getSignatureDirectView(SignatureInput signatureInput)
	{
		Size signatureSize = signatureInput.getSignatureSize();	
		// The renderer must be a SignatureInputRenderer, or this cast throws ClassCastException.
		// The view is placed at the signature area's start, not the control's.
		Location signatureLocation = ((SignatureInputRenderer) signatureInput.getRenderer()).getSignatureStartLocation();
		SignatureDirectView signatureDirectView = touchControlViewManager.createSignatureDirectView();
		signatureDirectView.setSignatureSize(signatureSize.getIntegerWidth(), signatureSize.getIntegerHeight());
		signatureDirectView.setPosition(signatureLocation.getX(), signatureLocation.getY());

		return signatureDirectView;
	}

	/**
	 * 임시저장 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getTempSave2Dialog()
	{
		final ConfirmDialog dialog = dialogManager.createConfirmDialog();
		dialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_temp_save_2);
		dialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getTempSave2Title());
		dialog.setContents(eFormViewer.getUiStyle().getDialogStyle().getTempSave2Contents());
		// Builds a new dialog on every call. Cancel only closes it; confirm is added with no
		// handler here.
		dialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				dialog.dismiss();
			}
		});
		dialog.addButton("confirm", R.string.clip_eform_button_confirm, null);

		return dialog;
	}

	/**
	 * 임시저장 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getTempSaveDialog()
	{
		final ConfirmDialog dialog = dialogManager.createConfirmDialog();
		dialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_temp_save);
		dialog.setTitle(eFormViewer.getUiStyle().getDialogStyle().getTempSaveTitle());
		dialog.setContents(eFormViewer.getUiStyle().getDialogStyle().getTempSaveContents());
		// Builds a new dialog on every call. Cancel only closes it; confirm is added with no
		// handler here.
		dialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				dialog.dismiss();
			}
		});
		dialog.addButton("confirm", R.string.clip_eform_button_confirm, null);

		return dialog;
	}

	/**
	 * 툴바의 높이를 반환.
	 * 
	 * @return
	 */
	public int getToolbarHeight()
	{
		return viewerUI.getToolbarHeight();
	}

	/**
	 * 툴바 관리자를 반환한다.
	 * 
	 * @return
	 */
	public ToolbarManager getToolbarManager()
	{
		return viewerUI.getToolbarManager();
	}

	/**
	 * 터치뷰 캔버스의 클립 영역 정보를 가져온다.
	 * 
	 * @return 클립 영역 정보
	 */
	public RectF getTouchViewClipBounds()
	{
		return viewerUI.getViewerMasterView().getTouchView().getCanvasClipBounds();
	}

	/**
	 * 원래상태로 돌아갈 화면의 배율을 반환한다.
	 * 
	 * @return
	 */
	public float getTouchViewRestoreScale()
	{
		return viewerUI.getViewerMasterView().getTouchView().getRestoreScale();
	}

	/**
	 * 로컬 파일의 이미지를 사용하기 위한 뷰를 반환한다.
	 * 
	 * @param abstractCamera 카메라 컨트롤
	 * @return 로컬 파일 사용 뷰
	 */
	public UsingLocalFileView getUsingLocalFileView(AbstractCamera abstractCamera)
	{
		Size size = abstractCamera.getSize();
		Location location = abstractCamera.getRenderer().getStartLocation();

		UsingLocalFileView usingLocalFileView = touchControlViewManager.createUsingLocalFileView( //
				size.getIntegerWidth(), size.getIntegerHeight(), //
				location.getX(), location.getY()//
		);

		return usingLocalFileView;
	}

	/**
	 * 유효성 검사 오류를 알리는 대화상자를 반환한다.
	 * 
	 * @return
	 */
	public ConfirmDialog getValidationErrorDialog()
	{
		final ConfirmDialog validationErrorDialog = dialogManager.createConfirmDialog();
		validationErrorDialog.setTitle(R.string.clip_eform_dialog_validation_error_title);
		validationErrorDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_warning);
		validationErrorDialog.setContentsLineSpacing(7.0F);
		// A new dialog per call with only a confirm button, which closes it. The contents are left
		// for the caller to fill.
		validationErrorDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>()
		{
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs ex)
			{
				validationErrorDialog.dismiss();
			}
		});

		return validationErrorDialog;
	}

	/**
	 * 위치와 크기 설정을 포함한 비디오플레이어 뷰를 반환한다.
	 * 
	 * @param size : 컨트롤의 크기 정보.
	 * @param location : 비디오플레이어의 위치.
	 * @param videoFilePath : 비디오 실제 파일 경로.
	 * @return
	 */
	public VideoPlayer getVideoPlayer(Size size, Location location, String videoFilePath)
	{
		return touchControlViewManager.createVideoPlayer(//
				size.getIntegerWidth(), size.getIntegerHeight(), //
				location.getX(), location.getY(), //
				videoFilePath//
		);
	}

	/**
	 * 용도가 특정되지 않은 확인 대화상자를 반환한다.
	 * 
	 * @return 확인 대화상자
	 */
	public ConfirmDialog getWarningDialog()
	{
		return dialogManager.getWarningDialog();
	}

	/**
	 * UIManger를 초기화한다.
	 * 
	 * @param context
	 * @param uiSectionManager
	 */
	public void initialize(Context context, View uiSectionManager, ViewerBasicData viewerBasicData)
	{
		// Runs the setup only once; later calls do nothing while viewerUI exists. The dialog
		// manager must be set before the toast and touch control managers.
		if (viewerUI == null)
		{
			initializeViewerUI(context, uiSectionManager, viewerBasicData);
			initializeDialogManager(); // 다이얼로그 관리자
			initializeToastManager(); // 토스트 관리자
			initializeTouchControlViewManager();
			initializeToast();
		}
	}

	/**
	 * UIManger의 다이얼로그를 초기화한다.
	 * 
	 * @param context
	 * @param uiSectionManager
	 */
	public void initializeDialog(Context context, View uiSectionManager, ViewerBasicData viewerBasicData)
	{
		// Sets up only the viewer UI and dialog manager. The toast and touch control managers stay
		// null until initializeUI, so toast and control-view methods need that call first.
		if (viewerUI == null)
		{
			initializeViewerUI(context, uiSectionManager, viewerBasicData);
			initializeDialogManager(); // 다이얼로그 관리자
		}
	}

	/**
	 * UIManager를 초기화한다.
	 */
	public void initializeUI()
	{
		// viewerUI must already exist from initialize or initializeDialog. The manager and toast
		// initializers skip work already done, so calling this after initialize does not replace
		// them.
		viewerUI.initialize();

		initializeToastManager(); // 토스트 관리자를 초기화한다.
		initializeTouchControlViewManager();

		initializeToast(); // 토스트를 초기화한다.
		initializeSecurityKeyboardActivity();
	}

	/**
	 * 문서가 표시되는 기본적인 화면 구조를 초기화한다.
	 */
	public void initializeViewerMasterView()
	{
		// ViewerUI 초기화..
		this.viewerUI.initializeViewerMasterView();
		this.viewerUI.setKeycodeBackPressEventHandler(new IKeycodeBackPressEventHandler()
		{
			@Override
			public boolean backPressed(Object sender)
			{
				// 텍스트입력 값이 유효하지 않으면 경고를 표시하고 뒤로가기를 처리하지 않는다.
				TouchManager touchManager = eFormViewer.getTouchManager();
				AbstractTouchControl touchedControl = touchManager.getTouchedControl();
				if (touchedControl instanceof AbstractTextEdit)
				{
					AbstractTextEdit textEdit = (AbstractTextEdit) touchedControl;
					// An invalid text value shows its warning and returns false, so none of the
					// back steps run. Otherwise the press is reported as handled (true) whatever
					// executeKeycodeBackPressed did.
					if (!textEdit.checkValidation())
					{
						textEdit.showValidationWarningMessage();
						return false;
					}
				}

				executeKeycodeBackPressed();
				return true;
			}
		});
	}

	/**
	 * 익스프레스 뷰의 그리기 쓰레드를 중단시킨다.
	 */
	public void interruptExpressViewDrawingThread()
	{
		// After release, or before the viewer UI exists, this returns without doing anything.
		if (viewerUI == null)
			return;

		ViewerMasterView viewerMasterView = viewerUI.getViewerMasterView();

		if (viewerMasterView != null && viewerMasterView.getExpressView() != null)
		{
			viewerMasterView.getExpressView().interruptDrawingThread();
		}
	}

	/**
	 * 모바일의 화면(가로, 세로모드)에 맞게 UI의 크기와 위치를 조정한다.
	 * 
	 * @param newConfig : 설정되는 값의 정보.
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		viewerUI.onConfigurationChanged(newConfig);
		// Unlike the system navigation change below, this refresh passes isLoadDoc as true.
		refreshViewerMasterView(false, true);
	}

	/**
	 * 전체페이지 이동화면을 표시하는 항목을 새로고침한다.
	 * 
	 * @param isBrowser
	 * @param buildPageNumber
	 * @param isMobile
	 */
	public void refreshAttachPagePopupItems(boolean isBrowser, String buildPageNumber, boolean isMobile)
	{
		this.viewerUI.refreshAttachPagePopupItems(isBrowser, buildPageNumber, isMobile);
	}

	/**
	 * 전체페이지 이동화면을 새로고침한다.
	 */
	public void refreshAttachPagePopupList()
	{
		this.viewerUI.refreshAttachPagePopupList();
	}

	/**
	 * 텍스트입력 컨트롤의 크기와 위치를 컨트롤 뷰에 반영한다.
	 * 
	 * @param controlView : 텍스트입력 컨트롤 뷰.
	 * @param textEdit : 텍스트입력 컨트롤.
	 */
	public void refreshClipEditText(ClipEditText controlView, AbstractTextEdit textEdit)
	{
		Size sizeData = textEdit.getSize();
		Location locationData = textEdit.getRenderer().getStartLocation();

		controlView.setSize(sizeData.getIntegerWidth(), sizeData.getIntegerHeight());
		controlView.setPosition(locationData.getX(), locationData.getY());
	}

	/**
	 * 페이지 표시에 펜으로 그리는 내용을 반영하기 위한 화면을 새로고침한다.
	 */
	public void refreshExpressView()
	{
		viewerUI.refreshExpressView();
	}

	/**
	 * 입력대상으로 배치된 컨트롤을 가리키는 이동 순번 전환 버튼을 표시하거나 숨기기 위한 화면을 새로고침한다.
	 */
	public void refreshInputControlOrderView()
	{
		viewerUI.refreshInputControlOrderView();
	}

	/**
	 * 펜드로잉 입력 버튼 등을 표시하기 위한 화면을 새로고침한다.
	 */
	public void refreshPenDrawingView()
	{
		viewerUI.refreshPenDrawingView();
	}

	/**
	 * 음성녹음 상태에 따른 애니메이션을 새로고침.
	 */
	public void refreshRecordingAnimation()
	{
		if (this.eFormViewer.getViewerState().isRecording())
			this.viewerUI.startRecordingAnimation();
		else
			this.viewerUI.stopRecordingAnimation();
	}

	/**
	 * 음성인식 녹화시간을 새로고침한다.
	 * 
	 * @param recordingTime : 표시될 녹화 작동 시간
	 */
	public void refreshRecordingTimeTextView(String recordingTime)
	{
		this.viewerUI.refreshRecordingTimeTextView(recordingTime);
	}

	/**
	 * 서명입력 사용자설정 대화상자를 새로고침한다.
	 * 
	 * @param customDialog 서명입력 사용자설정 대화상자 컨트롤
	 * @param signatureCustomDialog 서명입력 사용자설정 대화상자
	 */
	public void refreshSignatureCustomDialog(CustomDialog customDialog, AbstractSignatureCustomDialog signatureCustomDialog)
	{
		SignatureInput firstSignatureInput = customDialog.getFirstSignatureInput();
		SignatureInput secondSignatureInput = customDialog.getSecondSignatureInput();
		int spacing = (int) customDialog.getControlSpacing().getValue();

		// Both halves of the dialog are filled from the custom dialog's first and second signature
		// inputs.
		initializeFirstSignature(signatureCustomDialog, firstSignatureInput);
		initializeSecondSignature(signatureCustomDialog, secondSignatureInput);

		signatureCustomDialog.setDialogPosition(customDialog.getCustomDialogVerticalAlign());
		signatureCustomDialog.setMarginBetweenFirstSecondSignature(spacing);
		signatureCustomDialog.setUseLandscapeModeOnly(customDialog.getLandscapeInput());
		// The dialog is laid out only after both signatures, position, spacing and orientation are
		// set; adjusting earlier would use stale values.
		signatureCustomDialog.adjustDialog();
	}

	/**
	 * 서명입력 대화상자를 새로고침한다.
	 * 
	 * @param signatureDialog 서명입력 대화상자
	 * @param signatureInput 서명입력 컨트롤
	 */
	public void refreshSignatureDialog(AbstractSignatureDialog signatureDialog, SignatureInput signatureInput)
	{
		Size dialogSignatureSize = signatureInput.getSignatureSize();
		int firstSignatureExpandRate = signatureInput.getPopupExpandRate();
		Size firstSignaturePopupSize = signatureInput.getPopupSize();
		String firstSignatureTitle = signatureInput.getPopupTitle();
		boolean firstSignatureVisibility = signatureInput.getPopupTitleVisible();

		SignatureViewSizeData signatureViewSizeData = new SignatureViewSizeData(firstSignatureExpandRate, dialogSignatureSize.getIntegerWidth(), dialogSignatureSize.getIntegerHeight(), firstSignaturePopupSize.getIntegerWidth(), firstSignaturePopupSize.getIntegerHeight());

		signatureDialog.setTitle(firstSignatureTitle);
		signatureDialog.setTitleVisibility(firstSignatureVisibility);
		signatureDialog.setSignatureViewSizeData(signatureViewSizeData);
		signatureDialog.setDialogPosition(signatureInput.getPopupVerticalAlign());
		signatureDialog.setUseLandscapeModeOnly(signatureInput.getLandscapeInput());
		// Size is adjusted last, after position and landscape mode are known.
		signatureDialog.adjustDialogSize();
	}

	/**
	 * 페이지 표시를 담고 있는 화면을 새로고침한다.
	 */
	public void refreshTouchView()
	{
		viewerUI.refreshTouchView();
	}

	/**
	 * 설정된 화면 크기에 맞게 기기에 표시할 UI를 다시 새로고침한다.
	 * 
	 * @param isForce
	 * @param isLoadDoc
	 */
	public void refreshViewerMasterView(boolean isForce, boolean isLoadDoc)
	{
		viewerUI.refreshViewerMasterView(isForce, isLoadDoc);
	}

	/**
	 * 시스템 내비게이션 변경 시 UI를 다시 조정한다.
	 * 
	 * @param newConfig
	 */
	public void refreshViewerUIForSystemNavigationChange(Configuration newConfig)
	{
		this.viewerUI.onConfigurationChanged(newConfig);
		// Refreshes with neither force nor document load, after the new configuration is applied.
		this.viewerUI.refreshViewerMasterView(false, false);
	}

	/**
	 * 사용중인 리소스들을 반환.
	 */
	@Override
	public void release()
	{
		// viewerUI is released before it is cleared, so its own resources are freed.
		if (viewerUI != null)
		{
			viewerUI.release();
			viewerUI = null;
		}

		this.dialogManager = null;
		this.touchControlViewManager = null;
		// Pending pen data is written after the UI is released. Every other method dereferences
		// fields cleared here, so the manager cannot be used after release.
		PenDataWriter.getInstance().writePenData();

		viewerToast = null; // 토스트
		alertToastView = null;
		pageNavigationToastView = null;
		defaultToastView = null;
		globalLayoutListener = null; // 글로벌 레이아웃 리스너
		securityKeyboardActivity = null;
		this.eFormViewer = null;
	}

	/**
	 * 글로벌레이아웃리스너를 제거한다.
	 */	
	public void removeKeyBoardShowGlobalLayoutListener()
	{
		FrameLayout mainLayout = eFormViewer.getMainLayout();
		int sdk = Build.VERSION.SDK_INT;
		
		// Before API 16 (JELLY_BEAN) the removal method is removeGlobalOnLayoutListener; later
		// levels use removeOnGlobalLayoutListener.
		if (sdk >= Build.VERSION_CODES.JELLY_BEAN)		
			((View) mainLayout.getParent()).getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);		
		else		
			((View) mainLayout.getParent()).getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);		
	
		// Both heights return to 0 so the next keyboard appearance counts as a change in the
		// layout listener and scrolls again.
		this.backupKeyboardHeight = 0;
		this.keyboardHeight = 0;
		
		keyboardShown = false;
		
		setKeyboardShown(keyboardShown);
	}
	
	/**
	 * 첨부페이지로 추가된 페이지를 제거한다.
	 */
	public void removePageTemplateItem()
	{
		getToolbarManager().getNormalTopToolbarManager().getAttachPageManager().removePageTemplateItemList();
	}

	/**
	 * 저장된 녹화파일을 목록에서 제거한다
	 * 
	 * @param recordingFilePath 녹화 파일 주소
	 */
	public void removeRecordingFile(String recordingFilePath)
	{
		viewerUI.removeRecordingFile(recordingFilePath);
	}

	/**
	 * 원래 보던 화면의 배율로 돌아간다.
	 */
	public void restorationScale()
	{
		viewerUI.getViewerMasterView().getTouchView().restorationScale();
	}

	/**
	 * 스케일 가이드라인에 맞게 스케일링 되지 않은 값을 스무딩하기 위하여 스무딩 된 스케일 배율을 생성하여 반환한다.
	 * 
	 * @param scale 배율
	 * @param deviceDefaultDensity 모바일 기기의 밀도
	 * @return 스무딩 된 스케일 배율
	 */
	public int scaleSmoothly(float scale, float deviceDefaultDensity)
	{
		return viewerUI.getViewerMasterView().getTouchView().scaleSmoothly(scale, deviceDefaultDensity);
	}

	/**
	 * 선택된 컨트롤이 보여지는 영역의 중심 위치에 배치되기 위해 즉시(자동으로)스크롤한다.
	 * 
	 * @param controlRect : 기기 밀도가 적용되지 않은 컨트롤 영역.
	 * @param visibleRect : 기기 밀도가 적용 되지 않은 보여지는 화면 영역.
	 * @return 세로방향 스크롤 값
	 */
	public int scrollToActivatedControlImmediately(RectF controlRect, RectF visibleRect)
	{
		// Passing false scrolls at once; the smooth variant passes true. Both return the vertical
		// scroll value.
		return viewerUI.getViewerMasterView().getTouchView().scrollToActivatedControl(controlRect, visibleRect, false);
	}

	/**
	 * 선택된 컨트롤이 보여지는 영역의 중심 위치에 배치되기 위해 스무딩 되어 스크롤한다.
	 * 
	 * @param controlRect : 기기 밀도가 적용되지 않은 컨트롤 영역.
	 * @param visibleRect : 기기 밀도가 적용 되지 않은 보여지는 화면 영역.
	 * @return 세로방향 스크롤 값
	 */
	public int scrollToActivatedControlSmoothly(RectF controlRect, RectF visibleRect)
	{
		return viewerUI.getViewerMasterView().getTouchView().scrollToActivatedControl(controlRect, visibleRect, true);
	}

	/**
	 * 현재 활성화된 입력대상 컨트롤을 등록한다.
	 * 
	 * @param controlName : 설정되는 값의 정보.
	 */
	public void setActivatedInputControl(String controlName)
	{
		viewerUI.setActivatedInputControl(controlName);
	}

	/**
	 * 첨부페이지를 선택할 수 있는 버튼의 표시여부를 설정한다.
	 * 
	 * @param visibility : true인 경우 첨부페이지를 선택하도록 버튼을 표시한다.
	 */
	public void setAttachPageButtonVisibility(boolean visibility)
	{
		viewerUI.setAttachPageButtonVisibility(visibility);
	}

	/**
	 * 현재 페이지 위치 번호를 변경한다.
	 * 
	 * @param pageNumber : 설정되는 값의 정보.
	 */
	public void setCurrentPageIndexInToolbar(String pageNumber)
	{
		viewerUI.changeCurrentPageIndexInToolbar(pageNumber);
	}

	/**
	 * 페이지 표시 화면의 스크롤 위치를 정한다.
	 * 
	 * @param currentScrollY : 설정되는 값의 정보.
	 */
	public void setCurrentScrollY(int currentScrollY)
	{
		viewerUI.setCurrentScrollY(currentScrollY);
	}

	/**
	 * 그리기 이벤트를 위임받는 이벤트 디스 패쳐를 설정한다.
	 * 
	 * @param drawingEventHandler
	 */
	public void setDrawingEventHandler(IEventHandler<DrawingEventArgs> drawingEventHandler)
	{
		viewerUI.setDrawingEventHandler(drawingEventHandler);
	}

	/**
	 * 문서 종료버튼의 표시여부를 설정한다.
	 * 
	 * @param visibility : 문서 종료버튼의 표시여부.
	 */
	public void setExitButtonVisibility(boolean visibility)
	{
		getToolbarManager().getNormalTopToolbarManager().setExitButtonVisibility(visibility);
	}

	/**
	 * 폼섹션 크기를 설정한다.
	 * 
	 * @param size
	 */
	public void setFormSectionSize(Size size)
	{
		// The size is passed as it is, not rounded to integers as the control views are.
		eFormViewer.getViewerBasicData().setFormSectionSize(size.getWidth(), size.getHeight());
	}

	/**
	 * 정보 대화상자의 패널 그림을 설정한다.
	 * 
	 * @param viewerDefaultBitmap
	 */
	public void setInformationDialogPanel(Bitmap viewerDefaultBitmap)
	{
		getToolbarManager().getBottomToolbarManager().setInformationDialogPanel(viewerDefaultBitmap);
	}

	/**
	 * 입력순서 뷰의 그리기 이벤트를 위임받는 이벤트 디스 패쳐를 설정한다.
	 * 
	 * @param drawingEventHandler
	 */
	public void setInputControlOrderViewDrawingEventHandler(IEventHandler<DrawingEventArgs> drawingEventHandler)
	{
		viewerUI.setInputControlOrderViewDrawingEventHandler(drawingEventHandler);
	}

	/**
	 * 터치뷰의 텍스트입력 활성화 여부를 설정한다.
	 * 
	 * @param pIsKbActivation
	 */
	public void setKeyBoardActivation(boolean pIsKbActivation)
	{
		viewerUI.getViewerMasterView().getTouchView().setTextEditActivated(pIsKbActivation);
	}

	/**
	 * 키보드 툴바의 완료버튼 클릭 이벤트가 발생할 수 있도록 클릭 이벤트 디스 패쳐를 설정한다.
	 * 
	 * @param keyBoardToolBarCompleteButtonClickEventHandler
	 */
	public void setKeyBoardToolBarCompleteButtonClickEventHandler(IEventHandler keyBoardToolBarCompleteButtonClickEventHandler)
	{
		getKeyBoardToolBar().setCompleteButtonClickEventHandler(keyBoardToolBarCompleteButtonClickEventHandler);
	}

	/**
	 * 키보드 툴바의 입력순서 이동버튼 클릭 이벤트가 발생할 수 있도록 클릭 이벤트 디스 패쳐를 설정한다.
	 * 
	 * @param keyBoardToolBarInputControlButtonClickEventHandler
	 */
	public void setKeyBoardToolBarInputControlButtonClickEventHandler(IKeyBoardToolBarInputControlOrderButtonClickEventHandler keyBoardToolBarInputControlButtonClickEventHandler)
	{
		getKeyBoardToolBar().setInputControlOrderButtonClickEventHandler(keyBoardToolBarInputControlButtonClickEventHandler);
	}

	/**
	 * 키보드 툴바의 입력순서 이동 버튼을 표시여부를 설정한다.
	 * 
	 * @param visibility : false인 경우 입력순서 이동 버튼을 표시하지 않는다.
	 */
	public void setKeyBoardToolBarInputControlViewVisibility(boolean visibility)
	{
		getKeyBoardToolBar().setPreviousNextButtonVisibility(visibility);
	}

	/**
	 * 키보드 툴바의 스핀버튼 클릭 이벤트가 발생할 수 있도록 클릭 이벤트 디스 패쳐를 설정한다.
	 * 
	 * @param keyBoardToolBarSpinButtonEventHandler
	 */
	public void setKeyBoardToolBarSpinButtonEventHandler(IKeyBoardToolBarSpinButtonClickEventHandler keyBoardToolBarSpinButtonEventHandler)
	{
		getKeyBoardToolBar().setSpinButtonClickEventHandler(keyBoardToolBarSpinButtonEventHandler);
	}

	/**
	 * 키보드 툴바의 스핀버튼 표시여부를 설정한다.
	 * 
	 * @param visibility : 스핀버튼의 표시여부.
	 */
	public void setKeyBoardToolBarSpinButtonVisibility(boolean visibility)
	{
		getKeyBoardToolBar().setPlusMinusButtonVisibility(visibility);
	}

	/**
	 * 키보드 표시 상태를 설정한다.
	 * 
	 * @param pIsKeyboardShown
	 */
	public synchronized void setKeyboardShown(boolean pIsKeyboardShown)
	{
		// Synchronized because the layout listener also calls it, on every layout pass.
		viewerUI.getViewerMasterView().getTouchView().setKeyboardShown(pIsKeyboardShown);
	}

	/**
	 * 렌더링에 실패한 이미지뷰 목록을 추가한다.
	 * 
	 * @param controlViewList : 이미지입력 컨트롤의 표시영역에 표시되기 위한 뷰 목록.
	 */
	public void setLoadFailRefreshImageViewList(ArrayList<View> controlViewList)
	{
		viewerUI.addLoadFailRefreshImageViewList(controlViewList);
	}

	/**
	 * 일반적인 구성의 상단 아이콘 버튼들을 어떤 처리가 담당할 것인지 지정한다.
	 * 
	 * @param normalTopToolbarEventHandler
	 */
	public void setNormalTopToolbarEventHandler(INormalTopToolbarEventHandler normalTopToolbarEventHandler)
	{
		viewerUI.setNormalTopToolbarEventHandler(normalTopToolbarEventHandler);
	}

	/**
	 * 카메라 사용 시 최소 배율만 허용할지 여부를 지정한다.
	 * 
	 * @param isOnlyMinScaleOnCamera
	 */
	public void setOnlyMinScaleOnCamera(boolean isOnlyMinScaleOnCamera)
	{
		viewerUI.getViewerMasterView().getTouchView().setOnlyMinScaleOnCamera(isOnlyMinScaleOnCamera);
	}

	/**
	 * 페이지 이동을 담당할 이벤트 디스 패처를 설정한다.
	 * 
	 * @param pageMoveEventHandler
	 */
	public void setPageMoveEventHandler(IPageMoveEventHandler pageMoveEventHandler)
	{
		viewerUI.setPageMoveEventHandler(pageMoveEventHandler);
	}

	/**
	 * 페이지 이동 텍스트의 표시여부를 지정한다.
	 * 
	 * @param visibility : 표시 설정에 대한 boolean값.
	 */
	public void setPageNavigationTextVisibility(boolean visibility)
	{
		viewerUI.setPageNavigationTextVisibility(visibility);
	}

	/**
	 * 펜드로잉 그리기 이벤트를 위임받는 이벤트 디스 패처를 지정한다.
	 * 
	 * @param penDrawingEventHandler
	 */
	public void setPenDrawingEventHandler(IEventHandler<DrawingEventArgs> penDrawingEventHandler)
	{
		viewerUI.setPenDrawingEventHandler(penDrawingEventHandler);
	}

	/**
	 * 펜드로잉 버튼에 대한 처리를 담당할 이벤트 디스 패처를 지정한다.
	 * 
	 * @param penDrawingToolbarEventHandler
	 */
	public void setPenDrawingToolbarEventHandler(IPenDrawingToolbarEventHandler penDrawingToolbarEventHandler)
	{
		viewerUI.setPenDrawingToolbarEventHandler(penDrawingToolbarEventHandler);
	}

	/**
	 * 펜드로잉 데이터가 담겨있는 펜드로잉 입력 뷰의 표시여부를 설정한다.
	 * 
	 * @param visibility : 펜드로잉 입력 뷰의 표시여부를 설정하는 boolean값.
	 */
	public void setPenDrawingViewVisibility(boolean visibility)
	{
		viewerUI.setPenDrawingViewVisibility(visibility);
	}

	/**
	 * 진행 알림 대화상자의 표시내용 문자열 리소스를 지정한다. contents.
	 * 
	 * @param contentResId : resource int.
	 */
	public void setProgressDialogContents(int contentResId)
	{
		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.setContents(contentResId);
	}

	/**
	 * 음성녹음 상태를 설정한다.
	 * 
	 * @param isRecording
	 */
	public void setRecording(boolean isRecording)
	{
		this.viewerUI.setRecording(isRecording);
	}

	/**
	 * 음성인식 녹화시간을 표시하거나 숨긴다.
	 * 
	 * @param visibility
	 */
	public void setRecordingTimeTextViewVisibility(boolean visibility)
	{
		this.viewerUI.setRecordingTimeTextViewVisibility(visibility);
	}

	/**
	 * 뷰어 전체적으로 실행할 때 작동할 옵션을 일괄적으로 설정한다.
	 * 
	 * @param runOptionStyleManager 실행옵션
	 */
	public void setRunOption(RunOption runOptionStyleManager, UiStyle uiStyle, PreventingFingerTouchOption preventFingerTouchOption)
	{
		viewerUI.setRunOption(runOptionStyleManager);
		viewerUI.setUiStyle(uiStyle);
		viewerUI.setPreventingFingerTouchOption(preventFingerTouchOption);
	}

	/**
	 * 사용자가 화면을 확대하거나 축소하는 이벤트가 발생되었을 때 속하게 될 이벤트의 위임을 담당할 이벤트 디스 패처를 전달한다.
	 * 
	 * @param scaleEventHandler : 스케일링 이벤트 이벤트 핸들러.
	 */
	public void setScaleEventHandler(IScaleEventHandler<ScaleEventArgs> scaleEventHandler)
	{
		viewerUI.setScaleEventHandler(scaleEventHandler);
	}

	/**
	 * 전체 페이지 개수를 변경한다.
	 * 
	 * @param totalPageCount : 전체 페이지 수.
	 */
	public void setTotalPageCountInToolbar(String totalPageCount)
	{
		viewerUI.changeTotalPageCountInToolbar(totalPageCount);
	}

	/**
	 * 터치 이벤트가 일어나는 컨트롤 뷰의 목록을 추가한다.
	 * 
	 * @param controlViewList : 컨트롤들의 뷰.
	 */
	public void setTouchControlViewList(ArrayList<View> controlViewList)
	{
		viewerUI.addTouchControlViewList(controlViewList);
	}

	/**
	 * 터치 이벤트가 발생했을 때 속하게 될 이벤트의 위임을 담당할 이벤트 디스 패처를 전달한다.
	 * 
	 * @param touchEventHandler
	 */
	public void setTouchEventHandler(ITouchEventHandler<TouchEventArgs> touchEventHandler)
	{
		viewerUI.setTouchEventHandler(touchEventHandler);
	}

	/**
	 * 터치뷰의 그리기 이벤트를 위임받는 이벤트 디스 패쳐를 설정한다.
	 * 
	 * @param touchViewDrawingEventHandler
	 */
	public void setTouchViewDrawingEventHandler(ITouchViewDrawingEventHandler touchViewDrawingEventHandler)
	{
		viewerUI.getViewerMasterView().getTouchView().setTouchViewDrawingEventHandler(touchViewDrawingEventHandler);
	}

	/**
	 * 화면의 회전이나 배율 조정의 기준점을 변경한다.
	 * 
	 * @param pivotX : 기준점 X 좌표
	 * @param pivotY : 기준점 Y 좌표
	 */
	public void setTouchViewPivot(float pivotX, float pivotY)
	{
		// Both pivot coordinates go to the same touch view, X first.
		viewerUI.getViewerMasterView().getTouchView().setPivotX(pivotX);
		viewerUI.getViewerMasterView().getTouchView().setPivotY(pivotY);
	}

	/**
	 * 터치뷰의 스크롤 초기화 여부를 설정한다.
	 * 
	 * @param resetScroll : 스크롤 초기화 여부.
	 */
	public void setTouchViewResetScroll(boolean resetScroll)
	{
		viewerUI.getViewerMasterView().getTouchView().setResetScroll(resetScroll);
	}

	/**
	 * 원래대로 배율을 조정하기 위한 화면의 비율을 지정한다.
	 * 
	 * @param restoreScale : 표시배율.
	 */
	public void setTouchViewRestoreScale(float restoreScale)
	{
		viewerUI.getViewerMasterView().getTouchView().setRestoreScale(restoreScale);
	}

	/**
	 * 이벤트를 전달 받은 터치 컨트롤의 이름을 지정한다.<br>
	 * 
	 * @param controlName : 터치 컨트롤의 이름.
	 */
	public void setTouchedControl(String controlName)
	{
		viewerUI.setTouchedControl(controlName);
	}

	/**
	 * 키보드 입력으로 컨트롤 값이 바뀔 때 무조건 다시 그릴지 여부를 설정한다.
	 * 
	 * @param pSetUnconditional
	 */
	public void setUnconditionalDrawingOnKeyboardInputChangeControlValue(boolean pSetUnconditional)
	{
		// Does nothing before the master view and touch view exist, and after release.
		if (this.viewerUI == null || this.viewerUI.getViewerMasterView() == null || this.viewerUI.getViewerMasterView().getTouchView() == null)
			return;

		this.viewerUI.getViewerMasterView().getTouchView().setUnconditionalDrawingOnKeyboardInputChangeControlValue(pSetUnconditional);
	}

	/**
	 * 운영버전 표시 및 버전 설명문을 설정한다.
	 */
	public void setVersionInformationToInformationDialog()
	{
		BottomToolbarManager bottomToolbarManager = getToolbarManager().getBottomToolbarManager();
		bottomToolbarManager.setVersionNameToInformationDialog(ViewerVersionInformation.VIEWER_VERSION);
		bottomToolbarManager.setBuildNumberToInformationDialog(ViewerVersionInformation.BUILD_NUMBER);
		bottomToolbarManager.setBuildDescription(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_version_description));
	}

	/**
	 * 첫번째 페이지임을 알리는 알림토스트를 표시한다.
	 */
	public void showAlertFirstPageToast()
	{
		if (alertToastView == null)
		{
			alertToastView = viewerUI.getAlertToastView();
			alertToast.setView(alertToastView);
		}
		alertToastView.setToastTextSizePageAlert();
		alertToastView.setToastText(R.string.clip_eform_toast_message_page_move_alert_first_page);
		alertToast.show();

		/*
		 * 200ms 후에 토스트 메시지 닫기
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (alertToast != null)
					alertToast.cancel();
			}
		}, 200);

	}

	/**
	 * 마지막 페이지임을 알리는 알림토스트를 표시한다.
	 */
	public void showAlertLastPageToast()
	{
		if (alertToastView == null)
		{
			alertToastView = viewerUI.getAlertToastView();
			alertToast.setView(alertToastView);
		}
		alertToastView.setToastTextSizePageAlert();
		alertToastView.setToastText(R.string.clip_eform_toast_message_page_move_alert_last_page);
		alertToast.show();



		/*
		 * 200ms 후에 토스트 메시지 닫기
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (alertToast != null)
					alertToast.cancel();
			}
		}, 200);
	}

	/**
	 * 특정 문자열을 알림토스트로 표시한다.
	 * 
	 * @param toastMessage : 표시하고자 하는 문자열.
	 * @param duration : 토스트 메시지 표시 시간.
	 */
	public void showAlertToastMessage(String toastMessage, int duration)
	{
		if (alertToastView == null)
		{
			alertToastView = viewerUI.getAlertToastView();
			alertToast.setView(alertToastView);
		}
		
		alertToastView.setToastTextSizeNormal();
		alertToastView.setToastText(toastMessage);
		// The alert text is shown through the shared viewerToast, not alertToast. A cancel still
		// pending from an earlier toast call hides whatever view the shared toast holds when it
		// fires.
		viewerToast.setView(alertToastView);
		viewerToast.show();

		/*
		 * duration 후에 토스트 메시지 닫기
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (viewerToast != null)
					viewerToast.cancel();
			}
		}, duration);
	}

	/**
	 * 중심위치에 처리대기 내용을 알리는 프로그레스 대화상자를 표시한다.
	 * 
	 * @param contents
	 */
	public void showBasicProgressDialog(String contents)
	{
		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.setTitle(eFormViewer.getUiStyle().getProgressStyle().getInitializeTitle());
		progressDialog.setContents(contents);
		progressDialog.show();
	}

	/**
	 * 표준 토스트를 표시한다.
	 * 
	 * @param toastMessage
	 * @param duration
	 */
	public void showDefaultToastMessage(String toastMessage, int duration)
	{

		if (defaultToastView == null)		
			defaultToastView = viewerUI.getDefaultToastView();		
		
		defaultToastView.setToastText(toastMessage);
		viewerToast.setView(defaultToastView);
		viewerToast.show();

		/*
		 * duration 후에 토스트 메시지 닫기
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (viewerToast != null)
					viewerToast.cancel();
			}
		}, duration);
	}

	/**
	 * 시스템의 오류를 알리는 대화상자를 보여준다.
	 * 
	 * @param message : 출력할 메세지
	 */
	public void showErrorDialog(String message)
	{
		ConfirmDialog dialog = getErrorDialog();
		dialog.setTitle(R.string.clip_eform_dialog_viewer_error_title);
		dialog.setContents(message);
		dialog.show();
	}

	/**
	 * 오류 발생에 대한 정보를 출력한다.
	 * 
	 * @param exception : 예외클래스
	 * @param message : 출력할 메시지
	 */
	public void showExceptionErrorDialog(Exception exception, String message)
	{
		ConfirmDialog dialog = getErrorDialog();

		if (exception instanceof EFormException)
			dialog.setContents(exception.getMessage());
		else
		{
			eFormViewer.getExceptionLogManager().setErrorMessage(message);
			Log.error(message, exception);

			dialog.setContents(message);
		}
		dialog.show();
	}

	/**
	 * 오류가 발생했음을 알리고 뷰어를 종료할 수 있는 단계로 넘기기 위한 오류 알림 대화상자를 보여준다.
	 * 
	 * @param exception
	 * @param messageResId
	 */
	public void showExceptionErrorExitDialog(Exception exception, int messageResId)
	{
		String stringResource = ResourceConverterUtility.getStringById(eFormViewer.getContext(), messageResId);
		// The resource is resolved to text first, then handled like the string overload.
		showExceptionErrorExitDialog(exception, stringResource);
	}

	/**
	 * 참고 대화상자를 표시한다.
	 * 
	 * @param informationMessage
	 */
	public void showInformationDialog(String informationMessage)
	{
		ConfirmDialog dialog = getInformationDialog();
		dialog.setContents(informationMessage);
		dialog.show();
	}

	/**
	 * 페이지 이동에 대한 중심위치에 표시하는 토스트 메시지를 표시한다.
	 * 
	 * @param currentPage
	 * @param totalPage
	 */
	public void showPageMoveToast(String currentPage, String totalPage)
	{
		if (pageNavigationToastView == null)		
			pageNavigationToastView = viewerUI.getPageNavigationToastView();		
		
		pageNavigationToastView.setCurrentPageIndex(currentPage);
		pageNavigationToastView.setTotalPageCount(totalPage);
		// The page navigation view replaces whatever view the shared toast held, and it is
		// cancelled 200 ms after showing.
		viewerToast.setView(pageNavigationToastView);
		viewerToast.show();

		/*
		 * 200ms 후에 토스트 메시지 닫기
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (viewerToast != null)
					viewerToast.cancel();
			}
		}, 200);
	}

	/**
	 * 처리대기를 알리는 대기 스피너가 표시되는 프로그래스 대화상자를 보여준다.
	 * 
	 * @param title
	 * @param contents
	 */
	public void showProgressDialog(String title, String contents)
	{
		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.setTitle(title);
		progressDialog.setContents(contents);
		progressDialog.show();
	}

	/**
	 * 오류가 발생하면 뷰어 새로고침 대화상자를 표시하고 결과 데이터를 오류 종료로 설정한다.
	 * 
	 * @param exception
	 * @param message
	 */
	public void showReLoadDialog(Exception exception, String message)
	{
		ConfirmDialog reLoadDialog = getReLoadDialog();

		String reLoadDialogContents = eFormViewer.getUiStyle().getDialogStyle().getReLoadDialogContents();

		// EFormException messages are shown as they are and not logged. Any other exception is
		// logged with the given message. Example contents: the style text, a blank line, then
		// "[message]".
		if (exception instanceof EFormException)
		{
			// The exception's message replaces the parameter, so the result data below records it
			// too.
			message = exception.getMessage();
			reLoadDialog.setContents(reLoadDialogContents + "\n\n[" + message + "]");
		}
		else
		{
			eFormViewer.getExceptionLogManager().setErrorMessage(message);
			Log.error(message, exception);

			reLoadDialog.setContents(reLoadDialogContents + "\n\n[" + message + "]");
		}

		ResultData resultData = eFormViewer.getResultData();
		// The result is cleared before ERROR_EXIT and the message are set, so no earlier result
		// fields remain.
		resultData.reset();
		resultData.setResultCode(ResultCode.ERROR_EXIT);
		resultData.setErrorMessage(message);

		reLoadDialog.show();
	}

	/**
	 * 음성녹음 시작기능 실행.
	 */
	public void showRecordStartDialog()
	{
		this.viewerUI.showRecordStartDialog();
	}

	/**
	 * 음성녹음 종료 기능 실행.
	 */
	public void showRecordStopDialog()
	{
		this.viewerUI.showRecordStopDialog();
	}

	/**
	 * 경고 대화상자를 보여준다.
	 * 
	 * @param messageResId String 문자열 리소스
	 */
	public void showWarningDialog(int messageResId)
	{
		String warningMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), messageResId);

		showWarningDialog(warningMessage);
	}

	/**
	 * 경고 대화상자를 보여준다.
	 * 
	 * @param warningMessage 문자열
	 */
	public void showWarningDialog(String warningMessage)
	{
		ConfirmDialog dialog = getWarningDialog();
		dialog.setTitle(R.string.clip_eform_dialog_default_title);
		dialog.setContents(warningMessage);
		dialog.show();
	}

	/**
	 * 경고 대화상자를 보여준다.
	 * 
	 * @param title String형태의 title.
	 * @param warningMessage String형태의 message.
	 */
	public void showWarningDialog(String title, String warningMessage)
	{
		ConfirmDialog dialog = getWarningDialog();
		dialog.setTitle(title);
		dialog.setContents(warningMessage);
		dialog.show();
	}

	/**
	 * 스무딩 스크롤 값을 초기화한다.
	 */
	public void stopScroll()
	{
		viewerUI.stopScroll();
	}

	/**
	 * 처리대기를 알리는 기본 대화상자의 표시내용 문자열을 설정한다.
	 * 
	 * @param contents: String 형태의 contents.
	 */
	public void setProgressDialogContents(String contents)
	{
		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.setContents(contents);
	}

	/**
	 * 예외 오류에 대한 정보를 출력하고 뷰어를 종료시킨다.
	 * 
	 * @param exception
	 * @param contents
	 */
	public void showExceptionErrorExitDialog(Exception exception, String contents)
	{
		ConfirmDialog errorExitDialog = getErrorExitDialog();

		// Same split as the reload dialog. For an EFormException, its message becomes both the
		// dialog contents and the recorded error message.
		boolean isExceptionCatchSuccess = (exception instanceof EFormException);

		if (isExceptionCatchSuccess)
		{
			contents = exception.getMessage();
			errorExitDialog.setContents(contents);
		}
		else
		{
			eFormViewer.getExceptionLogManager().setErrorMessage(contents);
			Log.error(contents, exception);

			errorExitDialog.setContents(contents);
		}

		ResultData resultData = eFormViewer.getResultData();
		resultData.reset();
		resultData.setResultCode(ResultCode.ERROR_EXIT);
		resultData.setErrorMessage(contents);

		errorExitDialog.show();
	}

	/**
	 * 참고 대화상자를 표시한다.
	 * 
	 * @param informationResourceId
	 */
	public void showInformationDialog(int informationResourceId)
	{
		ConfirmDialog dialog = getInformationDialog();
		dialog.setContents(informationResourceId);
		dialog.show();
	}

	/**
	 * 처리대기를 알리는 기본 대화상자를 중심위치에 표시한다.
	 * 
	 * @param contentsId
	 */
	public void showBasicProgressDialog(int contentsId)
	{
		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.setTitle(eFormViewer.getUiStyle().getProgressStyle().getInitializeTitle());
		progressDialog.setContents(contentsId);
		progressDialog.show();
	}

	/**
	 * 시스템의 오류를 알리는 대화상자를 보여준다.
	 * 
	 * @param resId
	 */
	public void showErrorDialog(int resId)
	{
		ConfirmDialog dialog = getErrorDialog();
		dialog.setTitle(R.string.clip_eform_dialog_viewer_error_title);
		dialog.setContents(resId);
		dialog.show();
	}

	/**
	 * 처리대기를 알리는 대화상자를 제목과 내용 문자열 리소스로 표시한다.
	 * 
	 * @param titleResId int형태의 titleResId.
	 * @param contentResId int 형태의 contentResId.
	 */
	public void showProgressDialog(int titleResId, int contentResId)
	{
		String title = ResourceConverterUtility.getStringById(eFormViewer.getContext(), titleResId);
		String contents = ResourceConverterUtility.getStringById(eFormViewer.getContext(), contentResId);

		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.setTitle(title);
		progressDialog.setContents(contents);
		progressDialog.show();
	}

	/**
	 * 표준 토스트를 표시한다.
	 * 
	 * @param toastMessageResId : 토스트에 표시될 문자열 리소스.
	 * @param duration : 토스트가 사라질 때까지의 시간(ms).
	 */
	public void showDefaultToastMessage(int toastMessageResId, int duration)
	{
		if (defaultToastView == null)		
			defaultToastView = viewerUI.getDefaultToastView();		
		
		defaultToastView.setToastText(toastMessageResId);
		viewerToast.setView(defaultToastView);
		viewerToast.show();

		/*
		 * 토스트 메시지가 사라지는 시간을 결정하는 딜레이설정.
		 */
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if (viewerToast != null)
					viewerToast.cancel();
			}
		}, duration);
	}

	/**
	 * 입력된 문자열 리소스를 알림토스트로 표시한다.
	 * 
	 * @param toastMessageResId : 문자열 리소스.
	 * @param duration : 토스트 메시지의 표시 시간 설정.
	 */
	public void showAlertToastMessage(int toastMessageResId, int duration)
	{
		String toastMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(), toastMessageResId);
		showAlertToastMessage(toastMessage, duration);
	}

	/**
	 * 오류 발생에 대한 정보를 출력한다.
	 * 
	 * @param exception
	 * @param messageResId
	 */
	public void showExceptionErrorDialog(Exception exception, int messageResId)
	{
		String stringResource = ResourceConverterUtility.getStringById(eFormViewer.getContext(), messageResId);
		showExceptionErrorDialog(exception, stringResource);
	}

	/**
	 * 시스템의 오류를 알리는 대화상자를 보여준다.
	 * 
	 * @param title String형태의 title.
	 * @param message String형태의 message.
	 */
	public void showErrorDialog(String title, String message)
	{
		ConfirmDialog dialog = getErrorDialog();
		dialog.setTitle(title);
		dialog.setContents(message);
		dialog.show();
	}

	/**
	 * 설치된 대화상자에 설정된 정보로 진행알림 대화상자를 표시한다.
	 */
	public void showProgressDialog()
	{
		ProgressDialog progressDialog = dialogManager.getProgressDialog();
		progressDialog.show();
	}

	/**
	 * 시스템의 오류를 알리는 대화상자를 보여준다.
	 * 
	 * @param titleResId int 형태의 titleResId
	 * @param messageResId int 형태의 messageResId
	 */
	public void showErrorDialog(int titleResId, int messageResId)
	{
		ConfirmDialog dialog = getErrorDialog();
		dialog.setTitle(titleResId);
		dialog.setContents(messageResId);
		dialog.show();
	}

	/**
	 * 오류가 발생시 다시 호출하기 위해 새로고침 대화상자를 표시한다.
	 * 
	 * @param exception
	 * @param messageResId
	 */
	public void showReLoadDialog(Exception exception, int messageResId)
	{
		String stringResource = ResourceConverterUtility.getStringById(eFormViewer.getContext(), messageResId);
		showReLoadDialog(exception, stringResource);
	}

	/**
	 * 예외 오류에 대한 정보를 출력하고 뷰어를 종료시킨다.
	 * 
	 * @param contents 오류 메세지
	 * @param titleResId
	 */
	public void showExceptionErrorExitDialog(String contents, int titleResId)
	{
		ConfirmDialog errorExitDialog = getErrorExitDialog();

		errorExitDialog.setContents(contents);

		String title = ResourceConverterUtility.getStringById(eFormViewer.getContext(), titleResId);
		errorExitDialog.setTitle(title);

		ResultData resultData = eFormViewer.getResultData();
		resultData.reset();
		resultData.setResultCode(ResultCode.ERROR_EXIT);
		// Here the recorded error message is the title string, while the contents are only
		// displayed. Nothing is logged on this path.
		resultData.setErrorMessage(title);

		errorExitDialog.show();
	}
}
