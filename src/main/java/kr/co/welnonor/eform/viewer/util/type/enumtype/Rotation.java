package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Constants step by 90 degrees, so ordinal times 90 gives the angle, e.g. Rotation_270 is ordinal
 * 3.
 */
public enum Rotation {
    /**
     * 0도 회전
     */
    Rotation_0,
    /**
     * 90도 시계방향 회전
     */
    Rotation_90,
    /**
     * 180도 우선 회전
     */
    Rotation_180,
    /**
     * 270도 시계방향 회전
     */
    Rotation_270
}
