/*
 * Set of "parameter" type fields, each copied from a format definition as a ParameterField with
 * the same name, value and description. One constructor finds the definitions through the global's
 * document by type, and the other is given them directly. findFieldByName returns the first field
 * with an equal name, or null without logging.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;

public class ParameterFieldSet extends AbstractFieldSet
{

	public ParameterFieldSet(Global global)
	{
		super(global);
		// Set before loadFormatFieldSet, which looks up the definitions by this type.
		this.fieldType = "parameter";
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
			AbstractField field = new ParameterField(formatField.getName(), formatField.getValue(), formatField.getDescription());
			addField(field);
		}
	}

	@Override
	public ParameterField findFieldByName(String fieldName)
	{
		ParameterField find_field = null;

		for(AbstractField item : fieldList)
		{
			if(item.getName().equals(fieldName))
			{
				// The cast relies on the list holding ParameterField instances, as initialize
				// adds.
				find_field = (ParameterField)item;
				break;
			}
		}

		return find_field;
	}

	public ParameterFieldSet(Global global, FormatFieldSet formatFieldSet)
	{
		super(formatFieldSet);
		// Needed because the FormatFieldSet base constructor leaves global unset.
		this.global = global;
		
		this.fieldType = "parameter";
		initialize();
	}




}
