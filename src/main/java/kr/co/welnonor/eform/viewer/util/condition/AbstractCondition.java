package kr.co.welnonor.eform.viewer.util.condition;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.condition.saveerror.SaveErrorConditionReturnNotBooleanException;
import kr.co.welnonor.eform.viewer.exception.condition.saveerror.SaveErrorConditionReturnUndefinedException;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.exception.version.NotSupportedFunctionInThisVersionException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnDocument;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnExternalGroup;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnFormatDocument;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnPageTemplate;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

/**
 * 조건설정 관련 추상 클래스입니다.
 * 
 *
 */
public abstract class AbstractCondition implements IRelease {

	protected static Logger Log = Logger.getLogger(AbstractCondition.class);
	
	/** 뷰어 객체 */
	protected EFormViewer eFormViewer;
	
	/**
	 * 문서 초기화 여부 (스크립트 실행 시 사용할 스크립트 유틸리티 선택에 사용)
	 */
	protected boolean initializeDocument = false;
	
	/** 페이지 템플릿 객체 변수 */
	protected PageTemplate pageTemplate = null;
	/** 외부 그룹 컨트롤 객체 변수 */
	protected ExternalGroup externalGroup = null;
	
	/** 조건이 작성되어진 XmlNodes 객체 */
	protected XmlDocument conditionXmlDocument = null;
	
	/** 변수 또는 함수에 대한 변환 작업을 수행하는 Converter  */
	protected AbstractDocumentAttributeValueConverter documentAttributeValueConverter = null;
	
	/** 페이지 인덱스 */
	protected int pageIndex = 0;
	/** 페이지 번호 (기본값 -1) */
	protected int pageNumber = -1;
	
	/** 조건설정 중에 참조되지 않은 값(컨트롤 ID, 컨트롤 이름, 변수명 등)의 목록 */
	private ArrayList<String> notFoundInformationList = null;
	
	/** 조건설정 초기화시에 오류가 발생되었는지 여부를 설정 */
	private boolean initializeError = false;

	/**
	 * Plural keywords come before their singular prefixes, so by the time "[task" is processed
	 * every "[tasks" has already become "<tasks".
	 */
	private ArrayList<String> replaceKeywordList = new ArrayList<String>() {
		{
			add("[tasks");
			add("[/tasks");
			add("[task");
			add("[/task");
			add("[conditions");
			add("[/conditions");
			add("[condition");
			add("[/condition");
			add("[actions");
			add("[/actions");
			add("[action");
			add("[/action");
		}
	};

	/**
	 * 기본 생성자
	 */
	public AbstractCondition() {
		// Created in both constructors; release() sets it to null.
		notFoundInformationList = new ArrayList<String>();
	}

	/**
	 * 생성자
	 * @param eFormViewer 뷰어 객체
	 */
	public AbstractCondition(EFormViewer eFormViewer) {
		this.eFormViewer = eFormViewer;
		notFoundInformationList = new ArrayList<String>();
	}
	
	/**
	 * 작업XML 컨디션을 전달받아서 listener가 참조가능한 형태로 초기화 처리 합니다. <br>
	 * @param conditionString 작업XML 컨디션 데이터
	 */
	protected void initializeConditionDocument(String conditionString) {
		// Reset so an error from an earlier call does not persist.
		initializeError = false;
		
		// The bracket form becomes XML before parsing, e.g. "[task type=\"script\"]" turns into
		// "<task type=\"script\">".
		conditionString = this.convertConditionToXmlString(conditionString);
		
		try {
			conditionXmlDocument = XmlUtility.createXmlDocument(conditionString, eFormViewer.getContext());
		}
		catch (XmlParsingException xe) {
			Log.error(xe.getMessage(), xe);
			// On a parse error conditionXmlDocument keeps its previous value. Callers check
			// hasConditionInitializeErrorOccurred().
			initializeError = true;
		}
	}
	
	/**
	 * 조건설정 초기화 중에 오류가 발생했는지 여부를 반환합니다.
	 * @return true 오류 발생, false 정상
	 */
	public boolean hasConditionInitializeErrorOccurred() {
		return initializeError;
	}
	
	/**
	 * 작업 XML 컨디션의 '[...]' 태그 키워드를 XML 태그로 변환합니다.
	 * @param conditionString 작업 XML 컨디션 데이터
	 * @return 변환된 컨디션 XML 스트링 값
	 */
	private String convertConditionToXmlString(String conditionString) {
		
		for (String replaceKeyword : replaceKeywordList) {
			conditionString = convertTagKeywordToXmlTag(conditionString, replaceKeyword, "]");
		}
		
		return conditionString;
	}

	/**
	 * Each span from token1 to the next token2 has its '[' and ']' turned into '<' and '>'. Text
	 * between spans is copied unchanged.
	 */
	private String convertTagKeywordToXmlTag(String conditionString, String token1, String token2) {
		
		StringBuffer conditionSB = new StringBuffer();
		int first = 0;
		int last = 0;
		first = conditionString.indexOf(token1, 0);
		while (first != -1) {
			last = conditionString.length()-1;
			// The search starts after the keyword, so the tag ends at the first "]" following it.
			last = conditionString.indexOf(token2, first+1);
			String tempString = conditionString.substring(0, first);
			String tagString = conditionString.substring(first, last+token2.length()).replace("[", "<").replace("]", ">");
			conditionSB.append(tempString).append(tagString);
			// Continues on the remainder, so indexOf restarts from 0 on the shortened string.
			conditionString = conditionString.substring(last+token2.length(), conditionString.length());
			first = conditionString.indexOf(token1, 0);
		}
		
		conditionSB.append(conditionString);
		conditionString = conditionSB.toString();
		conditionSB.setLength(0);
		
		return conditionString;
	}
	
	/**
	 * AbstractCondition 에서 각각의 사용처에 따라서 구현해야 하는 함수
	 * @param scriptUtilityInstance 스크립트 내 데이터를 사용하기 위한 오브젝트
	 * @param script 스크립트 내용
	 * @return 스크립트 실행 결과
	 * @throws ScriptException 스크립트 실행 예외
	 * @throws SaveErrorConditionReturnUndefinedException 오류조건 설정에서 스크립트 실행 결과가 undefined인 경우 발생하는 예외 
	 * @throws SaveErrorConditionReturnNotBooleanException 오류조건 설정에서 스크립트 실행 결과가 boolean형이 아닌 경우 발생하는 예외
	 */
	protected abstract String executeScript(AbstractScriptUtility scriptUtilityInstance, String script) throws ScriptException, SaveErrorConditionReturnUndefinedException, SaveErrorConditionReturnNotBooleanException;
	
	/**
	 * 작업XML 컨디션을 실행합니다.
	 * @param documentNode 작업 XML 컨디션 데이터
	 * @return true 성공, false 실패
	 * @throws NotFoundInformationInConditionException 참조되지않은 필드 데이터 관련 예외
	 * @throws SaveErrorConditionReturnUndefinedException 오류조건 설정에서 스크립트 실행 결과가 undefined인 경우 발생하는 예외 
	 * @throws SaveErrorConditionReturnNotBooleanException 오류조건 설정에서 스크립트 실행 결과가 boolean형이 아닌 경우 발생하는 예외
	 * @throws ScriptException 스크립트 실행 예외
	 * @throws DynamicChangePropertiesSetPropertiesExecuteException 속성 동적 변화 설정 관련 예외 
	 * @throws NotSupportedFunctionInThisVersionException 지원하지 않는 버전의 기능 관련 예외
	 */
	protected boolean executeTask(XmlElement documentNode) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException, ScriptException, SaveErrorConditionReturnUndefinedException, SaveErrorConditionReturnNotBooleanException {
		
		boolean isScriptType = false;
	
		// 각각의 task 별로 type 이 script 인지 비교한다
		String typeValue = documentNode.findAttributeValueByKey("type");
		if (typeValue != null && typeValue.equalsIgnoreCase("script")) {

			isScriptType = true;
			
			String scriptContent = documentNode.getValue().trim();
			
			// 스크립트 엘리먼트의 값이 CDATA 로 감싸져 있다면 내용만 추출
			if (RegularExpression.isXmlCDATAValueRegularExpression(scriptContent)) {
				// Strips "<![CDATA[" (9 characters) and "]]>" (3 characters). The trim above lets
				// the wrapper sit at the very edges.
				scriptContent = scriptContent.substring(9, scriptContent.length()-3);
			}
			
			// An empty script counts as success.
			boolean isResult = true; 
			if (scriptContent != null && ! scriptContent.equals("")) {
				String scriptResult = "";
				/* 외부 그룹, 페이지 템플릿, 문서 초기화 여부에 따라 사용할 스크립트 유틸리티를 선택한다. */
				AbstractScriptUtility scriptUtilityInstance = (this.externalGroup != null)
																	? new ScriptUtilityOnExternalGroup(this.externalGroup, eFormViewer)
																	: (this.pageTemplate != null)
																			? new ScriptUtilityOnPageTemplate(this.pageTemplate, eFormViewer)
																			: (this.initializeDocument == false)
																					? new ScriptUtilityOnDocument(eFormViewer)
																					: new ScriptUtilityOnFormatDocument(eFormViewer);
				// The external group takes precedence over the page template. Only when neither is
				// set does initializeDocument choose the document or format-document utility.
				scriptResult = executeScript(scriptUtilityInstance, scriptContent);
				// parseBoolean is true only for "true" in any case. Null or any other text makes
				// the task fail.
				isResult = Boolean.parseBoolean(scriptResult);
			}
			
			return isResult;
			
		}
		else {
			isScriptType = false;
		}
		
		if (! isScriptType) {
			// Only the first conditions element is used.
			XmlElement conditionsNode = documentNode.findElementListByXpath("/tasks/task/conditions").get(0);
		
			boolean isBlockCondition = isValidConditions(conditionsNode);
			// Actions run only when the conditions hold. The return value reports the condition
			// result, not the outcome of the actions.
			if (isBlockCondition) {
				/* 만족하는 블록 조건에 따른 블록 설정 */
				XmlElement actionsNode = documentNode.findElementListByXpath("/tasks/task/actions").get(0);
				executeActions(actionsNode);
			}
			
			return isBlockCondition;
		}
		else {
			return isScriptType;
		}
	}
	
	/**
	 * 조건설정의 조건를 만족하는지 판단하고 결과 여부를 리턴합니다.
	 * @param conditionsNode 조건 목록 엘리먼트
	 * @return true 성공, false 실패
	 * @throws NotFoundInformationInConditionException 참조되지않은 필드 데이터 관련 예외
	 */
	private boolean isValidConditions(XmlElement conditionsNode) throws NotFoundInformationInConditionException {
		/* <condition> 의 with 속성값에 따라서 논리연산자 AND 또는 OR 가 결정된다. */
		
		boolean isValid = false;
		
		// Conditions fold left to right without precedence. One without "with" replaces the
		// running result, and "and"/"or" combine with it. Any other "with" value is ignored, and
		// an empty list gives false. &= and |= always evaluate, so an unresolved reference throws
		// even when the result is already decided.
		for (XmlElement conditionNode : conditionsNode.getChildNodeList()) {
			String withValue = conditionNode.findAttributeValueByKey("with");
			
			// condition 엘리먼트이며 with 속성이 설정되어 있는 경우
			if (withValue != null) {
				
				// and 조건 수행
				if (withValue.equalsIgnoreCase("and")) {
					isValid &= isValidCondition(conditionNode.getValue());
				}
				
				// or 조건 수행 
				else if (withValue.equalsIgnoreCase("or")) {
					isValid |= isValidCondition(conditionNode.getValue());
				}
			}
			// condition 엘리먼트이며 with 속성이 설정되어 있지 않은 경우
			else {
				isValid = isValidCondition(conditionNode.getValue());
			}
		}
		
		return isValid;
	}
		
	/**
	 * 조건설정의 조건식 하나를 단위로 조건을 만족하는지 판단하고 결과 여부를 리턴합니다.
	 * 
	 * @param conditionStatement '==' 또는 '!=' 로 이루어진 조건식
	 * @return 조건 설정 달성시 true를 조건 설정 불달성시 false를 반환
	 * @throws NotFoundInformationInConditionException 참조되지않은 필드 데이터 관련 예외
	 */
	protected boolean isValidCondition(String conditionStatement) throws NotFoundInformationInConditionException {
		String operator = "";
		
		// "==" is checked first, so a statement containing both operators is split on "==".
		if (conditionStatement.contains("==")) {
			operator = "==";
		}
		else if (conditionStatement.contains("!=")) {
			operator = "!=";
		}
		else {
			return false;
		}

		// split takes a regex, but "==" and "!=" contain no metacharacters. Only the first two
		// parts are used, e.g. "a == b" gives "a " and " b", trimmed below.
		String[] split = conditionStatement.split(operator);
		
		/* 변환 결과가 null 이면 참조할 수 없는 값으로 처리한다 */
		Object splitValue1 = documentAttributeValueConverter.convertOnDynamicChangeProperties(split[0].trim());
		// addNotFoundExceptionList always throws, so an unresolved operand ends evaluation with
		// NotFoundInformationInConditionException.
		if (splitValue1 == null) {
			addNotFoundExceptionList(split[0].trim());
			return false;
		}	

		String convertString1 = eFormViewer.getTypeConverter().fieldValueConvertToString(splitValue1.getClass(), splitValue1);
		
		if (convertString1 != null) {
			// A value still matching the control-dot-attribute pattern is treated as unresolved.
			if (RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion2(convertString1)) {
				addNotFoundExceptionList(split[0].trim());
				return false;
			}
		}
		else {
			addNotFoundExceptionList(split[0].trim());
			return false;
		}
		
		// Read right after the left operand is converted, before the right one is.
		boolean isCheckBoxValue1 = documentAttributeValueConverter.isCheckBoxValue();
		
		Object splitValue2 = documentAttributeValueConverter.convertOnDynamicChangeProperties(split[1].trim());
		
		if (splitValue2 == null) {
			addNotFoundExceptionList(split[1].trim());
			return false;
		}
		
		String convertString2 = eFormViewer.getTypeConverter().fieldValueConvertToString(splitValue2.getClass(), splitValue2);
		
		if (RegularExpression.isControlDotAttributeRegularExpressionOnDesignerVersion2(convertString2) || convertString2 == null) {
			addNotFoundExceptionList(split[1].trim());
			return false;
		}
		
		boolean isCheckBoxValue2 = documentAttributeValueConverter.isCheckBoxValue();
		
		// Checkbox comparison applies when either side is a checkbox value.
		boolean isCheckBox = (isCheckBoxValue1 || isCheckBoxValue2);
		
		boolean value = false;
		
		if (operator.equals("==")) {
			
			// 체크박스 값이 아닐때는 문자열 그대로 비교
			if(!isCheckBox)
				value = convertString1.equals(convertString2);
			
			else{
				// 체크박스 값일때는 쉼표(,) 로 구분된 값들을 비교
				value = checkBoxValueEquals(convertString1,convertString2);
			}
		}else if(operator.equals("!=")) {
			// 체크박스 값이 아닐때는 문자열 그대로 비교
			if(!isCheckBox)
				value = !convertString1.equals(convertString2);
			else { // 체크박스 값일때는 쉼표(,) 로 구분된 값들을 비교
				value = !checkBoxValueEquals(convertString1,convertString2);
			}
		}
		
		return value;
		
	}
	
	/**
	 * 쉼표로 구분된 두 체크박스 값의 개수가 같고, 두번째 값들이 모두 첫번째 값에 들어있을 경우 true로 판단
	 * @param checkValue1 첫번째 값
	 * @param checkValue2 두번째 값
	 * @return 리스트의 값이 같으면 true, 다르면 false
	 */
	private boolean checkBoxValueEquals(String checkValue1, String checkValue2) {
		
		// ',' 을 기준으로 리스트에 담는다
		String[] stringArray1 = checkValue1.split(",",100);
		// Limit 100 keeps trailing empty entries, e.g. "a,b," gives three items. An empty string
		// gives one empty item.
		String[] stringArray2 = checkValue2.split(",",100);
		
		boolean result = false;
		
		// 값 체크를 위한 리스트 크기 선언
		int length1 = stringArray1.length;
		int length2 = stringArray2.length;
		
		// 두 값의 개수가 같아야 한다
		if (length1 == length2) {
			
			// 첫번째 값을 리스트로 변환한다
			List<String> valueList1 = Arrays.asList(stringArray1);
			
			// 두번째 값들이 첫번째 값에 다 포함되 있는지 확인한다
			for (String value2 : stringArray2) {
				// Only membership is checked, so order is ignored: "b,a" equals "a,b". Duplicates
				// are not counted, so "a,b" compared with "a,a" is true.
				if (valueList1.contains(value2)) {
					result = true;
				}
				else {
					return false;
				}
			}
		}
		
		// Different counts leave result false.
		return result;
		
	}
	
	/**
	 * 조건 설정시 참조할수없는 값들을 저장하기 위한 함수
	 * @param value 참조할 수 없는 조건설정 값
	 * @throws NotFoundInformationInConditionException 참조되지않은 필드 데이터 관련 예외
	 */
	public void addNotFoundExceptionList(String value) throws NotFoundInformationInConditionException {
		// Each value is recorded once, then the exception is always thrown. The list keeps values
		// across calls until release().
		if (notFoundInformationList.contains(value) == false) {
			notFoundInformationList.add(value);
		}
		
		throw new NotFoundInformationInConditionException(value, eFormViewer.getContext());
	}
	
	/**
	 * 조건이 수행된 블록 설정을 실행합니다.
	 * @param actionsNodes   실행되어야 하는 블록 설정
	 * @throws NotFoundInformationInConditionException 참조되지않은 필드 데이터 관련 예외
	 * @throws NotSupportedFunctionInThisVersionException 지원하지 않는 버전의 기능 관련 예외
	 * @throws DynamicChangePropertiesSetPropertiesExecuteException 속성 동적 변화 설정 관련 예외 
	 */
	private void executeActions(XmlElement actionsNodes) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException {
		// 액션 설정태그에 액션 태그가 여러개 들어올수 있음
		for (XmlElement action : actionsNodes.getChildNodeList()) {
			String value = action.getValue().trim();
			
			executeAction(value);
		}
	}
	
	/**
	 * 조건을 건별로 받아서 실행합니다.
	 * @param actionString 조건 설정 스트링
	 * @throws NotFoundInformationInConditionException 참조되지않은 필드 데이터 관련 예외
	 * @throws NotSupportedFunctionInThisVersionException 지원하지 않는 버전의 기능 관련 예외
	 * @throws DynamicChangePropertiesSetPropertiesExecuteException 속성 동적 변화 설정 관련 예외 
	 */
	protected abstract void executeAction(String actionString) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException;
	
	
	/**
	 * 조건설정 중에 참조되지 않은 값들의 목록을 가져옴
	 * @return 참조되지 않은 값 목록
	 */
	public ArrayList<String> getNotFoundInformationList() {
		return notFoundInformationList;
	}
	
	@Override
	public void release() {
		// getNotFoundInformationList() returns null after this.
		if (notFoundInformationList != null) {
			notFoundInformationList = null;
		}
		if (conditionXmlDocument != null) {
			// Only the document and the converter are released. Page template, external group and
			// viewer are only dereferenced.
			conditionXmlDocument.release();
			conditionXmlDocument = null;
		}
		
		if (pageTemplate != null) {
			pageTemplate = null;
		}
		if (externalGroup != null) {
			externalGroup = null;
		}
		if (documentAttributeValueConverter != null) {
			documentAttributeValueConverter.release();
			documentAttributeValueConverter = null;
		}
		if (replaceKeywordList != null) {
			replaceKeywordList = null;
		}
		if (eFormViewer != null) {
			eFormViewer = null;
		}
	}
	
	/**
	 * 다이얼로그를 화면에 띄웁니다.
	 * @param dialogMessage 메시지의 값
	 */
	public void showDialogMessage(String dialogMessage) {
		// Uses the text inside double quotes. If conversion gives null, that text is shown as is.
		String dialogMessageParsedValue = RegularExpression.getDoubleQuotationInnerValue(dialogMessage);
		
		Object convertResult = documentAttributeValueConverter.convert(dialogMessageParsedValue);
		
		if (convertResult != null) {
			dialogMessageParsedValue = String.valueOf(convertResult);
		}
		
		showDialog(dialogMessageParsedValue);
	}
	
	/**
	 * Posted to the UI thread so it can be called from any thread. The viewer's context must be an
	 * Activity or the cast throws ClassCastException.
	 */
	private void showDialog(final String message) {
		
		// 화면에 메시지를 출력 하기 위해 UI thread 에서 실행한다
		((Activity)eFormViewer.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				eFormViewer.getUIManager().showWarningDialog(message);
			}
		});
	}

	/**
	 * 토스트를 화면에 띄웁니다.
	 * @param instantMessage 토스트 메시지의 값
	 */
	public void showInstantMessage(String instantMessage) {
		String instantMessageParsedValue = RegularExpression.getDoubleQuotationInnerValue(instantMessage);
		
		Object convertResult = documentAttributeValueConverter.convert(instantMessageParsedValue);
		
		if (convertResult != null) {
			instantMessageParsedValue = String.valueOf(convertResult);
		}
		
		showToast(instantMessageParsedValue);
	}

	private void showToast(final String message) {
		((Activity)eFormViewer.getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				eFormViewer.getUIManager().showDefaultToastMessage(message, 1200);
			}
		});
	}
}
