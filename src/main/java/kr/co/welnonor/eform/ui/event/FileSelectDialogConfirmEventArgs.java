/*
 * Event data holding either a single selected file item or a list of items, depending on the
 * constructor used; the other field stays null. getName and getPath need the single-item
 * constructor, or they throw NullPointerException. getSelectItemList returns null when the
 * single-item constructor was used.
 */
package kr.co.welnonor.eform.ui.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectItem;

public class FileSelectDialogConfirmEventArgs extends EventArgs {

    private FileSelectItem fileSelectItem = null;
    private ArrayList<FileSelectItem> fileSelectItemList = null;

    /**
     * Leaves fileSelectItemList null.
     */
    public FileSelectDialogConfirmEventArgs(FileSelectItem fileSelectItem) {
        this.fileSelectItem = fileSelectItem;
    }

    /**
     * Leaves fileSelectItem null, so getName and getPath would throw NullPointerException.
     */
    public FileSelectDialogConfirmEventArgs(ArrayList<FileSelectItem> fileSelectItemList) {
        this.fileSelectItemList = fileSelectItemList;
    }

    public String getName() {
        return fileSelectItem.getName();
    }

    public String getPath() {
        return fileSelectItem.getPath();
    }

    public ArrayList<FileSelectItem> getSelectItemList() {
        return fileSelectItemList;
    }

}
