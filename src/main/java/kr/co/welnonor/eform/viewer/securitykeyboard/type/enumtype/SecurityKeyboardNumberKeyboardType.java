package kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype;

/**
 * 전자문서에서 보안키패드 자판종류(숫자 키패드)를 정의하기 위해 사용하는 열거형 클래스입니다.
 *
 */
public enum SecurityKeyboardNumberKeyboardType {

    Normal,Random;

    /**
     * @param value The Enum's name attribute of the SecurityKeyboardNumberKeyboardType.
     * @return SecurityKeyboardNumberKeyboardType
     */
    public static SecurityKeyboardNumberKeyboardType getEnum(String value) {
        // Case is ignored, so "RANDOM" gives Random; unknown text gives null. The value must not
        // be null, since it is dereferenced.
        if (value.equalsIgnoreCase("normal"))
            return Normal;

        if (value.equalsIgnoreCase("random"))
            return Random;

        return null;
    }
}
