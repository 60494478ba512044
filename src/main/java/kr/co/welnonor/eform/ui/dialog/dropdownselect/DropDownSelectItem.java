/*
 * Holds one list entry's display text, its value and an optional related parameter, all mutable;
 * release() nulls the three strings, so the getters return null afterwards.
 */
package kr.co.welnonor.eform.ui.dialog.dropdownselect;

import kr.co.welnonor.eform.util.IRelease;

public class DropDownSelectItem implements IRelease {

    private String text = "";
    private String value = "";
    /**
     * Stays empty when the two-argument constructor is used.
     */
    private String relatedParam = "";

    public DropDownSelectItem(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public DropDownSelectItem(String text, String value, String relatedParam) {
        this.text = text;
        this.value = value;
        this.relatedParam = relatedParam;
    }

    public String getRelatedParam() {
        return relatedParam;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void release() {
        text = null;
        value = null;
        relatedParam = null;
    }

    public void setRelatedParam(String relatedParam) {
        this.relatedParam = relatedParam;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
