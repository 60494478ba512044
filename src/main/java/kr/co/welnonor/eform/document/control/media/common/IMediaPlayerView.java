/*
 * Marks the rendering side of a player; it adds no calls of its own.
 */
package kr.co.welnonor.eform.document.control.media.common;

public interface IMediaPlayerView extends IMediaPlayerFunctions {
}
