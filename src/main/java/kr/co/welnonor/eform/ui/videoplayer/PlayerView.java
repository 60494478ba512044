/*
 * A video player widget that inflates a layout holding a FlexibleVideoView, a toolbar with play
 * and size buttons, a seek bar and two time labels. The play button toggles startPlay and
 * pausePlay, and tapping the view itself shows or hides the toolbar. While a timer runs, a daemon
 * Timer fires every 500 ms and posts to a main-looper Handler. That Handler reads the video
 * position and moves the seek bar and current-time label, both counted in whole seconds. Maximize
 * moves this view out of the VideoPlayer into parentView at the viewer's size, and minimize moves
 * it back at the size given to setSize. So setUiSingletonManager, setParentView, setVideoPlayer
 * and setSize must be called before any resize, because those paths dereference them.
 */
package kr.co.welnonor.eform.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

public class PlayerView extends FrameLayout implements IRelease {
    // 생성자 컨텍스트
    private Context context = null;

    // 비디오 플레이어 레이아웃파라미터
    private FrameLayout.LayoutParams playerViewLayoutParams = null;
    /**
     * Taken from the inflated video view and changed in place on every resize, then reapplied.
     */
    private FrameLayout.LayoutParams videoViewLayoutParams = null;

    // 부모뷰
    private View parentView = null;

    // 부모뷰객체
    private VideoPlayer videoPlayer = null;

    // 플레이 툴바
    private LinearLayout playToolBar = null;

    // 재생 버튼
    private Button playButton = null;

    // 비디오 뷰
    private FlexibleVideoView videoView = null;

    // 재생 시간 텍스트뷰
    private TextView currentTimeTextView = null;
    private TextView runningTimeTextView = null;

    // 시간 조정 시크바
    private SeekBar timeSeekBar = null;

    // 크기변경 버튼
    private Button changeSizeButton = null;

    // 최대화 여부
    private boolean isMaximized = false;

    // 재생 여부
    private boolean isPlaying = false;

    // 플레이어뷰 가로 크기
    private int playerViewWidth = 0;

    // 플레이어뷰 세로 크기
    private int playerViewHeight = 0;

    // 뷰사이즈 배율
    private float scale = 0;

    // 플레이어 타이머
    private Timer playerTimer = null;
    /**
     * True between startPlayerTimer and cancelPlayerTimerTask; it keeps a second timer from being
     * scheduled on top of a running one.
     */
    private boolean playerTimerRunning = false;
    /**
     * Bound to the main looper because the timer runs on its own thread and may not touch views.
     */
    private Handler timeSeekBarUpdateHandler = null;
    private TimerTask playerTimerTask = null;

    // 마지막 재생 위치
    private int lastPlayPosition = 0;

    // 에러이벤트
    private Event errorEvent = null;

    // UI 매니저
    private UISingletonManager uiSingletonManager = null;

    public PlayerView(Context context) {
        super(context);

        this.context = context;

        initialize();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initialize();
    }

    /**
     * Timer.cancel discards the timer for good, because a cancelled Timer cannot be scheduled
     * again, so startPlayerTimer always builds a fresh Timer and task. The field is left non-null,
     * so calling this twice just cancels an already cancelled timer.
     */
    private void cancelPlayerTimerTask() {
        if (playerTimer == null) {
            return;
        }

        playerTimer.cancel();
        playerTimerRunning = false;
    }

    /**
     * initializeUI must run first: it inflates the layout so the later findViewById calls can find
     * the toolbar, buttons, seek bar and video view.
     */
    private void initialize() {
        initializeUI();

        initializeClickListener();

        initializePlayToolBar();

        initializePlayButton();

        initializeChangeSizeButton();

        initializeVideoView();

        initializeTimeSeekBar();

        initializeTimeSeekBarUpdateHandler();

        initializeErrorEvent();
    }

    private void initializeChangeSizeButton() {
        changeSizeButton = (Button) findViewById(R.id.change_size_button);

        changeSizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMaximized) {
                    minimizePlayerView();
                } else {
                    maximizePlayerView();
                }
            }
        });
    }

    private void initializeClickListener() {
        // The toolbar's own empty listener consumes its clicks, so only taps outside it reach this
        // toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playToolBar.getVisibility() == View.VISIBLE) {
                    playToolBar.setVisibility(View.GONE);
                } else {
                    playToolBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initializeErrorEvent() {
        errorEvent = new Event();
    }

    private void initializePlayButton() {
        playButton = (Button) findViewById(R.id.play_button);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying) {
                    pausePlay();
                } else {
                    startPlay();
                }
            }
        });
    }

    private void initializePlayToolBar() {
        playToolBar = (LinearLayout) findViewById(R.id.play_tool_bar);

        // 툴바 클릭이 플레이어뷰로 전달되지 않도록 소비
        playToolBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initializePlayerTimer() {
        // The true argument makes the timer thread a daemon, so it does not keep the process
        // alive. The task only sends an empty message, and all view work happens in the
        // main-looper handler.
        playerTimer = new Timer(true);
        playerTimerTask = new TimerTask() {
            @Override
            public void run() {
                // After release nulls the handler, a tick that is still pending sends nothing
                // instead of failing.
                if (timeSeekBarUpdateHandler != null) {
                    timeSeekBarUpdateHandler.sendEmptyMessage(0);
                }
            }
        };
    }

    private void initializeTimeSeekBar() {
        timeSeekBar = (SeekBar) findViewById(R.id.time_seek_bar);

        timeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in seconds, so it is scaled to milliseconds for seekTo, and dragging
                // to 75 seeks to 75000 ms. The fromUser check keeps the handler's own setProgress
                // calls from seeking the video back.
                if (fromUser) {
                    videoView.seekTo(progress * 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initializeTimeSeekBarUpdateHandler() {
        timeSeekBarUpdateHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The position in ms is kept in lastPlayPosition so onPrepared can resume there.
                // Integer division gives seconds, so 83500 ms becomes 83.
                lastPlayPosition = videoView.getCurrentPosition();

                currentTimeTextView.setText(Util.convertTimeToString(lastPlayPosition / 1000));
                timeSeekBar.setProgress(lastPlayPosition / 1000);

                Log.d("last position", "" + lastPlayPosition);
            }
        };
    }

    private void initializeUI() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching to this view makes the inflated children direct children of the player view.
        inflater.inflate(R.layout.clip_eform_control_mediaplayer_player_view, this, true);

        // This object is reused by refreshPlayerViewSize, which overwrites its width and height on
        // every resize.
        playerViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        setBackgroundColor(Color.TRANSPARENT);

        currentTimeTextView = (TextView) findViewById(R.id.current_time);
        runningTimeTextView = (TextView) findViewById(R.id.running_time);
    }

    private void initializeVideoView() {
        videoView = (FlexibleVideoView) findViewById(R.id.video_view);
        videoViewLayoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();

        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        videoView.setPlayerView(this);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int runningTime;

                // The duration in ms becomes whole seconds for both the label and the seek bar
                // maximum. A 125400 ms clip gives a range of 0 to 125, matching the handler's
                // units.
                runningTime = mp.getDuration();
                runningTimeTextView.setText(Util.convertTimeToString(runningTime / 1000));

                Log.d("running time", "" + runningTime);
                timeSeekBar.setMax(runningTime / 1000);

                // Both branches start and seek to lastPlayPosition, so when the video is prepared
                // again it resumes where the handler last recorded.
                if (isPlaying) {
                    videoView.start();
                    videoView.seekTo(lastPlayPosition);
                } else {
                    // 정지 상태에서도 화면이 표시되도록 잠시 재생한 뒤 일시정지
                    videoView.start();
                    videoView.seekTo(lastPlayPosition);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.pause();
                        }
                    }, 1000);
                }

                // The timer is started even in the paused branch, so the labels follow the brief
                // preview playback.
                startPlayerTimer(0, 500);

                // The video view's background is cleared one second after preparation, the same
                // delay as the preview pause.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 1000);

                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        // The buffered percentage is mapped onto the seek bar's second-based
                        // range. For example, 40 percent of a maximum of 125 gives 50.0, shown as
                        // secondary progress 50.
                        float persentInSecond = ((float) percent / 100) * timeSeekBar.getMax();

                        timeSeekBar.setSecondaryProgress((int) persentInSecond);
                    }
                });
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Resetting the flag and icon makes the next play-button click call startPlay; the
                // timer keeps running.
                isPlaying = false;

                playButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_play);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The error is passed to the handler set through setErrorEventHandler. Returning
                // false reports it as unhandled, so the media framework's own error handling still
                // follows.
                errorEvent.raiseEvent(PlayerView.this, null);

                return false;
            }
        });
    }

    /**
     * The viewer's full width and height come from the shared viewer data, so uiSingletonManager
     * must already be set.
     */
    private void maximizePlayerView() {
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
        int width = viewerBasicData.getViewerWidth();
        int height = viewerBasicData.getViewerHeight();

        changeSizeButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_minimize);
        isMaximized = true;

        setBackgroundColor(Color.BLACK);
        videoView.setBackgroundColor(Color.BLACK);

        cancelPlayerTimerTask();

        refreshPlayerViewSize(width, height);

        // The view must be removed from its current parent first, because ViewGroup.addView throws
        // for a child that already has a parent.
        videoPlayer.removeView(this);

        ((ViewGroup) parentView).addView(this);
    }

    /**
     * The outer view always gets the given size. Only when not maximized and below Android N is
     * the video view scaled by the touch view's scale: 320×180 at scale 1.5 becomes 480×270, with
     * the float product truncated back to int. The scale is also saved in the field.
     */
    private void refreshPlayerViewSize(int width, int height) {
        playerViewLayoutParams.width = width;
        playerViewLayoutParams.height = height;

        setLayoutParams(playerViewLayoutParams);

        scale = uiSingletonManager.getTouchControlViewManager().getViewerMasterView().getTouchView().getScale();

        if (!isMaximized && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            width *= scale;
            height *= scale;
        }

        videoViewLayoutParams.width = width;
        videoViewLayoutParams.height = height;

        videoView.setLayoutParams(videoViewLayoutParams);
    }

    private void startPlayerTimer(long delay, long period) {
        // A running timer is left alone, so repeated startPlay calls or prepares do not stack
        // extra ticks.
        if (playerTimerRunning) {
            return;
        }

        initializePlayerTimer();

        playerTimer.schedule(playerTimerTask, delay, period);
        playerTimerRunning = true;
    }

    public boolean isMaximized() {
        return isMaximized;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Reverses maximizePlayerView, sizing from the values last passed to setSize and moving the
     * view from parentView back into the VideoPlayer.
     */
    public void minimizePlayerView() {
        changeSizeButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_maximize);
        isMaximized = false;

        setBackgroundColor(Color.TRANSPARENT);

        cancelPlayerTimerTask();

        refreshPlayerViewSize(playerViewWidth, playerViewHeight);

        ((ViewGroup) parentView).removeView(this);

        videoPlayer.addView(this);
    }

    /**
     * Only the video view is resized; the outer layout params are left as they are. Below N the
     * base size is multiplied and truncated, so 320 at 1.5 gives 480; from N on the unscaled size
     * is used.
     */
    public void onChangeScale(float scale) {
        this.scale = scale;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            videoViewLayoutParams.width = (int) (playerViewWidth * scale);
            videoViewLayoutParams.height = (int) (playerViewHeight * scale);
        } else {
            videoViewLayoutParams.width = playerViewWidth;
            videoViewLayoutParams.height = playerViewHeight;
        }

        videoView.setLayoutParams(videoViewLayoutParams);
    }

    /**
     * Pauses only the video: isPlaying and the button icon stay as they are, unlike pausePlay.
     * start below works the same way.
     */
    public void pause() {
        videoView.pause();
    }

    public void pausePlay() {
        playButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_play);

        videoView.pause();

        isPlaying = false;
    }

    public void refreshPlayerViewSize() {
        refreshPlayerViewSize(playerViewWidth, playerViewHeight);
    }

    /**
     * Uses the same size rule as maximize and minimize: the viewer's size when maximized,
     * otherwise the size from setSize.
     */
    public void refreshPlayerViewSizeForConfigurationChanged() {
        if (isMaximized) {
            ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
            int width = viewerBasicData.getViewerWidth();
            int height = viewerBasicData.getViewerHeight();

            refreshPlayerViewSize(width, height);
        } else {
            refreshPlayerViewSize(playerViewWidth, playerViewHeight);
        }
    }

    /**
     * Cancels the player timer and drops references; the play button listener is detached.
     */
    @Override
    public void release() {
        // After release, methods that touch these fields, such as setVisibility or startPlay,
        // would hit null references.
        playerViewLayoutParams = null;
        videoViewLayoutParams = null;

        parentView = null;

        videoPlayer = null;

        playToolBar = null;

        playButton.setOnClickListener(null);
        playButton = null;

        videoView = null;

        currentTimeTextView = null;
        runningTimeTextView = null;

        timeSeekBar = null;

        changeSizeButton = null;

        // The timer must be cancelled before its field is nulled, because cancelPlayerTimerTask
        // returns early on a null timer.
        cancelPlayerTimerTask();
        playerTimer = null;
        timeSeekBarUpdateHandler = null;
        playerTimerTask = null;

        errorEvent = null;

        uiSingletonManager = null;
    }

    public void setErrorEventHandler(IEventHandler eventHandler) {
        errorEvent.setEventHandler(eventHandler);
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    /**
     * This only stores the base size; nothing is laid out until a resize, minimize or scale change
     * uses it.
     */
    public void setSize(int width, int height) {
        playerViewWidth = width;
        playerViewHeight = height;
    }

    public void setUiSingletonManager(UISingletonManager uiSingletonManager) {
        this.uiSingletonManager = uiSingletonManager;

        // The manager is also handed to the video view.
        videoView.setUiSingletonManager(uiSingletonManager);
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void setVideoUrl(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    /**
     * The video view follows the frame's visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        videoView.setVisibility(visibility);
    }

    public void start() {
        videoView.start();
    }

    /**
     * The timer starts with no delay and ticks every 500 ms; if one is already running it is kept.
     */
    public void startPlay() {
        playButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_pause);

        videoView.start();
        isPlaying = true;

        startPlayerTimer(0, 500);
    }

    /**
     * Playback and timer updates stop, but isPlaying and the button icon are not reset here.
     */
    public void stop() {
        videoView.stopPlayback();

        cancelPlayerTimerTask();
    }
}
