/*
 * Root of the page tree. Pages are held by object number in insertion order, with a separate index
 * by string id that only putPageById fills. refreshObjectReference writes /Kids and /Count and
 * refreshes each page. write emits this object and then each page, and each page writes its own
 * contents and resources. clean cascades into every page.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

import java.util.LinkedHashMap;
import java.util.Map;

class Pages extends PdfObject {

	/**
	 * Insertion order sets the order of /Kids and the order in which pages are written.
	 */
	private LinkedHashMap<Integer, Page> pageMap = new LinkedHashMap<Integer, Page>();
	private LinkedHashMap<String, Page> pageIdMap = new LinkedHashMap<String, Page>();
	
	Pages() {
		putAttribute("/Type", "/Pages");
	}
	
	void addPage(Page page) {
		// The parent link is set before storing. Re-adding a page with the same number replaces
		// the entry but keeps its original position.
		page.setParentPages(this);
		
		pageMap.put(page.getObjectNumber(), page);
	}
	
	boolean containsPage(Page page) {
		return pageMap.containsKey(page.getObjectNumber());
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		
		for (Map.Entry<Integer, Page> entry : pageMap.entrySet()) {
			Page page = entry.getValue();
			
			page.clean();
		}
		
		pageIdMap.clear();
		pageIdMap = null;
		
		pageMap.clear();
		pageMap = null;
	}
	
	public Page getPage(String id) {
		
		// A null id returns null without a lookup; ids exist only if putPageById was called.
		if (id == null) {
			return null;
		}
		
		return pageIdMap.get(id);
	}
	
	public LinkedHashMap<Integer, Page> getPageMap() {
		return pageMap;
	}
	
	@Override
	public void refreshObjectReference() {		
		String kidsReference = buildReferenceArray(pageMap, "[", "]");		
		putAttribute("/Kids", kidsReference);
			
		// /Count is the number of pages in pageMap.
		putAttribute("/Count", pageMap.size());
		
		for (Map.Entry<Integer, Page> entry : pageMap.entrySet()) {
			entry.getValue().refreshObjectReference();
		}
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		this.applyEncryptionKey(saveUtility);
		
		this.setStreamWriteLocation(saveUtility.getStreamLocation());
		
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
		
		for (Map.Entry<Integer, Page> entry : pageMap.entrySet()) {
			entry.getValue().write(saveUtility);
		}
	}
	
	void putPageById(String id, Page page) {
		pageIdMap.put(id, page);
	}
	
	boolean containsObject(PdfObject pdfObject) {
		// Checks first for a page itself, then scans each page's object map in page order.
		if (pageMap.containsKey(pdfObject.getObjectNumber())) {
			return true;
		}
		
		for (Map.Entry<Integer, Page> entry : pageMap.entrySet()) {
			Page page = entry.getValue();
			
			if (page.containsObject(pdfObject)) {
				return true;
			}
		}
		
		return false;
	}
}
