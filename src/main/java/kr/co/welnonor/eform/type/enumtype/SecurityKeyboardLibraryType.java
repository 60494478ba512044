package kr.co.welnonor.eform.type.enumtype;

public enum SecurityKeyboardLibraryType {


	/** Activity. */
	Activity,
	/** View. */
	View;

	/**
	 * 보안키패드 라이브러리 유형을 반환 합니다
	 * @param value String type 값
	 * @return 존재하면 type return, 아닐경우 null return
	 */
	public static SecurityKeyboardLibraryType parseLibraryType(String value) {

		// Matching ignores case; a null value throws NullPointerException instead of returning
		// null.
		if(value.equalsIgnoreCase("activity")){
			return Activity;
		}
		else if(value.equalsIgnoreCase("view")){
			return View;
		}else{
			return null;
		}
	}


}
