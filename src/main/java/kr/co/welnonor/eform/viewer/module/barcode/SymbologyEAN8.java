package kr.co.welnonor.eform.viewer.module.barcode;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.util.RegularExpression;

/**
 * EAN-8 reuses the EAN-13 tables and drawing. Its first pattern has no text, so the labels are
 * just the left four and the right four digits.
 */
public class SymbologyEAN8 extends SymbologyEAN13 {

	public SymbologyEAN8(BarCodeData barCodeData) {
		super(barCodeData);
	}

	@Override
	protected void calculateModuleWidth() {

		// This equals the sum of all pattern lengths: 3 + 4×7 + 1 + 4 + 4×7 + 3 = 67. For example,
		// a width of 134 gives a module width of 2.
		int totalModuleCount = 67;
		float width = getRotatedWidth();
		float mw = width / totalModuleCount;

		this.moduleWidth = (mw < 1) ? 1 : mw;
	}

	@Override
	protected void encode2()
	{
		//초기화
		errorCode = 0;
		errorMessage = "";

		this.patterns.clear();

		String value = barCodeData.getValue();
		boolean isEAN8 = RegularExpression.isEAN8BarCodeValueValid(value);
		if (!isEAN8) {
			errorCode = 2;
			errorMessage = this.invalidDataMessage;
			this.pattern = "";
			return;
		}
		
		String digitPattern = "bsb";
		this.patterns.add(new BarcodeEANPattern(digitPattern, ""));// 가드패턴 삽입		
		
		int digit = 0;
		int sum = 0;
		char leftMostCharacter;
		String character;
		// 좌측 1~4번째 문자의 인코딩
		while (digit < 4) 
		{
			leftMostCharacter = value.charAt(digit);
			character = "" + leftMostCharacter;
			int number = getCharacterCode(leftMostCharacter);// 다음 자리수(0~3)를 순서대로 number해서 digit 패턴을 생성한다

			// All four left digits use the oddEncodingType table, with no parity selection as in
			// EAN-13.
			digitPattern = getDigitPattern(number, oddEncodingType);

			this.patterns.add(new BarcodeEANPattern(digitPattern, character));

			// Weights run 3, 1, 3, 1 from index 0. For 9638507 the sum is 86, which gives check
			// digit 4.
			int multiplier = 3;// 짝수 자리일때 3의 가중치로 계산
			if (digit % 2 == 1) {
				multiplier = 1;
			}
			sum = sum + number * multiplier;// checkDigit계산을 위해서 좌측 4 자리수의 가중치 합을 구한다
			digit++;
		}
		digitPattern = "s";
		this.patterns.add(new BarcodeEANPattern(digitPattern, " "));// 중간구분 패턴 삽입

		digitPattern = "bsbs";
		this.patterns.add(new BarcodeEANPattern(digitPattern, ""));// 가드패턴 삽입

		digit = 4;

		// 4~6 번째 문자의 오른쪽 패턴 생성
		while (digit < 7) 
		{
			leftMostCharacter = value.charAt(digit);
			character = "" + leftMostCharacter;
			int number = getCharacterCode(leftMostCharacter);
			digitPattern = getDigitPattern(number, rightEncodingType);
			this.patterns.add(new BarcodeEANPattern(digitPattern, character));
			int multiplier = 3;// 짝수 자리 가중치 3
			if (digit % 2 == 1) {
				multiplier = 1;
			}
			sum = sum + number * multiplier;// checkdigit계산을 위해 0~6의 가중치 합계를 구한다
			digit++;
		}

		int checkDigit = 10 - (sum % 10);// checkdigit계산을 위해 sum값의 일의자리를 10에서 빼고 그 값이 10일경우 체크디짓을 0으로 리턴한다.
		if (checkDigit == 10) {
			checkDigit = 0;
		}

		// A 7-digit value gets the computed digit appended. An 8th digit must match it, or the
		// value is rejected.
		if (value.length() == 8) 
		{
			int _checkDigit = getCharacterCode(value.charAt(7));
			if (checkDigit != _checkDigit) 
			{
				errorCode = 2;
				errorMessage = this.invalidDataMessage;
				this.pattern = "";
				return;
			}
		}

		digitPattern = getDigitPattern(checkDigit, rightEncodingType);
		this.patterns.add(new BarcodeEANPattern(digitPattern, Integer.toString(checkDigit)));// 체크디짓 삽입

		digitPattern = "bsb";
		this.patterns.add(new BarcodeEANPattern(digitPattern, ""));// 가드패턴 삽입

		this.pattern = "";
	}
}
