/*
 * Draws a horizontal seek bar from plain views: a background track, a buffered track and a
 * progress track stacked in that order, with a draggable thumb added last so it sits on top.
 * resize must run first, because it computes the pixel ranges (track start, track length, button
 * range) that setValue, setBufferedPercent and pixelToValue all scale against. A value is clamped
 * to the minimum–maximum range, turned into a fraction and multiplied by the track length to give
 * the progress width. applyLayout then sizes the progress track and places the thumb from that one
 * number.
 */
package kr.co.welnonor.eform.document.control.media.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.viewer.util.CommonUtility;

/*
 * File      : MediaPlayerControllerSeekBar.java
 * Package   : kr.co.welnonor.eform.document.control.media.common
 */
public class MediaPlayerControllerSeekBar extends FrameLayout {
	/**
	 * Held so the thumb can reach the player through getMediaPlayerController while it is dragged.
	 */
	private AbstractMediaPlayerController mediaPlayerController;
	private MediaPlayerControllerSeekBarSliderButton sliderButton;
	private View bufferedTrack;  
	private View progressTrack;
	private View trackBackground;
	private int trackHeight;
	/**
	 * Pixel length used for every value/pixel conversion; only computeRanges sets it, so it stays
	 * 0 until the first resize.
	 */
	private int trackLength; 
	private long value;
	private int bufferedValue;
	private int minimumTrackPosition;
	private int maximumTrackPosition;
	private int buttonBaseSize;
	private int sliderButtonSize;
	
	private int sliderButtonY;
	private int trackY;
	
	/**
	 * Width of the progress track in pixels, and also the thumb's X, so the two always move
	 * together.
	 */
	private int progressWidth;

	private int minimumButtonPosition;
	private int maximumButtonPosition;
	private long minimumValue; 
	private long maximumValue;
	/**
	 * Stored and returned only; none of the layout math here reads it.
	 */
	private float scale; 
	
	/**
	 * 생성자 - 트랙 버튼 시크바 생성
	 * @param context
	 */
	public MediaPlayerControllerSeekBar(Context context, AbstractMediaPlayerController mediaPlayerController) {
		super(context);
		this.mediaPlayerController = mediaPlayerController;
		this.trackHeight = CommonUtility.dpToPx(context, 10);
		this.buttonBaseSize = CommonUtility.dpToPx(context, 16);
		// The thumb is twice the base size: where 16 dp is 16 px, it is 32 px square.
		this.sliderButtonSize = buttonBaseSize * 2;
		// Start value only; computeRanges replaces it with half the thumb size.
		this.minimumTrackPosition = this.buttonBaseSize;
		this.minimumValue = 0;
		// With minimum and maximum both 0 the range is empty, so valueToPosition yields NaN and
		// the thumb stays at minimumButtonPosition until setMaximumValue is called.
		this.maximumValue = 0;
		this.scale = 1;
		
		//트랙 배경
		trackBackground = new View(context);
		trackBackground.setBackgroundColor(Color.argb(255, 1, 0, 0));
		addView(trackBackground);

		//버퍼드 트랙
		bufferedTrack = new View(context);
		bufferedTrack.setBackgroundColor(Color.WHITE);
		addView(bufferedTrack);
		
		//프로그레스 트랙
		progressTrack = new View(context);
		progressTrack.setBackgroundColor(Color.argb(255, 172, 206, 60));
		addView(progressTrack);

		// Everything starts at zero size, so nothing shows until resize lays it out.
		this.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
		trackBackground.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
		bufferedTrack.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
		progressTrack.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
		
		//슬라이더 버튼
		createSliderButton(context);
	}
	
	public long getValue() {
		return value;
	}
	
	public void setValue(long value) {
		this.value = value;
		// Only the thumb and progress track move; no listener is told of the change.
		this.updateForValue(this.value);
	}

	public int getBufferedValue(){
		return bufferedValue;
	}
	
	public void setBufferedPercent(float bufferedPercent) {
		// The argument is used as an unclamped 0–1 fraction of the track length: 0.5 on a 268 px
		// track gives a 134 px buffered bar, and NaN gives minimumButtonPosition.
		int bufferedTrackWidth = fractionToPosition(bufferedPercent);
		bufferedTrack.setLayoutParams(new FrameLayout.LayoutParams(bufferedTrackWidth, trackHeight));
		bufferedTrack.setX(minimumTrackPosition);
		bufferedTrack.setY(trackY);
	}
	
	public long getMinimumValue(){
		return minimumValue;
	}
	
	/**
	 * Neither range setter relayouts, so the thumb reflects a new range only on the next setValue.
	 */
	public void setMinimumValue(int minimumValue){
		this.minimumValue = minimumValue;
	}
	
	public long getMaximumValue(){
		return maximumValue;
	}
	
	public void setMaximumValue(long maximumValue){
		this.maximumValue = maximumValue;
	}
	
	public void resize(int width, int height) {
		this.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		// Centres the track vertically: a height of 40 with a 10 px track gives trackY 15.
		this.trackY = (height - trackHeight) / 2;
		computeRanges(width, height);
		// computeRanges has already sized and placed the thumb through applyLayout; this repeats
		// the size and the vertical centre.
		layoutSliderButton(width, height);
	}
	
	public int getMinimumTrackPosition(){
		return minimumTrackPosition;
	}
	
	public int getMaximumTrackPosition(){
		return maximumTrackPosition;
	}
	
	public int getMinimumButtonPosition(){
		return minimumButtonPosition;
	}
	
	public int getMaximumButtonPosition(){
		return maximumButtonPosition;
	}
	
	public int getSliderButtonSize(){
		return sliderButtonSize;
	}
	
	public int pixelToValue(int pixelValue){
		// Inverse of fractionToPosition: with trackLength 268 and range 0–1000, 67 px gives 67 /
		// 268 = 0.25 and returns 250; the result is a distance into the range, not offset by
		// minimumValue, and is truncated to int.
		float fraction = (float)pixelValue / (float)(trackLength);
		return (int)((maximumValue - minimumValue) * fraction);
	}
	
	public AbstractMediaPlayerController getMediaPlayerController(){
		return mediaPlayerController;
	}
	
	public float getScale(){
		return scale;
	}
	
	public void setScale(float scale){
		this.scale = scale;
	}

	public void reset()
	{
		// The buffered bar shrinks to zero width, and value 0 is clamped into range before the
		// thumb moves.
		setBufferedPercent(0);
		setValue(0);
	}
	
	/**
	 * Passes this seek bar to the thumb so its touch handler can read the button range and convert
	 * pixels.
	 */
	private void createSliderButton(Context context) {
		sliderButton = new  MediaPlayerControllerSeekBarSliderButton(context, this);
		sliderButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_seekbar_thumb);
		sliderButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
        addView(sliderButton);
    }

    private void computeRanges(int newWidth, int newHeight) {
    	
		// For newWidth 300, newHeight 40 and a 32 px thumb: sliderButtonY is 4,
		// minimumTrackPosition 16 and maximumTrackPosition 268.
		sliderButtonY = (newHeight - sliderButtonSize) / 2;
    	minimumTrackPosition = sliderButtonSize / 2;
    	maximumTrackPosition = newWidth - sliderButtonSize;
    	trackLength = maximumTrackPosition - minimumTrackPosition;
    	
    	// Progress is dropped, so after a resize the thumb sits at the start until the next
    	// setValue.
    	this.progressWidth = 0;
    	this.minimumButtonPosition = 0;
    	this.maximumButtonPosition = maximumTrackPosition;
    	// This assignment is the one that stands: with minimumButtonPosition 0, trackLength equals
    	// maximumTrackPosition, 268 in the example above.
    	this.trackLength = maximumTrackPosition - minimumButtonPosition;
    	// Runs last because applyLayout reads trackLength, trackY and sliderButtonY.
    	this.applyLayout();
    }

    private void layoutSliderButton(int newWidth, int newHeight) {
    	sliderButton.setLayoutParams(new FrameLayout.LayoutParams(sliderButtonSize, sliderButtonSize));
		
    	int buttonY = (newHeight - sliderButtonSize) / 2;
    	sliderButton.setY(buttonY);
	}
    
    private void updateForValue(long value) {
        setButtonPosition(valueToPosition(value));
    }
    
    private int valueToPosition(long value) {
    	
        // Clamping keeps the fraction within 0 to 1, so the thumb cannot pass either end.
        if (value < minimumValue){
            value = minimumValue;
        }
        else if (value > maximumValue){
            value = maximumValue;
        }

        long range = maximumValue - minimumValue;
        // Value 250 in range 0–1000 gives 0.25, which becomes 67 px on a 268 px track; an empty
        // range gives 0/0, a NaN fraction.
        return fractionToPosition((float)(value - minimumValue) / (float)range);
    }

    private int fractionToPosition(float fraction) {
    	
        int result = minimumButtonPosition;
        // A NaN fraction leaves the result at minimumButtonPosition instead of converting it.
        if(!Float.isNaN(fraction)){
            result = (int)(trackLength * fraction);
        }
        return result;
    }

    // Sets button's position and width to match specified value
    private void setButtonPosition(int newValue)
    {
        // Second clamp, in pixel space, to the button range 0 to maximumTrackPosition.
        if (newValue <= minimumButtonPosition){
            newValue = minimumButtonPosition;
        }
        else if (newValue >= maximumButtonPosition){
            newValue = maximumButtonPosition;
        }

        this.progressWidth = newValue;
        applyLayout();
    }

    private void applyLayout()
    {
        progressTrack.setLayoutParams(new FrameLayout.LayoutParams(progressWidth, trackHeight));
        // Both tracks start half a thumb width from the left edge.
        progressTrack.setX(minimumTrackPosition);
        progressTrack.setY(trackY);
        
        trackBackground.setLayoutParams(new FrameLayout.LayoutParams(trackLength, trackHeight));
        trackBackground.setX(minimumTrackPosition);
        trackBackground.setY(trackY);
        
        sliderButton.setLayoutParams(new FrameLayout.LayoutParams(sliderButtonSize, sliderButtonSize));
        // The thumb's left edge is at progressWidth, so its centre, half a thumb further right,
        // lands on the progress track's right end.
        sliderButton.setX(progressWidth);
        sliderButton.setY(sliderButtonY);
    }


}
