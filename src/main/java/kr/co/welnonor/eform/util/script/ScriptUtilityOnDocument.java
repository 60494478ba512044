/*
 * Binds the shared script runner to a whole document. The constructor builds a keyword callback
 * that resolves script keywords against the live document or its format definition, plus a script
 * field source over the document's global script field set, and wires them into a Rhino engine and
 * a reference manager. During the init pass, page and control keywords are read from the format
 * definition; afterwards they come from the live page and control objects. The callbacks capture
 * the format document and document and read them at call time, so lookups see their state when a
 * script runs.
 */
package kr.co.welnonor.eform.util.script;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.global.ParamField;
import kr.co.welnonor.eform.document.global.ScriptField;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.module.javascriptengine.ScriptOptimalTime;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptFieldProvider;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptReferenceManager;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordDataProvider;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordRequest;
import kr.co.welnonor.eform.module.javascriptengine.rhino.RhinoJavaScriptEngine;
import kr.co.welnonor.eform.module.javascriptengine.rhino.RhinoScriptProvider;
import kr.co.welnonor.eform.util.condition.AbstractCondition;

import org.apache.log4j.Logger;

public class ScriptUtilityOnDocument extends AbstractScriptUtility {

    public ScriptUtilityOnDocument(Context context, final FormatDocument formatDocument, final Document document) {
        // The context must be a ViewerActivity, otherwise the cast throws before anything else is
        // set up.
        _typeConverter = ((ViewerActivity)context).getTypeConverter();
        // Replaces the static logger shared by every script utility instance.
        AbstractScriptUtility.Log = Logger.getLogger(ScriptUtilityOnDocument.class);
        KeywordDataProvider keywordDataProvider = new KeywordDataProvider() {
            @Override
            public Object getKeywordValue(KeywordRequest keywordRequest, ScriptOptimalTime optimalTime, AbstractCondition abstractCondition) throws Exception {
                // Stored for the base getters, which record missing targets in the condition
                // instead of throwing when it is non-null.
                _abstractCondition = abstractCondition;
                switch (keywordRequest.getKeywordType()) {
                    case Page:
                        try {
                            PageSection page;
                            FormatPage formatPage;
                            // During init, page keywords are answered from the format page's XML
                            // attributes.
                            if (ScriptOptimalTime.Init == optimalTime) {
                                formatPage = formatDocument.findFormatPage(keywordRequest.getTargetId());
                                return ScriptUtilityOnDocument.this.getFormatPagePropertyValue(keywordRequest, formatPage);
                            }
                            page = document.getDocumentView().getPageManager().findPageSection(keywordRequest.getTargetId());
                            // A page id with no live section falls back to the format page before
                            // giving up.
                            if(page == null) {
                                formatPage = formatDocument.findFormatPage(keywordRequest.getTargetId());
                                return ScriptUtilityOnDocument.this.getFormatPagePropertyValue(keywordRequest, formatPage);
                            }
                            return ScriptUtilityOnDocument.this.getPagePropertyValue(keywordRequest, page);
                        } catch (Exception e) {
                            // Every branch logs and rethrows with the same message, keeping the
                            // original exception as the cause.
                            AbstractScriptUtility.Log.error("ScriptUtilityOnDocument Page Property 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    case Control:
                        try {
                            FormatControl formatControl;
                            AbstractControl control;
                            if (ScriptOptimalTime.Init == optimalTime) {
                                // The init-time control lookup is scoped by the current page
                                // number passed as a string, while the later lookup uses the id
                                // alone.
                                formatControl = formatDocument.findFormatControl(keywordRequest.getTargetId(), String.valueOf(ScriptUtilityOnDocument.this._currentPageNumber));
                                return ScriptUtilityOnDocument.this.getFormatControlPropertyValue(keywordRequest, formatControl);
                            }
                            control = document.findControl(keywordRequest.getTargetId());
                            return ScriptUtilityOnDocument.this.getControlPropertyValue(keywordRequest, control);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnDocument Control Property 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    case System:
                        try {
                            // The page number recorded by the latest runScript is passed to the
                            // system field.
                            return ScriptUtilityOnDocument.this.getSystemFieldValue(document.getSystemField(), keywordRequest.getTargetId(), ScriptUtilityOnDocument.this._currentPageNumber);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnDocument SystemField 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    case Param: {
                        // The lookup sits outside the try, so a failure here is not logged by this
                        // branch.
                        ParamField paramField = document.getGlobalInfo().getParamFields().getParamField(keywordRequest.getTargetId());
                        try {
                            return ScriptUtilityOnDocument.this.getParameterFieldValue(keywordRequest, paramField);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnDocument ParameterField 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    }
                    case CustomDialog: {
                        CustomDialog customDialog = document.getGlobalInfo().getCustomDialogs().getCustomDialog(keywordRequest.getTargetId());
                        try {
                            return ScriptUtilityOnDocument.this.getCustomDialogPropertyValue(keywordRequest, customDialog);
                        } catch (Exception e) {
                            AbstractScriptUtility.Log.error("ScriptUtilityOnDocument CustomDialog Property 값 반환 오류 [" + e.getMessage() + "]", e);
                            throw new Exception(e.getMessage(), e);
                        }
                    }
                }
                // Keyword types without a case here resolve to an empty string.
                return "";
            }
        };

        ScriptFieldProvider scriptFieldProvider = new ScriptFieldProvider() {
            @Override
            public ScriptField getScriptField(String targetId) {
                return (document.getGlobalInfo().getScriptFieldSet()).getScriptField(targetId);
            }

            @Override
            public ArrayList<ScriptField> getScriptFields() {
                // Copies the map's values into a new list; HashMap key order is unspecified, so
                // the list order is too.
                HashMap<String, ScriptField> map = document.getGlobalInfo().getScriptFieldSet().getScriptFieldMap();
                ArrayList<ScriptField> list = new ArrayList<>();
                Set<String> keys = map.keySet();
                for(String key : keys) {
                    list.add(map.get(key));
                }
                return list;
            }
        };

        // The engine receives the keyword callback, and the provider wraps it with the keyword
        // modifier created in the base class.
        RhinoJavaScriptEngine javaScriptEngine = new RhinoJavaScriptEngine(context, keywordDataProvider);
        _javaScriptEngineProvider = new RhinoScriptProvider(javaScriptEngine, _keywordModifier);
        // Lets getRelatedScripts search this document's script fields.
        _javaScriptReferenceManager = new ScriptReferenceManager(scriptFieldProvider);
    }

}
