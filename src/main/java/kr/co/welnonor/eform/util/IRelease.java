package kr.co.welnonor.eform.util;

/**
 * 자원 해제 인터페이스
 */
public interface IRelease {
	/**
	 * Frees what the object holds. The object is not used again after this call.
	 */
	void release();
}
