/*
 * Turns the barcode value into a string of 'b' and 's' elements and stores it in the inherited
 * pattern field. encode2 maps each character to a symbol index with getCharacterCode and appends
 * that index's nine-element pattern from convertCodeToPattern. Along the way it accumulates two
 * weighted sums. After the data it appends the two mod-47 check symbols, the stop symbol and one
 * closing 'b', all behind a start symbol. An unmapped character sets errorCode and errorMessage
 * and leaves the pattern empty.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

public class SymbologyCode93 extends AbstractBSPatternSymbology{


    /**
     * Start and stop share index 47, whose pattern no data or check symbol can produce:
     * getCharacterCode returns at most 46, and both checks are reduced mod 47.
     */
    private final int START_CHAR = 47;                        /** Code93에서 사용하는 시작 문자 */
    private final int END_CHAR = 47;                        /** Code93에서 사용하는 종료 문자 */
    
    /**
     * initialize() is overridable, so for SymbologyCode93A the subclass version runs here and
     * expands the value before anything reads it.
     */
    public SymbologyCode93(BarCodeData barCodeData){
        super(barCodeData);
        initialize();
    }
    
    @Override
	protected void encode2() {
		String value = barCodeData.getValue();
		int textLength = value.length();
		String newVal = "";
		
		// An empty value skips all of this and leaves pattern as "" without setting errorCode.
		if (textLength > 0){
			//시작 코드
			
			newVal += convertCodeToPattern(START_CHAR);
			
			//문자 영역
			int iCheckInt = 0;
			int iFirstCheck = 0;
			int iSecondCheck = 0;
			int iCSum = 0;
			int iKSum = 0;
			for (int i = 0; i < textLength; i++){
				iCheckInt = getCharacterCode(value.charAt(i));
				if (iCheckInt != -1){
					
					newVal += convertCodeToPattern(iCheckInt);
					// Weights count from the right. The last data character gets C weight 1 and K
					// weight 2, because K also weighs the C check at 1. C weights wrap after 20:
					// with 25 characters, i=5 gets 20 and i=4 gets 1 again. K weights wrap after
					// 15 the same way.
					iFirstCheck = (textLength - i) % 20;
					iSecondCheck = (textLength - i + 1) % 15;
					// The modulo gives 0 at multiples of 20 or 15; mapping 0 to the maximum keeps
					// every weight within 1..20 and 1..15.
					iFirstCheck = iFirstCheck == 0?20:iFirstCheck;
					iSecondCheck = iSecondCheck == 0?15:iSecondCheck;
					
					// For "AB": at i=0, 'A' is 10 with weights 2 and 3; at i=1, 'B' is 11 with
					// weights 1 and 2. So iCSum = 20 + 11 = 31 and iKSum = 30 + 22 = 52.
					iCSum += iFirstCheck * iCheckInt;
					iKSum += iSecondCheck * iCheckInt;
					
				}
				else{
					// Stops at the first bad character and discards the symbols already appended,
					// so pattern ends up empty and callers must check errorCode.
					errorCode = 2;
					errorMessage = invalidDataMessage;
					//잘못된 문자가 있으면 패턴을 비움
					newVal = "";
					break;
				}
			}
			
			// Runs only when errorCode is 0, so after the loop's error branch neither the checks
			// nor the stop symbol are added.
			if (errorCode == 0){
			
				// Continuing "AB": C = 31 % 47 = 31 and K = (52 + 31) % 47 = 36. The C check value
				// joins K with weight 1, which is why K's data weights start at 2.
				iCheckInt = iCSum % 47;
				iSecondCheck = (iKSum + iCheckInt) % 47;
				
				//C 체크
				newVal += convertCodeToPattern(iCheckInt);
				//K 체크
				newVal += convertCodeToPattern(iSecondCheck);		
				
				//종료 코드 
				newVal += convertCodeToPattern(END_CHAR);
				
				// One extra 'b' follows the stop pattern, so a two-character value gives 9 + 2×9 +
				// 9 + 9 + 9 + 1 = 55 elements.
				newVal += "b";
			}
		}
		// Overwrites pattern on each call, including with "" for empty or invalid input.
		pattern = newVal;
		
	}

    /**
     * Every entry has nine elements, starting with 'b' and ending with 's'. An index outside 0..47
     * matches no case, returns "" and adds nothing.
     */
    private String convertCodeToPattern(int i){
        String retStr = "";
        switch (i){
        case 0: retStr = "bsssbsbss";	break;
        case 1: retStr = "bsbssbsss";	break;
        case 2: retStr = "bsbsssbss";	break;
        case 3: retStr = "bsbssssbs";	break;
        case 4: retStr = "bssbsbsss";	break;
        case 5: retStr = "bssbssbss";	break;
        case 6: retStr = "bssbsssbs";	break;
        case 7: retStr = "bsbsbssss";	break;
        case 8: retStr = "bsssbssbs";	break;
        case 9: retStr = "bssssbsbs";	break;
        case 10: retStr = "bbsbsbsss";	break;
        case 11: retStr = "bbsbssbss";	break;
        case 12: retStr = "bbsbsssbs";	break;
        case 13: retStr = "bbssbsbss";	break;
        case 14: retStr = "bbssbssbs";	break;
        case 15: retStr = "bbsssbsbs";	break;
        case 16: retStr = "bsbbsbsss";	break;
        case 17: retStr = "bsbbssbss";	break;
        case 18: retStr = "bsbbsssbs";	break;
        case 19: retStr = "bssbbsbss";	break;
        case 20: retStr = "bsssbbsbs";	break;
        case 21: retStr = "bsbsbbsss";	break;
        case 22: retStr = "bsbssbbss";	break;
        case 23: retStr = "bsbsssbbs";	break;
        case 24: retStr = "bssbsbbss";	break;
        case 25: retStr = "bsssbsbbs";	break;
        case 26: retStr = "bbsbbsbss";	break;
        case 27: retStr = "bbsbbssbs";	break;
        case 28: retStr = "bbsbsbbss";	break;
        case 29: retStr = "bbsbssbbs";	break;
        case 30: retStr = "bbssbsbbs";	break;
        case 31: retStr = "bbssbbsbs";	break;
        case 32: retStr = "bsbbsbbss";	break;
        case 33: retStr = "bsbbssbbs";	break;
        case 34: retStr = "bssbbsbbs";	break;
        case 35: retStr = "bssbbbsbs";	break;
        case 36: retStr = "bssbsbbbs";	break;
        case 37: retStr = "bbbsbsbss";	break;
        case 38: retStr = "bbbsbssbs";	break;
        case 39: retStr = "bbbssbsbs";	break;
        case 40: retStr = "bsbbsbbbs";	break;
        case 41: retStr = "bsbbbsbbs";	break;
        case 42: retStr = "bbsbsbbbs";	break;
        case 43: retStr = "bssbssbbs";	break;
        case 44: retStr = "bbbsbbsbs";	break;
        case 45: retStr = "bbbsbsbbs";	break;
        case 46: retStr = "bssbbssbs";	break;
        case 47: retStr = "bsbsbbbbs";	break;
        }
        return retStr;
    }
    
    

    
    /**
     * Returns the symbol index, or -1 for any character without an entry, including every
     * character above 127. Digits give 0..9 and capitals give 10..35. The shift prefixes '!', '#',
     * '&' and '@' emitted by SymbologyCode93A give the ($), (%), (/) and (+) symbols 43..46. '*'
     * gives -1, because index 47 is reserved for START_CHAR and END_CHAR.
     */
    private int getCharacterCode(char ch){
    	int iCode = -1;
    	// Lowercase letters 97..122 return -1, so plain SymbologyCode93 rejects them;
    	// SymbologyCode93A expands them to '@' pairs before this lookup.
    	switch (ch){
    	case 0: iCode = -1;		break;
    	case 1: iCode = -1;		break;
    	case 2: iCode = -1;		break;
    	case 3: iCode = -1;		break;
    	case 4: iCode = -1;		break;
    	case 5: iCode = -1;		break;
    	case 6: iCode = -1;		break;
    	case 7: iCode = -1;		break;
    	case 8: iCode = -1;		break;
    	case 9: iCode = -1;		break;
    	case 10: iCode = -1;	break;
    	case 11: iCode = -1;	break; 
    	case 12: iCode = -1;	break; 
    	case 13: iCode = -1;	break; 
    	case 14: iCode = -1;	break; 
    	case 15: iCode = -1;	break; 
    	case 16: iCode = -1;	break; 
    	case 17: iCode = -1;	break; 
    	case 18: iCode = -1;	break; 
    	case 19: iCode = -1;	break; 
    	case 20: iCode = -1;	break; 
    	case 21: iCode = -1;	break; 
    	case 22: iCode = -1;	break; 
    	case 23: iCode = -1;	break; 
    	case 24: iCode = -1;	break; 
    	case 25: iCode = -1;	break; 
    	case 26: iCode = -1;	break; 
    	case 27: iCode = -1;	break; 
    	case 28: iCode = -1;	break; 
    	case 29: iCode = -1;	break; 
    	case 30: iCode = -1;	break; 
    	case 31: iCode = -1;	break;
    	// The punctuation that is accepted takes 36..42 in this order: '-' 36, '.' 37, space 38,
    	// '$' 39, '/' 40, '+' 41, '%' 42.
    	case 32: iCode = 38;	break;
    	case 33: iCode = 43;	break;
    	case 34: iCode = -1;	break; 
    	case 35: iCode = 44;	break; 
    	case 36: iCode = 39;	break; 
    	case 37: iCode = 42;	break; 
    	case 38: iCode = 45;	break; 
    	case 39: iCode = -1;	break; 
    	case 40: iCode = -1;	break; 
    	case 41: iCode = -1;	break; 
    	case 42: iCode = -1;	break; 
    	case 43: iCode = 41;	break; 
    	case 44: iCode = -1;	break; 
    	case 45: iCode = 36;	break; 
    	case 46: iCode = 37;	break; 
    	case 47: iCode = 40;	break; 
    	case 48: iCode = 0;		break; 
    	case 49: iCode = 1;		break; 
    	case 50: iCode = 2;		break; 
    	case 51: iCode = 3;		break; 
    	case 52: iCode = 4;		break; 
    	case 53: iCode = 5;		break; 
    	case 54: iCode = 6;		break; 
    	case 55: iCode = 7;		break;
    	case 56: iCode = 8;		break; 
    	case 57: iCode = 9;		break;
    	case 58: iCode = -1;	break; 
    	case 59: iCode = -1;	break; 
    	case 60: iCode = -1;	break; 
    	case 61: iCode = -1;	break; 
    	case 62: iCode = -1;	break; 
    	case 63: iCode = -1;	break; 
    	case 64: iCode = 46;	break;
    	case 65: iCode = 10;	break; 
    	case 66: iCode = 11;	break; 
    	case 67: iCode = 12;	break; 
    	case 68: iCode = 13;	break; 
    	case 69: iCode = 14;	break; 
    	case 70: iCode = 15;	break; 
    	case 71: iCode = 16;	break;
    	case 72: iCode = 17;	break; 
    	case 73: iCode = 18;	break; 
    	case 74: iCode = 19;	break; 
    	case 75: iCode = 20;	break; 
    	case 76: iCode = 21;	break; 
    	case 77: iCode = 22;	break;
    	case 78: iCode = 23;	break; 
    	case 79: iCode = 24;	break; 
    	case 80: iCode = 25;	break; 
    	case 81: iCode = 26;	break; 
    	case 82: iCode = 27;	break; 
    	case 83: iCode = 28;	break; 
    	case 84: iCode = 29;	break;
    	case 85: iCode = 30;	break; 
    	case 86: iCode = 31;	break; 
    	case 87: iCode = 32;	break; 
    	case 88: iCode = 33;	break; 
    	case 89: iCode = 34;	break; 
    	case 90: iCode = 35;	break; 
    	case 91: iCode = -1;	break;
    	case 92: iCode = -1;	break; 
    	case 93: iCode = -1;	break; 
    	case 94: iCode = -1;	break; 
    	case 95: iCode = -1;	break; 
    	case 96: iCode = -1;	break; 
    	case 97: iCode = -1;	break;
    	case 98: iCode = -1;	break; 
    	case 99: iCode = -1;	break; 
    	case 100: iCode = -1;	break; 
    	case 101: iCode = -1;	break; 
    	case 102: iCode = -1;	break; 
    	case 103: iCode = -1;	break; 
    	case 104: iCode = -1;	break; 
    	case 105: iCode = -1;	break;
    	case 106: iCode = -1;	break; 
    	case 107: iCode = -1;	break; 
    	case 108: iCode = -1;	break; 
    	case 109: iCode = -1;	break; 
    	case 110: iCode = -1;	break; 
    	case 111: iCode = -1;	break; 
    	case 112: iCode = -1;	break;
    	case 113: iCode = -1;	break;
    	case 114: iCode = -1;	break; 
    	case 115: iCode = -1;	break; 
    	case 116: iCode = -1;	break; 
    	case 117: iCode = -1;	break; 
    	case 118: iCode = -1;	break; 
    	case 119: iCode = -1;	break;
    	case 120: iCode = -1;	break;
    	case 121: iCode = -1;	break; 
    	case 122: iCode = -1;	break; 
    	case 123: iCode = -1;	break; 
    	case 124: iCode = -1;	break; 
    	case 125: iCode = -1;	break; 
    	case 126: iCode = -1;	break; 
    	case 127: iCode = -1;	break;
        }
        
        return iCode;
    }
}
