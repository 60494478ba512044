/*
 * Runs a temporary save in the same two stages as a full save: a CheckBeforeSaveDocumentThread
 * runs first, and a TempSaveThread starts only if it reports all checks complete. refreshCheckFlag
 * derives from the temp-save options whether checks run, and each entry point calls it before the
 * flags are read. doSave chooses between the required-check thread, the temp-save confirm dialog
 * and a direct task. The dialog's confirm handler starts the task, and its dismiss handler unlocks
 * the viewer.
 */
package kr.co.welnonor.eform.viewer.module.save;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.thread.save.TempSaveThread;
import kr.co.welnonor.eform.viewer.thread.save.check.CheckBeforeSaveDocumentThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class TempSave extends AbstractSave {

	private ConfirmDialog tempSaveDialog = null;

	/**
	 * True when the temp-save options ask for a required check or when sameCheckAsSaveWhenTempSave
	 * is set; refreshCheckFlag recomputes it.
	 */
	private boolean requiredCheckOnTempSave;

	/**
	 * Result of shouldTempSave on the same-check-as-save option, passed as the third argument of
	 * each CheckBeforeSaveDocumentThread built here.
	 */
	private boolean sameCheckAsSaveWhenTempSave;

	public TempSave(EFormViewer eFormViewer) {
		super(eFormViewer);
		this.initializeTempSaveDialog();
	}

	@Override
	public void executeAfterRequiredCheck() {

		RunOption runOption = eFormViewer.getRunOption();
		boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();

		// Checks stay off on this path even when requiredCheckOnTempSave is true. refreshCheckFlag
		// still runs so that the flag given to the check thread and the one the confirm handler
		// reads are both current.
		boolean doCheckProcess = false;
		refreshCheckFlag();
		boolean useTempSaveConfirmDialog = runOption.isUseTempSaveConfirmDialog();
		if (useTempSaveConfirmDialog) {
			tempSaveDialog.show();
		} else {
			executeTempSaveTask(doCheckProcess, useNextDocumentOpenDialog);
		}
	}

	/**
	 * Unlike executeAfterRequiredCheck, this uses requiredCheckOnTempSave as doCheckProcess and
	 * never offers the next-document dialog.
	 */
	public void executeTempSaveAndLoadNextDocument() {
		refreshCheckFlag();
		executeTempSaveTask(requiredCheckOnTempSave, false);
	}

	/**
	 * Locks the viewer, resets provider state for documents not opened locally, and blocks the
	 * caller on the check thread; an interrupt there is only logged. TempSaveThread starts only if
	 * isAllCheckComplete is true.
	 */
	private void executeTempSaveTask(boolean doCheckProcess, boolean useNextDocumentOpenDialog) {
		ViewerState viewerState = eFormViewer.getViewerState();
		viewerState.setCanUseViewer(false);
		Thread checkBeforeSaveDocumentThread = new CheckBeforeSaveDocumentThread(this, doCheckProcess, this.sameCheckAsSaveWhenTempSave);
		Thread tempSaveThread = new TempSaveThread(this, useNextDocumentOpenDialog);
		if (!viewerState.isLocalOpen()) {
			eFormViewer.getProviderController().resetProcessAndMessage();
		}
		eFormViewer.getUIManager().interruptExpressViewDrawingThread();
		checkBeforeSaveDocumentThread.start();
		try {
			checkBeforeSaveDocumentThread.join();
		} catch (InterruptedException e) {
			logger.debug(String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0147), e.getMessage()));
		}
		CheckBeforeSaveDocumentThread thread = ((CheckBeforeSaveDocumentThread) checkBeforeSaveDocumentThread);
		if (thread.isAllCheckComplete()) {
			tempSaveThread.start();
		}
	}

	private void initializeTempSaveDialog() {
		tempSaveDialog = eFormViewer.getUIManager().getTempSaveDialog();
		tempSaveDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>() {
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e) {
				tempSaveDialog.dismiss();
				boolean useNextDocumentOpenDialog;
				RunOption runOption = eFormViewer.getRunOption();
				useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();
				boolean displaySaveConfirmDialogBeforeRequiredCheck = runOption.isDisplaySaveConfirmDialogBeforeRequiredCheck();
				// With requiredCheckOnTempSave true and the before-check flag true, doSave showed
				// this dialog, so checks run now. With the before-check flag false, checks are off
				// either way: the required check was not wanted, or it already ran on its own
				// thread.
				boolean doCheckProcess = displaySaveConfirmDialogBeforeRequiredCheck && requiredCheckOnTempSave;
				executeTempSaveTask(doCheckProcess, useNextDocumentOpenDialog);
			}
		});
		// Closing the dialog by any means unlocks the viewer.
		tempSaveDialog.setDismissEventHandler(new IEventHandler<EventArgs>() {
			@Override
			public void eventReceived(Object sender, EventArgs e) {
				eFormViewer.getViewerState().setCanUseViewer(true);
			}
		});
	}

	@Override
	public void release() {
		super.release();
		// 메모리 해제
		if (tempSaveDialog != null) {
			tempSaveDialog.release();
			tempSaveDialog = null;
		}
	}

	@Override
	protected void doSave() {
		RunOption runOption = eFormViewer.getRunOption();
		refreshCheckFlag();
		boolean displaySaveConfirmDialogBeforeRequiredCheck = runOption.isDisplaySaveConfirmDialogBeforeRequiredCheck();
		// The separate required-check thread starts only when checks are wanted and the dialog is
		// not meant to come before them. Otherwise any wanted check runs inside the task.
		if (requiredCheckOnTempSave && !displaySaveConfirmDialogBeforeRequiredCheck) {
			startRequiredCheckThread();
		} else {
			boolean useTempSaveConfirmDialog = runOption.isUseTempSaveConfirmDialog();
			if (useTempSaveConfirmDialog) {
				tempSaveDialog.show();
			} else {
				boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();
				boolean doCheckProcess = requiredCheckOnTempSave;
				executeTempSaveTask(doCheckProcess, useNextDocumentOpenDialog);
			}
		}
	}

	private void refreshCheckFlag() {
		RunOption runOption = eFormViewer.getRunOption();
		// For example, isRequiredCheckOnTempSave false but shouldTempSave true still makes
		// requiredCheckOnTempSave true, so the same-check option always brings a check with it.
		sameCheckAsSaveWhenTempSave = shouldTempSave(runOption.getSameCheckAsSaveWhenTempSave());
		requiredCheckOnTempSave = runOption.isRequiredCheckOnTempSave() || sameCheckAsSaveWhenTempSave;
	}
}
