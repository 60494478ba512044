/*
 * Holds an ordered list of FormatConnectionProp entries, each tied back to this object as its
 * parent when added through addConnectionProp or addAll. Entries are looked up by their prop-type
 * attribute with a linear scan. clone builds a new tree by cloning the attributes and each entry.
 * release tears the tree down, after which the list is null and the object must not be used again.
 */
package kr.co.welnonor.eform.viewer.document.format.global;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * Connection 정보
 *
 *
 */
public class FormatConnection extends AbstractFormat {

    /**
     * Owned entries; null only after release.
     */
    private ArrayList<FormatConnectionProp> connectionPropList = null;

    private FormatDocument formatDocument = null;

    public FormatConnection(FormatDocument formatDocument) {
        this.formatDocument = formatDocument;
        connectionPropList = new ArrayList<FormatConnectionProp>();
    }

    /**
     * 전체 연결정보를 추가합니다.
     *
     * @param connectionPropList
     */
    public void addAll(ArrayList<FormatConnectionProp> connectionPropList) {
        // addAll replaces rather than appends: the current entries are dropped before the given
        // ones are added and re-parented.
        this.connectionPropList.clear();
        for (FormatConnectionProp e : connectionPropList) {
            addConnectionProp(e);
        }
    }

    /**
     * 연결정보를 추가합니다. {@link FormatConnectionProp} 과 연관되어 있습니다.
     *
     * @param prop
     */
    public void addConnectionProp(FormatConnectionProp prop) {
        prop.setParent(this);
        connectionPropList.add(prop);
    }

    /**
     * 연결속성의 'prop-type' 값으로 {@link FormatConnectionProp}을 검색합니다. 리스트 내부에서
     * 순환 검색하므로 하위로 갈수록 속도가 저하될 수 있습니다.
     *
     * @param propType
     * @return
     */
    public FormatConnectionProp findConnectionPropByType(String propType) {
        FormatConnectionProp format = null;

        // The loop never breaks, so with duplicates the last match wins: for types ["db", "",
        // "db"], a search for "db" returns the third entry. Entries whose prop-type is missing or
        // empty are skipped, so they can't be found, and propType itself must be non-null.
        for (FormatConnectionProp prop : connectionPropList) {
            String propTypeValue = prop.findAttributeValueByKey("prop-type");
            if (propTypeValue == null || propTypeValue.equals("")) {
                continue;
            }

            if (propType.equals(propTypeValue)) {
                format = prop;
            }
        }

        return format;
    }

    /**
     * {@link FormatConnectionProp} 리스트를 반환합니다.
     *
     * @return
     */
    public ArrayList<FormatConnectionProp> getConnectionPropList() {
        return connectionPropList;
    }

    /**
     * {@link FormatConnectionProp} 리스트 사이즈를 반환합니다.
     *
     * @return
     */
    public int getConnectionPropListSize() {
        return connectionPropList.size();
    }

    @Override
    public void release() {
        super.release();

        for (FormatConnectionProp e : connectionPropList) {
            e.release();
        }

        connectionPropList = null;

        formatDocument = null;
    }

    @Override
    public FormatConnection clone() {

        FormatConnection formatConnection = new FormatConnection(formatDocument);
        formatConnection.setAttributesHashMap(cloneAttributesHashMap());

        ArrayList<FormatConnectionProp> connectionPropList = getConnectionPropList();
        for (FormatConnectionProp e : connectionPropList) {
            formatConnection.addConnectionProp(e.clone());
        }

        return formatConnection;
    }
}
