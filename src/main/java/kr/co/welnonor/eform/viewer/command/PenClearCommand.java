/*
 * Inverts the base command: redo removes the recorded strokes from the page manager's list and
 * undo adds them back, so a clear can be reverted.
 */
package kr.co.welnonor.eform.viewer.command;

import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;

public class PenClearCommand extends PenCommand {

	public PenClearCommand(PagePenPathManager manager) {
		super(manager);
	}

	@Override
	public void redo() {
		pathManager.getPenDrawInformationList().removeAll(penDrawInformations);
	}

	@Override
	public void undo() {
		pathManager.getPenDrawInformationList().addAll(penDrawInformations);
	}

}
