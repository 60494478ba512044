/*
 * Script runner for format documents. Its keyword provider always builds the attribute converter
 * with true and the base-class page fields. It then turns each non-null raw value into a
 * script-ready object by mapping the keyword's Pascal-case attribute name to an XML attribute name
 * and passing the value's text to the viewer's type converter. The condition argument is ignored,
 * so every lookup takes the plain conversion path. Related scripts are found by scanning the
 * format document's script fields for the keyword text instead of through a reference manager.
 */
package kr.co.welnonor.eform.viewer.util.script;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.converter.AbstractDocumentAttributeValueConverter;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.EFormKeyword;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.IJavaScriptEFormKeywordDataProvider;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino.RhinoJavaScriptEngine;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino.RhinoJavaScriptEngineProvider;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

import org.apache.log4j.Logger;

public class ScriptUtilityOnFormatDocument extends AbstractScriptUtility {

    public ScriptUtilityOnFormatDocument(final EFormViewer eFormViewer) {
        super(eFormViewer);

        Log = Logger.getLogger(ScriptUtilityOnFormatDocument.class);

        final IJavaScriptEFormKeywordDataProvider javaScriptEFormKeywordDataProvider =
                new IJavaScriptEFormKeywordDataProvider() {
                    @Override
                    public Object getValue(EFormKeyword keyword, ScriptOptimalTime scriptOptimalTime, AbstractCondition condition) throws ScriptException {

                        AbstractDocumentAttributeValueConverter attributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(true,
                                pageNumber, pageIndex, eFormViewer);

                        // The condition is not consulted; convert is used for every lookup.
                        Object value = attributeValueConverter.convert(keyword.getKeywordString());

                        // Null is returned unchanged; any other value is stringified first, so
                        // typed values pass through their text form before being converted for the
                        // script.
                        if (value != null) {
                            String name = CommonUtility.convertPascalNameToXmlAttributeName(keyword.getAttribute());
                            String stringValue = String.valueOf(value);
                            value = eFormViewer.getTypeConverter().convertXmlAttributeValueToObjectOnScript(name, stringValue);
                        }

                        return value;
                    }
                };

        RhinoJavaScriptEngine rhinoJavaScriptEngine = new RhinoJavaScriptEngine(javaScriptEFormKeywordDataProvider, eFormViewer);
        javaScriptEngineProvider = new RhinoJavaScriptEngineProvider(rhinoJavaScriptEngine, eFormViewer.getContext());
    }

    /***
     * 해당 키워드(메소드)를 가지고 스크립트함수가 있는 리스트를 반환한다.
     * @param keywordString 현재 필드의 키워드(메소드)
     * @return 해당 키워드(메소드)를 가지고 스크립트함수가 등록된 리스트
     */
    private ArrayList<FormatField> getReferenceRelationShipScriptFieldList(String keywordString) {
        ArrayList<FormatField> returnScriptFieldSet = new ArrayList<>();
        // Fetched fresh on every call from the format document finder.
        ArrayList<FormatField> scriptFieldSet = eFormViewer.getFormatDocumentFinder().findFormatScriptFieldSet().getFieldList();

        for (FormatField formatField : scriptFieldSet) {
            // A plain substring match on the field's script text: any script containing the
            // keyword string anywhere is returned, including one where it appears inside a longer
            // keyword.
            if (formatField.getValue().contains(keywordString)) {
                returnScriptFieldSet.add(formatField);
            }
        }

        return returnScriptFieldSet;
    }

    /**
     * Builds a keyword from type, id and attribute and lists the format script fields whose text
     * contains it.
     */
    public ArrayList<FormatField> getRelatedScriptList(EFormKeywordType type, String id, String attribute) {

        EFormKeyword keyword = new EFormKeyword();
        keyword.setType(type);
        keyword.setId(id);
        keyword.setAttribute(attribute);

        String keywordString;
        // Only Control keywords keep the attribute in the match string; for other types the
        // attribute is left out, so it does not narrow the search.
        if (type == EFormKeywordType.Control) {
            keywordString = keyword.getKeywordString();
        } else {
            keywordString = keyword.getKeywordWithoutAttributeString();
        }

        return getReferenceRelationShipScriptFieldList(keywordString);
    }
}
