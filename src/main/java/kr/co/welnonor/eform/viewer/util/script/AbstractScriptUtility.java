/*
 * Base for script runners that evaluate form scripts through a Rhino engine provider. Subclass
 * constructors create the engine provider, set the shared logger and, where used, the script-field
 * reference manager; this class supplies the run and lookup paths. Each runScript overload stores
 * the page number, page index and condition in fields before calling the engine, because the
 * subclasses' keyword providers read those fields while a script is evaluated. The three- and
 * four-argument overloads catch every exception and return a localized error text, while the
 * five-argument overload lets ScriptException propagate.
 */
package kr.co.welnonor.eform.viewer.util.script;

import android.content.Context;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.EFormKeyword;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.reference.ScriptFieldReferenceManager;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino.RhinoJavaScriptEngineProvider;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

import org.apache.log4j.Logger;

public abstract class AbstractScriptUtility implements IRelease {

    protected RhinoJavaScriptEngineProvider javaScriptEngineProvider = null;
    protected ScriptFieldReferenceManager scriptFieldReferenceManager = null;
    /**
     * Static, so it is shared by every instance of every subclass; each subclass constructor
     * reassigns it, and the most recently constructed utility decides the logger used by all.
     */
    protected static Logger Log = null;
    protected int pageNumber = -1;
    /**
     * Both stay -1 until a run stores them; the three-argument overload leaves pageIndex at
     * whatever an earlier call stored.
     */
    protected int pageIndex = -1;
    /**
     * Becomes Init on the first run flagged as initialization, and no method here sets it back to
     * Normal, so later runs on the same instance are also passed Init.
     */
    private ScriptOptimalTime scriptOptimalTime = ScriptOptimalTime.Normal;
    protected AbstractCondition abstractCondition = null;
    protected EFormViewer eFormViewer = null;

    public AbstractScriptUtility(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
    }

    /**
     * Builds the keyword string from type, parameter and extend and returns the script fields the
     * reference manager links to it; requires a subclass that created the manager.
     */
    public ArrayList<ScriptField> getRelatedScripts(EFormKeywordType type, String parameter, String extend) {
        EFormKeyword keyword = new EFormKeyword(type, parameter, extend);
        return scriptFieldReferenceManager.getReferenceRelationShipScriptFieldList(keyword.getKeywordString());
    }

    @Override
    public void release() {
        if (javaScriptEngineProvider != null) {
            javaScriptEngineProvider.release();
            javaScriptEngineProvider = null;
        }

        scriptFieldReferenceManager = null;
        scriptOptimalTime = null;
        abstractCondition = null;
        eFormViewer = null;
    }

    public String runScript(String script, boolean isInitializeScript, int pageNumber) {
        this.pageNumber = pageNumber;

        if (isInitializeScript) {
            scriptOptimalTime = ScriptOptimalTime.Init;
        }

        String result;

        Context context = eFormViewer.getContext();

        try {
            result = javaScriptEngineProvider.runScript(script, scriptOptimalTime);
        } catch (Exception e) {
            // EFormException messages are logged as they are; any other exception gets the
            // localized error-code prefix.
            if (e instanceof EFormException) {
                Log.error(e.getMessage());
            } else {
                Log.error(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0076) + ": " + e.getMessage());
            }

            // The formatted text naming the failing script is only logged, with the stack trace;
            // the caller receives the generic script-error string assigned next.
            result = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0076_log_01), script);
            Log.error(result, e);

            result = ResourceConverterUtility.getStringById(context, R.string.clip_eform_field_script_error);
        }

        return result;
    }

    /**
     * Same as the three-argument form, but also records pageIndex for the keyword providers.
     */
    public String runScript(String script, boolean isInitializeScript, int pageNumber, int pageIndex) {
        this.pageNumber = pageNumber;
        this.pageIndex = pageIndex;

        if (isInitializeScript) {
            scriptOptimalTime = ScriptOptimalTime.Init;
        }

        String result;

        Context context = eFormViewer.getContext();

        try {
            result = javaScriptEngineProvider.runScript(script, scriptOptimalTime);
        } catch (Exception e) {
            if (e instanceof EFormException) {
                Log.error(e.getMessage());
            } else {
                Log.error(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0076) + ": " + e.getMessage());
            }

            result = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0076_log_01), script);
            Log.error(result, e);

            result = ResourceConverterUtility.getStringById(context, R.string.clip_eform_field_script_error);
        }

        return result;
    }

    /**
     * ScriptException is not caught here, and the condition is stored and passed to the engine so
     * that providers can switch to dynamic-property conversion.
     */
    public String runScript(String script, boolean isInitializeScript, int pageNumber, int pageIndex, AbstractCondition abstractCondition) throws ScriptException {
        this.pageNumber = pageNumber;
        this.pageIndex = pageIndex;

        if (isInitializeScript) {
            scriptOptimalTime = ScriptOptimalTime.Init;
        }

        this.abstractCondition = abstractCondition;

        return javaScriptEngineProvider.runScript(script, scriptOptimalTime, abstractCondition);
    }
}
