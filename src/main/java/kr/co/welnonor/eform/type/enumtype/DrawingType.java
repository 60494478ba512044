package kr.co.welnonor.eform.type.enumtype;

/**
 * The target a page or control is drawn for: the viewer screen, an image format, the printer or a
 * PDF. Output settings list these names separated by commas.
 */
public enum DrawingType {
	Viewer,
	Png,
	Jpeg,
	Tiff,
	Printer,
	Pdf;
	
	/**
	 * Matching ignores case, and "jpg" is taken as Jpeg. Unknown text, including an empty entry,
	 * returns null; a null argument throws.
	 */
	public static DrawingType convertStringToDrawingType(String drawingTypeString) {
		switch (drawingTypeString.toLowerCase()) {
			case "viewer" :  return DrawingType.Viewer;
			case "png" :     return DrawingType.Png;
			case "jpeg" :
			case "jpg" :     return DrawingType.Jpeg;
			case "tiff" :    return DrawingType.Tiff;
			case "printer" : return DrawingType.Printer;
			case "pdf" :     return DrawingType.Pdf;
		}
		
		return null;
	}
}
