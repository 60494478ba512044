/*
 * Contract for a string value, with a plain setter, a repeat-section setter and one taking refresh
 * and user-entry protection flags.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface IContainValue {
	String getValue();

	void setValueInRepeatSection(String value);
	void setValue(String value);
	void setValue(String value, boolean refresh, boolean isProtectingUserEntry);
}
