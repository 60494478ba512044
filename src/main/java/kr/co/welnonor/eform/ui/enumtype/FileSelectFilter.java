/*
 * Declares four file select filters; only Media has no description.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum FileSelectFilter {
    /** 이미지 */
    Image,

    /** 오디오 */
    Audio,

    /** 비디오 */
    Video,

    Media
}
