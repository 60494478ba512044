/*
 * Hosts a vertical color strip with a cursor image and turns touches on the strip into color
 * picks. The constructors inflate the layout, look up the background view and the cursor, and then
 * attach the touch listener. The listener bounds the touch height to the strip's bitmap, reads the
 * color at that row, sends the packed ARGB value as Message.what to the handler given to
 * setColorBarTouchHandler, and moves the cursor. refreshColorBarByColor works in the other
 * direction: it places the cursor at the row that the background view reports for a color.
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

public class ColorBar extends FrameLayout implements IRelease {
    private ColorBarBackgroundView backgroundView;
    private ImageView cursor;
    private int cursorRadius;
    private int cursorX;
    private int cursorY;

    private Handler colorBarTouchHandler;

    public ColorBar(Context context) {
        super(context);
        backgroundView = null;
        cursor = null;
        cursorRadius = 0;

        cursorX = 0;
        cursorY = 0;

        colorBarTouchHandler = null;

        initialize();
        setListenerOnColorPickerView();
    }

    public ColorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundView = null;
        cursor = null;
        cursorRadius = 0;

        cursorX = 0;
        cursorY = 0;

        colorBarTouchHandler = null;

        initialize();
        setListenerOnColorPickerView();
    }

    private void initialize() {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(infService);
        int layout = R.layout.clip_eform_popup_drawing_penstyle_color_bar_origin;
        li.inflate(layout, this, true);

        backgroundView = findViewById(R.id.color_picker_background);
        cursor = findViewById(R.id.cursor);

        // The cast applies to the dimension before the integer division, so a 21.7px width becomes
        // 21 and then a radius of 10.
        cursorRadius = (int) getResources().getDimension(R.dimen.color_bar_cursor_origin_width) / 2;

        cursorX = 0;
        cursorY = 0;
        // The cursor starts at the top-left of the frame, matching cursorX and cursorY.
        cursor.setX(0);
        cursor.setY(cursorY);
    }

    private void setListenerOnColorPickerView() {
        backgroundView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This is the bitmap height taken from the dimension resource, not the measured
                // view height, so the bounds below match what Bitmap.getPixel accepts.
                int viewHeight = backgroundView.getColorBarViewHeight();

                // DOWN, MOVE and UP each pick a color, so lifting the finger sends one last pick
                // at that point. Returning true on DOWN keeps the rest of the gesture coming to
                // this listener. Any other action, such as CANCEL, returns false.
                if ((event.getAction() == MotionEvent.ACTION_DOWN)
                        || (event.getAction() == MotionEvent.ACTION_UP)
                        || (event.getAction() == MotionEvent.ACTION_MOVE)) {
                    float positionY = event.getY();

                    // The value is kept between 0 and height - 1. With a height of 300, y = -12
                    // becomes 0 and y = 300 or 412 becomes 299, the last valid row.
                    if (positionY <= 0) {
                        positionY = 0;
                    }
                    if (positionY >= viewHeight) {
                        positionY = viewHeight - 1;
                    }

                    int colorInfo = backgroundView.getColorInfo((int) positionY);

                    // what carries the whole ARGB int, including the alpha byte.
                    // colorBarTouchHandler must be set before the first touch reaches this line.
                    Message colorInfoMsg = new Message();
                    colorInfoMsg.what = colorInfo;

                    colorBarTouchHandler.sendMessage(colorInfoMsg);

                    // Only Y moves. The clamped touch height becomes the cursor's top edge in this
                    // frame's coordinates.
                    cursor.setY(positionY);

                    return true;
                }

                return false;
            }
        });
    }

    public void refreshColorBarByColor(int color) {
        // The background view maps only a few exact colors to fixed rows and sends every other
        // color to the top.
        float positionY = backgroundView.getColorPosition(color);

        cursor.setY(positionY);
    }

    @Override
    public void release() {
        // The null check lets release run more than once.
        if (backgroundView != null) {
            backgroundView.release();
            backgroundView = null;
        }
        cursor = null;
        colorBarTouchHandler = null;
    }

    public void setColorBarTouchHandler(Handler handler) {
        colorBarTouchHandler = handler;
    }
}
