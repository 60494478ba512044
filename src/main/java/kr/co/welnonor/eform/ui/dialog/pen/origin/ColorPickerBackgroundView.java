/*
 * Builds a square that fades from white to a chosen color left to right and to black top to
 * bottom, and keeps it in an off-screen bitmap for ColorPicker to sample. A vertical
 * white-to-black gradient and a horizontal white-to-color gradient are combined with MULTIPLY in a
 * ComposeShader on a single Paint. onDraw fills the bitmap with that Paint and then copies the
 * bitmap to the screen. setColor swaps in a new horizontal gradient and requests a redraw, and
 * release drops the paint, shaders and bitmap.
 */
package kr.co.welnonor.eform.ui.dialog.pen.origin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class ColorPickerBackgroundView extends View implements IRelease {
    private int width;
    private int height;
    private Paint colorPickerPaint;
    private LinearGradient verticalLinearGradient;
    private LinearGradient horizontalLinearGradient;
    private ComposeShader composeShader;
    private Bitmap colorPicker;
    private Canvas colorPickerCanvas;

    public ColorPickerBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeColorPickerPaint();
    }

    public ColorPickerBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeColorPickerPaint();
    }

    private void initializeColorPickerPaint() {
        colorPickerPaint = new Paint();
        width = (int) getResources().getDimension(R.dimen.color_picker_background_view_origin_width);
        height = (int) getResources().getDimension(R.dimen.color_picker_background_view_origin_height);
        colorPicker = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorPickerCanvas = new Canvas(colorPicker);

        // MULTIPLY multiplies the channels of the two gradients. With the initial black end, the
        // top-left is white × white = white, the top-right is white × black = black, and the whole
        // bottom row is black.
        verticalLinearGradient = new LinearGradient(0, 0, 0, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        horizontalLinearGradient = new LinearGradient(0, 0, width, 0, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        composeShader = new ComposeShader(verticalLinearGradient, horizontalLinearGradient,
                new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        colorPickerPaint.setShader(composeShader);
    }

    /**
     * This returns whatever onDraw last painted, and the bitmap holds no gradient until the first
     * onDraw. Coordinates outside the bitmap make Bitmap.getPixel throw IllegalArgumentException.
     */
    public int getColorInfo(int positionX, int positionY) {
        return colorPicker.getPixel(positionX, positionY);
    }

    public int getColorPickerViewHeight() {
        return height;
    }

    public int getColorPickerViewWidth() {
        return width;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is refilled on every draw, so after a redraw it matches the current shader,
        // which the sampling depends on.
        colorPickerCanvas.drawRect(0, 0, width, height, colorPickerPaint);
        // The bitmap is copied unscaled at the origin.
        canvas.drawBitmap(colorPicker, 0, 0, null);
    }

    @Override
    public void release() {
        // After this call, onDraw and setColor dereference null fields.
        colorPickerPaint = null;
        verticalLinearGradient = null;
        horizontalLinearGradient = null;
        composeShader = null;
        colorPicker = null;
        colorPickerCanvas = null;
    }

    public void setColor(int color) {
        // The vertical gradient is rebuilt unchanged; only the horizontal end color changes. For
        // blue, the top row runs from white to pure blue, and every row shades toward black going
        // down.
        verticalLinearGradient = new LinearGradient(0, 0, 0, height, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        horizontalLinearGradient = new LinearGradient(0, 0, width, 0, Color.WHITE, color, Shader.TileMode.CLAMP);
        composeShader = new ComposeShader(verticalLinearGradient, horizontalLinearGradient,
                new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        colorPickerPaint.setShader(composeShader);
        // invalidate schedules onDraw, which repaints the bitmap that getColorInfo reads.
        invalidate();
    }
}
