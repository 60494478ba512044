/*
 * Builds and runs an in-place pen settings panel: it inflates a layout, attaches it to a parent
 * view group, and edits one PenData object through the panel's controls. Input arrives from mode
 * toggles, width and alpha SeekBars, five preset colour swatches, and Handler messages sent by a
 * ColorPicker and a ColorBar. Each input writes into penData and then calls refresh(). refresh()
 * syncs the preview, the SeekBars and the toggles, and raises the colour-change event with a clone
 * of penData. The constructor must run before any other call, release() must be the last call, and
 * setPenData must be given a non-null object.
 */
package kr.co.welnonor.eform.ui.dialog.pen.origin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.StrokeSimulationView;
import kr.co.welnonor.eform.ui.event.PenDetailSettingPopupColorChangeEventArgs;
import kr.co.welnonor.eform.util.IRelease;

public class PenDetailSettingPopupManager implements IRelease {

	/**
	 * 생성자 함수 (기본)
	 * @param 기능 내부에서 사용할 Context 객체
	 * @param penDetailSettingPopup이 위치할 layout인 parentView
	 * @param 설정 팝업창의 가로 길이
	 * @param 설정 팝업창의 세로 길이
	 * */
	public PenDetailSettingPopupManager(final Context context, final View parentView, final int penSettingPopupWidth, final int penSettingPopupHeight) {
		// Every field is set before initializeUI(), because the inflation and addView calls depend
		// on context and parentView. setListenerOnItems() runs after initializeUI(), because it
		// wires the views that initializeUI() looks up.
		this.context    = context;
		this.parentView = parentView;
		this.penData    = new PenData();

		this.penSettingPopupWidth  = penSettingPopupWidth;
		this.penSettingPopupHeight = penSettingPopupHeight;

		// The event exists before any listener can fire. This matters because refresh() raises it
		// unconditionally, even when no handler has been set yet.
		this.colorChangeEvent = new Event<PenDetailSettingPopupColorChangeEventArgs>();

		initializeUI();
		setListenerOnItems();
	}

	// ---------------------------------------------------------------------------------------------
	// Interface

	/**
	 * 핸들러 설정 함수
	 * @param 설정할 핸들러
	 * */
	public void setColorChangeEventHandler(final IEventHandler<PenDetailSettingPopupColorChangeEventArgs> handler) {
		this.colorChangeEvent.setEventHandler(handler);
	}

	/**
	 * 설정 팝업창 닫기 함수
	 * */
	public void dismissPenDetailSettingPopup() {
		// This only hides the panel. The view stays attached to parentView until release() removes
		// it.
		this.isShowing = false;
		this.penDetailSettingPopup.setVisibility(View.GONE);
	}

	/**
	 * 설정 팝업창의 높이 반환 Getter 함수
	 * @return 설정 팝업창의 높이
	 * */
	public int getPenDetailSettingPopupHeight() {
		// This value is read from the dimension resource on each call and is unrelated to the
		// height passed to the constructor.
		return (int) context.getResources().getDimension(R.dimen.pen_detail_setting_popup_height);
	}

	/**
	 * 설정 팝업창의 폭(너비) 반환 Getter 함수
	 * @return 설정 팝업창의 너비
	 * */
	public int getPenDetailSettingPopupWidth() {
		return (int) context.getResources().getDimension(R.dimen.pen_detail_setting_popup_width);
	}

	/**
	 * 설정 팝업창의 보여지는 상태 우무 함수
	 * @return 설정 팝업창의 보여지는 상태 여부
	 * */
	public boolean isShowing() {
		return this.isShowing;
	}

	@Override
	public void release() {
		// parentView is cast to ViewGroup here and in initializeUI(), so it must be a ViewGroup.
		if (this.parentView != null && this.penDetailSettingPopup != null) {
			((ViewGroup) this.parentView).removeView(this.penDetailSettingPopup);
		}
		this.context    = null;
		this.parentView = null;
		this.penData    = null;

		this.penDetailSettingPopup                  = null;
		this.layoutParamsForPenDetailSettingPopup   = null;
		if (this.strokeSimulation != null) {
			this.strokeSimulation.release();
			this.strokeSimulation = null;
		}
		this.penModeToggle                          = null;
		this.markerModeToggle                       = null;
		this.penWidthSeekBar                        = null;
		this.penAlphaSeekBar                        = null;
		this.instantColorSelectViews                = null;
		if (this.colorPicker != null) {
			this.colorPicker.release();
			this.colorPicker = null;
		}
		if (this.colorBar != null) {
			this.colorBar.release();
			this.colorBar = null;
		}

		this.colorChangeEvent       = null;
		// Pending colour messages are dropped here; otherwise a queued message could reach
		// colorPicker or penData after they are nulled. After this point, every other public
		// method would dereference null fields.
		if (this.colorPickerTouchHandler != null) {
			this.colorPickerTouchHandler.removeCallbacksAndMessages(null);
		}
		if (this.colorBarTouchHandler != null) {
			this.colorBarTouchHandler.removeCallbacksAndMessages(null);
		}
		this.colorPickerTouchHandler = null;
		this.colorBarTouchHandler    = null;
	}

	/***
	 * 핸들러에 핸들해야 할 객체 설정 함수
	 * (변경된 색상값을 전달해야 하기 때문에 PenData를 전달해 준다.)
	 * @param 설정할 펜 정보 객체
	 */
	public void setPenData(final PenData penData) {
		this.penData = null;
		this.penData = penData;

		// The picker and the bar are refreshed with the RGB part only. refresh() then rebuilds the
		// preview from penData and raises the event, so listeners are notified even when nothing
		// changed.
		final int colorWithoutAlpha = this.penData.getColorWithoutAlpha();
		this.colorPicker.refreshColorPicker(colorWithoutAlpha);
		this.colorBar.refreshColorBarByColor(colorWithoutAlpha);

		refresh();
	}

	/**
	 * 설정 팝업창의 Gravity 설정 함수
	 * @param 설정할 Gravity
	 * */
	public void setGravity(final int gravity) {
		// This mutates the same LayoutParams instance the popup was added with in initializeUI().
		this.layoutParamsForPenDetailSettingPopup.gravity = gravity;
	}

	/**
	 * 설정 팝업창의 Margin 설정 함수
	 * @param 설정할 왼쪽 Margin
	 * @param 설정할 윗쪽 Margin
	 * @param 설정할 오른쪽 Margin
	 * @param 설정할 아래쪽 Margin
	 * */
	public void setMargin(final int leftMargin, final int topMargin, final int rightMargin, final int bottomMargin) {
		this.layoutParamsForPenDetailSettingPopup.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
	}

	/**
	 * 설정 팝업창의 X, Y 설정 함수
	 * @param 설정할 x좌표
	 * @param 설정할 y좌표
	 * */
	public void setPenDetailSettingPopupOffset(final int x, final int y) {
		// setX and setY position the popup in the parent's coordinate space and leave the layout
		// params unchanged.
		this.penDetailSettingPopup.setX(x);
		this.penDetailSettingPopup.setY(y);
	}

	/**
	 * 설정 팝업창 열기 함수
	 * */
	public void showPenDetailSettingPopup() {
		this.isShowing = true;
		this.penDetailSettingPopup.setVisibility(View.VISIBLE);
	}

	// ---------------------------------------------------------------------------------------------
	// Private

	private Context context 	= null; // 기능 내부에서 사용할 Context 인스턴스
	private View parentView 	= null; // penDetailSettingPopup이 위치할 View
	private PenData penData 	= null; // 펜 정보를 담고 있는 클래스 인스턴스

	private LinearLayout penDetailSettingPopup 								 = null; // 설정 팝업창 layout
	/**
	 * These are FrameLayout params, so gravity and margins take effect as the layout intends when
	 * parentView is a FrameLayout.
	 */
	private FrameLayout.LayoutParams layoutParamsForPenDetailSettingPopup 	 = null; // 팝업창 레이아웃의 프로퍼티값
	private int penSettingPopupWidth 										 = 0; 	 // 팝업창의 가로 길이
	private int penSettingPopupHeight 										 = 0;    // 팝업창의 세로 길이
	private StrokeSimulationView strokeSimulation 							 = null; // 선 미리보기 뷰
	private ToggleButton penModeToggle 										 = null; // 펜 토글 버튼
	private ToggleButton markerModeToggle 									 = null; // 마커 토글 버튼
	private SeekBar penWidthSeekBar 										 = null; // 펜 굵기 SeekBar
	private SeekBar penAlphaSeekBar 										 = null; // 펜 투명도 SeekBar
	private ArrayList<View> instantColorSelectViews 						 = null; // 즉시 선택 색상 뷰 배열
	private ColorPicker colorPicker 										 = null; // 색상 선택 창
	private ColorBar colorBar 												 = null; // 색상 변환 바

	/**
	 * Together with the alpha values below, these pairs are the exact combinations that refresh()
	 * recognises in order to check a mode toggle.
	 */
	private final int DEFAULT_STROKE_WIDTH_PEN_MODE 					 = 1;    // 일반 펜모드 굵기(px)
	private final int DEFAULT_STROKE_WIDTH_MARKER_MODE 					 = 9;    // 마커 펜모드 굵기(px)
	/**
	 * A SeekBar value of 51 gives alpha 51 * 5 = 255 (fully opaque). The marker value 25 gives
	 * alpha 125.
	 */
	private final int DEFAULT_STROKE_ALPHA_PEN_MODE 					 = 51;   // 일반 펜모드 투명도 SeekBar 값 (x5 = 알파값)
	private final int DEFAULT_STROKE_ALPHA_MARKER_MODE 					 = 25;   // 마커 펜모드 투명도 SeekBar 값 (x5 = 알파값)

	private Event<PenDetailSettingPopupColorChangeEventArgs> colorChangeEvent = null; // 이벤트
	private boolean isShowing 												 = false; // 팝업창의 상태 객체

	/**
	 * A Handler created with the no-argument constructor binds to the Looper of the constructing
	 * thread, so this class must be built on a Looper thread, normally the UI thread. msg.what
	 * carries the colour.
	 */
	private Handler colorPickerTouchHandler 								 = new Handler() {
		public void handleMessage(final Message msg) { colorPickerTouchHandleMessage(msg); } };
	private Handler colorBarTouchHandler                                     = new Handler() {
		public void handleMessage(final Message msg) { colorBarTouchHandleMessage(msg); }
	};

	/**
	 * The bar's colour is first pushed into the picker. The colour stored in penData is then the
	 * one the picker reports, not msg.what directly, so the picker's own adjustment of the bar
	 * colour is what is kept.
	 */
	private void colorBarTouchHandleMessage(final Message msg) {
		final int color = msg.what;
		this.colorPicker.refreshColorPicker(color);
		penData.setColorWithoutAlpha(this.colorPicker.getCurrentColor());
		refresh();
	}
	private void colorPickerTouchHandleMessage(final Message msg) {
		final int color = msg.what;
		penData.setColorWithoutAlpha(color);
		refresh();
	}

	/**
	 * The list order (1 to 5) must match the colour resource suffixes used in
	 * setListenerOnInstantColorSelectViews.
	 */
	private void initializeInstantColorSelectViews() {
		this.instantColorSelectViews = new ArrayList<View>();
		this.instantColorSelectViews.add(penDetailSettingPopup.findViewById(R.id.instant_color_select_1));
		this.instantColorSelectViews.add(penDetailSettingPopup.findViewById(R.id.instant_color_select_2));
		this.instantColorSelectViews.add(penDetailSettingPopup.findViewById(R.id.instant_color_select_3));
		this.instantColorSelectViews.add(penDetailSettingPopup.findViewById(R.id.instant_color_select_4));
		this.instantColorSelectViews.add(penDetailSettingPopup.findViewById(R.id.instant_color_select_5));
	}

	/**
	 * UI 초기화 함수
	 * */
	private void initializeUI() {
		// The layout is inflated with a null root, so its own root layout attributes are replaced
		// by the params built on the next line.
		this.penDetailSettingPopup = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clip_eform_popup_drawing_penstyle_detail_setting_origin, null);
		this.layoutParamsForPenDetailSettingPopup = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		((ViewGroup) this.parentView).addView(this.penDetailSettingPopup, this.layoutParamsForPenDetailSettingPopup);
		this.strokeSimulation   = (StrokeSimulationView) this.penDetailSettingPopup.findViewById(R.id.stroke_simulation);
		this.penModeToggle      = (ToggleButton) this.penDetailSettingPopup.findViewById(R.id.pen_mode_toggle);
		this.markerModeToggle   = (ToggleButton) this.penDetailSettingPopup.findViewById(R.id.marker_mode_toggle);
		this.penWidthSeekBar    = (SeekBar) this.penDetailSettingPopup.findViewById(R.id.pen_width_seek_bar);
		this.penAlphaSeekBar    = (SeekBar) this.penDetailSettingPopup.findViewById(R.id.pen_alpha_seek_bar);
		this.colorPicker        = (ColorPicker) this.penDetailSettingPopup.findViewById(R.id.color_picker);
        this.colorBar		    = (ColorBar) this.penDetailSettingPopup.findViewById(R.id.color_bar);

		initializeInstantColorSelectViews();
	}

	/***
	 * 즉시 선택 뷰 클릭 함수
	 * @param 선택한 색상
	 */
	private void instantColorSelectViewClick(final int color) {
		// Unlike the picker path, a swatch updates both the picker and the bar so that all three
		// controls show the same colour.
		penData.setColorWithoutAlpha(color);

		this.colorPicker.refreshColorPicker(color);
		this.colorBar.refreshColorBarByColor(color);
		refresh();
	}

	private void penAlphaSeekBarChanged(final int progress) {
		// The SeekBar step is mapped to alpha in steps of 5. For example, progress 25 gives alpha
		// 125.
		this.penData.setPenAlpha(progress * 5);
		refresh();
	}

	private void penWidthSeekBarChanged(final int progress) {
		// The width is offset by one, so progress 0 gives width 1 and the width can never be 0.
		this.penData.setPenWidth(progress + 1);
		refresh();
	}

	/**
	 * 선의 상태값을 갱신한다.
	 * */
	private void refresh() {
		// penData is the single source of truth. The preview, the SeekBars and the toggles are all
		// rebuilt from it.
		final int colorWithoutAlpha = penData.getColorWithoutAlpha();
		final float penWidthPx      = penData.getPenWidth();
		final int penAlpha          = penData.getPenAlpha();

		this.strokeSimulation.setPenColor(colorWithoutAlpha);
		this.strokeSimulation.setPenAlpha(penAlpha);
		this.strokeSimulation.setPenWidth(penWidthPx);
		// setProgress fires onProgressChanged only when the value actually changes. That callback
		// writes the same width back (progress + 1) and re-enters refresh() once, after which the
		// value is stable, so the recursion ends.
		this.penWidthSeekBar.setProgress((int) penWidthPx - 1);
		// Integer division truncates, so an alpha set elsewhere to 127 shows progress 25 here. The
		// listener would then write 125 back into penData.
		this.penAlphaSeekBar.setProgress(penAlpha / 5);

		// Toggles are changed only for exact default pairs, for example width 9 with alpha 125 for
		// marker mode. Any other combination leaves both toggles as they were.
		if (penWidthPx == DEFAULT_STROKE_WIDTH_PEN_MODE && penAlpha == DEFAULT_STROKE_ALPHA_PEN_MODE * 5) {
			this.markerModeToggle.setChecked(false);
			this.penModeToggle.setChecked(true);
		} else if (penWidthPx == DEFAULT_STROKE_WIDTH_MARKER_MODE && penAlpha == DEFAULT_STROKE_ALPHA_MARKER_MODE * 5) {
			this.penModeToggle.setChecked(false);
			this.markerModeToggle.setChecked(true);
		}

		// Handlers receive a clone, so changes they make to it do not reach this panel's penData.
		this.colorChangeEvent.raiseEvent(this, new PenDetailSettingPopupColorChangeEventArgs(this.penData.clone()));
	}

	/**
	 * 마커 모드로 전환할 때 펜의 값들을 마커 모드에 알맞게 변경해주는 함수
	 * */
	private void setDefaultMarkerMode() {
		// The preview is set directly, but penData changes only through the SeekBar callbacks
		// fired by the two setProgress calls below. If both bars already hold these values, no
		// callback runs and penData is not rewritten.
		this.strokeSimulation.setPenWidth(DEFAULT_STROKE_WIDTH_MARKER_MODE);
		this.strokeSimulation.setPenAlpha(DEFAULT_STROKE_ALPHA_MARKER_MODE * 5);
		// Progress 8 maps back to width 9 through penWidthSeekBarChanged.
		this.penWidthSeekBar.setProgress(DEFAULT_STROKE_WIDTH_MARKER_MODE - 1);
		this.penAlphaSeekBar.setProgress(DEFAULT_STROKE_ALPHA_MARKER_MODE);
		// A ToggleButton flips its own state on click, so both states are forced here. Clicking
		// the already-checked toggle would otherwise uncheck it.
		this.penModeToggle.setChecked(false);
		this.markerModeToggle.setChecked(true);
	}

	/**
	 * 펜 모드로 전환할 때 펜의 값들을 펜 모드에 알맞게 변경해주는 함수
	 * */
	private void setDefaultPenMode() {
		// This is the same flow as setDefaultMarkerMode: width progress 0 maps to width 1, and
		// alpha progress 51 maps to 255.
		this.strokeSimulation.setPenWidth(DEFAULT_STROKE_WIDTH_PEN_MODE);
		this.strokeSimulation.setPenAlpha(DEFAULT_STROKE_ALPHA_PEN_MODE * 5);
		this.penWidthSeekBar.setProgress(DEFAULT_STROKE_WIDTH_PEN_MODE - 1);
		this.penAlphaSeekBar.setProgress(DEFAULT_STROKE_ALPHA_PEN_MODE);
		this.markerModeToggle.setChecked(false);
		this.penModeToggle.setChecked(true);
	}

	/**
	 * ColorBar 핸들러 설정 함수
	 * */
	private void setHandlerOnColorBar() {
		colorBar.setColorBarTouchHandler(this.colorBarTouchHandler);
	}

	/**
	 * ColorPicker 핸들러 설정 함수
	 * */
	private void setHandlerOnColorPicker() {
		colorPicker.setColorPickerTouchHandler(this.colorPickerTouchHandler);
	}

	/**
	 * 즉시선택 색상의 리스너를 설정하는 함수
	 * */
	private void setListenerOnInstantColorSelectViews() {
		final int numberOfInstantColorSelectViews 	= this.instantColorSelectViews.size();
		// Each swatch's colour is read from a resource named with suffix i + 1 and captured once,
		// when the listener is built. Later changes to the colour resources are not picked up by
		// existing listeners.
		Resources resources     									= context.getResources();
		for (int i = 0; i < numberOfInstantColorSelectViews; ++i) {
			final View instantColorSelectView = this.instantColorSelectViews.get(i);
			final int color                   = resources.getColor(resources.getIdentifier("clip_eform_color_popup_drawing_detail_setting_origin_instant_color_select_" + (i + 1), "color", context.getPackageName()));
			instantColorSelectView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					PenDetailSettingPopupManager.this.instantColorSelectViewClick(color);
				}
			});
		}
	}

	/**
	 * 리스너 설정 함수
	 * */
	private void setListenerOnItems() {
		// All the views must already be found, because each of these setters dereferences them.
		setListenerOnPenDetailSettingPopup();
		setListenerOnModeToggle();
		setListenerOnSeekBar();
		setListenerOnInstantColorSelectViews();
		setHandlerOnColorPicker();
		setHandlerOnColorBar();
	}

	private void setListenerOnModeToggle() {
		this.penModeToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setDefaultPenMode();
			}
		});
		this.markerModeToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				setDefaultMarkerMode();
			}
		});
	}

	/**
	 * 팝업창 리스너를 설정하는 함수
	 * */
	private void setListenerOnPenDetailSettingPopup() {
		// Returning true consumes every touch that lands on the panel's own area outside its child
		// controls, so the touch does not pass through to views underneath in parentView.
		this.penDetailSettingPopup.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(final View v, final MotionEvent event) {
				return true;
			}
		});
	}

	private void setListenerOnSeekBar() {
		this.penWidthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Progress changes from code, including those made by refresh() and the default-mode
			// setters, reach this callback too, because fromUser is ignored.
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) { penWidthSeekBarChanged(progress);  }
			public void onStartTrackingTouch(SeekBar seekBar)                                                {                                      }
			public void onStopTrackingTouch(SeekBar seekBar)                                                 {                                      }
		});

		this.penAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) { penAlphaSeekBarChanged(progress); }
			public void onStartTrackingTouch(SeekBar seekBar)                                                {                                     }
			public void onStopTrackingTouch(SeekBar seekBar)                                                 {                                     }
		});
	}

}
