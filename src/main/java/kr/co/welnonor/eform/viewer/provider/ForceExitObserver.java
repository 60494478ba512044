/*
 * Turns any change notification on the URI it is registered for into an empty message (what = 0)
 * on the handler given to its constructor.
 */
package kr.co.welnonor.eform.viewer.provider;

import android.database.ContentObserver;
import android.os.Handler;

public class ForceExitObserver extends ContentObserver {

    private Handler handler = null;

    public ForceExitObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.handler.sendEmptyMessage(0);
    }
}
