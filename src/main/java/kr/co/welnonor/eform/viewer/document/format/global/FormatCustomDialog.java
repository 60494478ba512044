/*
 * A single custom dialog entry backed only by its attribute map, created either empty for a
 * document or from a parsed XML element.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 전역 > CustomDialog 정보를 가진 객체
 *
 *
 */
public class FormatCustomDialog extends AbstractFormat {

    private FormatDocument formatDocument = null;

    public FormatCustomDialog(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
    }

    @Override
    public void release() {
        super.release();
        formatDocument = null;
    }

    @Override
    public FormatCustomDialog clone() {

        FormatCustomDialog formatCustomDialog = new FormatCustomDialog(formatDocument);
        formatCustomDialog.setAttributesHashMap(cloneAttributesHashMap());

        return formatCustomDialog;
    }

    /**
     * Built from XML, the object keeps the element and takes its attribute map, but formatDocument
     * stays null, so clones of it also carry a null document.
     */
    public FormatCustomDialog(XmlElement xmlElement) {
        this.xmlElement = xmlElement;
        setAttributesHashMap(xmlElement.getAttributesHashMap());
    }
}
