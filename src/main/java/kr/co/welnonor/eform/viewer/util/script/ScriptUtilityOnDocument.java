/*
 * Script runner bound to the whole loaded document. Its keyword provider resolves each script
 * keyword through a document attribute converter built per lookup from the page number and index
 * held by the base class. Its field provider exposes the document's script field set to the
 * reference manager, which links keywords to the scripts that use them. Both anonymous providers
 * read enclosing-instance state at call time, so the page values stored by a runScript call apply
 * to every keyword resolved during that run.
 */
package kr.co.welnonor.eform.viewer.util.script;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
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

public class ScriptUtilityOnDocument extends AbstractScriptUtility {

    public ScriptUtilityOnDocument(final EFormViewer eFormViewer) {
        super(eFormViewer);

        // Overwrites the static logger shared by all script utilities.
        Log = Logger.getLogger(ScriptUtilityOnDocument.class);

        final IJavaScriptEFormKeywordDataProvider javaScriptEFormKeywordDataProvider =
                new IJavaScriptEFormKeywordDataProvider() {
                    @Override
                    public Object getValue(EFormKeyword keyword, ScriptOptimalTime scriptOptimalTime, AbstractCondition condition) throws ScriptException {
                        // A new converter for each keyword, built with false as its first flag;
                        // the scriptOptimalTime argument is not consulted by this provider.
                        AbstractDocumentAttributeValueConverter attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(false,
                                pageNumber, pageIndex, eFormViewer);

                        String keywordString = keyword.getKeywordString();

                        Object value;
                        // A non-null condition, passed only by the five-argument runScript,
                        // selects conversion of dynamically changed properties.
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
                        // Re-read from the document on every call, so fields added or removed
                        // later are seen.
                        ArrayList<AbstractField> scriptFieldSet = eFormViewer.getDocumentFinder().findScriptFieldSet().getFieldList();

                        ArrayList<ScriptField> result = new ArrayList<>();

                        for (AbstractField field : scriptFieldSet) {
                            // Every entry must be a ScriptField, or this cast throws
                            // ClassCastException.
                            result.add((ScriptField) field);
                        }

                        return result;
                    }

                    @Override
                    public ScriptField getScriptField(String formatName) {
                        return eFormViewer.getDocumentFinder().findScriptFieldSet().findFieldByName(formatName);
                    }
                };

        RhinoJavaScriptEngine rhinoJavaScriptEngine = new RhinoJavaScriptEngine(javaScriptEFormKeywordDataProvider, eFormViewer);
        // The engine receives the keyword provider; this wrapper is what the base class runScript
        // overloads call.
        javaScriptEngineProvider = new RhinoJavaScriptEngineProvider(rhinoJavaScriptEngine, eFormViewer.getContext());

        scriptFieldReferenceManager = new ScriptFieldReferenceManager(scriptFieldDataProvider);
    }
}
