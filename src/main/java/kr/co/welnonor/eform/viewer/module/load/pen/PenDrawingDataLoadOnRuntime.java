/*
 * Loads a pen drawing while the viewer is running, after the user confirms in a dialog. The
 * confirm handler dismisses the dialog and starts a loading thread that receives this object. The
 * result path goes through executeAfterLoadingPenDrawingData, which closes the progress dialog and
 * shows a warning on failure.
 */
package kr.co.welnonor.eform.viewer.module.load.pen;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.thread.load.PenDrawingDataLoadingThread;

public class PenDrawingDataLoadOnRuntime extends AbstractPenDrawingDataLoad {

    /**
     * Shared dialog taken from the UIManager. Its confirm handler is replaced by each new instance
     * of this class.
     */
    private ConfirmDialog penDataLoadDialog = null;

    public PenDrawingDataLoadOnRuntime(String url, ArrayList<Parameter> postParameterList, String referer, EFormViewer viewer) {
        super(url, postParameterList, referer, viewer);

        initializePenDataLoadDialog();
    }

    private void initializePenDataLoadDialog() {
        penDataLoadDialog = viewer.getUIManager().getPenDrawingLoadDialog();
        penDataLoadDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs args) {
                penDataLoadDialog.dismiss();
                // The load runs on a separate thread that is given this object. The dialog is
                // dismissed first, so it is closed before loading starts.
                new PenDrawingDataLoadingThread(viewer, PenDrawingDataLoadOnRuntime.this).start();
            }
        });
    }

    /**
     * Always dismisses the progress dialog. On failure, it shows a warning with the given download
     * url.
     */
    public void executeAfterLoadingPenDrawingData(boolean penDrawingDataLoadFailed, String penDrawingDownloadURL){
        UIManager uiManager = viewer.getUIManager();
        uiManager.dismissProgressDialog();

        if (penDrawingDataLoadFailed) {
            uiManager.showWarningDialog(penDrawingDownloadURL);
        }
    }

    public void executePenDrawingDataLoad(){
        // Only shows the dialog. Loading starts when the user presses confirm.
        penDataLoadDialog.show();
    }
}
