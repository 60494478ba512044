/*
 * Says whether image data arrives as a Base64 string or a path.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum ImageSource {
    Base64String,               //base64커패시값
    Path                        //이미지 경로
}
