/*
 * A thumbnail widget on a black background: an image with a start button whose clicks are passed
 * on through an Event to the handler given in setStartButtonClickEventHandler. loadThumbnail
 * starts a worker thread that pulls one frame with MediaMetadataRetriever and hands the bitmap to
 * a main-looper Handler. Only the most recently started thread may set the image, so an older,
 * slower load cannot overwrite a newer one. setSize sizes the whole view and makes the button
 * square at half the shorter side.
 */
package kr.co.welnonor.eform.ui.videoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.util.HashMap;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class ThumbnailView extends FrameLayout implements IRelease {
    // 생성자 컨텍스트
    private Context context = null;

    // 썸네일 뷰 레이아웃파라미터
    private FrameLayout.LayoutParams thumbnailViewLayoutParams = null;

    // UI
    private Button startButton = null;
    private ImageView thumbnailImageView = null;

    // 재생버튼 클릭이벤트
    private Event<ButtonClickEventArgs> startButtonClickEvent = null;

    // 가장 최근에 시작한 썸네일 로딩 스레드
    private volatile ThumbnailLoadingThread currentLoadingThread = null;

    public ThumbnailView(@NonNull Context context) {
        super(context);

        this.context = context;

        initialize();
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initialize();
    }

    /**
     * getFrameAtTime takes microseconds and the argument is multiplied by 1000 first, so 2000
     * becomes 2,000,000 µs, which is two seconds. On a RuntimeException it returns null, and the
     * finally block releases the retriever in every case.
     */
    private Bitmap getThumbnail(Uri uri, int microsecond) {
        Bitmap bitmap;
        MediaMetadataRetriever mediaMetadataRetriever;

        mediaMetadataRetriever = new MediaMetadataRetriever();

        bitmap = null;

        try {
            // Uses the setDataSource overload that takes request headers, here an empty map.
            mediaMetadataRetriever.setDataSource(uri.toString(), new HashMap<String, String>());
            bitmap = mediaMetadataRetriever.getFrameAtTime(microsecond * 1000);

            return bitmap;
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    private void initialize() {
        initializeUI();
        initializeStartButtonClickEvent();
    }

    private void initializeStartButtonClickEvent() {
        startButtonClickEvent = new Event<>();

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the anonymous listener this refers to the listener object, so that is the
                // sender handlers receive.
                startButtonClickEvent.raiseEvent(this, null);
            }
        });
    }

    private void initializeUI() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.clip_eform_control_mediaplayer_thumbnail_view, this, true);

        setBackgroundColor(Color.BLACK);

        thumbnailViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        thumbnailImageView = (ImageView) findViewById(R.id.thumbnail_image);
        startButton = (Button) findViewById(R.id.start_button);
    }

    private void setSizeOfStartButton(int width, int height) {
        ViewGroup.LayoutParams layoutParams;
        int size;

        // The button is square at half the shorter side, so 640×360 gives a 180×180 button.
        size = Math.min(width, height) / 2;
        layoutParams = startButton.getLayoutParams();
        layoutParams.width = layoutParams.height = size;

        startButton.setLayoutParams(layoutParams);
    }

    /**
     * Each call replaces currentLoadingThread. Older threads still finish, but their results are
     * dropped by the handler's identity check.
     */
    public void loadThumbnail(String url, int microsecond) {
        currentLoadingThread = new ThumbnailLoadingThread(url, microsecond);
        currentLoadingThread.start();
    }

    /**
     * A load still running is not stopped; its handler sees the nulled image view and skips the
     * update.
     */
    @Override
    public void release() {
        thumbnailViewLayoutParams = null;
        startButton.setOnClickListener(null);
        startButton = null;
        thumbnailImageView = null;
        startButtonClickEvent = null;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the start button is enabled or disabled; super.setEnabled is not called, so the
        // frame's own state is unchanged.
        startButton.setEnabled(enabled);
    }

    public void setSize(int width, int height) {
        thumbnailViewLayoutParams.width = width;
        thumbnailViewLayoutParams.height = height;

        setLayoutParams(thumbnailViewLayoutParams);
        setSizeOfStartButton(width, height);
    }

    public void setStartButtonClickEventHandler(IEventHandler eventHandler) {
        startButtonClickEvent.setEventHandler(eventHandler);
    }

    private class ThumbnailLoadingThread extends Thread {
        private String url = "";
        private int microsecond = 0;

        private Bitmap thumbnail = null;
        /**
         * The bitmap is written on the worker thread before the message is sent and is read here
         * on the main thread.
         */
        private Handler thumbnailHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The first check covers a load finishing after release, and the second drops
                // results from threads that a later loadThumbnail call has replaced.
                if (thumbnailImageView != null && currentLoadingThread == ThumbnailLoadingThread.this) {
                    thumbnailImageView.setImageBitmap(thumbnail);
                }
            }
        };

        public ThumbnailLoadingThread(String url, int microsecond) {
            this.url = url;
            this.microsecond = microsecond;
        }

        @Override
        public void run() {
            // A failed extraction yields null, which clears the image view when it is applied.
            thumbnail = getThumbnail(Uri.parse(url), microsecond);
            thumbnailHandler.sendEmptyMessage(0);
        }
    }
}
