package com.welnonor.pdf.type;

/**
 * Tells whether the image string holds Base64 data or a file path.
 */
public enum ImageSource {
	/**
	 * Base64로 인코딩된 String
	 */
	Base64String,
	
	/**
	 * images의 절대 경로 지정
	 */
	Path,
}
