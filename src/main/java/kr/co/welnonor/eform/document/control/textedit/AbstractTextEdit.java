/*
 * Provides the shared base for text-input controls on an eform page. It loads the control's
 * attributes from its format, draws the committed value as text on the canvas, and while the
 * control is touched it lays an Android EditText (or an AutoCompleteTextView when the tag carries
 * a list) over the drawn text for editing. An edit runs through onTouch, then the input filters,
 * then onLostFocus, which validates, trims the text to the area and commits it through setValue.
 * setValue marks TextInfo for rebuild and drives the validation flags, dynamic changes, global
 * parameter sync and repeat-section broadcast. Subclasses must build TextInfo before the EditText,
 * since the editor takes its typeface from it.
 */
package kr.co.welnonor.eform.document.control.textedit;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ISystemField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.control.IValidation;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.properties.FormProperties;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.external.keyboard.SecurityKeyboardActivity;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.Notification;
import kr.co.welnonor.eform.type.enumtype.SystemFieldType;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.view.TouchEvent;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the text controls. Subclasses supply initializeTextInfo, which drawText calls
 * lazily, and they call the protected initialize methods, whose order matters as noted on each.
 */
public abstract class AbstractTextEdit extends AbstractTouchControl
    implements IContainBorder, // 테두리 관련
    IDrawText, // 텍스트 그리기 관련
    IInputControl, // 값 조회/수정 관련
    IParameterField, // 변수 필드 관련
    IRequiredInput, // 필수 입력 관련
    IScriptField, // 스크립트 필드 관련
    ISystemField, // 시스템 필드 관련
    ITransformField, // 변환 필드 관련
    IValidation // 유효성 검증 관련
{

	// 로그
	private static Logger Log = Logger.getLogger(AbstractTextEdit.class);

	///////////////////////////////
	// eform 문서 열기 관련 프로퍼티

	// value :: 사용자가 입력하거나 조회된 데이터
	private String _value = "";
	// vertical-align :: 세로 방향의 정렬 상태
	private VerticalAlign _verticalAlign = VerticalAlign.Middle;
	// horizontal-align :: 가로 방향의 정렬 상태
	private HorizontalAlign _horizontalAlign = HorizontalAlign.Left;
	// background-color :: 배경 색상
	private Color2 _backgroundColor = new Color2(0, 0, 0, 0);
	// background-color-visible :: 배경 색상 사용 여부
	private boolean _backgroundColorVisible = false;
	// border-color :: 테두리 색상
	private Color2 _borderColor = new Color2(0, 0, 0, 0);
	// border-dash-style :: 테두리에 사용할  대시 스타일
	private LineDashStyle _borderDashStyle = LineDashStyle.Solid;
	// border-width :: 테두리 굵기
	private Length _borderWidth = new Length(0f);
	// border-visible :: 테두리 표시 여부
	private boolean _borderVisible = false;
	// font :: 글꼴 정보
	private Font _font = new Font("\ub098\ub214\uace0\ub515", new Length(10f));
	// fore-color :: 글꼴 색상
	private Color2 _foreColor = new Color2(0, 0, 0, 0);
	// letters-space :: 텍스트 간의 간격
	private DeciMillimeter _lettersSpace = new DeciMillimeter(0f);
	// auto-font :: 자동 폰트 크기
	private boolean _autoFont = false;
	// global-parameter-value-sync :: 전역 파라미터 값과 동기화 여부
	private boolean _globalParameterValueSync = false;
	// use-fixed-text-space :: 특정 글자 간격을 사용할 것인지 여부
	private boolean _useFixedTextSpace = true;
	// is-save-data :: 데이터를 저장할 것인지의 여부
	private boolean _isSaveData = true;
	// parameter-field :: 변수 필드 이름
	private String _parameterField = "";
	// system-field :: 시스템 필드 타입
	private SystemFieldType _systemField = SystemFieldType.None;
	// data-field :: 데이터 저장용 열 이름
	private String _dataField = "";
	// transform-field :: 변환 필드 이름
	private String _transformField = "";
	// required-input :: 필수 입력 여부
	private boolean _requiredInput = false;
	// required-error-message :: 필수 입력 오류일 경우 오류 메시지
	private String _requiredErrorMessage = "";
	// change-controls-value-by-condition :: 값 변경시 사용할 동적 변경자
	private String _changeControlsValueByCondition = "";
	// max-length :: 문자열 최대 길이
	private int _maxLength = 32767;
	// input-control-order :: Next키 기능사용시 사용자가 지정한 값
	private int _inputControlOrder = 0;
	// validation-check-use-of-value :: 값 검증 사용 여부
	private boolean _validationCheckUseOfValue = false;
	// validation-error-message-of-value :: 값 검증 오류 메시지
	private String _validationErrorMessageOfValue = "";
	// validation-conditions-of-value :: 값 검증 조건
	private String _validationConditionsOfValue = "";
	// script-field :: 스크립트 함수 이름
	private String _scriptField = "";
	// use-security-keyboard :: 보안 키보드 사용 여부
	private boolean _useSecurityKeyboard = false;

	///////////////////////////////
	// 코드에서 사용할 용도의 필드

	// EditText 객체
	private EditText _editText;
	// EditText에 적용할 Font의 size
	private float _inputContorlFontSize;
	// TextInfo 객체
	private TextInfo _textInfo;
	// 인라인 txt, 인라인 속성이 별도로 추가됨
	protected boolean _isInlineTextEdit = false;
	// 터치되어 편집 중인지 여부
	private boolean _isTouch = false;
	// 실행 옵션과 eform 속성이 모두 체크됬을 경우 true
	private boolean _useTextInputLimitArea = false;
	// eform 속성에서 컨트롤 들어가는 걸 허용함 이라는 속성을 체크/언체크 하는 속성
	private boolean _textInputLimitAreaContainControlsSetting = false;
	// 실행 옵션 알림 타입
	private Notification _textInputLimitAreaNotification = Notification.Toast;
	// 실행 옵션 다이얼로그 타이틀
	private String _textInputLimitAreaDialogTitle = "";
	// 실행 옵션 다이얼로그 내용
	private String _textInputLimitAreaDialogContents = "";
	// 실행 옵션 토스트 메시지
	private String _textInputLimitAreaToastMessage = "";
	// 붙여넣기 시 영역 안에 표현 가능한 문자열
	private String _textInputLimitAreaExpressableStringOnDialog = "";
	// 붙여넣기로 다이얼로그가 표시되었는지 여부
	private boolean _checkedTextInputLimitAreaOnDialog = false;

	// 생성자
	public AbstractTextEdit(Context context, // 컨텍스트
							FormatControl format, // 문서 포맷
							AbstractSectionContainingControl section, // 컨트롤을 포함한 부모
							final AbstractControl parent // 부모 정보
	)
	{
		super(context, format, section, parent);

		// Runs after the superclass constructor has set up the format. The defaults in the field
		// declarations are replaced by the format's attributes, and an attribute missing from the
		// format falls through to the converter or to the fallbacks written below.
		initializeProperty();

	}

	///////////////////////////////
	// eform 문서 열기 관련 기능

	// 프로퍼티 초기화
	private void initializeProperty()
	{

		// 유틸
		TypeConverter converter = getTypeConverter();
		// 해당 컨트롤이 가지는 포맷객체
		FormatControl format = getFormatControl();

		// 프로퍼티 값 설정
		_value = format.getAttribute("value");
		_verticalAlign = converter.stringToVerticalAlign(format.getAttribute("vertical-align"));
		_horizontalAlign = converter.stringToHorizontalAlign(format.getAttribute("horizontal-align"));
		_backgroundColor = converter.stringToColor(format.getAttribute("background-color"));
		_backgroundColorVisible = converter.stringToBoolean(format.getAttribute("background-color-visible"));
		_borderColor = converter.stringToColor(format.getAttribute("border-color"));
		_borderDashStyle = converter.stringToLineDashStyle(format.getAttribute("border-dash-style"));
		_borderWidth = converter.stringToPoint(format.getAttribute("border-width"));
		_borderVisible = converter.stringToBoolean(format.getAttribute("border-visible"));
		_font = converter.stringToFont(format.getAttribute("font"));
		_foreColor = converter.stringToColor(format.getAttribute("fore-color"));
		// A missing letters-space is read as "0". The same pattern gives use-fixed-text-space
		// "True", system-field "None", max-length "32767" and input-control-order "0".
		_lettersSpace = converter.stringToDeciMillimeter(format.getAttribute("letters-space") == null ? "0" : format.getAttribute("letters-space"));
		_autoFont = converter.stringToBoolean(format.getAttribute("auto-font"));
		_globalParameterValueSync = converter.stringToBoolean(format.getAttribute("global-parameter-value-sync"));
		_useFixedTextSpace = converter.stringToBoolean(format.getAttribute("use-fixed-text-space") == null ? "True" : format.getAttribute("use-fixed-text-space"));
		_isSaveData = converter.stringToBoolean(format.getAttribute("is-save-data"));
		// Name fields fall back to "". _validationConditionsOfValue in particular must not be
		// null, because checkValidation calls equals on it.
		_parameterField = format.getAttribute("parameter-field") == null ? "" : format.getAttribute("parameter-field");
		_systemField = converter.stringToSystemFieldType(format.getAttribute("system-field") == null ? "None" : format.getAttribute("system-field"));
		_dataField = format.getAttribute("data-field") == null ? "" : format.getAttribute("data-field");
		_transformField = format.getAttribute("transform-field") == null ? "" : format.getAttribute("transform-field");
		_requiredInput = converter.stringToBoolean(format.getAttribute("required-input"));
		// This and the next attribute are taken without a fallback, so they hold null when the
		// format omits them. The value attribute is read the same way, which is why setValue
		// checks _value for null.
		_requiredErrorMessage = format.getAttribute("required-error-message");
		_changeControlsValueByCondition = format.getAttribute("change-controls-value-by-condition");
		// Example: a format without max-length yields 32767, the same cap as the field default,
		// which setEditTextFilter then applies through a LengthFilter.
		_maxLength = converter.stringToInteger(format.getAttribute("max-length") == null ? "32767" : format.getAttribute("max-length"));
		_inputControlOrder = converter.stringToInteger(format.getAttribute("input-control-order") == null ? "0" : format.getAttribute("input-control-order"));
		_validationCheckUseOfValue = converter.stringToBoolean(format.getAttribute("validation-check-use-of-value"));
		_validationErrorMessageOfValue = format.getAttribute("validation-error-message-of-value") == null ? "" : format.getAttribute("validation-error-message-of-value");
		_validationConditionsOfValue = format.getAttribute("validation-conditions-of-value") == null ? "" : format.getAttribute("validation-conditions-of-value");
		_scriptField = format.getAttribute("script-field") == null ? "" : format.getAttribute("script-field");
		_useSecurityKeyboard = converter.stringToBoolean(format.getAttribute("use-security-keyboard"));
	}

	// 텍스트 입력 영역 제한 설정 초기화
	protected void initializeTextInputLimitArea(TextInputAreaLimit limit)
	{
		// Turns area limiting on when the run option names this control's kind (the limit
		// argument) or All. The flag is only ever set to true here, never cleared. This must run
		// before initializeEditText, because setEditTextFilter reads the flag when it installs the
		// filters.
		RunOption runOption = getActivity().getRunOption();
		TextInputAreaLimit textInputAreaLimit = runOption.getTextInputAreaLimit();
		if (textInputAreaLimit == limit || textInputAreaLimit == TextInputAreaLimit.All)
		{
			_useTextInputLimitArea = true;
		}
		// Whether controls inside the area count against it, and which notification to use, come
		// from the run option. The message texts come from the form's dialog and toast properties.
		_textInputLimitAreaContainControlsSetting = runOption.isTextInputAreaLimitContainControlsSetting();
		_textInputLimitAreaNotification = runOption.getTextInputAreaLimitNotification();

		// 알림 문구
		FormProperties properties = getActivity().getFormProperties();
		_textInputLimitAreaDialogTitle = properties.getDialogProperties().getTextInputLimitAreaDialogTitle();
		_textInputLimitAreaDialogContents = properties.getDialogProperties().getTextInputLimitAreaDialogContents();
		_textInputLimitAreaToastMessage = properties.getToastProperties().getTextInputLimitAreaToastMessage();
	}

	/**
	 * Builds a new TextInfo from the current margin, size, position, font, colour, alignment and
	 * spacing, plus the given text. It must run before initializeEditText, which reads the
	 * typeface from it.
	 */
	protected void initializeTextInfo(TextType textType, boolean curveVisible, DeciMillimeter curveWidth, String value)
	{
		_textInfo = new TextInfo(getContext());
		_textInfo.setUseFixedTextSpace(_useFixedTextSpace);
		_textInfo.setMargin(this.getMargin());
		_textInfo.setSize(this.getSize());
		_textInfo.setStartLocation(this.getStartLocation());
		_textInfo.setFont(_font);
		_textInfo.setForeColor(_foreColor);
		_textInfo.setText(value);
		_textInfo.setHorizontalAlign(_horizontalAlign);
		_textInfo.setVerticalAlign(_verticalAlign);
		_textInfo.setLettersSpace(_lettersSpace); // Dm
		_textInfo.setCurveWidth(curveWidth); // Dm
		_textInfo.setAutoFont(_autoFont);
		_textInfo.setCurveVisible(curveVisible);
		_textInfo.setTextType(textType);
		_textInfo.initialize();
	}

	/**
	 * Creates the overlay editor; callers normally reach it lazily through getEditText or
	 * getTouchControl. The tag JSON decides the widget class, size and position come from the
	 * control's geometry in pixels, and inline edits get a single-line layout and a Done handler
	 * that validates before leaving.
	 */
	protected void initializeEditText()
	{
		// 태그에 자동 완성 목록이 있으면 AutoCompleteTextView 사용
		String txt  = ControlUtil.getTagJson(getTag());
		// An empty tag JSON string selects the plain EditText.
		if (!txt.equals(""))
		{

			ArrayList<String> StringArrays = new ArrayList<String>();

			try{
				// If the JSON is malformed or has no AutoCompleteList array, the exception is
				// printed and an AutoCompleteTextView is still built, with whatever entries were
				// read before the failure, possibly none.
				JSONObject jObject = new JSONObject(txt);
				JSONArray jArray = jObject.getJSONArray("AutoCompleteList");

				int arrayLen = jArray.length();
				for (int i = 0; i < arrayLen; i++)
				{
					StringArrays.add(jArray.getString(i));
				}

			}catch (JSONException e){ e.printStackTrace(); }

			AutoCompleteTextView _autoEditText = new AutoCompleteTextView(getContext());
			ArrayAdapter<String> autoCompleteListAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, StringArrays);
			_autoEditText.setAdapter(autoCompleteListAdapter);
			// A threshold of 1 shows suggestions after the first typed character.
			_autoEditText.setThreshold(1);

			int widthValue = getSize().getWidth().toPixelInt();
			// The dropdown is at least 300 density units wide. With density 2.0, minWidth is 600
			// px, so a 400 px control gets a 600 px list while an 800 px control keeps 800 px.
			int minWidth = (int)(getActivity().getDisplayInfo().getDensity() * 300);

			if(widthValue < minWidth){
				_autoEditText.setDropDownWidth(minWidth);
			}else{
				_autoEditText.setDropDownWidth(widthValue);
			}

			_editText = _autoEditText;
		}else{
			_editText = new EditText(getContext());
		}

		// Width and height are rounded up, for example 120.3 px becomes 121 px.
		_editText.setLayoutParams(new ViewGroup.LayoutParams((int) Math.ceil(this.getSize().getWidth().toPixel()), (int) Math.ceil(this.getSize().getHeight().toPixel())));
		_editText.setInputType(InputType.TYPE_CLASS_TEXT);
		Typeface typeface = _textInfo.getTypeface();
		_editText.setTypeface(typeface);
		_editText.setX(this.getStartLocation().getX().toPixel());
		_editText.setY(this.getStartLocation().getY().toPixel());

		_editText.setBackgroundResource(R.drawable.clip_eform_selector_control_edittext);

		// 에디트 패딩 설정
		int padding = (int) (getDisplay().getDensity() * 5); // 위아래 패딩
		// Top and bottom padding is 5 dp (density 3.0 gives 15 px). Left and right padding reuse
		// the control's margins, the same margins given to TextInfo.
		Margin margin = getMargin();
		_editText.setPadding(margin.getLeft().toPixelInt(), padding, margin.getRight().toPixelInt(), padding);
		// 에디트 컨트롤 필터 설정
		setEditTextFilter();

		// The filters are already installed, and TextView applies InputFilters to setText too. So
		// the loaded value is cut to _maxLength, while the area filter passes it through because
		// _isTouch is still false.
		_editText.setText(_value);

		// The size is in dip, matching _inputContorlFontSize. initializeInputContorlFontSize must
		// have run beforehand, otherwise the field is still 0.
		_editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, _inputContorlFontSize);

		if (_isInlineTextEdit)
		{
			_editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			_editText.setSingleLine(true);

			// The cast assumes every inline edit is an InlineTextEdit. Its numbers-only flag
			// switches the keyboard to signed decimal numbers.
			boolean isNumbersOnly = ((InlineTextEdit) this).getNumbersOnly();
			if (isNumbersOnly)
			{
				_editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}

			_editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					// Only the Done action is handled. Every other action returns false, so the
					// framework applies its default behaviour.
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						// Validation reads the live EditText text, because the editor is visible
						// while this listener fires.
						boolean accept = AbstractTextEdit.this.checkValidation();
						if (!accept)
						{
							// 소프트 키보드의 완료 동작은 KeyEvent 없이 전달될 수 있음
							if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
							{
								AbstractTextEdit.this.showValidationWarningMessage();
							}

							// Returning true consumes the action, so the editor stays open with
							// the invalid text for correction.
							return true;
						}
						// 입력 순서가 지정된 경우 다음 입력 컨트롤로 이동
						if (_inputControlOrder != 0)
						{
							// A non-zero order hands over to the navigator, which moves to the
							// next ordered control. Otherwise editing ends here through
							// onLostFocus, which commits the value.
							getFormView().getInputControlNavigator().moveNext(true);

						}else{

							AbstractTextEdit.this.onLostFocus(getTouchView(), false);
						}
					}else{
						return false;
					}

					return false;
				}
			});

		}
		else
		{

			// Non-inline edits change their layout only when they are a MultilineTextEdit, which
			// gets top-left gravity and multiple lines. Other subclasses keep the EditText
			// defaults.
			if (this instanceof MultilineTextEdit)
			{
				_editText.setGravity(Gravity.TOP | Gravity.LEFT);
				_editText.setSingleLine(false);
			}

		}
	}

	/**
	 * Replaces the whole filter set on each call. The set always has a LengthFilter for
	 * _maxLength, plus the area filter when area limiting is on. It needs _editText to exist
	 * already.
	 */
	private void setEditTextFilter()
	{
		InputFilter[] filters;

		if (_useTextInputLimitArea)
		{
			// 길이 제한 선언
			InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(_maxLength);
			// Area 제한 선언
			InputFilter areaLimitationFilter = new InputFilter()
			{
				@Override
				public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
				{
					String sourceString = source.toString();

					// The area check runs only while editing and only for inserted text. Deletions
					// arrive with an empty source, and returning null accepts them unchanged; the
					// same holds for any input while not touched, such as setText during loading.
					if (_isTouch && _useTextInputLimitArea && !sourceString.equals(""))
					{
						// 두 글자 이상 입력은 붙여넣기로 간주
						boolean repl = (source.length() > 1) ? true : false;
						String destString = dest.toString();
						String newString = "";
						// When exactly one character is being replaced and ControlUtil calls it
						// ignorable, the candidate is the whole current text with the new input
						// appended, not spliced in.
						if ((dend - dstart) == 1 && ControlUtil.isIgnorableCharacter(destString.substring(dstart, dend)))
						{
							newString = destString + sourceString;
						}
						else
						{
							// Otherwise the candidate is the text as it would read after the edit.
							// With dest "hello", dstart 2, dend 4 and source "X", s1 is "he", s2
							// is "o", and the result is "heXo".
							String s1 = destString.substring(0, dstart);
							String s2 = "";
							if (dest.length() > dend)
							{
								s2 = destString.substring(dend);
							}
							newString = s1 + sourceString + s2;
						}
						// A candidate that fits returns source and is accepted as is. One that
						// does not fit is replaced by rtn.
						if (!_textInfo.fitsInArea(newString, _textInputLimitAreaContainControlsSetting))
						{
							// Typed input that overflows is dropped entirely, because rtn stays
							// empty.
							String rtn = "";

							if (repl)
							{
								// For a paste, only the part that TextInfo says still fits is
								// inserted. The full resulting text is stored, so onLostFocus can
								// commit it if a dialog ends the edit.
								rtn = _textInfo.getExpressableText(destString, sourceString, dstart, dend, _textInputLimitAreaContainControlsSetting);
								_textInputLimitAreaExpressableStringOnDialog = destString.substring(0, dstart) + rtn + destString.substring(dend);
							}

							showWaninningMessageToTextInputLimitArea(repl);

							return rtn;
						}
						else
						{
							return source;
						}

					}
					else
					{
						return null;
					}
				}
			};
			// The length filter comes first. Filters run in array order and each one gets the
			// previous one's output, so the area check sees text already cut to _maxLength.
			filters = new InputFilter[] { maxLengthFilter, areaLimitationFilter };
		}
		else
		{
			// 길이 제한 선언
			InputFilter.LengthFilter maxLengthFilter = new InputFilter.LengthFilter(_maxLength);
			filters = new InputFilter[] { maxLengthFilter };
		}
		_editText.setFilters(filters);
	}

	/**
	 * Picks the notification from the run option. Dialog and Toast fire for any overflow, while
	 * the _Copy_Paste variants fire only when paste is true; when none of these match, nothing is
	 * shown.
	 */
	private void showWaninningMessageToTextInputLimitArea(boolean paste)
	{
		if ((_textInputLimitAreaNotification == Notification.Dialog_Copy_Paste && paste) || _textInputLimitAreaNotification == Notification.Dialog)
		{

			// The dialog path also ends editing through onLostFocus. For a typed overflow the flag
			// is set to false, so the editor's own text is committed instead of the stored paste
			// result.
			getActivity().showAlertDialog(_textInputLimitAreaDialogTitle, _textInputLimitAreaDialogContents);

			// This is set before onLostFocus runs below, so that onLostFocus uses the stored
			// fitting text. onTouch clears it at the start of each session.
			_checkedTextInputLimitAreaOnDialog = paste;
			onLostFocus(getTouchView(), false);
		}
		else if ((_textInputLimitAreaNotification == Notification.Toast_Copy_Paste && paste) || _textInputLimitAreaNotification == Notification.Toast)
		{
			getActivity().showToast(_textInputLimitAreaToastMessage);
		}

	}

	/**
	 * Builds the editor on first use, with the same lazy rule as getTouchControl.
	 */
	protected EditText getEditText()
	{
		if (_editText == null)
		{
			initializeEditText();
		}

		return _editText;
	}

	protected void initializeInputContorlFontSize()
	{
		// Converts the font size from pixels to dip by dividing by density. For example, 30 px at
		// density 3.0 gives 10, and initializeEditText passes that with COMPLEX_UNIT_DIP, so the
		// editor shows it at 30 px again.
		_inputContorlFontSize = _font.getSize().toPixelInt() / getDisplay().getDensity();
	}

	public String getEditTextValue()
	{
		// Returns "" before the editor exists, not the stored value; use getValue for the
		// committed value.
		if (_editText != null)
		{
			return _editText.getText().toString();
		}
		else
		{
			return "";
		}
	}

	public void setEditTextValue(String value)
	{
		// Does nothing before the editor exists. _value is not changed here, so the text is only
		// committed later by onLostFocus or setValue.
		if (_editText != null)
		{
			_editText.setText(value);
			_editText.invalidate();
			setEditTextCursorPosition();
		}
	}

	@Override
	public void refreshDrawingArea()
	{
		super.refreshDrawingArea();
		if (_editText != null)
		{
			// Keeps the overlay editor at the control's new pixel position after the drawing area
			// is recomputed.
			_editText.setX(this.getStartLocation().getX().toPixel());
			_editText.setY(this.getStartLocation().getY().toPixel());
		}
	}

	@Override
	public void drawControl(DrawingCanvas canvas, DrawingType drawingType)
	{
		// Paints the background, then the text, then the border, so the border lies over both.
		if (_backgroundColorVisible)
		{
			drawBackground(canvas, _backgroundColor);
		}
		drawText(canvas, drawingType);
		if (_borderVisible)
		{
			drawBorder(canvas, _borderDashStyle, _borderColor, _borderWidth);
		}
	}

	private void drawText(DrawingCanvas canvas, DrawingType type)
	{
		// In the viewer the value is not drawn while the overlay editor is active. Other drawing
		// types still draw it.
		if (getValueHideOnEditing() && type == DrawingType.Viewer)
		{
			// 편집 중인 상태이므로 값을 표시하지 않음
			return;
		}
		// The subclass's initializeTextInfo rebuilds TextInfo when it is missing or when
		// refreshTextInfo has flagged it, so a value set through setValue appears on the next
		// draw.
		if (_textInfo == null || _textInfo.getNeedRefresh())
		{
			initializeTextInfo();
		}
		canvas.drawText(_textInfo, getClippingRect());
	}

	@Override
	public void onTouch(TouchEvent evt)
	{
		Log.debug("[" + getControlType() + "] Control Id [" + getId() + "] Method [" + "onTouch" + "]");

		super.onTouch(evt);

		// With the security keyboard, the overlay EditText is never shown. The keyboard activity
		// receives the touch control, and if no activity is available the touch is cancelled.
		if(_useSecurityKeyboard){

			boolean isNumbersOnly = false;
			if (this instanceof InlineTextEdit)
			{
				isNumbersOnly = ((InlineTextEdit)this).getNumbersOnly();
			}

			SecurityKeyboardActivity keboardAtivity = getFormView().getSecurityKeyboardActivity();
			if(keboardAtivity != null){

				getActivity().showProgress(R.string.clip_eform_progress_security_keyboard_title, R.string.clip_eform_progress_security_keyboard_contents);

				keboardAtivity.openKeyboard(getTouchControl(), isNumbersOnly);
			}else{
				// 키보드를 사용할 수 없다는 메시지 제공
				getActivity().showErrorMessage(R.string.clip_eform_error_message_security_keyboard_execute_fail);

				// 키보드 사용 실패시 터치 상태를 취소
				evt.cancelTouch();
			}


		}else{

			String orgValue = _value;
			String value;

			// The stored value is trimmed to what fits in the area before it goes into the editor.
			// The trimmed text reaches _value only when onLostFocus commits it.
			if (_useTextInputLimitArea)
			{
				value = _textInfo.trimToArea(_value, _textInputLimitAreaContainControlsSetting);
			}
			else
			{
				value = orgValue;
			}

			/////////////////////////////////////
			// EditText를 개체화 후 터치 이벤트에 삽입한다.
			evt.setTouchEnabled(false);

			// 키보드 열기
			getActivity().getKeyboardManager().showKeyboard();

			// 개체화된 ediText를 사용할 것임.
			_editText.setText(value);
			// _editText is used directly here, so it must already exist, for example through
			// getTouchControl. Its visibility is what checkValidation and setValue use to tell
			// that editing is active.
			_editText.setVisibility(View.VISIBLE);


			setEditTextCursorPosition();
			// The editor layout holds the EditText for the session, and onLostFocus removes it.
			evt.getEditorLayout().addEditor(_editText, this);
			evt.setEditing(true);
		}
		// Set on both keyboard paths, after the editor text was filled, so the area filter stayed
		// inactive during that setText. The dialog flag is cleared for the new session.
		_isTouch = true;
		_checkedTextInputLimitAreaOnDialog = false;
	}

	private void setEditTextCursorPosition()
	{
		// Places the caret after the last character, for example at index 5 for "hello", and then
		// requests focus.
		Selection.setSelection(_editText.getText(), _editText.getText().length());
		_editText.requestFocus();

	}

	@Override
	public void onLostFocus(TouchEvent evt, boolean editCall)
	{
		// Cleared first so that the area filter ignores the setText calls below. It is restored if
		// validation fails, which keeps the session active.
		_isTouch = false;
		if(_useSecurityKeyboard == false){
			String value = _editText.getText().toString();

			//////////////////////////////////////////////
			// 유효성 검사 정상일 경우에만 값을 입력해야 한다.
			//////////////////////////////////////////
			boolean accept = checkValidation();
			// Invalid text leaves the editor visible and the committed value untouched. Nothing
			// below runs in that case, including the redraws and the release of the touched
			// control.
			if (!accept)
			{

				// 유효성 검증 경고 메시지 표시
				showValidationWarningMessage();
				_isTouch = true;
				return; // 정상이 아니라면 이벤트 처리 중지
			}
			if (_useTextInputLimitArea)
			{
				// When a pasted overflow raised a dialog, the stored text that fits replaces what
				// the editor holds, before the final trim.
				if (_checkedTextInputLimitAreaOnDialog)
				{
					value = _textInputLimitAreaExpressableStringOnDialog;
					_checkedTextInputLimitAreaOnDialog = false;
				}
				// trimToArea runs once more on commit, and the editor is rewritten only when the
				// text actually changed.
				String adaptValue = _textInfo.trimToArea(value, _textInputLimitAreaContainControlsSetting);
				if (!value.equals(adaptValue))
				{
					value = adaptValue;
					_editText.setText(value);
				}
			}

			// The change flag is computed before setValue overwrites _value. With _value "ab" and
			// editor text "ab", it is false, and appendChangedControlAttribute receives false.
			boolean change = (_value.equals(value)) ? false : true;

			// Both sync and protection are true, so a committed edit triggers dynamic changes and,
			// when configured, global parameter sync and the repeat-section broadcast.
			setValue(value, true, true);
			// 키보드 닫기
			getActivity().getKeyboardManager().hideKeyboard();
			_editText.clearFocus();
			_editText.setVisibility(View.INVISIBLE);

			evt.getEditorLayout().removeEditor();

			evt.setEditing(false);

			// 변경된 컨트롤 속성 설정
			appendChangedControlAttribute("value", value, change, true);
		}

		// Runs on both keyboard paths to redraw and release the touch. The refresh is skipped when
		// editCall is true.
		redrawExpressView();
		evt.setTouchedControl(null);
		if (!editCall)
		{
			evt.refresh();
		}


		redrawOnChangeControlValue();
	}

	@Override
	public void showValidationWarningMessage()
	{
		// Always uses a toast, whatever the run option's notification setting. The message is ""
		// when the format had none.
		getActivity().showToast(_validationErrorMessageOfValue);
	}

	///////////////////////////////
	// 유효성 검증 관련 기능

	@Override
	public boolean checkValidation()
	{

		String value;
		// 편집 중이면 EditText의 값을 검사
		if (_editText != null && _editText.getVisibility() == View.VISIBLE)
		{
			value = _editText.getText().toString();
		}
		else
		{
			value = _value;
		}
		// Empty values, disabled checks and empty conditions all pass. Empty input is counted by
		// isInput, not here.
		if (value.equals("") || !_validationCheckUseOfValue || _validationConditionsOfValue.equals(""))
		{
			return true;
		}
		else
		{
			return ControlUtil.isValidValue(value, _validationConditionsOfValue);
		}
	}

	@Override
	public View getTouchControl()
	{
		// Builds the editor on first use; onTouch relies on this having happened.
		if (_editText == null)
		{
			initializeEditText();
		}

		return _editText;
	}

	@Override
	public RectF getResizeRectFromView()
	{
		ViewerActivity activity = getActivity();
		TouchEvent event = getTouchView();
		RectF eventBounds = new RectF(event.getBounds());
		float zoomRatio = event.getZoomRatio();
		float keyboardHeight = activity.getKeyboardManager().getKeyboardHeight();
		// The bottom is reduced by the keyboard and the toolbar, each divided by zoomRatio, so at
		// zoom 2 an 800 px keyboard removes 400. Example: a window of 2000 and bounds of 1800 at
		// zoom 1 give 200, which is below a keyboard height of 800, so the keyboard is subtracted.
		// A wider gap leaves it out.
		final float keyboardVisibleHeight = getActivity().getWindow().getDecorView().getHeight() - eventBounds.height() / zoomRatio;
		// 키보드가 가리는 영역만큼 제외
		if (Math.abs(keyboardVisibleHeight) < keyboardHeight)
		{
			eventBounds.bottom -= keyboardHeight / zoomRatio;
		}

		// 툴바 높이만큼 제외
		eventBounds.bottom -= (activity.getViewerLayout().getToolbar().getHeight() / zoomRatio);

		return eventBounds;
	}

	///////////////////////////////
	// 텍스트 그리기 관련 기능

	@Override
	public void refreshTextInfo()
	{
		// Only marks TextInfo for rebuild, which happens on the next drawText. Nothing happens
		// before TextInfo first exists.
		if (_textInfo != null)
		{
			_textInfo.setNeedRefresh(true);
		}

	}

	///////////////////////////////
	// 값 조회/수정 관련 기능

	@Override
	public String getValue()
	{
		return _value;
	}

	@Override
	public void setValue(String value)
	{
		// Sets the field only. Unlike the three-argument overload, it does no TextInfo refresh,
		// validation or editor update.
		_value = value;
	}

	@Override
	public void setValue(String value, boolean sync, boolean protectingUserEntryValue)
	{
		setIsProtectingUserEntryValue(protectingUserEntryValue);

		// An unchanged value forces sync off, so dynamic changes and the repeat-section broadcast
		// are skipped, but the global parameter sync below still runs. A null _value takes the
		// else branch and is replaced.
		if (_value != null && _value.equals(value))
		{
			sync = false;
		}
		else
		{
			_value = value;
			refreshTextInfo();
		}

		if (_editText != null && _editText.getVisibility() == View.VISIBLE)
		{
			// The editor update is posted to the view's queue and reads _value when it runs, so if
			// several calls are queued, the latest value is shown.
			_editText.post(new Runnable()
			{
				@Override
				public void run()
				{
					_editText.setText(_value);
					_editText.invalidate();
					setEditTextCursorPosition();
				}
			});
		}

		// Both error flags are recomputed on every call, even when the value did not change.
		refreshRequiredInputCheckError();
		setValidationCheckError(!checkValidation());

		if (sync)
		{
			// The side effects run in this order: dynamic changes, then global parameter sync
			// (only when protecting the user entry), then the repeat-section broadcast.
			execDynamicChangeProperties(_changeControlsValueByCondition);
		}
		if (protectingUserEntryValue && _globalParameterValueSync)
		{
			execGlobalParameterValueSync(_parameterField, _value);
		}
		if (sync)
		{
			broadcastChangedControlsValueToRepeatSection(_value);
		}
	}

	@Override
	public void setValueToRepeatSection(String value)
	{
		// Performs the same update as setValue, but it always protects the entry and never runs
		// dynamic changes, global sync or broadcastChangedControlsValueToRepeatSection, so a value
		// arriving from a repeat section is not broadcast back.
		setIsProtectingUserEntryValue(true);

		if (!_value.equals(value))
		{
			_value = value;
			refreshTextInfo();
		}

		if (_editText != null && _editText.getVisibility() == View.VISIBLE)
		{
			_editText.post(new Runnable()
			{
				@Override
				public void run()
				{
					_editText.setText(_value);
					_editText.invalidate();
					setEditTextCursorPosition();
				}
			});
		}

		refreshRequiredInputCheckError();
		setValidationCheckError(!checkValidation());
	}

	///////////////////////////////
	// 테두리 관련 기능

	@Override
	public void setBorderVisible(boolean value)
	{
		_borderVisible = value;
	}

	@Override
	public boolean getBorderVisible()
	{
		return _borderVisible;
	}

	@Override
	public Color2 getBorderColor()
	{
		return _borderColor;
	}

	@Override
	public void setBorderColor(Color2 value)
	{
		_borderColor = value;
	}

	@Override
	public LineDashStyle getBorderDashStyle()
	{
		return _borderDashStyle;
	}

	@Override
	public void setBorderDashStyle(LineDashStyle value)
	{
		_borderDashStyle = value;
	}

	@Override
	public Length getBorderWidth()
	{
		return _borderWidth;
	}

	@Override
	public void setBorderWidth(Length value)
	{
		_borderWidth = value;
	}

	///////////////////////////////
	// 변환 필드 속성 관련

	@Override
	public String getTransformField()
	{
		return _transformField;
	}

	@Override
	public void setTransformField(String value)
	{
		_transformField = value;
	}

	///////////////////////////////
	// 데이터 필드 속성 관련

	@Override
	public String getDataField()
	{
		return _dataField;
	}

	@Override
	public void setDataField(String value)
	{
		_dataField = value;
	}

	@Override
	public boolean getIsSaveData()
	{
		return _isSaveData;
	}

	@Override
	public void setIsSaveData(boolean value)
	{
		_isSaveData = value;
	}

	///////////////////////////////
	// 시스템 필드 관련 기능

	@Override
	public SystemFieldType getSystemField()
	{
		return _systemField;
	}

	@Override
	public void setSystemField(SystemFieldType type)
	{
		_systemField = type;
	}

	///////////////////////////////
	// 변수 필드 관련 기능

	@Override
	public String getParameterField()
	{
		return _parameterField;
	}

	@Override
	public void setParameterField(String value)
	{
		_parameterField = value;
	}

	@Override
	public void setGlobalParameterValueSync(boolean value)
	{
		_globalParameterValueSync = value;
	}

	@Override
	public boolean getGlobalParameterValueSync()
	{
		return _globalParameterValueSync;
	}

	///////////////////////////////
	// Font 선언
	@Override
	public void setFont(Font value)
	{
		// Only replaces the field; neither TextInfo nor the EditText is updated here.
		_font = value;
	}

	@Override
	public Font getFont()
	{
		return _font;
	}

	@Override
	public void setForeColor(Color2 value)
	{
		_foreColor = value;
	}

	@Override
	public Color2 getForeColor()
	{
		return _foreColor;
	}

	///////////////////////////////
	// 필수 입력 관련 기능

	@Override
	public boolean getRequiredInput()
	{
		return _requiredInput;
	}

	@Override
	public void setRequiredInput(boolean value)
	{
		_requiredInput = value;
	}

	@Override
	public String getRequiredErrorMessage()
	{
		return _requiredErrorMessage;
	}

	@Override
	public void setRequiredErrorMessage(String value)
	{
		_requiredErrorMessage = value;
	}
	///////////////////////////////
	// 입력 관련 기능 선언(isInput)

	@Override
	public boolean isInput()
	{
		// A control counts as filled when input is not required or not available. Otherwise only a
		// non-null, non-empty committed _value passes, and text still in the editor is ignored.
		if (!_requiredInput || !isInputAvailable())
		{
			return true;
		}
		else
		{
			return (_value == null || _value.equals("")) ? false : true;
		}
	}

	///////////////////////////////
	// 입력 컨트롤 순서 (Next키)
	@Override
	public void setInputControlOrder(int value)
	{
		// Read when Done is pressed in an inline edit, where a non-zero order moves on through the
		// navigator.
		_inputControlOrder = value;
	}

	@Override
	public int getInputControlOrder()
	{
		return _inputControlOrder;
	}

	///////////////////////////////
	// 스크립트 필드 관련 기능

	@Override
	public String getScriptField()
	{
		return _scriptField;
	}

	@Override
	public void setScriptField(String value)
	{
		_scriptField = value;
	}

	///////////////////////////////
	// 가로정렬, 세로정렬

	public VerticalAlign getVerticalAlign()
	{
		return _verticalAlign;
	}

	public void setVerticalAlign(VerticalAlign value)
	{
		_verticalAlign = value;
	}

	public HorizontalAlign getHorizontalAlign()
	{
		return _horizontalAlign;
	}

	public void setHorizontalAlign(HorizontalAlign value)
	{
		_horizontalAlign = value;
	}

	///////////////////////////////
	// 배경색 관련 기능
	public Color2 getBackgroundColor()
	{
		return _backgroundColor;
	}

	public void setBackgroundColor(Color2 value)
	{
		_backgroundColor = value;
	}

	public boolean getBackgroundColorVisible()
	{
		return _backgroundColorVisible;
	}

	public void setBackgroundColorVisible(boolean value)
	{
		_backgroundColorVisible = value;
	}

	///////////////////////////////
	// 자간, 자동폰트
	public DeciMillimeter getLettersSpace()
	{
		return _lettersSpace;
	}

	public void setLettersSpace(DeciMillimeter value)
	{
		_lettersSpace = value;
	}

	public boolean getAutoFont()
	{
		return _autoFont;
	}

	public void setAutoFont(boolean value)
	{
		_autoFont = value;
	}

	///////////////////////////////
	// 글자간격 사용 여부
	public boolean getUseFixedTextSpace()
	{
		return _useFixedTextSpace;
	}

	public void setUseFixedTextSpace(boolean value)
	{
		_useFixedTextSpace = value;
	}

	///////////////////////////////
	// 값 변경시 컨트롤 동적 변경
	public String getChangeControlsValueByCondition()
	{
		return _changeControlsValueByCondition;
	}

	public void setChangeControlsValueByCondition(String value)
	{
		_changeControlsValueByCondition = value;
	}

	///////////////////////////////
	// 최대 길이 지정(max-length)
	public int getMaxLength()
	{
		return _maxLength;
	}

	public void setMaxLength(int value)
	{
		// Rebuilding the filters makes the new cap apply at once. This needs the EditText to
		// exist, because setEditTextFilter uses it directly.
		_maxLength = value;
		setEditTextFilter();
	}

	///////////////////////////////
	// 값 검증 관련

	@Override
	public boolean getValidationCheckUseOfValue()
	{
		return _validationCheckUseOfValue;
	}

	@Override
	public void setValidationCheckUseOfValue(boolean value)
	{
		_validationCheckUseOfValue = value;
	}

	@Override
	public String getValidationErrorMessageOfValue()
	{
		return _validationErrorMessageOfValue;
	}

	@Override
	public void setValidationErrorMessageOfValue(String value)
	{
		_validationErrorMessageOfValue = value;
	}

	@Override
	public String getValidationConditionsOfValue()
	{
		return _validationConditionsOfValue;
	}

	@Override
	public void setValidationConditionsOfValue(String value)
	{
		_validationConditionsOfValue = value;
	}

	///////////////////////////////
	// 보안 키보드 속성
	public void setUseSecurityKeyboard(boolean value)
	{
		// Read at every onTouch and onLostFocus. Switching it on during an edit makes onLostFocus
		// skip committing the editor text.
		_useSecurityKeyboard = value;
	}

	public boolean getUseSecurityKeyboard()
	{
		return _useSecurityKeyboard;
	}

	@Override
	protected HashMap<String, String> getAttributesStringMapOnTempSave()
	{
		// 유틸
		TypeConverter converter = getTypeConverter();
		// 부모의 속성들을 가져온다.
		HashMap<String, String> map = super.getAttributesStringMapOnTempSave();

		// Writes each property under the same attribute name that initializeProperty reads,
		// converted through TypeConverter, on top of the superclass's map. The saved value is the
		// committed _value, not any text still in the editor.
		map.put("value", converter.fieldValueConvertToString(String.class, _value));
		map.put("font", converter.fieldValueConvertToString(Font.class, _font));
		map.put("fore-color", converter.fieldValueConvertToString(Color2.class, _foreColor));
		map.put("vertical-align", converter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
		map.put("horizontal-align", converter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
		map.put("background-color", converter.fieldValueConvertToString(Color2.class, _backgroundColor));
		map.put("background-color-visible", converter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
		map.put("border-color", converter.fieldValueConvertToString(Color2.class, _borderColor));
		map.put("border-dash-style", converter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
		map.put("border-width", converter.fieldValueConvertToString(Length.class, _borderWidth));
		map.put("border-visible", converter.fieldValueConvertToString(boolean.class, _borderVisible));
		map.put("letters-space", converter.fieldValueConvertToString(DeciMillimeter.class, _lettersSpace));
		map.put("auto-font", converter.fieldValueConvertToString(boolean.class, _autoFont));
		map.put("use-fixed-text-space", converter.fieldValueConvertToString(boolean.class, _useFixedTextSpace));
		map.put("max-length", converter.fieldValueConvertToString(int.class, _maxLength));
		map.put("is-save-data", converter.fieldValueConvertToString(boolean.class, _isSaveData));
		map.put("required-input", converter.fieldValueConvertToString(boolean.class, _requiredInput));
		map.put("required-error-message", converter.fieldValueConvertToString(String.class, _requiredErrorMessage));
		map.put("parameter-field", converter.fieldValueConvertToString(String.class, _parameterField));
		map.put("data-field", converter.fieldValueConvertToString(String.class, _dataField));
		map.put("system-field", converter.fieldValueConvertToString(SystemFieldType.class, _systemField));
		map.put("transform-field", converter.fieldValueConvertToString(String.class, _transformField));
		map.put("change-controls-value-by-condition", converter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
		map.put("global-parameter-value-sync", converter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
		map.put("input-control-order", converter.fieldValueConvertToString(int.class, _inputControlOrder));
		map.put("validation-check-use-of-value", converter.fieldValueConvertToString(boolean.class, _validationCheckUseOfValue));
		map.put("validation-error-message-of-value", converter.fieldValueConvertToString(String.class, _validationErrorMessageOfValue));
		map.put("validation-conditions-of-value", converter.fieldValueConvertToString(String.class, _validationConditionsOfValue));
		map.put("script-field", converter.fieldValueConvertToString(String.class, _scriptField));
		map.put("use-security-keyboard", converter.fieldValueConvertToString(boolean.class, _useSecurityKeyboard));

		return map;
	}

	// 하위 컨트롤에서 TextInfo 초기화
	protected abstract void initializeTextInfo();

}
