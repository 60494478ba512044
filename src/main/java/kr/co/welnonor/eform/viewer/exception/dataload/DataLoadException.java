/*
 * Wraps a data load failure, keeping the throwable as the cause and copying its own message as the
 * error text.
 */
package kr.co.welnonor.eform.viewer.exception.dataload;

import android.content.Context;

import kr.co.welnonor.eform.viewer.exception.EFormException;

public class DataLoadException extends EFormException {
    public DataLoadException(Throwable throwable, Context context) {
        super(throwable);
        errorMessage = throwable.getMessage();
    }
}
