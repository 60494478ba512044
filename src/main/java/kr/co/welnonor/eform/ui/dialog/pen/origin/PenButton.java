/*
 * A toggleable pen-preset button: an inflated layout with a background and an icon, plus a PenData
 * that holds the pen's color, alpha and width. When the button is built from XML, setTypeArray
 * reads the PenButtonOrigin attributes for background, icon, alpha, red, green, blue and width,
 * passes the numbers through Util helpers, and stores them in PenData. The context-only
 * constructor skips this step and keeps a fresh PenData. setChecked switches the background
 * between two color resources, the getters forward to PenData, and release nulls the views and the
 * data.
 */
package kr.co.welnonor.eform.ui.dialog.pen.origin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

public class PenButton extends LinearLayout implements IRelease {
    private LinearLayout background;
    private ImageView icon;

    /**
     * Decides which of the two background colors is shown. No XML attribute sets it.
     */
    private boolean checked;
    private PenData penData;

    private int checkedBackgroundColor;
    private int uncheckedBackgroundColor;


    /**
     * Width is bounded to 1..9 and alpha to 25..255 when these values are read from XML.
     */
    private final int MAX_PEN_WIDTH = 9;
    private final int MIN_PEN_WIDTH = 1;
    private final int MAX_PEN_ALPHA = 255;
    private final int MIN_PEN_ALPHA = 25;


    public PenButton(Context context) {
        super(context);
        checked = false;
        penData = null;

        checkedBackgroundColor = getResources().getColor(R.color.clip_eform_color_popup_drawing_setting_pen_button_checked);
        uncheckedBackgroundColor = getResources().getColor(R.color.clip_eform_color_popup_drawing_setting_pen_button_unchecked);

        initialize();
    }

    public PenButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        checked = false;
        penData = null;

        // Both colors are read before setTypeArray runs, because it falls back to
        // uncheckedBackgroundColor when no background attribute is given.
        checkedBackgroundColor = getResources().getColor(R.color.clip_eform_color_popup_drawing_setting_pen_button_checked);
        uncheckedBackgroundColor = getResources().getColor(R.color.clip_eform_color_popup_drawing_setting_pen_button_unchecked);


        // initialize must come first, because setTypeArray writes into the views and the PenData
        // that it creates.
        initialize();
        setTypeArray(attrs);
    }

    private void initialize() {
        inflate(getContext(), R.layout.clip_eform_style_pen_button, this);
        background = findViewById(R.id.pen_button_background);
        icon = findViewById(R.id.pen_button_icon);

        penData = new PenData();
    }

    /**
     * Colors the inner background layout, not this LinearLayout itself.
     */
    private void setBackgroundColor() {
        if (checked) {
            background.setBackgroundColor(checkedBackgroundColor);
        } else {
            background.setBackgroundColor(uncheckedBackgroundColor);
        }
    }

    private void setTypeArray(AttributeSet attrs) {
        Context context = getContext();

        // The TypedArray is recycled at the end of this method, after every attribute has been
        // read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PenButtonOrigin);

        int backgroundDefValue = 0;
        int backgroundIndex = R.styleable.PenButtonOrigin_pen_button_background;
        // getResourceId returns the default 0 when the attribute is absent, and 0 is never a valid
        // resource id, so 0 means "not set".
        int background = a.getResourceId(backgroundIndex, backgroundDefValue);
        if (background != backgroundDefValue) {
            this.background.setBackgroundResource(background);
        } else {
            this.background.setBackgroundColor(uncheckedBackgroundColor);
        }

        // If no icon attribute is given, the black pen drawable is used.
        int iconDefValue = R.drawable.clip_eform_drawing_penstyle_black_pen;
        int iconIndex = R.styleable.PenButtonOrigin_pen_button_icon;
        int icon = a.getResourceId(iconIndex, iconDefValue);
        this.icon.setImageResource(icon);


        // 펜 알파값
        int minAlpha = MIN_PEN_ALPHA;
        int maxAlpha = MAX_PEN_ALPHA;
        // A missing alpha defaults to fully opaque 255 before being passed through the 25..255
        // bounds.
        int alphaDefValue = maxAlpha;
        int alphaIndex = R.styleable.PenButtonOrigin_pen_button_alpha;
        int alpha = a.getInt(alphaIndex, alphaDefValue);
        alpha = Util.convertValueBetweenMINAndMax(minAlpha, maxAlpha, alpha);

        // 펜 색
        int redDefValue = 0;
        int redIndex = R.styleable.PenButtonOrigin_pen_button_red;
        int red = a.getInt(redIndex, redDefValue);
        red = Util.convertValidRGBValue(red);

        int greenDefValue = 0;
        int greenIndex = R.styleable.PenButtonOrigin_pen_button_green;
        int green = a.getInt(greenIndex, greenDefValue);
        green = Util.convertValidRGBValue(green);

        int blueDefValue = 0;
        int blueIndex = R.styleable.PenButtonOrigin_pen_button_blue;
        int blue = a.getInt(blueIndex, blueDefValue);
        blue = Util.convertValidRGBValue(blue);

        // 펜 굵기
        int minWidth = MIN_PEN_WIDTH;
        int maxWidth = MAX_PEN_WIDTH;
        // A missing width defaults to the thinnest value, 1.
        int widthDefValue = MIN_PEN_WIDTH;
        int widthIndex = R.styleable.PenButtonOrigin_pen_button_width;
        int width = a.getInt(widthIndex, widthDefValue);
        width = Util.convertValueBetweenMINAndMax(minWidth, maxWidth, width);

        // For example, with no alpha attribute and red=255, the pen gets alpha 255, red 255, green
        // 0 and blue 0.
        penData.setColor(alpha, red, green, blue);
        penData.setPenWidth(width);

        a.recycle();
    }

    public int getBlue() {
        return penData.getBlue();
    }

    public int getColor() {
        return penData.getColor();
    }

    public int getGreen() {
        return penData.getGreen();
    }

    public int getPenAlpha() {
        return penData.getPenAlpha();
    }

    public PenData getPenData() {
        // Callers get the result of clone() instead of the held field.
        return penData.clone();
    }

    public float getPenWidth() {
        return penData.getPenWidth();
    }

    public int getRed() {
        return penData.getRed();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void release() {
        background = null;
        icon = null;
        penData = null;
    }

    public void setBackground(int background) {
        // Takes a color int, not a resource id, and leaves checked unchanged, so the next
        // setChecked call replaces this color.
        this.background.setBackgroundColor(background);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setBackgroundColor();
    }

    public void setColor(int color) {
        // Takes one packed ARGB int instead of separate channels.
        penData.setColor(color);
    }

    public void setColor(int alpha, int red, int green, int blue) {
        penData.setColor(alpha, red, green, blue);
    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    public void setPenWidth(float penWidth) {
        // Unlike the XML path, this value does not go through the 1..9 bounds.
        penData.setPenWidth(penWidth);
    }

    // Only refreshes the background colour when updateBackground is true
    public void setChecked(boolean checked, boolean updateBackground) {
        // Both branches store the flag. With false, the background keeps its current color, so the
        // look and the flag can differ until the next call that updates the background.
        if (updateBackground) {
            this.checked = checked;
            setBackgroundColor();
        } else {
            this.checked = checked;
        }
    }
}
