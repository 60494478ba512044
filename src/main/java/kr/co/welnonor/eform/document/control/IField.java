package kr.co.welnonor.eform.document.control;

/**
 * 값을 가지고 있는 필드 인터페이스
 */
public interface IField extends IContainValue{

}
