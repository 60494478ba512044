/*
 * Declares three camera display choices: Zoom, Stretch and ZoomAndCrop.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum CameraDisplayMode {
    Zoom, Stretch, ZoomAndCrop
}
