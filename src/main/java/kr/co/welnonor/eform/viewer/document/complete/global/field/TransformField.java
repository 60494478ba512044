/*
 * Transform-type global field whose only addition is using TransformFieldDataWriter as its
 * serializer.
 */
package kr.co.welnonor.eform.viewer.document.complete.global.field;

import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field.TransformFieldDataWriter;

public class TransformField extends AbstractField
{

	@Override
	protected void createDataWriter()
	{
		// Runs from the base constructor, after the strings are set.
		dataWriter = new TransformFieldDataWriter(this);
	}

	public TransformField(String name, String value, String description)
	{
		super(name, value, description);
	}

}
