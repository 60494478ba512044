/*
 * Event data carrying one int, the value named as the selected color of the pen detail setting
 * dialog. It is set once in the constructor and read back through its getter.
 */
package kr.co.welnonor.eform.ui.event;

import kr.co.welnonor.eform.event.EventArgs;

public class PenDetailSettingDialogConfirmEventArgs extends EventArgs {

    private int penDetailSettingDialogSelectedColor = 0;

    public PenDetailSettingDialogConfirmEventArgs(int penDetailSettingDialogSelectedColor) {
        this.penDetailSettingDialogSelectedColor = penDetailSettingDialogSelectedColor;
    }

    public int getPenDetailSettingDialogSelectedColor() {
        return penDetailSettingDialogSelectedColor;
    }

}
