/*
 * Builds the script machinery for one page template by wiring two providers into the engine and
 * the reference manager. The keyword provider turns script keywords into values through a document
 * attribute converter tied to the template. The field provider exposes the template's script field
 * set. The Rhino engine is created with the keyword provider, and the ScriptFieldReferenceManager
 * is created with the field provider. Both providers read the template on every call, so later
 * changes to the template or its fields are seen.
 */
package kr.co.welnonor.eform.viewer.util.script;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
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

public class ScriptUtilityOnPageTemplate extends AbstractScriptUtility {

	public ScriptUtilityOnPageTemplate(final PageTemplate pageTemplate, final EFormViewer eFormViewer)
	{
		super(eFormViewer);
		Log = Logger.getLogger(ScriptUtilityOnPageTemplate.class);
		// Resolves each keyword against this template using a converter fetched per call.
		// pageNumber and pageIndex are read from this instance at lookup time, not at
		// construction.
		IJavaScriptEFormKeywordDataProvider keywordDataProvider = new IJavaScriptEFormKeywordDataProvider(){
			@Override
			public Object getValue(EFormKeyword eFormKeyword, ScriptOptimalTime scriptOptimalTime, AbstractCondition abstractCondition) throws ScriptException {
				AbstractDocumentAttributeValueConverter documentAttributeValueConverter;
				// Only Init time asks for the converter variant with the flag set to true; every
				// other optimal time passes false.
				if(scriptOptimalTime== ScriptOptimalTime.Init)
					documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageTemplate, true, pageNumber, pageIndex, eFormViewer);
				else
					documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageTemplate, false, pageNumber, pageIndex, eFormViewer);

				String keywordString = eFormKeyword.getKeywordString();
				// A null condition means a plain script lookup. A non-null condition means the
				// lookup runs inside a dynamic-change evaluation, so it goes through
				// convertOnDynamicChangeProperties instead.
				if(abstractCondition == null)
					return documentAttributeValueConverter.convert(keywordString);
				else
					return documentAttributeValueConverter.convertOnDynamicChangeProperties(keywordString);
			}
		};
		IScriptFieldDataProvider fieldDataProvider = new IScriptFieldDataProvider() {
			@Override
			public ArrayList<ScriptField> getAllScriptField() {
				// The field set is re-read on each call, so the result reflects the template's
				// current fields rather than a snapshot taken in the constructor.
				ArrayList<AbstractField> fieldList = pageTemplate.getScriptFieldSet().getFieldList();
				ArrayList<ScriptField> resultList = new ArrayList<ScriptField>();
				// Every entry is cast to ScriptField, so a field of any other type would raise
				// ClassCastException here.
				for(AbstractField field:fieldList)
					resultList.add((ScriptField)field);
				return resultList;
			}
			@Override
			public ScriptField getScriptField(String name) {
				return pageTemplate.getScriptFieldSet().findFieldByName(name);
			}
		};
		// The engine receives only the keyword provider; field references are served separately by
		// the reference manager built below.
		RhinoJavaScriptEngine javaScriptEngine = new RhinoJavaScriptEngine(keywordDataProvider, eFormViewer);
		this.javaScriptEngineProvider = new RhinoJavaScriptEngineProvider(javaScriptEngine, eFormViewer.getContext());
		this.scriptFieldReferenceManager = new ScriptFieldReferenceManager (fieldDataProvider);
	}
}
