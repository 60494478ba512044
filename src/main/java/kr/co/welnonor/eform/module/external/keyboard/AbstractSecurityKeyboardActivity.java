/*
 * Base for secure keyboard implementations that keeps the Context and parsed options given at
 * construction for subclasses to read. The factory builds subclasses by reflection through a
 * (Context, SecurityKeyboardOptions) constructor and casts them to this type.
 */
package kr.co.welnonor.eform.module.external.keyboard;

import android.content.Context;

public abstract class AbstractSecurityKeyboardActivity implements SecurityKeyboardActivity {
	private Context context;
	private SecurityKeyboardOptions securityKeyboardOptions;

	public AbstractSecurityKeyboardActivity(Context context, SecurityKeyboardOptions securityKeyboardOptions) {
		this.context = context;
		this.securityKeyboardOptions = securityKeyboardOptions;
	}

	public Context getContext() {
		return context;
	}

	public SecurityKeyboardOptions getSecurityKeyboardOptions() {
		return securityKeyboardOptions;
	}
}
