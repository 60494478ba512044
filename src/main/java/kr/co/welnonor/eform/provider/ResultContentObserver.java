/*
 * Passes each change notification to the handler as empty message 0; giving the handler to super
 * also makes onChange run on its thread.
 */
package kr.co.welnonor.eform.provider;

import android.database.ContentObserver;
import android.os.Handler;

public class ResultContentObserver extends ContentObserver{

	private Handler _handler;
	
	public ResultContentObserver(Handler handler) {
		super(handler);
		this._handler = handler; 
	}
	
	@Override
	public void onChange(boolean selfChange) {
		_handler.sendEmptyMessage(0);
	}

}
