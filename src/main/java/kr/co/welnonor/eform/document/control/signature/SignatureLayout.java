/*
 * Builds the signature pad a SignatureInput shows as a Direct, Popup or CustomPopup layout: a
 * vertical stack of an optional title row, a frame of stacked drawing-area views, and a button
 * row. The constructors run initialize, which first derives every pixel size from the input, then
 * creates the child views, then arranges them, so each later step reads sizes that calculateSizes
 * has already set. setSignatureLayoutState switches between showing the stored signature image and
 * the live drawing surface. Saving converts the drawing on a background task, writes the result
 * back to the input, and then shows it as the stored image.
 */
package kr.co.welnonor.eform.document.control.signature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.custom.kb.KbSignatureLayoutButtonView;
import kr.co.welnonor.eform.event.ButtonClickArgs;
import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.enumtype.SignatureLayoutState;
import kr.co.welnonor.eform.type.enumtype.SignatureLayoutType;
import kr.co.welnonor.eform.util.CommonUtility;

@SuppressLint("ShowToast")
public class SignatureLayout extends LinearLayout {

    //<editor-fold desc="fields">
    private SignatureInput input;
    private SignatureLayoutType layoutType;

    /**
     * Pixel margin used in multiples: one, two or three for popup offsets, three for extra width
     * and four for extra height.
     */
    private int correctMargin;
    private int popupTitleHeight;
    private int buttonLayoutHeight;
    private int baseWidth;
    private int baseHeight;
    /**
     * The base signature size times the popup scale, rounded; every drawing-area child and the
     * button row take this width.
     */
    private int scaledWidth;
    private int scaledHeight;
    private float popupScaleX;
    private float popupScaleY;
    /**
     * The larger of the two axis scales; for non-Direct layouts the pen width is multiplied by it.
     */
    private float maxPopupScale;
    private float minPopupScale;
    private int signaturePenWidth;
    /**
     * The outer size of the whole layout, including any title row, the button row and margins, as
     * worked out in calculateSizes.
     */
    private int layoutWidth;
    private int layoutHeight;

    /**
     * Null until setSignatureLayoutState is first called, and until then clearDrawing does
     * nothing.
     */
    private SignatureLayoutState layoutState;
    /**
     * When true, the title row is added even if the input hides the title, but
     * setPopupTitleViewText then blanks its text.
     */
    private boolean titleForced = false;
    /**
     * Set when the site code is "KB" in any letter case; it selects the KB button view and, for
     * Popup, moves the reset button into the title row.
     */
    private boolean kbMode = false;

    private TextView popupTitleView;
    private RelativeLayout popupTitleLayout;

    private FrameLayout drawingAreaLayout;
    private PopupSignatureDrawingAreaBackgroundView popupBackgroundView;
    private DirectSignatureDrawingAreaBackgroundAnimationView directBackgroundView;
    private SignatureDrawingView drawingView;
    private ImageView existSignatureImageView;
    private SignatureLayoutButtonView buttonView;
    //</editor-fold>

    public SignatureLayout(Context context, SignatureInput signatureInput, SignatureLayoutType type) {
        super(context);

        layoutType = type;
        input = signatureInput;

        initialize();
    }

    public SignatureLayout(Context context, SignatureInput signatureInput, SignatureLayoutType type, boolean forcePopupVisible) {
        super(context);

        layoutType = type;
        input = signatureInput;
        // Must be stored before initialize, because calculateSizes and layoutViews both read it.
        titleForced = forcePopupVisible;

        initialize();
    }

    private void initialize() {
        // Set first because createButtons and layoutViews read it.
        kbMode = "KB".equalsIgnoreCase(input.getActivity().getEnvironmentConfig().getSiteCode());
        calculateSizes();
        createTitleView();
        createDrawingFrame();

        createPopupBackground();
        createDirectBackground();
        createDrawingView();
        createExistSignatureImage();

        createButtons();

        layoutViews();

        // Runs last, once the image view exists, so a signature already held by the input is shown
        // at once.
        setExistSignatureViewImage(input.getImageData());
    }

    private void calculateSizes() {
        correctMargin = CommonUtility.roundToInt(input.getCorrectMargin());
        popupTitleHeight = CommonUtility.roundToInt(input.getPopupTitleHeight());
        buttonLayoutHeight = CommonUtility.roundToInt(input.getButtonLayoutHeight());

        baseWidth = input.getSignatureSize().getWidth().getIntValue();
        baseHeight = input.getSignatureSize().getHeight().getIntValue();

        popupScaleX = input.getPopupScaleX();
        popupScaleY = input.getPopupScaleY();
        scaledWidth = CommonUtility.roundToInt(baseWidth * popupScaleX);
        scaledHeight = CommonUtility.roundToInt(baseHeight * popupScaleY);

        // Example: scales 1.5 and 2.0 give a max of 2.0 and a min of 1.5; equal scales land in the
        // else branch with both set to the same value.
        if (popupScaleX < popupScaleY) {
            maxPopupScale = popupScaleY;
            minPopupScale = popupScaleX;
        } else {
            maxPopupScale = popupScaleX;
            minPopupScale = popupScaleY;
        }

        signaturePenWidth = CommonUtility.roundToInt(input.getSignPenWidth().getFloatValue());
        // Direct keeps the raw pen width, while the other types scale it; for example a pen width
        // of 3 with a max scale of 2.0 becomes 6.
        if (layoutType != SignatureLayoutType.Direct) {
            signaturePenWidth = CommonUtility.roundToInt(input.getSignPenWidth().getFloatValue() * maxPopupScale);
        }

        layoutWidth = scaledWidth;
        layoutHeight = scaledHeight;

        if (layoutType != SignatureLayoutType.Direct) {
            // The title height counts only for non-Direct layouts, and only when the title is
            // visible or forced; layoutViews uses the same test to add the row.
            if(titleForced || input.getPopupTitleVisible()) {
                layoutHeight += popupTitleHeight;
            }
        }

        // CustomPopup gets no button or margin space. Example: a 300x150 scaled area with margin
        // 10, button height 40 and no title gives 330 wide and 150+40+40 = 230 high.
        if (layoutType != SignatureLayoutType.CustomPopup) {
            layoutHeight += (buttonLayoutHeight + (correctMargin * 4));
            layoutWidth += correctMargin * 3;
        }
    }

    private void createTitleView() {
        popupTitleLayout = new RelativeLayout(getContext());
        popupTitleLayout.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, popupTitleHeight));

        RelativeLayout.LayoutParams titleViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, popupTitleHeight);

        popupTitleView = new TextView(getContext());
        popupTitleView.setLayoutParams(titleViewLayoutParams);
        popupTitleView.setSingleLine();
        popupTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 15);
        popupTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        popupTitleView.setText(input.getPopupTitle());
        // The direct setText is followed by the posted setter, which may replace the text with an
        // empty string when the title is forced but hidden.
        setPopupTitleViewText(input.getPopupTitle());

        popupTitleLayout.addView(popupTitleView);
    }

    private void createDrawingFrame() {
        drawingAreaLayout = new FrameLayout(getContext());
        drawingAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, scaledHeight));
    }

    private void createPopupBackground() {
        popupBackgroundView = new PopupSignatureDrawingAreaBackgroundView(this, scaledWidth, scaledHeight);
        popupBackgroundView.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, scaledHeight));
    }

    private void createDirectBackground() {
        directBackgroundView = new DirectSignatureDrawingAreaBackgroundAnimationView(this);
    }

    private void createDrawingView() {
        drawingView = new SignatureDrawingView(this, scaledWidth, scaledHeight);
        drawingView.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, scaledHeight));
    }

    private void createExistSignatureImage() {
        existSignatureImageView = new ImageView(getContext());
        existSignatureImageView.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, scaledHeight));
        existSignatureImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        existSignatureImageView.setImageResource(android.R.color.transparent);
    }

    private void createButtons() {
        if (kbMode) {
            buttonView = new KbSignatureLayoutButtonView(getContext(), scaledWidth, buttonLayoutHeight, input.getUnitConverter());
        } else {
            buttonView = new SignatureLayoutButtonView(getContext(), scaledWidth, buttonLayoutHeight);
        }
        buttonView.setLayoutParams(new LinearLayout.LayoutParams(scaledWidth, buttonLayoutHeight));

        buttonView.setSaveButtonClickEventHandler(new ClickHandler<ButtonClickArgs>() {
            @Override
            public void onClick(Object sender, ButtonClickArgs args) {
                // Saving goes ahead only when the drawing view reports strokes; otherwise the
                // input shows its empty-data toast.
                if (isSigned()) {
                    if (input.getUsePopup()) {
                        // The popup is dismissed before the progress dialog is shown, so the
                        // dialog is not left under the popup.
                        input.dismissPopup();
                    }
                    input.showProgressDialogToSignatureValueConvert();
                    // The image conversion runs off the UI thread; SignatureValueConvertTask
                    // finishes the save.
                    new SignatureValueConvertTask().execute();
                } else {
                    input.showToastMessageToDataEmpty();
                }
            }
        });

        buttonView.setCancelButtonClickEventHandler(new ClickHandler<ButtonClickArgs>() {
            @Override
            public void onClick(Object sender, ButtonClickArgs args) {
                cancelSignature();
            }
        });

        buttonView.setDeleteButtonClickEventHandler(new ClickHandler<ButtonClickArgs>() {
            @Override
            public void onClick(Object sender, ButtonClickArgs args) {
                deleteSignature();
                // After a delete, the layout returns to the drawing surface so a new signature can
                // be drawn.
                setSignatureLayoutState(SignatureLayoutState.Drawing);
            }
        });

        buttonView.setResetButtonClickEventHandler(new ClickHandler<ButtonClickArgs>() {
            @Override
            public void onClick(Object sender, ButtonClickArgs args) {
                clearDrawing();
            }
        });
    }

    private void layoutViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, layoutHeight));

        if (layoutType == SignatureLayoutType.Popup) {
            this.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_white);
        } else {
            this.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }

        if (layoutType != SignatureLayoutType.Direct) {
            if(titleForced || input.getPopupTitleVisible()) {
                this.addView(popupTitleLayout);
            }
        }

        // FrameLayout draws later children on top, so the existing-signature image is topmost,
        // above the drawing view and both backgrounds; the state methods choose which of these is
        // visible.
        drawingAreaLayout.addView(directBackgroundView);
        drawingAreaLayout.addView(popupBackgroundView);
        drawingAreaLayout.addView(drawingView);
        drawingAreaLayout.addView(existSignatureImageView);

        this.addView(drawingAreaLayout);

        // Only Popup offsets its children; setX and setY move views after layout without changing
        // the space each one takes.
        if (layoutType == SignatureLayoutType.Popup) {
            popupTitleLayout.setX(correctMargin);
            drawingAreaLayout.setX(correctMargin);
            buttonView.setX(correctMargin);

            // buttons placed above the drawing area
            if (input.getActivity().getEnvironmentConfig().getSignatureConfig().getButtonPosition().equalsIgnoreCase("top")) {
                drawingAreaLayout.setY(correctMargin * 2);
                buttonView.setY(correctMargin);
                popupTitleLayout.setY(correctMargin * 2);

                this.addView(buttonView, 0);
            } else {
                drawingAreaLayout.setY(correctMargin);
                buttonView.setY(correctMargin * 2);

                this.addView(buttonView);
            }

            // In KB mode the reset button is also placed into the title row.
            if (kbMode) {
                popupTitleLayout.addView(buttonView.getResetButton());
            }
        } else {
            this.addView(buttonView);
        }
    }

    public void setSignatureLayoutState(SignatureLayoutState state) {
        // Stored before dispatch because each apply method reads layoutState.
        layoutState = state;

        switch (layoutType) {
            case CustomPopup:
                applyCustomPopupState();
                break;

            case Popup:
                applyPopupState();
                break;

            case Direct:
                applyDirectState();
                break;
        }
    }

    private void applyCustomPopupState() {
        // CustomPopup hides its own button row, yet the button arrangement is still updated below.
        buttonView.setVisibility(GONE);
        directBackgroundView.setVisibility(GONE);

        switch (layoutState) {
            case ExistSignature:
                existSignatureImageView.setVisibility(VISIBLE);
                drawingView.setVisibility(GONE);

                // The popup background fill is turned off while the stored image shows and turned
                // back on for drawing.
                popupBackgroundView.setBackgroundColorEnabled(false);

                buttonView.layoutExistButtons();
                break;

            case Drawing:
                existSignatureImageView.setVisibility(GONE);
                drawingView.setVisibility(VISIBLE);

                popupBackgroundView.setBackgroundColorEnabled(true);

                buttonView.layoutDrawingButtons();
                break;
        }
    }

    private void applyPopupState() {
        directBackgroundView.setVisibility(GONE);

        switch (layoutState) {
            case ExistSignature:
                existSignatureImageView.setVisibility(VISIBLE);
                drawingView.setVisibility(GONE);

                popupBackgroundView.setBackgroundColorEnabled(false);

                buttonView.layoutExistButtons();
                break;

            case Drawing:
                existSignatureImageView.setVisibility(GONE);
                drawingView.setVisibility(VISIBLE);

                popupBackgroundView.setBackgroundColorEnabled(true);

                buttonView.layoutDrawingButtons();
                break;
        }
    }

    private void applyDirectState() {
        // Direct never uses the popup background or title row; instead its blinking background
        // runs while drawing and stops when the stored image is shown.
        popupBackgroundView.setVisibility(GONE);
        popupTitleLayout.setVisibility(GONE);

        switch (layoutState) {
            case ExistSignature:
                existSignatureImageView.setVisibility(VISIBLE);
                drawingView.setVisibility(GONE);

                buttonView.layoutExistButtons();

                directBackgroundView.stopBlinking();
                break;

            case Drawing:
                existSignatureImageView.setVisibility(GONE);
                drawingView.setVisibility(VISIBLE);

                buttonView.layoutDrawingButtons();

                directBackgroundView.startBlinking();
                break;
        }
    }

    public boolean isSigned() {
        return drawingView.isSigned();
    }

    public void cancelSignature() {
        // Clears any strokes first, then reports lost focus to the input along with its touch
        // view.
        clearDrawing();
        input.onLostFocus(input.getTouchView(), false);
    }

    public void clearDrawing() {
        // Does nothing unless the layout is in Drawing state, including before any state has been
        // set.
        if (layoutState == SignatureLayoutState.Drawing) {
            drawingView.clear();
        }
    }

    public void deleteSignature() {
        // Clears the shown image and the input's stored signature, then records the value as
        // changed to an empty string.
        existSignatureImageView.setImageResource(android.R.color.transparent);
        input.deleteSignature();
        input.appendChangedControlAttribute("value", "", true, false);
    }

    public void setResetButtonEnabled(boolean enabled) {

        // A CustomPopup has no button row of its own, so the request goes to the related group
        // dialog together with this layout.
        if (layoutType == SignatureLayoutType.CustomPopup) {
            input.getRelationCustomDialog().getSignatureGroupDialog().setResetButtonEnabled(this, enabled);
        } else {
            buttonView.setResetButtonEnabled(enabled);
        }
    }

    public void setExistSignatureViewImage(ImageData imageData) {
        // A null image or an empty value shows a transparent image; otherwise the value is decoded
        // into a bitmap.
        if (imageData != null && !imageData.getValue().equals("")) {
            existSignatureImageView.setImageBitmap(ImageDecoder.decode(imageData.getValue()));
        } else {
            existSignatureImageView.setImageResource(android.R.color.transparent);
        }
    }

    public void setPopupTitleViewText(final String text) {
        // Posted to the UI thread so it can be called from any thread.
        input.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A forced title that the input marks hidden keeps its row height but shows no
                // text.
                if(titleForced && !input.getPopupTitleVisible()) {
                    popupTitleView.setText("");
                } else {
                    popupTitleView.setText(text);

                }
            }
        });
    }

    public void invalidatePopupBackground() {
        input.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popupBackgroundView.invalidate();
            }
        });
    }

    public void updatePopupBackgroundTextLayout() {
        input.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recomputes the background's text layout before invalidating, so the redraw uses
                // the new layout.
                popupBackgroundView.updateTextLayout();
                popupBackgroundView.invalidate();
            }
        });
    }

    public void updatePopupBackgroundSplitLines() {
        input.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Recomputes the split lines before invalidating, so the redraw uses the new
                // lines.
                popupBackgroundView.computeSplitLines();
                popupBackgroundView.invalidate();
            }
        });
    }

    public ImageData getSignatureDrawingImageData() {
        return drawingView.getSignatureImageData();
    }

    /**
     * doInBackground reads the drawing and writes it into the input on a worker thread;
     * onPostExecute then updates the views on the UI thread.
     */
    class SignatureValueConvertTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            ImageData imgData = drawingView.getSignatureImageData();

            input.setImageData(imgData);
            // The value is set on the input and also recorded as a changed "value" attribute.
            input.setValue(imgData.getValue(), true, true);
            input.appendChangedControlAttribute("value", imgData.getValue(), true, false);

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            applyConvertedValue(v);
        }

        protected void applyConvertedValue(Void v) {
            // Order matters: clear the strokes, show the image the background step stored in the
            // input, hide the dialog the save handler opened, then release focus.
            clearDrawing();
            setExistSignatureViewImage(input.getImageData());
            input.getActivity().hideProgressDialog();

            input.onLostFocus(input.getTouchView(), false);
        }
    }

    public SignatureInput getSignatureInput() {
        return input;
    }

    public SignatureLayoutType getSignatureLayoutType() {
        return layoutType;
    }

    public float getPopupScaleX() {
        return popupScaleX;
    }

    public float getPopupScaleY() {
        return popupScaleY;
    }

    public float getMaxPopupScale() {
        return maxPopupScale;
    }

    public float getMinPopupScale() {
        return minPopupScale;
    }

    /**
     * The pen width is kept as a rounded int and widened to float here.
     */
    public float getSignaturePenWidth() {
        return signaturePenWidth;
    }

    public int getCorrectMargin() {
        return correctMargin;
    }

    public int getSignatureLayoutWidth() {
        return layoutWidth;
    }

    public int getSignatureLayoutHeight() {
        return layoutHeight;
    }

    public RelativeLayout getPopupTitleLayout() {
        return popupTitleLayout;
    }

    public SignatureLayoutState getSignatureLayoutState() {
        return layoutState;
    }
}
