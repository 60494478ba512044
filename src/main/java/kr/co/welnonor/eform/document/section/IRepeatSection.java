/*
 * Header and footer sections report whether their page first uses them.
 */
package kr.co.welnonor.eform.document.section;

public interface IRepeatSection {
	boolean isFirstRepeatPage();
}
