/*
 * Set of "script" type fields, each copied from a format definition as a ScriptField with the same
 * name, value and description. One constructor finds the definitions through the global's document
 * by type, and the other is given them directly. findFieldByName returns the first field with an
 * equal name, or null without logging.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;

public class ScriptFieldSet extends AbstractFieldSet
{
	public ScriptFieldSet(Global global)
	{
		super(global);
		
		// Set before loadFormatFieldSet, which looks up the definitions by this type.
		this.fieldType = "script";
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
			ScriptField field = new ScriptField(formatField.getName(), formatField.getValue(), formatField.getDescription());
			addField(field);
		}
	}

	@Override
	public ScriptField findFieldByName(String fieldName)
	{
		ScriptField find_field = null;

		for(AbstractField item : fieldList)
		{
			if(item.getName().equals(fieldName))
			{
				// The cast relies on the list holding ScriptField instances, as initialize adds.
				find_field = (ScriptField)item;
				break;
			}
		}

		return find_field;
	}

	public ScriptFieldSet(Global global, FormatFieldSet formatFieldSet)
	{
		super(formatFieldSet);
		// Needed because the FormatFieldSet base constructor leaves global unset.
		this.global = global;
		
		this.fieldType = "script";
		initialize();
	}
}
