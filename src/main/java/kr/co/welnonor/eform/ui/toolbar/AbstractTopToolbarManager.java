/*
 * Builds and drives the top toolbar. The constructor first lets the subclass set up its custom
 * buttons, then initializeUI finds the standard buttons inside toolbarLayout, applies the toolbar
 * style and attaches click listeners. Save, both temporary saves, print and exit become events on
 * one NormalTopToolbarEvent, whose handler is set through setToolbarEventHandler, but only while
 * the RecordManager is not recording; during a recording a warning dialog is shown instead. The
 * same event object is handed to the AttachPageManager and RecordManager created here. release
 * frees the child managers and buttons and drops every reference, after which all six click
 * listeners do nothing.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import kr.co.welnonor.eform.event.NormalTopToolbarEvent;
import kr.co.welnonor.eform.event.handler.INormalTopToolbarEventHandler;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.attachpage.AttachPageManager;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.management.DialogManager;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;
import kr.co.welnonor.eform.ui.record.RecordManager;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;

public abstract class AbstractTopToolbarManager extends AbstractToolbarManager {
    /**
     * Same Context as the inherited context field; initializeUI passes this one to the child
     * managers.
     */
    protected Context toolbarContext = null;
    private View parentView = null;
    /**
     * A private field separate from the inherited protected presenter of the same name. Code in
     * this class reads this one, and release clears both.
     */
    private ViewerPresenter presenter = null;
    private DialogStyle dialogStyle = null;
    /**
     * initializeUI and every visibility method dereference this field. The only step the
     * constructor runs before initializeUI is initializeCustomButtons, so the layout must be
     * assigned by the time that step finishes.
     */
    protected RelativeLayout toolbarLayout = null;
    private ToggleButton drawingToggleInBasicMode = null;
    private RecordManager recordManager = null;
    private AttachPageManager attachPageManager = null;
    private CaptionTextButton printButton = null;
    private CaptionTextButton tempSaveButton = null;
    private CaptionTextButton tempSave2Button = null;
    private CaptionTextButton saveButton = null;
    private CaptionTextButton exitButton = null;
    private DialogManager dialogManager = null;
    private ConfirmDialog warningDialog = null;
    private NormalTopToolbarEvent normalTopToolbarEvent = null;
    /**
     * Holds the same object as the inherited uiSingletonManager. The drawing toggle listener also
     * uses it as a released-or-not check.
     */
    protected UISingletonManager singletonManager = null;
    protected int toolbarState = 0;

    /**
     * Order matters here. super sets toolbarStyle, which initializeToolbarStyle reads.
     * dialogManager must be fetched before warningDialog. The event object must exist before
     * initializeUI hands it to the child managers.
     */
    public AbstractTopToolbarManager(Context context, View rootView, ViewerPresenter presenter, UISingletonManager singletonManager) {
        super(context, rootView, presenter, singletonManager);

        this.toolbarContext = context;
        this.parentView = rootView;
        this.singletonManager = singletonManager;
        this.dialogManager = singletonManager.getDialogManager();
        this.presenter = presenter;
        this.dialogStyle = this.singletonManager.getUiStyle().getDialogStyle();
        this.normalTopToolbarEvent = new NormalTopToolbarEvent();
        this.warningDialog = this.dialogManager.getWarningDialog();

        // This runs inside the superclass constructor. When the override executes, the subclass's
        // own field initializers and constructor body have not run yet, so they cannot depend on
        // them.
        initializeCustomButtons();
        initializeUI();
    }

    protected abstract void initializeCustomButtons();

    /**
     * Applies the style to the standard buttons. When the style hides the top toolbar, the layout
     * is set to GONE and nothing else is styled, so the buttons keep whatever visibility and
     * captions the layout file gives them. initializeUI still attaches their listeners afterwards.
     */
    private void initializeToolbarStyle() {
        if (!this.toolbarStyle.isTopToolbarVisible()) {
            this.toolbarLayout.setVisibility(View.GONE);
            return;
        }

        // Everything from here on runs only when the style shows the top toolbar.
        this.toolbarLayout.setBackgroundColor(this.toolbarStyle.getToolbarColor());

        this.drawingToggleInBasicMode.setBackgroundResource(this.toolbarStyle.getDrawingToggleButtonDisableIconResId());
        this.tempSaveButton.setVisibility(this.toolbarStyle.isTempSaveButtonVisible());
        this.tempSave2Button.setVisibility(this.toolbarStyle.isTempSave2ButtonVisible());
        this.saveButton.setVisibility(this.toolbarStyle.isSaveButtonVisible());
        this.exitButton.setVisibility(this.toolbarStyle.isExitButtonVisible());
        this.printButton.setVisibility(this.toolbarStyle.isPrintButtonVisible());
        // Only the three save buttons get an enabled state from the style. Print and exit keep
        // whatever the layout defines.
        this.tempSaveButton.setEnable(this.toolbarStyle.isTempSaveButtonEnabled());
        this.tempSave2Button.setEnable(this.toolbarStyle.isTempSave2ButtonEnabled());
        this.saveButton.setEnable(this.toolbarStyle.isSaveButtonEnabled());

        String tempSaveButtonText = this.toolbarStyle.getTempSaveButtonText();
        String tempSave2ButtonText = this.toolbarStyle.getTempSave2ButtonText();
        String saveButtonText = this.toolbarStyle.getSaveButtonText();
        String exitButtonText = this.toolbarStyle.getExitButtonText();
        String printButtonText = this.toolbarStyle.getPrintButtonText();

        if (this.toolbarStyle.isDrawingToggleButtonVisible()) {
            this.drawingToggleInBasicMode.setVisibility(View.VISIBLE);
        } else {
            this.drawingToggleInBasicMode.setVisibility(View.GONE);
        }
        // An empty caption from the style hides the caption instead of setting blank text. Each
        // text must be non-null, because equals is called on it.
        if (tempSaveButtonText.equals("")) {
            this.tempSaveButton.setCaptionTextVisible(false);
        } else {
            this.tempSaveButton.setCaptionText(tempSaveButtonText);
        }
        if (tempSave2ButtonText.equals("")) {
            this.tempSave2Button.setCaptionTextVisible(false);
        } else {
            this.tempSave2Button.setCaptionText(tempSave2ButtonText);
        }
        if (saveButtonText.equals("")) {
            this.saveButton.setCaptionTextVisible(false);
        } else {
            this.saveButton.setCaptionText(saveButtonText);
        }
        if (exitButtonText.equals("")) {
            this.exitButton.setCaptionTextVisible(false);
        } else {
            this.exitButton.setCaptionText(exitButtonText);
        }
        if (printButtonText.equals("")) {
            this.printButton.setCaptionTextVisible(false);
        } else {
            this.printButton.setCaptionText(printButtonText);
        }
    }

    /**
     * Switches the form to pen drawing through the singleton's toolbar manager. After release
     * singletonManager is null, so a click does nothing.
     */
    private void setListenerOnDrawingToggleInBasicMode() {
        this.drawingToggleInBasicMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singletonManager != null) {
                    singletonManager.getToolbarManager().updateFormViewMode(FormViewMode.PenDraw);
                }
            }
        });
    }

    /**
     * Exit, print, save and both temporary saves follow one pattern. If recordManager or
     * warningDialog is null, as after release, the click does nothing. Otherwise the event is
     * raised only when no recording is in progress. During a recording the warning dialog gets the
     * recording-in-progress text and is shown.
     */
    private void setListenerOnExitButton() {
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordManager != null && warningDialog != null) {
                    if (recordManager.isRecording() == false) {
                        // The manager itself is passed as the sender, so a handler can reach
                        // getRecordManager or getAttachPageManager through it.
                        normalTopToolbarEvent.raiseExitEvent(AbstractTopToolbarManager.this);
                    } else {
                        // setContents runs before every show, so the dialog shows this message
                        // whatever text it held before.
                        warningDialog.setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
                        warningDialog.show();
                    }
                }
            }
        });
    }

    private void setListenerOnPrintButton() {
        this.printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordManager != null && warningDialog != null) {
                    if (recordManager.isRecording() == false) {
                        normalTopToolbarEvent.raisePrintEvent(AbstractTopToolbarManager.this);
                    } else {
                        warningDialog.setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
                        warningDialog.show();
                    }
                }
            }
        });
    }

    private void setListenerOnSaveButton() {
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordManager != null && warningDialog != null) {
                    if (recordManager.isRecording() == false) {
                        normalTopToolbarEvent.raiseSaveEvent(AbstractTopToolbarManager.this);
                    } else {
                        warningDialog.setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
                        warningDialog.show();
                    }
                }
            }
        });
    }

    private void setListenerOnTempSave2Button() {
        this.tempSave2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordManager != null && warningDialog != null) {
                    if (recordManager.isRecording() == false) {
                        normalTopToolbarEvent.raiseTempSave2Event(AbstractTopToolbarManager.this);
                    }
                    else {
                        warningDialog.setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
                        warningDialog.show();
                    }
                }
            }
        });
    }

    private void setListenerOnTempSaveButton() {
        this.tempSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordManager != null && warningDialog != null) {
                    if (recordManager.isRecording() == false) {
                        normalTopToolbarEvent.raiseTempSaveEvent(AbstractTopToolbarManager.this);
                    }
                    else {
                        warningDialog.setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
                        warningDialog.show();
                    }
                }
            }
        });
    }

    public void dismissExitDialog() {

    }

    public void dismissSaveDialog() {

    }

    public void dismissTempSave2Dialog() {

    }

    public void dismissTempSaveDialog() {

    }

    /**
     * Null until initializeUI creates it, and again after release.
     */
    public AttachPageManager getAttachPageManager() {
        return this.attachPageManager;
    }

    public RecordManager getRecordManager() {
        return this.recordManager;
    }

    /**
     * Order: the layout is made visible and given touchBlocker, the views and child managers are
     * created, and only then is the style applied, which may set the layout back to GONE.
     * Listeners come last, so each one is attached to a view already found.
     */
    protected void initializeUI() {
        this.toolbarLayout.setVisibility(View.VISIBLE);
        this.toolbarLayout.setOnTouchListener(this.touchBlocker);
        this.drawingToggleInBasicMode = (ToggleButton) this.toolbarLayout.findViewById(R.id.drawing_toggle_basic_mode);
        // Both child managers receive the same toolbar layout and the same NormalTopToolbarEvent.
        // They share the event object whose handler setToolbarEventHandler sets.
        this.attachPageManager = new AttachPageManager(this.toolbarContext, this.parentView, this.presenter, this.normalTopToolbarEvent, this.toolbarLayout, this.singletonManager);
        this.recordManager = new RecordManager(this.toolbarContext, this.parentView, this.presenter, this.normalTopToolbarEvent, this.toolbarLayout, this.singletonManager);
        // The casts assume these ids inside toolbarLayout are CaptionTextButton views. A missing
        // id yields null, which fails with a NullPointerException when the style or a listener is
        // applied to it.
        this.printButton = (CaptionTextButton) this.toolbarLayout.findViewById(R.id.print_button);
        this.tempSaveButton = (CaptionTextButton) this.toolbarLayout.findViewById(R.id.temp_save_button);
        this.tempSave2Button = (CaptionTextButton) this.toolbarLayout.findViewById(R.id.temp_save_2_button);
        this.saveButton = (CaptionTextButton) this.toolbarLayout.findViewById(R.id.save_button);
        this.exitButton = (CaptionTextButton) this.toolbarLayout.findViewById(R.id.exit_button);

        initializeToolbarStyle();

        setListenerOnDrawingToggleInBasicMode();
        setListenerOnTempSaveButton();
        setListenerOnTempSave2Button();
        setListenerOnSaveButton();
        setListenerOnExitButton();
        setListenerOnPrintButton();
    }

    /**
     * Only VISIBLE counts. A layout set to GONE by the style or by setToolbarVisibility reports
     * false.
     */
    @Override
    public boolean isToolbarVisible() {
        boolean isVisible = (this.toolbarLayout.getVisibility() == View.VISIBLE);
        return isVisible;
    }

    /**
     * Calls the base release first, which clears the inherited references. The child managers and
     * buttons are released before their references are dropped. The dialog manager and warning
     * dialog were only fetched from the singleton, so here they are just dereferenced.
     */
    @Override
    public void release() {
        super.release();

        this.toolbarContext = null;
        this.parentView = null;
        this.presenter = null;
        this.toolbarLayout = null;
        this.drawingToggleInBasicMode = null;

        if (this.recordManager != null) {
            this.recordManager.release();
            this.recordManager = null;
        }
        if (this.attachPageManager != null) {
            this.attachPageManager.release();
            this.attachPageManager = null;
        }
        if (this.tempSaveButton != null) {
            this.tempSaveButton.release();
            this.tempSaveButton = null;
        }
        if (this.tempSave2Button != null) {
            this.tempSave2Button.release();
            this.tempSave2Button = null;
        }
        if (this.saveButton != null) {
            this.saveButton.release();
            this.saveButton = null;
        }
        if (this.exitButton != null) {
            this.exitButton.release();
            this.exitButton = null;
        }
        if (this.printButton != null) {
            this.printButton.release();
            this.printButton = null;
        }

        this.dialogManager = null;
        this.warningDialog = null;
        this.normalTopToolbarEvent = null;
        this.singletonManager = null;
    }

    public void setExitButtonCaptionVisibility(boolean visibility) {
        this.exitButton.setCaptionTextVisible(visibility);
    }

    public void setExitButtonVisibility(boolean visibility) {
        boolean enable = this.toolbarStyle.isExitButtonVisible();
        if (visibility == true) {
            enable = false;
        }

        this.exitButton.setVisibility(enable);
    }

    /**
     * These setters override what initializeToolbarStyle applied without consulting the style
     * again. They need the buttons, which release sets to null.
     */
    public void setSaveButtonCaptionVisibility(boolean visibility) {
        this.saveButton.setCaptionTextVisible(visibility);
    }

    public void setSaveButtonEnable(boolean enable) {
        this.saveButton.setEnable(enable);
    }

    public void setSaveButtonVisibility(boolean visibility) {
        this.saveButton.setVisibility(visibility);
    }

    public void setTempSave2ButtonCaptionVisibility(boolean visibility) {
        this.tempSave2Button.setCaptionTextVisible(visibility);
    }

    public void setTempSave2ButtonEnable(boolean enable) {
        this.tempSave2Button.setEnable(enable);
    }

    public void setTempSave2ButtonVisibility(boolean visibility) {
        this.tempSave2Button.setVisibility(visibility);
    }

    public void setTempSaveButtonCaptionVisibility(boolean visibility) {
        this.tempSaveButton.setCaptionTextVisible(visibility);
    }

    public void setTempSaveButtonEnable(boolean enable) {
        this.tempSaveButton.setEnable(enable);
    }

    public void setTempSaveButtonVisibility(boolean visibility) {
        this.tempSaveButton.setVisibility(visibility);
    }

    /**
     * Must be called before release, which clears the event object. The handler then receives
     * every event raised by this manager's button listeners.
     */
    public void setToolbarEventHandler(INormalTopToolbarEventHandler handler) {
        this.normalTopToolbarEvent.setEventHandler(handler);
    }

    /**
     * The style wins. If it hides the top toolbar, any call leaves the layout GONE. With the style
     * showing it, visible=false also gives GONE, which removes the toolbar from layout and frees
     * its space.
     */
    @Override
    public void setToolbarVisibility(boolean visible) {
        if (this.toolbarStyle.isTopToolbarVisible() == false) {
            this.toolbarLayout.setVisibility(View.GONE);
            return;
        }
        
        if (visible == true) {
            this.toolbarLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.toolbarLayout.setVisibility(View.GONE);
        }
    }

    public void showExitDialog() {

    }

    public void showSaveDialog() {

    }

    public void showTempSave2Dialog() {

    }

    public void showTempSaveDialog() {}

    private void createExitDialog() {

    }
}
