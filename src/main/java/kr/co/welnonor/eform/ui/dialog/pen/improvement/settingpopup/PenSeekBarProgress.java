/*
 * Draws the seek bar track as a rounded bar into an offscreen bitmap sized to the whole seek bar.
 * onDraw blits that bitmap shifted right by the thumb radius and centred vertically. The public
 * setters apply either a plain paint colour or a horizontal gradient, and each one redraws the bar
 * into the bitmap and then invalidates.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class PenSeekBarProgress extends View implements IRelease {
    private int width = 0;
    private int height = 0;
    private int progressWidth = 0;
    private int progressHeight = 0;
    private int thumbRadius = 0;
    private Paint penSeekBarPaint = null;
    private LinearGradient horizontalLinearGradient = null;
    private Bitmap penSeekBarBitmap = null;
    private Canvas penSeekBarCanvas = null;

    public PenSeekBarProgress(Context context) {
        super(context);

        initializePenSeekBar();
    }

    public PenSeekBarProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        initializePenSeekBar();
    }

    private void initializePenSeekBar(){
        width = (int)getResources().getDimension(R.dimen.pen_seek_bar_width);
        height = (int)getResources().getDimension(R.dimen.pen_seek_bar_height);

        progressWidth = (int)getResources().getDimension(R.dimen.pen_seek_bar_progress_width);
        progressHeight = (int)getResources().getDimension(R.dimen.pen_seek_bar_progress_height);

        // Half the thumb width, used as the horizontal offset so the bar starts under the thumb
        // centre.
        thumbRadius = (int)getResources().getDimension(R.dimen.pen_seek_bar_thumb_width)/2;

        penSeekBarPaint = new Paint();
        penSeekBarPaint.setAntiAlias(true);

        penSeekBarBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        penSeekBarCanvas = new Canvas(penSeekBarBitmap);

        penSeekBarPaint.setColor(Color.BLACK);

        refreshPenSeekBar();
    }

    private void refreshPenSeekBar(){
        RectF progressRectangle = new RectF(0, 0, progressWidth, progressHeight);
        // A corner radius of half the bar height makes both ends fully round. The bitmap is not
        // cleared first; the new fill covers the same rectangle.
        penSeekBarCanvas.drawRoundRect(progressRectangle, progressHeight/2, progressHeight/2, penSeekBarPaint);
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The vertical offset centres the bar, so a height of 40 and a progressHeight of 8 place
        // it at y 16.
        canvas.drawBitmap(penSeekBarBitmap, thumbRadius, (height - progressHeight)/2, null);
    }

    @Override
    public void release() {
        penSeekBarPaint = null;
        horizontalLinearGradient = null;
        penSeekBarBitmap = null;
        penSeekBarCanvas = null;
    }

    public void setColor(int color){
        // Paint draws with its shader whenever one is set, so after setGradientColor only the
        // alpha of this colour still applies.
        penSeekBarPaint.setColor(color);

        refreshPenSeekBar();
        invalidate();
    }

    public void setGradientColor(int firstColor, int lastColor){
        // The gradient runs from x 0 to progressWidth across the bar, and CLAMP holds the end
        // colours beyond that span.
        horizontalLinearGradient = new LinearGradient(0, 0, progressWidth, 0, firstColor, lastColor, Shader.TileMode.CLAMP);

        penSeekBarPaint.setShader(horizontalLinearGradient);

        refreshPenSeekBar();
        invalidate();
    }
}
