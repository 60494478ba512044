/*
 * Holds the list of FormatFieldSet groups for the global section, each keyed by its field-type
 * attribute. Sets join the list through addFieldSet, which makes this object their parent. clone
 * rebuilds the list from clones of each set. release frees each set and then nulls the list, so
 * this object is not usable afterwards.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 전역 > formatField 정보를 가진 객체
 *
 *
 */
public class FormatFields extends AbstractFormat {

    private ArrayList<FormatFieldSet> fieldSetList = null;

    private FormatDocument formatDocument = null;

    public FormatFields(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
        fieldSetList = new ArrayList<FormatFieldSet>();
    }

    /**
     * 전체 FormatFieldSet을 추가합니다.
     *
     * @param fieldSetList
     */
    public void addAll(ArrayList<FormatFieldSet> fieldSetList) {
        // The old sets are removed but not released before the new ones are added.
        this.fieldSetList.clear();
        for (FormatFieldSet e : fieldSetList) {
            addFieldSet(e);
        }
    }

    /**
     * {@link FormatFieldSet}을 추가합니다.
     *
     * @param fieldSet
     */
    public void addFieldSet(FormatFieldSet fieldSet) {
        fieldSet.setParent(this);
        fieldSetList.add(fieldSet);
    }

    /**
     * field-type 속성으로 {@link FormatFieldSet} 을 검색합니다. 리스트 내부에서 순환 검색하므로 하위로
     * 갈수록 속도가 저하될 수 있습니다.
     *
     * @param fieldType
     * @return
     */
    public FormatFieldSet findFieldSetByType(String fieldType) {
        FormatFieldSet format = null;

        // A full linear scan: for sets typed ["a", "b", "a"], searching "a" returns the third set
        // because later matches overwrite earlier ones. Sets without a field-type are skipped, and
        // fieldType must be non-null.
        for (FormatFieldSet fieldSet : fieldSetList) {
            String _fieldType = fieldSet.findAttributeValueByKey("field-type");
            if (_fieldType == null || _fieldType.equals("")) {
                continue;
            }

            if (fieldType.equals(_fieldType)) {
                format = fieldSet;
            }
        }

        return format;
    }

    /**
     * {@link FormatFieldSet} 리스트를 반환합니다.
     *
     * @return
     */
    public ArrayList<FormatFieldSet> getFieldSetList() {
        return fieldSetList;
    }

    public int getFieldSetListSize() {
        return fieldSetList.size();
    }

    @Override
    public void release() {
        super.release();

        for (FormatFieldSet e : fieldSetList) {
            e.release();
        }

        fieldSetList = null;

        formatDocument = null;
    }

    @Override
    public FormatFields clone() {

        // The copy is bound to the same FormatDocument.
        FormatFields formatFields = new FormatFields(formatDocument);
        formatFields.setAttributesHashMap(cloneAttributesHashMap());

        ArrayList<FormatFieldSet> fieldSetList = getFieldSetList();
        for (FormatFieldSet e : fieldSetList) {
            formatFields.addFieldSet(e.clone());
        }

        return formatFields;
    }
}
