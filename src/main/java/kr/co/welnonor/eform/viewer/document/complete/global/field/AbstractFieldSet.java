/*
 * Base class for an ordered list of global fields of one type, together with a writer that
 * serializes the set. With the Global-based constructor, the subclass creates the empty list and
 * writer, then sets fieldType and calls loadFormatFieldSet, which finds the definitions of that
 * type through the global's document. The FormatFieldSet constructor takes the definitions
 * directly and leaves global for the subclass to assign. Subclasses supply findFieldByName, which
 * addAllFieldExceptSameFieldName uses to skip names already present.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field.FieldSetDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public abstract class AbstractFieldSet implements IRelease {
	protected ArrayList<AbstractField> fieldList = null;
	protected FormatFieldSet formatFieldSet = null;
	protected String fieldType = "";
	
	private FieldSetDataWriter fieldSetDataWriter = null;
	protected Global global = null;
 
	/**
	 * Each subclass searches fieldList and returns its own field type, or null when no field has
	 * that name.
	 */
	public abstract AbstractField findFieldByName(String name);
 
	public AbstractFieldSet(Global global)
	{
		this.global = global;
		fieldList = new ArrayList<AbstractField>();
		
		fieldSetDataWriter = new FieldSetDataWriter(this);
 	}

	protected void loadFormatFieldSet()
	{
		// Reads fieldType, so subclasses must set it before calling this; the subclasses treat a
		// null result as having no definitions to load.
		formatFieldSet = global.getDocument().getEFormViewer().getFormatDocumentFinder().getFormatDocument().getFormatGlobal().getFormatFields().findFieldSetByType(fieldType);
	}
	
	/**
	 * Adds each source field whose name is not yet present. A field added earlier in the same loop
	 * becomes findable too, so with existing names A, B and a source list of B, C, C, only the
	 * first C is added. For a DataFieldSet, every name not yet present also logs an error from its
	 * findFieldByName.
	 */
	public void addAllFieldExceptSameFieldName(ArrayList<AbstractField> src_list)
	{
		for(AbstractField temp_field : src_list)
		{
			AbstractField find_field = findFieldByName(temp_field.getName());
			if(find_field == null)
			{
				addField(temp_field);
			}
		}
	}
	
	public void addField(AbstractField field)
	{
		fieldList.add(field);
	}

	public ArrayList<AbstractField> getFieldList()
	{
		return fieldList;
	}

	public String getFieldType()
	{
		return fieldType;
	}

	@Override
	public void release() {
		// The fields are released before the list reference is dropped; the fields are shared
		// objects, so release also affects any other holder of them.
		fieldType = null;		
		
		for(AbstractField field : fieldList)
		{
			field.release();
		}
		fieldList = null;
		formatFieldSet = null;
		
		if(fieldSetDataWriter != null)
		{
			fieldSetDataWriter.release();
			fieldSetDataWriter = null;
		}
		
		global = null;
	}

	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		fieldSetDataWriter.writeData(saveFileWriter);
	}

	/**
	 * global stays null here; each subclass assigns it right after calling this constructor.
	 */
	public AbstractFieldSet(FormatFieldSet formatFieldSet)
	{
		fieldList = new ArrayList<AbstractField>();
		this.formatFieldSet = formatFieldSet;
		fieldSetDataWriter = new FieldSetDataWriter(this);
	}
}
