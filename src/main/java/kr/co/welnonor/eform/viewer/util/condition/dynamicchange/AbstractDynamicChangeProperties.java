/*
 * Applies dynamic-change conditions that set control, page and custom-dialog properties, either on
 * the format document while it is being initialized or on live controls at run time.
 * getInstanceInRunTime picks the version-specific subclass for a control's designer version and
 * context, and each constructor fixes the initializeDocument mode and parses the condition text.
 * executeDynamicChangeProperties walks the parsed XML elements, and each action reaches
 * executeAction, which splits 'target=value', converts the value and dispatches to the
 * custom-dialog, page or control setter. Run-time control changes go through reflection on set
 * methods and are recorded in changedAttributeMap.
 */
package kr.co.welnonor.eform.viewer.util.condition.dynamicchange;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainValue;
import kr.co.welnonor.eform.viewer.document.complete.control.checkselect.CheckSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox;
import kr.co.welnonor.eform.viewer.document.complete.control.radioselect.RadioSelect;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.condition.saveerror.SaveErrorConditionReturnNotBooleanException;
import kr.co.welnonor.eform.viewer.exception.condition.saveerror.SaveErrorConditionReturnUndefinedException;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.exception.version.NotSupportedFunctionInThisVersionException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ReflectionUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

abstract public class AbstractDynamicChangeProperties extends AbstractCondition{

	/**
	 * Chooses the subclass from the viewer's designer version. An external group containing the
	 * control takes precedence, and only version 2.5 also uses a page template when there is no
	 * external group. Page number and index come from the document finder for this control. An
	 * unrecognized version yields null, so callers must check the result.
	 */
	public static AbstractDynamicChangeProperties getInstanceInRunTime(AbstractControl control, String condition, EFormViewer eFormViewer){
		
		ViewerState viewerState = eFormViewer.getViewerState();
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		
		int pageNumber = documentFinder.findPageNumberContainThisControl(control);
		int pageIndex = documentFinder.findPageIndexContainThisControl(control);
		
		ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(control);
		
		PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(control);
		
		AbstractDynamicChangeProperties instance = null;
		
		switch(viewerState.getDesignerVersion())
		{
		case DESIGNER_VERSION_1:
			
			if(externalGroup != null)
			{
				instance = new DynamicChangePropertiesVer1(externalGroup, condition, pageNumber, pageIndex, eFormViewer);
			}
			else
				instance = new DynamicChangePropertiesVer1(condition, pageNumber, pageIndex, eFormViewer);
			
			break;
			
		case DESIGNER_VERSION_2:
			
			if(externalGroup != null)
				instance = new DynamicChangePropertiesVer2(externalGroup, condition, pageNumber, pageIndex, eFormViewer);
			else
				instance = new DynamicChangePropertiesVer2(condition, pageNumber, pageIndex, eFormViewer);
			
			break;
			
		case DESIGNER_VERSION_2_5:
			
			if(externalGroup != null){
				instance = new DynamicChangePropertiesVer2_5(externalGroup, condition, pageNumber, pageIndex, eFormViewer);
			}
			else if(pageTemplate != null){
				instance = new DynamicChangePropertiesVer2_5(pageTemplate, condition, pageNumber, pageIndex, eFormViewer);
			}
			else{
				instance = new DynamicChangePropertiesVer2_5(condition, pageNumber, pageIndex, eFormViewer);
			}
			
			break;
			
		default:
			instance = null;
			break;
		}
		
		return instance;

	}
	
	
	/**
	 * Document-load constructor: it reads the foreground dynamic-change condition from the format
	 * document finder and marks the instance as initializing. In this mode setters edit format
	 * controls and message actions are suppressed; page number and index are not assigned here.
	 */
	public AbstractDynamicChangeProperties(EFormViewer eFormViewer){
		super(eFormViewer);
		this.initializeDocument = true;
		this.initialize(eFormViewer.getFormatDocumentFinder().findForegroundDynamicChangeCondition());
		
	}
	
	/**
	 * Run-time constructor for a condition attached to a control on a known page;
	 * initializeDocument false routes control setters to live controls through reflection.
	 */
	public AbstractDynamicChangeProperties(String condition, int pageNumber, int pageIndex, EFormViewer eFormViewer){
		super(eFormViewer);
		this.initializeDocument = false;
		this.pageNumber = pageNumber;
		this.pageIndex = pageIndex;
		this.initialize(condition);
	}
	
	/**
	 * Document-load variant scoped to an external group, whose own change-by-condition text is
	 * parsed instead of the foreground condition.
	 */
	public AbstractDynamicChangeProperties(ExternalGroup externalGroup, EFormViewer eFormViewer){

		super(eFormViewer);
		this.initializeDocument = true;
		this.externalGroup = externalGroup;
		this.initialize(externalGroup.getChangeControlsValueByCondition());
		
	}
	
	public AbstractDynamicChangeProperties(ExternalGroup externalGroup, String condition, int pageNumber, int pageIndex, EFormViewer eFormViewer){
		super(eFormViewer);
		this.initializeDocument = false;
		this.externalGroup = externalGroup;
		this.pageNumber = pageNumber;
		this.pageIndex = pageIndex;
		this.initialize(condition);
	}
	
	/**
	 * Document-load variant that takes its condition text from a page template.
	 */
	public AbstractDynamicChangeProperties(PageTemplate pageTemplate, EFormViewer eFormViewer){
		super(eFormViewer);
		this.initializeDocument = true;
		this.pageTemplate = pageTemplate;
		this.initialize(pageTemplate.getChangeControlsValueByCondition());
	}
	
	public AbstractDynamicChangeProperties(PageTemplate pageTemplate, String condition, int pageNumber, int pageIndex, EFormViewer eFormViewer){
		super(eFormViewer);
		this.initializeDocument = false;
		this.pageTemplate = pageTemplate;
		this.pageNumber = pageNumber;
		this.pageIndex = pageIndex;
		this.initialize(condition);
	}
	
	
	/**
	 * Subclass hooks: the protected two-argument forms receive the raw target from executeAction
	 * and must parse it themselves, while the public three-argument forms take parts that are
	 * already separated.
	 */
	protected abstract void setPagePropValue(String conditionString, String value) throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException;
	public abstract void setPagePropValue(String pageNumberString, String propertyName, String value) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException;
	protected abstract void setControlPropValue(String conditionString, String value) throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException;
	
	protected abstract void setCustomDialogPropValue(String conditionString, String value) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException;
	/**
	 * Does nothing here, so custom-dialog changes through this entry are silently ignored unless a
	 * subclass overrides it; Ver1 overrides it to throw.
	 */
	public void setCustomDialogPropValue(String identifier, String propertyName, String value) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException{
	}
	
	
	/**
	 * Returns the live control for an identifier, or null when absent;
	 * setControlPropValueOnRunTime records a not-found entry on null.
	 */
	protected abstract AbstractControl getControlByIdOnRunTime(String identifier);
	
	
	/**
	 * Returns every format control matching the identifier; the caller reads its size directly, so
	 * an empty list rather than null is expected when nothing matches.
	 */
	protected abstract ArrayList<FormatControl> getControlListByIdOnInitializeDocument(String identifier);
	
	
	@Override
	protected void executeAction(String action) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException{
		
		// Message actions run only at run time; during document initialization they are dropped,
		// and in either case nothing further is parsed from the action.
		if(RegularExpression.isShowDialogMessageRegularExpression(action)){
			if(!initializeDocument){
				showDialogMessage(action);
			}
			return;
		}
		
		if(RegularExpression.isShowInstantMessageRegularExpression(action)){
			if(!this.initializeDocument){
				showInstantMessage(action);
			}
			return;
		}
		
		// Splits at the first '=', so a value may itself contain '=': for 'a=b=c' the target is
		// 'a' and the value is 'b=c'.
		String conditionString = action.substring(0, action.indexOf("="));
		String value = action.substring(action.indexOf("=")+1, action.length());

		// The value goes through two conversions, first the document converter and then the type
		// converter back to a string. A null from either step records the raw value as not found
		// and skips the action.
		Object convertedObject = documentAttributeValueConverter.convertOnDynamicChangeProperties(value);

		if (convertedObject == null) {
			addNotFoundExceptionList(value);
			return;
		}
		String convertedWord = eFormViewer.getTypeConverter().fieldValueConvertToString(convertedObject.getClass(), convertedObject);
		
		if(convertedWord == null){
			addNotFoundExceptionList(value);
			return;
		}
		
		// Custom-dialog targets are tested before page targets. Anything matching neither falls
		// through to the control setter, which validates the form itself.
		if(RegularExpression.isCustomDialogDotAttributeRegularExpression(conditionString))
		{
			setCustomDialogPropValue(conditionString, convertedWord);
		}
		else if(RegularExpression.isPageRegularExpression(conditionString))
		{
			setPagePropValue(conditionString, convertedWord);
		}
		else
		{
			setControlPropValue(conditionString, convertedWord);
		}
	}	
	
	
	/**
	 * Document-load entry point. When initializing from a temp-saved document (TempSave or
	 * TempSave2), an element runs only if its enable-on-load-temp-save-file attribute is present
	 * and not 'false' (case-insensitive), so any other value, such as 'true', opts in. Outside
	 * that case every element runs.
	 */
	public void executeDynamicChangeProperties(DocumentState documentState) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException, ScriptException, SaveErrorConditionReturnUndefinedException, SaveErrorConditionReturnNotBooleanException{
		for(XmlElement xmlElement : conditionXmlDocument.getRootElement().getChildNodeList()){
			if( 	this.initializeDocument 
					&& (documentState == DocumentState.TempSave || documentState == DocumentState.TempSave2)){
				String enableOnLoadTempSaveFile = xmlElement.findAttributeValueByKey("enable-on-load-temp-save-file");
				if(enableOnLoadTempSaveFile == null || enableOnLoadTempSaveFile.equalsIgnoreCase("False")) continue;
			}
			executeTask(xmlElement);
		}
	}	
	
	
	/**
	 * Runs every child element of the parsed condition in document order, with no temp-save
	 * filtering.
	 */
	public void executeDynamicChangeProperties() throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException, ScriptException, SaveErrorConditionReturnUndefinedException, SaveErrorConditionReturnNotBooleanException{
		for(XmlElement xmlElement : conditionXmlDocument.getRootElement().getChildNodeList()){
			executeTask(xmlElement);
		}
	}
	
	
	/**
	 * Flags exposed to callers through the getters below; they start false and no method in this
	 * class sets them.
	 */
	protected boolean isPageHiddenPropertyChanged = false;
	
	protected boolean inputControlOrderRefreshing = false;
	
	protected boolean isUseHeaderChanged = false;
	
	protected boolean isUseFooterChanged = false;
	
	/**
	 * Maps each live control to the attribute keys changed at run time, in the order the controls
	 * were first touched. A key is appended on every change, so repeats are kept, and the getter
	 * hands out this map itself.
	 */
	protected LinkedHashMap<AbstractControl, ArrayList<String>> changedAttributeMap = new LinkedHashMap<AbstractControl, ArrayList<String>>();
	
	public LinkedHashMap<AbstractControl, ArrayList<String>> getChangedAttributeMap() {
		return changedAttributeMap;
	}
	
	
	public boolean isInputControlOrderRefreshing(){
		return this.inputControlOrderRefreshing;
	}
	
	
	public boolean isPageHiddenPropertyChanged(){
		return this.isPageHiddenPropertyChanged;
	}
	
	
	public boolean isUseFooterChanged() {
		return isUseFooterChanged;
	}
	
	
	public boolean isUseHeaderChanged() {
		return isUseHeaderChanged;
	}
	
	
	/**
	 * Public entry that takes the format-document path while initializing and the live-control
	 * path otherwise.
	 */
	public void setControlPropValue(String identifier, String attributeKey, String attributeValue) throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException{
	
		if(initializeDocument){
			setControlPropValueOnInitializeDocument(identifier, attributeKey, attributeValue);
		}
		else
		{
			setControlPropValueOnRunTime(identifier, attributeKey, attributeValue);
		}
	}
	
	
	/**
	 * Edits every matching format control. The value is applied as given, with no further
	 * conversion. 'value' (in any case) goes through the setter that ignores user-entry
	 * protection, while other keys are written under the XML attribute name derived from the
	 * Pascal-case key.
	 */
	private void setControlPropValueOnInitializeDocument(String identifier, String attributeKey, String attributeValue) throws NotFoundInformationInConditionException{

		ArrayList<FormatControl> controlList = getControlListByIdOnInitializeDocument(identifier);
		
		// No match records a not-found entry built from the Control keyword pattern with the
		// identifier and key.
		if(controlList.size() == 0){
			addNotFoundExceptionList(
					String.format(
							EFormKeywordType.Control.getKeywordStringPattern(),
							identifier, attributeKey));
			return;
		}
		
		for(FormatControl formatControl : controlList){
			if(attributeKey.equalsIgnoreCase("value")){
				formatControl.changeValueIgnoreIsProtectingUserEntryValue(attributeValue);
			}
			else
			{
				formatControl.changeAttributeValue(CommonUtility.convertPascalNameToXmlAttributeName(attributeKey), attributeValue);
			}
		}
	}
	
	
	/**
	 * Resolves the control and builds the setter name from the key, so key 'Visible' gives
	 * 'setVisible'. The value is converted through the same two steps as executeAction and then to
	 * the setter's first parameter type. It is applied to the control or to all its repeat-section
	 * copies, and each one is notified and recorded. Exceptions from the typed conversion onward
	 * are wrapped with the identifier and key.
	 */
	private void setControlPropValueOnRunTime(String identifier, String attributeKey, String attributeValue) throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException{
		
		AbstractControl control = getControlByIdOnRunTime(identifier);
		
		if(control == null){
			addNotFoundExceptionList(
					String.format(
							EFormKeywordType.Control.getKeywordStringPattern(),
							identifier, attributeKey));
			return;
		}
		
		String setMethodName = "set" + attributeKey;
		
		// The third argument is true only for setValue, which the loop below invokes with two
		// extra boolean arguments.
		Method method = ReflectionUtility.findMethodByName(control.getClass(), setMethodName, setMethodName.equalsIgnoreCase("setValue"));

		Object documentAttributeValue = documentAttributeValueConverter.convertOnDynamicChangeProperties(attributeValue);
		if(documentAttributeValue == null) {
			addNotFoundExceptionList(attributeValue);
			return;
		}
		
		String convertedToString = eFormViewer.getTypeConverter().fieldValueConvertToString(documentAttributeValue.getClass(), documentAttributeValue);

		try {

			Object attributeValueResolvedObject = eFormViewer.getTypeConverter().convertValueType(method.getParameterTypes()[0], convertedToString);
			
			// Change detection applies only to setValue on value-holding controls. It is computed
			// once from this control and then passed for every copy in the list.
			boolean isValueChanged = false;
			
			if(control instanceof IContainValue && setMethodName.equalsIgnoreCase("setValue")){
				
				String beforeValue = ((IContainValue)control).getValue();
				String afterValue = attributeValueResolvedObject.toString();
				
				if(control instanceof RadioSelect){
					RadioSelect radio = (RadioSelect) control;
					
					// A radio button counts as changed when the value differs, or when it is set
					// to its current value and it releases on repeated selection. For example,
					// before 'A' and after 'A' gives true with release on and false with release
					// off.
					if((radio.getReleaseWhenAgainSelect() && beforeValue.equals(afterValue)) || beforeValue.equals(afterValue) == false){
						isValueChanged = true;
					}
				}
				else
				{
					if(beforeValue.equals(attributeValueResolvedObject.toString()) == false){
						isValueChanged = true;
					}
				}
			}
			
			ArrayList<AbstractControl> controlList = new ArrayList<AbstractControl>();
			boolean isRepeatSectionInControl = false;
			
			// Inside a repeat section the change is applied to every related control found in the
			// external group or the document, rather than to this control alone.
			if(control.getParentSection() instanceof IRepeatSection){
				if(externalGroup != null){
					controlList.addAll(externalGroup.findControlListInRepeatSection(control));
				}
				else{
					controlList.addAll(eFormViewer.getDocumentFinder().findControlListInRepeatSection(control)); 
				}
				
				// For an image in a repeat section, setValue is applied directly to this control
				// and the others get setValueInRepeatSection in the loop. setSize first drops the
				// stored repeat-section image data for this image.
				if(control instanceof ImageBox){
					ImageBox imageBox = (ImageBox)control;
					if(setMethodName.equalsIgnoreCase("setValue")){
						((ImageBox)control).setValue(attributeValueResolvedObject.toString(), false, true);
						// Removing this control keeps the loop from setting its value a second
						// time.
						controlList.remove(control);
						isRepeatSectionInControl = true;
					}
					else if(setMethodName.equals("setSize")){
						eFormViewer.getDocumentFinder().getDocument().removeControlInRepeatSectionImageData(imageBox.getUniqueIdForRepeatSectionImageData());
					}
				}
			}
			else
			{
				controlList.add(control);
			}

			for(AbstractControl control2 : controlList){
				// setValue is invoked with the value plus false and true; every other setter gets
				// the single converted argument.
				if(method.getName().equals("setValue")){
					if(isRepeatSectionInControl){
						if(control2 != control)
						{
							((ImageBox)control2).setValueInRepeatSection(attributeValueResolvedObject.toString());
						}
					}
					else{
						method.invoke(control2, attributeValueResolvedObject, false, true);
					}
				}
				else 
					method.invoke(control2, attributeValueResolvedObject);
				
				// For choice controls the reported value is read back after setting, so the
				// notification carries the value the control actually holds rather than the
				// requested string.
				if(attributeKey.equalsIgnoreCase("value")){
					if(control2 instanceof CheckSelect || control2 instanceof RadioSelect || control2 instanceof DropDownSelect){
						convertedToString = ((IContainValue)control2).getValue();
					}
				}
								
				String attributeKey2 = CommonUtility.convertPascalNameToXmlAttributeName(attributeKey);
				
				// Changes whose key maps to execute-service are neither notified nor recorded in
				// changedAttributeMap.
				if(attributeKey2.equals("execute-service")) continue;
				
				control2.executeAfterControlChanged(attributeKey2, convertedToString, isValueChanged, false);
				
				ArrayList<String> valueList = changedAttributeMap.get(control2);
				
				if(valueList == null){
					valueList = new ArrayList<String>();
					changedAttributeMap.put(control2, valueList);
				}
				
				// The Pascal-case key is stored, not the XML attribute name.
				valueList.add(attributeKey);
			}
		} catch (Exception e) {
			throw new DynamicChangePropertiesSetPropertiesExecuteException(e, identifier, attributeKey, eFormViewer.getContext());
		}
	}
	
	
	/**
	 * Parses the condition text through the inherited initializer. Every constructor calls it
	 * before any subclass constructor body runs.
	 */
	private void initialize(String condition){
		initializeConditionDocument(condition);
	}
	
	
	/**
	 * Passes the initialize mode, the page number and index, and this instance to the script
	 * runner.
	 */
	@Override
	protected String executeScript(AbstractScriptUtility script, String dataScript) throws ScriptException{
		return script.runScript(dataScript, initializeDocument, this.pageNumber, this.pageIndex, this);
	}
}
