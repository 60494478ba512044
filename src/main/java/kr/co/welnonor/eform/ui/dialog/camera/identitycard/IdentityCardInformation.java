package kr.co.welnonor.eform.ui.dialog.camera.identitycard;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 신분증 정보 관리 클래스
 */
public class IdentityCardInformation implements IRelease {
    private static final Logger Log = Logger.getLogger(IdentityCardInformation.class);
    private String type = "";
    private String name = "";
    private float identityCardWidth = 0;
    private float identityCardHeight = 0;
    private float screenOccupancyRatio = 0.8f;
    private boolean visible = true;
    private ArrayList<MosaicArea> mosaicAreaList = new ArrayList<>();

    /**
     * 신분증 정보 생성자
     */
    public IdentityCardInformation(JSONObject identityCardParam) throws JSONException {
        // type is read only here; update() never changes it, so a card keeps the type it was built
        // with. A JSON null becomes "".
        type = (identityCardParam.isNull("type")) ? "" : identityCardParam.getString("type");
        // The other fields are filled by the same code used for later updates. Keys that are
        // missing keep the defaults above, for example a screenOccupancyRatio of 0.8 and visible
        // set to true.
        update(identityCardParam);
    }

    /**
     * 신분증 높이를 반환하는 메소드
     *
     * @param screenMaxSize 스크린 크기(width or height 둘 중 하나)
     * @return 신분증 높이
     */
    public float getCalculatedIdentityCardHeight(float screenMaxSize) {
        float calculatedIdentityCardHeight;
        float identityCardRatio;
        // IdentityCardWidth와 IdentityCardHeight값 중 큰 값을 기준값으로 설정하고 calculatedIdentityCard를 구한다.
        if (identityCardWidth < identityCardHeight) {
            identityCardRatio = screenMaxSize / identityCardHeight;
            calculatedIdentityCardHeight = identityCardHeight * identityCardRatio;
        } else {
            identityCardRatio = screenMaxSize / identityCardWidth;
            calculatedIdentityCardHeight = identityCardHeight * identityCardRatio;
        }
        return calculatedIdentityCardHeight;
    }

    /**
     * 신분증 너비를 반환하는 메소드
     *
     * @param screenMaxSize 스크린 크기(width or height 둘 중 하나)
     * @return 신분증 너비
     */
    public float getCalculatedIdentityCardWidth(float screenMaxSize) {
        float calculatedIdentityCardWidth;
        float identityCardRatio;
        // IdentityCardWidth와 IdentityCardHeight값 중 큰 값을 기준값으로 설정하고 calculatedIdentityCard를 구한다.
        if (identityCardWidth < identityCardHeight) {
            identityCardRatio = screenMaxSize / identityCardHeight;
            calculatedIdentityCardWidth = identityCardWidth * identityCardRatio;
        } else {
            identityCardRatio = screenMaxSize / identityCardWidth;
            calculatedIdentityCardWidth = identityCardWidth * identityCardRatio;
        }
        return calculatedIdentityCardWidth;
    }

    /**
     * 모자이크 영역 정보를 반환하는 메소드
     *
     * @param screenMaxSize 신분증 영역 크기
     * @return 모자이크영역 정보 목록
     */
    public ArrayList<MosaicArea> getMosaicAreaList(float screenMaxSize) {
        // The stored areas stay in card units. Each call builds a new list scaled by the same
        // ratio as the card size, so the areas line up with the card and repeated calls do not
        // compound.
        ArrayList<MosaicArea> mosaicAreaList = new ArrayList<>();
        float identityCardRatio;
        // identityCardWidth와 identityCardHeight값 중 큰 값을 기준값으로 설정하고 identityCardRatio를 구한다.
        if (identityCardWidth < identityCardHeight) {
            identityCardRatio = screenMaxSize / identityCardHeight;
        } else {
            identityCardRatio = screenMaxSize / identityCardWidth;
        }
        for (MosaicArea mosaicArea : this.mosaicAreaList) {
            mosaicAreaList.add(mosaicArea.getCalculateMosaicArea(identityCardRatio));
        }
        return mosaicAreaList;
    }

    /**
     * 신분증 이름을 반환하는 메소드
     *
     * @return 신분증 이름
     */
    public String getName() {
        return name;
    }

    /**
     * 화면 차지 비율을 반환하는 메소드
     *
     * @return 화면 차지 비율
     */
    public float getScreenOccupancyRatio() {
        return screenOccupancyRatio;
    }

    /**
     * 신분증 type을 반환하는 메소드
     *
     * @return 신분증 type
     */
    public String getType() {
        return type;
    }

    /**
     * 신분증 visible을 반환하는 메소드
     *
     * @return 신분증 설정 여부
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 사용된 리소스를 해제하는 메소드
     */
    @Override
    public void release() {
        // After release, getType() and getName() return null.
        type = null;
        name = null;
    }

    /**
     * Only keys that are present and non-null overwrite fields; absent keys keep their current
     * values. A present "mosaic" replaces the whole list, and an empty array leaves no areas.
     */
    public void update(JSONObject identityCardParam) throws JSONException {
        if (!identityCardParam.isNull("visible")) {
            visible = identityCardParam.getBoolean("visible");
        }
        if (!identityCardParam.isNull("name")) {
            name = identityCardParam.getString("name");
        }
        if (!identityCardParam.isNull("size")) {
            // Once "size" is present, both width and height are required; getDouble throws
            // JSONException for a missing key.
            JSONObject sizeObject = identityCardParam.getJSONObject("size");
            identityCardWidth = ((float) sizeObject.getDouble("width"));
            identityCardHeight = ((float) sizeObject.getDouble("height"));
        }
        if (!identityCardParam.isNull("screenOccupancyRatio")) {
            screenOccupancyRatio = (float) identityCardParam.getDouble("screenOccupancyRatio");
        }
        if (!identityCardParam.isNull("mosaic")) {
            mosaicAreaList.clear();
            JSONArray mosaicArray = identityCardParam.getJSONArray("mosaic");
            int mosaicArraySize = mosaicArray.length();
            for (int index = 0; index < mosaicArraySize; index++) {
                JSONObject mosaicObject = mosaicArray.getJSONObject(index);
                // A missing location places the area at 0,0. A missing size gives a zero-sized
                // area.
                float x = 0, y = 0;
                float width = 0, height = 0;
                if (!mosaicObject.isNull("location")) {
                    JSONObject locationObject = mosaicObject.getJSONObject("location");
                    x = (float) locationObject.getDouble("x");
                    y = (float) locationObject.getDouble("y");
                }
                if (!mosaicObject.isNull("size")) {
                    JSONObject sizeObject = mosaicObject.getJSONObject("size");
                    width = (float) sizeObject.getDouble("width");
                    height = (float) sizeObject.getDouble("height");
                }
                mosaicAreaList.add(new MosaicArea(x, y, width, height));
            }
        }
    }
}
