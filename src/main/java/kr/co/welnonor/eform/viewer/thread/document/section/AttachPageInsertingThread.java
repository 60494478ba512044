/*
 * Inserts an attachment page into the document on a worker and then shows it. The page manager
 * inserts the item relative to currentIndex at the given position, with or without background, and
 * returns the new page's index. After the worker step, the flipper refreshes its pages and moves
 * to that index. Controls mapped to the page count are then refreshed and the progress dialog
 * closes. Errors other than a stop are logged and shown after the progress dialog is dismissed.
 */
package kr.co.welnonor.eform.viewer.thread.document.section;

import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class AttachPageInsertingThread extends AbstractThread
{
  private static Logger Log = Logger.getLogger(AttachPageInsertingThread.class);
  
  
  
  private AttachPageItem attachPageItem = null;
  private int currentIndex = 0;
  private Position position = null;
  private boolean isUseBackground = false;
  
  /**
   * Index returned by insertAttachPage; written on the worker and used by doPostExecute to jump to
   * the new page.
   */
  private int insertIndex = 0;
  

  
  public AttachPageInsertingThread(EFormViewer eFormViewer , AttachPageItem attachPageItem , int currentIndex , Position position , boolean isUseBackground)
  {
    super(eFormViewer);
    
    this.attachPageItem = attachPageItem;
    this.currentIndex = currentIndex;
    this.position = position;
    this.isUseBackground = isUseBackground;
  }



  @Override
  protected void doPreviousExecute()
  {
    eFormViewer.getUIManager().showProgressDialog(R.string.clip_eform_progress_default_message_title, R.string.clip_eform_progress_attach_page_create);
  }

  @Override
  protected void doInBackground() throws ThreadExitException
  {
    insertIndex = eFormViewer.getDocumentFinder().getPageManager().insertAttachPage(attachPageItem, currentIndex, position, isUseBackground);
  }

  @Override
  protected void doPostExecute()
  {
    // The flipper is refreshed before moving to insertIndex, since that index points at the page
    // just inserted.
    eFormViewer.getViewFlipper().refreshPage();
    eFormViewer.getViewFlipper().moveToSpecificPage(insertIndex);
    // Controls tied to the page count are refreshed because the insert changed the number of
    // pages.
    eFormViewer.getDocumentFinder().getDocument().refreshControlMappingPageCountRelationField();
    eFormViewer.getUIManager().dismissProgressDialog();
  }

  @Override
  protected void handleUncaughtException(Exception e)
  {
    if(isStopThread())
      return;
    
    String logMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0203) + "\n" + e.getMessage();
    Log.error(logMessage , e);
    
    UIManager uiManager = eFormViewer.getUIManager();
    uiManager.dismissProgressDialog();
    uiManager.showErrorDialog(logMessage);
  }

  @Override
  public void release()
  {
    super.release();
  }
  
}
