package kr.co.welnonor.eform.event.eventargs;

import java.util.HashMap;

import kr.co.welnonor.eform.event.EventArgs;

/**
 * The values the popup helper page returned: a map of control id to new value, and the helper's
 * own value. The map is the dialog's own, which the dialog clears right after the raise, so a
 * handler reads it before returning.
 */
public class PopupHelperDialogOkEventArgs extends EventArgs {

    private HashMap<String, String> controlIdAndValueHaveToChangeHashMap = null;
    private String popupHelperValue = "";

    public PopupHelperDialogOkEventArgs(HashMap<String, String> controlIdAndValueHaveToChangeHashMap, String popupHelperValue) {
        this.controlIdAndValueHaveToChangeHashMap = controlIdAndValueHaveToChangeHashMap;
        this.popupHelperValue = popupHelperValue;
    }

    public HashMap<String, String> getControlIdAndValueHaveToChangeHashMap() {
        return controlIdAndValueHaveToChangeHashMap;
    }

    public String getPopupHelperValue() {
        return popupHelperValue;
    }
}
