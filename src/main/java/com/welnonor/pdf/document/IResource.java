/*
 * Objects with an object number that Page.addObject adds to the page's Resources.
 */
package com.welnonor.pdf.document;

public interface IResource {
	public int getObjectNumber();
}
