package kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype;

/**
 * 전자문서에서 보안키패드 라이브러리 종류를 정의하기 위해 사용하는 열거형 클래스입니다.
 *
 */
public enum SecurityKeyboardLibrary {

    NFilterKeyPad;

    /**
     * @param value The Enum's name attribute of the SecurityKeyboardLibrary.
     * @return SecurityKeyboardLibrary
     */
    public static SecurityKeyboardLibrary getEnum(String value) {
        // A null value gives null, and so does any name other than "nfilterkeypad" in any letter
        // case.
        if (value == null)
            return null;

        if (value.equalsIgnoreCase("nfilterkeypad")) {
            return NFilterKeyPad;
        }
        return null;
    }
}
