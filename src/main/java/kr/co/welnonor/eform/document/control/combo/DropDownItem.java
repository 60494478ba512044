/*
 * Holds one dropdown entry: the text shown in the list, the value written back when the entry is
 * chosen, and an optional related parameter. The related parameter stays null when the
 * two-argument constructor is used. Both constructors take text before value.
 */
package kr.co.welnonor.eform.document.control.combo;

public class DropDownItem {

    private String value;
    private String text;
    private String relatedParam;

    public DropDownItem(String text, String value){
        this.value = value;
        this.text = text;
    }

    public DropDownItem(String text, String value, String relatedParam){
        this.value = value;
        this.text = text;
        this.relatedParam = relatedParam;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRelatedParam() {
        return relatedParam;
    }

    public void setRelatedParam(String relatedParam) {
        this.relatedParam = relatedParam;
    }
}
