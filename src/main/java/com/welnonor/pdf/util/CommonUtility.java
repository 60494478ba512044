package com.welnonor.pdf.util;

import com.welnonor.pdf.exception.ConvertException;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.type.RGBColor;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * PDF 라이브러리 공통 static 유틸리티
 */
public class CommonUtility {
	private static final ILog log = LogFactory.getLog(CommonUtility.class);

	private static final SecureRandom random = new SecureRandom();

	/**
	 * No instances; all members are static.
	 */
	private CommonUtility() {
	}

	/**
	 * java.awt.Color를 RGBColor로 변환합니다. The alpha component is dropped.
	 */
	public static RGBColor awtColorToRGBColor(Color color) {
		return new RGBColor(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * 직접(direct) 버퍼의 메모리를 해제합니다.
	 * Heap buffers need nothing. A direct buffer is handed to the JVM's cleaner; a view made by
	 * duplicate, slice or asReadOnlyBuffer cannot be freed that way, and it is left to the garbage
	 * collector, as it is on runtimes without the cleaner.
	 */
	public static void clean(ByteBuffer byteBuffer) {
		if (byteBuffer == null || !byteBuffer.isDirect()) {
			return;
		}
		try {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field unsafeField = unsafeClass.getDeclaredField("theUnsafe");
			unsafeField.setAccessible(true);
			Object unsafe = unsafeField.get(null);
			unsafeClass.getMethod("invokeCleaner", ByteBuffer.class).invoke(unsafe, byteBuffer);
		} catch (Throwable e) {
			log.debug("ByteBuffer left to the garbage collector : " + e);
		}
	}

	/**
	 * 원호를 90도 이하의 3차 베지어 곡선들로 나눕니다.
	 * The arc lies on the ellipse inside the box x, y, width, height. Angles are in degrees,
	 * counterclockwise from the positive x axis. Each entry is a float[8]: start point, two
	 * control points and end point. A sweep of 0 gives an empty list.
	 */
	public static ArrayList<float[]> convertArcToCubicBezier(float x, float y, float width, float height, float startAngle, float sweep) {
		ArrayList<float[]> pointList = new ArrayList<float[]>();

		int segmentCount = (int) Math.ceil(Math.abs(sweep) / 90f);
		if (segmentCount == 0) {
			return pointList;
		}

		float radiusX = width / 2f;
		float radiusY = height / 2f;
		float centerX = x + radiusX;
		float centerY = y + radiusY;
		double segmentAngle = Math.toRadians(sweep / segmentCount);
		// Distance of the control points along the tangent for one segment; about 0.5523 for 90
		// degrees.
		double kappa = 4.0 / 3.0 * Math.tan(segmentAngle / 4.0);

		double angle1 = Math.toRadians(startAngle);
		for (int i = 0; i < segmentCount; i++) {
			double angle2 = angle1 + segmentAngle;
			double cos1 = Math.cos(angle1);
			double sin1 = Math.sin(angle1);
			double cos2 = Math.cos(angle2);
			double sin2 = Math.sin(angle2);

			float[] points = new float[8];
			points[0] = (float) (centerX + radiusX * cos1);
			points[1] = (float) (centerY + radiusY * sin1);
			points[2] = (float) (centerX + radiusX * (cos1 - kappa * sin1));
			points[3] = (float) (centerY + radiusY * (sin1 + kappa * cos1));
			points[4] = (float) (centerX + radiusX * (cos2 + kappa * sin2));
			points[5] = (float) (centerY + radiusY * (sin2 - kappa * cos2));
			points[6] = (float) (centerX + radiusX * cos2);
			points[7] = (float) (centerY + radiusY * sin2);
			pointList.add(points);

			angle1 = angle2;
		}

		return pointList;
	}

	/**
	 * 바이트 배열을 16진수 문자열로 변환합니다. Upper case, two digits per byte.
	 */
	public static String convertByteArrayToHexString(byte[] bytes) {
		return Hex.encodeHexString(bytes, false);
	}

	/**
	 * stream을 끝까지 읽어 byte array로 반환합니다. The stream is not closed here.
	 */
	public static byte[] convertInputStreamToByteArray(InputStream inputStream) throws ConvertException {
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				byteArrayOutputStream.write(buffer, 0, read);
			}
			byte[] bytes = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			return bytes;
		} catch (IOException e) {
			throw new ConvertException(LogString.error_10011_convert_stream_to_bytearray, e);
		}
	}

	/**
	 * stream을 끝까지 읽어 지정한 encoding의 문자열로 반환합니다. The stream is not closed here.
	 */
	public static String convertInputStreamToString(InputStream inputStream, String encoding) throws ConvertException {
		byte[] bytes = convertInputStreamToByteArray(inputStream);
		try {
			return new String(bytes, encoding);
		} catch (IOException e) {
			throw new ConvertException(LogString.error_10010_convert_stream_to_string, e);
		}
	}

	/**
	 * index 위치의 서로게이트 쌍을 하나의 UTF-32 코드 포인트로 변환합니다. isSurrogatePair must be true at
	 * index.
	 */
	public static int convertToUTF32(String text, int index) {
		return Character.toCodePoint(text.charAt(index), text.charAt(index + 1));
	}

	/**
	 * 실수 배열을 PDF 배열 문자열로 변환합니다. {3, 1} gives "[3.0 1.0]".
	 */
	public static String floatArrayToString(float[] floatArray) {
		StringBuilder buffer = new StringBuilder("[");
		for (int i = 0; i < floatArray.length; i++) {
			if (i > 0) {
				buffer.append(' ');
			}
			buffer.append(floatArray[i]);
		}
		buffer.append(']');
		return buffer.toString();
	}

	/**
	 * 현재 시각을 W3C Date and Time 형식으로 반환합니다, for example "2024-05-01T13:45:30+09:00".
	 */
	public static String getCurrentTimeInW3CDateTimeFormat() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
	}

	/**
	 * 대문자 알파벳 A ~ Z로 이루어진 임의의 문자열을 생성합니다.
	 */
	public static String getRandomUppercaseAlphabet(int length) {
		char[] characters = new char[length];
		for (int i = 0; i < length; i++) {
			characters[i] = (char) ('A' + random.nextInt(26));
		}
		return new String(characters);
	}

	/**
	 * big-endian 부호 없는 2바이트 값을 읽습니다. Past the end of the stream it returns a negative value.
	 */
	public static int getShort(InputStream inputStream) throws IOException {
		return (inputStream.read() << 8) + inputStream.read();
	}

	/**
	 * null 또는 빈 문자열인지 검사합니다.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * index 위치의 문자와 다음 문자가 서로게이트 쌍인지 검사합니다.
	 */
	public static boolean isSurrogatePair(String text, int index) {
		return index >= 0 && index < text.length() - 1 && Character.isHighSurrogate(text.charAt(index)) && Character.isLowSurrogate(text.charAt(index + 1));
	}

	/**
	 * 숫자를 지정한 길이가 될 때까지 왼쪽에 pad 문자열을 붙입니다. lpad(1234, 10, "0") gives "0000001234".
	 */
	public static String lpad(int value, int length, String pad) {
		StringBuilder buffer = new StringBuilder(String.valueOf(value));
		while (buffer.length() < length) {
			buffer.insert(0, pad);
		}
		return buffer.toString();
	}

	/**
	 * 문자열의 UTF-8 바이트로 md5 해쉬 값(16바이트)을 구합니다.
	 */
	public static byte[] md5(String value) {
		return DigestUtils.md5(value);
	}

	/**
	 * stream에서 count 바이트를 건너뜁니다. InputStream.skip may skip fewer bytes, so it is repeated,
	 * and the end of the stream stops the loop.
	 */
	public static void skip(InputStream inputStream, int count) throws IOException {
		while (count > 0) {
			long skipped = inputStream.skip(count);
			if (skipped <= 0) {
				if (inputStream.read() < 0) {
					break;
				}
				skipped = 1;
			}
			count -= skipped;
		}
	}
}
