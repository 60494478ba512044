/*
 * Renders a pen preview button. A PenData model holds the colour and width, and refresh redraws an
 * offscreen bitmap as either a diagonal stroke or a radially shaded circle. When the button is
 * checked, a border layer drawable is added on top. Every setter stores state, calls refresh to
 * repaint the bitmap and then invalidate, so onDraw only copies the cached bitmap to the screen.
 * The XML constructor reads the pen_alpha, pen_red, pen_green, pen_blue, pen_width and
 * pen_button_style attributes before its second refresh. After release the fields are null, so no
 * setter or draw may follow.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.enumtype.PenButtonStyle;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

public class PenButton extends View implements IRelease{
    private PenData penData = null;
    /**
     * Pixel size of one point, truncated to int; the line style multiplies the pen width by it to
     * get the stroke width.
     */
    private final int PT_SIZE = (int)getResources().getDimension(R.dimen.pt_size);
    private int penButtonWidth = 0;
    private int penButtonHeight = 0;
    private PenButtonStyle style = PenButtonStyle.Line;
    private boolean checked = false;
    private Paint buttonPaint = null;
    private Bitmap penButtonBitmap = null;
    private Canvas penButtonCanvas = null;

    /**
     * These bounds are applied only to the pen_width and pen_alpha XML attributes; the public
     * setters pass values straight to PenData.
     */
    private final int MAX_PEN_WIDTH = 9;
    private final int MIN_PEN_WIDTH = 1;
    private final int MAX_PEN_ALPHA = 255;
    private final int MIN_PEN_ALPHA = 25;

    public PenButton(Context context) {
        super(context);
        initialize();
    }

    public PenButton(Context context, AttributeSet attr) {
        super(context, attr);
        initialize();
        // initialize has already drawn the defaults; the attributes are applied afterwards and the
        // bitmap is redrawn with them.
        setTypeArray(attr);
        refresh();
        invalidate();
    }

    private void initialize(){
        penData = new PenData();
        // The default pen is opaque black, with arguments in alpha, red, green, blue order as in
        // setColor.
        penData.setColor(255, 0, 0, 0);

        buttonPaint = new Paint();
        buttonPaint.setAntiAlias(true);

        penButtonWidth = (int)getResources().getDimension(R.dimen.pen_button_width);
        penButtonHeight = (int)getResources().getDimension(R.dimen.pen_button_height);

        // The offscreen buffer is sized from dimens and allocated once; each style routine clears
        // and redraws it instead of reallocating.
        penButtonBitmap = Bitmap.createBitmap(penButtonWidth, penButtonHeight, Bitmap.Config.ARGB_8888);
        penButtonCanvas = new Canvas(penButtonBitmap);

        refresh();
        invalidate();
    }

    private void refresh(){
        // compareTo returning zero means the same enum constant; any other style leaves the bitmap
        // as it was.
        if(style.compareTo(PenButtonStyle.Line) == 0)
            setPenButtonStyleLine();
        else if(style.compareTo(PenButtonStyle.Circle) == 0)
            setPenButtonStyleCircle();
    }

    private void setPenButtonStyleCircle(){
        // reset drops the stroke width left by the line style, so it does not leak into the
        // circle.
        buttonPaint.reset();
        // CLEAR wipes the previous frame, including any old checked border, to transparent.
        penButtonCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        // Integer division happens before the float conversion, so a width of 61 gives a radius of
        // 30.0.
        float buttonRadius = penButtonWidth/2;

        // The gradient radius is 1.2 times the circle radius, so the rim never reaches pure white.
        // With radius 30 the gradient spans 36 px, and the edge sits about 83% of the way from pen
        // colour to white.
        RadialGradient radialGradient = new RadialGradient(buttonRadius, buttonRadius, buttonRadius * 1.2f,
                penData.getColorWithoutAlpha(), Color.WHITE, Shader.TileMode.REPEAT);

        buttonPaint.setShader(radialGradient);
        penButtonCanvas.drawCircle(buttonRadius, buttonRadius, buttonRadius, buttonPaint);

        if(checked){
            // The border is painted into a fresh bitmap and then composited over the circle; a new
            // bitmap is allocated on every refresh while checked.
            Bitmap selectedBitmap = Bitmap.createBitmap(penButtonWidth, penButtonHeight, Bitmap.Config.ARGB_8888);
            LayerDrawable selectDrawable;
            // getDrawable with a Theme argument exists from API 21; older devices use the
            // single-argument overload.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                selectDrawable = (LayerDrawable)getResources().getDrawable(R.drawable.clip_eform_drawing_penstyle_pen_button_border_circle,null);
            else
                selectDrawable = (LayerDrawable)getResources().getDrawable(R.drawable.clip_eform_drawing_penstyle_pen_button_border_circle);

            selectDrawable.setBounds(0, 0, penButtonWidth,penButtonHeight);
            selectDrawable.draw(new Canvas(selectedBitmap));
            penButtonCanvas.drawBitmap(selectedBitmap, 0, 0, null);
        }
    }

    private void setPenButtonStyleLine(){
        // reset drops the radial shader left by the circle style; without it, the line would be
        // painted with the old gradient.
        buttonPaint.reset();
        penButtonCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        buttonPaint.setColor(penData.getColorWithoutAlpha());
        // Stroke width scales with the pen: a pen width of 3 and a PT_SIZE of 2 give a 6 px line.
        buttonPaint.setStrokeWidth(penData.getPenWidth() * PT_SIZE);
        // Draws a diagonal from bottom-left to top-right inside a width-by-width square, so a
        // width of 60 draws from (10, 50) to (50, 10). The height is not used.
        penButtonCanvas.drawLine(penButtonWidth / 6, penButtonWidth * 5 / 6, penButtonWidth * 5 / 6, penButtonWidth / 6, buttonPaint);

        if(checked) {
            Bitmap selectedBitmap = Bitmap.createBitmap(penButtonWidth, penButtonHeight, Bitmap.Config.ARGB_8888);
            LayerDrawable selectDrawable;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                selectDrawable = (LayerDrawable)getResources().getDrawable(R.drawable.clip_eform_drawing_penstyle_pen_button_border_rect,null);
            else
                selectDrawable = (LayerDrawable)getResources().getDrawable(R.drawable.clip_eform_drawing_penstyle_pen_button_border_rect);

            selectDrawable.setBounds(0, 0, penButtonWidth, penButtonHeight);
            selectDrawable.draw(new Canvas(selectedBitmap));
            penButtonCanvas.drawBitmap(selectedBitmap, 0, 0, null);
        }
    }

    private void setTypeArray(AttributeSet attr){
        TypedArray typedArray = getContext().obtainStyledAttributes(attr, R.styleable.PenButton);

        // Alpha defaults to 255 and is passed with the 25 and 255 bounds; the colour channels
        // default to 0 and go through convertValidRGBValue.
        int alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, typedArray.getInt(R.styleable.PenButton_pen_alpha, MAX_PEN_ALPHA));

        int red = Util.convertValidRGBValue(typedArray.getInt(R.styleable.PenButton_pen_red, 0));
        int green = Util.convertValidRGBValue(typedArray.getInt(R.styleable.PenButton_pen_green, 0));
        int blue = Util.convertValidRGBValue(typedArray.getInt(R.styleable.PenButton_pen_blue, 0));

        float penWidth = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, typedArray.getInt(R.styleable.PenButton_pen_width, MIN_PEN_WIDTH));
        int buttonStyle = typedArray.getInt(R.styleable.PenButton_pen_button_style, 0);

        // A value of 0 selects Line and 1 selects Circle; any other value keeps the current style,
        // which is Line from the field default.
        if(buttonStyle == 0)
            style = PenButtonStyle.Line;
        else if(buttonStyle == 1)
            style = PenButtonStyle.Circle;

        penData.setColor(alpha, red, green, blue);
        penData.setPenWidth(penWidth);

        // recycle returns the TypedArray to the framework, so it must not be read after this
        // point.
        typedArray.recycle();
    }

    public int getBlue() {
        return penData.getBlue();
    }

    public PenButtonStyle getButtonStyle() {
        return style;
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
        // Hands out penData.clone() rather than the field itself.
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
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the cached bitmap is copied, at 0, 0; all the drawing work happens in refresh, not
        // here.
        canvas.drawBitmap(penButtonBitmap, 0, 0, null);
    }

    @Override
    public void release() {
        // Drops the model, paint and offscreen buffer; refresh and onDraw both dereference them,
        // so the view must not be updated or drawn afterwards.
        penData = null;
        buttonPaint = null;
        penButtonBitmap = null;
        penButtonCanvas = null;
    }

    /**
     * Each setter follows the same order: store the state, refresh the bitmap, then invalidate so
     * onDraw shows it.
     */
    public void setButtonStyle(PenButtonStyle style) {
        this.style = style;

        refresh();
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        refresh();
        invalidate();
    }

    public void setColor(int alpha, int red, int green, int blue) {
        // No bounds are applied on this path, unlike the XML attributes in setTypeArray.
        penData.setColor(alpha, red, green, blue);

        refresh();
        invalidate();
    }

    public void setPenWidth(float penWidth) {
        penData.setPenWidth(penWidth);

        refresh();
        invalidate();
    }
}
