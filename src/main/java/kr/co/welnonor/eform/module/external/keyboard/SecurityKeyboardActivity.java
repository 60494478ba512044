/*
 * Contract for driving a secure keyboard: open it on a view, forward activity results, and read
 * the text, its length and getEncrytionText.
 */
package kr.co.welnonor.eform.module.external.keyboard;

import android.content.Intent;
import android.view.View;

public interface SecurityKeyboardActivity {
	int getTextLength();

	String getEncrytionText();

	String getText();

	void openKeyboard(View targetView, boolean isNumberStyle);

	void inputActivityResult(int requestCode, int resultCode, Intent data);
}
