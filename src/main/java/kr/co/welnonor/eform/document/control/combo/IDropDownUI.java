/*
 * Lets an owner show, hide, select in and rebuild a dropdown view.
 */
package kr.co.welnonor.eform.document.control.combo;

public interface IDropDownUI {

    public void show();
    public void dismiss();

    public void setSelectedItem(DropDownItem item);
    public void setSelectedValue(String value);

    public void reset();


}
