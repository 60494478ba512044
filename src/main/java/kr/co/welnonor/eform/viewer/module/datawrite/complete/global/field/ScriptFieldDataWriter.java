/*
 * Adds nothing beyond construction; the field is handed to AbstractFieldDataWriter, which does all
 * writing.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.global.field;

import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;

public class ScriptFieldDataWriter extends AbstractFieldDataWriter {

	public ScriptFieldDataWriter(AbstractField field) {
		super(field);
	}

}
