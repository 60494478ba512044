package kr.co.welnonor.eform.ui.dialog.signature;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;

import kr.co.welnonor.eform.ui.enumtype.TextBreakUnit;
import kr.co.welnonor.eform.ui.enumtype.TextHorizontalAlign;
import kr.co.welnonor.eform.ui.enumtype.TextVerticalAlign;

/**
 * Lays out a string inside a text area centered on the canvas and draws it one character at a
 * time, so letter spacing is applied by hand. Lines are computed ahead into cutString when a
 * layout setter is called, and drawing only reads them.
 */
public class DrawingTextOnCanvas {
	private String text = "";
	private Typeface typeface = null;
	private TextPaint textPaint = null;
	private ArrayList<String> cutString = null;

	private int textPositionY = 0;

	private int textSize = 0;

	private int textAreaWidth = 0;

	private int textAreaHeight = 0;

	private TextBreakUnit textBreakUnit = TextBreakUnit.Letter;
	private TextHorizontalAlign textHorizontalAlign = TextHorizontalAlign.Left;
	private TextVerticalAlign textVerticalAlign = TextVerticalAlign.Bottom;

	private boolean autoNewLinePreventionMode = false;

	private int letterSpacing = 0;
	private int lineSpacing = 0;

	private final String TAG = "DrawingTextOnCanvas";

	/**
	 * 글씨체, 글자 크기 및 텍스트 전체 배치할 영역을 설정합니다.
	 *
	 * @param str                   쓸 텍스트
	 * @param typeface              글씨체
	 * @param textSize              글자 크기
	 * @param textAreaWidth         텍스트 전체 배치할 영역의 가로 길이
	 * @param textAreaHeight        텍스트 전체 배치할 영역의 세로 길이
	 * @param textBreakUnit         텍스트를 처리할 단위
	 * @param textHorizontalAlign   텍스트의 가로 방향 정렬
	 * @param textVerticalAlign     텍스트의 세로 방향 정렬
	 */
	public DrawingTextOnCanvas(String str, Typeface typeface, int textSize, int textAreaWidth, int textAreaHeight,
							   TextBreakUnit textBreakUnit, TextHorizontalAlign textHorizontalAlign, TextVerticalAlign textVerticalAlign){
		this.text = str;
		this.typeface = typeface;
		this.textSize = textSize;
		this.textAreaWidth = textAreaWidth;
		this.textAreaHeight = textAreaHeight;
		this.textBreakUnit = textBreakUnit;
		this.textHorizontalAlign = textHorizontalAlign;
		this.textVerticalAlign = textVerticalAlign;

		initialize();
	}

	/**
	 * 현재 설정된 텍스트 정보를 바탕으로 텍스트를 나누어 처리합니다.
	 */
	private void breakText(){
		// Any other unit leaves cutString as it was.
		switch(textBreakUnit){
			case Letter:
				breakTextByLetter(textAreaWidth);
				break;
			case Word:
				breakTextByWord(textAreaWidth);
				break;
		}
	}

	/**
	 * 설정한 자간 및 크기에 따라 글자를 떼어냅니다.
	 *
	 * @param textAreaWidth 텍스트를 배치할 전체 영역의 가로 길이
	 */
	private void breakTextByLetter(int textAreaWidth){
		// A non-positive width returns before cutString is cleared, so the previous lines stay.
		if(textAreaWidth <= 0){
			return;
		}

		String str = text;
		cutString.clear();
		ArrayList<String> textList = getLetterList(str);
		int textSize = textList.size();
		int index = 0;
		while(index < textSize){ // 텍스트를 다 나열할 때까지 계속 반복
			String subStr = "";
			float strLength = 0;
			int startIndex = index;

			// The fit check adds one letterSpacing for the candidate character, while strLength
			// counts spacing only between characters. Example: two glyphs 10 wide with spacing 2
			// give strLength 22.
			while (strLength < textAreaWidth && index < textSize &&
					strLength + textPaint.measureText(textList.get(index)) + this.letterSpacing <= textAreaWidth) {
				// 텍스트 길이가 설정한 전체 너비 이상이 아니면서 텍스트도 남았고 다음 텍스트를 추가해도 길이를 초과하지 않을 경우 해당 텍스트를 추가
				if(textList.get(index).equals("\n")){
					index++;
					break;
				}
				subStr += textList.get(index);
				strLength = textPaint.measureText(subStr) + this.letterSpacing * (subStr.length() - 1);
				index++;
			}

			if(index == startIndex){
				Log.e(TAG, "설정한 자간이 너무 넓어 텍스트를 표현할 수 없습니다. 다시 설정해주십시오.");
				return;
			}

			cutString.add(subStr);
		}
	}

	/**
	 * 설정한 자간 및 크기에 따라 단어를 떼어냅니다.
	 *
	 * @param textAreaWidth 텍스트를 배치할 전체 영역의 가로 길이
	 */
	private void breakTextByWord(int textAreaWidth){
		if(textAreaWidth <= 0){
			return;
		}

		String str = text;
		cutString.clear();
		// Splits on single spaces only, so consecutive spaces give empty words. Newlines stay
		// inside the words and are handled below.
		String[] textList = str.split(" ");
		int textSize = textList.length;

		int index = 0;
		while(index < textSize){ // 텍스트를 다 나열할 때까지 계속 반복
			String subStr = "";
			float strLength = 0;

			while (strLength < textAreaWidth && index < textSize &&
					strLength + textPaint.measureText(textList[index]) + this.letterSpacing * textList[index].length() <= textAreaWidth) {
				// 텍스트 길이가 설정한 전체 너비 이상이 아니면서 텍스트도 남았고 다음 텍스트를 추가해도 길이를 초과하지 않을 경우 해당 텍스트를 추가
				// 줄바꿈이 없는 경우
				if(!textList[index].contains("\n")){
					subStr += textList[index] + " ";
					strLength = textPaint.measureText(subStr) + this.letterSpacing * subStr.length();
					index++;
					continue;
				}

				// 줄바꿈 코드가 있는 경우
				int indexOfNewLineCode = textList[index].indexOf('\n');
				if (textList[index].substring(0, indexOfNewLineCode + 1).length() != 0) {
					subStr += textList[index].substring(0, indexOfNewLineCode + 1) + " ";
					textList[index] = textList[index].substring(indexOfNewLineCode + 1);
				}
				break;
			}

			// Nothing fit on this line, so cutString keeps only the lines found so far.
			if(subStr.length() == 0){
				Log.e(TAG, "설정한 자간이 너무 넓어 텍스트를 표현할 수 없습니다. 다시 설정해주십시오.");
				return;
			}

			// Drops the trailing space after the last word. subStr is non-empty here.
			subStr = subStr.substring(0, subStr.length() - 1);	// 단어 사이의 스페이스는 제거한다.
			cutString.add(subStr);
		}
	}

	/**
	 * 현재 설정된 텍스트 정보를 바탕으로 중앙 정렬로 텍스트를 처리합니다.
	 *
	 * @param text 배치할 텍스트
	 * @param canvas 캔버스
	 * @param textPositionY Y축 배치 위치
	 */
	private void drawCenterAlignedText(String text, Canvas canvas, float textPositionY){
		ArrayList<String> textList = getLetterList(text);
		// Spacing is counted only between characters, matching how the loop advances. Example: 3
		// glyphs 10 wide with spacing 4 give 38.
		float textLength = textPaint.measureText(text) + this.letterSpacing * (text.length() - 1);

		// Left edge of the area plus half its free space. Example: canvas 500, area 300, text 100
		// gives 100 + 100 = 200.
		float strPositionX = (float) (((canvas.getWidth() - this.textAreaWidth) / 2.0) + ((this.textAreaWidth - textLength) / 2.0));

		for (String subStr : textList) {
			float strLength = StaticLayout.getDesiredWidth(subStr, this.textPaint);
			canvas.drawText(subStr, strPositionX, textPositionY, textPaint);
			strPositionX += strLength + this.letterSpacing;
		}
	}

	/**
	 * 현재 설정된 텍스트 정보를 바탕으로 텍스트를 떼어 각각의 공간에 배치합니다.
	 *
	 * @param canvas 캔버스
	 */
	private void drawCutString(Canvas canvas){
		// 텍스트 배치할 영역 세팅
		int offsetX = (int)((canvas.getWidth() - textAreaWidth) / 2.0);
		// The area is centered on the canvas. clipRect narrows the clip for all later drawing on
		// this canvas.
		int offsetY = (int)((canvas.getHeight() - textAreaHeight) / 2.0);
		canvas.clipRect(offsetX, offsetY, offsetX + textAreaWidth, offsetY + textAreaHeight);

		// 텍스트의 Y축 배치 위치 설정
		switch (textVerticalAlign){
			// The first baseline ends up one text size below the area top, through the addition
			// after the switch.
			case Top:
				textPositionY = (int) ((canvas.getHeight() - textAreaHeight) / 2.0);
				break;
			case Center:
				// Centers the block of lines, each textSize + lineSpacing tall, then shifts it to
				// the area top. Example: height 200, 4 lines of size 30 with spacing 10, descent
				// 7: 100 - 80 - 7 = 13, plus area top, plus 10.
				textPositionY = (int) (textAreaHeight / 2.0 - cutString.size() * ((textPaint.getTextSize() + lineSpacing)) / 2.0 - textPaint.descent())
						+ (int) ((canvas.getHeight() - textAreaHeight) / 2.0) + lineSpacing;
				break;
			case Bottom:
				// Same as Center, except the block ends at the bottom of the area.
				textPositionY = (int) (textAreaHeight - cutString.size() * ((textPaint.getTextSize() + lineSpacing)) - textPaint.descent())
						+ (int) ((canvas.getHeight() - textAreaHeight) / 2.0) + lineSpacing;
				break;
		}
		// drawText takes a baseline, so one text size moves from the top of the first line to its
		// baseline.
		textPositionY += textPaint.getTextSize();

		// 텍스트 처리 시작
		int size = cutString.size();
		for(int i = 0; i < size; i++){
			String subStr = cutString.get(i);
			switch (textHorizontalAlign) {
				case Left:
					drawTextOnLeftSideByOneLine(subStr, canvas);
					break;
				case Right:
					drawTextOnRightSideByOneLine(subStr, canvas);
					break;
				case Center:	// 중앙 정렬
					drawTextOnCenterByOneLine(subStr, canvas);
					break;
				case Both:	// 양쪽 정렬
					// 개행의 경우 양쪽 정렬을 하지 않는다.
					if(needScale(subStr) && i < size - 1){
						drawTextOnBothSideByOneLine(subStr, canvas);
					}else{
						drawTextOnLeftSideByOneLine(removeSpace(subStr), canvas);
					}
					break;
				case Even:
					// Even justifies every line, the last one included.
					drawTextOnBothSideByOneLine(subStr, canvas);
					break;
			}
			// textPositionY is a field, so every draw first resets it from the vertical alignment.
			textPositionY += (textPaint.getTextSize() + lineSpacing);
		}
	}

	/**
	 * 현재 설정된 텍스트 정보를 바탕으로 양쪽 끝 정렬로 텍스트를 처리합니다.
	 *
	 * @param text 배치할 텍스트
	 * @param canvas 캔버스
	 * @param textPositionY Y축 배치 위치
	 */
	private void drawEvenAlignedText(String text, Canvas canvas, float textPositionY){
		ArrayList<String> textList = getLetterList(text);
		float textLength = StaticLayout.getDesiredWidth(text, this.textPaint);

		float strPositionX = (float) ((canvas.getWidth() - this.textAreaWidth) / 2.0);
		// Spreads the leftover width over the gaps between characters so the last one ends at the
		// right edge. Example: area 300, text 240, 4 characters gives 20 per gap.
		float additionalPaddingX = (this.textAreaWidth - textLength) / (textList.size() - 1);

		for (String subStr : textList) {
			float strLength = StaticLayout.getDesiredWidth(subStr, this.textPaint);
			canvas.drawText(subStr, strPositionX, textPositionY, textPaint);
			strPositionX += strLength + additionalPaddingX;
		}
	}

	/**
	 * 현재 설정된 텍스트 정보를 바탕으로 좌측 정렬로 텍스트를 처리합니다.
	 *
	 * @param text 배치할 텍스트
	 * @param canvas 캔버스
	 * @param textPositionY Y축 배치 위치
	 */
	private void drawLeftAlignedText(String text, Canvas canvas, float textPositionY){
		ArrayList<String> textList = getLetterList(text);

		float strPositionX = (float) ((canvas.getWidth() - this.textAreaWidth) / 2.0);

		for (String subStr : textList) {
			float strLength = StaticLayout.getDesiredWidth(subStr, this.textPaint);
			canvas.drawText(subStr, strPositionX, textPositionY, textPaint);
			strPositionX += strLength + this.letterSpacing;
		}
	}

	/**
	 * 현재 설정된 텍스트 정보를 바탕으로 우측 정렬로 텍스트를 처리합니다.
	 *
	 * @param text 배치할 텍스트
	 * @param canvas 캔버스
	 * @param textPositionY Y축 배치 위치
	 */
	private void drawRightAlignedText(String text, Canvas canvas, float textPositionY){
		ArrayList<String> textList = getLetterList(text);

		// Starts at the right edge and walks the characters from last to first. With RIGHT
		// alignment, each x is that character's right edge.
		float strPositionX = (float) ((canvas.getWidth() - this.textAreaWidth) / 2.0) + this.textAreaWidth;

		for(int i = textList.size() - 1; i > -1; i--){
			String subStr = textList.get(i);
			float strLength = StaticLayout.getDesiredWidth(subStr, this.textPaint);
			canvas.drawText(textList.get(i), strPositionX, textPositionY, textPaint);
			strPositionX -= strLength + this.letterSpacing;
		}
	}

	/**
	 * 억지로 양쪽 끝 정렬을 해줍니다.
	 *
	 * @param str 배치할 텍스트
	 * @param canvas 캔버스
	 */
	private void drawTextOnBothSideByOneLine(String str, Canvas canvas){
		// Strips at most one newline and one space, each from a single end.
		str = removeNewLineWord(str);
		str = removeSpace(str);

		textPaint.setTextAlign(Paint.Align.LEFT);
		drawEvenAlignedText(str, canvas, textPositionY);
	}

	/**
	 * 중앙 정렬로 배치해줍니다.
	 *
	 * @param str 배치할 텍스트
	 * @param canvas 캔버스
	 */
	private void drawTextOnCenterByOneLine(String str, Canvas canvas){
		str = removeNewLineWord(str);
		str = removeSpace(str);

		textPaint.setTextAlign(Paint.Align.LEFT);
		drawCenterAlignedText(str, canvas, textPositionY);
	}

	/**
	 * 좌측으로 배치해줍니다.
	 *
	 * @param str 배치할 텍스트
	 * @param canvas 캔버스
	 */
	private void drawTextOnLeftSideByOneLine(String str, Canvas canvas){
		str = removeNewLineWord(str);
		str = removeSpace(str);

		textPaint.setTextAlign(Paint.Align.LEFT);
		drawLeftAlignedText(str, canvas, textPositionY);
	}

	/**
	 * 우측으로 배치해줍니다.
	 *
	 * @param str 배치할 텍스트
	 * @param canvas 캔버스
	 */
	private void drawTextOnRightSideByOneLine(String str, Canvas canvas){
		str = removeNewLineWord(str);
		str = removeSpace(str);

		textPaint.setTextAlign(Paint.Align.RIGHT);
		drawRightAlignedText(str, canvas, textPositionY);
	}

	/**
	 * 텍스트를 글자 단위로 분리하여 리턴합니다.
	 *
	 * @param fullString 전체 텍스트
	 * @return ArrayList<String> 글자가 분리된 텍스트 리스트
	 */
	private ArrayList<String> getLetterList(String fullString) {
		ArrayList<String> letterList = new ArrayList<String>();
		int length = fullString.length();
		for (int i = 0; i < length; i++) {
			letterList.add(fullString.substring(i, i + 1));
		}
		return letterList;
	}

	/**
	 * 객체를 초기화합니다.
	 */
	private void initialize(){
		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);

		cutString = new ArrayList<String>();
		textPaint.setTypeface(this.typeface);
		textPaint.setTextSize(this.textSize);

		prepareTextInformation();
	}

	/**
	 * 현재 설정된 텍스트가 문단의 첫 줄에 해당하는 것인지 검사합니다.
	 *
	 * @param str 현재 줄의 텍스트 문자열
	 * @return 현재 텍스트 문자열이 문단의 첫 줄에 해당하는지 여부
	 */
	private boolean isFirstLineOfParagraph(String str) {
		// A line longer than three characters that starts with two spaces counts as a paragraph's
		// first line. Its spaces are kept as indentation.
		if (str.length() > 3) {
			if (str.charAt(0) == ' ' && str.charAt(1) == ' ') {
				return true;
			}
		}
		return false;
	}

	/**
	 * 스케일링 필요한 텍스트인지 검사하여 여부를 반환합니다.
	 *
	 * @param str			검사할 텍스트
	 * @return 스케일링 필요한 텍스트인지 여부
	 */
	private boolean needScale(String str) {
		int length = str.length();
		if (length == 0) {
			return false;
		}

		// 10 is '\n'. A line ending in a newline closes a paragraph.
		return str.charAt(length - 1) != 10;
	}

	/**
	 * 텍스트를 나누지 않습니다.
	 */
	private void noBreakText(){
		cutString.clear();
		// The whole text becomes one line, newlines included. Drawing strips only one newline, at
		// one end.
		cutString.add(text);
	}

	/**
	 * 설정하고 있는 여러 변수들로 텍스트 처리 준비를 합니다.
	 */
	private void prepareTextInformation(){
		if(autoNewLinePreventionMode){
			noBreakText();

		} else{
			breakText();
		}
	}

	/**
	 * 텍스트를 양 끝의 줄 바꿈 특수 문자를 제거합니다.
	 *
	 * @param str 제거하고 싶은 텍스트
	 * @return 줄 바꿈 특수문자가 제거된 텍스트
	 */
	private String removeNewLineWord(String str) {
		int size = str.length();
		if (size == 0) {
			return str;
		}

		// Only one end is trimmed. When both ends hold a newline, the trailing one stays.
		if (str.charAt(0) == 10) {
			str = str.substring(1);
		} else if (str.charAt(size - 1) == 10) {
			str = str.substring(0, size - 1);
		}

		return str;
	}

	/**
	 * 텍스트를 양 끝의 스페이스를 제거합니다.
	 *
	 * @param str 제거하고 싶은 텍스트
	 * @return 스페이스가 제거된 텍스트
	 */
	private String removeSpace(String str){
		int size = str.length();
		if (size == 0) {
			return str;
		}

		if (!isFirstLineOfParagraph(str)) {
			// 32 is the space character. As with newlines, only one end is trimmed per call.
			if (str.charAt(0) == 32) {
				str = str.substring(1);
			} else if (str.charAt(size - 1) == 32) {
				str = str.substring(0, size - 1);
			}
		}
		return str;
	}

	/**
	 * 텍스트를 전체 길이에 영향받지 않게 일자로 쭈욱 쓰게 합니다.
	 *
	 * @param autoNewLinePreventionMode 자동 개행을 막을 것인지의 여부
	 */
	public void setAutoNewLinePrevention(boolean autoNewLinePreventionMode){
		this.autoNewLinePreventionMode = autoNewLinePreventionMode;

		prepareTextInformation();
	}

	/**
	 * 글자 사이의 간격을 설정합니다.
	 *
	 * @param letterSpacing 설정하고 싶은 글자 사이의 간격
	 */
	public void setLetterSpacing(int letterSpacing){
		this.letterSpacing = letterSpacing;

		prepareTextInformation();
	}

	/**
	 * 줄 간격을 설정합니다.
	 *
	 * @param lineSpacing 설정하고 싶은 줄 간격
	 */
	public void setLineSpacing(int lineSpacing){
		// Line spacing is read only at draw time, so no re-layout happens here.
		this.lineSpacing = lineSpacing;
	}

	/**
	 * 쓸 텍스트를 설정합니다.
	 */
	public void setText(String str){
		// Stores the text and rebuilds the lines.
		this.text = str;

		prepareTextInformation();
	}

	/**
	 * 텍스트 전체 배치할 영역의 세로 길이를 설정합니다.
	 *
	 * @param textAreaHeight 텍스트 전체 배치할 영역의 세로 길이
	 */
	public void setTextAreaHeight(int textAreaHeight){
		this.textAreaHeight = textAreaHeight;

		prepareTextInformation();
	}

	/**
	 * 텍스트 전체 배치할 영역의 가로 길이를 설정합니다.
	 *
	 * @param textAreaWidth 텍스트 전체 배치할 영역의 가로 길이
	 */
	public void setTextAreaWidth(int textAreaWidth){
		this.textAreaWidth = textAreaWidth;

		prepareTextInformation();
	}

	/**
	 * 텍스트의 처리 단위를 설정합니다.
	 *
	 * @param textBreakUnit 텍스트의 처리 단위
	 */
	public void setTextBreakUnit(TextBreakUnit textBreakUnit){
		this.textBreakUnit = textBreakUnit;

		// Re-breaks the text, keeping a single line when auto new line prevention is on.
		prepareTextInformation();
	}

	/**
	 * 텍스트의 가로 방향 정렬을 설정합니다.
	 *
	 * @param textHorizontalAlign 설정하고 싶은 텍스트의 가로 방향 정렬
	 */
	public void setTextHorizontalAlign(TextHorizontalAlign textHorizontalAlign){
		this.textHorizontalAlign = textHorizontalAlign;
	}

	/**
	 * 글자 크기를 설정합니다.
	 *
	 * @param textSize 설정하고 싶은 글자 크기
	 */
	public void setTextSize(int textSize){
		this.textSize = textSize;
		// The paint must carry the new size before re-breaking, since measurement uses it.
		textPaint.setTextSize(textSize);

		prepareTextInformation();
	}

	/**
	 * 텍스트의 세로 방향 정렬을 설정합니다.
	 *
	 * @param textVerticalAlign 설정하고 싶은 텍스트의 세로 방향 정렬
	 */
	public void setTextVerticalAlign(TextVerticalAlign textVerticalAlign){
		this.textVerticalAlign = textVerticalAlign;
	}

	/**
	 * 글씨체를 설정합니다.
	 *
	 * @param typeface 설정하고 싶은 글씨체
	 */
	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
		textPaint.setTypeface(typeface);

		prepareTextInformation();
	}

	/**
	 * 설정한 텍스트 정보로 텍스트를 캔버스에 출력합니다.
	 */
	public void drawTextOnCanvas(Canvas canvas){
		drawCutString(canvas);
	}

	/**
	 * 설정한 텍스트 정보로 텍스트를 캔버스에 출력합니다.
	 */
	public void drawTextOnCanvas(Canvas canvas, int textAreaWidth, int textAreaHeight){
		// Each setter re-breaks the text, and the new area size stays in effect after this call.
		setTextAreaWidth(textAreaWidth);
		setTextAreaHeight(textAreaHeight);

		drawCutString(canvas);
	}
}
