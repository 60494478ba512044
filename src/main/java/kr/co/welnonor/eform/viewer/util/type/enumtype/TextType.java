package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Chooses single-line or multi-line layout for a label.
 */
public enum TextType {
    /**
     * 한줄 라벨
     */
    Inline,

    /**
     * 여러줄 라벨
     */
    Multiline
}
