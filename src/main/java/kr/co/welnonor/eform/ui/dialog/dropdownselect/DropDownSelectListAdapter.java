/*
 * Backs the dialog's ListView with an in-memory list of items and one selected index, where -1
 * means no selection. getView binds each row's text and paints it with the selected or unselected
 * background and radio image. setSelectedPosition triggers a redraw, so the highlight follows the
 * index. addItem rejects a value that is already present and logs an error string instead.
 * selectItemByValue picks the first match.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class DropDownSelectListAdapter extends BaseAdapter implements IRelease {

    private ArrayList<DropDownSelectItem> dropDownSelectItems = null;
    private Context context = null;
    private int layoutId = 0;
    /**
     * -1 means no row is selected; any other value indexes dropDownSelectItems.
     */
    private int selectedPosition = -1;
    private int selectedItemBackgroundColor = 0;
    private int basicItemBackgroundColor = 0;

    private final String TAG = "DropDownSelectDialog";

    public DropDownSelectListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;

        // Both colours are resolved once here and reused for every row.
        selectedItemBackgroundColor = context.getResources().getColor(R.color.clip_eform_color_control_dropdownselect_item_background_selected);
        basicItemBackgroundColor = context.getResources().getColor(R.color.clip_eform_color_control_dropdownselect_item_background_unselected);

        dropDownSelectItems = new ArrayList<>();
    }

    public void addItem(String text, String value) {
        // Duplicates are matched by value only; for example, adding ("B", "1") when ("A", "1")
        // exists is logged and dropped. The list is not redrawn here, so callers must notify it
        // themselves.
        if (!isDuplicateValue(value)) {
            DropDownSelectItem item = new DropDownSelectItem(text, value);
            dropDownSelectItems.add(item);
        } else {
            String message = context.getString(R.string.clip_eform_error_code_0045);
            Log.e(TAG, message);
        }
    }

    @Override
    public int getCount() {
        return dropDownSelectItems.size();
    }

    @Override
    public DropDownSelectItem getItem(int position) {
        return dropDownSelectItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across list changes.
        return position;
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View currView = convertView;

        // Inflates a row only when no recycled view is offered.
        if (currView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            currView = inflater.inflate(layoutId, parent, false);
        }

        ImageView selectRadioView = currView.findViewById(R.id.drop_down_select_item_image);
        TextView textTemp =  currView.findViewById(R.id.drop_down_select_item_text);

        String text = dropDownSelectItems.get(position).getText();

        textTemp.setText(text);

        // Both branches set the background and the image, so a recycled row never keeps the
        // highlight of its previous position.
        if (selectedPosition == position) {
            currView.setBackgroundColor(selectedItemBackgroundColor);

            selectRadioView.setImageResource(R.drawable.clip_eform_control_dropdownselect_radio_selected);
        } else {
            currView.setBackgroundColor(basicItemBackgroundColor);

            selectRadioView.setImageResource(R.drawable.clip_eform_control_dropdownselect_radio_unselected);
        }

        return currView;
    }

    private boolean isDuplicateValue(String value) {
        boolean isDuplicate = false;

        // The scan continues past the first match; the result is the same, true if any item's
        // value equals the argument.
        for (DropDownSelectItem currItem : dropDownSelectItems) {
            if (currItem.getValue().equals(value)) {
                isDuplicate = true;
            }
        }

        return isDuplicate;
    }

    @Override
    public void release() {
        // Each item's strings are nulled before the list is dropped, so items obtained earlier
        // through getItem lose their values too.
        if (dropDownSelectItems != null) {
            for (DropDownSelectItem item : dropDownSelectItems) {
                item.release();
            }

            dropDownSelectItems = null;
        }

        context = null;
    }

    public void selectItemByValue(String value) {
        int size = dropDownSelectItems.size();

        // Clearing first means no match leaves -1; only the first matching index is kept, because
        // of the break.
        setSelectedPosition(-1);
        for (int i = 0; i < size; i++) {
            if (value.equals(dropDownSelectItems.get(i).getValue())) {
                setSelectedPosition(i);
                break;
            }
        }
    }

    /**
     * The previously held copy is emptied, and a copy of the new list is kept.
     */
    public void setList(ArrayList<DropDownSelectItem> dropDownSelectItems) {
        this.dropDownSelectItems.clear();
        this.dropDownSelectItems = new ArrayList<>(dropDownSelectItems);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every call redraws the whole list, including calls that set the same position again.
        notifyDataSetChanged();
    }
}
