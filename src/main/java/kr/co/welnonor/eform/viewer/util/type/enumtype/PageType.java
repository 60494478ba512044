/*
 * Classifies pages as normal, annex or attach and gives each a Korean display label.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum PageType {
    Normal,
    Annex,
    Attach;

    /**
     * Normal takes the default branch; a null type makes the switch throw NullPointerException.
     */
    public static String convertToString(PageType type) {
        switch (type) {
            case Annex:
                return "별지";
            case Attach:
                return "첨지";
            default:
                return "일반";
        }
    }
}
