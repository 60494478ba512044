/*
 * Validates strings used by the form viewer against fixed regular expressions, with one static
 * method per kind of value, plus one helper that pulls the first double-quoted substring out of a
 * value. Each method compiles its own Pattern on every call and uses Matcher.matches(), so the
 * whole input must fit the pattern and no state is kept between calls. The checks fall into three
 * groups: enumeration names such as alignments or image types, bracketed literals such as colors,
 * sizes, margins and fonts, and expression forms such as %Prefix.name% or Fn.Name(...). Some
 * methods return false for null; the rest pass null straight to Pattern.matcher, which throws
 * NullPointerException.
 */
package kr.co.welnonor.eform.viewer.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 정규표현식 클래스
public class RegularExpression
{
	/**
	 * Returns the text inside the first pair of double quotes. The lazy .*? stops at the nearest
	 * closing quote, and the substring drops the two quote characters. For Fn("abc","d") the first
	 * match is "abc" and the result is abc, and for "" the result is empty. group() throws
	 * IllegalStateException when find() matched nothing, so the input needs at least two quote
	 * characters.
	 */
	public static String getDoubleQuotationInnerValue(String _value)
	{
		String INNER_QUOTATION = "\\\".*?\\\"";
		Matcher matcher = Pattern.compile(INNER_QUOTATION).matcher(_value);
		matcher.find();
		matcher.group();
		String value =  matcher.group();
		
		return value.substring(1, value.length() - 1);
	}	
	
	// 바코드 타입 체크
	public static boolean isBarcodeTypeRegularExpression(String _barcodeType)
	{
		if(_barcodeType == null) return false;	
		
		// Because matches() must consume the entire input, anchors at only the two ends of an
		// alternation list still force an exact, case-sensitive name: Code128 passes while
		// Code1280 or code128 fails.
		final String BARCODE_TYPE_REGULAR_EXPRESSION_STRING = "^Code39|Code39A|Code93|Code93A|Codabar|Code11|Code128|Code128A|Code128B|Code128C|EAN8|EAN13|KoreanPostalCode$";
		
		Pattern pattern = Pattern.compile(BARCODE_TYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_barcodeType);
		
		return matcher.matches();
	}
	
	// 문자열을 Base64 형식인지 체크
	public static boolean isBase64String(String _base64String)
	{		
		// Accepts groups of four Base64 alphabet characters, and the last group may end in one or
		// two '=' pads. An empty string fails because one final group is required. For example,
		// abc= passes, while abc and ab=c both fail.
		final String BASE64_REGULAR_EXPRESSION_STRING = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$"; 
		
		Pattern pattern = Pattern.compile(BASE64_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_base64String);

		// The length test runs first and short-circuits. A null argument has already thrown inside
		// pattern.matcher before either test is reached.
		return _base64String.length() % 4 == 0 && matcher.matches();
	}
	
	// Boolean 타입 체크
	public static boolean isBooleanRegularExpression(String _boolean)
	{
		if(_boolean == null) return false;
		
		// The (?i) flag makes the match case-insensitive, so TRUE, true and False pass, while yes,
		// 1 and an empty string fail.
		final String BOOLEAN_REGULAR_EXPRESSION_STRING = "^(?i)true|(?i)false$"; 
		
		Pattern pattern = Pattern.compile(BOOLEAN_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_boolean);
		
		return matcher.matches();
	}
	
	// 값이 {} 로 감싸져 있는지 체크
	public static boolean isBraceValueRegularExpression(String _value)
	{
		// No DOTALL flag is set, so .* stops at line terminators and a multi-line {...} value
		// fails. {} with nothing inside passes.
		final String BRACE_VALUE_REGULAR_EXPRESSION_STRING = "^\\{.*\\}$"; 
		
		Pattern pattern = Pattern.compile(BRACE_VALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// CameraResolutionType 타입 체크
	public static boolean isCameraResolutionTypeRegularExpression(String _cameraResolutionType)
	{
		if(_cameraResolutionType == null) return false;
		
		// Exactly one of Low, Middle or High, with case significant: low fails.
		final String CAMERA_RESOLUTION_TYPE_REGULAR_EXPRESSION_STRING = "^Low|Middle|High$";
		
		Pattern pattern = Pattern.compile(CAMERA_RESOLUTION_TYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_cameraResolutionType);
		
		return matcher.matches();
	}
	
	// CheckShapeWidth 타입 체크
	public static boolean isCheckShapeWidthRegularExpression(String _checkShapeWidth)
	{
		if(_checkShapeWidth == null) return false;
		
		// Exact names only: ThinLine, DefaultLine or ThickLine.
		final String CHECKSHAPEWIDTH_REGULAR_EXPRESSION_STRING = "^ThinLine|DefaultLine|ThickLine$";
		
		Pattern pattern = Pattern.compile(CHECKSHAPEWIDTH_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_checkShapeWidth);
		
		return matcher.matches();
	}
	
	// CodaBar 타입 시작 / 종료태그 제외한 나머지 값 체크
	public static boolean isCodaBarNoneStartEndTagValue(String value)
	{
		// One or more digits or the symbols $ - . / : +, with no letters. 12-34 passes and A12B
		// fails; empty input fails because of the + quantifier.
		final String CODABARNONESTARTENDTAGVALUE_REGULAR_EXPRESSION_STRING = "^[0-9\\$\\-\\.\\/\\:\\+]+$";
		Pattern pattern = Pattern.compile(CODABARNONESTARTENDTAGVALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(value);
		
		return matcher.matches();
	}
	
	// CodaBar 값 검증
	public static boolean isCodaBarValueValid(String _value)
	{
		// Accepts either a bare symbol body, as in the previous check, or one wrapped in start and
		// stop letters A to D. A123B and 45$6 pass. A123 fails because an opening letter needs a
		// closing one, and lowercase a123b fails.
		final String CODABAR_VALUE_VALID_REGULAR_EXPRESSION_STRING = ("^[0-9\\$\\-\\.\\/\\:\\+]+|([ABCD][0-9\\$\\-\\.\\/\\:\\+]+[ABCD])$");
		
		Pattern pattern = Pattern.compile(CODABAR_VALUE_VALID_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 컬러 타입 체크 
	public static boolean isColorRegularExpression(String colorValue)
	{
		if(colorValue == null) return false;
		
		// Each component uses the same 0 to 255 alternation, which also rejects leading zeros:
		// {a=255, r=0, g=10, b=7} passes, while r=256 or r=07 fails. The opening { or [ and the
		// closing ] or } are chosen independently, and at most one whitespace character may follow
		// each comma.
		final String COLOR_REGULAR_EXPRESSION_STRING = "^(\\{|\\[)a=([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])," 
												+ "\\s?r=([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])," 
												+ "\\s?g=([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])," 
												+ "\\s?b=([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])(\\]|\\})$";
		
		Pattern pattern = Pattern.compile(COLOR_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(colorValue);
		
		return matcher.matches();
	}
	
	// 문서로드후 지정된 글틀이 포함되어 있는지 체크하는 함수식 체크
	public static boolean isContainsPageTemplateAfterLoadingDocumentFunctionRegularExpression(String function)
	{
		// The template name inside the quotes is optional and limited to letters, digits and
		// underscore. %eForm.ContainsPageTemplateAfterLoadingDocument("")% passes, and a name with
		// a space or hyphen fails.
		final String CONTAINSPAGETEMPLATEAFTERLOADIG_FUNCTION_REGULAR_EXPRESSIONSTRING = "^%eForm\\.ContainsPageTemplateAfterLoadingDocument\\(\\\"([0-9a-zA-Z_]+)?\\\"\\)%$";
		Pattern pattern = Pattern.compile(CONTAINSPAGETEMPLATEAFTERLOADIG_FUNCTION_REGULAR_EXPRESSIONSTRING);
		
		Matcher matcher = pattern.matcher(function);
		
		return matcher.matches();
	}
	
	// 글틀 개수를 반환하는 함수식 체크 ( 문서 로드 후  )
	public static boolean isContainsPageTemplateCountAfterLoadingDocumentFunctionRegularExpression(String function)
	{
		// Uses the same name rule as the other ContainsPageTemplate checks; only the function name
		// differs, and the surrounding % signs are required.
		final String CONTAINSPAGETEMPPLATECOUNTAFTERLOADINGDOCUMENT_FUNCTION_REGULAR_EXPRESSIONSTRING = "^%eForm\\.ContainsPageTemplateCountAfterLoadingDocument\\(\\\"([0-9a-zA-Z_]+)?\\\"\\)%$";
		Pattern pattern = Pattern.compile(CONTAINSPAGETEMPPLATECOUNTAFTERLOADINGDOCUMENT_FUNCTION_REGULAR_EXPRESSIONSTRING);
		
		Matcher matcher = pattern.matcher(function);
		
		return matcher.matches();
	}
	
	// 글틀 개수를 반환하는 함수식 체크
	public static boolean isContainsPageTemplateCountFunctionRegularExpression(String function)
	{
		// Kept apart from the AfterLoadingDocument variant because the literal name must end at
		// Count, followed directly by the parenthesis.
		final String CONTAINSPAGETEMPPLATECOUNT_FUNCTION_REGULAR_EXPRESSIONSTRING = "^%eForm\\.ContainsPageTemplateCount\\(\\\"([0-9a-zA-Z_]+)?\\\"\\)%$";
		Pattern pattern = Pattern.compile(CONTAINSPAGETEMPPLATECOUNT_FUNCTION_REGULAR_EXPRESSIONSTRING);
		
		Matcher matcher = pattern.matcher(function);
		
		return matcher.matches();
	}
	
	// 지정된 글틀이 포함되어 있는지 체크하는 함수식 체크
	public static boolean isContainsPageTemplateFunctionRegularExpression(String template)
	{
		// Requires the full %eForm.ContainsPageTemplate("name")% shape. The Count and
		// AfterLoadingDocument names fail here because ( must follow ContainsPageTemplate
		// directly.
		final String CONTAINSPAGETEMPLATE_FUNCTION_REGULAR_EXPRESSIONSTRING = "^%eForm\\.ContainsPageTemplate\\(\\\"([0-9a-zA-Z_]+)?\\\"\\)%$";
		Pattern pattern = Pattern.compile(CONTAINSPAGETEMPLATE_FUNCTION_REGULAR_EXPRESSIONSTRING);
		
		Matcher matcher = pattern.matcher(template);
		
		return matcher.matches();
	}
	
	// 디자이너 버전에 상관없이 컨트롤명.속성 형식 체크 
	public static boolean isControlDotAttributeRegularExpression(String _value)
	{
		// True when either designer format matches. Both can never match the same value, because
		// only version 2 starts with %.
		return (isControlDotAttributeRegularExpressionOnDesignerVersion1(_value)||isControlDotAttributeRegularExpressionOnDesignerVersion2(_value)); 
	}
	
	// 디자이너 버전1 컨트롤 형식인지 체크 ( 컨트롤명에 % 기호가 없는 형식 )
	public static boolean isControlDotAttributeRegularExpressionOnDesignerVersion1(String _value)
	{	
		// A greedy class followed by a lazy one-or-more class needs at least two name characters,
		// so ab.Text passes and a.Text fails. The attribute after the single dot may hold only
		// letters and underscore, so ab.Text2 fails.
		final String CONTROL_DOT_ATTRIBUTE_REGULAR_EXPRESSION_STRING = "^[0-9a-zA-Z_]+[0-9a-zA-Z_]+?\\.[a-zA-Z_]+$"; 
		
		Pattern pattern = Pattern.compile(CONTROL_DOT_ATTRIBUTE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 디자이너 버전2 컨트롤 형식인지 체크(컨트롤명에 % 기호가 있는 형식)
	public static boolean isControlDotAttributeRegularExpressionOnDesignerVersion2(String _value)
	{
		// Unlike version 1, a one-character control name is enough, so %Control.a.Text% passes.
		// The attribute again excludes digits.
		final String CONTROL_DOT_ATTRIBUTE_REGULAR_EXPRESSION_STRING = "^%Control\\.[0-9a-zA-Z_]([0-9a-zA-Z_]+)?\\.[a-zA-Z_]+%$";
		
		Pattern pattern = Pattern.compile(CONTROL_DOT_ATTRIBUTE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 서명다이얼로그 필드 형식 체크
	public static boolean isCustomDialogDotAttributeRegularExpression(String _value)
	{
		// Same shape as the version 2 control form with CustomDialog as the prefix, e.g.
		// %CustomDialog.sign1.Value%.
		final String CUSTOMDIALOG_DOTATTRIBUTE_REGULARE_EXPRESSION_STRING = "^%CustomDialog\\.[0-9a-zA-Z_]([0-9a-zA-Z_]+)?\\.[a-zA-Z_]+%$";
		
		Pattern pattern = Pattern.compile(CUSTOMDIALOG_DOTATTRIBUTE_REGULARE_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}

	// 서명다이얼로그에서 사용하는 서명다이얼로그 타입 체크
	public static boolean isCustomDialogTypeRegularExpression(String _dialogType)
	{
		if(_dialogType == null) return false;
		
		// Only the exact name OnlyTwoSignature passes.
		final String DIALOGTYPE_CUSTOMDIALOG_REGULAR_EXPRESSION_STRING = "^OnlyTwoSignature$";
		
		Pattern pattern = Pattern.compile(DIALOGTYPE_CUSTOMDIALOG_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_dialogType);
		
		return matcher.matches();
	}
	
	// 소수 형식 체크
	public static boolean isDecimalValueRegularExpression(String _value)
	{
		// ex) 0 10 2.7
		final String DECIMALVALUE_REGULAR_EXPRESSION_STRING = "^[-]?([0-9]+[\\.]?([0-9]+)?)$";
		
		// Accepts an optional leading minus, digits, and an optional point whose fraction digits
		// may be missing. -2.7 and 3. pass, while .5, +1 and 1.2.3 fail.
		Pattern pattern = Pattern.compile(DECIMALVALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 문서저장상태 체크
	public static boolean isDocumentStateRegularExpression(String _documentState)
	{
		if(_documentState == null) return false;
		
		// TempSave2 and PatientTempSave are separate names; a lowercase or padded value fails.
		final String DOCUMENTSTATE_REGULAR_EXPRESSION_STRING = "^None|Completed|TempSave|TempSave2|PatientTempSave$";
		
		Pattern pattern = Pattern.compile(DOCUMENTSTATE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_documentState);
		
		return matcher.matches();
	}
	
	// 값이 쌍따옴표로 구분되어져 있는지 체크 
	public static boolean isDoubleQuotationValueRegularExpression(String _value)
	{
		// Only the first and last characters must be quotes, so inner quotes are allowed. A lone
		// quote character fails because two are needed, and .* rejects line terminators inside.
		final String DOUBLEQUOTATIONVALUE_REGULAR_EXPRESSION_STRING = "^\"(.*)\"$";
		
		Pattern pattern = Pattern.compile(DOUBLEQUOTATIONVALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 드로잉시 이미지 형식 체크
	public static boolean isDrawingTypeRegularExpression(String _drawingType)
	{
		if(_drawingType == null) return false;
		
		// Viewer and Printer share this list with the image formats, and both the Jpeg and Jpg
		// spellings are accepted.
		final String DRAWINGTYPE_REGULAR_EXPRESSION_STRING = "^Viewer|Png|Jpeg|Jpg|Tiff|Printer$";
		
		Pattern pattern = Pattern.compile(DRAWINGTYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_drawingType);
		
		return matcher.matches();
	}
		
	// EAN13 Bar코드 유효성 체크
	public static boolean isEAN13BarCodeValueValid(String _value)
	{
		// Digits only, 12 or 13 of them; the digits themselves get no further check.
		final String EAN13_BAR_CODE_VALUE_REGULAR_EXPRESSION_STRING = "^[0-9]{12,13}$";
		
		Pattern pattern = Pattern.compile(EAN13_BAR_CODE_VALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// EAN8 Bar코드 유효성 체크
	public static boolean isEAN8BarCodeValueValid(String _value)
	{	
		// Digits only, 7 or 8 of them.
		final String EAN8_BAR_CODE_VALUE_REGULAR_EXPRESSION_STRING = "^[0-9]{7,8}$";
		
		Pattern pattern = Pattern.compile(EAN8_BAR_CODE_VALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 문자열 전체가 영어 문자열인지 체크
	public static boolean isEnglishWordBreakTypeTarget(String _value)
	{
		// ~`!@#$%^&*()_-+|={}'"\;:,.<>/?[]
		final String ENGLISH_REGULAR_EXPRESSION_STRING = ("^[a-zA-Z0-9~`!@#$%^&*()_\\-+|={}'\"\\\\;:,.<>/?\\[\\]]+$");		
		// The class covers ASCII letters, digits and the symbols listed above, but no space. Hello
		// passes, Hello World fails, any Hangul fails, and empty input fails.
		Pattern pattern = Pattern.compile(ENGLISH_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 부동소수점 형식 체크 
	public static boolean isFloatRegularExpression(String _float)
	{
		if(_float == null) return false;
		
		// Either a signed integer or a signed number with digits on both sides of the point. -1.5
		// and 7 pass, while 7. and .5 fail, which is stricter than the decimal check.
		final String BRACE_REGULAR_EXPRESSION_STRING = "^-?[0-9]+(\\.)[0-9]+|-?[0-9]+$"; 
		
		Pattern pattern = Pattern.compile(BRACE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_float);
		
		return matcher.matches();
	}
	
	// 글꼴 형식 체크
	public static boolean isFontRegularExpression(String _font)
	{
		if(_font == null) return false;
		
		// The name is one word, or two words joined by one space, using Latin letters and Hangul
		// syllables only. Size is an integer or a decimal. Style is one name or several joined by
		// any single character, because the dot is unescaped. {name=Malgun
		// Gothic,size=10,style=Bold,Italic} passes, while a space after any comma fails.
		final String FONT_REGULAR_EXPRESSION_STRING = "^\\{name=([a-zA-Z가-힣]+|[a-zA-Z가-힣]+\\s[a-zA-Z가-힣]+)"
				 									+ ",size=([0-9]+(\\.)[0-9]+|[0-9]+),style=((Regular|Underline|Bold|Italic|Strikeout){1}"
				 									+ "|(((Regular|Underline|Bold|Italic|Strikeout).)+(Regular|Underline|Bold|Italic|Strikeout){1}))\\}$";
		
		Pattern pattern = Pattern.compile(FONT_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_font);
		
		return matcher.matches();
	}
	
	// 글꼴스타일 체크
	public static boolean isFontStyleRegularExpression(String _fontStyle)
	{
		if(_fontStyle == null) return false;
		
		// Accepts a single style name only. A combined value such as Bold,Italic fails here,
		// though the font check allows it.
		final String FONTSTYLE_REGULAR_EXPRESSION_STRING = "^Regular|Underline|Bold|Italic|Strikeout$";
		
		Pattern pattern = Pattern.compile(FONTSTYLE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_fontStyle);
		
		return matcher.matches();
	}
	
	// 형식 타입 체크
	public static boolean isFormattingTypeRegularExpression(String _formattingType)
	{
		if(_formattingType == null) return false;
		
		// Exact formatting names from None through Custom, with case significant.
		final String FORMATTINGTYPE_REGULAR_EXPRESSION_STRING = "^None|Number|Percent|Currency|Date|Time|Custom$";
		
		Pattern pattern = Pattern.compile(FORMATTINGTYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_formattingType);
		
		return matcher.matches();
	}
	
	// 그룹박스 테두리 형식 체크
	public static boolean isGroupBoxBorderTypeRegularExpression(String _groupBoxBorderType)
	{
		if(_groupBoxBorderType == null) return false;
			
		// Rectangle or TopBottom only.
		final String GROUPBOX_BORDERTYPE_REGULAR_EXPRESSION_STRING = "^Rectangle|TopBottom$";
		
		Pattern pattern = Pattern.compile(GROUPBOX_BORDERTYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_groupBoxBorderType);
		
		return matcher.matches();
	}

	// 수평정렬 타입 체크
	public static boolean isHorizontalAlignRegularExpression(String _horizontalAlign)
	{
		if(_horizontalAlign == null) return false;

		// Even and Both are accepted alongside Left, Center and Right.
		final String HORIZONTALALIGN_REGULAR_EXPRESSION_STRING = "^Left|Center|Right|Even|Both$";
		
		Pattern pattern = Pattern.compile(HORIZONTALALIGN_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_horizontalAlign);
		
		return matcher.matches();
	}
	
	// Http Method 타입 체크
	public static boolean isHttpMethodTypeRegularExpression(String _httpMethodType)
	{
		if(_httpMethodType == null) return false;
		
		// Mixed-case Post and Get only; POST or GET in capitals fails.
		final String HTTPMETHODTYPE_REGULAR_EXPRESSION_STRING = "^Post|Get$";
		
		Pattern pattern = Pattern.compile(HTTPMETHODTYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_httpMethodType);
		
		return matcher.matches();
	}
	
	// http형식 url주소 체크
	public static boolean isHttpRegularExpression(String _urlString)
	{
		final String HTTP_REGULAR_EXPRESSION_STRING = "^(http:\\/\\/)?((([a-zA-Z\\d](([a-zA-Z\\d-]*[a-zA-Z\\d])|([ㄱ-힣]))*)\\.)+[a-zA-Zㄱ-힣]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))"
				+"(\\:\\d+)?(\\/[-a-zA-Zㄱ-힣\\d%_.~+\\(\\)\\!\\[\\]]*)*(\\?[;&a-zA-Zㄱ-힣\\d%_.~+=\\-\\(\\)\\!\\[\\]]*)?(\\#[-a-zA-Zㄱ-힣\\d_]*)?$";
		
		Pattern pattern = Pattern.compile(HTTP_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_urlString);
		

		return matcher.matches();
	}
		
	// https형식 url주소 체크
	public static boolean isHttpsRegularExpression(String _urlString)
	{
		final String HTTPS_REGULAR_EXPRESSION_STRING = "^(https:\\/\\/)?((([a-zA-Z\\d](([a-zA-Z\\d-]*[a-zA-Z\\d])|([ㄱ-힣]))*)\\.)+[a-zA-Zㄱ-힣]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))"
				+	"(\\:\\d+)?(\\/[-a-zA-Zㄱ-힣\\d%_.~+\\(\\)\\!\\[\\]]*)*(\\?[;&a-zA-Zㄱ-힣\\d%_.~+=\\-\\(\\)\\!\\[\\]]*)?(\\#[-a-zA-Zㄱ-힣\\d_]*)?$";
		
		Pattern pattern = Pattern.compile(HTTPS_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_urlString);
		
		return matcher.matches();
	}
	
	// 이미지 디스플레이 모드 체크
	public static boolean isImageDisplayModeRegularExpression(String imageDisplayMode)
	{
		if(imageDisplayMode == null) return false;
		
		// Five display modes, exact case only. Center also appears in the horizontal alignment
		// list.
		final String IMAGE_DISPLAYMODE_REGULAR_EXPRESSION_STRING = "^None|Tile|Center|Stretch|Zoom$";
		Pattern pattern = Pattern.compile(IMAGE_DISPLAYMODE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(imageDisplayMode);
		
		return matcher.matches();
	}
	
	// 이미지 소스 체크
	public static boolean isImageSourceRegularExpression(String _imageSource)
	{
		if(_imageSource == null) return false;
		
		// Base64String or Path, exact case.
		final String IMAGESOURCE_REGULAR_EXPRESSION_STRING = "^Base64String|Path$";
		
		Pattern pattern = Pattern.compile(IMAGESOURCE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_imageSource);
		
		return matcher.matches();
	}
	
	// 이미지 타입 형식 체크
	public static boolean isImageTypeRegularExpression(String _imageType)
	{
		if(_imageType == null) return false;
		
		// Narrower than the drawing type list: Tiff, Viewer and Printer fail here.
		final String IMAGETYPE_REGULAR_EXPRESSIONN_STRING = "^Jpeg|Jpg|Png$";
		
		Pattern pattern = Pattern.compile(IMAGETYPE_REGULAR_EXPRESSIONN_STRING);
		
		Matcher matcher = pattern.matcher(_imageType);
		
		return matcher.matches();
	}

	// 정수형 형식 체크
	public static boolean isIntegerRegularExpression(String _integer)
	{	
		if(_integer == null) return false;
		
		// An optional minus and at least one digit, with no length limit, so a match does not mean
		// the value fits in an int: 99999999999 passes.
		final String INTEGER_REGULAR_EXPRESSION_STRING = "^-?[0-9]+$"; 
		
		Pattern pattern = Pattern.compile(INTEGER_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_integer);
		
		return matcher.matches();
	}
	
	// 문자열 전체가 한글 초성인지 체크
	public static boolean isKoreanConsonant(String _value)
	{
		// Only characters in the range ㄱ to ㅎ are accepted. A complete syllable such as 가 fails,
		// as does any vowel or empty input.
		final String KOREANCONSONANT_REGULAR_EXPRESSION_STRING = "^[ㄱ-ㅎ]+$";
		
		Pattern pattern = Pattern.compile(KOREANCONSONANT_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 문자열 전체가 한글 문자열인지 체크
	public static boolean isKoreanWordBreakTypeTarget(String _value)
	{	
		// ~`!@#$%^&*()_-+|={}'"\;:,.<>/?[]
		final String KOREAN_REGULAR_EXPRESSION_STRING = ("^[ㄱ-ㅎㅏ-ㅣ가-힣0-9~`!@#$%^&*()_\\-+|={}'\"\\\\;:,.<>/?\\[\\]]+$");		
		// Allows Hangul consonants, vowels and syllables plus digits and the listed symbols, but
		// no Latin letters or spaces. 안녕! passes and 안녕 A fails.
		Pattern pattern = Pattern.compile(KOREAN_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 선 스타일 체크
	public static boolean isLineDashStyleRegularExpression(String _lineDashStyle)
	{
		if(_lineDashStyle == null) return false;
		
		// DashDot and DashDotDot are whole names, not combinations of Dash and Dot.
		final String LINEDASHSTYLE_REGULAR_EXPRESSION_STRING = "^Solid|Dash|Dot|DashDot|DashDotDot$";
		
		Pattern pattern = Pattern.compile(LINEDASHSTYLE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_lineDashStyle);
		
		return matcher.matches();
	}
	
	// 로컬 파일 체크
	public static boolean isLocalPathRegularExpression(String _path)
	{
		// Needs an absolute path of one or more /segment parts, then a dot and a run of
		// non-whitespace; backtracking lets segments hold dots themselves. /sdcard/a.png passes,
		// while /sdcard/readme and sdcard/a.png fail.
		final String LOCAL_PATH_REGULAR_EXPRESSION_STRING = "^(/([^/]+))+[.]{1}(\\S)+$";
		Pattern pattern = Pattern.compile(LOCAL_PATH_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_path);
		
		return matcher.matches();
	}
	
	// 위치 형식 체크
	public static boolean isLocationRegularExpression(String _location)
	{
		if(_location == null) return false;
		
		// Coordinates may be negative, so {x=-5, y=10} passes. At most one whitespace character
		// may follow the comma.
		final String LOCATION_REGULAR_EXPRESSION_STRING = "^(\\{|\\[)x=-?[0-9]+,\\s?y=-?[0-9]+(\\]|\\})$";
		
		Pattern pattern = Pattern.compile(LOCATION_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_location);
		
		return matcher.matches();
	}
	
	// 여백 형식 체크
	public static boolean isMarginRegularExpression(String _margin)
	{
		if(_margin == null) return false;
		
		// All four margins are unsigned integers in left, top, right, bottom order; any other
		// order fails.
		final String MARGIN_REGULAR_EXPRESSION_STRING = "^(\\{|\\[)left=[0-9]+,\\s?top=[0-9]+,\\s?right=[0-9]+,\\s?bottom=[0-9]+(\\]|\\})$";
		
		Pattern pattern = Pattern.compile(MARGIN_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_margin);
		
		return matcher.matches();
	}
	
	// 숫자형식의 문자열 체크
	public static boolean isNumberValueRegularExpression(String _numberValue)
	{
		// The * quantifier lets an empty string pass, while a minus sign or a decimal point makes
		// the check fail.
		final String NUMBERVALUE_REGULAR_EXPRESSION_STRING = "^[0-9]*$";
		
		Pattern pattern = Pattern.compile(NUMBERVALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_numberValue);
		
		return matcher.matches();
	}
	
	// 페이지 방향 체크
	public static boolean isPageOrientationRegularExpression(String _pageOrientation)
	{
		if(_pageOrientation == null) return false;
		
		// Portrait, Landscape or Custom only.
		final String PAGEORIENTATION_REGULAR_EXPRESSION_STRING = "^Portrait|Landscape|Custom$";

		Pattern pattern = Pattern.compile(PAGEORIENTATION_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_pageOrientation);
		
		return matcher.matches();
	}
	
	// 페이지 필드 체크
	public static boolean isPageRegularExpression(String _value)
	{
		// Accepts two layouts. One is Page[3].Visible or page[3].Visible, with an index in
		// brackets and a letters-only attribute. The other is %Page.name.Attr%, where the name
		// part may be empty, so %Page..Visible% passes.
		final String PAGE_REGULAR_EXPRESSION_STRING = "^[pP]age\\[[0-9]+\\]\\.[a-zA-Z]+|%Page\\.([0-9a-zA-Z_]+)?\\.[a-zA-Z_]+%$";
		
		Pattern pattern = Pattern.compile(PAGE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 페이지 형식 체크
	public static boolean isPageTypeRegularExpression(String _pageType)
	{
		if(_pageType == null) return false;

		// Normal, Annex or Attach only.
		final String PAGETYPE_REGULAR_EXPRESSION_STRING = "^Normal|Annex|Attach$";
		
		Pattern pattern = Pattern.compile(PAGETYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_pageType);
		
		return matcher.matches();
	}
	
	// 매개변수 필드 형식 체크
	public static boolean isParameterFieldRegularExpression(String _value)
	{
		// The parameter name must start with a letter or underscore, so %Param.id% passes and
		// %Param.1id% fails.
		final String PARAMETERFIELD_REGULAR_EXPRESSION_STRING = "^%Param\\.[a-zA-Z_]([0-9a-zA-Z_]+)?%$";
		Pattern pattern = Pattern.compile(PARAMETERFIELD_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 비율 형식 체크
	public static boolean isRatioTypeRegularExpression(String ratioType)
	{
		if(ratioType == null) return false;
		
		// Ratio steps run from 100 down to 50 in tens, plus None, so Ratio_40 fails.
		final String RATIOTYPE_REGULAR_EXPRESSION_STRING = "^Ratio_100|Ratio_90|Ratio_80|Ratio_70|Ratio_60|Ratio_50|None$";
		
		Pattern pattern = Pattern.compile(RATIOTYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(ratioType);
		
		return matcher.matches();
	}
	
	// 필수체크모드 체크
	public static boolean isRequiredModeRegularExpression(String _requiredMode)
	{
		if(_requiredMode == null) return false;
		
		// None, PageCheck or LastCheck only.
		final String REQUIREDMODE_REGULAR_EXPRESSION_STRING = "^None|PageCheck|LastCheck$";
		
		Pattern pattern = Pattern.compile(REQUIREDMODE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_requiredMode);
		
		return matcher.matches();
	}

	// eForm.ShowDialogMessage() 를 호출하는 명령식인지 체크
	public static boolean isShowDialogMessageRegularExpression(String value)
	{
		// The message between the quotes may hold any characters except line terminators,
		// including further quotes. One trailing semicolon after the closing % is optional.
		final String SHOWDIALOGMESSAGE_REGULAR_EXPRESSION_STRING = "^%eForm\\.ShowDialogMessage\\(\\\"(.*)\\\"\\)%;?$";

		Pattern pattern = Pattern.compile(SHOWDIALOGMESSAGE_REGULAR_EXPRESSION_STRING);

		Matcher matcher = pattern.matcher(value);

		return matcher.matches();
	}

	// eForm.ShowInstantMessage() 를 호출하는 명령식인지 체크
	public static boolean isShowInstantMessageRegularExpression(String value)
	{
		// Same layout as the dialog message check, with ShowInstantMessage as the function name.
		final String SHOWINATANTMESSAGE_REGULAR_EXPRESSION_STRING = "^%eForm\\.ShowInstantMessage\\(\\\"(.*)\\\"\\)%;?$";

		Pattern pattern = Pattern.compile(SHOWINATANTMESSAGE_REGULAR_EXPRESSION_STRING);

		Matcher matcher = pattern.matcher(value);

		return matcher.matches();
	}

	// 서명팝업 텍스트분할 영역 정보 체크
	public static boolean isSignaturePopupTextSplitAreaRegularExpression(String _value)
	{
		if(_value == null) return false;
		
		// Column and row are unsigned integers in that order, e.g. {column=2, row=3}.
		final String SIGNATUREPOPUPTEXTSPLITAREA_REGULAR_EXPRESSION_STRING = "^(\\{|\\[)column=[0-9]+,\\s?row=[0-9]+(\\]|\\})$";
		
		Pattern pattern = Pattern.compile(SIGNATUREPOPUPTEXTSPLITAREA_REGULAR_EXPRESSION_STRING);

		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 값이 작은따옴표로 구분되어져 있는지 체크 
	public static boolean isSingleQuotationValueRegularExpression(String _value)
	{
		// Only the first and last characters must be single quotes. '' passes, and a lone ' fails
		// because one character cannot be both.
		final String SINGLEQUOTATIONVALUE_REGULAR_EXPRESSION_STRING = "^'(.*)'$";
		
		Pattern pattern = Pattern.compile(SINGLEQUOTATIONVALUE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
		
	// 크기 형식 체크
	public static boolean isSizeRegularExpression(String _size)
	{
		if(_size == null) return false;
			
		// Width and height are unsigned integers in that order. {width=100, height=50} passes, and
		// negative sizes fail.
		final String SIZE_REGULAR_EXPRESSION_STRING = "^(\\{|\\[)width=[0-9]+,\\s?height=[0-9]+(\\]|\\})$";
		
		Pattern pattern = Pattern.compile(SIZE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_size);
		
		return matcher.matches();
	}
	
	// 시스템 필드 체크
	public static boolean isSystemFieldRegularExpression(String _value)
	{
		// Same naming rule as parameter fields, under the System prefix, e.g. %System.NowDate%.
		final String SYSTEMFIELD_REGULAR_EXPRESSION_STRING = "^%System\\.[a-zA-Z_]([0-9a-zA-Z_]+)?%$";
		
		Pattern pattern = Pattern.compile(SYSTEMFIELD_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 시스템필드 타입 체크
	public static boolean isSystemFieldTypeRegularExpression(String _systemFieldType)
	{
		if(_systemFieldType == null) return false;
		
		// Names must match exactly, and PageNofM keeps its mixed case.
		final String SYSTEMFIELDTYPE_REGULAR_EXPTRESSION_STRING = "^None|NowDate|FirstInitializeDate|CurrentPageIndex|TotalPageCount|PageNofM|HostName|DocumentDescription$";

		Pattern pattern = Pattern.compile(SYSTEMFIELDTYPE_REGULAR_EXPTRESSION_STRING);
			
		Matcher matcher = pattern.matcher(_systemFieldType);

		return matcher.matches();
	}
		
	// 테이블셀 타입 체크
	public static boolean isTableCellTypeRegularExpression(String _tableCellType)
	{
		if(_tableCellType == null) return false;

		// Cell or DummyCell only.
		final String TABLECELLTYPE_REGULAR_EXPRESSION_STRING = "^Cell|DummyCell$";
		
		Pattern pattern = Pattern.compile(TABLECELLTYPE_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_tableCellType);
		
		return matcher.matches();
	}
	
	// 변환 필드 체크
	public static boolean isTransformFieldRegularExpression(String _value)
	{
		// Same naming rule as the System and Param fields, under the Trans prefix.
		final String TRANSFORMFIELD_REGULAR_EXPRESSION_STRING = "^%Trans\\.[a-zA-Z_]([0-9a-zA-Z_]+)?%$";
					
		Pattern pattern = Pattern.compile(TRANSFORMFIELD_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 왼쪽으로 정렬하여 채움 함수식 체크
	public static boolean isTransformLpadRegularExpression(String _function)
	{
		// The dot after Fn is unescaped and matches any character. The greedy groups let arguments
		// contain commas, so Fn.Lpad(a,5,0) passes, and empty arguments as in Fn.Lpad(,,) also
		// pass. At least two commas are required.
		final String TRANSFORMLPADFUNCTION_REGULAR_EXPTRESSION_STRING = "^Fn.Lpad\\((.*)\\,(.*)\\,(.*)\\)$";
		
		Pattern pattern = Pattern.compile(TRANSFORMLPADFUNCTION_REGULAR_EXPTRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_function);
		
		return matcher.matches();
	}
	
	// 수 더하기 함수식 체크
	public static boolean isTransformNumAddRegularExpression(String _function)
	{
		// At least one comma is needed between the parentheses: Fn.NumAdd(1,2) passes and
		// Fn.NumAdd(1) fails.
		final String TRANSFORMNUMADDFIELD_REGULAR_EXPRESSION_STRING = "^Fn.NumAdd\\((.*)\\,(.*)\\)$";
		
		Pattern pattern = Pattern.compile(TRANSFORMNUMADDFIELD_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_function);
		
		return matcher.matches();
	}
	
	// 숫자 서식 함수식 체크
	public static boolean isTransformNumFormatStatementRegularExpression(String _function)
	{
		// Same two-argument shape as NumAdd; the argument contents are not inspected.
		final String TRANSFORMNUMFOTMAT_REGULAR_EXPRESSION_STRING = "^Fn.NumFormat\\((.*)\\,(.*)\\)$";
		
		Pattern pattern = Pattern.compile(TRANSFORMNUMFOTMAT_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_function);
		
		return matcher.matches();
	}
	
	// 오른쪽으로 정렬하여 채움 함수식 체크
	public static boolean isTransformRpadRegularExpression(String _function)
	{
		// Same three-argument shape as Lpad: Fn, any one character, then Rpad and the
		// parenthesised list.
		final String TRANSFORMRPADFUNCTION_REGULAR_EXPRESSION_STRING = "^Fn.Rpad\\((.*)\\,(.*)\\,(.*)\\)$";
		
		Pattern pattern = Pattern.compile(TRANSFORMRPADFUNCTION_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_function);
		
		return matcher.matches();
	}
	
	// 일반 URL 형식 체크
	public static boolean isUrlRegularExpression(String _urlString)
	{
		// Joins the http and https checks by making the s optional, so either scheme, or none,
		// passes under the same host, port, path, query and fragment rules.
		final String URL_REGULAR_EXPRESSION_STRING = "^(https?:\\/\\/)?((([a-zA-Z\\d](([a-zA-Z\\d-]*[a-zA-Z\\d])|([ㄱ-힣]))*)\\.)+[a-zA-Zㄱ-힣]{2,}|((\\d{1,3}\\.){3}\\d{1,3}))"
				+	"(\\:\\d+)?(\\/[-a-zA-Zㄱ-힣\\d%_.~+\\(\\)\\!\\[\\]]*)*(\\?[;&a-zA-Zㄱ-힣\\d%_.~+=\\-\\(\\)\\!\\[\\]]*)?"
				+	"(\\#[-a-zA-Zㄱ-힣\\d_]*)?$";
		
		Pattern pattern = Pattern.compile(URL_REGULAR_EXPRESSION_STRING);
		
		Matcher matcher = pattern.matcher(_urlString);
		
		return matcher.matches();
	}
	
	// 값 (regularExpressionString)에 따른 체크 
	public static boolean isValueRegularExpression(String _value, String _regularExpressionString)
	{
		// The caller's expression is compiled on every call. An invalid one throws
		// PatternSyntaxException, and the match must still cover the whole value.
		Pattern pattern = Pattern.compile(_regularExpressionString);
		
		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
	
	// 수직정렬 타입 체크
	public static boolean isVerticalAlignRegularExpression(String _verticalALign)
	{
		if(_verticalALign == null) return false;
		
		// Top, Middle or Bottom only, with case significant.
		final String VERTICALALIGN_REGULAR_EXPRESSION_STRING = "^Top|Middle|Bottom$";

		Pattern pattern = Pattern.compile(VERTICALALIGN_REGULAR_EXPRESSION_STRING);

		Matcher matcher = pattern.matcher(_verticalALign);
		
		return matcher.matches();
	}
	
	// Xml에서 CDATA로 구분되어져 있는 형식 체크 
	public static boolean isXmlCDATAValueRegularExpression(String _value)
	{
		// The (?s) flag lets .* cross line breaks, so CDATA content may span lines. The greedy
		// group runs to the last ]]>, and <![CDATA[]]> with empty content passes.
		final String CDATAVALUE_REGULAR_EXPRESSION_STRING = "^(?s)\\<\\!\\[CDATA\\[(.*)\\]\\]\\>$";
		
		Pattern pattern = Pattern.compile(CDATAVALUE_REGULAR_EXPRESSION_STRING);

		Matcher matcher = pattern.matcher(_value);
		
		return matcher.matches();
	}
}
