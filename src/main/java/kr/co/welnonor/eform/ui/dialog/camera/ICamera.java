/*
 * Declares an empty interface with no methods for this camera package.
 */
package kr.co.welnonor.eform.ui.dialog.camera;

public interface ICamera {
	
}
