/*
 * Marker interface; Page.clean does not clean objects that implement it.
 */
package com.welnonor.pdf.document;

public interface IGlobal {
}
