/*
 * Script-type global field whose only addition is using ScriptFieldDataWriter as its serializer.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field.ScriptFieldDataWriter;

public class ScriptField extends AbstractField
{

	@Override
	protected void createDataWriter()
	{
		// Runs from the base constructor, after the strings are set.
		dataWriter = new ScriptFieldDataWriter(this);
	}

	public ScriptField(String name, String value, String description)
	{
		super(name, value, description);
	}

}
