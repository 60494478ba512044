/*
 * Stand-in for the outside secure keypad module (kr.co.welnonor.nfilterkeypad), which can't be had.
 * SecurityKeyboardActivityFactory loads this class by name with (Context, SecurityKeyboardOptions).
 * openKeyboard starts the keypad screen (KeypadActivity below) for request code 101; the typed text
 * comes back through the host's onActivityResult(101), which hands it to inputActivityResult, and
 * UIManager.applyInputSecurityKeyboardText then writes getText() into the touched text control.
 * The module's cipher is not part of this stand-in: getEncryptionText gives the text Base64-encoded.
 * A host app registers KeypadActivity in its manifest, as it would the module's own screen.
 */
package kr.co.welnonor.nfilterkeypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard.AbstractSecurityKeyboardActivity;
import kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard.SecurityKeyboardOptions;

public class NFilterSecurityKeyboardActivity extends AbstractSecurityKeyboardActivity
{
    /** EFormViewer.onActivityResult 의 보안 키보드 요청 코드 */
    public static final int REQUEST_CODE = 101;
    /** 숫자 자판 여부 (boolean) */
    public static final String EXTRA_NUMBERS_ONLY = "numbersOnly";
    /** 키패드 시작 시 보여줄 문자열, 결과로 돌려주는 입력 문자열 */
    public static final String EXTRA_TEXT = "text";

    private String text = "";

    public NFilterSecurityKeyboardActivity(Context context, SecurityKeyboardOptions securityKeyboardOptions)
    {
        super(context, securityKeyboardOptions);
    }

    @Override
    public String getEncryptionText()
    {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Override
    public String getText()
    {
        return text;
    }

    @Override
    public int getTextLength()
    {
        return text.length();
    }

    @Override
    public void inputActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null)
        {
            String result = data.getStringExtra(EXTRA_TEXT);
            text = (result == null) ? "" : result;
        }
    }

    @Override
    public void openKeyboard(View anchorView, boolean supportStartProperties)
    {
        // The anchor is the control's edit box: its text is where the keypad starts.
        String startText = (anchorView instanceof TextView) ? ((TextView) anchorView).getText().toString() : "";

        Intent intent = new Intent(getContext(), KeypadActivity.class);
        intent.putExtra(EXTRA_NUMBERS_ONLY, supportStartProperties);
        intent.putExtra(EXTRA_TEXT, startText);
        ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 키패드 화면. 입력한 문자열을 확인 버튼으로 돌려주고, 뒤로가기는 RESULT_CANCELED 로 끝난다.
     */
    public static class KeypadActivity extends Activity
    {
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            Intent intent = getIntent();
            boolean numbersOnly = intent.getBooleanExtra(EXTRA_NUMBERS_ONLY, false);

            final EditText editText = new EditText(this);
            editText.setId(android.R.id.edit);
            editText.setInputType(numbersOnly
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            String startText = intent.getStringExtra(EXTRA_TEXT);
            editText.setText(startText == null ? "" : startText);

            Button doneButton = new Button(this);
            doneButton.setId(android.R.id.button1);
            doneButton.setText(android.R.string.ok);
            doneButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_TEXT, editText.getText().toString()));
                    finish();
                }
            });

            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(editText);
            layout.addView(doneButton);
            setContentView(layout);
        }
    }
}
