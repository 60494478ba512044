/*
 * Shows an information panel with version, build number, build description and an underlined link
 * to open-source licenses, choosing a tablet or phone layout. Each constructor first inflates the
 * layout, then wires the close button, then looks up the text views, since the later steps search
 * the inflated layout. Touches outside the panel dismiss it, and the panel itself consumes its own
 * touches. The four-argument constructor also holds off dismissal while the licenses dialog is
 * open, using isShownLicensesDialog. Subclasses supply setVersionName with their own label.
 */
package kr.co.welnonor.eform.ui.dialog.information;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

/**
 * 정  보 다이얼로그
 */
public abstract class AbstractInformationDialog extends AbstractDialog {

    protected TextView versionNameTextView;
    private Button closeButton = null;
    private LinearLayout dialogLayout = null;
    private TextView buildNumberTextView = null;
    private TextView buildDescriptionTextView = null;
    private TextView openSourceLicenceTextView = null;

    private boolean isShownLicensesDialog = false;

    /**
     * This form dismisses on any touch that reaches this view, without checking
     * isShownLicensesDialog.
     */
    public AbstractInformationDialog(final Context context, final View removeView)
    {
        super(context, removeView);
        versionNameTextView = null;

        this.context = context;
        this.parentView = removeView;

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });

        selectLayout();
        setClickListenerOnCloseButton();
        initializeTextView();
    }

    /**
     * TextView 초기화
     */
    private void initializeTextView()
    {
        versionNameTextView = dialogLayout.findViewById(R.id.version_name);
        buildNumberTextView = dialogLayout.findViewById(R.id.build_number);
        buildDescriptionTextView = dialogLayout.findViewById(R.id.build_description);
        openSourceLicenceTextView = dialogLayout.findViewById(R.id.open_source_licence);

        // ORs the underline flag into the existing paint flags so the text reads as a link without
        // losing its other flags.
        openSourceLicenceTextView.setPaintFlags( openSourceLicenceTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        openSourceLicenceTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( final View view )
            {
                AbstractInformationDialog.this.showLicensesDialog();
            }
        } );
    }

    /**
     * 기기별 다이얼로그 레이아웃 선택
     */
    private void selectLayout() {
        final LayoutInflater layoutInflater = LayoutInflater.from( context );

        // isTablet is inherited and decides between the two layout resources.
        if ( isTablet ) {
            dialogLayout = (LinearLayout)layoutInflater.inflate(
                    R.layout.clip_eform_dialog_information_tablet,
                    this,
                    false );
        } else {
            dialogLayout = (LinearLayout)layoutInflater.inflate(
                    R.layout.clip_eform_dialog_information_phone,
                    this,
                    false);
        }

        addView(dialogLayout);

        // Consuming touches on the panel keeps them from reaching this view's listener, so taps
        // inside the panel do not dismiss the dialog.
        dialogLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    private void showLicensesDialog()
    {
        final Context context = AbstractInformationDialog.this.context;
        final LayoutInflater inflater = LayoutInflater.from( context );
        // Inflated with a null parent because the AlertDialog becomes its container; the page is
        // loaded from the app's bundled assets.
        final WebView webView = (WebView)inflater.inflate( R.layout.clip_eform_dialog_licenses_webview, null );

        webView.loadUrl( "file:///android_asset/open_source_licenses.html" );

        new AlertDialog.Builder( context, android.R.style.Theme_DeviceDefault_Dialog_Alert )
                       .setTitle( context.getString( R.string.clip_eform_dialog_open_source_licenses_title ) )
                       .setView( webView )
                       .setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick( final DialogInterface dialogInterface, final int i )
                           {
                               AbstractInformationDialog.this.isShownLicensesDialog = false;
                           }
                       } )
                       .setOnCancelListener( new DialogInterface.OnCancelListener() {
                           @Override
                           public void onCancel( final DialogInterface dialogInterface )
                           {
                               AbstractInformationDialog.this.isShownLicensesDialog = false;
                           }
                       } )
                       .show();

        // Set after show and cleared by OK or cancel, so the four-argument constructor's outer
        // touch listener ignores touches in the meantime.
        this.isShownLicensesDialog = true;

    }

    @Override
    public void release()
    {
        // The setters dereference these views, so they must be called before release.
        super.release();
        closeButton = null;
        dialogLayout = null;
        versionNameTextView = null;
        buildNumberTextView = null;
        buildDescriptionTextView = null;
        openSourceLicenceTextView = null;
    }

    private void setClickListenerOnCloseButton()
    {
        // Looked up through this view, so it is only found after selectLayout has added the
        // inflated layout.
        closeButton = findViewById(R.id.button_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Both orientation hooks and changeDialogSize are empty, so no window layout is applied here
     * for landscape, portrait or a size change.
     */
    @Override
    protected void setLayoutParamsOnDialogWindowLand()
    {
    }

    @Override
    protected void setLayoutParamsOnDialogWindowPort()
    {
    }

    /**
     * 빌드 설명 설정
     */
    public void setBuildDescription(String buildDescription)
    {
        buildDescriptionTextView.setText(buildDescription);
    }

    /**
     * 빌드 번호 설정
     */
    public void setBuildNumber(String buildNumber)
    {
        String buildNumberString = context.getString(R.string.clip_eform_information_build_number);
        // Joins the localized label and the number with one space, so "1234" becomes the label
        // followed by " 1234".
        buildNumberTextView.setText(buildNumberString + " " + buildNumber);
    }

    public void setDialogPanel(final Bitmap image) {
        LinearLayout dialogWindowLayout = (LinearLayout) findViewById(R.id.dialog_window);

        // From API 16, setBackground is used with the resources so the drawable gets the screen
        // density; older versions use the deprecated call instead.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
            dialogWindowLayout.setBackground(new BitmapDrawable(context.getResources(), image));
        } else {
            dialogWindowLayout.setBackgroundDrawable(new BitmapDrawable(image));
        }
    }

    protected void setEmptyPanelBackground() {
        LinearLayout dialogWindowLayout = (LinearLayout) findViewById(R.id.dialog_window);
        dialogWindowLayout.setBackgroundResource(R.drawable.clip_eform_panel_empty);
    }

    @Override
    protected void changeDialogSize(DialogSize dialogSize) {

    }

    /**
     * Each subclass prefixes the version with its own label string.
     */
    public abstract void setVersionName(String versionName);

    public AbstractInformationDialog(final Context context, final View removeView, final boolean isTablet, final UISingletonManager manager) {
        super(context, removeView, isTablet, manager);
        versionNameTextView = null;

        this.context = context;
        this.parentView = removeView;

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the licenses dialog is open, touches are consumed without dismissing the
                // panel.
                if ( !AbstractInformationDialog.this.isShownLicensesDialog ) {
                    dismiss();
                }

                return true;
            }
        });

        selectLayout();
        setClickListenerOnCloseButton();
        initializeTextView();
    }
}
