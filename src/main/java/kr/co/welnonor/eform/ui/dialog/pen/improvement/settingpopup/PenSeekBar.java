/*
 * Builds a labelled seek bar from an inflated layout: a PenSeekBarProgress track, an ImageView
 * thumb, and a caption TextView that moves with the thumb and shows the step number. Positions
 * come from progressUnit, the track width in pixels divided by max, so progress p places the thumb
 * and caption at p times progressUnit. Touches on the track map the x coordinate to a step and go
 * through setProgress, which repaints and notifies the listener. A listener must therefore be set
 * before any touch, any setProgress call, or any setMax that lowers max below progress.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class PenSeekBar extends LinearLayout implements IRelease {
    private TextView captionText = null;
    private PenSeekBarProgress progressView = null;
    private ImageView thumb = null;
    private int max = 0;
    private int progress = 0;
    private int thumbRadius = 0;
    /**
     * Pixels per step, recomputed whenever max changes; it stays 0 with the one-argument
     * constructor until setMax is called.
     */
    private double progressUnit = 0;
    private int progressViewWidth = 0;
    private OnSeekBarChangeListener onSeekBarChangeListener = null;

    public interface OnSeekBarChangeListener {
        void onProgressChanged(PenSeekBar penSeekBar, int progress);
    }

    public PenSeekBar(Context context) {
        super(context);
        initialize();
        setListenerOnProgressView();
    }

    public PenSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
        setTypeArray(attributeSet);
        setListenerOnProgressView();
    }

    private void initialize(){
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.clip_eform_dialog_drawing_penstyle_seek_bar_with_text, this, false);
        // Inflated with attachToRoot false and then added, so the findViewById calls below search
        // this layout.
        addView(view);

        captionText = findViewById(R.id.caption_text);
        progressView = findViewById(R.id.pen_seek_bar_progress);
        thumb = findViewById(R.id.pen_seek_bar_thumb);

        // Half the thumb width; the touch mapping shifts each step span by this amount.
        thumbRadius = (int)getResources().getDimension(R.dimen.pen_seek_bar_thumb_width)/2;
        progressViewWidth = (int)getResources().getDimension(R.dimen.pen_seek_bar_progress_width);
    }

    private void refresh(){
        // Worked example: a track width of 200 and a max of 10 give 20 px per step, so progress 3
        // moves the caption and thumb to x 60.
        double position = progressUnit * progress;
        captionText.setX((int)position);
        captionText.setText(String.valueOf(progress));
        thumb.setX((int)position);
    }

    private void setListenerOnProgressView(){
        progressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = motionEvent.getX();
                    // This local shadows the field; both come from the same
                    // pen_seek_bar_progress_width dimension.
                    int progressViewWidth = progressView.getProgressWidth();

                    if(x < 0)
                        setProgress(0);

                    if(x > progressViewWidth)
                        setProgress(max);

                    // pick the step whose span (shifted by the thumb radius) contains the touch
                    for(int i = 0; i < max + 1; i++){
                        // With 20 px steps and a radius of 8, x 50 lies in the open span 48 to 68
                        // and gives step 2. Exact boundaries and x from 0 up to thumbRadius match
                        // no step and leave progress unchanged.
                        if(x > progressUnit*i + thumbRadius && x < progressUnit * (i + 1) + thumbRadius)
                            setProgress(i);
                    }

                    // Consuming the down event keeps the move and up events of the gesture coming
                    // to this listener.
                    return true;
                }
                return false;
            }
        });
    }

    private void setTypeArray(AttributeSet attributeSet){
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.PenSeekBar);

        max = typedArray.getInt(R.styleable.PenSeekBar_max, 10);
        progressUnit = (double)progressViewWidth/(double)max;
        // Progress is stored and drawn directly rather than through setProgress, so construction
        // does not call the still-unset listener.
        progress = typedArray.getInt(R.styleable.PenSeekBar_progress, 0);

        refresh();

        typedArray.recycle();
    }

    public int getMax() {
        return max;
    }

    @Override
    public void release() {
        captionText = null;

        // Release cascades to the track view before the reference is dropped.
        if(progressView != null){
            progressView.release();
            progressView = null;
        }

        thumb = null;
        onSeekBarChangeListener = null;
    }

    public void setCaptionText(String text){
        // The caption text holds only until the next refresh, which writes the progress number
        // back.
        captionText.setText(text);
    }

    public void setGradientColorOnProgress(int firstColor, int lastColor){
        progressView.setGradientColor(firstColor, lastColor);
    }

    public void setMax(int max) {
        this.max = max;
        progressUnit = (double)progressViewWidth/(double)max;

        // Lowering max below the current progress pulls progress down to max through setProgress,
        // which also notifies the listener.
        if(progress > max)
            setProgress(max);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setOneColorOnProgress(int color){
        progressView.setColor(color);
    }

    public void setProgress(int progress){
        this.progress = progress;
        refresh();

        onSeekBarChangeListener.onProgressChanged(this, this.progress);
    }
}
