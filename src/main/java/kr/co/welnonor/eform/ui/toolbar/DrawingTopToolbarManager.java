/*
 * Builds and drives the top toolbar shown in pen drawing mode. It finds the toolbar's buttons in
 * the activity layout, styles them from the shared UI style, and wires their clicks either to
 * PenDrawingToolbarEvent (save, load, erase, undo, redo) or to the ToolbarManager's form view
 * mode. One PenManager always handles the first pen's setting popups. A second PenManager and its
 * toggle are used only on tablets when the style enables the second pen button. Confirmed pen
 * settings and recent colors are written to PenDataWriter under fixed keys and read back from the
 * same keys at start-up; the constructor runs the whole setup, and release drops the references
 * and releases both pen managers.
 */
package kr.co.welnonor.eform.ui.toolbar;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.PenDrawingToolbarEvent;
import kr.co.welnonor.eform.event.handler.IPenDrawingToolbarEventHandler;
import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.type.enumtype.DrawingMode;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.PenDataWriter;
import kr.co.welnonor.eform.ui.management.DialogManager;
import kr.co.welnonor.eform.ui.management.PenManager;
import kr.co.welnonor.eform.ui.management.ToolbarManager;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DrawingPenStyle;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상단에 "펜 드로잉" 모드에 필요한 버튼들을 담은 Toolbar를 관리하는 Class.
 *
 */
public class DrawingTopToolbarManager extends AbstractToolbarManager {
    private Logger Log = Logger.getLogger(DrawingTopToolbarManager.class);

    private DialogManager dialogManager = null;
    private DialogStyle dialogStyle = null;

    private RelativeLayout topToolbarDrawingMode = null;
    private ToggleButton drawingToggleInDrawingMode = null;
    private Button saveDrawingButton = null;     // 1. 현재 Drawing 내역 저장
    private Button loadDrawingButton = null;     // 2. 현재 Drawing 내역 불러오기
    private Button eraseWholePageButton = null;  // 3. 현재 페이지의 모든 Drawing 지우기

    /**
     * Defaults to true but is replaced in the constructor by Util.isTablet before initializeUI
     * runs; every second-pen view lookup and second manager creation depends on it.
     */
    private boolean isTablet = true;

    private PenManager penManager = null;
    /**
     * Stays null unless the device is a tablet and the second pen button is enabled, which is why
     * the public second-pen methods check it for null first.
     */
    private PenManager penManagerSecond = null;

    private ToggleButton penSettingToggle = null;
    private ToggleButton penSettingToggleSecond = null;
    private ToggleButton penEraseUnitToggle = null;     // 펜 지우개 모드 토글
    private Button undoButton = null;                   // 펜그리기 이전으로 복구
    private Button redoButton = null;                   // 펜그리기 다시
    private Button eraseCurrentPageButton = null;       // (펜 지우개) 현재 페이지 '모두' 지우기

    private View penColorView = null;
    private View penColorViewSecond = null;

    /**
     * Read from the toolbar style in initializeUI before the pen managers are built, because it
     * widens the first pen popup's right margin and decides whether the second pen toggle frame is
     * hidden.
     */
    private boolean penSettingSecondUse = false;

    /**
     * Shared by all action buttons; their clicks reach outside code only through the handler set
     * with setPenDrawingToolbarEventHandler.
     */
    private PenDrawingToolbarEvent penDrawingToolbarEvent = null;

    public DrawingTopToolbarManager(final Context context, View rootView, ViewerPresenter viewerPresenter,
                                    UISingletonManager uiSingletonManager) {
        super(context, rootView, viewerPresenter, uiSingletonManager);

        // Private Field Initialize
        dialogManager = this.uiSingletonManager.getDialogManager();
        // Created before initializeUI so the click listeners attached there already have an event
        // object to raise on; the handler itself may be set later.
        penDrawingToolbarEvent = new PenDrawingToolbarEvent();
        dialogStyle = this.uiSingletonManager.getUiStyle().getDialogStyle();

        isTablet = Util.isTablet(this.context);

        // Runs the full setup, so every view and manager field is filled in before the constructor
        // returns.
        initializeUI();
    }

    /**
     * Saves the first pen's recent colors as a JSON string under "recent-color-list", the same key
     * loadRecentColorList reads at start-up.
     */
    private void handlePenDetailSettingCompleteEvent() {
        String recentColorListStr = this.penManager.getRecentColorListForJsonString();
        PenDataWriter.getInstance().addData("recent-color-list", recentColorListStr);
    }

    /**
     * Same as the first pen's handler but under "second-recent-color-list", the key
     * loadRecentColorListSecond reads back.
     */
    private void handlePenDetailSettingCompleteEventSecond() {
        String recentColorListStr = this.penManagerSecond.getRecentColorListForJsonString();
        PenDataWriter.getInstance().addData("second-recent-color-list", recentColorListStr);
    }

    /**
     * Persists the first pen as its JSON string under "drawing-pen", then paints the toolbar
     * swatch with the pen color as given by getColorExceptAlpha.
     */
    private void handlePenSettingCompleteEvent() {
        String penDataStr = this.penManager.getCurrentPenForJsonString();
        PenDataWriter.getInstance().addData("drawing-pen", penDataStr);

        PenData penData = this.penManager.getCurrentPenForPenData();
        int color = penData.getPenColor().getColorExceptAlpha();
        this.penColorView.setBackgroundColor(color);
    }

    private void handlePenSettingCompleteEventSecond() {
        // Unlike the first pen, the second pen's JSON is wrapped in an outer object before
        // storing, e.g. {"second-pen":{...pen fields...}} under "second-drawing-pen". If the pen
        // string is not valid JSON, nothing is stored and the error is logged with the
        // clip_eform_error_code_0051 message, but the swatch below is still updated.
        JSONObject jsonObject = new JSONObject();
        try {
            String penDataStr = this.penManagerSecond.getCurrentPenForJsonString();
            JSONObject penObject = new JSONObject(penDataStr);
            jsonObject.put("second-pen", penObject);
            PenDataWriter.getInstance().addData("second-drawing-pen", jsonObject.toString());
        } catch (JSONException e) {
            String errorMessage = context.getString(R.string.clip_eform_error_code_0051);
            Log.error(errorMessage + " : " + e.getMessage());
        }

        PenData penData = this.penManagerSecond.getCurrentPenForPenData();
        int color = penData.getPenColor().getColorExceptAlpha();
        this.penColorViewSecond.setBackgroundColor(color);
    }

    /**
     * Applies a configured starting pen to the first manager only when the style is not the
     * default one; with the default style the PenManager keeps its own initial pen. It must run
     * after initializePenManager.
     */
    private void initializeDrawingPenStyle() {
        DrawingPenStyle penStyle = this.uiSingletonManager.getUiStyle().getDrawingPenStyle();
        if(penStyle.isDefaultStyle() == false) {
            PenColor penColor = penStyle.getPenColor();

            // The pen is rebuilt from the style color's separate alpha, red, green and blue parts
            // plus the configured width.
            PenData penData = new PenData(penColor.getAlpha(), penColor.getRed(), penColor.getGreen(), penColor.getBlue(), penStyle.getPenWidth());

            this.penManager.setDrawingPenFromPenData(penData);
        }

    }

    /**
     * Creates the first pen's PenManager and anchors its setting and detail popups to the right
     * edge, just under the toolbar.
     */
    private void initializePenManager() {
    	boolean runAsV2 = dialogStyle.getPenSettingStyle().isPenSettingRunAsV2();
        this.penManager = new PenManager(this.context, this.rootView, isTablet, runAsV2);
        this.penManager.setGravityOnPenSettingPopup(Gravity.RIGHT);

        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The right margin is a fixed physical distance minus the popup width: 66.5 mm on a tablet
        // with the second pen, 52.5 mm on a tablet without it, 45 mm on a phone. For example, at
        // 254 dpi horizontally 66.5 mm is 665 px, and with a 400 px wide popup the margin becomes
        // 265 px. A popup wider than the distance gives a negative margin.
        int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                isTablet ? (penSettingSecondUse ? 66.5f : 52.5f) : 45.0f, metrics)
                - this.penManager.getPenSettingPopupWidth();

        // The setting popup starts at the toolbar's height; the detail popup is pushed down by the
        // setting popup's height as well, so it begins where the setting popup ends.
        int margin = Util.getToolBarHeight(context);
        this.penManager.setMarginsOnPenSettingPopup(0, margin, marginRight, 0);
        this.penManager.setMarginsOnPenDetailSettingPopup(0,
                margin + this.penManager.getPenSettingPopupHeight(), marginRight, 0);

        // "펜 설정" 완료 이벤트 핸들러 등록
        this.penManager.setPenSettingCompleteEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                handlePenSettingCompleteEvent();
            }
        });

        // "상세 펜 설정" 완료 이벤트 핸들러 등록
        this.penManager.setPenDetailSettingCompleteEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                handlePenDetailSettingCompleteEvent();
            }
        });

        // "펜 버튼 모양" 세팅
        this.penManager.setPenButtonStyleFromPenButtonList(this.dialogStyle.getPenSettingStyle().getPenButtonList());
    }

    /**
     * Mirror of initializePenManager for the second pen, called only on tablets with the second
     * pen enabled; its right margin always uses 52.5 mm.
     */
    private void initializePenManagerSecond() {
    	boolean runAsV2 = dialogStyle.getPenSettingStyle().isPenSettingRunAsV2();
        this.penManagerSecond = new PenManager(this.context, this.rootView, isTablet, runAsV2);
        this.penManagerSecond.setGravityOnPenSettingPopup(Gravity.RIGHT);

        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 52.5f, metrics)
                - this.penManagerSecond.getPenSettingPopupWidth();

        int margin = Util.getToolBarHeight(context);
        this.penManagerSecond.setMarginsOnPenSettingPopup(0, margin, marginRight, 0);
        this.penManagerSecond.setMarginsOnPenDetailSettingPopup(0,
                margin + this.penManagerSecond.getPenSettingPopupHeight(), marginRight, 0);

        // "펜 설정" 완료 이벤트 핸들러 등록
        this.penManagerSecond.setPenSettingCompleteEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                handlePenSettingCompleteEventSecond();
            }
        });

        // "상세 펜 설정" 완료 이벤트 핸들러 등록
        this.penManagerSecond.setPenDetailSettingCompleteEventHandler(new IEventHandler() {
            @Override
            public void eventReceived(Object sender, EventArgs e) {
                handlePenDetailSettingCompleteEventSecond();
            }
        });

        // The second pen takes its button shapes from the style's separate second pen button list.
        this.penManagerSecond.setPenButtonStyleFromPenButtonList(this.dialogStyle.getPenSettingStyle().getSecondPenButtonList());
    }

    /**
     * Same as initializeDrawingPenStyle but using the style's second-pen default flag, color and
     * width; it must run after initializePenManagerSecond.
     */
    private void initializeSecondPenDrawingPenStyle() {
        DrawingPenStyle penStyle = this.uiSingletonManager.getUiStyle().getDrawingPenStyle();
        if(penStyle.isDefaultStyleSecond() == false) {
            PenColor penColor = penStyle.getPenColorSecond();

            PenData penData = new PenData(penColor.getAlpha(), penColor.getRed(), penColor.getGreen(), penColor.getBlue(), penStyle.getPenWidthSecond());

            this.penManagerSecond.setDrawingPenFromPenData(penData);
        }

    }

    /**
     * Applies the inherited toolbarStyle to the views found in initializeUI. The save, load and
     * erase-whole-page buttons are only ever switched on here, and the erase-current-page button
     * only switched off, so in the other case each keeps the visibility the layout gives it.
     */
    private void initializeToolbarStyle() {
        this.topToolbarDrawingMode.setBackgroundColor(this.toolbarStyle.getToolbarColor());
        this.drawingToggleInDrawingMode.setBackgroundResource(this.toolbarStyle.getDrawingToggleButtonEnableIconResId());

        if (this.toolbarStyle.isDrawingToggleButtonVisible()) {
            this.drawingToggleInDrawingMode.setVisibility(View.VISIBLE);
        } else {
            this.drawingToggleInDrawingMode.setVisibility(View.GONE);
        }

        if(this.toolbarStyle.isPenDrawingSaveButtonVisible() == true) {
            this.saveDrawingButton.setVisibility(View.VISIBLE);
        }

        if(this.toolbarStyle.isPenDrawingLoadButtonVisible() == true) {
            this.loadDrawingButton.setVisibility(View.VISIBLE);
        }

        if(this.toolbarStyle.isPenDrawingEraseAllButtonVisible() == true) {
            this.eraseWholePageButton.setVisibility(View.VISIBLE);
        }

        if(this.toolbarStyle.isPenDrawingErasePageButtonVisible() == false) {
            this.eraseCurrentPageButton.setVisibility(View.GONE);
        }

        // On a tablet without the second pen the whole second toggle frame is hidden; on a phone
        // this frame is not touched at all.
        if(isTablet && penSettingSecondUse == false) {
            View secondPenToggleFrame = this.topToolbarDrawingMode.findViewById(R.id.pen_setting_toggle_frame_second);
            secondPenToggleFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: views are found before style and listeners are applied, penSettingSecondUse
     * is read before initializePenManager because it feeds the popup margin, and each pen manager
     * exists before its starting pen and recent colors are loaded into it.
     */
    private void initializeUI() {
        // The context is cast to Activity, so construction needs an Activity whose layout holds
        // toolbar_top_drawing_mode.
        this.topToolbarDrawingMode = (RelativeLayout) ((Activity) this.context).findViewById(R.id.toolbar_top_drawing_mode);
        this.topToolbarDrawingMode.setOnTouchListener(touchBlocker);

        this.drawingToggleInDrawingMode = (ToggleButton) topToolbarDrawingMode.findViewById(R.id.drawing_toggle_drawing_mode);
        this.saveDrawingButton = (Button) topToolbarDrawingMode.findViewById(R.id.drawing_save_drawing);
        this.loadDrawingButton = (Button) topToolbarDrawingMode.findViewById(R.id.drawing_load_drawing);
        this.eraseWholePageButton = (Button) topToolbarDrawingMode.findViewById(R.id.drawing_eraser_whole_page);

        this.penEraseUnitToggle = (ToggleButton) topToolbarDrawingMode.findViewById(R.id.pen_erase_line);
        this.penSettingToggle = (ToggleButton) topToolbarDrawingMode.findViewById(R.id.pen_setting_toggle);
        this.penColorView = topToolbarDrawingMode.findViewById(R.id.pen_color);

        // The second pen toggle and swatch are looked up only on tablets, so on phones both fields
        // stay null.
        if(isTablet) {
            this.penSettingToggleSecond = (ToggleButton) topToolbarDrawingMode.findViewById(R.id.pen_setting_toggle_second);
            this.penColorViewSecond = topToolbarDrawingMode.findViewById(R.id.pen_color_second);
        }

        this.undoButton = (Button) topToolbarDrawingMode.findViewById(R.id.undo_button);
        this.redoButton = (Button) topToolbarDrawingMode.findViewById(R.id.redo_button);
        this.eraseCurrentPageButton = (Button) topToolbarDrawingMode.findViewById(R.id.drawing_eraser_current_page);

        this.penSettingSecondUse = this.toolbarStyle.isPenDrawingPenSettingSecondButtonVisible();

        initializePenManager();

        if(isTablet && this.penSettingSecondUse) {
            initializePenManagerSecond();
        }

        initializeToolbarStyle();
        setListenerOnButtons();

        initializeDrawingPenStyle();
        loadRecentColorList();

        if(isTablet && this.penSettingSecondUse) {
            initializeSecondPenDrawingPenStyle();
            loadRecentColorListSecond();
        }
    }

    /**
     * Restores the first pen's recent colors from the value saved by
     * handlePenDetailSettingCompleteEvent; what an absent value does is left to PenManager.
     */
    private void loadRecentColorList() {
        String dataStr = PenDataWriter.getInstance().findDataByKey("recent-color-list");

        this.penManager.setRecentColorListFromJsonString(dataStr);
    }

    private void loadRecentColorListSecond() {
        String dataStr = PenDataWriter.getInstance().findDataByKey("second-recent-color-list");

        this.penManagerSecond.setRecentColorListFromJsonString(dataStr);
    }

    /**
     * Action buttons only raise events with this manager as sender, while the drawing, pen and
     * eraser toggles change the mode through the ToolbarManager.
     */
    private void setListenerOnButtons() {
        // 1. 드로잉 토글 버튼 터치 이벤트
        this.drawingToggleInDrawingMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the drawing toggle while in drawing mode returns the form to Normal view
                // mode.
                uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.Normal);
            }
        });

        // 2. 드로잉 저장 버튼 터치 이벤트
        this.saveDrawingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                penDrawingToolbarEvent.raiseSavePenDrawingEvent(DrawingTopToolbarManager.this);
            }
        });

        // 3. 드로잉 불러오기 버튼 터치 이벤트
        this.loadDrawingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                penDrawingToolbarEvent.raiseLoadPenDrawingEvent(DrawingTopToolbarManager.this);
            }
        });

        // 4. 페이지 현재 모든 드로잉 내역 지우기 버튼 터치 이벤트
        this.eraseWholePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penDrawingToolbarEvent.raiseEraseWholePageEvent(DrawingTopToolbarManager.this);
            }
        });

        // 5. 펜 드로잉 이전 작업으로 되돌리기 버튼 터치 이벤트
        this.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penDrawingToolbarEvent.raiseUndoEvent(DrawingTopToolbarManager.this);
            }
        });

        // 6. 펜 드로잉 이후 작업으로 다시 진행하기 터치 버튼 터치 이벤트
        this.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penDrawingToolbarEvent.raiseRedoEvent(DrawingTopToolbarManager.this);
            }
        });

        // 7. 현재 페이지의 모든 펜 드로잉 삭제 버튼 터치 이벤트
        this.eraseCurrentPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                penDrawingToolbarEvent.raiseEraseCurrentPageEvent(DrawingTopToolbarManager.this);
            }
        });

        // 8. 펜 설정 모드 토글 버튼 터치 이벤트
        setListenerOnPenSettingToggle();

        // The second toggle only gets a listener under the same condition that built its manager
        // in initializeUI.
        if(isTablet) {
            if (this.penSettingSecondUse) {
                // 9. 펜 설정 모드 Second 토글 버튼 터치 이벤트
                setListenerOnPenSettingToggleSecond();
            }
        }

        // 10. 펜 지우기 단위 토글 버튼 터치 이벤트 (줄/전체)
        setListenerOnPenEraseUnitToggle();
    }

    private void setListenerOnPenEraseUnitToggle() {
        this.penEraseUnitToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap switches to PenErase mode; the toggle's image is changed separately
                // through setPenEraseSelected.
                uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.PenErase);
            }
        });
    }

    /**
     * The first pen toggle acts as a small state machine over ToolbarManager's view and drawing
     * modes. From PenSelect, PenSetting or PenErase it picks the first pen and enters PenDraw. In
     * PenDraw with the second pen active it switches to the first pen and stays in PenDraw. In
     * PenDraw with the first pen active it opens settings: PenSetting if the detail popup is
     * showing, else PenSelect. Any other mode only resets the background.
     */
    private void setListenerOnPenSettingToggle() {
        this.penSettingToggle.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_selected);
        this.penSettingToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();

                FormViewMode formViewMode = toolbarManager.getFormViewMode();
                if (formViewMode == FormViewMode.PenSelect
                        || formViewMode == FormViewMode.PenSetting
                        || formViewMode == FormViewMode.PenErase) {
                    toolbarManager.setDrawingMode(DrawingMode.Pen_First);
                    toolbarManager.updateFormViewMode(FormViewMode.PenDraw);
                } else if (formViewMode == FormViewMode.PenDraw) {
                    if(toolbarManager.getDrawingMode() == DrawingMode.Pen_Second) {
                        toolbarManager.setDrawingMode(DrawingMode.Pen_First);

                        toolbarManager.updateFormViewMode(FormViewMode.PenDraw);
                    } else {
                        // Example: drawing with the first pen and its detail popup open, a tap
                        // goes to PenSetting; a further tap from PenSetting returns to PenDraw
                        // with the first pen.
                        if (penManager.isPenDetailSettingPopupShowing() == true) {
                            toolbarManager.updateFormViewMode(FormViewMode.PenSetting);
                        } else {
                            toolbarManager.updateFormViewMode(FormViewMode.PenSelect);
                        }
                    }
                }

                // The background is reset to the selected image after every tap, whichever branch
                // ran.
                penSettingToggle.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_selected);
            }
        });
    }

    /**
     * Mirror of the first toggle's listener with the pen roles swapped, checking the second
     * manager's detail popup instead.
     */
    private void setListenerOnPenSettingToggleSecond() {

        this.penSettingToggleSecond.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_selected);
        this.penSettingToggleSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarManager toolbarManager = uiSingletonManager.getToolbarManager();

                FormViewMode formViewMode = toolbarManager.getFormViewMode();
                if (formViewMode == FormViewMode.PenSelect
                        || formViewMode == FormViewMode.PenSetting
                        || formViewMode == FormViewMode.PenErase) {

                    toolbarManager.setDrawingMode(DrawingMode.Pen_Second);

                    toolbarManager.updateFormViewMode(FormViewMode.PenDraw);
                }
                else if (formViewMode == FormViewMode.PenDraw) {
                    // Example: drawing with the first pen, a tap here switches to the second pen
                    // without leaving PenDraw; a further tap then opens the second pen's settings.
                    if(toolbarManager.getDrawingMode() == DrawingMode.Pen_First) {
                        toolbarManager.setDrawingMode(DrawingMode.Pen_Second);

                        toolbarManager.updateFormViewMode(FormViewMode.PenDraw);
                    } else {
                        if (penManagerSecond.isPenDetailSettingPopupShowing() == true) {

                            toolbarManager.updateFormViewMode(FormViewMode.PenSetting);

                        } else {

                            toolbarManager.updateFormViewMode(FormViewMode.PenSelect);
                        }
                    }
                }

                penSettingToggleSecond.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_selected);
            }
        });
    }

    /*
     * Pop-up Dialog Show / Hide Controls
     */

    public void dismissEraseWholePageDrawingDialog() {

    }

    /**
     * 펜 상세 설정 팝업창 숨기기.
     */
    public void dismissPenDetailSettingPopup() {
        // Each manager's detail popup is dismissed only if it is showing; the second manager is
        // skipped when it was never created.
        if (this.penManager.isPenDetailSettingPopupShowing()) {
            this.penManager.dismissPenDetailSettingPopup();
        }

        if(this.penManagerSecond != null) {
            if (this.penManagerSecond.isPenDetailSettingPopupShowing()) {
                this.penManagerSecond.dismissPenDetailSettingPopup();
            }
        }

    }

    public void dismissLoadDrawingDialog() {

    }

    public void dismissSaveDrawingDialog() {
    }

    /**
     * Returns only the first pen's JSON; the second pen is not included.
     */
    public String getCurrentPenForJson() {
        return this.penManager.getCurrentPenForJsonString();
    }

    public PenManager getPenManager() {
        return this.penManager;
    }

    public PenManager getPenManagerSecond() {
        return this.penManagerSecond;
    }

    /**
     * True if either pen's detail popup is open; the null check covers devices without a second
     * pen.
     */
    public boolean isPenDetailSettingPopupShowing() {
        return this.penManager.isPenDetailSettingPopupShowing() || (this.penManagerSecond != null && this.penManagerSecond.isPenDetailSettingPopupShowing());
    }

    @Override
    public boolean isToolbarVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both report false.
        return this.topToolbarDrawingMode.getVisibility() == View.VISIBLE ? true : false;
    }

    @Override
    public void release() {
        // The base class releases its part first, then this class drops its own references.
        super.release();

        this.dialogManager = null;
        this.dialogStyle = null;

        this.topToolbarDrawingMode = null;
        this.drawingToggleInDrawingMode = null;
        this.saveDrawingButton = null;          // 2-1. 기존 드로잉/첨삭 저장하기
        this.loadDrawingButton = null;          // 2-2. 기존 드로잉/첨삭 불러오기
        this.eraseWholePageButton = null;       // 3. 기존 드로잉/첨삭 삭제하기

        // Each pen manager is released before its reference is dropped; the null checks let this
        // run when the second manager was never built.
        if (this.penManager != null) {
            this.penManager.release();
            this.penManager = null;
        }

        if(this.penManagerSecond != null) {
            this.penManagerSecond.release();
            this.penManagerSecond = null;
        }

        this.penSettingToggle = null;      // 9. 펜 설정 토글 버튼
        this.penEraseUnitToggle = null;    // 10. 펜 지우개 토글 버튼
        this.undoButton = null;            // 11. 이전 펜 그리기 작업 취소
        this.redoButton = null;            // 12. redo
        this.eraseCurrentPageButton = null;

        this.penDrawingToolbarEvent = null;

    }

    /**
     * No null check here, since the constructor always creates the first PenManager.
     */
    public void setPenDetailSettingPopupVisibility(boolean isShow)
    {
        if (isShow) {
            this.penManager.showDetailSettingPopup();
        } else {
            this.penManager.dismissPenDetailSettingPopup();
        }
    }

    /**
     * Does nothing when there is no second pen.
     */
    public void setPenDetailSettingSecondPopupVisibility(boolean isShow)
    {
        if(this.penManagerSecond == null) {
            return;
        }

        if (isShow) {
            this.penManagerSecond.showDetailSettingPopup();
        } else {
            this.penManagerSecond.dismissPenDetailSettingPopup();
        }
    }

    /**
     * Clicks on save, load, erase-whole-page, undo, redo and erase-current-page reach the caller
     * through this handler.
     */
    public void setPenDrawingToolbarEventHandler(IPenDrawingToolbarEventHandler penDrawingToolbarEventHandler) {
        this.penDrawingToolbarEvent.setEventHandler(penDrawingToolbarEventHandler);
    }

    /**
     * Only swaps the eraser toggle's image; the mode itself is switched by that toggle's click
     * listener.
     */
    public void setPenEraseSelected(boolean isSelected) {
        if (isSelected) {
            this.penEraseUnitToggle.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_eraser_line_selected);
        } else {
            this.penEraseUnitToggle.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_eraser_line_unselected);
        }
    }

    /**
     * Shows or hides the first pen's setting popup, whose position was fixed in
     * initializePenManager.
     */
    public void setPenSettingPopupVisibility(boolean isShow) {
        if (isShow) {
            this.penManager.showPenSettingPopup();
        } else {
            this.penManager.dismissPenSettingPopup();
        }
    }

    /**
     * Does nothing when there is no second pen.
     */
    public void setPenSettingSecondPopupVisibility(boolean isShow) {
        if(this.penManagerSecond == null) {
            return;
        }

        if (isShow) {
            this.penManagerSecond.showPenSettingPopup();
        } else {
            this.penManagerSecond.dismissPenSettingPopup();
        }
    }

    /**
     * Guarded on the manager rather than the toggle: the manager is only built on tablets, where
     * the toggle was also looked up.
     */
    public void setPenSettingToggleSecondSelected(boolean isSelected) {
        if(this.penManagerSecond == null) {
            return;
        }

        if(isSelected == true) {
            this.penSettingToggleSecond.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_selected);
        } else {
            this.penSettingToggleSecond.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_unselected);
        }
    }

    /**
     * Lets the mode logic outside this class mark the first pen toggle as selected or not, since
     * its own listener always sets the selected image.
     */
    public void setPenSettingToggleSelected(boolean isSelected) {
        if (isSelected == true) {
            this.penSettingToggle.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_selected);
        } else {
            this.penSettingToggle.setBackgroundResource(R.drawable.clip_eform_drawing_toggle_penstyle_setting_unselected);
        }
    }

    @Override
    public void setToolbarVisibility(boolean isVisible) {
        // GONE hides the toolbar and also frees its layout space, which isToolbarVisible then
        // reports as not visible.
        if (isVisible) {
            this.topToolbarDrawingMode.setVisibility(View.VISIBLE);

        } else {

            this.topToolbarDrawingMode.setVisibility(View.GONE);

        }
    }

    public void showEraseWholePageDrawingDialog() {
    }

    public void showLoadDrawingDialog() {

    }

    public void showSaveDrawingDialog() {
    }

}
