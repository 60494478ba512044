/*
 * Objects that emit their own bytes through SaveUtility and may throw FileWriteException.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

public interface IFileWrite {
	public void write(SaveUtility saveUtility) throws FileWriteException;
}
