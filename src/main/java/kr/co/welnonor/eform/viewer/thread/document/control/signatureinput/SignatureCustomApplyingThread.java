/*
 * Copies two drawn signatures from a custom signature dialog into two SignatureInput controls. The
 * dialog's running flag is set and a progress dialog is shown first. The worker then takes each
 * drawing view's ImageData, hands it to the control's renderer and stores its Base64 text as the
 * control value, firing change handling. Afterwards both images are decoded back to bitmaps for
 * the signature dialog, its drawing views are disabled, and it and the progress dialog are
 * dismissed. imageData and secondImageData carry the state from the worker step to the post step.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.signatureinput;

import kr.co.welnonor.eform.ui.dialog.signature.AbstractSignatureCustomDialog;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.signature.SignatureInput;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.control.signature.SignatureInputRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class SignatureCustomApplyingThread extends AbstractThread
{
  private static Logger Log = Logger.getLogger(SignatureCustomApplyingThread.class);
  
  
  
  private CustomDialog customDialog = null;
  private SignatureInput firstSignatureInput = null;
  private SignatureInput secondSignatureInput = null;

  /**
   * Set in doInBackground and read in doPostExecute; null until the worker step has assigned it.
   */
  private ImageData imageData = null;
  private ImageData secondImageData = null;
  private AbstractSignatureCustomDialog signatureCustomDialog = null;
  private UIManager uiManager = null;

  
  
  public SignatureCustomApplyingThread(CustomDialog customDialog, SignatureInput firstSignatureInput , SignatureInput secondSignatureInput , AbstractSignatureCustomDialog signatureCustomDialog)
  {
    super(customDialog.getEFormViewer());

    this.customDialog = customDialog;
    this.uiManager = eFormViewer.getUIManager();
    this.firstSignatureInput = firstSignatureInput;
    this.secondSignatureInput = secondSignatureInput;
    this.signatureCustomDialog = signatureCustomDialog;
  }



  @Override
  protected void doPreviousExecute()
  {
    // This flag is set here and cleared in doPostExecute or handleUncaughtException.
    customDialog.setRunningSignatureApplyThread(true);
    uiManager.showProgressDialog(R.string.clip_eform_progress_control_signature_apply_title , R.string.clip_eform_progress_control_signature_apply_contents);
  }

  /**
   * The first control is fully updated before the second signature is read, so if the second step
   * throws, the first control keeps its new value.
   */
  @Override
  protected void doInBackground() throws ThreadExitException
  {
    // 첫번째 SignatureInput 변환
    imageData = customDialog.getSignatureCustomDialogRenderer().getSignatureDrawingViewRenderer().getSignatureImageData();
    ((SignatureInputRenderer)firstSignatureInput.getRenderer()).setImageData(imageData);
    
    // The change flag is passed as true unconditionally, so change handling runs even when the
    // same signature is applied again.
    firstSignatureInput.setValue(imageData.getImageBase64(), true, true);
    firstSignatureInput.executeAfterControlChanged("value", imageData.getImageBase64(), true, false);
    
    // 두번째 SignatureInput 변환
    secondImageData = customDialog.getSignatureCustomDialogRenderer().getSecondSignatureDrawingViewRenderer().getSignatureImageData();
    ((SignatureInputRenderer)secondSignatureInput.getRenderer()).setImageData(secondImageData);
    
    secondSignatureInput.setValue(secondImageData.getImageBase64(), true, true);
    secondSignatureInput.executeAfterControlChanged("value", secondImageData.getImageBase64(), true, false);
  }

  @Override
  protected void doPostExecute()
  {
    customDialog.setRunningSignatureApplyThread(false);
    
    // Both bitmaps are rebuilt from the same Base64 strings that were stored as the control
    // values, so the dialog shows what was saved.
    signatureCustomDialog.refreshImageBitmap(ImageCore.convertBase64ToBitmap(imageData.getImageBase64(), customDialog.getEFormViewer().getContext()));
    signatureCustomDialog.refreshSecondImageBitmap(ImageCore.convertBase64ToBitmap(secondImageData.getImageBase64(), customDialog.getEFormViewer().getContext()));
    
    signatureCustomDialog.setSignatureViewEnable(false);
    signatureCustomDialog.dismiss();
    
    uiManager.dismissProgressDialog();
  }

  @Override
  protected void handleUncaughtException(Exception e)
  {
    // The running flag is cleared before the stop check, so it is reset even when a stopped thread
    // returns early without showing an error.
    customDialog.setRunningSignatureApplyThread(false);
    
    if(isStopThread())
      return;
    
    String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0202) + "\n" + e.getMessage();
    Log.error(logMessage , e);
    
    UIManager uiManager = eFormViewer.getUIManager();
    // This path dismisses only the progress dialog; the signature dialog stays open.
    uiManager.dismissProgressDialog();
    uiManager.showErrorDialog(logMessage);
  }

  @Override
  public void release()
  {
    super.release();
    
    customDialog = null;
    firstSignatureInput = null;
    secondSignatureInput = null;

    imageData = null;
    secondImageData = null;
    
    signatureCustomDialog = null;
    uiManager = null;
  }
  
}
