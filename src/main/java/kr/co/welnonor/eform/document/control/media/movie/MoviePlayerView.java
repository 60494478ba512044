/*
 * Wraps an Android VideoView sized from the owning MoviePlayer and drives playback for it. play
 * sets the URI from the player's media URL and starts the video; once prepared, the listener syncs
 * the duration, resumes at lastPlayPosition and starts a daemon Timer. Every second that Timer
 * posts to a main-looper Handler, which stores the current position in lastPlayPosition. stop,
 * minimize and maximize cancel the timer, completion calls the player's prepare, and a playback
 * error sends the player back to its thumbnail. Buffering progress is forwarded to the player as a
 * 0–1 fraction.
 */
package kr.co.welnonor.eform.document.control.media.movie;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.welnonor.eform.document.control.media.common.AbstractMediaPlayer;
import kr.co.welnonor.eform.document.control.media.common.AbstractMediaPlayerView;

/**
 * Movie 재생 뷰
 */
public class MoviePlayerView extends AbstractMediaPlayerView 
	implements IMoviePlayerFunctions {
	
	/**
	 * Kept typed as MoviePlayer so the error listener can call returnToThumbnail without a cast.
	 */
	private MoviePlayer moviePlayer;
	private MoviePlayerVideoView videoView;
	
	private TimerTask positionTask;
	/**
	 * Bound to the main looper, so getCurrentPosition is read on the UI thread and never on the
	 * Timer thread.
	 */
	private Handler positionHandler;
	/**
	 * A fresh Timer is built on every startTimer, because a cancelled java.util.Timer rejects any
	 * further schedule call.
	 */
	private Timer playerTimer;
	
	/**
	 * Stops startTimer from scheduling a second repeating task; only stopTimer clears it.
	 */
	private boolean timerRunning = false;
	 
	/**
	 * Position in ms last sampled by the handler. onPrepared seeks here, so a re-prepared video
	 * resumes near where sampling stopped. It is 0 before any sample.
	 */
	private int lastPlayPosition = 0;

	/**
	 * MoviePlayerView 생성자
	 * 
	 * @param context 안드로이드 context 객체
	 * @param mediaPlayer MoviePlayer 객체 
	 */
	public MoviePlayerView(Context context, MoviePlayer mediaPlayer) {
		super(context, mediaPlayer);

		this.moviePlayer = mediaPlayer;
		
		// This container and the inner video view both start at the player's view width and
		// height, truncated to int.
		setLayoutParams(new FrameLayout.LayoutParams((int)mediaPlayer.getViewWidth(), (int)mediaPlayer.getViewHeight()));
		
		FrameLayout.LayoutParams videoViewLayoutParam = new FrameLayout.LayoutParams((int)mediaPlayer.getViewWidth(), (int)mediaPlayer.getViewHeight());
		videoView = new MoviePlayerVideoView(context, this);
		videoView.setLayoutParams(videoViewLayoutParam);
		// These SurfaceView z-order calls place the video surface above the window instead of
		// behind it.
		videoView.setZOrderOnTop(true);
		videoView.setZOrderMediaOverlay(true);
		addView(videoView);
		
		// The handler must exist before any timer task runs, because the task only posts to
		// positionHandler.
		setupPositionHandler();
		setupListeners();
	}
	
	/**
	 * VideoView를 반환
	 * 
	 * @return VideoView 객체 
	 */
	public VideoView getVideoView() {
		return videoView;
	}

	@Override
	public void setScale(float scale) {
		AbstractMediaPlayer audioPlayer = getMediaPlayer();
		
		// Only the inner video view is resized; this container keeps its size. For example, a
		// 200x100 view at scale 1.5 gives a 300x150 video view.
		float scaledWidth = audioPlayer.getViewWidth() * scale;
		float scaledHeight = audioPlayer.getViewHeight() * scale;
		
		FrameLayout.LayoutParams inParams = new FrameLayout.LayoutParams((int)scaledWidth, (int)scaledHeight);
		videoView.setLayoutParams(inParams);
	}

	@Override
	public void finish() {
	}
	
	/**
	 * 재생 시간을 반환
	 * 
	 * @return 재생 시간(ms) 
	 */
	@Override
	public long getDuration() {
		return videoView.getDuration();
	}

	/**
	 * 재생 포지션 설정
	 * 
	 * @param duration 재생 포지션(ms)
	 */
	@Override
	public void setPosition(int duration) {
		videoView.seekTo(duration);		
	}
	
	@Override
	public void play() {
		MoviePlayer audioPlayer = (MoviePlayer) getMediaPlayer();
		
		// The URI is set on every call, so each play prepares the stream again, and the prepared
		// listener then seeks to lastPlayPosition.
		videoView.setVideoURI(Uri.parse(audioPlayer.getMediaPlayer().getMediaUrlToString()));
		videoView.start();
	}
	
	@Override
	public void stop() {
		// Cancels sampling too; lastPlayPosition keeps its last sampled value.
		videoView.stopPlayback();
		stopTimer();
	}
	
	@Override
	public void pause() {
		videoView.pause();
	}

	@Override
	public void resume() {
		videoView.start();
	}
	
	/**
	 * MinimizeUI를 실행한다.
	 */
	@Override
	public void minimize() {
		// The dark gray background stays until the prepared listener clears it 200 ms after the
		// next prepare. The view then returns to the player's base size at the origin.
		videoView.setBackgroundColor(Color.DKGRAY);
		setLayoutParams(new FrameLayout.LayoutParams((int)getMediaPlayer().getViewWidth(), (int)getMediaPlayer().getViewHeight()));
		
		setX(0f);
		setY(0f);
		
		FrameLayout.LayoutParams videoViewLayoutParam = new FrameLayout.LayoutParams((int)getMediaPlayer().getViewWidth(), (int)getMediaPlayer().getViewHeight());
		videoView.setLayoutParams(videoViewLayoutParam);
		stopTimer();
	}
	
	/**
	 * MaximizeUI를 실행한다.
	 */
	@Override
	public void maximize() {
		videoView.setBackgroundColor(Color.DKGRAY);
		
		// Unlike minimize, the size comes from the player's current layout params rather than its
		// view width and height.
		int w = getMediaPlayer().getLayoutParams().width;
		int h = getMediaPlayer().getLayoutParams().height;
		setLayoutParams(new FrameLayout.LayoutParams(w, h));
		
		setX(0f);
		setY(0f);
		
		FrameLayout.LayoutParams videoViewLayoutParam = new FrameLayout.LayoutParams(w, h);
		videoView.setLayoutParams(videoViewLayoutParam);
		stopTimer();
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		videoView.setVisibility(visibility);
	}

	/**
	 * timer 반환
	 * 
	 * @return playerTimer timer 객체
	 */
	public Timer getPlayerTimer() {
		return playerTimer;
	}
	
	/**
	 * 비디오 숨기기
	 */
	public void hideVideo() {
		videoView.setVisibility(View.GONE);
	}
	
	/**
	 * 비디오 보이기
	 */
	public void showVideo() {
		videoView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 재생위치 가져오기
	 * 
	 * @return 재생위치
	 */
	public int getLastPlayPosition() {
		return lastPlayPosition;
	}
	
	private void setupListeners() {
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				AbstractMediaPlayer mediaPlayer = getMediaPlayer();
				// Runs on every prepare, so the player's duration is refreshed whenever a new URI
				// is set.
				mediaPlayer.syncDuration();
				
				if(mediaPlayer.isAvailable()) {
					// Both branches start and seek. When the player is not in a playing state, the
					// video is paused one second later, so it is left stopped near
					// lastPlayPosition.
					if(mediaPlayer.isPlaying()) {
						videoView.start();
						videoView.seekTo(lastPlayPosition);
					} else {
						videoView.start();
						videoView.seekTo(lastPlayPosition);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								videoView.pause();
							}
						}, 1000);
					}
					
					// The first sample is immediate and later ones come every 1000 ms. Nothing
					// happens if the timer is already running.
					startTimer(0, 1000);
				}
				
				// Clears the gray background set by minimize or maximize 200 ms after preparation,
				// whether or not the player is available.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						videoView.setBackgroundColor(Color.argb(0, 0, 0, 0));
					}
				}, 200);
				
				mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// Converts the 0–100 percentage to a fraction, for example 45 becomes
						// 0.45.
						float bufferedPercent = percent * 0.01f;
						getMediaPlayer().updateBufferedPercent(bufferedPercent);
					}
				});
			}
		});
		
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				getMediaPlayer().prepare();
			}
		});
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				moviePlayer.returnToThumbnail();
				// Returning false does not mark the error as handled, so the platform's default
				// error handling still runs after returnToThumbnail.
				return false;
			}
		});
	}

	private void setupPositionHandler() {
		positionHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				lastPlayPosition = videoView.getCurrentPosition();
			}
		};
	}
	
	private void initTimerTask() {
		// true makes the Timer thread a daemon, so it does not keep the process alive.
		playerTimer = new Timer(true);
		positionTask = new TimerTask() {
			@Override
			public void run() {
				positionHandler.sendEmptyMessage(0);
			}
		};
	}

	private void startTimer(long firstDelay, long duration) {
		if(timerRunning) return;
		initTimerTask();
		playerTimer.schedule(positionTask, firstDelay, duration);
		timerRunning = true;
	}

	private void stopTimer() {
		// Nothing to cancel before the first startTimer. After a cancel, the next start must build
		// a new Timer, which initTimerTask does.
		if(playerTimer == null) return;
		playerTimer.cancel();
		timerRunning = false;
	}
}
