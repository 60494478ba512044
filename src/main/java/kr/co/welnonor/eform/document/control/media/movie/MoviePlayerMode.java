package kr.co.welnonor.eform.document.control.media.movie;

/*
 * File      : MoviePlayerMode.java
 * Package   : kr.co.welnonor.eform.document.control.media.movie
 * Description : 동영상 플레이어 모드
 * 
 */
public enum MoviePlayerMode {
	/**
	 * Spelled as used. MoviePlayer.setMode shows the thumbnail only in ThumbnaiilMode.
	 */
	ThumbnaiilMode, VideoMode;
}
