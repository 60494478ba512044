/*
 * Extends VideoView so that each size change recentres the video inside its parent. The offset
 * comes from the parent's layout params. While the player is minimized the video's size is first
 * divided by the form's scale; while full screen it is used as is.
 */
package kr.co.welnonor.eform.document.control.media.movie;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

/*
 * File      : MoviePlayerVideoView.java
 * Package   : kr.co.welnonor.eform.document.control.media.movie
 * Description : VideoView 확장
 * 
 */
public class MoviePlayerVideoView extends VideoView {
	
	//player view
	private MoviePlayerView playerView;
	
	/**
	 * 생성자
	 * @param context
	 */
	public MoviePlayerVideoView(Context context, MoviePlayerView playerView) {
		super(context);
		this.playerView = playerView;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		//center screen
		MoviePlayer mediaPlayer = (MoviePlayer)playerView.getMediaPlayer();
		// Full-screen state and form scale are read on every size change, so centring follows the
		// current mode.
		boolean isMinimize = !mediaPlayer.isMaximized();
		float scale = mediaPlayer.getMediaPlayer().getFormView().getViewState().getScale();
		
		centerVideo(isMinimize, scale);
		
		// Pins the layout params to the new size and redraws.
		this.setLayoutParams(new FrameLayout.LayoutParams(w, h));
		this.invalidate();
	}

	private void centerVideo(boolean isMinimize, float scale){
		// The parent's size comes from its layout params, not from its measured size.
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((ViewGroup)this.getParent()).getLayoutParams();
		float parentWidth = params.width;
		float parentHeight = params.height;
		
		float width = this.getWidth();
		float height = this.getHeight();
		
		float x = 0;
		float y = 0;
		
		if(isMinimize){
			// Example at scale 2: a 400 px parent and a 600 px wide video give x = (400 - 300) / 2
			// = 50.
			x = (parentWidth - (width / scale)) / 2;
			y = (parentHeight - (height / scale)) / 2;
		}
		else{
			// Full screen: a 1920 px parent and a 1440 px video give x 240.
			x = (parentWidth - width) / 2;
			y = (parentHeight - height) / 2;
		}
		
		this.setX(x);
		this.setY(y);
	}
}
