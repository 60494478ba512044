/*
 * Wraps an inflated layout holding a Button and an ImageView inside a LinearLayout, presenting
 * them as one button with separate enabled and disabled icons and text colours. Clicks land on the
 * inner Button, which forwards them to the listener kept by setOnClickListener only while the
 * enabled flag is true. setButtonEnabled switches that flag and applies the matching style, while
 * the colour and image setters store values and apply them at once only if they match the current
 * state. Text size is kept in points, and autoSizeText shrinks it to fit the width in the layout
 * params.
 */
package kr.co.welnonor.eform.dialog.button;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import kr.co.welnonor.eform.R;

public class DialogButton extends LinearLayout {
    private RelativeLayout container;
    private ImageView icon;
    private Button button;

    private boolean enabled = true;
    private int enabledImageRes = -1;
    private int disabledImageRes = -1;

    private float textSize = 11f;

    private int enabledTextColor = Color.BLACK;
    private int disabledTextColor = Color.argb(255, 165, 165, 165);


    private OnClickListener clickListener;

    public DialogButton(Context context) {
        super(context);
        initViews();

    }

    public DialogButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated with no root, so nothing is attached yet; addView below makes the layout this
        // view's child.
        container = (RelativeLayout) inflate(getContext(), R.layout.clip_eform_dialog_image_button, null);

        button = (Button) container.findViewById(R.id.dialog_imageButton_button);
        icon = (ImageView) container.findViewById(R.id.dialog_imageButton_imageView);

        addView(container);

        // Applies the 11 pt default to the inner Button straight away.
        setTextSize(textSize);

        bindClick();
    }

    private void bindClick() {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enabled) return;

                if (clickListener != null) {
                    // The listener receives the inner Button, not this DialogButton.
                    clickListener.onClick(button);
                }
            }
        });
    }

    private void applyEnabledStyle() {

        if (enabledImageRes != -1) {
            icon.setImageResource(enabledImageRes);
        }
        button.setTextColor(enabledTextColor);

    }

    private void applyDisabledStyle() {

        if (disabledImageRes != -1) {
            icon.setImageResource(disabledImageRes);
        }
        button.setTextColor(disabledTextColor);
    }

    /**
     * Stores the listener instead of registering it on this view, so it fires only for clicks that
     * reach the inner Button.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Picks the LayoutParams class that matches the parent's type; any other parent leaves the
     * current params unchanged.
     */
    public void setLayoutForParent(ViewParent parent, int width, int height) {
        if (parent instanceof FrameLayout) {
            this.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else if (parent instanceof LinearLayout) {
            this.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        } else if (parent instanceof RelativeLayout) {
            this.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        }
    }

    /**
     * -1 means no image was set yet: the first image is shown at once, while a later one is only
     * stored and appears on the next setButtonEnabled(true).
     */
    public void setEnabledImage(int res) {
        if (enabledImageRes == -1) {
            enabledImageRes = res;
            icon.setImageResource(enabledImageRes);
        } else {
            enabledImageRes = res;
        }

    }

    /**
     * Only stored; it appears when setButtonEnabled(false) is called.
     */
    public void setDisabledImage(int res) {
        disabledImageRes = res;
    }

    public void setText(String text) {
        button.setText(text);
    }

    public void setTextResource(int stringResourceId) {
        setText(getResources().getString(stringResourceId));
    }

    public void setTextResourceSingleLine(int stringResourceId, boolean singleLine) {
        setTextResource(stringResourceId);
        button.setSingleLine(singleLine);
    }

    /**
     * Layout params with a pixel width must already be set, for example by setLayoutForParent.
     * With the default of 11 pt, a width of 120 px and text measuring 130 px, it retries at 10.5
     * pt, then 10 pt, and so on, stopping at the first size that fits. The textSize field is left
     * unchanged, so each call starts again from it.
     */
    public void autoSizeText() {
        float size = textSize;
        button.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);

        // shrink the text in half-point steps until it fits the button width
        while (size >= 1) {
            float textWidth = button.getPaint().measureText(button.getText().toString());
            // A negative width such as MATCH_PARENT can never be reached, so the loop keeps
            // shrinking until it sets 0.5 pt and ends.
            if (textWidth > this.getLayoutParams().width) {
                size -= 0.5f;
                button.setTextSize(TypedValue.COMPLEX_UNIT_PT, size);
            } else {
                break;
            }
        }
    }

    public void setTextSize(float size) {
        textSize = size;
        button.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
    }

    public void setButtonEnabled(boolean enabled) {
        this.enabled = enabled;
        // The inner Button is disabled along with the flag, so it stops taking clicks too.
        button.setEnabled(enabled);
        if (this.enabled) {
            applyEnabledStyle();
        } else {
            applyDisabledStyle();
        }
    }

    public void setEnabledTextColor(int color) {
        enabledTextColor = color;

        // The new colour shows now only while enabled; otherwise it waits for the next
        // setButtonEnabled(true).
        if (enabled) {
            button.setTextColor(enabledTextColor);
        }
    }

    public void setDisabledTextColor(int color) {
        disabledTextColor = color;

        if (!enabled) {
            button.setTextColor(disabledTextColor);
        }
    }

    public void setBackgroundRes(int res) {
        button.setBackgroundResource(res);
    }
}
