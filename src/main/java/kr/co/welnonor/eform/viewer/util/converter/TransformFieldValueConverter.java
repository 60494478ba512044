package kr.co.welnonor.eform.viewer.util.converter;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

import java.math.BigDecimal;

/**
 * -----------------------------------------------------------------------------------
 * 클래스의 사용 목적 -----------------------------------------------------------------------------------
 * - 문서에서 유저가 작성한 필드변환문을 문서의 값을 조합하여 만들어진 하나의 값으로 변환하는 기능을 가진 클래스이다.
 * 
 * -----------------------------------------------------------------------------------
 * 클래스의 구현 특징 및 방법 -----------------------------------------------------------------------------------
 * - 필드변환문을 "+"로 나누고, 나뉜 각 변환문을 변환하여 이어 붙인다. - 각 변환문의 형식은 RegularExpression
 * 클래스로 판별한다. (1) 숫자 값
 * (2) Fn.Lpad(문서의 필드명또는 필드변환문, 길이, 패딩문자) (예 : Fn.Lpad(연도, 4, 0)) (3) Fn.Rpad(문서의 필드명또는
 * 필드변환문, 길이, 패딩문자) (예 : Fn.Rpad(연도, 4, 0)) (4) Fn.NumAdd(문서의 필드명또는 필드변환문 또는 숫자값,
 * 문서의 필드명또는 필드변환문 또는 숫자값) (예 : Fn.NumAdd(200, 연도)) (5) Fn.NumFormat(문서의 필드명또는
 * 필드변환문 또는 숫자값, 양식) (예 : Fn.NumFormat(0000, 연도))
 * 
 * 
 * - 위의 변환문부분에서 문서의 필드명으로 표현된 기능을 사용할 시에는 그 문서의 해당 필드명에 설정된 값이 기능에서 사용되는 값으로 사용된다.
 * 
 */

public class TransformFieldValueConverter implements IRelease
{
	/**
	 * Log4j를 로드한다.
	 */
	private static Logger Log = Logger.getLogger(TransformFieldValueConverter.class);

	private String value = "";
	
	private int pageNumber = -1;
	
	private AbstractDocumentAttributeValueConverter documentAttributeValueConverter = null;
	
	/**
	 * 변환문에 문서의 필드명을 설정하였을 시에 그 필드명으로 필드를 찾을 수 없을 경우 치환할 변환오류 문자열
	 */
	private String transError = "";
	
	private EFormViewer eFormViewer = null;
	
	/**
	 * 필드변환문과 쪽번호, 뷰어를 매개변수로 설정하여 클래스 인스턴스를 만들고, 초기화를 실시한다.
	 * 
	 * @param value
	 * 		필드변환문
	 * @param pageNumber
	 * 		변환문에 문서의 필드명이 지정되어 있을때, 필드검색을 위해 사용되는 쪽번호
	 * @param eFormViewer
	 * 		로드된 문서를 나타내는 EFormViewer 객체
	 */
	public TransformFieldValueConverter(String value, int pageNumber, EFormViewer eFormViewer)
	{
		this.value = value;
		
		this.pageNumber = pageNumber;
		
		this.eFormViewer = eFormViewer;
		
		transError = ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_field_transform_error);
		
		initializeDocumentAttributeValueConverter();
	}
	
	/**
	 * 필드변환문을 실제 값으로 변환한다.
	 * 
	 * @return
	 * 		변환된 값
	 */
	private String convertValue()
	{
		String returnValue = "";
		
		// 1. 변환문 문자열을 "+"를 구분자로하여 split 시킨다.
		String[] values = value.split("\\+");
		
		// 2. split된 문자열의 갯수만큼 루프를 실시한다.
		/* 3. 각 문자열의 변환값을 반복하여 값을 더해준다. 변환값이 transError 변수와 일치할 시에는
		        지금까지의 결과값을 변환오류 메시지로 바꾼다.*/
		for(String splitValue : values)
		{
			String saveValue = getOperandFieldValue(splitValue.trim());
			if(saveValue.equals(transError)){
				returnValue = saveValue;
			}else{
				returnValue += saveValue;
			}
		}
		
		// 4. 변환된 값을 반환한다.
		return returnValue;
	}
	
	/**
	 * 변환문에서 Fn.Lpad 함수를 사용했을 시에 이 함수의 변환 값을 얻기 위한 메서드이다.
	 * 
	 * @param value
	 * 		Fn.Lpad() 함수에 지정된 변환문의 첫번째 인자(변환 대상 문서 필드명 또는 변환문)
	 * @param length
	 * 		Fn.Lpad() 함수에 지정된 변환문의 두번째 인자(패딩후 최종 길이)
	 * @param cipher
	 * 		Fn.Lpad() 함수에 지정된 변환문의 세번째 인자(패딩 문자)
	 * @return
	 * 		Fn.Lpad() 함수의 변환 결과값을 반환한다.
	 */
	private String getLpadValue(String value, String length, String cipher)
	{
		// 1. Fn.Lpad() 함수에 지정된 3개의 인자에 대한 값을 변환한다.
		String lpadValue = getOperandFieldValue(value);
		String lpadLength = getOperandFieldValue(length);
		String lpadCipher = getOperandFieldValue(cipher);
		
		// 2. 변환된 값으로 Lpad를 실시한다.
		return lpad(lpadValue, Integer.parseInt(lpadLength), lpadCipher);
	}
	
	/**
	 * 변환문에서 Fn.NumAdd 함수를 사용했을 시에 이 함수의 변환 값을 얻기 위한 메서드이다.
	 * 
	 * @param a
	 * 		Fn.NumAdd() 함수에 지정된 변환문의 첫번째 인자(변환 대상 문서 필드명, 변환문 또는 숫자값)
	 * @param b
	 * 		Fn.NumAdd() 함수에 지정된 변환문의 두번째 인자(변환 대상 문서 필드명, 변환문 또는 숫자값)
	 * @return
	 * 		Fn.NumAdd() 함수의 변환 결과값을 반환한다.
	 */
	private String getNumAddValue(String a, String b)
	{
		// 1. Fn.NumAdd() 함수에 지정된 2개의 인자에 대한 값을 변환한다.
		String numAddA = getOperandFieldValue(a);
		String numAddB = getOperandFieldValue(b);
		
		// 2. 변환된 값으로 각각의 문자열을 double값으로 변환시킨다.
		double floatA = 0;
		double floatB = 0;
		try{
			floatA = Double.parseDouble(numAddA);
			floatB = Double.parseDouble(numAddB);
		}catch(NumberFormatException e){
			return transError;
		}
		
		// 3. 두 값을 더한 값을 구한다.
		double addValue = floatA + floatB;
		
		// 4. 두 값을 더한 값이 long값으로 형변환하였을때 오차가 없을 시에는 long값으로 문자열 변환시키고,
		//        오차가 있을시에는 10진수 합으로 문자열로 변환시킨다.
		long myInt = (long)addValue;
		if(addValue - myInt == 0){
			return Long.toString(myInt);
		}else
			return BigDecimal.valueOf(floatA).add(BigDecimal.valueOf(floatB)).toString();
	}
	
	/**
	 * 변환문에서 Fn.NumFormat 함수를 사용했을 시에 이 함수의 변환 값을 얻기 위한 메서드이다.
	 * 
	 * @param a
	 * 		Fn.NumFormat() 함수에 지정된 변환문의 첫번째 인자(변환 대상 문서 필드명, 변환문 또는 숫자값)
	 * @param b
	 * 		Fn.NumFormat() 함수에 지정된 변환문의 두번째 인자(형식)
	 * @return
	 * 		첫번째 인자의 변환값을 형식 적용 없이 그대로 반환한다.
	 */
	private String getNumFormatValue(String a, String b)
	{
		// 1. Fn.NumFormat() 함수에 지정된 2개의 인자 중 숫자값(첫번째 인자)의 변환을 실시한다.
		String numFormatValue = getOperandFieldValue(a);
		
		// 2. 숫자형식(두번째 인자)의 변환을 실시한다.
		String numberFormat = getOperandFieldValue(b);
		
		return numFormatValue;
	}
	
	/**
	 * 하나의 변환문에 대한 변환값을 반환한다.
	 * 
	 * @param value
	 * 		변환문
	 * @return
	 * 		변환문의 변환값
	 */
	private String getOperandFieldValue(String value)
	{
		// 1. 해당 변환문이 숫자 값이면 그대로 반환한다.
		if (RegularExpression.isNumberValueRegularExpression(value) == true)
			return value;
		
		// 2. 해당 변환문이 Fn.Lpad() 함수일 경우에는 그후 변환문에서 Fn.Lpad()를 제외한 문자열을 인자별로 나누어 각각의 인자들의 변환값을
		//     구해서 리턴해준다.
		else if (RegularExpression.isTransformLpadRegularExpression(value) == true)
		{
			// (1) Fn.Lpad()를 제거한다.
			String result = value.trim().substring(8);
			// (2) 제거된 결과의 맨끝의 )를 제거한다.
			result = result.substring(0, result.length() - 1);
			// (3) 결과를 trim 시킨다.
			result = result.trim();
			// (4) 결과를 split하여 값을 구한다.
			String[] param = result.split("\\,");
			// (5) 내부의 값들을 차례대로 변환시켜준다.
			String value1 = "";
			String value2 = "";
			String value3 = "";
			if (param.length == 3) {
				value1 = param[0].trim();
				value2 = param[1].trim();
				value3 = param[2].trim();
			} else {
				int argCount = result.indexOf("),") + 1;
				value1 = result.substring(0, argCount).trim();
				String[] param2 = result.substring(argCount + 1).split("\\,");
				value2 = param2[0].trim();
				value3 = param2[1].trim();
			}
			// (6) Fn.Lpad()의 결과값을 구한다.
			return getLpadValue(value1, value2, value3);
		}
		
		// 3. 해당 변환문이 Fn.Rpad() 함수일 경우에는 그후 변환문에서 Fn.Rpad()를 제외한 문자열을 인자별로 나누어 각각의 인자들의 변환값을
		//     구해서 리턴해준다.
		else if (RegularExpression.isTransformRpadRegularExpression(value) == true)
		{
			// (1) Fn.Rpad()를 제거한다.
			String result = value.substring(8);
			// (2) 제거된 결과의 맨끝의 )를 제거한다.
			result = result.substring(0, result.length() - 1);
			// (3) 결과를 trim 시킨다.
			result = result.trim();
			// (4) 결과를 split하여 값을 구한다.
			String[] param = result.split("\\,");
			// (5) 내부의 값들을 차례대로 변환시켜준다.
			String value1 = "";
			String value2 = "";
			String value3 = "";
			if (param.length == 3) {
				value1 = param[0].trim();
				value2 = param[1].trim();
				value3 = param[2].trim();
			} else {
				int argCount = result.indexOf("),") + 1;
				value1 = result.substring(0, argCount).trim();
				String[] param2 = result.substring(argCount + 1).split("\\,");
				value2 = param2[0].trim();
				value3 = param2[1].trim();
			}
			// (6) Fn.Rpad()의 결과값을 구한다.
			return getRpadValue(value1, value2, value3);
		}
		
		// 4. 해당 변환문이 Fn.NumAdd() 함수일 경우에는 그후 변환문에서 Fn.NumAdd()를 제외한 문자열을 인자별로 나누어 각각의 인자들의 변환값을
		//     구해서 리턴해준다.
		else if (RegularExpression.isTransformNumAddRegularExpression(value) == true)
		{
			// (1) Fn.NumAdd(와 )를 제거한다.
			String result = value.trim();
			result = result.substring("Fn.NumAdd(".length(), result.length() - 1).trim();
			// (2) 괄호 밖의 마지막 ,를 찾는다.
			int searchIndex = lastTopLevelCommaIndex(result);
			if (searchIndex != -1)
			{
				// (3) 잘린 문자열중 왼쪽에 있는 문자열을 구한다.
				String leftValue = result.substring(0, searchIndex);
				
				// (4) 잘린 문자열중 오른쪽에 있는 문자열을 구하고 앞 뒤 공백을 제거한다.
				String rightValue = result.substring(leftValue.length() + 1).trim();
				
				leftValue = leftValue.substring(0, leftValue.length());
				
				// (5) 왼쪽 문자열의 앞 뒤 공백을 제거한다.
				leftValue = leftValue.trim();
				
				// (6) 양쪽 문자열이 가지고 있는 변환된 값을 더한다.
				return getNumAddValue(leftValue, rightValue);
			}
			else
			{
				//  인자 오류
				return transError;
			}
		}
		
		// 5. 해당 변환문이 Fn.NumFormat() 함수일 경우에는 그후 변환문에서 Fn.NumFormat()를 제외한 문자열을 인자별로 나누어 각각의 인자들의 변환값을
		//     구해서 리턴해준다.
		else if (RegularExpression.isTransformNumFormatStatementRegularExpression(value) == true)
		{
			// (1) Fn.NumFormat(와 )를 제거한다.
			String result = value.trim();
			result = result.substring("Fn.NumFormat(".length(), result.length() - 1).trim();
			// (2) 괄호 밖의 마지막 ,를 찾는다.
			int searchIndex = lastTopLevelCommaIndex(result);
			if (searchIndex != -1)
			{
				// (3) 잘린 문자열중 왼쪽에 있는 문자열을 구한다.
				String leftValue = result.substring(0, searchIndex);
				
				// (4) 잘린 문자열중 오른쪽에 있는 문자열을 구하고 앞 뒤 공백을 제거한다.
				String rightValue = result.substring(leftValue.length() + 1).trim();
				
				leftValue = leftValue.substring(0, leftValue.length());
				
				// (5) 왼쪽 문자열의 앞 뒤 공백을 제거한다.
				leftValue = leftValue.trim();
				
				// (6) Fn.NumFormat()의 결과값을 구한다.
				return getNumFormatValue(leftValue, rightValue);
			}
			else
			{
				//  인자 오류
				return transError;
			}
		}

		// 6. 변환문이 문서의 특정 필드명으로 표현된 기능일 경우 해당 필드명에 해당하는 값을 속성값중에서 찾아서 반환
		else
		{
			Object objFieldValue = documentAttributeValueConverter.convert(value);

			if(objFieldValue==null) return transError;
			
			return eFormViewer.getTypeConverter().fieldValueConvertToString(objFieldValue.getClass(), objFieldValue);
		}
	}
	
	/**
	 * 변환문에서 Fn.Rpad 함수를 사용했을 시에 이 함수의 변환 값을 얻기 위한 메서드이다.
	 * 
	 * @param value
	 * 		Fn.Rpad() 함수에 지정된 변환문의 첫번째 인자(변환 대상 문서 필드명 또는 변환문)
	 * @param length
	 * 		Fn.Rpad() 함수에 지정된 변환문의 두번째 인자(패딩후 최종 길이)
	 * @param cipher
	 * 		Fn.Rpad() 함수에 지정된 변환문의 세번째 인자(패딩 문자)
	 * @return
	 * 		Fn.Rpad() 함수의 변환 결과값을 반환한다.
	 */
	private String getRpadValue(String value, String length, String cipher)
	{
		// 1. Fn.Rpad() 함수에 지정된 3개의 인자에 대한 값을 변환한다.
		String rpadValue = getOperandFieldValue(value);
		String rpadLength = getOperandFieldValue(length);
		String rpadCipher = getOperandFieldValue(cipher);
		
		// 2. 변환된 값으로 Rpad를 실시한다.
		return rpad(rpadValue, Integer.parseInt(rpadLength), rpadCipher);
	}
	
	/**
	 * pageNumber에 맞는 AbstractDocumentAttributeValueConverter 객체 변수를 초기화한다.
	 */
	private void initializeDocumentAttributeValueConverter(){
		// pageNumber에 따른 설정될 AbstractDocumentAttributeValueConverter 객체 가져오기
		documentAttributeValueConverter = AbstractDocumentAttributeValueConverter.getInstance(pageNumber, eFormViewer);
	}

	/**
	 * 괄호 밖에 있는 마지막 ,의 위치를 반환한다. 없으면 -1을 반환한다.
	 */
	private int lastTopLevelCommaIndex(String text)
	{
		int depth = 0;
		int index = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '(') depth++;
			else if (c == ')') depth--;
			else if (c == ',' && depth == 0) index = i;
		}
		return index;
	}

	/**
	 * 변환값을 padding 문자로 왼쪽으로 Lpad시켜준다.
	 * 
	 * @param val
	 * 		Lpad 시킬 변환값
	 * @param psize
	 * 		Lpad 후 최종 길이
	 * @param lpad
	 * 		Lpad 시킬 padding 문자
	 * @return
	 * 		Lpad 시킨 값
	 */
	private String lpad(String val, final int psize, final String lpad)
	{
		int size = psize - val.length();
		for(int i = 0; i < size ; i++){
			val = lpad + val;
		}
		
		return val;
	}
	
	/**
	 * 변환값을 padding 문자로 오른쪽으로 Rpad 시켜준다.
	 * 
	 * @param val
	 * 		Rpad 시킬 변환값
	 * @param psize
	 * 		Rpad 후 최종 길이
	 * @param lpad
	 * 		Rpad 시킬 padding 문자
	 * @return
	 * 		Rpad 시킨 값
	 */
	private String rpad(String val, final int psize, final String lpad)
	{
		int size = psize - val.length();
		for(int i = 0; i < size ; i++){
			val += lpad;
		}
		
		return val;
	}
	
	/**
	 * 필드변환문을 이용하여 값을 변환을 시킨다.
	 * 
	 * @return
	 * 		필드변환값이 적용된 문자열
	 */
	public String convert(){
		String convertValue = "";
		try {
			// 1. 필드변환문을 변환하여 필드변환값을 설정한다.
			convertValue = convertValue();
		} catch (Exception e) {
			// 2. 필드변환이 실패할시에는 변환오류 문자열을 리턴하고, 로그를 기록한다.
			convertValue = transError;
			Log.error(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0071)+" "+e.getMessage(), e);
		}
		
		return convertValue;
	}

	@Override
	public void release() {
		value = null;
		transError = null;
		documentAttributeValueConverter = null;
		eFormViewer = null;
	}
}
