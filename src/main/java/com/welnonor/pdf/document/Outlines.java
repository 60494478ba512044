/*
 * Root of the outline tree, holding the top-level Outline items. addOutline links items as
 * siblings with this root as parent, the same way Outline.addOutline does. refreshObjectReference
 * writes the total /Count and the /First and /Last references, then refreshes every item
 * recursively. getAllOutlineList returns the root followed by every item in pre-order.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

import java.util.ArrayList;

public class Outlines extends PdfObject implements IGlobal{

	private ArrayList<Outline> outlineList = new ArrayList<Outline>();
	
	public Outlines() {
		this.putAttribute("/Type", "/Outlines");
	}
	
	private int calculateOutlineCount() {
		int count = 0;
		
		for (Outline outline : outlineList) {
			count += outline.countOutlines();
		}
		
		return count;
	}
	
	ArrayList<Outline> getOutlineList() {
		return outlineList;
	}
	
	public void addOutline(Outline outline) {
		outlineList.add(outline);
		
		outline.setParent(this);
		
		int index = outlineList.size();
		if (index > 1) {
			Outline outline1 = outlineList.get(index - 2);
			outline1.setNext(outline);
			
			outline.setPrev(outline1);
		}
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		
		outlineList.clear();
		
		outlineList = null;
	}
	
	@Override
	public void cleanNoneException() {
		super.cleanNoneException();
		
		outlineList.clear();
		
		outlineList = null;
	}
	
	public void getAllOutlineList(ArrayList<PdfObject> pdfObjectList) {
		// The root comes first, then each top-level item's subtree.
		pdfObjectList.add(this);
		
		for (Outline outline : outlineList) {
			outline.getAllOutlineList(pdfObjectList);
		}
	}
	
	@Override
	public void refreshObjectReference() {
		// /Count is the sum of countOutlines over the top-level items. For example, one leaf plus
		// one item with two leaf children gives 1 + 3 = 4.
		int  outLineCount = calculateOutlineCount();
		putAttribute("/Count", outLineCount);
		
		// The variable is reused for the number of top-level items only.
		outLineCount = outlineList.size();
		if (outLineCount > 0) {
			// With no items, /Count is 0 and neither /First nor /Last is set.
			putAttribute("/First", outlineList.get(0).getReference());
			putAttribute("/Last", outlineList.get(outLineCount - 1).getReference());
		}
		
		for (Outline outline : outlineList) {
			outline.refreshObjectReference();
		}
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		this.applyEncryptionKey(saveUtility);
		
		this.setStreamWriteLocation(saveUtility.getStreamLocation());
		
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
	}
}
