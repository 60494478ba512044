/*
 * Rewrites keywords in a script with JavaScriptEFormKeywordModifier, then runs the result on a
 * RhinoJavaScriptEngine. Both the rewritten script and the result are logged at debug level.
 * Exceptions other than ScriptException are wrapped in one.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino;

import android.content.Context;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.JavaScriptEFormKeywordModifier;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

import org.apache.log4j.Logger;

public class RhinoJavaScriptEngineProvider implements IRelease
{
	private static Logger Log = Logger.getLogger(RhinoJavaScriptEngineProvider.class);

	private RhinoJavaScriptEngine javaScriptEngine = null;

	private JavaScriptEFormKeywordModifier keywordModifier = null;

	public RhinoJavaScriptEngineProvider(RhinoJavaScriptEngine eFormRhinoJavaScriptEngine, Context context)
	{
		javaScriptEngine = eFormRhinoJavaScriptEngine;
		keywordModifier = new JavaScriptEFormKeywordModifier(context);
	}

	/**
	 * Also releases the engine passed to the constructor, so this provider owns that engine.
	 */
	@Override
	public void release()
	{
		javaScriptEngine.release();
		keywordModifier.release();
	}

	public String runScript(String script, ScriptOptimalTime optimalTime) throws ScriptException
	{
		try
		{
			// With a null condition the modifier leaves the Set...Property keywords unchanged.
			script = keywordModifier.modifyJavaScript(script, optimalTime, null);

			Log.debug("스크립트 변환 [" + script + "]");

			script = javaScriptEngine.runScript(script, optimalTime);

			Log.debug("스크립트 결과 [" + script + "]");

			return script;
		}
		catch (Exception e)
		{
			// A ScriptException from either step is rethrown unchanged instead of being wrapped
			// again.
			if (e instanceof ScriptException)
				throw (ScriptException) e;
			throw new ScriptException(e);
		}
	}

	public String runScript(String script, ScriptOptimalTime optimalTime, AbstractCondition condition) throws ScriptException
	{
		try
		{
			script = keywordModifier.modifyJavaScript(script, optimalTime, condition);

			Log.debug("스크립트 변환 [" + script + "]");

			script = javaScriptEngine.runScript(script, optimalTime, condition);

			Log.debug("스크립트 결과 [" + script + "]");

			return script;

		}
		catch (Exception e)
		{
			if (e instanceof ScriptException)
				throw (ScriptException) e;

			throw new ScriptException(e);
		}
	}
}
