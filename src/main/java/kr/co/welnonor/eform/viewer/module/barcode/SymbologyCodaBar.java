/*
 * Renders CodaBar. Each character becomes eight n/w elements, narrow or wide, that alternate bar
 * and space starting with a bar. Because every character pattern has eight elements, even indices
 * always fall on bars. When isCodaBarNoneStartEndTagValue holds, 'A' patterns are added at both
 * ends. Module width is sized so that a wide element counts as wideRatio modules. Drawing walks
 * the pattern from the edge that matches the rotation, and only Rotation_0 also adds a text line
 * under the bars.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.viewer.module.text.TextInformation;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TextType;

/**
 * <pre>
 * <b>파일명 : SymbologyCodaBar</b>
 * <b>프로그램 설명 : </b> SymbologyCodaBar 클래스.
 * </pre>
 */
public class SymbologyCodaBar extends AbstractSymbology {
    /**
     * SymbologyCodaBar Constructor.
     *
     * @param barCodeData
     *            BarCodeData 객체
     */
    public SymbologyCodaBar(BarCodeData barCodeData) {
        super(barCodeData);
        // Field initializers such as wideRatio have already run by the time this line executes, so
        // the overridden initialize and getPatternLength see 3.0.
        initialize();
    }

    /**
     * textInformationList에 텍스트 정보 추가.
     *
     * @param location
     *            위치정보
     * @param size
     *            사이즈
     * @param value
     *            값
     */
    private void addTextInformationToList(Location location, Size size, String value) {
        // Builds one centred, single-line, auto-sized text block in the given box and appends it.
        // initializeTextInformation must come after all the setters.
        TextInformation textInformation = new TextInformation(barCodeData.getEFormViewer());
        textInformation.setSize(size);
        textInformation.setStartLocation(location);
        textInformation.setFont(barCodeData.getFont());
        textInformation.setFontColor(new Color(255, 0, 0, 0));
        textInformation.setText(value);

        textInformation.setHorizontalAlign(HorizontalAlign.Center);
        textInformation.setVerticalAlign(VerticalAlign.Middle);
        textInformation.setAutoFont(true);
        textInformation.setWordBreak(false);
        textInformation.setWordBreakType(WordBreakType.None);
        textInformation.setTextType(TextType.Inline);
        textInformation.initializeTextInformation();
        textInformationList.add(textInformation);
    }

    /**
     * 회전값(0)에 의한 패턴그리기.
     */
    private void drawNWPatternAngle0() {
        // startY holds an x coordinate. Each element advances it by its own width, and only even
        // indices draw. For "nnwwnwnn" with narrow 2 and wide 6, bars start at 0 (width 2), 4
        // (width 6), 16 (width 2) and 24 (width 2), ending at 28.
        float startY = barCodeData.getLocation().getX();
        int patternLength = pattern.length();
        for (int i = 0; i < patternLength; i++) {
            float barWidth = getBarWidth(pattern.charAt(i));
            if (i % 2 == 0) {
                addBarAtLeft(startY, barWidth);
            }
            startY += barWidth;
        }
    }

    /**
     * 회전값(180)에 의한 패턴그리기
     */
    private void drawNWPatternAngle180() {
        // Starts at the right edge and steps left, because addBarAtRight takes a bar's right edge.
        float startY = barCodeData.getLocation().getX() + barCodeData.getSize().getWidth();
        int patternLength = pattern.length();
        for (int i = 0; i < patternLength; i++) {
            float barWidth = getBarWidth(pattern.charAt(i));
            if (i % 2 == 0) {
                addBarAtRight(startY, barWidth);
            }
            startY -= barWidth;
        }
    }

    /**
     * 회전값(270)에 의한 패턴그리기
     */
    private void drawNWPatternAngle270() {
        // Steps down from the box top in y, drawing each bar across the width.
        float startY = barCodeData.getLocation().getY();
        int patternLength = pattern.length();
        for (int i = 0; i < patternLength; i++) {
            float barWidth = getBarWidth(pattern.charAt(i));
            if (i % 2 == 0) {
                addBarAtTop(startY, barWidth);
            }
            startY += barWidth;
        }
    }

    /**
     * 회전값(90)에 의한 패턴그리기
     */
    private void drawNWPatternAngle90() {
        // Starts at the box bottom and steps up, because addBarAtBottom takes a bar's lower edge.
        float startY = barCodeData.getLocation().getY() + barCodeData.getSize().getHeight();
        int patternLength = pattern.length();
        for (int i = 0; i < patternLength; i++) {
            float barWidth = getBarWidth(pattern.charAt(i));
            if (i % 2 == 0) {
                addBarAtBottom(startY, barWidth);
            }
            startY -= barWidth;
        }
    }

    /**
     * barWidth 알아냄.
     *
     * @param patternChar
     *            패턴값
     * @return 바 너비값
     */
    private float getBarWidth(char patternChar) {
        // Any character other than 'n' is treated as wide.
        return patternChar == 'n' ? moduleWidth : wideBarWidth;
    }

    /**
     * 회전값(0) 텍스트 정보 초기화.
     */
    private void initializeTextInfoAngle0() {
        // Clearing first keeps repeated calls from stacking duplicate text entries.
        textInformationList.clear();
        String value = barCodeData.getValue();
        if (errorCode != 0) {
            value = errorMessage;
        } else if (!RegularExpression.isCodaBarNoneStartEndTagValue(value)) {
            // When isCodaBarNoneStartEndTagValue is false, the first and last characters are
            // dropped from the shown text, so "A123B" shows as "123".
            value = value.substring(1, value.length() - 1);
        }
        Location textLocation = new Location();
        // The text box is the bottom strip, textHeight tall and the full width, matching the space
        // addBarAtLeft leaves free.
        textLocation.setLocation(barCodeData.getLocation().getX(), barCodeData.getLocation().getY()
                + barCodeData.getSize().getHeight() - textHeight);
        Size textSize = new Size();
        textSize.setSize(barCodeData.getSize().getWidth(), textHeight);
        addTextInformationToList(textLocation, textSize, value);
    }

    /**
     * 패턴길이 반환.
     */
    @Override
    protected float getPatternLength() {
        // Narrow elements count 1 module each and wide ones count wideRatio. For "nnwwnwnn", 5
        // narrow plus 3 wide at 3.0 gives 14 modules.
        float rtnMessageLength = 0;
        int patternLength = pattern.length();
        int wCount = 0;
        for (int i = 0; i < patternLength; i++) {
            if (pattern.charAt(i) == 'w') {
                wCount++;
            }
        }
        rtnMessageLength = patternLength - wCount + (wCount * wideRatio);
        return rtnMessageLength;
    }

    /**
     * 문자열을 Pattern화 한다.
     */
    @Override
    protected void encode2() {
        // A null value throws here. An empty value sets errorCode 1 and an invalid one sets
        // errorCode 2; both clear the pattern, which leads to an Infinity module width.
        String str = barCodeData.getValue();
        String rtnMessage = "";
        int length = str.length();
        if (length == 0) {
            errorCode = 1;
            errorMessage = emptyDataMessage;
            pattern = "";
            return;
        }
        if (!RegularExpression.isCodaBarValueValid(str)) {
            errorCode = 2;
            errorMessage = invalidDataMessage;
            pattern = "";
            return;
        }
        // A character with no entry in convertCodeToPattern adds nothing.
        for (int i = 0; i < length; i++) {
            rtnMessage += convertCodeToPattern(str.charAt(i));
        }
        if (RegularExpression.isCodaBarNoneStartEndTagValue(str)) {
            // For "12" this gives A + 1 + 2 + A, 32 elements in all: 16 narrow and 16 wide, which
            // is 64 modules.
            rtnMessage = convertCodeToPattern(START_CHAR) + rtnMessage + convertCodeToPattern(END_CHAR);
        }
        pattern = rtnMessage;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // wideBarWidth must be computed after super.initialize sets moduleWidth. Because
        // moduleWidth is at least 1, wide elements are at least 3 units wide. The font must be
        // non-null.
        wideBarWidth = moduleWidth * wideRatio;
        textHeight = barCodeData.getFont().getSize().getValue();
    }

    @Override
    public void initializeBarCodePath() {
        // Only Rotation_0 fills textInformationList. Other rotations still leave the textHeight
        // strip empty. Any other rotation value draws nothing.
        switch (barCodeData.getRotation()) {
        case Rotation_0:
            drawNWPatternAngle0();
            initializeTextInfoAngle0();
            break;
        case Rotation_90:
            drawNWPatternAngle90();
            break;
        case Rotation_180:
            drawNWPatternAngle180();
            break;
        case Rotation_270:
            drawNWPatternAngle270();
            break;
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * 문자열을 Pattern화 한다.
     *
     * @param ch
     *            char 형 적용값
     * @return 값에 대한 pattern화 된 문자열 반환.
     */
    private String convertCodeToPattern(char ch) {
        // Returns an empty string for any character not listed, so that character takes up no
        // width.
        String rtnMessage = "";
        switch (ch) {
        case 'A':
            rtnMessage = "nnwwnwnn";
            break;
        case 'B':
            rtnMessage = "nwnwnnwn";
            break;
        case 'C':
            rtnMessage = "nnnwnwwn";
            break;
        case 'D':
            rtnMessage = "nnnwwwnn";
            break;
        case '0':
            rtnMessage = "nnnnnwwn";
            break;
        case '1':
            rtnMessage = "nnnnwwnn";
            break;
        case '2':
            rtnMessage = "nnnwnnwn";
            break;
        case '3':
            rtnMessage = "wwnnnnnn";
            break;
        case '4':
            rtnMessage = "nnwnnwnn";
            break;
        case '5':
            rtnMessage = "wnnnnwnn";
            break;
        case '6':
            rtnMessage = "nwnnnnwn";
            break;
        case '7':
            rtnMessage = "nwnnwnnn";
            break;
        case '8':
            rtnMessage = "nwwnnnnn";
            break;
        case '9':
            rtnMessage = "wnnwnnnn";
            break;
        case '-':
            rtnMessage = "nnnwwnnn";
            break;
        case '$':
            rtnMessage = "nnwwnnnn";
            break;
        case '.':
            rtnMessage = "wnwnwnnn";
            break;
        case '/':
            rtnMessage = "wnwnnnwn";
            break;
        case ':':
            rtnMessage = "wnnnwnwn";
            break;
        case '+':
            rtnMessage = "nnwnwnwn";
            break;
        }
        return rtnMessage;
    }

    /**
     * A wide element is three narrow modules wide. getPatternLength and wideBarWidth both depend
     * on this value.
     */
    private float wideRatio = 3.0f;
    private float wideBarWidth = 0;
    /**
     * Both the start and the end tag use the 'A' pattern.
     */
    private final char START_CHAR = 'A';
    private final char END_CHAR = 'A';
}
