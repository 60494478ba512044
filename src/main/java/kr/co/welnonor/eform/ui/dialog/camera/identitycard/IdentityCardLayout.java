/*
 * Frames the identity card area over the camera view, sizing itself from an
 * IdentityCardInformation scaled to a share of the viewer's shorter side and painting that card's
 * mosaic rectangles in a filled paint. When the device has both a gyroscope and an accelerometer,
 * it also shows a level indicator: an orange image that LevelSensor events move away from a
 * centred black image. Callers must call setMaxSize and setIdentityCardInformation before refresh,
 * because initializeSize reads both. startLevelSensor and stopLevelSensor register and unregister
 * the sensor listener as a pair.
 */
package kr.co.welnonor.eform.ui.dialog.camera.identitycard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.event.LevelSensorEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 신분증 사진 촬영을 위한 View
 */
public class IdentityCardLayout extends RelativeLayout implements IRelease {
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int parentViewMaxSize = 0;
    private IdentityCardInformation identityCardInformation = null;
    private LevelSensor levelSensor = null;
    private ArrayList<MosaicArea> mosaicAreaList = new ArrayList<>();
    private Color mosaicAreaBackgroundColor = new Color(100, 255, 0, 0);
    private ImageView levelBlack = null;
    private ImageView levelOrange = null;
    private Paint mosaicPaint = null;
    private boolean cameraFacingFront = false;

    public IdentityCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the mosaic rectangles would never be
        // painted.
        setWillNotDraw(false);
        initialize();
    }

    /**
     * 초기값 설정
     */
    private void initialize() {
        setBackgroundResource(R.drawable.clip_eform_layoutstyle_mitered_corner_rect_border_red);
        initializeMosaicPaint();
        initializeLevelSensor();
    }

    /**
     * Level Sensor 초기화
     */
    private void initializeLevelSensor() {
        levelSensor = new LevelSensor(getContext());
        // The level images are created only inside this branch, so without both sensors levelBlack
        // and levelOrange stay null. The handler below is safe only because LevelSensor registers
        // its listener only when the sensor is valid.
        if (levelSensor.isValidSensor()) {
            levelSensor.refreshCorrect();
            // Density is used as pixels per degree. For example, at density 2.0 a pitch of 5
            // shifts the orange image 10 px from the black one.
            final float levelSensorAnimateSpeed = getResources().getDisplayMetrics().density;
            levelSensor.setLevelSensorEvent(new IEventHandler<LevelSensorEventArgs>() {
                @Override
                public void eventReceived(Object sender, LevelSensorEventArgs e) {
                    // Pitch moves the orange image horizontally and roll moves it vertically, each
                    // rounded to whole pixels and measured from the black image's position.
                    levelOrange.setX(Math.round(levelBlack.getX() + (e.getPitch() * levelSensorAnimateSpeed)));
                    levelOrange.setY(Math.round(levelBlack.getY() + (e.getRoll() * levelSensorAnimateSpeed)));
                }
            });

            levelBlack = new ImageView(getContext());
            levelOrange = new ImageView(getContext());
            levelOrange.setImageResource(R.drawable.clip_eform_control_identity_card_camera_level_orange);
            levelBlack.setImageResource(R.drawable.clip_eform_control_identity_card_camera_level_black);

            // Both images get the same 50 dp square, centred in this view, so the orange image
            // covers the black one when both angles are zero.
            int levelViewSize = Math.round(50 * getContext().getResources().getDisplayMetrics().density);
            LayoutParams layoutParams = new LayoutParams(levelViewSize, levelViewSize);
            layoutParams.addRule(CENTER_IN_PARENT);

            levelBlack.setLayoutParams(layoutParams);
            levelOrange.setLayoutParams(layoutParams);

            // Adding black before orange puts the orange image on top in drawing order.
            addView(levelBlack);
            addView(levelOrange);
        }
    }

    /**
     * 모자이크 영역 그리기를 위한 Paint 초기값 설정
     */
    private void initializeMosaicPaint() {
        mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mosaicPaint.setColor(mosaicAreaBackgroundColor.getColor());
        mosaicPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 신분증 영역 크기 초기화
     */
    private void initializeSize() {
        mosaicAreaList.clear();
        // Worked example: a 1080x1920 viewer gives parentViewMaxSize 810. A ratio of 0.8 gives
        // 648, and a card of 86x54 becomes 648 wide and about 407 high, because the longer card
        // side is scaled to screenMaxSize.
        float screenMaxSize = parentViewMaxSize * identityCardInformation.getScreenOccupancyRatio();
        mosaicAreaList = identityCardInformation.getMosaicAreaList(screenMaxSize);
        viewWidth = Math.round(identityCardInformation.getCalculatedIdentityCardWidth(screenMaxSize));
        viewHeight = Math.round(identityCardInformation.getCalculatedIdentityCardHeight(screenMaxSize));

        // The cast requires that this view sits in a FrameLayout and already has layout params.
        // Otherwise it throws.
        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams)getLayoutParams());
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        setLayoutParams(layoutParams);
    }

    /**
     * 레벨 센서의 유효성검사를 하는 메소드
     *
     * @return 레벨 센서의 유효성여부
     */
    private boolean isValidLevelSensor() {
        return (levelSensor != null && levelSensor.isValidSensor());
    }

    /**
     * Mosaic 영역 그리기 메소드
     *
     * @param canvas View의 Canvas 정보
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Front camera mode mirrors the whole drawing horizontally about the view centre, so a
        // rectangle near the left edge is painted near the right edge.
        if (cameraFacingFront) {
            canvas.scale(-1, 1, (getWidth()/2), (getHeight()/2));
        }
        // Nothing is drawn until card information has been set.
        if (identityCardInformation != null) {
            for (MosaicArea mosaicArea : mosaicAreaList) {
                canvas.drawRect(mosaicArea.getScaledRect(), mosaicPaint);
            }
        }
    }

    /**
     * 신분증 영역 초기화하는 메소드
     */
    public void refresh() {
        initializeSize();
    }

    /**
     * 레벨 센서 값을 새로고침 하는 메소드
     */
    public void refreshSensor() {
        if (isValidLevelSensor()) {
            levelSensor.refreshCorrect();
        }
    }

    /**
     * 사용된 리소스를 해제하는 메소드
     */
    @Override
    public void release() {
        identityCardInformation = null;
        if (levelSensor != null) {
            levelSensor = null;
        }
        mosaicPaint = null;
        mosaicAreaList = null;
        mosaicAreaBackgroundColor = null;
        levelBlack = null;
        levelOrange = null;
    }

    /**
     * 전면카메라 모드 여부를 설정하는 메소드
     *
     * @param cameraFacingFront 전면카메라 모드 여부
     */
    public void setCameraFacingFront(boolean cameraFacingFront) {
        this.cameraFacingFront = cameraFacingFront;
        invalidate();
    }

    /**
     * 신분증 정보를 클래스 필드에 설정하는 메소드
     *
     * @param identityCardInformation 신분증 정보
     */
    public void setIdentityCardInformation(IdentityCardInformation identityCardInformation) {
        this.identityCardInformation = identityCardInformation;
    }

    /**
     * 최대 사이즈를 클래스 필드에 설정하는 메소드
     *
     * @param uiSingletonManager UISingletonManager 클래스 객체
     */
    public void setMaxSize(UISingletonManager uiSingletonManager) {
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
        // Takes 75% of the viewer's shorter side, truncated to an int. For example, min(1080,
        // 1920) * 0.75 = 810.
        this.parentViewMaxSize = ((int) (Math.min(viewerBasicData.getViewerWidth(), viewerBasicData.getViewerHeight()) * 0.75f));
    }

    /**
     * 레벨 센서 리스너 등록 메소드
     */
    public void startLevelSensor() {
        // Pair each call with stopLevelSensor so the sensor listener does not stay registered.
        levelSensor.registerListener();
    }

    /**
     * 레벨 센서 리스너 해제 메소드
     */
    public void stopLevelSensor() {
        levelSensor.unregisterListener();
    }
}
