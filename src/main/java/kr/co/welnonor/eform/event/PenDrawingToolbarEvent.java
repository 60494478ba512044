/*
 * Passes the pen drawing toolbar's commands to the registered IPenDrawingToolbarEventHandler:
 * erasing the current or every page, undo and redo, and saving or loading the drawing. Each raise
 * calls one callback with the sender and no other data.
 */
package kr.co.welnonor.eform.event;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.handler.IPenDrawingToolbarEventHandler;

/**
 * 펜 그리기 툴바 이벤트 클래스
 */
public class PenDrawingToolbarEvent {

	/**
	 * At most one entry, since only setEventHandler adds to it; with none set, each raise does
	 * nothing.
	 */
	private ArrayList<IPenDrawingToolbarEventHandler> handlerList = new ArrayList<IPenDrawingToolbarEventHandler>();

	public void raiseEraseCurrentPageEvent(Object sender) {
		for (IPenDrawingToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onEraseCurrentPage(sender);
		}
	}

	public void raiseEraseWholePageEvent(Object sender) {
		for (IPenDrawingToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onEraseWholePage(sender);
		}
	}

	public void raiseLoadPenDrawingEvent(Object sender) {
		for (IPenDrawingToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onLoadPenDrawing(sender);
		}
	}

	public void raiseRedoEvent(Object sender) {
		for (IPenDrawingToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onRedo(sender);
		}
	}

	public void raiseSavePenDrawingEvent(Object sender) {
		for (IPenDrawingToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onSavePenDrawing(sender);
		}
	}

	public void raiseUndoEvent(Object sender) {
		for (IPenDrawingToolbarEventHandler iEventHandler : this.handlerList) {
			iEventHandler.onUndo(sender);
		}
	}

	/**
	 * Replaces every registered handler with this single one.
	 */
	public void setEventHandler(IPenDrawingToolbarEventHandler iEventHandler) {
		// Clear then add leaves exactly one handler after any call; it must be non-null because
		// the loops call it unchecked.
		this.handlerList.clear();
		this.handlerList.add(iEventHandler);
	}
}
