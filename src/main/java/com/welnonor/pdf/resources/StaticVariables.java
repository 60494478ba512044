/*
 * Holds fixed name, version and font resource path string constants.
 */
package com.welnonor.pdf.resources;

public class StaticVariables {

	public static final String PRODUCT_NAME = "CLIP PDF EXPORT";
	public static final String PRODUCT_VERSION = "0.0.13";
	/**
	 * Joins name and version with one space.
	 */
	public static final String PRODUCT_NAME_VERSION = PRODUCT_NAME + " " + PRODUCT_VERSION;

	public static final String GLYPHLIST_PATH = "com/welnonor/pdf/font/";
}
