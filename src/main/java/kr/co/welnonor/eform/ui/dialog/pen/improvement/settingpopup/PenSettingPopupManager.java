/*
 * Builds and runs an on-screen pen settings popup with nine preset pen buttons, width and opacity
 * seek bars, a stroke preview and a toggle that opens a separate detail color dialog. One PenData
 * holds the current pen. Button clicks, seek bar moves, JSON or PenData input and dialog confirms
 * all write into it. The preview and bars are then refreshed from it and penSettingCompleteEvent
 * is raised. When the pen is set from outside, the first button with an equal pen is checked, or
 * the detail toggle if none matches; after release every field is null, so the object cannot be
 * used again.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.pen.IPenSettingPopupManager;
import kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog.PenDetailSettingDialogManager;
import kr.co.welnonor.eform.ui.enumtype.PenButtonStyle;
import kr.co.welnonor.eform.ui.event.PenDetailSettingDialogConfirmEventArgs;
import kr.co.welnonor.eform.ui.util.Util;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PenSettingPopupManager implements IPenSettingPopupManager{
	private static final Logger Log = Logger.getLogger(PenSettingPopupManager.class);
	//항상 갖고있어야 하는 레퍼런스
	private Context context = null;
	/**
	 * Cast to ViewGroup in initializeUI and release, so it must be a ViewGroup.
	 */
	private View parentView = null;

	//펜 정보를 갖고 있는 penData 변수.액티비티에서 넘겨주는 펜 정보가 모두 담겨있다.
	private PenData penData = null;

	//popup 변수
	private LinearLayout penSettingPopup = null;
	/**
	 * The same params object the popup was added with; setGravity and setPenSettingPopupMargin
	 * edit it in place.
	 */
	private FrameLayout.LayoutParams layoutParamsForPenSettingPopup = null;

	//pen button 변수
	private ArrayList<PenButton> penButtons = null;
	/**
	 * Checked when the current pen matches no preset button; its state is set only by code, never
	 * left to a tap.
	 */
	private ToggleButton penDetailSettingToggle = null;

	//pen detail 설정 dialog manager
	private PenDetailSettingDialogManager penDetailSettingDialogManager = null;


	//stroke simulation view
	private StrokeSimulationView strokeSimulation = null;

	//seek bar
	private PenSeekBar penWidthSeekBar = null;
	private PenSeekBar penAlphaSeekBar = null;

	/**
	 * Upper cap for setMaxOnPenWidthSeekBar; the bar then spans widths 1 to this value.
	 */
	private final int MAX_VALUE_OF_PEN_WIDTH_SEEK_BAR = 20;
	/**
	 * Widths from JSON or PenData are limited to 1..9 and alphas to 25..255 before use; bar
	 * progress is value minus lower bound, so alpha 255 is progress 230.
	 */
	private final int MAX_PEN_WIDTH = 9;
	private final int MIN_PEN_WIDTH = 1;
	private final int MAX_PEN_ALPHA = 255;
	private final int MIN_PEN_ALPHA = 25;

	//event
	private Event<EventArgs> penSettingCompleteEvent = null;
	/**
	 * Raised only from the detail dialog's confirm handler.
	 */
	private Event<EventArgs> penDetailSettingCompleteEvent = null;

	/**
	 * Order matters: views must exist before listeners attach, and the dialog manager must exist
	 * before its confirm handler is registered; penData is only read inside listeners, so creating
	 * it after they attach works.
	 */
	public PenSettingPopupManager(Context context, View parentView){
		this.context = context;
		this.parentView = parentView;

		penSettingCompleteEvent = new Event<EventArgs>();
		penDetailSettingCompleteEvent = new Event<EventArgs>();

		initializeUI();
		setListenerOnItems();

		penData = new PenData();

		penDetailSettingDialogManager = new PenDetailSettingDialogManager(this.context, this.parentView);
		setPenColorChangeListener();
	}

	/**
	 * List index 0..8 is the order in which JSON array items or copied buttons are applied.
	 */
	private void initializePenButtons(){
		penButtons = new ArrayList<PenButton>();
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_1));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_2));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_3));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_4));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_5));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_6));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_7));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_8));
		penButtons.add((PenButton)penSettingPopup.findViewById(R.id.pen_button_9));
	}

	private void initializeUI(){
		// Inflated with no root, so its layout params come only from the object built next and
		// passed to addView.
		penSettingPopup = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.clip_eform_popup_drawing_penstyle_setting, null);
		layoutParamsForPenSettingPopup = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Default placement; setGravity replaces it.
		layoutParamsForPenSettingPopup.gravity = Gravity.LEFT;
		((ViewGroup)parentView).addView(penSettingPopup, layoutParamsForPenSettingPopup);

		initializePenButtons();
		penDetailSettingToggle = (ToggleButton)penSettingPopup.findViewById(R.id.pen_detail_setting_button);

		strokeSimulation = (StrokeSimulationView)penSettingPopup.findViewById(R.id.pen_stroke_simulation);

		penWidthSeekBar = (PenSeekBar)penSettingPopup.findViewById(R.id.pen_width_seek_bar);
		penAlphaSeekBar = (PenSeekBar)penSettingPopup.findViewById(R.id.pen_alpha_seek_bar);
	}

	/**
	 * Clears every check, including the toggle, then checks only the first button whose pen equals
	 * penData; on false all stay unchecked.
	 */
	private boolean isExistSamePenInPenButton(){
		setPenButtonUnchecked();

		boolean isContains = false;
		for(PenButton penButton : penButtons){
			if(PenData.equals(penData, penButton.getPenData())){
				penButton.setChecked(true);
				isContains = true;
				break;
			}
		}

		return isContains;
	}

	private void refreshColorPenSettingPopupItem(){
		strokeSimulation.setPenColor(penData.getColor());
		penWidthSeekBar.setOneColorOnProgress(penData.getColorWithoutAlpha());
		penAlphaSeekBar.setGradientColorOnProgress(Color.WHITE, penData.getColorWithoutAlpha());
		// Raised here so every color refresh, including dialog confirms, notifies the handler.
		penSettingCompleteEvent.raiseEvent(this, new EventArgs());
	}

	private void refreshPenSeekBar(){
		int DEFAULT_PEN_WIDTH = 1;
		int DEFAULT_ALPHA = 25;
		// Example: width 4 gives progress 3 and alpha 128 gives progress 103; the cast drops
		// fractions, so width 4.6 also gives 3.
		penWidthSeekBar.setProgress((int)penData.getPenWidth() - DEFAULT_PEN_WIDTH);
		penAlphaSeekBar.setProgress(penData.getPenAlpha() - DEFAULT_ALPHA);
	}

	private void refreshPenSeekBarForPenButton(PenButton penButton){
		int DEFAULT_PEN_WIDTH = 1;
		int DEFAULT_ALPHA = 25;
		penWidthSeekBar.setProgress((int)penButton.getPenWidth() - DEFAULT_PEN_WIDTH);
		penAlphaSeekBar.setProgress(penButton.getPenAlpha() - DEFAULT_ALPHA);
	}

	/**
	 * Copies the button's color into penData, moves the bars to the button's width and alpha,
	 * refreshes preview and bars from penData, and only then leaves this single button checked.
	 */
	private void refreshPenSettingForPenButton(PenButton penButton){
		int color = penButton.getColor();

		penData.setColor(color);
		refreshPenSeekBarForPenButton(penButton);
		refreshPenSettingPopupItem();
		setPenButtonUnchecked();
		penButton.setChecked(true);
	}

	private void refreshPenSettingPopupItem(){
		refreshColorPenSettingPopupItem();
		refreshPenSeekBar();
	}

	private void setCheckAtSamePenButton(){
		// No preset matches, so the toggle marks the pen as custom.
		if(!isExistSamePenInPenButton())//만약 동일한 펜이 없다면
			penDetailSettingToggle.setChecked(true);
	}

	/**
	 * Expects {"color":{"a","r","g","b"},"width":n}, the same shape getCurrentPenForJsonString
	 * writes.
	 */
	private void setDrawingPenFromJson(String json){
		try {
			JSONObject rootJson = new JSONObject(json);
			JSONObject colorJson = rootJson.getJSONObject("color");

			int alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, colorJson.getInt("a"));
			int red = Util.convertValidRGBValue(colorJson.getInt("r"));
			int green = Util.convertValidRGBValue(colorJson.getInt("g"));
			int blue = Util.convertValidRGBValue(colorJson.getInt("b"));

			penData.setColor(alpha, red, green, blue);

			// The color was already stored above, so JSON lacking "width" changes the color, keeps
			// the old width and logs the error.
			float penWidth = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, rootJson.getInt("width"));

			penData.setPenWidth(penWidth);
		} catch (JSONException e) {
			String errorCode = context.getString(R.string.clip_eform_error_code_0050);
			Log.error(errorCode + " : " + e.getMessage());
		}
	}

	private void setListenerOnItems(){
		setListenerOnPenSettingPopup();
		setListenerOnPenButtons();
		setListenerOnPenWidthSeekBar();
		setListenerOnPenAlphaSeekBar();
		setListenerOnPenDetailSettingToggle();
	}

	private void setListenerOnPenAlphaSeekBar(){
		penAlphaSeekBar.setOnSeekBarChangeListener(new PenSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(PenSeekBar seekBar, int progress) {
				// Example: progress 0 gives alpha 25.
				int DEFAULT_ALPHA = 25;
				penData.setPenAlpha(progress + DEFAULT_ALPHA);

				// Caption maps progress 0..max onto 10%..100%; for a max of 230 and progress 115,
				// 115 × 90 / 230 = 45, plus 10 shows 55%.
				double temp_progress = progress;
				double percentage = temp_progress * (90.0 / seekBar.getMax());
				int result_progress = (int)Math.round(percentage) + 10;

				penAlphaSeekBar.setCaptionText(result_progress + "%");
				strokeSimulation.setPenAlpha(progress + DEFAULT_ALPHA);

				penSettingCompleteEvent.raiseEvent(this,new EventArgs());
			}
		});
	}

	private void setListenerOnPenButtons(){
		View.OnClickListener penButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// All nine buttons share this listener; the clicked view is the button itself.
				refreshPenSettingForPenButton((PenButton)v);
			}
		};

		for(PenButton penButton : penButtons){
			penButton.setOnClickListener(penButtonClickListener);
		}
	}

	private void setListenerOnPenDetailSettingToggle(){
		penDetailSettingToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A ToggleButton flips itself before this listener runs; flipping it back leaves
				// its state to the confirm handler and button matching.
				penDetailSettingToggle.setChecked(!penDetailSettingToggle.isChecked());
				// The dialog receives the color without alpha; opacity stays with the alpha bar.
				penDetailSettingDialogManager.setPenColor(penData.getColorWithoutAlpha());
				penDetailSettingDialogManager.showPenDetailSettingDialog();
			}
		});
	}

	private void setListenerOnPenSettingPopup(){
		//팝업 위의 터치가 아래 뷰로 전달되지 않도록 모두 소비
		penSettingPopup.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps touches on the popup from reaching the views beneath
				// it.
				return true;
			}
		});
	}

	private void setListenerOnPenWidthSeekBar(){
		penWidthSeekBar.setOnSeekBarChangeListener(new PenSeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(PenSeekBar seekBar, int progress) {
				int DEFAULT_PEN_WIDTH = 1;
				// Example: progress 2 gives width 3 and caption "3".
				penData.setPenWidth(progress + DEFAULT_PEN_WIDTH);
				penWidthSeekBar.setCaptionText(String.valueOf(progress + DEFAULT_PEN_WIDTH));
				strokeSimulation.setPenWidth(progress + DEFAULT_PEN_WIDTH);

				penSettingCompleteEvent.raiseEvent(this, new EventArgs());
			}
		});
	}

	/**
	 * Applies only the first min(array length, button count) items; a missing key falls back to
	 * opaque black, width 1 and style "Line".
	 */
	private void setPenButtonStyle(String json){
		try {
			JSONArray array = new JSONArray(json);

			int arrayLength = array.length();
			int penButtonsCount = penButtons.size();

			int limitedLength = arrayLength > penButtonsCount ? penButtonsCount : arrayLength;

			for(int i = 0;i < limitedLength; i++){
				JSONObject arrayItem = array.getJSONObject(i);

				int A = 255;
				int R = 0;
				int G = 0;
				int B = 0;
				float width = 1;
				String style = "Line";

				if(!arrayItem.isNull("color")){
					JSONObject colorJson = arrayItem.getJSONObject("color");
					if(!colorJson.isNull("a")){
						A = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, colorJson.getInt("a"));
					}
					if(!colorJson.isNull("r")){
						R = Util.convertValidRGBValue(colorJson.getInt("r"));
					}
					if(!colorJson.isNull("g")){
						G = Util.convertValidRGBValue(colorJson.getInt("g"));
					}
					if(!colorJson.isNull("b")){
						B = Util.convertValidRGBValue(colorJson.getInt("b"));
					}
				}
				if(!arrayItem.isNull("width")){
					width = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, arrayItem.getInt("width"));
				}
				if(!arrayItem.isNull("style")){
					style = arrayItem.getString("style");
				}

				PenButton penButton = penButtons.get(i);
				penButton.setColor(A, R, G, B);
				penButton.setPenWidth(width);
				// The style is normalized before valueOf, so "LINE" or "line" become "Line"; an
				// empty style or a name with no matching constant throws, leaving earlier buttons
				// updated and later ones untouched.
				penButton.setButtonStyle(PenButtonStyle.valueOf(style.substring(0, 1).toUpperCase() + style.substring(1).toLowerCase()));
			}
		} catch (Exception e) {
			// Catches any exception, covering bad JSON, a bad index and a bad enum name alike.
			String errorMessage = String.format(context.getString(R.string.clip_eform_error_code_0052), json, e.getMessage());
			Log.error(errorMessage, e);
		}
	}

	/**
	 * Copies color, width and style into the existing button views rather than replacing them;
	 * extra list entries are ignored.
	 */
	private void setPenButtonStyleList(ArrayList<PenButton> penStyleList){
		int penListSize = penStyleList.size();
		int penButtonsCount = penButtons.size();

		int limitedListCount = penListSize > penButtonsCount ? penButtonsCount : penListSize;

		for(int i = 0;i < limitedListCount; i++) {
			PenButton newPenButton = penButtons.get(i);
			PenButton penButtonToCopy = penStyleList.get(i);
			newPenButton.setColor(penButtonToCopy.getPenAlpha(), penButtonToCopy.getRed(), penButtonToCopy.getGreen(), penButtonToCopy.getBlue());
			newPenButton.setPenWidth(penButtonToCopy.getPenWidth());
			newPenButton.setButtonStyle(penButtonToCopy.getButtonStyle());
		}
	}

	private void setPenButtonUnchecked(){
		//펜버튼들과 자세히 버튼 unchecked
		for(PenButton penButton : penButtons)
			penButton.setChecked(false);
		// Also clearing the toggle gives the "nothing selected" state that matching starts from.
		penDetailSettingToggle.setChecked(false);
	}

	private void setPenColorChangeListener(){
		penDetailSettingDialogManager.setConfirmButtonClickEventHandler(new IEventHandler<PenDetailSettingDialogConfirmEventArgs>() {
			@Override
			public void eventReceived(Object o, PenDetailSettingDialogConfirmEventArgs argument) {
				int color = argument.getPenDetailSettingDialogSelectedColor();
				// Only red, green and blue are passed, so opacity is not taken from the dialog.
				penData.setColor(Color.red(color), Color.green(color), Color.blue(color));
				refreshColorPenSettingPopupItem();
				setPenButtonUnchecked();//선택된 펜 버튼 없다고 추가
				// A dialog color is treated as custom, so the toggle is checked instead of any
				// button.
				penDetailSettingToggle.setChecked(true);

				// Listeners get penSettingCompleteEvent from the refresh above and then this
				// detail event.
				penDetailSettingCompleteEvent.raiseEvent(this, new EventArgs());
			}
		});
	}

	//펜 세부 설정 popup dismiss
	@Override
	public void dismissPenDetailSetting(){
		penDetailSettingDialogManager.dismissPenDetailSettingDialog();
	}

	//보이지 않게 만들 때
	@Override
	public void dismissPenSettingPopup(){
		// GONE also removes the popup from layout; showPenSettingPopup brings it back.
		penSettingPopup.setVisibility(View.GONE);
	}

	//펜에 대한 정보를 json string으로 받아오고 싶을 때
	@Override
	public String getCurrentPenForJsonString(){
		// Writes the shape setDrawingPenFromJson reads, with width as a float.
		JSONObject rootJson = new JSONObject();
		JSONObject colorJson = new JSONObject();
		try {
			colorJson.put("a" , penData.getPenAlpha());
			colorJson.put("r" , penData.getRed());
			colorJson.put("g" , penData.getGreen());
			colorJson.put("b" , penData.getBlue());

			rootJson.put("color" , colorJson);
			rootJson.put("width" , penData.getPenWidth());
		} catch (JSONException e) {
			String errorCode = context.getString(R.string.clip_eform_error_code_0051);
			Log.error(errorCode + " : " + e.getMessage());
		}

		return rootJson.toString();
	}

	@Override
	public PenData getCurrentPenForPenData() {
		return penData.clone();
	}

	@Override
	public int getPenSettingPopupHeight() {
		// Read from resources, not measured from the view.
		return (int)context.getResources().getDimension(R.dimen.pen_setting_popup_height);
	}

	@Override
	public int getPenSettingPopupWidth() {
		return (int)context.getResources().getDimension(R.dimen.pen_setting_popup_width);
	}

	@Override
	public String getRecentColorListForJsonString(){
		return penDetailSettingDialogManager.saveRecentColorListAsJsonString();
	}

	@Override
	public boolean isPenDetailSettingPopupShowing(){
		return penDetailSettingDialogManager.isPenDetailSettingDialogShowing();
	}

	@Override
	public boolean isPenSettingPopupShowing(){
		// INVISIBLE counts as not showing, as does GONE.
		return penSettingPopup.getVisibility() == View.VISIBLE;
	}

	//회전 시
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		penDetailSettingDialogManager.rotatePenDetailSettingDialog(newConfig);
	}

	//소멸자
	@Override
	public void release() {
		// Detach from the parent before dropping the references.
		if (parentView != null && penSettingPopup != null) {
			((ViewGroup) parentView).removeView(penSettingPopup);
		}
		context = null;
		parentView = null;
		penData = null;
		penSettingPopup = null;
		layoutParamsForPenSettingPopup = null;

		penSettingCompleteEvent = null;
		penDetailSettingCompleteEvent = null;

		if(penButtons != null) {
			for (PenButton penButton: penButtons) {
				penButton.release();
			}
			penButtons = null;
		}

		penDetailSettingToggle = null;

		if(penDetailSettingDialogManager !=null){
			penDetailSettingDialogManager.release();
			penDetailSettingDialogManager = null;
		}

		if(strokeSimulation != null){
			strokeSimulation.release();
			strokeSimulation = null;
		}

		if(penWidthSeekBar != null){
			penWidthSeekBar.release();
			penWidthSeekBar = null;
		}

		if(penAlphaSeekBar != null){
			penAlphaSeekBar.release();
			penAlphaSeekBar = null;
		}
	}

	//액티비티에서 받은 펜의 정보를 이 객체의 penData 변수로 갖고 있을 때 쓰는 메소드
	@Override
	public void setDrawingPen(String json){
		// json must not be null; an empty string resets to opaque black, width 1.
		if(json.equals("")){
			int DEFAULT_ALPHA = 255;
			int DEFAULT_RED_VALUE = 0;
			int DEFAULT_GREEN_VALUE = 0;
			int DEFAULT_BLUE_VALUE = 0;
			float DEFAULT_PEN_WIDTH = 1;
			penData.setColor(DEFAULT_ALPHA, DEFAULT_RED_VALUE, DEFAULT_GREEN_VALUE, DEFAULT_BLUE_VALUE);
			penData.setPenWidth(DEFAULT_PEN_WIDTH);
		}else
			setDrawingPenFromJson(json);//json에서 기존에 선언돼있던 pen을 가져옴

		// Matching runs after penData is final, then views are refreshed from it.
		setCheckAtSamePenButton();
		refreshPenSettingPopupItem();
		penSettingCompleteEvent.raiseEvent(this, new EventArgs());
	}

	@Override
	public void setDrawingPen(PenData penData) {
		PenColor penColor = penData.getPenColor();
		int alpha = Util.convertValueBetweenMINAndMax(MIN_PEN_ALPHA, MAX_PEN_ALPHA, penColor.getAlpha());
		int red = Util.convertValidRGBValue(penColor.getRed());
		int green = Util.convertValidRGBValue(penColor.getGreen());
		int blue = Util.convertValidRGBValue(penColor.getBlue());
		// Writes into the field; the parameter shadows it.
		this.penData.setColor(alpha, red, green, blue);
		// The width is cast to int before limiting, so 2.7 becomes 2.
		float width = Util.convertValueBetweenMINAndMax(MIN_PEN_WIDTH, MAX_PEN_WIDTH, (int)penData.getPenWidth());
		this.penData.setPenWidth(width);
		setCheckAtSamePenButton();
		refreshPenSettingPopupItem();
		penSettingCompleteEvent.raiseEvent(this, new EventArgs());
	}

	@Override
	public void setGravity(int gravity){
		layoutParamsForPenSettingPopup.gravity = gravity;
	}

	@Override
	public void setMaxOnPenWidthSeekBar(int maxValue){
		// Example: 30 is capped to 20, giving max 19 and widths 1..20; 9 gives max 8.
		if(maxValue > MAX_VALUE_OF_PEN_WIDTH_SEEK_BAR)
			maxValue = MAX_VALUE_OF_PEN_WIDTH_SEEK_BAR;
		penWidthSeekBar.setMax(maxValue - 1);
		// Re-apply progress from penData because the range just changed.
		refreshPenSeekBar();
	}

	//이미 구축된 펜 버튼을 액티비티가 갖고 있을 때 쓰는 메소드
	@Override
	public void setPenButtonStyleFromJson(String json){
		// An empty string keeps the current buttons but still re-runs matching.
		if(!json.equals(""))
			setPenButtonStyle(json);

		setCheckAtSamePenButton();
	}

	@Override
	public void setPenButtonStyleFromPenButtonList(ArrayList<PenButton> penStyleList){
		// A null or empty list likewise only re-runs matching.
		if(penStyleList != null && penStyleList.size() > 0)
			setPenButtonStyleList(penStyleList);

		setCheckAtSamePenButton();
	}

	@Override
	public void setPenDetailSettingCompleteHandler(IEventHandler eventHandler){
		penDetailSettingCompleteEvent.setEventHandler(eventHandler);
	}

	@Override
	public void setPenSettingCompleteHandler(IEventHandler eventHandler) {
		penSettingCompleteEvent.setEventHandler(eventHandler);
	}

	//extra margin
	/*
		팝업의 위치를 리이아웃이 주는 위치에 관계없이 설정하고 싶을 때 쓰는 메소드
	 */
	@Override
	public void setPenSettingPopupMargin(int left, int top, int right, int bottom) {
		layoutParamsForPenSettingPopup.setMargins(left, top, right, bottom);
	}

	/*
		펜 설정 팝업의 위치를 리이아웃이 주는 위치에 관계없이 설정하고 싶을 때 쓰는 메소드
	 */
	@Override
	public void setPenSettingPopupOffset(int offsetX, int offsetY) {
		// setX and setY place the popup after layout, on top of gravity and margins.
		penSettingPopup.setX(offsetX);
		penSettingPopup.setY(offsetY);
	}

	@Override
	public void setRecentColorListFromJsonString(String json){
		penDetailSettingDialogManager.loadRecentColorListFromJsonString(json);
	}

	//popup visible if
	@Override
	public void showPenSettingPopup(){
		penSettingPopup.setVisibility(View.VISIBLE);
	}

	@Override
	public int getPenDetailSettingPopupHeight() {
		return 0;
	}

	@Override
	public int getPenDetailSettingPopupWidth() {
		return 0;
	}

	@Override
	public void setPenDetailSettingPopupMargin(int left, int top, int right, int bottom) {
	}

	@Override
	public void setPenDetailSettingPopupOffset(int offsetX, int offsetY) {
	}
}
