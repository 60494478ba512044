/*
 * Manages the bottom toolbar: page navigation buttons, current page and total page labels, and a
 * button that opens the viewer information dialog. The constructor creates a PageMoveEvent, then
 * initializeUI finds the views in the Activity, applies the toolbar style, fetches the information
 * dialog and attaches listeners. Each navigation button hands its own event to PageMoveEvent with
 * this manager as sender, and the event's handler is set through setPageMoveEventHandler.
 * setNormalMode and setPenMode switch which parts show as the form changes mode, and the toolbar
 * itself never becomes visible while the style hides it.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.event.PageMoveEvent;
import kr.co.welnonor.eform.event.handler.IPageMoveEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.information.AbstractInformationDialog;
import kr.co.welnonor.eform.ui.management.DialogManager;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;

public class BottomToolbarManager extends AbstractToolbarManager {
    private RelativeLayout bottomToolbar = null;
    private Button informationButton = null;
    private TextView currentPageIndexTextView = null;
    private TextView totalPageCountTextView = null;
    private LinearLayout pageNavigation = null;
    private LinearLayout pageNavigationText = null;
    private Button moveToFirstButton = null;
    private Button moveToLastButton = null;
    private Button moveToPreviousButton = null;
    private Button moveToNextButton = null;
    private AbstractInformationDialog informationDialog = null;
    private PageMoveEvent pageMoveEvent = null;

    public BottomToolbarManager(Context context, View rootView, ViewerPresenter presenter, UISingletonManager singletonManager) {
        super(context, rootView, presenter, singletonManager);

        // Must exist before any navigation click and before setPageMoveEventHandler is called.
        this.pageMoveEvent = new PageMoveEvent();

        initializeUI();
    }

    /**
     * The build, version and panel setters below forward to this dialog. They need initializeUI to
     * have run and release not yet.
     */
    private void initializeInformationDialog() {
        DialogManager dialogManager = this.uiSingletonManager.getDialogManager();
        this.informationDialog = dialogManager.getViewerInformationDialog();
    }

    /**
     * Unlike the top toolbar, styling is applied even when the style hides this toolbar, and
     * hiding uses INVISIBLE rather than GONE. The information button is also made INVISIBLE, so
     * the views around it keep their positions.
     */
    private void initializeToolbarStyle() {
        this.bottomToolbar.setBackgroundColor(this.toolbarStyle.getToolbarColor());

        if (this.toolbarStyle.isInformationButtonVisible()) {
            this.informationButton.setVisibility(View.VISIBLE);
        } else {
            this.informationButton.setVisibility(View.INVISIBLE);
        }

        this.currentPageIndexTextView.setTextColor(this.toolbarStyle.getCurrentPageNumberColor());

        if (this.toolbarStyle.isBottomToolbarVisible() == false) {
            this.bottomToolbar.setVisibility(View.INVISIBLE);
        }
    }

    private void initializeUI() {
        // The whole Activity is searched, not rootView. The context must therefore be the Activity
        // whose content holds this id, otherwise the cast throws or the lookup returns null.
        this.bottomToolbar = (RelativeLayout)((Activity)this.context).findViewById(R.id.toolbar_bottom);
        this.bottomToolbar.setOnTouchListener(this.touchBlocker);
        this.informationButton = (Button)this.bottomToolbar.findViewById(R.id.info);
        this.currentPageIndexTextView = (TextView)this.bottomToolbar.findViewById(R.id.current_page_index_in_toolbar);
        this.totalPageCountTextView = (TextView)this.bottomToolbar.findViewById(R.id.whole_page_count_in_toolbar);
        this.pageNavigation = (LinearLayout)this.bottomToolbar.findViewById(R.id.page_navigation);
        this.pageNavigationText = (LinearLayout)this.bottomToolbar.findViewById(R.id.page_navigation_text);
        this.moveToFirstButton = (Button)this.bottomToolbar.findViewById(R.id.move_to_first_button);
        this.moveToLastButton = (Button)this.bottomToolbar.findViewById(R.id.move_to_last_button);
        this.moveToPreviousButton = (Button)this.bottomToolbar.findViewById(R.id.previous_button);
        this.moveToNextButton = (Button)this.bottomToolbar.findViewById(R.id.next_button);

        // The navigation text stays hidden until setPageNavigationTextVisibility(true) is called.
        this.pageNavigationText.setVisibility(View.INVISIBLE);

        // Must follow the lookups, because styling dereferences the views just found.
        initializeToolbarStyle();
        initializeInformationDialog();

        setListenerOnInformationButton();
        setListenerOnPageNavigation();
    }

    private void setListenerOnInformationButton() {
        this.informationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                informationDialog.show();
            }
        });
    }

    /**
     * This class keeps no page state. setCurrentPageIndex and setTotalPageCount only display
     * strings the caller supplies.
     */
    private void setListenerOnPageNavigation() {
        moveToFirstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageMoveEvent.raiseMoveToFirstPageEvent(BottomToolbarManager.this);
            }
        });

        moveToPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageMoveEvent.raiseMoveToPreviousPageEvent(BottomToolbarManager.this);
            }
        });

        moveToNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageMoveEvent.raiseMoveToNextPageEvent(BottomToolbarManager.this);
            }
        });

        moveToLastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageMoveEvent.raiseMoveToLastPageEvent(BottomToolbarManager.this);
            }
        });
    }

    /**
     * Only VISIBLE counts. INVISIBLE, which this class uses to hide the toolbar, reports false.
     */
    @Override
    public boolean isToolbarVisible() {
        boolean isVisible = (this.bottomToolbar.getVisibility() == View.VISIBLE);

        return isVisible;
    }

    /**
     * Only references are dropped; no view or dialog is released here. Every setter below uses
     * these references, so none may be called afterwards.
     */
    @Override
    public void release() {
        super.release();

        this.bottomToolbar = null;
        this.informationButton = null;
        this.currentPageIndexTextView = null;
        this.totalPageCountTextView = null;
        this.pageNavigation = null;
        this.pageNavigationText = null;
        this.moveToFirstButton = null;
        this.moveToLastButton = null;
        this.moveToPreviousButton = null;
        this.moveToNextButton = null;
        this.informationDialog = null;
        this.pageMoveEvent = null;
    }

    public void setBuildDescription(String description) {
        this.informationDialog.setBuildDescription(description);
    }

    public void setBuildNumberToInformationDialog(String buildNumber) {
        this.informationDialog.setBuildNumber(buildNumber);
    }

    /**
     * Takes display text rather than a number, so the caller formats the index.
     */
    public void setCurrentPageIndex(String index) {
        this.currentPageIndexTextView.setText(index);
    }

    public void setInformationDialogPanel(Bitmap bitmap) {
        this.informationDialog.setDialogPanel(bitmap);
    }

    /**
     * Restores the normal layout: the information button follows the style and navigation is
     * shown. The toolbar is shown unless the style hides it, because setToolbarVisibility checks
     * the style first.
     */
    public void setNormalMode() {
        this.informationButton.setVisibility(this.toolbarStyle.isInformationButtonVisible() ? View.VISIBLE : View.INVISIBLE);
        this.pageNavigation.setVisibility(View.VISIBLE);
        setToolbarVisibility(true);
    }

    public void setPageMoveEventHandler(IPageMoveEventHandler handler) {
        this.pageMoveEvent.setEventHandler(handler);
    }

    public void setPageNavigationTextVisibility(boolean visible) {
        if (visible == true) {
            this.pageNavigationText.setVisibility(View.VISIBLE);
        }
        else {
            this.pageNavigationText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * If the style hides the bottom toolbar in pen drawing, the whole toolbar is hidden. Otherwise
     * the toolbar's own visibility is left unchanged, and the information button and navigation
     * are shown or hidden together by the buttons-on-pen-draw flag. For example, with pen-drawing
     * visibility on and that flag off, the bar stays but both children become INVISIBLE until
     * setNormalMode shows them again.
     */
    public void setPenMode() {
        if (this.toolbarStyle.isPenDrawingBottomToolbarVisible()) {
            if (this.toolbarStyle.isBottomToolbarButtonsVisibleOnPenDrawMode()) {
                this.informationButton.setVisibility(View.VISIBLE);
                this.pageNavigation.setVisibility(View.VISIBLE);
            }
            else {
                this.informationButton.setVisibility(View.INVISIBLE);
                this.pageNavigation.setVisibility(View.INVISIBLE);
            }
        }
        else {
            setToolbarVisibility(false);
        }
    }

    /**
     * The style flag overrides the argument: with the bottom toolbar hidden by style, visible=true
     * still leaves it INVISIBLE. INVISIBLE keeps the toolbar's space in the layout.
     */
    @Override
    public void setToolbarVisibility(boolean visible) {
        if (this.toolbarStyle.isBottomToolbarVisible() == false) {
            this.bottomToolbar.setVisibility(View.INVISIBLE);
            return;
        }

        if (visible == true) {
            this.bottomToolbar.setVisibility(View.VISIBLE);
        }
        else {
            this.bottomToolbar.setVisibility(View.INVISIBLE);
        }
    }

    public void setTotalPageCount(String count) {
        this.totalPageCountTextView.setText(count);
    }

    public void setVersionNameToInformationDialog(String versionName) {
        this.informationDialog.setVersionName(versionName);
    }
}
