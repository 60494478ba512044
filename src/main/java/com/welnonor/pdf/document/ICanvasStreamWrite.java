/*
 * Output sink for canvas writing: plain strings, separated strings or whole PDF objects.
 */
package com.welnonor.pdf.document;

public interface ICanvasStreamWrite {
	public void write(String string);
	
	public void writeWithSeparator(String string);
	
	public void write(PdfObject pdfObject);
}
