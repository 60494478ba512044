package kr.co.welnonor.eform.viewer.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ISystemField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.SystemField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.TransformFieldSet;
import kr.co.welnonor.eform.viewer.exception.util.IntentParameterCreateFailException;
import kr.co.welnonor.eform.viewer.exception.util.compression.CheckCompressionFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CheckCryptoFailException;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;

import org.apache.log4j.Logger;
import org.json.JSONException;

/**
 * 공통으로 사용하는 기능들 정의
 */
public class CommonUtility {

	private static Logger Log = Logger.getLogger(CommonUtility.class);

	/**
	 * Model-name prefixes matched with startsWith against Build.MODEL in getMaxRunThreadCount, so
	 * every model whose name begins with one of them is treated the same.
	 */
	private static final String DEVICE_GALAXY_TAB_10_1 = "SHW-M380";
	private static final String DEVICE_GALAXY_NOTE_8_0 = "SHW-M500";
	private static final String DEVICE_GALAXY_NOTE_10_1 = "SHW-M480";
	private static final String DEVICE_GALAXY_NOTE_10_1_LTE = "SHV-E230";
	private static final String DEVICE_GALAXY_NOTE_10_1_2014 = "SM-P6";

	/**
	 * 파스칼 케이스로 정의된 문자열을 XML 속성(Attribute) 이름으로 변환한다.<br>
	 * 
	 * 예) FontSize -> font-size
	 * 
	 * @param pascalName
	 *            파스칼 케이스로 정의된 문자열
	 * @return XML 속성(Attribute) 이름
	 */
	public static String convertPascalNameToXmlAttributeName(String pascalName)
	{
		// Only ASCII A-Z start a new hyphenated word, so runs of capitals split per letter:
		// "URLPath" becomes "u-r-l-path". An empty string returns empty, and null throws.
		char[] chars = pascalName.toCharArray();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] >= 'A' && chars[i] <= 'Z') {
				if (i == 0) {
					buffer.append(String.valueOf(chars[i]).toLowerCase(Locale.US));
				} else {
					buffer.append("-" + String.valueOf(chars[i]).toLowerCase(Locale.US));
				}
			} else {
				buffer.append(String.valueOf(chars[i]));
			}
		}
		return buffer.toString();
	}

	/**
	 * 주어진 String에 <,>,',", \r, \n 등의 기호가 들어있을 경우 지정된 문자열로 변환
	 */
	public static String convertStringToXmlAttributeValue(String value)
	{
		String stringValue = value;
		
		// The ampersand must be replaced first; doing it later would turn the "&lt;" produced
		// below into "&amp;lt;".
		if(stringValue.contains("&")) {
			stringValue = stringValue.replace("&", "&amp;");	//&
		}
		
		if(stringValue.contains("\"")) {
			stringValue = stringValue.replace("\"", "&quot;");	//"
		}
		
		if(stringValue.contains("'")) {
			stringValue = stringValue.replace("'", "&apos;");	//'
		}
		
		if(stringValue.contains("<")) {
			stringValue = stringValue.replace("<", "&lt;");	//<
		}
		
		if(stringValue.contains(">")) {
			stringValue = stringValue.replace(">", "&gt;");	//>
		}

		// CR and LF become character references because an XML parser normalizes literal line
		// breaks inside attribute values to spaces, which would lose them on reload.
		if(stringValue.contains("\r")) {
			stringValue = stringValue.replace("\r", "&#xD;");	//\r
		}
		
		if(stringValue.contains("\n")) {
			stringValue = stringValue.replace("\n", "&#xA;");	//\n
		}		
		return stringValue;
	}

	/**
	 * 밀리세컨드로 환산된 시간값을 시분초 문자열로 변환하여 리턴 예) 3시간 20분 10초 => 3:20:10 3분 25초 => 03:25
	 * 
	 * @param milliseconds
	 *            밀리세컨드
	 * @return 변환된 시분초(예 : 3:20:10)
	 */
	public static String convertTimeToString(long milliseconds)
	{
		// Hours are not capped and not padded. 12010000 ms gives 3:20:10, and 205000 ms gives
		// 03:25 because the hour part is dropped when it is zero.
		long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
		long minute = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliseconds));
		long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds));

		if (hours > 0) {
			return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minute, seconds);
		} else {
			return String.format(Locale.getDefault(), "%02d:%02d", minute, seconds);
		}
	}

	/* convertTimeToString 과 같은 시분초 문자열을 리턴하는 메소드 */
	public static String formatDuration(long milliseconds)
	{
		return convertTimeToString(milliseconds);
	}

	/**
	 * XML 속성(Attribute) 이름을 파스칼 케이스로 정의된 문자열로 변환한다.<br>
	 * 
	 * 예) font-size -> FontSize
	 * 
	 * @param xmlAttributeValue
	 *            XML 속성(Attribute) 이름
	 * @return 파스칼 케이스로 정의된 문자열
	 */
	public static String convertXmlAttributeNameToPascalName(String xmlAttributeValue)
	{
		// The first character is uppercased as is, each hyphen is dropped, and the next character
		// is uppercased. "font-size" becomes "FontSize", repeated hyphens collapse, and a trailing
		// hyphen disappears.
		char[] chars = xmlAttributeValue.toCharArray();
		StringBuffer buffer = new StringBuffer();
		boolean isHyphen = false;

		for (int i = 0; i < chars.length; i++) {
			if (i == 0) {
				buffer.append(String.valueOf(chars[i]).toUpperCase(Locale.US));
			} else {
				if (chars[i] == '-') {
					isHyphen = true;
				} else {
					if (isHyphen) {
						buffer.append(String.valueOf(chars[i]).toUpperCase(Locale.US));
						isHyphen = false;
					} else {
						buffer.append(String.valueOf(chars[i]));
					}
				}
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 임시 데이터들을 담을 폴더를 생성한다.
	 */
	public static void createEFormDirectory()
	{
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_DIRECTORY);
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_LOG_DIRECTORY);
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_EPP_DIRECTORY);
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_CAMERA_IMAGE_DIRECTORY);
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_AUDIO_DIRECTORY);
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY);
		FileUtility.makeDirectory(StaticVariables.FORM_VIEW_WORK_DATA_DIRECTORY);
	}

	/**
	 * 로컬 파일을 여는 FOS 를 생성한다.
	 * 
	 * @param eppPath
	 *            epp 파일의 로컬 경로
	 * @param requestEncode
	 *            서버에 요청할 파라미터 인코딩, 보통 utf-8 을 사용
	 * @param compression
	 *            true/false 로 입력
	 * @return FOS
	 */
	private static String createFOSLocalFilePath(String eppPath, String requestEncode, String compression)
	{
		// Attributes are single-quoted, so only eppPath is escaped (including the apostrophe).
		// requestEncode and compression go in unescaped, and callers pass fixed literals for them.
		String xml = "<?xml version='1.0' encoding='utf-8'?>" + "<fos version='1.0'>" + "\t<global>" + "<parameters></parameters>" + "\t</global>" + "\t<form-list>" + "<form name='' open-sequence='1' path='" + convertStringToXmlAttributeValue(eppPath)
				+ "' request-encode='" + requestEncode + "' response-encode='utf-8' compression='" + compression + "'>" + "\t<form-get-parameters/>" + "\t<connection connection-type='xml' name='xmlConn'>"
				+ "<connection-prop prop-type='data-schema-url' value=''/>" + "<connection-prop data-post-key='DataXml' prop-type='setdata-service-url' value=''/>" + "<connection-prop prop-type='getdata-service-url' value=''/>" + "<connection-prop data-post-key='DataXml' prop-type='tempsetdata-service-url' value=''/>" + "<connection-prop prop-type='tempgetdata-service-url' value=''/>" + "\t</connection>"
				+ "\t<parameters></parameters>" + "</form>" + "\t</form-list>" + "</fos>";

		return xml;
	}
	
	/**
	 * UUID 를생성
	 * 
	 * @return UUID
	 */
	public static String createUUID()
	{
		// Hyphens are removed, leaving 32 hex characters.
		UUID uuid = UUID.randomUUID();
		return uuid.toString().replace("-", "");
	}

	/**
	 * URI를 Encode 한다. ( 한글 또는 공백이 포함된 부분만 인코딩 한다. )
	 * 
	 * @param uriString Encode 전 URI 정보
	 * @return Encode 후 URI 정보
	 */
	public static String encodeUri(String uriString)
	{
		return uriEncoding(uriString, "UTF-8");
	}

	/* 기기의 밀도 정보를 리턴하는 메소드 */
	public static float getDensity(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}

	/* dp 값을 픽셀로 변환하는 메소드 (소수점 이하는 버림) */
	public static int dpToPx(Context context, int dps)
	{
		return (int) (dps * getDensity(context));
	}

	public static ArrayList<String> getFieldIdListContainPageIndex(ArrayList<AbstractField> filedList)
	{
		// 페이지 번호 필드가 포함된 필드들의 id를 찾아서 저장
		ArrayList<String> pageIndexFieldIdList = new ArrayList<String>();

		// Every field value must be non-null. A field matches if its value contains any of the
		// three page tokens anywhere, and its name (not its value) is collected.
		for (AbstractField field : filedList) {
			String value = field.getValue();

			if (value.contains("%System.CurrentPageIndex%") || value.contains("%System.TotalPageCount%") || value.contains("%System.PageNofM%")) {
				pageIndexFieldIdList.add(field.getName());
			}
		}

		return pageIndexFieldIdList;
	}
	
	/**
	 * 모바일 기기의 MAC 주소를 가져오기 위함.
	 * @return MAC주소
	 */
	public static String getMacAddress(Context context)
	{
		WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * 현재 구동 디바이스의 가용 가능한 최대 쓰레드 개수를 리턴
	 * 
	 * @param isMultiRun isMultiRun 무조건 다중 쓰레드로 수행하려는 경우
	 */
	public static int getMaxRunThreadCount(boolean isMultiRun)
	{
		// With isMultiRun set, the result is always 2. Otherwise the result is 2 only for models
		// starting with the NOTE_8_0 or NOTE_10_1_2014 prefix that match none of the three
		// prefixes that force 1.
		int maxRunThreadCount = 2;

		// 다중 실행이 아니면 갤럭시 노트 8.0, 갤럭시 노트 10.1 2014 에서만 2개, 그 외에는 1개
		if (!isMultiRun) {
			String modelName = Build.MODEL;
			
			if (modelName.startsWith(DEVICE_GALAXY_TAB_10_1) ||
					modelName.startsWith(DEVICE_GALAXY_NOTE_10_1) ||
					modelName.startsWith(DEVICE_GALAXY_NOTE_10_1_LTE) ||
					(!modelName.startsWith(DEVICE_GALAXY_NOTE_8_0) &&
					!modelName.startsWith(DEVICE_GALAXY_NOTE_10_1_2014))) {
				maxRunThreadCount = 1;
			}
		}

		return maxRunThreadCount;
	}

	/* 앱 외부에서 폼 오픈할 때 전달할 파라미터를 구성하는 메소드 */
	public static HashMap<String, Object> getParameterFromIntent(Context context, Intent intent) throws IntentParameterCreateFailException
	{
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		Intent parameterIntent = intent;

		// A view intent from outside the app is replaced by a newly built intent. Any other intent
		// has its own extras copied as they are.
		if (Intent.ACTION_VIEW.equals(parameterIntent.getAction())) {
			String path = getRealPathFromURI(context, parameterIntent.getData());
			
			// The extension is the text after the last dot. A path with no dot uses the whole
			// path, which matches no branch below, so no "fos" extra is added.
			String[] fileNameSplit = path.split("\\.");

			// 폼 오픈에 필요한 파라미터 구성
			Intent resultIntent = new Intent();

			RunOption option = new RunOption();
			option.setFirstPageLoad(true);
			option.setParameterDefaultValueClear(false);
			option.setLogLevel(LogLevel.DEBUG);
			option.setIncludesChangedFormOnDataXml(true);
			option.setIncludesDataFieldDescriptionOnDataXml(true);

			try {
				resultIntent.putExtra("eFormType", "fos");
				// getJson can throw JSONException, so building the option is wrapped and rethrown
				// as the viewer's own exception.
				resultIntent.putExtra("RunOption", option.getJson());
				resultIntent.putExtra("localOpen", true);
				resultIntent.putExtra("sessionKey", "SESSION_KEY_PLACEHOLDER");
				resultIntent.putExtra("toolkitVersion", 32767);
			} catch (JSONException e) {
				throw new IntentParameterCreateFailException(e, context);
			}

			if (fileNameSplit[fileNameSplit.length - 1].equalsIgnoreCase("fos")) {
				resultIntent.putExtra("fos", FileUtility.getTextFromPath(path));
			} else if (fileNameSplit[fileNameSplit.length - 1].equalsIgnoreCase("epp") || fileNameSplit[fileNameSplit.length - 1].equalsIgnoreCase("ept")) {
				// epp
				resultIntent.putExtra("fos", createFOSLocalFilePath(path, "utf-8", "false"));
			} else if (fileNameSplit[fileNameSplit.length - 1].equalsIgnoreCase("eppz") || fileNameSplit[fileNameSplit.length - 1].equalsIgnoreCase("eptz")) {
				// zip epp
				resultIntent.putExtra("fos", createFOSLocalFilePath(path, "utf-8", "true"));
			}

			parameterIntent = resultIntent;
		}
		
		// An intent with no extras yields null rather than an empty map, so callers must handle
		// null.
		if(parameterIntent.getExtras() == null)
			return null;

		Iterator<String> iterator = parameterIntent.getExtras().keySet().iterator();

		while (iterator.hasNext()) {
			String key = iterator.next();
			parameters.put(key, parameterIntent.getExtras().get(key));
		}

		// Callers always find toolkitVersion. It is -1 when the intent did not supply one, and
		// 32767 for intents rebuilt above.
		if (!parameters.containsKey("toolkitVersion")) {
			parameters.put("toolkitVersion", -1);
		}

		return parameters;
	}

	@SuppressWarnings("deprecation")
	private static String getRealPathFromURI(Context context, Uri contentUri)
	{
		// The DATA column of the first row is read. With no provider cursor, row, column or
		// value, the raw URI path is used.
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		String path = null;

		if (cursor == null) {
			path = contentUri.getPath();
		} else {
			try {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

					if (index != -1) {
						path = cursor.getString(index);
					}
				}
			} finally {
				cursor.close();
			}
		}

		if (path == null) {
			path = contentUri.getPath();
		}

		// /file로 시작하면 경로 앞 부분을 잘라준다.
		if (path != null && path.startsWith("/file")) {
			// Drops the 5-character "/file" lead, for example "/file/sdcard/a.epp" becomes
			// "/sdcard/a.epp".
			path = path.substring(5);
		}
		
		return path;
	}

	/**
	 * InputStream 에 cliPassword 프리픽스가 있는지 검사 후 있다면 리턴하고 스트림의 위치를 pop 한다.
	 * 
	 * @param inputStream 대상 InputStream
	 * @param context 리소스를 획득하기 위한 context
	 * @return cliPassword프리픽스가 있으면 true, 없다면 false
	 * @throws CheckCryptoFailException cliPassword 프리픽스가 있는지 검사 할 수 없는 경우 발생
	 */
	public static boolean isCrypto(InputStream inputStream, Context context) throws CheckCryptoFailException
	{
		// The stream must support mark/reset with its mark at the data start. The private prefix
		// is tried first, then the public one from the start again. Both outcomes end in reset, so
		// the stream is left unconsumed.
		byte[] encryptPrefix = ClipCryptographer.PREFIX_PRIVATE;
		byte[] encryptPrefix2 = ClipCryptographer.PREFIX_PUBLIC;

		byte[] compareCipherPrefix = new byte[encryptPrefix.length];

		boolean isCipherXml = false;

		try {
			if (inputStream.read(compareCipherPrefix, 0, encryptPrefix.length) != -1 && Arrays.equals(encryptPrefix, compareCipherPrefix)) {
				isCipherXml = true;
			} else {
				inputStream.reset();
				compareCipherPrefix = new byte[encryptPrefix2.length];
				
				if (inputStream.read(compareCipherPrefix, 0, encryptPrefix2.length) != -1 && Arrays.equals(encryptPrefix2, compareCipherPrefix)) {
					isCipherXml = true;
				}
			}
			
			inputStream.reset();
			return isCipherXml;
		} catch (IOException e) {
			throw new CheckCryptoFailException(e, context);
		}
	}
	
	/**
	 * InputStream 에 cliPassword 프리픽스가 있는지 검사 후 있다면 리턴하고 스트림의 위치를 pop 한다.
	 * 
	 * @param inputStream 대상 InputStream
	 * @param context 리소스를 획득하기 위한 context
	 * @return cliPassword 프리픽스가 있으면 true, 없다면 false
	 * @throws CheckCryptoFailException cliPassword 프리픽스가 있는지 검사 할 수 없는 경우 발생
	 */
	public static boolean isCrypto2(InputStream inputStream, Context context) throws CheckCryptoFailException
	{
		try {
			// Unlike isCrypto, this consumes the prefix on a match, because the stream overload
			// resets only on a mismatch. On false, the stream is back at the mark.
			return isCrypto(inputStream, ClipCryptographer.PREFIX_PRIVATE) || isCrypto(inputStream, ClipCryptographer.PREFIX_PUBLIC);
		} catch (IOException e) {
			throw new CheckCryptoFailException(e, context);
		}
	}

	/**
	 * InputStream 에 GZip prefix 가 있는지 검사 한다.
	 * 
	 * @param inputStream
	 *            InputStream
	 * @param context
	 *            리소스 획득을 위한 Context
	 * @return GZip prefix가 있으면 true
	 * @throws CheckCompressionFailException
	 */
	public static boolean isGZipCompressed(InputStream inputStream, Context context) throws CheckCompressionFailException
	{
		// The bytes of this literal are looked for first at offset 0 and then at offset 3. The
		// stream must support reset, and it is always reset before returning.
		byte[] compressedCheckBytes = "H4sI".getBytes();

		byte[] prefixCache = new byte[compressedCheckBytes.length];

		int readCount;

		boolean isEPPUint = false;

		try {
			readCount = inputStream.read(prefixCache, 0, compressedCheckBytes.length);
			
			if (readCount != -1 && Arrays.equals(compressedCheckBytes, prefixCache)) {
				isEPPUint = true;
			} else {
				inputStream.reset();
				inputStream.skip(3);
				readCount = inputStream.read(prefixCache, 0, compressedCheckBytes.length);
				
				if (readCount != -1 && Arrays.equals(compressedCheckBytes, prefixCache)) {
					isEPPUint = true;
				}
			}

			inputStream.reset();
			return isEPPUint;
		} catch (IOException e) {
			throw new CheckCompressionFailException(e, context);
		}
	}

	/**
	 * 매개변수 뷰어가 완료되었는지 여부를 판단한다.
	 * 
	 * @param viewer 판단하려는 EFormViewer
	 * @return 매개변수 뷰어가 완료되었으면 true, 아니면 false
	 */
	public static boolean isViewerFinished(EFormViewer viewer)
	{
		// Thread.interrupted clears the interrupt flag, so a second call on the same thread
		// returns false unless another interrupt arrives.
		if (Thread.interrupted()) {
			return true;
		}

		// A missing viewer or viewer state counts as finished, so worker loops stop instead of
		// failing.
		if (viewer == null) {
			return true;
		}

		if (viewer.getViewerState() == null) {
			return true;
		}

		return viewer.getViewerState().isViewerFinished();
	}

	/**
	 * 페이지 인덱스 정보를 참조하는 필드를 가진 컨트롤(컨트롤 - 필드 매핑, 컨트롤 - 스크립트 기능 사용 중일 때)의 데이터 세트 동기화
	 */
	public static void refreshControlMappingPageCountRelationField(ScriptFieldSet scriptFieldSet, TransformFieldSet transformFieldSet,
			ArrayList<AbstractControl> controlList, AbstractScriptUtility scriptUtility, EFormViewer viewer)
	{
		ArrayList<String> scriptFieldIdListOnSameSection = getFieldIdListContainPageIndex(scriptFieldSet.getFieldList());
		ArrayList<String> transformFieldIdList = getFieldIdListContainPageIndex(transformFieldSet.getFieldList());
		ArrayList<String> pageIndexIdList = new ArrayList<String>();
		// These strings must equal SystemFieldType.toString values, because they are compared
		// against iField.getSystemField().toString().
		pageIndexIdList.add("CurrentPageIndex");
		pageIndexIdList.add("TotalPageCount");
		pageIndexIdList.add("PageNofM");

		SystemField systemField = viewer.getSystemField();

		for (AbstractControl control : controlList) {
			// Controls protecting user entry are never overwritten. Precedence is script field,
			// then transform field, then system field: a non-empty mapping at an earlier level
			// ends processing of that control even when its key has no page token.
			if (!control.getIsProtectingUserEntryValue()) {
				if (control instanceof IScriptField) {
					IScriptField iField = (IScriptField) control;
					if (!iField.getScriptField().equals("")) {
						String key = iField.getScriptField();
						if (scriptFieldIdListOnSameSection.contains(key)) {
							String result = scriptUtility.runScript(scriptFieldSet.findFieldByName(key).getValue(), false, control.getParentSection().getPageNumber());
							iField.setValue(result, false, false);
							// The value scripts are rerun after each setValue so that dependent
							// controls see the new page-based value.
							control.executeScript("value", true, true, true);
						}
						continue;
					}
				}
				if (control instanceof ITransformField) {
					ITransformField iField = (ITransformField) control;
					if (!iField.getTransformField().equals("")) {
						String key = iField.getTransformField();
						if (transformFieldIdList.contains(key)) {
							AbstractField field = transformFieldSet.findFieldByName(key);
							TransformFieldValueConverter converter = new TransformFieldValueConverter(field.getValue(), control.getParentSection().getPageNumber(), viewer);
							iField.setValue(converter.convert(), false, false);
							control.executeScript("value", true, true, true);
						}
						continue;
					}
				}
				if (control instanceof ISystemField) {
					ISystemField iField = (ISystemField) control;
					if (iField.getSystemField() != SystemFieldType.None) {
						String key = iField.getSystemField().toString();
						if (pageIndexIdList.contains(key)) {
							iField.setValue(systemField.getSystemFieldValue(key, control.getParentSection().getPageNumber()), false, false);
							control.executeScript("value", true, true, true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * 지연 시간을 발생한다.
	 * @param context 리소스 획득을 위한 컨텍스트
	 * @param sleepTime 지연 시간(밀리세컨드)
	 * @param runThreadIndex 쓰레드 고유 아이디
	 */
	public static void threadSleep(Context context, long sleepTime, int runThreadIndex)
	{
		try {
			Log.debug(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_debug_commonutility_thread_sleep_01), runThreadIndex));
			// An interrupt is logged and not rethrown; the interrupt flag is set again so the
			// caller's stop checks still see it.
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			Log.debug(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0121), e.getMessage()), e);
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 지연 시간을 발생한다.
	 * 
	 * @param context 리소스 획득을 위한 컨텍스트
	 * @param sleepTime 지연 시간(밀리세컨드)
	 * @param runThreadIndex 쓰레드 고유 아이디
	 * @param controlId 지연시간이 발생할 때 실행되고 있던 스크립트 또는 프로세스 ID(예 : ScriptManager 에서 실행되고 있는 컨트롤 ID)
	 */
	public static void threadSleep(Context context, long sleepTime, int runThreadIndex, String controlId)
	{
		try {
			Log.debug(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_debug_commonutility_thread_sleep_02), runThreadIndex, controlId));
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
			Log.debug(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0121), e.getMessage()), e);
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * URI를 Encode 한다. ( 한글 또는 공백이 포함된 부분만 인코딩 한다. )
	 * 
	 * @param uriString Encode 전 URI 정보
	 * @param encType Encode Type (UTF-8)
	 * @return Encode 후 URI 정보
	 */
	private static String uriEncoding(String uriString, String encType)
	{
		Uri uri = Uri.parse(uriString);

		// The URI is rebuilt from scheme, authority, path segments and query. Path segments come
		// back decoded from Uri and are re-encoded only when uriEncodingKorean matches them.
		String uriArg = uri.getScheme() + "://" + uri.getAuthority();

		if (uri.getPathSegments().size() > 0) {
			Iterator<String> it = uri.getPathSegments().iterator();
			while (it.hasNext()) {
				String value = it.next();
				uriArg += "/" + uriEncodingKorean(value, encType);
			}
		}

		String uriQuery = uri.getQuery();

		if (uriQuery != null && !uriQuery.trim().equals("")) {
			uriArg += "?";
			String[] querys = uri.getQuery().split("&");
			for (int i = 0; i < querys.length; i++) {
				String[] queryVal = querys[i].split("=", 2);
				uriArg += uriEncodingKorean(queryVal[0], encType) + (queryVal.length > 1 ? "=" + uriEncodingKorean(queryVal[1], encType) : "") + "&";
			}
			// Removes the "&" left after the last pair.
			uriArg = uriArg.substring(0, uriArg.length() - 1);
		}

		return uriArg;

	}

	/**
	 * 한글 또는 공백이 포함된 문자열을 Encode 한다.
	 */
	private static String uriEncodingKorean(String value, String encType)
	{
		String uriArg = null;

		// 한글 또는 공백이 포함되어있다면
		if (value.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣\\s]+.*")) {
			uriArg = Uri.encode(value, encType);
		} else {
			// 포함되어있지 않으면 그대로
			uriArg = value;
		}
		return uriArg;
	}

	/**
	 * InputStream 에 prefix 바이트 배열 만큼 인식이 되었는지 하고 return
	 * 
	 * @param inputStream 대상 inputStream
	 * @param encryptPrefix prefix 바이트 배열
	 * @return prefix가 있으면 true
	 * @throws IOException
	 */
	private static boolean isCrypto(InputStream inputStream, byte[] encryptPrefix) throws IOException
	{
		// This overload resets only on a mismatch, so a match leaves the stream positioned after
		// the prefix.
		byte[] compareCipherPrefix = new byte[encryptPrefix.length];
		
		if (inputStream.read(compareCipherPrefix, 0, encryptPrefix.length) != -1 && Arrays.equals(encryptPrefix, compareCipherPrefix)) {
			return true;
		}
		
		inputStream.reset();
		
		return false;
	}
	
	/**
	 * 매개변수 텍스트에 프리픽스가 있는지 검사
	 * 
	 * @param text 대상 텍스트
	 * @return 프리픽스가 있다면 true 없다면 false
	 */
	public static boolean isCrypto(String text)
	{
		if (text == null) {
			return false;
		}

		// Text of nine characters or fewer is reported as plain without inspecting its bytes. The
		// bytes are taken with the platform default charset.
		if (text.length() > 9) {
			byte[] bytes = text.getBytes();
			return isCrypto(bytes);
		}

		return false;
	}

	/**
	 * 바이트 배열에 cliPassword 프리픽스 데이터가 있는지 검사
	 * 
	 * @param bytes 대상 데이터 배열
	 * @return 프리픽스가 있다면 true 없다면 false
	 */
	private static boolean isCrypto(byte[] bytes)
	{
		if (isCrypto(bytes, ClipCryptographer.PREFIX_PRIVATE)) {
			return true;
		}

		if (isCrypto(bytes, ClipCryptographer.PREFIX_PUBLIC)) {
			return true;
		}

		return false;
	}

	/**
	 * 바이트 배열의 앞부분에 매개변수 prefix가 있는지 비교 하여 리턴
	 * 
	 * @param bytes 대상 데이터 배열
	 * @param prefixBytes 프리픽스 데이터 배열
	 * @return 프리픽스가 있다면 true 없다면 false
	 */	
	private static boolean isCrypto(byte[] bytes, byte[] prefixBytes)
	{
		byte[] compareCipherPrefix = new byte[prefixBytes.length];
		// bytes must be at least as long as prefixBytes, because a shorter array makes
		// System.arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(bytes, 0, compareCipherPrefix, 0, compareCipherPrefix.length);
		
		if (Arrays.equals(prefixBytes, compareCipherPrefix)) {
			return true;
		}
		
		return false;
	}
}
