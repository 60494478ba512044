/*
 * Base class for named global fields, holding name, value and description strings and a data
 * writer that serializes the field. Both constructors copy the three strings first and then call
 * the abstract createDataWriter, which lets each subclass pick its own writer type that receives
 * the field itself. writeData delegates to that writer, and release nulls the strings and releases
 * the writer.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field.AbstractFieldDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public abstract class AbstractField implements IRelease
{
	protected String name = "";
	protected String value = "";
	protected String description = "";
	
	/**
	 * Runs from the base constructor body, before any subclass constructor body, so
	 * implementations should only pass this to the writer and not read subclass fields set later.
	 */
	protected abstract void createDataWriter();
	protected AbstractFieldDataWriter dataWriter = null;
	
	public AbstractField(String name, String value, String description)
	{
		this.name = name;
		this.value = value;
		this.description = description;
		
		// Called after the strings are assigned, so a writer that reads them at construction sees
		// the given values.
		createDataWriter();
	}

	public String getDescription()
	{
		return description;
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public void release()
	{
		
		name = null;
		value = null;
		description = null;
		
		// The writer is released only if present, and nulled so a second release skips it.
		if(dataWriter != null)
		{
			dataWriter.release();
			dataWriter = null;
		}
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
	
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		dataWriter.writeData(saveFileWriter);
	}

	/**
	 * Builds the field from a format definition by copying its name, value and description, then
	 * creates the writer the same way as the string constructor.
	 */
	public AbstractField(FormatField formatField)
	{
		this.name = formatField.getName();
		this.value = formatField.getValue();
		this.description = formatField.getDescription();
		
		createDataWriter();
	}
}
