/*
 * Turns a JSON options string into a keypad implementation. createSecurityKeyboardActivity parses
 * the string into SecurityKeyboardOptions, switches on the chosen library, and for NFilterKeyPad
 * loads the implementing class by name through reflection. Parse errors, a missing class and
 * constructor failures are logged with a localized error format and produce null, so callers must
 * check the result for null.
 */
package kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard;

import android.content.Context;
import android.util.Log;

import kr.co.welnonor.eform.ui.R;

public class SecurityKeyboardActivityFactory
{
    private final String LOG_PREFIX = "kr.co.welnonor.eform.viewer";

    /**
     * SecurityKeyboardActivityFactory 생성
     */
    public SecurityKeyboardActivityFactory()
    {
    }

    /**
     * nFilter 보안키패드용 SecurityKeyboardActivity 생성
     *
     * @param context                Context
     * @param securityKeyboardOptions SecurityKeyboardOptions
     *
     * @return ISecurityKeyboardActivity
     */
    private ISecurityKeyboardActivity getInstanceOfNFilterSecurityKeyboardActivity(Context context,
            SecurityKeyboardOptions securityKeyboardOptions)
    {
        ISecurityKeyboardActivity securityKeyboardActivity = null;
        try
        {
            // The class is resolved by name at runtime. If it is absent, ClassNotFoundException
            // lands in the catch and null is returned. The cast also requires the loaded class to
            // extend AbstractSecurityKeyboardActivity, not merely implement the interface.
            securityKeyboardActivity = (AbstractSecurityKeyboardActivity) Class.forName("kr.co.welnonor.nfilterkeypad.NFilterSecurityKeyboardActivity")
                    .getConstructor(Context.class, SecurityKeyboardOptions.class)
                    .newInstance(context, securityKeyboardOptions);
        }
        catch(Exception e)
        {
            Log.e(LOG_PREFIX, String.format(context.getString(R.string.clip_eform_error_code_0136), e.getMessage()));
        }
        return securityKeyboardActivity;
    }

    /**
     * 보안키패드용 SecurityKeyboardActivity 생성
     *
     * @param context                Context
     * @param securityKeyboardOptions JSON 문자열
     *
     * @return ISecurityKeyboardActivity
     */
    public ISecurityKeyboardActivity createSecurityKeyboardActivity(Context context, String securityKeyboardOptions)
    {
        try
        {
            SecurityKeyboardOptions securityKeyboardOptionsObject = new SecurityKeyboardOptions(securityKeyboardOptions);
            // If getLibrary returns null, switching on it throws NullPointerException, which the
            // outer catch logs under error 0135 and turns into a null result.
            switch(securityKeyboardOptionsObject.getLibrary())
            {
                case NFilterKeyPad:
                {
                    return getInstanceOfNFilterSecurityKeyboardActivity(context, securityKeyboardOptionsObject);
                }
                default:
                {
                    // Any library other than NFilterKeyPad yields null without logging anything.
                    return null;
                }
            }
        }
        catch(Exception e)
        {
            Log.e(LOG_PREFIX, String.format(context.getString(R.string.clip_eform_error_code_0135), e.getMessage()));
        }
        return null;
    }
}
