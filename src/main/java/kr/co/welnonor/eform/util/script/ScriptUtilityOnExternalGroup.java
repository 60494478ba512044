/*
 * Binds the shared script runner to an external group, an external user-defined control. Control
 * keywords, custom dialogs and script fields are resolved inside the group, while system fields
 * and parameters still come from the document, and page keywords are rejected outright. The
 * keyword callback and script field source are wired into a Rhino engine created with the group's
 * context, and the group's script fields feed the reference manager.
 */
package kr.co.welnonor.eform.util.script;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.global.ParamField;
import kr.co.welnonor.eform.document.global.ScriptField;
import kr.co.welnonor.eform.module.javascriptengine.ScriptOptimalTime;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptFieldProvider;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptReferenceManager;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordDataProvider;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordRequest;
import kr.co.welnonor.eform.module.javascriptengine.rhino.RhinoJavaScriptEngine;
import kr.co.welnonor.eform.module.javascriptengine.rhino.RhinoScriptProvider;
import kr.co.welnonor.eform.util.condition.AbstractCondition;

import org.apache.log4j.Logger;

public class ScriptUtilityOnExternalGroup extends AbstractScriptUtility {

    public ScriptUtilityOnExternalGroup(final ExternalGroup externalGroup, final Document document) {
        // The converter comes from the group, not from a ViewerActivity as in the document
        // variant.
        _typeConverter = externalGroup.getTypeConverter();
        // Overwrites the static logger shared with every other script utility instance.
        AbstractScriptUtility.Log = Logger.getLogger(ScriptUtilityOnExternalGroup.class);
        KeywordDataProvider keywordDataProvider = new KeywordDataProvider() {
            @Override
            public Object getKeywordValue(KeywordRequest keywordRequest, ScriptOptimalTime optimalTime, AbstractCondition abstractCondition) throws Exception {
                // Stored for the base getters, so a missing target is recorded in the condition
                // instead of thrown when one is present.
                _abstractCondition = abstractCondition;
                switch (keywordRequest.getKeywordType()) {
                    case Page: {
                        // Page keywords always fail here with an exception saying the keyword is
                        // not accessible from an external user-defined control; the throw is
                        // outside any try, so this callback does not log it, and no not-found
                        // entry is added to the condition.
                        String message = String.format("%%Page.%s.%s%%", keywordRequest.getTargetId(), keywordRequest.getTargetProperty());
                        throw new Exception("외부 사용자 정의 컨트롤에서 접근하지 못하는 키워드 입니다[" + message + "]");
                    }
                    case Control:
                        try {
                            FormatControl formatControl;
                            AbstractControl control;
                            // Unlike the document variant, neither lookup uses the page number;
                            // both search only within the group.
                            if(ScriptOptimalTime.Init == optimalTime) {
                                formatControl = externalGroup.findFormatControl(keywordRequest.getTargetId());
                                return ScriptUtilityOnExternalGroup.this.getFormatControlPropertyValue(keywordRequest, formatControl);
                            }
                            control = externalGroup.findControl(keywordRequest.getTargetId());
                            return ScriptUtilityOnExternalGroup.this.getControlPropertyValue(keywordRequest, control);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnExternalGroup Control Property 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    case System:
                        try {
                            // System fields still come from the document, using the page number
                            // from the latest runScript.
                            return ScriptUtilityOnExternalGroup.this.getSystemFieldValue(document.getSystemField(), keywordRequest.getTargetId(), ScriptUtilityOnExternalGroup.this._currentPageNumber);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnExternalGroup SystemField 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    case Param: {
                        // Parameters are document-wide, while custom dialogs below are taken from
                        // the group.
                        ParamField paramField = document.getGlobalInfo().getParamFields().getParamField(keywordRequest.getTargetId());
                        try {
                            return ScriptUtilityOnExternalGroup.this.getParameterFieldValue(keywordRequest, paramField);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnExternalGroup ParameterField 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    }
                    case CustomDialog: {
                        CustomDialog customDialog = externalGroup.getCustomDialogs().getCustomDialog(keywordRequest.getTargetId());
                        try {
                            return ScriptUtilityOnExternalGroup.this.getCustomDialogPropertyValue(keywordRequest, customDialog);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnExternalGroup CustomDialog Property 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    }
                }
                // Keyword types without a case resolve to an empty string.
                return "";
            }
        };

        ScriptFieldProvider scriptFieldProvider = new ScriptFieldProvider() {
            @Override
            public ScriptField getScriptField(String targetId) {
                return (externalGroup.getScriptFieldSet()).getScriptField(targetId);
            }

            @Override
            public ArrayList<ScriptField> getScriptFields() {
                // Copies the group's script fields into a new list in HashMap iteration order,
                // which is unspecified.
                HashMap<String, ScriptField> map = externalGroup.getScriptFieldSet().getScriptFieldMap();
                ArrayList<ScriptField> list = new ArrayList<ScriptField>();
                Set<String> keys = map.keySet();
                for(String key : keys) {
                    list.add(map.get(key));
                }
                return list;
            }
        };

        // The engine uses the group's context and keyword callback; the provider wraps it with the
        // base class's keyword modifier.
        RhinoJavaScriptEngine javaScriptEngine = new RhinoJavaScriptEngine(externalGroup.getContext(), keywordDataProvider);
        _javaScriptEngineProvider = new RhinoScriptProvider(javaScriptEngine, _keywordModifier);
        _javaScriptReferenceManager = new ScriptReferenceManager(scriptFieldProvider);
    }

}
