/*
 * Loads a page section's camera data on a worker behind a progress dialog. The worker starts
 * loadCameraData, then polls isCameraDataLoadComplete with a sleep between checks until it reports
 * true. Unlike PageSectionLoadingThread, it neither clears that flag first nor checks for a camera
 * cache file. The post step runs the flipper's after-page-change handling and closes the progress
 * dialog. Errors other than a stop are logged and shown.
 */
package kr.co.welnonor.eform.viewer.thread.document.section;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class PageSectionCameraLoadingThread extends AbstractThread
{
  private static Logger Log = Logger.getLogger(PageSectionCameraLoadingThread.class);
  
  
  
  private PageSection pageSection = null;
  
  
  
  public PageSectionCameraLoadingThread(PageSection pageSection)
  {
    super(pageSection.getEFormViewer());
    
    this.pageSection = pageSection;
  }



  @Override
  protected void doPreviousExecute()
  {
    eFormViewer.getUIManager().showProgressDialog(R.string.clip_eform_progress_load_page_title, R.string.clip_eform_progress_load_page_contents);
  }

  @Override
  protected void doInBackground() throws ThreadExitException
  // [주의] doInBackground 안에서는 UI접근이 불가능
  {
    // The wait below ends only when the section reports its camera data loaded, so a flag already
    // true from an earlier load lets it return at once.
    pageSection.loadCameraData();

    // load complete 체크
    while(pageSection.isCameraDataLoadComplete() == false)
      CommonUtility.threadSleep(context, 100L, 14);
  }

  @Override
  protected void doPostExecute()
  {
    eFormViewer.getViewFlipper().executeAfterPageChange();
    eFormViewer.getUIManager().dismissProgressDialog();
  }

  @Override
  protected void handleUncaughtException(Exception e)
  {
    if(isStopThread())
      return;
    
    String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0204) + "\n" + e.getMessage();
    Log.error(logMessage , e);
    
    UIManager uiManager = eFormViewer.getUIManager();
    uiManager.dismissProgressDialog();
    uiManager.showErrorDialog(logMessage);
  }

  @Override
  public void release()
  {
    super.release();
    
    pageSection = null;
  }
  
}
