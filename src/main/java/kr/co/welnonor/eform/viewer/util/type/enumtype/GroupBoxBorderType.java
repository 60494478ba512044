package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Chooses which group box borders are drawn; Rectangle is declared first.
 */
public enum GroupBoxBorderType {

    /**
     * 전체 테두리를 포함합니다.
     */
    Rectangle,

    /**
     * 상, 하 테두리만 포함합니다.
     */
    TopBottom
}
