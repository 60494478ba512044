/*
 * Rewrites eForm keywords in a script into plain JavaScript before it is run. modifyJavaScript
 * runs fixed passes in order. First, built-in object keywords become getter calls wrapped in "%$%"
 * markers. Next, utility-function keywords are unwrapped or removed, depending on the timing and
 * the condition. Last, a pass finds marked calls inside quoted strings, splits them out as string
 * concatenation and strips every remaining marker. Each pass works on the previous pass's output.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.condition.save.SaveErrorCondition;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

public class JavaScriptEFormKeywordModifier implements IRelease
{
	private String symbol = "%";

	/**
	 * Terminator that closes a utility-function keyword call.
	 */
	private String functionEndSymbol = ")" + symbol + ";";

	private Context context = null;

	public JavaScriptEFormKeywordModifier(Context context)
	{
		this.context = context;
	}

	/**
	 * 내장객체 키워드를 고유 키워드로 변경한다
	 * 
	 * @param script
	 * @param builtInObjectId
	 * @param builtInObjectGetMethod
	 * @return
	 */
	private String convertBuiltInObjectKeywordToMethodKeyword(String script, String builtInObjectId, String builtInObjectGetMethod) throws ScriptException
	{
		int lastPos = 0;
		int startPos = 0;
		int endPos = 0;
		int size = 0;
		// Example: with get method M, id "name" and attribute "Value", the keyword becomes
		// %$%M("name","Value")%$%. These markers are what modifyQuotationInnerString searches for
		// later.
		final String DELIMETER_L = symbol + "$%" + builtInObjectGetMethod + "(\"";

		final String DELIMETER_R = "\")" + symbol + "$" + symbol;
		StringBuilder sb = new StringBuilder();
		try
		{
			// lastPos stays 0 because script is cut down to the text after each converted keyword,
			// so every search starts at the front of what is left.
			while ((startPos = script.indexOf(builtInObjectId, lastPos)) != -1)
			{
				size = script.length() - 1;
				// The keyword is taken to run from its prefix to the next '%' after it, inclusive.
				endPos = script.indexOf(symbol, startPos + 1);
				String pre = script.substring(lastPos, startPos);
				String value = script.substring(startPos, endPos + symbol.length());

				EFormKeyword eFormKeyword = new EFormKeyword(value);
				value = DELIMETER_L + eFormKeyword.getId() + "\",\"" + eFormKeyword.getAttribute() + DELIMETER_R;

				sb.append(pre);
				sb.append(value);

				script = script.substring(endPos + symbol.length(), size + 1);
			}
			sb.append(script);
		}
		catch (Throwable e)
		{
			// Failures while cutting or parsing, such as an unknown type name rejected by
			// EFormKeyword, surface as ScriptException.
			throw new ScriptException(e, context);
		}
		return sb.toString();
	}

	/**
	 * Turns each getter call matched by regexp inside one quoted string into a concatenation,
	 * closing the string before the call and reopening it after. For 'Hi
	 * %$%GetParameterField("x","y")%$% there' the result is 'Hi
	 * %$%'+GetParameterField("x","y")+'%$% there'. The caller removes the markers afterwards. With
	 * no match, the input is returned unchanged.
	 */
	private static String modifyGetBuiltInObjectMethod(String script, String regexp)
	{
		Pattern exp = Pattern.compile(regexp);
		StringBuffer str_bf = new StringBuffer();

		Matcher match = exp.matcher(script);
		int start_idx = 0;
		String arr = "'";

		// The quote used to close and reopen is taken from the string's first character: a single
		// quote if it starts with one, otherwise a double quote.
		if (!script.startsWith("'"))
			arr = "\"";

		boolean isFind = false;
		while (match.find())
		{
			String t_script = match.group();

			str_bf.append(script.substring(start_idx, match.start()));
			str_bf.append(arr);
			str_bf.append("+");
			str_bf.append(t_script);
			str_bf.append("+");
			str_bf.append(arr);

			start_idx = match.end();
			isFind = true;
		}

		if (isFind)
		{
			if (start_idx != script.length())
			{
				str_bf.append(script.substring(start_idx, script.length()));
			}
			script = str_bf.toString();
		}
		return script;
	}

	/**
	 * 유틸리티 함수 키워드를 고유 키워드로 변경한다
	 * 
	 * @param script
	 * @param sKeyword
	 * @param optimalTime
	 * @return
	 */
	private String modifyMethodKeyword(String script, String sKeyword, boolean optimalTime) throws ScriptException
	{
		int lastPos = 0;
		int startPos = 0;
		int endPos = 0;
		int size = 0;

		StringBuilder sb = new StringBuilder();
		try
		{
			// As in the built-in pass, script shrinks to the text after each call, so the search
			// always restarts at index 0 of the remainder.
			while ((startPos = script.indexOf(sKeyword, lastPos)) != -1)
			{
				size = script.length() - 1;
				endPos = script.indexOf(functionEndSymbol, startPos + 1);

				String pre = script.substring(lastPos, startPos);
				String replaceStr = "";
				// value ends at the '%' of ")%;" and the '%' is dropped below. The next cut keeps
				// the ';', so a removed call still leaves an empty statement behind.
				String value = script.substring(startPos, endPos + functionEndSymbol.length() - 1);
				// when optimalTime is set, the call is removed from the script
				if (optimalTime == false)
				{
					// The first seven characters of the matched text and its trailing '%' are
					// dropped, and the rest of the call is kept as JavaScript.
					replaceStr = value.substring(7, value.length() - 1);
				}
				sb.append(pre);
				sb.append(replaceStr);
				script = script.substring(endPos + functionEndSymbol.length() - 1, size + 1);
			}
			sb.append(script);
		}
		catch (Throwable e)
		{
			throw new ScriptException(e, context);
		}
		return sb.toString();
	}

	/**
	 * Wraps each quoted string holding marked calls in parentheses and rewrites its calls. 'Hi
	 * %$%GetParameterField("x","y")%$% there' ends as ('Hi '+GetParameterField("x","y")+' there')
	 * once the markers are removed.
	 */
	private static String modifyQuotationInnerString(String script, String regexp)
	{
		Pattern exp = Pattern.compile(regexp);
		StringBuffer str_bf = new StringBuffer();

		Matcher match = exp.matcher(script);
		int start_idx = 0;

		boolean isFind = false;
		while (match.find())
		{
			String t_script = match.group();
			str_bf.append(script.substring(start_idx, match.start()));

			str_bf.append("(");
			// Only the five listed getters, called with two string arguments matching
			// [a-zA-Z0-9_]+, are split out. Any other text stays inside the string.
			String inner_script = modifyGetBuiltInObjectMethod(t_script, "((GetControlProperty)|(GetParameterField)|(GetSystemField)|(GetPageProperty)|(GetCustomDialogProperty))\\(\\\"[a-zA-Z0-9_]+\\\"\\,\\\"[a-zA-Z0-9_]+\\\"\\)");
			str_bf.append(inner_script);
			str_bf.append(")");

			start_idx = match.end();
			isFind = true;
		}

		if (isFind)
		{
			if (start_idx != script.length())
			{
				str_bf.append(script.substring(start_idx, script.length()));
			}
			script = str_bf.toString();
		}

		// This runs whether or not a quoted string matched, so markers around calls outside string
		// literals are simply stripped, leaving a plain call.
		script = script.replace("%$%", "");
		return script;
	}

	public String modifyJavaScript(String script, ScriptOptimalTime optimalTime, AbstractCondition condition) throws Exception
	{
		boolean isInitOptimalTime = false;
		boolean isDynamicChangeCondition = false;
		boolean isSaveErrorCondition = false;

		if (optimalTime == ScriptOptimalTime.Init)
		{
			isInitOptimalTime = true;
		}

		if (condition != null)
		{
			if (condition instanceof AbstractDynamicChangeProperties)
			{
				isDynamicChangeCondition = true;
			}
			else if (condition instanceof SaveErrorCondition)
			{
				isSaveErrorCondition = true;
			}
		}

		// GetParameterField(parametername, PropertyName)
		script = convertBuiltInObjectKeywordToMethodKeyword(script, EFormKeywordType.Param.getKeywordPrefix(), EFormKeywordType.Method_GetParam.getBuiltInObjectGetMethod());
		script = convertBuiltInObjectKeywordToMethodKeyword(script, EFormKeywordType.System.getKeywordPrefix(), EFormKeywordType.Method_GetSystem.getBuiltInObjectGetMethod());
		script = convertBuiltInObjectKeywordToMethodKeyword(script, EFormKeywordType.Control.getKeywordPrefix(), EFormKeywordType.Method_GetControlProperty.getBuiltInObjectGetMethod());
		script = convertBuiltInObjectKeywordToMethodKeyword(script, EFormKeywordType.Page.getKeywordPrefix(), EFormKeywordType.Method_GetPageProperty.getBuiltInObjectGetMethod());
		script = convertBuiltInObjectKeywordToMethodKeyword(script, EFormKeywordType.CustomDialog.getKeywordPrefix(), EFormKeywordType.Method_GetCustomDialogProperty.getBuiltInObjectGetMethod());

		// Under Init timing both message calls are removed from the script. At any other timing
		// they are kept.
		script = modifyMethodKeyword(script, EFormKeywordType.Method_ShowInstantMessage.getKeywordPrefix(), isInitOptimalTime);
		script = modifyMethodKeyword(script, EFormKeywordType.Method_ShowDialogMessage.getKeywordPrefix(), isInitOptimalTime);

		// 문서 문맥과 상관없이 처리되어야하는 부분
		script = modifyMethodKeyword(script, EFormKeywordType.Method_ContainsPageTemplateCount.getKeywordPrefix(), false);
		script = modifyMethodKeyword(script, EFormKeywordType.Method_ContainsPageTemplate.getKeywordPrefix(), false);
		// 문서 로딩이 끝난 후 수행되어야 하는 부분
		script = modifyMethodKeyword(script, EFormKeywordType.Method_ContainsPageTemplateCountAfterLoadingDocument.getKeywordPrefix(), false);
		script = modifyMethodKeyword(script, EFormKeywordType.Method_ContainsPageTemplateAfterLoadingDocument.getKeywordPrefix(), false);
		script = modifyMethodKeyword(script, EFormKeywordType.Method_GetGpsCoordinates.getKeywordPrefix(), false);

		// The Set...Property keywords are rewritten only under a dynamic-change condition;
		// otherwise they stay in the script untouched. SetCustomDialogProperty calls are removed
		// when timing is Normal.
		if (isDynamicChangeCondition)
		{
			script = modifyMethodKeyword(script, EFormKeywordType.Method_SetControlProperty.getKeywordPrefix(), false);
			script = modifyMethodKeyword(script, EFormKeywordType.Method_SetPageProperty.getKeywordPrefix(), false);
			script = modifyMethodKeyword(script, EFormKeywordType.Method_SetCustomDialogProperty.getKeywordPrefix(), optimalTime == ScriptOptimalTime.Normal ? true : false);
		}

		// Must come after every pass above, because it depends on the "%$%" markers those passes
		// leave and then removes them.
		script = modifyQuotationInnerString(script, "(\"([^\"\\r\\n]+)?)%\\$%.*%\\$%(([^\"\\r\\n]+)?\")|(('([^'\\r\\n]+)?)%\\$%.*%\\$%(([^'\\r\\n]+)?'))");

		return script;
	}

	@Override
	public void release()
	{
		symbol = null;
		functionEndSymbol = null;
		context = null;
	}
}
