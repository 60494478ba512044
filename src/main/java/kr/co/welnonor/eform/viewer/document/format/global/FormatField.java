/*
 * Represents a field as an attribute map plus an ordered list of child fields, which can form a
 * tree of any depth when built from XML. Children are attached through addField, which makes this
 * field their parent. Reads of name, value, description and xpath go to the attribute map, and
 * value is written through changeValue or clearValue. clone and release both recurse over the
 * children, and after release the child list is null.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * Document의 Field 정보를 가진 객체
 *
 *
 */
public class FormatField extends AbstractFormat {

    private FormatDocument formatDocument = null;

    private ArrayList<FormatField> childFieldList = null;

    public FormatField(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
        childFieldList = new ArrayList<FormatField>();
    }

    /**
     * Every child element becomes a FormatField whatever its tag, and each of those builds its own
     * children, so the whole XML subtree is converted recursively.
     */
    private void initializeFormatFieldFromXmlElement() {
        setAttributesHashMap(xmlElement.getAttributesHashMap());
        childFieldList = new ArrayList<FormatField>();
        for (XmlElement xmlElement : xmlElement.getChildNodeList()) {
            addField(new FormatField(xmlElement));
        }
    }

    /**
     * 전체 FormaField를 추가합니다.
     *
     * @param fieldList
     */
    public void addAll(ArrayList<FormatField> fieldList) {
        this.childFieldList.clear();
        for (FormatField e : fieldList) {
            addField(e);
        }
    }

    /**
     * FormatField를 추가합니다.
     *
     * @param field
     */
    public void addField(FormatField field) {
        field.setParent(this);
        childFieldList.add(field);
    }

    /**
     * The value is updated only when this field's own name matches, and nested fields are not
     * visited. A field without a name attribute matches no name.
     */
    public void changeValue(String name, String value) {
        String _name = findAttributeValueByKey("name");
        if (_name != null && _name.equals(name)) {
            addAttribute("value", value);
        }
    }

    public void clearValue() {
        // Clearing stores an empty string rather than removing the key, so getValue afterwards
        // returns "" and not null.
        addAttribute("value", "");
    }

    /**
     * name 속성으로 {@link FormatField} 를 검색합니다. 리스트 내부에서 순환 검색하므로 하위로 갈수록
     * 속도가 저하될 수 있습니다.
     *
     * @param name
     */
    public FormatField findFieldByName(String name) {
        FormatField format = null;

        // Only direct children are searched, not nested fields. The loop doesn't stop at the first
        // hit, so for children named ["a", none, "a"] the third one is returned.
        for (FormatField field : childFieldList) {
            String fieldName = field.findAttributeValueByKey("name");

            if (fieldName == null || fieldName.equals("")) {
                continue;
            }

            if (name.equals(fieldName)) {
                format = field;
            }
        }

        return format;
    }

    /**
     * {@link FormatField} 리스트를 반환합니다.
     *
     * @return
     */
    public ArrayList<FormatField> getChildFieldList() {
        return childFieldList;
    }

    public int getChildFieldListSize() {
        return childFieldList.size();
    }

    /**
     * Unlike getName and getValue, which can return null when the attribute is absent, this method
     * and getXPath fall back to an empty string.
     */
    public String getDescription() {
        String description = findAttributeValueByKey("description");

        if (description == null) {
            description = "";
        }

        return description;
    }

    public String getName() {
        return findAttributeValueByKey("name");
    }

    public String getValue() {
        return findAttributeValueByKey("value");
    }

    public String getXPath() {
        String xpath = findAttributeValueByKey("xpath");

        if (xpath == null) {
            xpath = "";
        }

        return xpath;
    }

    @Override
    public void release() {
        super.release();
        for (FormatField e : childFieldList) {
            e.release();
        }
        childFieldList = null;

        formatDocument = null;
    }

    @Override
    public FormatField clone() {

        // The copy shares the same FormatDocument reference. Children are cloned one by one, so
        // the whole subtree is copied and re-parented to the new field.
        FormatField formatField = new FormatField(formatDocument);
        formatField.setAttributesHashMap(cloneAttributesHashMap());

        ArrayList<FormatField> childFieldList = getChildFieldList();
        for (FormatField e : childFieldList) {
            formatField.addField(e.clone());
        }

        return formatField;
    }

    public FormatField(XmlElement xmlElement) {
        this.xmlElement = xmlElement;
        initializeFormatFieldFromXmlElement();
    }
}
