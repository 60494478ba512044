/*
 * Control bar shown over a media player, with a play/pause button, an elapsed-time label, a seek
 * bar and a duration label in one row. The owning player passes each transport call here, and this
 * class responds only by swapping the button image or resetting its widgets. The button's click
 * reads the player's available and playing flags and calls back into the player, which then calls
 * back here. Sizes are fixed in dp at construction, layoutChildren must be called with the final
 * size to place the widgets, and show and hide track visibility in controllerShown.
 */
package kr.co.welnonor.eform.document.control.media.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import kr.co.welnonor.eform.viewer.util.CommonUtility;

public abstract class AbstractMediaPlayerController extends FrameLayout implements //
		IMediaPlayerController, //
		IScaleableView {
	private AbstractMediaPlayer mediaPlayer;

	private float viewX;
	private float viewY;
	private float viewWidth;
	private float viewHeight;
	private float buttonSize;
	private float labelSize;
	private float labelFontSize;
	private float uiMargin;

	/**
	 * Changed only by show and hide. toggleVisibility relies on this flag rather than on the
	 * view's actual visibility.
	 */
	private boolean controllerShown = false;
	
	private MediaPlayerControllerImages images;
	
	private ImageButton playAndPauseButton;
	private TextView currentSeekLabel;
	private TextView durationLabel;
	private MediaPlayerControllerSeekBar seekBar;

	public AbstractMediaPlayerController(Context ctx, AbstractMediaPlayer mediaPlayer) {
		super(ctx);
		images = new MediaPlayerControllerImages(ctx);
		initialize(ctx, mediaPlayer);	
	}
	public AbstractMediaPlayerController(Context ctx, AbstractMediaPlayer mediaPlayer, MediaPlayerControllerImages i) {
		super(ctx);
		images = i;
		initialize(ctx, mediaPlayer);	
	}

	private void initialize(Context ctx, AbstractMediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
		// The width is taken from the player once, here. The bar's height is a fixed 50 dp.
		this.viewWidth = mediaPlayer.getViewWidth();

		this.viewHeight = CommonUtility.dpToPx(ctx, 50);
		this.viewX = CommonUtility.dpToPx(ctx, 0);

		this.uiMargin = CommonUtility.dpToPx(ctx, 5);
		this.buttonSize = CommonUtility.dpToPx(ctx, 40);
		this.labelSize = CommonUtility.dpToPx(ctx, 50);
		// Applied as a dip text size to both labels.
		this.labelFontSize = 12.0f;

		this.controllerShown = false;

		this.setBackgroundColor(Color.argb(180, 120, 120, 120));
		this.setLayoutParams(new FrameLayout.LayoutParams((int)viewWidth, (int)viewHeight));
		this.setX(viewX);
		this.setY(viewY);

		// The labels must exist before resetLabels writes their text, so this order is required.
		createPlayButton(ctx);
		createSeekBar(ctx);
		createCurrentSeekLabel(ctx);
		createDurationLabel(ctx);
		resetLabels();

		// Consumes clicks so they do not reach the layout behind the controller
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void setScale(float scale) {
		this.seekBar.setScale(scale);
	}

	public void setCurrentPosition(long position) {
		this.currentSeekLabel.setText(CommonUtility.formatDuration(position));
		this.seekBar.setValue(position);
	}

	/**
	 * Sets the seek bar's range from 0 to the duration and shows the duration as text.
	 */
	public void setDuration(long duration) {
		this.durationLabel.setText(CommonUtility.formatDuration(duration));
		this.seekBar.setMaximumValue(duration);
		this.seekBar.setMinimumValue(0);
	}

	public void setBufferedPercent(float percent) {
		this.seekBar.setBufferedPercent(percent);
	}

	@Override
	public void play() {
		this.setPauseImage();
	}

	@Override
	public void stop() {
		this.setPlayImage();
	}

	@Override
	public void pause() {
		this.setPlayImage();
	}

	@Override
	public void resume() {
		this.setPauseImage();
	}

	@Override
	public void finish() {
		// Returns the button to its play image, resets both labels to 00:00 and resets the seek
		// bar.
		this.resetControls();
	}

	@Override
	public void setPosition(int position) {
		this.seekBar.setValue(position);
	}

	/**
	 * Lays out the row with margin m, button b and label l: the button at m, the elapsed label at
	 * m+b+m, the seek bar after that, then the duration label. With m=5, b=40, l=50 and w=400 px,
	 * the positions are 5 and 50, the seek bar starts at 105 with width 400-100-80-30=190, and the
	 * duration label starts at 300 and ends at 350.
	 */
	public void layoutChildren(int w, int h) {
		this.setLayoutParams(new FrameLayout.LayoutParams(w, h));
		// Bottom-aligns the bar using the player's current laid-out height.
		this.setY(this.getMediaPlayer().getHeight()-viewHeight);

		int buttonX = (int)uiMargin;
		int currentSeekLabelX = (int)(buttonX + (int)buttonSize + uiMargin);
		int seekBarX =  (int)(currentSeekLabelX + (int)labelSize + uiMargin);
		int seekBarWidth = (int)(w - (labelSize*2) - (buttonSize*2) - (uiMargin*6));
		int durationLabelX = (int)(seekBarX + seekBarWidth + uiMargin);
		int durationLabelWidth = (int)labelSize;
		// (50-40)/2=5 centres the 40 px widgets vertically in the 50 px bar.
		int elementY = (int)(this.viewHeight - buttonSize) / 2;

		this.playAndPauseButton.setLayoutParams(new FrameLayout.LayoutParams((int)buttonSize, (int)buttonSize));
		this.playAndPauseButton.setX(buttonX);
		this.playAndPauseButton.setY(elementY);

		this.currentSeekLabel.setLayoutParams(new FrameLayout.LayoutParams((int)labelSize, (int)buttonSize));
		this.currentSeekLabel.setX(currentSeekLabelX);
		this.currentSeekLabel.setY(elementY);

		this.seekBar.setLayoutParams(new FrameLayout.LayoutParams(seekBarWidth, (int)buttonSize));
		this.seekBar.setX(seekBarX);
		this.seekBar.setY(elementY);
		this.seekBar.resize(seekBarWidth, (int)buttonSize);

		this.durationLabel.setLayoutParams(new FrameLayout.LayoutParams(durationLabelWidth, (int)buttonSize));
		this.durationLabel.setX(durationLabelX);
		this.durationLabel.setY(elementY);
	}

	public void toggleVisibility() {
		if (this.controllerShown) {
			this.hide();
		} else {
			this.show();
		}
	}

	public void show() {
		this.controllerShown = true;
		this.setVisibility(VISIBLE);
	}

	public void hide() {
		this.controllerShown = false;
		this.setVisibility(INVISIBLE);
	}

	public AbstractMediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public float getViewX() {
		return viewX;
	}

	public float getViewY() {
		return viewY;
	}

	public float getViewWidth() {
		return viewWidth;
	}

	public float getViewHeight() {
		return viewHeight;
	}

	public float getButtonSize() {
		return buttonSize;
	}

	public float getLabelSize() {
		return labelSize;
	}

	public float getLabelFontSize() {
		return labelFontSize;
	}

	public float getUiMargin() {
		return uiMargin;
	}

	public boolean isControllerShown() {
		return controllerShown;
	}

	public ImageButton getPlayAndPauseButton() {
		return playAndPauseButton;
	}

	public TextView getCurrentSeekLabel() {
		return currentSeekLabel;
	}

	public TextView getDurationLabel() {
		return durationLabel;
	}

	public MediaPlayerControllerSeekBar getSeekBar() {
		return seekBar;
	}

	protected void resetControls() {
		this.setPlayImage();
		this.resetLabels();
		this.seekBar.reset();
	}

	private void createPlayButton(Context ctx) {
		playAndPauseButton = new ImageButton(ctx);
		this.setPlayImage();

		playAndPauseButton.setScaleType(ImageView.ScaleType.FIT_XY);
		this.addView(playAndPauseButton);

		playAndPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There are four cases. Available and playing pauses; available and not playing
				// resumes; playing but not available stops; otherwise play is called. After stop
				// or finish both flags are false, so the next tap calls play.
				if (mediaPlayer.isAvailable()) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					} else {
						mediaPlayer.resume();
					}
				} else {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					} else {
						mediaPlayer.play();
					}
				}

			}
		});
	}

	private void createCurrentSeekLabel(Context ctx) {
		currentSeekLabel = new TextView(ctx);
		currentSeekLabel.setTextColor(Color.WHITE);
		currentSeekLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelFontSize);
		currentSeekLabel.setGravity(Gravity.CENTER);
		currentSeekLabel.setPadding(0, 0, 0, 0);
		this.addView(currentSeekLabel);
	}

	private void createSeekBar(Context ctx) {
		seekBar = new MediaPlayerControllerSeekBar(ctx, this);
		this.addView(seekBar);
	}

	private void createDurationLabel(Context ctx) {
		durationLabel = new TextView(ctx);
		durationLabel.setTextColor(Color.WHITE);
		durationLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.labelFontSize);
		durationLabel.setGravity(Gravity.CENTER);
		durationLabel.setPadding(0, 0, 0, 0);
		this.addView(durationLabel);
	}

	private void setPlayImage() {
		// images is read on every swap, so a replaced image id takes effect at the next state
		// change.
		this.playAndPauseButton.setBackgroundResource(images.getPlayButtonImage());
	}

	private void setPauseImage() {
		this.playAndPauseButton.setBackgroundResource(images.getPauseButtonImage());
	}

	private void resetLabels() {
		// Also serves as the initial text before any duration is known.
		this.currentSeekLabel.setText("00:00");
		this.durationLabel.setText("00:00");
	}
}
