package kr.co.welnonor.eform.type.enumtype;

public enum SecurityKeyboardCharacterKeyboardType {

    /** 일반. */
    Normal;

    /**
     * 문자 키보드 유형을 반환 합니다
     * @param value String type 값
     * @return 존재하면 type return, 아닐경우 null return
     */
    public static SecurityKeyboardCharacterKeyboardType parseCharacterKeyboardType(String value){
        // Matching ignores case, so "NORMAL" also yields Normal; a null value throws instead of
        // returning null.
        if(value.equalsIgnoreCase("normal")){
            return Normal;
        }else{
            return null;
        }
    }
}
