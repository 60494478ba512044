/*
 * One node of the document outline tree. addOutline appends a child, sets this node as the child's
 * parent and links it with the previous child as prev/next siblings. refreshObjectReference turns
 * these links into /Parent, /First, /Last, /Count, /Prev and /Next references and recurses into
 * the children, so object references must be assigned before it runs. getAllOutlineList flattens
 * the subtree in pre-order, and countOutlines counts this node plus all of its descendants.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.PdfEncoding;
import com.welnonor.pdf.util.SaveUtility;

import java.util.ArrayList;

public class Outline extends PdfObject implements IGlobal {
	
	/**
	 * Children in insertion order; the first and last become /First and /Last.
	 */
	private ArrayList<Outline> outLineList = new ArrayList<Outline>();
	
	private PdfObject parent;
	private PdfObject prev;
	private PdfObject next;
	
	/**
	 * Set by the parent's addOutline, here or in Outlines, when a later sibling is added.
	 */
	void setNext(PdfObject next) {
		this.next = next;
	}
	
	public void addOutline(Outline outline) {
		outLineList.add(outline);
		
		outline.setParent(this);
			
		// Example: adding a third child gives size 3, so index 1 (the second child) gets next =
		// third, and the third gets prev = second. The first child never gets a prev.
		int index = outLineList.size();
		if (index > 1) {
			Outline outline1 = outLineList.get(index - 2);
			outline1.setNext(outline);
			
			outline.setPrev(outline1);
		}		
	}
	
	void setParent(PdfObject parent) {
		this.parent = parent;
	}
	
	void setPrev(PdfObject prev) {
		this.prev = prev;
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		
		outLineList.clear();
		
		outLineList = null;
		parent = null;
		
		prev = null;
		next = null;
	}
	
	@Override
	public void cleanNoneException() {
		outLineList.clear();
		
		outLineList = null;
		parent = null;
		
		prev = null;
		next = null;
	}
	
	public void getAllOutlineList(ArrayList<PdfObject> pdfObjectList) {
		// Pre-order: this node, then each child's whole subtree.
		pdfObjectList.add(this);
		
		for (Outline outline : outLineList) {
			outline.getAllOutlineList(pdfObjectList);
		}		
	}
	
	public ArrayList<Outline> getOutLineList() {
		return outLineList;
	}
	
	@Override
	public void refreshObjectReference() {
		if (parent != null) {
			putAttribute("/Parent", parent.getReference());				
		}
		
		int outLineCount = outLineList.size();
		if (outLineCount > 0) {
			putAttribute("/First", outLineList.get(0).getReference());
			putAttribute("/Last", outLineList.get(outLineCount - 1).getReference());
			
			// Here /Count is the number of direct children only. For example, two children that
			// each have three children give 2.
			putAttribute("/Count", outLineCount);
		}
		
		if (prev != null) {
			putAttribute("/Prev", prev.getReference());
		}
		
		if (next != null) {
			putAttribute("/Next", next.getReference());
		}
		
		for (Outline outline : outLineList) {
			outline.refreshObjectReference();
		}
	}
	
	public void setDest(PdfObject pdfObject, float top) {
		// A FitH destination: the target object's page reference with the top coordinate in Java
		// float text.
		putAttribute("/Dest", "[" + pdfObject.getReference() + " /FitH " + top + "]");
	}
	
	public void setTitle(String title) {
		putAttribute("/Title", new PdfValue(title, PdfEncoding.ENCODING_UNICODE));
	}
	
	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		this.applyEncryptionKey(saveUtility);
		
		this.setStreamWriteLocation(saveUtility.getStreamLocation());
		
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
	}
	
	int countOutlines() {
		// Starts at 1 for this node. A leaf returns 1, and a node with two leaf children returns
		// 3.
		int count = 1;
		
		for (Outline outline : outLineList) {
			count += outline.countOutlines();
		}
		
		return count;
	}
}
