/*
 * Draws the identity-card outline overlay for the camera preview: a view centered in its parent,
 * sized to the selected card, with the card's mask areas filled in a fixed color, plus a level
 * indicator when a level sensor is available. The dialog sets the card info and then calls
 * refreshMosaic to resize it, and starts or stops the sensor together with the preview.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.event.LevelSensorEvent;
import kr.co.welnonor.eform.identity.IdentityCardInfo;
import kr.co.welnonor.eform.module.CanvasDrawUtils;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Size;

public class IdentityCardLayout extends RelativeLayout
{
    private ImageView _levelBaseImage;
    private ImageView _levelBubbleImage;

    private LevelSensor _lv;

    private Color2 _mosaicColor = new Color2(0x64, 0xFF, 0x00, 0x00);
    private ArrayList<MosaicArea> _mosaicAreaArrayList = new ArrayList<>();

    private IdentityCardInfo _identityCardInfo;

    private int _width;
    private int _height;
    /**
     * Short side of the dialog, from which the card width is derived.
     */
    private int _size;

    public IdentityCardLayout(Context context, int size) {
        super(context);
        // A RelativeLayout skips onDraw unless this is cleared, so the mask rectangles would not
        // appear without it.
        setWillNotDraw(false);
        _size= size;
        setBackgroundResource(R.drawable.clip_eform_layoutstyle_black_rect);
        initLevelSensor();
    }

    /**
     * 수평 센서 초기화 함수.
     */
    private void initLevelSensor() {
        _lv = new LevelSensor(getContext());
        if ( _lv.isAvailable() ) {
            _lv.updateAxisOrientation();
            final float ratio = getResources().getDisplayMetrics().density;
            _lv.setLevelSensorEvent(new ClickHandler<LevelSensorEvent>() {
                @Override
                public void handle(Object target, LevelSensorEvent args) {
                    // The bubble moves from the centered base image by the sensor offset scaled by
                    // screen density, e.g. an offset of 5 at density 2 shifts it 10 pixels.
                    _levelBubbleImage.setX(Math.round(_levelBaseImage.getX() + args.getOffsetX() * ratio ));
                    _levelBubbleImage.setY(Math.round(_levelBaseImage.getY() + args.getOffsetY() * ratio));
                }
            });

            _levelBaseImage = new ImageView(getContext());
            _levelBubbleImage = new ImageView(getContext());
            _levelBubbleImage.setImageResource(R.drawable.clip_eform_identity_level_orange);
            _levelBaseImage.setImageResource(R.drawable.clip_eform_identity_level_black);

            // Both level images are 50dp square and centered, so the bubble starts exactly over
            // the base.
            int size = Math.round(50 * this.getContext().getResources().getDisplayMetrics().density);
            _levelBaseImage.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            ((RelativeLayout.LayoutParams)_levelBaseImage.getLayoutParams()).addRule(CENTER_IN_PARENT);

            _levelBubbleImage.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            ((RelativeLayout.LayoutParams)_levelBubbleImage.getLayoutParams()).addRule(CENTER_IN_PARENT);

            //여기서는 centerInParent 를 한 두 컨트롤을 센서가 있을때만 추가 합니다.
            addView(_levelBaseImage);
            addView(_levelBubbleImage);
        }
    }

    public void updateLevelSensor(){
        if (hasLevelSensor()){
            _lv.updateAxisOrientation();
        }
    }

    private boolean hasLevelSensor(){
        return (_lv != null && _lv.isAvailable());
    }

    public void refreshMosaic(){
        loadMosaicAreas();
        applyLayoutSize();
    }

    private void loadMosaicAreas(){
        _mosaicAreaArrayList.clear();
        // The card width is the short side times the card's size ratio, e.g. 751 with a ratio of
        // 0.8 gives 600.8; the outline size and mask areas both come from that width, in the same
        // way the dialog's picture callback sizes its crop.
        float width = _size * _identityCardInfo.getSizeRatio();
        Size size = _identityCardInfo.getCardSize(width);
        _width = size.getWidth().intValue();
        _height = size.getHeight().intValue();
        _mosaicAreaArrayList = _identityCardInfo.getMosaicAreas(width);
    }

    private void applyLayoutSize(){
        // The layout params are replaced on each refresh, keeping the view centered at the new
        // card size.
        setLayoutParams(new RelativeLayout.LayoutParams(_width, _height));
        ((RelativeLayout.LayoutParams) this.getLayoutParams()).addRule(CENTER_IN_PARENT);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Nothing is drawn until card info has been set.
        if (_identityCardInfo != null){
            for (MosaicArea mosaicArea : _mosaicAreaArrayList) {
                CanvasDrawUtils.fillRect(canvas, mosaicArea.getScaledRect(), _mosaicColor);
            }
        }
    }

    public int getViewWidth() {
        return _width;
    }

    /**
     * Values set here are overwritten the next time refreshMosaic runs.
     */
    public void setViewWidth(int viewWidth) {
        this._width = viewWidth;
    }

    public int getViewHeight() {
        return _height;
    }

    public void setViewHeight(int viewHeight) {
        this._height = viewHeight;
    }

    public void setIdentityCardInformation(IdentityCardInfo _identityCardInfo) {
        this._identityCardInfo = _identityCardInfo;
    }

    public void startLevelSensor() {
        // _lv is created in the constructor even when the sensor is unavailable, so these calls
        // always have an object to act on.
        _lv.startListening();
    }

    public void stopLevelSensor() {
        _lv.stopListening();
    }
}
