/*
 * Maps each check-shape line style to a float: ThinLine gives 7, ThickLine 3, and anything else
 * (DefaultLine) 5.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum CheckShapeWidth {
    ThinLine,
    DefaultLine,
    ThickLine;

    public float getCheckShapeWidthValue() {
        switch (this) {
            case ThinLine:
                return 7;
            case ThickLine:
                return 3;
            default:
                return 5;
        }
    }
}
