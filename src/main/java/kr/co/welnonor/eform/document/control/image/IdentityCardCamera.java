/*
 * Form control that opens the identity-card camera dialog when touched and closes it when focus is
 * lost, keeping document touch disabled while the dialog is open. It picks the dialog's starting
 * state from whether a cached camera file exists, and pauses and resumes the dialog around
 * orientation changes. The dialog is created once in the constructor and reused on every touch.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.view.TouchView;

import org.apache.log4j.Logger;

public class IdentityCardCamera extends AbstractCamera{
    private static Logger Log = Logger.getLogger(IdentityCardCamera.class);

    public IdentityCardCamera(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl){
        super(context, formatControl, parentSection, parentControl);
        initializeIdentityCameraDialog();
    }

    @Override
    public void onTouch(TouchView touchEvent) {
        Log.debug("onTouch");
        super.onTouch(touchEvent);
        setImageDataToCaptureView();

        // The dialog is shown before its status is set; the status then chooses between the stored
        // image (3) and card-type selection (13).
        _identityCameraDialog.show();

        // Document touch stays off until onLostFocus turns it back on.
        touchEvent.getDocumentView().setTouchEnabled(false);
        redrawExpressView();

        if (isCreateCameraCacheFile()) {
            _identityCameraDialog.setIdentityCameraDialogStatus(3);
        } else {
            _identityCameraDialog.setIdentityCameraDialogStatus(13);
        }
    }

    private void initializeIdentityCameraDialog() {
        _identityCameraDialog = new IdentityCameraDialog(getContext(), this,
                getActivity().getFormStyle().getIdentityCardStyle());
    }

    private IdentityCameraDialog _identityCameraDialog;

    @Override
    public void onLostFocus(TouchView touchEvent, boolean select) {
        if (_identityCameraDialog.isShow()) {
            _identityCameraDialog.dismiss();
        }

        // Touch is restored, focus cleared and the control redrawn so the document reflects any
        // image saved or removed in the dialog.
        touchEvent.getDocumentView().setTouchEnabled(true);
        touchEvent.setFocusedControl(null);
        redrawOnChangeControlValue();
    }

    @Override
    public void onStartChangedOrientation() {
        if (_identityCameraDialog != null) {
            // Only the preview and level sensor stop here; the camera stays open for
            // onEndChangedOrientation.
            _identityCameraDialog.pausePreview();
        }
    }

    @Override
    public void onEndChangedOrientation() {
        if (_identityCameraDialog != null) {
            _identityCameraDialog.applyOrientationLayout();

            // Only a dialog that was in live preview (status 2) restarts its preview; other states
            // keep the camera stopped after the re-layout.
            if (_identityCameraDialog.getIdentityCameraDialogStatus() == 2) {
                _identityCameraDialog.showPreview();
            }
        }
    }

    /**
     * 다이얼로그가 활성화 되어 있는 상태인지 여부를 반환 합니다.
     */
    @Override
    public boolean isShownCamera(){
        return _identityCameraDialog != null && _identityCameraDialog.isShow();
    }

    /**
     * 카메라 촬영한 이미지를 각 컨트롤에 알맞은 뷰에 적용 합니다.
     */
    @Override
    protected void setBitmapToCaptureView(Bitmap bitmap) {
        _identityCameraDialog.setCameraCaptureViewBitmap(bitmap);
    }

    @Override
    public void clearCacheMemoryData() {
        super.clearCacheMemoryData();

        if ( _identityCameraDialog != null ) {
            _identityCameraDialog.clearCapturedImages();
        }
    }

    @Override
    public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
        // Only the inherited attribute map is written, under the element name of the control's
        // format type.
        HashMap<String, String> tempSaveProperty = super.getAttributesStringMapOnTempSave();
        writer.writeElement(getFormatControl().getType().getName(), tempSaveProperty);
    }

    @Override
    public View getTouchControl() {
        return null;
    }
}
