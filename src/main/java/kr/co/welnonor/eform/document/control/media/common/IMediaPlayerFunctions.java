/*
 * Transport operations that a player passes on, in turn, to its view and its controller.
 */
package kr.co.welnonor.eform.document.control.media.common;

public interface IMediaPlayerFunctions {

	public void setPosition(int position);
	public void play();
	public void stop();
	public void pause();
	public void resume();
	public void finish();
	
}
