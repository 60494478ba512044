/*
 * Field bound to a named data field, plus a flag for whether its value is saved.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface IDataField extends IField {
	boolean getIsSaveData();
	void setIsSaveData(boolean isSaveData);

	String getDataField();
	void setDataField(String dataField);
}
