/*
 * Creates, caches and tracks the viewer's dialogs so that they can be dismissed, resized, told
 * about configuration changes and released as a group. Each create method builds a new dialog from
 * the shared context, parent view, tablet flag and UISingletonManager, appends it to the dialogs
 * list and returns it. Each get method builds one preset dialog on its first call, keeps it in its
 * own field and returns that same instance on every later call. The dialogs list is the shared
 * state that the dismiss, query, resize, configuration and release methods walk. Identity card
 * camera dialogs are also kept in a second list so their previews can be restarted. release clears
 * the lists and cached fields; initialize later supplies a new context, parent view, tablet flag
 * and empty lists, but not a new UISingletonManager.
 */
package kr.co.welnonor.eform.ui.management;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.dialog.camera.CameraDialog;
import kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardCameraDialog;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.dialog.date.DatePickerDialog;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectDialog;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectDialog;
import kr.co.welnonor.eform.ui.dialog.information.AbstractInformationDialog;
import kr.co.welnonor.eform.ui.dialog.information.ExternalInformationDialog;
import kr.co.welnonor.eform.ui.dialog.information.InformationDialog;
import kr.co.welnonor.eform.ui.dialog.popuphelper.PopupHelperDialog;
import kr.co.welnonor.eform.ui.dialog.progress.ProgressDialog;
import kr.co.welnonor.eform.ui.dialog.signature.KBSignatureCustomDialog;
import kr.co.welnonor.eform.ui.dialog.signature.KBSignatureDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureCustomDialog;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDialog;
import kr.co.welnonor.eform.ui.dialog.time.TimePickerDialog;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

/**
 * Implements IRelease so the owner can tear down every tracked dialog in one release call.
 */
public class DialogManager implements IRelease {

    /**
     * Source of the UI style, run option and toolbar managers; dialogs are built with it and it is
     * null after release.
     */
    private UISingletonManager uiSingletonManager;

    private Context context;
    private View parentView;

    /**
     * Every dialog made by this manager, in creation order; entries are only appended, so creating
     * the same kind twice leaves two entries, and the list is dropped only in release or replaced
     * in initialize.
     */
    private ArrayList<AbstractDialog> dialogs;

    /**
     * Holds the same IdentityCardCameraDialog objects that are also in dialogs, kept apart only so
     * startPreviewCameraDialog does not have to scan and type-check the whole list.
     */
    private ArrayList<IdentityCardCameraDialog> identityCardCameraDialogs;

    /**
     * Size given to ConfirmDialog and ProgressDialog instances when they are built; other dialog
     * kinds get it only through setDialogSize.
     */
    private DialogSize dialogSize;

    private boolean isTablet;

    /**
     * The constructor takes no size, so dialogSize keeps its Medium default until setDialogSize is
     * called.
     */
    public DialogManager(Context context, View parentView, boolean isTablet, UISingletonManager uiSingletonManager) {
        // The defaults below are overwritten from the arguments right after, except dialogSize.
        this.uiSingletonManager = null;

        this.context = null;
        this.parentView = null;
        this.dialogs = null;
        this.identityCardCameraDialogs = null;
        this.dialogSize = DialogSize.Medium;
        this.isTablet = true;

        this.context = context;
        this.parentView = parentView;
        this.isTablet = isTablet;
        // Both lists must exist before any create or get method runs, because each of those
        // appends to them.
        this.dialogs = new ArrayList<AbstractDialog>();
        this.identityCardCameraDialogs = new ArrayList<IdentityCardCameraDialog>();
        this.uiSingletonManager = uiSingletonManager;
    }

    /**
     * Closes every visible dialog except progress dialogs, so a running progress indicator stays
     * up while user-facing dialogs are closed.
     */
    public void dismissShowingDialog() {
        for (AbstractDialog dialog : this.dialogs) {
            if (dialog instanceof ProgressDialog)
                continue;

            if (dialog.isShowing())
                dialog.dismiss();
        }

        // The pen detail setting popup is not an AbstractDialog and is not in the list, so it is
        // closed separately through the toolbar manager chain.
        uiSingletonManager.getToolbarManager().getDrawingTopToolbarManager().dismissPenDetailSettingPopup();
    }

    /**
     * Despite the callee's name, the new configuration goes to every tracked dialog type, not only
     * ConfirmDialog.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        dispatchConfigurationToConfirmDialog(newConfig);
    }

    /**
     * Synchronized on this manager. The size is read once before the loop, so a dialog appended
     * while the loop runs is not visited. Only showing dialogs get handleConfiguration; a
     * destroyed, hidden dialog is only logged, and any other hidden dialog is skipped.
     */
    private synchronized void dispatchConfigurationToConfirmDialog(Configuration newConfig) {
        int size = this.dialogs.size();
        for (int i = 0; i < size; i++) {
            AbstractDialog abstractDialog = this.dialogs.get(i);

            if (abstractDialog.isShowing()) {
                abstractDialog.handleConfiguration(newConfig);
            } else if (abstractDialog.isDestroyed()) {
                Log.d("DialogManager", "destroyed");
            }
        }
    }

    public CameraDialog createCameraDialog() {
        // Each call builds a new camera dialog; nothing here reuses an earlier one.
        CameraDialog cameraDialog = new CameraDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
        this.dialogs.add(cameraDialog);
        return cameraDialog;
    }

    public ConfirmDialog createConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
        // Among the create methods, only this one applies the current dialogSize at creation.
        confirmDialog.setDialogSize(this.dialogSize);
        this.dialogs.add(confirmDialog);
        return confirmDialog;
    }

    public DatePickerDialog createDatePickerDialog() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
        this.dialogs.add(datePickerDialog);
        return datePickerDialog;
    }

    /**
     * The single argument becomes the dialog's title.
     */
    public DropDownSelectDialog createDropDownSelectDialog(String data) {
        DropDownSelectDialog dropDownSelectDialog = new DropDownSelectDialog(context, parentView, isTablet, uiSingletonManager);
        dropDownSelectDialog.setTitle(data);
        this.dialogs.add(dropDownSelectDialog);
        return dropDownSelectDialog;
    }

    public FileSelectDialog createFileSelectDialog() {
        FileSelectDialog fileSelectDialog = new FileSelectDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
        this.dialogs.add(fileSelectDialog);
        return fileSelectDialog;
    }

    /**
     * Added to both lists, so release reaches it through dialogs and startPreviewCameraDialog
     * reaches it through identityCardCameraDialogs.
     */
    public IdentityCardCameraDialog createIdentityCardCameraDialog() {
        IdentityCardCameraDialog identityCardCameraDialog = new IdentityCardCameraDialog(context, parentView, isTablet, uiSingletonManager);
        this.dialogs.add(identityCardCameraDialog);
        this.identityCardCameraDialogs.add(identityCardCameraDialog);
        return identityCardCameraDialog;
    }

    public KBSignatureCustomDialog createKBSignatureCustomDialog() {
        KBSignatureCustomDialog kbSignatureCustomDialog = new KBSignatureCustomDialog(context, parentView, isTablet, uiSingletonManager);
        this.dialogs.add(kbSignatureCustomDialog);
        return kbSignatureCustomDialog;
    }

    public KBSignatureDialog createKBSignatureDialog() {
        KBSignatureDialog kbSignatureDialog = new KBSignatureDialog(context, parentView, isTablet, uiSingletonManager);
        this.dialogs.add(kbSignatureDialog);
        return kbSignatureDialog;
    }

    /**
     * Copies all arguments onto a new PopupHelperDialog. The width and height are passed together
     * with ratioType, and the url, parameter and HTTP method are stored on the dialog before it is
     * returned.
     */
    public PopupHelperDialog createPopupHelperDialog(String title, float width, float height, RatioType ratioType, String url, String parameter, HttpMethodType httpMethodType) {
        PopupHelperDialog popupHelperDialog = new PopupHelperDialog(this.context, this.parentView, this.isTablet, uiSingletonManager);
        popupHelperDialog.setTitle(title);
        popupHelperDialog.setSize(width, height, ratioType);
        popupHelperDialog.setUrl(url);
        popupHelperDialog.setParameter(parameter);
        popupHelperDialog.setMethodType(httpMethodType);
        this.dialogs.add(popupHelperDialog);
        return popupHelperDialog;
    }

    public SignatureCustomDialog createSignatureCustomDialog() {
        SignatureCustomDialog signatureCustomDialog = new SignatureCustomDialog(context, parentView, isTablet, uiSingletonManager);
        this.dialogs.add(signatureCustomDialog);
        return signatureCustomDialog;
    }

    public SignatureDialog createSignatureDialog() {
        SignatureDialog signatureDialog = new SignatureDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
        this.dialogs.add(signatureDialog);
        return signatureDialog;
    }

    public TimePickerDialog createTimePickerDialog() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
        this.dialogs.add(timePickerDialog);
        return timePickerDialog;
    }

    /**
     * Cached error dialog, built lazily on the first getErrorDialog call and cleared in release.
     */
    private ConfirmDialog errorDialog = null;

    /**
     * Returns the shared error dialog. The first call gives it the error icon, the viewer error
     * title and a single confirm button that dismisses it; later calls return the same object,
     * including any title or contents a caller set on it earlier.
     */
    public ConfirmDialog getErrorDialog() {
        if (this.errorDialog == null) {
            this.errorDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.errorDialog.setDialogSize(this.dialogSize);
            this.errorDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_error);
            this.errorDialog.setTitle(R.string.clip_eform_dialog_viewer_error_title);
            // The handler reads the errorDialog field when clicked rather than capturing a local,
            // so it acts on whatever the field holds at that moment.
            this.errorDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    errorDialog.dismiss();
                }
            });
            this.dialogs.add(this.errorDialog);
        }
        return this.errorDialog;
    }

    private ConfirmDialog informationDialog = null;

    /**
     * Same lazy pattern as getErrorDialog, with the information icon, the default title and a
     * confirm button that dismisses.
     */
    public ConfirmDialog getInformationDialog() {
        if (this.informationDialog == null) {
            this.informationDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.informationDialog.setDialogSize(this.dialogSize);
            this.informationDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_information);
            this.informationDialog.setTitle(R.string.clip_eform_dialog_default_title);
            this.informationDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    informationDialog.dismiss();
                }
            });
            this.dialogs.add(this.informationDialog);
        }
        return this.informationDialog;

    }

    /**
     * Cached progress dialog, which dismissShowingDialog and isAnyDialogCancelableShowing both
     * skip.
     */
    private ProgressDialog progressDialog = null;

    /**
     * The title comes from the progress style's initialize title and is set only when the dialog
     * is first built; later style changes do not reach an existing instance.
     */
    public ProgressDialog getProgressDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.progressDialog.setTitle(uiSingletonManager.getUiStyle().getProgressStyle().getInitializeTitle());
            this.progressDialog.setDialogSize(this.dialogSize);
            this.dialogs.add(this.progressDialog);
        }
        return this.progressDialog;
    }

    private ConfirmDialog warningDialog = null;

    /**
     * Lazy warning dialog with the warning icon, the default title and a confirm button that
     * dismisses it.
     */
    public ConfirmDialog getWarningDialog() {
        if (this.warningDialog == null) {
            this.warningDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.warningDialog.setDialogSize(this.dialogSize);
            this.warningDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_warning);
            this.warningDialog.setTitle(R.string.clip_eform_dialog_default_title);
            this.warningDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    warningDialog.dismiss();
                }
            });
            this.dialogs.add(this.warningDialog);
        }
        return this.warningDialog;
    }

    private ConfirmDialog errorExitDialog = null;

    /**
     * Lazy dialog for load errors: error icon, load error title and a confirm button that only
     * dismisses.
     */
    public ConfirmDialog getErrorExitDialog() {
        if (this.errorExitDialog == null) {
            this.errorExitDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.errorExitDialog.setDialogSize(this.dialogSize);
            this.errorExitDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_error);
            this.errorExitDialog.setTitle(R.string.clip_eform_dialog_viewer_load_error_title);

            this.errorExitDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>() {

                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    errorExitDialog.dismiss();
                }
            });

            this.dialogs.add(this.errorExitDialog);
        }
        return this.errorExitDialog;
    }

    private ConfirmDialog exitDialog = null;

    /**
     * Lazy exit dialog with no title set here. Cancel dismisses it; confirm is added with no
     * handler, so whatever confirm does has to be attached by the caller.
     */
    public ConfirmDialog getExitDialog() {
        if (this.exitDialog == null) {
            this.exitDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.exitDialog.setDialogSize(this.dialogSize);
            this.exitDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_exit_green);
            this.exitDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    exitDialog.dismiss();
                }
            });
            this.exitDialog.addButton("confirm", R.string.clip_eform_button_confirm, null);
            this.dialogs.add(this.exitDialog);
        }
        return this.exitDialog;
    }


    private ConfirmDialog reLoadDialog = null;

    /**
     * The dialog style is read on every call, but it is used only while the dialog is first being
     * built. The title, contents and both button texts come from DialogStyle rather than string
     * resources.
     */
    public ConfirmDialog getReLoadDialog() {
        DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();
        if (this.reLoadDialog == null) {
            this.reLoadDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.reLoadDialog.setDialogSize(this.dialogSize);
            this.reLoadDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_error);
            this.reLoadDialog.setTitle(dialogStyle.getReLoadDialogTitle());
            this.reLoadDialog.setContents(dialogStyle.getReLoadDialogContents());
            // The exit-labelled button uses the key "cancel" and the load-labelled one uses
            // "confirm"; both only dismiss the dialog here.
            this.reLoadDialog.addButton("cancel", dialogStyle.getReLoadDialogExitButtonText(), new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    reLoadDialog.dismiss();
                }
            });

            this.reLoadDialog.addButton("confirm", dialogStyle.getReLoadDialogLoadButtonText(), new IEventHandler<ButtonClickEventArgs>() {

                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    reLoadDialog.dismiss();
                }
            });

            this.dialogs.add(this.reLoadDialog);
        }
        return this.reLoadDialog;

    }

    private ConfirmDialog localTempFileLoadDialog = null;

    /**
     * Built once with the information icon and style-driven texts. Neither button gets a handler,
     * so nothing here closes the dialog when a button is clicked.
     */
    public ConfirmDialog getLocalTempFileLoadDialog() {
        DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();
        if (this.localTempFileLoadDialog == null) {
            this.localTempFileLoadDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.localTempFileLoadDialog.setDialogSize(this.dialogSize);
            this.localTempFileLoadDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_information);
            this.localTempFileLoadDialog.setTitle(dialogStyle.getLocalTempFileLoadTitle());
            this.localTempFileLoadDialog.setContents(dialogStyle.getLocalTempFileLoadContents());
            this.localTempFileLoadDialog.addButton("loadNewFile", dialogStyle.getLocalTempFileLoadNewFileLoadButtonText(), null);
            this.localTempFileLoadDialog.addButton("loadTempFile", dialogStyle.getLocalTempFileLoadTempFileLoadButtonText(), null);
            this.dialogs.add(this.localTempFileLoadDialog);
        }
        return this.localTempFileLoadDialog;
    }

    private ConfirmDialog preventExitDialog = null;

    /**
     * Lazy warning dialog whose title and contents come from the style's
     * prevent-exit-without-saving texts; its confirm button only dismisses it.
     */
    public ConfirmDialog getPreventExitDialog() {
        if (this.preventExitDialog == null) {
            final DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();
            this.preventExitDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.preventExitDialog.setDialogSize(this.dialogSize);
            this.preventExitDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_warning);
            this.preventExitDialog.setTitle(dialogStyle.getPreventExitWithoutSavingTitle());
            this.preventExitDialog.setContents(dialogStyle.getPreventExitWithoutSavingContents());
            this.preventExitDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    preventExitDialog.dismiss();
                }
            });
            this.dialogs.add(this.preventExitDialog);
        }
        return this.preventExitDialog;
    }

    private ConfirmDialog nextDocumentOpenDialog = null;

    /**
     * Yes/No question dialog with no title or contents set here. The "cancel" key shows the No
     * text and the "confirm" key shows the Yes text, and both buttons are added without handlers.
     */
    public ConfirmDialog getNextDocumentOpenDialog() {
        if (this.nextDocumentOpenDialog == null) {
            this.nextDocumentOpenDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.nextDocumentOpenDialog.setDialogSize(this.dialogSize);
            this.nextDocumentOpenDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_question);
            this.nextDocumentOpenDialog.addButton("cancel", R.string.clip_eform_button_no, null);
            this.nextDocumentOpenDialog.addButton("confirm", R.string.clip_eform_button_yes, null);
            this.dialogs.add(this.nextDocumentOpenDialog);
        }
        return this.nextDocumentOpenDialog;
    }

    private ConfirmDialog nextDocumentOpenConfirmDialog = null;

    /**
     * The cancel button is always added. Save, tempsave, tempsave2 and move are each added only
     * when the style marks them visible, and each is then enabled or disabled per the style.
     * Example: if only save and move are visible and save is disabled, the dialog gets cancel, a
     * greyed-out save, and move.
     */
    public ConfirmDialog getNextDocumentOpenConfirmDialog() {
        if (this.nextDocumentOpenConfirmDialog == null) {

            DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();

            this.nextDocumentOpenConfirmDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.nextDocumentOpenConfirmDialog.setDialogSize(this.dialogSize);
            this.nextDocumentOpenConfirmDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_question);

            this.nextDocumentOpenConfirmDialog.addButton("cancel", dialogStyle.getMoveNextCancelButtonText(), null);

            if (dialogStyle.isMoveNextSaveButtonVisible()) {
                this.nextDocumentOpenConfirmDialog.addButton("save", dialogStyle.getMoveNextSaveButtonText(), null);
                this.nextDocumentOpenConfirmDialog.setButtonEnable("save", dialogStyle.isMoveNextSaveButtonEnabled());
            }

            if (dialogStyle.isMoveNextTempSaveButtonVisible()) {
                this.nextDocumentOpenConfirmDialog.addButton("tempsave", dialogStyle.getMoveNextTempSaveButtonText(), null);
                this.nextDocumentOpenConfirmDialog.setButtonEnable("tempsave", dialogStyle.isMoveNextTempSaveButtonEnabled());
            }

            if (dialogStyle.isMoveNextTempSave2ButtonVisible()) {
                this.nextDocumentOpenConfirmDialog.addButton("tempsave2", dialogStyle.getMoveNextTempSave2ButtonText(), null);
                this.nextDocumentOpenConfirmDialog.setButtonEnable("tempsave2", dialogStyle.isMoveNextTempSave2ButtonEnabled());
            }

            if (dialogStyle.isMoveNextMoveButtonVisible()) {
                this.nextDocumentOpenConfirmDialog.addButton("move", dialogStyle.getMoveNextMoveButtonText(), null);
                this.nextDocumentOpenConfirmDialog.setButtonEnable("move", dialogStyle.isMoveNextMoveButtonEnabled());
            }

            // Must run after the optional buttons are added, because it reorders them by key; the
            // field is already assigned, so the helper can reach the dialog.
            applyNextDocumentOpenConfirmDialogButtonOrder();

            this.dialogs.add(this.nextDocumentOpenConfirmDialog);
        }
        return this.nextDocumentOpenConfirmDialog;
    }

    /**
     * Reorders the optional buttons of the next-document confirm dialog by their configured order
     * values. It repeats the visibility checks from the getter, so the map holds exactly the keys
     * of the buttons that were added. The cancel button is not in the map, and this method does
     * not move it.
     */
    private void applyNextDocumentOpenConfirmDialogButtonOrder() {
        DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();

        // A LinkedHashMap keeps the insertion order save, tempsave, tempsave2, move before
        // sorting.
        LinkedHashMap<String, Integer> buttonOrderMap = new LinkedHashMap<>();


        if (dialogStyle.isMoveNextSaveButtonVisible()) {
            buttonOrderMap.put("save", dialogStyle.getMoveNextSaveButtonOrder());
        }

        if (dialogStyle.isMoveNextTempSaveButtonVisible()) {
            buttonOrderMap.put("tempsave", dialogStyle.getMoveNextTempSaveButtonOrder());
        }

        if (dialogStyle.isMoveNextTempSave2ButtonVisible()) {
            buttonOrderMap.put("tempsave2", dialogStyle.getMoveNextTempSave2ButtonOrder());
        }

        if (dialogStyle.isMoveNextMoveButtonVisible()) {
            buttonOrderMap.put("move", dialogStyle.getMoveNextMoveButtonOrder());
        }

        // keys sorted by their configured order
        ArrayList<String> sortedKeys = (ArrayList<String>) Util.sortByValue(buttonOrderMap);

        // Sorted keys take consecutive positions starting at 2. Example: with save at order 3,
        // move at order 1, tempsave2 at order 2 and tempsave hidden, the sorted keys are move,
        // tempsave2, save, which get positions 2, 3 and 4.
        int order = 2;
        for (Iterator<String> iterator = sortedKeys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();

            nextDocumentOpenConfirmDialog.changeButtonOrder(key, order++);
        }
    }

    private AbstractInformationDialog viewerInformationDialog = null;

    /**
     * Chooses the dialog class once, on the first call. An empty collaborative company information
     * string gives InformationDialog; any other value gives ExternalInformationDialog. Later
     * changes to the run option do not switch the type of the cached dialog.
     */
    public AbstractInformationDialog getViewerInformationDialog() {
        if (this.viewerInformationDialog == null) {
            if (uiSingletonManager.getRunOption().getCollaborativeCompanyInformation().equals("")) {
                this.viewerInformationDialog = new InformationDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            } else {
                this.viewerInformationDialog = new ExternalInformationDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            }
            this.dialogs.add(this.viewerInformationDialog);
        }
        return this.viewerInformationDialog;
    }

    private ConfirmDialog inactivityTimeoutExitDialog = null;
    /**
     * Lazy dialog with the error icon and no title set here; its single confirm button has no
     * handler attached here.
     */
    public ConfirmDialog getInactivityTimeoutExitDialog() {
        if (this.inactivityTimeoutExitDialog == null) {
            this.inactivityTimeoutExitDialog = new ConfirmDialog(this.context, this.parentView, this.isTablet, this.uiSingletonManager);
            this.inactivityTimeoutExitDialog.setDialogSize(this.dialogSize);
            this.inactivityTimeoutExitDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_error);
            this.inactivityTimeoutExitDialog.addButton("confirm", R.string.clip_eform_button_confirm, null);
            this.dialogs.add(this.inactivityTimeoutExitDialog);
        }
        return this.inactivityTimeoutExitDialog;
    }

    @Override
    public void release() {
        this.uiSingletonManager = null;

        this.context = null;

        this.parentView = null;

        // The null check lets release run twice: the second call skips the loop because dialogs is
        // already null.
        if (this.dialogs != null) {
            for (int i = 0, size = this.dialogs.size(); i < size; i++) {
                AbstractDialog abstractDialog = this.dialogs.get(i);
                abstractDialog.release();
            }
            this.dialogs = null;
        }

        this.identityCardCameraDialogs = null;

        this.errorDialog = null;
        this.informationDialog = null;
        this.progressDialog = null;
        this.warningDialog = null;
        this.errorExitDialog = null;
        this.reLoadDialog = null;
        this.localTempFileLoadDialog = null;
        this.preventExitDialog = null;
        this.nextDocumentOpenDialog = null;
        this.nextDocumentOpenConfirmDialog = null;
        this.viewerInformationDialog = null;
        this.inactivityTimeoutExitDialog = null;
    }

    /**
     * Reports true as soon as one tracked dialog is showing, progress dialogs included. The pen
     * detail popup also counts even though it is not in the list.
     */
    public boolean isAnyDialogShowing() {
        boolean isShowing = false;
        for (int i = 0, size = this.dialogs.size(); i < size; i++) {
            AbstractDialog abstractDialog = this.dialogs.get(i);
            if (abstractDialog.isShowing()) {
                isShowing = true;
                break;
            }
        }

        // Checked even when the loop already found a showing dialog; the result is the same either
        // way.
        if (uiSingletonManager.getToolbarManager().getDrawingTopToolbarManager().isPenDetailSettingPopupShowing()) {
            isShowing = true;
        }

        return isShowing;
    }

    /**
     * Same check as isAnyDialogShowing but skips progress dialogs, matching what
     * dismissShowingDialog would close. A true result means a dialog or the pen popup is open that
     * dismissShowingDialog would close.
     */
    public boolean isAnyDialogCancelableShowing() {
        boolean isShowing = false;
        for (int i = 0, size = this.dialogs.size(); i < size; i++) {
            AbstractDialog abstractDialog = this.dialogs.get(i);
            if (abstractDialog instanceof ProgressDialog) {
                continue;
            }
            if (abstractDialog.isShowing()) {
                isShowing = true;
                break;
            }
        }

        if (uiSingletonManager.getToolbarManager().getDrawingTopToolbarManager().isPenDetailSettingPopupShowing()) {
            isShowing = true;
        }

        return isShowing;
    }

    /**
     * Rebinds the context, parent view and tablet flag and starts both lists empty. Earlier list
     * entries are dropped without being released here, and the cached dialog fields and
     * uiSingletonManager are left as they are; release is the method that clears those.
     */
    public void initialize(Context context, View parentView, boolean isTablet) {
        this.context = context;

        this.parentView = parentView;
        this.isTablet = isTablet;
        this.dialogs = new ArrayList<AbstractDialog>();
        this.identityCardCameraDialogs = new ArrayList<IdentityCardCameraDialog>();
    }

    /**
     * Stores the size for ConfirmDialog and ProgressDialog instances built later, and also applies
     * it at once to every dialog already in the list, including kinds whose create methods never
     * set a size.
     */
    public void setDialogSize(DialogSize dialogSize) {
        this.dialogSize = dialogSize;
        for (int i = 0, size = this.dialogs.size(); i < size; i++) {
            AbstractDialog abstractDialog = this.dialogs.get(i);
            abstractDialog.setDialogSize(dialogSize);
        }
    }

    /**
     * Restarts the preview only for identity card camera dialogs that are showing and in Preview
     * mode; plain CameraDialog instances are not in this list and are left alone.
     */
    public void startPreviewCameraDialog() {
        for (IdentityCardCameraDialog identityCardCameraDialog : this.identityCardCameraDialogs) {
            if (identityCardCameraDialog.isShowing() && identityCardCameraDialog.getMode() == CameraMode.Preview) {
                identityCardCameraDialog.startPreview();
            }
        }
    }

}
