package kr.co.welnonor.eform.ui.data;

import android.graphics.Color;

/**
 * 필기 상세 설정 화면 (통합)의 색상 관련 데이터의 set/get 클래스
 */
public class PenDetailSettingColorData {
    /**
     * 필기 상세 설정 (통합) 화면의 현재 색상 정보
     */
    private int currentColorInformation = Color.BLACK;
    /**
     * 필기 상세 설정 (통합) 화면의 원래 색상 정보
     */
    private int originColorInformation = Color.BLACK;
    /**
     * 밝기 조절값을 제외한 색상 정보
     */
    private int colorWithoutBrightness = Color.WHITE;

    /**
     * 밝기 조절값을 제외한 색상 정보 얻어오기
     *
     * @return 밝기 조절값을 제외한 색상 정보
     */
    public int getColorWithoutBrightness() {
        // Starts as white, while the current and origin colors start as black.
        return colorWithoutBrightness;
    }

    /**
     * 필기 상세 현재 색상 정보 얻어오기
     *
     * @return 현재 색상 정보
     */
    public int getCurrentColorInformation() {
        return currentColorInformation;
    }

    /**
     * 필기 상세 설정 화면으로 넘어올 때 넘어온 색상 정보 얻어오기
     *
     * @return 상세 설정 화면으로 넘어온 색상 정보
     */
    public int getOriginColorInformation() {
        // Kept apart from the current color, so setting the current color leaves this value
        // unchanged.
        return originColorInformation;
    }

    /**
     * 밝기 조절값을 제외한 색상 정보 설정하기
     *
     * @param colorWithoutBrightness 밝기 조절값을 제외한 색상 정보
     */
    public void setColorWithoutBrightness(int colorWithoutBrightness) {
        // Stored as given; the int is a packed ARGB color as used by android.graphics.Color, with
        // no range check.
        this.colorWithoutBrightness = colorWithoutBrightness;
    }

    /**
     * 필기 상세 설정 화면 색상 정보 설정하기
     *
     * @param currentColorInformation 필기 상세 설정 화면의 현재 색상 정보
     */
    public void setCurrentColorInformation(int currentColorInformation) {
        this.currentColorInformation = currentColorInformation;
    }

    /**
     * 필기 상세 설정 원래 색상 정보 설정하기
     *
     * @param originColorInformation 필기 상세 설정 화면으로 넘어온 색상 정보
     */
    public void setOriginColorInformation(int originColorInformation) {
        this.originColorInformation = originColorInformation;
    }
}
