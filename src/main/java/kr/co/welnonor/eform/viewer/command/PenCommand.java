/*
 * Records a set of pen strokes against one page manager; redo appends them to the manager's live
 * list and undo removes them, and release releases each stroke before dropping both references.
 */
package kr.co.welnonor.eform.viewer.command;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;

public class PenCommand implements IReversibleCommand, IRelease {
	protected PagePenPathManager pathManager = null;
	protected ArrayList<PenDrawInformation> penDrawInformations = null;

	public PenCommand(PagePenPathManager manager) {
		pathManager = manager;
		penDrawInformations = new ArrayList<PenDrawInformation>();
	}

	public void addPenDrawInformation(PenDrawInformation pdi) {
		penDrawInformations.add(pdi);
	}

	public void addPenDrawInformationList(ArrayList<PenDrawInformation> pdis) {
		penDrawInformations.addAll(pdis);
	}

	public ArrayList<PenDrawInformation> getPenDrawInformationList() {
		return penDrawInformations;
	}

	public boolean isEmptyPenDrawInformation() {
		return penDrawInformations.isEmpty();
	}

	@Override
	public void undo() {
		// removeAll drops every element equal to a recorded stroke, so duplicate entries in the
		// live list are removed too.
		pathManager.getPenDrawInformationList().removeAll(penDrawInformations);
	}

	@Override
	public void redo() {
		pathManager.getPenDrawInformationList().addAll(penDrawInformations);
	}

	@Override
	public void release() {
		pathManager = null;
		if (penDrawInformations != null) {
			for (PenDrawInformation p : penDrawInformations) {
				p.release();
			}
			penDrawInformations = null;
		}
	}

}
