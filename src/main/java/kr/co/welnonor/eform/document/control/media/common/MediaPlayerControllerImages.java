/*
 * Holds the drawable resource ids for the play, pause and seek-thumb images, with bundled
 * resources as the defaults. A controller reads the play and pause ids each time it swaps its
 * button image. Replacing an id through a setter therefore changes the image at the next swap.
 */
package kr.co.welnonor.eform.document.control.media.common;

import android.content.Context;

import kr.co.welnonor.eform.R;

public class MediaPlayerControllerImages {
	private int playButtonImage = R.drawable.clip_eform_control_mediaplayer_play;
	private int pauseButtonImage = R.drawable.clip_eform_control_mediaplayer_pause;
	private int seekSliderButtonImage = R.drawable.clip_eform_control_mediaplayer_seekbar_thumb;

	public MediaPlayerControllerImages(Context ctx) {
	}

	public int getPlayButtonImage() {
		return playButtonImage;
	}

	public void setPlayButtonImage(int playButtonImage) {
		this.playButtonImage = playButtonImage;
	}

	public int getPauseButtonImage() {
		return pauseButtonImage;
	}

	public void setPausebuttonImage(int pausebuttonImage) {
		this.pauseButtonImage = pausebuttonImage;
	}

	public int getSeekSliderButtonImage() {
		return seekSliderButtonImage;
	}

	public void setSeekSliderButtonImage(int seekSliderButtonImage) {
		this.seekSliderButtonImage = seekSliderButtonImage;
	}

}
