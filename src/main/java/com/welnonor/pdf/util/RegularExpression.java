/*
 * Static checks that test whether a whole string fits a pattern. Each method compiles its pattern
 * on every call and uses matches(), so the pattern must cover the entire input, not just part of
 * it. The URL checks take an optional scheme, then a host that is either dotted labels (which may
 * hold characters from U+3131 to U+D7A3) or four dot-separated digit groups, then an optional
 * port, path, query and fragment.
 */
package com.welnonor.pdf.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularExpression {

    /**
     * 입력받은 문자열로 정의된 {}(brace) 정규식 표현과 일치하는지 체크
     */
    public static boolean matchBraceValueRegularExpression(String inputData) {
        // Because . does not cross line terminators without DOTALL, a newline between the braces
        // makes this fail, while "{}" with nothing inside matches.
        Matcher matcher = Pattern.compile("^\\{.*\\}$").matcher(inputData);
        return matcher.matches();
    }

    /**
     * 입력받은 문자열로 정의된 [](bracket) 정규식 표현과 일치하는지 체크
     */
    public static boolean matchBracketsValueRegularExpression(String inputData) {
        Matcher matcher = Pattern.compile("^\\[.*\\]$").matcher(inputData);
        return matcher.matches();
    }

    /**
     * 입력받은 문자열로 정의된 “”(doublequotation mark) 정규식 표현과 일치하는지 체크
     */
    public static boolean matchDoubleQuotationValueRegularExpression(String inputData) {
        Matcher matcher = Pattern.compile("^\"(.*)\"$").matcher(inputData);
        return matcher.matches();
    }

    public static boolean matchHttpRegularExpression(String inputData) {
        Matcher matcher = Pattern.compile("^(http:\\/\\/)?((([a-zA-Z\\d](([a-zA-Z\\d-]*[a-zA-Z\\d])|([\u3131-\ud7a3]))*)\\.)+[a-zA-Z\u3131-\ud7a3]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))(\\:\\d+)?(\\/[-a-zA-Z\u3131-\ud7a3\\d%_.~+\\\\(\\\\)\\!]*)*(\\?[;&a-zA-Z\u3131-\ud7a3\\d%_.~+=\\-\\\\(\\\\)\\!]*)?(\\#[-a-zA-Z\u3131-\ud7a3\\d_]*)?$").matcher(inputData);
        return matcher.matches();
    }

    public static boolean matchHttpsRegularExpression(String inputData) {
        Matcher matcher = Pattern.compile("^(https:\\/\\/)?((([a-zA-Z\\d](([a-zA-Z\\d-]*[a-zA-Z\\d])|([\u3131-\ud7a3]))*)\\.)+[a-zA-Z\u3131-\ud7a3]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))(\\:\\d+)?(\\/[-a-zA-Z\u3131-\ud7a3\\d%_.~+\\\\(\\\\)\\!]*)*(\\?[;&a-zA-Z\u3131-\ud7a3\\d%_.~+=\\-\\\\(\\\\)\\!]*)?(\\#[-a-zA-Z\u3131-\ud7a3\\d_]*)?$").matcher(inputData);
        return matcher.matches();
    }

    public static boolean matchNumberValueRegularExpression(String inputData) {
        // The * allows zero digits, so an empty string passes, while signs, decimal points and
        // spaces fail.
        Matcher matcher = Pattern.compile("^[0-9]*$").matcher(inputData);
        return matcher.matches();
    }

    /**
     * 입력받은 문자열로 정의된 ()(parentheses) 정규식 표현과 일치하는지 체크
     */
    public static boolean matchParenthesesValueRegularExpression(String inputData) {
        Matcher matcher = Pattern.compile("^\\(.*\\)$").matcher(inputData);
        return matcher.matches();
    }

    /**
     * 입력받은 문자열로 정의된 ''(single quotation mark) 정규식 표현과 일치하는지 체크
     */
    public static boolean matchSingleQuotationValueRegularExpression(String inputData) {
        // Both quotes are required, so a lone ' of length one fails, while '' with nothing inside
        // matches.
        Matcher matcher = Pattern.compile("^'(.*)'$").matcher(inputData);
        return matcher.matches();
    }

    public static boolean matchUrlRegularExpression(String inputData) {
        Matcher matcher = Pattern.compile("^(https?:\\/\\/)?((([a-zA-Z\\d](([a-zA-Z\\d-]*[a-zA-Z\\d])|([\u3131-\ud7a3]))*)\\.)+[a-zA-Z\u3131-\ud7a3]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))(\\:\\d+)?(\\/[-a-zA-Z\u3131-\ud7a3\\d%_.~+\\\\(\\\\)\\!]*)*(\\?[;&a-zA-Z\u3131-\ud7a3\\d%_.~+=\\-\\\\(\\\\)\\!]*)?(\\#[-a-zA-Z\u3131-\ud7a3\\d_]*)?$").matcher(inputData);
        return matcher.matches();
    }

    /**
     * 입력받은 문자열로 지정된 정규식을 이용하여 패턴과 매칭되는지 판별하는 메소드
     *
     * @param inputData
     *            - 문자열
     * @param reg
     *            - 정규식
     */
    public static boolean matchValueRegularExpression(String inputData, String reg) {
        // reg is compiled on each call, and an invalid pattern makes Pattern.compile throw
        // PatternSyntaxException.
        Matcher matcher = Pattern.compile(reg).matcher(inputData);
        return matcher.matches();
    }
}
