/*
 * Passes the caller's message, and optionally a cause, straight to the EFormException constructors
 * instead of resolving a string resource.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.image;

import kr.co.welnonor.eform.viewer.exception.EFormException;

public class ImageBoxInitializeException extends EFormException {
    /**
     * 객체 생성기
     */
    public ImageBoxInitializeException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * 객체 생성기
     */
    public ImageBoxInitializeException(Throwable throwable, String errorMessage) {
        super(throwable, errorMessage);
    }
}
