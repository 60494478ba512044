/*
 * Adds a maximize/minimize toggle to the shared media controller bar and places it just right of
 * the duration label on every layout, including each size change. A click asks the movie player to
 * change full-screen state and swaps the icon to match. minimize and maximize here only resize and
 * move the bar: minimized it covers the player's stored bounds from its top-left, maximized it
 * spans the player's width and is docked to the bottom.
 */
package kr.co.welnonor.eform.document.control.media.movie;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.document.control.media.common.AbstractMediaPlayer;
import kr.co.welnonor.eform.document.control.media.common.AbstractMediaPlayerController;
import kr.co.welnonor.eform.util.CommonUtility;

public class MoviePlayerController extends AbstractMediaPlayerController implements IMoviePlayerFunctions {

	private ImageButton maximizeButton;
	
	/**
	 * 생성자
	 * @param context
	 * @param mediaPlayer
	 */
	public MoviePlayerController(Context context, MoviePlayer mediaPlayer) {
		super(context, mediaPlayer);
		
		// The button is created after the superclass constructor, then layoutChildren runs once to
		// give it an initial position.
		createPlayButton(context);
		
		layoutChildren((int)getViewWidth(), (int)getViewHeight());
	}
	
	/**
	 * 화면 재배치
	 * @param newWidth
	 * @param newHeight
	 */
	@Override
	public void layoutChildren(int newWidth, int newHeight) {
		super.layoutChildren(newWidth, newHeight);
		
		// maximizeButton is null until createPlayButton runs, so a layout before then places only
		// the superclass children.
		if(maximizeButton != null) {
			int buttonY = (int) getDurationLabel().getY();
			int buttonSize = CommonUtility.dpToPx(getContext(), 40);
			int maximizeX = (int) getDurationLabel().getX();
			int marginX = CommonUtility.dpToPx(getContext(), 5);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getDurationLabel().getLayoutParams();
			// Example: a duration label at x 200 and 60 px wide with a 5 px margin puts the button
			// at x 265, top-aligned with the label.
			maximizeX += params.width + marginX;
			
			maximizeButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSize, buttonSize));
			maximizeButton.setX(maximizeX);
			maximizeButton.setY(buttonY);
		}
	}
	
	/**
	 * 최대화 버튼 생성
	 * @param context
	 */
	private void createPlayButton(Context context) {

		maximizeButton = new ImageButton(context);
		maximizeButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_maximize);
		maximizeButton.setScaleType(ImageView.ScaleType.FIT_XY);
		
		this.addView(maximizeButton);
		
		maximizeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MoviePlayer mediaPlayer = (MoviePlayer)getMediaPlayer();
				// The icon is set after the state change, so it shows the action the next click
				// performs.
				if(mediaPlayer.isMaximized()){
					mediaPlayer.minimize();
					maximizeButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_maximize);
				}
				else{
					mediaPlayer.maximize();
					maximizeButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_minimize);
				}
			}
		});
	}
	
	/**
	 * 축소
	 */
	@Override
	public void minimize() {
		AbstractMediaPlayer mediaPlayer = getMediaPlayer();
		// The bar takes the player's stored view size and sits at the player's origin.
		this.setLayoutParams(new FrameLayout.LayoutParams((int)mediaPlayer.getViewWidth(), (int)mediaPlayer.getViewHeight()));
		this.setX(0);
		this.setY(0);
	}
	
	/**
	 * 확대
	 */
	@Override
	public void maximize() {
		
		// Reads the screen size that MoviePlayer.maximize has just put into the player's layout
		// params.
		int width = getMediaPlayer().getLayoutParams().width;
        int height = getMediaPlayer().getLayoutParams().height;
        this.setLayoutParams(new FrameLayout.LayoutParams(width, (int)getViewHeight()));
        
        
        // Docks the bar to the bottom: a 1080 px tall player with a 100 px bar puts it at y 980.
        this.setY((int) (height - getViewHeight()));
	}
	
	@Override 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) { 
	    super.onSizeChanged(w, h, oldw, oldh); 
	    // Repositions the children, the maximize button included, whenever the bar is resized.
	    layoutChildren(w, h); 
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}
