/*
 * Base for the form-definition objects. Each one keeps the viewer it was built for. Validation
 * problems go through handleException, which either throws or only logs, depending on the viewer's
 * exception-log option.
 */
package kr.co.welnonor.eform.viewer.fos;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.fos.FOSException;
import kr.co.welnonor.eform.viewer.manager.ExceptionLogManager;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ExceptionLogOption;

import org.apache.log4j.Logger;

public abstract class AbstractFOS implements IRelease {
    /**
     * Static, so every subclass shares this one field, and each subclass constructor reassigns it
     * to its own class's logger.
     */
    protected static Logger logger;

    protected EFormViewer viewer = null;

    public AbstractFOS() {
    }

    public AbstractFOS(EFormViewer viewer) {
        this.viewer = viewer;
    }

    protected void handleException(FOSException fosException) throws FOSException {
        ExceptionLogManager logManager = viewer.getExceptionLogManager();
        // Only LogAll mode swallows the error: the message is recorded and logged, and the
        // caller's validation carries on with the bad value still stored.
        if (logManager.getExceptionLogOption() != ExceptionLogOption.LogAll) {
            throw fosException;
        } else {
            logManager.addErrorMessage(fosException.getMessage());
            logger.error(fosException.getMessage(), fosException);
        }
	}

    @Override
    public void release() {
        viewer = null;
    }
}
