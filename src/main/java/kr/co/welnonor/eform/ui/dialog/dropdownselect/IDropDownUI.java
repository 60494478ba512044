/*
 * Lets a dropdown picker be filled, preselected, shown, dismissed with a handler notified, and
 * released.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.util.IRelease;

public interface IDropDownUI extends IRelease {
    void dismiss();

    void selectItemByValue(String value);

    void setDismissEventHandler(IEventHandler iEventHandler);

    void setItemList(ArrayList<DropDownSelectItem> itemList);

    boolean show();
}
