/*
 * A camera form control that takes a picture through an embedded camera view or, when the gallery
 * option is on, through a chooser that offers either the camera or a local file. Touching the
 * control opens one of these views. The apply, remove and file-confirm handlers start save or load
 * threads or clear the image, and losing focus closes the views and restores the scale and
 * orientation. The camera view's mode acts as a small state machine: a scale gesture swaps each
 * display mode for its _Scale form and back again. The chooser and the file dialog are created
 * only when first needed, and release drops all three.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.camera;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.view.View;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.camera.CameraEmbedded;
import kr.co.welnonor.eform.ui.dialog.camera.UsingLocalFileView;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectDialog;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.event.CameraApplyEventArgs;
import kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.camera.CameraRenderer;
import kr.co.welnonor.eform.viewer.thread.document.control.camera.CameraLocalFileApplyingThread;
import kr.co.welnonor.eform.viewer.thread.document.control.camera.CameraSaveThread;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;

public class Camera extends AbstractCamera {

    /**
     * Created in the constructor, and created again by setCameraBitmapToCameraView if it is null
     * at that point.
     */
    private CameraEmbedded cameraEmbedded = null;
    /**
     * Created only by getViewHaveToAddAtControlView when the gallery is on. onTouch, onLostFocus
     * and the remove handler use it without a null check, so that getter must run first.
     */
    private UsingLocalFileView usingLocalFileView = null;
    private FileSelectDialog fileSelectDialog = null;
    /**
     * Computed once at construction and never updated later, even if the viewer size changes.
     */
    private boolean cameraHeightScreenOver = false;

    public Camera(FormatControl formatControl, AbstractSectionContainControl sectionContainControl, AbstractControl parentControl) {
        super(formatControl, sectionContainControl, parentControl);

        // Controls whose format id contains "CameraAttached" skip applying the UI style's
        // resolution.
        if (!formatControl.getFormatControlId().contains("CameraAttached")) {
            setCameraResolution(eFormViewer.getUiStyle().getControlStyle().getCameraStyle().getCameraResolutionType());
        }

        initializeRenderer();
        initializeCameraEmbedded();
        initializeCheckCameraHeightScreenOver();
    }

    private void initializeCameraEmbedded() {
        cameraEmbedded = eFormViewer.getUIManager().getCameraEmbedded(this);

        cameraEmbedded.setCloseButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                // Closing from the camera view follows the same path as losing focus, so scale,
                // orientation and views are restored in one place.
                onLostFocus();
            }
        });

        cameraEmbedded.setApplyButtonClickEventHandler(new IEventHandler<CameraApplyEventArgs>() {
            @Override
            public void eventReceived(Object sender, CameraApplyEventArgs e) {
                // Saving runs on its own thread with the captured bytes rather than in the click
                // handler.
                new CameraSaveThread(Camera.this, e.getCameraBitmapByteArray()).start();
            }
        });

        cameraEmbedded.setRemoveButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                // Removing clears both files and the image and then empties the value with both
                // refresh flags set. This protects user entry and, if sync is on, clears the
                // global parameter.
                deleteCameraCacheFile();
                deleteCameraFile();
                clearImageData();

                setValue("", true, true);
                // In gallery mode the user returns to the chooser; otherwise the camera view stays
                // open and goes back to live preview.
                if (getGalleryEnable()) {
                    cameraEmbedded.setMode(CameraMode.Off);
                    cameraEmbedded.dismiss();
                    usingLocalFileView.show();
                } else {
                    cameraEmbedded.setMode(CameraMode.Preview);
                    cameraEmbedded.startPreview();
                }

                refreshExpressView();
            }
        });
    }

    private void initializeCheckCameraHeightScreenOver() {
        ViewerBasicData viewerBasicData = eFormViewer.getViewerBasicData();
        // The example below uses a 1080x1920 viewer, an 800x1100 form with 40 units of margin each
        // way, and a 900x600 control. Then minViewerSize is 1080, docMaxSize is min(840, 1140) =
        // 840, the ratio is about 0.778 and 900 / 0.778 ≈ 1157 > 1080, so the flag is set. For
        // positive sizes the test reduces to maxControlSize > docMaxSize.
        float minViewerSize = Math.min(viewerBasicData.getViewerWidth(), viewerBasicData.getViewerHeight());

        float maxControlSize = Math.max(getSize().getWidth(), getSize().getHeight());
        FormSection formSection = eFormViewer.getDocumentFinder().getDocument().getFormSection();

        float docMaxSize = Math.min(formSection.getSize().getWidth() + formSection.getMargin().getHorizontalMargin(), formSection.getSize().getHeight() + formSection.getMargin().getVerticalMargin());
        float docWViewRatio = docMaxSize / minViewerSize;

        if (maxControlSize / docWViewRatio > minViewerSize) {
            cameraHeightScreenOver = true;
        }
    }

    private void initializeFileSelectDialog() {
        fileSelectDialog = eFormViewer.getUIManager().createFileSelectDialog();
        fileSelectDialog.setFileSelectFilter(eFormViewer.getUiStyle().getDialogStyle().getCameraFilter());
        fileSelectDialog.setConfirmButtonClickEventHandler(new IEventHandler<FileSelectDialogConfirmEventArgs>() {
            @Override
            public void eventReceived(Object sender, FileSelectDialogConfirmEventArgs e) {
                // Only the first selected item's path is passed to the applying thread, which runs
                // apart from the click handler.
                new CameraLocalFileApplyingThread(Camera.this, e.getSelectItemList().get(0).getPath()).start();
            }
        });
    }

    private void initializeUsingLocalFileView() {
        usingLocalFileView = eFormViewer.getUIManager().getUsingLocalFileView(this);

        usingLocalFileView.setUseCameraButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                showCameraEmbedded();
            }
        });

        usingLocalFileView.setCloseButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                onLostFocus();
            }
        });

        usingLocalFileView.setUseLocalFileButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                // The dialog is built on the first local-file click and reused for later clicks.
                if (fileSelectDialog == null) {
                    initializeFileSelectDialog();
                }
                fileSelectDialog.show();
            }
        });
    }

    private void showCameraEmbedded() {
        cameraEmbedded.show();
        // An existing cache file means a picture was already taken, so it is shown instead of
        // opening the live preview.
        if (isCreateCameraCacheFile()) {
            cameraEmbedded.setMode(CameraMode.ShowSavedPicture);
        } else {
            cameraEmbedded.setMode(CameraMode.Preview);
        }

        refreshExpressView();
        // Preview is started only after the view is shown and refreshed, and never over a saved
        // picture.
        if (cameraEmbedded.getMode() != CameraMode.ShowSavedPicture) {
            cameraEmbedded.startPreview();
        }
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
        renderer.draw(canvas, drawingType);
    }

    @Override
    public RectF getAdjustedRectToShowControl() {
        RectF rectToShowControl = super.getAdjustedRectToShowControl();
        // The button bar height is in screen pixels, so it is divided by the current touch scale.
        // At scale 2, a 100-pixel bar trims 50 from the bottom.
        rectToShowControl.bottom -= (cameraEmbedded.getButtonHeight() / eFormViewer.getTouchManager().getScale());
        return rectToShowControl;
    }

    public View getCameraEmbedded() {
        return cameraEmbedded;
    }


    @Override
    public View getViewHaveToAddAtControlView() {
        // With the gallery on, the chooser (built on first call) is the view to add; otherwise it
        // is the camera view.
        if (getGalleryEnable()) {
            if (usingLocalFileView == null) {
                initializeUsingLocalFileView();
            }
            return usingLocalFileView;
        } else {
            return cameraEmbedded;
        }
    }

    @Override
    protected void initializeRenderer() {
        renderer = new CameraRenderer(this);
    }

    @Override
    public boolean isCameraActivated() {
        // Only the camera view counts: a showing chooser does not make the control activated.
        return cameraEmbedded.isShowing();
    }

    public boolean isCameraComplete() {
        return cameraEmbedded.getMode() == CameraMode.ShowSavedPicture;
    }

    @Override
    public void onChangeScale(float calculateScale) {
        cameraEmbedded.onScale(calculateScale);
    }

    @Override
    public void onEndScrollToActivatedControl() {
        // If nothing is open, reaching the control acts as a touch. If preview was running, it is
        // refreshed and restarted; other modes are left as they are.
        if (!isCameraActivated()) {
            onTouch();
        } else if (cameraEmbedded.getMode() == CameraMode.Preview) {
            cameraEmbedded.refresh();
            cameraEmbedded.startPreview();
        }
    }

    @Override
    public void onLostFocus() {
        super.onLostFocus();
        // This undoes the minimum-scale restriction that onTouch sets for oversized controls.
        eFormViewer.getUIManager().setOnlyMinScaleOnCamera(false);
        if (getGalleryEnable() && usingLocalFileView.isShowing()) {
            usingLocalFileView.dismiss();
        }

        if (isCameraActivated()) {
            cameraEmbedded.dismiss();
        }

        eFormViewer.getUIManager().restorationScale();

        // Orientation is refreshed only when onTouch may have locked it to portrait.
        if (cameraHeightScreenOver) {
            eFormViewer.refreshOrientation();
        }

        refreshExpressView();
        refreshTouchView();
    }

    @Override
    public void onScaleChangeEnd(float scale) {
        cameraEmbedded.onScaleEnd(scale);

        // Each _Scale mode set in onScaleChangeStart is mapped back here; only live preview must
        // be restarted.
        switch (cameraEmbedded.getMode()) {
            case Preview_Scale:
                cameraEmbedded.setMode(CameraMode.Preview);
                cameraEmbedded.startPreview();
                break;
            case ShowSavedPicture_Scale:
                cameraEmbedded.setMode(CameraMode.ShowSavedPicture);
                break;
            case ShowPicturePreview_Scale:
                cameraEmbedded.setMode(CameraMode.ShowPicturePreview);
                break;
        }
    }

    @Override
    public void onScaleChangeStart(float scale) {
        // Display modes switch to their _Scale form before the scale is applied, and
        // onScaleChangeEnd switches them back.
        switch (cameraEmbedded.getMode()) {
            case Preview:
                cameraEmbedded.setMode(CameraMode.Preview_Scale);
                break;
            case ShowSavedPicture:
                cameraEmbedded.setMode(CameraMode.ShowSavedPicture_Scale);
                break;
            case ShowPicturePreview:
                cameraEmbedded.setMode(CameraMode.ShowPicturePreview_Scale);
                break;
        }

        cameraEmbedded.onScale(scale);
    }

    @Override
    public void onTouch() {
        super.onTouch();

        // An oversized control locks the screen to sensor portrait and limits zoom to the minimum
        // scale until focus is lost.
        if (cameraHeightScreenOver) {
            ((Activity) eFormViewer.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            eFormViewer.getUIManager().setOnlyMinScaleOnCamera(true);
        }

        refreshCameraImageToCameraView();

        // In gallery mode a saved picture is shown directly and any other mode goes to the
        // chooser; without the gallery, showCameraEmbedded chooses between saved picture and
        // preview.
        if (getGalleryEnable() && cameraEmbedded.getMode() == CameraMode.ShowSavedPicture) {
            cameraEmbedded.show();
        } else if (getGalleryEnable() && cameraEmbedded.getMode() != CameraMode.ShowSavedPicture) {
            usingLocalFileView.show();
        } else {
            showCameraEmbedded();
        }
    }

    @Override
    protected void refreshCameraView() {
        Size size = getSize();
        Location startLocation = renderer.getStartLocation();

        // Both views are sized to the control's whole-number size and placed at the renderer's
        // start location; the chooser only if it has been created.
        cameraEmbedded.setSize(size.getIntegerWidth(), size.getIntegerHeight());
        cameraEmbedded.setPosition(startLocation.getX(), startLocation.getY());

        if (usingLocalFileView != null) {
            usingLocalFileView.setSize(size.getIntegerWidth(), size.getIntegerHeight());
            usingLocalFileView.setPosition(startLocation.getX(), startLocation.getY());
        }

        refreshImageData();
        refreshExpressView();
    }

    @Override
    public void refreshControlTouchViewLocation() {
        Location startLocation = renderer.getStartLocation();
        // The chooser exists only in gallery mode; the camera view is shown in both modes, so it
        // is always moved.
        if (getGalleryEnable()) {
            if (usingLocalFileView != null) {
                usingLocalFileView.setPosition(startLocation.getX(), startLocation.getY());
            }
        }
        if (cameraEmbedded != null) {
            cameraEmbedded.setPosition(startLocation.getX(), startLocation.getY());
        }
    }

    @Override
    public void release() {
        super.release();
        // The null checks let release run when the chooser was never created or the views were
        // already released.
        if (cameraEmbedded != null) {
            cameraEmbedded.release();
            cameraEmbedded = null;
        }
        if (usingLocalFileView != null) {
            usingLocalFileView.release();
            usingLocalFileView = null;
        }
        fileSelectDialog = null;
    }

    @Override
    protected void setCameraBitmapToCameraView() {
        // The camera view is built again if it is null, so a bitmap can still be set after
        // release.
        if (cameraEmbedded == null) {
            initializeCameraEmbedded();
        }
        cameraEmbedded.setCameraImage(cameraBitmap);
    }

    @Override
    public void setCameraMode(CameraMode cameraMode) {
        // The mode is set directly, without starting or stopping preview.
        cameraEmbedded.setMode(cameraMode);
    }

    @Override
    public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect) {
        renderer.draw(canvas, drawingType, rect);
    }
}
