/*
 * Holds the document-wide global state of a completed document: four field sets (script,
 * parameter, transform, data), the custom dialogs, the connection, and a writer that serializes
 * them. The constructor builds each part and passes itself in, so every part can reach the owning
 * document through getDocument. The field set constructors look up their format definitions
 * through that document, so the document reference must be in place before they are built. release
 * tears every part down and drops the references, and writeData hands saving over to the global
 * data writer.
 */
package kr.co.welnonor.eform.viewer.document.complete.global;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ParameterFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.TransformFieldSet;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.GlobalDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class Global implements IRelease {
	private ScriptFieldSet scriptFieldSet = null;
	private ParameterFieldSet parameterFieldSet = null;
	private TransformFieldSet transformFieldSet = null;
	private DataFieldSet dataFieldSet = null;
	private CustomDialogs customDialogs = null;
	private Connection connection = null;
	
	private GlobalDataWriter globalDataWriter = null;
	private Document document = null;

	public Global(Document document) {
		// Assigned before any initialize call because the field set constructors immediately call
		// global.getDocument() to find their format definitions.
		this.document = document;
		
		// The field sets are built first, then the dialogs, the connection and finally the writer,
		// each receiving this partly built Global.
		initializeFieldSet();
		initializeCustomDialogs();
		initializeConnection();
		initializeDataWriter();
	}
	
	private void initializeConnection()
	{
		connection = new Connection(this);
	}

	private void initializeCustomDialogs()
	{
		customDialogs = new CustomDialogs(this);
	}

	private void initializeDataWriter()
	{
		globalDataWriter = new GlobalDataWriter(this);
	}
	private void initializeFieldSet()
	{
		scriptFieldSet = new ScriptFieldSet(this);
		parameterFieldSet = new ParameterFieldSet(this);
		transformFieldSet = new TransformFieldSet(this);
		dataFieldSet = new DataFieldSet(this);
	}
	
	public Connection getConnection() {
		return connection;
	}
	public CustomDialogs getCustomDialogs() {
		return customDialogs;
	}
	public DataFieldSet getDataFieldSet() {
		return dataFieldSet;
	}
	public Document getDocument() {
		return document;
	}
	public ParameterFieldSet getParameterFieldSet() {
		return parameterFieldSet;
	}

	public ScriptFieldSet getScriptFieldSet() {
		return scriptFieldSet;
	}
	public TransformFieldSet getTransformFieldSet() {
		return transformFieldSet;
	}
	@Override
	public void release() {
		// Each part is released and then nulled, so after release the getters return null and
		// writeData can no longer be used; the parts other than the writer are dereferenced
		// without a null check, so release is meant to run once.
		scriptFieldSet.release();
		scriptFieldSet = null;
		
		parameterFieldSet.release();
		parameterFieldSet = null;

		transformFieldSet.release();
		transformFieldSet = null;

		dataFieldSet.release();
		dataFieldSet = null;

		customDialogs.release();
		customDialogs = null;
		
		connection.release();
		connection = null;
		
		if(globalDataWriter != null)
		{
			globalDataWriter.release();
			globalDataWriter = null;
		}
		
		document = null;
	}
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		// Delegates saving entirely to the writer created in the constructor.
		globalDataWriter.writeData(saveFileWriter);
	}

}
