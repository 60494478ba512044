/*
 * Shows a single-choice list dialog. Items live in a DropDownSelectListAdapter, and tapping a row
 * only moves the adapter's selected position. The confirm button turns that position into a new
 * DropDownSelectItem and passes it to the confirm handler. initialize() must inflate the layout,
 * then create the events, then wire the buttons and the list, because each step uses fields set by
 * the one before it. Cancel and remove clear the selection before raising their events. Confirming
 * with nothing selected shows a toast and leaves the dialog open. show() scrolls to the current
 * selection before the base class displays the dialog.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.button.BorderlessButton;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.event.DropDownSelectConfirmEventArgs;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public class DropDownSelectDialog extends AbstractDialog implements IDropDownUI {

    /**
     * Phone dialogs become a square this fraction of the shorter viewer side; for example, a
     * 1080-pixel side gives (int)(1080 * 0.9) = 972.
     */
    private final double maxScreenRatio = 0.9;

    private ListView dropDownSelectListView = null;
    private DropDownSelectListAdapter dropDownSelectListAdapter = null;
    private LinearLayout dialogWindow = null;

    /**
     * A copy made on confirm, separate from the adapter's items; the remove button sets it to
     * null, and release() releases it on its own.
     */
    private DropDownSelectItem selectedItem = null;

    private Event<ButtonClickEventArgs> removeButtonClickEvent = null;
    private Event<ButtonClickEventArgs> cancelButtonClickEvent = null;
    private Event<DropDownSelectConfirmEventArgs> dropDownSelectDialogConfirmEvent = null;

    /**
     * Taken from the UI style in initialize(); the setters below can replace it at any time, since
     * the confirm listener reads the field when it is clicked.
     */
    private String itemMissingToastMessage = "";

    public DropDownSelectDialog(Context context, View view) {
        super(context, view);
        initialize();
    }

    public DropDownSelectDialog(Context context, View view, boolean isTablet, UISingletonManager uiSingletonManager) {
        super(context, view, isTablet, uiSingletonManager);
        initialize();
    }

    @Override
    protected void changeDialogSize(DialogSize dialogSize) { }

    private void initialize() {
        // The layout must be inflated first, because the later steps look up the buttons and the
        // list view inside it.
        selectLayout();
        initializeEvent();
        initializeButtons();
        initializeItemList();

        itemMissingToastMessage = uiSingletonManager.getUiStyle().getToastMessageStyle().getDropDownSelectItemEmptyMessage();
    }

    private void initializeButtons() {
        BorderlessButton removeButton = findViewById(R.id.remove_button);
        BorderlessButton cancelButton = findViewById(R.id.cancel_button);
        BorderlessButton confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the selection means a row that was tapped but not confirmed is not
                // still highlighted when the dialog is next shown.
                unSelect();
                cancelButtonClickEvent.raiseEvent(DropDownSelectDialog.this, new ButtonClickEventArgs());
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the adapter's marker for no selection.
                int selectedPosition = dropDownSelectListAdapter.getSelectedItemPosition();

                if (selectedPosition != -1) {
                    DropDownSelectItem copyItem = dropDownSelectListAdapter.getItem(selectedPosition);

                    // A fresh item is built so the handler keeps its own text and value even after
                    // the adapter's items are released.
                    selectedItem = new DropDownSelectItem(copyItem.getText(), copyItem.getValue());
                    dropDownSelectDialogConfirmEvent.raiseEvent(DropDownSelectDialog.this, new DropDownSelectConfirmEventArgs(selectedItem));
                    dismiss();
                } else {
                    // The dialog is not dismissed, so the user can still choose a row.
                    uiSingletonManager.getToastManager().showDefaultToast(itemMissingToastMessage, 1000);
                }
            }
        });

        // Only visibility depends on the style; the remove listener below is attached in both
        // cases.
        if (uiSingletonManager.getUiStyle().getDialogStyle().isDropDownSelectDialogDeleteButtonVisible()) {
            removeButton.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
        }
        removeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unSelect();
                selectedItem = null;
                removeButtonClickEvent.raiseEvent(DropDownSelectDialog.this, new ButtonClickEventArgs());
                dismiss();
            }
        });
    }

    private void initializeEvent() {
        dropDownSelectDialogConfirmEvent = new Event<>();
        removeButtonClickEvent = new Event<>();
        cancelButtonClickEvent = new Event<>();
    }

    private void initializeItemList() {
        dropDownSelectListAdapter = new DropDownSelectListAdapter(context, R.layout.clip_eform_dialog_control_drop_down_select_item);
        dropDownSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the position; setSelectedPosition also redraws the rows, so
                // the highlight moves at once.
                dropDownSelectListAdapter.setSelectedPosition(position);
            }
        });

        dropDownSelectListView.setAdapter(dropDownSelectListAdapter);
    }

    @Override
    protected void setLayoutParamsOnDialogWindowPort() {

    }

    @Override
    protected void setLayoutParamsOnDialogWindowLand() {

    }

    private void selectLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.clip_eform_dialog_control_drop_down_select, this, true);
        dialogWindow = findViewById(R.id.dialog_window);

        if (isTablet) {
            // Tablets get a fixed physical size, 60 mm wide by 90 mm high, converted to pixels
            // through the display metrics.
            dialogWindow.getLayoutParams().width =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_MM,
                            60.0F,
                            getResources().getDisplayMetrics());
            dialogWindow.getLayoutParams().height =
                    (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_MM,
                            90.0F,
                            getResources().getDisplayMetrics());
        } else {
            int minLength = Math.min(viewerWidth, viewerHeight);
            int dialogLength = (int) (minLength * maxScreenRatio);
            dialogWindow.getLayoutParams().width = dialogLength;
            dialogWindow.getLayoutParams().height = dialogLength;
        }

        // Looked up here so that initializeItemList can attach the adapter and the click listener
        // to it.
        dropDownSelectListView = findViewById(R.id.drop_down_select_listview);
    }

    public void addItem(String text, String value) {
        // The adapter drops and logs a value that already exists; notifyDataSetChanged redraws the
        // list in either case.
        dropDownSelectListAdapter.addItem(text, value);
        dropDownSelectListAdapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        super.release();

        dropDownSelectListView = null;

        // The adapter's release() nulls the fields of every item it holds; selectedItem is a
        // separate copy and is released below.
        if (dropDownSelectListAdapter != null) {
            dropDownSelectListAdapter.release();
            dropDownSelectListAdapter = null;
        }

        dialogWindow = null;

        if (selectedItem != null) {
            selectedItem.release();
            selectedItem = null;
        }

        removeButtonClickEvent = null;
        cancelButtonClickEvent = null;
        dropDownSelectDialogConfirmEvent = null;

        itemMissingToastMessage = null;
    }

    @Override
    public void selectItemByValue(String value) {
        // value must be non-null, because the adapter calls equals on it; if nothing matches, the
        // selection becomes -1.
        dropDownSelectListAdapter.selectItemByValue(value);

        int position = dropDownSelectListAdapter.getSelectedItemPosition();

        if (position == -1) {
            // With no match, the list scrolls back to its first row.
            dropDownSelectListView.setSelectionAfterHeaderView();
        } else {
            dropDownSelectListView.setSelection(position);
        }
    }

    public void setCancelButtonClickEventHandler(IEventHandler<ButtonClickEventArgs> cancelButtonClickEventHandler) {
        cancelButtonClickEvent.setEventHandler(cancelButtonClickEventHandler);
    }

    public void setConfirmButtonClickEventHandler(
            IEventHandler<DropDownSelectConfirmEventArgs> dropDownSelectDialogConfirmObserver) {
        dropDownSelectDialogConfirmEvent.setEventHandler(dropDownSelectDialogConfirmObserver);
    }

    @Override
    public void setItemList(ArrayList<DropDownSelectItem> dropDownSelectItems) {
        // The adapter's selected position is not reset here.
        dropDownSelectListAdapter.setList(dropDownSelectItems);
        dropDownSelectListAdapter.notifyDataSetChanged();
    }

    public void setMessageOfDropDownSelectMissingToast(int resourceId) {
        itemMissingToastMessage = context.getString(resourceId);
    }

    public void setMessageOfDropDownSelectMissingToast(String message) {
        itemMissingToastMessage = message;
    }

    public void setRemoveButtonClickEventHandler(
            IEventHandler<ButtonClickEventArgs> removeButtonClickEventHandler) {
        removeButtonClickEvent.setEventHandler(removeButtonClickEventHandler);
    }

    public void setTitle(int resourceId) {
        TextView dialogTitleTextView = findViewById(R.id.dialog_title);
        String title = context.getString(resourceId);

        // A title that is blank after trimming, such as "   ", hides the title view instead of
        // showing empty text.
        if (!title.trim().equals("")) {
            dialogTitleTextView.setText(title);
            dialogTitleTextView.setVisibility(View.VISIBLE);
        } else {
            dialogTitleTextView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        TextView dialogTitleTextView = findViewById(R.id.dialog_title);

        if (!title.trim().equals("")) {
            dialogTitleTextView.setText(title);
            dialogTitleTextView.setVisibility(View.VISIBLE);
        } else {
            dialogTitleTextView.setVisibility(View.GONE);
        }
    }

    public void setTitleVisibility(boolean isVisibility) {
        TextView dialogTitleTextView = findViewById(R.id.dialog_title);

        if (isVisibility) {
            dialogTitleTextView.setVisibility(View.VISIBLE);
        } else {
            dialogTitleTextView.setVisibility(View.GONE);
        }
    }

    private void unSelect() {
        // Sets the adapter position to -1, which also repaints every row as unselected.
        dropDownSelectListAdapter.setSelectedPosition(-1);
    }

    @Override
    public boolean show() {
        // Smooth scrolling runs only on releases newer than KitKat; on older ones the list is
        // focused without scrolling.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int selectedItemPosition = dropDownSelectListAdapter.getSelectedItemPosition();

            if (selectedItemPosition == -1) {
                dropDownSelectListView.smoothScrollToPosition(0);
            } else {
                dropDownSelectListView.smoothScrollToPosition(selectedItemPosition);
            }
        }

        dropDownSelectListView.requestFocus();

        return super.show();
    }
}
