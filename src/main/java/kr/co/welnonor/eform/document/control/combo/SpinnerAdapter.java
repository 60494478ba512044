/*
 * Renders a DropDownSelect's items for the spinner, using its item list as data and its font size
 * and margins for display. getView draws the selected item in the control's own layout, and
 * getDropDownView draws each popup row in the platform's dropdown layout. findItemByValue maps a
 * stored value back to an item so CustomSpinner can select it.
 */
package kr.co.welnonor.eform.document.control.combo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.type.Margin;

public class SpinnerAdapter extends ArrayAdapter<DropDownItem> {

    private DropDownSelect dropDownSelect;
    private Context context;

    public SpinnerAdapter(@NonNull Context context, int resource, DropDownSelect dropDownSelect) {
        super(context, resource, dropDownSelect.getItemList());
        this.dropDownSelect = dropDownSelect;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled view. Text, size and padding are set on every
        // call, so recycled rows get fresh values.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    android.R.layout.simple_spinner_dropdown_item,
                    parent,
                    false);
        }

        TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getText());
        // The size is in points, taken from the control's font.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, dropDownSelect.getFont().getSize().getValue());


        Margin margin = dropDownSelect.getMargin();
        // In popup rows, the control's four margins become the text's padding.
        textView.setPadding(margin.getLeft().getValue(), margin.getTop().getValue(), margin.getRight().getValue(), margin.getBottom().getValue());

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.clip_eform_control_dropdownselect_spinner,
                    parent,
                    false);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.spinnerText);
        textView.setText(getItem(position).getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, dropDownSelect.getFont().getSize().getValue());
        // Cleared so that only the container padding set below insets the text, even on a recycled
        // view.
        textView.setPadding(0, 0, 0, 0);

        Margin margin = dropDownSelect.getMargin();
        // Unlike in popup rows, this padding goes on the container, and its right side comes from
        // getIconRightMargin rather than from the margin.
        convertView.setPadding(margin.getLeft().getValue(),
                margin.getTop().getValue(),
                dropDownSelect.getIconRightMargin(),
                margin.getBottom().getValue());

        return convertView;
    }


    /**
     * Scans the items in order and returns the first whose value equals the argument, or null when
     * none does. With duplicate values, only the first of them is ever found.
     */
    public DropDownItem findItemByValue(String value){
        DropDownItem returnItem = null;
        for (int i = 0; i < getCount(); i++) {
            DropDownItem item = getItem(i);
            if(item.getValue().equals(value)){
                returnItem = item;
                break;
            }
        }
        return returnItem;
    }
}
