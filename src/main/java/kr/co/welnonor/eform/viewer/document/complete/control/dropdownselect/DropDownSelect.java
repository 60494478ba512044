package kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect;

import android.graphics.RectF;
import android.view.View;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectDialog;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectItem;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.DropDownSelectSpinner;
import kr.co.welnonor.eform.ui.dialog.dropdownselect.IDropDownUI;
import kr.co.welnonor.eform.ui.event.DropDownSelectConfirmEventArgs;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.NoDataFromServiceException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.dropdownselect.DropDownSelectDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.dropdownselect.DropDownSelectRenderer;
import kr.co.welnonor.eform.viewer.thread.document.control.dropdownselect.DropDownSelectItemLoadingThread;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>DropDown컨트롤</b> 데이터를 관리하고 처리하는 클래스,  속성값 할당 및 랜더링 처리하는 클래스를 초기화하고 들고 있음
 * 
 */
public class DropDownSelect extends AbstractTouchControl implements IDataField, IParameterField, ITransformField, IScriptField, IContainBorder, IDrawText, IInputControl, IRequiredInput {
	private static Logger Log = Logger.getLogger(DropDownSelect.class);
	
	// 편집 중인 경우 값 숨김 여부
	private boolean valueHideOnEditing = false;
	// 값
	private String value = "";
	// 텍스트
	private String text = "";
	// 아이템
	private String items = "";
	// 글꼴
	private Font font = null;
	// 전경색
	private Color foreColor = null;
	// 동적 수직 정렬
	private VerticalAlign verticalAlign = VerticalAlign.Middle;
	// 동적 수평 정렬
	private HorizontalAlign horizontalAlign = HorizontalAlign.Left;
	// 배경색
	private Color backgroundColor = null;
	// 배경색 표시 여부
	private boolean backgroundColorVisible = false;
	// 테두리색
	private Color borderColor = null;
	// 선모양
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	// 테두리 굵기
	private Point borderWidth = null;
	// 테두리 표시 여부
	private boolean borderVisible = true;
	// 조건에 따라 컨트롤들의 값 변경
	private String changeControlsValueByCondition = "";
	// 글로벌 파라미터 동기화 여부
	private boolean globalParameterValueSync = false;
	// 인쇄 또는 이미지로 저장 버튼 클릭 시 컨트롤 아이콘이 표시 될지 여부
	private boolean showControlIconOnPrintOrSaveImage = false;
	// 고정 문자 크기 사용 여부
	private boolean useFixedTextSpace = true;
	// 필수 입력
	private boolean requiredInput = false;
	// 필수 입력 에러 메시지
	private String requiredErrorMessage = "";
	// 데이터 저장 여부
	private boolean isSaveData = true;
	// 데이터 필드
	private String dataField = "";
	// 파라미터 필드
	private String parameterField = "";
	// 스크립트 필드
	private String scriptField = "";
	// 변환필드
	private String transformField = "";
	// 입력 컨트롤 순서
	private int inputControlOrder = 0;
	// 아이템 데이터를 가져오는 서비스의 URL
	private String itemsServiceUrl = "";
	// 아이템 데이터를 가져오는 서비스에 입력 되는 파라미터 목록
	private String itemsServiceRequestInfo = "";
	// 아이템 데이터를 가져오는 서비스의 요청 인코딩 방식
	private String itemsServiceRequestEncode = "UTF-8";
	// 아이템 데이터를 가져오는 서비스의 응답 인코딩 방식
	private String itemsServiceResponseEncode = "UTF-8";
	// 아이템 데이터를 가져오는 서비스의 응답 포맷
	private String itemsServiceResponseFormat = "xml";
	// 연관된 서비스를 실행 할때 요청데이터
	private String relatedItemsServiceRequestInfo = "";
	// 아이템 목록을 서비스로 가져와서 표시할지 여부
	private boolean executeService = false;
	// 팝업 제목
	private String popupTitle = "";
	// 아이템 데이터 목록
	private ArrayList<DropDownSelectItem> itemList = null;
	// UI, DropDown 인 경우는 DropDownSelectSpinner dialog인 경우는 DropDownSelectDialog
	private IDropDownUI dropDownUI = null;
	// 문서 속성값 변환기
	private AbstractDocumentAttributeValueConverter documentAttributeValueConverter = null;
	// 문서 초기화 여부
	private boolean isInitializeDocument = true;
	
	/**
	 * Assigned only in initializeAttributes. It decides between the spinner and the dialog, and
	 * every cast of dropDownUI depends on it.
	 */
	private boolean dropDownMode = false;
	
	public IDropDownUI getDropDownUI() {
		return this.dropDownUI;
	}
	
	public DropDownSelect(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl){
		super(formatControl, parentSection, parentControl);
		// The order matters. Attributes set dropDownMode and popupTitle, which the UI is built
		// from. The spinner is placed at the renderer's start location, so the renderer must exist
		// first. The item list is pushed into the UI once it is built, and only then is the value
		// resolved against that list.
		initializeAttributes();
		initializeRenderer();
		initializeDropDownUI();
		initializeItemList();
		// Resolves the text for the value read from the document, or set by the service, against
		// the loaded list. A value that is not in the list is cleared here.
		executeAfterValueChanged(value);
		// isInitializeDocument stays true until this point. From here on, service loads and load
		// failures are treated as changes made after the document was opened; see
		// setValueAfterInitializingItemList and setLoadFail.
		isInitializeDocument = false;
	}
	
	/**
	 * 문서의 속성값들을 초기화 합니다.
	 * 
	 * @return HashMap<String, String>
	 */
	@Override
	protected HashMap<String, String> initializeAttributes(){
		HashMap<String, String> attributesHashMap = super.initializeAttributes();
		TypeConverter typeConverter = getTypeConverter();
		
		setMargin(typeConverter.convertStringToMargin(attributesHashMap.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
		valueHideOnEditing = typeConverter.convertStringToBoolean(attributesHashMap.get("value-hide-on-editing"), "False");
		value = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("value"), "");
		text = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("text"), "");
		items = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("items"), "");
		font = typeConverter.convertStringToFont(attributesHashMap.get("font"), "{name=나눔고딕,size=10,style=Regular}");
		foreColor = typeConverter.convertStringToColor(attributesHashMap.get("fore-color"), "{a=255,r=255,g=255,b=255}");
		verticalAlign = typeConverter.convertStringToVerticalAlign(attributesHashMap.get("vertical-align"), "Middle");
		horizontalAlign = typeConverter.convertStringToHorizontalAlign(attributesHashMap.get("horizontal-align"), "Left");
		backgroundColor = typeConverter.convertStringToColor(attributesHashMap.get("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = typeConverter.convertStringToBoolean(attributesHashMap.get("background-color-visible"), "False");
		borderColor = typeConverter.convertStringToColor(attributesHashMap.get("border-color"), "{a=255,r=0,g=0,b=0}");
		borderDashStyle = typeConverter.convertStringToLineDashStyle(attributesHashMap.get("border-dash-style"), "Solid");
		borderWidth = typeConverter.convertStringToPoint(attributesHashMap.get("border-width"), "0.75");
		borderVisible = typeConverter.convertStringToBoolean(attributesHashMap.get("border-visible"), "True");
		changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("change-controls-value-by-condition"), "");
		globalParameterValueSync = typeConverter.convertStringToBoolean(attributesHashMap.get("global-parameter-value-sync"), "False");	
		showControlIconOnPrintOrSaveImage = typeConverter.convertStringToBoolean(attributesHashMap.get("show-control-icon-on-print-or-save-image"), "False");
		useFixedTextSpace = typeConverter.convertStringToBoolean(attributesHashMap.get("use-fixed-text-space"), "True");
		requiredInput = typeConverter.convertStringToBoolean(attributesHashMap.get("required-input"), "False");
		requiredErrorMessage = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("required-error-message"), "");
		isSaveData = typeConverter.convertStringToBoolean(attributesHashMap.get("is-save-data"), "True");
		dataField = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("data-field"), "");
		parameterField = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("parameter-field"), "");
		transformField = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("transform-field"), "");
		inputControlOrder = typeConverter.convertStringToInteger(attributesHashMap.get("input-control-order"), "0");
		itemsServiceUrl = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("items-service-url"), "");
		itemsServiceRequestInfo = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("items-service-request-info"), "");
		itemsServiceRequestEncode = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("items-service-request-encode"), "UTF-8");
		itemsServiceResponseEncode = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("items-service-response-encode"), "UTF-8");
		itemsServiceResponseFormat = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("items-service-response-format"), "xml");
		relatedItemsServiceRequestInfo = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("related-items-service-request-info"), "");
		executeService = typeConverter.convertStringToBoolean(attributesHashMap.get("execute-service"), "False");
		scriptField = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("script-field"), "");
		popupTitle = typeConverter.convertStringToStringCheckValidation(attributesHashMap.get("popup-title"), "");

		// Applied only when the format itself declares load-fail; otherwise the current load-fail
		// state is left as it is.
		if(formatControl.getAttributesHashMap().containsKey("load-fail")) {
			setLoadFail(typeConverter.convertStringToBoolean(attributesHashMap.get("load-fail"), "False"));
		}

		// The tag text "[DropDownMode]" selects the inline spinner; otherwise a dialog is used.
		dropDownMode = getTag().contains("[DropDownMode]");
		return attributesHashMap;
	}
	
	/**
	 * 드랍다운 컨트롤의 모양을 관리 UI와 속성값을 렌더링하는 클래스를 초기화합니다. 
	 * 
	 */
	@Override
	protected void initializeRenderer() {
		renderer = new DropDownSelectRenderer(this);
	}
	
	@Override
	protected void initializeRefreshViewClickListener() {
		getRefreshImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while a reload is running, so a second loading thread is not
				// started.
				if(isReLoadStart()) {
					// 새로고침 중이면 다른 일을 하지 않음
					return;
				}
				getRefreshImageViewRotationAnimator().start();
				new DropDownSelectItemLoadingThread(DropDownSelect.this).start();
			}
		});
	}
	
	@Override
	protected void initializeControlDataWriter() {
		controlDataWriter = new DropDownSelectDataWriter(this);
	}
	
	/**
	 * 드랍다운 컨트롤에 따른 UI를 관리하는 클래스를 초기화합니다. 
	 * 
	 */
	private void initializeDropDownUI() {
		if (dropDownMode) {
			// The spinner is placed at the renderer's start location, so the renderer must exist
			// before this runs.
			dropDownUI		= eFormViewer.getUIManager().getDropDownSelectSpinner(this);
			((DropDownSelectSpinner)dropDownUI).setX(this.renderer.getStartLocation().getX());
			((DropDownSelectSpinner)dropDownUI).setY(this.renderer.getStartLocation().getY());
			((DropDownSelectSpinner)dropDownUI).setConfirmEventHandler(new IEventHandler<DropDownSelectConfirmEventArgs>() {
				@Override
				public void eventReceived(Object sender, DropDownSelectConfirmEventArgs eventArgs) {
					// The spinner closes itself after a choice by releasing focus. The dialog's
					// confirm handler below only stores the value and leaves focus to its dismiss
					// handler.
					valueSelected(eventArgs.getValue());

					// 드랍다운 닫기
					onLostFocus();
				}
			});

			// 드랍다운 닫히는 경우
			dropDownUI.setDismissEventHandler(new IEventHandler<EventArgs>() {
				@Override
				public void eventReceived(Object sender, EventArgs eventArgs) {
					// 드랍다운 닫기
					onLostFocus();
				}
			});
		} else {
			// The dialog title is taken once here; later changes go through setPopupTitle.
			dropDownUI		= eFormViewer.getUIManager().getDropDownSelectDialog(popupTitle);

			// 대화상자가 닫히는 경우
			dropDownUI.setDismissEventHandler(new IEventHandler<EventArgs>() {
				@Override
				public void eventReceived(Object sender, EventArgs eventArgs) {
					// 드랍다운 닫기
					onLostFocus();
				}
			});

			// 확인 버튼을 클릭 하는 경우
			((DropDownSelectDialog) dropDownUI).setConfirmButtonClickEventHandler(new IEventHandler<DropDownSelectConfirmEventArgs>() {
				@Override
				public void eventReceived(Object sender, DropDownSelectConfirmEventArgs eventArgs) {
					valueSelected(eventArgs.getValue());
				}
			});

			// 값 해제 버튼을 클릭 하는 경우
			((DropDownSelectDialog) dropDownUI).setRemoveButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {
				@Override
				public void eventReceived(Object sender, ButtonClickEventArgs eventArgs) {
					removeValue();
				}
			});
		}
	}
	
	/**
	 * 값에 해당하는 아이템을 찾아 텍스트, 값, 연관 요청데이터를 설정합니다.
	 * 해당 아이템이 없으면 값은 공백, 텍스트는 공백 값 아이템의 텍스트로 설정합니다.
	 * 
	 * @param value
	 */
	private void executeAfterValueChanged(String value) {
		// The loop stops at the first item whose value matches, so an empty-value item after the
		// match is never looked at. With no match, the value becomes "" and the text is that of
		// the last empty-value item, or "" if there is none. relatedItemsServiceRequestInfo keeps
		// its previous value in that case. For example, items "None=,Apple=1" with value "2" leave
		// value "" and text "None".
		DropDownSelectItem selectedItem = null;
		String emptyValueText = "";
		for (DropDownSelectItem item : itemList) {
			if (item.getValue().equals(value)) {
				selectedItem = item;
				break;
			}
			if (item.getValue().equals("")) {
				emptyValueText = item.getText();
			}
		}
		if (selectedItem != null) {
			text = selectedItem.getText();
			this.value = selectedItem.getValue();
			relatedItemsServiceRequestInfo = selectedItem.getRelatedParam();
		} else {
			text = emptyValueText;
			this.value = "";
		}
		renderer.refreshTextInformation();
	}
	
	private void valueSelected(String value) {
		// Both change flags are taken before executeAfterValueChanged overwrites this.value, and
		// they compare against the requested value. A value that is not in the list still counts
		// as a change even though it is stored as "".
		setIsProtectingUserEntryValue(true);
		// 값이 변경되었는지 확인
		boolean isValueChanged = !this.value.equals(value);

		// 값이 변경된 경우
		boolean isValueChangedInternal = (this.value == null || !this.value.equals(value));
		
		// 이벤트를 위한 텍스트 값 계산
		executeAfterValueChanged(value);
		
		// 필수입력 에러 체크
		this.refreshRequiredInputCheckError();

		// 동적 변경 속성 수행
		if (isValueChangedInternal) {
			executeDynamicChangeProperties(changeControlsValueByCondition);
		}
		
		// 글러벌 파라미터와 동기화
		if (getIsProtectingUserEntryValue() && globalParameterValueSync) {
			synchronizeGlobalParameterValue(parameterField, this.value);
		}

		// 반복 섹션 동기화
		if(isValueChangedInternal){
			applyChangedValueInRepeatSection(this.value);
		}

		// 값 설정 이벤트 호출
		executeAfterControlChanged("value", this.value, isValueChanged, true);
	}
	
	/**
	 * 아이템 목록을 새로고침 합니다.
	 * 
	 */
	public void setItemsToControlInRepeatSection(String items) {
		// Marks a reload as running before rebuilding the list. The load-fail flag is cleared only
		// after the list is built.
		setReLoadStart(true);
		this.items = items;
		initializeItemList();
		setLoadFail(false);
	}
	
	/**
	 * 아이템 목록값 설정을 초기화합니다.
	 * 
	 */
	private void initializeItemList() {
		// A new list replaces the previous one on every call.
		itemList = new ArrayList<DropDownSelectItem>();
		String convertedItems;
		// With the service enabled, the fetched string replaces items, so later reads of items
		// return the service data.
		if(executeService && !itemsServiceUrl.equals("")) {
			convertedItems = getItemsFromExecuteService();
			items = convertedItems;
		}else {
			convertedItems = items;
		}
		//초기값은 빈 값도 허용한다.
		if(convertedItems == null || convertedItems.trim().equals("")) {
			// An empty item string leaves itemList empty and returns before the UI is updated, so
			// the UI keeps the list it already had.
			return;
		}
	
		//괄호 처리
		if (RegularExpression.isBraceValueRegularExpression(convertedItems)) {
			// When the brace pattern matches, the first and last characters are removed, e.g.
			// "{A=1,B=2}" becomes "A=1,B=2".
			convertedItems = convertedItems.substring(0, convertedItems.length() - 1).substring(1);
		}
		
		// Items are separated by commas, so neither text nor value may contain a comma, and the
		// text may not contain "=".
		String[] arrItem = convertedItems.split(",");
	
		//앞부터 검색해서 처음 나오는것을 기준으로 자른다
		for (String str : arrItem) {
			// The limit keeps trailing empty strings, so "None=" splits into ["None", ""] and
			// becomes an item with an empty value. With the default split the empty part would be
			// dropped, the length would be 1 and the entry skipped. Entries without "=" are
			// skipped as well.
			String[] arrStr = str.split("=", 100);
			
			if (arrStr.length == 2) {
				itemList.add(new DropDownSelectItem(arrStr[0], arrStr[1]));
			} else if (arrStr.length > 2) {
				// With three or more parts, the text ends at the first "=", the value ends at the
				// second, and everything after that is the related parameter string, which may
				// itself contain "=". For example, "Seoul=11=code='11'" gives text "Seoul", value
				// "11" and related parameter "code='11'", while "Seoul=11=" gives an empty related
				// parameter.
				String caption = str.substring(0, str.indexOf("="));
				String tempStr = str.substring(str.indexOf("=") + 1);
				
				String val = tempStr.substring(0, tempStr.indexOf("="));
				String relatedParam = tempStr.substring(tempStr.indexOf("=") + 1);
				
				itemList.add(new DropDownSelectItem(caption, val, relatedParam));
			}
		}

		// 드랍다운 목록 업데이트
		updateItemListToDropDownUI();
	}
	
	private String getItemsFromExecuteService() {
		if(itemsServiceUrl.isEmpty()) {
			return "";
		}else {
			try {
				// getParameterHashMap also creates documentAttributeValueConverter, which the XML
				// and JSON readers use to resolve the URL, so it has to run first.
				HashMap<String, String> hashMap = getParameterHashMap();
				HashMap<String, String> jsonMap = new HashMap<>();
				// Only the formats "xml" and "json" are read, in any letter case.
				if(itemsServiceResponseFormat.equalsIgnoreCase("xml"))
					jsonMap = getItemsFromServiceDataXml(hashMap);
				else if(itemsServiceResponseFormat.equalsIgnoreCase("json"))
					jsonMap = getItemsFromServiceDataJson(hashMap);
				// The "items" event is fired before the selected value is applied; the items field
				// itself is assigned later by the caller.
				String result = getItems(jsonMap);
				setValueAfterInitializingItemList(jsonMap);
				
				// 정상적으로 실행 되면 executeService 속성값 해제
				executeService = false;
				executeAfterControlChanged("execute-service", "false", false, false);

				// executeAfterControlChanged 이벤트 이후에 사용자 입력값 보호 설정
				setIsProtectingUserEntryValue(true);

				// 정상적으로 실행 되면 로드가 실패 되지 않음
				setLoadFail(false);
				return result;
			} catch (Exception e) {
				Log.error(String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0129), itemsServiceUrl, itemsServiceRequestInfo, itemsServiceResponseFormat), e);

				// 실패하면 다음에도 시도 할 수 있도록 executeService 속성값은 그대로 둠
				executeService = true;
				executeAfterControlChanged("execute-service", "true", false, false);

				// 에러난 경우 로드 실패를 설정 함.
				setLoadFail(true);
			}
			// Reached only after a failure. The caller then gets an empty item string and builds
			// no entries.
			return "";
		}	
	}
	
	private HashMap<String, String> getParameterHashMap() {
		HashMap<String, String> hashMap = new HashMap<>();
		// Parameters are separated by the literal "|+@&+|", escaped here because split takes a
		// regular expression. Each part is "name=value", split at the first "=" with both sides
		// trimmed. For example, "id=1|+@&+|type=A" gives the names id and type with raw values "1"
		// and "A" before conversion.
		String[] strParameterNameValueArray = itemsServiceRequestInfo.split("\\|\\+@&\\+\\|");
		// 문서의 속성 : 속성값 변환기 생성
		documentAttributeValueConverter = eFormViewer.getDocumentFinder().getDocumentAttributeValueConverter(this, isInitializeDocument);
		// Splitting an empty string yields one empty element, so this test skips a blank request
		// info and sends no parameters.
		if(strParameterNameValueArray.length >= 1 && !strParameterNameValueArray[0].trim().equals("")) {
			for(String strParameterNameValue : strParameterNameValueArray) {
				String parameterName;
				String parameterValue;
				int index = strParameterNameValue.indexOf("=");
				parameterName = strParameterNameValue.substring(0, index).trim();
				parameterValue = strParameterNameValue.substring(index + 1).trim();
				// 문서 변수를 실제 값으로 변환
				Object value = documentAttributeValueConverter.convert(parameterValue);
				// A null conversion result is sent as an empty string.
				String result = value != null ? getTypeConverter().fieldValueConvertToString(value.getClass(), value) : "";
				hashMap.put(parameterName, result);
			}
		}
		return hashMap;
	}
	
	private HashMap<String, String> getItemsFromServiceDataXml(HashMap<String, String> parameterHashMap) throws NetworkException, XmlParsingException {
		// The URL may itself be a document expression and is resolved with the converter. When it
		// resolves to null, no request is made and the result map is empty.
		Object objectUrlFieldValue = documentAttributeValueConverter.convert(itemsServiceUrl);
		HashMap<String, String> result = new HashMap<>();
		if(objectUrlFieldValue == null) {
			return result;
		}else {
			String urlFieldValue = getTypeConverter().fieldValueConvertToString(objectUrlFieldValue.getClass(), objectUrlFieldValue);
			InputStream responseInputStream = HttpUtility.getInputStreamForURLConnectionResponse(urlFieldValue, parameterHashMap, eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond(), itemsServiceRequestEncode, eFormViewer.getContext());
			XmlDocument xmlDocument = XmlUtility.createXmlDocument(responseInputStream, eFormViewer.getContext());
			result.putAll(getResultItemStringFromXmlData(xmlDocument));
		}
		return result;
	}
	
	private HashMap<String, String> getItemsFromServiceDataJson(HashMap<String, String> parameterHashMap) throws NetworkException, JSONException, NoDataFromServiceException {
		Object objectUrlFieldValue = documentAttributeValueConverter.convert(itemsServiceUrl);
		HashMap<String, String> result = new HashMap<>();
		if(objectUrlFieldValue == null) {
			return result;
		}else {
			String urlFieldValue = getTypeConverter().fieldValueConvertToString(objectUrlFieldValue.getClass(), objectUrlFieldValue);
			JSONObject responseInputJsonObject = HttpUtility.getJSONObjectForURLConnectionResponse(urlFieldValue, parameterHashMap, itemsServiceRequestEncode, eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond(), eFormViewer.getContext());
			// The response must have a root "DropDownItems" array. Each element wraps its fields
			// in an "Item" object with "Caption" and "ItemValue", optional "RelatedPostParameters"
			// entries that each wrap a "PostParameter" with "Key" and "Value", and an optional
			// boolean "Selected".
			JSONArray jsonArray = responseInputJsonObject.getJSONArray("DropDownItems");
			result.putAll(getResultItemStringFromJsonData(jsonArray));
		}
		return result;
	}
	
	private HashMap<String, String> getResultItemStringFromXmlData(XmlDocument xmlDocument) {
		// Each "Item" element gives the text from its "caption" attribute and the value from an
		// "ItemValue" child. Related parameters come from "PostParameter" elements (the "key"
		// attribute and the element value) under "RelatedPostParameters".
		List<XmlElement> elementList = xmlDocument.findElementListByTagName("Item");
		HashMap<String, String> result = new HashMap<>();
		String itemString = "";		// 아이템 문자열 : 아이템텍스트=아이템값=아이템연관서비스파라미터키='아이템연관서비스파라미터값'|+@&+|...,...
		String selectedItemValue = "";		// 선택된 아이템의 값
		
		for (XmlElement element : elementList) {
			String caption = element.findAttributeValueByKey("caption");
			String itemValue = "";		// 아이템 값
			String parameterSet = "";		// 연관서비스 파라미터 셋
			for (XmlElement childElement : element.getChildNodeList()) {
				String tagName = childElement.getTagName();
				if (tagName.equalsIgnoreCase("ItemValue")) {
					itemValue = childElement.getValue();
				} else if (tagName.equalsIgnoreCase("RelatedPostParameters")) {
					List<XmlElement> parameterList = childElement.findElementListByTagName("PostParameter");
					for (XmlElement parameterElement : parameterList) {
						parameterSet += parameterElement.findAttributeValueByKey("key") + "=" +
								"'" + parameterElement.getValue() + "'" + "|+@&+|";
					}
				}
			}
			
			String isSelected = element.findAttributeValueByKey("selected");
			// Only the text "true", in any case, marks an item selected; if several are marked,
			// the last one wins.
			if (isSelected != null && Boolean.parseBoolean(isSelected))
				selectedItemValue = itemValue;
			
			// Drops the trailing separator, e.g. "a='1'|+@&+|b='2'|+@&+|" becomes
			// "a='1'|+@&+|b='2'".
			if (!parameterSet.isEmpty())
				parameterSet = parameterSet.substring(0, parameterSet.lastIndexOf("|+@&+|"));
			
			// Every item always gets three parts, even with no parameters (e.g. "Seoul=11=,").
			// initializeItemList therefore reads it through the related-parameter branch, with an
			// empty related parameter.
			itemString += caption + "=" + itemValue + "=" + parameterSet + ",";
		}
		result.put("items", itemString);
		result.put("selectedValue", selectedItemValue);
		
		return result;
	}
	
	private HashMap<String, String> getResultItemStringFromJsonData(JSONArray jsonArray) throws JSONException {
		String itemString = "";		// 아이템 문자열 : 아이템텍스트=아이템값=아이템연관서비스파라미터키='아이템연관서비스파라미터값'|+@&+|...,...
		String selectedItemValue = "";		// 선택된 아이템의 값

		for (int index = 0, count = jsonArray.length(); index < count; index++) {
			JSONObject jsonObject = jsonArray.getJSONObject(index);
			jsonObject = jsonObject.getJSONObject("Item");
			
			String caption = jsonObject.getString("Caption");
			String itemValue = jsonObject.getString("ItemValue");
			String parameterSet = "";	// 연관서비스 파라미터 셋
			if (!jsonObject.isNull("RelatedPostParameters")) {
				JSONArray relatedPostParametersJsonArray = jsonObject.getJSONArray("RelatedPostParameters");
				int relatedPostParametersCount = relatedPostParametersJsonArray.length();
				for (int parameterSetIndex = 0; parameterSetIndex < relatedPostParametersCount; parameterSetIndex++) {
					if (!relatedPostParametersJsonArray.isNull(parameterSetIndex)) {
						JSONObject parameterJsonObject = relatedPostParametersJsonArray.getJSONObject(parameterSetIndex);
						parameterJsonObject = parameterJsonObject.getJSONObject("PostParameter");
						parameterSet += parameterJsonObject.getString("Key") + "=" + "'" +
								parameterJsonObject.getString("Value") + "'" + "|+@&+|";
					}
				}
			}
			
			// A missing or null "Selected" leaves the item unselected; with several selected
			// items, the last one wins.
			if (!jsonObject.isNull("Selected") && Boolean.valueOf(jsonObject.getBoolean("Selected")))
				selectedItemValue = itemValue;
			
			if (!parameterSet.isEmpty())
				parameterSet = parameterSet.substring(0, parameterSet.lastIndexOf("|+@&+|"));
			
			itemString += caption + "=" + itemValue + "=" + parameterSet + ",";
		}
		
		HashMap<String, String> result = new HashMap<>();
		result.put("items", itemString);
		result.put("selectedValue", selectedItemValue);
		
		return result;
	}
	
	private String getItems(HashMap<String, String> jsonMap) {
		// 아이템 문자열 : 아이템텍스트=아이템값=아이템연관서비스파라미터키='아이템연관서비스파라미터값'|+@&+|...,...
		String result = jsonMap.get("items");
		// Removes the trailing comma left by the builders, e.g. "A=1=,B=2=," becomes "A=1=,B=2=".
		// The change flag compares against the items held before this load.
		if(!result.isEmpty())
			result = result.substring(0, result.length() - 1);		// 불필요한 마지막 콤마 삭제
		executeAfterControlChanged("items", result, !items.equals(result), false);
		return result;
	}
	
	private void setValueAfterInitializingItemList(HashMap<String, String> jsonMap) {
		String selectedItemValue = jsonMap.get("selectedValue");
		// While the document is being initialized, the service's choice replaces the value only
		// when it marked an item selected, so a value stored in the document survives. Afterwards
		// the service's choice always wins, and an empty one clears the value.
		if (!isInitializeDocument || !selectedItemValue.equals("")) {
			value = selectedItemValue;
			executeAfterControlChanged("value", selectedItemValue, true, false);
		}
	}
	
	private void updateItemListToDropDownUI() {

		// 드랍다운 모드인 경우 공백 값이 없으면 첫번째에 추가
		if (dropDownMode) {
			boolean hasEmptyItem = false;
			for(DropDownSelectItem item : itemList) {
				if (item.getValue().equals("")) {
					hasEmptyItem = true;
					break;
				}
			}

			if (!hasEmptyItem) {
				itemList.add(0, new DropDownSelectItem("", ""));
			}
		}

		dropDownUI.setItemList(itemList);
	}

	private void removeValue() {
		// 값이 변경 되었는지 확인
		boolean isValueChanged = !value.equals("");

		// removeValue 는 DropDownSelectDialog의 값 해제 버튼에서 호출됨
		setValue("", true, true);
		// isValueChanged is taken before setValue clears the value. setValue fires no change event
		// of its own, so the event is fired here.
		executeAfterControlChanged("value", "", isValueChanged, true);
	}
	
	@Override
	public void setValue(String value, boolean executeDynamicChangeProperties, boolean isProtectingUserEntryValueAfterJavascriptExecute) {
		// Unlike valueSelected, this fires no control-changed event; callers that need one fire it
		// themselves, as removeValue does.
		setIsProtectingUserEntryValue(isProtectingUserEntryValueAfterJavascriptExecute);

		// 값이 변경되지 않은 경우 동적 변경 속성과 반복 섹션 동기화를 수행하지 않음
		if (this.value != null && this.value.equals(value)) {
			executeDynamicChangeProperties = false;
		}
		
		// 이벤트를 위한 텍스트 값 계산
		executeAfterValueChanged(value);
		
		// 필수입력 에러 체크
		this.refreshRequiredInputCheckError();
		
		// 동적 변경 속성 수행
		if (executeDynamicChangeProperties) {
			executeDynamicChangeProperties(changeControlsValueByCondition);
		}
		
		// 글러벌 파라미터와 동기화
		if (isProtectingUserEntryValueAfterJavascriptExecute) {
			if (globalParameterValueSync) {
				synchronizeGlobalParameterValue(parameterField, this.value);
			}
		}
		
		if (executeDynamicChangeProperties) {
			applyChangedValueInRepeatSection(this.value);
		}
	}
	
	private void setLoadFailToControlInRepeatSection(boolean value) {
		super.setLoadFail(value);
	}
	
	@Override
	public void setLoadFail(boolean loadFail) {
		super.setLoadFail(loadFail);

		// Load-fail is reported and spread only for controls inside a repeat section. Failures
		// during construction are not spread to the other instances.
		if(getParentSection() instanceof IRepeatSection) {
			executeAfterControlChanged("load-fail", String.valueOf(loadFail), false, false);
			if(loadFail && !isInitializeDocument) {
				// 컨트롤이 로드 실패인 경우 반복 섹션의 같은 컨트롤들도 로드 실패로 설정
				ArrayList<AbstractControl> dropdownInstances = eFormViewer.getDocumentFinder().findSameControlInRepeatSection(this);
				// Siblings are set through setLoadFailToControlInRepeatSection, which calls the
				// base method directly. They neither fire their own events nor search and spread
				// the state again. Every control found here is cast to DropDownSelect.
				for(AbstractControl control : dropdownInstances) {
					((DropDownSelect) control).setLoadFailToControlInRepeatSection(true);
				}
			}
		}
	}
	
	/**
	 * 아이템을 가져옵니다..
	 * 
	 * @return items
	 */
	public String getItems() {
		return items;
	}

	/**
	 * <b>아이템</b> 설정
	 * 
	 * @param items
	 */
	public void setItems(String items) {
		// Stores the string only; itemList and the UI are rebuilt only by initializeItemList.
		this.items = items;
	}
	
	/**
	 * 값을 가져옵니다..
	 * 
	 * @return value
	 */
	@Override
	public String getValue() {
		return value;
	}

	/**
	 * <b>값</b> 설정
	 * 
	 * @param value
	 */
	@Override
	public void setValue(String value) {
		// Assigns the field only; the text, the related request info and the renderer are not
		// updated.
		this.value = value;
	}

	/**
	 * 편집 중 값 숨길지 여부를 가져옵니다..
	 * 
	 */
	public boolean getValueHideOnEditing() {
		return valueHideOnEditing;
	}
	
	/**
	 * 편집 중 값 숨길지 여부 설정
	 * 
	 * @param valueHideOnEditing
	 */
	public void setValueHideOnEditing(boolean valueHideOnEditing) {
		this.valueHideOnEditing = valueHideOnEditing;
	}
	

	/**
	 * 글꼴 을 가져옵니다..
	 * 
	 * @return font
	 */
	@Override
	public Font getFont() {
		return font;
	}

	/**
	 * <b>글꼴</b> 설정
	 * 
	 * @param font
	 */
	@Override
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * 전경색 을 가져옵니다..
	 * 
	 * @return foreColor
	 */
	@Override
	public Color getForeColor() {
		return foreColor;
	}

	/**
	 * <b>전경색</b> 설정
	 * 
	 * @param foreColor
	 */
	@Override
	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	/**
	 * 세로 정렬  을 가져옵니다..
	 * 
	 * @return verticalAlign
	 */
	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}

	/**
	 * <b>세로 정렬</b> 설정
	 * 
	 * @param verticalAlign
	 */
	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	/**
	 * 가로 정렬  을 가져옵니다..
	 * 
	 * @return horizontalAlign
	 */
	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}

	/**
	 * <b>가로 정렬</b> 설정
	 * 
	 * @param horizontalAlign
	 */
	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}

	/**
	 * 배경색 을 가져옵니다..
	 * 
	 * @return backgroundColor
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * <b>배경색</b> 설정
	 * 
	 * @param backgroundColor
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * 배경색 표시 여부 을 가져옵니다..
	 * 
	 * @return backgroundColorVisible
	 */
	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}

	/**
	 * <b>배경색 표시 여부</b> 설정
	 * 
	 * @param backgroundColorVisible
	 */
	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}

	/**
	 * 테두리색 을 가져옵니다..
	 * 
	 * @return borderColor
	 */
	@Override
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * <b>테두리색</b> 설정
	 * 
	 * @param borderColor
	 */
	@Override
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	/**
	 * 선모양 을 가져옵니다..
	 * 
	 * @return borderDashStyle
	 */
	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}

	/**
	 * <b>선모양</b> 설정
	 * 
	 * @param borderDashStyle
	 */
	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this.borderDashStyle = borderDashStyle;
	}

	/**
	 * 테두리 굵기 을 가져옵니다..
	 * 
	 * @return borderWidth
	 */
	@Override
	public Point getBorderWidth() {
		return borderWidth;
	}

	/**
	 * <b>테두리 굵기</b> 설정
	 * 
	 * @param borderWidth
	 */
	@Override
	public void setBorderWidth(Point borderWidth) {
		this.borderWidth = borderWidth;
	}

	/**
	 * 테두리 표시 여부 을 가져옵니다..
	 * 
	 * @return borderVisible
	 */
	@Override
	public boolean getBorderVisible() {
		return borderVisible;
	}

	/**
	 * <b>테두리 표시 여부</b> 설정
	 * 
	 * @param borderVisible
	 */
	@Override
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}

	/**
	 * 조건에 따라 컨트롤들의 값 변경 을 가져옵니다..
	 * 
	 * @return changeControlsValueByCondition
	 */
	public String getChangeControlsValueByCondition() {
		return changeControlsValueByCondition;
	}

	/**
	 * <b>조건에 따라 컨트롤들의 값 변경</b> 설정
	 * 
	 * @param changeControlsValueByCondition
	 */
	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
		this.changeControlsValueByCondition = changeControlsValueByCondition;
	}

	/**
	 * 글로벌 파라미터 동기화 여부 을 가져옵니다..
	 * 
	 * @return globalParameterValueSync
	 */
	@Override
	public boolean getGlobalParameterValueSync() {
		return globalParameterValueSync;
	}

	/**
	 * <b>글로벌 파라미터 동기화 여부</b> 설정
	 * 
	 * @param globalParameterValueSync
	 */
	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
		this.globalParameterValueSync = globalParameterValueSync;
	}

	public boolean getShowControlIconOnPrintOrSaveImage() {
		return showControlIconOnPrintOrSaveImage;
	}
	
	public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage) {
		this.showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
	}
	
	public boolean getUseFixedTextSpace() {
		return useFixedTextSpace;
	}
	
	public void setUseFixedTextSpace(boolean useFixedTextSpace) {
		this.useFixedTextSpace = useFixedTextSpace;
	}

	/**
	 * 필수 입력 을 가져옵니다..
	 * 
	 * @return requiredInput
	 */
	@Override
	public boolean getRequiredInput() {
		return requiredInput;
	}

	/**
	 * <b>필수 입력</b> 설정
	 * 
	 * @param requiredInput
	 */
	@Override
	public void setRequiredInput(boolean requiredInput) {
		this.requiredInput = requiredInput;
	}

	/**
	 * 필수 입력 에러 메시지 을 가져옵니다..
	 * 
	 * @return requiredErrorMessage
	 */
	@Override
	public String getRequiredErrorMessage() {
		return requiredErrorMessage;
	}

	/**
	 * <b>필수 입력 에러 메시지</b> 설정
	 * 
	 * @param requiredErrorMessage
	 */
	@Override
	public void setRequiredErrorMessage(String requiredErrorMessage) {
		this.requiredErrorMessage = requiredErrorMessage;
	}

	/**
	 * 변환필드 을 가져옵니다..
	 * 
	 * @return transformField
	 */
	@Override
	public String getTransformField() {
		return transformField;
	}

	/**
	 * <b>변환필드</b> 설정
	 * 
	 * @param transformField
	 */
	@Override
	public void setTransformField(String transformField) {
		this.transformField = transformField;
	}

	/**
	 * 스크립트 필드 을 가져옵니다..
	 * 
	 * @return scriptField
	 */
	@Override
	public String getScriptField() {
		return scriptField;
	}

	/**
	 * <b>스크립트 필드</b> 설정
	 * 
	 * @param scriptField
	 */
	@Override
	public void setScriptField(String scriptField) {
		this.scriptField = scriptField;
	}

	/**
	 * 파라미터 필드 을 가져옵니다..
	 * 
	 * @return parameterField
	 */
	@Override
	public String getParameterField() {
		return parameterField;
	}

	/**
	 * <b>파라미터 필드</b> 설정
	 * 
	 * @param parameterField
	 */
	@Override
	public void setParameterField(String parameterField) {
		this.parameterField = parameterField;
	}

	/**
	 * 데이터 저장 여부 을 가져옵니다..
	 * 
	 * @return isSaveData
	 */
	@Override
	public boolean getIsSaveData() {
		return isSaveData;
	}

	/**
	 * <b>데이터 저장 여부</b> 설정
	 * 
	 * @param isSaveData
	 */
	@Override
	public void setIsSaveData(boolean isSaveData) {
		this.isSaveData = isSaveData;
	}

	/**
	 * <b>데이터 필드</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	@Override
	public String getDataField() {
		return this.dataField;
	}

	/**
	 * <b>데이터 필드</b> 설정
	 * 
	 * @param dataField
	 */
	@Override
	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	/**
	 * <b>입력 컨트롤 순서</b> 을 가져옵니다..
	 * 
	 * @return inputControlOrder
	 */
	@Override
	public int getInputControlOrder() {
		return inputControlOrder;
	}

	/**
	 * <b>입력 컨트롤 순서</b> 설정
	 * 
	 * @param inputControlOrder
	 */
	@Override
	public void setInputControlOrder(int inputControlOrder) {
		this.inputControlOrder = inputControlOrder;
	}
	
	/**
	 * <b>아이템 데이터를 가져오는 서비스의 URL</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getItemsServiceUrl() {
		return this.itemsServiceUrl;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 URL</b> 설정
	 * 
	 * @param itemsServiceUrl
	 */
	public void setItemsServiceUrl(String itemsServiceUrl) {
		this.itemsServiceUrl = itemsServiceUrl;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스에 입력 되는 파라미터 목록</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getItemsServiceRequestInfo() {
		return this.itemsServiceRequestInfo;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스에 입력 되는 파라미터 목록</b> 설정
	 * 
	 * @param itemsServiceRequestInfo
	 */
	public void setItemsServiceRequestInfo(String itemsServiceRequestInfo) {
		this.itemsServiceRequestInfo = itemsServiceRequestInfo;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 요청 인코딩 방식</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getItemsServiceRequestEncode() {
		return this.itemsServiceRequestEncode;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 요청 인코딩 방식</b> 설정
	 * 
	 * @param itemsServiceRequestEncode
	 */
	public void setItemsServiceRequestEncode(String itemsServiceRequestEncode) {
		this.itemsServiceRequestEncode = itemsServiceRequestEncode;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 응답 인코딩 방식</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getItemsServiceResponseEncode() {
		return this.itemsServiceResponseEncode;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 응답 인코딩 방식</b> 설정
	 * 
	 * @param itemsServiceResponseEncode
	 */
	public void setItemsServiceResponseEncode(String itemsServiceResponseEncode) {
		this.itemsServiceResponseEncode = itemsServiceResponseEncode;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 응답 포맷</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getItemsServiceResponseFormat() {
		return this.itemsServiceResponseFormat;
	}

	/**
	 * <b>아이템 데이터를 가져오는 서비스의 응답 포맷</b> 설정
	 * 
	 * @param itemsServiceResponseFormat
	 */
	public void setItemsServiceResponseFormat(String itemsServiceResponseFormat) {
		this.itemsServiceResponseFormat = itemsServiceResponseFormat;
	}

	/**
	 * <b>연관된 서비스를 실행 할때 요청데이터</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getRelatedItemsServiceRequestInfo() {
		return this.relatedItemsServiceRequestInfo;
	}

	/**
	 * <b>연관된 서비스를 실행 할때 요청데이터</b> 설정
	 * 
	 * @param relatedItemsServiceRequestInfo
	 */
	public void setRelatedItemsServiceRequestInfo(String relatedItemsServiceRequestInfo) {
		this.relatedItemsServiceRequestInfo = relatedItemsServiceRequestInfo;
	}

	/**
	 * <b>아이템 목록을 서비스로 가져와서 표시할지 여부</b> 을 가져옵니다..
	 * 
	 * @return boolean
	 */
	public boolean getExecuteService() {
		return this.executeService;
	}

	/**
	 * <b>아이템 목록을 서비스로 가져와서 표시할지 여부</b> 설정
	 * 
	 * @param executeService
	 */
	public void setExecuteService(boolean executeService) {
		this.executeService = executeService;
		// Turning the service on fetches items at once and re-resolves the text for the current
		// value; turning it off only stores the flag. A successful fetch sets it back to false.
		if(executeService) {
			initializeItemList();
			executeAfterValueChanged(value);
		}
	}

	/**
	 * <b>팝업 제목</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getPopupTitle() {
		return this.popupTitle;
	}

	/**
	 * <b>팝업 제목</b> 설정
	 * 
	 * @param popupTitle
	 */
	public void setPopupTitle(String popupTitle) {
		this.popupTitle = popupTitle;

		// Only the dialog has a title; the spinner keeps none.
		if (!dropDownMode) {
			((DropDownSelectDialog)dropDownUI).setTitle(popupTitle);
		}
	}

	/**
	 * <b>텍스트</b> 을 가져옵니다..
	 * 
	 * @return String
	 */
	public String getText() {
		return text;
	}

	/**
	 * <b>텍스트</b> 설정
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}
	
	
	/**
	 * 드랍다운 모드인 경우 컨트롤 뷰에 추가할 <b>드랍다운 Spinner</b> 를 가져옵니다..
	 * 
	 * @return View
	 */
	@Override
	public View getViewHaveToAddAtControlView() {
		if (dropDownMode) {
			// Rebuilds the spinner when it has been cleared, e.g. by release.
			if (dropDownUI == null)
				initializeDropDownUI();
			return (DropDownSelectSpinner)dropDownUI;
		}
		return null;
	}
	
	/**
	 * 컨트롤이 클릭되면 호출 됩니다.
	 * 
	 */
	@Override
	public void onTouch() {
		// A control whose items failed to load does not open its list.
		if(isLoadFail()) {
			return;
		}
		super.onTouch();
		// The current value is selected before showing, so the list opens on it.
		dropDownUI.selectItemByValue(value);
		dropDownUI.show();
	}
	
	/**
	 * 객체가 포커스를 잃었을 때 호출 됩니다.
	 * 
	 * 
	 */
	@Override
	public void onLostFocus() {
		super.onLostFocus();
		refreshExpressView();
		refreshTouchView();
	}
	
	/**
	 * 제어 터치 보기 위치 업데이트.
	 * 
	 */
	@Override
	public void refreshControlTouchViewLocation() {
		// 드랍다운 UI 위치 설정
		if (dropDownMode) {
			// Keeps the spinner aligned with the renderer's start location whenever the touch view
			// location is refreshed.
			if (dropDownUI != null) {
				((DropDownSelectSpinner)dropDownUI).setX(this.renderer.getStartLocation().getX());
				((DropDownSelectSpinner)dropDownUI).setY(this.renderer.getStartLocation().getY());
			}
		}
	}
	
	@Override
	public void refreshVisibilityOfRefreshImageView() {
		if(refreshImageView == null) {
			return;
		}
		
		// The refresh icon shows only when the control, its parent section and its parent control
		// are all visible.
		boolean showImageView = getVisible() && isParentSectionVisible() && isParentControlVisible();
		if(showImageView) {
			refreshImageView.setVisibility(View.VISIBLE);
		}else {
			refreshImageView.setVisibility(View.GONE);
		}
	}
	
	
	@Override
	public void release() {
		super.release();
		// The string fields, the font and the item list are null after release, so methods that
		// read them are not meant to be called afterwards.
		value = null;
		text = null;
		items = null;
		font.release();
		font = null;
		foreColor = null;
		verticalAlign = null;
		horizontalAlign = null;
		backgroundColor = null;
		borderColor = null;
		borderDashStyle = null;
		if(borderWidth != null) {
			borderWidth.release();
			borderWidth = null;
		}
		changeControlsValueByCondition = null;
		requiredErrorMessage = null;
		transformField = null;
		parameterField = null;
		dataField = null;
		scriptField = null;
		itemsServiceUrl = null;
		itemsServiceRequestEncode = null;
		itemsServiceResponseEncode = null;
		itemsServiceResponseFormat = null;
		relatedItemsServiceRequestInfo = null;
		popupTitle = null;
		if(itemList != null) {
			for(DropDownSelectItem item: itemList) {
				item.release();
			}
			itemList = null;
		}
		if(dropDownUI != null) {
			dropDownUI = null;
		}
		if(documentAttributeValueConverter != null) {
			documentAttributeValueConverter.release();
			documentAttributeValueConverter = null;
		}	
	}
	
	/**
	 * 컨트롤이 출력 시 호출 됩니다.
	 * 
	 * @param control	 Canvas 컨트롤
	 * @param drawingType	Drawing 형식 타입
	 * 
	 * 
	 */
	@Override
	public void drawControl(AbstractCanvas control, DrawingType drawingType) {
		renderer.draw(control, drawingType);
	}
	
	
	/**
	 * 지정한 영역에 컨트롤을 출력합니다.
	 * 
	 * @param control	 Canvas 컨트롤
	 * @param drawingType	Drawing 형식 타입
	 * @param bound 그리기 영역
	 * 
	 * 
	 */
	@Override
	public void drawControl(AbstractCanvas control, DrawingType drawingType, RectF bound) {
		renderer.draw(control, drawingType, bound);
	}
	
	/**
	 * 입력된 값이 적절한지 확인합니다.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isInputValid(){
		// 공백 문자를 데이터로 인식하지 않는 경우
		if(eFormViewer.getBlankWordAsRequiredCheckErrorOption().isDropDownSelectCheck()){
			// With this option the value is trimmed, so a value of only spaces such as "  " fails
			// the required check; in the branch below it passes. Controls not available for input
			// always pass.
			if(requiredInput && isInputAvailable()){
				if(value == null || value.trim().equals("")){
					return false;
				}
			}
		}
		
		// 공백 문자도 데이터로 인식하는 경우
		else {
			if(requiredInput && isInputAvailable()){
				if(value == null || value.equals("")){
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void drawInputFocusRect(AbstractCanvas control) {
		renderer.drawInputFocusRect(control);
	}

	/**
	 * 상속자 인스턴스에서 값을 직접 설정합니다.
	 * 
	 * @param newValue
	 */
	@Override
	public void setValueInRepeatSection(String newValue) {
		// Applies a value coming from another instance of the repeat section. It updates the text
		// and the required-input error, but runs no dynamic change properties, global parameter
		// sync, repeat-section sync or change event, so the value is not sent back to the other
		// instances.
		setIsProtectingUserEntryValue(true);
		boolean isValueChanged = !value.equals(newValue);
		if(isValueChanged) {
			renderer.refreshTextInformation();
		}
		executeAfterValueChanged(newValue);
		refreshRequiredInputCheckError();
	}
}
