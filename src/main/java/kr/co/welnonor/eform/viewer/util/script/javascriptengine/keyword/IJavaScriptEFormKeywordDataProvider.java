package kr.co.welnonor.eform.viewer.util.script.javascriptengine.keyword;

import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ScriptException;
import kr.co.welnonor.eform.viewer.util.condition.AbstractCondition;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ScriptOptimalTime;

/**
 * Resolves a parsed keyword to the value the running script receives. The phase and condition of
 * the current run are passed along.
 */
public interface IJavaScriptEFormKeywordDataProvider
{
	/**
	 * 특수문자 정보를 리턴한다.
	 * @param keyword
	 * @param optimalTime 
	 * @param condition 
	 * @return
	 * @throws ScriptException
	 */
	public Object getValue(EFormKeyword keyword, ScriptOptimalTime optimalTime, AbstractCondition condition) throws ScriptException;
}
