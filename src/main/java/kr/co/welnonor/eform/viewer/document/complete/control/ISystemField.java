/*
 * Field whose content is bound to a SystemFieldType value, which can be read and changed.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

public interface ISystemField extends IField {
	SystemFieldType getSystemField();
	void setSystemField(SystemFieldType systemField);
}
