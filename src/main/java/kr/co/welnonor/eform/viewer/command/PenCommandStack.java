/*
 * Keeps two lists used as stacks of pen commands, with the last element as the top; executeUndo
 * pops from the undo list, reverts that command and pushes it onto the redo list, and executeRedo
 * does the reverse.
 */
package kr.co.welnonor.eform.viewer.command;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

public class PenCommandStack implements IRelease {
	private ArrayList<PenCommand> undoCommandList = null;
	private ArrayList<PenCommand> redoCommandList = null;

	public PenCommandStack() {
		undoCommandList = new ArrayList<PenCommand>();
		redoCommandList = new ArrayList<PenCommand>();
	}

	public void clearStack() {
		undoCommandList.clear();
		redoCommandList.clear();
	}

	public void addUndoCommand(PenCommand command) {
		undoCommandList.add(command);
		// Adding a new command makes the undone history unreachable, so the redo list is emptied
		// without releasing those commands.
		redoCommandList.clear();
	}

	public void executeUndo() {
		if (undoCommandList.size() > 0) {
			int lastIdx = undoCommandList.size() - 1;
			PenCommand command = undoCommandList.get(lastIdx);
			command.undo();

			undoCommandList.remove(command);
			redoCommandList.add(command);
		}
	}

	public void executeRedo() {
		if (redoCommandList.size() > 0) {
			int lastIdx = redoCommandList.size() - 1;
			PenCommand command = redoCommandList.get(lastIdx);
			command.redo();

			redoCommandList.remove(command);
			undoCommandList.add(command);
		}
	}

	public void removePenCommand(PenCommand penDrawCommand) {
		undoCommandList.remove(penDrawCommand);
		redoCommandList.remove(penDrawCommand);
	}

	@Override
	public void release() {
		// Each command is released before its list is set to null, so any later call on this stack
		// throws.
		for (PenCommand p : undoCommandList) {
			p.release();
		}
		undoCommandList = null;

		for (PenCommand p : redoCommandList) {
			p.release();
		}
		redoCommandList = null;
	}
}
