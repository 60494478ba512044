package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Holds one constant, so values() has length one and its ordinal is 0.
 */
public enum CustomDialogType {
    OnlyTwoSignature            // 일반 및 환자서명
}
