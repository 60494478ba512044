package kr.co.welnonor.eform.viewer.document.complete.section;

/**
 * 반복 영역 인터페이스
 * 
 */
public interface IRepeatSection {
	
	/**
	 * 반복 영역을 사용하는 첫 번째 페이지인지 확인
	 * 
	 * @return 첫 번째 페이지이면 true
	 */
	public boolean isFirstActivated();
}
