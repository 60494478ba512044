/*
 * Declares two image save formats: JPG and PNG.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum CameraSaveImageFormat {
    JPG, PNG
}
