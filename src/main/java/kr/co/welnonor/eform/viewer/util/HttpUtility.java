package kr.co.welnonor.eform.viewer.util;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.NoDataFromServiceException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http, https 통신 시 사용되는 메소드들을 제공하는 유틸리티 클래스 입니다.
 * 
 *
 */
public class HttpUtility
{
	private static Logger Log = Logger.getLogger(HttpUtility.class);

	/**
	 * 모든 호스트명을 허용하는 검증기 입니다.
	 */
	final static private HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		@Override
		public boolean verify(String hostname, SSLSession session)
		{
			return true;
		}
	};

	/**
	 * 파라메터를 URLEncoding 된 값으로 변환하는 메소드 입니다.
	 * 
	 * @param parameterMap
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private static String convertParameterString(HashMap<String, String> parameterMap) throws UnsupportedEncodingException
	{
		String parameterString = "";
		if (parameterMap != null)
		{
			Iterator<String> iterator = parameterMap.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = iterator.next();
				// Keys and values are UTF-8 percent-encoded and each pair ends with "&". For
				// {a="1", b="x y"} this gives "a=1&b=x+y&" before trimming. Pair order follows
				// HashMap iteration, so it is not fixed.
				parameterString += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(parameterMap.get(key), "UTF-8") + "&";
			}
			// Drops the trailing "&". A null or empty map leaves the string empty.
			if (parameterString.length() > 1)
			{
				parameterString = parameterString.substring(0, parameterString.length() - 1);
			}
		}
		return parameterString;
	}

	/**
	 * Http url 요청에 대한 마지막 최신화 시간을 얻어옵니다.
	 * 
	 * @param url
	 * @param connectTimeout
	 * @return 갱신 시간 (http 요청에 대한 응답 값이 없을 경우 0)
	 * @throws NetworkException
	 */
	private static long getHttpLastModified(String url, int connectTimeout, Context context) throws NetworkException
	{
		// A GET with no parameters, so no body is written. getLastModified yields 0 when the
		// response has no Last-Modified header.
		HttpURLConnection httpURLConnection = getHttpURLConnection(url, null, connectTimeout, "GET", false, context);
		long date = httpURLConnection.getLastModified();
		httpURLConnection.disconnect();
		return date;
	}

	/**
	 * Http url 요청에 대한 HttpURLConnection 개체를 리턴합니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 */
	private static HttpURLConnection getHttpURLConnection(String url, HashMap<String, String> parameterMap, int connectTimeout, String method, boolean isPublishYn, Context context)
			throws NetworkException
	{
		try
		{
			String parameterString = convertParameterString(parameterMap);
			// Parameters go into the query string only for GET. For POST they are sent as the body
			// below.
			if (method.equalsIgnoreCase("get") && !parameterString.equals(""))
			{
				url += "?" + parameterString;
			}
			HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
			httpURLConnection.setConnectTimeout(connectTimeout);
			// These headers are set for GET as well as POST. The publication flag is sent as
			// "true" or "false".
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("User-Agent", "CLIP e-Form Viewer (Android)");
			httpURLConnection.setRequestProperty("eForm_setPublicationYN", String.valueOf(isPublishYn));

			// && binds tighter than ||. GET is used when method is "get" in any case, or when
			// method is empty and there are no parameters. Any other method, including an empty
			// one with parameters, becomes POST.
			if (method.equalsIgnoreCase("get") || method.equals("") && parameterString.equals(""))
			{
				Log.debug("Get 방식 호출");
				httpURLConnection.setRequestMethod("GET");
			}
			else
			{
				Log.debug("Post 방식 호출");
				httpURLConnection.setRequestMethod("POST");
				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);
				// getOutputStream starts the request, so the method and all headers must be set
				// before this point.
				OutputStream outputStream = httpURLConnection.getOutputStream();
				// The body is already percent-encoded ASCII, which EUC-KR encodes to the same
				// bytes.
				outputStream.write(parameterString.getBytes("euc-kr"));
				outputStream.flush();
				outputStream.close();
			}
			return httpURLConnection;
		}
		catch (IOException e)
		{
			throw new NetworkException(e, context);
		}
	}

	/**
	 * Https url 요청에 대한 마지막 최신화 시간을 얻어옵니다.
	 * 
	 * @param url
	 * @param connectTimeout
	 * @return 갱신 시간 (https 요청에 대한 응답 값이 없을 경우 0)
	 * @throws NetworkException
	 */
	private static long getHttpsLastModified(String url, int connectTimeout, Context context) throws NetworkException
	{
		HttpsURLConnection httpsURLConnection = getHttpsURLConnection(url, null, connectTimeout, "GET", false, context);
		long date = httpsURLConnection.getLastModified();
		httpsURLConnection.disconnect();
		return date;
	}

	/**
	 * Https url 요청에 대한 HttpsURLConnection 개체를 리턴합니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 */
	private static HttpsURLConnection getHttpsURLConnection(String url, HashMap<String, String> parameterMap, int connectTimeout, String method, boolean isPublishYn, Context context)
			throws NetworkException
	{
		try
		{
			String parameterString = convertParameterString(parameterMap);
			if (method.equalsIgnoreCase("get") && !parameterString.equals(""))
			{
				url += "?" + parameterString;
			}
			HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(url).openConnection();
			httpsURLConnection.setConnectTimeout(connectTimeout);
			// Every https connection keeps the platform default hostname check.
			httpsURLConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			httpsURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			httpsURLConnection.setRequestProperty("User-Agent", "CLIP e-Form Viewer (Android)");
			httpsURLConnection.setRequestProperty("eForm_setPublicationYN", String.valueOf(isPublishYn));

			if (method.equalsIgnoreCase("get") || method.equals("") && parameterString.equals(""))
			{
				Log.debug("Get 방식 호출");
				httpsURLConnection.setRequestMethod("GET");
			}
			else
			{
				Log.debug("Post 방식 호출");
				httpsURLConnection.setRequestMethod("POST");
				httpsURLConnection.setDoInput(true);
				httpsURLConnection.setDoOutput(true);
				OutputStream outputStream = httpsURLConnection.getOutputStream();
				outputStream.write(parameterString.getBytes("euc-kr"));
				outputStream.flush();
				outputStream.close();
			}
			return httpsURLConnection;
		}
		catch (IOException e)
		{
			throw new NetworkException(e, context);
		}
	}

	/**
	 * http url 요청에 대한 inputStream을 획득합니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param connectTimeout
	 * @param charSet
	 * @return
	 * @throws NetworkException
	 */
	private static InputStream getInputStreamForHttpURLConnectionResponse(String url, HashMap<String, String> parameterMap, int connectTimeout, String charSet, String method, boolean isPublishYn,
			Context context) throws NetworkException
	{
		InputStream is = null;
		HttpURLConnection httpURLConnection = null;
		try
		{
			httpURLConnection = getHttpURLConnection(url, parameterMap, connectTimeout, method, isPublishYn, context);
			// getResponseCode performs the request, so failures such as timeouts surface here and
			// are wrapped below.
			Log.debug(ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_http_utility_http_response)
					+ httpURLConnection.getResponseCode());
			final InputStream inputStream = httpURLConnection.getInputStream();
			// The whole body is buffered in memory, so the returned stream stays readable after
			// the disconnect below and supports reset to its start.
			final InputStream copiedInputStream = FileUtility.copyInputStream(inputStream, context);
			is = copiedInputStream;
		}
		catch (Exception e)
		{
			if (httpURLConnection != null)
			{
				httpURLConnection.disconnect();
			}
			// A NetworkException from getHttpURLConnection passes through unchanged.
			// getInputStream raises FileNotFoundException for a not-found status, which is
			// reported with message clip_eform_error_code_0012.
			if (e instanceof NetworkException)
			{
				throw (NetworkException) e;
			}
			else if (e instanceof FileNotFoundException)
			{
				throw new NetworkException(e, ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012));
			}
			else
			{
				throw new NetworkException(e, context);
			}
		}
		httpURLConnection.disconnect();

		return is;
	}

	/**
	 * https url 요청에 대한 inputStream을 획득합니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param connectTimeout
	 * @param charSet
	 * @return
	 * @throws NetworkException
	 */
	private static InputStream getInputStreamForHttpsURLConnectionResponse(String url, HashMap<String, String> parameterMap, int connectTimeout, String charSet, String method, boolean isPublishYn,
			Context context) throws NetworkException
	{
		InputStream is = null;
		HttpsURLConnection httpsURLConnection = null;
		// This must run before the connection is opened, because a new HttpsURLConnection takes
		// the default socket factory when it is created. Each call replaces that default for the
		// whole process.
		initDefaultSslSocketFactory();
		try
		{
			httpsURLConnection = getHttpsURLConnection(url, parameterMap, connectTimeout, method, isPublishYn, context);
			Log.debug(ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_http_utility_https_response)
					+ httpsURLConnection.getResponseCode());
			final InputStream inputStream = httpsURLConnection.getInputStream();
			final InputStream copiedInputStream = FileUtility.copyInputStream(inputStream, context);
			is = copiedInputStream;
		}
		catch (Exception e)
		{
			if (httpsURLConnection != null)
			{
				httpsURLConnection.disconnect();
			}
			if (e instanceof NetworkException)
			{
				throw (NetworkException) e;
			}
			else if (e instanceof FileNotFoundException)
			{
				throw new NetworkException(e, ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012));
			}
			else
			{
				throw new NetworkException(e, context);
			}
		}
		httpsURLConnection.disconnect();

		return is;
	}

	/**
	 * http 혹은 https url 요청에 대한 inputStream을 획득합니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param connectTimeout
	 * @param charSet
	 * @return
	 * @throws NetworkException
	 */
	public static InputStream getInputStreamForURLConnectionResponse(String url, HashMap<String, String> parameterMap, int connectTimeout, String charSet, String method, boolean isPublishYn,
			Context context) throws NetworkException
	{
		InputStream inputStream = null;
		// A url matching neither pattern returns null without any request. charSet is not used for
		// the stream; it only matters when the stream is turned into text.
		if (RegularExpression.isHttpRegularExpression(url) == true)
		{
			inputStream = getInputStreamForHttpURLConnectionResponse(url, parameterMap, connectTimeout, charSet, method, isPublishYn, context);
		}
		else if (RegularExpression.isHttpsRegularExpression(url) == true)
		{
			inputStream = getInputStreamForHttpsURLConnectionResponse(url, parameterMap, connectTimeout, charSet, method, isPublishYn, context);
		}
		return inputStream;
	}

	/**
	 * http 혹은 https url 요청에 대한 JSONArray 객체로 응답을 받습니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param charSet
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 * @throws JSONException
	 */
	public static JSONArray getJSONArrayForURLConnectionResponse(String url, HashMap<String, String> parameterMap, String charSet, int connectTimeout, String method, boolean isPublishYn,
			Context context) throws NetworkException, JSONException
	{
		String response = getStringForUrlConnectionResponse(url, parameterMap, charSet, connectTimeout, method, isPublishYn, context);
		// Any other text, including an empty one, goes to JSONArray as is. Text that is not an
		// array raises JSONException.
		if (response.equals("{}"))
		{
			// 빈 객체 응답은 빈 배열로 취급함.
			response = "[]";
		}
		JSONArray jsonArray = new JSONArray(response);
		return jsonArray;
	}

	/**
	 * http 혹은 https url 요청에 대한 JSONObject 객체로 응답을 받습니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param charSet
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 * @throws JSONException
	 */
	public static JSONObject getJSONObjectForURLConnectionResponse(String url, HashMap<String, String> parameterMap, String charSet, int connectTimeout,
			Context context) throws NetworkException, JSONException, NoDataFromServiceException
	{
		// An empty method means GET without parameters and POST with them.
		String response = getStringForUrlConnectionResponse(url, parameterMap, charSet, connectTimeout, "", false, context);
		JSONObject jsonObject = new JSONObject();
		// An empty body becomes NoDataFromServiceException rather than a JSONException from
		// parsing "".
		if (response.equalsIgnoreCase(""))
		{
			final String message = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012_log_02), url, String.valueOf(parameterMap));
			Log.error(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012) + "\n" + message);

			// 빈 응답은 서비스로부터 데이터를 받지 못한 것으로 보고 예외로 알림.
			throw new NoDataFromServiceException(context);
		}
		else
		{
			jsonObject = new JSONObject(response);
		}
		return jsonObject;
	}

	/**
	 * http 혹은 https url 요청에 대한 JSONObject 객체로 응답을 받습니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param charSet
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 * @throws JSONException
	 */

	public static JSONObject getJSONObjectForURLConnectionResponse(String url, HashMap<String, String> parameterMap, String charSet, int connectTimeout, String method, Context context)
			throws NetworkException, JSONException
	{
		String response = getStringForUrlConnectionResponse(url, parameterMap, charSet, connectTimeout, method, false, context);
		// Unlike the other overloads, this does not check for an empty body, so it reaches
		// JSONObject and fails as a JSONException.
		JSONObject jsonObject = new JSONObject(response);

		return jsonObject;
	}

	/**
	 * url에 대한 최신화 시간을 가져오는 메소드 입니다.
	 * 
	 * @param url
	 * @param connectTimeout
	 * @return 갱신된 시간 (응답이 없을 경우 0)
	 * @throws NetworkException
	 */
	public static long getLastModified(String url, int connectTimeout, Context context) throws NetworkException
	{
		long lastModified = 0;
		// Urls that are neither http nor https return 0 without a request.
		if (RegularExpression.isHttpRegularExpression(url) == true)
		{
			lastModified = getHttpLastModified(url, connectTimeout, context);
		}
		else if (RegularExpression.isHttpsRegularExpression(url) == true)
		{
			lastModified = getHttpsLastModified(url, connectTimeout, context);
		}
		return lastModified;
	}

	/**
	 * http 혹은 https url 요청에 대한 string으로 응답을 받습니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param charSet
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 */
	private static String getStringForUrlConnectionResponse(String url, HashMap<String, String> parameterMap, String charSet, int connectTimeout, String method, boolean isPublishYn, Context context)
			throws NetworkException
	{
		InputStream inputStream = getInputStreamForURLConnectionResponse(url, parameterMap, connectTimeout, charSet, method, isPublishYn, context);
		// Line breaks in the body are dropped. An unknown charSet name is logged and yields an
		// empty string.
		return FileUtility.convertInputStreamToString(inputStream, charSet);
	}

	/**
	 * 시스템 기본 인증서 검증을 사용하는 SSL 소켓 팩토리를 기본값으로 설정합니다.
	 */
	private static void initDefaultSslSocketFactory()
	{
		try
		{
			// Null key and trust managers make init use the platform defaults, so certificates are
			// checked as usual. On failure the trace is printed and the previous default factory
			// stays in place.
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * http 혹은 https url 요청에 대한 inputStream을 획득합니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param connectTimeout
	 * @param charSet
	 * @return
	 * @throws NetworkException
	 */
	public static InputStream getInputStreamForURLConnectionResponse(String url, HashMap<String, String> parameterMap, int connectTimeout, String charSet, Context context) throws NetworkException
	{
		InputStream inputStream = null;
		if (RegularExpression.isHttpRegularExpression(url) == true)
		{
			// With an empty method the request is GET without parameters and POST with them.
			inputStream = getInputStreamForHttpURLConnectionResponse(url, parameterMap, connectTimeout, charSet, "", false, context);
		}
		else if (RegularExpression.isHttpsRegularExpression(url) == true)
		{
			inputStream = getInputStreamForHttpsURLConnectionResponse(url, parameterMap, connectTimeout, charSet, "", false, context);
		}
		return inputStream;
	}

	/**
	 * http 혹은 https url 요청에 대한 JSONObject 객체로 응답을 받습니다.
	 * 
	 * @param url
	 * @param parameterMap
	 * @param charSet
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 * @throws JSONException
	 */
	public static JSONObject getJSONObjectForURLConnectionResponse(String url, HashMap<String, String> parameterMap, String charSet, int connectTimeout, String method, boolean isPublishYn,
			Context context) throws NetworkException, JSONException, NoDataFromServiceException
	{
		String response = getStringForUrlConnectionResponse(url, parameterMap, charSet, connectTimeout, method, isPublishYn, context);
		JSONObject jsonObject = new JSONObject();
		if (response.equalsIgnoreCase(""))
		{
			final String message = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012_log_02), url, String.valueOf(parameterMap));
			Log.error(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0012) + "\n" + message);

			// 빈 응답은 서비스로부터 데이터를 받지 못한 것으로 보고 예외로 알림.
			throw new NoDataFromServiceException(context);
		}
		else
		{
			jsonObject = new JSONObject(response);
		}
		return jsonObject;
	}

	/**
	 * http 혹은 https url 요청에 대한 inputStream을 획득합니다.
	 * 
	 * @param url
	 * @param connectTimeout
	 * @return
	 * @throws NetworkException
	 */
	public static InputStream getInputStreamForURLConnectionResponse(String url, int connectTimeout, Context context) throws NetworkException
	{
		// No parameters and an empty method make this always a GET. The empty charSet is never
		// used for the stream.
		return getInputStreamForURLConnectionResponse(url, null, connectTimeout, "", "", false, context);
	}

}
