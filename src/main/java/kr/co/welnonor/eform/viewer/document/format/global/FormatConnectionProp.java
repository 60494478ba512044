/*
 * A single connection entry whose data lives entirely in the inherited attribute map, for example
 * the prop-type key that FormatConnection searches on.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 연결정보
 *
 *
 */
public class FormatConnectionProp extends AbstractFormat {

    private FormatDocument formatDocument = null;

    public FormatConnectionProp(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
    }

    @Override
    public void release() {
        super.release();
        formatDocument = null;
    }

    @Override
    public FormatConnectionProp clone() {

        // The copy keeps the same FormatDocument reference; only the attributes are cloned.
        FormatConnectionProp formatConnectionProp = new FormatConnectionProp(formatDocument);
        formatConnectionProp.setAttributesHashMap(cloneAttributesHashMap());

        return formatConnectionProp;
    }

}
