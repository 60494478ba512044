/*
 * Rhino scriptable host whose capitalized public methods are what form scripts call. Each of those
 * methods has an entry in _methodMap giving its name and parameter types; getMethodMap exposes
 * that map. Message methods go through ViewerActivity. Set* methods change properties through the
 * current condition cast to AbstractDynamicChangeProperties. Get* methods build a KeywordRequest
 * and resolve it through the KeywordDataProvider. setCondition, setKeywordDataProvider and
 * setOptimalTime must be called before scripts use the Get* or Set* methods, because those fields
 * start out null.
 */
package kr.co.welnonor.eform.module.javascriptengine;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.module.javascriptengine.keyword.EFormKeywordType;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordDataProvider;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordRequest;
import kr.co.welnonor.eform.util.condition.AbstractCondition;
import kr.co.welnonor.eform.util.condition.dynamic.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.util.gps.GpsCoordinates;

import org.mozilla.javascript.ScriptableObject;

public class ClipScriptTable extends ScriptableObject {
	protected static final long serialVersionUID = 1L;

	private ViewerActivity _viewerActivity;
	/**
	 * Maps an exposed method name to its parameter types; each entry must match the public method
	 * of the same name exactly, or the two will disagree.
	 */
	private HashMap<String , Class<?>[]> _methodMap = new HashMap<String, Class<?>[]>();
	private KeywordDataProvider _keywordDataProvider;
	private AbstractCondition _abstractCondition;
	private ScriptOptimalTime _optimalTime;

	public ClipScriptTable(Context context) {
		initialize(context);
	}

	private void initialize(Context context){
		// The context must be the ViewerActivity itself, or this cast throws.
		_viewerActivity = (ViewerActivity) context;
		
		_methodMap.put("ShowInstantMessage", new Class[] {String.class});
		_methodMap.put("ShowDialogMessage", new Class[] {String.class});

		_methodMap.put("SetControlProperty", new Class[] {String.class, String.class, String.class});
		_methodMap.put("SetPageProperty", new Class[] {String.class, String.class, String.class});
		_methodMap.put("SetCustomDialogProperty", new Class[] {String.class, String.class, String.class});
		
		_methodMap.put("ContainsPageTemplate", new Class[] {String.class});
		_methodMap.put("ContainsPageTemplateCount", new Class[] {String.class});
		
		//UTIL 동적키워드 호출
		_methodMap.put("GetControlProperty", new Class[] {String.class, String.class});
		_methodMap.put("GetPageProperty", new Class[] {String.class, String.class});
		_methodMap.put("GetCustomDialogProperty", new Class[] {String.class, String.class});
		_methodMap.put("GetParameterField", new Class[] {String.class, String.class});
		_methodMap.put("GetSystemField", new Class[] {String.class, String.class});
		
		// An empty array records that GetGpsCoordinates takes no arguments.
		_methodMap.put("GetGpsCoordinates", new Class[] {});
	}
	
	public void ShowInstantMessage(String message) {
		_viewerActivity.showInstantMessage(message);
	}

	public void ShowDialogMessage(String message) {
		// The dialog is posted with runOnUiThread, so this method returns before the dialog is
		// shown, whatever thread the script runs on. ShowInstantMessage makes its call on the
		// calling thread.
		_viewerActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_viewerActivity.showDialogMessage(message);
			}
		});
	}
	
	/**
	 * Throws ClassCastException if the current condition is not an
	 * AbstractDynamicChangeProperties; the Set* methods depend on that subtype.
	 */
	public void SetControlProperty(String controlName, String propName, String propValue)throws Exception {
		((AbstractDynamicChangeProperties) _abstractCondition).setControlPropValue(controlName, propName, propValue);
	}

	public void SetPageProperty(String pageName, String propName, String propValue)throws Exception {
		((AbstractDynamicChangeProperties) _abstractCondition).setPagePropValue(pageName, propName, propValue);
	}

	public void SetCustomDialogProperty(String customDialogName, String propName, String propValue)throws Exception {
		((AbstractDynamicChangeProperties) _abstractCondition).setCustomDialogPropValue(customDialogName, propName, propValue);
	}

	public boolean ContainsPageTemplate(String templateName) {
		return _viewerActivity.getFormController().getFormDocument().getPageTemplateManager().containsPageTemplate(templateName);
	}

	/**
	 * Returns the number of matching page templates, as an int, despite the Contains prefix.
	 */
	public int ContainsPageTemplateCount(String templateName) {
		return _viewerActivity.getFormController().getFormDocument().getPageTemplateManager().getPageTemplateCount(templateName);
	}

	/**
	 * The Get* methods differ only in the EFormKeywordType they send; each passes the current
	 * optimal time and condition through unchanged.
	 */
	public Object GetControlProperty(String controlName, String propName) throws Exception {
		KeywordRequest keywordRequest = new KeywordRequest(EFormKeywordType.Control, controlName, propName);
		return _keywordDataProvider.getKeywordValue(keywordRequest, _optimalTime, _abstractCondition);
	}

	public Object GetPageProperty(String pageName, String propName) throws Exception {
		KeywordRequest keywordRequest = new KeywordRequest(EFormKeywordType.Page, pageName, propName);
		return _keywordDataProvider.getKeywordValue(keywordRequest, _optimalTime, _abstractCondition);
	}

	public Object GetCustomDialogProperty(String customDialogName, String propName) throws Exception {
		KeywordRequest keywordRequest = new KeywordRequest(EFormKeywordType.CustomDialog, customDialogName, propName);
		return _keywordDataProvider.getKeywordValue(keywordRequest, _optimalTime, _abstractCondition);
	}

	public Object GetParameterField(String className, String propName) throws Exception {
		KeywordRequest keywordRequest = new KeywordRequest(EFormKeywordType.Param, className, propName);
		return _keywordDataProvider.getKeywordValue(keywordRequest, _optimalTime, _abstractCondition);
	}

	public Object GetSystemField(String className, String propName) throws Exception {
		KeywordRequest keywordRequest = new KeywordRequest(EFormKeywordType.System, className, propName);
		return _keywordDataProvider.getKeywordValue(keywordRequest, _optimalTime, _abstractCondition);
	}
	public Object GetGpsCoordinates() {
		return GpsCoordinates.getCoordinates(_viewerActivity);
	}
	
	@Override
	public String getClassName() {
		return getClass().getName();
	}

	public HashMap<String , Class<?>[]> getMethodMap() {
		return _methodMap;
	}
	
	public void setCondition(AbstractCondition abstractCondition) {
		_abstractCondition = abstractCondition;
	}
	
	public void setKeywordDataProvider(KeywordDataProvider keywordDataProvider) {
		_keywordDataProvider = keywordDataProvider;
	}

	public void setOptimalTime(ScriptOptimalTime optimalTime) {
		_optimalTime = optimalTime;
	}
}
