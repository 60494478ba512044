/*
 * Drives the page attach feature: a toolbar toggle button, a popup list of page actions, two
 * confirm dialogs and a floating label showing the current page template name. The constructor
 * sets up everything except the insert dialog in a fixed order, so later methods can rely on those
 * fields. The insert dialog is only built the first time it is shown. Tapping a list row stores
 * the row in selectedAttachItem and then either asks for confirmation or inserts at once,
 * depending on the run option; the result goes out through NormalTopToolbarEvent. Callers keep the
 * rows in step with the current page through refreshAttachPagePopupItems and
 * addPageTemplateItemList. After release, every reference is null and no other method may be
 * called.
 */
package kr.co.welnonor.eform.ui.attachpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.NormalTopToolbarEvent;
import kr.co.welnonor.eform.event.eventargs.AttachPageEventArgs;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.data.AttachPageItemType;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;
import kr.co.welnonor.eform.ui.record.RecordManager;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.NotificationStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.ToolbarStyle;
import kr.co.welnonor.eform.ui.toolbar.CaptionTextButton;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

/**
 * Owns the attach page toolbar UI; it makes no page changes itself and only raises events and
 * switches the toolbar back to normal view mode.
 */
public class AttachPageManager implements IRelease {

    ///////////////////////////////////////////////////////////////////////////
    // Variables
    ///////////////////////////////////////////////////////////////////////////

    private Context context = null;
    private View parentView = null;
    private ViewerPresenter presenter = null;
    private NormalTopToolbarEvent normalTopToolbarEvent = null;

    private CaptionTextButton attachPageButton = null;
    /**
     * Local toggle state. A button click flips it, and showing or dismissing the popup forces it,
     * so the next click always turns it the other way.
     */
    private boolean attachPageButtonChecked = false;

    /**
     * Popup container found in the Activity layout; its visibility alone decides
     * isAttachPagePopupShowing.
     */
    private LinearLayout attachPagePopup = null;
    private ConfirmDialog attachPageDialog = null; // Created lazily in showAttachPageDialog()
    private ConfirmDialog removePageDialog = null;

    private AttachPageListAdapter attachPageListAdapter = null;
    /**
     * Row last tapped in the popup. insertPage and refreshAttachPageDialog both read it, so they
     * need a tap to have happened first.
     */
    private AttachPageItem selectedAttachItem = null;
    /**
     * Row source rebuilt by refreshAttachPagePopupList: the remove row first, then the optional
     * basic and camera rows, then every page template last. removePageTemplateItem depends on the
     * templates being at the tail.
     */
    private ArrayList<AttachPageItem> attachPageItemList = new ArrayList<>();
    /**
     * Held by reference from addPageTemplateItemList; its size tells removePageTemplateItem how
     * many tail rows to drop.
     */
    private ArrayList<AttachPageItem> pageTemplateList = new ArrayList<>();
    private ListView attachPageListView = null;

    /**
     * The three fixed rows are built once in initializeAttachPageItems and reused, so renaming
     * removePageItem changes the row already in the adapter.
     */
    private AttachPageItem removePageItem = null;
    private AttachPageItem attachPageItem = null;
    private AttachPageItem cameraAttachPageItem = null;

    /**
     * These three values are written only by refreshAttachPagePopupItems and describe the page
     * currently shown.
     */
    private boolean isDynamicAddPage = false;
    private String pageTemplateName = "";
    private TextView pageTemplateTextView = null;

    /**
     * Mirrors the insert dialog's background checkbox through its listener and is passed into
     * every AttachPageEventArgs.
     */
    private boolean useBackgroundChecked = false;

    private boolean isReadOnly = false;

    private UISingletonManager uiSingletonManager = null;

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public AttachPageManager(Context context, View parentView, ViewerPresenter presenter,
                             NormalTopToolbarEvent normalTopToolbarEvent, RelativeLayout rootView,
                             UISingletonManager uiSingletonManager) {

        this.context = context;
        this.parentView = parentView;
        this.presenter = presenter;
        this.normalTopToolbarEvent = normalTopToolbarEvent;
        this.uiSingletonManager = uiSingletonManager;

        this.attachPageButton = (CaptionTextButton) rootView.findViewById(R.id.attach_page_button);

        // The cast requires the context to be an Activity; any other Context type fails here with
        // a ClassCastException.
        this.attachPagePopup = (LinearLayout) ((Activity) this.context).findViewById(R.id.page_attach_popup);
        this.attachPagePopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so taps on the popup's empty area never
                // reach the views beneath it.
                return true;
            }
        });

        // Order matters: the items must exist before any list rebuild, the adapter before any
        // public refresh, and the remove dialog before refreshAttachPagePopupItems rewrites its
        // text. No rows are added here; they appear once refreshAttachPagePopupList runs, directly
        // or through addPageTemplateItemList.
        initializeToolbarStyle();
        initializeAttachPageItems();
        setListenerOnAttachPageToggle();
        addAttachPageItem();
        createRemovePageDialog();
        initializePageTemplateTextView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////////////////////////////////

    private void addAttachPageItem() {

        // The list view also comes from the Activity, and every tap is sent to
        // onAttachPageItemClick by its position in the adapter.
        attachPageListView = (ListView) ((Activity) this.context).findViewById(R.id.page_attach_item_list_view);
        this.attachPageListAdapter = new AttachPageListAdapter(this.context, R.layout.clip_eform_popup_attach_page_menu_item);
        this.attachPageListView.setAdapter(this.attachPageListAdapter);
        this.attachPageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAttachPageItemClick(position);
            }
        });
    }

    /**
     * Collects only the position buttons the dialog style shows, paired with their configured
     * order values. It then gives them sequence numbers from 2 upward in the order
     * Util.sortByValue returns. For example, with all three visible, the first key returned gets
     * 2, the next 3 and the last 4.
     */
    private void applyAttachPageConfirmDialogButtonOrder() {

        LinkedHashMap<String, Integer> dialogButtonsOrder = new LinkedHashMap<>();
        DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();

        if (dialogStyle.isPageInsertPositionPreviousButtonVisible()) {
            dialogButtonsOrder.put("attachPre", dialogStyle.getPageInsertPositionPreviousButtonOrder());
        }

        if (dialogStyle.isPageInsertPositionNextButtonVisible()) {
            dialogButtonsOrder.put("attachNext", dialogStyle.getPageInsertPositionNextButtonOrder());
        }

        if (dialogStyle.isPageInsertPositionLastButtonVisible()) {
            dialogButtonsOrder.put("attachLast", dialogStyle.getPageInsertPositionLastButtonOrder());
        }

        // Numbering starts at 2, so these buttons never take sequence 0 or 1.
        int buttonSeq = 2;
        // The keys used here come from the same visibility checks as the buttons added in
        // createAttachPageDialog, so each key names a button that exists.
        ArrayList<String> sortedDialogButtonOrder = (ArrayList<String>) Util.sortByValue(dialogButtonsOrder);

        for (String key : sortedDialogButtonOrder) {
            this.attachPageDialog.changeButtonOrder(key, buttonSeq);
            buttonSeq++;
        }
    }

    /**
     * Builds the insert dialog once, with the default attach title and text, the background
     * checkbox, cancel, and one button per position the dialog style enables. Each insert button
     * closes the dialog and the popup before inserting, so both are gone when the event fires.
     */
    private void createAttachPageDialog() {

        this.attachPageDialog = uiSingletonManager.getDialogManager().createConfirmDialog();
        this.attachPageDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_question);
        this.attachPageDialog.setTitle(R.string.clip_eform_dialog_attach_page_attach_title);
        this.attachPageDialog.setContents(R.string.clip_eform_dialog_attach_page_attach_contents);
        this.attachPageDialog.setCheckBox(
                R.string.clip_eform_dialog_attach_page_attach_use_background,
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Reads the button's current state, which matches isChecked, and copies it
                        // into the flag insertPage sends.
                        if (buttonView.isChecked()) {
                            AttachPageManager.this.useBackgroundChecked = true;
                        } else {
                            AttachPageManager.this.useBackgroundChecked = false;
                        }
                    }
                });

        this.attachPageDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                AttachPageManager.this.dismissAttachPageDialog();
            }
        });

        DialogStyle dialogStyle = uiSingletonManager.getUiStyle().getDialogStyle();

        if (dialogStyle.isPageInsertPositionPreviousButtonVisible()) {
            this.attachPageDialog.addButton("attachPre", R.string.clip_eform_dialog_button_attach_page_to_previous, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    AttachPageManager.this.dismissAttachPageDialog();
                    AttachPageManager.this.dismissAttachPagePopup();
                    AttachPageManager.this.insertPage(Position.Previous);
                }
            });
        }

        if (dialogStyle.isPageInsertPositionNextButtonVisible()) {
            this.attachPageDialog.addButton("attachNext", R.string.clip_eform_dialog_button_attach_page_to_next, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    AttachPageManager.this.dismissAttachPageDialog();
                    AttachPageManager.this.dismissAttachPagePopup();
                    AttachPageManager.this.insertPage(Position.Next);
                }
            });
        }

        if (dialogStyle.isPageInsertPositionLastButtonVisible()) {
            this.attachPageDialog.addButton("attachLast", R.string.clip_eform_dialog_button_attach_page_to_last, new IEventHandler<ButtonClickEventArgs>() {
                @Override
                public void eventReceived(Object sender, ButtonClickEventArgs e) {
                    AttachPageManager.this.dismissAttachPageDialog();
                    AttachPageManager.this.dismissAttachPagePopup();
                    AttachPageManager.this.insertPage(Position.Last);
                }
            });
        }

        // Must run after all addButton calls, because it reorders buttons by their keys.
        applyAttachPageConfirmDialogButtonOrder();
    }

    /**
     * Built eagerly with text for removing a plain page. refreshAttachPagePopupItems rewrites the
     * title and text when the current page comes from a template.
     */
    private void createRemovePageDialog() {

        this.removePageDialog = uiSingletonManager.getDialogManager().createConfirmDialog();
        this.removePageDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_question);
        this.removePageDialog.setTitle(R.string.clip_eform_dialog_attach_page_remove_title);
        this.removePageDialog.setContents(R.string.clip_eform_dialog_attach_page_remove_contents);

        this.removePageDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                AttachPageManager.this.dismissAttachedPageRemoveDialog();
            }
        });

        this.removePageDialog.addButton("confirm", R.string.clip_eform_button_confirm, new IEventHandler<ButtonClickEventArgs>() {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e) {
                // Confirm closes both the dialog and the popup, raises the remove event with this
                // manager as sender, and returns the toolbar to normal view mode.
                AttachPageManager.this.dismissAttachedPageRemoveDialog();
                AttachPageManager.this.dismissAttachPagePopup();
                AttachPageManager.this.normalTopToolbarEvent.raiseRemoveAttachPage(AttachPageManager.this);
                AttachPageManager.this.uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.Normal);
            }
        });
    }

    /**
     * Creates the three fixed rows. An empty title in the toolbar style falls back to the string
     * resource, while the remove row always starts from its resource name. The three empty strings
     * passed to each AttachPageItem are left as given.
     */
    private void initializeAttachPageItems() {

        ToolbarStyle toolbarStyle = uiSingletonManager.getUiStyle().getToolbarStyle();

        String removePageItemName = this.context.getString(R.string.clip_eform_attach_page_remove_current_page);
        this.removePageItem = new AttachPageItem(removePageItemName, "", "", "", AttachPageItemType.RemovePage);

        String attachPageItemName = toolbarStyle.getAttachPageItemTitle();
        if (attachPageItemName.equals("")) {
            attachPageItemName = this.context.getString(R.string.clip_eform_attach_page_insert_empty_attach_page);
        }

        this.attachPageItem = new AttachPageItem(attachPageItemName, "", "", "", AttachPageItemType.BasicPage);

        String cameraAttachPageItemName = toolbarStyle.getCameraAttachPageItemTitle();
        if (cameraAttachPageItemName.equals("")) {
            cameraAttachPageItemName = this.context.getString(R.string.clip_eform_attach_page_insert_camera_attach_page);
        }

        this.cameraAttachPageItem = new AttachPageItem(cameraAttachPageItemName, "", "", "", AttachPageItemType.CameraPage);
    }

    /**
     * Builds the template name label in code and adds it to parentView, which must be a ViewGroup.
     * It is placed with absolute X/Y rather than gravity, so only
     * refreshPageTemplateTextViewPosition decides where it appears.
     */
    private void initializePageTemplateTextView() {

        this.pageTemplateTextView = new TextView(this.context);

        // Text is 20 dp on tablets and 13 dp otherwise, so the measured size used for right and
        // bottom alignment differs between the two.
        if (Util.isTablet(this.context)) {
            this.pageTemplateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        } else {
            this.pageTemplateTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
        }

        this.pageTemplateTextView.setTextColor(Color.WHITE);
        this.pageTemplateTextView.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_translucent_black);
        this.pageTemplateTextView.setAlpha(0.6f);
        // Starts hidden; refreshPageTemplateTextView shows it only when a template name is set.
        this.pageTemplateTextView.setVisibility(View.GONE);

        ((ViewGroup) this.parentView).addView(
                this.pageTemplateTextView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)
        );

        refreshPageTemplateTextViewPosition();
    }

    /**
     * Applies toolbar style to the button. An empty caption hides the caption text instead of
     * showing a blank label.
     */
    private void initializeToolbarStyle() {

        ToolbarStyle toolbarStyle = uiSingletonManager.getUiStyle().getToolbarStyle();

        this.attachPageButton.setVisibility(toolbarStyle.isPageAttachButtonVisible());

        String attachPageButtonCaptionText = toolbarStyle.getPageAttachButtonText();
        if (attachPageButtonCaptionText.equals("")) {
            this.attachPageButton.setCaptionTextVisible(false);
        } else {
            this.attachPageButton.setCaptionText(attachPageButtonCaptionText);
        }
    }

    /**
     * Sends the selected row, the chosen position and the background flag as one event, then
     * returns the toolbar to normal view mode.
     */
    private void insertPage(Position attachPagePosition) {

        this.normalTopToolbarEvent.raiseAttachPageEvent(
                this,
                new AttachPageEventArgs(
                        this.selectedAttachItem,
                        attachPagePosition,
                        this.useBackgroundChecked
                )
        );

        uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.Normal);
    }

    /**
     * Picks the action from the tapped row's type. Remove shows a 1000 ms warning toast on
     * read-only documents and otherwise opens the confirm dialog. Template rows take their
     * position from the page template run option, and basic and camera rows from the attach page
     * option. A Confirm position opens the insert dialog; Previous, Next or Last inserts at once
     * with no dialog.
     */
    private void onAttachPageItemClick(int index) {

        this.selectedAttachItem = this.attachPageListAdapter.getItem(index);

        switch (this.selectedAttachItem.getAttachPageItemType()) {
            case RemovePage:

                if (this.isReadOnly) {
                    uiSingletonManager.getToastManager().showDefaultToast(R.string.clip_eform_toast_message_completed_document_page_remove_warning, 1000);
                } else {
                    showAttachedPageRemoveDialog();
                }

                break;
            case PageTemplate:
            case BasicPage:
            case CameraPage:
                // The initial Confirm is always overwritten by one of the two run option reads
                // below.
                Position position = Position.Confirm;
                RunOption runOption = uiSingletonManager.getRunOption();

                if (this.selectedAttachItem.getAttachPageItemType() == AttachPageItemType.PageTemplate) {
                    position = runOption.getPageTemplatePosition();
                } else {
                    position = runOption.getAttachPagePosition();
                }

                switch (position) {
                    case Confirm:
                        showAttachPageDialog();
                        break;
                    case Previous:
                    case Next:
                    case Last:
                        insertPage(position);
                        break;
                }
                break;
        }
    }

    /**
     * Reconfigures the single shared dialog before each show. The checkbox is reset to the run
     * option default every time. Template insertion swaps in template text and hides the checkbox,
     * while a RemovePage row matches neither case and leaves the dialog as it was.
     */
    private void refreshAttachPageDialog() {

        this.attachPageDialog.setCheckBoxChecked(uiSingletonManager.getRunOption().isBackgroundVisibleAtAttachPage());

        switch (this.selectedAttachItem.getAttachPageItemType()) {
            case BasicPage:
            case CameraPage:
                this.attachPageDialog.setTitle(R.string.clip_eform_dialog_attach_page_attach_title);
                this.attachPageDialog.setContents(R.string.clip_eform_dialog_attach_page_attach_contents);
                this.attachPageDialog.setCheckBoxVisibility(View.VISIBLE);
                break;
            case PageTemplate:
                this.attachPageDialog.setTitle(R.string.clip_eform_dialog_page_template_insert_title);
                this.attachPageDialog.setContents(R.string.clip_eform_dialog_page_template_insert_contents);
                this.attachPageDialog.setCheckBoxVisibility(View.GONE);
                break;
        }
    }

    /**
     * A non-empty name is shown padded with one space on each side. The label is measured with
     * UNSPECIFIED specs so its measured width and height are valid before layout runs; the
     * position step needs them for right and bottom alignment. An empty name hides the label, but
     * its position is still recomputed.
     */
    private void refreshPageTemplateTextView() {

        if (!this.pageTemplateName.equals("")) {
            String pageTemplateNameWithSpace = " " + this.pageTemplateName + " ";
            this.pageTemplateTextView.setText(pageTemplateNameWithSpace);
            this.pageTemplateTextView.setVisibility(View.VISIBLE);

            // Measure so the position below can use the measured size
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int desiredHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            this.pageTemplateTextView.measure(desiredWidth, desiredHeight);
            this.pageTemplateTextView.getMeasuredWidth();
        } else {
            this.pageTemplateTextView.setVisibility(View.GONE);
        }

        refreshPageTemplateTextViewPosition();
    }

    /**
     * The click only flips the flag and tells the presenter; showing or hiding the popup is left
     * to the presenter's response.
     */
    private void setListenerOnAttachPageToggle() {

        this.attachPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AttachPageManager.this.attachPageButtonChecked = !AttachPageManager.this.attachPageButtonChecked;

                if (AttachPageManager.this.attachPageButtonChecked) {
                    presenter.onAttachPageToggleOn();
                } else {
                    presenter.onAttachPageToggleOff();
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // Public methods
    ///////////////////////////////////////////////////////////////////////////

    public void addPageTemplateItemList(ArrayList<AttachPageItem> pageTemplateList) {

        // Keeps the caller's list itself, so later changes the caller makes to it are seen by
        // removePageTemplateItem and removePageTemplateItemList.
        this.pageTemplateList = pageTemplateList;
        refreshAttachPagePopupList();
    }

    public void dismissAttachPageDialog() {
        // attachPageDialog is null until showAttachPageDialog has run once.
        this.attachPageDialog.dismiss();
    }

    /**
     * Besides hiding the popup, this clears the toggle flag so the next button click turns the
     * toggle on again.
     */
    public void dismissAttachPagePopup() {
        this.attachPagePopup.setVisibility(View.GONE);
        setAttachPageToggleChecked(false);
    }

    public void dismissAttachedPageRemoveDialog() {
        this.removePageDialog.dismiss();
    }

    public boolean isAttachPagePopupShowing() {

        return (this.attachPagePopup.getVisibility() == View.VISIBLE);
    }

    public boolean isAttachPageToggleChecked() {
        return this.attachPageButtonChecked;
    }

    /**
     * Updates state for the current page. On a dynamically added page, the remove row is renamed
     * and the remove dialog retitled according to whether the page came from a template, with
     * String.format putting the template name into the text, and the row is inserted at the top of
     * the adapter. On other pages the remove row is taken out. The label is refreshed last so it
     * shows the new name.
     */
    public void refreshAttachPagePopupItems(boolean isDynamicAddPage, String pageTemplateName, boolean isReadOnly) {

        this.isDynamicAddPage = isDynamicAddPage;
        this.pageTemplateName = pageTemplateName;
        this.isReadOnly = isReadOnly;

        if (this.isDynamicAddPage) {

            if (pageTemplateName.equals("")) {
                this.removePageItem.setItemName(this.context.getString(R.string.clip_eform_attach_page_remove_current_page));

                this.removePageDialog.setTitle(R.string.clip_eform_dialog_attach_page_remove_title);
                this.removePageDialog.setContents(R.string.clip_eform_dialog_attach_page_remove_contents);
            } else {
                this.removePageItem.setItemName(this.context.getString(R.string.clip_eform_page_template_remove_current_page_template));

                this.removePageDialog.setTitle(R.string.clip_eform_dialog_page_template_remove_title);
                String contents = String.format(this.context.getString(R.string.clip_eform_dialog_page_template_remove_contents), this.pageTemplateName);
                this.removePageDialog.setContents(contents);
            }

            // Index 0 keeps the remove row above every insert row.
            this.attachPageListAdapter.addItem(0, this.removePageItem);
        } else {
            this.attachPageListAdapter.removeItem(this.removePageItem);
        }

        this.attachPageListAdapter.notifyDataSetChanged();
        this.attachPageListView.requestFocus();

        refreshPageTemplateTextView();
    }

    /**
     * Rebuilds the rows in a fixed order: the remove row, the basic and camera rows when the
     * toolbar style enables them, then all page templates. The adapter is cleared before the
     * rebuilt list is added.
     */
    public void refreshAttachPagePopupList() {

        this.attachPageItemList.clear();
        this.attachPageItemList.add(this.removePageItem);

        ToolbarStyle toolbarStyle = uiSingletonManager.getUiStyle().getToolbarStyle();

        if (toolbarStyle.isUseAttachPage()) {
            this.attachPageItemList.add(this.attachPageItem);
        }

        if (toolbarStyle.isUseCameraAttachPage()) {
            this.attachPageItemList.add(this.cameraAttachPageItem);
        }

        this.attachPageItemList.addAll(this.pageTemplateList);

        this.attachPageListAdapter.clearItemList();
        this.attachPageListAdapter.addItems(this.attachPageItemList);
    }

    /**
     * Places the template label in viewer coordinates. The padding is 2 mm converted to pixels and
     * truncated; at an xdpi of 320, 2 × 320 / 25.4 = 25.19 becomes 25. Right alignment gives
     * viewerWidth − padding − measuredWidth, so 1080 − 25 − 200 = 855. Bottom alignment subtracts
     * the toolbar height, padding and measured height from viewerHeight. Any other alignment value
     * leaves that coordinate at 0.
     */
    public void refreshPageTemplateTextViewPosition() {

        NotificationStyle notificationStyle = uiSingletonManager.getUiStyle().getNotificationStyle();
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();

        // Adjust the padding between edge and notification.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 2, this.context.getResources().getDisplayMetrics());
        int x = 0;
        int y = 0;

        switch (notificationStyle.getPageTemplateNameHorizontalPosition()) {
            case Left:
                x = padding;
                break;
            case Right:
                x = viewerBasicData.getViewerWidth() - padding - this.pageTemplateTextView.getMeasuredWidth();
                break;
        }

        int toolbarHeight = Util.getToolBarHeight(this.context);

        switch (notificationStyle.getPageTemplateNameVerticalPosition()) {
            case Top:
                // At the top, the label sits below the toolbar plus padding. When it is left
                // aligned and recording is on, it moves down by the recording time label's height
                // plus another padding so the two do not overlap.
                y = toolbarHeight + padding;

                // Either manager may be absent, for example while this object is still being
                // built, so the recording offset is skipped rather than dereferencing null.
                if (notificationStyle.getPageTemplateNameHorizontalPosition() == HorizontalAlign.Left && uiSingletonManager.getToolbarManager() != null && uiSingletonManager.getToolbarManager().getNormalTopToolbarManager() != null) {
                    RecordManager recordManager = uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getRecordManager();
                    if (recordManager.isRecording()) {
                        y += (recordManager.getRecordingTimeTextViewHeight() + padding);
                    }
                }
                break;
            case Bottom:
                y = viewerBasicData.getViewerHeight() - toolbarHeight - padding - this.pageTemplateTextView.getMeasuredHeight();
                break;
        }

        // setX and setY are offsets from the label's layout position in parentView; with
        // wrap-content FrameLayout parameters, that position is the parent's top-left.
        this.pageTemplateTextView.setY(y);
        this.pageTemplateTextView.setX(x);
    }

    /**
     * The button and the adapter get their own release calls before their references are dropped;
     * the dialogs, popup and label are only unreferenced here.
     */
    @Override
    public void release() {

        this.context = null;
        this.parentView = null;
        this.presenter = null;
        this.normalTopToolbarEvent = null;

        if (this.attachPageButton != null) {
            this.attachPageButton.release();
            this.attachPageButton = null;
        }

        this.attachPagePopup = null;
        this.attachPageDialog = null;
        this.removePageDialog = null;

        if (this.attachPageListAdapter != null) {
            this.attachPageListAdapter.release();
            this.attachPageListAdapter = null;
        }

        this.selectedAttachItem = null;
        this.attachPageItemList = null;
        this.pageTemplateList = null;
        this.attachPageListView = null;

        this.removePageItem = null;
        this.attachPageItem = null;
        this.cameraAttachPageItem = null;
        this.pageTemplateName = null;
        this.pageTemplateTextView = null;

        this.uiSingletonManager = null;
    }

    /**
     * Drops as many rows from the tail as there are page templates. For example, [remove, basic,
     * camera, t1, t2] with two templates becomes [remove, basic, camera]. It must run before
     * removePageTemplateItemList, because once that list is cleared the loop removes nothing.
     */
    public void removePageTemplateItem() {

        // Page template items are at the end of the list
        for (int i = this.pageTemplateList.size() - 1; i >= 0; i--) {
            this.attachPageItemList.remove(this.attachPageItemList.size() - 1);
        }

        this.attachPageListAdapter.clearItemList();
        this.attachPageListAdapter.addItems(this.attachPageItemList);
    }

    public void removePageTemplateItemList() {
        // Only the source list is cleared; the popup rows stay until the list is rebuilt or
        // removePageTemplateItem runs.
        this.pageTemplateList.clear();
    }

    public void setAttachPageButtonCaptionVisibility(boolean visibility) {
        this.attachPageButton.setCaptionTextVisible(visibility);
    }

    public void setAttachPageButtonVisibility(boolean visibility) {
        this.attachPageButton.setVisibility(visibility);
    }

    public void setAttachPageToggleChecked(boolean checked) {
        this.attachPageButtonChecked = checked;
    }

    public void setPopupVisibility(boolean visibility) {

        if (visibility) {
            showAttachPagePopup();
        } else {
            dismissAttachPagePopup();
        }
    }

    /**
     * Each call creates a new camera row named from the string resource, ignoring any title set in
     * the toolbar style, and adds it to or removes it from the adapter.
     */
    public void setUseCameraAttachPage(boolean useCameraAttachPage) {

        String cameraAttachPageItemName = this.context.getString(R.string.clip_eform_attach_page_insert_camera_attach_page);
        AttachPageItem cameraAttachPage = new AttachPageItem(cameraAttachPageItemName, "", "", "", AttachPageItemType.CameraPage);

        if (useCameraAttachPage) {
            this.attachPageListAdapter.addItem(cameraAttachPage);
        } else {
            this.attachPageListAdapter.removeItem(cameraAttachPage);
        }
    }

    /**
     * Creates the dialog on first use, then refreshes it for the selected row on every show, so
     * the same instance serves both plain and template insertion.
     */
    public void showAttachPageDialog() {

        if (this.attachPageDialog == null) {
            createAttachPageDialog();
        }

        refreshAttachPageDialog();
        this.attachPageDialog.show();
    }

    public void showAttachPagePopup() {
        ((ListView) ((Activity) this.context).findViewById(R.id.page_attach_item_list_view)).setSelectionAfterHeaderView();
        this.attachPagePopup.setVisibility(View.VISIBLE);
        setAttachPageToggleChecked(true);
    }

    public void showAttachedPageRemoveDialog() {
        // The dialog shows whatever title and text refreshAttachPagePopupItems last set, or the
        // defaults from creation.
        this.removePageDialog.show();
    }


}
