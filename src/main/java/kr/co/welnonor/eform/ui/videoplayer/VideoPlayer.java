/*
 * Wraps a thumbnail view and a player view, both inflated from one layout, and switches between
 * them. startPlay hides the thumbnail and shows the player, while dismissVideoPlayer, setEnabled
 * and setVisible stop playback and bring the thumbnail back. Most other calls forward to the
 * player or the thumbnail, and setSize and setVideoUrl feed both. setUiSingletonManager must run
 * before startPlay or release, because both read the manager through it. After release the child
 * views are gone, so only isShowing and isActivate still answer.
 */
package kr.co.welnonor.eform.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.control.ITouchControlView;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class VideoPlayer extends FrameLayout implements ITouchControlView {
    private Context context = null;
    private View parentView = null;

    // UI
    private ThumbnailView thumbnailView = null;
    /**
     * Reused by setSize, so each resize rewrites this one params object instead of allocating a
     * new one.
     */
    private LayoutParams videoPlayerLayoutParams = null;

    // UI 메이크업 View
    private PlayerView playerView = null;

    /**
     * True between startPlay and the next dismissVideoPlayer; it does not track whether playback
     * is still running, which isPlaying asks the player view for.
     */
    private boolean isActivate = false;

    /**
     * Not set by the constructor; setUiSingletonManager supplies it and also hands it to the
     * player view.
     */
    private UISingletonManager uiSingletonManager = null;

    public VideoPlayer(Context context, View parentView) {
        super(context);
        this.context = context;
        this.parentView = parentView;

        initialize();
    }

    private void initialize() {
        initializeUI();
    }

    /**
     * The inflate call attaches the layout to this view, so the two findViewById lookups below
     * resolve inside it.
     */
    private void initializeUI() {
        // 뷰 생성
        LayoutInflater.from(context).inflate(R.layout.clip_eform_control_mediaplayer_video_player, this, true);

        // 배경 설정
        setBackgroundColor(Color.TRANSPARENT);

        // 레이아웃 파라미터 초기화
        videoPlayerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // 썸네일 뷰
        thumbnailView = (ThumbnailView) findViewById(R.id.thumbnail_view);

        // 플레이어 뷰
        playerView = (PlayerView) findViewById(R.id.player_view);
        // The player view gets the host view passed to the constructor and a back-reference to
        // this player.
        playerView.setParentView(parentView);
        playerView.setVideoPlayer(this);
    }

    /**
     * Returns to the idle look: thumbnail shown, player removed from layout. It does not stop
     * playback itself; setEnabled and setVisible call stop before it.
     */
    public void dismissVideoPlayer() {
        isActivate = false;
        thumbnailView.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.GONE);
    }

    public boolean isActivate() {
        return isActivate;
    }

    public boolean isMaximized() {
        if (playerView.isMaximized()) {
            return true;
        }

        return false;
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    @Override
    public boolean isShowing() {
        // playerView is null once release has run, so a released player reports not showing.
        if (playerView == null) {
            return false;
        }

        if (playerView.getVisibility() == VISIBLE) {
            return true;
        }

        return false;
    }

    public void minimize() {
        playerView.minimizePlayerView();
    }

    public void onChangeScale(float scale) {
        playerView.onChangeScale(scale);
    }

    @Override
    public void onOrientationChanged() {
        playerView.refreshPlayerViewSizeForConfigurationChanged();
    }

    public void refreshPlayerViewSize() {
        playerView.refreshPlayerViewSize();
    }

    @Override
    public void release() {
        parentView = null;

        if (thumbnailView != null) {
            thumbnailView.release();
            thumbnailView = null;
        }

        if (playerView != null) {
            playerView.release();
            playerView = null;
        }

        // Unregisters from the touch control view manager, which needs setUiSingletonManager to
        // have been called before release.
        uiSingletonManager.getTouchControlViewManager().removeTouchControlView(this);

        videoPlayerLayoutParams = null;

        uiSingletonManager = null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Any change of enabled state stops playback and shows the thumbnail; the enabled flag
        // itself goes only to the thumbnail.
        stop();
        dismissVideoPlayer();
        thumbnailView.setEnabled(enabled);
    }

    public void setErrorEventHandler(IEventHandler handler) {
        playerView.setErrorEventHandler(handler);
    }

    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    public void setSize(int width, int height) {
        // Both children get the same size as the frame, e.g. setSize(320, 180) makes the frame,
        // the thumbnail and the player each 320 by 180.
        videoPlayerLayoutParams.width = width;
        videoPlayerLayoutParams.height = height;
        setLayoutParams(videoPlayerLayoutParams);

        thumbnailView.setSize(width, height);
        playerView.setSize(width, height);
    }

    public void setStartButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> handler) {
        thumbnailView.setStartButtonClickEventHandler(handler);
    }

    public void setUiSingletonManager(UISingletonManager uiSingletonManager) {
        this.uiSingletonManager = uiSingletonManager;
        playerView.setUiSingletonManager(uiSingletonManager);
    }

    public void setVideoUrl(String videoUrl) {
        thumbnailView.loadThumbnail(videoUrl, 1);
        playerView.setVideoUrl(videoUrl);
    }

    public void setVisible(boolean visible) {
        stop();
        dismissVideoPlayer();

        // Hiding also sets the thumbnail GONE after dismissVideoPlayer made it visible; showing
        // again relies on that dismiss call to restore it.
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
            thumbnailView.setVisibility(GONE);
        }
    }

    public void startPlay() {
        playerView.startPlay();
        isActivate = true;
        // Reads the current zoom of the viewer's touch view and applies it right away, so the
        // player opens at the form's scale, e.g. 1.5 when the user has zoomed in by half.
        float ZoomValue = uiSingletonManager.getTouchControlViewManager().getViewerMasterView().getTouchView().getScale();
        playerView.onChangeScale(ZoomValue);
        thumbnailView.setVisibility(GONE);
        playerView.setVisibility(VISIBLE);
    }

    public void stop() {
        playerView.stop();
    }
}
