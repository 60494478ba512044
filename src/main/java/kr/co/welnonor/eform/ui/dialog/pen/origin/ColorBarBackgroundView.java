/*
 * Paints an eight-stop vertical color gradient into an off-screen bitmap once, at construction,
 * and uses that bitmap both for display and for color lookup. The bitmap size comes from dimension
 * resources, not from the view's measured size. onDraw copies the bitmap to the screen,
 * getColorInfo reads one pixel of it, and getColorPosition maps a few colors back to a row.
 * release drops the bitmap and the shader objects, so it must be the last call.
 */
package kr.co.welnonor.eform.ui.dialog.pen.origin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class ColorBarBackgroundView extends View implements IRelease {
    private int width;
    private int height;
    private Bitmap colorBar;
    private Canvas colorBarCanvas;
    private Paint colorBarPaint;
    private LinearGradient colorBarGradient;
    /**
     * colors and colorPositions are parallel arrays: color i sits at fraction colorPositions[i] of
     * the height. Black is at the top, and red appears twice, at 0.15 and at the bottom.
     */
    private int[] colors = {Color.BLACK, Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
    private float[] colorPositions = {0.0f, 0.15f, 0.3f, 0.45f, 0.6f, 0.75f, 0.9f, 1.0f};

    private int positionY;
    private int currentColorInfo;

    public ColorBarBackgroundView(Context context) {
        super(context);
        initialize();
    }

    public ColorBarBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ColorBarBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        width = (int) getResources().getDimension(R.dimen.color_bar_background_view_origin_width);
        height = (int) getResources().getDimension(R.dimen.color_bar_background_view_origin_height);

        // The gradient is drawn only here, so onDraw and getColorInfo share the same pixels for
        // the life of the view.
        colorBar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorBarCanvas = new Canvas(colorBar);
        colorBarPaint = new Paint();
        // The gradient runs along y from 0 to height only, so every column of a row holds the same
        // color.
        colorBarGradient = new LinearGradient(
                0,
                0,
                0,
                height,
                colors,
                colorPositions,
                Shader.TileMode.CLAMP
        );
        colorBarPaint.setShader(colorBarGradient);
        colorBarCanvas.drawRect(0, 0, width, height, colorBarPaint);
    }

    public int getColorBarViewHeight() {
        return height;
    }

    public int getColorInfo(int positionY) {
        // Every column of a row is identical, so the middle column stands for the whole row.
        // positionY must lie in [0, height), otherwise Bitmap.getPixel throws
        // IllegalArgumentException.
        int positionX = width / 2;
        currentColorInfo = colorBar.getPixel(positionX, positionY);

        return currentColorInfo;
    }

    /**
     * Only exact int matches count. Red maps to its first stop at 0.15, not to the bottom.
     * Magenta, cyan and all other colors fall through to 0. For example, blue with a height of 300
     * gives 135.
     */
    public float getColorPosition(int colorInfo) {
        float colorPositionY = 0;

        if (colorInfo == Color.BLACK) {
            colorPositionY = height * 0.0f;
        } else if (colorInfo == Color.BLUE) {
            colorPositionY = height * 0.45f;
        } else if (colorInfo == Color.GREEN) {
            colorPositionY = height * 0.75f;
        } else if (colorInfo == Color.RED) {
            colorPositionY = height * 0.15f;
        } else if (colorInfo == Color.YELLOW) {
            colorPositionY = height * 0.9f;
        } else {
            colorPositionY = height * 0.0f;
        }

        return colorPositionY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is drawn unscaled at the origin, at its resource size.
        canvas.drawBitmap(colorBar, 0, 0, null);
    }

    /**
     * After this call, getColorInfo and onDraw dereference null fields.
     */
    @Override
    public void release() {
        colorBar = null;
        colorBarCanvas = null;
        colorBarPaint = null;
        colorBarGradient = null;
        colors = null;
        colorPositions = null;
    }
}
