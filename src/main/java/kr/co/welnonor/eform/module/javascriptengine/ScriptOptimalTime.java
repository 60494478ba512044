/*
 * Timing value, Init or Normal, passed into keyword lookups by ClipScriptTable.
 */
package kr.co.welnonor.eform.module.javascriptengine;

public enum ScriptOptimalTime {
	Init,
	Normal
}
