/*
 * Runs one video element of a form, switching between a thumbnail view and a video view with a
 * controller bar on top. Playing marks it as the form's active player, applies the form's scale
 * and hands off to the base class. Stopping reloads the thumbnail at the last play position and
 * returns to thumbnail mode. maximize moves the player from the form's control layout into a
 * full-screen container at screen size, and minimize puts it back at its stored bounds, resizing
 * the controller and player view each time. setEnabled and setVisible post their work to the main
 * thread, and the one-shot modeLocked flag lets setVisible stop playback without stop's mode
 * switch.
 */
package kr.co.welnonor.eform.document.control.media.movie;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.document.control.media.MediaPlayer;
import kr.co.welnonor.eform.document.control.media.common.AbstractMediaPlayer;
import kr.co.welnonor.eform.view.FormView;
import kr.co.welnonor.eform.view.FullScreenLayout;

public class MoviePlayer extends AbstractMediaPlayer implements IMoviePlayerFunctions {

	private MediaPlayer mediaPlayer;
	/**
	 * One-shot flag: when set, the next setMode call only clears it and keeps the current mode.
	 */
	private boolean modeLocked = false;
	private MoviePlayerThumbnailView thumbnailView;
	private MoviePlayerMode mode;
	
	private boolean maximized;
	/**
	 * Holds the form's fit-aspect option from before maximize so minimize can restore it; starts
	 * true.
	 */
	private boolean fitAspect;
	
	/**
	 * 생성자
	 * @param context
	 * @param mediaPlayer
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public MoviePlayer(Context context, MediaPlayer mediaPlayer, int x, int y, int width, int height) {
		super(context, x, y, width, height);
		this.mediaPlayer = mediaPlayer;
		this.fitAspect = true;
		
		MoviePlayerController controller = new MoviePlayerController(context, this);
		this.setMediaPlayerController(controller);
		
		MoviePlayerView playerView = new MoviePlayerView(context, this);
		this.setMediaPlayerView(playerView);
		
		thumbnailView = new MoviePlayerThumbnailView(context, this);
		this.addView(thumbnailView);
		
		// Starts in thumbnail mode, showing the thumbnail and hiding the video view.
		this.mode = MoviePlayerMode.ThumbnaiilMode;
		setMode(this.mode);
	}
	
	@Override
	public void release() {
		// Copies the video view's current playback position into the controller.
		int position = ((MoviePlayerView)getMediaPlayerView()).getVideoView().getCurrentPosition();
		getMediaPlayerController().setCurrentPosition((long)position);
	}
	
	@Override
	public void prepare() {
		
	}
	
	@Override
	public void minimize() {
		// Restores the fit-aspect setting saved by maximize, which forces it off while full
		// screen.
		mediaPlayer.getFormView().setFitAspect(fitAspect);
		
		maximized = false;
		((ViewGroup)getParent()).removeView(this);
		// Detached from the full-screen container and re-added to the form's control layout, then
		// given back its stored size and position.
		mediaPlayer.getFormView().getControlLayout().addView(this);
		this.setLayoutParams(new FrameLayout.LayoutParams((int)this.getViewWidth(), (int)this.getViewHeight()));
		this.setX(this.getViewX());
		this.setY(this.getViewY());
		
		//controller
		((MoviePlayerController)this.getMediaPlayerController()).minimize();
		
		//playerView
		((MoviePlayerView)this.getMediaPlayerView()).minimize();
		
		// Reapplies the form's current scale once the player is back inside the form.
		mediaPlayer.onChangedScale(mediaPlayer.getFormView().getViewState().getScale());
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));
	}

	@Override
	public void maximize() {
		ViewerActivity context = (ViewerActivity)mediaPlayer.getContext();
		FullScreenLayout container = context.getFullScreenLayout();
		// Saves the option before forcing fit-aspect off, so minimize can put it back.
		fitAspect = context.getViewerManager().getOption().isFitAspect();
		mediaPlayer.getFormView().setFitAspect(false);

		//parent view
		maximized = true;

		int width = context.getScreenSize().getWidth();
		int height = context.getScreenSize().getHeight();

		// The screen size must be in these layout params before the controller's maximize runs,
		// since that method reads width and height from them.
		this.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		this.setX(0);
		this.setY(0);
		
		//controller
		((MoviePlayerController)this.getMediaPlayerController()).maximize();
		
		//playerView
		((MoviePlayerView)this.getMediaPlayerView()).maximize();
		
		//this
		((ViewGroup)this.getParent()).removeView(this);
		// Reparented last, after its children are resized, into the activity's full-screen layout.
		container.addView(this);
		this.setBackgroundColor(Color.DKGRAY);
	}
	
	@Override
	public void syncDuration() {
		
		super.syncDuration();
		
		// The form's scale is not applied while full screen, only while minimized.
		if(!maximized) {
			float scale = mediaPlayer.getFormView().getViewState().getScale();
			mediaPlayer.onChangedScale(scale);
		}
	}
	
	@Override
	public void setEnabled(final boolean enabled) {
		
		// Posted to the main looper, so any thread may call this, and the change happens later,
		// not before the method returns.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MoviePlayer.super.setEnabled(enabled);
				
				// An available player is stopped whether it is being enabled or disabled, before
				// each child takes the new state.
				if(isAvailable())
					stop();
				
				//thumbnail view
				thumbnailView.setEnabled(enabled);
				
				//controller
				getMediaPlayerController().setEnabled(enabled);
				
				//player view
				getMediaPlayerView().setEnabled(enabled);
			}
		});
	}

	public void setVisible(final boolean visible) {
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// stop() calls setMode, which consumes this lock and returns, so the mode is kept.
				// The lock is set only when stop() is called, so no later setMode call is skipped.
				if(isAvailable()) {
					modeLocked = true;
					stop();
				}
				
				//player view
				getMediaPlayerView().setVisibility(View.GONE);
				
				// The player and its thumbnail follow the flag; the video view is hidden in both
				// cases.
				if(!visible) {
					MoviePlayer.super.setVisibility(View.GONE);
					thumbnailView.setVisibility(View.GONE);
				} else {
					MoviePlayer.super.setVisibility(View.VISIBLE);
					thumbnailView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	@Override
	public void play() {
		FormView formView = mediaPlayer.getFormView();
		// Marks this player as the form's active media player before playback starts.
		formView.setActiveMediaPlayer(mediaPlayer);
		
		float scale = formView.getViewState().getScale();
		// Applies the form's current scale before the base play runs.
		applyScale(scale);
		
		super.play();		
	}
	
	@Override
	public void stop() {
		
		// The thumbnail is reloaded from the last play position on a worker thread, so the image
		// updates after stop returns.
		int position = ((MoviePlayerView)getMediaPlayerView()).getLastPlayPosition();
		thumbnailView.loadThumbnail(position);
		// When setVisible has set modeLocked, this call is skipped and only clears the lock.
		setMode(MoviePlayerMode.ThumbnaiilMode);
		super.stop();
	}
	
	@Override
	public void toggleController() {
		
	}

	public void returnToThumbnail() {
		stop();
		// Refreshes the form view after stopping.
		mediaPlayer.getFormView().refresh();
	}
	
	@Override
	public void updateBufferedPercent(float bufferedPercent) {
		getMediaPlayerController().setBufferedPercent(bufferedPercent);
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean isMaximized(){
		return maximized;
	}
	
	/**
	 * Sets the flag only; nothing is moved or resized.
	 */
	public void setMaxSize(boolean maximized){
		this.maximized = maximized;
	}
	
	public MoviePlayerThumbnailView getThumbnailView() {
		return thumbnailView;
	}
	
	public void setMode(MoviePlayerMode mode) {
		// A locked call is consumed: the lock clears and neither the mode nor visibility changes.
		if(modeLocked) {
			modeLocked = false;
			return;
		}
		
		this.mode = mode;
		
		if(mode == MoviePlayerMode.ThumbnaiilMode) {
			thumbnailView.setVisibility(View.VISIBLE);
			getMediaPlayerView().setVisibility(View.GONE);
		} else {
			thumbnailView.setVisibility(View.GONE);
			getMediaPlayerView().setVisibility(View.VISIBLE);
		}
	}
}
