/*
 * Writes the Global section as a global element holding, in fixed order, a fields element with the
 * document's field sets, then the connection, then optionally the custom dialogs. Each part writes
 * itself through its own writeData. This class only decides the order, the wrapping tags and which
 * parts may be skipped. The global object is held until release clears it.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global;

import kr.co.welnonor.eform.viewer.document.complete.global.Connection;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialogs;
import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractFieldSet;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;

public class GlobalDataWriter extends AbstractDataWriter {

	private Global global = null;
	
	public GlobalDataWriter(Global global) {
		this.global = global;
	}
	
	private void writeConnectionData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException{
		
		// The connection is not null-checked, so a Global without one throws NullPointerException
		// after the fields element is already written.
		Connection connection = this.global.getConnection();
		connection.writeData(saveFileWriter);
	}
	
	private void writeCustomDialogsData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		
		CustomDialogs customDialogs = this.global.getCustomDialogs();
		
		if(null == customDialogs) {
			return;
		}
		
		DesignerVersion designerVersion = this.global.getDocument().getDesignerVersion();
		
		// Custom dialogs are left out for documents of DESIGNER_VERSION_1 even when present, so
		// such output has no customdialogs element.
		if(designerVersion == DesignerVersion.DESIGNER_VERSION_1){
			return;
		}
		
		customDialogs.writeData(saveFileWriter);
		
	}
	

	private void writeFieldSetData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		saveFileWriter.writeStartTag("fields");

		AbstractFieldSet dataFieldSet = this.global.getDataFieldSet();
		dataFieldSet.writeData(saveFileWriter);
		
		AbstractFieldSet parameterFieldSet = this.global.getParameterFieldSet();
		parameterFieldSet.writeData(saveFileWriter);
		
		AbstractFieldSet transformFieldSet = this.global.getTransformFieldSet();
		
		// Data and parameter field sets are written unconditionally. Transform and script sets are
		// optional and skipped when null. The order stays data, parameter, transform, script.
		if(null != transformFieldSet) {
			transformFieldSet.writeData(saveFileWriter);
		}
		
		AbstractFieldSet scriptFieldSet = this.global.getScriptFieldSet();
		
		if(null != scriptFieldSet) {
			scriptFieldSet.writeData(saveFileWriter);
		}
		
		saveFileWriter.writeEndTag("fields");
		
	}

	@Override
	public void release() {
		this.global = null;
	}

	@Override
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {

		saveFileWriter.writeStartTag("global");

		writeFieldSetData(saveFileWriter);
		writeConnectionData(saveFileWriter);
		writeCustomDialogsData(saveFileWriter);
		
		saveFileWriter.writeEndTag("global");

	}

}
