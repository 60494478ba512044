/*
 * Like a clear, erasing inverts the base command: redo takes the erased strokes out of the page
 * manager's list and undo restores them.
 */
package kr.co.welnonor.eform.viewer.command;

import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;

public class PenEraserCommand extends PenCommand {
	public PenEraserCommand(PagePenPathManager manager) {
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
