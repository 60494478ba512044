/*
 * Builds a link annotation whose action is either a jump to a page position or a URI. The map
 * stored as /A in the constructor is the one that setMoveLocation and setMoveURI later fill; /A is
 * never put again. The /Border entry is chosen from borderVisible in refreshObjectReference, which
 * write calls first, so setBorderVisible takes effect whenever it is called before writing.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.PdfEncoding;
import com.welnonor.pdf.util.SaveUtility;

import java.util.HashMap;

public class Link extends Annots implements IGlobal {
	
	private boolean borderVisible = false;
	
	/**
	 * Holds the /A action entries; only one action kind is present at a time, because each setter
	 * clears the map first.
	 */
	private HashMap<String, Object> moveInfoHashMap = new HashMap<String, Object>();
	
	public Link() {
		putAttribute("/Subtype", "/Link");		
		putAttribute("/A", moveInfoHashMap);
	}
	
	@Override
	public void clean() throws Exception {
		super.clean();
		moveInfoHashMap.clear();
		moveInfoHashMap = null;
	}
	
	@Override
	public void refreshObjectReference() {
		// Border arrays are horizontal radius, vertical radius and width: width 1 when visible, 0
		// when hidden.
		if (borderVisible == true) {
			putAttribute(
					"/Border", 
					"[0 0 1]");
		} else {
			putAttribute(
					"/Border", 
					"[0 0 0]");
		}
	}
	
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}
	
	public void setClickRectArea(float lx, float ly, float rx, float ry) {
		// Values use Java float text, for example (10, 20.5, 100, 40) gives "[10.0 20.5 100.0
		// 40.0]".
		putAttribute("/Rect", "[" + lx + " " + ly + " " + rx + " " + ry + "]");
	}
	
	public void setMoveLocation(Page page, float y) {
		moveInfoHashMap.clear();
		moveInfoHashMap.put("/S", "/GoTo");
		// A GoTo action to the page scrolled to height y, for example y = 700 gives "[<page ref>
		// /FitH 700.0]".
		moveInfoHashMap.put("/D", "[" + page.getReference() + " /FitH " + y + "]");
	}
	
	public void setMoveURI(String uri) {
		this.moveInfoHashMap.clear();
		this.moveInfoHashMap.put("/S", "/URI");
		this.moveInfoHashMap.put("/URI", new PdfValue(uri, PdfEncoding.ENCODING_UNICODE));
	}

	@Override
	public void write(SaveUtility saveUtility) throws FileWriteException {
		// The border is resolved here, so setBorderVisible may be called at any time before
		// writing.
		this.refreshObjectReference();
		
		this.applyEncryptionKey(saveUtility);
		
		this.setStreamWriteLocation(saveUtility.getStreamLocation());
		
		saveUtility.writeWithSeparator(getAddress());
		saveUtility.writeWithSeparator(this.toAttributeBytes(saveUtility));
		saveUtility.writeWithSeparator(PdfObject.endObjectBytes);
	}
}
