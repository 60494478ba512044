/*
 * Runs rewritten eForm scripts in Rhino. Each run enters a Rhino context and builds a fresh
 * standard scope. It then registers each method named in the ClipScriptable method map as a global
 * function bound to one shared ClipScriptable. Finally it runs the script wrapped in a function
 * and returns the result as text. Timing and condition are set on the ClipScriptable before each
 * run.
 */
package kr.co.welnonor.eform.viewer.util.script.javascriptengine.rhino;

import android.content.Context;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.ClipScriptable;
import kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword.IJavaScriptEFormKeywordDataProvider;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino 자스 엔진을 이용한 자바스크립트 엔진 구현체
 *
 */
public class RhinoJavaScriptEngine implements IRelease
{
	private ClipScriptable clipScriptable = null;
	private Context context = null;

	public RhinoJavaScriptEngine(IJavaScriptEFormKeywordDataProvider dataProvider, EFormViewer viewer)
	{
		clipScriptable = new ClipScriptable(viewer);
		clipScriptable.setKeywordDataProvider(dataProvider);
		this.context = viewer.getContext();
	}

	private void appendFunctionList(Scriptable scope) throws NoSuchMethodException
	{
		HashMap<String, Class<?>[]> methodMap = clipScriptable.getMethodMap();
		for (String key : methodMap.keySet())
		{
			// getMethod throws NoSuchMethodException when a map entry has no matching public
			// method, and that aborts the run as a ScriptException.
			Method m = ClipScriptable.class.getMethod(key, methodMap.get(key));
			scope.put(key, scope, new ClipFunctionObject(key, m, clipScriptable));
		}
	}

	private Object run(String script) throws ScriptException
	{
		// The wrapper lets the script use return at top level, so "return 1+1;" yields "2".
		script = String.format("function runEFormScript() {\n %s \n} runEFormScript();", script);
		Object result = null;

		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
		// Level -1 makes Rhino interpret the script instead of generating JVM bytecode, which
		// Android cannot load.
		cx.setOptimizationLevel(-1);
		try
		{
			// A new scope for every run means globals from one script are not seen by the next.
			ScriptableObject scope = cx.initStandardObjects();
			clipScriptable.setParentScope(scope);
			appendFunctionList(scope);
			Script compilescript = org.mozilla.javascript.Context.getCurrentContext().compileString(script, "CLIP SCRIPT", 1, null);

			result = compilescript.exec(org.mozilla.javascript.Context.getCurrentContext(), scope);
			result = org.mozilla.javascript.Context.jsToJava(result, String.class);
			// exit is paired with enter on both the success and failure paths.
			org.mozilla.javascript.Context.exit();
		}
		catch (Throwable e)
		{
			// 자바스크립트 엔진에서 발생한 에러는 ScriptException 에러로 던져준다
			org.mozilla.javascript.Context.exit();
			throw new ScriptException(e, context);
		}

		return result;
	}

	/**
	 * Swaps JavaScript's this for the parent scope given at construction, the shared
	 * ClipScriptable, so the reflected instance method always runs on that object.
	 */
	private static class ClipFunctionObject extends FunctionObject
	{
		private ClipFunctionObject(String name, Member methodOrConstructor, Scriptable parentScope)
		{
			super(name, methodOrConstructor, parentScope);
		}

		@Override
		public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
		{
			return super.call(cx, scope, getParentScope(), args);
		}
	}

	@Override
	public void release()
	{
		if (clipScriptable != null)
		{
			clipScriptable.release();
			clipScriptable = null;
		}
		context = null;
	}

	/**
	 * The condition is not reset here, so one set by an earlier three-argument call stays on the
	 * ClipScriptable.
	 */
	public String runScript(String script, ScriptOptimalTime optimalTime) throws ScriptException
	{
		clipScriptable.setOptimalTime(optimalTime);
		return String.valueOf(run(script));
	}

	public String runScript(String script, ScriptOptimalTime optimalTime, AbstractCondition condition) throws ScriptException
	{
		clipScriptable.setCondition(condition);
		clipScriptable.setOptimalTime(optimalTime);
		return String.valueOf(run(script));
	}
}
