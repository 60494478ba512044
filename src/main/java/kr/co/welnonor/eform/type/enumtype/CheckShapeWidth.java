/*
 * Maps each check-shape option to a line width: ThinLine gives 7, DefaultLine gives 5 and
 * ThickLine gives 3.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum CheckShapeWidth {
    ThinLine,
    DefaultLine,
    ThickLine;

    public float getLineWidth(){
        switch (this){
            case ThinLine:
                return 7;
            case ThickLine:
                return 3;
            case DefaultLine:
            default:
                return 5;
        }
    }
}
