/*
 * Enumerates the path-building steps of a clip path, one constant per canvas path call, with each
 * call named in the comment above its constant.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum ClipPathType {

    /**
     * context.moveTo()
     */
    MoveTo,

    /**
     * context.lineTo()
     */
    LineTo,

    /**
     * context.cubicTo()
     */
    CubicTo,

    /**
     * context.quadTo()
     */
    QuadTo,

    /**
     * context.addRect()
     */
    AddRect,

    /**
     * context.addRoundRect()
     */
    AddRoundRect,

}
