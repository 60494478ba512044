package kr.co.welnonor.eform.viewer.module.barcode;

public class SymbologyCode93A extends SymbologyCode93 {

	/**
	 * SymbologyCode93's constructor runs the overridden initialize(), which expands the value
	 * before SymbologyCode93 builds its pattern from it.
	 */
	public SymbologyCode93A(BarCodeData barCodeData) {
		super(barCodeData);
	}

	/**
		 * 값을 Code93 문자 조합으로 인코딩하여 다시 설정하는 함수
		 */
		private void encodeValue(){
			// Rewrites the stored value into characters that getCharacterCode accepts, one or two
			// per input character. Check weights and pattern length therefore count the expanded
			// text. For example, "ab" becomes "@A@B", which is four data symbols.
			String value = barCodeData.getValue();
			int textLength = value.length();
			String newVal = "";
			
			for (int i = 0; i < textLength; i++)
				newVal += encode(value.charAt(i));
			barCodeData.setValue(newVal);
		}
		
		/**
		 * 패턴을 만들기 전에 초기화 하는 함수
		 */
		@Override
		protected void initialize(){
			// encodeValue() must run first so that super.initialize() encodes the expanded text.
			// Each call expands the value stored at that time and overwrites it.
			encodeValue();
			super.initialize();
		}
		
		/**
		 * 기존 코드 값을 인코딩함.
		 * @param ch 인코딩할 문자
		 */
		private String encode(char ch){
			// Uses the pairs of SymbologyCode39A.encode, but the shifts are Code93's own ($), (%),
			// (/) and (+) symbols, written '!', '#', '&' and '@' for getCharacterCode. Every output
			// character is a digit, capital, space, '-', '.' or one of these four, and all of them
			// have Code93 indices. Characters above 127 return "" and are dropped, so they never
			// reach the error branch of encode2.
			String retStr = "";
			switch (ch){
			case 0: retStr = "#U";	break; 
			case 1: retStr = "!A";	break; 
			case 2: retStr = "!B";	break; 
			case 3: retStr = "!C";	break; 
			case 4: retStr = "!D";	break; 
			case 5: retStr = "!E";	break; 
			case 6: retStr = "!F";	break; 
			case 7: retStr = "!G";	break; 
			case 8: retStr = "!H";	break; 
			case 9: retStr = "!I";	break;
			case 10: retStr = "!J";	break; 
			case 11: retStr = "!K";	break; 
			case 12: retStr = "!L";	break; 
			case 13: retStr = "!M";	break; 
			case 14: retStr = "!N";	break; 
			case 15: retStr = "!O";	break; 
			case 16: retStr = "!P";	break; 
			case 17: retStr = "!Q";	break; 
			case 18: retStr = "!R";	break; 
			case 19: retStr = "!S";	break;
			case 20: retStr = "!T";	break; 
			case 21: retStr = "!U";	break; 
			case 22: retStr = "!V";	break; 
			case 23: retStr = "!W";	break; 
			case 24: retStr = "!X";	break; 
			case 25: retStr = "!Y";	break; 
			case 26: retStr = "!Z";	break; 
			case 27: retStr = "#A";	break; 
			case 28: retStr = "#B";	break; 
			case 29: retStr = "#C";	break;
			case 30: retStr = "#D";	break; 
			case 31: retStr = "#E";	break; 
			case 32: retStr = " ";	break; 
			case 33: retStr = "&A";	break; 
			case 34: retStr = "&B";	break; 
			case 35: retStr = "&C";	break; 
			case 36: retStr = "&D";	break; 
			case 37: retStr = "&E";	break; 
			case 38: retStr = "&F";	break; 
			case 39: retStr = "&G";	break;
			case 40: retStr = "&H";	break; 
			case 41: retStr = "&I";	break; 
			case 42: retStr = "&J";	break; 
			case 43: retStr = "&K";	break; 
			case 44: retStr = "&L";	break; 
			case 45: retStr = "-";	break; 
			case 46: retStr = ".";	break;
			case 47: retStr = "&O";	break; 
			case 48: retStr = "0";	break; 
			case 49: retStr = "1";	break; 
			case 50: retStr = "2";	break; 
			case 51: retStr = "3";	break;
			case 52: retStr = "4";	break; 
			case 53: retStr = "5";	break; 
			case 54: retStr = "6";	break; 
			case 55: retStr = "7";	break; 
			case 56: retStr = "8";	break; 
			case 57: retStr = "9";	break;
			case 58: retStr = "&Z";	break; 
			case 59: retStr = "#F";	break; 
			case 60: retStr = "#G";	break; 
			case 61: retStr = "#H";	break; 
			case 62: retStr = "#I";	break; 
			case 63: retStr = "#J";	break; 
			case 64: retStr = "#V";	break;
			case 65: retStr = "A";	break; 
			case 66: retStr = "B";	break; 
			case 67: retStr = "C";	break; 
			case 68: retStr = "D";	break; 
			case 69: retStr = "E";	break; 
			case 70: retStr = "F";	break; 
			case 71: retStr = "G";	break;
			case 72: retStr = "H";	break; 
			case 73: retStr = "I";	break; 
			case 74: retStr = "J";	break; 
			case 75: retStr = "K";	break; 
			case 76: retStr = "L";	break; 
			case 77: retStr = "M";	break;
			case 78: retStr = "N";	break; 
			case 79: retStr = "O";	break; 
			case 80: retStr = "P";	break; 
			case 81: retStr = "Q";	break; 
			case 82: retStr = "R";	break; 
			case 83: retStr = "S";	break; 
			case 84: retStr = "T";	break;
			case 85: retStr = "U";	break; 
			case 86: retStr = "V";	break; 
			case 87: retStr = "W";	break; 
			case 88: retStr = "X";	break; 
			case 89: retStr = "Y";	break; 
			case 90: retStr = "Z";	break; 
			case 91: retStr = "#K";	break;
			case 92: retStr = "#L";	break; 
			case 93: retStr = "#M";	break; 
			case 94: retStr = "#N";	break; 
			case 95: retStr = "#O";	break; 
			case 96: retStr = "#W";	break; 
			case 97: retStr = "@A";	break;
			case 98: retStr = "@B";	break; 
			case 99: retStr = "@C";	break; 
			case 100: retStr = "@D";	break; 
			case 101: retStr = "@E";	break; 
			case 102: retStr = "@F";	break; 
			case 103: retStr = "@G";	break; 
			case 104: retStr = "@H";	break; 
			case 105: retStr = "@I";	break;
			case 106: retStr = "@J";	break; 
			case 107: retStr = "@K";	break; 
			case 108: retStr = "@L";	break; 
			case 109: retStr = "@M";	break; 
			case 110: retStr = "@N";	break; 
			case 111: retStr = "@O";	break; 
			case 112: retStr = "@P";	break;
			case 113: retStr = "@Q";	break;
			case 114: retStr = "@R";	break; 
			case 115: retStr = "@S";	break; 
			case 116: retStr = "@T";	break; 
			case 117: retStr = "@U";	break; 
			case 118: retStr = "@V";	break; 
			case 119: retStr = "@W";	break;
			case 120: retStr = "@X";	break;
			case 121: retStr = "@Y";	break; 
			case 122: retStr = "@Z";	break; 
			case 123: retStr = "#P";	break; 
			case 124: retStr = "#Q";	break; 
			case 125: retStr = "#R";	break; 
			case 126: retStr = "#S";	break; 
			case 127: retStr = "#T";	break;
			}
			return retStr;
		}
}
