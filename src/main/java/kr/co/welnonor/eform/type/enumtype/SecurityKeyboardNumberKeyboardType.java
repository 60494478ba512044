package kr.co.welnonor.eform.type.enumtype;

public enum SecurityKeyboardNumberKeyboardType {

    /** 일반. */
    Normal,
    /** 랜덤. */
    Random;

    /**
     * 숫자 키보드 유형을 반환 합니다
     *
     * @param value String type 값
     * @return 존재하면 type return, 아닐경우 null return
     */
    public static SecurityKeyboardNumberKeyboardType parseNumberKeyboardType(String value) {
        // Case is ignored, so "RANDOM" yields Random; other text gives null, and a null value
        // throws.
        if (value.equalsIgnoreCase("normal")) {
            return Normal;
        } else if (value.equalsIgnoreCase("random")) {
            return Random;
        } else {
            return null;
        }
    }

}
