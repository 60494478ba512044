/*
 * Applies a popup helper's result to the form on a worker. Each entry of the id-to-value map is
 * pushed to its control through the helper. Then, if a result string was given, the helper's own
 * value is set to it and change handling runs, told whether the value actually differed.
 * doPreviousExecute does nothing, so no progress dialog is involved, and doPostExecute refreshes
 * the helper's express view. Errors are logged and shown in an error dialog unless the thread was
 * stopped, and release drops every held reference.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.popuphelper;

import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.popuphelper.PopupHelper;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class PopupHelperResultApplyingThread extends AbstractThread
{
  private static Logger Log = Logger.getLogger(PopupHelperResultApplyingThread.class);
  
  

  private PopupHelper popupHelper = null;
  /**
   * Maps a control id to the new value for that control; entries are applied in the map's
   * iteration order, which HashMap does not fix.
   */
  private HashMap<String , String> controlIdAndValueHaveToChangeHashMap = null; 
  private String popupHelperResultValue = "";
  
  
  
  public PopupHelperResultApplyingThread(PopupHelper popupHelper , HashMap<String , String> controlIdAndValueHaveToChangeHashMap ,  String popupHelperResultValue)
  {
    super(popupHelper.getEFormViewer());
    
    this.popupHelper = popupHelper;
    this.controlIdAndValueHaveToChangeHashMap = controlIdAndValueHaveToChangeHashMap;
    this.popupHelperResultValue = popupHelperResultValue;
  }
  
  
  
  @Override
  protected void doPreviousExecute()
  {

  }

  @Override
  protected void doInBackground() throws ThreadExitException
  {
    Set<String> changedControlIdSet = controlIdAndValueHaveToChangeHashMap.keySet();
    
    for(String changedControlId : changedControlIdSet)
    {
      String changeValue = controlIdAndValueHaveToChangeHashMap.get(changedControlId);
      
      popupHelper.applyChangedValueToControls(changedControlId , changeValue);
    }
    
    // A null or empty result leaves the helper's own value untouched, so only the map entries are
    // applied.
    if(popupHelperResultValue != null && !popupHelperResultValue.equals(""))
    {
      // Compared before setValue so the flag reflects the old value; e.g. old "A" with result "A"
      // gives false, while result "B" gives true.
      boolean isChanged = !popupHelper.getValue().equals(popupHelperResultValue);
      popupHelper.setValue(popupHelperResultValue , true , true);
      popupHelper.executeAfterControlChanged("value", popupHelperResultValue , isChanged , false);
    }
    
  }

  @Override
  protected void doPostExecute()
  {
    popupHelper.refreshExpressView();
  }

  @Override
  protected void handleUncaughtException(Exception e)
  {
    if(isStopThread())
      return;
    
    String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0201) + "\n" + e.getMessage();
    Log.error(logMessage , e);
    
    eFormViewer.getUIManager().showErrorDialog(logMessage);
  }

  @Override
  public void release()
  {
    super.release();
    
    popupHelper = null;
    controlIdAndValueHaveToChangeHashMap = null;
    popupHelperResultValue = null;
  }

}
