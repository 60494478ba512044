/*
 * Writes one ConnectionProp as a self-closed connection-prop element carrying its prop-type, value
 * and data-post-key as attributes, with nothing nested inside.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.complete.global.ConnectionProp;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class ConnectionPropDataWriter extends AbstractDataWriter {

	private ConnectionProp connectionProp = null;
	
	public ConnectionPropDataWriter(ConnectionProp connectionProp) {
		this.connectionProp = connectionProp;
	}
	
	@Override
	public void release() {
		// After release the held prop is null, and a later writeData would throw
		// NullPointerException at the first getter.
		this.connectionProp = null;
	}
	
	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		
		HashMap<String, String> attributeMap = new HashMap<String, String>();
		
		attributeMap.put("prop-type", connectionProp.getPropType());
		attributeMap.put("value", connectionProp.getValue());
		attributeMap.put("data-post-key", connectionProp.getDataPostKey());
		
		// Because the element is closed in this same call, whoever opened a surrounding element
		// needs only its own end tag after the props.
		saveFileWriter.writeStartTagWithAttributesAndClose("connection-prop", attributeMap);
		
	}

}
