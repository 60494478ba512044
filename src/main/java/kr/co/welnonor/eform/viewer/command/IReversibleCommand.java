package kr.co.welnonor.eform.viewer.command;

/**
 * 되돌리거나 다시실행하는것을 구현하기 위한 인터페이스
 * 
 */
public interface IReversibleCommand {
	/**
	 * undo reverts the command's effect; redo reapplies it after undo.
	 */
	void undo();

	void redo();
}
