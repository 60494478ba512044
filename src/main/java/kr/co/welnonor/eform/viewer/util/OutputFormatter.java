/*
 * Turns stored field values into display text by a format string. format picks a path by
 * FormattingType. Currency and percent strip their symbols and hand the bare number to
 * formatStringToNumber, which applies DecimalFormat with optional positive;negative;zero sections.
 * Date and time parse the value against the ordered knownPatterns list and reprint it with
 * SimpleDateFormat, and custom masks either defer to those or fill '#'/'0' slots from the right.
 * The parsing patterns are shared static state: formatStringToDate resets their two-digit-year
 * window on each call, formatStringToCalendar reuses whatever window they last had, and both
 * public entry points lock the class around that use. Input that does not fit the expected shape
 * comes back as given, and exceptions are logged under a resource-string message.
 */
package kr.co.welnonor.eform.viewer.util;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

public class OutputFormatter {
    private static org.apache.log4j.Logger Log = org.apache.log4j.Logger.getLogger(OutputFormatter.class);

    /**
     * Matches the language tag case-insensitively: "ko-kr" gives Locale.KOREAN (language only, no
     * country), "en-US" gives Locale.US, and any other text falls back to the device's default
     * locale. The tag must not be null, since equalsIgnoreCase is called on it.
     */
    private static Locale convertStringToLocale(String localeString) {
        Locale resultLocale = Locale.getDefault();
        if (localeString.equalsIgnoreCase("ko-kr")) {
            resultLocale = Locale.KOREAN;
        }
        else if (localeString.equalsIgnoreCase("en-US")) {
            resultLocale = Locale.US;
        }
        
        return resultLocale;
    }

    
    /**
     * Order matters: the first pattern that parses wins, and SimpleDateFormat.parse ignores
     * trailing text, so longer forms must stay ahead of their prefixes. A two-letter year reads
     * "24" in the window set below and "2024" as written, a four-letter one reads "24" as the year
     * 24, so a "yy" pattern goes ahead of its "yyyy" twin. These shared instances are
     * not thread-safe; every use is reached through a static synchronized method, and all of those
     * lock the class.
     */
    private static ArrayList<SimpleDateFormat> knownPatterns = null; 
    static {
        knownPatterns = new ArrayList<SimpleDateFormat>();

        // Patterns with AM/PM markers or month and day names are given Locale.US so that "PM",
        // "Mar" or "Tuesday" parse whatever the device language. Patterns without a locale use the
        // default one, so twins such as the two "yy-MM-dd a h:mm:ss" entries accept both the local
        // and the English markers.
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd h:mm:ss a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd H:mm:ss"));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd a h:mm:ss"));
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd a h:mm:ss", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd h:mm a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd H:mm"));
        knownPatterns.add(new SimpleDateFormat("yyyy-M-d H:mm"));
        knownPatterns.add(new SimpleDateFormat("yyyy-M-d h:mm a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yyyy년 MM월 dd일 h시 mm분 ss초"));
        knownPatterns.add(new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분"));
        knownPatterns.add(new SimpleDateFormat("yyyy년 MM월 dd일 h시 mm분"));
        knownPatterns.add(new SimpleDateFormat("yyyy년 MM월 dd일 EEEE"));
        knownPatterns.add(new SimpleDateFormat("yyyy년 MM월 dd일"));
        knownPatterns.add(new SimpleDateFormat("yyyy년MM월dd일 h시 mm분 ss초"));
        knownPatterns.add(new SimpleDateFormat("yyyy년MM월dd일h시mm분ss초"));
        knownPatterns.add(new SimpleDateFormat("yyyy년MM월dd일h시mm분"));
        knownPatterns.add(new SimpleDateFormat("yyyy년MM월dd일EEEE"));
        knownPatterns.add(new SimpleDateFormat("yyyy년MM월dd일"));
        knownPatterns.add(new SimpleDateFormat("yy.MM.dd"));
        knownPatterns.add(new SimpleDateFormat("yyyy.MM.dd"));
        knownPatterns.add(new SimpleDateFormat("yyyy.MMMM.dd", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy/MM/dd h:mm a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy/MM/dd H:mm"));
        knownPatterns.add(new SimpleDateFormat("yy/M/d"));
        knownPatterns.add(new SimpleDateFormat("yyyy/MM/dd"));
        knownPatterns.add(new SimpleDateFormat("yyyy/M/dd"));
        knownPatterns.add(new SimpleDateFormat("yyyy/M/d"));
        knownPatterns.add(new SimpleDateFormat("yy-MM-dd"));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd EEE", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd EEE"));
        knownPatterns.add(new SimpleDateFormat("yyyy-MM-dd EEEE"));
        knownPatterns.add(new SimpleDateFormat("yyyy-M-d"));
        knownPatterns.add(new SimpleDateFormat("yyyy-M-d EEE", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yyyy-M-d EEE"));
        knownPatterns.add(new SimpleDateFormat("yyyy-M-d EEEE"));
        knownPatterns.add(new SimpleDateFormat("yy.MM.dd EEE", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy.MM.dd EEE"));
        knownPatterns.add(new SimpleDateFormat("yy.MM.dd EEEE"));
        knownPatterns.add(new SimpleDateFormat("yy/MM/dd"));
        knownPatterns.add(new SimpleDateFormat("yy/MM/dd EEE", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yy/MM/dd EEE"));
        knownPatterns.add(new SimpleDateFormat("yy/MM/dd EEEE"));
        knownPatterns.add(new SimpleDateFormat("MM/dd/yy"));
        knownPatterns.add(new SimpleDateFormat("MM/dd/yyyy"));
        knownPatterns.add(new SimpleDateFormat("MM/dd"));
        knownPatterns.add(new SimpleDateFormat("MM-yy"));
        knownPatterns.add(new SimpleDateFormat("MMMM dd,yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("MMMM d,yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d MMM yy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d MMM yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d MMMM yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d/MMM/yy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd MMM yy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd MMM yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd MMMM yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd MMMM yyyy EEEE", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd MMMM, yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd.MM.yy"));
        knownPatterns.add(new SimpleDateFormat("dd.M.yy"));
        knownPatterns.add(new SimpleDateFormat("dd.M.yyyy"));
        knownPatterns.add(new SimpleDateFormat("dd/MM/yy"));
        knownPatterns.add(new SimpleDateFormat("dd/MM/yyyy"));
        knownPatterns.add(new SimpleDateFormat("dd/MMM/yy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("dd/MMM/yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d/MMM/yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d/MMMM/yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("d/MMMM/yyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yyyy/M/d H:mm"));
        knownPatterns.add(new SimpleDateFormat("yyyy/M/d h:mm a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("yyyyMMdd"));
        knownPatterns.add(new SimpleDateFormat("yyMMdd"));
        knownPatterns.add(new SimpleDateFormat("yyyyMd"));
        knownPatterns.add(new SimpleDateFormat("ddMMMyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("ddMMMyyyy", Locale.US));
        knownPatterns.add(new SimpleDateFormat("ddMMMMyyyy", Locale.US));
        // Time-only patterns come last, so a value carrying a date is taken by a date pattern
        // first. A value parsed here gets the epoch date, 1 January 1970, with only the time set.
        knownPatterns.add(new SimpleDateFormat("H시mm분ss초"));
        knownPatterns.add(new SimpleDateFormat("H시 mm분 ss초"));
        knownPatterns.add(new SimpleDateFormat("H시mm분"));
        knownPatterns.add(new SimpleDateFormat("H시 mm분"));
        knownPatterns.add(new SimpleDateFormat("h:mm a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("h:mm a"));
        knownPatterns.add(new SimpleDateFormat("h:mm:ss a", Locale.US));
        knownPatterns.add(new SimpleDateFormat("h:mm:ss a"));
        knownPatterns.add(new SimpleDateFormat("a h:mm:ss", Locale.US));
        knownPatterns.add(new SimpleDateFormat("a h:mm:ss"));
        knownPatterns.add(new SimpleDateFormat("a h:mm", Locale.US));
        knownPatterns.add(new SimpleDateFormat("a h:mm"));
        knownPatterns.add(new SimpleDateFormat("H:mm:ss"));
        knownPatterns.add(new SimpleDateFormat("H:mm"));
        // Slashed and dotted dates are read strictly: leniently, "yyyy/MM/dd" takes "01/15/2024"
        // as month 15 of the year 1, and the month-first and day-first patterns below it are never
        // reached.
        for (SimpleDateFormat pattern : knownPatterns) {
            // The test reads the pattern text, so the Korean, dashed and compact patterns remain
            // lenient.
            if (pattern.toPattern().contains("/") || pattern.toPattern().contains(".")) {
                pattern.setLenient(false);
            }
        }
    }

    
    /**
     * Entry point for all display formatting. Empty or null data gives "", an empty format returns
     * data untouched, and a type not listed falls to default and also returns data untouched.
     * Example: Number with "#,##0.00" turns "1234.5" into "1,234.50".
     */
    public static synchronized String format(String data, FormattingType formatType, String formattingString, String language, Context context) {
        Locale locale = convertStringToLocale(language);
        
        if (data == null || data.equals("")) {
            return "";
        }
        if (formattingString.equals("")) {
            return data;
        }
        
        // The locale matters only on the Date/Time path and for Custom, which may hand off to it.
        // There it sets the language of month names, day names and AM/PM in the output.
        switch (formatType) {
        case Currency:
            data = formatStringToCurrency(data, formattingString, context);
            break;
        case Number:
            data = formatStringToNumber(data, formattingString, context);
            break;
        case Percent:
            data = formatStringToPercent(data, formattingString, context);
            break;
        case Date:
        case Time:
            data = formatStringToDate(data, formattingString, locale, context);
            break;
        case Custom:
            data = formatStringToCustomFormat(data, formattingString, locale, context);
            break;
        default:
            break;
        }
        
        return data;
    }

    /**
     * Reads dateString into a Calendar using the first known pattern that parses it. If the format
     * holds none of the date letters (any single y, m, d, a, t, h, H, n, M or s is enough), or no
     * pattern fits, the calendar holds the current time. Two-digit years follow whatever window
     * formatStringToDate last set on the patterns, or the library default before its first call.
     */
    public synchronized static Calendar formatStringToCalendar(String dateString, String formattingString) {
        Matcher checkContainsDateString = Pattern.compile("y|m|d|a|t|h|H|n|M|s|AM|PM|tt").matcher(formattingString);
        Calendar calendar = Calendar.getInstance();
        if (!checkContainsDateString.find()) { return calendar; }
        
        // 패턴들을 검색하며 사용된 시간 패턴이 어떠한것인지 찾도록 한다.
        boolean isFindPattern = false;
        for (SimpleDateFormat pattern : knownPatterns) {
            try {
                calendar.setTime(pattern.parse(dateString));
                isFindPattern = true;
                break;
            }
            catch (ParseException pe) {
            }
        }
        if (isFindPattern == false) {
            calendar.setTime(Calendar.getInstance().getTime());
        }
        
        return calendar;
    }
    
    /**
     * Strips every '%' from the format before DecimalFormat sees it, since a '%' there makes
     * DecimalFormat multiply by 100; the value is therefore shown as given. Example: "12.5%" with
     * "0.0%" becomes "12.5" with "0.0", then "12.5 %". Text that is not a number still gets " %"
     * appended, so "abc" becomes "abc %".
     */
    private static String formatStringToPercent(String orgin, String formattingString, Context context) {
        orgin = orgin.trim();
        formattingString = formattingString.replaceAll("%", "");
        formattingString = formattingString.trim();
        
        // A '%' typed with the number is dropped, as the one added here stands for it.
        return formatStringToNumber(orgin.replaceAll("\\s?%$", ""), formattingString, context) + " %";
    }
    
    /**
     * Example with format "$#,##0;($#,##0)": the symbol "$" is kept and the number pattern becomes
     * "#,##0;(#,##0)". Source "(1234)" is formatted to "(1,234)", its '(' is lifted off, "$" is
     * prefixed and '(' put back, giving "($1,234)". With format "$#,##0", "-1234" becomes "-1,234"
     * and then "-$1,234", the sign staying ahead of the symbol.
     */
    private static String formatStringToCurrency(String scource, String formattingString, Context context) {
        scource = scource.trim();
        // The format's first currency symbol (each section may repeat it) prefixes every amount.
        // The next line removes the symbols (and '|') to leave the number pattern.
        String formattingPostfixPrefix = formattingString.replaceAll("^[^\\$\\￦\\€\\¥\\Ұ]*([\\$\\￦\\€\\¥\\Ұ]?).*$", "$1");
        formattingString = formattingString.replaceAll("[\\$|\\￦|\\€|\\¥|\\Ұ]", "");
        
        // 공백문자가 포함되어 있으면 $10 이런 형식이어야함
        Pattern postFixLessPattern = Pattern.compile("^([-]?([\\$|\\￦|\\€|\\¥|\\Ұ][\\s]?)?[\\d,]*(\\.?\\d+))|([\\(]([\\$|\\￦|\\€|\\¥|\\Ұ][\\s]?)?(([\\d,]*(\\.?\\d+))|([\\d,]*(\\.?\\d+)))[\\)])$");
        Matcher postFixLessMatcher = postFixLessPattern.matcher(scource);
        // Source that is not a plain or bracketed amount is returned trimmed but otherwise as
        // given. A symbol typed with the amount is dropped; the format's symbol is put back.
        if (postFixLessMatcher.matches()) {
            String tempSource = formatStringToNumber(scource.replaceAll("[\\$|\\￦|\\€|\\¥|\\Ұ][\\s]?", ""), formattingString, context);
            
            boolean isMinus = false;
            boolean isBrackets = false;
            
            // Only one of '-' and '(' is handled, checked in that order, so the symbol lands after
            // the sign or opening bracket rather than before it.
            if (tempSource.contains("-")) {
                tempSource = tempSource.replace("-", "");
                isMinus = true;
            }
            else if (tempSource.contains("(")) {
                tempSource = tempSource.replace("(", "");
                isBrackets = true;
            }
            
            if (!formattingPostfixPrefix.equals("")) {
                tempSource = formattingPostfixPrefix + tempSource;
            }
            
            if (isMinus) {
                tempSource = "-" + tempSource;
            }
            else if (isBrackets) {
                tempSource = "(" + tempSource;
            }
            
            scource = tempSource;
        }
        
        return scource;
    }
    
    /**
     * Chooses among three paths. Any date letter sends the value to the date formatter, and the
     * three formats "0", "#,##0" and "0;(0)" go to the number formatter. Every other format is a
     * mask whose runs of '#' and '0' are slots filled with data characters. Example: mask
     * "###-####" with "1234567" gives "123-4567".
     */
    private static String formatStringToCustomFormat(String data, String formattingString, Locale locale, Context context) {


        Pattern checkContainsDateFormatting = Pattern.compile("y|m|d|a|t|h|H|n|M|s|AM|PM|tt");
        Matcher checkContainsDateFormattingMatch = checkContainsDateFormatting.matcher(formattingString);

        // 날자가 포함되어 있으면 날자형식이어야함
        if (checkContainsDateFormattingMatch.find()) {
            return formatStringToDate(data, formattingString, locale, context);
        }
        

        if (formattingString.equals("0") || formattingString.equals("#,##0") || formattingString.equals("0;(0)")) {
            return formatStringToNumber(data, formattingString, context);
        }

        try {
            String realFormatting = "";
            ArrayList<String> splitedFormattingString = new ArrayList<String>(Arrays.asList(formattingString.split("")));
            // split("") gives a leading "" only on Java 7 and older; drop it only when present.
            if (splitedFormattingString.get(0).equals("")) splitedFormattingString.remove(0);

            
            String tokenString = "";
            ArrayList<String> splitedData = new ArrayList<String>();
            boolean enable = false;
            
            // Builds a String.format template with one %s per run of '#'/'0' and every other
            // character copied literally, and records each run so its length is known; "###-####"
            // yields "%s-%s" with runs "###" and "####".
            for (String token : splitedFormattingString) {
                if (token.equals("#") || token.equals("0")) {
                    tokenString += token;
                    enable = true;
                    continue;
                }
                
                if (enable) {
                    realFormatting += "%s";
                    splitedData.add(tokenString);
                    tokenString = "";
                }
                
                enable = false;
                
                realFormatting += token;
            }
            
            // A run at the very end of the mask has no following character to close it, so it is
            // flushed here.
            if (!tokenString.equals("")) {
                splitedData.add(tokenString);
                realFormatting += "%s";
            }
            
            String[] tokens = new String[splitedData.size()];
            int cut = data.length();
            
            // Fills slots right to left, each taking as many trailing characters as its run is
            // long. The first slot, or any slot once the data runs short, takes everything left,
            // and slots further left get "". So "0212345678" under "###-####" gives "021234-5678",
            // and "12" gives "-12".
            for (int i = splitedData.size() - 1; i >= 0; i--) {
                if (cut - splitedData.get(i).length() >= 0 && i != 0) {
                    tokens[i] = data.substring(cut - splitedData.get(i).length(), cut);
                }
                else {
                    if (cut > 0) {
                        tokens[i] = data.substring(0, cut);
                    }
                    else {
                        tokens[i] = "";
                    }
                }
                cut -= splitedData.get(i).length();
            }
            

            // The cast passes the array as the argument list rather than as one argument. Any
            // exception here, such as one from String.format reading a '%' in the mask as a
            // conversion, is logged and data comes back unchanged.
            data = String.format(realFormatting, (Object[]) tokens);
        } catch (Exception e) {
            String eMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0126), e.getMessage());
            OutputFormatter.Log.error(eMessage, e);
        }
        
        return data;
    }
    
    /**
     * Reparses data with the first known pattern that fits, then prints it with formattingString.
     * Example: "2024-03-05" fails the timed and strict slashed/dotted patterns and is taken by
     * lenient "yy-MM-dd", which reads four year digits as written; format "yyyy.MM.dd" then prints
     * "2024.03.05". Data that no pattern fits, or a format without date letters, returns
     * unchanged.
     */
    private static String formatStringToDate(String data, String formattingString, Locale locale, Context context) {
        Pattern checkContainsDateFormatting = Pattern.compile("y|m|d|a|t|h|H|n|M|s|AM|PM|tt");
        Matcher checkContainsDateFormattingMatch = checkContainsDateFormatting.matcher(formattingString);
        // 날자가 포함되어 있으면 날자형식이어야함
        if (!checkContainsDateFormattingMatch.find()) {
            return data;
        }

        // Translates the named tokens into SimpleDateFormat letters, longest first. On "dddddd", a
        // "dddd" replacement run first would leave "EEEEdd", and "ddd" run before "dddd" would
        // turn "dddd" into "EEEd". "tt" becomes the AM/PM marker 'a'. Other letters pass through
        // and must be valid SimpleDateFormat letters, or the constructor below throws and data is
        // returned as given.
        String formattingData = formattingString.replaceAll("dddddd", "yyyy년 MM월 dd일 EEEE")
                                                 .replaceAll("tt", "a")
                                                 .replaceAll("dddd", "EEEE").replaceAll("ddd", "EEE");

        Calendar originalCalendar = GregorianCalendar.getInstance();
        // The current date and time moved into the year 2000. It serves as the two-digit-year
        // start, so two-digit years land within the hundred years starting at today's month and
        // day in 2000, such as "24" read as 2024. It is then overwritten by the parsed value.
        originalCalendar.set(Calendar.YEAR, 2000);

        boolean isFindPattern = false;
        for (SimpleDateFormat pattern : knownPatterns) {
            // Set on each pattern before it is tried, so the window stays on the shared instances
            // for later calls, including formatStringToCalendar.
            pattern.set2DigitYearStart(originalCalendar.getTime());
            try {
                originalCalendar.setTime(pattern.parse(data));
                isFindPattern = true;
                break;
            }
            catch (ParseException pe) {
            }
        }
        if (isFindPattern == false) {
            return data;
        }
        
        try {
            // The output locale sets the language of month and day names and AM/PM markers. A
            // pattern SimpleDateFormat rejects throws here and is logged.
            SimpleDateFormat tempSimpleDate = new SimpleDateFormat(formattingData, locale);
            tempSimpleDate.set2DigitYearStart(originalCalendar.getTime());
            // Backslashes carried through from the format text are stripped from the printed
            // result.
            String formattedData = tempSimpleDate.format(originalCalendar.getTime()).replace("\\", "");
            Log.debug("before : [" + data + "] after : [" + formattedData + "]");
            data = formattedData;
        } catch (Exception e) {
            String eMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0127), e.getMessage());
            OutputFormatter.Log.error(eMessage, e);
        }
        
        return data;
    }
    
    /**
     * Accepts only an optional sign with digits, commas and an optional decimal part, or such a
     * number in brackets. Anything else, including text with spaces or currency symbols, returns
     * unchanged.
     */
    private static String formatStringToNumber(String source, String formattingString, Context context) {
        Pattern numberPattern = Pattern.compile("^([+-]?[\\d,]*(\\.?\\d+))|([\\(][\\d,]*(\\.?\\d+)[\\)])$");
        Matcher numberMatcher = numberPattern.matcher(source);
        if (!numberMatcher.matches()) {
            return source;
        }

        try {
            Double tempValue;


            // Bracketed amounts are read as negatives: "(1,234)" becomes "-1,234".
            if (Pattern.compile("^([\\(][\\d,]*(\\.?\\d+)[\\)])$").matcher(source).matches()) {
                source = source.substring(1, source.length()-1);
                source = "-" + source;
            }
            // The class keeps digits, '-', '.', and also '(', ')' and '|'. After the checks above,
            // that means commas and a leading '+' are dropped, so "+1,234.5" parses as 1234.5.
            source = source.replaceAll("[^(0-9|\\-|\\.)]", "");
            tempValue = Double.parseDouble(source);
            
            
            String[] Tempformatting = formattingString.split("\\;");
            
            // Picks a section. With three sections, zero takes the third, and other values fall
            // through to the two-section rule. Under that rule, zero and positives take the first
            // section and negatives take the second with the sign removed, since that section
            // writes its own sign or brackets. One section, or more than three, goes to
            // DecimalFormat whole. Example: -1234 under "#,##0;(#,##0)" prints "(1,234)", and 0
            // under "#,##0;(#,##0);0.00" prints "0.00".
            switch (Tempformatting.length) {
                // 양수;음수;제로 형식
                case 3:
                    // 값이 Zero 일때
                    if (tempValue == 0) {
                        formattingString = Tempformatting[2];
                        break;
                    }
                // 양수;음수 형식
                case 2:
                    // 양수일때
                    if (tempValue >= 0) {
                        formattingString = Tempformatting[0];
                    }
                    else {
                        tempValue = Math.abs(tempValue);
                        formattingString = Tempformatting[1];
                    }
                    break;
            }
            
            // A DecimalFormat built from a pattern alone uses the default locale's grouping and
            // decimal symbols.
            DecimalFormat decimalFormat = new DecimalFormat(formattingString);
            source = decimalFormat.format(tempValue);
        } catch (Exception e) {
            String eMessage = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0125), e.getMessage());
            OutputFormatter.Log.error(eMessage, e);
        }
        
        return source;
    }
}
