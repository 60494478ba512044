/*
 * Script runner scoped to one external group rather than the whole document. Keyword lookups go
 * through a converter created for that group, with page number and index read from the base-class
 * fields at call time. Script-field lookups read the group's own script field set, so references
 * resolve only within the group. Unlike the document runner, the converter's flag follows script
 * timing: true while the timing is Init, false otherwise.
 */
package kr.co.welnonor.eform.viewer.util.script;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.EFormKeyword;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.IJavaScriptEFormKeywordDataProvider;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.reference.IScriptFieldDataProvider;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.reference.ScriptFieldReferenceManager;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino.RhinoJavaScriptEngine;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino.RhinoJavaScriptEngineProvider;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

import org.apache.log4j.Logger;

public class ScriptUtilityOnExternalGroup extends AbstractScriptUtility {

    /**
     * The group is captured by both providers, so it must stay valid for as long as this utility
     * runs scripts.
     */
    public ScriptUtilityOnExternalGroup(final ExternalGroup externalGroup, final EFormViewer eFormViewer) {
        super(eFormViewer);

        Log = Logger.getLogger(ScriptUtilityOnExternalGroup.class);

        final IJavaScriptEFormKeywordDataProvider javaScriptEFormKeywordDataProvider =
                new IJavaScriptEFormKeywordDataProvider() {
                    @Override
                    public Object getValue(EFormKeyword keyword, ScriptOptimalTime scriptOptimalTime, AbstractCondition condition) throws ScriptException {

                        AbstractDocumentAttributeValueConverter attributeValueConverter;

                        //초기화 구문일때
                        if (scriptOptimalTime == ScriptOptimalTime.Init) {
                            // Init timing builds the converter with true. For example,
                            // runScript(s, true, 3) makes every keyword in s resolve this way, and
                            // because the base class never resets the timing, later runs on this
                            // instance do too.
                            attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup,
                                    true, pageNumber, pageIndex, eFormViewer);
                            //초기화 구문이 아닐때
                        } else {
                            // Normal timing builds the converter with false.
                            attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(externalGroup,
                                    false, pageNumber, pageIndex, eFormViewer);
                        }

                        String keywordString = keyword.getKeywordString();

                        Object value;
                        // Only the five-argument runScript supplies a condition, which switches to
                        // conversion of dynamically changed properties.
                        if (condition == null) {
                            value = attributeValueConverter.convert(keywordString);
                        } else {
                            value = attributeValueConverter.convertOnDynamicChangeProperties(keywordString);
                        }

                        return value;
                    }
                };

        final IScriptFieldDataProvider scriptFieldDataProvider =
                new IScriptFieldDataProvider() {
                    @Override
                    public ArrayList<ScriptField> getAllScriptField() {
                        // Read from the group on every call; every entry must be a ScriptField, or
                        // the cast below throws ClassCastException.
                        ArrayList<AbstractField> scriptFieldSet = externalGroup.getScriptFieldSet().getFieldList();

                        ArrayList<ScriptField> result = new ArrayList<>();

                        for (AbstractField field : scriptFieldSet) {
                            result.add((ScriptField) field);
                        }

                        return result;
                    }

                    @Override
                    public ScriptField getScriptField(String formatName) {
                        // The name lookup covers only this group's script fields, not the
                        // document's.
                        return externalGroup.getScriptFieldSet().findFieldByName(formatName);
                    }
                };

        RhinoJavaScriptEngine rhinoJavaScriptEngine = new RhinoJavaScriptEngine(javaScriptEFormKeywordDataProvider, eFormViewer);
        // The base class runScript overloads call this wrapper, which drives the engine built with
        // the group-scoped keyword provider.
        javaScriptEngineProvider = new RhinoJavaScriptEngineProvider(rhinoJavaScriptEngine, eFormViewer.getContext());

        scriptFieldReferenceManager = new ScriptFieldReferenceManager(scriptFieldDataProvider);
    }
}
