/*
 * Turns a JSON option string into a SecurityKeyboardActivity. It parses the string into
 * SecurityKeyboardOptions, then switches on the configured library. For NFilterKeyPad it loads the
 * implementation class by name at run time and calls its (Context, SecurityKeyboardOptions)
 * constructor. Any failure, whether bad JSON, missing keys, an unsupported library or a class that
 * cannot be loaded or built, is logged and turns into a null return, so callers must check for
 * null.
 */
package kr.co.welnonor.eform.module.external.keyboard;

import android.content.Context;
import android.util.Log;

public class SecurityKeyboardActiviryFactory {
	private final String LOG_PREFIX = "kr.co.welnonor.eform";

	public SecurityKeyboardActiviryFactory() {

	}

	public SecurityKeyboardActivity createSecurityKeyboardActivity(Context context, String securityKeyboardStringOptions) {
		try {
			// 보안키패드 옵션 설정
			SecurityKeyboardOptions securityKeyboardOptions = new SecurityKeyboardOptions(securityKeyboardStringOptions);

			// 보안키패드 라이브러리가 NFilter인 경우 SecurityKeyboardActivity 인스턴스 생성
			switch (securityKeyboardOptions.getLibrary()) {
				// NFilterKeyPad is the only library that yields an instance; this call itself
				// returns null if the reflective creation fails.
				case NFilterKeyPad:
					SecurityKeyboardActivity instanceOfNFilterSecurityKeyboardActivity = getInstanceOfNFilterSecurityKeyboardActivity(context, securityKeyboardOptions);
					return instanceOfNFilterSecurityKeyboardActivity;

				// Any other library value gives null without logging.
				default:
					return null;
			}
		} catch (Exception e) {
			// Catches the exceptions thrown by the SecurityKeyboardOptions constructor when keys
			// are missing or the JSON is malformed.
			Log.e(LOG_PREFIX, "createSecurityKeyboardActivity failed : [" + e.getMessage() + "]");
			return null;
		}
	}


	/**
	 * 리플렉션을 통해 NFilterSecurityKeyboardActivity 인스턴스 생성
	 */
	private SecurityKeyboardActivity getInstanceOfNFilterSecurityKeyboardActivity(Context context, SecurityKeyboardOptions securityKeyboardOptions) {
		try {
			// The named class must have a public (Context, SecurityKeyboardOptions) constructor
			// and must extend AbstractSecurityKeyboardActivity, otherwise lookup or the cast
			// throws and null is returned.
			AbstractSecurityKeyboardActivity newInstance = (AbstractSecurityKeyboardActivity) Class.forName("kr.co.welnonor.nfilterkeypad.NFilterSecurityKeyboardActivity").getConstructor(Context.class, SecurityKeyboardOptions.class).newInstance(context, securityKeyboardOptions);
			return newInstance;
		} catch (Exception e) {
			Log.e(LOG_PREFIX, "getInstanceOfNFilterSecurityKeyboardActivity failed : [" + e.getMessage() + "]");
			return null;
		}
	}
}
