/*
 * Holds one connection property of the document, namely its type, value and data post key, as read
 * by Connection from the format document. Each instance owns a ConnectionPropDataWriter that is
 * bound to it at construction, and writeData simply hands the save writer on to it. Release clears
 * the values and frees that writer.
 */
package kr.co.welnonor.eform.viewer.document.complete.global;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.ConnectionPropDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class ConnectionProp implements IRelease
{
    private String propType = "";
    private String value = "";
    private String dataPostKey = "";
    private ConnectionPropDataWriter connectionPropDataWriter = null;

    /**
     * The writer is created only after the three fields are set, and it keeps a reference to this
     * object.
     */
    public ConnectionProp(String propType, String value, String dataPostKey) {
        this.propType = propType;
        this.value = value;
        this.dataPostKey = dataPostKey;
        this.connectionPropDataWriter = new ConnectionPropDataWriter(this);
    }

    public String getDataPostKey() {
        return dataPostKey;
    }

    public String getPropType() {
        return propType;
    }

    public String getValue() {
        return value;
    }

    /**
     * Nulls the three values and releases the owned writer. After this, writeData must not be
     * called, because the writer reference is gone.
     */
    @Override
    public void release() {
        this.propType = null;
        this.value = null;
        this.dataPostKey = null;

        if (this.connectionPropDataWriter != null) {
            this.connectionPropDataWriter.release();
            this.connectionPropDataWriter = null;
        }
    }

    public void setDataPostKey(String dataPostKey) {
        this.dataPostKey = dataPostKey;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void writeData(final SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        this.connectionPropDataWriter.writeData(saveFileWriter);

    }
}
