package kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype;

/**
 * 전자문서에서 보안키패드 자판종류(문자자판)를 정의하기 위해 사용하는 열거형 클래스입니다.
 *
 */
public enum SecurityKeyboardCharacterKeyboardType {

    Normal;

    /**
     * @param value The Enum's name attribute of the SecurityKeyboardCharacterKeyboardType.
     * @return SecurityKeyboardCharacterKeyboardType
     */
    public static SecurityKeyboardCharacterKeyboardType getEnum(String value) {
        // Case is ignored, so "NORMAL" also gives Normal; any other text gives null. The value
        // must not be null, since it is dereferenced.
        if (value.equalsIgnoreCase("normal"))
            return Normal;

        return null;
    }
}
