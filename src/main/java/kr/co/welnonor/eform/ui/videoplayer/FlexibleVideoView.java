/*
 * A VideoView that re-centers itself in its parent each time its size changes. The size hook reads
 * the touch view's scale through the injected UISingletonManager. Unless the player is maximized
 * or the SDK is N or later, it divides the view's width and height by that scale before centering.
 * setPlayerView and setUiSingletonManager must both be called before the first layout, since
 * onSizeChanged dereferences both fields.
 */
package kr.co.welnonor.eform.ui.videoplayer;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

public class FlexibleVideoView extends VideoView implements IRelease {
    private UISingletonManager uiSingletonManager = null;
    private PlayerView playerView = null;

    public FlexibleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Scaling applies only while the player is not maximized, and it is always turned off on
        // Android N and above.
        boolean isScale = !playerView.isMaximized();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            isScale = false;
        }
        // TouchControlView Scale 정보 얻어오기
        float scale = uiSingletonManager.getTouchControlViewManager().getViewerMasterView().getTouchView().getScale();
        setupViewPosition(isScale, scale);
    }

    // View의 width, height값이 변경 될 때, View의 x,y값도 변경해 줌
    private void setupViewPosition(boolean isScale, float scale) {
        ViewGroup frameLayout = (ViewGroup) getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
        float containerWidth = params.width;
        float containerHeight = params.height;
        float viewWidth = FlexibleVideoView.this.getWidth();
        float viewHeight = FlexibleVideoView.this.getHeight();
        float viewX;
        if (isScale) {
            // Centers the unscaled width, e.g. container 1000, view 600, scale 2 gives (1000 -
            // 300) / 2 = 350.
            viewX = (containerWidth - viewWidth / scale) / 2;
            viewHeight = viewHeight / scale;
        } else {
            // Video의 원본 비율.
            viewX = (containerWidth - viewWidth) / 2;
        }
        // Uses the scale-divided height when isScale holds, so both axes are centered
        // consistently.
        float viewY = (containerHeight - viewHeight) / 2;
        setX(viewX);
        setY(viewY);
    }

    @Override
    public void release() {
        playerView = null;
        uiSingletonManager = null;
    }
    public void setPlayerView(PlayerView playerView){
        this.playerView = playerView;
    }
    public void setUiSingletonManager(UISingletonManager uiSingletonManager){
        this.uiSingletonManager = uiSingletonManager;
    }
}
