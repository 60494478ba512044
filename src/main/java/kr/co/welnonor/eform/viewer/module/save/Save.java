/*
 * Runs a full save in two stages: a CheckBeforeSaveDocumentThread checks the document, and a
 * SaveDataThread starts only if the check thread reports all checks complete. RunOption decides
 * how a save starts. doSave either shows the save confirm dialog, runs the task at once with
 * checks on, or starts the required-check thread. executeAfterRequiredCheck either shows the
 * dialog or runs the task with checks off. The confirm dialog is fetched once in the constructor,
 * and its handlers either start the task or unlock the viewer.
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
import kr.co.welnonor.eform.viewer.thread.save.SaveDataThread;
import kr.co.welnonor.eform.viewer.thread.save.check.CheckBeforeSaveDocumentThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class Save extends AbstractSave {

	/**
	 * Shared dialog from the UI manager with handlers attached once in the constructor; release
	 * sets it to null, so nothing may show it after release.
	 */
	private ConfirmDialog saveDialog = null;

	public Save(EFormViewer eFormViewer) {
		super(eFormViewer);
		this.initializeSaveDialog();
	}

	@Override
	public void executeAfterRequiredCheck() {
		RunOption runOption = eFormViewer.getRunOption();
		boolean useSaveConfirmDialog = runOption.isUseSaveConfirmDialog();
		if (useSaveConfirmDialog) {
			saveDialog.show();
		} else {
			boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();
			executeSaveTask(false, useNextDocumentOpenDialog);
		}
	}

	/**
	 * Forces the check process on and never offers the next-document dialog, whatever RunOption
	 * says.
	 */
	public void executeSaveAndLoadNextDocument() {
		executeSaveTask(true, false);
	}

	/**
	 * Both threads are built before anything starts, but the save thread starts only if
	 * isAllCheckComplete is true after the join. Otherwise nothing more happens here and the
	 * viewer stays locked.
	 */
	private void executeSaveTask(boolean doCheckProcess, boolean useNextDocumentOpenDialog) {

		ViewerState viewerState = eFormViewer.getViewerState();

		// Input stays locked from here on. The dismiss handlers of the check, error and
		// next-document dialogs re-enable it, and so does AbstractSave itself after a save error
		// condition or a provider warning.
		viewerState.setCanUseViewer(false);

		Thread checkBeforeSaveDocumentThread = new CheckBeforeSaveDocumentThread(this, doCheckProcess, true);

		Thread saveDataThread = new SaveDataThread(this, useNextDocumentOpenDialog);

		// Provider process state and message are reset only for documents that were not opened
		// locally.
		if (!viewerState.isLocalOpen()) {
			eFormViewer.getProviderController().resetProcessAndMessage();
		}

		eFormViewer.getUIManager().interruptExpressViewDrawingThread();

		checkBeforeSaveDocumentThread.start();

		try {

			// The calling thread blocks here until the check ends. An interrupted wait is only
			// logged at debug level, and the completion flag is still read afterwards.
			checkBeforeSaveDocumentThread.join();

		} catch (InterruptedException e) {
			logger.debug(String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0147), e.getMessage()));
		}

		CheckBeforeSaveDocumentThread thread = ((CheckBeforeSaveDocumentThread) checkBeforeSaveDocumentThread);
		if (thread.isAllCheckComplete()) {
			saveDataThread.start();
		}
	}

	private void initializeSaveDialog() {

		saveDialog = eFormViewer.getUIManager().getSaveDialog();

		// doCheckProcess comes from the before-check flag. When doSave showed this dialog, the
		// flag is true and the checks run inside the task. When executeAfterRequiredCheck showed
		// it, the flag is false and the checks are skipped.
		saveDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>() {

			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e) {

				saveDialog.dismiss();

				RunOption runOption = eFormViewer.getRunOption();

				boolean doCheckProcess = runOption.isDisplaySaveConfirmDialogBeforeRequiredCheck();
				boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();

				executeSaveTask(doCheckProcess, useNextDocumentOpenDialog);
			}
		});

		// Any way of closing the dialog unlocks the viewer; the confirm path locks it again inside
		// executeSaveTask.
		saveDialog.setDismissEventHandler(new IEventHandler<EventArgs>() {

			@Override
			public void eventReceived(Object sender, EventArgs e) {

				eFormViewer.getViewerState().setCanUseViewer(true);
			}
		});
	}

	@Override
	public void release() {

		super.release();

		if (saveDialog != null) {

			saveDialog.release();
			saveDialog = null;
		}
	}

	@Override
	protected void doSave() {
		RunOption runOption = eFormViewer.getRunOption();
		boolean displaySaveConfirmDialogBeforeRequiredCheck = runOption.isDisplaySaveConfirmDialogBeforeRequiredCheck();
		if (displaySaveConfirmDialogBeforeRequiredCheck) {
			boolean useSaveConfirmDialog = runOption.isUseSaveConfirmDialog();
			if (useSaveConfirmDialog) {
				saveDialog.show();
			} else {
				boolean doCheckProcess = true;
				boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();
				executeSaveTask(doCheckProcess, useNextDocumentOpenDialog);
			}
		} else {
			startRequiredCheckThread();
		}
	}
}
