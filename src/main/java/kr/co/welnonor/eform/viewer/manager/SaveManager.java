/*
 * Owns the per-document save modules (required, validation and error-condition checks, plus
 * regular, temporary, automatic temporary and pen-drawing saves) and the dialog that offers to
 * open the next document. The constructor wires the dialog once. initialize() builds a fresh set
 * of modules, all sharing the same viewer, and reapplies the dialog text.
 * releasePreviousDocumentData() frees the modules between documents but keeps the dialog, while
 * release() frees everything and drops the viewer, so initialize() cannot follow it.
 */
package kr.co.welnonor.eform.viewer.manager;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.module.save.AutoTempSave;
import kr.co.welnonor.eform.viewer.module.save.PenDrawingSave;
import kr.co.welnonor.eform.viewer.module.save.Save;
import kr.co.welnonor.eform.viewer.module.save.TempSave;
import kr.co.welnonor.eform.viewer.module.save.TempSave2;
import kr.co.welnonor.eform.viewer.module.save.check.RequiredCheck;
import kr.co.welnonor.eform.viewer.module.save.check.SaveErrorConditionCheck;
import kr.co.welnonor.eform.viewer.module.save.check.ValidationCheck;

public class SaveManager implements IRelease {
    private RequiredCheck requiredCheck = null;
    private ValidationCheck validationCheck = null;
    private SaveErrorConditionCheck saveErrorConditionCheck = null;

    private Save save = null;
    private TempSave tempSave = null;
    private TempSave2 tempSave2 = null;
    private AutoTempSave autoTempSave = null;

    private PenDrawingSave penDrawingSave = null;

    /**
     * Starts empty and is not reset by releaseData(), so a name set for one document stays until
     * setSaveFileName replaces it.
     */
    private String saveFileName = "";


    private EFormViewer eFormViewer = null;

    private ConfirmDialog nextDocumentOpenDialog = null;

    /**
     * getUIManager() must already return the dialog at this point, because its handlers are wired
     * before any module exists; the module fields stay null until initialize().
     */
    public SaveManager(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        initializeNextDocumentOpenDialog();
    }

    /**
     * Handlers are attached once per manager, while the title and contents are set again on every
     * initialize().
     */
    private void initializeNextDocumentOpenDialog(){
        nextDocumentOpenDialog = eFormViewer.getUIManager().getNextDocumentOpenDialog();

        nextDocumentOpenDialog.setButtonEventHandler("cancel", new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object o, ButtonClickEventArgs buttonClickEventArgs) {
                // Cancel closes the dialog and leaves the viewer instead of opening another
                // document.
                nextDocumentOpenDialog.dismiss();
                eFormViewer.exit();
            }
        });

        nextDocumentOpenDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object o, ButtonClickEventArgs buttonClickEventArgs) {
                nextDocumentOpenDialog.dismiss();
                eFormViewer.loadNextDocument();

            }
        });

        // Makes the viewer usable again when the dialog reports a dismissal; both button handlers
        // dismiss the dialog before exiting or loading.
        nextDocumentOpenDialog.setDismissEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object o, EventArgs eventArgs) {
                eFormViewer.getViewerState().setCanUseViewer(true);
            }
        });

        refreshNextDocumentOpenDialog();
    }

    /**
     * Reads the current style on each call, so a dialog style changed between documents shows up
     * once initialize() runs.
     */
    private void refreshNextDocumentOpenDialog(){
        DialogStyle dialogStyle = eFormViewer.getUiStyle().getDialogStyle();

        nextDocumentOpenDialog.setTitle(dialogStyle.getMoveNextTitle());
        nextDocumentOpenDialog.setContents(dialogStyle.getMoveNextContents());
    }



    /**
     * Each module is released and nulled only if present, so calling this before initialize() or
     * twice in a row does nothing extra. The getters then return null until the next initialize().
     */
    private void releaseData() {
        if (requiredCheck != null) {
            requiredCheck.release();
            requiredCheck = null;
        }

        if (validationCheck != null) {
            validationCheck.release();
            validationCheck = null;
        }

        if (saveErrorConditionCheck != null) {
            saveErrorConditionCheck.release();
            saveErrorConditionCheck = null;
        }

        if (save != null) {
            save.release();
            save = null;
        }

        if (tempSave != null) {
            tempSave.release();
            tempSave = null;
        }

        if (tempSave2 != null) {
            tempSave2.release();
            tempSave2 = null;
        }

        if (autoTempSave != null) {
            autoTempSave.release();
            autoTempSave = null;
        }

        if (penDrawingSave != null) {
            penDrawingSave.release();
            penDrawingSave = null;
        }
    }

    public AutoTempSave getAutoTempSave() {
        return autoTempSave;
    }

    public ConfirmDialog getNextDocumentOpenDialog() {
        return nextDocumentOpenDialog;
    }

    public PenDrawingSave getPenDrawingSave() {
        return penDrawingSave;
    }

    public RequiredCheck getRequiredCheck() {
        return requiredCheck;
    }

    public Save getSave() {
        return save;
    }

    public SaveErrorConditionCheck getSaveErrorConditionCheck() {
        return saveErrorConditionCheck;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public TempSave getTempSave() {
        return tempSave;
    }

    public TempSave2 getTempSave2() {
        return tempSave2;
    }

    public ValidationCheck getValidationCheck() {
        return validationCheck;
    }

    /**
     * Creates new instances without releasing the old ones; the previous set is freed only by
     * releasePreviousDocumentData() or release().
     */
    public void initialize() {
        requiredCheck = new RequiredCheck(eFormViewer);
        validationCheck = new ValidationCheck(eFormViewer);
        saveErrorConditionCheck = new SaveErrorConditionCheck(eFormViewer);
        save = new Save(eFormViewer);
        tempSave = new TempSave(eFormViewer);
        tempSave2 = new TempSave2(eFormViewer);
        autoTempSave = new AutoTempSave(eFormViewer);
        penDrawingSave = new PenDrawingSave(eFormViewer);

        refreshNextDocumentOpenDialog();
    }

    @Override
    public void release() {
        releaseData();

        // With the viewer dropped, initialize() and the dialog refresh would dereference null, so
        // the manager is finished once released.
        nextDocumentOpenDialog = null;
        eFormViewer = null;
    }

    /**
     * Unlike release(), this keeps the viewer and the wired dialog, so initialize() can follow for
     * the next document.
     */
    public void releasePreviousDocumentData() {
        releaseData();
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }
}
