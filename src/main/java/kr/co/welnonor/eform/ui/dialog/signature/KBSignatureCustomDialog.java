/*
 * Builds a signature dialog variant on top of AbstractSignatureCustomDialog: it inflates its own
 * layout, hooks the layout's cancel, confirm, remove and reset buttons into the base class's
 * notify methods, and adds a second reset button that raises its own event through buttonEvent.
 * The base height for the signature area comes from the smaller screen side, so portrait and
 * landscape get the same value. setSignatureViewEnable swaps between a drawing button set (reset,
 * second reset, confirm) and a view-only set (remove). Buttons are looked up by id during
 * initialization, so every setter here expects initialization to have run.
 */
package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class KBSignatureCustomDialog extends AbstractSignatureCustomDialog {
    private Button resetButton = null;  // TODO Button 에 대한 customizing 이 가능하도록 수정하여 변경하여야 합니다.
    /**
     * Plain Button with its own click event; it starts disabled and is turned on only through
     * setSecondResetButtonEnable.
     */
    private Button secondResetButton = null;
    private BorderlessButton cancelButton = null;
    private BorderlessButton confirmButton = null;
    private BorderlessButton removeButton = null;

    public KBSignatureCustomDialog(Context context, View signatureViewController) {
        super(context, signatureViewController);
        initialize();
    }

    public KBSignatureCustomDialog(Context context, View signatureViewController, boolean isFullScreenMode, UISingletonManager uiSingletonManager) {
        super(context, signatureViewController, isFullScreenMode, uiSingletonManager);
        initialize();
    }

    @Override
    protected int getAvailableHeight() {
        return baseHeight;
    }

    @Override
    protected void initializeLayout() {
        LayoutInflater.from(context).inflate(R.layout.clip_eform_dialog_control_signature_custom_kb, this, true);
    }

    @Override
    protected void initializeConfirmButton() {
        // This hook wires the layout's cancel button, and its click is reported as a close through
        // notifyCloseButtonClick.
        cancelButton = (BorderlessButton) this.findViewById(R.id.cancel_button);
        cancelButton.setTextColorEnable(Color.BLACK);
        cancelButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_imagebutton_kb_gray);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCloseButtonClick();
            }
        });
    }

    @Override
    protected void initializeRemoveButton() {
        // This hook wires the confirm button, and its click goes to notifyConfirmButtonClick.
        confirmButton = (BorderlessButton) this.findViewById(R.id.confirm_button);
        confirmButton.setTextColorEnable(Color.BLACK);
        confirmButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_imagebutton_kb_orange);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyConfirmButtonClick();
            }
        });
    }

    @Override
    protected void initializeResetButton() {
        // The remove button starts hidden and only appears once setSignatureViewEnable(false)
        // switches to the view-only button set.
        removeButton = (BorderlessButton) this.findViewById(R.id.remove_button);
        removeButton.setTextColorEnable(Color.BLACK);
        removeButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_imagebutton_kb_orange);
        removeButton.setVisibility(View.GONE);
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyRemoveButtonClick();
            }
        });
    }

    @Override
    protected void initializeCloseButton() {
        // This hook wires the plain reset button, which starts disabled until setResetButtonEnable
        // turns it on.
        resetButton = (Button) this.findViewById(R.id.reset_button);
        //TODO Button 에 대한 customizing 이 가능하도록 수정하여 변경하여야 합니다.
        resetButton.setEnabled(false);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyResetButtonClick();
            }
        });
    }

    @Override
    protected void initializeSizes() {
        super.initializeSizes();

        final int signatureLayoutPaddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 10, getResources().getDisplayMetrics());
        final int signatureButtonMarginVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 8, getResources().getDisplayMetrics());
        final int systemNavigationBarHeight = uiSingletonManager.getViewerBasicData().getSystemNavigationBarHeight();
        // Example: min side 1080, status bar 60 and nav bar 120 give 900; times 0.95f widened to
        // double is about 854.99999; if 10 mm and 8 mm convert to 60 and 48 pixels, the result
        // 746.99999 is truncated to 746.
        baseHeight = (int) ((Math.min(viewerWidth, viewerHeight) - statusBarHeight - systemNavigationBarHeight) * (double) 0.95f - signatureLayoutPaddingTop - signatureButtonMarginVertical);
    }

    @Override
    protected void initializeButtons() {
        super.initializeButtons();
        // The base class's button setup runs first, then the second reset button is looked up in
        // the same inflated layout.
        initializeSecondResetButton();
    }

    private void initializeSecondResetButton() {
        secondResetButton = (Button) this.findViewById(R.id.second_reset_button);
        secondResetButton.setEnabled(false);    // default
        secondResetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                secondResetButtonClicked();
            }
        });
    }

    private void secondResetButtonClicked() {
        // Sends this dialog as the source so the handler can tell which dialog raised the second
        // reset.
        buttonEvent.raiseSecondResetButtonClickEvent(this);
    }

    @Override
    protected void resizeButtonText() {
        ViewTreeObserver viewTreeObserver = cancelButton.getViewTreeObserver();
        // The listener stays registered and runs on every global layout pass, so the button text
        // shrinks again to fit after any relayout.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once release has cleared the buttons, layout passes that still reach this
                // listener return here instead of touching null buttons.
                if (cancelButton == null) {
                    return;
                }
                cancelButton.autoReduceTextSize();
                confirmButton.autoReduceTextSize();
                removeButton.autoReduceTextSize();
            }
        });
    }

    @Override
    public void release() {
        super.release();

        // resetButton is a plain Button with no release method, so it is only dropped.
        if(resetButton != null){
            resetButton = null;
        }
        if (cancelButton != null) {
            cancelButton.release();
            cancelButton = null;
        }
        if (confirmButton != null) {
            confirmButton.release();
            confirmButton = null;
        }
        if (removeButton != null) {
            removeButton.release();
            removeButton = null;
        }
    }

    /**
     * 초기화 버튼의 활성 여부를 설정합니다.
     *
     * @param isEnabled 활성 여부
     */
    @Override
    public void setResetButtonEnable(boolean isEnabled) {
        // Uses resetButton from initialization, so calling this before initialization or after
        // release throws.
        resetButton.setEnabled(isEnabled);
    }

    public void setSecondResetButtonEnable(boolean isEnabled) {
        secondResetButton.setEnabled(isEnabled);
    }

    @Override
    public void setFirstSignatureTitleVisibility(boolean isVisible) {
        if (isVisible) {
            // INVISIBLE keeps the title's space in the layout, so hiding it does not shift the
            // views around it.
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSecondSignatureTitleVisibility(boolean isVisible) {
        if (isVisible) {
            secondTitleView.setVisibility(View.VISIBLE);
        } else {
            secondTitleView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setSignatureViewEnable(boolean isPossibleDrawing) {
        super.setSignatureViewEnable(isPossibleDrawing);

        // With drawing off, only the remove button is offered; with drawing on, the reset, second
        // reset and confirm buttons return and remove hides again.
        if (!isPossibleDrawing) {
            resetButton.setVisibility(View.GONE);
            secondResetButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
        } else {
            resetButton.setVisibility(View.VISIBLE);
            secondResetButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            removeButton.setVisibility(View.GONE);
        }
    }
}
