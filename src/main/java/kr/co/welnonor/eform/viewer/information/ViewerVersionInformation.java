package kr.co.welnonor.eform.viewer.information;

/**
 * Fixed build identifiers. BUILD_NUMBER is held as a String, not an int.
 */
public class ViewerVersionInformation {
    public static final String VIEWER_VERSION = "2.5.167";
	public static final String BUILD_NUMBER = String.valueOf(589);
}
