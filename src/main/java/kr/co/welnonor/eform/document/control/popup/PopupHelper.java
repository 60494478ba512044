/*
 * Implements a form control that shows a single line of text with an icon strip at its right edge.
 * Touching it opens a web view dialog at the configured URL, and the dialog's OK result is written
 * into other controls (looked up by id) and into this control's own value. The constructor reads
 * every property from the format control's attributes, and writeTempSaveFile writes them back
 * under the same keys. An OK result is applied by posting a task to a main-looper Handler; that
 * task sets the other controls first, then this control's value, then sends a message that
 * triggers the redraw. The text layout is cached in a TextInfo, marked invalid by refreshTextInfo,
 * and rebuilt on the next draw.
 */
package kr.co.welnonor.eform.document.control.popup;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.event.args.DialogCancelResult;
import kr.co.welnonor.eform.event.args.DialogOkResult;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.dialog.control.WebViewDialog;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IContainValue;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.control.checkbox.CheckSelect;
import kr.co.welnonor.eform.document.control.combo.DropDownSelect;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.control.radio.RadioSelect;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.UnitConverter;
import kr.co.welnonor.eform.view.TouchEvent;

import org.apache.log4j.Logger;

public class PopupHelper extends AbstractTouchControl implements IContainBorder, IDrawText, IInputControl, IParameterField, IRequiredInput, IScriptField, ITransformField {
	
	private static Logger Log = Logger.getLogger(PopupHelper.class);
	
	/**
	 * These are shared by every instance and are reassigned each time a PopupHelper is
	 * constructed. ICON_WIDTH_AREA is the strip reserved at the right for the icon, and ICON_SIZE
	 * is the icon itself, both converted from dip to pixels.
	 */
	private static int ICON_WIDTH_AREA;
	private static int ICON_SIZE;
	
	private String _value = ""; // 값
	private VerticalAlign _verticalAlign = VerticalAlign.Middle;	// 세로 가운데 정렬
	private HorizontalAlign _horizontalAlign = HorizontalAlign.Left; // 왼쪽 정렬
	private Font _font = new Font("나눔고딕",new Length(10)); // 폰트
	private Color2 _foreColor = new Color2(0,0,0,0); // 글자 색
	private Color2 _backgroundColor = new Color2(0,0,0,0); // 배경 색
	private boolean _backgroundColorVisible = false; // 배경 색상 여부
	
	private Color2 _borderColor = new Color2(0,0,0,0); // 경계선 색
	private LineDashStyle _borderDashStyle = LineDashStyle.Solid; // 경계선 스타일
	private Length _borderWidth = new Length(0); // 경계선 두께
	private boolean _borderVisible = false; // 경계성 보이기 여부
	
	private String _changeControlsValueByCondition = ""; // 동적 속성의 조건에 따라 컨트롤의 값을 변경합니다.
	private boolean _globalParameterValueSync = false; // 파라미터 필드로 설정된 값을 다큐먼트내의 모든 컨트롤에 있는 파라미터 필드와 동기화 합니다.
	private boolean _showControlIconOnPrintOrSaveImage = false; // 인쇄 및 이미지 저장시 컨트롤 아이콘 보이기
	
	private boolean _requiredInput = false; // 필수 입력 여부
	private String _requiredErrorMessage = ""; // 필수 입력 오류 메시지
	
	private String _transformField = ""; // 변형 필드
	private String _parameterField = ""; // 매개 변수 필드
	private String _dataField = "";  // 데이터 필드
	private boolean _isSaveData = true;  // 데이터 필드 저장 여부
	
	private String _popupHelperUrl = ""; // 호출할 페이지 url
	private String _popupWindowsCaption = ""; // 웹뷰 상단 캡션
	private Size _popupWindowsSize = new Size(0.0f, 0.0f); // 웹뷰 사이즈
	private String _postDataInfo = ""; // 전할 정보
	private String _postEncode = "UTF-8"; // 전할 정보 인코딩 타입
	
	private int _inputControlOrder = 0;
	
	private String _scriptField = "";
	/**
	 * This initializer runs after the superclass constructor returns and before the constructor
	 * body, so the converter is ready when initializeIcon uses it.
	 */
	private UnitConverter _unitConverter = getUnitConverter();
	/**
	 * Cached layout of _value within the text area; it is rebuilt lazily by drawText whenever it
	 * is null or has been invalidated.
	 */
	private TextInfo _textInfo;
	
	private RatioType _popupWindowRatio;
	private HttpMethodType _httpMethod;
	
	public PopupHelper(Context context, FormatControl fc,AbstractSectionContainingControl parentSection,AbstractControl parentControl) {
		super(context, fc, parentSection, parentControl);
		// The order matters: initializeIcon must set ICON_WIDTH_AREA before initializeTextInfo
		// subtracts it from the control width.
		this.initializeProperty();
		this.initializeIcon();
		this.initializeTextInfo();
	}
	
	/**
	 * Copies each format attribute into its field through the TypeConverter. Only parameter-field,
	 * data-field, transform-field, input-control-order, script-field, popup-windows-ratio and
	 * http-method have explicit defaults ("", "0", "None", "Post") when the attribute is absent.
	 * The rest are taken as returned.
	 */
	private void initializeProperty() {
		TypeConverter typeConverter = getTypeConverter();
		FormatControl fc = this.getFormatControl();
		
		_value = fc.getAttribute("value");
		
		_verticalAlign = typeConverter.stringToVerticalAlign( fc.getAttribute("vertical-align") );
		_horizontalAlign = typeConverter.stringToHorizontalAlign( fc.getAttribute("horizontal-align") );
		
		_font = typeConverter.stringToFont( fc.getAttribute("font") );
		_foreColor = typeConverter.stringToColor( fc.getAttribute("fore-color") );
		
		_backgroundColor = typeConverter.stringToColor( fc.getAttribute("background-color") );
		_backgroundColorVisible = typeConverter.stringToBoolean( fc.getAttribute("background-color-visible") );
		
		_borderColor = typeConverter.stringToColor( fc.getAttribute("border-color") );
		_borderDashStyle = typeConverter.stringToLineDashStyle( fc.getAttribute("border-dash-style") );
		_borderWidth = typeConverter.stringToPoint( fc.getAttribute("border-width") );
		_borderVisible = typeConverter.stringToBoolean( fc.getAttribute("border-visible") );
		
		_changeControlsValueByCondition = fc.getAttribute("change-controls-value-by-condition");
		_globalParameterValueSync = typeConverter.stringToBoolean( fc.getAttribute("global-parameter-value-sync") );
		_showControlIconOnPrintOrSaveImage = typeConverter.stringToBoolean( fc.getAttribute("show-control-icon-on-print-or-save-image") );
		
		_requiredInput = typeConverter.stringToBoolean(fc.getAttribute("required-input") );
		_requiredErrorMessage = fc.getAttribute("required-error-message");
		
		_parameterField = fc.getAttribute("parameter-field") != null ? fc.getAttribute("parameter-field") : "";
		_dataField = fc.getAttribute("data-field") != null ? fc.getAttribute("data-field") : "";
		_transformField = fc.getAttribute("transform-field") != null ? fc.getAttribute("transform-field") : "";
		_isSaveData = typeConverter.stringToBoolean(fc.getAttribute("is-save-data") );
		
		_popupHelperUrl = fc.getAttribute("popup-helper-url");
		_popupWindowsCaption = fc.getAttribute("popup-windows-caption");
		_popupWindowsSize = typeConverter.stringToSize( fc.getAttribute("popup-windows-size") );
		_postDataInfo = fc.getAttribute("post-data-info");
		_postEncode = fc.getAttribute("post-encode");
		
		_inputControlOrder = typeConverter.stringToInteger( (fc.getAttribute("input-control-order") != null ? fc.getAttribute("input-control-order") : "0") );
		_scriptField = fc.getAttribute("script-field") != null ? fc.getAttribute("script-field") : "";
		
		_popupWindowRatio = typeConverter.stringToRatioType((fc.getAttribute("popup-windows-ratio") != null ? fc.getAttribute("popup-windows-ratio") : "None"));
		_httpMethod = typeConverter.stringToHttpMethodType((fc.getAttribute("http-method") != null ? fc.getAttribute("http-method") : "Post"));
	}
	
	private void initializeIcon(){
		ICON_WIDTH_AREA = Math.round(_unitConverter.dipToPixel(50.0f));
		ICON_SIZE = Math.round(_unitConverter.dipToPixel(25.0f));
	}

	/**
	 * Lays out the value as a single inline line with no word wrap, no auto size and zero letter
	 * and line spacing, inside the control's area minus the icon strip. For example, a width of
	 * 300 with ICON_WIDTH_AREA of 100 leaves a 200-wide text area, with the full height kept.
	 */
	private void initializeTextInfo() {
		Size textAreaSize = new Size(this.getSize().getWidth().getValue() - ICON_WIDTH_AREA, this.getSize().getHeight().getValue());
		_textInfo  = new TextInfo(this.getContext());
		_textInfo.setMargin(this.getMargin());
		_textInfo.setSize(textAreaSize);
		_textInfo.setStartLocation(this.getStartLocation());
		_textInfo.setFont(this._font);
		_textInfo.setForeColor(this._foreColor);
		_textInfo.setText(this._value);
		_textInfo.setHorizontalAlign(this._horizontalAlign);
		_textInfo.setVerticalAlign(this._verticalAlign);
		_textInfo.setLetterSpacing(new DeciMillimeter(0.0f));
		_textInfo.setLineSpacing(new DeciMillimeter(0.0f));
		_textInfo.setWordWrap(false);
		_textInfo.setAutoSize(false);
		_textInfo.setTextType(TextType.Inline);
		_textInfo.layout();
	}
	
	@Override
	public void drawControl(DrawingCanvas canvas, DrawingType type) {
		if(_backgroundColorVisible){
			this.drawBackground(canvas, _backgroundColor);
		}
		
		this.drawText(canvas, type);
		
		this.drawIcon(canvas, type);
		
		if(_borderVisible){
			this.drawBorder(canvas, _borderDashStyle, _borderColor, _borderWidth);
		}
	}
	
	private void drawIcon(DrawingCanvas canvas, DrawingType type){
		// The icon is always drawn in the viewer, but on print or image output only when
		// _showControlIconOnPrintOrSaveImage is set. Its outline is one pixel converted to points.
		if(type == DrawingType.Viewer || _showControlIconOnPrintOrSaveImage){
			Length borderWidth = new Length(_unitConverter.pixelToPoint(1.0f),1);
			canvas.drawPopupHelperIcon(this.getStartLocation(), this.getSize(), ICON_WIDTH_AREA, ICON_SIZE, borderWidth);
		}
	}
	
	private void drawText(DrawingCanvas canvas, DrawingType type){
		// While the viewer is editing with values hidden, no text is drawn at all. Other drawing
		// types still show it.
		if(getValueHideOnEditing() && type == DrawingType.Viewer){
			return;
		}
		// This is where an invalidation from refreshTextInfo takes effect: the layout is rebuilt
		// from the current value, font and alignment.
		if(_textInfo == null || _textInfo.isInvalidated()){
			this.initializeTextInfo();
		}
		RectF textClipRect = this.getClippingRect();
		// Narrows the clip by the icon strip so that a long value is cut off before it reaches the
		// icon.
		textClipRect.right -= ICON_WIDTH_AREA;
		canvas.drawText(_textInfo, textClipRect);
	}
	
	@Override
	public void onTouch(final TouchEvent e) {
		super.onTouch(e);
		// A null or whitespace-only URL shows a message and drops focus without opening any
		// dialog.
		if( _popupHelperUrl == null || _popupHelperUrl.trim().equals("") ){
			getActivity().showMessage(R.string.clip_eform_dialog_control_popuphelper_no_path);
			e.setFocusControl(null);
		}
		else {
			// The dialog receives the window size, caption, URL, post data and encoding, plus this
			// control as the owner.
			WebViewDialog webViewDialog = 
					new WebViewDialog(this.getContext(), 
							this.getActivity().getContentLayout(), 
							_popupWindowsSize.getWidth().getValue(), 
							_popupWindowsSize.getHeight().getValue(), 
							_popupWindowsCaption,
							_popupHelperUrl,
							_postDataInfo,
							_postEncode,
							PopupHelper.this);
			// On OK, the results are applied on the main thread. On both OK and cancel, focus
			// is cleared and the control is redrawn.
			webViewDialog.setWebViewOkEvent(new ClickHandler<DialogOkResult>() {
				@Override
				public void onEvent(Object sender, DialogOkResult args) {
					PopupHelper.this.setPopupResultToValue(args);
					// This runs right after the result is posted. The posted task has not run yet
					// at that point, so a second redraw follows once its completion message
					// arrives.
					PopupHelper.this.onLostFocus(getTouchView(),false);
				}
			});
			webViewDialog.setWebViewCancelEvent(new ClickHandler<DialogCancelResult>() {
				@Override
				public void onEvent(Object sender, DialogCancelResult args) {
					PopupHelper.this.onLostFocus(getTouchView(),false);
				}
			});
			webViewDialog.show();
		}
	}
	
	/**
	 * Created on the first OK result and bound to the main looper. It both runs the posted
	 * PopupResultProcessThread and receives that task's completion message.
	 */
	private Handler _popupResultToValueCompleteHandler;
	/**
	 * Applies an OK result on the main thread. Other controls are set first, then this control's
	 * own value, then a redraw is requested through the main-thread handler.
	 */
	class PopupResultProcessThread extends Thread {
		private HashMap<String, String> _dataMap;
		private String _helperValue;
		
		public PopupResultProcessThread(HashMap<String, String> dataMap, String helperValue) {
			_dataMap = dataMap;
			_helperValue = helperValue;
		}
		
		@Override
		public void run() {
			// Each key is a control id. Ids that match no control, or match a control without a
			// value, are skipped inside setControlValue.
			for(String key : _dataMap.keySet()){
				PopupHelper.this.setControlValue(key,  _dataMap.get(key));
			}
			
			// A null helper value leaves this control's own value untouched, but the redraw
			// message is still sent.
			if(_helperValue != null){
				// The comparison is taken before setValue overwrites _value; afterwards it would
				// always compare equal.
				boolean isValueChanged = (_helperValue.equals(_value)) ? false : true;
				
				// Passing true for both flags runs this control's dynamic properties, global
				// parameter sync and repeat-section broadcast when the value differs.
				PopupHelper.this.setValue(_helperValue,true,true);
				PopupHelper.this.appendChangedControlAttribute("value", _helperValue, isValueChanged, false);
			}
			
			// The message is queued on the same looper, so the redraw runs only after this whole
			// run() has finished.
			PopupHelper.this._popupResultToValueCompleteHandler.sendEmptyMessage(0);
		}
	};
	
	private void setPopupResultToValue(DialogOkResult e){
		// The posted task gets its own HashMap copy, so it does not iterate the result object's
		// map.
		HashMap<String, String> dataMap = new HashMap<String, String>(e.getDataMap());
		String helperValue = e.getHelperValue();
		
		// The handler is created lazily on the first OK result rather than in the constructor.
		if(_popupResultToValueCompleteHandler == null){
			this.initializePopupResultToValueCompleteHandler();
		}
		
		_popupResultToValueCompleteHandler.post(new PopupResultProcessThread(dataMap,helperValue));
	}
	
	private void initializePopupResultToValueCompleteHandler(){
		_popupResultToValueCompleteHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				PopupHelper.this.redrawOnChangeControlValue();
			}
		};
	}
	@Override
	public void onLostFocus(TouchEvent e, boolean saveDocumentFile) {
		e.setFocusControl(null);
		redrawOnChangeControlValue();
	}
	/**
	 * Finds the target by id in the narrowest scope that applies: the page template container if
	 * this control is in one, otherwise the enclosing external group, otherwise the whole
	 * document. It writes the value and records the change with a flag telling whether it really
	 * differs.
	 */
	private void setControlValue(String controlId, String value) {
		Document doc = ((ViewerActivity)getContext()).getDocument();
		ArrayList<AbstractControl> controlList = new ArrayList<AbstractControl>();
		AbstractControl targetControl = null;
		
		boolean isChange = false; // 값이 변경되었는가

		
		ExternalGroup eg = getExternalGroupToContainControl(getParentControl());
				
		// 페이지 템플릿 컨트롤인 경우
		if(isControlInPageTemplate()){
			targetControl = getPageTemplateContainControl().findControlById(controlId);
			if(targetControl != null){
				controlList.add(targetControl);
			}
		}
		else if(eg != null){
			targetControl = eg.findInputControlById(controlId);
		}
		else{
			targetControl = doc.findControlById(controlId);
		}
		
		// Only controls that hold a value are updated; any other match, or no match, leaves the
		// document unchanged.
		if(targetControl != null && targetControl instanceof IContainValue){
			IContainValue containValueControl = (IContainValue)targetControl;
			// The value is read before any write, so the change test below compares against the
			// value as it was.
			String beforeValue = containValueControl.getValue();

			// 반복구간 안에 있는 컨트롤인 경우 모든 컨트롤의 value값 변경
			if(targetControl.getParentSection() instanceof IRepeatSection){
				if(eg != null){
					controlList.addAll(eg.getCounterpartControls(targetControl));
				}
				else{
					controlList.addAll(doc.getCounterpartControls(targetControl));
				}
				// The false flag skips the target's dynamic property change on this path; true
				// marks the value as user input.
				containValueControl.setValue(value, false, true);
				// ArrayList.remove(Object) drops only the first occurrence, so the target is not
				// set a second time through setValueToRepeatSection.
				controlList.remove(targetControl);
				
				for(AbstractControl control : controlList){
					// This cast assumes every counterpart returned for a value control also holds
					// a value.
					IContainValue icv = (IContainValue)control;
					icv.setValueToRepeatSection(value);
				}
			}
			else{
				containValueControl.setValue(value, false, true);
			}
			
			boolean isRadioSelect = targetControl instanceof RadioSelect;
			
			// 이전 값과 같으면 값 변경하지 않는다.
			// 라디오 컨트롤 인경우 값 재선택시 선택해제 속성 처리해야 함
			if(isRadioSelect){
				RadioSelect rs = (RadioSelect)targetControl;
				boolean releaseWhenAgainSelect = rs.getReleaseWhenAgainSelect();
				if(releaseWhenAgainSelect && beforeValue.equals(value)){
					isChange = true;
				}
				else if(beforeValue.equals(value)){
					isChange = false;
				}
				else{
					isChange = true;
				}
			}
			else{
				if(beforeValue.equals(value)){
					isChange = false;
				}
				else{
					isChange = true;
				}
			}
			
			if(targetControl instanceof IDrawText){
				IDrawText idt = (IDrawText)targetControl;
				idt.refreshTextInfo();
			}
			
			boolean isCheckSelect = targetControl instanceof CheckSelect;
			boolean isDropDownSelect = targetControl instanceof DropDownSelect;
			
			String changeTarget = "";
			// For check, radio and dropdown controls, the recorded value is read back from the
			// control after setting, because it may differ from the requested string. Every other
			// type records the string as passed.
			if(isCheckSelect || isRadioSelect || isDropDownSelect){
				changeTarget = containValueControl.getValue();
			}
			else {
				changeTarget = value;
			}
			targetControl.appendChangedControlAttribute("value", changeTarget,isChange,false);
		}
	}

	@Override
	public String getValue() {
		return _value;
	}

	@Override
	public void setValue(String value) {
		this._value = value;
	}

	@Override
	public void setValue(String value, boolean isExecControlValueChange, boolean setByUserInput) {
		setIsProtectingUserEntryValue(setByUserInput);
		
		// A changed value only invalidates the text layout; the actual relayout happens on the
		// next drawText.
		if(_value != null && _value.equals(value)){
			isExecControlValueChange = false;
		}
		else {
			_value = value;
			this.refreshTextInfo();
		}
		
		this.refreshRequiredInputCheckError();
		
		if(isExecControlValueChange){
			execDynamicChangeProperties(_changeControlsValueByCondition);
		}
		// Global parameter sync depends only on user input and the flag, so it runs even when the
		// value did not change.
		if(setByUserInput && _globalParameterValueSync){
			execGlobalParameterValueSync(_parameterField, _value);
		}
		
		// The broadcast to repeat-section copies comes last, after dynamic properties and
		// parameter sync have run.
		if(isExecControlValueChange){
			broadcastChangedControlsValueToRepeatSection(_value);
		}
	}

	@Override
	public void setValueToRepeatSection(String value) {
		setIsProtectingUserEntryValue(true);
		if(_value == null || !_value.equals(value)){
			_value = value;
			this.refreshTextInfo();
		}
		this.refreshRequiredInputCheckError();
	}

	@Override
	public void setBorderVisible(boolean borderVisible) {
		this._borderVisible = borderVisible;
	}

	@Override
	public boolean getBorderVisible() {
		return this._borderVisible;
	}

	@Override
	public Color2 getBorderColor() {
		return _borderColor;
	}

	@Override
	public void setBorderColor(Color2 borderColor) {
		this._borderColor = borderColor;
	}

	@Override
	public LineDashStyle getBorderDashStyle() {
		return _borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this._borderDashStyle = borderDashStyle;
	}

	@Override
	public Length getBorderWidth() {
		return _borderWidth;
	}

	@Override
	public void setBorderWidth(Length borderWidth) {
		this._borderWidth = borderWidth;
	}

	@Override
	public String getTransformField() {
		return _transformField;
	}

	@Override
	public void setTransformField(String transformField) {
		this._transformField = transformField;
	}

	@Override
	public String getDataField() {
		return _dataField;
	}

	@Override
	public void setDataField(String dataField) {
		this._dataField = dataField;
	}
	
	@Override
	public boolean getIsSaveData() {
		return _isSaveData;
	}

	@Override
	public void setIsSaveData(boolean isSaveData) {
		this._isSaveData = isSaveData;
	}
	
	@Override
	public String getParameterField() {
		return _parameterField;
	}

	@Override
	public void setParameterField(String parameterField) {
		this._parameterField = parameterField;
	}
	
	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
		this._globalParameterValueSync = globalParameterValueSync;
	}
	
	@Override
	public boolean getGlobalParameterValueSync() {
		return this._globalParameterValueSync;
	}

	@Override
	public void setFont(Font font) {
		this._font = font;
	}

	@Override
	public Font getFont() {
		return this._font;
	}

	@Override
	public void setForeColor(Color2 foreColor) {
		this._foreColor = foreColor;
	}

	@Override
	public Color2 getForeColor() {
		return this._foreColor;
	}

	@Override
	public boolean getRequiredInput() {
		return _requiredInput;
	}

	@Override
	public void setRequiredInput(boolean requiredInput) {
		this._requiredInput = requiredInput;
	}

	@Override
	public String getRequiredErrorMessage() {
		return _requiredErrorMessage;
	}

	@Override
	public void setRequiredErrorMessage(String requiredErrorMessage) {
		this._requiredErrorMessage = requiredErrorMessage;
	}
	
	@Override
	public boolean isInput() {
		boolean result = true;
		
		if(isInputAvailable()){
			if(_requiredInput && (_value == null || _value.equals("")) ){
				result = false;
			}
		}
		
		return result;
	}
	
	@Override
	public void setInputControlOrder(int inputControlOrder) {
		this._inputControlOrder = inputControlOrder;
	}
	
	@Override
	public int getInputControlOrder() {
		return this._inputControlOrder;
	}
	
	@Override
	public String getScriptField() {
		return _scriptField;
	}
	
	@Override
	public void setScriptField(String scriptField) {
		this._scriptField = scriptField;
	}
	
	public VerticalAlign getVerticalAlign() {
		return _verticalAlign;
	}

	public void setVerticalAlign(VerticalAlign _verticalAlign) {
		this._verticalAlign = _verticalAlign;
	}

	public HorizontalAlign getHorizontalAlign() {
		return _horizontalAlign;
	}

	public void setHorizontalAlign(HorizontalAlign _horizontalAlign) {
		this._horizontalAlign = _horizontalAlign;
	}

	public Color2 getBackgroundColor() {
		return _backgroundColor;
	}

	public void setBackgroundColor(Color2 _backgroundColor) {
		this._backgroundColor = _backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return _backgroundColorVisible;
	}

	public void setBackgroundColorVisible(boolean _backgroundColorVisible) {
		this._backgroundColorVisible = _backgroundColorVisible;
	}

	public String getChangeControlsValueByCondition() {
		return _changeControlsValueByCondition;
	}

	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
		this._changeControlsValueByCondition = changeControlsValueByCondition;
	}
	
	public boolean getShowControlIconOnPrintOrSaveImage() {
		return _showControlIconOnPrintOrSaveImage;
	}

	public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage) {
		this._showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
	}
	
	public String getPopupHelperUrl() {
		return _popupHelperUrl;
	}

	public void setPopupHelperUrl(String popupHelperUrl) {
		this._popupHelperUrl = popupHelperUrl;
	}

	public String getPopupWindowsCaption() {
		return _popupWindowsCaption;
	}

	public void setPopupWindowsCaption(String popupWindowsCaption) {
		this._popupWindowsCaption = popupWindowsCaption;
	}

	public Size getPopupWindowsSize() {
		return _popupWindowsSize;
	}

	public void setPopupWindowsSize(Size popupWindowsSize) {
		this._popupWindowsSize = popupWindowsSize;
	}

	public String getPostDataInfo() {
		return _postDataInfo;
	}

	public void setPostDataInfo(String postDataInfo) {
		this._postDataInfo = postDataInfo;
	}

	public String getPostEncode() {
		return _postEncode;
	}

	public void setPostEncode(String postEncode) {
		this._postEncode = postEncode;
	}
	
	public HttpMethodType getHttpMethod() {
		return _httpMethod;
	}

	public void setHttpMethod(HttpMethodType httpMethod) {
		this._httpMethod = httpMethod;
	}

	public RatioType getPopupWindowRatio() {
		return _popupWindowRatio;
	}

	public void setPopupWindowRatio(RatioType popupWindowRatio) {
		this._popupWindowRatio = popupWindowRatio;
	}

	@Override
	public void refreshTextInfo() {
		if(_textInfo != null){
			_textInfo.setInvalidated(true);
		}
	}
	
	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
		TypeConverter typeConverter = this.getTypeConverter();
		HashMap<String, String> attributes = super.getAttributesStringMapOnTempSave();
		
		attributes.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
	
		attributes.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, this._verticalAlign));
		attributes.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, this._horizontalAlign));
		attributes.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
		attributes.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
		
		attributes.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
		attributes.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
		
		attributes.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
		attributes.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
		attributes.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
		attributes.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
		
		// 호출 팝업 관련
		attributes.put("popup-helper-url", typeConverter.fieldValueConvertToString(String.class, _popupHelperUrl));
		attributes.put("popup-windows-caption", typeConverter.fieldValueConvertToString(String.class, _popupWindowsCaption));
		attributes.put("popup-windows-size", typeConverter.fieldValueConvertToString(Size.class, _popupWindowsSize));
		attributes.put("post-data-info", typeConverter.fieldValueConvertToString(String.class, _postDataInfo));
		attributes.put("post-encode", typeConverter.fieldValueConvertToString(String.class, _postEncode));
		
		attributes.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
		attributes.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
		attributes.put("show-control-icon-on-print-or-save-image", typeConverter.fieldValueConvertToString(boolean.class, _showControlIconOnPrintOrSaveImage));
		
		attributes.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
		attributes.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, _requiredInput));
		attributes.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, _requiredErrorMessage));
		attributes.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
		attributes.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
		attributes.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
		attributes.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, _inputControlOrder));
		attributes.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));
		attributes.put("http-method", typeConverter.fieldValueConvertToString(HttpMethodType.class, this._httpMethod));
		attributes.put("popup-windows-ratio", typeConverter.fieldValueConvertToString(RatioType.class, this._popupWindowRatio));
		
		writer.writeElement(this.getFormatControl().getElement().getName(), attributes);
	}
	
	@Override
	public View getTouchControl() {
		return null;
	}
}
