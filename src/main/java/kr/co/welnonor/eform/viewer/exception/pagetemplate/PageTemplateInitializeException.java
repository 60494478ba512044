/*
 * Base type for the page-template errors that extend it; each instance is built either around a
 * cause exception or with none.
 */
package kr.co.welnonor.eform.viewer.exception.pagetemplate;

import kr.co.welnonor.eform.viewer.exception.EFormException;

/**
 * PageTemplateフォーム初期化失敗。
 */
public class PageTemplateInitializeException extends EFormException {
    public PageTemplateInitializeException(Exception e) {
        super(e);
    }

    public PageTemplateInitializeException() {

    }
}
