package kr.co.welnonor.eform.ui.data;

/**
 * 뷰어의 너비 및 높이 정보를 저장하는 클래스
 */
public class ViewerBasicData {
    /**
     * 뷰어의 너비
     */
    private int viewerWidth = 0;
    /**
     * 뷰어의 높이
     */
    private int viewerHeight = 0;

    /**
     * Device size is held separately from viewer size. Every size here reads 0 until a setter
     * runs.
     */
    private int deviceWidth = 0;
    private int deviceHeight = 0;

    /**
     * 상태바의 높낮이
     */
    private int statusBarHeight = 0;

    /**
     * 시스템 네비게이션 바의 높낮이
     */
    private int systemNavigationBarHeight = 0;

    /**
     * 실제 문서가 보여지는 영역(스크롤 불가 영역)
     */
    private float formSectionWidth = 0;
    /**
     * The form section size is kept as float, unlike the int sizes; no value is checked for sign
     * or range.
     */
    private float formSectionHeight = 0;

    /**
     * 시스템 네비게이션 바의 현재 가시성
     */
    private boolean isSystemNavigationBarVisible = false;

    /**
     * 디바이스의 높이값을 설정하기
     *
     * @param deviceHeight 설정할 높이값
     */
    public void setDeviceHeight(int deviceHeight) {
        this.deviceHeight = deviceHeight;
    }

    /**
     * 디바이스의 너비/높이값을 설정하기
     *
     * @param deviceWidth 설정할 너비값
     * @param deviceHeight 설정할 높이값
     */
    public void setDeviceSize(int deviceWidth, int deviceHeight) {
        // Sets both values at once; setDeviceWidth and setDeviceHeight each replace only one of
        // them.
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
    }

    /**
     * 디바이스의 너비값을 설정하기
     *
     * @param deviceWidth 설정할 너비값
     */
    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    /**
     * 전자문서 섹션의 너비/높이값을 설정하기
     *
     * @param width 섹션의 너비
     * @param height 섹션의 높이
     */
    public void setFormSectionSize(float width, float height) {
        this.formSectionWidth = width;
        this.formSectionHeight = height;
    }

    /**
     * 뷰어의 상태바 높이값을 설정하기
     *
     * @param height 설정할 높이값
     */
    public void setStatusBarHeight(int height) {
        this.statusBarHeight = height;
    }

    /**
     * 뷰어의 시스템 네비게이션 바 높이값을 설정하기
     *
     * @param height 설정할 높이값
     */
    public void setSystemNavigationBarHeight(int height) {
        this.systemNavigationBarHeight = height;
    }

    /**
     * 뷰어의 시스템 네비게이션 바 가시성 설정하기
     *
     * @param visible 설정할 가시성
     */
    public void setSystemNavigationBarVisible(boolean visible) {
        // Starts as false until set.
        this.isSystemNavigationBarVisible = visible;
    }

    /**
     * 뷰어의 높이값을 설정하기
     *
     * @param height 설정할 높이값
     */
    public void setViewerHeight(int height) {
        viewerHeight = height;
    }

    /**
     * 뷰어의 너비/높이값을 설정하기
     *
     * @param width 설정할 너비값
     * @param height 설정할 높이값
     */
    public void setViewerSize(int width, int height) {
        // AbstractDialog reads these values when it is built and again on every configuration
        // change.
        viewerWidth = width;
        viewerHeight = height;
    }

    /**
     * 뷰어의 너비값을 설정하기
     *
     * @param width 설정할 너비값
     */
    public void setViewerWidth(int width) {
        viewerWidth = width;
    }

    /**
     * 뷰어의 디바이스 높이값 얻어오기
     *
     * @return 디바이스의 높이값
     */
    public int getDeviceHeight() {
        return deviceHeight;
    }

    /**
     * 뷰어의 디바이스 너비값 얻어오기
     *
     * @return 디바이스의 너비값
     */
    public int getDeviceWidth() {
        return deviceWidth;
    }

    /**
     * Returns 0 until setFormSectionSize has been called.
     */
    public float getFormSectionHeight() {
        return formSectionHeight;
    }

    public float getFormSectionWidth() {
        return formSectionWidth;
    }

    /**
     * 뷰어의 상태바 높이값을 얻어오기
     *
     * @return 뷰어의 상태바 높이값
     */
    public int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 뷰어의 시스템 네비게이션 바 높이값을 얻어오기
     *
     * @return 뷰어의 시스템 네비게이션 바 높이값
     */
    public int getSystemNavigationBarHeight() {
        return systemNavigationBarHeight;
    }

    /**
     * 뷰어의 높이값을 얻어오기
     *
     * @return 뷰어의 높이값
     */
    public int getViewerHeight() {
        return viewerHeight;
    }

    /**
     * 뷰어의 너비값을 얻어오기
     *
     * @return 뷰어의 너비값
     */
    public int getViewerWidth() {
        return viewerWidth;
    }

    /**
     * 시스템 네비게이션 바의 현재 가시성 얻어오기
     *
     * @return 시스템 네비게이션 바의 가시성
     */
    public boolean isSystemNavigationBarVisible() {
        return isSystemNavigationBarVisible;
    }
}
