package kr.co.welnonor.eform.document.control.media.movie;

/*
 * File      : IMoviePlayerFunctions.java
 * Package   : kr.co.welnonor.eform.document.control.media.movie
 * Description : Movie Player 인터페이스
 * 
 */
public interface IMoviePlayerFunctions {
	
	/**
	 * 화면 축소
	 */
	public void minimize();
	
	/**
	 * 화면 확대
	 */
	public void maximize();
}
