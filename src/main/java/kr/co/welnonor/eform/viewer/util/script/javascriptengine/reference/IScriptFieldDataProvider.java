/*
 * Supplies script fields to callers, either a single field by id or the full list.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine.reference;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;

public interface IScriptFieldDataProvider
{
	public ScriptField getScriptField(String id);

	public ArrayList<ScriptField> getAllScriptField();
}
