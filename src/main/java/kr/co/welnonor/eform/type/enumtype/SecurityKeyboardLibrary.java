package kr.co.welnonor.eform.type.enumtype;

public enum SecurityKeyboardLibrary {

    /** NFilter 보안키패드. */
    NFilterKeyPad;

    /**
     * 보안키패드 라이브러리 타입을 반환합니다.
     *
     * @param value String type 값
     * @return 존재하면 라이브러리 타입(enum) 리턴, 아닐경우 null 리턴
     */
    public static SecurityKeyboardLibrary parseLibrary(String value) {
        // A null value returns null here, the same as an unknown name; matching ignores case.
        if (null == value){
            return null;
        }
        if (value.equalsIgnoreCase("nfilterkeypad")) {
            return NFilterKeyPad;
        } else {
            return null;
        }
    }

}
