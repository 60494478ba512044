/*
 * Backs the dropdown spinner with its own copied list of DropDownSelectItem, overriding getCount
 * and getItem so ArrayAdapter's internal list is never used. getView builds the collapsed item
 * with the stored text size, padding and exact size. getDropDownView builds popup rows and
 * highlights the row at selectedPosition. Setters only store values, so they affect views built
 * afterwards.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

public class DropDownSelectSpinnerAdapter extends ArrayAdapter<DropDownSelectItem> implements IRelease {
    private ArrayList<DropDownSelectItem> dropDownSelectItemList = null;
    private Context context = null;
    private int layoutId = 0;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private int selectedItemBackgroundColor = 0;
    private int basicItemBackgroundColor = 0;
    /**
     * In points, used by both view builders. It stays 0 until setTextSize is called.
     */
    private float textSize = 0.0f;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    public DropDownSelectSpinnerAdapter(Context context, int layoutId) {
        // No objects are passed, so the superclass's storage stays empty and every lookup goes to
        // dropDownSelectItemList.
        super(context, layoutId);
        this.context = context;
        this.layoutId = layoutId;
        this.selectedItemBackgroundColor = context.getResources().getColor(R.color.clip_eform_color_control_dropdownselect_item_background_selected);
        this.basicItemBackgroundColor = context.getResources().getColor(R.color.clip_eform_color_control_dropdownselect_item_background_unselected);
        this.dropDownSelectItemList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.dropDownSelectItemList.size();
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is given. Text, size and color are reset each time, so no
        // stale state carries over.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(android.R.layout.simple_spinner_dropdown_item, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getItem(i).getText());
        // The unit is TypedValue.COMPLEX_UNIT_PT, so textSize is in points. getView uses the same
        // unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, this.textSize);
        if (this.selectedPosition == i) {
            textView.setBackgroundColor(this.selectedItemBackgroundColor);
        } else {
            textView.setBackgroundColor(this.basicItemBackgroundColor);
        }
        return view;
    }

    /**
     * Returns the index of the first item whose value equals "", or 0 when there is none. Example:
     * values ["x", "", "y"] give 1, and ["x", "y"] give 0.
     */
    public int getPositionOfEmptyValueItem() {
        Iterator<DropDownSelectItem> it = this.dropDownSelectItemList.iterator();
        while (it.hasNext()) {
            DropDownSelectItem next = it.next();
            if (next.getValue().equals("")) {
                return this.dropDownSelectItemList.indexOf(next);
            }
        }
        return 0;
    }

    public int getSelectedItemPosition() {
        return this.selectedPosition;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(this.layoutId, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.spinnerText);
        textView.setText(getItem(i).getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, this.textSize);
        // The text itself gets no padding. The stored "margin" values become padding on the outer
        // view.
        textView.setPadding(0, 0, 0, 0);
        view.setPadding(this.marginLeft, this.marginTop, this.marginRight, this.marginBottom);
        // Inflating with the parent and attachToRoot false gives the view layout params, which are
        // then forced to the exact size. The size stays 0 by 0 until setSize is called.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = this.viewWidth;
        layoutParams.height = this.viewHeight;
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void release() {
        ArrayList<DropDownSelectItem> arrayList = this.dropDownSelectItemList;
        if (arrayList != null) {
            Iterator<DropDownSelectItem> it = arrayList.iterator();
            while (it.hasNext()) {
                // Each item is released before the list is dropped, so items must not be used
                // after this.
                it.next().release();
            }
            this.dropDownSelectItemList = null;
        }
        this.context = null;
    }

    public void selectItemByValue(String value) {
        int size = this.dropDownSelectItemList.size();
        // Resets to -1 first, so a value with no match clears the highlight. The first match wins.
        // Example: values ["a", "b", "a"] with "a" select 0.
        setSelectedPosition(-1);
        for (int i = 0; i < size; i++) {
            if (value.equals(this.dropDownSelectItemList.get(i).getValue())) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    public void setList(ArrayList<DropDownSelectItem> dropDownSelectItemList) {
        // The previously held copy is emptied, and a copy of the new list is kept.
        this.dropDownSelectItemList.clear();
        // Later changes to the caller's list do not reach the adapter, and the caller must still
        // call notifyDataSetChanged.
        this.dropDownSelectItemList = new ArrayList<>(dropDownSelectItemList);
    }

    public void setMargin(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Notifies so open popup rows repaint their highlight colors.
        notifyDataSetChanged();
    }

    public void setSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public DropDownSelectItem getItem(int i) {
        return this.dropDownSelectItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return (long) i;
    }
}
