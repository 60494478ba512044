package kr.co.welnonor.eform.viewer.module.save;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.save.PenDrawingSaveThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

/**
 * 필기 데이터 저장 및 수행 결과를 처리하는 클래스 <br/>
 * 필기 데이터 저장 시도 -> 필기 데이터 저장 -> 저장 처리 결과 처리
 * 
 */
public class PenDrawingSave extends AbstractSave {

	/**
	 * 필기 데이터 저장 확인 대화상자 객체
	 */
	private ConfirmDialog penDrawingDataSaveDialog = null;

	public PenDrawingSave(EFormViewer eFormViewer) {
		super(eFormViewer);

		// The confirm handler is attached at construction, so it is in place before
		// executePenDrawingSave shows the dialog.
		initializePenDrawingDataSaveDialog();
	}

	/**
	 * 저장 기능 수행전에 확인 대화상자의 확인 버튼을 눌렀을때 실행하는 메서드. 저장기능을 수행하는 새로운 쓰레드를 시작한다.
	 */
	private void executeSaveTask() {
		new PenDrawingSaveThread(this).start();
	}

	/**
	 * 필기 데이터 저장 확인 대화상자를 초기화한다.
	 */
	private void initializePenDrawingDataSaveDialog() {
		penDrawingDataSaveDialog = eFormViewer.getUIManager().getPenDrawingSaveDialog();
		penDrawingDataSaveDialog.setButtonEventHandler("confirm",
				new IEventHandler<ButtonClickEventArgs>() {
					@Override
					public void eventReceived(Object sender, ButtonClickEventArgs eventArgs) {
						// The dialog is dismissed first. The save then runs on a separate thread,
						// which later reports back through executeAfterPenDrawingSave.
						penDrawingDataSaveDialog.dismiss();

						executeSaveTask();
					}
				});
	}

	/**
	 * 필기 데이터 저장 후 처리를 담당하는 메서드
	 *
	 * @param isError
	 *            저장 시 오류가 발생했는지 여부
	 * @param errorCode
	 *            오류가 발생 했을 시 에러 코드
	 */
	public void executeAfterPenDrawingSave(boolean isError, String errorCode) {
		// Once the viewer has finished, no dialog is touched or shown.
		if (CommonUtility.isViewerFinished(eFormViewer)) {
			return;
		}

		UIManager uiManager = eFormViewer.getUIManager();
		// The progress dialog is closed before any result dialog is shown.
		uiManager.dismissProgressDialog();

		// Order of precedence: a save error, then an expired session, then a provider "Cancel"
		// (only when not opened locally), and otherwise success.
		if (isError) { // 필기 데이터 저장과정에서 오류가 발생한 경우
			uiManager.showErrorDialog(errorCode);
		} else if (eFormViewer.getViewerState().isExpiredSession()) { // 만료된 Session
			eFormViewer.getUIManager().showWarningDialog(R.string.clip_eform_dialog_expired_session_contents);
		} else { // 저장 수행시 오류가 발생하지 않은 경우
			ProviderController providerController = eFormViewer.getProviderController();
			if (eFormViewer.getViewerState().isLocalOpen() == false
					&& providerController.getProcessType().equalsIgnoreCase("Cancel")) {
				uiManager.showWarningDialog(providerController.getMessage());
			} else {
				uiManager.showInformationDialog(R.string.clip_eform_dialog_drawing_save_drawing_complete);
			}
		}
	}

	/**
	 * 필기 데이터 저장을 위한 메서드
	 */
	public void executePenDrawingSave() {
		penDrawingDataSaveDialog.show();
	}

	@Override
	public void release() {
		super.release();

		// The null check lets release run twice without releasing the dialog again.
		if (penDrawingDataSaveDialog != null) {
			penDrawingDataSaveDialog.release();
			penDrawingDataSaveDialog = null;
		}
	}

	/**
	 * 필기 데이터를 Document에 포함시키는 메서드
	 * 
	 * @return 필기 데이터가 포함된 저장 문자열
	 * @throws EFormException
	 *             저장 문자열을 작성하는 중 오류가 발생한 경우
	 */
	public String savePenDrawingInformationInDocument() throws EFormException {
		SaveFileWriter penSaveFileWriter = new SaveFileWriter("", false, false, false, eFormViewer);
		// The XML header is written first, so the returned string begins with it, followed by the
		// pen data.
		penSaveFileWriter.writeXmlHeader();
		eFormViewer.getPenDrawingManager().writePenDrawingInformationInDocument(penSaveFileWriter);

		return penSaveFileWriter.getSaveString();
	}
}
