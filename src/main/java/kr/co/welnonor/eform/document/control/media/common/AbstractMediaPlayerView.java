/*
 * Base for the surface that renders media inside a player. It keeps a reference to its owning
 * player and must report the duration, which the player copies to its controller in syncDuration.
 */
package kr.co.welnonor.eform.document.control.media.common;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbstractMediaPlayerView extends
		FrameLayout implements //
		IMediaPlayerView, //
		IScaleableView {

	public abstract long getDuration();

	private AbstractMediaPlayer mediaPlayer;

	public AbstractMediaPlayerView(Context ctx, AbstractMediaPlayer mediaPlayer) {
		super(ctx);
		this.mediaPlayer = mediaPlayer;
	}

	public AbstractMediaPlayer getMediaPlayer() {
		return this.mediaPlayer;
	}

}
