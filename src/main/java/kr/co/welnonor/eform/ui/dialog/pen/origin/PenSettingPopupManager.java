/*
 * Shows an inline pen-setting panel inside the parent view and keeps the current pen (color,
 * alpha, width) in one PenData that every change path updates. The six preset buttons, the
 * detail-popup color-change event and both setDrawingPen overloads all write into that pen and
 * then raise penSettingCompleteEvent, whose receiver reads the pen back through
 * getCurrentPenForJsonString or getCurrentPenForPenData. The toggle button's checked state decides
 * whether the detail popup is shown, and it is also set when the current pen matches no preset.
 * The constructor must build the views before attaching listeners, and must create the pen and the
 * detail manager before wiring the detail manager's color-change handler.
 */
package kr.co.welnonor.eform.ui.dialog.pen.origin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.pen.IPenSettingPopupManager;
import kr.co.welnonor.eform.ui.event.PenDetailSettingPopupColorChangeEventArgs;
import kr.co.welnonor.eform.ui.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needed because IEventHandler arrives as a raw type in setPenSettingCompleteHandler and
 * setPenDetailSettingCompleteHandler.
 */
@SuppressWarnings("unchecked")
public class PenSettingPopupManager implements IPenSettingPopupManager {

    // 외부 변수
    private Context context = null;
    /**
     * Carries no data; each raise just tells the single registered handler that the current pen
     * changed.
     */
    private Event<EventArgs> penSettingCompleteEvent = null;

    // 내부 변수
    private View parentView = null;
    /**
     * Mutated in place by preset clicks and setDrawingPen, but replaced outright by the object
     * carried in a detail-popup color-change event; callers and the detail popup only ever receive
     * clones.
     */
    private PenData penData = null;


    // 팬 설정 팝업 관련 View
    private LinearLayout penSettingPopup = null;
    /**
     * Held so that setGravity and setPenSettingPopupMargin can alter the same params object that
     * was passed to addView.
     */
    private android.widget.FrameLayout.LayoutParams layoutParamsForPenSettingPopup = null;
    private int penSettingPopupWidth = 0;
    private int penSettingPopupHeight = 0;
    private ArrayList<PenButton> penButtons = null;
    private PenButton penDetailSettingToggle = null;

    // 팬 상세 설정 팝업 관련 매니저
    private PenDetailSettingPopupManager penDetailSettingPopupManager = null;


    // 상수
    private final int MAX_PEN_WIDTH = 9;
    private final int MIN_PEN_WIDTH = 1;
    /**
     * Bounds handed to Util when accepting external pens: width between 1 and 9, alpha between 25
     * and 255.
     */
    private final int MAX_PEN_ALPHA = 255;
    private final int MIN_PEN_ALPHA = 25;

    private final String TAG_FOR_LOG = "PenSettingPopupManager";


    /**
     * Order matters: initializeUI fills penButtons and the toggle before setListenerOnItems
     * iterates them, and penData plus the detail manager must exist before
     * setPenColorChangeListener registers on that manager.
     */
    public PenSettingPopupManager(Context context, View parentView) {
        this.context = context;
        this.parentView = parentView;

        penSettingCompleteEvent = new Event<EventArgs>();

        initializeUI();
        setListenerOnItems();

        penData = new PenData();
        // The detail popup is sized relative to this panel, so it receives this panel's pixel
        // width and height.
        penDetailSettingPopupManager = new PenDetailSettingPopupManager(this.context, this.parentView, getPenSettingPopupWidth(), getPenSettingPopupHeight());
        setPenColorChangeListener();
    } // constructor

    /**
     * The list order follows the ids pen_button_1 to pen_button_6; the casts require those layout
     * views to be PenButton instances.
     */
    private void initializePenButtons() {
        penButtons = new ArrayList<PenButton>();

        penButtons.add((PenButton) penSettingPopup.findViewById(R.id.pen_button_1));
        penButtons.add((PenButton) penSettingPopup.findViewById(R.id.pen_button_2));
        penButtons.add((PenButton) penSettingPopup.findViewById(R.id.pen_button_3));
        penButtons.add((PenButton) penSettingPopup.findViewById(R.id.pen_button_4));
        penButtons.add((PenButton) penSettingPopup.findViewById(R.id.pen_button_5));
        penButtons.add((PenButton) penSettingPopup.findViewById(R.id.pen_button_6));
        penDetailSettingToggle = (PenButton) penSettingPopup.findViewById(R.id.detail_pen);
    } // initialize 시 펜 버튼 초기화

    private void initializeUI() {

        // Inflated without a root, so the size and gravity come only from the FrameLayout params
        // built below.
        penSettingPopup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clip_eform_popup_drawing_penstyle_setting_origin, null);

        // getDimension returns pixels as a float; the cast drops the fraction.
        penSettingPopupWidth = (int) context.getResources().getDimension(R.dimen.pen_setting_popup_origin_width);
        penSettingPopupHeight = (int) context.getResources().getDimension(R.dimen.pen_setting_popup_origin_height);

        layoutParamsForPenSettingPopup = new FrameLayout.LayoutParams(penSettingPopupWidth, penSettingPopupHeight);
        layoutParamsForPenSettingPopup.gravity = Gravity.LEFT;
        ((ViewGroup) parentView).addView(penSettingPopup, layoutParamsForPenSettingPopup);

        initializePenButtons();
    } // penSettingPopup layout inflate

    /**
     * Clears every preset first, then checks each button whose pen equals the current one, so two
     * identical presets would both end up checked; returns false when none match.
     */
    private boolean isExistSamePenInPenButton() {
        setPenButtonUnchecked();

        boolean isExistSamePen = false;
        for (PenButton penButton : penButtons) {
            if (PenData.equals(penData, penButton.getPenData())) {
                penButton.setChecked(true);
                isExistSamePen = true;
            }
        }

        return isExistSamePen;
    } // pen button과 pen 색상 및 두께가 같은지 여부 반환

    /**
     * Presets are cleared whichever way the toggle flips; on opening, the detail popup gets a
     * clone so its edits reach penData only through the color-change event.
     */
    private void penDetailSettingToggleClicked() {
        setPenButtonUnchecked();
        penDetailSettingToggle.setChecked(!penDetailSettingToggle.isChecked());

        if (penDetailSettingToggle.isChecked()) {
            penDetailSettingPopupManager.setPenData(penData.clone());
            penDetailSettingPopupManager.showPenDetailSettingPopup();
        } else {
            penDetailSettingPopupManager.dismissPenDetailSettingPopup();
        }
    } // penDetailSettingToggleButton Clicked

    /**
     * Copies the button's color, alpha and width into the current pen, refreshes the detail
     * popup's copy and leaves only this button checked before notifying the listener.
     */
    private void refreshPenSettingForPenButton(PenButton clickedPenButton) {
        int color = clickedPenButton.getColor();
        int penAlpha = clickedPenButton.getPenAlpha();
        float width = clickedPenButton.getPenWidth();

        penData.setColor(color);
        penData.setPenAlpha(penAlpha);
        penData.setPenWidth(width);

        penDetailSettingPopupManager.setPenData(penData.clone());

        setPenButtonUnchecked();
        penDetailSettingToggle.setChecked(false);
        clickedPenButton.setChecked(true);

        penSettingCompleteEvent.raiseEvent(this, new EventArgs());
    }

    /**
     * Marks the toggle as checked when the pen matches no preset, so a later showPenSettingPopup
     * opens the detail popup with it.
     */
    private void setCheckAtSamePenButton() {
        if (!isExistSamePenInPenButton()) {
            penDetailSettingToggle.setChecked(true);
        }
    } // pen button에 같은 색상 및 두께 있는지 체크 후, 없다면 toggle을 checked로 변경

    /**
     * Expects the form {"color":{"a":..,"r":..,"g":..,"b":..},"width":..}; alpha and width are
     * passed through Util with the MIN and MAX constants, and each channel through
     * convertValidRGBValue.
     */
    private void setDrawingPenFromJson(String jsonForPen) {
        try {
            JSONObject supposed = new JSONObject(jsonForPen);

            // If color parses but "width" is missing, getInt throws after setColor has run, so the
            // new color stays while the old width is kept.
            JSONObject color = supposed.getJSONObject("color");
            int alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, color.getInt("a"));
            int red = Util.convertValidRGBValue(color.getInt("r"));
            int green = Util.convertValidRGBValue(color.getInt("g"));
            int blue = Util.convertValidRGBValue(color.getInt("b"));
            penData.setColor(alpha, red, green, blue);

            int width = supposed.getInt("width");
            width = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, width);
            penData.setPenWidth(width);
        } catch (JSONException e) {
            // The failure is only logged; setDrawingPen still goes on to sync the buttons and
            // raise the complete event with whatever was applied.
            String errorMessage = context.getString(R.string.clip_eform_error_code_0050) + " : " + e.getMessage();
            Log.e(TAG_FOR_LOG, errorMessage);
        }
    } // drawing pen을 설정하기 위한 jsonString을 받아서 현재 펜의 색상 및 두께를 설정

    private void setListenerOnItems() {
        setListenerOnPenSettingPopup();
        setListenerOnPenButtons();
        setListenerOnPenDetailSettingToggle();
    }

    private void setListenerOnPenButtons() {
        View.OnClickListener penButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPenSettingForPenButton((PenButton) v);
            }
        };

        for (PenButton penButton : penButtons) {
            penButton.setOnClickListener(penButtonClickListener);
        }
    } // penButton Click 시, pen setting을 해당 penButton에 있는 즉 새롭게 선택된 pen으로 선택

    private void setListenerOnPenDetailSettingToggle() {
        penDetailSettingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penDetailSettingToggleClicked();
            }
        });
    } // penDetailSettingToggleButton Click

    /**
     * Returning true consumes every touch on the panel so it does not fall through to the views
     * behind it in the parent.
     */
    private void setListenerOnPenSettingPopup() {
        penSettingPopup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    } // penSettingPopup에 touch 이벤트 발생 막기

    private void setPenButtonUnchecked() {
        for (PenButton penButton : penButtons) {
            penButton.setChecked(false);
        }
    } // penButton checked false처리

    /**
     * The handler adopts the event's PenData object itself rather than a clone, then notifies the
     * listener with this manager as sender.
     */
    private void setPenColorChangeListener() {
        penDetailSettingPopupManager.setColorChangeEventHandler(new IEventHandler<PenDetailSettingPopupColorChangeEventArgs>() {
            @Override
            public void eventReceived(Object sender, PenDetailSettingPopupColorChangeEventArgs colorChangeEventArgs) {
                penData = colorChangeEventArgs.getPenData();
                penSettingCompleteEvent.raiseEvent(PenSettingPopupManager.this, new EventArgs());
            }
        });
    } // 특정 한가지의 colorChangeEvent에 대한 eventHandler 설정


    @Override
    public void dismissPenDetailSetting() {
        penDetailSettingPopupManager.dismissPenDetailSettingPopup();
    } // penDetail 설정 팝업 사라짐

    @Override
    public void dismissPenSettingPopup() {
        // The toggle keeps its checked state, so showing the panel again reopens the detail popup
        // too.
        penSettingPopup.setVisibility(View.GONE);
        penDetailSettingPopupManager.dismissPenDetailSettingPopup();
    } // pen 설정 팝업 사라짐

    @Override
    public void setPenSettingCompleteHandler(IEventHandler penSettingCompleteHandler) {
        // Only one handler is kept by the event; a new call supersedes the previous one.
        penSettingCompleteEvent.setEventHandler(penSettingCompleteHandler);
    } // pen 설정 팝업에서 colorChanged 후 eventhandler

    @Override
    public String getCurrentPenForJsonString() {
        JSONObject json = new JSONObject();
        JSONObject color = new JSONObject();

        try {
            color.put("a", penData.getPenAlpha());
            color.put("r", penData.getRed());
            color.put("g", penData.getGreen());
            color.put("b", penData.getBlue());

            json.put("color", color);
            json.put("width", penData.getPenWidth());
        } catch (JSONException e) {
            String errorMessage = context.getString(R.string.clip_eform_error_code_0051) + " : " + e.getMessage();
            Log.e(TAG_FOR_LOG, errorMessage);
        }

        return json.toString();
    } // 현재 펜에 대한 정보를 jsonString 형태로 반환

    @Override
    public PenData getCurrentPenForPenData() {
        // A clone, so callers cannot alter the pen held here.
        return penData.clone();
    }

    @Override
    public int getPenDetailSettingPopupHeight() {
        return penDetailSettingPopupManager.getPenDetailSettingPopupHeight();
    } // pen detail 설정 팝업 height 정보 반환

    @Override
    public int getPenDetailSettingPopupWidth() {
        return penDetailSettingPopupManager.getPenDetailSettingPopupWidth();
    } // pen detail 설정 팝업 width 정보 반환

    @Override
    public int getPenSettingPopupHeight() {
        return penSettingPopupHeight;
    } // pen 설정 팝업 height 정보 반환

    @Override
    public int getPenSettingPopupWidth() {
        return penSettingPopupWidth;
    } // pen 설정 팝업 width 정보반환

    @Override
    public boolean isPenDetailSettingPopupShowing() {
        return penDetailSettingPopupManager.isShowing();
    } // pen detail 설정 팝업 showing

    @Override
    public boolean isPenSettingPopupShowing() {
        return (penSettingPopup.getVisibility() == View.VISIBLE);
    } // pen 설정 팝업 showing

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // no act
    }

    @Override
    public void release() {
        // The panel is detached from the parent before its references are dropped; every other
        // method dereferences these fields, so no call may follow release.
        if (parentView != null && penSettingPopup != null) {
            ((ViewGroup) parentView).removeView(penSettingPopup);
        }
        context = null;
        parentView = null;
        penData = null;
        penSettingPopup = null;
        layoutParamsForPenSettingPopup = null;

        if (penButtons != null) {
            for (PenButton penButton : penButtons) {
                penButton.release();
            }
            penButtons = null;
        }

        penDetailSettingToggle = null;

        if (penDetailSettingPopupManager != null) {
            penDetailSettingPopupManager.release();
            penDetailSettingPopupManager = null;
        }
    } // release 구현
    
    @Override
    public void setDrawingPen(String jsonForPen) {
        // A null argument is not accepted here because equals is called on it; the empty string
        // selects alpha 255 with RGB 0,0,0 and width 1.
        if (jsonForPen.equals("")) {    // 설정이 없는, json값이 "" 이면, 기본 설정 적용
            penData.setColor(255, 0, 0, 0);
            penData.setPenWidth(1.0F);
        } else {
            setDrawingPenFromJson(jsonForPen);
        }

        // Runs after the pen is set so the checked preset, or the toggle, reflects the new pen.
        setCheckAtSamePenButton();

        penDetailSettingPopupManager.setPenData(penData.clone());
        penSettingCompleteEvent.raiseEvent(this, new EventArgs());
    }

    /**
     * Clamps a copy of the incoming values into this manager's own pen instead of keeping the
     * caller's object.
     */
    @Override
    public void setDrawingPen(PenData penData) {
        PenColor penColor = penData.getPenColor();
        int alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, penColor.getAlpha());
        int red = Util.convertValidRGBValue(penColor.getRed());
        int green = Util.convertValidRGBValue(penColor.getGreen());
        int blue = Util.convertValidRGBValue(penColor.getBlue());
        this.penData.setColor(alpha, red, green, blue);

        // The width is cast to int before bounding, so 2.7 becomes 2 before the range check.
        float width = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, (int) penData.getPenWidth());
        this.penData.setPenWidth(width);

        setCheckAtSamePenButton();

        penDetailSettingPopupManager.setPenData(this.penData.clone());
        penSettingCompleteEvent.raiseEvent(this, new EventArgs());
    }

    @Override
    public void setGravity(int gravity) {
        // The detail popup is given the same gravity so both panels align on the same side.
        layoutParamsForPenSettingPopup.gravity = gravity;
        penDetailSettingPopupManager.setGravity(gravity);
    }

    @Override
    public void setPenDetailSettingPopupMargin(int left, int top, int right, int bottom) {
        penDetailSettingPopupManager.setMargin(left, top, right, bottom);
    }

    @Override
    public void setPenDetailSettingPopupOffset(int x, int y) {
        penDetailSettingPopupManager.setPenDetailSettingPopupOffset(x, y);
    }

    @Override
    public void setPenSettingPopupMargin(int left, int top, int right, int bottom) {
        layoutParamsForPenSettingPopup.setMargins(left, top, right, bottom);
    }

    @Override
    public void setPenSettingPopupOffset(int x, int y) {
        // Sets absolute translation on the panel itself, independent of the margins in the layout
        // params.
        penSettingPopup.setX(x);
        penSettingPopup.setY(y);
    }

    @Override
    public void showPenSettingPopup() {
        // Restores the detail popup as well when the toggle was left checked.
        penSettingPopup.setVisibility(View.VISIBLE);

        if (penDetailSettingToggle.isChecked()) {
            penDetailSettingPopupManager.showPenDetailSettingPopup();
        }
    }

    /**
     * This and the following setters accept calls but change nothing here.
     */
    @Override
    public void setMaxOnPenWidthSeekBar(int newMaxWidth) {
        // no act
    }

    @Override
    public void setPenDetailSettingCompleteHandler(IEventHandler penDetailSettingCompleteEvent) {
        // no act
    }

    @Override
    public void setPenButtonStyleFromPenButtonList(ArrayList<kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.PenButton> penButtonList) {
        // no act
    }

    @Override
    public void setPenButtonStyleFromJson(String penButtonStyle) {
        // no act
    }

    /**
     * Keeps no recent-color list; always returns null.
     */
    @Override
    public String getRecentColorListForJsonString() { return null; }

    @Override
    public void setRecentColorListFromJsonString(String listForJsonString) {

    }
}
