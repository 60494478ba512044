/*
 * Two flags recording whether loading a control failed and whether a reload has started.
 */
package kr.co.welnonor.eform.viewer.document.complete.control;

public interface ILoadFail {
	boolean isLoadFail();
	void setLoadFail(boolean isLoadFail);

	boolean isReLoadStart();
	void setReLoadStart(boolean isReLoadStart);
}
