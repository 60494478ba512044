/*
 * Shows a still frame of the video behind a centred play button until playback starts. Each frame
 * request starts its own worker thread, which reads the media URL with MediaMetadataRetriever. The
 * bitmap goes to a handler on the main looper, which sets it on the image view. Pressing play
 * starts the player and switches it to video mode, which hides this view.
 */
package kr.co.welnonor.eform.document.control.media.movie;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.HashMap;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.document.control.media.MediaPlayer;

/*
 * File      : MoviePlayerThumbnailView.java
 * Package   : kr.co.welnonor.eform.document.control.media.movie
 * Description : 동영상 썸네일 뷰
 *		뷰에 이미지 뷰와 재생 버튼을 추가
 *		재생 버튼 터치 시 VideoView로 변경
 * 
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MoviePlayerThumbnailView extends FrameLayout {
		
	/**
	 * 썸네일 표시를 위한 이미지 뷰 변수
	 */
	private ImageView thumbnailImage;
	
	/**
	 * 재생 버튼
	 */
	private Button playButton;
	
	/**
	 * 동영상 플레이어
	 */
	private MoviePlayer player;
	
	/**
	 * 쓰레드
	 */
	private ThumbnailThread thumbnailWorker;
	
	/**
	 * 핸들러
	 */
	private Handler handler;
	
	/**
	 * 생성자
	 */
	public MoviePlayerThumbnailView(Context context, MoviePlayer player) {
		super(context);
		this.player = player;
		
		MediaPlayer mediaPlayer = player.getMediaPlayer();
		// Sized from the media element's own width and height.
		this.setLayoutParams(new FrameLayout.LayoutParams(mediaPlayer.getSize().getWidth().getValue(), mediaPlayer.getSize().getHeight().getValue()));
		this.setBackgroundColor(Color.BLACK);
		
		//create image view
		initImageView(context);
		
		// create play button
		initPlayButton(context);
		
		// The first thumbnail is taken 1 ms into the video.
		loadThumbnail(1);		
	}
	
	/**
	 * 썸네일 이미지 설정
	 * @param thumbnail
	 */
	public void setThumbnailImage(Bitmap thumbnail) {
		thumbnailImage.setImageBitmap(thumbnail);
	}
	
	/**
	 * 썸네일 이미지 불러오기
	 * @param position 썸네일을 추출할 위치(ms)
	 */	
	public void loadThumbnail(int position) {
		// Returns at once; the image changes only when the new thread finishes.
		thumbnailWorker = new ThumbnailThread(player, position);
		thumbnailWorker.start();
	}
	
	/**
	 * 이미지 뷰 초기화
	 * @param context
	 */
	private void initImageView(Context context) {
		thumbnailImage = new ImageView(context);
		thumbnailImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.addView(thumbnailImage);
		
		thumbnailImage.setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * 재생 버튼 초기화
	 * @param context
	 */
	private void initPlayButton(Context context) {
		MediaPlayer mediaPlayer = player.getMediaPlayer();
		
		final int width = mediaPlayer.getSize().getWidth().getValue();
		final int height = mediaPlayer.getSize().getHeight().getValue();

		// The button is half the shorter side and centred: for a 320 by 180 element it is 90 px
		// square at x 115, y 45.
		int buttonSize = (width > height ? height : width) / 2;
		int posX = (int)((width - buttonSize) / 2);
		int posY = (int)((height - buttonSize) / 2);
		
		playButton = new Button(context);
		playButton.setBackgroundColor(Color.argb(130, 0, 0, 0));
		playButton.setLayoutParams(new FrameLayout.LayoutParams(buttonSize, buttonSize));
		playButton.setBackgroundResource(R.drawable.clip_eform_control_mediaplayer_begin_playing);
		playButton.setX(posX);
		playButton.setY(posY);
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Playback starts before the mode switch, which hides this view and shows the
				// video view.
				player.play();
				player.setMode(MoviePlayerMode.VideoMode);
			}
		});
		
		this.addView(playButton);
	}
	
	/**
	 * 동영상에서 썸네일 추출
	 */
	private Bitmap extractFrame(Uri uri, int position) {
		Bitmap frame = null;
		
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			
            // The URI goes in as a string with an empty header map, so network URLs can be read.
            retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            
            // getFrameAtTime takes microseconds, so the millisecond position is multiplied by
            // 1000: 1 ms becomes 1000 µs.
            frame = retriever.getFrameAtTime(1000 * position);
		} catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not extraction worked;
                // a failure while releasing is ignored.
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            }
        }
		
		return frame;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		// The play button follows the same state, so a disabled view cannot start playback.
		playButton.setEnabled(enabled);
	}	
	
	/**
	 * 쓰레드 클래스
	 */
	private class ThumbnailThread extends Thread {
		
		private MoviePlayer player;
	
		private Bitmap frame;
		
		private int position;
		
		/**
		 * Runs on the caller's thread and replaces the view's shared handler with one that shows
		 * this thread's frame.
		 */
		public ThumbnailThread(MoviePlayer player, int position) {
			this.player = player;
			this.position = position;
			initHandler();
		}

		private void initHandler() {
			handler = new Handler(Looper.getMainLooper()) {
			    @Override
			    public void handleMessage(Message message) {
			        // Runs on the main thread, where the image view may be changed.
			        thumbnailImage.setImageBitmap(frame);
			    }
			};
		}
		
		@Override
		public void run() {
			
			MediaPlayer mediaPlayer = player.getMediaPlayer();
			// Decoding runs on this worker thread, not on the UI thread.
			frame = extractFrame(Uri.parse(mediaPlayer.getMediaUrlToString()), position);
			// An empty message tells the main-thread handler the frame is ready.
			handler.sendEmptyMessage(0);
		}
	}
}
