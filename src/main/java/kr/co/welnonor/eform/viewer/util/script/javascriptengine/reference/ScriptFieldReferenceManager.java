/*
 * Finds the script fields whose script text mentions a given field id, reading them through an
 * IScriptFieldDataProvider. The match is a plain substring test, so the id "amt" also matches a
 * field that only mentions "amt2". With no match, an empty list is returned.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine.reference;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;

public class ScriptFieldReferenceManager
{
	private IScriptFieldDataProvider scriptFieldDataProvider = null;

	public ScriptFieldReferenceManager(IScriptFieldDataProvider scriptFieldDataProvider)
	{
		this.scriptFieldDataProvider = scriptFieldDataProvider;
	}

	public ArrayList<ScriptField> getReferenceRelationShipScriptFieldList(String referenceFieldId)
	{
		ArrayList<ScriptField> referenceScriptFieldList = new ArrayList<ScriptField>();
		for (ScriptField f : scriptFieldDataProvider.getAllScriptField())
		{
			// 참조관계 비교 검색
			if (f.getValue().contains(referenceFieldId))
			{
				referenceScriptFieldList.add(f);
			}
		}
		return referenceScriptFieldList;
	}
}
