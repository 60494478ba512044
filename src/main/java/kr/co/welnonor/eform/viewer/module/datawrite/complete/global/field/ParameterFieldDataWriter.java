/*
 * Adds no behaviour of its own; the field goes to AbstractFieldDataWriter, whose writing is used
 * unchanged.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field;

import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;

public class ParameterFieldDataWriter extends AbstractFieldDataWriter {

	public ParameterFieldDataWriter(AbstractField field) {
		super(field);
	}

}
