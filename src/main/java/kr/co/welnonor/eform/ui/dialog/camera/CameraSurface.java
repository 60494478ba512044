package kr.co.welnonor.eform.ui.dialog.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.ui.enumtype.CameraDisplayMode;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 플러그인 카메라의 프리뷰를 출력하는 {@link SurfaceView} 입니다.
 * <p/>
 * 카메라 제어, 프리뷰, 촬영 이미지 등을 처리합니다.
 */
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback, IRelease {

    @SuppressWarnings("deprecation")
    private Context context = null;
    private SurfaceHolder surfaceHolder = null;
    private Camera camera = null;
    private FrameLayout.LayoutParams layoutParams = null;

    private int parentWidth = 0;
    private int parentHeight = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    private int orientation = 0;

    private Camera.CameraInfo cameraInfo = null;

    private boolean focused = false;

    private float scale = 1.0f;

    private CameraDisplayMode cameraDisplayMode = CameraDisplayMode.Zoom;
    private CameraResolutionType cameraResolutionType = CameraResolutionType.Low;

    private final static int CAMERA_PIXEL_WIDTH_LOW = 720;
    private final static int CAMERA_PIXEL_WIDTH_MIDDLE = 1080;
    private final static int CAMERA_PIXEL_WIDTH_HIGH = 1440;

    // 디폴트 카메라는 후면 카메라 입니다.
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * After a one-shot focus this records the result and, where continuous-picture focus is
     * supported, switches the camera to that mode.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.d("Auto", String.valueOf(success));

            CameraSurface.this.focused = success;
            if (CameraSurface.this.isSupportedMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                autoContinuousFocus();
            }
        }
    };

    private Camera.AutoFocusMoveCallback autoFocusMoveCallback = new Camera.AutoFocusMoveCallback() {
        @TargetApi(16)
        @Override
        public void onAutoFocusMoving(boolean start, Camera camera) {
            Log.d("Moving", String.valueOf(start));

            // Here focused is the opposite of start, so it is false while the lens is moving and
            // true once movement ends.
            CameraSurface.this.focused = !start;
        }
    };

    public CameraSurface(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public CameraSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    /**
     * Picks the size whose width is nearest the requested width, among sizes whose ratio matches
     * the surface within 0.01. If none match, it takes the nearest width over all sizes. It
     * returns null when source is null or empty.
     */
    private Camera.Size getOptimalSize(List<Camera.Size> source, int width,
                                       int height) {
        double cameraRatio = 0.0;
        Camera.Size optimalSize = null;
        double optimalDifference = Double.MAX_VALUE;

        // Example: a 600x800 portrait surface gives 1.333. If surfaceWidth is still 0, the ratio
        // is infinite or NaN, no candidate passes, and the fallback loop decides.
        cameraRatio = (double) surfaceHeight / surfaceWidth;

        if (source != null) {
            for (Camera.Size candidate : source) {
                Log.d("Size", "width: " + candidate.width + ", height: " + candidate.height);
                // Camera sizes are listed landscape-first, so in portrait the candidate's
                // width/height is compared. For example, 1440x1080 gives 1.333 and matches a
                // 600x800 surface.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Math.abs((double) candidate.width / candidate.height - cameraRatio) > 0.01)
                        continue;
                } else {
                    // In landscape, an 800x600 surface gives 0.75, and a 1440x1080 candidate gives
                    // 1080/1440 = 0.75.
                    if (Math.abs((double) candidate.height / candidate.width - cameraRatio) > 0.01)
                        continue;
                }

                if (Math.abs(candidate.width - width) < optimalDifference) {
                    optimalSize = candidate;
                    optimalDifference = Math.abs(candidate.width - width);
                }
            }

            if (optimalSize == null) {
                optimalDifference = Double.MAX_VALUE;
                for (Camera.Size candidate : source) {
                    if (Math.abs(candidate.width - width) < optimalDifference) {
                        optimalSize = candidate;
                        optimalDifference = Math.abs(candidate.width - width);
                    }
                }
            }
        }

        return optimalSize;
    }

    /**
     * 카메라 관련 변수들을 초기화 합니다.
     */
    private void initialize() {
        surfaceHolder = getHolder();
        // This callback lets surfaceDestroyed release the camera when the surface goes away.
        surfaceHolder.addCallback(this);
        cameraInfo = new Camera.CameraInfo();

        setZOrderOnTop(true);
        setZOrderMediaOverlay(true);

        // cameraInfo starts with the info of camera id 0 and is re-read for the current facing
        // when a camera opens; onRotationChanged uses its orientation.
        Camera.getCameraInfo(0, cameraInfo);
    }

    /**
     * 가로 상태에서 프레임 사이즈에 따른 뷰 사이즈를 지정 합니다.<br>
     * 프레임 사이즈의 너비, 높이 중 작은 값을 기준으로 4:3으로 사이즈를 지정합니다.<br>
     */
    private void landscapeZoomMode() {
        // Fits a 4:3 box inside the parent. A 1920x1080 parent gives 1440x1080, and a 1200x1000
        // parent gives 1200x900.
        if (parentHeight >= parentWidth) {
            surfaceWidth = parentWidth;
            surfaceHeight = (int) ((double) parentWidth * 3 / 4);
        } else {
            if (parentWidth > (double) parentHeight * 4 / 3) {
                surfaceWidth = (int) ((double) parentHeight * 4 / 3);
                surfaceHeight = parentHeight;
            } else {
                surfaceWidth = parentWidth;
                surfaceHeight = (int) ((double) parentWidth * 3 / 4);
            }
        }

        viewWidth = surfaceWidth;
        viewHeight = surfaceHeight;
    }

    /**
     * 회전(Orientation) 이벤트가 발생하였을때 카메라 회전 이벤트를 설정 합니다.
     */
    private void onRotationChanged() {
        int degress = 0;
        // The context must be an Activity, or this cast throws.
        int rotation = ((Activity) context).getWindowManager().
                getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degress = 0;
                break;
            case Surface.ROTATION_90:
                degress = 90;
                break;
            case Surface.ROTATION_180:
                degress = 180;
                break;
            case Surface.ROTATION_270:
                degress = 270;
                break;
            default:
                break;
        }

        // Adding 360 keeps the result non-negative. With a sensor orientation of 90, ROTATION_0
        // gives 90 and ROTATION_270 gives 180.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            orientation = (360 - (cameraInfo.orientation + degress) % 360) % 360;
        } else {
            orientation = (cameraInfo.orientation - degress + 360) % 360;
        }

        if (camera != null)
            camera.setDisplayOrientation(orientation);
    }

    /**
     * 세로 상태에서 프레임 사이즈에 따른 뷰 사이즈를 지정 합니다.<br>
     * 프레임 사이즈의 너비, 높이 중 작은 값을 기준으로 3:4로 사이즈를 지정합니다.<br>
     * 또한 {@link CameraDisplayMode#ZoomAndCrop} 설정시 배율을 0.1씩 올려 가며
     * 카메라 프리뷰의 비율(3:4)이 유지되도록 크기를 키웁니다.
     */
    private void portraitZoomMode() {
        // Fits a 3:4 box. A 1080x1920 parent gives 1080x1440, and a 1200x900 parent gives 675x900.
        if (parentWidth >= parentHeight) {
            surfaceHeight = parentHeight;
            surfaceWidth = (int) ((double) parentHeight * 3 / 4);
        } else {
            if (parentHeight > (double) parentWidth * 4 / 3) {
                surfaceWidth = parentWidth;
                surfaceHeight = (int) ((double) parentWidth * 4
                        / 3);
            } else {
                surfaceHeight = parentHeight;
                surfaceWidth = (int) ((double) parentHeight * 3
                        / 4);
            }
        }

        viewWidth = surfaceWidth;
        viewHeight = surfaceHeight;

        // Each pass multiplies the already-grown size again, and int truncation applies. For a
        // 1200x900 parent, 675x900 grows to 742x990, then 890x1188, then 1157x1544. At 1.4, 1619
        // exceeds 1200 and the loop stops. viewHeight keeps the earlier 900.
        if ((cameraDisplayMode == CameraDisplayMode.ZoomAndCrop) && parentWidth >= parentHeight) {
            float zoom = 1.0f;

            while (zoom <= 1.5) {
                zoom += 0.1f;
                if (parentWidth >= (surfaceWidth * zoom)) {
                    surfaceHeight *= zoom;
                    surfaceWidth *= zoom;
                } else {
                    break;
                }
            }

            viewWidth = surfaceWidth;
        }
    }

    /**
     * 카메라 파라미터를 초기화 합니다.<br>
     * 프리뷰 및 사진 해상도를 다시 설정합니다.
     */
    private void refreshCameraParameters() {
        // Requires an open camera. Both preview and picture sizes are chosen by nearest width to
        // this target and by the current surface ratio.
        int pixelWidth = CAMERA_PIXEL_WIDTH_MIDDLE; // 해상도를 지정하기 위한 기준 너비
        switch (cameraResolutionType) {
            case High: {
                pixelWidth = CAMERA_PIXEL_WIDTH_HIGH;
                Log.d("CameraSurface", "Resolution High");
                break;
            }
            case Low: {
                pixelWidth = CAMERA_PIXEL_WIDTH_LOW;
                Log.d("CameraSurface", "Resolution Low");
                break;
            }
            case Middle: {
                pixelWidth = CAMERA_PIXEL_WIDTH_MIDDLE;
                Log.d("CameraSurface", "Resolution Middle");
                break;
            }
        }

        Camera.Parameters params = camera.getParameters();

        Log.d("Preview", "프리뷰");
        Camera.Size optimalPreviewSize = getOptimalSize(
                params.getSupportedPreviewSizes(), pixelWidth, surfaceHeight);
        params.setPreviewSize(optimalPreviewSize.width,
                optimalPreviewSize.height);
        Log.d("Preview", "선택 프리뷰 width: " + optimalPreviewSize.width
                + " height: " + optimalPreviewSize.height);

        Log.d("Picture", "사진");

        Camera.Size optimalPictureSize = getOptimalSize(
                params.getSupportedPictureSizes(), pixelWidth, surfaceHeight);
        params.setPictureSize(optimalPictureSize.width,
                optimalPictureSize.height);
        Log.d("Picture", "선택 사진 width: " + optimalPictureSize.width
                + " height: " + optimalPictureSize.height);

        // None of the size changes take effect until this call.
        camera.setParameters(params);
    }

    /**
     * 자동 초점을 요청합니다.<br>
     * 지원하지 않을 경우 예외가 발생 합니다.
     */
    public void autoContinuousFocus() {
        if (camera == null)
            return;

        // Any pending one-shot focus is cancelled before the focus mode changes.
        camera.cancelAutoFocus();
        Parameters params = camera.getParameters();
        params.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(params);
        // setAutoFocusMoveCallback exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            camera.setAutoFocusMoveCallback(autoFocusMoveCallback);
        }
    }

    /**
     * 자동 초점을 요청합니다.<br>
     * {@link CameraSurface#setAutoContinuousFocus()} 와 다른점은 연속 자동포커스가 아닙니다.
     */
    public void autoFocus() {
        if (camera == null)
            return;

        camera.cancelAutoFocus();
        Parameters params = camera.getParameters();
        if (isSupportedMode(Parameters.FOCUS_MODE_AUTO)) {
            params.setFocusMode(Parameters.FOCUS_MODE_AUTO);

            camera.setParameters(params);
        }
    }

    /**
     * 포커싱 후 콜백으로 결과를 반환 합니다.
     *
     * @param callback 포커싱 콜백
     */
    public void focusAndTakePicture(AutoFocusCallback callback) {
        // Requires an open camera. The callback receives only the focus result; capturing is done
        // separately, for example through shoot.
        autoFocus();
        camera.autoFocus(callback);
    }

    /**
     * 카메라를 반환합니다.
     *
     * @return 카메라
     */
    public Camera getCamera() {
        return camera;
    }

    /**
     * 카메라 높이를 반환합니다.
     *
     * @return 카메라 높이
     */
    public int getCameraHeight() {
        return viewHeight;
    }

    /**
     * 카메라 배치 방향을 반환합니다.
     *
     * @return 카메라 배치 방향
     */
    public int getCameraOrientation() {
        return orientation;
    }

    /**
     * 카메라 프레임 높이를 반환합니다.
     *
     * @return 카메라 프레임 높이
     */
    public int getCameraSurfaceHeight() {
        return surfaceHeight;
    }

    public int getCameraSurfaceWidth() {
        return surfaceWidth;
    }

    /**
     * 카메라 너비를 반환합니다.
     *
     * @return 카메라 너비
     */
    public int getCameraWidth() {
        return viewWidth;
    }

    /**
     * 전면카메라 사용 여부를 반환합니다.
     *
     * @return 전면 카메라 여부
     */
    public boolean isCameraFacingFront() {
        return (facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 초점이 맞춰졌는지에 대해 반환합니다.
     *
     * @return 초점이 맞춰진 상태 여부
     */
    @Override
    public boolean isFocused() {
        return focused;
    }

    /**
     * 인자로 넘어온 모드가 지원되는지를 판단 합니다.<br>
     *
     * @param mode 모드명
     * @return 지원되는 모드일 경우 true
     */
    public boolean isSupportedMode(String mode) {
        if (camera == null)
            return false;

        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();

        return focusModes != null && focusModes.contains(mode);
    }

    /**
     * 카메라를 오픈하고 카메라 방향, 포커스 상태, 해상도를 초기화 합니다.
     */
    public void openCamera() {
        // If opening or setup fails, the camera is released and left null. Sizes come from the
        // current surface fields, so refresh should run first; otherwise getOptimalSize sees a
        // zero width and falls back to width alone.
        try {
            camera = Camera.open(facing);
            Camera.getCameraInfo(facing, cameraInfo);
            camera.setPreviewDisplay(surfaceHolder);

            onRotationChanged();
            if (isSupportedMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                autoContinuousFocus();
            } else {
                autoFocus();
            }

            refreshCameraParameters();
        } catch (IOException e) {
            // Camera.open has already succeeded here, so the camera is released before the field
            // is cleared.
            camera.release();
            camera = null;
        } catch (RuntimeException e) {
            if (camera != null)
                camera.release();
            camera = null;
        }
    }

    /**
     * 카메라 이미지 상태, 위치 등을 초기화 합니다.
     */
    public void refresh() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitZoomMode();
        } else {
            landscapeZoomMode();
        }

        // Stretch fills the parent from the top-left corner. For a 1000x800 parent at scale 0.5,
        // the view becomes 500x400. Below API 24 the scaled size is used for the layout; from API
        // 24 the unscaled parent size is used.
        if (cameraDisplayMode == CameraDisplayMode.Stretch) {
            int x1 = 0;
            int y1 = 0;
            int w1 = parentWidth;
            int h1 = parentHeight;

            setX(x1);
            setY(y1);

            surfaceWidth *= scale;
            surfaceHeight *= scale;

            viewWidth = (int) (w1 * scale);
            viewHeight = (int) (h1 * scale);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                w1 = viewWidth;
                h1 = viewHeight;
            }

            setLayoutParams(new FrameLayout.LayoutParams(w1, h1));
        } else {
            // The offset is computed before scaling. For a 1080x1920 parent with a 1080x1440
            // surface, x is 0 and y is 240.
            int x1 = (int) ((parentWidth - surfaceWidth) / 2.0);
            int y1 = (int) ((parentHeight - surfaceHeight) / 2.0);
            int w1 = surfaceWidth;
            int h1 = surfaceHeight;

            setX(x1);
            setY(y1);

            surfaceWidth = (int) (w1 * scale);
            surfaceHeight = (int) (h1 * scale);

            viewWidth *= scale;
            viewHeight *= scale;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                w1 = surfaceWidth;
                h1 = surfaceHeight;
            }

            setLayoutParams(new FrameLayout.LayoutParams(w1, h1));
        }

        // The surface size has just changed, so preview and picture sizes are chosen again.
        if (camera != null) {
            refreshCameraParameters();
        }
    }

    /**
     * 카메라 프레임의 방향 및 사이즈를 초기화합니다.
     */
    public void refreshCameraSurface() {
        onRotationChanged();
        refresh();
    }

    /**
     * 카메라 프레임의 사이즈를 배율을 통해 재조정합니다.
     *
     * @param scale 배율
     */
    public void refreshCameraSurfaceByScale(float scale) {
        // The scale is kept for later refreshes. Each refresh recomputes sizes from the parent
        // first, so scales do not compound.
        this.scale = scale;
        onRotationChanged();
        refresh();
    }

    /**
     * 리소스를 해제 합니다.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void release() {
        // cameraInfo and the mode fields become null here, so the view must not be refreshed or
        // reopened afterwards.
        context = null;
        surfaceHolder = null;
        releaseCamera();
        layoutParams = null;
        cameraInfo = null;
        cameraDisplayMode = null;
        cameraResolutionType = null;
        autoFocusCallback = null;
        autoFocusMoveCallback = null;
    }

    /**
     * 카메라 리소스를 해제 합니다.
     */
    public void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 카메라 뷰 사이즈를 배율을 통해 재조정합니다.
     *
     * @param scale 배율
     */
    public void scaleCameraView(float scale) {
        this.scale = scale;
        refresh();
    }

    /**
     * 자동 초점을 요청하며, 초점이 잡힌 뒤 연속 자동 초점이 지원되면 연속 자동 초점으로 전환합니다.
     */
    public void setAutoContinuousFocus() {
        // Requires an open camera. Once this focus completes, autoFocusCallback may switch to
        // continuous focus.
        if (isSupportedMode(Parameters.FOCUS_MODE_AUTO))
            camera.autoFocus(autoFocusCallback);
    }

    /**
     * 카메라 프리뷰의 디스플레이 모드를 지정합니다.
     *
     * @param cameraDisplayMode 카메라 디스플레이 모드
     */
    public void setCameraDisplayMode(CameraDisplayMode cameraDisplayMode) {
        this.cameraDisplayMode = cameraDisplayMode;
    }

    /**
     * 카메라 해상도를 지정합니다.
     *
     * @param cameraResolutionType 카메라 해상도
     */
    public void setCameraResolutionType(CameraResolutionType cameraResolutionType) {
        this.cameraResolutionType = cameraResolutionType;
    }

    /**
     * 카메라 프레임 사이즈를 지정합니다.
     *
     * @param width  너비
     * @param height 높이
     */
    public void setFrameSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * 사용자 유도 사진 촬영하며 콜백으로 결과를 반환 합니다.
     *
     * @param callback 촬영된 이미지를 가져오기 위한 콜백
     */
    public void shoot(PictureCallback callback) {
        // Requires an open camera with its preview running.
        camera.takePicture(null, null, callback);
    }

    /**
     * 카메라 프리뷰를 시작합니다.
     */
    public void startPreview() {
        // Opens the camera lazily. It stays null if openCamera failed, and then nothing is
        // started.
        if (camera == null) {
            openCamera();
        }

        if (camera == null)
            return;

        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 카메라 프리뷰를 멈춥니다.
     */
    public void stopPreview() {
        if (camera != null)
            camera.stopPreview();
    }

    /**
     * 서페이스 홀더(Surface Holder) 수정 이벤트, 사용하지 않음.
     *
     * @param holder 서페이스 홀더
     * @param format 포맷
     * @param width  너비
     * @param height 높이
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    /**
     * 서페이스 홀더(Surface Holder) 생성 이벤트, 사용하지 않음.
     *
     * @param holder 서페이스 홀더
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * 서페이스 홀더(Surface Holder) 파괴 이벤트, 카메라 리소스를 해제합니다.
     *
     * @param holder 서페이스 홀더
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this the camera must be reopened through startPreview.
        releaseCamera();
    }

    /**
     * 전면 카메라와 후면 카메라와 교체 합니다.
     */
    public void switchCameraFacing() {
        // The current camera is released before the other facing is opened and its preview
        // started.
        releaseCamera();

        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

        startPreview();
    }
}
