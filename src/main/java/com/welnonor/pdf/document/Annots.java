/*
 * Empty PdfObject subtype; its type alone marks an object as an annotation for Document and
 * FormXObject routing.
 */
package com.welnonor.pdf.document;

public class Annots extends PdfObject {

}
