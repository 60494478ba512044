/*
 * Parses the secure keyboard settings from a JSON string. The constructor reads five required
 * keys: library, library-type, default-character-keyboard-type, default-number-keyboard-type and
 * the nested third-party-options object. The first four strings are turned into enum values
 * through each enum's parse method. A missing key makes JSONObject throw JSONException, which the
 * constructor passes on, so a half-built object is never returned. The nested third-party object
 * is kept whole so that implementation-specific keys can be read later through
 * getThirdPartyOption. The setters let callers replace the parsed enum values afterwards.
 */
package kr.co.welnonor.eform.module.external.keyboard;

import android.util.Log;

import kr.co.welnonor.eform.type.enumtype.SecurityKeyboardCharacterKeyboardType;
import kr.co.welnonor.eform.type.enumtype.SecurityKeyboardLibrary;
import kr.co.welnonor.eform.type.enumtype.SecurityKeyboardLibraryType;
import kr.co.welnonor.eform.type.enumtype.SecurityKeyboardNumberKeyboardType;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityKeyboardOptions {
	private final String LOG_ID = "kr.co.welnonor.eform";
	private final String ID_library = "library";
	private final String ID_libraryType = "library-type";
	private final String ID_defaultCharacterKeyboardType = "default-character-keyboard-type";
	private final String ID_defaultNumberKeyboardType = "default-number-keyboard-type";
	/**
	 * The value for this key must be a JSON object, not a string, because it is read with
	 * getJSONObject.
	 */
	private final String ID_thirdPartyOptions = "third-party-options";

	private JSONObject options;
	private JSONObject thirdPartyOptions;


	private SecurityKeyboardLibrary library;
	private SecurityKeyboardLibraryType libraryType;
	private SecurityKeyboardCharacterKeyboardType defaultCharacterKeyboardType;
	private SecurityKeyboardNumberKeyboardType defaultNumberKeyboardType;

	public SecurityKeyboardOptions(String securityKeyboardOptions) throws Exception {
		// 파라미터 JSONObject 생성
		options = new JSONObject(securityKeyboardOptions);
		// Read before the other keys, so a missing third-party-options object fails construction
		// before any enum is parsed.
		thirdPartyOptions = options.getJSONObject(ID_thirdPartyOptions);

		// 보안키패드에 필요한 옵션 값을 읽음
		String library = options.getString(ID_library);
		String libraryType = options.getString(ID_libraryType);
		String defaultCharacterKeyboardType = options.getString(ID_defaultCharacterKeyboardType);
		String defaultNumberKeyboardType = options.getString(ID_defaultNumberKeyboardType);

		// 필요한 옵션 설정
		this.library = SecurityKeyboardLibrary.parseLibrary(library);
		this.libraryType = SecurityKeyboardLibraryType.parseLibraryType(libraryType);
		this.defaultCharacterKeyboardType = SecurityKeyboardCharacterKeyboardType.parseCharacterKeyboardType(defaultCharacterKeyboardType);
		this.defaultNumberKeyboardType = SecurityKeyboardNumberKeyboardType.parseNumberKeyboardType(defaultNumberKeyboardType);
	}


	/**
	 * Looks up an implementation-specific option in the nested object. For example, with
	 * {"third-party-options":{"k":"v"}} the call getThirdPartyOption("k") returns "v". A missing
	 * key is logged and gives an empty string instead of an exception.
	 */
	public String getThirdPartyOption(String key) {
		try {
			return thirdPartyOptions.getString(key);
		} catch (JSONException e) {
			Log.e(LOG_ID, "getThirdPartyOption failed : [" + e.getMessage() + "]");
			return "";
		}
	}

	public SecurityKeyboardLibrary getLibrary() {
		return library;
	}
	public void setLibrary(SecurityKeyboardLibrary library) {
		this.library = library;
	}
	public SecurityKeyboardLibraryType getLibraryType() {
		return libraryType;
	}
	public void setLibraryType(SecurityKeyboardLibraryType libraryType) {
		this.libraryType = libraryType;
	}

	public SecurityKeyboardCharacterKeyboardType getDefaultCharacterKeyboardType() {
		return defaultCharacterKeyboardType;
	}
	public void setDefaultCharacterKeyboardType(SecurityKeyboardCharacterKeyboardType defaultCharacterKeyboardType) {
		this.defaultCharacterKeyboardType = defaultCharacterKeyboardType;
	}

	public SecurityKeyboardNumberKeyboardType getDefaultNumberKeyboardType() {
		return defaultNumberKeyboardType;
	}
	public void setDefaultNumberKeyboardType(SecurityKeyboardNumberKeyboardType defaultNumberKeyboardType) {
		this.defaultNumberKeyboardType = defaultNumberKeyboardType;
	}



}
