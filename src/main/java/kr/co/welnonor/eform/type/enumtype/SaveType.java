/*
 * Three save kinds as constants: Save, TempSave and TempSave2, in that ordinal order.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum SaveType {
	Save,
	TempSave,
	TempSave2
}
