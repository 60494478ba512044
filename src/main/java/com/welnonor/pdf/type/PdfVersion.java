/*
 * Holds PDF version labels of the form "PDF-1.x" as public static strings.
 */
package com.welnonor.pdf.type;

/**
 * PDF Version String Value
 * 
 *
 */
public class PdfVersion {

	public static String VERSION_1_2 = "PDF-1.2";
	public static String VERSION_1_3 = "PDF-1.3";
	public static String VERSION_1_4 = "PDF-1.4";
	public static String VERSION_1_5 = "PDF-1.5";
	public static String VERSION_1_6 = "PDF-1.6";
	public static String VERSION_1_7 = "PDF-1.7";	
	
}
