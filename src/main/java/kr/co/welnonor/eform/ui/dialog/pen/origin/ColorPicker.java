/*
 * Hosts a brightness-and-saturation square with a cursor and turns touches into colors for the
 * handler set by setColorPickerTouchHandler. Each touch is bounded to the square's bitmap and
 * sampled through ColorPickerBackgroundView.getColorInfo. The result is sent as Message.what, and
 * the touch point is stored in colorPickerPositionX and colorPickerPositionY. getCurrentColor
 * later reads that stored point again. refreshColorPicker repaints the square for a new hue and
 * moves both the cursor and the stored point to the top-right corner, where the square holds that
 * hue.
 */
package kr.co.welnonor.eform.ui.dialog.pen.origin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class ColorPicker extends FrameLayout implements IRelease {
    private ColorPickerBackgroundView backgroundView;
    private ImageView cursor;

    /**
     * These fields hold the last touched point after bounding. They start at (0, 0), the top-left,
     * and getCurrentColor reads that point until a touch or a refresh changes it.
     */
    private float colorPickerPositionX;
    private float colorPickerPositionY;

    private Handler colorPickerTouchHandler;

    public ColorPicker(Context context) {
        super(context);

        backgroundView = null;
        cursor = null;

        colorPickerPositionX = 0;
        colorPickerPositionY = 0;

        colorPickerTouchHandler = null;

        initialize();
        setListenerOnColorPickerView();
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        backgroundView = null;
        cursor = null;

        colorPickerPositionX = 0;
        colorPickerPositionY = 0;

        colorPickerTouchHandler = null;

        initialize();
        setListenerOnColorPickerView();
    }

    private void initialize() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        int layout = R.layout.clip_eform_popup_drawing_penstyle_color_picker_origin;

        li.inflate(layout, this, true);

        backgroundView = findViewById(R.id.color_picker_background);
        cursor = findViewById(R.id.cursor);


        int colorPickerViewWidth = backgroundView.getColorPickerViewWidth();
        // The cursor image starts at the top-right edge of the square.
        float positionX = colorPickerViewWidth;
        float positionY = 0;
        cursor.setX(positionX);
        cursor.setY(positionY);
    }

    private void setListenerOnColorPickerView() {
        backgroundView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The bitmap sizes from the dimension resources, not the laid-out view size, bound
                // the touch point.
                int viewWidth = backgroundView.getColorPickerViewWidth();
                int viewHeight = backgroundView.getColorPickerViewHeight();

                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)
                        || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                    colorPickerPositionX = event.getX();
                    colorPickerPositionY = event.getY();

                    // X is kept in [0, width - 1]. Y is raised to 0 from below, and any Y at or
                    // past the height becomes height - 5. With a height of 200, y = 250 becomes
                    // 195, while y = 199 stays as it is.
                    if (colorPickerPositionX <= 0) {
                        colorPickerPositionX = 0;
                    }
                    if (colorPickerPositionX >= viewWidth) {
                        colorPickerPositionX = viewWidth - 1;
                    }
                    if (colorPickerPositionY <= 0) {
                        colorPickerPositionY = 0;
                    }
                    if (colorPickerPositionY >= viewHeight) {
                        colorPickerPositionY = viewHeight - 5;
                    }

                    // The casts drop the fraction, so 57.8 reads column 57.
                    int colorInfo = backgroundView.getColorInfo((int) colorPickerPositionX, (int) colorPickerPositionY);

                    Message colorInfoMsg = new Message();
                    colorInfoMsg.what = colorInfo;

                    // colorPickerTouchHandler must be set before the first touch reaches this
                    // line.
                    colorPickerTouchHandler.sendMessage(colorInfoMsg);

                    // The cursor image's top-left corner goes to the sampled point.
                    cursor.setX(colorPickerPositionX);
                    cursor.setY(colorPickerPositionY);

                    return true;
                }

                return false;
            }
        });
    }

    /**
     * This reads the bitmap again at the stored point. After setColor and the redraw that follows,
     * the same point returns a color of the new hue.
     */
    public int getCurrentColor() {
        return backgroundView.getColorInfo((int) colorPickerPositionX, (int) colorPickerPositionY);
    }

    public void refreshColorPicker(int color) {
        int colorPickerViewWidth = backgroundView.getColorPickerViewWidth();
        // The stored X is width - 1, the last readable column, and the cursor is placed at width.
        // After the redraw, getCurrentColor returns the top-right pixel. For red, that pixel is
        // white (top of the vertical gradient) multiplied by red, which gives red.
        float positionX = colorPickerViewWidth - 1;
        float positionY = 0;
        colorPickerPositionX = positionX;
        colorPickerPositionY = positionY;
        cursor.setX(colorPickerViewWidth);
        cursor.setY(positionY);

        // setColor only schedules a redraw. The sampled pixels change when onDraw next runs.
        backgroundView.setColor(color);
    }

    @Override
    public void release() {
        if (backgroundView != null) {
            backgroundView.release();
            backgroundView = null;
        }
        cursor = null;
        colorPickerTouchHandler = null;
    }

    public void setColorPickerTouchHandler(Handler handler) {
        colorPickerTouchHandler = handler;
    }
}
