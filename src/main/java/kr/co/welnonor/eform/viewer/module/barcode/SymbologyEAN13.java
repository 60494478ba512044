/*
 * Builds an EAN-13 barcode for the form viewer. encode2 validates the value, turns each digit into
 * a 7-module bar/space string, and collects these strings, along with guard and separator strings,
 * in patterns; it also checks or supplies the check digit. After the module width is set,
 * initializeBarCodePath walks patterns to place the bars and group the digit labels into texts,
 * then turns each label into a TextInformation under the bars. The shared lists require this
 * order: encode, then draw bars, then place labels.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

public class SymbologyEAN13 extends AbstractSymbology {

	/**
	 * These are the encoding types passed to getDigitPattern. getParityList yields only 0 or 1, so
	 * its entries select the first two tables directly.
	 */
	protected final int oddEncodingType = 0;
	protected final int evenEncodingType = 1;
	protected final int rightEncodingType = 2;

	/**
	 * Holds the ordered bar/space strings with their label text; encode2 rebuilds it and
	 * drawBSPatternAngle0 reads it. texts holds the label groups that drawing derives from it.
	 */
	protected ArrayList<BarcodeEANPattern> patterns = null;
	protected ArrayList<BarcodeEANText> texts = null;

	public SymbologyEAN13(BarCodeData barCodeData) {
		super(barCodeData);

		initialize();
	}

	/**
	 * Returns six 0/1 codes, chosen by the leading digit, one for each left digit at indexes 1 to
	 * 6. Each code is later used as that digit's encoding type, and the first entry is 0 for every
	 * leading digit. Example: leading 1 gives 0,0,1,0,1,1, so the fourth, sixth and seventh
	 * characters use table 1. A number outside 0 to 9 matches no case and gives an empty list.
	 */
	protected ArrayList<Integer> getParityList(int leftMostNumber) {
		ArrayList<Integer> parityList = new ArrayList<Integer>();

		Integer odd = 1;
		Integer even = 0;

		switch (leftMostNumber) {
		case 0:
			parityList.add(even);
			parityList.add(even);
			parityList.add(even);
			parityList.add(even);
			parityList.add(even);
			parityList.add(even);
			break;
		case 1:
			parityList.add(even);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			break;
		case 2:
			parityList.add(even);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(odd);
			break;
		case 3:
			parityList.add(even);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(even);
			break;
		case 4:
			parityList.add(even);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			break;
		case 5:
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(even);
			parityList.add(odd);
			break;
		case 6:
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(even);
			break;
		case 7:
			parityList.add(even);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(odd);
			break;
		case 8:
			parityList.add(even);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(even);
			break;
		case 9:
			parityList.add(even);
			parityList.add(odd);
			parityList.add(odd);
			parityList.add(even);
			parityList.add(odd);
			parityList.add(even);
			break;
		}

		return parityList;
	}

	@Override
	protected void calculateModuleWidth() {

		// Divides the rotated width into 108 equal modules, and a result under 1 is raised to 1.
		// Example: a width of 216 gives 2, while a width of 50 gives about 0.46 and so becomes 1.
		int totalModuleCount = 108;
		float width = getRotatedWidth();
		float mw = width / totalModuleCount;

		this.moduleWidth = (mw < 1) ? 1 : mw;
	}

	@Override
	protected void encode2() {

		// Errors are reset on every call. On failure, errorCode is left at 2 with the invalid-data
		// message and pattern is empty.
		errorCode = 0;
		errorMessage = "";

		// Cleared first so that re-encoding does not append to the previous symbol.
		this.patterns.clear();

		String value = barCodeData.getValue();
		boolean isEAN13 = RegularExpression.isEAN13BarCodeValueValid(value);
		if (!isEAN13) {
			errorCode = 2;
			errorMessage = this.invalidDataMessage;
			this.pattern = "";
			return;
		}

		char leftMostCharacter = value.charAt(0);// 좌측의 첫번째 문자

		String character = "" + leftMostCharacter;
		int leftMostNumber = getCharacterCode(leftMostCharacter);// 좌측 첫번째 문자를 숫자로 변경

		ArrayList<Integer> parityList = getParityList(leftMostNumber);// 좌측 첫번째 숫자에 따라 L/G패리티를 저장하는 배열

		// digit is an index into value. Index 0 is the leading digit, which gets no bars of its
		// own and appears only as the label of the blank first pattern.
		int digit = 1;

		// Seven space modules carry the leading digit as text, so it gets its own label left of
		// the start guard.
		String digitPattern = "sssssss";

		this.patterns.add(new BarcodeEANPattern(digitPattern, character));

		digitPattern = "bsb";
		this.patterns.add(new BarcodeEANPattern(digitPattern, ""));// 가드패턴 삽입

		// The leading digit enters the sum with weight 1. Both loops then weight odd indexes by 3
		// and even indexes by 1.
		int sum = leftMostNumber;
		// 좌측 2~7번째 문자의 인코딩
		while (digit <= 6) {
			leftMostCharacter = value.charAt(digit);
			character = "" + leftMostCharacter;
			int number = getCharacterCode(leftMostCharacter);// 다음 자리수(1~6)를 순서대로 number해서 digit 패턴을 생성한다

			// Each left digit uses the table chosen by the parity entry for its position.
			digitPattern = getDigitPattern(number, parityList.get(digit - 1));

			this.patterns.add(new BarcodeEANPattern(digitPattern, character));

			int multiplier = 1;// 홀수 자리일때 3의 가중치로 계산
			if (digit % 2 == 1) {
				multiplier = 3;
			}
			sum = sum + number * multiplier;// checkDigit계산을 위해서 좌측 자리수의 가중치 합을 구한다
			digit++;
		}

		// This single space plus the following bsbs forms the centre guard sbsbs. Its one-space
		// text ends the left label group during drawing.
		digitPattern = "s";
		this.patterns.add(new BarcodeEANPattern(digitPattern, " "));// 중간구분 패턴 삽입

		digitPattern = "bsbs";
		this.patterns.add(new BarcodeEANPattern(digitPattern, ""));// 가드패턴 삽입

		digit = 7;

		// 7~11 번째 문자의 오른쪽 패턴 생성
		while (digit <= 11) {
			leftMostCharacter = value.charAt(digit);
			character = "" + leftMostCharacter;
			int number = getCharacterCode(leftMostCharacter);
			// Right digits always use the right table.
			digitPattern = getDigitPattern(number, rightEncodingType);
			this.patterns.add(new BarcodeEANPattern(digitPattern, character));
			int multiplier = 1;// 짝수 자리 가중치 1
			if (digit % 2 == 1) {
				multiplier = 3;
			}
			sum = sum + number * multiplier;// checkdigit계산을 위해 0~11의 가중치 합계를 구한다
			digit++;
		}

		// Example: for 123456789012 the weighted sum is 1+6+3+12+5+18+7+24+9+0+1+6 = 92, so 10 - 2
		// gives check digit 8. A sum ending in 0 would give 10, which is turned into 0 below.
		int checkDigit = 10 - (sum % 10);// checkdigit계산을 위해 sum값의 일의자리를 10에서 빼고 그 값이 10일경우 체크디짓을 0으로 리턴한다.
		if (checkDigit == 10) {
			checkDigit = 0;
		}

		// Only a 13-character value brings its own check digit, and that digit must equal the
		// computed one. For any other accepted length, the computed digit is used.
		if (value.length() == 13) {
			int _checkDigit = getCharacterCode(value.charAt(12));
			if (checkDigit != _checkDigit) {
				errorCode = 2;
				errorMessage = this.invalidDataMessage;
				this.pattern = "";
				return;
			}
		}

		digitPattern = getDigitPattern(checkDigit, rightEncodingType);

		// The check-digit label shows the computed value, so it is displayed even when the input
		// omitted it.
		this.patterns.add(new BarcodeEANPattern(digitPattern, Integer.toString(checkDigit)));// 체크디짓 삽입

		digitPattern = "bsb";
		this.patterns.add(new BarcodeEANPattern(digitPattern, ""));// 가드패턴 삽입

		// pattern stays empty for this symbology, because drawing reads patterns instead.
		this.pattern = "";
	}

	@Override
	protected void initialize() {
		// Both lists must exist before encode2 or drawBSPatternAngle0 runs, since those methods
		// call clear() on them.
		this.patterns = new ArrayList<BarcodeEANPattern>();
		this.texts = new ArrayList<BarcodeEANText>();

		super.initialize();

		// textHeight is the font size. Drawing reserves this height under the bars, and each label
		// box is this tall.
		float textFontSize = barCodeData.getFont().getSize().getValue();
		this.textHeight = textFontSize;
	}

	@Override
	public void initializeBarCodePath() {
		// Only Rotation_0 produces bars and labels; any other rotation leaves both empty. Bars are
		// drawn first because that step fills texts, which the label step then reads.
		switch (barCodeData.getRotation()) {
		case Rotation_0:
			drawBSPatternAngle0();
			initializeTextInformationAngle0();
			break;
		default:
			break;
		}
	}

	@Override
	public void release() {
		super.release();

		// Each pattern and label is released before its list reference is dropped.
		for (BarcodeEANPattern barcodePattern : patterns) {
			barcodePattern.release();
		}
		this.patterns = null;

		for (BarcodeEANText barcodeText : texts) {
			barcodeText.release();
		}
		this.texts = null;
	}

	private void initializeTextInformationAngle0() {
		// All labels share one row: y places the top of a textHeight-tall box at the bottom of the
		// rotated area. Each label keeps the x and width recorded by drawBSPatternAngle0.
		float h = this.textHeight;
		float x = 0.0f;
		float y = barCodeData.getLocation().getY() + getRotatedHeight() - h;

		for (BarcodeEANText text : this.texts) {
			float w = text.getWidth();
			x = text.getLocationX();

			Location location = new Location();
			location.setLocation(x, y);
			Size size = new Size();
			size.setSize(w, h);
			addTextInformationToList(location, size, text.getText());
		}
	}

	private void drawBSPatternAngle0() {

		// Rebuilt on each draw so the labels match the current patterns.
		texts.clear();

		float startX = barCodeData.getLocation().getX();
		float yl = barCodeData.getSize().getHeight();
		// Patterns flagged as half get h1, which leaves half the text height free below them. All
		// other patterns get h2, which leaves the full text height.
		float h1 = yl - this.textHeight / 2.0f;// Half Bar 높이
		float h2 = yl - this.textHeight;// Full Bar 높이

		float x = startX;
		float h = 0.0f;
		float width = 0.0f;

		// isNewText is true while no label group is open. text and originalText hold the open
		// group and its accumulated digits.
		boolean isNewText = true;
		BarcodeEANText text = null;
		String originalText = "";
		// 패턴 경계를 넘어 이어지는 막대 폭
		float moduleWidthBar = 0.0f;
		for (BarcodeEANPattern barcodePattern : patterns) {
			String pattern = barcodePattern.getPattern();

			String patternText = barcodePattern.getText();
			if (barcodePattern.isHalfStatus()) {
				h = h1;
			} else {
				h = h2;
			}

			// A pattern with empty or single-space text closes the open group: the group's width
			// becomes x minus its start, and a group closed by the centre space shifts right by
			// one module. Example: the leading seven spaces open a group at startX, and the start
			// guard closes it with a width of 7 modules. The three groups are the leading digit,
			// the six left digits, and the right digits with the check digit.
			if (patternText.equals("") || patternText.equals(" ")) {
				if (!isNewText) {
					text.setText(originalText);
					width = x - text.getLocationX();
					text.addWidth(width);

					if(patternText.equals(" "))
						text.addLocationX(moduleWidth);

					originalText = "";
					isNewText = true;
				}
			} else {
				// Non-empty text opens a group at the current x if none is open, and its digits
				// are appended to that group.
				originalText += patternText;
				if (isNewText) {
					text = new BarcodeEANText();
					text.setLocationX(x);
					this.texts.add(text);
					isNewText = false;
				}
			}

			int length = pattern.length();

			// x advances only on space modules. A bar run grows in moduleWidthBar and is drawn at
			// x when a space ends it, after which x skips past the bar and that space.
			for (int index = 0; index < length; index++) {
				if (pattern.charAt(index) == 'b') {
					moduleWidthBar += this.moduleWidth;// 검은색인경우 moduleWidthBar값을 늘렸다가 하얀색이 되면 지금까지 늘린 moduleWidthBar값 만큼 막대를 그린다
				} else if (moduleWidthBar != 0) {
					addBarAtLeftWithHeight(x, moduleWidthBar, h);
					x += moduleWidthBar;// Bar의 위치를 x좌표축으로 이동
					x += this.moduleWidth;// Bar 사이 하얀색 만큼의 여백모듈을 이동한다
					moduleWidthBar = 0.0f;// 다음 막대가 나올 때까지 초기화한다.
				} else {
					x += this.moduleWidth;// 이동해야할경우 Bar사이의 여백모듈을 이동한다
				}
			}

			// A run still open at the end of the pattern is drawn here without moving x or
			// resetting its width. The run therefore continues into the next pattern, where it is
			// drawn again at the same x once it ends.
			if (moduleWidthBar != 0) {
				addBarAtLeftWithHeight(x, moduleWidthBar, h);
			}
		}
	}

	/**
	 * Builds one label box using the barcode font, auto font sizing and no word wrap, spread
	 * evenly across its width and centred vertically, then appends it to textInformationList.
	 */
	private void addTextInformationToList(Location location, Size size, String text) {
		TextInformation textInformation = new TextInformation(barCodeData.getEFormViewer());
		textInformation.setSize(size);
		textInformation.setStartLocation(location);
		textInformation.setFont(barCodeData.getFont());
		textInformation.setFontColor(new Color(255, 0, 0, 0));
		textInformation.setText(text);
		textInformation.setHorizontalAlign(HorizontalAlign.Even);
		textInformation.setVerticalAlign(VerticalAlign.Middle);
		textInformation.setAutoFont(true);
		textInformation.setWordBreak(false);
		textInformation.setWordBreakType(WordBreakType.None);
		textInformation.setTextType(TextType.Inline);
		textInformation.initializeTextInformation();

		this.textInformationList.add(textInformation);
	}

	/**
	 * Maps a digit to its 7-module string. Every type 0 and type 1 string starts with s and ends
	 * with b, and every right string does the opposite. The right table is the bit-inverse of
	 * table 0, and table 1 is the right table reversed; for example, digit 0 gives sssbbsb,
	 * bbbssbs and sbssbbb. A number outside 0 to 9, or an unknown type, gives an empty string.
	 */
	final protected String getDigitPattern(int number, int encodingType) {

		String digitPattern = "";

		switch (encodingType) {
		case oddEncodingType:
			switch (number) {
			case 0:
				digitPattern = "sssbbsb";
				break;
			case 1:
				digitPattern = "ssbbssb";
				break;
			case 2:
				digitPattern = "ssbssbb";
				break;
			case 3:
				digitPattern = "sbbbbsb";
				break;
			case 4:
				digitPattern = "sbsssbb";
				break;
			case 5:
				digitPattern = "sbbsssb";
				break;
			case 6:
				digitPattern = "sbsbbbb";
				break;
			case 7:
				digitPattern = "sbbbsbb";
				break;
			case 8:
				digitPattern = "sbbsbbb";
				break;
			case 9:
				digitPattern = "sssbsbb";
				break;
			}
			break;
		case evenEncodingType:

			switch (number) {
			case 0:
				digitPattern = "sbssbbb";
				break;
			case 1:
				digitPattern = "sbbssbb";
				break;
			case 2:
				digitPattern = "ssbbsbb";
				break;
			case 3:
				digitPattern = "sbssssb";
				break;
			case 4:
				digitPattern = "ssbbbsb";
				break;
			case 5:
				digitPattern = "sbbbssb";
				break;
			case 6:
				digitPattern = "ssssbsb";
				break;
			case 7:
				digitPattern = "ssbsssb";
				break;
			case 8:
				digitPattern = "sssbssb";
				break;
			case 9:
				digitPattern = "ssbsbbb";
				break;
			}

			break;
		case rightEncodingType:// 오른쪽 자리 및 체크디짓

			switch (number) {
			case 0:
				digitPattern = "bbbssbs";
				break;
			case 1:
				digitPattern = "bbssbbs";
				break;
			case 2:
				digitPattern = "bbsbbss";
				break;
			case 3:
				digitPattern = "bssssbs";
				break;
			case 4:
				digitPattern = "bsbbbss";
				break;
			case 5:
				digitPattern = "bssbbbs";
				break;
			case 6:
				digitPattern = "bsbssss";
				break;
			case 7:
				digitPattern = "bsssbss";
				break;
			case 8:
				digitPattern = "bssbsss";
				break;
			case 9:
				digitPattern = "bbbsbss";
				break;
			}
			break;
		}

		return digitPattern;
	}

	/**
	 * Serves both the pattern lookup and the check-digit sum, so a -1 result makes getDigitPattern
	 * return an empty string.
	 */
	final protected int getCharacterCode(char character) {

		if (character >= '0' && character <= '9') {// 0x30 T0 0x39 사이의 문자이면 다음 작업 진행

			return (character - '0');// 0~9 사이의 수가 되도록 0x30을 뺀다

		} else {

			return -1;// 숫자가 아닌 경우 -1을 반환한다
		}
	}

}
