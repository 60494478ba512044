package kr.co.welnonor.eform.event.eventargs;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.type.data.TouchNormalEventData;
import kr.co.welnonor.eform.type.data.TouchPenDrawEventData;
import kr.co.welnonor.eform.type.data.TouchPenEraseEventData;

/**
 * Holds the data of one touch mode. Each constructor fills only its own data and leaves the
 * other two null, so a handler reads the getter of the mode it handles.
 */
public class TouchEventArgs extends EventArgs {

    private TouchNormalEventData touchNormalEventData = null;
    private TouchPenDrawEventData touchPenDrawEventData = null;
    private TouchPenEraseEventData touchPenEraseEventData = null;

    public TouchEventArgs(TouchNormalEventData touchNormalEventData) {
        this.touchNormalEventData = touchNormalEventData;
    }

    public TouchEventArgs(TouchPenDrawEventData touchPenDrawEventData) {
        this.touchPenDrawEventData = touchPenDrawEventData;
    }

    public TouchEventArgs(TouchPenEraseEventData touchPenEraseEventData) {
        this.touchPenEraseEventData = touchPenEraseEventData;
    }

    public TouchNormalEventData getTouchNormalEventData() {
        return touchNormalEventData;
    }

    public TouchPenDrawEventData getTouchPenDrawEventData() {
        return touchPenDrawEventData;
    }

    public TouchPenEraseEventData getTouchPenEraseEventData() {
        return touchPenEraseEventData;
    }
}
