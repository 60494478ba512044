package kr.co.welnonor.eform.viewer.util;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.type.enumtype.WordBreakType;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.exception.util.TypeConvertingFailException;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.BarcodeType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CheckShapeWidth;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CustomDialogType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FontStyle;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.GroupBoxBorderType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageOrientation;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.SystemFieldType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.TableCellType;

import org.apache.log4j.Logger;

/**
 * Converts form attribute strings to viewer types and back. Most converters take a fallback string
 * and parse it the same way when the value fails. The fallback itself is not guarded, so a bad
 * fallback throws to the caller.
 */
public class TypeConverter implements IRelease {

	private static Logger Log = Logger.getLogger(TypeConverter.class);

	private Context context = null;
	private UnitConverter unitConverter = null;

	/**
	 * convertXmlAttributeValueToObjectOnScript matches keys in these three lists exactly and
	 * case-sensitively, so spellings such as "ImageBox" and "is_text_visible" must stay as they
	 * are. The lists are checked boolean, then float, then int, so a key added to two lists takes
	 * the first type.
	 */
	private ArrayList<String> booleanProperty = new ArrayList<String>()
	{
		{
			add("background-color-visible");
			add("border-visible");
			add("enable");
			add("global-parameter-value-sync");
			add("hide-control-on-print-or-save-ImageBox");
			add("is-protecting-user-entry-value");
			add("is-save-data");
			add("required-input");
			add("show-control-icon-on-print-or-save-ImageBox");
			add("value-hide-on-editing");
			add("visible");
			add("gallery-enable");
			add("save-original-camera-ImageBox");
			add("text-visible");
			add("exclude-background-color");
			add("exclude-background-color-on-checked");
			add("is-chk-event-receive-control-area");
			add("selected");
			add("use-check-selection-guide");
			add("use-fixed-text-space");
			add("value-as-display");
			add("execute-service");
			add("exclude-background-color-on-fingerprint");
			add("input-value-when-auto-save");
			add("use-caption");
			add("auto-font");
			add("numbers-only");
			add("use-security-keyboard");
			add("validation-check-use-of-value");
			add("word-break");
			add("checkbox-display");
			add("release-when-again-select");
			add("radius");
			add("exclude-background-color-on-sign");
			add("landscape-input");
			add("popup-text-visible");
			add("popup-title-visible");
			add("use-popup");
			add("validation-check-use-of-signature");
			add("is_text_visible");
			add("use-custom-dialog");
			add("except-current-page-data-when-saving");
			add("except-current-page-from-export-target");
			add("except-current-page-when-printing");
			add("is-dynamic-add-page");
			add("page-hidden");
			add("use-background");
			add("use-footer");
			add("use-header");
		}
	};

	/**
	 * "radius-percent" is distinct from the boolean key "radius" because matching is on the whole
	 * string.
	 */
	private ArrayList<String> floatProperty = new ArrayList<String>()
	{
		{
			add("border-width");
			add("line-width");
			add("radius-percent");
			add("popup-border-width");
		}
	};
	
	/**
	 * A non-numeric value for any of these keys throws NumberFormatException from the script
	 * conversion.
	 */
	private ArrayList<String> intProperty = new ArrayList<String>()
	{
		{
			add("accessible-control-order");
			add("input-control-order");
			add("version");
			add("popup-expand-rate");
			add("letters-space");
			add("max-length");
			add("lines-space");
			add("popup-sequence");
			add("sign-pen-width");
			add("control-spacing");
		}
	};

	/**
	 * 해당 객체에 대한 TypeConverter 객체 생성
	 * @param context : android context
	 * @param unitConverter : unit converter
	 */
	public TypeConverter(Context context,  UnitConverter unitConverter) {
		this.context = context;
		this.unitConverter = unitConverter;
	}

	/**
	 * className에 따라 object를 변환
	 * @param className : 해당 object class name
	 * @param object : 변환할 object
	 * @return String : Object 변환 값
	 */
	private String getFieldValueToString(String className, Object object) {
		// Returns "" for a null object and for any unlisted type that is not an enum. className is
		// compared ignoring case against names like "int" for primitives and "java.lang.Integer"
		// for boxed types.
		String value = "";

		if (object == null) {
			return "";
		}

		if (className.equalsIgnoreCase(String.class.getName())) {
			value = object.toString();
		} else if (className.equalsIgnoreCase(int.class.getName())
				|| className.equalsIgnoreCase(Integer.class.getName())) {
			value = object.toString();
		} else if (className.equalsIgnoreCase(float.class.getName())
				|| className.equalsIgnoreCase(Float.class.getName())) {
			value = object.toString();
		} else if (className.equalsIgnoreCase(boolean.class.getName())
				|| className.equalsIgnoreCase(Boolean.class.getName())) {
			// Booleans are written as "True" or "False". The readers compare with "true" ignoring
			// case, so the value round-trips. The cast also works for primitive fields because the
			// value arrives boxed.
			value = ((Boolean) object) ? "True" : "False";
		} else if (className.equalsIgnoreCase(Margin.class.getName())) {
			value = ((Margin) object).toString();
		} else if (className.equalsIgnoreCase(Location.class.getName())) {
			value = ((Location) object).toString();
		} else if (className.equalsIgnoreCase(Size.class.getName())) {
			value = ((Size) object).toString();
		} else if (className.equalsIgnoreCase(Color.class.getName())) {
			value = ((Color) object).toString();
		} else if (className.equalsIgnoreCase(Font.class.getName())) {
			value = ((Font) object).toString();
		} else if (className.equalsIgnoreCase(Point.class.getName())) {
			value = ((Point) object).toString();
		} else if (className.equalsIgnoreCase(DeciMillimeter.class.getName())) {
			value = ((DeciMillimeter) object).toString();
		} else if (object.getClass().isEnum()) {
			value = object.toString();
		}

		return value;
	}

	/**
	 * 사용된 대체값들에 대해 로그를 발생 값이 부적합하여 사용될 대체값을 notify로 표시
	 * @param wrongValue : field 값
	 * @param correctValue : default 값
	 */
	private void logUsingAlternativeValue(String wrongValue, String correctValue)
	{
		// 잘못된 인자가 들어오면 로그를 찍지 않음.
		if(wrongValue == null) return;

		// The message resource is formatted with the rejected value first and the fallback second.
		// It is read through the context, which release() clears. Because a null value returns
		// early above, converters that fall back on null input log nothing.
		String log = ResourceConverterUtility.getStringById(
				context, R.string.clip_eform_error_code_0082);

		String repository = String.format(log, wrongValue, correctValue);

		Log.error(repository);
	}

	///////////////////////////////////////////////////////////////////
	// convert Enum to String
	///////////////////////////////////////////////////////////////////

	/**
	 * designerVersion의 값을 String 변환
	 * @param designerVersion : designerVersion 값
	 * @return String : 변환된 designerVersion String
	 */
	public String convertDesignerVersionToString(DesignerVersion designerVersion)
	{
		// Constants other than the three listed return "". A null argument throws
		// NullPointerException from the switch.
		String version = "";

		switch (designerVersion)
		{
			case DESIGNER_VERSION_1:
			{
				version = "1";
				break;
			}
			case DESIGNER_VERSION_2:
			{
				version = "2";
				break;
			}
			case DESIGNER_VERSION_2_5:
			{
				version = "2.5";
				break;
			}
		}

		return version;
	}

	///////////////////////////////////////////////////////////////////
	// check value validation and convert String to Enum
	///////////////////////////////////////////////////////////////////

	/**
	 * value 를 통해 BarcodeType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return BarcodeType : 변환된 값
	 */
	public BarcodeType convertStringToBarcodeType(String value, String alternativeValue)
	{
		// valueOf needs the exact constant name, case included. A null or unknown value lands in
		// the catch and is replaced by alternativeValue. If that is not a constant either,
		// IllegalArgumentException escapes. The other enum converters below follow the same
		// pattern.
		BarcodeType barcodeType = null;
		try
		{
			barcodeType = BarcodeType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			barcodeType = BarcodeType.valueOf(alternativeValue);
		}
		return barcodeType;
	}

	/**
	 * value의 값을 boolean 타입으로 변환
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return boolean : 변환된 값
	 */
	public boolean convertStringToBoolean(String value, String alternativeValue)
	{
		boolean convertedValue = false;
		try
		{
			// Never throws for non-null input: any text other than "true", in any case, becomes
			// false with no fallback and no log. Only null reaches the catch, and since the value
			// is null nothing is logged there.
			convertedValue = value.equalsIgnoreCase("true");
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			convertedValue = Boolean.parseBoolean(alternativeValue);
		}

		return convertedValue;
	}

	/**
	 * value 값을 통해 CameraResolutionType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return CameraResolutionType : 변환된 값
	 */
	public CameraResolutionType convertStringToCameraResolutionType(String value, String alternativeValue)
	{
		CameraResolutionType viewerCameraResolutionType = null;
		try
		{
			viewerCameraResolutionType = CameraResolutionType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerCameraResolutionType = CameraResolutionType.valueOf(alternativeValue);
		}
		return viewerCameraResolutionType;
	}

	/**
	 * value 값을 통해 CheckShapeWidth 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return CheckShapeWidth
	 */
	public CheckShapeWidth convertStringToCheckShapeWidth(String value, String alternativeValue)
	{
		CheckShapeWidth viewerCheckControlCheckShapeWidth = null;
		try
		{
			viewerCheckControlCheckShapeWidth = CheckShapeWidth.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerCheckControlCheckShapeWidth = CheckShapeWidth.valueOf(alternativeValue);
		}
		return viewerCheckControlCheckShapeWidth;
	}

	/**
	 * value 값을 통해 Color 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return Color
	 */
	public Color convertStringToColor(String value, String alternativeValue)
	{
		Color color = null;
		try
		{
			// The value must look like "{a=255,r=0,g=0,b=0}". Any parse failure, including an
			// index error from too few parts, switches to the fallback.
			color = convertStringToColor(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			color = convertStringToColor(alternativeValue);
		}
		return color;
	}

	/**
	 * value 값을 통해 CustomDialogType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return CustomDialogType
	 */
	public CustomDialogType convertStringToCustomDialogType(String value, String alternativeValue)
	{
		CustomDialogType customDialogType = null;
		try
		{
			customDialogType = CustomDialogType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			customDialogType = CustomDialogType.valueOf(alternativeValue);
		}
		return customDialogType;
	}

	/**
	 * value 값을 통해 DeciMillimeter 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return DeciMillimeter
	 */
	public DeciMillimeter convertStringToDeciMillimeter(String value, String alternativeValue)
	{
		DeciMillimeter deciMillimeter = null;
		try
		{
			// Integer.valueOf rejects decimals, so "1.5" falls back to alternativeValue.
			deciMillimeter = new DeciMillimeter(Integer.valueOf(value), unitConverter);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			deciMillimeter = new DeciMillimeter(Integer.valueOf(alternativeValue), unitConverter);
		}
		return deciMillimeter;
	}

	/**
	 * value 값을 통해 DesignerVersion 값 체크
	 * @param value : 해당 field value
	 * @return DesignerVersion
	 */
	public DesignerVersion convertStringToDesignerVersion(String value)
	{
		// Any unrecognised string yields version 2.5 with no log. A null value throws
		// NullPointerException from the string switch.
		DesignerVersion designerVersion = DesignerVersion.DESIGNER_VERSION_2_5;

		switch (value)
		{
			case "1":
			{
				designerVersion = DesignerVersion.DESIGNER_VERSION_1;
				break;
			}
			case "2":
			{
				designerVersion = DesignerVersion.DESIGNER_VERSION_2;
				break;
			}
			case "2.5":
			{
				designerVersion = DesignerVersion.DESIGNER_VERSION_2_5;
				break;
			}
		}

		return designerVersion;
	}

	/**
	 * value 값을 통해 DocumentState 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return DocumentState
	 */
	public DocumentState convertStringToDocumentState(String value, String alternativeValue)
	{
		// The initial None never survives, because both paths overwrite it or throw.
		DocumentState viewerDocumentStateType = DocumentState.None;
		try
		{
			viewerDocumentStateType = DocumentState.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerDocumentStateType = DocumentState.valueOf(alternativeValue);
		}
		return viewerDocumentStateType;
	}

	/**
	 * value 값을 통해 DrawingType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return DrawingType
	 */
	public DrawingType convertStringToDrawingType(String value, String alternativeValue)
	{
		DrawingType drawingType = null;
		try
		{
			// "jpg" in any case is mapped to the constant name "Jpeg". Because value is
			// reassigned, a later failure logs "Jpeg" rather than the original text. A null value
			// throws here and takes the fallback.
			if(value.equalsIgnoreCase("jpg"))
				value = "Jpeg";

			drawingType = DrawingType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			drawingType = DrawingType.valueOf(alternativeValue);
		}
		return drawingType;
	}

	/**
	 * value 값을 통해 Font 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return Font
	 */
	public Font convertStringToFont(String value, String alternativeValue)
	{
		Font font = null;

		try
		{
			font = convertStringToFont(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			font = convertStringToFont(alternativeValue);
		}
		return font;
	}

	/**
	 * value 값을 통해 FormattingType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return formattingType
	 */
	public FormattingType convertStringToFormattingType(String value, String alternativeValue)
	{
		FormattingType formattingType = null;
		try
		{
			formattingType = FormattingType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			formattingType = FormattingType.valueOf(alternativeValue);
		}
		return formattingType;
	}

	/**
	 * value 값을 통해 GroupBoxBorderType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return GroupBoxBorderType
	 */
	public GroupBoxBorderType convertStringToGroupBoxBorderType(String value, String alternativeValue)
	{
		GroupBoxBorderType viewerGroupBoxBorderType = null;
		try
		{
			viewerGroupBoxBorderType = GroupBoxBorderType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerGroupBoxBorderType = GroupBoxBorderType.valueOf(alternativeValue);
		}
		return viewerGroupBoxBorderType;
	}

	/**
	 * value의 값을 HorizontalAlign 타입으로 변환
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return HorizontalAlign : 변환된 값
	 */
	public HorizontalAlign convertStringToHorizontalAlign(String value, String alternativeValue)
	{
		HorizontalAlign horizontalAlign = null;
		try
		{
			horizontalAlign = HorizontalAlign.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			horizontalAlign = HorizontalAlign.valueOf(alternativeValue);
		}
		return horizontalAlign;
	}

	/**
	 * value 값을 통해 HttpMethodType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return HttpMethodType
	 */
	public HttpMethodType convertStringToHttpMethodType(String value, String alternativeValue)
	{
		HttpMethodType httpMethodType = null;
		try
		{
			httpMethodType = HttpMethodType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			httpMethodType = HttpMethodType.valueOf(alternativeValue);
		}
		return httpMethodType;
	}

	/**
	 * value 값을 통해 ImageDisplayMode 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return ImageDisplayMode
	 */
	public ImageDisplayMode convertStringToImageDisplayMode(String value, String alternativeValue)
	{
		ImageDisplayMode viewerImageDisplayMode = null;
		try
		{
			viewerImageDisplayMode = ImageDisplayMode.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerImageDisplayMode = ImageDisplayMode.valueOf(alternativeValue);
		}
		return viewerImageDisplayMode;
	}

	/**
	 * value 값을 통해 ImageSource 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return ImageSource
	 */
	public ImageSource convertStringToImageSource(String value, String alternativeValue)
	{
		ImageSource imageBoxImageSite = null;
		try
		{
			imageBoxImageSite = ImageSource.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			imageBoxImageSite = ImageSource.valueOf(alternativeValue);
		}
		return imageBoxImageSite;
	}

	/**
	 * value 값을 통해 ImageType 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return ImageType
	 */
	public ImageType convertStringToImageType(String value, String alternativeValue)
	{
		ImageType imageBoxImageType = null;
		try
		{
			imageBoxImageType = ImageType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			imageBoxImageType = ImageType.valueOf(alternativeValue);
		}
		return imageBoxImageType;
	}

	/**
	 * value 값을 통해 Integer 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return Integer
	 */
	public int convertStringToInteger(String value, String alternativeValue)
	{
		int convertedValue = 0;
		try
		{
			// Accepts only an optional sign and digits. Whitespace, decimals and values beyond int
			// range fall back.
			convertedValue = Integer.parseInt(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			convertedValue = Integer.parseInt(alternativeValue);
		}

		return convertedValue;
	}

	/**
	 * value 값을 통해 LineDashStyle 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return LineDashStyle
	 */
	public LineDashStyle convertStringToLineDashStyle(String value, String alternativeValue)
	{
		LineDashStyle lineDashStyle = null;
		try
		{
			lineDashStyle = LineDashStyle.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			lineDashStyle = LineDashStyle.valueOf(alternativeValue);
		}
		return lineDashStyle;
	}

	/**
	 * value 값을 통해 Location 값 체크
	 * @param location : 해당 field value
	 * @param alternativeValue :default value
	 * @return Location
	 */
	public Location convertStringToLocation(String location, String alternativeValue)
	{
		Location formLocation = null;
		try
		{
			formLocation = convertStringToLocation(location);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(location, alternativeValue);

			formLocation = convertStringToLocation(alternativeValue);
		}
		return formLocation;
	}

	/**
	 * value 값을 통해 Margin 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @return Margin
	 */
	public Margin convertStringToMargin(String value, String alternativeValue)
	{
		Margin margin = null;
		try
		{
			margin = convertStringToMargin(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			margin = convertStringToMargin(alternativeValue);
		}
		return margin;
	}

	/**
	 * value 값을 통해 PageOrientation 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return PageOrientation
	 */
	public PageOrientation convertStringToPageOrientation(String value, String alternativeValue)
	{
		PageOrientation pageOrientation = null;
		try
		{
			pageOrientation = PageOrientation.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			pageOrientation = PageOrientation.valueOf(alternativeValue);
		}
		return pageOrientation;
	}

	/**
	 * value 값을 통해 PageType값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return PageType
	 */
	public PageType convertStringToPageType(String value, String alternativeValue)
	{
		PageType pageType = null;
		try
		{
			pageType = PageType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			pageType = PageType.valueOf(alternativeValue);
		}
		return pageType;
	}

	/**
	 * value 값을 통해 Point값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return point
	 */
	public Point convertStringToPoint(String value, String alternativeValue)
	{
		Point point = null;
		try
		{
			// Float.valueOf also accepts exponent forms such as "1e2" and trims surrounding
			// whitespace.
			point = new Point(Float.valueOf(value), unitConverter);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			point = new Point(Float.valueOf(alternativeValue), unitConverter);
		}
		return point;
	}

	/**
	 * value 값을 통해 viewerRatioType값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return RatioType
	 */
	public RatioType convertStringToRatioType(String value, String alternativeValue)
	{
		RatioType viewerRatioType = null;
		try
		{
			viewerRatioType = RatioType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerRatioType = RatioType.valueOf(alternativeValue);
		}
		return viewerRatioType;
	}

	/**
	 * value 값을 통해 viewerRequiredMode값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return RequiredMode
	 */
	public RequiredMode convertStringToRequiredMode(String value, String alternativeValue)
	{
		RequiredMode viewerRequiredMode = null;
		try
		{
			viewerRequiredMode = RequiredMode.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			viewerRequiredMode = RequiredMode.valueOf(alternativeValue);
		}
		return viewerRequiredMode;
	}

	/**
	 * value 값을 통해 Size값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return size
	 */
	public Size convertStringToSize(String value, String alternativeValue)
	{
		Size size = null;
		try
		{
			// A null value skips parsing and goes straight to the fallback.
			if(value != null)
				size = convertStringToSize(value);
			else
			{
				logUsingAlternativeValue(value, alternativeValue);
				size = convertStringToSize(alternativeValue);
			}
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			size = convertStringToSize(alternativeValue);
		}
		return size;
	}

	/**
	 * value 값을 통해 String 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return String
	 */
	public String convertStringToStringCheckValidation(String value, String alternativeValue)
	{
		// Only null is replaced; an empty string is returned as is.
		if(value != null)
		{
			return value;
		}
		else
		{
			logUsingAlternativeValue(value, alternativeValue);
			return alternativeValue;
		}
	}

	/**
	 * value 값을 통해 SystemFieldType값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return SystemFieldType
	 */
	public SystemFieldType convertStringToSystemFieldType(String value, String alternativeValue)
	{
		SystemFieldType systemFieldType = null;
		try
		{
			systemFieldType = SystemFieldType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			systemFieldType = SystemFieldType.valueOf(alternativeValue);
		}
		return systemFieldType;
	}

	/**
	 * value 값을 통해 TableCellType값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return TableCellType
	 */
	public TableCellType convertStringToTableCellType(String value, String alternativeValue)
	{
		TableCellType tableCellType = null;
		try
		{
			tableCellType = TableCellType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			tableCellType = TableCellType.valueOf(alternativeValue);
		}
		return tableCellType;
	}

	/**
	 * value 값을 통해 VerticalAlign값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return VerticalAlign
	 */
	public VerticalAlign convertStringToVerticalAlign(String value, String alternativeValue)
	{
		VerticalAlign verticalAlign = null;
		try
		{
			verticalAlign = VerticalAlign.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			verticalAlign = VerticalAlign.valueOf(alternativeValue);
		}
		return verticalAlign;
	}

	/**
	 * value 값을 통해 WordBreakType값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @return WordBreakType
	 */
	public WordBreakType convertStringToWordBreakType(String value, String alternativeValue)
	{
		WordBreakType wordBreakType = null;
		try
		{
			wordBreakType = WordBreakType.valueOf(value);
		}
		catch (Exception e)
		{
			logUsingAlternativeValue(value, alternativeValue);

			wordBreakType = WordBreakType.valueOf(alternativeValue);
		}
		return wordBreakType;
	}

	/**
	 * value 값을 fieldType에 따라 변환
	 * @param fieldType : 변환할 타입
	 * @param value : 해당 field value
	 * @return Object
	 */
	public Object convertValueType(Class<?> fieldType, String value) throws TypeConvertingFailException {

		// A String field keeps its quotes. Every other type has all double quotes removed before
		// parsing, so "\"Bold\"" reaches enum valueOf as Bold. For non-String types value must not
		// be null: replace runs before the try, so that NullPointerException is not wrapped.
		Object convertedValue = value; // return value

		if (fieldType == String.class) {
		} else {
			value = value.replace("\"", ""); // remove double quotation mark (")
			convertedValue = value;
		}

		try {
			// Only primitive int and float are parsed here. Boxed Integer and Float fall through
			// to null, while Boolean accepts both forms.
			if (fieldType == int.class) {
				convertedValue = Integer.parseInt(value);
			} else if (fieldType == float.class) {
				convertedValue = Float.parseFloat(value);
			} else if (fieldType == boolean.class || fieldType == Boolean.class) {
				// parseBoolean never throws; any text other than "true", ignoring case, gives
				// false.
				convertedValue = Boolean.parseBoolean(value);
			} else if (fieldType == String.class) {
			} else if (fieldType == Margin.class) {
				// The composite types fall back to these literals on malformed input instead of
				// throwing. They reach the catch only if a fallback literal itself fails to parse.
				convertedValue = convertStringToMargin(value, "{left=0,top=0,right=0,bottom=0}");
			} else if (fieldType == Location.class) {
				convertedValue = convertStringToLocation(value, "{x=0,y=0}");
			} else if (fieldType == Size.class) {
				convertedValue = convertStringToSize(value, "{width=0,height=0}");
			} else if (fieldType == Font.class) {
				convertedValue = convertStringToFont(value, "{name=나눔고딕,size=10,style=Regular}");
			} else if (fieldType == Point.class) {
				convertedValue = convertStringToPoint(value,"0");
			} else if (fieldType == DeciMillimeter.class) {
				convertedValue = convertStringToDeciMillimeter(value,"0");
			} else if (fieldType == Color.class) {
				convertedValue = convertStringToColor(value, "{a=255,r=0,g=0,b=0}");
			} else if (fieldType.isEnum()) { // 임의의 enum type은 valueOf로 변환
				Method method = fieldType.getMethod("valueOf", String.class);
				convertedValue = method.invoke(fieldType, convertedValue);
			} else {
				// Unsupported field types give null rather than an exception.
				convertedValue = null;
			}

		} catch (Exception e) {
			throw new TypeConvertingFailException(e, context);
		}

		return convertedValue;
	}

	/**
	 * 속성들에 대해 타입에 따라 value 값 변환
	 * @param key : 속성에 대한 field key
	 * @param value : 속성에 대한 field value
	 * @return Object
	 */
	public Object convertXmlAttributeValueToObjectOnScript(String key, String value) {
		Object newValue = value;

		// Keys not in any list return the string unchanged. Boolean.valueOf never throws, but
		// Float.valueOf and Integer.valueOf throw on malformed or null text, and nothing here
		// catches it.
		if(booleanProperty.contains(key)) {
			newValue = Boolean.valueOf(value);
		} else if(floatProperty.contains(key)) {
			newValue = Float.valueOf(value);
		}  else if(intProperty.contains(key)) {
			newValue = Integer.valueOf(value);
		}

		return newValue;
	}

	/**
	 * 해당 값들을 field 타입을 통해 String으로 변환
	 * @param fieldType : 속성에 대한 field 타입
	 * @param object : 속성에 대한 field value
	 * @return String
	 */
	public String fieldValueConvertToString(Class<?> fieldType, Object object) {

		// getName gives "int" for primitives and qualified names such as "java.lang.Boolean" for
		// classes, which is the form getFieldValueToString matches.
		String fileName = fieldType.getName();

		return getFieldValueToString(fileName, object);

	}

	@Override
	public void release() {
		// After release the lists are null, so convertXmlAttributeValueToObjectOnScript throws
		// NullPointerException. The instance must not be used again.
		booleanProperty = null;
		floatProperty = null;
		intProperty = null;
		unitConverter = null;
		context = null;
	}

	/**
	 * value 값을 통해 String 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue : default value
	 * @param notify : 부적합한 값을 Notify함
	 * @return String
	 */
	public String convertStringToStringCheckValidation(String value, String alternativeValue, boolean notify)
	{
		if(value != null)
		{
			return value;
		}
		else
		{
			// With notify false a null value is replaced silently.
			if(notify) logUsingAlternativeValue(value, alternativeValue);
			return alternativeValue;
		}
	}

	/**
	 * check value validation and convert String to Color
	 * @param value : 해당 field value
	 * @return Color
	 */
	private Color convertStringToColor(String value)
	{
		// Drops the first and last character (the braces), splits on commas and takes the text
		// after '=' in each part. Keys are not checked and only order decides, so
		// "{a=255,r=10,g=20,b=30}" gives alpha 255, red 10, green 20, blue 30. A space around a
		// number makes parseInt fail.
		String[] valueArray = value.substring(1, value.length() - 1).split(",");

		String[] aKeyValue = valueArray[0].split("=");
		String[] rKeyValue = valueArray[1].split("=");
		String[] gKeyValue = valueArray[2].split("=");
		String[] bKeyValue = valueArray[3].split("=");

		return new Color(Integer.parseInt(aKeyValue[1]), Integer.parseInt(rKeyValue[1]), Integer.parseInt(gKeyValue[1]), Integer.parseInt(bKeyValue[1]));
	}

	/**
	 * check value validation and convert String to Font
	 * @param value : 해당 field value
	 * @return Font
	 */
	private Font convertStringToFont(String value)
	{
		// Expects "{name=...,size=...,style=...}". A comma or '=' inside the font name shifts or
		// cuts the parts. Size is parsed as a float, so "size=10.5" gives a 10.5 point font.
		String[] valueArray = value.substring(1, value.length() - 1).split(",");

		String[] nameKeyValue = valueArray[0].split("=");
		String[] sizeKeyValue = valueArray[1].split("=");
		String[] styleKeyValue = valueArray[2].split("=");

		float size = Float.parseFloat(sizeKeyValue[1]);

		Point fontPoint = new Point(size, unitConverter);
		Font viewerFont = new Font(nameKeyValue[1], fontPoint);

		// Styles are '|'-separated FontStyle names, such as "Bold|Italic", and each one is added
		// in turn. A single unknown name fails the whole font.
		String[] fontStyles = styleKeyValue[1].split("\\|");

		for (String styleString : fontStyles)
		{
			FontStyle viewerFontStyle = FontStyle.valueOf(styleString);

			viewerFont.addFontStyle(viewerFontStyle);
		}

		return viewerFont;
	}

	/**
	 * check value validation and convert String to Location
	 * @param location : 해당 field value
	 * @return Location
	 */
	private Location convertStringToLocation(String location)
	{
		// Same brace-and-comma layout, so "{x=10,y=20}" gives Location(10, 20). Coordinates must
		// be integers, and parts after the second are ignored.
		String[] valueArray = location.substring(1, location.length() - 1).split(",");

		String[] x = valueArray[0].split("=");
		String[] y = valueArray[1].split("=");

		return new Location(Integer.parseInt(x[1]), Integer.parseInt(y[1]), unitConverter);
	}

	/**
	 * check value validation and convert String to Margin
	 * @param value : 해당 field value
	 * @return Margin
	 */
	private Margin convertStringToMargin(String value)
	{
		// Part order is left, top, right, bottom, as in "{left=1,top=2,right=3,bottom=4}".
		String[] valueArray = value.substring(1, value.length() - 1).split(",");

		String[] leftKeyValue = valueArray[0].split("=");
		String[] topKeyValue = valueArray[1].split("=");
		String[] rightKeyValue = valueArray[2].split("=");
		String[] bottomKeyValue = valueArray[3].split("=");

		return new Margin(Integer.parseInt(leftKeyValue[1]), Integer.parseInt(topKeyValue[1]), Integer.parseInt(rightKeyValue[1]), Integer.parseInt(bottomKeyValue[1]), unitConverter);
	}

	/**
	 * value의 값을 boolean 타입으로 변환
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @param notify : 부적합한 값을 Notify함
	 * @return boolean : 변환된 값
	 */
	public boolean convertStringToBoolean(String value, String alternativeValue, boolean notify)
	{
		boolean convertedValue = false;
		try
		{
			// Same rule as the two-argument form: only a null value reaches the fallback.
			convertedValue = value.equalsIgnoreCase("true");
		}
		catch (Exception e)
		{
			if(notify) logUsingAlternativeValue(value, alternativeValue);

			convertedValue = Boolean.parseBoolean(alternativeValue);
		}

		return convertedValue;
	}

	/**
	 * value 값을 통해 Integer 값 체크
	 * @param value : 해당 field value
	 * @param alternativeValue :default value
	 * @param notify : 부적합한 값을 Notify함
	 * @return Integer
	 */
	public int convertStringToInteger(String value, String alternativeValue, boolean notify)
	{
		int convertedValue = 0;
		try
		{
			// With notify false the fallback is used without logging.
			convertedValue = Integer.parseInt(value);
		}
		catch (Exception e)
		{
			if(notify) logUsingAlternativeValue(value, alternativeValue);

			convertedValue = Integer.parseInt(alternativeValue);
		}

		return convertedValue;
	}

	/**
	 * check value validation and convert String to Size
	 * @param value : 해당 field value
	 * @return Size
	 */
	private Size convertStringToSize(String value)
	{
		// "{width=100,height=50}" gives Size(100, 50). Parts after the second are ignored.
		String[] valueArray = value.substring(1, value.length() - 1).split(",");

		String[] widthKeyValue = valueArray[0].split("=");
		String[] heightKeyValue = valueArray[1].split("=");

		return new Size(Integer.parseInt(widthKeyValue[1]), Integer.parseInt(heightKeyValue[1]), unitConverter);
	}
}
