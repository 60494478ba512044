/*
 * Exposes the build's version name and version code from BuildConfig as constant strings.
 */
package kr.co.welnonor.eform.viewer.information;

import kr.co.welnonor.eform.viewer.BuildConfig;

public class ViewerVersionInformation {
    public static final String VIEWER_VERSION = BuildConfig.VERSION_NAME;
	public static final String BUILD_NUMBER = String.valueOf(BuildConfig.VERSION_CODE);
}
