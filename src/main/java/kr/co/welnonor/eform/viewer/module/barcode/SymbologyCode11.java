/*
 * Renders Code11 with a b/s string in which each character is one module, b for bar and s for
 * space. The value is wrapped in start code 11, two check codes C and K, and stop code 12. Drawing
 * merges each run of consecutive 'b' into one rectangle, growing from the edge that matches the
 * rotation. textHeight is never set here and no text is added, so bars span the full box side.
 */
package kr.co.welnonor.eform.viewer.module.barcode;

/**
 * <pre>
 * <b>파일명 : SymbologyCode11</b>
 * <b>프로그램 설명 : </b> SymbologyCode11 클래스.
 * </pre>
 */
public class SymbologyCode11 extends AbstractSymbology {
    /**
     * SymbologyCode11 Constructor.
     *
     * @param barCodeData
     *            BarCodeData 객체
     */
    public SymbologyCode11(BarCodeData barCodeData) {
        super(barCodeData);
        // Uses the base getPatternLength, so moduleWidth is the rotated width divided by the total
        // b/s count.
        initialize();
    }

    /**
     * 회전값(0) BS패턴 그리기.
     */
    private void drawBSPatternAngle0() {
        // Runs of 'b' build up width. On each 's', a pending bar is drawn and x skips past it plus
        // one module for the space. For "bbsb" with module 2: a bar at 0 of width 4, x becomes 6,
        // then after the loop the final flush draws a bar at 6 of width 2. The flush is needed
        // because the stop pattern ends on a bar.
        float x = barCodeData.getLocation().getX();
        float width = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == 'b') {
                width += moduleWidth;
            } else {
                if (width != 0) {
                    addBarAtLeft(x, width);
                    x += width;
                }
                x += moduleWidth;
                width = 0;
            }
        }
        if (width != 0) {
            addBarAtLeft(x, width);
        }
    }

    /**
     * 회전값(180) BS패턴 그리기.
     */
    private void drawBSPatternAngle180() {
        // Mirrors the Rotation_0 walk from the right edge leftward, with addBarAtRight taking each
        // bar's right edge.
        float x = barCodeData.getLocation().getX() + barCodeData.getSize().getWidth();
        float width = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == 'b') {
                width += moduleWidth;
            } else {
                if (width != 0) {
                    addBarAtRight(x, width);
                    x -= width;
                }
                x -= moduleWidth;
                width = 0;
            }
        }
        if (width != 0) {
            addBarAtRight(x, width);
        }
    }

    /**
     * 회전값(270) BS패턴 그리기.
     */
    private void drawBSPatternAngle270() {
        // Same walk in y, downward from the box top.
        float x = barCodeData.getLocation().getY();
        float width = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == 'b') {
                width += moduleWidth;
            } else {
                if (width != 0) {
                    addBarAtTop(x, width);
                    x += width;
                }
                x += moduleWidth;
                width = 0;
            }
        }
        if (width != 0) {
            addBarAtTop(x, width);
        }
    }

    /**
     * 회전값(90) BS패턴 그리기.
     */
    private void drawBSPatternAngle90() {
        // Same walk in y, upward from the box bottom, with addBarAtBottom taking each bar's lower
        // edge.
        float x = barCodeData.getLocation().getY() + barCodeData.getSize().getHeight();
        float width = 0;
        for (int i = 0; i < pattern.length(); i++) {
            if (pattern.charAt(i) == 'b') {
                width += moduleWidth;
            } else {
                if (width != 0) {
                    addBarAtBottom(x, width);
                    x -= width;
                }
                x -= moduleWidth;
                width = 0;
            }
        }
        if (width != 0) {
            addBarAtBottom(x, width);
        }
    }

    /**
     * 문자열을 Pattern화 한다.
     */
    @Override
    protected void encode2() {
        // Stops at the first character outside 0-9 and '-' and sets errorCode 2. The check codes
        // and stop code are still appended for the characters before it. An empty value yields
        // start, C = 0, K = 0 and stop with no error.
        String str = barCodeData.getValue();
        String rtnMessage = "";
        rtnMessage += convertCodeToPattern(startCode);
        int length = str.length();
        int checkC = 0;
        int checkK = 0;
        for (int i = 0; i < length; i++) {
            int characterCode = getCharacterCode(str.charAt(i));
            if (characterCode == -1) {
                errorCode = 2;
                errorMessage = invalidDataMessage;
                break;
            }
            rtnMessage += convertCodeToPattern(characterCode);
            // The C weight is 1 on the last character and rises by one toward the front, wrapping
            // back to 1 after 10. The K weight is one higher, wrapping back to 1 after 9. For "12":
            // C = 1*2 + 2*1 = 4, and K before adding C = 1*3 + 2*2 = 7.
            checkC += characterCode * (((length - i - 1) % 10) + 1);
            checkK += characterCode * (((length - i) % 9) + 1);
        }
        // Taking the result mod 11 keeps both check codes between 0 and 10, which all have
        // patterns. For "12": C = 4, K = (7 + 4) % 11 = 0.
        checkC = checkC % 11;
        checkK = (checkK + checkC) % 11;
        rtnMessage += convertCodeToPattern(checkC);
        rtnMessage += convertCodeToPattern(checkK);
        rtnMessage += convertCodeToPattern(stopCode);
        pattern = rtnMessage;
    }

    @Override
    public void initializeBarCodePath() {
        // No rotation adds text here, so textInformationList stays empty.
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
     * 코드값을 Pattern화 한다.
     *
     * @param c
     *            코드값
     * @return Pattern화 된 값을 반환.
     */
    private String convertCodeToPattern(int c) {
        // Covers codes 0 to 12, and any other code gives an empty string. The patterns differ in
        // length, so the total module count depends on the characters encoded.
        String rtnMessage = "";
        switch (c) {
        case 0:
            rtnMessage = "bsbsbbs";
            break;
        case 1:
            rtnMessage = "bbsbsbbs";
            break;
        case 2:
            rtnMessage = "bssbsbbs";
            break;
        case 3:
            rtnMessage = "bbssbsbs";
            break;
        case 4:
            rtnMessage = "bsbbsbbs";
            break;
        case 5:
            rtnMessage = "bbsbbsbs";
            break;
        case 6:
            rtnMessage = "bssbbsbs";
            break;
        case 7:
            rtnMessage = "bsbssbbs";
            break;
        case 8:
            rtnMessage = "bbsbssbs";
            break;
        case 9:
            rtnMessage = "bbsbsbs";
            break;
        case 10:
            rtnMessage = "bsbbsbs";
            break;
        case 11:
            rtnMessage = "bsbbssbs";
            break;
        case 12:
            rtnMessage = "bsbbssb";
            break;
        }
        return rtnMessage;
    }

    /**
     * 문자를 code화.
     *
     * @param ch
     *            문자
     * @return code화 된 값을 반환.
     */
    private int getCharacterCode(char ch) {
        // '-' maps to 10 and any other unlisted character gives -1, which encode2 treats as
        // invalid.
        int characterCode = -1;
        switch (ch) {
        case '0':
            characterCode = 0;
            break;
        case '1':
            characterCode = 1;
            break;
        case '2':
            characterCode = 2;
            break;
        case '3':
            characterCode = 3;
            break;
        case '4':
            characterCode = 4;
            break;
        case '5':
            characterCode = 5;
            break;
        case '6':
            characterCode = 6;
            break;
        case '7':
            characterCode = 7;
            break;
        case '8':
            characterCode = 8;
            break;
        case '9':
            characterCode = 9;
            break;
        case '-':
            characterCode = 10;
            break;
        }
        return characterCode;
    }

    /**
     * Start and stop codes sit above 0 to 10, the range of data and check codes, so the two never
     * collide.
     */
    protected final int startCode = 11;
    protected final int stopCode = 12;
}
