/*
 * Implements a form control that shows a signature box on a page and lets the user draw a
 * signature in one of three ways: in a pop-up dialog, in a layout placed directly over the box, or
 * through a linked custom dialog. The result is kept as a base64 string. The constructor reads
 * every property from the format control's attributes, then derives pixel sizes, the guide text
 * layout, the pop-up scale factors and the decoded image, in that order, because each step reads
 * fields set by the ones before it. A touch lazily builds the SignatureLayout and shows it, and
 * losing focus hides it again. setValue keeps the string, the decoded ImageData and the layout's
 * preview in step, and passes the change on to dependent controls, global parameters and repeat
 * sections. writeTempSaveFile writes the current properties back under the same attribute names,
 * so a saved form reloads the same way.
 */
package kr.co.welnonor.eform.document.control.signature;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.SignatureLayoutState;
import kr.co.welnonor.eform.type.enumtype.SignatureLayoutType;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.dialog.control.ControlDialog;
import kr.co.welnonor.eform.information.Display2;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.view.TouchEvent;

import org.apache.log4j.Logger;

/**
 * EFForm 서명입력 컨트롤 클래스 입니다.
 */
public class SignatureInput extends AbstractTouchControl implements IContainBorder, IDrawText, IInputControl, IParameterField, IRequiredInput, IScriptField, ITransformField {

	/**
	 * Shared by all instances; used only to report a base64 value that could not be turned into an
	 * image.
	 */
	private static Logger Log = Logger.getLogger(SignatureInput.class);

	/**
	 * EFForm 서명입력 컨트롤 클래스입니다.
	 *
	 * @param context {@link Context}
	 * @param formatControl {@link FormatControl} 초기화 데이터
	 * @param parentSection {@link AbstractSectionContainingControl}
	 * @param parentControl {@link AbstractControl}
	 */
	public SignatureInput(Context context,
			FormatControl formatControl,
			AbstractSectionContainingControl parentSection,
			AbstractControl parentControl) {
		// The base constructor runs first, and the field initializers run right after it, so the
		// defaults declared below are in place when the following steps overwrite them.
		super(context, formatControl, parentSection, parentControl);
		// Pixel margins and heights must exist before initializeSignaturePopupSize runs, because
		// it subtracts them from the screen size.
		initializeSize();
		// Loads the attributes, including _usePopup, _signatureSize, _landscapeInput and the
		// linked custom dialog; the steps after it read these values.
		initializeProperty();
		initializeTextInfo();
		// The pop-up scale is computed once here; later calls to the pop-up size, expand rate,
		// signature size or use-popup setters do not run it again.
		initializeSignaturePopupSize();
		// Decodes _value only after _signatureSize is known, because the image is fitted into that
		// size.
		initializeSignatureImageData();
		
		// Read once here; showToastMessageToDataEmpty shows this text later.
		_signatureDataEmptyMessage = getActivity().getClientInformation().getMessageResource().getSignatureDataEmptyMessage();
	}

	/**
	 * 서명 팝업 다이얼로그
	 */
	private ControlDialog _signatureDialog;

	/**
	 * 서명입력 값(base64) 필드 입니다.
	 */
	private String _value = "";

	/**
	 * 글꼴에 대한 필드 입니다.
	 */
	private Font _font = new Font("나눔고딕", new Length(10f));

	/**
	 * 글꼴에 대한 전경색 필드 입니다.
	 */
	private Color2 _foreColor = new Color2(0, 0, 0, 0);

	/**
	 * 배경색 필드 입니다.
	 */
	private Color2 _backgroundColor = new Color2(0, 0, 0, 0);

	/**
	 * 배경색에 대한 가시화 필드 입니다.
	 */
	private boolean _backgroundColorVisible = false;

	/**
	 * 테두리색 필드 입니다.
	 */
	private Color2 _borderColor = new Color2(0, 0, 0, 0);

	/**
	 * 테두리 점선스타일 필드 입니다.
	 */
	private LineDashStyle _borderDashStyle = LineDashStyle.Solid;

	/**
	 * 테두리 굵기 필드 입니다.
	 */
	private Length _borderWidth = new Length(0f);

	/**
	 * 테두리에 대한 가시화 필드 입니다.
	 */
	private boolean _borderVisible = false;


	/**
	 * 서명 펜 굵기 필드 입니다.
	 */
	private DeciMillimeter _signPenWidth = new DeciMillimeter(5f);
	
	/**
	 * 서명입력시 팝업으로 표시할지 직접 입력할지에 대한 여부 필드 입니다.
	 */
	private boolean _usePopup = true;

	/**
	 * 서명입력영역의 가이드 텍스트 필드 입니다.
	 */
	private String _text = "";

	/**
	 * 서명입력영역의 가이드 텍스트에 대한 가시화 필드 입니다
	 */
	private boolean _textVisible = true;

	/**
	 * 서명입력영역의 세로 정렬에 대한 필드 입니다.
	 */
	private VerticalAlign _verticalAlign = VerticalAlign.Middle;

	/**
	 * 서명입력영역의 가로 정렬에 대한 필드 입니다.
	 */
	private HorizontalAlign _horizontalAlign = HorizontalAlign.Center;

	/**
	 * 가이드 텍스트 정보
	 */
	private TextInfo _textInfo;

	/**
	 * 서명입력 팝업의 확대 비율에 대한 필드 입니다.
	 */
	private int _popupExpandRate = -1;

	/**
	 * 서명입력 팝업의 사이즈에 대한 필드 입니다.
	 */
	private Size _popupSize = new Size(500f, 500f);

	/**
	 * 값이 변경될 때 조건에 따라 값이 변경될 컨트롤들에 대한 필드 입니다.
	 */
	private String _changeControlsValueByCondition = "";

	/**
	 * 변경된 값의 전역 매개변수와의 동기화에 대한 필드 입니다.
	 */
	private boolean _globalParameterValueSync = false;

	/**
	 * 변환필드에 대한 필드 입니다.
	 */
	private String _transformField = "";

	/**
	 * 매개변수 필드에 대한 필드 입니다.
	 */
	private String _parameterField = "";

	/**
	 * 데이터필드에 대한 필드 입니다.
	 */
	private String _dataField = "";

	/**
	 * 컨트롤의 데이터 저장 유무에 대한 필드 입니다.
	 */
	private boolean _isSaveData = true;

	/**
	 * 필수 입력 여부
	 */
	private boolean _requiredInput = false;
	
	/**
	 * 필수 입력 체크시 보여질 에러메시지
	 */
	private String _requiredErrorMessage = "";

	/**
	 * 뷰어가 아닌 경우 배경색을 그리지 않음
	 */
	private boolean _excludeBackgroundColor = false;

	/**
	 * 서명된 경우 배경색을 그리지 않음
	 */
	private boolean _excludeBackgroundColorOnSign = false;

	/**
	 * 입력 컨트롤 순서
	 */
	private int _inputControlOrder = 0;
	
	/**
	 * 이벤트 발생시 연결된 스크립트함수에 파라메터로 전달되는 값
	 */
	private String _scriptField = "";
	
	/**
	 * 저장시 서명 유무 유효성 체크
	 */
	private boolean _validationCheckUseOfSignature = true; 

	/**
	 * 서명 팝업 레이아웃에 대한 필드 입니다.
	 */
	private SignatureLayout _signatureLayout;

	/**
	 * 서명입력에 대한 이미지 데이터 입니다.
	 */
	private ImageData _imageData;

	/**
	 * 팝업에 대한 VerticalAlign 입니다.
	 */
	private VerticalAlign _popupVerticalAlign = VerticalAlign.Middle;
	
	/**
	 * 팝업 텍스트 분할 라인 정보
	 */
	private String _popupTextSplitLine = "";
	
	/**
	 * 팝업 텍스트 정보 표시 유무 
	 */
	private boolean _popupTextVisible = false;
	
	/**
	 * 팝업 Title Text
	 */
	private String _popupTitle = "";
	
	/**
	 * 팝업 Title 표시여부 
	 */
	private boolean _popupTitleVisible = false;
	
	/**
	 * Signature Image Data 표시 시작 Location
	 */
	private Location _signatureLocation = new Location(0, 0);
	
	/**
	 * Signature Image Data 표시 Width, Height
	 */
	private Size _signatureSize = new Size(0, 0);
	
	/**
	 * 서명 시 Landscape 모드로 변경
	 */
	private boolean _landscapeInput = false;
	
	
	/**
	 * 팝업에 대한 테두리 점선 스타일
	 */
	private LineDashStyle _popupBorderDashStyle = LineDashStyle.Solid;
	
	/**
	 * 팝업에 대한 테두리 색상
	 */
	private Color2 _popupBorderColor = new Color2(255, 255, 80, 80);
	
	/**
	 * 팝업에 대한 테두리 굵기
	 */
	private Length _popupBorderWidth = new Length(2);
	
	/**
	 * 서명 팝업 배경 색상
	 */
	private Color2 _popupBackgroundColor = new Color2(255, 255, 255, 255);
	
	/**
	 * 환경설정에 있는 텍스트 사용할지 말지 결정
	 */
	private boolean _useExistingSettingPopupText = true;
	
	
	/**
	 * 서명 팝업 텍스트 폰트 정보
	 */
	private Font _popupTextFont = new Font("나눔고딕", new Length(10f));
	
	/**
	 * 서명 팝업 텍스트 Color
	 */
	private Color2 _popupTextForeColor = new Color2(255,0,0,0);
	
	/**
	 * 서명 팝업 텍스트 세로 정렬
	 */
	private VerticalAlign _popupTextVerticalAlign = VerticalAlign.Bottom;
	
	/**
	 * 서명 팝업 텍스트 가로 정렬
	 */
	private HorizontalAlign _popupTextHorizontalAlign = HorizontalAlign.Left;
	
	/**
	 * 서명 팝업 텍스트 마진
	 */
	private Margin _popupTextMargin = new Margin(5f, 5f, 5f, 5f);
	
	
	/**
	 * 서명입력컨트롤이 화면영역에 표현될 Start Location 입니다.
	 */
	private Location _signatureStartLocation = new Location(0, 0);

	/**
	 * 서명입력뷰 터치이벤트 여부
	 */
	private boolean _isTouch = false;
	
	/**
	 * Parsed from _popupTextSplitLine by initializeSignaturePopupTextSplitArea and rebuilt
	 * whenever the split line is set through its setter.
	 */
	private SignaturePopupTextSplitArea _signaturePopupTextSplitArea;
	
	/**
	 * 서명 펜 색상
	 */
	private Color2 _signPenColor = new Color2(255, 0, 0, 0);
	
	/**
	 * Five units scaled by screen density and used as padding when sizing the pop-up; for example,
	 * density 2 gives 10 px.
	 */
	private float _correctMargin;
	
	/**
	 * Converted from 50 units by the unit converter rather than by density, and counted twice in
	 * the height the pop-up cannot use.
	 */
	private float _verticalMargin;
	
	/**
	 * 팝업 버튼 레이아웃에 대한 독립 레이아웃 높이
	 */
	private float _buttonLayoutHeight;
	
	/**
	 * Forty-five units scaled by density, subtracted from the usable height only when the pop-up
	 * title is shown.
	 */
	private float _popupTitleHeight;
	
	
	/**
	 * Factor from the signature area size to the pop-up drawing size. It is 1 when no pop-up is
	 * used, is computed by initializeSignaturePopupSize, and can be overridden through its setter.
	 */
	private float _popupScaleX;
	
	/**
	 * Vertical counterpart of _popupScaleX; the computation makes it equal to _popupScaleX
	 * whenever _popupExpandRate is not exactly -1.
	 */
	private float _popupScaleY;
	
	/**
	 * An all-zero margin passed both when decoding the image and when drawing it, so the signature
	 * fills _signatureSize.
	 */
	private Margin _signatureDrawMargin = new Margin(0, 0, 0, 0);
	

	/**
	 * 컨트롤과 연결된 Custom Dialog 객체
	 */
	private CustomDialog _relationCustomDialog = null;
	
	
	/**
	 * Set when a non-empty _value could not be decoded; drawControl then draws the failure
	 * rectangle instead of the signature. Each decode attempt and each dynamic setValue clears it.
	 */
	private boolean _loadFail = false;
	
	/**
	 * 터치 중인 입력 컨트롤의 배경 표시 색상
	 */
	private Color2 _currentInputControlDisplayColor = new Color2(150, 222, 123, 123);	
	
	
	/**
	 * Fetched from the client message resources in the constructor and shown by
	 * showToastMessageToDataEmpty.
	 */
	private String _signatureDataEmptyMessage;
	
	/**
	 * Converts fixed sizes to pixels using screen density; for example, density 3 gives a 15 px
	 * margin, a 120 px button row and a 135 px title.
	 */
	private void initializeSize() {
	    Display2 display = getDisplay();
	    _correctMargin = display.getDensity() * 5f;
	    
	    _buttonLayoutHeight = display.getDensity() * 40f;
	    
	    _popupTitleHeight = display.getDensity() * 45f;
	    _verticalMargin = getUnitConverter().convertToPixel(50);
	        	    
	    // One particular customer code gets a taller button row, converted from 90 units instead
	    // of 40 density units.
	    if("KB".equalsIgnoreCase(getActivity().getClientInformation().getCustomerCode())) {
	        _buttonLayoutHeight = getUnitConverter().convertToPixel(90);
	    }
	}

	/**
	 * control property initialize
	 */
	private void initializeProperty() {

		// Each attribute is parsed by the type converter. Where a raw attribute is checked for
		// null below, a default string is substituted first, so the converter receives a value for
		// those attributes.
		TypeConverter converter = getTypeConverter();
		FormatControl formatControl = getFormatControl();

		// The base64 signature, or empty. It may be null when the attribute is absent; the later
		// decode and compare steps check for null.
		_value = formatControl.getAttribute("value");
		_font = converter.stringToFont(formatControl.getAttribute("font"));
		_foreColor = converter.stringToColor(formatControl.getAttribute("fore-color"));
		_backgroundColor = converter.stringToColor(formatControl.getAttribute("background-color"));
		_backgroundColorVisible = converter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
		_borderColor = converter.stringToColor(formatControl.getAttribute("border-color"));
		_borderDashStyle = converter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
		_borderWidth = converter.stringToPoint(formatControl.getAttribute("border-width"));
		_borderVisible = converter.stringToBoolean(formatControl.getAttribute("border-visible"));
		_signPenWidth = converter.stringToDeciMillimeter(formatControl.getAttribute("sign-pen-width"));
		_usePopup = converter.stringToBoolean(formatControl.getAttribute("use-popup"));
		_text = formatControl.getAttribute("text");
		_textVisible = converter.stringToBoolean(formatControl.getAttribute("text-visible"));
		_verticalAlign = converter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
		_horizontalAlign = converter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
		_popupExpandRate = converter.stringToInteger(formatControl.getAttribute("popup-expand-rate"));
		_popupSize = converter.stringToSize(formatControl.getAttribute("popup-size"));
		_changeControlsValueByCondition = formatControl.getAttribute("change-controls-value-by-condition");
		_globalParameterValueSync = converter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));
		// The parameter, data and transform field names become an empty string instead of null
		// when missing.
		_parameterField = (formatControl.getAttribute("parameter-field") != null) ? formatControl.getAttribute("parameter-field") : "";
		_dataField = (formatControl.getAttribute("data-field") != null) ? formatControl.getAttribute("data-field") : "";
		_transformField = (formatControl.getAttribute("transform-field") != null) ? formatControl.getAttribute("transform-field") : "";
		_isSaveData = converter.stringToBoolean(formatControl.getAttribute("is-save-data"));
		_requiredInput = converter.stringToBoolean(formatControl.getAttribute("required-input"));
		_requiredErrorMessage = formatControl.getAttribute("required-error-message");
		_excludeBackgroundColor = converter.stringToBoolean(formatControl.getAttribute("exclude-background-color"));
		_excludeBackgroundColorOnSign = converter.stringToBoolean(formatControl.getAttribute("exclude-background-color-on-sign"));
		// A missing input order becomes 0 before parsing.
		_inputControlOrder = converter.stringToInteger( ( formatControl.getAttribute("input-control-order") != null ) ? formatControl.getAttribute("input-control-order") : "0" );
		_scriptField = ( formatControl.getAttribute("script-field") != null ) ? formatControl.getAttribute("script-field") : "";
		
		// An absent attribute leaves the signature-presence check switched on.
		_validationCheckUseOfSignature = converter.stringToBoolean(( formatControl.getAttribute("validation-check-use-of-signature") != null ) ? formatControl.getAttribute("validation-check-use-of-signature") : "True" );
		
		
		_popupTitle = (formatControl.getAttribute("popup-title") != null) ? formatControl.getAttribute("popup-title") : "";
		_popupTitleVisible = converter.stringToBoolean(formatControl.getAttribute("popup-title-visible"));
		
		
		// Falls back to the control's own location and size when no separate signature area is
		// given, so by default the signature covers the whole control.
		_signatureLocation  = converter.stringToLocation(formatControl.getAttribute( ( formatControl.getAttribute("signature-location") != null ) ? "signature-location" : "location" ));
		_signatureSize = converter.stringToSize( formatControl.getAttribute( ( formatControl.getAttribute("signature-size") != null ) ? "signature-size" : "size" ));
		_landscapeInput = converter.stringToBoolean(formatControl.getAttribute("landscape-input"));
		
		_popupVerticalAlign = converter.stringToVerticalAlign(formatControl.getAttribute("popup-vertical-align"));
		
		// Defaults to "0" and must be set before the split area is parsed on the next call.
		_popupTextSplitLine = ( formatControl.getAttribute("popup-text-split-line") != null ) ? formatControl.getAttribute("popup-text-split-line") : "0"; 
				
		// During construction _signatureLayout is still null, so this call only parses; the layout
		// update matters for later calls made through setPopupTextSplitLine.
		initializeSignaturePopupTextSplitArea();
		
		_popupTextVisible = converter.stringToBoolean(formatControl.getAttribute("popup-text-visible"));
		
		
		_popupBorderDashStyle = converter.stringToLineDashStyle(formatControl.getAttribute("popup-border-dash-style"));
		// The pop-up border, background, text font, colour, alignment and margin each fall back to
		// a fixed default string when their attribute is missing.
		_popupBorderColor = converter.stringToColor(( formatControl.getAttribute("popup-border-color") != null ) ? formatControl.getAttribute("popup-border-color") : "{a=255,r=193,g=220,b=255}");
		_popupBorderWidth = converter.stringToPoint(( formatControl.getAttribute("popup-border-width") != null ) ? formatControl.getAttribute("popup-border-width") : "1.5");
		_popupBackgroundColor = converter.stringToColor(( formatControl.getAttribute("popup-background-color") != null ) ? formatControl.getAttribute("popup-background-color") : "{a=255,r=255,g=249,b=223}");
		_useExistingSettingPopupText = converter.stringToBoolean(( formatControl.getAttribute("use-existing-setting-popup-text") != null ) ? formatControl.getAttribute("use-existing-setting-popup-text") : "true");
		_popupTextFont = converter.stringToFont(( formatControl.getAttribute("popup-text-font") != null ) ? formatControl.getAttribute("popup-text-font") : "{name=나눔고딕,size=10.0,style=Regular}");
		_popupTextForeColor = converter.stringToColor(( formatControl.getAttribute("popup-text-fore-color") != null ) ? formatControl.getAttribute("popup-text-fore-color") : "{a=255,r=0,g=0,b=0}");
		
		_popupTextVerticalAlign = converter.stringToVerticalAlign( ( formatControl.getAttribute("popup-text-vertical-align") != null ) ? formatControl.getAttribute("popup-text-vertical-align") : "Bottom");
		_popupTextHorizontalAlign = converter.stringToHorizontalAlign( ( formatControl.getAttribute("popup-text-horizontal-align") != null ) ? formatControl.getAttribute("popup-text-horizontal-align") : "Left");
		_popupTextMargin = converter.stringToMargin(( formatControl.getAttribute("popup-text-margin") != null ) ? formatControl.getAttribute("popup-text-margin") : "{left=5,top=5,right=5,bottom=5}");
		
		
		/**
		 * Dialog Parent Control 체크하기
		 */
		if( isControlInExternalGroup( getParentControl() ) ) {
			// The linked custom dialog is looked up by this control's id in the nearest owner:
			// first an external group holding the parent, then a page template, then the document.
			// Null means no custom dialog is linked.
			_relationCustomDialog = getExternalGroupToContainControl( getParentControl() ).findCustomDialog( getId() );
		}
		else if( isControlInPageTemplate() ) {
			_relationCustomDialog =  getPageTemplateContainControl().findCustomDialog( getId() );
		}
		else {
			_relationCustomDialog = getDocument().findCustomDialog( getId() );	
		}		
		
		
		// For one customer code the title is shown whatever the attribute says.
		_popupTitleVisible = _popupTitleVisible || "KB".equalsIgnoreCase(getActivity().getClientInformation().getCustomerCode()) ;//Default, True
		// Must follow the custom dialog lookup above: with neither a custom dialog nor a pop-up
		// there is no title area, so the flag is cleared even when the line above forced it on.
		if(_relationCustomDialog == null && _usePopup == false) _popupTitleVisible = false;
		
		// Runs last because it adds _signatureLocation, read above, to the parent's start
		// location.
		initializeSignatureStartLocation();
	}
	
	
	/**
	 * Parses _popupTextSplitLine into the split area and asks an existing layout to rebuild its
	 * pop-up background.
	 */
	private void initializeSignaturePopupTextSplitArea() {
		
		_signaturePopupTextSplitArea = getTypeConverter().stringToSignaturePopupTextSplitArea(_popupTextSplitLine);
		
		if(  _signatureLayout != null ) {
			_signatureLayout.updatePopupBackground();
		}
	}
	
	
	/**
	 * 서명 팝업 그리기 영역의 가이드 텍스트 정보를 갱신한다.
	 */
	private void refreshGuideTextInfoOfPopupSignatureDrawingAreaBackgroundView() {
		// Does nothing until a layout exists, for example during construction.
		if( _signatureLayout != null ) {
			_signatureLayout.resetPopupBackground();
		}
	}
	
	
	/**
	 * Turns the relative _signatureLocation into an absolute start location. A parent control
	 * overrides the section because it is applied second; for example, section start (100,200),
	 * control start (300,400) and offset (10,20) give (310,420). With neither parent, the previous
	 * value is kept.
	 */
	private void initializeSignatureStartLocation() {
		AbstractSectionContainingControl sectionParent = getParentSection();
		AbstractControl controlParent = getParentControl();
		
		if( sectionParent != null ) {
			_signatureStartLocation = new Location( sectionParent.getStartLocation().getX().getValue() + _signatureLocation.getX().getValue(),  sectionParent.getStartLocation().getY().getValue() + _signatureLocation.getY().getValue() );
		}
		
		if( controlParent != null ) {
			_signatureStartLocation = new Location( controlParent.getStartLocation().getX().getValue() + _signatureLocation.getX().getValue(),  controlParent.getStartLocation().getY().getValue() + _signatureLocation.getY().getValue() );
		}
	}
	
	
	/**
	 * TextInfo를 현재 컨트롤 속성정보로 재조정
	 */
	private void initializeTextInfo () {
		// A fresh TextInfo is built on each call, so it picks up the control's current font,
		// colour, text, alignment, margin, size and start location.
		_textInfo = new TextInfo(getContext());
		_textInfo.setMargin(getMargin());
		_textInfo.setSize(getSize());
		_textInfo.setStartLocation(getStartLocation());
		_textInfo.setFont(_font);
		_textInfo.setForeColor(_foreColor);
		_textInfo.setText(_text);
		_textInfo.setHorizontalAlign(_horizontalAlign);
		_textInfo.setVerticalAlign(_verticalAlign);
		_textInfo.setLineSpacing(new DeciMillimeter(0));
		_textInfo.setCharacterSpacing(new DeciMillimeter(0));
		_textInfo.setAutoShrink(false);
		_textInfo.setUnderline(false);
		_textInfo.setTextType(TextType.Multiline);
		// The layout is computed once here; drawText reuses it until the changed flag is set.
		_textInfo.calculate();
		
		// Keeps the pop-up drawing area's guide text in step with the control's text once a layout
		// exists.
		refreshGuideTextInfoOfPopupSignatureDrawingAreaBackgroundView();
	}
	

	/**
	 * 팝업다이얼로그와 팝업 레이아웃(뷰)을 초기화 합니다.
	 */
	private void initializeSignatureLayout () {
		
		/**
		 * 커스텀 다이얼로그가 존재하는 경우,
		 * 컨트롤 서명 팝업 창이 아닌, 부모 다이얼로그로 서명을 그리고, 이동하게 된다.
		 */
		if( _relationCustomDialog != null ) {
			// With a linked custom dialog no layout is created here; the dialog receives this
			// control instead. _signatureLayout stays null unless initializeCustomSignatureLayout
			// is called, so onTouch comes back here on the next touch.
			_relationCustomDialog.showSignatureDialog( this );
		}
		else {
			if( _usePopup ) {
				// Pop-up mode: the layout is wrapped in a ControlDialog hosted by the activity's
				// dialog parent view. ShowPopup and dismissPopup use this dialog.
				_signatureLayout = new SignatureLayout( getContext(), this, SignatureLayoutType.Popup );
				_signatureDialog = new ControlDialog( getContext(), getActivity().getDialogParentView(), _signatureLayout);
			}
			else {
				// Direct mode: the layout is placed over the signature area in pixels and returned
				// by getTouchControl; refreshDrawingArea moves it when the area moves.
				_signatureLayout = new SignatureLayout( getContext(), this, SignatureLayoutType.Direct );
				_signatureLayout.setX(_signatureStartLocation.getX().toPixel());
				_signatureLayout.setY(_signatureStartLocation.getY().toPixel());
			}
		}
	}
	
	/**
	 * Builds a CustomPopup layout and stores it as this control's layout, replacing any earlier
	 * one, so later touches skip initializeSignatureLayout.
	 */
	public SignatureLayout initializeCustomSignatureLayout (boolean customDrawing) {
			_signatureLayout = new SignatureLayout( getContext(), this, SignatureLayoutType.CustomPopup, customDrawing );
			return _signatureLayout;
	}


	/**
	 * 서명 팝업 창의 배율 설정
	 */
	private void initializeSignaturePopupSize () {

		// Without a pop-up, the signature is drawn at its own size.
		if( !_usePopup ) {
			_popupScaleX = 1f;
			_popupScaleY = 1f;
			return;
		}

		// The height the pop-up cannot use: four margins, the vertical margin twice and the button
		// row. For example, density 2 with a vertical margin of 100 px gives 40 + 100 + 80 + 100 =
		// 320 px, or 410 px when the title is shown.
		float differer = _correctMargin * 4 + _verticalMargin + _buttonLayoutHeight + _verticalMargin;

		if( _popupTitleVisible) {
			differer = differer + _popupTitleHeight;
		}

		Display2 noneVirtualDisplay = getDisplay();

		float availableWidth = noneVirtualDisplay.getWidth();
		float availableHeight = noneVirtualDisplay.getHeight();
		float popupWidth;
		float popupHeight;
		float minimum = getUnitConverter().convertToPixel(100);
		float heightDifferer;
		float widthDifferer;

		// Every branch reserves three margins of width; for example, 1080 - 30 = 1050 px at
		// density 2.
		if( _relationCustomDialog == null ) {
			if( _landscapeInput ) {
				availableWidth = availableWidth - _correctMargin * 3;
			}
			else {
				availableWidth = availableWidth - _correctMargin * 3;
			}
		}
		else {
			availableWidth = availableWidth - _correctMargin * 3;
		}


		availableHeight = availableHeight - differer;


		// A rate of -1 or below sizes the pop-up from popup-size; any other rate multiplies the
		// signature area by the rate. In both cases each side is raised to at least the converted
		// 100-unit minimum.
		if( _popupExpandRate <= -1 ) {

			popupWidth = _popupSize.getWidth().getValue();
			popupHeight = _popupSize.getHeight().getValue();

			if( popupWidth < minimum ) {
				popupWidth = minimum;
			}
			if( popupHeight < minimum ) {
				popupHeight = minimum;
			}

		}
		else {

			//_signatureSize X Scale
			popupWidth = (_signatureSize.getWidth().getValue() * _popupExpandRate);
			//_signatureSize Y Scale
			popupHeight = (_signatureSize.getHeight().getValue() * _popupExpandRate);

			if( popupWidth < minimum ) {
				popupWidth = minimum;
			}
			if( popupHeight < minimum ) {
				popupHeight = minimum;
			}
		}

		// When the wanted size does not fit, the shrink factor is the available share, for example
		// 1050 / 1400 = 0.75; when it fits, the factor is 1.
		if( availableWidth >= popupWidth ) {
			widthDifferer = 1f;
		}
		else {
			widthDifferer = (availableWidth / popupWidth);
		}

		if( availableHeight >= popupHeight ) {
			heightDifferer = 1f;
		}
		else {
			heightDifferer = (availableHeight / popupHeight);
		}
		
		// The scale is pop-up size over signature size; for example, a 500 x 500 pop-up over a 200
		// x 100 signature gives 2.5 and 5.
		float scaleX = (popupWidth /  _signatureSize.getWidth().getValue());
		float scaleY = (popupHeight /  _signatureSize.getHeight().getValue());
		
		scaleX = scaleX * widthDifferer; 
		scaleY = scaleY * heightDifferer;
		
		// Only a rate of exactly -1 keeps separate X and Y scales; any other value uses the
		// smaller one for both, so the signature keeps its shape. For example, rate 3 on a 200 x
		// 100 signature gives scales 3 and 3; if width shrinks by 0.75, X becomes 2.25 and both
		// end as 2.25.
		if( _popupExpandRate != -1 ) {
			if( scaleX < scaleY ) {
				scaleY = scaleX;
			}
			_popupScaleX = scaleY;
			_popupScaleY = scaleY;
		}
		else {
			_popupScaleX = scaleX;
			_popupScaleY = scaleY;
		}
	}


	/**
	 * 입력데이터(base64)를 이미지 데이터로 변환 <br>
	 */
	private void initializeSignatureImageData () {
		
		// Both are reset first, so an earlier failure or image never outlives a new value.
		_loadFail = false;
		
		_imageData = null;
		
		// Null or empty means no signature; this is not treated as a failure.
		if ( _value == null || _value.equals("")) {
			_imageData = null;
			return;
		}
		
		try {
		    byte [] imageBytes = ImageDecoder.decodeBase64(_value);
		    
			// The decoded bytes are fitted into _signatureSize in Zoom mode with the zero draw
			// margin.
			_imageData = ImageDecoder.createImageData(	imageBytes, 
													ImageDisplayMode.Zoom,
													_signatureSize,
													_signatureDrawMargin );
		}
		catch(Exception e) {
			// Any exception, whether from decoding or from building the image, marks the load as
			// failed and leaves _imageData null.
			_loadFail = true;
			Log.error("EFSignatureInput  control Id  : " + getId() );
			Log.error("EFSignatureInput 기본 이미지 생성되지 않음  : " + e.getMessage() );
			Log.error("EFSignatureInput 기본 이미지 생성되지 않음  base64 value : [" + _value + "]");
		}

    }




	/**
	 * 컨트롤을 그린다.
	 */
	@Override
	public void drawControl(DrawingCanvas drawingCanvas, DrawingType drawingType) {

		/**
		 * 배경영역 그리는 부분
		 */
		drawBackground( drawingCanvas, drawingType );

		/**
		 * 텍스트 그리는 부분
		 */
		drawText( drawingCanvas );

		/**
		 * 테두리 그리는 부분
		 */
		if( _borderVisible ) {
			// The border is drawn after the background and guide text and before the signature, so
			// the signature image paints on top of all three.
			drawBorder( drawingCanvas, _borderDashStyle, _borderColor, _borderWidth );
		}

		/**
		 * 서명 부분
		 */
		if( _loadFail) {
			// A value that failed to decode shows the failure rectangle in place of the image.
			drawLoadFailRect( drawingCanvas );
		}
		else {
			drawSignature( drawingCanvas, drawingType );
		}
	}
	
	@Override
	public void refreshDrawingArea() {
		super.refreshDrawingArea();
		// The absolute signature position depends on the parent's start location, so it is
		// recomputed after the base class refreshes the drawing area.
		initializeSignatureStartLocation();
		// Only the direct layout sits on the page; a pop-up layout lives inside its dialog and is
		// not moved.
		if( !_usePopup && _signatureLayout != null ) {
			_signatureLayout.setX(_signatureStartLocation.getX().toPixel());
			_signatureLayout.setY(_signatureStartLocation.getY().toPixel());
		}
	}
	
	private void drawSignature ( DrawingCanvas drawingCanvas, DrawingType drawingType ) {
		
		// In the viewer, the signature is not drawn while the value is to be hidden during
		// editing.
		if(getValueHideOnEditing() && drawingType == DrawingType.Viewer) {
			return;
		}
		
		// An empty value leaves _imageData null, so nothing is drawn.
		if(_imageData != null) {
		    drawingCanvas.drawImage( _imageData, _signatureStartLocation, _signatureSize, _signatureDrawMargin );
		}
	}

	private void drawBackground(DrawingCanvas drawingCanvas, DrawingType drawingType) {

		// While the control is touched in the viewer, its whole area is filled with the highlight
		// colour, which overrides all the background rules below.
		if( _isTouch && drawingType == DrawingType.Viewer) {
			drawingCanvas.drawFillRect(getStartLocation(), getEndLocation(), _currentInputControlDisplayColor);
		}
		else {
			// The background rules apply in order: nothing is drawn when the background is not
			// visible, when exclude-on-sign is set and a value exists, or outside the viewer when
			// exclude-background-color is set.
			if( !_backgroundColorVisible ) return;

			if(_excludeBackgroundColorOnSign == true) {
				if(_value != null && !_value.equals("")) {
					return;
				}
			}

			if(_excludeBackgroundColor == true && drawingType != DrawingType.Viewer) {
				return;
			}

			drawingCanvas.drawFillRect(getStartLocation(), getEndLocation(), _backgroundColor);
		}
	}

	private void drawText(DrawingCanvas drawingCanvas) {

		if (!_textVisible) {
			return;
		}

		// TextInfo is rebuilt lazily once refreshTextInfo has flagged it, so setters such as
		// setText and setFont show on the next draw after that flag is set.
		if (_textInfo == null || _textInfo.isChanged()) {
			initializeTextInfo();
		}
		drawingCanvas.drawText(_textInfo, getClippingRect());
	}


	@Override
	public void onTouch(TouchEvent touchEvent) {

		super.onTouch(touchEvent);

		// The layout is built on the first touch, not in the constructor.
		if( _signatureLayout == null) {
			initializeSignatureLayout();
		}

		// A linked custom dialog is released and shown again for this control, and the page is
		// redrawn.
		if( _relationCustomDialog != null ) {
			_relationCustomDialog.releaseDialog();
			_relationCustomDialog.showDialog( this );
			redrawExpressView();
		}
		else {
			//기존에 그려진 값이 있는 경우
			if(_imageData != null) {
				// An existing image opens the layout showing that signature; otherwise the layout
				// opens ready for drawing.
				_signatureLayout.setSignatureLayoutState(SignatureLayoutState.ExistSignature);
			}
			else {
				_signatureLayout.setSignatureLayoutState(SignatureLayoutState.Drawing);
			}
			// Made visible in both modes: in direct mode it is the touch view itself, and in
			// pop-up mode the dialog is shown next.
			_signatureLayout.setVisibility(View.VISIBLE);
			if( _usePopup ) {
				ShowPopup( touchEvent );
			}
		}

	}

	private void ShowPopup (TouchEvent touchEvent) {
		// Landscape input switches the screen orientation before the dialog opens; dismissPopup
		// restores it.
		if( _landscapeInput )
			getActivity().changeScreenOrientation(6);
		// Marks the control as touched and redraws, so the highlight background shows while
		// signing.
		_isTouch = true;
		redrawExpressView();
		_signatureDialog.show();
	}
	
	public void showProgressDialogToSignatureValueConvert() {
		// Shown while a drawn signature is converted into a value; the title and contents come
		// from string resources.
		getActivity().showProgressDialog(
				R.string.clip_eform_progress_control_signature_apply_title,
				R.string.clip_eform_progress_control_signature_apply_contents
				);
	}
	
	public void showToastMessageToDataEmpty() {
		getActivity().showToastMessage(_signatureDataEmptyMessage);
	}
	

	@Override
	public void onLostFocus(TouchEvent touchEvent, boolean isOverlapped) {
		
		// A custom dialog is only hidden. Otherwise an open pop-up is dismissed, which also
		// restores the orientation, and the layout is hidden in both modes.
		if( _relationCustomDialog != null ) {
			_relationCustomDialog.hideDialog();
		}
		else if( _relationCustomDialog == null && _signatureLayout != null ) {
			if( _usePopup )  {
				if(_signatureDialog != null && _signatureDialog.isShow()) {		
					dismissPopup();
				}
			}
			_signatureLayout.setVisibility(View.INVISIBLE);
		}
		
		// Clears the touched control and the highlight flag so the next draw uses the normal
		// background.
		touchEvent.setTouchedControl(null);
		_isTouch = false;
		
		/**
		 * 터치가 된 컨트롤들은 다시 원래대로 시인성을 위하여 다시 그려준다.
		 */
		redrawOnChangeControlValue();
	}


	@Override
	public View getTouchControl() {
		// Only direct mode hands a view to the touch system; pop-up and custom dialog modes return
		// null and work through onTouch instead.
		if( _usePopup || _relationCustomDialog != null ) return null;
		// Builds the direct layout on demand, so it can be returned before any touch.
		if (_signatureLayout == null) {
			initializeSignatureLayout();
		}
		return _signatureLayout;
	}


	public void deleteSignature () {
		// The image is cleared here because setValue with a changed value takes the dynamic path,
		// which does not decode the value again.
		_imageData = null;
		// Passed as a dynamic user entry, so dependent controls, global parameter sync and repeat
		// sections all receive the empty value.
		setValue("", true, true);

		redrawExpressView();
	}


	public void cancelSignatureLayout () {
		// Does nothing before a layout exists.
		if( _signatureLayout != null ) {
			_signatureLayout.cancel();
		}
	}


	public void dismissPopup () {
		// Restores the orientation changed in ShowPopup before the dialog closes.
		if( _landscapeInput )
			getActivity().restoreScreenOrientation();
		_signatureDialog.dismiss();
	}


	/**
	 * 서명 이미지 데이터를 반환
	 *
	 * @return {@link ImageData} 이미지 데이터
	 */
	public ImageData getImageData() {
		return _imageData;
	}


	/**
	 * 서명 이미지 데이터를 할당
	 *
	 * @param imageData {@link ImageData} 이미지 데이터
	 */
	public void setImageData(ImageData imageData) {
		// Replaces only the drawn image; _value and the load failure flag are left as they are.
		_imageData = imageData;
	}


	public float getPopupScaleX() {
		return _popupScaleX;
	}


	/**
	 * Overrides the scale computed in the constructor; nothing in this class computes it again
	 * afterwards.
	 */
	public void setPopupScaleX(float popupScaleX) {
		_popupScaleX = popupScaleX;
	}


	public float getPopupScaleY() {
		return _popupScaleY;
	}


	public void setPopupScaleY(float popupScaleY) {
		_popupScaleY = popupScaleY;
	}


	public Color2 getSignPenColor() {
		return _signPenColor;
	}


	@Override
	public void refreshTextInfo() {
		if (_textInfo != null) {
			// Only flags the text layout; drawText rebuilds it on its next call.
			_textInfo.setChanged(true);
		}
	}


	@Override
	public String getValue() {
		return _value;
	}


	@Override
	public void setValue(String value) {
		// Stores the string only. Unlike the three-argument overload, it does not update the
		// image, the layout preview or dependent controls.
		_value = value;
	}


	@Override
	public void setValue(String value, boolean isDynamicChangeValue, boolean isUserEntryValue) {


		setIsProtectingUserEntryValue(isUserEntryValue);

		// An unchanged value is never treated as a dynamic change, so setting the same string
		// again only reloads the image and skips the dependent control and repeat section updates.
		if( _value != null)  {
			if(_value.equals(value)) {
				isDynamicChangeValue = false;
			}
		}

		_value = value;
		refreshRequiredInputCheckError(); // 필수 입력 확인 에러 표시 컨트롤을 갱신한다.
		
		// Dynamic change: runs the conditional value changes on other controls and clears the
		// failure flag, but leaves _imageData as it is.
		if (isDynamicChangeValue) {
			execDynamicChangeProperties(_changeControlsValueByCondition);
			_loadFail = false;
		}
		else {
			// Otherwise the string is decoded again and the layout's existing-signature preview is
			// refreshed with the result, which may be null.
			initializeSignatureImageData();
			
			if(_signatureLayout != null) {
				_signatureLayout.setExistSignatureViewImage(_imageData);
			}
		}

		// Global parameter sync happens only for user entries with sync switched on, keyed by the
		// parameter field name.
		if (isUserEntryValue && _globalParameterValueSync) {
			execGlobalParameterValueSync(_parameterField, _value);
		}
		
		// Repeat sections are notified only after a real dynamic change.
		if (isDynamicChangeValue) {
			broadcastChangedControlsValueToRepeatSection(_value);
		}
	}


	/**
	 * 변경된 값을 대응되는 반복섹션내 컨트롤에 적용
	 *
	 * @param value 변경될 값
	 */
	@Override
	public void setValueToRepeatSection(String value) {
		// Marks the value as a protected user entry even when it is unchanged.
		setIsProtectingUserEntryValue(true);
		// Decodes and refreshes the preview only when the value differs; no dependent control or
		// broadcast step runs on this path.
		if (_value == null || !_value.equals(value)) {
			_value = value;
			initializeSignatureImageData();
			if( _signatureLayout != null ) {
				_signatureLayout.setExistSignatureViewImage(_imageData);
			}
		}
		refreshRequiredInputCheckError(); // 필수 입력 확인 에러 표시 컨트롤을 갱신한다.
	}


	@Override
	public void setBorderVisible(boolean borderVisible) {
		_borderVisible = borderVisible;
	}


	@Override
	public boolean getBorderVisible() {
		return _borderVisible;
	}


	@Override
	public Color2 getBorderColor() {
		return _borderColor;
	}


	@Override
	public void setBorderColor(Color2 borderColor) {
		_borderColor = borderColor;
	}


	@Override
	public LineDashStyle getBorderDashStyle() {
		return _borderDashStyle;
	}


	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		_borderDashStyle = borderDashStyle;
	}


	@Override
	public Length getBorderWidth() {
		return _borderWidth;
	}


	@Override
	public void setBorderWidth(Length borderWidth) {
		_borderWidth = borderWidth;
	}


	@Override
	public String getTransformField() {
		return _transformField;
	}


	@Override
	public void setTransformField(String transformField) {
		_transformField = transformField;
	}


	@Override
	public String getDataField() {
		return _dataField;
	}


	@Override
	public void setDataField(String dataField) {
		_dataField = dataField;
	}


	@Override
	public boolean getIsSaveData() {
		return _isSaveData;
	}


	@Override
	public void setIsSaveData(boolean isSaveData) {
		_isSaveData = isSaveData;
	}


	@Override
	public String getParameterField() {
		return _parameterField;
	}


	@Override
	public void setParameterField(String parameterField) {
		_parameterField = parameterField;
	}


	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
		_globalParameterValueSync = globalParameterValueSync;
	}


	@Override
	public boolean getGlobalParameterValueSync() {
		return _globalParameterValueSync;
	}


	@Override
	public void setFont(Font font) {
		// Like the other text properties, the new font reaches the drawn text only after
		// refreshTextInfo flags the cached TextInfo.
		_font = font;
	}


	@Override
	public Font getFont() {
		return _font;
	}


	@Override
	public void setForeColor(Color2 foreColor) {
		_foreColor = foreColor;
	}


	@Override
	public Color2 getForeColor() {
		return _foreColor;
	}


	@Override
	public boolean getRequiredInput() {
		return _requiredInput;
	}


	@Override
	public void setRequiredInput(boolean requiredInput) {
		_requiredInput = requiredInput;
	}




	@Override
	public String getRequiredErrorMessage() {
		return _requiredErrorMessage;
	}


	@Override
	public void setRequiredErrorMessage(String message) {
		_requiredErrorMessage = message;
	}



	@Override
	public boolean isInput() {
		// The control counts as filled when input is not required, when input is not available, or
		// when the value is non-empty. For example, a required, available control with an empty
		// value returns false.
		return !_requiredInput || !isInputAvailable() || (_value != null && !_value.equals(""));
	}


	@Override
	public void setInputControlOrder(int inputControlOrder) {
		_inputControlOrder = inputControlOrder;
	}


	@Override
	public int getInputControlOrder() {
		return _inputControlOrder;
	}


	@Override
	public String getScriptField() {
		return _scriptField;
	}


	@Override
	public void setScriptField(String scriptField) {
		_scriptField = scriptField;
	}


	public VerticalAlign getVerticalAlign() {
		return _verticalAlign;
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		_verticalAlign = verticalAlign;
	}

	public HorizontalAlign getHorizontalAlign() {
		return _horizontalAlign;
	}

	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		_horizontalAlign = horizontalAlign;
	}

	public Color2 getBackgroundColor() {
		return _backgroundColor;
	}

	public void setBackgroundColor(Color2 backgroundColor) {
		_backgroundColor = backgroundColor;
	}

	public boolean getBackgroundColorVisible() {
		return _backgroundColorVisible;
	}

	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		_backgroundColorVisible = backgroundColorVisible;
	}

	public String getChangeControlsValueByCondition() {
		return _changeControlsValueByCondition;
	}

	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
		_changeControlsValueByCondition = changeControlsValueByCondition;
	}

	public String getText() {
		return _text;
	}

	public void setText(String text) {
		// Drawn text changes only after refreshTextInfo, because drawText reuses the cached
		// TextInfo until it is flagged.
		_text = text;
	}

	public boolean getTextVisible() {
		return _textVisible;
	}

	public void setTextVisible(boolean textVisible) {
		_textVisible = textVisible;
	}


	public DeciMillimeter getSignPenWidth() {
		return _signPenWidth;
	}

	public void setSignPenWidth(DeciMillimeter signPenWidth) {
		_signPenWidth = signPenWidth;
	}
	
	public boolean getUsePopup() {
		return _usePopup;
	}
	
	public void setUsePopup( boolean usePopup ) {
		// Changes the flag only; the pop-up scale and any layout already built keep the mode they
		// were created with.
		_usePopup = usePopup;
	}

	public int getPopupExpandRate() {
		return _popupExpandRate;
	}

	public void setPopupExpandRate( int popupExpandRate ) {
		// Stored only; the pop-up scale computed in the constructor is not recalculated.
		_popupExpandRate = popupExpandRate;
	}

	public Size getPopupSize() {
		return _popupSize;
	}

	public void setPopupSize(Size popupSize) {
		// Stored only; the pop-up scale is not recalculated from the new size.
		_popupSize = popupSize;
	}

	public boolean getExcludeBackgroundColor() {
		return _excludeBackgroundColor;
	}

	public void setExcludeBackgroundColor(boolean excludeBackgroundColor) {
		_excludeBackgroundColor = excludeBackgroundColor;
	}
	
	public boolean getExcludeBackgroundColorOnSign() {
		return _excludeBackgroundColorOnSign;
	}

	public void setExcludeBackgroundColorOnSign(boolean excludeBackgroundColorOnSign) {
		_excludeBackgroundColorOnSign = excludeBackgroundColorOnSign;
	}
	
	public boolean getValidationCheckUseOfSignature() {
		return _validationCheckUseOfSignature;
	}


	public void setValidationCheckUseOfSignature(boolean validationCheckUseOfSignature) {
		_validationCheckUseOfSignature = validationCheckUseOfSignature;
	}


	/**
	 * 서명 팝업 타이틀 String
	 *
	 * @return String
	 */
	public String getPopupTitle() {
		return _popupTitle;
	}

	/**
	 * 서명 팝업 타이틀 String 할당
	 *
	 * @param popupTitle 타이틀 String
	 */
	public void setPopupTitle(String popupTitle) {
		_popupTitle = popupTitle;
		if( _signatureLayout != null ) {
			// Also pushes the text into an existing layout's title view.
			_signatureLayout.setPopupTitleViewText(popupTitle);
		}
	}

	/**
	 * 서명 팝업 타이틀 Visibility
	 *
	 * @return boolean
	 */
	public boolean getPopupTitleVisible() {
		return _popupTitleVisible;
	}
	
	/**
	 * 서명 팝업 타이틀 Visibility 할당
	 *
	 * @param popupTitleVisible 타이틀 Visibility
	 */
	public void setPopupTitleVisible(boolean popupTitleVisible) {
		// Unlike initializeProperty, no customer code or mode override is applied here.
		_popupTitleVisible = popupTitleVisible;
	}

	public Location getSignatureLocation() {
		return _signatureLocation;
	}

	public void setSignatureLocation(Location location) {
		// The absolute start location is derived from this value only when initializeProperty or
		// refreshDrawingArea runs.
		_signatureLocation = location;
	}

	public Size getSignatureSize() {
		return _signatureSize;
	}

	public void setSignatureSize(Size size) {
		// Stored only; the decoded image and pop-up scale keep the previous size until the value
		// is set again.
		_signatureSize = size;
	}

	public boolean getLandscapeInput() {
		return _landscapeInput;
	}

	public void setLandscapeInput(boolean landScapeInput) {
		_landscapeInput = landScapeInput;
	}

	public VerticalAlign getPopupVerticalAlign() {
		return _popupVerticalAlign;
	}

	public void setPopupVerticalAlign(VerticalAlign popupVerticalAlign) {
		_popupVerticalAlign = popupVerticalAlign;
	}

	public String getPopupTextSplitLine() {
		return _popupTextSplitLine;
	}

	public void setPopupTextSplitLine(String popupTextSplitLine) {
		_popupTextSplitLine = popupTextSplitLine;
		// Parses the split area again and refreshes an existing layout's pop-up background.
		initializeSignaturePopupTextSplitArea();
	}

	public boolean getPopupTextVisible() {
		return _popupTextVisible;
	}

	public void setPopupTextVisible(boolean popupTextVisible) {
		_popupTextVisible = popupTextVisible;
		if( _signatureLayout != null ) {
			// Redraws an existing layout so the change shows at once.
			_signatureLayout.invalidateDrawing();
		}
	}

	public LineDashStyle getPopupBorderDashStyle() {
		return _popupBorderDashStyle;
	}

	public void setPopupBorderDashStyle(LineDashStyle popupBorderDashStyle) {
		_popupBorderDashStyle = popupBorderDashStyle;
	}

	public Color2 getPopupBorderColor() {
		return _popupBorderColor;
	}

	public void setPopupBorderColor(Color2 popupBorderColor) {
		_popupBorderColor = popupBorderColor;
	}

	public Length getPopupBorderWidth() {
		return _popupBorderWidth;
	}

	public void setPopupBorderWidth(Length popupBorderWidth) {
		_popupBorderWidth = popupBorderWidth;
	}

	public Color2 getPopupBackgroundColor() {
		return _popupBackgroundColor;
	}

	public void setPopupBackgroundColor(Color2 popupBackgroundColor) {
		_popupBackgroundColor = popupBackgroundColor;
	}

	public boolean getUseExistingSettingPopupText() {
		return  _useExistingSettingPopupText;
	}

	public void setUseExistingSettingPopupText(boolean useExistingSettingPopupText) {
		_useExistingSettingPopupText = useExistingSettingPopupText;
		// Resets an existing layout's pop-up background to reflect the new choice.
		refreshGuideTextInfoOfPopupSignatureDrawingAreaBackgroundView();
	}

	public Font getPopupTextFont() {
		return _popupTextFont;
	}

	public void setPopupTextFont(Font popupTextFont) {
		_popupTextFont = popupTextFont;
	}

	public Color2 getPopupTextForeColor() {
		return _popupTextForeColor;
	}

	public void setPopupTextForeColor(Color2 popupTextForeColor) {
		_popupTextForeColor = popupTextForeColor;
	}

	public VerticalAlign getPopupTextVerticalAlign() {
		return _popupTextVerticalAlign;
	}

	public void setPopupTextVerticalAlign(VerticalAlign popupTextVerticalAlign) {
		_popupTextVerticalAlign = popupTextVerticalAlign;
	}

	public HorizontalAlign getPopupTextHorizontalAlign() {
		return _popupTextHorizontalAlign;
	}

	public void setPopupTextHorizontalAlign(HorizontalAlign popupTextHorizontalAlign) {
		_popupTextHorizontalAlign = popupTextHorizontalAlign;
	}

	public Margin getPopupTextMargin() {
		return _popupTextMargin;
	}

	public void setPopupTextMargin(Margin popupTextMargin) {
		_popupTextMargin = popupTextMargin;
	}

	
	public boolean isShownSignatureLayout() {
		// False before any layout is built. After that it follows the layout's visibility, which
		// onTouch sets and onLostFocus clears when no custom dialog is linked.
		if( _signatureLayout == null) {
			return false;
		}
		return _signatureLayout.getVisibility() == View.VISIBLE;
	}
	
	public CustomDialog getRelationCustomDialog () {
		return _relationCustomDialog;
	}
	
	public void setIsTouch (boolean isTouch) {
		// Controls the highlight that drawBackground paints in the viewer.
		_isTouch = isTouch;
	}
	
	public SignatureLayout getSignatureLayout () {
		return _signatureLayout;
	}
	
	/**
	 * Returns the pixel padding computed in initializeSize, the same figure used when sizing the
	 * pop-up.
	 */
	public float getCorrectMargin () {
		return _correctMargin;
	}
	
	public float getVerticalMargin () {
		return _verticalMargin;
	}
	
	
	public float getButtonLayoutHeight() {
		return _buttonLayoutHeight;
	}
	
	public float getPopupTitleHeight() {
		return _popupTitleHeight;
	}
	
	public SignaturePopupTextSplitArea getSignaturePopupTextSplitArea() {
		return _signaturePopupTextSplitArea;
	}

	@Override
	public void writeTempSaveFile(TempSaveWriter writer) throws Exception {
		TypeConverter converter = getTypeConverter();
		// Starts from the base class's attribute map and overwrites each key with the current
		// value, using the names initializeProperty reads, so a reloaded form restores this state.
		HashMap<String,String> attrMap = super.getAttributesStringMapOnTempSave();

		attrMap.put("value", converter.fieldValueConvertToString( String.class, _value ));
		attrMap.put("font", converter.fieldValueConvertToString( Font.class, _font ));
		attrMap.put("fore-color", converter.fieldValueConvertToString( Color2.class, _foreColor ));
		attrMap.put("background-color", converter.fieldValueConvertToString( Color2.class, _backgroundColor ));
		attrMap.put("background-color-visible", converter.fieldValueConvertToString( boolean.class, _backgroundColorVisible ));
		attrMap.put("border-color", converter.fieldValueConvertToString( Color2.class, _borderColor ));
		attrMap.put("border-dash-style", converter.fieldValueConvertToString( LineDashStyle.class, _borderDashStyle ));
		attrMap.put("border-width", converter.fieldValueConvertToString( Length.class, _borderWidth ));
		attrMap.put("border-visible", converter.fieldValueConvertToString( boolean.class, _borderVisible ));
		attrMap.put("sign-pen-width", converter.fieldValueConvertToString( DeciMillimeter.class, _signPenWidth ));
		attrMap.put("use-popup", converter.fieldValueConvertToString( boolean.class, _usePopup ));
		attrMap.put("text", converter.fieldValueConvertToString( String.class, _text ));
		attrMap.put("text-visible", converter.fieldValueConvertToString( boolean.class, _textVisible ));
		attrMap.put("vertical-align", converter.fieldValueConvertToString( VerticalAlign.class, _verticalAlign ));
		attrMap.put("horizontal-align", converter.fieldValueConvertToString( HorizontalAlign.class, _horizontalAlign ));
		attrMap.put("popup-expand-rate", converter.fieldValueConvertToString( int.class, _popupExpandRate ));
		attrMap.put("popup-size", converter.fieldValueConvertToString( Size.class, _popupSize ));
		attrMap.put("change-controls-value-by-condition", converter.fieldValueConvertToString( String.class, _changeControlsValueByCondition ));
		attrMap.put("global-parameter-value-sync", converter.fieldValueConvertToString( boolean.class, _globalParameterValueSync ));
		attrMap.put("is-save-data", converter.fieldValueConvertToString( boolean.class, _isSaveData ));
		attrMap.put("required-input", converter.fieldValueConvertToString( boolean.class, _requiredInput ));
		attrMap.put("required-error-message", converter.fieldValueConvertToString( String.class, _requiredErrorMessage ));
		attrMap.put("transform-field", converter.fieldValueConvertToString( String.class, _transformField ));
		attrMap.put("parameter-field", converter.fieldValueConvertToString( String.class, _parameterField ));
		attrMap.put("data-field", converter.fieldValueConvertToString( String.class, _dataField ));
		attrMap.put("exclude-background-color", converter.fieldValueConvertToString( boolean.class, _excludeBackgroundColor ));
		attrMap.put("exclude-background-color-on-sign", converter.fieldValueConvertToString( boolean.class, _excludeBackgroundColorOnSign ));
		attrMap.put("input-control-order", converter.fieldValueConvertToString( int.class, _inputControlOrder ));
		attrMap.put("script-field", converter.fieldValueConvertToString( String.class, _scriptField ));
		attrMap.put("validation-check-use-of-signature", converter.fieldValueConvertToString( String.class, _validationCheckUseOfSignature ));
		attrMap.put("popup-title", converter.fieldValueConvertToString( String.class, _popupTitle ));
		attrMap.put("popup-title-visible", converter.fieldValueConvertToString( boolean.class, _popupTitleVisible ));
		// Written under the signature-specific names, so a reload uses them instead of falling
		// back to location and size.
		attrMap.put("signature-location", converter.fieldValueConvertToString( Location.class, _signatureLocation ));
		attrMap.put("signature-size", converter.fieldValueConvertToString( Size.class, _signatureSize ));
		attrMap.put("landscape-input", converter.fieldValueConvertToString( boolean.class, _landscapeInput ));
		attrMap.put("popup-text-split-line", converter.fieldValueConvertToString( String.class, _popupTextSplitLine ));
		attrMap.put("popup-vertical-align", converter.fieldValueConvertToString( VerticalAlign.class, _popupVerticalAlign ));
		attrMap.put("popup-text-visible", converter.fieldValueConvertToString( boolean.class, _popupTextVisible ));
		attrMap.put("popup-border-dash-style", converter.fieldValueConvertToString( LineDashStyle.class, _popupBorderDashStyle ));
		attrMap.put("popup-border-color", converter.fieldValueConvertToString( Color2.class, _popupBorderColor ));
		attrMap.put("popup-border-width", converter.fieldValueConvertToString( Length.class, _popupBorderWidth ));
		attrMap.put("popup-background-color", converter.fieldValueConvertToString( Color2.class, _popupBackgroundColor ));
		attrMap.put("use-existing-setting-popup-text", converter.fieldValueConvertToString( boolean.class, _useExistingSettingPopupText ));
		attrMap.put("popup-text-font", converter.fieldValueConvertToString( Font.class, _popupTextFont ));
		attrMap.put("popup-text-fore-color", converter.fieldValueConvertToString( Color2.class, _popupTextForeColor ));
		attrMap.put("popup-text-vertical-align", converter.fieldValueConvertToString( VerticalAlign.class, _popupTextVerticalAlign ));
		attrMap.put("popup-text-horizontal-align", converter.fieldValueConvertToString( HorizontalAlign.class, _popupTextHorizontalAlign ));
		attrMap.put("popup-text-margin", converter.fieldValueConvertToString( Margin.class, _popupTextMargin ));
		
		// Written as one element named after the original format element's tag.
		writer.writeElement(getFormatControl().getElement().getTagName(), attrMap);
	}
}
