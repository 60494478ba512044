/*
 * Gathers the global section of a document: its field sets, connection entries and custom dialogs,
 * each attached through a setter that makes this object its parent. clone and release act on all
 * three parts, so all three setters must have been called first, otherwise those calls throw
 * NullPointerException.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 문서의 전역 > global 정보를 가진 객체
 *
 *
 */
public class FormatGlobal extends AbstractFormat {

    private FormatFields formatFields = null;

    private FormatConnection formatConnection = null;

    private FormatCustomDialogs formatCustomDialogs = null;

    private FormatDocument formatDocument = null;

    public FormatGlobal(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
    }

    public FormatConnection getFormatConnection() {
        return formatConnection;
    }

    public FormatCustomDialogs getFormatCustomDialogs() {
        return formatCustomDialogs;
    }

    public FormatFields getFormatFields() {
        return formatFields;
    }

    @Override
    public void release() {
        // Each part is released before its reference is cleared, so the whole global subtree is
        // freed in one call.
        super.release();

        formatFields.release();
        formatFields = null;

        formatConnection.release();
        formatConnection = null;

        formatCustomDialogs.release();
        formatCustomDialogs = null;

        formatDocument = null;
    }

    public void setFormatConnection(FormatConnection formatConnection) {
        // setParent runs before the field is assigned, so a null argument fails here and leaves
        // the current value unchanged.
        formatConnection.setParent(this);
        this.formatConnection = formatConnection;
    }

    public void setFormatCustomDialogs(FormatCustomDialogs formatCustomDialogs) {
        formatCustomDialogs.setParent(this);
        this.formatCustomDialogs = formatCustomDialogs;
    }

    public void setFormatFields(FormatFields formatFields) {
        formatFields.setParent(this);
        this.formatFields = formatFields;
    }

    @Override
    public FormatGlobal clone() {

        // The copy shares the FormatDocument reference; each part is a fresh clone, re-parented by
        // its setter.
        FormatGlobal formatGlobal = new FormatGlobal(formatDocument);
        formatGlobal.setAttributesHashMap(cloneAttributesHashMap());

        formatGlobal.setFormatFields(formatFields.clone());
        formatGlobal.setFormatConnection(formatConnection.clone());
        formatGlobal.setFormatCustomDialogs(formatCustomDialogs.clone());

        return formatGlobal;
    }
}
