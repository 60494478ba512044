package kr.co.welnonor.eform.document.control.signature;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 서명 레이아웃 추상화 클래스
 *
 */
public class AbstractSignatureLayout extends RelativeLayout {
	/**
	 * 생성자
	 *
	 * @param context Context
	 */
	public AbstractSignatureLayout (Context context) {
		// Adds only a context constructor to RelativeLayout.
		super (context);
	}
}
