/*
 * Runs a control's related script for one attribute id through the viewer's thread base class and
 * reports completion through an Event wired to the handler given at construction. After the
 * script, doPostExecute raises that event and refreshes the express view. It then dismisses the
 * progress dialog and refreshes the control's touch view, unless a signature apply is still
 * running. A failure raises the same event, logs the error and shows it in a dialog. release drops
 * the control, attribute id and event, so no hook may run after it.
 */
package kr.co.welnonor.eform.viewer.thread.script;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class RunTimeScriptExecuteThread extends AbstractThread
{
	private static Logger Log = Logger.getLogger(RunTimeScriptExecuteThread.class);

	
	private AbstractControl control = null;
	private String attributeId = "";
	private Event scriptExecuteCompleteEvent = null;
	
	private boolean useOriginalIsProtectingUserEntryValue = false;
	
	/**
	 * The control must be non-null, because its viewer is read before any field is set.
	 */
	public RunTimeScriptExecuteThread(AbstractControl control,String attributeId, boolean useOriginalIsProtectingUserEntryValue, IEventHandler scriptExecuteCompleteEventHandler)
	{
		super(control.getEFormViewer());
		this.control = control;
		this.attributeId = attributeId;
		this.useOriginalIsProtectingUserEntryValue = useOriginalIsProtectingUserEntryValue;
		this.scriptExecuteCompleteEvent = new Event();
		this.scriptExecuteCompleteEvent.setEventHandler(scriptExecuteCompleteEventHandler);
	}
	
	
	@Override
	protected void doPreviousExecute() {}


	@Override
	protected void doInBackground() throws ThreadExitException 
	{
		// Both middle arguments are passed as null, and the protect flag is forwarded unchanged
		// from the constructor.
		control.executeRelatedScript(attributeId, null,null, useOriginalIsProtectingUserEntryValue);
	}


	@Override
	protected void doPostExecute()
	{		
		// The event is raised before any UI work, so the handler hears of completion even when the
		// signature branch below returns early.
		scriptExecuteCompleteEvent.raiseEvent(this, null);
		
		UIManager uiManager = eFormViewer.getUIManager();
		uiManager.refreshExpressView();
		
		if(control instanceof SignatureInput)
		{
			SignatureInput si = (SignatureInput)control;
			
			CustomDialog customDialog = si.getCustomDialog();
			
			// While a SignatureInput's dialog still runs its signature apply thread, the method
			// returns here. The progress dialog stays shown and the touch view is not refreshed.
			if(customDialog != null && customDialog.getSignatureCustomDialog() != null && customDialog.isRunningSignatureApplyThread())
			{
				return;
			}
		}
		
		uiManager.dismissProgressDialog();
		
		control.refreshTouchView();
		
	}

	@Override
	protected void handleUncaughtException(Exception e)
	{
		// A stopped thread exits silently: no completion event, no log and no error dialog.
		if (isStopThread())
		    return;
		
		scriptExecuteCompleteEvent.raiseEvent(this, null);	
		
		// The error-code resource is used as a format string, with the exception's message as its
		// argument.
		String errorMessage = String.format(ResourceConverterUtility.getStringById(context,R.string.clip_eform_error_code_0076), e.getMessage());
		Log.error(errorMessage,e);
		
		UIManager uiManager = eFormViewer.getUIManager();
		uiManager.dismissProgressDialog();
		uiManager.showErrorDialog(errorMessage);
	}	
	
	
	@Override
	public void release()
	{
		super.release();
		control = null;
		attributeId = null;
		scriptExecuteCompleteEvent = null;
	}
}
