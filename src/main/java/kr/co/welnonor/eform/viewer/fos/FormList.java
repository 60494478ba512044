/*
 * Keeps a document's forms in one list, which can be filled form by form or replaced wholesale.
 * The list is sorted by open-sequence through Form.compareTo and can be checked for an
 * open-sequence already in use.
 */
package kr.co.welnonor.eform.viewer.fos;

import java.util.ArrayList;
import java.util.Collections;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.FormOpenSequenceDuplicateException;

public class FormList extends AbstractFOS {
	private ArrayList<Form> formList = null;
	
	public FormList(EFormViewer viewer) {
		super(viewer);
		formList = new ArrayList<Form>();
	}

	/**
	 * Clears first, so the argument replaces the contents; the list object itself is kept.
	 */
	public void addAll(ArrayList<Form> formList) {
		this.formList.clear();
		this.formList.addAll(formList);
	}
	
	public void addForm(Form form) {
		formList.add(form);
	}
	
	public Form getForm(int index) {
		return formList.get(index);
	}
	
	public ArrayList<Form> getFormList() {
		return formList;
	}
	
	public int getFormListSize() {
		return formList.size();
	}

	/**
	 * A match throws instead of returning, so whenever the method returns, the result is false.
	 */
	public boolean isDuplicateFormOpenSequence(int openSequence) throws FormOpenSequenceDuplicateException {
		boolean isDuplicate = false;
		for(Form f : formList) {
			if(openSequence == f.getOpenSequence()) {
				throw new FormOpenSequenceDuplicateException(viewer.getContext());
			}
		}
		return isDuplicate;
	}

	@Override
	public void release() {
		for(Form f : formList) {
			f.release();
		}
		// The list is null afterwards, so every other method would then throw.
		formList = null;
	}
	
	public void sortByOpenSequence() {
		Collections.sort(formList);	
	}
}
