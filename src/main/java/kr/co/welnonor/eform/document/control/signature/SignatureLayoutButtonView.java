/*
 * Lays out a row of four DialogButtons (reset, cancel, confirm, remove) that a signature layout
 * places above or below its drawing area. Each click raises one of four EventDispatchers, and
 * callers register handlers through the set...ClickEventHandler methods. Both constructors create
 * the dispatchers, then run initDimensions and createButtons, which are protected so subclasses
 * can override them. layoutDrawingButtons and layoutExistButtons switch between a three-button and
 * a two-button arrangement, with each button's width a share of the row width.
 */
package kr.co.welnonor.eform.document.control.signature;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.dialog.button.DialogButton;
import kr.co.welnonor.eform.event.ButtonClickArgs;
import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.event.EventDispatcher;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.UnitConverter;

public class SignatureLayoutButtonView extends RelativeLayout {

    //<editor-fold desc="fields">
    protected int buttonViewWidth;
    protected int buttonViewHeight;
    /**
     * Gap between buttons in pixels, taken from 5 dp in initDimensions.
     */
    protected int buttonSpacing = 0;
    protected int buttonHeight = 0;

    protected EventDispatcher<ButtonClickArgs> saveClickHandlers;
    protected EventDispatcher<ButtonClickArgs> cancelClickHandlers;
    protected EventDispatcher<ButtonClickArgs> deleteClickHandlers;
    protected EventDispatcher<ButtonClickArgs> resetClickHandlers;

    /**
     * Null when the three-argument constructor is used.
     */
    protected UnitConverter unitConverter;
    //</editor-fold>

    protected DialogButton removeButton;
    protected DialogButton resetButton;
    protected DialogButton confirmButton;
    protected DialogButton cancelButton;

    public SignatureLayoutButtonView(Context context, int width, int height) {
        super(context);

        // Created before createButtons, so the click listeners always find a live dispatcher.
        saveClickHandlers = new EventDispatcher<ButtonClickArgs>();
        cancelClickHandlers = new EventDispatcher<ButtonClickArgs>();
        deleteClickHandlers = new EventDispatcher<ButtonClickArgs>();
        resetClickHandlers = new EventDispatcher<ButtonClickArgs>();

        buttonViewWidth = width;
        buttonViewHeight = height;

        initDimensions();
        createButtons();
    }

    public SignatureLayoutButtonView(Context context, int width, int height, UnitConverter converter) {
        super(context);

        saveClickHandlers = new EventDispatcher<ButtonClickArgs>();
        cancelClickHandlers = new EventDispatcher<ButtonClickArgs>();
        deleteClickHandlers = new EventDispatcher<ButtonClickArgs>();
        resetClickHandlers = new EventDispatcher<ButtonClickArgs>();

        buttonViewWidth = width;
        buttonViewHeight = height;
        unitConverter = converter;

        initDimensions();
        createButtons();
    }


    protected void initDimensions() {
        // 5 dp in pixels, truncated; for example a density of 2.0 gives 10 pixels.
        buttonSpacing = (int) (5 * getContext().getResources().getDisplayMetrics().density);
        buttonHeight = buttonViewHeight;
    }

    protected void createButtons() {
        confirmButton = new DialogButton(getContext());
        cancelButton = new DialogButton(getContext());
        removeButton = new DialogButton(getContext());

        resetButton = new DialogButton(getContext());

        // The context must be a ViewerActivity or this cast throws. In icon mode, only the reset
        // button gets a separate disabled image.
        if (((ViewerActivity) getContext()).getViewerOptions().isIconModeToSignatureButton()) {
            confirmButton.setEnabledImage(R.drawable.clip_eform_button_confirm_enable);
            cancelButton.setEnabledImage(R.drawable.clip_eform_button_cancel_enable);
            removeButton.setEnabledImage(R.drawable.clip_eform_button_remove_enable);
            resetButton.setEnabledImage(R.drawable.clip_eform_button_refresh_enable);
            resetButton.setDisabledImage(R.drawable.clip_eform_button_refresh_disable);
        } else {
            confirmButton.setTextResource(R.string.clip_eform_button_confirm);
            cancelButton.setTextResource(R.string.clip_eform_button_close);
            resetButton.setTextResource(R.string.clip_eform_button_reset);
            removeButton.setTextResource(R.string.clip_eform_button_remove);
        }

        // The add order fixes the child order and drawing order in this RelativeLayout.
        this.addView(resetButton);
        this.addView(cancelButton);
        this.addView(confirmButton);
        this.addView(removeButton);

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sender passed is the anonymous listener itself, and the event args are null.
                saveClickHandlers.raise(this, null);
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelClickHandlers.raise(this, null);
            }
        });

        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteClickHandlers.raise(this, null);
            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset disables itself before notifying handlers; setResetButtonEnabled turns it
                // back on.
                resetButton.setButtonEnabled(false);
                resetClickHandlers.raise(this, null);
            }
        });
    }

    public void layoutDrawingButtons() {
        // Shares of 30/35/35 percent minus the spacing. Example: width 300 with spacing 10 gives
        // widths 80, 95 and 95 at x 5, 95 and 200, leaving half a gap at each end.
        int buttonWidthA = CommonUtility.roundToInt(buttonViewWidth * 0.3f) - buttonSpacing;
        int buttonWidthB = CommonUtility.roundToInt(buttonViewWidth * 0.35f) - buttonSpacing;
        int buttonWidthC = CommonUtility.roundToInt(buttonViewWidth * 0.35f) - buttonSpacing;

        int buttonXA = buttonSpacing / 2;
        int buttonXB = buttonXA + buttonWidthA + buttonSpacing;
        int buttonXC = buttonXB + buttonWidthB + buttonSpacing;

        removeButton.setVisibility(GONE);

        resetButton.setVisibility(VISIBLE);
        resetButton.setLayoutForParent(this, buttonWidthA, buttonHeight);
        resetButton.setX(buttonXA);
        // Reset starts disabled every time this arrangement is applied.
        resetButton.setButtonEnabled(false);

        cancelButton.setVisibility(VISIBLE);
        cancelButton.setLayoutForParent(this, buttonWidthB, buttonHeight);
        cancelButton.setX(buttonXB);

        confirmButton.setVisibility(VISIBLE);
        confirmButton.setLayoutForParent(this, buttonWidthC, buttonHeight);
        confirmButton.setX(buttonXC);

        resetButton.autoSizeText();
        cancelButton.autoSizeText();
        confirmButton.autoSizeText();
    }

    public void layoutExistButtons() {
        // Two halves minus the spacing. Example: width 300 with spacing 10 gives 140 each, at x 5
        // and 155.
        int buttonWidthA = CommonUtility.roundToInt(buttonViewWidth * 0.5f) - buttonSpacing;
        int buttonWidthB = CommonUtility.roundToInt(buttonViewWidth * 0.5f) - buttonSpacing;

        int buttonXA = buttonSpacing / 2;
        int buttonXB = buttonXA + buttonWidthA + buttonSpacing;

        confirmButton.setVisibility(GONE);
        resetButton.setVisibility(GONE);

        cancelButton.setVisibility(VISIBLE);
        cancelButton.setLayoutForParent(this, buttonWidthA, buttonHeight);
        cancelButton.setX(buttonXA);

        removeButton.setVisibility(VISIBLE);
        removeButton.setLayoutForParent(this, buttonWidthB, buttonHeight);
        removeButton.setX(buttonXB);

        cancelButton.autoSizeText();
        removeButton.autoSizeText();
    }

    /**
     * Handlers are added to the dispatcher, not replaced, so repeated calls stack up.
     */
    public void setSaveButtonClickEventHandler(ClickHandler<ButtonClickArgs> clickHandler) {
        saveClickHandlers.addHandler(clickHandler);
    }

    public void setCancelButtonClickEventHandler(ClickHandler<ButtonClickArgs> clickHandler) {
        cancelClickHandlers.addHandler(clickHandler);
    }

    public void setDeleteButtonClickEventHandler(ClickHandler<ButtonClickArgs> clickHandler) {
        deleteClickHandlers.addHandler(clickHandler);
    }

    public void setResetButtonClickEventHandler(ClickHandler<ButtonClickArgs> clickHandler) {
        resetClickHandlers.addHandler(clickHandler);
    }

    public void setResetButtonEnabled(boolean enabled) {
        resetButton.setButtonEnabled(enabled);
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public DialogButton getResetButton() {
        return resetButton;
    }
}
