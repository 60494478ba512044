/*
 * Encodes a six-digit postal value into a string of bars and spaces and draws it in any of four
 * rotations; a five-digit value first gets a leading 9. encode2 maps each digit, starting from the
 * last, to a six-module element and then appends the element for a check digit.
 * initializeBarCodePath walks the resulting pattern and places one narrow bar for each b module,
 * moving one full module per character.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

public class SymbologyKoreanPostalCode extends AbstractSymbology {

	public SymbologyKoreanPostalCode(BarCodeData barCodeData) {
		super(barCodeData);

		initialize();
	}

	private void drawBSPatternAngle0() {

		// Each b module is drawn as a bar one quarter of a module wide, centred in its module: 1.5
		// quarters before the bar, 1 quarter of bar, then 1.5 quarters after. Example: moduleWidth
		// 8 gives subx 2, so x steps 3, a 2-wide bar is drawn, and x steps 5.
		float subx = this.moduleWidth / 4.0f;// 모듈의 4분의 1크기만큼까지 중복되거나 이격될수 있으므로 4로 나누어 이 값을 기준으로 그린다.
		float width = 0.0f;
		float x = barCodeData.getLocation().getX();
		int length = pattern.length();
		for (int index = 0; index < length; index++) {

			if (pattern.charAt(index) == 'b') {
				x += 1.5f * subx;
				addBarAtLeft(x, subx);
				width = 2.5f * subx;
			} else {
				width = this.moduleWidth;
			}

			x += width;
		}
	}

	private void drawBSPatternAngle90() {
		float subx = this.moduleWidth / 4.0f;
		float width = 0.0f;
		// Uses the same walk as at 0 degrees, but starts at the bottom edge and moves upward.
		float y = barCodeData.getLocation().getY() + barCodeData.getSize().getHeight();
		int length = pattern.length();
		for (int index = 0; index < length; index++) {
			if (pattern.charAt(index) == 'b') {
				y -= 1.5f * subx;
				addBarAtBottom(y, subx);
				width = 2.5f * subx;
			} else {
				width = this.moduleWidth;
			}

			y -= width;
		}
	}

	private void drawBSPatternAngle180() {
		float subx = this.moduleWidth / 4.0f;
		float width = 0.0f;
		// Starts at the right edge and moves left.
		float x = barCodeData.getLocation().getX() + barCodeData.getSize().getWidth();
		int length = pattern.length();
		for (int index = 0; index < length; index++) {
			if (pattern.charAt(index) == 'b') {
				x -= 1.5f * subx;
				addBarAtRight(x, subx);
				width = 2.5f * subx;
			} else {
				width = this.moduleWidth;
			}

			x -= width;
		}
	}

	private void drawBSPatternAngle270() {
		float subx = this.moduleWidth / 4.0f;
		float width = 0.0f;
		// Starts at the top edge and moves down.
		float y = barCodeData.getLocation().getY();
		int length = pattern.length();
		for (int index = 0; index < length; index++) {
			if (pattern.charAt(index) == 'b') {
				y += 1.5f * subx;
				addBarAtTop(y, subx);
				width = 2.5f * subx;
			} else {
				width = this.moduleWidth;
			}

			y += width;
		}
	}

	@Override
	protected void encode2() {

		final int koreanPastalCheckDigitAmtMax = 10;

		String postalCode = barCodeData.getValue();
		int postalCodeLength = postalCode.length();

		String pattern = "";

		// Any length other than 6 sets errorCode 1 with the empty-data message and leaves the
		// pattern empty.
		if (postalCodeLength == 6) {// 데이터의 길이가 정상적이면 다음 작업을 진행
			int checkDigit = 0;
			// Elements are appended from the last digit to the first, so the drawn order is
			// reversed. A non-digit yields an empty element, which sets errorCode 2 and clears the
			// pattern.
			for (int index = postalCodeLength - 1; index >= 0; index--) {// 우측끝 디지트부터 0번째 디지트까지 패턴을 만든다
				int code = getCharacterCode(postalCode.charAt(index));// 해당 디지트가 몇번째 행인지 리턴한다
				String element = convertCodeToPattern(code);// 행번호에 따라 1개모듈에 대한 이격 또는 중복 패턴 문자열을 만든다
				if (!element.equals("")) {
					pattern += element;// 1개모듈에 대한 이격 또는 중복 패턴 문자열을 넣는다
					checkDigit += code;// 체크디짓을 더한다 (단순 더하기)
				} else {
					errorCode = 2;
					errorMessage = this.invalidDataMessage;
					pattern = "";
					break;
				}
			}

			if (errorCode == 0) {
				// Example: 123456 sums to 21, so (10 - 1) % 10 gives 9. The outer % 10 turns a sum
				// ending in 0 into 0 rather than 10. The check element is added only while
				// errorCode is 0.
				int lastDigit = (koreanPastalCheckDigitAmtMax - (checkDigit % koreanPastalCheckDigitAmtMax)) % koreanPastalCheckDigitAmtMax;// 우선 말미에 붙을 체크디짓을 찾는다
				pattern += convertCodeToPattern(lastDigit);// 체크디짓 패턴을 붙인다
			}
		} else {
			errorCode = 1;
			errorMessage = this.emptyDataMessage;
		}

		this.pattern = pattern;
	}

	@Override
	protected void initialize() {

		String data = barCodeData.getValue();
		// A five-digit value is written back with a leading 9 before base initialization; for
		// example, 12345 becomes 912345.
		if (data.length() == 5) {
			data = "9" + data;
			barCodeData.setValue(data);
		}

		super.initialize();
	}

	@Override
	public void initializeBarCodePath() {
		switch (barCodeData.getRotation()) {
		case Rotation_0:
			drawBSPatternAngle0();
			break;
		case Rotation_90:
			drawBSPatternAngle90();
			break;
		case Rotation_180:
			drawBSPatternAngle180();
			break;
		case Rotation_270:
			drawBSPatternAngle270();
			break;
		}
	}

	/**
	 * Each element has four b modules and two s modules and ends with b. A code outside 0 to 9
	 * gives an empty string, which encode2 treats as invalid.
	 */
	private String convertCodeToPattern(int code) {

		String line = "";

		switch (code) {
	    case 0:
	        line = "bbbssb";
	        break;
	    case 1:
	        line = "ssbbbb";
	        break;
	    case 2:
	        line = "sbsbbb";
	        break;
	    case 3:
	        line = "bssbbb";
	        break;
	    case 4:
	        line = "sbbsbb";
	        break;
	    case 5:
	        line = "bsbsbb";
	        break;
	    case 6:
	        line = "bbssbb";
	        break;
	    case 7:
	        line = "sbbbsb";
	        break;
	    case 8:
	        line = "bsbbsb";
	        break;
	    case 9:
	        line = "bbsbsb";
	        break;
		}

		return line;
	}

	private int getCharacterCode(char character) {

		if ((character >= '0') && (character <= '9')) {// 0x30 T0 0x39 사이의 문자이면 다음 작업 진행
			return (character - '0');// 0~9 사이의 수가 되도록 0x30을 뺀다
		} else {
			return -1;// 숫자가 아닌 경우 -1을 반환한다
		}
	}

}
