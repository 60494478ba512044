/*
 * Builds the card-type selection screen shown over the camera dialog: a title, one row per enabled
 * card type from the dialog's identity-card style, and a close button, separated by thin dividers.
 * Choosing a row passes that card's info to the dialog and switches it to live preview; closing
 * goes through the dialog's closeDialog, which also ends the owning control's focus.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.identity.IdentityCardInfo;
import kr.co.welnonor.eform.identity.IdentityCardStyle;

public class IdentityCardSelectView extends LinearLayout {

    /**
     * The dialog must already hold its style when this view is built, since buildLayout reads it
     * during construction.
     */
    private IdentityCameraDialog cameraDialog;

    public IdentityCardSelectView(Context context,
                                  IdentityCameraDialog identityCameraDialog) {
        super(context);
        cameraDialog = identityCameraDialog;
        buildLayout();
    }

    private void buildLayout() {
        setOrientation(LinearLayout.VERTICAL);

        setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_gray);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Fills the whole dialog so, added last, it covers the camera and buttons while visible.
        setLayoutParams(lp);

        TextView title = new TextView(getContext());
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(tlp);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);
        title.setText(R.string.clip_eform_dialog_identity_camera_select_view_title);
        addView(title);

        addDivider();
        IdentityCardStyle identityCardStyle = cameraDialog.getIdentityCardStyle();

        // Rows appear in the order the style returns its keys; disabled cards get neither a row
        // nor a divider.
        for (String key : identityCardStyle.getKeys()) {
            IdentityCardInfo identityCardInfo = identityCardStyle
                    .getCardInfo(key);

            if (identityCardInfo.isEnabled()) {
                addCardOption(identityCardInfo);
                addDivider();
            }
        }

        // The style's own title replaces the default resource text unless it is empty.
        if (!identityCardStyle.getTitle().equals("")) {
            title.setText(identityCardStyle.getTitle());
        }

        Button closeButton = new Button(getContext());

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        closeButton.setLayoutParams(lp2);
        closeButton.setBackgroundResource(R.drawable.clip_eform_selector_dialog_button);
        closeButton.setText(R.string.clip_eform_button_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraDialog.closeDialog();
            }
        });
        addView(closeButton);
    }

    private void addCardOption(final IdentityCardInfo main) {
        int textColor = Color.rgb(100, 100, 100);
        // Left padding of 10dp, converted to pixels with the screen density.
        int padding = Math.round(getContext().getResources()
                .getDisplayMetrics().density * 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        TextView cardOption = new TextView(getContext());
        cardOption.setText(main.getName());
        cardOption.setGravity(Gravity.CENTER_VERTICAL);
        cardOption.setPadding(padding, 0, 0, 0);
        cardOption.setBackgroundResource(R.drawable.clip_eform_selector_attach_page_menu_item);
        cardOption.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
        cardOption.setTextColor(textColor);
        cardOption.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card info is set first so the overlay is sized and masked before the preview
                // becomes visible; status 2 is set here and again inside showPreview.
                cameraDialog.setIdentityCardInformation(main);
                cameraDialog
                        .setIdentityCameraDialogStatus(2);
                cameraDialog.showPreview();
            }
        });
        cardOption.setLayoutParams(lp);
        addView(cardOption);
    }

    private void addDivider() {
        // One density-independent pixel high, rounded to whole pixels.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Math
                .round(getContext().getResources().getDisplayMetrics().density * 1));
        LinearLayout divider = new LinearLayout(getContext());
        divider.setLayoutParams(lp2);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider);
    }
}
