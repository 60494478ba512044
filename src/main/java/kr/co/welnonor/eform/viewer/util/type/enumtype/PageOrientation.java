/*
 * Page orientation choices: portrait, landscape, or a custom setting.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum PageOrientation {
    Portrait,
    Landscape,
    Custom
}
