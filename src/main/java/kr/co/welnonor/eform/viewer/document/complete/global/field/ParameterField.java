/*
 * Parameter-type global field whose only addition is using ParameterFieldDataWriter as its
 * serializer.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field.ParameterFieldDataWriter;

public class ParameterField extends AbstractField
{
	@Override
	protected void createDataWriter()
	{
		// Runs from the base constructor, after the strings are set.
		dataWriter = new ParameterFieldDataWriter(this);
	}

	public ParameterField(String name, String value, String description)
	{
		super(name, value, description);
	}
}
