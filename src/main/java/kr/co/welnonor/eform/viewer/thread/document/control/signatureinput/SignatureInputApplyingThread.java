/*
 * Applies a single drawn signature from a signature UI to its SignatureInput control on a worker.
 * A progress dialog is shown first. The worker reads the drawing view's ImageData, gives it to the
 * control's renderer and sets its Base64 text as the value with change handling. Afterwards the UI
 * is dismissed, refreshed with the bitmap decoded from that text, and its drawing view is
 * disabled. On an error that is not due to stopping, the error is logged and shown, and the
 * control's signature is removed.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.signatureinput;

import kr.co.welnonor.eform.ui.dialog.signature.ISignatureUI;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.signature.SignatureInputRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.module.render.dialog.control.signature.AbstractSignatureUIRenderer;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class SignatureInputApplyingThread extends AbstractThread
{
  private static Logger Log = Logger.getLogger(SignatureInputApplyingThread.class);
  
  
  
  private SignatureInput signatureInput = null;
  private ISignatureUI signatureUI = null;
  private AbstractSignatureUIRenderer signatureUIRenderer = null;
  
  /**
   * Filled by doInBackground and decoded again in doPostExecute.
   */
  private ImageData imageData = null;
  private UIManager uiManager = null;

  
  
  public SignatureInputApplyingThread(SignatureInput signatureInput, ISignatureUI signatureUI , AbstractSignatureUIRenderer signatureUIRenderer)
  {
    super(signatureInput.getEFormViewer());

    this.signatureInput = signatureInput;
    this.uiManager = signatureInput.getEFormViewer().getUIManager();
    this.signatureUI = signatureUI;
    this.signatureUIRenderer = signatureUIRenderer;
  }



  @Override
  protected void doPreviousExecute()
  {
    uiManager.showProgressDialog(R.string.clip_eform_progress_control_signature_apply_title , R.string.clip_eform_progress_control_signature_apply_contents);
  }

  @Override
  protected void doInBackground() throws ThreadExitException
  {
    imageData = signatureUIRenderer.getSignatureDrawingViewRenderer().getSignatureImageData();
    ((SignatureInputRenderer)signatureInput.getRenderer()).setImageData(imageData);
    
    signatureInput.setValue(imageData.getImageBase64(), true, true);
    // Always reported as a change, with no comparison against the previous value.
    signatureInput.executeAfterControlChanged("value", imageData.getImageBase64(), true, false);
  }

  @Override
  protected void doPostExecute()
  {
    signatureUI.dismiss();
    
    // Decoded from the same Base64 string that was stored as the control value.
    signatureUI.refreshImageBitmap(ImageCore.convertBase64ToBitmap(imageData.getImageBase64(), signatureInput.getEFormViewer().getContext()));
    signatureUI.setSignatureViewEnable(false);
    uiManager.dismissProgressDialog();
  }

  @Override
  protected void handleUncaughtException(Exception e)
  {
    if(isStopThread())
      return;
    
    String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0202) + "\n" + e.getMessage();
    Log.error(logMessage , e);
    
    UIManager uiManager = eFormViewer.getUIManager();
    uiManager.dismissProgressDialog();
    uiManager.showErrorDialog(logMessage);
    
    // Runs only after the error dialog and is skipped when the thread was stopped, so a stopped
    // apply keeps whatever the worker had already written.
    signatureInput.removeSignature();
  }

  @Override
  public void release()
  {
    super.release();
    
    signatureInput = null;
    signatureUI = null;
    signatureUIRenderer = null;
    
    imageData = null;
    uiManager = null;
  }
  
}
