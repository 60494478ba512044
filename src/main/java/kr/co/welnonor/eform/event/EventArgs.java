package kr.co.welnonor.eform.event;

/**
 * 이벤트 인자 기본 클래스
 * <p>An event that carries no data raises a plain EventArgs (or null); the others extend it.</p>
 */
public class EventArgs {
}
