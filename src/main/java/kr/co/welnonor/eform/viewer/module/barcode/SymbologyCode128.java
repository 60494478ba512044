package kr.co.welnonor.eform.viewer.module.barcode;

/**
 * Code128 symbology (ISO/IEC 15417). Builds a pattern string of 'b' (bar) and 's' (space) modules
 * from the value, then turns runs of 'b' into bars along the axis chosen by the rotation.
 * <p>
 * The whole value is written in one code set: 0 is A, 1 is B and 2 is C. This class picks the set
 * from the value, and SymbologyCode128A, B and C fix it. A value with a character that the chosen
 * set cannot hold is invalid.
 */
public class SymbologyCode128 extends AbstractBSPatternSymbology{

    /**
     * Start symbols for code sets A, B and C are 103, 104 and 105, so START_CODE_A + codeSet picks
     * the right one. The stop symbol 106 already holds the final 2-module termination bar.
     */
    private final int START_CODE_A = 103;                        /** Code128 코드 체계 A 시작 문자 */
    private final int STOP_CODE = 106;                           /** Code128 종료 문자 */
    
    /**
     * 코드 체계 (0 : A, 1 : B, 2 : C)
     */
    protected int codeSet = 1;
    
    public SymbologyCode128(BarCodeData barCodeData){
        super(barCodeData);
        initialize();
    }

    /**
     * 값에 맞는 코드 체계를 설정함.
     * <p>
     * An even number of digits only gives C, two digits per symbol. Otherwise a value with a
     * control character (below 32) gives A, and anything else gives B. For example "1234" gives
     * C, "12345" and "Ab1" give B, and "A\tB" gives A.
     * 
     * @param message
     *            텍스트
     */
    protected void setCodeSet(String message) {
    	int length = message.length();
    	boolean isEvenDigits = length % 2 == 0;
    	boolean hasControlCharacter = false;
    	
    	for (int i = 0; i < length; i++){
    		char ch = message.charAt(i);
    		if (ch < '0' || ch > '9')
    			isEvenDigits = false;
    		if (ch < 32)
    			hasControlCharacter = true;
    	}
    	
    	if (isEvenDigits)
    		codeSet = 2;
    	else if (hasControlCharacter)
    		codeSet = 0;
    	else
    		codeSet = 1;
    }
    
    @Override
	protected void encode2() {
		String value = barCodeData.getValue();
		int textLength = value.length();
		String newVal = "";
		
		// An empty value leaves pattern empty.
		if (textLength > 0){
			setCodeSet(value);
			
			//시작 코드
			int startCode = START_CODE_A + codeSet;
			newVal += convertCodeToPattern(startCode);
			
			//문자 영역
			// The check sum starts with the start symbol's value at weight 1. Each data symbol
			// after it is weighted by its position, counting from 1. For "AB" in set B (A=33,
			// B=34), the sum is 104 + 1*33 + 2*34 = 205, and 205 % 103 = 102.
			int iCheckSum = startCode;
			int iPosition = 1;
			int iStep = codeSet == 2 ? 2 : 1;
			int iCheckInt = 0;
			for (int i = 0; i < textLength; i += iStep){
				iCheckInt = codeSet == 2 ? getDigitPairCode(value, i) : getCharacterCode(value.charAt(i));
				if (iCheckInt != -1){
					newVal += convertCodeToPattern(iCheckInt);
					iCheckSum += iCheckInt * iPosition;
					iPosition++;
				}
				else{
					// Any character the code set cannot hold aborts the loop. The pattern becomes
					// empty, and no check or stop symbols are added.
					errorCode = 2;
					errorMessage = invalidDataMessage;
					//잘못된 문자가 있으면 패턴을 비움
					newVal = "";
					break;
				}
			}
			
			// Check and stop symbols are appended only when errorCode is 0 at this point.
			if (errorCode == 0){
				//체크 문자
				newVal += convertCodeToPattern(iCheckSum % 103);
				
				//종료 코드
				newVal += convertCodeToPattern(STOP_CODE);
			}
		}
		pattern = newVal;
		
	}

    /**
     * Each symbol 0..105 maps to 11 modules, three bars and three spaces, starting with 'b' and
     * ending with 's'. The stop symbol 106 has 13 modules and ends with 'b'. Any other index
     * returns "".
     */
    private String convertCodeToPattern(int i){
        String retStr = "";
        switch (i){
        case 0: retStr = "bbsbbssbbss";	break;
        case 1: retStr = "bbssbbsbbss";	break;
        case 2: retStr = "bbssbbssbbs";	break;
        case 3: retStr = "bssbssbbsss";	break;
        case 4: retStr = "bssbsssbbss";	break;
        case 5: retStr = "bsssbssbbss";	break;
        case 6: retStr = "bssbbssbsss";	break;
        case 7: retStr = "bssbbsssbss";	break;
        case 8: retStr = "bsssbbssbss";	break;
        case 9: retStr = "bbssbssbsss";	break;
        case 10: retStr = "bbssbsssbss";	break;
        case 11: retStr = "bbsssbssbss";	break;
        case 12: retStr = "bsbbssbbbss";	break;
        case 13: retStr = "bssbbsbbbss";	break;
        case 14: retStr = "bssbbssbbbs";	break;
        case 15: retStr = "bsbbbssbbss";	break;
        case 16: retStr = "bssbbbsbbss";	break;
        case 17: retStr = "bssbbbssbbs";	break;
        case 18: retStr = "bbssbbbssbs";	break;
        case 19: retStr = "bbssbsbbbss";	break;
        case 20: retStr = "bbssbssbbbs";	break;
        case 21: retStr = "bbsbbbssbss";	break;
        case 22: retStr = "bbssbbbsbss";	break;
        case 23: retStr = "bbbsbbsbbbs";	break;
        case 24: retStr = "bbbsbssbbss";	break;
        case 25: retStr = "bbbssbsbbss";	break;
        case 26: retStr = "bbbssbssbbs";	break;
        case 27: retStr = "bbbsbbssbss";	break;
        case 28: retStr = "bbbssbbsbss";	break;
        case 29: retStr = "bbbssbbssbs";	break;
        case 30: retStr = "bbsbbsbbsss";	break;
        case 31: retStr = "bbsbbsssbbs";	break;
        case 32: retStr = "bbsssbbsbbs";	break;
        case 33: retStr = "bsbsssbbsss";	break;
        case 34: retStr = "bsssbsbbsss";	break;
        case 35: retStr = "bsssbsssbbs";	break;
        case 36: retStr = "bsbbsssbsss";	break;
        case 37: retStr = "bsssbbsbsss";	break;
        case 38: retStr = "bsssbbsssbs";	break;
        case 39: retStr = "bbsbsssbsss";	break;
        case 40: retStr = "bbsssbsbsss";	break;
        case 41: retStr = "bbsssbsssbs";	break;
        case 42: retStr = "bsbbsbbbsss";	break;
        case 43: retStr = "bsbbsssbbbs";	break;
        case 44: retStr = "bsssbbsbbbs";	break;
        case 45: retStr = "bsbbbsbbsss";	break;
        case 46: retStr = "bsbbbsssbbs";	break;
        case 47: retStr = "bsssbbbsbbs";	break;
        case 48: retStr = "bbbsbbbsbbs";	break;
        case 49: retStr = "bbsbsssbbbs";	break;
        case 50: retStr = "bbsssbsbbbs";	break;
        case 51: retStr = "bbsbbbsbsss";	break;
        case 52: retStr = "bbsbbbsssbs";	break;
        case 53: retStr = "bbsbbbsbbbs";	break;
        case 54: retStr = "bbbsbsbbsss";	break;
        case 55: retStr = "bbbsbsssbbs";	break;
        case 56: retStr = "bbbsssbsbbs";	break;
        case 57: retStr = "bbbsbbsbsss";	break;
        case 58: retStr = "bbbsbbsssbs";	break;
        case 59: retStr = "bbbsssbbsbs";	break;
        case 60: retStr = "bbbsbbbbsbs";	break;
        case 61: retStr = "bbssbssssbs";	break;
        case 62: retStr = "bbbbsssbsbs";	break;
        case 63: retStr = "bsbssbbssss";	break;
        case 64: retStr = "bsbssssbbss";	break;
        case 65: retStr = "bssbsbbssss";	break;
        case 66: retStr = "bssbssssbbs";	break;
        case 67: retStr = "bssssbsbbss";	break;
        case 68: retStr = "bssssbssbbs";	break;
        case 69: retStr = "bsbbssbssss";	break;
        case 70: retStr = "bsbbssssbss";	break;
        case 71: retStr = "bssbbsbssss";	break;
        case 72: retStr = "bssbbssssbs";	break;
        case 73: retStr = "bssssbbsbss";	break;
        case 74: retStr = "bssssbbssbs";	break;
        case 75: retStr = "bbssssbssbs";	break;
        case 76: retStr = "bbssbsbssss";	break;
        case 77: retStr = "bbbbsbbbsbs";	break;
        case 78: retStr = "bbssssbsbss";	break;
        case 79: retStr = "bsssbbbbsbs";	break;
        case 80: retStr = "bsbssbbbbss";	break;
        case 81: retStr = "bssbsbbbbss";	break;
        case 82: retStr = "bssbssbbbbs";	break;
        case 83: retStr = "bsbbbbssbss";	break;
        case 84: retStr = "bssbbbbsbss";	break;
        case 85: retStr = "bssbbbbssbs";	break;
        case 86: retStr = "bbbbsbssbss";	break;
        case 87: retStr = "bbbbssbsbss";	break;
        case 88: retStr = "bbbbssbssbs";	break;
        case 89: retStr = "bbsbbsbbbbs";	break;
        case 90: retStr = "bbsbbbbsbbs";	break;
        case 91: retStr = "bbbbsbbsbbs";	break;
        case 92: retStr = "bsbsbbbbsss";	break;
        case 93: retStr = "bsbsssbbbbs";	break;
        case 94: retStr = "bsssbsbbbbs";	break;
        case 95: retStr = "bsbbbbsbsss";	break;
        case 96: retStr = "bsbbbbsssbs";	break;
        case 97: retStr = "bbbbsbsbsss";	break;
        case 98: retStr = "bbbbsbsssbs";	break;
        case 99: retStr = "bsbbbsbbbbs";	break;
        case 100: retStr = "bsbbbbsbbbs";	break;
        case 101: retStr = "bbbsbsbbbbs";	break;
        case 102: retStr = "bbbbsbsbbbs";	break;
        case 103: retStr = "bbsbssssbss";	break;
        case 104: retStr = "bbsbssbssss";	break;
        case 105: retStr = "bbsbssbbbss";	break;
        case 106: retStr = "bbsssbbbsbsbb";	break;
        }
        return retStr;
    }
    
    /**
     * Returns the symbol value of a character in code set A or B, or -1 when the set has no such
     * character. In A, space to '_' give 0..63 and the control characters 0..31 give 64..95. In
     * B, space to DEL (127) give 0..95.
     */
    private int getCharacterCode(char ch){
    	int iCode = -1;
    	switch (codeSet){
    	case 0:
    		if (ch >= 32 && ch <= 95)
    			iCode = ch - 32;
    		else if (ch < 32)
    			iCode = ch + 64;
    		break;
    	case 1:
    		if (ch >= 32 && ch <= 127)
    			iCode = ch - 32;
    		break;
    	}
    	return iCode;
    }
    
    /**
     * Returns the code set C value of the two digits at index and index + 1, so "07" gives 7 and
     * "42" gives 42. A non-digit, or a last digit without a partner, gives -1.
     */
    private int getDigitPairCode(String value, int index){
    	if (index + 1 >= value.length())
    		return -1;
    	
    	char first = value.charAt(index);
    	char second = value.charAt(index + 1);
    	
    	if (first < '0' || first > '9' || second < '0' || second > '9')
    		return -1;
    	
    	return (first - '0') * 10 + (second - '0');
    }
}
