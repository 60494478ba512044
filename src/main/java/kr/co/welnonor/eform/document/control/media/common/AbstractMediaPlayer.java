/*
 * Base for a player widget that stacks a rendering view under a controller bar inside one
 * FrameLayout. Each transport call goes to the view first, then to the controller, and then
 * updates the available and playing flags. Those flags decide whether touches are consumed and
 * what the controller's button does next. Both the view and the controller must be attached
 * through their setters before any transport or scale call.
 */
package kr.co.welnonor.eform.document.control.media.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class AbstractMediaPlayer extends FrameLayout implements //
		IMediaPlayerController, //
		IMediaPlayerView, //
		IScaleableView {

	private AbstractMediaPlayerView view;

	private AbstractMediaPlayerController controller;

	private float viewX;

	private float viewY;

	private float viewWidth;

	private float viewHeight;

	private String url;

	/**
	 * available is true after play, pause or resume and false after stop or finish. playing is
	 * true only after play or resume. Both start as false.
	 */
	private boolean available;

	private boolean playing;

	public AbstractMediaPlayer(
			Context context,
			int x, int y, int w, int h) {
		super(context);
		this.viewX = x;
		this.viewY = y;
		this.viewWidth = w;
		this.viewHeight = h;

		this.available = false;
		this.playing = false;
		this.url = "";

		// The initial size and position come from the constructor arguments. Later changes to the
		// view fields take effect only when refreshLayout runs.
		this.setLayoutParams(
				new FrameLayout.LayoutParams(
						(int)viewWidth, (int)viewHeight));
		this.setX(viewX);
		this.setY(viewY);

		setupTouchListener(context);
	}

	public abstract void toggleController();

	public abstract void updateBufferedPercent(float percent);

	public abstract void prepare();

	public abstract void release();

	@Override
	public void setScale(float scale) {
		this.controller.setScale(scale);
		this.view.setScale(scale);
	}

	public void syncDuration() {
		this.controller
			.setDuration(this.view.getDuration());
	}

	public void markPlaying() {
		this.available=true;
		this.playing=true;
	}
	public void markStopped() {
		this.available=false;
		this.playing=false;
	}
	public void markPaused() {
		this.available=true;
		this.playing=false;
	}

	/**
	 * Sets the same flags as markPlaying; resume uses this one.
	 */
	public void markPlayingAvailable() {
		this.available=true;
		this.playing=true;
	}

	@Override
	public void play() {
		this.view.play();
		this.controller.play();
		markPlaying();
	}

	@Override
	public void stop() {
		this.view.stop();
		this.controller.stop();
		markStopped();
	}

	@Override
	public void pause() {
		this.view.pause();
		this.controller.pause();
		markPaused();
	}

	@Override
	public void resume() {
		this.view.resume();
		this.controller.resume();
		markPlayingAvailable();
	}

	@Override
	public void finish() {
		this.view.finish();
		this.controller.finish();
		markStopped();
		// onEnded runs after the flags are cleared, so an override sees a stopped player.
		onEnded();
	}

	@Override
	public void setPosition(int position) {
		this.view.setPosition(position);
		this.controller.setPosition(position);
	}

	public void onEnded() {}

	public void setMediaPlayerController(AbstractMediaPlayerController ctrl) {
		// An existing controller is removed from the layout before the new one is added, so only
		// one is attached at a time.
		if (this.controller != null) {
			this.removeView(this.controller);
		}
		controller = ctrl;
		this.addView(ctrl);
	}

	public void setMediaPlayerView(AbstractMediaPlayerView view) {
		if (this.view != null) {
			this.removeView(this.view);
		}
		this.view = view;
		// Index 0 keeps the rendering view beneath the controller, whatever order the two setters
		// are called in.
		this.addView(view, 0);
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
		// Changing the URL also calls the subclass-defined toggleController.
		this.toggleController();
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public AbstractMediaPlayerController getMediaPlayerController() {
		return controller;
	}

	public AbstractMediaPlayerView getMediaPlayerView() {
		return view;
	}

	public float getViewWidth() {
		return viewWidth;
	}

	public float getViewHeight() {
		return viewHeight;
	}

	public float getViewX() {
		return viewX;
	}

	public float getViewY() {
		return viewY;
	}

	public void setViewWidth(float w) {
		this.viewWidth = w;
	}

	public void setViewHeight(float h) {
		this.viewHeight = h;
	}

	public void setViewX(float x) {
		this.viewX = x;
	}

	public void setViewY(float y) {
		this.viewY = y;
	}

	public void refreshLayout() {
		this.setLayoutParams(
				new FrameLayout.LayoutParams(
						(int)viewWidth, (int)viewHeight));
		this.setX(viewX);
		this.setY(viewY);
	}

	private void setupTouchListener(Context context) {
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a finished tap (ACTION_UP) on an available player toggles the controller
				// bar. While the player is available every touch event is consumed; otherwise the
				// listener returns false and leaves the event unhandled.
				if(event.getAction() == MotionEvent.ACTION_UP &&
						available) {
					controller.toggleVisibility();
				}
				if(available) return true;
				return false;
			}
		});
	}
}
