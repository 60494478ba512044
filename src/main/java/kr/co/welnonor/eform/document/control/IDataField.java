/*
 * Field bound by name to a data field, plus a flag saying whether its data is saved.
 */
package kr.co.welnonor.eform.document.control;

public interface IDataField extends IField{
	
	public String getDataField();

    public void setDataField(String dataField);

    public boolean getIsSaveData();

    public void setIsSaveData(boolean isSaveData);

}
