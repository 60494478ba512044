/*
 * Sets up script evaluation for a page template by wiring a Rhino engine to two lookup callbacks
 * built over the template and the document. The keyword provider answers each keyword request by
 * its type (custom dialog, control, parameter, page or system). It picks the template or document
 * object by name and hands it to an inherited getter. Control and page requests read format
 * definitions at Init time and live template objects otherwise. The script field provider exposes
 * the template's script fields to the reference manager.
 */
package kr.co.welnonor.eform.util.script;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.global.ParamField;
import kr.co.welnonor.eform.document.global.ScriptField;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.module.javascriptengine.ScriptOptimalTime;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptFieldProvider;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptReferenceManager;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordDataProvider;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordRequest;
import kr.co.welnonor.eform.module.javascriptengine.rhino.RhinoJavaScriptEngine;
import kr.co.welnonor.eform.module.javascriptengine.rhino.RhinoScriptProvider;
import kr.co.welnonor.eform.util.condition.AbstractCondition;

import org.apache.log4j.Logger;

public class ScriptUtilityOnPageTemplate extends AbstractScriptUtility {

	public ScriptUtilityOnPageTemplate(Context context, final PageTemplate pageTemplate, final Document document) {
		_typeConverter = pageTemplate.getTypeConverter();
		Log = Logger.getLogger(ScriptUtilityOnPageTemplate.class);
		
		//스크립트 키워드에서 필드 정보를 확인하기 위한 설정
		KeywordDataProvider keywordDataProvider = new KeywordDataProvider() {
			@Override
			public Object getKeywordValue(KeywordRequest request, ScriptOptimalTime scriptOptimalTime,
							AbstractCondition abstractCondition) throws Exception {
				// Each call overwrites this shared inherited field with the current request's
				// condition before any lookup, so a later request replaces the previous one's
				// condition.
				_abstractCondition = abstractCondition;
				switch (request.getType()) {
					case CustomDialog: {
						CustomDialog customDialog = pageTemplate.getCustomDialogManager().getCustomDialog(request.getName());
						try {
							return getCustomDialogPropertyValue(request, customDialog);
						} catch (Exception e) {
							// Failures are logged and rethrown wrapped with the same message, so
							// the script engine still sees the error instead of a silent default.
							Log.error("ScriptUtilityOnPageTemplate CustomDialog Property 값 반환 오류 [" + e.getMessage() + "]", e);
							throw new Exception(e.getMessage(), e);
						}
					}
					case Control: {
						try {
							// At Init the control's format definition is read; at any other time
							// the live control instance held by the template is used.
							if (ScriptOptimalTime.Init == scriptOptimalTime) {
								FormatControl formatControl = pageTemplate.getFormatControl(request.getName());
								return getFormatControlPropertyValue(request, formatControl);
							} else {
								AbstractControl control = pageTemplate.getControl(request.getName());
								return getControlPropertyValue(request, control);
							}
						} catch (Exception e) {
							Log.error("ScriptUtilityOnPageTemplate Control Property 값 반환 오류 [" + e.getMessage() + "]", e);
							throw new Exception(e.getMessage(), e);
						}
					}
					case Param: {
						ParamField paramField = document.getGlobalData().getParamFieldManager().getParamField(request.getName());
						try {
							return getParameterFieldValue(request, paramField);
						} catch (Exception e) {
							Log.error("ScriptUtilityOnPageTemplate ParameterField 값 반환 오류 [" + e.getMessage() + "]", e);
							throw new Exception(e.getMessage(), e);
						}
					}
					case Page: {
						try {
							if (ScriptOptimalTime.Init == scriptOptimalTime) {
								FormatPage formatPage = pageTemplate.getFormatPage(request.getName());
								return getFormatPagePropertyValue(request, formatPage);
							} else {
								PageSection pageSection = pageTemplate.getPageSection(request.getName());
								// Outside Init, a page name with no page section still resolves
								// through its format page instead of failing.
								if (pageSection == null) {
									FormatPage formatPage = pageTemplate.getFormatPage(request.getName());
									return getFormatPagePropertyValue(request, formatPage);
								} else {
									return getPagePropertyValue(request, pageSection);
								}
							}
						} catch (Exception e) {
							Log.error("ScriptUtilityOnPageTemplate Page Property 값 반환 오류 [" + e.getMessage() + "]", e);
							throw new Exception(e.getMessage(), e);
						}
					}
					case System: {
						try {
							// System values also receive the inherited current page number as it
							// stands at the moment of this call.
							return getSystemFieldValue(document.getSystemInfo(), request.getName(), _currentPageNumber);
						} catch (Exception e) {
							Log.error("ScriptUtilityOnPageTemplate SystemField 값 반환 오류 [" + e.getMessage() + "]", e);
							throw new Exception(e.getMessage(), e);
						}
					}
					// Request types not handled above resolve to an empty string rather than an
					// error.
					default:
						return "";
				}
			}
		};

		//스크립트 필드 정보를 확인하기 위한 설정
		ScriptFieldProvider scriptFieldProvider = new ScriptFieldProvider() {
			@Override
			public ArrayList<ScriptField> getScriptFields() {
				// Values are copied into a new list in the map's key iteration order, which a
				// HashMap does not fix, so callers should not rely on field order.
				HashMap<String, ScriptField> map = pageTemplate.getScriptFieldManager().getScriptFieldMap();
				ArrayList<ScriptField> list = new ArrayList<>();
				Set<String> keys = map.keySet();
				for (String key : keys) {
					list.add(map.get(key));
				}
				return list;
			}
            @Override
			public ScriptField getScriptField(String scriptName) {
                // Single lookups go straight to the manager by name, without building the list
                // above.
                return pageTemplate.getScriptFieldManager().getScriptField(scriptName);
            }
		};

		// The engine receives the keyword provider, so every keyword a script reads is resolved
		// through the switch above; the provider also applies the inherited keyword modifier, and
		// references are resolved from the template's script fields.
		RhinoJavaScriptEngine rhinoJavaScriptEngine = new RhinoJavaScriptEngine(context, keywordDataProvider);
		_javaScriptEngineProvider = new RhinoScriptProvider(rhinoJavaScriptEngine, _keywordModifier);
		_javaScriptReferenceManager = new ScriptReferenceManager(scriptFieldProvider);
	}
}
