/*
 * Event data wrapping one selected drop-down item. Both getters delegate to that item, so a null
 * item makes them throw NullPointerException.
 */
package kr.co.welnonor.eform.ui.event;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectItem;

public class DropDownSelectConfirmEventArgs extends EventArgs {

    private DropDownSelectItem dropDownSelectItem = null;

    public DropDownSelectConfirmEventArgs(DropDownSelectItem dropDownSelectItem) {
        this.dropDownSelectItem = dropDownSelectItem;
    }

    public String getText() {
        return dropDownSelectItem.getText();
    }

    public String getValue() {
        return dropDownSelectItem.getValue();
    }

}
