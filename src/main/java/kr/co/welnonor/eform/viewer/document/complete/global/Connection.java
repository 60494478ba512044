/*
 * Builds the connection settings of the completed document from the connection element of the
 * loaded format document. It copies the name and connection type, and turns each format connection
 * prop into a ConnectionProp. It also owns a ConnectionDataWriter, and writeData hands the save
 * writer on to it. The constructor reaches the format document through global, so global must
 * already lead to a document whose viewer has a format document loaded.
 */
package kr.co.welnonor.eform.viewer.document.complete.global;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.global.FormatConnectionProp;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.ConnectionDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class Connection implements IRelease
{
    private String name = "";
    private String connectionType = "";
    private ArrayList<ConnectionProp> connectionPropList = null;
    private ConnectionDataWriter connectionDataWriter = null;
    private Global global = null;

    /**
     * The order matters. Global is assigned first because both initializers read through it. The
     * writer is made last, once the name, the type and the prop list exist.
     */
    public Connection(Global global) {
        this.global = global;
        initializeAttributes();
        initializeConnectionProp();
        initializeConnectionDataWriter();
    }

    /**
     * Both values are stored exactly as findAttributeValueByKey returns them, with no conversion
     * or default, unlike CustomDialog, which goes through TypeConverter.
     */
    private void initializeAttributes() {
        AbstractFormat formatConnection = this.global.getDocument().getEFormViewer().getFormatDocumentFinder().getFormatDocument().getFormatGlobal().getFormatConnection();
        this.name = formatConnection.findAttributeValueByKey("name");
        this.connectionType = formatConnection.findAttributeValueByKey("connection-type");
    }

    private void initializeConnectionDataWriter() {
        this.connectionDataWriter = new ConnectionDataWriter(this);
    }

    /**
     * Creates one ConnectionProp per format prop element, in document order, from its prop-type,
     * value and data-post-key attributes. With no prop elements the list is empty, not null.
     */
    private void initializeConnectionProp()
    {
        this.connectionPropList = new ArrayList<>();
        Iterator<FormatConnectionProp> it = this.global.getDocument().getEFormViewer().getFormatDocumentFinder().getFormatDocument().getFormatGlobal().getFormatConnection().getConnectionPropList().iterator();

        while(it.hasNext())
        {
            AbstractFormat formatConnectionProp = it.next();
            ConnectionProp connectionProp = new ConnectionProp(formatConnectionProp.findAttributeValueByKey("prop-type"), formatConnectionProp.findAttributeValueByKey("value"), formatConnectionProp.findAttributeValueByKey("data-post-key"));
            this.connectionPropList.add(connectionProp);
        }
    }

    /**
     * The scan never stops early, so when several props share a type the last one wins. For
     * example, types [url, key, url] return the second url. Returns null when nothing matches.
     */
    public ConnectionProp findConnectionPropByPropType(String propType)
    {
        ConnectionProp result = null;

        for (ConnectionProp item : this.connectionPropList)
            if (item.getPropType().equals(propType))
                result = item;

        return result;
    }

    public ArrayList<ConnectionProp> getConnectionPropList() {
        return connectionPropList;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getName() {
        return name;
    }

    /**
     * Releases every prop and the writer, then drops all references. Since the list and the writer
     * become null, nothing else on this object may be called afterwards, including a second
     * release.
     */
    @Override
    public void release()
    {
        this.name = null;
        this.connectionType = null;

        for (ConnectionProp item : this.connectionPropList)
            item.release();
        this.connectionPropList = null;

        if (this.connectionDataWriter != null) {
            this.connectionDataWriter.release();
            this.connectionDataWriter = null;
        }

        this.global = null;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void writeData(final SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        this.connectionDataWriter.writeData(saveFileWriter);
    }
}
