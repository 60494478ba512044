/*
 * Starts printing on a background PrintThread, optionally after a confirm dialog, and reports the
 * outcome afterwards. The constructor hooks the "confirm" button of the dialog obtained from
 * UIManager. print() either shows that dialog or starts the thread directly, depending on the run
 * option. The PrintThread is given this manager; executeAfterPrint and
 * waitToCompleteLoadingDocument are public methods that read viewer state.
 */
package kr.co.welnonor.eform.viewer.manager;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.print.PrintThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;

import org.apache.log4j.Logger;

public class PrintManager implements IRelease
{
	// region private member
	private static Logger Log = Logger.getLogger(PrintManager.class);
	
	private EFormViewer eFormViewer = null;
	private ConfirmDialog printDialog = null;
	// endregion

	public PrintManager(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;

		this.initializePrintDialog();
	}

	// region private method
	private void executePrint()
	{
		// Printing runs off the calling thread, and each request starts a new PrintThread.
		PrintThread printThread = new PrintThread(this);
		printThread.start();
	}

	private void initializePrintDialog()
	{
		UIManager uiManager = eFormViewer.getUIManager();
		printDialog = uiManager.getPrintDialog();

		// Only the confirm button is handled here; it dismisses the dialog before starting the
		// print.
		printDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>()
		{

			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e)
			{
				printDialog.dismiss();
				executePrint();
			}
		});
	}
	// endregion

	// region public method
	public void executeAfterPrint(boolean isExceptionOccurred, String exceptionMessage)
	{
		// Returns silently once the viewer has finished, so no dialog is shown on a closed viewer.
		Boolean isViewerFinished = CommonUtility.isViewerFinished(this.eFormViewer);

		if(isViewerFinished == true)
		{
			return;
		}

		UIManager uiManager = this.eFormViewer.getUIManager();
		uiManager.dismissProgressDialog();

		// The progress dialog is always dismissed first, and an expired session is reported
		// instead of any print result.
		Boolean isExpiredSession = this.eFormViewer.getViewerState().isExpiredSession();

		if(isExpiredSession == true)
		{
			this.eFormViewer.getUIManager().showWarningDialog(R.string.clip_eform_dialog_expired_session_contents);

			return;
		}

		ProviderController providerController = this.eFormViewer.getProviderController();
		Boolean isLocalOpen = this.eFormViewer.getViewerState().isLocalOpen();

		// For documents not opened locally, a provider process type of "Cancel", in any letter
		// case, shows the provider's message as a warning; otherwise completion is reported.
		if(isLocalOpen == false && providerController.getProcessType().equalsIgnoreCase("Cancel"))
		{
			uiManager.showWarningDialog(providerController.getMessage());
		}
		else
		{
			uiManager.showInformationDialog(R.string.clip_eform_dialog_print_complete_message);
		}
	}

	public EFormViewer getEFormViewer()
	{
		return this.eFormViewer;
	}

	/**
	 * 문서를 출력한다.
	 */
	public void print()
	{
		boolean usePrintConfirmDialog = this.eFormViewer.getRunOption().isUsePrintConfirmDialog();

		if(usePrintConfirmDialog)
		{
			this.printDialog.show();
		}
		else
		{
			this.executePrint();
		}
	}

	@Override
	public void release()
	{
		this.eFormViewer = null;
	}
	
	public void waitToCompleteLoadingDocument()
	{
		// Polls with no timeout until loading completes, sleeping through CommonUtility with the
		// values below and logging at debug level on each pass. This blocks the thread that calls
		// it.
		while (this.eFormViewer.getViewerState().isCompleteLoadingDocument() != true)
		{
			long threadSleepTimeMilliseconds = 200L;
			int threadDelayMilliseconds = 17;
			
			CommonUtility.threadSleep(this.eFormViewer.getContext(), threadSleepTimeMilliseconds, threadDelayMilliseconds);
			Log.debug("서식 전체가 로드 되었는지 확인하는 중 " + this.eFormViewer.getViewerState().isCompleteLoadingDocument());
		}
	}
	// endregion
}
