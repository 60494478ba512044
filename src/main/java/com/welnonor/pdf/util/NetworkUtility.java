package com.welnonor.pdf.util;

import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.exception.NetworkException;
import com.welnonor.pdf.exception.UnsupportedEncodingException;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 네트워크 사용간 유틸리티 정적 클래스
 */
public class NetworkUtility {
	private static final ILog log = LogFactory.getLog(NetworkUtility.class);

	/**
	 * 플랫폼 기본 검증기로 host 이름과 세션을 검증하는 검증클래스
	 */
	static final HostnameVerifier platformHostnameVerifier = new HostnameVerifier() {
		// Delegates to the platform's default verifier, so it accepts only hosts that verifier
		// accepts.
		public boolean verify(String hostName, SSLSession sslSession) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSession);
		}
	};

	/**
	 * HttpUrlConnection 객체 획득
	 *
	 * @param paramVector    POST 통신 Parameter
	 * @param strURL        HTTP URL
	 * @param connectTimeout 연결 제한 시간(ms) ex) 5000
	 * @return 연결된 HttpURLConnection 객체
	 * @throws UnsupportedEncodingException
	 * @throws NetworkException
	 */
	private static HttpURLConnection getHttpConnection(HashMap<String, String> paramVector, String strURL, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		// Returns "" for a null or empty map, and that empty string is what keeps the request a
		// GET.
		String strParam = getParameterString(paramVector);
		try {
			URL obj_ConnectURL = new URL(strURL);
			// Connection 객체 얻음
			HttpURLConnection httpUrlConnection = (HttpURLConnection) obj_ConnectURL.openConnection();
			// 연결 제한 시간 설정
			httpUrlConnection.setConnectTimeout(connectTimeout);
			// 폼 타입 설정
			httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 파라메터 존재시
			if (!strParam.equals("")) {
				// The method and the doInput/doOutput flags must be set before getOutputStream,
				// which starts the request. The body is URL-encoded with UTF-8, so it is pure
				// ASCII and the euc-kr conversion leaves the bytes unchanged. An unknown charset
				// here would surface as an IOException and become error 10015.
				httpUrlConnection.setRequestMethod("POST");// POST방식 설정. 기본은 GET
				httpUrlConnection.setDoInput(true);// 인풋스트림 활용 허용
				httpUrlConnection.setDoOutput(true);// 파라메터 전송이 있어 아웃풋허용
				OutputStream os = httpUrlConnection.getOutputStream();
				// 파라메터를 euc-kr 인코딩으로 전송
				os.write(strParam.getBytes("euc-kr"));
				os.flush();// 전송
				os.close();// 종료
			}
			// For POST the request has already been sent. For GET nothing is sent until the caller
			// calls getInputStream.
			return httpUrlConnection;
		} catch (java.io.IOException ex) {
			throw new NetworkException(LogString.error_10015_http_connection, ex);
		}
	}

	/**
	 * HttpUrlConnection 을 사용하여 호출하고 결과 문자열을 자신의 InputStream 으로 복사하여 반환한다
	 *
	 * @param strURL         HTTP URL
	 * @param paramVector    파라메터
	 * @param encoding       input stream 문자열 encoding ex) 'euc-kr', 'UTF-8'
	 * @param connectTimeout 연결 제한시간(ms) ex) 5000
	 * @return InputStream
	 * @throws UnsupportedEncodingException
	 * @throws NetworkException
	 */
	private static InputStream getHttpURLConnectionResponseInputStream(String strURL, HashMap<String, String> paramVector, String encoding, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		HttpURLConnection httpUrlConnection = getHttpConnection(paramVector, strURL, connectTimeout);

		try {
			// The whole body is copied into memory first, so the returned stream stays readable
			// after disconnect. An error status (400 or higher) makes getInputStream throw, which
			// is reported as error 10017.
			InputStream inputStream = getInputStreamInstance(httpUrlConnection.getInputStream());
			return inputStream;
		} catch (java.io.IOException ex) {
			throw new NetworkException(LogString.error_10017_http_stream_read, ex);
		} finally {
			// 커넥션 종료
			httpUrlConnection.disconnect();
		}
	}

	/**
	 * HttpsUrlConnection 객체 획득
	 *
	 * @param paramVector    POST 통신 Parameter
	 * @param strURL        HTTPS URL
	 * @param connectTimeout 연결 제한 시간(ms) ex) 5000
	 * @return 연결된 HttpsURLConnection 객체
	 * @throws UnsupportedEncodingException
	 * @throws NetworkException
	 */
	private static HttpsURLConnection getHttpsConnection(HashMap<String, String> paramVector, String strURL, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		// Same sequence as getHttpConnection; only the connection type and the error codes differ.
		String strParam = getParameterString(paramVector);

		try {
			// URL 구조 생성
			URL obj_ConnectURL = new URL(strURL);
			// Connection 객체 얻음
			HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) obj_ConnectURL.openConnection();
			// 연결 제한 시간 설정
			httpsUrlConnection.setConnectTimeout(connectTimeout);
			// 폼 타입 설정
			httpsUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 파라메터 존재시
			if (!strParam.equals("")) {
				httpsUrlConnection.setRequestMethod("POST");	// POST방식 설정. 기본은 GET
				httpsUrlConnection.setDoInput(true);			// 인풋스트림 활용 허용
				httpsUrlConnection.setDoOutput(true);			// 파라메터 전송이 있어 아웃풋허용
				// 나가는 스트림 획득
				OutputStream outputStream = httpsUrlConnection.getOutputStream();
				// 파라메터를 euc-kr 인코딩으로 전송
				outputStream.write(strParam.getBytes("euc-kr"));
				outputStream.flush();// 전송
				outputStream.close();// 종료
			}
			return httpsUrlConnection;
		} catch (java.io.IOException ex) {
			throw new NetworkException(LogString.error_10016_https_connection, ex);
		}
	}

	/**
	 * HttpsUrlConnection 을 사용하여 호출하고 결과 문자열을 자신의 InputStream 으로 복사하여 반환한다
	 *
	 * @param strURL         HTTPS URL
	 * @param paramVector    for POST
	 * @param connectTimeout 연결 제한시간(ms) ex) 5000
	 * @return InputStream
	 * @throws NetworkException
	 * @throws UnsupportedEncodingException
	 */
	private static InputStream getHttpsURLConnectionResponseInputStream(String strURL, HashMap<String, String> paramVector, String encoding, int connectTimeout) throws NetworkException, com.welnonor.pdf.exception.UnsupportedEncodingException {
		HttpsURLConnection httpsUrlConnection = getHttpsConnection(paramVector, strURL, connectTimeout);

		try {
			// The body is buffered before disconnect, as in the HTTP path. Read failures are
			// reported as error 10018.
			InputStream inputStream = getInputStreamInstance(httpsUrlConnection.getInputStream());
			return inputStream;
		} catch (java.io.IOException ex) {
			throw new NetworkException(LogString.error_10018_https_stream_read, ex);
		} finally {
			// 커넥션 종료
			httpsUrlConnection.disconnect();
		}
	}

	/**
	 * 전달된 입력 스트림을 자신의 변수로 복사하여 새로운 입력스트림을 반환한다.
	 *
	 * @param sourceInputStream 소스 입력 스트림
	 * @return 복사된 새로운 InputStream
	 * @throws NetworkException
	 */
	private static InputStream getInputStreamInstance(InputStream sourceInputStream) throws NetworkException {
		try {
			int readSize = 0;
			ByteArrayOutputStream oStream = new ByteArrayOutputStream();
			// Copies until read returns -1. The 8096-byte chunk size affects only how many read
			// calls are made, not the result.
			byte[] btmp = new byte[8096];
			// 입력스트림의 값을 복사
			while ((readSize = sourceInputStream.read(btmp)) > -1)
				oStream.write(btmp, 0, readSize);
			// Flush and close have no effect on a ByteArrayOutputStream. The source stream is left
			// to the caller's disconnect.
			oStream.flush();
			// 새로운 입력스트림을 생성
			ByteArrayInputStream iStream = new ByteArrayInputStream(oStream.toByteArray());
			oStream.close();
			return iStream;
		} catch (java.io.IOException ex) {
			throw new NetworkException(ex);
		}
	}

	/**
	 * 전달된 Map 을 이용하여 POST 방식의 Parameter 문자열을 얻어오는 메소드
	 *
	 * @param paramVector 파라메터
	 * @return POST 방식의 파라메터 문자열
	 * @throws UnsupportedEncodingException
	 */
	private static String getParameterString(HashMap<String, String> paramVector) throws com.welnonor.pdf.exception.UnsupportedEncodingException {
		try {
			String params = "";
			if (paramVector != null) {
				// HashMap order is unspecified, so the order of pairs in the body may differ
				// between runs.
				Iterator iter = paramVector.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					String value = paramVector.get(key);
					// Every pair ends with '&', e.g. {a="1 2"} gives "a=1+2&".
					params += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&";
				}
				// Drops the final '&' ("a=1+2&" becomes "a=1+2"). An empty map still yields "",
				// because nothing was appended.
				if (params.length() > 1) {
					params = params.substring(0, params.length() - 1);
				}
			}
			return params;
		} catch (java.io.UnsupportedEncodingException ex) {
			// The JDK exception is rewrapped as the project type with the same simple name. Every
			// JVM must support UTF-8, so this path is not expected in practice.
			throw new com.welnonor.pdf.exception.UnsupportedEncodingException(ex);
		}
	}

	/**
	 * HTTP, HTTPS 를 분리하여 호출하고 결과 문자열을 자신의 InputStream 으로 복사하여 반환한다
	 *
	 * @param strURL         HTTP/HTTPS URL
	 * @param mapData        파라메터
	 * @param connectTimeout 연결 제한시간(ms) ex) 5000
	 * @return InputStream
	 * @throws NetworkException
	 * @throws UnsupportedEncodingException
	 */
	public static InputStream getURLConnectionResponseInputStream(String strURL, HashMap<String, String> mapData, String encoding, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		return urlConnectionResponseInputStream(strURL, mapData, encoding, connectTimeout);
	}

	/**
	 * HTTP, HTTPS 를 분리하여 호출하고 결과 문자열을 반환한다
	 *
	 * @param strURL         HTTP/HTTPS URL
	 * @param mapData        파라메터
	 * @param encoding       문자열 인코딩 ex)'euc-kr'
	 * @param connectTimeout 연결 제한 시간(ms) ex) 5000
	 * @return 서버에서 전달된 문자열
	 * @throws NetworkException
	 * @throws UnsupportedEncodingException
	 */
	public static String getUrlConnectionResponseString(String strURL, HashMap<String, String> mapData, String encoding, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException, ConvertException {
		InputStream is = urlConnectionResponseInputStream(strURL, mapData, encoding, connectTimeout);
		// The encoding is applied only here, when the buffered bytes are decoded to text.
		return CommonUtility.convertInputStreamToString(is, encoding);
	}

	/**
	 * strURL에서 http인지 https인지 판별하고 각각의 해당 메소드로 파라메터를 전송하여 결과로 InputStream을 받아온다.
	 *
	 * @param strURL         HTTP/HTTPS URL
	 * @param mapData        파라메터
	 * @param encoding       문자열 인코딩 ex)'euc-kr'
	 * @param connectTimeout 연결 제한 시간(ms) ex) 5000
	 * @return InputStream, 어느 쪽에도 해당하지 않으면 null
	 * @throws NetworkException
	 * @throws UnsupportedEncodingException
	 */
	private static InputStream urlConnectionResponseInputStream(String strURL, HashMap<String, String> mapData, String encoding, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		// Both patterns make the scheme optional, and the HTTP one is tested first. So
		// "example.com" takes the HTTP path, where new URL rejects it and the result is a
		// NetworkException.
		if (RegularExpression.matchHttpRegularExpression(strURL))
			return getHttpURLConnectionResponseInputStream(strURL, mapData, encoding, connectTimeout);
    	else if (RegularExpression.matchHttpsRegularExpression(strURL))
    		return getHttpsURLConnectionResponseInputStream(strURL, mapData, encoding, connectTimeout);

		return null;
	}

	/**
	 * HTTP, HTTPS 를 분리하여 호출하고 결과 문자열을 자신의 InputStream 으로 복사하여 반환한다
	 *
	 * @param strURL         HTTP/HTTPS URL
	 * @param encoding       문자열 인코딩 ex)'euc-kr'
	 * @param connectTimeout 연결 제한시간(ms) ex) 5000
	 * @return InputStream
	 * @throws NetworkException
	 * @throws UnsupportedEncodingException
	 */
	public static InputStream getURLConnectionResponseInputStream(
			String strURL, String encoding, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		return urlConnectionResponseInputStream(strURL, null, encoding, connectTimeout);
	}

	/**
	 * HTTP, HTTPS 를 분리하여 호출하고 결과 문자열을 자신의 InputStream 으로 복사하여 반환한다
	 *
	 * @param strURL         HTTP/HTTPS URL
	 * @param connectTimeout 연결 제한시간(ms) ex) 5000
	 * @return InputStream
	 * @throws UnsupportedEncodingException
	 * @throws NetworkException
	 */
	public static InputStream getURLConnectionResponseInputStream(String strURL, int connectTimeout) throws com.welnonor.pdf.exception.UnsupportedEncodingException, NetworkException {
		return urlConnectionResponseInputStream(strURL, null, "", connectTimeout);
	}
}
