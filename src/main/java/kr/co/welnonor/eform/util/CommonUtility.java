/*
 * Static helpers used across the form viewer: Hangul-to-keyboard conversion, stream and
 * byte-signature checks, string case and XML escaping, URI re-encoding, temp-file cleanup and
 * device queries. Most methods are independent; getIntentExtras is the main chain, resolving a
 * viewed file's path with getFilePath, escaping it with escapeXml and wrapping it with
 * createFosXml when it builds a local-open Intent. The stream checks (isEmptyStream, isZipStream,
 * isBase64GzipStream) read a header and then call reset, so callers must pass a stream that
 * supports mark/reset and has been marked. The only shared state is the logger and the read-only
 * jamo and key tables.
 */
package kr.co.welnonor.eform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.document.global.GlobalVariable;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.TaskType;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.util.zip.FileSignatures;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;

public class CommonUtility {

	/**
	 * Build.MODEL prefixes that getMaxRunThread checks with startsWith.
	 */
	private static final String MODEL_SHW_M380 = "SHW-M380";
	private static final String MODEL_SHW_M480 = "SHW-M480";
	private static final String MODEL_SHV_E230 = "SHV-E230";
	private static final String MODEL_SHW_M500 = "SHW-M500";
	private static final String MODEL_PREFIX_SM_P6 = "SM-P6";
	private static Logger logger = Logger.getLogger(CommonUtility.class);

	/**
	 * The 19 initial consonants in Unicode syllable order, indexed by the cho index derived in
	 * toKeyboardKeys.
	 */
	private static char[] arrChoSung = { 0x3131, 0x3132, 0x3134, 0x3137, 0x3138,
			0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148,
			0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

	private static char[] arrJungSung = { 0x314f, 0x3150, 0x3151, 0x3152, 0x3153,
			0x3154, 0x3155, 0x3156, 0x3157, 0x3158, 0x3159, 0x315a, 0x315b,
			0x315c, 0x315d, 0x315e, 0x315f, 0x3160, 0x3161, 0x3162, 0x3163 };

	/**
	 * The 28 final consonants; index 0 means the syllable has no final consonant and is skipped by
	 * toKeyboardKeys.
	 */
	private static char[] arrJongSung = { 0x0000, 0x3131, 0x3132, 0x3133, 0x3134,
			0x3135, 0x3136, 0x3137, 0x3139, 0x313a, 0x313b, 0x313c, 0x313d,
			0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146,
			0x3147, 0x3148, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

	/**
	 * Keyboard keys parallel by index to arrChoSung; jungKeys and jongKeys do the same for the
	 * vowel and final tables, and a two-key final such as "rt" is one table entry.
	 */
	private static String[] choKeys = { "r", "R", "s", "e", "E", "f", "a", "q", "Q",
			"t", "T", "d", "w", "W", "c", "z", "x", "v", "g" };

	private static String[] jungKeys = { "k", "o", "i", "O", "j", "p", "u", "P", "h",
			"hk", "ho", "hl", "y", "n", "nj", "np", "nl", "b", "m", "ml", "l" };

	private static String[] jongKeys = { "", "r", "R", "rt", "s", "sw", "sg", "e", "f",
			"fr", "fa", "fq", "ft", "fx", "fv", "fg", "a", "q", "qt", "t", "T",
			"d", "w", "c", "z", "x", "v", "g" };

	/**
	 * Keys for compatibility consonants U+3131 to U+314E (30 entries), indexed by the character's
	 * offset from 0x3131 in toKeyboardKeys.
	 */
	private static String[] jungKeysShifted = { "r", "R", "rt", "s", "sw", "sg",  
		"e", "E", "f", "fr", "fa", "fq", "ft", "fx", "fv", "fg", "a", 
		"q", "Q", "qt", "t", "T", "d", "w", "W", "c", "z", "x", "v", 
		"g"};
	
	/**
	 * 기존 카메라 캐시 파일을 삭제한다.
	 */
	public static void deleteCameraCacheFiles(Context context){
		File dataDir = FileHelper.getDirectory(context, "");
		if(dataDir.isDirectory()){
			// Only names beginning with the camera cache prefix are deleted; other files in the
			// directory stay.
			for(File f : dataDir.listFiles()){
				if(f.getName().startsWith("CLIP_CAMERA_CACHE")){
					logger.debug("기존 카메라 캐시 파일 삭제. ["+f.getName()+"]");
					FileHelper.delete(f);
				}
			}
		}
	}
	
	/**
	 * Uri => GetPath 만들기
	 */
	public static final String getPath(final Activity mContext, final Uri uri) {
		// Returns the first row's DATA column, null when the query returns no cursor, and "" when
		// anything throws (for example an empty cursor), always closing the cursor.
		Cursor cursor = null;
		try{

			String[] projection = { MediaStore.Images.Media.DATA };
			cursor = mContext.getContentResolver().query(uri, projection, null,
					null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
	             
				return cursor.getString(column_index);
				
			} else {
				return null;
			}
		}catch(Exception e){
			logger.error("파일 경로 찾는 중 오류 발생["+e.getMessage()+"]",e);
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}

		return "";
	}
	
	/**
	 * Sleeps for the given milliseconds; n only tags the log line. On interruption the flag is set
	 * again so callers can still detect it.
	 */
	public static void threadSleep(long milisecond,int n){
		try{
			logger.debug("CommonUtility threadSleep["+n+"]");
			Thread.sleep(milisecond);
		}catch(InterruptedException ie){
			logger.error("CommonUtility thread sleep error["+ ie.getMessage() + "]", ie);
			Thread.currentThread().interrupt();
		}
	}
	
	public static String createUuid(){
		// Strips the hyphens, leaving 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
	
	/**
	 * Returns 2 when the flag is true or when the model starts with the SHW-M500 or SM-P6 prefix,
	 * and 1 otherwise.
	 */
	public static int getMaxRunThread(boolean under10KBYPositive){
		int threadCount = 1;
		if(!under10KBYPositive){
			if(Build.MODEL.startsWith(MODEL_SHW_M380)
					|| Build.MODEL.startsWith(MODEL_SHW_M480)
					|| Build.MODEL.startsWith(MODEL_SHV_E230)
			){
				threadCount = 1;
			}else if(Build.MODEL.startsWith(MODEL_SHW_M500) 
					|| Build.MODEL.startsWith(MODEL_PREFIX_SM_P6)){
				threadCount = 2;
			}else{
				threadCount = 1;
			}
		}else{
			threadCount = 2;
		}
		
		logger.debug("속도확인 getMaxRunThread : "+threadCount);
		return threadCount;
	}
	
	/**
	 * 임시 서식 문서들을 삭제한다.
	 */
	public static void deleteTempDocuments(){
		FileHelper.deleteTempFiles(TaskType.TIMESTAMP);
		FileHelper.deleteTempFiles(TaskType.SIGN);
		FileHelper.deleteTempFiles(TaskType.CAMERA);
		FileHelper.deleteTempFiles(TaskType.SCAN);
		FileHelper.deleteTempFiles(TaskType.DRAWING);
		FileHelper.deleteTempFiles(TaskType.ATTACHMENT);
	}
	
	/**
	 * findStr is compiled as a regex, and each search restarts at the previous match's end, so
	 * matches do not overlap: "aaaa" with "aa" gives 2.
	 */
	public static int countMatches(String str, String findStr) {
		int lastIndex = 0;
		int count = 0;

		Pattern p = Pattern.compile(findStr);
		Matcher m = p.matcher(str);

		while (m.find(lastIndex)) {
			count++;
			lastIndex = m.end();
		}

		return count;
	}

	/**
	 * Intent 의 extra 값들을 Map 으로 반환한다.
	 * VIEW 액션이면 열린 파일로 로컬 실행용 Intent 를 새로 만들어 사용한다.
	 */
	public static HashMap<String, Object> getIntentExtras(Context context, Intent intent) throws JSONException {
		HashMap<String, Object> extras = new HashMap<String, Object>();
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String filePath = getFilePath(context, intent.getData());
			// The extension is the text after the last dot, e.g. "/sdcard/a.eppz" gives "eppz"; a
			// path with no dot yields the whole path, which matches no branch.
			String[] pathParts = filePath.split("\\.");
			String extension = pathParts[pathParts.length - 1];
			
			Intent localIntent = new Intent();
			RunOption runOption = new RunOption();
			runOption.setFirstPageLoad(true);
			runOption.setParameterDefaultValueClear(false);
			runOption.setLogLevel(LogLevel.DEBUG);
			runOption.setIncludesChangedFormOnDataXml(true);
			runOption.setIncludesDataFieldDescriptionOnDataXml(true);
			
			// A VIEW intent carries none of these extras, so a fixed set is built for local
			// opening with a RunOption in debug mode.
			localIntent.putExtra("eFormType", "fos");
			localIntent.putExtra("RunOption", runOption.getJson());
			localIntent.putExtra("localOpen", true);
			localIntent.putExtra("sessionKey", "SESSION_KEY_HERE");
			localIntent.putExtra("toolkitVersion", 32767);
			
			// .fos files are passed through as their content; epp/ept and eppz/eptz are wrapped in
			// generated fos XML whose compression attribute is "false" or "true". Any other
			// extension leaves no "fos" extra.
			if (extension.equalsIgnoreCase("fos")) {
				localIntent.putExtra("fos", FileHelper.readFileToString(filePath));
			} else if (extension.equalsIgnoreCase("epp") || extension.equalsIgnoreCase("ept")) {
				// The path is escaped because createFosXml places it inside a single-quoted
				// attribute.
				localIntent.putExtra("fos", createFosXml(escapeXml(filePath), "", "utf-8", "false"));
			} else if (extension.equalsIgnoreCase("eppz") || extension.equalsIgnoreCase("eptz")) {
				localIntent.putExtra("fos", createFosXml(escapeXml(filePath), "", "utf-8", "true"));
			}
			intent = localIntent;
		}
		
		// Extras from the original or rebuilt Intent are copied as-is; toolkitVersion defaults to
		// -1 when the caller did not send one.
		for (String key : intent.getExtras().keySet()) {
			extras.put(key, intent.getExtras().get(key));
		}
		if (!extras.containsKey("toolkitVersion")) {
			extras.put("toolkitVersion", -1);
		}
		return extras;
	}
	
	/**
	 * Prefers the provider's "_data" column from the first row and falls back to uri.getPath()
	 * when there is no cursor, no such column or no row.
	 */
	private static String getFilePath(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		String path;
		if (cursor == null) {
			path = uri.getPath();
		} else {
			try {
				int dataIndex = cursor.getColumnIndex("_data");
				path = (dataIndex != -1 && cursor.moveToFirst()) ? cursor.getString(dataIndex) : null;
			} finally {
				cursor.close();
			}
			if (path == null) {
				path = uri.getPath();
			}
		}
		// "/file" 로 시작하는 경로는 앞 부분을 잘라낸다.
		return path.startsWith("/file") ? path.substring(5) : path;
	}
	
	/**
	 * 서식 파일 하나를 여는 fos XML 을 만든다.
	 */
	public static String createFosXml(String path, String fileName, String requestEncode, String compression) {
		// path and fileName are inserted without escaping, so callers must escape them as
		// getIntentExtras does for the path.
		return "<?xml version='1.0' encoding='utf-8'?><fos version='1.0'>\t<global><parameters></parameters>\t</global>\t<form-list><form name='' open-sequence='1' path='"
				+ path + "' request-encode='" + requestEncode + "' response-encode='utf-8' compression='" + compression
				+ "'>\t<form-get-parameters/>\t<connection connection-type='xml' name='xmlConn'><connection-prop prop-type='data-schema-url' value=''/><connection-prop data-post-key='DataXml' prop-type='setdata-service-url' value=''/><connection-prop prop-type='getdata-service-url' value=''/><connection-prop data-post-key='DataXml' prop-type='tempsetdata-service-url' value=''/><connection-prop prop-type='tempgetdata-service-url' value=''/>\t</connection>\t<parameters><param key='fileName'>"
				+ fileName + "</param>\t</parameters></form>\t</form-list></fos>";
	}
	
	public static void logInstalledPackages(Context context){
		// Get a list of installed apps.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages( PackageManager.GET_ACTIVITIES);

		for ( int i=0; i < packages.size(); i++) {
			PackageInfo p = packages.get(i);
			String  appName = p.packageName;

			 logger.debug("install Package Name : " + appName);
		}
	}

	/**
	 * 한글 문자열을 자판 입력 키 문자열로 바꿔 반환합니다.
	 * 
	 * @param msg
	 */
	public static String toKeyboardKeys(String msg) {
		// s3 is the returned result; each Hangul syllable becomes its initial, vowel and optional
		// final keys, e.g. "한" becomes "gks".
		String s2 = "";			//한글 버전 문자열. 즉, 초성중성종성이 분리된 문자열입니다.
		String s3 = "";			//영문 버전 문자열. 즉, 초성중성종성이 분리된 문자열입니다.

		for (int i = 0; i < msg.length(); i++) {
			// The subtraction is stored in an unsigned char, so characters below U+AC00 wrap to
			// large values and fall into the >= 11172 branch with the non-syllables above the
			// Hangul block.
			char c1 = (char) (msg.charAt(i) - 0xAC00);

			if (c1 < 0 || c1 >= 11172) {
				char c = (char) (c1 + 0xAC00);
				s2 += c;
				
				// 한글 호환 자모(ㄱ~ㅎ, ㅏ~ㅣ)는 오프셋 값으로 판단한다.
				if (c1 >= 0x8531 && c1 <= 0x854E) {
					s3 += jungKeysShifted[c1 - 0x8531];
				} else if (c1 >= 0x854F && c1 <= 0x8563) {
					s3 += jungKeys[c1 - 0x854F];
				} else {
					s3 += c;
				}
				continue;
			}
			
			// Standard Unicode decomposition: offset = (cho * 21 + jung) * 28 + jong. For "한"
			// (offset 10808): cho 10808 / 588 = 18, remainder 224, jung 224 / 28 = 8, jong 224 %
			// 28 = 0... wait, 224 % 28 = 0, so "하" pattern applies only when the final is absent;
			// "한" is 10832, giving cho 18, jung 8, jong 4.
			int c2 = (char) (c1 / (21 * 28));
			int c3 = (char) (c1 % (21 * 28));
			int c4 = (char) (c3 / 28);
			int c5 = (char) (c3 % 28);

			s2 += arrChoSung[c2];
			s2 += arrJungSung[c4];
			
			if (c5 != 0x0000) {
				s2 += arrJongSung[c5];
			}
			
			s3 += choKeys[c2];
			s3 += jungKeys[c4];

			if (c5 != 0x0000) {
				s3 += jongKeys[c5];
			}
		}

		return s3;
	}

	/**
	 * Reads to end of stream in 16 KB chunks; the stream is left open.
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws IOException{
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int nRead;
		byte[] data = new byte[16384];
	
		while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
			buffer.write(data, 0, nRead);
		}
		
		buffer.flush();
		
		return buffer.toByteArray();
	}
	
	public static int dpToPx(Context context, int dps){
		final float scale = context.getResources().getDisplayMetrics().density;
		// Truncates toward zero: 3 dp at density 1.5 gives 4 (4.5 truncated).
		int pixels = (int) (dps * scale);
		return pixels;
	}
	
    public static String formatDuration(long millis) {
    	
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        // Minutes and seconds are remainders after whole hours and minutes: 3,725,000 ms gives 1
        // h, 62 - 60 = 2 min, 3725 - 3720 = 5 s, formatted "1:02:05"; 125,000 ms gives "02:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes( TimeUnit.MILLISECONDS.toHours(millis));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

        String timeString;
        
        if(hours > 0) {
        	timeString = String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        else {
        	timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
        }

        return timeString;
    }
    
    public static String getMacAddress(Context context) {
    	WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
    	String macAddr = wifiInf.getMacAddress();
    	return macAddr;
    }
    
	public static boolean isEmptyStream(InputStream is) throws IOException {
		byte[] headerByte = new byte[1];
		// One byte is enough to tell empty from non-empty; reset then returns the stream to its
		// mark so the byte is not lost.
		int result = is.read(headerByte, 0, headerByte.length);
		
		is.reset();
		
		return result == -1;
	}
	
	public static boolean isLargeScreen(Context context) {
		// True for large and xlarge size classes, since the masked values are ordered.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	public static boolean isZipStream(InputStream inputStream) throws IOException
	{
		final byte[] expectedZipSignature = FileSignatures.ZIP_SIGNATURE;
		final byte[] expectedZipSignature2 = FileSignatures.ZIP_SIGNATURE_ALT;
		
		byte[] headerByte = new byte[expectedZipSignature.length];
		// A short read still compares the whole buffer, so only a full signature match counts.
		int result = inputStream.read(headerByte, 0, headerByte.length);
		
		boolean zipFile = (result != -1) && Arrays.equals(expectedZipSignature, headerByte);
		
		if(!zipFile){
			// Rewinds to the mark before trying the alternative signature, and again at the end so
			// the caller reads from the start.
			inputStream.reset();
			headerByte = new byte[expectedZipSignature2.length];
			result = inputStream.read(headerByte, 0, headerByte.length);
			
			zipFile = (result != -1) && Arrays.equals(expectedZipSignature2, headerByte);
		}
		
		inputStream.reset();
		return zipFile;
	}
	
	public static boolean isZipData(byte[] data)
	{
		// Requires data to be at least as long as each signature or startsWithBytes throws from
		// arraycopy; isZipString guards this with its length check.
		boolean zipFile = startsWithBytes(data, FileSignatures.ZIP_SIGNATURE) || startsWithBytes(data, FileSignatures.ZIP_SIGNATURE_ALT);
		return zipFile;
	}
	
	public static boolean isZipString(String xml){
		boolean result = false;
		if(xml != null && xml.length() > 9){
			// Encodes with the platform default charset before checking the byte signature.
			byte[] data = xml.getBytes();
			result = isZipData(data);
		}
		return result;
	}

	private static boolean startsWithBytes(byte[] data, byte[] expectedZipSignature) {
		
		byte[] headerByte = new byte[expectedZipSignature.length];
		// Copies exactly the signature's length from the start of data and compares it byte for
		// byte.
		System.arraycopy(data, 0, headerByte, 0, headerByte.length);

		boolean zipFile = Arrays.equals(expectedZipSignature, headerByte);
		return zipFile;
	}
	
	/**
	 * 스트림이 "H4sI" 로 시작하는지(처음 또는 3바이트 뒤) 확인한다.
	 */
	public static boolean isBase64GzipStream(InputStream inputStream) throws IOException
	{
		final byte[] expectedZipSignature = "H4sI".getBytes();
		
		byte[] headerByte = new byte[expectedZipSignature.length];
		int result = inputStream.read(headerByte, 0, headerByte.length);
		
		boolean zipFile = (result != -1) && Arrays.equals(expectedZipSignature, headerByte);
		
		if(!zipFile){
			// The second attempt checks for the marker three bytes into the stream, then reset
			// rewinds it again for the caller.
			inputStream.reset();
			inputStream.skip(3);
			headerByte = new byte[expectedZipSignature.length];
			result = inputStream.read(headerByte, 0, headerByte.length);
			zipFile = (result != -1) && Arrays.equals(expectedZipSignature, headerByte);
		}
		
		inputStream.reset();
		return zipFile;
	}
	
	public static String bytesToString(byte[] bytes){
		StringBuilder stb = new StringBuilder();
		for(byte b : bytes){
			// Each byte is cast directly, so negative bytes become chars U+FF80 to U+FFFF rather
			// than decoded text.
			stb.append((char) b);
		}
		return stb.toString();
	}

	public static InputSource toInputSource(InputStream inputStream, String encoding) throws Exception {
		
		InputSource is;
		
		// The whole stream is read into memory and closed by readString before the parser sees it.
		String data = readString(inputStream, encoding);
		
		StringReader reader = new StringReader(data);
		
		is = new InputSource(reader);
		
		return is;
	}
	
	public static String readString(InputStream is, String encoding) throws IOException {
		BufferedReader reader = null;
		StringBuffer responseData = null;
		
		// Reads everything in 8 KB chunks and closes both the reader and the given stream before
		// returning.
		reader = new BufferedReader(new InputStreamReader(is, encoding), 8192);
		
		responseData = new StringBuffer();
		String line = null;
		
		char[] chars = new char[8192];
		int read;
		while ((read = reader.read(chars, 0, chars.length)) != -1) {
			responseData.append(chars, 0, read);
		}
	
		reader.close();
		is.close(); 
		
		return responseData.toString();
	}
	
	public static String readStringWithDefaultCharset(InputStream is) throws IOException {
		BufferedReader reader = null;
		StringBuffer responseData = null;
		
		// Same as readString but decodes with the platform default charset.
		reader = new BufferedReader(new InputStreamReader(is), 8192);
		
		responseData = new StringBuffer();
		String line = null;
		
		char[] chars = new char[8192];
		int read;
		while ((read = reader.read(chars, 0, chars.length)) != -1) {
			responseData.append(chars, 0, read);
		}
	
		reader.close();
		is.close(); 
		
		return responseData.toString();
	}
	
	public static byte[] toByteArray(InputStream is) throws IOException {

	    // General streams are drained in 8 KB chunks and left open.
	    if (!(is instanceof ByteArrayInputStream)) {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        byte[] buffer = new byte[8192];
	        for (int read = 0; (read = is.read(buffer, 0, buffer.length)) != -1;) {
	        	baos.write(buffer, 0, read);
	        }
	        return baos.toByteArray();
	    }

	    // ByteArrayInputStream 은 남은 크기만큼의 버퍼로 한 번에 읽는다.
	    int size = is.available();
	    byte[] buffer = new byte[size];
	    is.read(buffer, 0, size);
	    return buffer;
	}
	
	public static final JSONObject readJson(InputStream is) throws Exception {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];

		while (true) {
			int len = is.read(buffer);
			if (len == -1) {
				break;
			}
			sb.write(buffer, 0, len);
		}
		
		// Decoded with the platform default charset; a body that is not a JSON object makes the
		// constructor throw JSONException.
		String responseData = new String(sb.toByteArray());
		
		JSONObject json = new JSONObject(responseData);
		
		return json;
	}
	
	/**
	 * 영문자만 남기고 대문자 앞에 '-' 를 붙여 소문자로 바꾼다. (예: OnClick => on-click)
	 * @param methodName
	 * @return
	 */
	public static String toHyphenCase(String methodName){

		char[] charName = methodName.toCharArray();
		StringBuffer bufferName = new StringBuffer();
		
		for(int i = 0; i<charName.length; i++){
			// Non-letters such as digits and '_' are dropped, e.g. "OnClick2" becomes "on-click".
			if((charName[i] >= 'A' && charName[i] <= 'Z') || (charName[i] >= 'a' && charName[i] <= 'z')){
				if(charName[i] >= 'A' && charName[i] <= 'Z'){
					if(i == 0){
						bufferName.append(String.valueOf(charName[i]).toLowerCase(Locale.US));
					}else{
						bufferName.append("-"+String.valueOf(charName[i]).toLowerCase(Locale.US));
					}
				}else{
					bufferName.append(String.valueOf(charName[i]));
				}
			}
		}
		
		return bufferName.toString();
	}
	
	/**
	 * 첫 글자를 대문자(title case)로 바꾼다.
	 */
	public static String capitalize(String str){
		if (str != null) {
			int length = str.length();
			if (length != 0) {
				// Only the first char changes; the rest, null and "" are returned unchanged.
				return new StringBuffer(length).append(Character.toTitleCase(str.charAt(0))).append(str.substring(1))
						.toString();
			}
		}
		return str;
	}
	
	/**
	 * '-' 로 구분된 이름을 첫 글자와 '-' 다음 글자를 대문자로 붙여 바꾼다. (예: on-click => OnClick)
	 * @param eventName
	 * @return
	 */
	public static String toCamelCase(String eventName){

		char[] charName = eventName.toCharArray();
		StringBuffer bufferName = new StringBuffer();
		boolean nextUpper = false;
		
		for(int i = 0; i<charName.length; i++){
			if(i == 0){
				// The first char is upper-cased even if it is '-'; every other '-' is dropped and
				// upper-cases the next char, e.g. "on-click" becomes "OnClick".
				bufferName.append(String.valueOf(charName[i]).toUpperCase(Locale.US));
			}else{
				if(charName[i] == '-'){
					nextUpper = true;
				}else{
					if(nextUpper){
						bufferName.append(String.valueOf(charName[i]).toUpperCase(Locale.US));
						nextUpper = false;
					}else{
						bufferName.append(String.valueOf(charName[i]));
					}
				}
			}
		}
		
		return bufferName.toString();
	}

	public static String escapeXml(String xmlValue) {
		String value = xmlValue;
		// '&' is replaced first so the '&' of later entities is not escaped again, e.g. "a<b&c"
		// becomes "a&lt;b&amp;c".
		if(value.indexOf("&") != -1) {
			value = value.replace("&", "&amp;");
		}
		if(value.indexOf("\"") != -1) {
			value = value.replace("\"", "&quot;");
		}
		if(value.indexOf("'") != -1) {
			value = value.replace("'", "&apos;");
		}
		if(value.indexOf("<") != -1) {
			value = value.replace("<", "&lt;");
		}
		if(value.indexOf(">") != -1) {
			value = value.replace(">", "&gt;");
		}
		if(value.indexOf("\r") != -1) {
			value = value.replace("\r", "&#xD;");
		}
		if(value.indexOf("\n") != -1) {
			value = value.replace("\n", "&#xA;");
		}
		
		return value;
	}
	
	public static int round(float value) {
		return Math.round(value);
	}
	
    public static boolean isViewerStopped(ViewerActivity eformViewer) {
    	// Thread.interrupted() clears the current thread's interrupt flag when it returns true, so
    	// calling this consumes the interrupt.
    	return Thread.interrupted() || eformViewer == null || eformViewer.getViewerController() == null || eformViewer.getViewerController().isStopped();
    }
    
    public static ArrayList<String> getPageNumberGlobalVariableKeys(HashMap<String, GlobalVariable> hmGlobalVariable) {
    	ArrayList<String> listPageNumberGlobalVariableKeys = new ArrayList<String>();
		for (String globalVariableKey : hmGlobalVariable.keySet()) {
			GlobalVariable globalVar = hmGlobalVariable.get(globalVariableKey);
			// Collects the keys whose values contain a page-number token, so those variables can
			// be handled apart from the rest.
			String tmpValue = globalVar.getValue();
			if (tmpValue.indexOf("%System.CurrentPageIndex%") != -1
					|| tmpValue.indexOf("%System.TotalPageCount%") != -1
					|| tmpValue.indexOf("%System.PageNofM%") != -1) {
				listPageNumberGlobalVariableKeys.add(globalVariableKey);
			}
		}
		return listPageNumberGlobalVariableKeys;
    }
    
	public static String encodeUtf8Uri(final String documentUri) {
		return encodeUri(documentUri, "UTF-8");
	}
	
	/**
	 * 전달받은 URL 의 path 와 query 의 key, value 부분을 encoding 하여 URI 를 다시 만들어 return 한다.
	 * @param documentUri : URL
	 * @return
	 */
	public static String encodeUri(final String documentUri, final String documentUriEncoding) {
		Uri uriObj = Uri.parse(documentUri);

		String scheme = uriObj.getScheme();			// http or https
		String authority = uriObj.getAuthority();	// domain, port and etc
		String query = uriObj.getQuery();			// parameters
		
		String requestUri = scheme + "://" + authority; 
		
		List<String> pathList = null;
		
		if (uriObj.getPathSegments().size() > 0) {
			pathList = uriObj.getPathSegments();
			
			for (String path : pathList) {
				requestUri = requestUri + "/" + encodeIfNeeded(path, documentUriEncoding);
			}
		}
		
		if (query != null && ! query.trim().equals("")) {
			requestUri += "?";
			
			// split("=", 2) keeps any further '=' inside the value, and a parameter without '=' is
			// kept as a bare key.
			String[] queryParameters = uriObj.getQuery().split("&");
			for (String parameter : queryParameters) {
				String[] tmpParameters = parameter.split("=", 2);
				requestUri += encodeIfNeeded(tmpParameters[0], documentUriEncoding)
								+ (tmpParameters.length > 1 ? "=" + encodeIfNeeded(tmpParameters[1], documentUriEncoding) : "") + "&";
			}
			
			// Drops the '&' appended after the last parameter.
			requestUri = requestUri.substring(0, requestUri.length() - 1);
		}

		return requestUri;
	}
	
    private static String encodeIfNeeded(final String path, final String enc) {
    	final String TAG_NOT_ENCODE = ".*[ㄱ-ㅎㅏ-ㅣ가-힣\\s]+.*";
    	
    	if (path.matches(TAG_NOT_ENCODE)) {
    		return Uri.encode(path, enc);
    	}
    	
    	return path;
    }
    
}
