/*
 * Declares the full set of operations a viewer screen offers to the rest of the form engine, so
 * callers can work through this single interface. It covers setup and configuration changes,
 * toolbar button visibility and enablement, access to the toolbar, dialog, pen and toast managers,
 * and registration of toolbar, page, drawing, touch and scale handlers. It also covers paired show
 * and dismiss calls for popups, dialogs and progress indicators, plus recording and playback
 * controls. Teardown comes from IRelease, so anything holding an IViewerUI can release it through
 * the same reference.
 */
package kr.co.welnonor.eform.ui.management;

import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.ScaleEventArgs;
import kr.co.welnonor.eform.event.eventargs.TouchEventArgs;
import kr.co.welnonor.eform.event.handler.IKeycodeBackPressEventHandler;
import kr.co.welnonor.eform.event.handler.INormalTopToolbarEventHandler;
import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;
import kr.co.welnonor.eform.event.handler.IPenDrawingToolbarEventHandler;
import kr.co.welnonor.eform.event.handler.IScaleEventHandler;
import kr.co.welnonor.eform.event.handler.ITouchEventHandler;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.enumtype.ViewerMode;
import kr.co.welnonor.eform.ui.record.RecordFile;
import kr.co.welnonor.eform.ui.runoption.PreventingFingerTouchOption;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.ui.toast.AlertToastView;
import kr.co.welnonor.eform.ui.toast.DefaultToastView;
import kr.co.welnonor.eform.ui.toast.PageNavigationToastView;
import kr.co.welnonor.eform.ui.toolbar.KeyBoardToolBar;
import kr.co.welnonor.eform.ui.view.ViewerMasterView;
import kr.co.welnonor.eform.util.IRelease;

public interface IViewerUI extends IRelease {
    /**
     * The ViewerMode value is the only input; everything the switch changes is up to the
     * implementation.
     */
    void changeViewerMode(ViewerMode viewerMode);

    /**
     * initialize and initializeViewerMasterView are separate calls, so an implementation may
     * rebuild the master view without repeating the rest of the setup.
     */
    void initialize();
    void initializeViewerMasterView();
    void setUseCameraAttachPage(boolean useCameraAttachPage);
    void onConfigurationChanged(Configuration newConfig);

    /**
     * Style and run option arrive as whole objects, unlike the per-button setters that follow.
     */
    void setUiStyle(UiStyle uiStyle);
    void setRunOption(RunOption runOption);
    /**
     * This setter and setBottomToolbarVisibility take an int, while the other visibility setters
     * take a boolean. Callers must pass whatever int encoding the implementation expects.
     */
    void setInformationButtonVisibility(int visibility);
    void setExitButtonVisibility(boolean visibility);
    void setExitButtonCaptionVisibility(boolean visibility);
    void setSaveButtonVisibility(boolean visibility);
    void setSaveButtonCaptionVisibility(boolean visibility);
    void setTempSaveButtonVisibility(boolean visibility);
    void setTempSaveButtonCaptionVisibility(boolean visibility);
    void setTempSave2ButtonVisibility(boolean visibility);
    void setTempSave2ButtonCaptionVisibility(boolean visibility);
    void setAttachPageButtonVisibility(boolean visibility);
    void setAttachPageButtonCaptionVisibility(boolean visibility);
    void setRecordButtonVisibility(boolean visibility);
    void setBottomToolbarVisibility(int visibility);
    void setPageNavigationTextVisibility(boolean visibility);
    void setPenDrawingViewVisibility(boolean visibility);
    /**
     * Finger-touch prevention is configured through an option object rather than a flag.
     */
    void setPreventingFingerTouchOption(PreventingFingerTouchOption preventingFingerTouchOption);

    /**
     * These accessors hand out the managers and views the implementation owns. Callers should not
     * release them separately from the IViewerUI that returned them.
     */
    ToolbarManager getToolbarManager();
    DialogManager getDialogManager();
    PenManager getPenManager();
    ToastManager getToastManager();
    ViewerMasterView getViewerMasterView();
    KeyBoardToolBar getKeyBoardToolBar();
    DefaultToastView getDefaultToastView();
    AlertToastView getAlertToastView();
    PageNavigationToastView getPageNavigationToastView();
    /**
     * The two gesture detectors are exposed together and scoped to the contents area, not the
     * whole screen.
     */
    ScaleGestureDetector getScaleGestureDetectorOnContentsArea();
    GestureDetector getGestureDetectorOnContentsArea();
    /**
     * The recording flag has its own getter and setter. The interface does not tie it to
     * startRecordingAnimation or stopRecordingAnimation, so callers keep the two in step.
     */
    boolean isRecording();
    void setRecording(boolean isRecording);
    /**
     * getToolbarHeight returns a value while setKeyBoardHeight only receives one, so keyboard
     * height has to be pushed in from outside.
     */
    int getToolbarHeight();
    void setKeyBoardHeight(int keyBoardHeight);

    /**
     * Each setter takes a single handler rather than adding one to a list.
     */
    void setPenDrawingToolbarEventHandler(IPenDrawingToolbarEventHandler handler);
    void setNormalTopToolbarEventHandler(INormalTopToolbarEventHandler handler);
    void setKeycodeBackPressEventHandler(IKeycodeBackPressEventHandler handler);
    void setPageMoveEventHandler(IPageMoveEventHandler handler);
    void refreshRecordingTimeTextView(String text);
    /**
     * These three setters share the IEventHandler<DrawingEventArgs> type, so pen, input-order and
     * general drawing handlers are told apart only by which setter registers them.
     */
    void setPenDrawingEventHandler(IEventHandler<DrawingEventArgs> handler);
    void setInputControlOrderViewDrawingEventHandler(IEventHandler<DrawingEventArgs> handler);
    void setDrawingEventHandler(IEventHandler<DrawingEventArgs> handler);
    void setTouchEventHandler(ITouchEventHandler<TouchEventArgs> handler);
    void setScaleEventHandler(IScaleEventHandler<ScaleEventArgs> handler);
    void refreshExpressView();
    /**
     * The two flags let a caller refresh the master view while skipping the canvas, the
     * background, or both.
     */
    void refreshViewerMasterView(boolean needRefreshCanvas, boolean needRefreshBackground);


    /**
     * Recording files are added as RecordFile objects but removed by saved file path.
     */
    void addRecordFile(RecordFile recordFile);
    void removeRecordingFile(String savedFilePath);
    void stopScroll();
    float getScale();

    /**
     * Page index and total count are passed as ready-made strings, so number formatting belongs to
     * the caller.
     */
    void changeCurrentPageIndexInToolbar(String currentPageIndexString);
    void changeTotalPageCountInToolbar(String totalPageCountString);

    /**
     * From here most popups and dialogs come as a show method and a matching dismiss method, with
     * no return value reporting whether anything was showing.
     */
    void dismissAttachPagePopup();
    void dismissPenSettingPopup();
    void refreshAttachPagePopupList();
    void clearRecordingFileList();
    void dismissRecordFileListPopup();
    /**
     * Both scroll methods take the target area as a RectF; one targets input controls and the
     * other touched controls.
     */
    void scrollToInputControl(RectF touchRectF);
    void scrollToTouchedControl(RectF touchRectF);
    void refreshPenDrawingView();
    void showAttachPagePopup();
    void showPenSettingPopup();
    void showRecordFileListPopup();
    void startRecordingAnimation();
    void stopRecordingAnimation();
    void showInformationDialog();
    void dismissInformationDialog();
    void setRecordFileRemoveButtonEnable(boolean enable);
    void setSaveButtonEnable(boolean saveButtonEnable);
    void setTempSaveButtonEnable(boolean tempSaveButtonEnable);
    void setTempSave2ButtonEnable(boolean tempSave2ButtonEnable);

    void showLoadDrawingDialog();
    void showSaveDrawingDialog();
    void showEraseWholePageDrawingDialog();
    void dismissLoadDrawingDialog();
    void dismissSaveDrawingDialog();
    void dismissEraseWholePageDrawingDialog();
    void refreshDrawingView();
    void refreshInputControlOrderView();

    void hideRecordFileListToggle();
    void showRecordFileListToggle();
    void startRecordFilePlay();
    void stopRecordFilePlay();

    void showRecordStartDialog();
    void dismissRecordStartDialog();
    /**
     * This is the only dialog the interface hands out as an object, which lets a caller reach the
     * ConfirmDialog directly.
     */
    ConfirmDialog getRecordStartDialog();
    void showRecordStopDialog();
    void dismissRecordStopDialog();
    void showSavingProgress();
    void dismissSavingProgress();
    void dismissSaveDialog();
    void showSaveDialog();
    void showTempSavingProgress();
    void dismissTempSavingProgress();
    void dismissTempSaveDialog();
    void showTempSaveDialog();
    /**
     * Controls are identified here by a String idx, not by a View.
     */
    void setTouchedControl(String idx);
    void setActivatedInputControl(String idx);

    void showRecordFileRemoveDialog();
    void dismissRecordFileRemoveDialog();
    void showExitDialog();
    void dismissExitDialog();
    void refreshTouchView();
    /**
     * One call updates the attach-page popup's enabled state, page name and whether adding
     * attached pages is supported.
     */
    void refreshAttachPagePopupItems(boolean enable, String pageName, boolean supportAttachedPageAdd);

    TouchControlViewManager getTouchControlViewManager();
    /**
     * These add methods take whole ArrayLists of views or items per call.
     */
    void addTouchControlViewList(ArrayList<View> arrayList);

    void setCurrentScrollY(int currentScrollY);
    void setRecordingTimeTextViewVisibility(boolean visibility);
    void showTempSave2Dialog();
    void dismissTempSave2Dialog();

    void dismissAttachPageDialog();
    void dismissRequiredInputMissingDialog();
    void addLoadFailRefreshImageViewList(ArrayList<View> loadFailRefreshImageViewList);
    void addAttachPageItemList(ArrayList<AttachPageItem> attachPageItemList);

    void showPageMoveAlertFirstPageToast();
    void showPageMoveAlertLastPageToast();
    /**
     * The page-move count toast takes both numbers as preformatted strings, matching
     * changeCurrentPageIndexInToolbar.
     */
    void showPageMoveCountToast(String currentPageString, String totalCountString);
    void dismissAttachedPageRemoveDialog();
    void showAttachedPageRemoveDialog();
    void showRequiredInputMissingDialog();
    void showAttachPageDialog();

}
