package kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype;

/**
 * 전자문서에서 보안키패드 라이브러리 종류(액티비티/뷰)를 정의하기 위해 사용하는 열거형 클래스입니다.
 *
 */
public enum SecurityKeyboardLibraryType {

    Activity,View;

    /**
     * @param value The Enum's name attribute of the SecurityKeyboardLibraryType.
     * @return SecurityKeyboardLibraryType
     */
    public static SecurityKeyboardLibraryType getEnum(String value) {
        // Case is ignored; text other than "activity" or "view" gives null. The value must not be
        // null, since it is dereferenced.
        if (value.equalsIgnoreCase("activity"))
            return Activity;

        if (value.equalsIgnoreCase("view"))
            return View;

        return null;
    }
}
