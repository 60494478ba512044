/*
 * Base for security keypad implementations that keeps the Context and parsed
 * SecurityKeyboardOptions given to its constructor and hands them to subclasses, which implement
 * the ISecurityKeyboardActivity methods. The factory creates subclasses reflectively via
 * getConstructor(Context, SecurityKeyboardOptions), so a subclass needs a public constructor with
 * exactly that signature.
 */
package kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard;

import android.content.Context;

public abstract class AbstractSecurityKeyboardActivity implements ISecurityKeyboardActivity
{
    private Context context = null;
    private SecurityKeyboardOptions securityKeyboardOptions = null;

    /**
     * 생성자
     *
     * @param context                Context
     * @param securityKeyboardOptions SecurityKeyboardOptions
     */
    public AbstractSecurityKeyboardActivity(Context context, SecurityKeyboardOptions securityKeyboardOptions)
    {
        this.context = context;
        this.securityKeyboardOptions = securityKeyboardOptions;
    }

    /**
     * Context
     */
    public Context getContext()
    {
        return context;
    }

    /**
     * 보안키패드 전용 Options
     *
     * @return SecurityKeyboardOptions
     */
    public SecurityKeyboardOptions getSecurityKeyboardOptions()
    {
        return securityKeyboardOptions;
    }
}
