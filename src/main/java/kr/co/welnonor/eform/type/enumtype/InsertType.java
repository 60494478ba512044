/*
 * Names four insertion modes and turns text into one of them, ignoring case. Unknown text returns
 * null, and null text throws NullPointerException from toLowerCase.
 */
package kr.co.welnonor.eform.type.enumtype;

public enum InsertType {
	Index,
	FirstOrLast,
	TargetPagePrevious,
	TargetPageNext;
	
	public static InsertType getInsertType(String insertTypeString) {
		switch (insertTypeString.toLowerCase()) {
			case "index" :          return InsertType.Index;
			case "firstorlast" :    return InsertType.FirstOrLast;
			case "targetpageprevious" : return InsertType.TargetPagePrevious;
			case "targetpagenext" :     return InsertType.TargetPageNext;
		}
		
		return null;
	}
}
