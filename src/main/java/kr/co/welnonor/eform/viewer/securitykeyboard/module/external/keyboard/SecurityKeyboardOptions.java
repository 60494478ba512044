/*
 * Parses the keypad configuration JSON once, in the constructor, into four enum settings plus a
 * nested object of library-specific settings that implementations read by key. The keys
 * "third-party-options", "library", "library-type", "default-character-keyboard-type" and
 * "default-number-keyboard-type" are all required. Any one missing makes the constructor throw
 * JSONException, which the factory catches and turns into a null keypad. For example,
 * {"library":"...","library-type":"...","default-character-keyboard-type":"...","default-number-keyboard-type":"...","third-party-options":{}}
 * parses, while the same object without "third-party-options" fails.
 */
package kr.co.welnonor.eform.viewer.securitykeyboard.module.external.keyboard;

import android.util.Log;

import kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype.SecurityKeyboardCharacterKeyboardType;
import kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype.SecurityKeyboardLibrary;
import kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype.SecurityKeyboardLibraryType;
import kr.co.welnonor.eform.viewer.securitykeyboard.type.enumtype.SecurityKeyboardNumberKeyboardType;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityKeyboardOptions
{
    private final String LOG_PREFIX = "kr.co.welnonor.eform.viewer";
    /**
     * The whole parsed object is kept, but the code here reads it only in the constructor.
     */
    private JSONObject options = null;
    private JSONObject thirdPartyOptions = null;
    private SecurityKeyboardLibrary library = null;
    private SecurityKeyboardLibraryType libraryType = null;
    private SecurityKeyboardCharacterKeyboardType defaultCharacterKeyboardType = null;
    private SecurityKeyboardNumberKeyboardType defaultNumberKeyboardType = null;

    /**
     * 생성자
     *
     * @param securityKeyboardOptions JSON 객체 정보
     *
     * @throws JSONException
     */
    public SecurityKeyboardOptions(String securityKeyboardOptions) throws JSONException
    {
        options = new JSONObject(securityKeyboardOptions);
        // getJSONObject throws when the key is absent or not an object, so even a library that
        // needs no extra settings must supply at least an empty object.
        thirdPartyOptions = options.getJSONObject("third-party-options");

        String libraryCode = options.getString("library");
        String libraryTypeCode = options.getString("library-type");
        String defaultCharacterKeyboardTypeCode = options.getString("default-character-keyboard-type");
        String defaultNumberKeyboardTypeCode = options.getString("default-number-keyboard-type");

        // Codes are converted to enums once here, so later getters and the factory's switch never
        // re-read the JSON.
        library = SecurityKeyboardLibrary.getEnum(libraryCode);
        libraryType = SecurityKeyboardLibraryType.getEnum(libraryTypeCode);
        defaultCharacterKeyboardType = SecurityKeyboardCharacterKeyboardType.getEnum(defaultCharacterKeyboardTypeCode);
        defaultNumberKeyboardType = SecurityKeyboardNumberKeyboardType.getEnum(defaultNumberKeyboardTypeCode);
    }

    /**
     * 외부 보안키패드 설정 정보 추출
     *
     * @param key 키
     *
     * @return String
     */
    public String findThirdPartyOptionByKey(String key)
    {
        try
        {
            // thirdPartyOptions cannot be null here, because the constructor throws before
            // finishing if the nested object is missing.
            return thirdPartyOptions.getString(key);
        }
        catch(JSONException e)
        {
            Log.e(LOG_PREFIX, new StringBuilder().append("getThirdPartyOption failed : [").append(e.getMessage())
                    .append("]").toString());
        }
        // A missing key logs and returns "" rather than null, so callers cannot tell an absent
        // setting from an empty one: findThirdPartyOptionByKey("x") on {} returns "".
        return "";
    }

    public SecurityKeyboardCharacterKeyboardType getDefaultCharacterKeyboardType()
    {
        return defaultCharacterKeyboardType;
    }

    public SecurityKeyboardNumberKeyboardType getDefaultNumberKeyboardType()
    {
        return defaultNumberKeyboardType;
    }

    public SecurityKeyboardLibrary getLibrary()
    {
        return library;
    }

    public SecurityKeyboardLibraryType getLibraryType()
    {
        return libraryType;
    }

    public void setDefaultCharacterKeyboardType(SecurityKeyboardCharacterKeyboardType defaultCharacterKeyboardType)
    {
        this.defaultCharacterKeyboardType = defaultCharacterKeyboardType;
    }

    public void setDefaultNumberKeyboardType(SecurityKeyboardNumberKeyboardType defaultNumberKeyboardType)
    {
        this.defaultNumberKeyboardType = defaultNumberKeyboardType;
    }

    /**
     * Setters replace only the parsed enum values; the stored JSON and the third-party settings
     * stay as parsed.
     */
    public void setLibrary(SecurityKeyboardLibrary library)
    {
        this.library = library;
    }

    public void setLibraryType(SecurityKeyboardLibraryType libraryType)
    {
        this.libraryType = libraryType;
    }
}
