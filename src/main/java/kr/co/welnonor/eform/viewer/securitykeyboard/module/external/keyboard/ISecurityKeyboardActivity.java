package kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard;

import android.content.Intent;
import android.view.View;

/**
 * Contract the viewer uses for any external keypad. SecurityKeyboardActivityFactory returns null
 * instead of an instance when the options are invalid or the library is unsupported or absent.
 */
public interface ISecurityKeyboardActivity
{
    /**
     * 입력된 데이터를 암호화한 문자열 추출
     *
     * @return String
     */
    public String getEncryptionText();

    /**
     * 입력된 데이터 추출
     *
     * @return String
     */
    public String getText();

    /**
     * 입력된 데이터 길이 추출
     *
     * @return int
     */
    public int getTextLength();

    /**
     * 다른 액티비티 호출 후 리턴 메서드
     *
     * @param requestCode 호출 코드
     * @param resultCode  리턴 코드
     * @param data        Intent
     */
    public void inputActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 키보드 오픈
     *
     * @param anchorView             View
     * @param supportStartProperties boolean
     */
    public void openKeyboard(View anchorView, boolean supportStartProperties);
}
