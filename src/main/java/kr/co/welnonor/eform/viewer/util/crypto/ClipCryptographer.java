package kr.co.welnonor.eform.viewer.util.crypto;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CryptoDecodeFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CryptoFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.SecureKeyInvalidException;
import kr.co.welnonor.eform.viewer.util.FileUtility;

/**
 * -----------------------------------------------------------------------------------
 * 클래스의 사용 목적 ----------------------------------------------------------------------------------- -
 * 데이터에 대해서 암호화/복호화를 실시하는 기능을 제공하는 클래스이다.
 * 
 * -----------------------------------------------------------------------------------
 * 클래스의 구현 특징 및 방법 -----------------------------------------------------------------------------------
 * - AES 알고리즘(CBC 모드)을 사용하여 암호화 및 복호화를 처리하고, 암호화된 데이터 앞에 사용된 키의 종류를 나타내는 접두사를 붙인다.
 * 
 */
public class ClipCryptographer implements IRelease
{
	/**
	 * Cipher Block Chaining(CBC) 모드에 사용되는 초기화 벡터
	 */
	private static byte[] iv = new byte[] {0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0};
	
	/**
	 * private 키로 암호화된 데이터를 구분할 접두사
	 */
	public static byte[] PREFIX_PRIVATE = "CPPRIVATE_".getBytes();
	
	/**
	 * public 키로 암호화된 데이터를 구분할 접두사
	 */
	public static byte[] PREFIX_PUBLIC = "CPPUBLIC_".getBytes();
	
	/**
	 * 암호화/복호화에 사용될 Key 값
	 */
	private byte[] key = null;
	
	/**
	 * key의 앞 16바이트를 두칸씩 건너 뛰며 macAddress 값과 AND 연산하여 만든 키
	 */
	private byte[] privateKey = null;
	
	/**
	 * privateKey를 만들 때 AND 연산에 사용될 값
	 */
	private String macAddress = "";
	
	/**
	 * ClipCryptographer를 생성하는 생성자에서 전달받은 Context 객체 변수
	 */
	private Context context = null;
	
	/**
	 * 암호화/복호화에 사용될 키 값을 설정하고, 키값의 유효성 체크를 한 후, privateKey를 설정하는 생성자이다.
	 * 
	 * @param key
	 * 		암호화/복호화에 사용될 key 값
	 * @param macAddress
	 * 		privateKey를 만들기 위해 사용될 값
	 * @param context
	 * 		메시지 다국어 처리를 위한 Context 객체
	 * @throws UnsupportedEncodingException
	 * 		UTF-8 인코딩을 지원하지 않을 경우 발생한다.
	 * @throws SecureKeyInvalidException
	 * 		키값이 부적절한 KEY 값으로 설정되어 있을 경우 발생한다.
	 */
	public ClipCryptographer(String key, String macAddress, Context context)
			throws UnsupportedEncodingException, SecureKeyInvalidException {
		
		// 1. 생성자에서 전달받은 Context 객체를 저장한다.
		this.context = context;
		
		// 2. 키값의 유효성을 검사한다.
		this.checkValidKey(key);
		
		// 3. privateKey를 만들 값을 설정한다.
		this.macAddress = macAddress;
		
		// 4. privateKey를 설정한다.
		this.initializePrivateKey(); 
	}
	
	/**
	 * 키값의 유효성을 검사한다.
	 * 
	 * @param key
	 * 		검사 대상 키값
	 * @throws UnsupportedEncodingException
	 * 		UTF-8 인코딩을 지원하지 않을 경우 발생한다.
	 * @throws SecureKeyInvalidException
	 * 		키값이 부적절한 KEY 값으로 설정되어 있을 경우 발생한다.
	 */
	private void checkValidKey(String key) throws UnsupportedEncodingException, SecureKeyInvalidException 
	{		
		// 1. 매개변수로 전달받은 키값을 설정한다.
		byte[] byteKey = key.getBytes("UTF-8");
		this.key = byteKey;
		
		// 2. 키값이 128 또는 256 bit에 해당하는 16 또는 32 단위의 길이로 설정되었는지 검사한다.
		if (byteKey.length != 16 && byteKey.length != 32) {
			throw new SecureKeyInvalidException(this.context);
		}
	}
	
	/**
	 * key의 앞 16바이트를 복사하고, 짝수 번째 바이트를 macAddress의 값과 AND 연산하여 privateKey를 설정한다.
	 */
	private void initializePrivateKey() 
	{
		// 1. byte[] 크기 결정 
		this.privateKey = new byte[16];
		
		// 2. byte[] key 를 privateKey에 복사
		System.arraycopy(this.key, 0, this.privateKey, 0, 16);
		
		// 3. macAddress의 16진수 값들을 privateKey의 두칸씩 건너 뛴 바이트와 차례대로 and 연산한다.
		int index = 0;
		String[] hexMacAdress = macAddress.split(":");
		
		for(String strHex:hexMacAdress)
		{
			Integer hexValue = Integer.parseInt(strHex, 16);
			privateKey[index] &= hexValue.byteValue();
			
			index += 2;
		}
	}
	
	/**
	 * 접두사에 따라 key 또는 privateKey로 복호화를 수행한다.
	 * 
	 * @param byteData
	 * 		복호화 대상 데이터
	 * @return
	 * 		원본 데이터 byte배열
	 * @throws CryptoDecodeFailException
	 * 		복호화에 실패할 경우 발생한다.
	 */
	public byte[] decode(byte[] byteData) throws CryptoDecodeFailException
	{
		// 1. ClipCryptographer에 설정된 키값을 이용하여 복호화를 처리한다.
		return ClipCryptographer.decode(this.key, this.privateKey, byteData, this.context);
	}
	
	/**
	 * 접두사에 따라 key 또는 privateKey로 복호화를 수행한다.
	 * 
	 * @param byteData
	 * 		복호화 대상 데이터
	 * @return
	 * 		원본 데이터 문자열
	 * @throws CryptoDecodeFailException
	 * 		복호화에 실패할 경우 발생한다.
	 */
	public String decodeToString(byte[] byteData) throws CryptoDecodeFailException
	{
		// 1. ClipCryptographer에 설정된 키값을 이용하여 복호화를 실시하고, 그 결과 값을 문자열로 전환시킨다.
		return new String(this.decode(byteData));
	}
	
	/**
	 * 주어진 byte배열을 암호화한다.
	 * 
	 * @param byteData
	 * 		암호화 대상 데이터
	 * @param privateMode
	 * 		암호화할 데이터에 대한 private key 사용 여부
	 * @return
	 * 		암호화된 데이터
	 * @throws CryptoFailException
	 * 		암호화 알고리즘 또는 Base64 인코딩이 실패할 경우 발생한다.
	 */
	public byte[] encode(byte[] byteData, boolean privateMode) throws CryptoFailException
	{
		// 1. ClipCryptographer에 설정된 키값을 이용하여 암호화 처리된 데이터를 문자열로 얻는다.
		String encrypted = this.encodeToString(byteData, privateMode);
		
		// 2. 암호화된 처리된 결과값을 문자열에서 byte배열로 전환시킨다.
		return encrypted.getBytes();
	}
	
	/**
	 * 주어진 byte배열을 암호화한다.
	 * 
	 * @param byteData
	 * 		암호화 대상 데이터
	 * @param privateMode
	 * 		암호화할 데이터에 대한 private key 사용 여부
	 * @return
	 * 		암호화된 데이터
	 * @throws CryptoFailException
	 * 		암호화 알고리즘 또는 Base64 인코딩이 실패할 경우 발생한다.
	 */
	public String encodeToString(byte[] byteData, boolean privateMode) throws CryptoFailException
	{
		try
		{
			// 1. privateMode 여부에 따라서 키값을 사용할지 privateKey 값을 사용할 지 결정한다.
			byte[] usedKey = (privateMode == true) ? this.privateKey : this.key;
			
			// 2. 키값을 적용하고 CBC 모드, AES 알고리즘으로 암호화 객체 생성 
			IvParameterSpec ips = new IvParameterSpec(iv);
			SecretKeySpec sks = new SecretKeySpec(usedKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sks, ips);

			// 3. 암호화된 데이터를 문자열 형태로 변환하기 위해 Base64로 인코딩한다.
			byte[] encryptedByteData = Base64.encodeToString(cipher.doFinal(byteData), Base64.DEFAULT).getBytes();

			// 4. privateMode 사용 여부에 따른 접두사를 구한다.
			byteData = (privateMode == true) ? ClipCryptographer.PREFIX_PRIVATE : ClipCryptographer.PREFIX_PUBLIC;
			
			// 5. 접두사와 암호화된 결과값을 함께 돌려준다.
			return (new String(byteData)+(new String(encryptedByteData)));
		}
		catch (Exception e)
		{
			throw new CryptoFailException(e, this.context);
		}
	}

	@Override
	public void release() {
		key = null;
		privateKey = null;
		macAddress = null;
		context = null;
	}
	
	public byte[] decode(InputStream inputStream) throws CryptoDecodeFailException
	{
		// 1. 매개변수로 전달받은 InputStream 객체를 데이터가 축적된 byte배열로 데이터를 변환시킨다.
		byte[] byteData;
		try {
			byteData = FileUtility.convertInputStreamToByteArray(inputStream);
		} catch (IOException e) {
			throw new CryptoDecodeFailException(e, this.context);
		}
		
		// 2. ClipCryptographer에 설정된 키값을 이용하여 복호화를 처리한다.
		return ClipCryptographer.decode(this.key, this.privateKey, byteData, this.context);
	}
	
	public String decodeToString(String str) throws CryptoDecodeFailException
	{
		return (new String(this.decode(str.getBytes())));
	}
	
	public static String decodeToString(String key, String str, Context context) throws UnsupportedEncodingException, CryptoDecodeFailException
	{
		return new String(ClipCryptographer.decode(key.getBytes("UTF-8"), null, str.getBytes(), context));
	}
	
	private static byte[] decode(byte[] key, byte[] privateKey, byte[] byteData, Context context) throws CryptoDecodeFailException
	{
		try
		{
			// 1. 접두사를 확인하여 복호화에 사용될 키를 결정한다.
			byte[] prefix = new byte[ClipCryptographer.PREFIX_PRIVATE.length];
			System.arraycopy(byteData, 0, prefix, 0, prefix.length);
			
			int contentIndex = -1;
			if (Arrays.equals(prefix, ClipCryptographer.PREFIX_PRIVATE) == true){
				contentIndex = ClipCryptographer.PREFIX_PRIVATE.length;
			}else {
				contentIndex = ClipCryptographer.PREFIX_PUBLIC.length;
				privateKey = key;
			}
			
			// 2. prefix를 제외한 암호화된 데이터를 획득한다.
			byte[] contentBytes = new byte[byteData.length - contentIndex];
			System.arraycopy(byteData, contentIndex, contentBytes, 0, contentBytes.length);
			
			// 3. 암호화된 데이터를 Base64를 통해 디코딩한다.
			byte[] base64DecodedByte = Base64.decode(contentBytes, Base64.DEFAULT); 
			
			// 4. 암호화에 사용한 동일한 키값을 활용하는데, ENCRYPT_MODE 대신 DECRYPT_MODE를 사용한다.
			IvParameterSpec ips = new IvParameterSpec(iv);
			SecretKeySpec sks = new SecretKeySpec(privateKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sks, ips);
			
			// 5. 복호화된 데이터를 반환한다.
			return cipher.doFinal(base64DecodedByte);
		}
		catch (Exception e)
		{
			throw new CryptoDecodeFailException(e, context);
		}
	}
}
