/*
 * Wraps one Document; release frees it when present and drops the reference.
 */
package kr.co.welnonor.eform.viewer.fos;

public class PenDrawing extends AbstractFOS {
	private Document document = null;
	
	public Document getDocument() {
		return document;
	}
	
	@Override
	public void release() {
		if (document != null) {
			document.release();
		}
		document = null;
	}
	
	public void setDocument(Document document) {
		this.document = document;
	}
}
