/*
 * Fans the normal top toolbar's actions out to one INormalTopToolbarEventHandler, covering saving,
 * printing, exit, page attachment and recording. Each raise method loops over the handler list and
 * calls the matching callback with the sender. Only page attachment and record removal pass event
 * data; every other raise passes the sender alone.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.eventargs.AttachPageEventArgs;
import kr.co.welnonor.eform.event.eventargs.RemoveRecordFileEventArgs;
import kr.co.welnonor.eform.event.handler.INormalTopToolbarEventHandler;

/**
 * 일반 상단 툴바 이벤트 클래스
 * <p>One instance is shared by the top toolbar and its attach page and record managers.</p>
 */
public class NormalTopToolbarEvent {

	/**
	 * Changed only by setEventHandler, so it holds zero or one handler; a raise before any handler
	 * is set does nothing.
	 */
	private ArrayList<INormalTopToolbarEventHandler> handlerList = new ArrayList<INormalTopToolbarEventHandler>();

	/**
	 * The args carry the page item, insert position and background flag exactly as the caller
	 * built them.
	 */
	public void raiseAttachPageEvent(Object sender, AttachPageEventArgs e) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onAttachPage(sender, e);
		}
	}

	public void raiseExitEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onExit(sender);
		}
	}

	public void raisePrintEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onPrint(sender);
		}
	}

	public void raiseRecordButtonClickEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRecordButtonClick(sender);
		}
	}

	public void raiseRecordLoadButtonClickEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRecordLoadButtonClick(sender);
		}
	}

	/**
	 * Passes the caller's RemoveRecordFileEventArgs through, so the handler learns which record
	 * file path was removed.
	 */
	public void raiseRecordRemoveEvent(Object sender, RemoveRecordFileEventArgs e) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRecordRemove(sender, e);
		}
	}

	public void raiseRecordStartEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRecordStart(sender);
		}
	}

	public void raiseRecordStopEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRecordStop(sender);
		}
	}

	public void raiseRemoveAttachPage(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRemoveAttachPage(sender);
		}
	}

	public void raiseSaveEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onSave(sender);
		}
	}

	/**
	 * Calls onTempSave2, a callback separate from raiseTempSaveEvent's onTempSave; neither raise
	 * calls the other.
	 */
	public void raiseTempSave2Event(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onTempSave2(sender);
		}
	}

	public void raiseTempSaveEvent(Object sender) {
		for (INormalTopToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onTempSave(sender);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(INormalTopToolbarEventHandler iEventHandler) {
		// Clearing before adding keeps the list at one entry; the handler must not be null,
		// because each raise calls it without a check.
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
