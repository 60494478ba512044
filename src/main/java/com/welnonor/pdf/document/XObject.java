/*
 * Common type for PDF objects that can be registered as XObject resources; it declares no members
 * of its own.
 */
package com.welnonor.pdf.document;

public abstract class XObject extends PdfObject implements IResource {

}
