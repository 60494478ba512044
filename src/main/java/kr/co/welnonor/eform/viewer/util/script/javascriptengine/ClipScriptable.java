/*
 * Acts as the Rhino host object whose public methods scripts call to query and change the viewer:
 * page template checks, property getters, property setters, GPS lookup and on-screen messages.
 * methodMap records each exposed method name with its parameter types. Getters resolve values
 * through the injected keyword provider, using the current optimal time and condition. Setters
 * write through the condition, which they treat as a dynamic-change properties object.
 * setKeywordDataProvider, setOptimalTime and setCondition must supply that state before a script
 * calls these methods. release drops every reference, after which the methods can no longer run.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine;

import android.app.Activity;

import java.util.HashMap;

import kr.co.welnonor.eform.gps.GpsCoordinates;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.condition.NotFoundInformationInConditionException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesSetPropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.exception.version.NotSupportedFunctionInThisVersionException;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.EFormKeyword;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.IJavaScriptEFormKeywordDataProvider;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

import org.mozilla.javascript.ScriptableObject;

public class ClipScriptable extends ScriptableObject implements IRelease{

	private IJavaScriptEFormKeywordDataProvider keywordDataProvider;
	private AbstractCondition abstractCondition;
	private ScriptOptimalTime optimalTime;
	/**
	 * Maps each script-callable method name to its Java parameter types; filled once by initialize
	 * and handed out by getMethodMap.
	 */
	private HashMap<String, Class<?>[]> methodMap = null;

	private EFormViewer eFormViewer = null;
	public ClipScriptable(EFormViewer parameter)
	{
		this.eFormViewer = parameter;
		initialize();
	}

	private void initialize() {
		
		// The arrays must match the public method signatures below, including their order. An
		// empty array declares GetGpsCoordinates as taking no arguments.
		methodMap = new HashMap<String, Class<?>[]>();
		methodMap.put("ShowInstantMessage", new Class[]{String.class});
		methodMap.put("ShowDialogMessage", new Class[]{String.class});
		methodMap.put("SetControlProperty",  new Class[]{String.class, String.class, String.class});
		methodMap.put("SetPageProperty",  new Class[]{String.class, String.class, String.class});
		methodMap.put("SetCustomDialogProperty",  new Class[]{String.class, String.class, String.class});
		methodMap.put("ContainsPageTemplate",  new Class[]{String.class});
		methodMap.put("ContainsPageTemplateCount", new Class[]{String.class});
		methodMap.put("GetControlProperty",  new Class[]{String.class, String.class});
		methodMap.put("GetPageProperty",  new Class[]{String.class, String.class});
		methodMap.put("GetCustomDialogProperty",  new Class[]{String.class, String.class});
		methodMap.put("GetParameterField",  new Class[]{String.class, String.class});
		methodMap.put("GetSystemField",  new Class[]{String.class, String.class});
		methodMap.put("GetGpsCoordinates",  new Class[]{});
		methodMap.put("ContainsPageTemplateAfterLoadingDocument",  new Class[]{String.class});
		methodMap.put("ContainsPageTemplateCountAfterLoadingDocument", new Class[]{String.class});
	}

	/**
	 * At Init time, the loaded document's page template manager is used only when the document and
	 * its form section both exist. Otherwise the format document's manager answers. At any other
	 * time the document manager is used directly.
	 */
	public boolean ContainsPageTemplate(String pageTemplate)
	{
		if(optimalTime == ScriptOptimalTime.Init)
		{
			if(eFormViewer.getDocument() != null && eFormViewer.getDocument().getFormSection() != null)
				return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplate(pageTemplate);
			else
				return eFormViewer.getFormatDocumentFinder().getFormatPageTemplateManager().containsPageTemplate(pageTemplate);
		}
		else
		{
			return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplate(pageTemplate);
		}
	}
	
	/**
	 * Follows the same selection of manager as ContainsPageTemplate: the Init-time fallback goes
	 * to the format manager when no document with a form section is loaded.
	 */
	public boolean ContainsPageTemplateAfterLoadingDocument(String pageTemplate)
	{
		if(optimalTime == ScriptOptimalTime.Init)
		{
			if(eFormViewer.getDocument() != null && eFormViewer.getDocument().getFormSection() != null)
				return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateAfterLoadingDocument(pageTemplate);
			else
				return eFormViewer.getFormatDocumentFinder().getFormatPageTemplateManager().containsPageTemplateAfterLoadingDocument();
		}
		else
		{
			return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateAfterLoadingDocument(pageTemplate);
		}
	}
	
	/**
	 * Returns a count rather than a flag, choosing the manager by the same Init-time and document
	 * checks as ContainsPageTemplate.
	 */
	public int ContainsPageTemplateCount(String pageTemplate)
	{
		if(optimalTime == ScriptOptimalTime.Init)
		{
			if(eFormViewer.getDocument() != null && eFormViewer.getDocument().getFormSection() != null)
				return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateCount(pageTemplate);
			else
				return eFormViewer.getFormatDocumentFinder().getFormatPageTemplateManager().containsPageTemplateCount(pageTemplate);
		}
		else
		{
			return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateCount(pageTemplate);
		}
	}
	
	/**
	 * Chooses between the document and format managers by the same rule as the other
	 * ContainsPageTemplate methods.
	 */
	public int ContainsPageTemplateCountAfterLoadingDocument(String pageTemplate)
	{
		if(optimalTime == ScriptOptimalTime.Init)
		{
			if(eFormViewer.getDocument() != null && eFormViewer.getDocument().getFormSection() != null)
				return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateCountAfterLoadingDocument(pageTemplate);
			else
				return eFormViewer.getFormatDocumentFinder().getFormatPageTemplateManager().containsPageTemplateCountAfterLoadingDocument();
		}
		else
		{
			return eFormViewer.getDocumentFinder().getPageTemplateManager().containsPageTemplateCountAfterLoadingDocument(pageTemplate);
		}
	}
	
	/**
	 * Builds a Control keyword from id and property, then asks the provider for its value. A null
	 * result outside a condition aborts with NotFoundInformationInConditionException. Inside a
	 * condition, the keyword string is recorded in the condition's not-found list and null is
	 * returned to the script, so evaluation continues.
	 */
	public Object GetControlProperty(String id, String property) throws ScriptException, NotFoundInformationInConditionException
	{
		EFormKeyword eFormKeyword = new EFormKeyword(EFormKeywordType.Control, id, property);
		String keywordString = eFormKeyword.getKeywordString();
		Object value = keywordDataProvider.getValue(eFormKeyword, optimalTime, abstractCondition);
		if(value == null)
		{
			if(abstractCondition == null)
			{
				throw new NotFoundInformationInConditionException(keywordString, eFormViewer.getContext());
			}
			abstractCondition.addNotFoundExceptionList(keywordString);
		}
		return value;
	}

	/**
	 * Uses the same not-found handling as GetControlProperty, but with a CustomDialog keyword.
	 */
	public Object GetCustomDialogProperty(String id, String property) throws ScriptException, NotFoundInformationInConditionException
	{
		EFormKeyword eFormKeyword = new EFormKeyword(EFormKeywordType.CustomDialog, id, property);
		String keywordString = eFormKeyword.getKeywordString();
		Object value = keywordDataProvider.getValue(eFormKeyword, optimalTime, abstractCondition);
		if(value == null)
		{
			if(abstractCondition == null)
			{
				throw new NotFoundInformationInConditionException(keywordString, eFormViewer.getContext());
			}
			abstractCondition.addNotFoundExceptionList(keywordString);
		}
		return value;
	}

	/**
	 * Returns whatever string GpsCoordinates produces for the viewer's context; it needs no
	 * provider, time or condition state.
	 */
	public String GetGpsCoordinates()
	{
		return GpsCoordinates.getGpsCoordinates(eFormViewer.getContext());
	}

	/**
	 * Uses the same lookup and not-found handling as GetControlProperty, but with a Page keyword.
	 */
	public Object GetPageProperty(String id, String property) throws ScriptException, NotFoundInformationInConditionException
	{
		EFormKeyword eFormKeyword = new EFormKeyword(EFormKeywordType.Page, id, property);
		String keywordString = eFormKeyword.getKeywordString();
		Object value = keywordDataProvider.getValue(eFormKeyword, optimalTime, abstractCondition);
		if(value == null)
		{
			if(abstractCondition == null)
			{
				throw new NotFoundInformationInConditionException(keywordString, eFormViewer.getContext());
			}
			abstractCondition.addNotFoundExceptionList(keywordString);
		}
		return value;
	}

	public Object GetParameterField(String id, String property) throws ScriptException, NotFoundInformationInConditionException
	{
		EFormKeyword eFormKeyword = new EFormKeyword(EFormKeywordType.Param, id, property);
		// Parameter fields report the keyword without its attribute part when missing, while the
		// provider still receives the full keyword object including the property.
		String keywordString = eFormKeyword.getKeywordWithoutAttributeString();
		Object value = keywordDataProvider.getValue(eFormKeyword, optimalTime, abstractCondition);
		if(value == null)
		{
			if(abstractCondition == null)
			{
				throw new NotFoundInformationInConditionException(keywordString, eFormViewer.getContext());
			}
			abstractCondition.addNotFoundExceptionList(keywordString);
		}
		return value;
	}

	public Object GetSystemField(String id, String property) throws ScriptException, NotFoundInformationInConditionException
	{
		EFormKeyword eFormKeyword = new EFormKeyword(EFormKeywordType.System, id, property);
		// As with parameter fields, the not-found name omits the attribute part of the keyword.
		String keywordString = eFormKeyword.getKeywordWithoutAttributeString();
		Object value = keywordDataProvider.getValue(eFormKeyword, optimalTime, abstractCondition);
		if(value == null)
		{
			if(abstractCondition == null)
			{
				throw new NotFoundInformationInConditionException(keywordString, eFormViewer.getContext());
			}
			abstractCondition.addNotFoundExceptionList(keywordString);
		}
		return value;
	}

	public void SetControlProperty (String id, String property, String value) throws NotFoundInformationInConditionException, DynamicChangePropertiesSetPropertiesExecuteException
	{
		// The condition must be a dynamic-change properties object. A null condition gives
		// NullPointerException and any other condition type gives ClassCastException.
		AbstractDynamicChangeProperties dynamicChangeProperties = (AbstractDynamicChangeProperties) abstractCondition;
		dynamicChangeProperties.setControlPropValue(id, property, value);
	}

	public void SetCustomDialogProperty (String id, String property, String value) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException
	{
		// Applies the same cast rule as SetControlProperty; the change is applied through the
		// condition rather than directly to a dialog.
		AbstractDynamicChangeProperties dynamicChangeProperties = (AbstractDynamicChangeProperties) abstractCondition;
		dynamicChangeProperties.setCustomDialogPropValue(id, property, value);
	}

	public void SetPageProperty (String id, String property, String value) throws NotFoundInformationInConditionException, NotSupportedFunctionInThisVersionException, DynamicChangePropertiesSetPropertiesExecuteException
	{
		// Applies the same cast rule as SetControlProperty, writing a page property through the
		// condition.
		AbstractDynamicChangeProperties dynamicChangeProperties = (AbstractDynamicChangeProperties) abstractCondition;
		dynamicChangeProperties.setPagePropValue(id, property, value);
	}

	public void ShowDialogMessage (final String message)
	{
		// The viewer context must be an Activity. The dialog is shown through runOnUiThread, so
		// when this is called off the UI thread it returns without waiting for the dialog.
		Activity activity = (Activity) eFormViewer.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				eFormViewer.getUIManager().showWarningDialog(message);
			}
		});
	}

	public void ShowInstantMessage (final String message)
	{
		// The toast is posted to the UI thread just like the dialog in ShowDialogMessage.
		Activity activity = (Activity) eFormViewer.getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				eFormViewer.getUIManager().showDefaultToastMessage(message, 1200);
			}
		});
	}

	@Override
	public String getClassName() {
		return ClipScriptable.class.getName();
	}

	public HashMap<String, Class<?>[]> getMethodMap(){
		return this.methodMap;
	}

	@Override
	public void release() {
		methodMap = null;
		abstractCondition = null;
		keywordDataProvider = null;
		optimalTime = null;
		eFormViewer = null;
	}

	/**
	 * Sets the condition that getters consult on a null result and that setters write through.
	 * Passing null makes missing values throw instead of being collected.
	 */
	public void setCondition(AbstractCondition abstractCondition){
		this.abstractCondition = abstractCondition;
	}

	public void setKeywordDataProvider(IJavaScriptEFormKeywordDataProvider keywordDataProvider){
		this.keywordDataProvider = keywordDataProvider;
	}

	/**
	 * Sets the time that decides both which page template manager the Contains methods use and
	 * which converter the keyword provider selects.
	 */
	public void setOptimalTime(ScriptOptimalTime time){
		this.optimalTime = time;
	}
}
