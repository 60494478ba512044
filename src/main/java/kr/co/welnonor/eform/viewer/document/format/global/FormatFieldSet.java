/*
 * Groups FormatField entries under one set, built by hand or from the field children of an XML
 * element. Value updates are broadcast: changeFieldValue and clearFieldValue pass the request to
 * each direct field, and each field decides for itself whether its name matches. Lookups by name
 * scan only the direct fields. clone copies the attributes and each field subtree, and release
 * frees each field and leaves the list null.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * Document의 FieldSet 정보를 가진 객체
 *
 *
 */
public class FormatFieldSet extends AbstractFormat {

    private FormatDocument formatDocument = null;

    private ArrayList<FormatField> fieldList = null;

    public FormatFieldSet(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
        fieldList = new ArrayList<FormatField>();
    }

    private void initializeFormatFieldSetFromXmlElement() {
        fieldList = new ArrayList<FormatField>();
        setAttributesHashMap(xmlElement.getAttributesHashMap());
        // Only children tagged field, compared ignoring case, are taken and other child elements
        // are dropped here, although each accepted field converts all of its own children.
        for (XmlElement xmlElement : xmlElement.getChildNodeList()) {

            if (xmlElement.getTagName().equalsIgnoreCase("field")) {
                addField(new FormatField(xmlElement));
            }

        }
    }

    /**
     * 전체 FormatField를 추가합니다.
     *
     * @param fieldList
     */
    public void addAll(ArrayList<FormatField> fieldList) {
        this.fieldList.clear();
        for (FormatField e : fieldList) {
            addField(e);
        }
    }

    /**
     * {@link FormatField} 를 추가합니다.
     *
     * @param field
     */
    public void addField(FormatField field) {
        field.setParent(this);
        fieldList.add(field);
    }

    public void changeFieldValue(String name, String value) {
        // Every direct field with that name gets the value, so duplicates are all updated. Nested
        // child fields keep their values because FormatField.changeValue does not descend.
        for (FormatField field : fieldList) {
            field.changeValue(name, value);
        }
    }

    public void clearFieldValue() {
        // Each direct field's value becomes an empty string; child fields nested inside them are
        // left unchanged.
        for (FormatField field : fieldList) {
            field.clearValue();
        }
    }


    /**
     * name 속성으로 {@link FormatField} 를 검색합니다. 리스트 내부에서 순환 검색하므로 하위로 갈수록
     * 속도가 저하될 수 있습니다.
     *
     * @param name
     * @return
     */
    public FormatField findFieldByName(String name) {
        FormatField format = null;

        // With duplicate names the last one wins, and fields whose name is missing or empty are
        // skipped; name must be non-null.
        for (FormatField field : fieldList) {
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
    public ArrayList<FormatField> getFieldList() {
        return fieldList;
    }

    public int getFieldListSize() {
        return fieldList.size();
    }

    @Override
    public void release() {
        super.release();

        for (FormatField e : fieldList) {
            e.release();
        }

        fieldList = null;

        formatDocument = null;
    }

    @Override
    public FormatFieldSet clone() {

        FormatFieldSet formatFieldSet = new FormatFieldSet(formatDocument);
        formatFieldSet.setAttributesHashMap(cloneAttributesHashMap());

        ArrayList<FormatField> fieldList = getFieldList();
        for (FormatField e : fieldList) {
            formatFieldSet.addField(e.clone());
        }

        return formatFieldSet;
    }

    public FormatFieldSet(XmlElement xmlElement) {
        this.xmlElement = xmlElement;
        initializeFormatFieldSetFromXmlElement();
    }
}
