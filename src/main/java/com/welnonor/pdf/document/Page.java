/*
 * Builds one page dictionary and routes what is drawn on it. setContents and setResources must be
 * called before addObject, refreshObjectReference or write, because all three dereference contents
 * and resources. addObject keeps one object per object number and sorts it by marker interface:
 * IResource objects go to Resources, IContentsWrite objects are written into Contents, and Annots
 * are collected for /Annots. write emits the page dictionary, then its contents, then its
 * resources.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.PdfEncoding;
import com.welnonor.pdf.type.AbstractRect;
import com.welnonor.pdf.type.Rotate;
import com.welnonor.pdf.util.SaveUtility;

import java.util.LinkedHashMap;
import java.util.Map;

public class Page extends PdfObject{

	private Contents contents;
	private Resources resources;
	
	/**
	 * Keyed by object number; insertion order sets the order of the /Annots array.
	 */
	private LinkedHashMap<Integer, Annots> annotsMap = new LinkedHashMap<Integer, Annots>();
	
	/**
	 * Every object added to the page, keyed by object number; the first object added for a number
	 * is kept.
	 */
	private LinkedHashMap<Integer, PdfObject> pdfObjectMap = new LinkedHashMap<Integer, PdfObject>();
	
	private String id = null;
	
	private AbstractRect pageSize = null;
	
	
	Page(AbstractRect pageSize) {
		this.pageSize = pageSize;
		
		putAttribute("/Type", "/Page");
		
		// The media box is pageSize's text wrapped in brackets.
		putAttribute(
				"/MediaBox", 
				"[" + this.pageSize.toString() + "]");
	}
	
	void setParentPages(Pages parent) {
		putAttribute("/Parent", parent.getReference());
	}
	
	void addObject(PdfObject pdfObject) {
		// A repeated object number is ignored entirely, so an object is never written to the
		// contents twice through this path. One object can match several of the checks below and
		// be routed to each of them.
		if (!pdfObjectMap.containsKey(pdfObject.getObjectNumber())) {
			pdfObjectMap.put(pdfObject.getObjectNumber(), pdfObject);
			
			if (pdfObject instanceof IResource) {
				resources.add(pdfObject);				
			}
			
			if (pdfObject instanceof IContentsWrite) {
				contents.write(pdfObject);
			}
			
			if (pdfObject instanceof Annots) {
				addAnnotation((Annots) pdfObject);
			}
		}
	}
	
	boolean containsObject(PdfObject pdfObject) {
		return pdfObjectMap.containsKey(pdfObject.getObjectNumber());		
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		
		for (Map.Entry<Integer, PdfObject> entry : pdfObjectMap.entrySet()) {
			PdfObject pdfObject = entry.getValue();
			
			// Objects marked IGlobal, such as Link, are not cleaned with the page; all others are.
			if (!(pdfObject instanceof IGlobal)) {
				pdfObject.clean();
			}
		}

		resources.clean();		
		resources = null;
		
		contents.clean();
		contents = null;
		
		pdfObjectMap.clear();
		pdfObjectMap = null;
		
		annotsMap.clear();
		annotsMap = null;
	}
	
	public String getId() {
		return id;
	}

	@Override
	public void refreshObjectReference() {
		
		if (annotsMap.size() > 0) {
			String annotsReference = buildReferenceArray(annotsMap, "[", "]");
			
			putAttribute("/Annots", annotsReference);
		}
		
		if (id != null) {
			// /ID is set only after setId with a non-null value.
			putAttribute("/ID", new PdfValue(id, PdfEncoding.ENCODING_UNICODE));
		}
		
		// With no resources, the /Resources entry is dropped rather than pointing at an empty
		// resources object.
		if (resources.getResourceCount() > 0) {
			resources.refreshObjectReference();
		} else {
			removeAttribute("/Resources");
		}
	}
	
	public void setRotate(Rotate rotate) {
		putAttribute("/Rotate", rotate.getRotateValue());
	}
	
	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {		
		this.applyEncryptionKey(saveUtility);
		
		this.setStreamWriteLocation(saveUtility.getStreamLocation());
		
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
		
		// Contents and resources are written right after the page's own object.
		contents.write(saveUtility);
		resources.write(saveUtility);
	}
	
	void setResources(Resources resources) {
		this.resources = resources;
		
		putAttribute("/Resources", resources.getReference());
	}
	
	void setContents(Contents contents) {
		this.contents = contents;
		
		putAttribute("/Contents", contents.getReference());		
	}
	
	void writeToContents(PdfObject pdfObject) {
		// Unlike addObject, this path neither checks nor records pdfObjectMap.
		if (pdfObject instanceof IContentsWrite) {
			contents.write(pdfObject);
		}
	}
	
	boolean hasResource(IResource iResource) {
		return resources.hasResource(iResource);
	}
	
	Contents getContents() {
		return contents;
	}
	
	void setId(String id) {
		this.id = id;
	}
	
	void addAnnotation(Annots annots) {
		// The first annotation for an object number is kept; later ones are ignored.
		if (!annotsMap.containsKey(annots.getObjectNumber())) {
			annotsMap.put(annots.getObjectNumber(), annots);
		}
	}
}
