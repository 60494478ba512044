/*
 * Field tied to one SystemFieldType value rather than to a named string field.
 */
package kr.co.welnonor.eform.document.control;

import kr.co.welnonor.eform.type.enumtype.SystemFieldType;

public interface ISystemField extends IField {

	public SystemFieldType getSystemField();

	public void setSystemField(SystemFieldType fieldName);

}
