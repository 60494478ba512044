package kr.co.welnonor.eform.event.eventargs;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.enumtype.Position;

/**
 * The page item to attach, where to insert it relative to the current page, and whether its
 * background is used.
 */
public class AttachPageEventArgs extends EventArgs {

    private AttachPageItem attachPageItem = null;
    private Position position = null;
    private boolean useBackground = false;

    public AttachPageEventArgs(AttachPageItem attachPageItem, Position position, boolean useBackground) {
        this.attachPageItem = attachPageItem;
        this.position = position;
        this.useBackground = useBackground;
    }

    public AttachPageItem getAttachPageItem() {
        return attachPageItem;
    }

    public Position getPosition() {
        return position;
    }

    public boolean isUseBackground() {
        return useBackground;
    }
}
