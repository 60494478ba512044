/*
 * Set of "data" type fields, each built from a format definition as a DataField tree.
 * findFieldByName finds a top-level field by name and logs a localized error when it is missing.
 * The two-argument overload then looks up a direct child of that field whose name equals the data
 * value, and logs a separate error when either level is missing. removeDataField removes the first
 * top-level field whose name matches.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

public class DataFieldSet extends AbstractFieldSet
{
	private static Logger Log = Logger.getLogger(DataFieldSet.class);

	public DataFieldSet(Global global)
	{
		super(global);
		
		// Must be set before loadFormatFieldSet, which looks up the definitions by this type.
		this.fieldType = "data";
		loadFormatFieldSet();
		initialize();
	}
	
	private void initialize()
	{
		if(formatFieldSet == null)
		{
			return;
		}
		
		for(FormatField formatField : formatFieldSet.getFieldList())
		{
			DataField dataField = new DataField(formatField);
			addField(dataField);
		}

	}

	public void removeDataField(String xpath)
	{
		for(AbstractField field : fieldList)
		{
			if(field.getName().equals(xpath))
			{
				// The loop breaks right after removing, so the for-each iterator is never advanced
				// over the modified list; only the first match is removed.
				fieldList.remove(field);
				break;
			}
		}
	}

	@Override
	public DataField findFieldByName(String xpath)
	{
		DataField find_field = null;

		for(AbstractField item : fieldList)
		{
			if(item.getName().equals(xpath))
			{
				// The cast relies on the list holding DataField instances, as initialize adds.
				find_field = (DataField)item;
				break;
			}
		}
		
		if(find_field == null)
		{
			// The localized message is a format string filled with the looked-up name.
			Log.error(String.format(ResourceConverterUtility.getStringById(global.getDocument().getEFormViewer().getContext(), R.string.clip_eform_error_code_0108), xpath));
		}
		
		return find_field;
	}

	public DataFieldSet(Global global, FormatFieldSet formatFieldSet)
	{
		super(formatFieldSet);
		// Assigned here because the FormatFieldSet base constructor leaves global null, and both
		// lookups need it for the logging context.
		this.global = global;
		
		this.fieldType = "data";
		initialize();
	}

	/**
	 * Two-level lookup: for ("gender", "M") it finds the top-level field named "gender", then its
	 * direct child named "M". When the top level is missing, two errors are logged, one inside
	 * findFieldByName and one here, and null is returned.
	 */
	public DataField findFieldByName(String xpath, String dataValue)
	{
		DataField find_field_by_name = findFieldByName(xpath);
		Context context = global.getDocument().getEFormViewer().getContext();
		
		if(find_field_by_name == null)
		{
			Log.error(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0109), xpath));
			return null;
		}
		
		// A null result here is also returned to the caller after the error is logged.
		DataField find_field_by_value = find_field_by_name.findFieldByName(dataValue);
		
		if(find_field_by_value == null)
		{
			Log.error(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0110), xpath, dataValue));
		}
		
		return find_field_by_value;
	}

}
