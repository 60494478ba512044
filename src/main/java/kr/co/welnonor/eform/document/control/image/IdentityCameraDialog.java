/*
 * Runs a full-screen camera dialog that photographs an identity card, crops it to the selected
 * card's shape, masks configured areas, and hands the result to the owning IdentityCardCamera
 * control for saving. A single integer status decides which child views and buttons are visible:
 * 13 shows the card-type list, 2 the live preview with the card overlay, 1 the masked shot
 * awaiting apply or cancel, and 3 the stored image. Button handlers and the camera callbacks move
 * between these states through setIdentityCameraDialogStatus, which reapplies visibility and
 * re-enables the shoot and close buttons. The card info chosen in IdentityCardSelectView must be
 * set before a picture is taken, because the picture callback reads it for sizing and masking.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.dialog.BaseDialog;
import kr.co.welnonor.eform.identity.IdentityCardInfo;
import kr.co.welnonor.eform.identity.IdentityCardStyle;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.Size;

import org.apache.log4j.Logger;

public class IdentityCameraDialog extends BaseDialog{
    private static final Logger Log = Logger.getLogger(IdentityCameraDialog.class);

    private RelativeLayout _rootLayout;
    private CameraSurface _cameraSurface;
    private LinearLayout _buttonLayout;

    private IdentityCardLayout _identityCardLayout;
    private IdentityCardSelectView _identityCardSelectView;
    private IdentityCardInfo _identityCardinfo;
    private ImageView _changedImage;
    private ImageView _cameraCaptureView;
    private Button _shootButton;
    private Button _reshootButton;
    private Button _closeButton;
    private Button _applyButton;
    private Button _cancelButton;
    private Button _removeButton;

    /**
     * Encoded bytes of the last masked shot; set in the picture callback, passed to
     * CameraImageSave on apply, and cleared by cancel and remove.
     */
    private byte[] _imageBytes;
    /**
     * _width is the dialog's long side and _height its short side; which of them runs horizontally
     * depends on orientation, see applyOrientationLayout.
     */
    private int _width;
    private int _height;
    /**
     * Thickness of the button strip, half the difference between the long and short sides.
     */
    private int _margin;

    private IdentityCardCamera _identityCardCamera;

    /**
     * Starts at 13 (card-type selection), but no visibility is applied until
     * setIdentityCameraDialogStatus is first called, which IdentityCardCamera.onTouch does right
     * after show.
     */
    private int _status = 13;

    public IdentityCameraDialog(Context context, IdentityCardCamera identityCardCamera, IdentityCardStyle identityCardStyle) {
        super(context, null);
        // The style must be stored before initializeDialogLayout runs, because the
        // IdentityCardSelectView built there reads it through getIdentityCardStyle while it is
        // being constructed.
        _identityCardStyle = identityCardStyle;
        _identityCardCamera = identityCardCamera;
        initializeSize();
        initializeDialogLayout();
    }

    @Override
    protected void initializeSize(){
        _width = ((ViewerActivity)this.getContext()).getScreenInfo().getDialogMaxSize();
        // The short side is three quarters of the long side plus 0.5 before rounding: for a long
        // side of 1000, 0.75*1000+0.5 = 750.5 rounds to 751, the difference is 249 and the margin
        // 124.
        _height = Math.round(0.75f * _width + 0.5f);
        int diff = _width - _height;
        _margin = diff / 2;
    }

    @Override
    protected void initializeDialogLayout(){
        _rootLayout = new RelativeLayout(getContext());
        _rootLayout.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_gray);

        _cameraSurface = new CameraSurface(getContext(), CameraResolutionType.Middle);
        _changedImage = new ImageView(getContext());
        _cameraCaptureView = new ImageView(getContext());

        _buttonLayout = new LinearLayout(getContext());
        // The overlay receives the short side, from which it derives the card outline size
        // together with the selected card's size ratio.
        _identityCardLayout = new IdentityCardLayout(getContext(), _height);

        // Children stack in add order, so later views draw above earlier ones: camera, card
        // overlay, stored capture, masked shot, then the buttons and finally the selection list,
        // which fills the whole dialog.
        _rootLayout.addView(_cameraSurface);
        _rootLayout.addView(_identityCardLayout);
        _rootLayout.addView(_cameraCaptureView); //카메라 캡쳐 뷰는 카메라 화면 위에 표시됩니다.
        _rootLayout.addView(_changedImage); //mosaic 가공된 이미지는 카메라 캡쳐 뷰의 위에 표시됩니다.
        _buttonLayout.setGravity(Gravity.CENTER);

        _identityCardSelectView = new IdentityCardSelectView(getContext(), this);

        RelativeLayout.LayoutParams cameraLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        _cameraSurface.setLayoutParams(cameraLayoutParams);

        // Every button shares these params with weight 1, so the visible buttons split the strip
        // evenly and GONE buttons take no share.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

        _reshootButton = new Button(getContext());
        _reshootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reshooting goes straight back to status 2 and restarts the preview and level
                // sensor; the stored capture view is not cleared, only hidden by status 2.
                showPreview();
            }
        });
        _reshootButton.setText(R.string.clip_eform_button_reshoot);
        _reshootButton.setLayoutParams(params);
        _reshootButton.setBackgroundResource(R.drawable.clip_eform_selector_button);

        _closeButton = new Button(getContext());
        _closeButton.setText("닫기");
        _closeButton.setLayoutParams(params);
        _closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss stops and releases the camera before the owning control is told focus
                // was lost, which re-enables document touch.
                IdentityCameraDialog.this.dismiss();
                _identityCardCamera.onLostFocus(_identityCardCamera.getTouchView(), false);
            }
        });
        _closeButton.setBackgroundResource(R.drawable.clip_eform_selector_button);

        _shootButton = new Button(getContext());
        _shootButton.setText(R.string.clip_eform_button_shoot);
        _shootButton.setLayoutParams(params);
        _shootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an open camera the click does nothing; otherwise shoot and close stay
                // disabled until the next status change re-enables them in updateViewVisibility,
                // so a second shot cannot start during focus and capture.
                if ( _cameraSurface.getCamera() != null ) {
                    _shootButton.setEnabled(false);
                    _closeButton.setEnabled(false);

                    _cameraSurface.autoFocus(autoFocusCallback);
                }
            }
        });
        _shootButton.setBackgroundResource(R.drawable.clip_eform_selector_button);

        _applyButton = new Button(getContext());
        _applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply is shown only in status 1, after the picture callback put a bitmap into
                // _changedImage; that bitmap moves to the capture view so status 3 displays it.
                _cameraCaptureView.setImageBitmap(((BitmapDrawable)_changedImage.getDrawable()).getBitmap());
                _changedImage.setImageResource(android.R.color.transparent);

                ((ViewerActivity)IdentityCameraDialog.this.getContext()).showProgressDialog(
                        R.string.clip_eform_control_camera_save_image,
                        R.string.clip_eform_progress_apply_dynamic_properties_contents);
                // Saving runs on a separate CameraImageSave thread with the masked bytes while the
                // progress dialog is shown; the status switches to 3 at once without waiting for
                // it.
                CameraImageSave cameraImageSave = new CameraImageSave(_identityCardCamera, _imageBytes);
                cameraImageSave.start();

                setIdentityCameraDialogStatus(3);
            }
        });
        _applyButton.setText(R.string.clip_eform_button_apply);
        _applyButton.setLayoutParams(params);
        _applyButton.setBackgroundResource(R.drawable.clip_eform_selector_button);

        _removeButton = new Button(getContext());
        _removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remove deletes both the cached and the saved file, empties the control's image
                // data and value, and returns to card-type selection.
                _identityCardCamera.deleteCameraCacheFile();
                _identityCardCamera.deleteCameraFile();

                _imageBytes = null;
                _changedImage.setImageResource(android.R.color.transparent);
                _cameraCaptureView.setImageResource(android.R.color.transparent);
                _identityCardCamera.setImageData(new ImageData());
                _identityCardCamera.setValue("", true, true);
                setIdentityCameraDialogStatus(13);
            }
        });
        _removeButton.setText(R.string.clip_eform_button_remove);
        _removeButton.setLayoutParams(params);
        _removeButton.setBackgroundResource(R.drawable.clip_eform_selector_button);

        _cancelButton = new Button(getContext());
        _cancelButton.setText(R.string.clip_eform_button_cancel);
        _cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the masked shot; showPreview sets status 2 again, so this
                // explicit call only updates visibility before the preview restarts.
                _imageBytes = null;
                _changedImage.setImageResource(android.R.color.transparent);
                setIdentityCameraDialogStatus(2);
                showPreview();
            }
        });
        _cancelButton.setLayoutParams(params);
        _cancelButton.setBackgroundResource(R.drawable.clip_eform_selector_button);

        // Initial placement of the buttons along the bottom; applyOrientationLayout replaces these
        // params each time the dialog is shown.
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _margin);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        _buttonLayout.setLayoutParams(lp2);
        _buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        _buttonLayout.addView(_closeButton);
        _buttonLayout.addView(_cancelButton);
        _buttonLayout.addView(_reshootButton);
        _buttonLayout.addView(_shootButton);
        _buttonLayout.addView(_removeButton);
        _buttonLayout.addView(_applyButton);

        _rootLayout.addView(_buttonLayout);
        _rootLayout.addView(_identityCardSelectView);

        addView(_rootLayout);
    }

    /**
     * In landscape the dialog is the long side wide and the buttons form a vertical strip on the
     * right; in portrait the sides swap and the strip runs along the bottom. The capture and
     * masked-shot views take the long side minus the strip, e.g. 1000-124 = 876 pixels. The camera
     * display orientation and level sensor axes are then refreshed to match.
     */
    public void applyOrientationLayout(){
        if (((ViewerActivity)this.getContext()).getScreenInfo().isLandscape()){
            _rootLayout.setLayoutParams(new LinearLayout.LayoutParams(_width, _height));

            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(_margin, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            _buttonLayout.setLayoutParams(lp1);
            _buttonLayout.setOrientation(LinearLayout.VERTICAL);

            _changedImage.setLayoutParams(new RelativeLayout.LayoutParams(_width-_margin, RelativeLayout.LayoutParams.MATCH_PARENT));
            _cameraCaptureView.setLayoutParams(new RelativeLayout.LayoutParams(_width-_margin, RelativeLayout.LayoutParams.MATCH_PARENT));

        } else {
            _rootLayout.setLayoutParams(new LinearLayout.LayoutParams(_height, _width));

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,_margin);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            _buttonLayout.setLayoutParams(lp2);
            _buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

            _changedImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _width-_margin));
            _cameraCaptureView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _width-_margin));
        }

        _cameraSurface.updateDisplayOrientation();
        _identityCardLayout.updateLevelSensor();
    }

    @Override
    public void show(){
        // Layout is reapplied before every show so the dialog matches the current orientation.
        applyOrientationLayout();
        super.show();
    }

    @Override
    public void dismiss(){
        // The preview and level sensor are stopped and the camera released before the window
        // closes, whichever path dismissed the dialog.
        pausePreview();
        releasePreview();
        super.dismiss();
    }

    /**
     * Same steps as the dialog's own close button, reached from the selection list's close button.
     */
    public void closeDialog() {
        IdentityCameraDialog.this.dismiss();
        _identityCardCamera.onLostFocus(_identityCardCamera.getTouchView(), false);
    }

    /**
     * The focus result is ignored; a picture is taken whether or not focusing succeeded.
     */
    private android.hardware.Camera.AutoFocusCallback autoFocusCallback = new android.hardware.Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {

            _cameraSurface.getCamera().takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {}
            }, null, pictureCallback);
        }
    };

    private android.hardware.Camera.PictureCallback pictureCallback = new android.hardware.Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            pausePreview();

            // The JPEG bytes are rotated by the camera orientation before decoding, so width and
            // height below refer to the image as displayed.
            byte[] bytes = ImageDecoder.rotateImage(data, _cameraSurface.getCameraOrientation());
            Bitmap bitmap = ImageDecoder.decodeBitmap(bytes);

            // The card width is the shorter bitmap side times the card's size ratio: a 3000x4000
            // bitmap with a ratio of 0.8 gives 2400. The centered crop uses the card size derived
            // from that width, and the mask areas come from the same width, so they line up with
            // the crop.
            float scale = _identityCardinfo.getSizeRatio();

            float width;
            if (bitmap.getWidth() < bitmap.getHeight()){
                width = bitmap.getWidth()*scale;
            } else {
                width =  bitmap.getHeight()*scale;
            }

            Size centerSquaredSize = _identityCardinfo.getCardSize(width);

            Bitmap centerSquaredBitmap = ImageDecoder.cropCenter(bitmap,
                    centerSquaredSize.getWidth().intValue(), centerSquaredSize.getHeight().intValue());

            Bitmap scaledSquaredBitmap = ImageDecoder.applyMosaic(centerSquaredBitmap,
                    0.1, _identityCardinfo.getMosaicAreas(width));

            _changedImage.setImageBitmap(scaledSquaredBitmap);
            // The bytes that apply later saves come from the masked bitmap, the same one shown on
            // screen.
            _imageBytes = ImageDecoder.toByteArray(scaledSquaredBitmap);
            // changing image dialog status.
            setIdentityCameraDialogStatus(1);
        }
    };

    /**
     * Used by reshoot, cancel, card selection and orientation changes to enter status 2,
     * restarting the camera preview and the level sensor.
     */
    public void showPreview(){
        setIdentityCameraDialogStatus(2);
        _cameraSurface.startPreview();
        _identityCardLayout.startLevelSensor();
    }

    public void pausePreview(){
        _cameraSurface.stopPreview();
        _identityCardLayout.stopLevelSensor();
    }

    /**
     * Unlike pausePreview this releases the camera itself, and it is called only from dismiss.
     */
    private void releasePreview(){
        _cameraSurface.releaseCamera();
        _identityCardLayout.stopLevelSensor();
    }

    public void setCameraCaptureViewBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current capture image in place.
        if ( bitmap != null ) {
            _cameraCaptureView.setImageBitmap(bitmap);
        }
    }

    /**
     * 카메라 뷰 상태를 초기 상태로 변경 합니다.
     */
    public void clearCapturedImages() {
        _changedImage.setImageResource(android.R.color.transparent);
        _cameraCaptureView.setImageResource(android.R.color.transparent);
    }

    /**
     * Every status change goes through here so the visible views always match _status.
     */
    public void setIdentityCameraDialogStatus(int status){
        _status = status;
        updateViewVisibility();
    }

    public int getIdentityCameraDialogStatus(){
        return _status;
    }

    /**
     * Each handled status sets its views explicitly, so the result does not depend on the previous
     * status; status 13 hides the whole button strip rather than single buttons. An unhandled
     * value leaves visibility as it was.
     */
    private void updateViewVisibility(){
        switch (_status){
            case 13: // 신분증 종류 선택
                _changedImage.setVisibility(View.INVISIBLE);
                _cameraSurface.setVisibility(View.INVISIBLE);
                _buttonLayout.setVisibility(View.INVISIBLE);
                _identityCardSelectView.setVisibility(View.VISIBLE);
                _identityCardLayout.setVisibility(View.INVISIBLE);
                _cameraCaptureView.setVisibility(View.INVISIBLE);
                break;
            case 2: // 카메라 미리보기
                _buttonLayout.setVisibility(View.VISIBLE);
                _shootButton.setVisibility(View.VISIBLE);
                _reshootButton.setVisibility(View.GONE);
                _closeButton.setVisibility(View.VISIBLE);

                _applyButton.setVisibility(View.GONE);
                _cancelButton.setVisibility(View.GONE);
                _removeButton.setVisibility(View.GONE);
                _identityCardLayout.setVisibility(View.VISIBLE);
                _changedImage.setVisibility(View.INVISIBLE);

                _cameraSurface.setVisibility(View.VISIBLE);
                _identityCardSelectView.setVisibility(View.INVISIBLE);
                _cameraCaptureView.setVisibility(View.INVISIBLE);
                break;
            case 3: // 저장된 이미지 표시
                _buttonLayout.setVisibility(View.VISIBLE);
                _shootButton.setVisibility(View.GONE);
                _reshootButton.setVisibility(View.VISIBLE);
                _closeButton.setVisibility(View.VISIBLE);

                _applyButton.setVisibility(View.GONE);
                _cancelButton.setVisibility(View.GONE);
                _removeButton.setVisibility(View.VISIBLE);
                _identityCardLayout.setVisibility(View.INVISIBLE);
                _changedImage.setVisibility(View.INVISIBLE);
                _cameraCaptureView.setVisibility(View.VISIBLE);

                _cameraSurface.setVisibility(View.INVISIBLE);
                _identityCardSelectView.setVisibility(View.INVISIBLE);
                break;
            case 1: // 모자이크 처리된 촬영 이미지 확인
                _buttonLayout.setVisibility(View.VISIBLE);
                _shootButton.setVisibility(View.GONE);
                _reshootButton.setVisibility(View.GONE);
                _closeButton.setVisibility(View.GONE);

                _applyButton.setVisibility(View.VISIBLE);
                _cancelButton.setVisibility(View.VISIBLE);
                _removeButton.setVisibility(View.GONE);
                _changedImage.setVisibility(View.VISIBLE);
                _identityCardLayout.setVisibility(View.INVISIBLE);

                _cameraSurface.setVisibility(View.INVISIBLE);
                _identityCardSelectView.setVisibility(View.INVISIBLE);

                _cameraCaptureView.setVisibility(View.INVISIBLE);
                break;
        }
        // Re-enables the buttons the shoot handler disabled, for every status including unhandled
        // ones.
        _shootButton.setEnabled(true);
        _closeButton.setEnabled(true);
    }

    public IdentityCardStyle getIdentityCardStyle(){
        return _identityCardStyle;
    }
    /**
     * Stores the chosen card type and rebuilds the preview overlay's mask areas and size from it;
     * the picture callback later uses the same info.
     */
    public void setIdentityCardInformation(IdentityCardInfo identityCardInfo) {
        _identityCardinfo = identityCardInfo;

        _identityCardLayout.setIdentityCardInformation(_identityCardinfo);
        _identityCardLayout.refreshMosaic();
    }

    private IdentityCardStyle _identityCardStyle;

    public CameraSurface getCameraSurface(){
        return _cameraSurface;
    }

    /**
     * The long side computed in initializeSize; getDialogMinSize returns the short side.
     */
    public int getDialogMaxSize(){
        return _width;
    }

    public int getDialogMinSize(){
        return _height;
    }
}
