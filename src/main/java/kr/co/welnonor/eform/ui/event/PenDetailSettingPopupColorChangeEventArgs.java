/*
 * Event data passing one PenData reference, unchanged, to handlers of a color change.
 */
package kr.co.welnonor.eform.ui.event;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.type.data.PenData;

public class PenDetailSettingPopupColorChangeEventArgs extends EventArgs {

    private PenData penData = null;

    public PenDetailSettingPopupColorChangeEventArgs(PenData penData) {
        this.penData = penData;
    }

    public PenData getPenData() {
        return penData;
    }

}
