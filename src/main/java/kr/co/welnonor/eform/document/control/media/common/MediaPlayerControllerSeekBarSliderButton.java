/*
 * Makes the seek bar's thumb draggable. A touch-down records where the finger grabbed the thumb,
 * and each move shifts it by the finger's offset from that point, kept within the seek bar's
 * button range. The new pixel position is converted to a value through the seek bar and sent
 * straight to the media player's setPosition.
 */
package kr.co.welnonor.eform.document.control.media.common;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/*
 * File      : MediaPlayerControllerSeekBarSliderButton.java
 * Package   : kr.co.welnonor.eform.document.control.media.common
 * Description : 미디어 플레이어 컨트롤러 버튼
 * 
 */
public class MediaPlayerControllerSeekBarSliderButton extends ImageButton implements View.OnTouchListener {

	/**
	 * Moves are acted on only while dragState equals draggingState, which touch-down sets and
	 * touch-up clears.
	 */
	private final int draggingState = 0;
	private final int idleState = 1;
	private int dragState;
	
	private MediaPlayerControllerSeekBar seekBar;
	private float touchStartX;

	/**
	 * 생성자
	 * @param context
	 */
	public MediaPlayerControllerSeekBarSliderButton(Context context, MediaPlayerControllerSeekBar seekBar) {
		super(context);
		this.seekBar = seekBar;

		this.setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// event.getX is relative to the thumb itself, so this is the grab point's offset
			// inside the button.
			touchStartX = event.getX();
			dragState = draggingState;
			
		} else if(event.getAction() == MotionEvent.ACTION_UP) {
			dragState = idleState;
			
		} else if(event.getAction() == MotionEvent.ACTION_MOVE) {
			int minimumTrackPosition = seekBar.getMinimumButtonPosition();
			int maximumTrackPosition = seekBar.getMaximumButtonPosition();
			
			if(dragState == draggingState) {
				
				// Because the button follows the finger, this difference is the step since the
				// last move; adding it to the current X keeps the same spot under the finger.
				int distance = (int)(event.getX() - touchStartX);
				int dragPosition = (int)(this.getX() + distance);
				
				// Bounds are the seek bar's button range, 0 to maximumTrackPosition after a
				// resize.
				if(dragPosition < minimumTrackPosition)
					dragPosition = minimumTrackPosition;
				
				if(dragPosition > maximumTrackPosition)
					dragPosition = maximumTrackPosition;
				
				v.setX(dragPosition);
				
                // Example: 134 px on a 268 px track with range 0–1000 gives 500.
                int value = seekBar.pixelToValue(dragPosition);
                
            	seekBar.getMediaPlayerController().getMediaPlayer().setPosition(value);
			}
		}
		
		// Returning true claims the gesture, so later move and up events keep arriving here.
		return true;
	}
}
