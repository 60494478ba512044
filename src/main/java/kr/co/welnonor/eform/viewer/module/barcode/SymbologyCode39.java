package kr.co.welnonor.eform.viewer.module.barcode;

/**
 * Code39 symbology (ISO/IEC 16388). Builds a pattern string of 'b' (bar) and 's' (space) modules
 * from the value, then turns runs of 'b' into bars along the axis chosen by the rotation.
 * <p>
 * Each character has five bars and four spaces, three of the nine wide. A wide element is drawn
 * three modules wide and a narrow one one module, so a character takes 15 modules, and one narrow
 * space separates characters. The standard leaves the modulo 43 check character optional; it is
 * not added, so readers return the value exactly as written.
 */
public class SymbologyCode39 extends AbstractBSPatternSymbology{

    /**
     * Start and stop are both '*', index 43, which no value character maps to.
     */
    private final int START_CHAR = 43;                        /** Code39에서 사용하는 시작 문자 */
    private final int END_CHAR = 43;                          /** Code39에서 사용하는 종료 문자 */
    
    public SymbologyCode39(BarCodeData barCodeData){
        super(barCodeData);
        initialize();
    }

    @Override
	protected void encode2() {
		String value = barCodeData.getValue();
		int textLength = value.length();
		String newVal = "";
		
		// An empty value leaves pattern empty.
		if (textLength > 0){
			//시작 코드, 문자 사이 간격
			newVal += convertCodeToPattern(START_CHAR) + "s";
			
			//문자 영역
			int iCheckInt = 0;
			for (int i = 0; i < textLength; i++){
				iCheckInt = getCharacterCode(value.charAt(i));
				if (iCheckInt != -1){
					newVal += convertCodeToPattern(iCheckInt) + "s";
				}
				else{
					// Any character without an index aborts the loop. The pattern becomes empty,
					// and no stop character is added.
					errorCode = 2;
					errorMessage = invalidDataMessage;
					//잘못된 문자가 있으면 패턴을 비움
					newVal = "";
					break;
				}
			}
			
			// The stop character is appended only when errorCode is 0 at this point. "AB" has
			// start, 2 data and stop, so 4*15 + 3 gaps = 63 modules.
			if (errorCode == 0){
				//종료 코드 
				newVal += convertCodeToPattern(END_CHAR);
			}
		}
		pattern = newVal;
		
	}

    /**
     * Each index 0..43 maps to 15 modules that start and end with 'b'. Any other index returns "".
     */
    private String convertCodeToPattern(int i){
        String retStr = "";
        switch (i){
        case 0: retStr = "bsbsssbbbsbbbsb";	break;	// 0
        case 1: retStr = "bbbsbsssbsbsbbb";	break;	// 1
        case 2: retStr = "bsbbbsssbsbsbbb";	break;	// 2
        case 3: retStr = "bbbsbbbsssbsbsb";	break;	// 3
        case 4: retStr = "bsbsssbbbsbsbbb";	break;	// 4
        case 5: retStr = "bbbsbsssbbbsbsb";	break;	// 5
        case 6: retStr = "bsbbbsssbbbsbsb";	break;	// 6
        case 7: retStr = "bsbsssbsbbbsbbb";	break;	// 7
        case 8: retStr = "bbbsbsssbsbbbsb";	break;	// 8
        case 9: retStr = "bsbbbsssbsbbbsb";	break;	// 9
        case 10: retStr = "bbbsbsbsssbsbbb";	break;	// A
        case 11: retStr = "bsbbbsbsssbsbbb";	break;	// B
        case 12: retStr = "bbbsbbbsbsssbsb";	break;	// C
        case 13: retStr = "bsbsbbbsssbsbbb";	break;	// D
        case 14: retStr = "bbbsbsbbbsssbsb";	break;	// E
        case 15: retStr = "bsbbbsbbbsssbsb";	break;	// F
        case 16: retStr = "bsbsbsssbbbsbbb";	break;	// G
        case 17: retStr = "bbbsbsbsssbbbsb";	break;	// H
        case 18: retStr = "bsbbbsbsssbbbsb";	break;	// I
        case 19: retStr = "bsbsbbbsssbbbsb";	break;	// J
        case 20: retStr = "bbbsbsbsbsssbbb";	break;	// K
        case 21: retStr = "bsbbbsbsbsssbbb";	break;	// L
        case 22: retStr = "bbbsbbbsbsbsssb";	break;	// M
        case 23: retStr = "bsbsbbbsbsssbbb";	break;	// N
        case 24: retStr = "bbbsbsbbbsbsssb";	break;	// O
        case 25: retStr = "bsbbbsbbbsbsssb";	break;	// P
        case 26: retStr = "bsbsbsbbbsssbbb";	break;	// Q
        case 27: retStr = "bbbsbsbsbbbsssb";	break;	// R
        case 28: retStr = "bsbbbsbsbbbsssb";	break;	// S
        case 29: retStr = "bsbsbbbsbbbsssb";	break;	// T
        case 30: retStr = "bbbsssbsbsbsbbb";	break;	// U
        case 31: retStr = "bsssbbbsbsbsbbb";	break;	// V
        case 32: retStr = "bbbsssbbbsbsbsb";	break;	// W
        case 33: retStr = "bsssbsbbbsbsbbb";	break;	// X
        case 34: retStr = "bbbsssbsbbbsbsb";	break;	// Y
        case 35: retStr = "bsssbbbsbbbsbsb";	break;	// Z
        case 36: retStr = "bsssbsbsbbbsbbb";	break;	// -
        case 37: retStr = "bbbsssbsbsbbbsb";	break;	// .
        case 38: retStr = "bsssbbbsbsbbbsb";	break;	// space
        case 39: retStr = "bsssbsssbsssbsb";	break;	// $
        case 40: retStr = "bsssbsssbsbsssb";	break;	// /
        case 41: retStr = "bsssbsbsssbsssb";	break;	// +
        case 42: retStr = "bsbsssbsssbsssb";	break;	// %
        case 43: retStr = "bsssbsbbbsbbbsb";	break;	// *
        }
        return retStr;
    }
    
    /**
     * Returns the character's index in the standard's order, or -1 for any character without
     * one. Digits give 0..9, capitals give 10..35, then '-', '.', space, '$', '/', '+' and '%'
     * give 36..42. The prefixes '$', '%', '/' and '+' emitted by SymbologyCode39A are among
     * them. '*' gives -1, since it only marks start and stop.
     */
    private int getCharacterCode(char ch){
    	int iCode = -1;
    	if (ch >= '0' && ch <= '9'){
    		iCode = ch - '0';
    	} else if (ch >= 'A' && ch <= 'Z'){
    		iCode = ch - 'A' + 10;
    	} else {
    		switch (ch){
    		case '-': iCode = 36;	break;
    		case '.': iCode = 37;	break;
    		case ' ': iCode = 38;	break;
    		case '$': iCode = 39;	break;
    		case '/': iCode = 40;	break;
    		case '+': iCode = 41;	break;
    		case '%': iCode = 42;	break;
    		}
    	}
    	return iCode;
    }
}
