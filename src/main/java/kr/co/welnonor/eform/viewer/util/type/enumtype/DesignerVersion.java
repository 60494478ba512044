/*
 * Names three designer versions whose toString gives "1", "2" and "2.5"; any constant past the
 * first two falls through to "2.5".
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum DesignerVersion {
    DESIGNER_VERSION_1,
    DESIGNER_VERSION_2,
    DESIGNER_VERSION_2_5;

    public String toString() {
        if (this == DESIGNER_VERSION_1) {
            return "1";
        } else if (this == DESIGNER_VERSION_2) {
            return "2";
        } else {
            return "2.5";
        }
    }
}
