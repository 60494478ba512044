package kr.co.welnonor.eform.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kr.co.welnonor.eform.ui.R;

public class Util {

    /**
     * port에 따라 화면 높이 알아오기
     */
    @SuppressWarnings("deprecation")
    public static int getDeviceHeight(Context context) {
        int deviceHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The context must be an Activity here, or the cast throws ClassCastException.
            // getRealMetrics reports the full display, including system bars.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            deviceHeight = metrics.heightPixels;
        } else {
            deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return deviceHeight;
    }

    /**
     * port에 따라 화면 넓이 알아오기
     */
    @SuppressWarnings("deprecation")
    public static int getDeviceWidth(Context context) {
        int deviceWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Same Activity precondition as getDeviceHeight. getRealMetrics reports the full
            // display, including system bars.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            deviceWidth = metrics.widthPixels;
        } else {
            deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return deviceWidth;
    }

    /**
     * 넘어온 값에 따라 mm값을 px로 리턴 시켜주는 함수
     *
     * @param context Context
     * @param value   mm 값
     * @return px값
     */
    public static int getMillimeter(Context context, int value) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The value is truncated, not rounded: 10 mm at an xdpi of 160 is 62.99 px and returns 62.
        int millimeterValue = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, value, metrics));
        return millimeterValue;
    }

    /**
     * 첫 글자를 대문자로 변환
     *
     * @param str String
     * @return String
     */
    public static String capitalize(String str) {
        if (str == null || (str.length() == 0)) {
            return str;
        }
        // Only the first char changes and the rest is kept as given, so "hELLO" becomes "HELLO".
        // Title case is used rather than upper case.
        return new StringBuffer(str.length()).append(Character.toTitleCase(str.charAt(0))).append(str.substring(1)).toString();
    }

    /**
     * long으로 넘어온 초 값을 재생 시간 문자열로 변환.
     *
     * @param time 비디오 Duration 시간 값
     * @return String 형식의 변환된 시간
     */
    public static String convertTimeToString(long time) {
        // Example: 3725 seconds gives "1:02:05", and 125 seconds gives "02:05" with no hour field.
        long hours = TimeUnit.SECONDS.toHours(time);
        long minutes = TimeUnit.SECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(time));
        long seconds = TimeUnit.SECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(time));
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }


    /**
     * String으로 넘어온 파일의 확장명이 유효하면 소문자 확장명을, 아니면 빈 문자열을 돌려주는 함수
     *
     * @param context    Context
     * @param extension  확장명 값
     * @param sourceType R.array 값의 타입
     * @return 유효성에 따른 값
     */
    public static String convertValidExtension(Context context, String extension, int sourceType) {
        String converted = null;
        // A null extension throws here. Both "JPG" and ".JPG" become ".jpg" before the lookup.
        if (extension.startsWith(".")) {
            converted = extension.toLowerCase();
        } else {
            converted = "." + extension.toLowerCase();
        }

        String[] typeArray = context.getResources().getStringArray(sourceType);

        List<String> fileTypeList = new ArrayList<String>();
        Collections.addAll(fileTypeList, typeArray);
        // Matching is exact, so the string array entries must be lower case with a leading dot.
        if (fileTypeList.contains(converted)) {
            return converted;
        }
        return "";
    }

    /**
     * 파라미터로 넘어온 값이 0에서 255중에 있게끔 설정해주는 함수
     *
     * @param argument RGB값
     * @return 0에서 255 사이로 설정된 값
     */
    public static int convertValidRGBValue(int argument) {
        return convertValueBetweenMINAndMax(0, 255, argument);
    }

    /**
     * 파라미터로 넘어온 값이 min, max 값으로 값을 변경해 줌.
     *
     * @param min      최소값
     * @param max      최대값
     * @param argument 파라미터로 넘어온 값
     * @return 설정된 값
     */
    public static int convertValueBetweenMINAndMax(int min, int max, int argument) {
        // Example with 0 and 255: 300 becomes 255 and -5 becomes 0. This expects min not to be
        // greater than max.
        if (argument > max) {
            argument = max;
        } else if (argument < min) {
            argument = min;
        }
        return argument;
    }

    /**
     * 상태바의 Height를 알기 위해서, 상태바 높이를 구하는 함수
     *
     * @param context Context
     * @return 상태바 높이 값
     */
    public static int getStatusBarHeight(Context context) {
        // statusbar height
        int statusBarHeight = 0;
        Resources myResources = context.getResources();
        // getIdentifier returns 0 when the name does not exist, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int idStatusBarHeight = myResources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = myResources.getDimensionPixelSize(idStatusBarHeight);
        return statusBarHeight;
    }

    /**
     * ToolBar의 높이 값을 얻어오는 함수
     *
     * @param context UI context
     * @return ToolBar 높이 값
     */
    public static int getToolBarHeight(Context context) {
        boolean isTablet = isTablet(context);
        // getDimension returns pixels for the current density, and the cast drops the fraction.
        float returnValue = isTablet ? context.getResources().getDimension(R.dimen.tablet_toolbar_height) : context.getResources().getDimension(R.dimen.phone_toolbar_height);
        return (int) returnValue;
    }

    /**
     * 파라미터로 넘어온 문자열에 공백이 있는지 찾아주는 기능
     *
     * @param target 찾고자 하는 문자열
     * @return true : 공백이 있다.
     */
    public static boolean hasSpace(String target) {
        boolean hasSpaceValue = false;
        int leng = target.length();
        // Only the plain space character counts, not tabs or other whitespace. A null target
        // throws.
        for (int i = 0; i < leng; i++) {
            if (target.charAt(i) == ' ') {
                hasSpaceValue = true;
            }
        }

        return hasSpaceValue;
    }

    /**
     * 주어진 LinkedHashMap의 key를 value 기준 오름차순으로 정렬해주는 함수
     *
     * @param map LinkedHashMap 형식
     * @return 정렬된 key의 ArrayList
     */
    public static ArrayList sortByValue(final LinkedHashMap<String, Integer> map) {
        ArrayList<String> list = new ArrayList<String>();
        list.addAll(map.keySet());

        //Apply Comparator
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                Object v1 = map.get(o1);
                Object v2 = map.get(o2);
                return ((Comparable) v1).compareTo(v2);
            }
        });
        return list;
    }

    /**
     * 현재 디바이스가 태블릿 형태로 세팅되었는지의 여부
     *
     * @param context Context
     * @return True : Tablet, False : Phone
     */
    public static boolean isTablet(Context context) {
        // A screen layout matching either check counts as a tablet, so getToolBarHeight uses the
        // tablet dimension for it.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
