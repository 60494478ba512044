/*
 * Script error that can be built three ways: empty, with a cause only, or with a cause plus a
 * Context. Only the third form sets a message.
 */
package kr.co.welnonor.eform.viewer.exception.document.complete.global.field;

import android.content.Context;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

public class ScriptException extends EFormException {
    /**
     * 객체 생성기
     */
    public ScriptException() {
    }

    /**
     * 객체 생성기
     *
     * @param throwable throwable 구조체 인스턴스
     */
    public ScriptException(Throwable throwable) {
        super(throwable);
    }

    public ScriptException(Throwable throwable, Context context) {
        super(throwable);
        // Joins the localized error-code-0076 text, a newline and the throwable's own message, so
        // the cause's detail appears on the line below the fixed text.
        errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0076) + "\n" + throwable.getMessage();
    }


}
