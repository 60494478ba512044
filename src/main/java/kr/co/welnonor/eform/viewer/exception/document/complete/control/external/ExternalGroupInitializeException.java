/*
 * Base type for external group initialization errors; subclasses assign errorMessage themselves
 * and may pass a cause through the one-argument constructor.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.control.external;

import kr.co.welnonor.eform.viewer.exception.EFormException;

public class ExternalGroupInitializeException extends EFormException {
    public ExternalGroupInitializeException() {

    }

    public ExternalGroupInitializeException(Exception e) {
        super(e);
    }
}
