/*
 * Collects FormatCustomDialog entries, either added by hand or read from the customdialog children
 * of an XML element. Every entry added goes through addCustomDialog, which sets this object as its
 * parent. Lookups scan the list by the id attribute, and clone copies the attributes and clones
 * every entry. release frees each entry and then nulls the list, so nothing may be called
 * afterwards.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 전역 > CustomDialogs 정보를 가진 객체
 *
 *
 */
public class FormatCustomDialogs extends AbstractFormat {

    private FormatDocument formatDocument = null;

    private ArrayList<FormatCustomDialog> customDialogList = null;

    public FormatCustomDialogs(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
        customDialogList = new ArrayList<FormatCustomDialog>();
    }

    /**
     * Called from the XML constructor; it needs the xmlElement field set first.
     */
    private void initializeFormatCustomDialogs() {
        setAttributesHashMap(xmlElement.getAttributesHashMap());
        customDialogList = new ArrayList<FormatCustomDialog>();

        // The loop variable shadows the field only in the loop body, so the children come from
        // this object's element. Tags are matched ignoring case, so CustomDialog and CUSTOMDIALOG
        // both count, and any other child is skipped.
        for (XmlElement xmlElement : xmlElement.getChildNodeList()) {
            if (xmlElement.getTagName().equalsIgnoreCase("customdialog")) {
                addCustomDialog(new FormatCustomDialog(xmlElement));
            }
        }
    }

    /**
     * 전체 CustomDialog를 추가합니다.
     *
     * @param customDialogList
     */
    public void addAll(ArrayList<FormatCustomDialog> customDialogList) {
        this.customDialogList.clear();
        for (FormatCustomDialog e : customDialogList) {
            addCustomDialog(e);
        }
    }

    public void addCustomDialog(FormatCustomDialog customDialog) {
        customDialog.setParent(this);
        customDialogList.add(customDialog);
    }

    public FormatCustomDialog findCustomDialogById(String id) {
        FormatCustomDialog format = null;

        // A linear scan without break: when two dialogs share an id, the later one is returned,
        // and dialogs with a missing or empty id are never matched. The id argument must be
        // non-null.
        for (FormatCustomDialog customDialog : customDialogList) {
            String idValue = customDialog.findAttributeValueByKey("id");
            if (idValue == null || idValue.equals("")) {
                continue;
            }

            if (id.equals(idValue)) {
                format = customDialog;
            }
        }

        return format;
    }


    public ArrayList<FormatCustomDialog> getCustomDialogList() {
        return customDialogList;
    }

    public int getCustomDialogListSize() {
        return customDialogList.size();
    }

    @Override
    public void release() {
        super.release();

        for (FormatCustomDialog e : customDialogList) {
            e.release();
        }

        customDialogList = null;

        formatDocument = null;
    }

    @Override
    public FormatCustomDialogs clone() {

        FormatCustomDialogs formatCustomDialogs = new FormatCustomDialogs(formatDocument);
        formatCustomDialogs.setAttributesHashMap(cloneAttributesHashMap());

        ArrayList<FormatCustomDialog> customDialogList = getCustomDialogList();
        for (FormatCustomDialog e : customDialogList) {
            formatCustomDialogs.addCustomDialog(e.clone());
        }

        return formatCustomDialogs;
    }

    public FormatCustomDialogs(XmlElement xmlElement) {
        this.xmlElement = xmlElement;
        initializeFormatCustomDialogs();
    }
}
