/*
 * Lists image formats; Jpeg and Jpg are separate constants, compared by identity.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum ImageType {
    Jpeg,
    Jpg,
    Png
}
