/*
 * Runs the second kind of temporary save: a CheckBeforeSaveDocumentThread checks the document, and
 * a TempSave2Thread starts only if every check completed. Whether checks run comes from the
 * TempSave2 options through refreshCheckFlag, which each entry point calls before reading the two
 * flag fields. doSave sends the request to the required-check thread, to the TempSave2 confirm
 * dialog, or straight to the task. The dialog's confirm handler runs the task, and its dismiss
 * handler makes the viewer usable again.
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
import kr.co.welnonor.eform.viewer.thread.save.TempSave2Thread;
import kr.co.welnonor.eform.viewer.thread.save.check.CheckBeforeSaveDocumentThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class TempSave2 extends AbstractSave {

	private ConfirmDialog tempSave2Dialog = null;

	/**
	 * Set when the TempSave2 options ask for a required check, or when sameCheckAsSaveWhenTempSave
	 * holds; recomputed by refreshCheckFlag.
	 */
	private boolean requiredCheckOnTempSave;

	/**
	 * shouldTempSave applied to the TempSave2 same-check-as-save option; it is the third argument
	 * of every check thread this class creates.
	 */
	private boolean sameCheckAsSaveWhenTempSave;

	public TempSave2(EFormViewer eFormViewer) {
		super(eFormViewer);
		this.initializeTempSave2Dialog();
	}

	@Override
	public void executeAfterRequiredCheck() {

		RunOption runOption = eFormViewer.getRunOption();
		boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();

		// The check process is off here regardless of requiredCheckOnTempSave. The flags are still
		// refreshed because the task and the confirm handler read them.
		boolean doCheckProcess = false;
		refreshCheckFlag();
		boolean useTempSave2ConfirmDialog = runOption.isUseTempSave2ConfirmDialog();
		if (useTempSave2ConfirmDialog) {
			tempSave2Dialog.show();
		} else {
			executeTempSave2Task(doCheckProcess, useNextDocumentOpenDialog);
		}
	}

	/**
	 * Checks follow requiredCheckOnTempSave, and the next-document dialog is never used on this
	 * path.
	 */
	public void executeTempSave2AndLoadNextDocument() {
		refreshCheckFlag();
		executeTempSave2Task(requiredCheckOnTempSave, false);
	}

	/**
	 * Locks the viewer, resets provider state unless the document was opened locally, and waits on
	 * the check thread; an interrupted wait is just logged. TempSave2Thread runs only when
	 * isAllCheckComplete returns true.
	 */
	private void executeTempSave2Task(boolean doCheckProcess, boolean useNextDocumentOpenDialog) {
		ViewerState viewerState = eFormViewer.getViewerState();
		viewerState.setCanUseViewer(false);
		Thread checkBeforeSaveDocumentThread = new CheckBeforeSaveDocumentThread(this, doCheckProcess, this.sameCheckAsSaveWhenTempSave);
		Thread tempSave2Thread = new TempSave2Thread(this, useNextDocumentOpenDialog);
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
			tempSave2Thread.start();
		}
	}

	private void initializeTempSave2Dialog() {
		tempSave2Dialog = eFormViewer.getUIManager().getTempSave2Dialog();
		tempSave2Dialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>() {
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e) {
				tempSave2Dialog.dismiss();
				boolean useNextDocumentOpenDialog;
				RunOption runOption = eFormViewer.getRunOption();
				useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();
				boolean displaySaveConfirmDialogBeforeRequiredCheck = runOption.isDisplaySaveConfirmDialogBeforeRequiredCheck();
				// Checks run only when both flags are true, which is the case where doSave opened
				// this dialog before any required check. If the before-check flag is false, checks
				// are either not wanted or were already done on the required-check thread, so the
				// result is false.
				boolean doCheckProcess = displaySaveConfirmDialogBeforeRequiredCheck && requiredCheckOnTempSave;
				executeTempSave2Task(doCheckProcess, useNextDocumentOpenDialog);
			}
		});
		// The viewer becomes usable again whenever this dialog closes.
		tempSave2Dialog.setDismissEventHandler(new IEventHandler<EventArgs>() {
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
		if (tempSave2Dialog != null) {
			tempSave2Dialog.release();
			tempSave2Dialog = null;
		}
	}

	@Override
	protected void doSave() {
		RunOption runOption = eFormViewer.getRunOption();
		refreshCheckFlag();
		boolean displaySaveConfirmDialogBeforeRequiredCheck = runOption.isDisplaySaveConfirmDialogBeforeRequiredCheck();

		// If checks are wanted and the dialog should not precede them, the standalone
		// required-check thread starts. Otherwise the check, when wanted, happens inside the task.
		if (requiredCheckOnTempSave && !displaySaveConfirmDialogBeforeRequiredCheck) {
			startRequiredCheckThread();
		} else {
			boolean useTempSave2ConfirmDialog = runOption.isUseTempSave2ConfirmDialog();
			if (useTempSave2ConfirmDialog) {
				tempSave2Dialog.show();
			} else {
				boolean useNextDocumentOpenDialog = runOption.isUseNextDocumentOpenDialogAfterSave();
				boolean doCheckProcess = requiredCheckOnTempSave;
				executeTempSave2Task(doCheckProcess, useNextDocumentOpenDialog);
			}
		}
	}

	private void refreshCheckFlag() {
		RunOption runOption = eFormViewer.getRunOption();
		// For example, if isRequiredCheckOnTempSave2 is false but shouldTempSave returns true,
		// requiredCheckOnTempSave still becomes true, so the same-check option always forces a
		// check.
		sameCheckAsSaveWhenTempSave = shouldTempSave(runOption.getSameCheckAsSaveWhenTempSave2());
		requiredCheckOnTempSave = runOption.isRequiredCheckOnTempSave2() || sameCheckAsSaveWhenTempSave;
	}
}
