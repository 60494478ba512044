/*
 * Serializes a Connection as a connection element whose name and connection-type attributes come
 * from the connection. Inside that element, each ConnectionProp in the connection's list writes
 * its own data, in list order. The writer holds its connection until release clears it, so
 * writeData must run before release.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global;

import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.viewer.document.complete.global.Connection;
import kr.co.welnonor.eform.viewer.document.complete.global.ConnectionProp;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class ConnectionDataWriter extends AbstractDataWriter {

	private Connection connection = null;
	
	public ConnectionDataWriter(Connection connection) {
		this.connection = connection;
	}
	
	@Override
	public void release() {
		this.connection = null;
	}
	
	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		
		// A fresh map is built on every call, so repeated writes share no attribute state.
		HashMap<String, String> attributeMap = new HashMap<String, String>();
		
		attributeMap.put("name", connection.getName());
		attributeMap.put("connection-type", connection.getConnectionType());
		
		saveFileWriter.writeStartTagWithAttributesAndDoNotClose("connection", attributeMap);
		
		List<ConnectionProp> connectionPropList = connection.getConnectionPropList();
		
		// An empty prop list still yields an opened and closed connection element with no
		// children.
		for (ConnectionProp connectionProp : connectionPropList) {
			connectionProp.writeData(saveFileWriter);
		}
		
		saveFileWriter.writeEndTag("connection");
		
	}

}
