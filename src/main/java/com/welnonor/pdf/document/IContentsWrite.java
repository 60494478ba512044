/*
 * Marks objects that write into a page's content stream; Page.addObject routes them to Contents.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.util.WrapByteArrayOutputStream;

public interface IContentsWrite {
	public void write(WrapByteArrayOutputStream wrapByteArrayOutputStream);
}
