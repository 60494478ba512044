/*
 * Holds one script keyword as a type, an id and an optional attribute, and turns it back into text
 * through the type's format pattern. The keyword modifier builds one with the parsing constructor
 * for each keyword it cuts from a script.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword;

import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

public class EFormKeyword
{
	protected EFormKeywordType type = null;

	protected String id;

	protected String attribute;

	public EFormKeyword()
	{
		type = null;
		id = "";
		attribute = "";
	}

	public String getAttribute()
	{
		return attribute;
	}

	public String getId()
	{
		return id;
	}

	public String getKeywordString()
	{
		return String.format(type.getKeywordStringPattern(), id, attribute);
	}

	public String getKeywordWithoutAttributeString()
	{
		return String.format(type.getKeywordStringPattern(), id);
	}

	public EFormKeywordType getType()
	{
		return type;
	}

	public void setAttribute(String attribute)
	{
		this.attribute = attribute;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setType(EFormKeywordType type)
	{
		this.type = type;
	}

	public EFormKeyword(EFormKeywordType type, String id, String attribute)
	{
		this.type = type;
		this.id = id;
		this.attribute = attribute;
	}

	// Parses a keyword of the form "%Type.id%" or "%Type.id.attribute%"
	public EFormKeyword(String keywordString)
	{
		// All '%' signs are removed before splitting on dots, so "%Param.name.Value%" gives
		// ["Param","name","Value"]. Any part count other than two or three leaves type, id and
		// attribute null, because this constructor sets no defaults. An unknown type name makes
		// valueOf throw IllegalArgumentException.
		String[] s = keywordString.replace("%", "").split("\\.");
		if (s.length == 2)
		{
			this.type = EFormKeywordType.valueOf(s[0]);
			this.id = s[1];
		}
		if (s.length == 3)
		{
			this.type = EFormKeywordType.valueOf(s[0]);
			this.id = s[1];
			this.attribute = s[2];
		}
	}
}
