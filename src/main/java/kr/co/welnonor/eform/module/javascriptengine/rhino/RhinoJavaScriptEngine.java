/*
 * Runs form scripts in Rhino, with a ClipScriptTable as the bridge back to form data. Each
 * evaluate call stores the timing, and optionally a condition, on the table; runScript then builds
 * a fresh scope, exposes the table's mapped Java methods as global functions and runs the script
 * inside a wrapper function. One table serves every evaluation on this engine, so what a call sets
 * on it stays until set again.
 */
package kr.co.welnonor.eform.module.javascriptengine.rhino;

import android.content.Context;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;

import kr.co.welnonor.eform.module.javascriptengine.ClipScriptTable;
import kr.co.welnonor.eform.module.javascriptengine.ScriptEngine;
import kr.co.welnonor.eform.module.javascriptengine.ScriptOptimalTime;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordDataProvider;
import kr.co.welnonor.eform.util.condition.AbstractCondition;

import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class RhinoJavaScriptEngine implements ScriptEngine {
    private ClipScriptTable scriptTable;

    public RhinoJavaScriptEngine(Context context, KeywordDataProvider keywordDataProvider) {
        scriptTable = new ClipScriptTable(context);
        scriptTable.setKeywordDataProvider(keywordDataProvider);
    }

    @Override
    public String evaluate(String script, ScriptOptimalTime optimalTime) throws Exception {
        scriptTable.setOptimalTime(optimalTime);
        return String.valueOf(runScript(script));
    }

    @Override
    public String evaluateWithCondition(String script, ScriptOptimalTime optimalTime, AbstractCondition condition) throws Exception {
        scriptTable.setCondition(condition);
        scriptTable.setOptimalTime(optimalTime);
        return String.valueOf(runScript(script));
    }

    /**
     * The script text becomes the body of runEFormScript, so the script hands back a value through
     * a return statement; the wrapper's call is the last statement, and its result is what exec
     * yields before conversion to String. Any Throwable, a missing mapped method included, is
     * rethrown as an Exception whose message starts with "Script Error[".
     */
    private Object runScript(String script) throws Exception {
        // script format
        String formatedScript = String.format("function runEFormScript() { %s } runEFormScript();", script);

        // compile script
        org.mozilla.javascript.Context rhinoContext = org.mozilla.javascript.Context.enter();
        rhinoContext.setOptimizationLevel(-1);   // -1 이면 interpreter 수행

        Object result;

        try {
            // scope 세팅
            ScriptableObject scope = rhinoContext.initStandardObjects();
            scriptTable.setParentScope(scope);

            // 함수 매핑(eForm...)
            registerMethods(scope);

            // run script!
            Script runnable = org.mozilla.javascript.Context.getCurrentContext().compileString(formatedScript, "CLIP SCRIPT", 1, null);
            result = org.mozilla.javascript.Context.jsToJava(runnable.exec(org.mozilla.javascript.Context.getCurrentContext(), scope), String.class);
        }
        catch (Throwable e) {
            throw new Exception("Script Error[" + e.getMessage() + "]", e);
        }
        finally {
            // exit must pair with the enter above on every path, because Rhino binds the Context
            // to the current thread.
            org.mozilla.javascript.Context.exit();
        }

        return result;
    }

    private void registerMethods(Scriptable scope) throws NoSuchMethodException {
        HashMap<String, Class<?>[]> methodMap = scriptTable.getMethodMap();

        for(String method : methodMap.keySet()) {
            // getMethod finds only public methods whose parameter types match the map entry
            // exactly; a mismatch throws NoSuchMethodException, which the caller's catch wraps.
            Method javaMethod = ClipScriptTable.class.getMethod(method, methodMap.get(method));
            scope.put(method, scope, new ClipFunctionObject(method, javaMethod, scriptTable));
        }
    }

    private static class ClipFunctionObject extends FunctionObject {

        private ClipFunctionObject(String name, Member methodOrConstructor, Scriptable parentScope) {
            super(name, methodOrConstructor, parentScope);
        }

        /**
         * Rhino invokes a non-static Java method on thisObj, so passing the parent scope (the
         * ClipScriptTable) makes every registered function run on the table, whatever receiver the
         * script used.
         */
        @Override
        public Object call(org.mozilla.javascript.Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            return super.call(cx, scope, getParentScope(), args);
        }
    }

}
