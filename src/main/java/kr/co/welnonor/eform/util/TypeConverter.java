/*
 * Turns the text form of document properties into typed values and turns typed values back into
 * text. Composite values arrive as brace-wrapped, comma-separated key=value lists; the keys are
 * ignored and the fields are read by position. Length fields pass through the UnitConverter taken
 * from the hosting ViewerActivity, and each result keeps both the converted number and the raw
 * integer. getValueTypeConvert sends each target Class to a stringTo* parser, while
 * fieldValueConvertToString and fieldValueConvertToObjectOnScript write the same brace layouts
 * back out so parsed values can round-trip. Most parsers log failures and return a fixed default
 * rather than throw.
 */
package kr.co.welnonor.eform.util;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.document.control.signature.SignaturePopupTextSplitArea;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.GroupBoxBorderType;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.Margin;
import kr.co.welnonor.eform.type.Size;
import kr.co.welnonor.eform.type.enumtype.BarcodeType;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.CameraType;
import kr.co.welnonor.eform.type.enumtype.CheckShapeWidth;
import kr.co.welnonor.eform.type.enumtype.DocumentState;
import kr.co.welnonor.eform.type.enumtype.FontStyle;
import kr.co.welnonor.eform.type.enumtype.FormattingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.type.enumtype.ImageSource;
import kr.co.welnonor.eform.type.enumtype.ImageType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.PageOrientation;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.type.enumtype.RequiredMode;
import kr.co.welnonor.eform.type.enumtype.SystemFieldType;
import kr.co.welnonor.eform.type.enumtype.TableCellType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;

import org.apache.log4j.Logger;

/**
 * The lint suppression covers the boxed constructors (new Boolean, new Integer, new Float) used by
 * the stringTo* helpers below.
 */
@SuppressLint("UseValueOf")
public class TypeConverter {
	/**
	 * Shared class-wide logger; every catch block below reports through it with the method name
	 * and the exception message.
	 */
	private static Logger Log = Logger.getLogger(TypeConverter.class);

    /**
     * Supplies the unit conversion for sizes, margins, locations, lengths and fonts; the colour,
     * boolean and enum parsers never touch it.
     */
    private UnitConverter _unitConverter;

	/**
	 * The context must be a ViewerActivity because it is cast directly, so any other Context
	 * raises ClassCastException. The converter reference is read once here, so a different
	 * converter returned by the activity later is not seen.
	 */
	public TypeConverter(Context context) {
        _unitConverter = ((ViewerActivity)context).getUnitConverter();
	}

	/**
	 * Converts one raw property string to an instance of propertyType. Exceptions from number
	 * parsing and from the reflective enum lookup propagate to the caller instead of being logged.
	 */
	public Object getValueTypeConvert(Class<?> propertyType, String value)
			throws Exception {
		// For String targets the value is returned untouched, quotes included, and a null value
		// comes back as null.
		Object object = value;

		// Every non-String target has its double quotes removed first, so "\"12\"" parses as 12
		// and an enum name may arrive quoted. The value must be non-null for these types.
		if (propertyType != String.class) {
			value = value.replace("\"", "");
			object = value;
		}

		// Only the primitive int.class and float.class match here; the boxed Integer and Float
		// classes reach the final else and yield null. Integer.parseInt throws
		// NumberFormatException on text such as "1.5".
		if (propertyType == int.class) {
			object = Integer.parseInt((String) object);
		} else if (propertyType == float.class) {
			object = Float.parseFloat((String) object);
		} else if (propertyType == boolean.class
				|| propertyType == Boolean.class) {
			// Boolean.parseBoolean accepts any case of "true" and maps everything else, including
			// "yes" or "1", to false.
			object = Boolean.parseBoolean((String) object);
		} else {
			if (propertyType == String.class) {
				// strings are returned as they are
			} else if (propertyType == Margin.class) {
				// The composite parsers catch their own errors, so a malformed margin, location,
				// size or colour returns that parser's zero default instead of throwing, and a
				// malformed font returns null.
				object = stringToMargin(value);
			} else if (propertyType == Location.class) {
				object = stringToLocation(value);
			} else if (propertyType == Size.class) {
				object = stringToSize(value);
			} else if (propertyType == Font.class) {
				object = stringToFont(value);
			} else if (propertyType == Length.class) {
				object = stringToPoint(value);
			} else if (propertyType == DeciMillimeter.class) {
				// stringToDeciMillimeter catches nothing, so bad text throws out of this method,
				// unlike the composite branches above.
				object = stringToDeciMillimeter(value);
			} else if (propertyType == Color2.class) {
				object = stringToColor(value);
			} else if (propertyType.isEnum()) {
				// Looks up the enum's static valueOf(String) so any enum property type works
				// without a branch of its own. The name must match a constant exactly, including
				// case.
				Method mehtod = propertyType.getMethod("valueOf", String.class);
				// The receiver argument is ignored for a static method. An unknown name surfaces
				// as an InvocationTargetException wrapping an IllegalArgumentException.
				object = mehtod.invoke(propertyType, value);

			} else {
				// Property types not listed above yield null rather than the raw string.
				object = null;
			}
		}

		return object;
	}

	/**
	 * TODO: 서명 텍스트를 분리
	 * @param value 변경 대상 value값
	 * @return SignaturePopupTextSplitArea
	 */
	public SignaturePopupTextSplitArea stringToSignaturePopupTextSplitArea(String value) {
		// Starts from a default-constructed area, so null or failed input still returns an object.
		SignaturePopupTextSplitArea resultVal = new SignaturePopupTextSplitArea();

		if(value==null) return resultVal;

		try {
			String[] splitStr;
			int column = 0;
			int row = 0;

			// A bare integer such as "3" sets only the column and leaves the row at 0.
			if(ControlUtil.isInteger(value)) {
				column = Integer.parseInt(value);
			} else {
				// Otherwise the text is read like "{column=3,row=2}". The outer characters are
				// dropped, the fields are taken by position, and the part after "=" in each is
				// parsed, giving column 3 and row 2. Missing fields or non-integer text throw and
				// are logged below.
				value = value.substring(1, value.length() - 1);
				splitStr = value.split(",");

				String[] columnArr = splitStr[0].split("=");
				String[] rowArr = splitStr[1].split("=");

				column = Integer.parseInt(columnArr[1]);
				row = Integer.parseInt(rowArr[1]);
			}

			// Both setters run only after every field has parsed, so a partial failure leaves the
			// default area unchanged.
			resultVal.setColumn(column);
			resultVal.setRow(row);

		} catch (Exception e) {
			Log.error("stringToSignaturePopupTextSplitArea convert error[" + e.getMessage() + "]", e);
		}
		return resultVal;
	}

	/**
	 * TODO: 사이즈값 변경
	 * @param value 변경 대상 value값
	 * @return Size
	 */
	public Size stringToSize(String value) {
		// Both dimensions stay zero when the input is null or cannot be parsed.
		Size resultVal = new Size(0.0f, 0.0f);
		if(value==null) return resultVal;
		try {
			String[] splitStr;
			float pdfWidth = 0;
			float pdfHeight = 0;

			// Expects "{width=W,height=H}". The substring drops the first and last characters
			// whatever they are, and the keys before "=" are never checked, so the first field is
			// always taken as the width and the second as the height.
			value = value.substring(1, value.length() - 1);
			splitStr = value.split(",");

			/**
			 * get width area
			 */
			String[] widthArr = splitStr[0].split("=");
			// Example: "{width=500,height=300}" gives widthArr ["width","500"]. The value 500 is
			// passed to convertInt, the result fills the first two DeciMillimeter arguments, and
			// 500 itself is kept as the third.
			pdfWidth = _unitConverter
					.convertInt(Integer.parseInt(widthArr[1]));

			DeciMillimeter widthVal = new DeciMillimeter(pdfWidth, pdfWidth, Integer.parseInt(widthArr[1]));

            /**
             * get height area
             */
			String[] heightArr = splitStr[1].split("=");
			// Height takes the same convertInt path as width. An exception in either half leaves
			// resultVal at its zero default, since the new Size is built only at the end.
			pdfHeight = _unitConverter.convertInt(Integer.parseInt(heightArr[1]));

			DeciMillimeter heightVal = new DeciMillimeter(pdfHeight, pdfHeight, Integer.parseInt(heightArr[1]));

			resultVal = new Size(widthVal, heightVal);
		} catch (Exception e) {
			Log.error("stringToSize convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 마진 객체로 변경
	 * @param value 변경 대상 value값
	 * @return Margin
	 */
	public Margin stringToMargin(String value) {
		// Zero margins are returned for null, empty or malformed input.
		Margin resultVal = new Margin(0.0f, 0.0f, 0.0f, 0.0f);

		if( value == null ) return resultVal;
		try {
			if (value.equalsIgnoreCase("")) {
				return resultVal;
			}
			String[] splitStr;

			float topUnit = 0f;
			float leftUnit = 0f;
			float rightUnit = 0f;
			float bottomUnit = 0f;

			// Expects "{left=L,top=T,right=R,bottom=B}", the order getFieldValueToString writes.
			// Fields are read by position, so a string listing top first would swap top and left.
			value = value.substring(1, value.length() - 1);
			splitStr = value.split(",");

			/**
			 * get left area
			 */
			String[] leftArr = splitStr[0].split("=");
			leftUnit = _unitConverter.convertInt(Integer.parseInt(leftArr[1]));

			DeciMillimeter leftVal = new DeciMillimeter(leftUnit, leftUnit, Integer.parseInt(leftArr[1]));

			/**
			 * get top area
			 */
			String[] topArr = splitStr[1].split("=");
			topUnit = _unitConverter.convertInt(Integer.parseInt(topArr[1]));

			DeciMillimeter topVal = new DeciMillimeter(topUnit, topUnit, Integer.parseInt(topArr[1]));

			/**
			 * get right area
			 */
			String[] rightArr = splitStr[2].split("=");
			rightUnit = _unitConverter.convertInt(Integer.parseInt(rightArr[1]));

			DeciMillimeter rightVal = new DeciMillimeter(rightUnit, rightUnit, Integer.parseInt(rightArr[1]));

			/**
			 * get bottom area
			 */
			String[] bottomArr = splitStr[3].split("=");
			bottomUnit = _unitConverter.convertInt(Integer.parseInt(bottomArr[1]));

			DeciMillimeter bottomVal = new DeciMillimeter(bottomUnit, bottomUnit, Integer.parseInt(bottomArr[1]));

			// Margin's constructor takes top before left, so the parsed values are reordered here.
			// For "{left=10,top=20,right=30,bottom=40}", topVal carries 20 and leftVal carries 10.
			resultVal = new Margin(topVal, leftVal, rightVal, bottomVal);
		} catch (Exception e) {
			Log.error("stringToMargin convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 색 객체로 변경
	 * @param value 변경 대상 value값
	 * @return Color2
	 */
	public Color2 stringToColor(String value) {
		// The default is alpha 255 with red, green and blue all 0. It is returned for null, empty
		// or malformed text.
		Color2 resultVal = new Color2(255, 0, 0, 0);
		if(value==null) return resultVal;
		try {
			if (value.length() == 0 ) {
				return resultVal;
			}
			String[] splitStr;
			int alpha = 0;
			int red = 0;
			int green = 0;
			int blue = 0;

			// Expects "{a=A,r=R,g=G,b=B}" in alpha, red, green, blue order, matching the
			// serializers below. The numbers are used as parsed, with no range check here and no
			// unit conversion.
			value = value.substring(1, value.length() - 1);
			splitStr = value.split(",");

			/**
			 * get alpha area
			 */
			String[] alphaArr = splitStr[0].split("=");
			alpha = Integer.parseInt(alphaArr[1]);

			/**
			 * get red area
			 */
			String[] redArr = splitStr[1].split("=");
			red = Integer.parseInt(redArr[1]);

			/**
			 * get green area
			 */
			String[] greenArr = splitStr[2].split("=");
			green = Integer.parseInt(greenArr[1]);

			/**
			 * get blue area
			 */
			String[] blueArr = splitStr[3].split("=");
			blue = Integer.parseInt(blueArr[1]);

			// Example: "{a=128,r=255,g=0,b=64}" yields Color2(128, 255, 0, 64).
			resultVal = new Color2(alpha, red, green, blue);
		} catch (Exception e) {
			Log.error("stringToColor convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 정수를 색 객체로 변경
	 * @param value 변경 대상 value값
	 * @return Color2
	 */
	public Color2 integerToColor(int value) {
		// The fallback is kept only if the Color2 constructor below throws.
		Color2 resultVal = new Color2(255, 0, 0, 0);
		// Reads the low 24 bits as 0xRRGGBB, so 0x123456 gives red 18, green 52 and blue 86. Any
		// top byte is discarded and alpha is forced to 255.
		int red = (value >> 16) & 0xFF;
		int green = (value >> 8) & 0xFF;
		int blue = value & 0xFF;

		try {
			resultVal = new Color2(255, red, green, blue);
		} catch (Exception e) {
			Log.error("integerToColor convert error[" + e.getMessage() + "]", e);
		}
		return resultVal;
	}

	/**
	 * TODO: 정수를 소수점이 있는 실수 밀리미터 객체로 변경
	 * @param type 변경 대상 정수값
	 * @return DeciMillimeter
	 */
	public DeciMillimeter integerToDeciMillimeter(int type) {
		// Converts a raw integer length the same way the composite parsers convert each field,
		// keeping the raw integer as the third argument.
		float resultVal = _unitConverter.convertInt(type);
		return new DeciMillimeter(resultVal, resultVal, type);
	}

	/**
	 * TODO: 문자를 소수점이 있는 실수 밀리미터 객체로 변경
	 * @param type 변경 대상 value값
	 * @return DeciMillimeter
	 */
	public DeciMillimeter stringToDeciMillimeter(String type) {
		// There is no null or empty check and no catch, so null or non-numeric text throws
		// NumberFormatException to the caller. The string is parsed twice, once for conversion and
		// once for the stored raw value.
		float resultVal = _unitConverter.convertInt(Integer.parseInt(type));
		return new DeciMillimeter(resultVal, resultVal, Integer.parseInt(type));
	}

	/**
	 * TODO: 문자를 위치 객체로 변경
	 * @param type 변경 대상 value값
	 * @return Location
	 */
	public Location stringToLocation(String type) {
		// The origin (0,0) is returned for null or malformed input.
		Location resultVal = new Location(0.0f, 0.0f);

		if(type==null) return resultVal;

		try {
			String[] splitStr;
			float x = 0.0f, y = 0.0f;

			// Expects "{x=X,y=Y}". X goes through convertX and Y through convertY, so the two axes
			// can be converted differently, unlike size and margin fields, which share convertInt.
			type = type.substring(1, type.length() - 1);
			splitStr = type.split(",");

			/**
			 * get x area
			 */
			String[] xArr = splitStr[0].split("=");
			x = _unitConverter.convertX((float) Integer.parseInt(xArr[1]));

			DeciMillimeter xValue = new DeciMillimeter(x, x, Integer.parseInt(xArr[1]));

			/**
			 * get y area
			 */
			String[] yArr = splitStr[1].split("=");

			y = _unitConverter.convertY(Integer.parseInt(yArr[1]));
			DeciMillimeter yValue = new DeciMillimeter(y, y, Integer.parseInt(yArr[1]));

			// The Location is built only after both axes parse, so a failure in y also discards x.
			resultVal = new Location(xValue, yValue);

		} catch (Exception e) {
			Log.error("stringToLocation convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 참거짓 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return Boolean
	 */
	public Boolean stringToBoolean(String type) {
		// Returns true only for "true" in any case; null, "false", "1" and any other text give
		// false.
		try {
			if (type == null)
				return false;
			if (type.equalsIgnoreCase("true"))
				return new Boolean(true);
			if (type.equalsIgnoreCase("false"))
				return new Boolean(false);
		} catch (Exception e) {
			Log.error("stringToBoolean convert error[" + e.getMessage() + "]", e);
		}

		return false;
	}

	/**
	 * TODO: 문자를 정수 타입으로 변경
	 * @param type 변경 대상 value값
	 * @return Integer
	 */
	public Integer stringToInteger(String type) {
		// Returns 0 for null, empty or unparsable text. new Integer parses plain decimal only, so
		// "0x10" or " 5" log an error and give 0.
		Integer resultVal = new Integer(0);
		if(type==null) {
			return resultVal;
		}else {
			try {
				if (type.isEmpty())
					return resultVal;

				resultVal = new Integer(type);
			} catch (Exception e) {
				Log.error("stringToInteger convert error[" + e.getMessage() + "]", e);
			}
		}
		return resultVal;
	}

	/**
	 * TODO: 문자를 실수 타입으로 변경
	 * @param type 변경 대상 value값
	 * @return Float
	 */
	public Float stringToFloat(String type) {
		// Returns 0.0 for null, empty or unparsable text. The Float constructor parses like
		// Float.parseFloat, so "1e3" gives 1000.0.
		Float resultVal = new Float(0.0f);

		if(type==null) {
			return resultVal;
		}else {
			try {
				if (type.isEmpty())
					return resultVal;

				resultVal = new Float(type);
			} catch (Exception e) {
				Log.error("stringToFloat convert error[" + e.getMessage() + "]", e);
			}
		}
		return resultVal;
	}

	/**
	 * TODO: 문자를 길이 객체로 변경
	 * @param type 변경 대상 value값
	 * @return Length
	 */
	public Length stringToPoint(String type) {
		// A zero Length is returned for null, empty or unparsable text.
		Length resultVal = new Length(0.0f);
		if( type == null ) return resultVal;
		try {
			if (type.isEmpty())
				return resultVal;

			// The Length is built from the convertFloat result first and the raw parsed number
			// second.
			resultVal = new Length(_unitConverter.convertFloat(Float.parseFloat(type)), Float.parseFloat(type));
		} catch (Exception e) {
			Log.error("stringToPoint convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 더미셀 및 셀 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return TableCellType
	 */
	public TableCellType stringToTableCellType(String type) {
		// Only "CELL", in any case, maps to Cell; null, empty and every other string give
		// DummyCell.
		TableCellType resultVal = TableCellType.DummyCell;

		if( type == null ) return resultVal;

		try {
			if (type.equalsIgnoreCase("CELL"))
				resultVal = TableCellType.Cell;
		} catch (Exception e) {
			Log.error("stringToTableCellType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 수직정렬 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return VerticalAlign
	 */
	public VerticalAlign stringToVerticalAlign(String type) {
		// Null or empty input gives Middle. Unlike the other enum parsers, an unknown name returns
		// null instead of the default, so callers must handle null.
		VerticalAlign resultVal = VerticalAlign.Middle;

		if( type == null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			// valueOf is case-sensitive, so the text must match a constant name exactly.
			resultVal = VerticalAlign.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToVerticalAlign convert error[" + e.getMessage() + "]", e);
			resultVal = null;
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 카메라 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return CameraType
	 */
	public CameraType stringToCameraType(String type) {
		// Same pattern as the other enum parsers: null or empty gives CameraApp, and a name that
		// valueOf rejects is logged and also gives CameraApp.
		CameraType resultVal = CameraType.CameraApp;

		if( type == null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = CameraType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToCameraType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 수평정렬 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return HorizontalAlign
	 */
	public HorizontalAlign stringToHorizontalAlign(String type) {
		// Center is returned for null, empty or unknown names; only an exact constant name changes
		// it.
		HorizontalAlign resultVal = HorizontalAlign.Center;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = HorizontalAlign.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToHorizontalAlign convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 이미지 소스타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return ImageSource
	 */
	public ImageSource stringToImageSource(String type) {
		// Base64String is the fallback. The null check sits inside the try here but behaves the
		// same as in the other parsers.
		ImageSource resultVal = ImageSource.Base64String;
		try {
			if( type== null ) return resultVal;
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = ImageSource.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToImageSource convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 이미지 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return ImageType
	 */
	public ImageType stringToImageType(String type) {
		// Png is returned for null, empty or unknown names.
		ImageType resultVal = ImageType.Png;

		if( type== null ) return resultVal;
		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = ImageType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToImageType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 이미지 표시 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return ImageDisplayMode
	 */
	public ImageDisplayMode stringToImageDisplayMode(String type) {
		// None is returned for null, empty or unknown names.
		ImageDisplayMode resultVal = ImageDisplayMode.None;

		if( type== null ) return resultVal;
		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = ImageDisplayMode.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToImageDisplayMode convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 선의 스타일 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return LineDashStyle
	 */
	public LineDashStyle stringToLineDashStyle(String type) {
		// Solid is returned for null, empty or unknown names.
		LineDashStyle resultVal = LineDashStyle.Solid;

		if( type== null ) return resultVal;
		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = LineDashStyle.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToLineDashStyle convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 폰트 스타일 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return FontStyle
	 */
	public FontStyle stringToFontStyle(String type) {
		// Regular is returned for null, empty or unknown names. stringToFont calls this for each
		// style entry, so an unknown style there becomes Regular rather than failing the font.
		FontStyle resultVal = FontStyle.Regular;

		if( type== null ) return resultVal;
		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = FontStyle.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToFontStyle convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 문서 상태 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return DocumentState
	 */
	public DocumentState stringToDocumentState(String type) {
		// None is returned for null, empty or unknown names.
		DocumentState resultVal = DocumentState.None;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = DocumentState.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToDocumentState convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 페이지 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return PageType
	 */
	public PageType stringToPageType(String type) {
		// Normal is returned for null or empty input.
		PageType resultVal = PageType.Normal;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			// "Document" is an alias for Normal and is checked case-sensitively before valueOf.
			// Any other unknown name is logged and Normal is kept.
			if (type.equals("Document")) {
				resultVal = PageType.Normal;
			} else {
				resultVal = PageType.valueOf(type);
			}
		} catch (Exception e) {
			Log.error("stringToPageType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 필수 모드 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return RequiredMode
	 */
	public RequiredMode stringToRequiredMode(String type) {
		// None is returned for null, empty or unknown names.
		RequiredMode resultVal = RequiredMode.None;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = RequiredMode.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToRequiredMode convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 페이지 방향 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return PageOrientation
	 */
	public PageOrientation stringToPageOrientation(String type) {
		// Portrait is returned for null, empty or unknown names.
		PageOrientation resultVal = PageOrientation.Portrait;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = PageOrientation.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToPageOrientation convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 포멧팅 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return FormattingType
	 */
	public FormattingType stringToFormattingType(String type) {
		// None is returned for null, empty or unknown names.
		FormattingType resultVal = FormattingType.None;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = FormattingType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToFormattingType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 시스템 필드 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return SystemFieldType
	 */
	public SystemFieldType stringToSystemFieldType(String type) {
		// None is returned for null, empty or unknown names.
		SystemFieldType resultVal = SystemFieldType.None;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = SystemFieldType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToSystemFieldType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 그룹박스 테두리 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return GroupBoxBorderType
	 */
	public GroupBoxBorderType stringToGroupBoxBorderType(String type) {
		// Rectangle is returned for null, empty or unknown names.
		GroupBoxBorderType resultVal = GroupBoxBorderType.Rectangle;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = GroupBoxBorderType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToGroupBoxBorderType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 체크박스 선의 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return CheckShapeWidth
	 */
	public CheckShapeWidth stringToCheckShapeWidth(String type) {
		// DefaultLine is returned for null, empty or unknown names.
		CheckShapeWidth resultVal = CheckShapeWidth.DefaultLine;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = CheckShapeWidth.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToFormattingType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 카메라의 해상도 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return CameraResolutionType
	 */
	public CameraResolutionType stringToCameraResolution(String type) {
		// Middle is returned for null, empty or unknown names.
		CameraResolutionType resultVal = CameraResolutionType.Middle;

		if( type== null ) return resultVal;

		try {
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = CameraResolutionType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToCameraResolution convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 HTTP 메소드 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return HttpMethodType
	 */
	public HttpMethodType stringToHttpMethodType(String type) {
		// Post is returned for null, empty or unknown names.
		HttpMethodType resultVal = HttpMethodType.Post;
		try {
			if( type== null ) return resultVal;
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = HttpMethodType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToHttpMethodType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

	/**
	 * TODO: 문자를 비율 타입 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return RatioType
	 */
	public RatioType stringToRatioType(String type) {
		// None is returned for null, empty or unknown names.
		RatioType resultVal = RatioType.None;
		try {
			if( type== null ) return resultVal;
			if (type.equalsIgnoreCase(""))
				return resultVal;

			resultVal = RatioType.valueOf(type);
		} catch (Exception e) {
			Log.error("stringToRatioType convert error[" + e.getMessage() + "]", e);
		}

		return resultVal;
	}

    /**
     * TODO: 문자를 바코드 타입 타입 객체로 변경
     * @param type 변경 대상 value값
     * @return BarcodeType
     */
    public BarcodeType stringToBarcodeType(String type) {
        // Code128A is returned for null, empty or unknown names.
        BarcodeType resultVal = BarcodeType.Code128A;
        try {
            if( type== null ) return resultVal;
            if (type.equalsIgnoreCase("")) return resultVal;
            resultVal = BarcodeType.valueOf(type);
        } catch (Exception e) {
            Log.error("stringToBarcodeType convert error[" + e.getMessage() + "]"
                    , e);
        }

        return resultVal;
    }

	/**
	 * TODO: 문자를 폰트 타입 객체로 변경
	 * @param type 변경 대상 value값
	 * @return Font
	 */
	public Font stringToFont(String type) {
		// Any failure returns null instead of a default. This includes null input, which fails at
		// substring and is caught.
		try {
			String[] splitStr;

			// Expects "{name=N,size=S,style=A|B}", read by position. The font name must contain
			// neither "," nor "=", because both are used as separators here.
			splitStr = type.substring(1, type.length() - 1).split(",");

			String[] nameArr = splitStr[0].split("=");
			String[] sizeArr = splitStr[1].split("=");
			String[] styleArr = splitStr[2].split("=");

			Font resultVal;

			float pointSize = Float.parseFloat(sizeArr[1]);

			// The font is first built with a size converted by convertFloat.
			Length lengthObj = new Length(_unitConverter.convertFloat(pointSize));

			resultVal = new Font(nameArr[1], lengthObj);
			// That size is then replaced with a Length built from the raw parsed number alone, so
			// "size=12" leaves the font holding a Length made from 12. An empty style after "="
			// leaves styleArr with one element, so the split on the next line indexes past the end
			// and the whole font becomes null.
			resultVal.setSize(new Length(Float.parseFloat(sizeArr[1])));
			// The style list is split on "|", which is escaped because split takes a regular
			// expression. "A|B" yields two entries, each resolved by stringToFontStyle and added
			// in order.
			String[] styles = styleArr[1].split("\\|");
			for (int i = 0; i < styles.length; i++) {
				FontStyle style = stringToFontStyle(styles[i]);

				if (style != null)
					resultVal.addStyle(style);
				else
					throw new Exception("stringToFontStyle 생성 오류");
			}
            return resultVal;
		} catch (Exception e) {
			Log.error("stringToFont convert error[" + e.getMessage() + "]", e);
            return null;
		}
	}

	/**
     * TODO: 값을 스트링으로 변경
     * @param virtualType value값
     * @param value 대상 객체
     * @return String
     */
	public String fieldValueConvertToString(Class<?> virtualType, Object value) {
		// Matches on the class name rather than the Class object, so int.class arrives as "int"
		// and Integer.class as "java.lang.Integer", and both are handled alike.
		String typeName = virtualType.getName();
		return getFieldValueToString(typeName, value);
	}

	/**
	 * Matches types the same way as fieldValueConvertToString, but numbers and booleans come back
	 * as boxed objects instead of text.
	 */
	public Object fieldValueConvertToObjectOnScript(Class<?> virtualType, Object value) {
		String typeName = virtualType.getName();
		return getFieldValueToObjectOnScript(typeName, value);
	}

    private Object getFieldValueToObjectOnScript(String typeName, Object value){
	    // Null becomes an empty string whatever the declared type.
	    if (null == value) {
            value = "";
        } else {
	        if (typeName.equalsIgnoreCase("java.lang.String")) { // java.lang.String
                // the value is returned as it is
            }

            else if (typeName.equalsIgnoreCase("int") || typeName.equalsIgnoreCase("java.lang.Integer")) { // int, java.lang.Integer
                // The value is reparsed from its toString form, so a String "42" declared as int
                // becomes Integer 42. Text that is not a number throws NumberFormatException to
                // the caller.
                value = Integer.valueOf(value.toString());
            }

            else if (typeName.equalsIgnoreCase("float") || typeName.equalsIgnoreCase("java.lang.Float")) { // float, java.lang.Float
                value = Float.valueOf(value.toString());
            }

            else if (typeName.equalsIgnoreCase("boolean") || typeName.equalsIgnoreCase("java.lang.Boolean")) { // boolean, java.lang.Boolean
                // Boolean.valueOf gives true only for "true" in any case.
                value = Boolean.valueOf(value.toString());
            }

            else if (typeName.equalsIgnoreCase(Margin.class.getName())) { // class Margin
                Margin val = (Margin) value;
                // Writes the layout stringToMargin reads back, with left first.
                value = "{left=" + val.getLeft().getValue() + ",top=" + val.getTop().getValue()
                        + ",right=" + val.getRight().getValue() + ",bottom=" + val.getBottom().getValue() + "}";
            } else if (typeName.equalsIgnoreCase(Location.class.getName())) { // class Location
                Location val = (Location) value;
                value = "{x=" + val.getX().getValue() + ",y=" + val.getY().getValue() + "}";
            } else if (typeName.equalsIgnoreCase(Size.class.getName())) { // class Size
                Size val = (Size) value;
                value = "{width=" + val.getWidth().getValue() + ",height=" + val.getHeight().getValue() + "}";
            } else if (typeName.equalsIgnoreCase(Color2.class.getName())) { // class Color2
                Color2 val = (Color2) value;
                value = "{a=" + val.getAlpha() + ",r=" + val.getRed() + ",g=" + val.getGreen() + ",b=" + val.getBlue() + "}";
            } else if (typeName.equalsIgnoreCase(Font.class.getName())) { // class Font
                Font val = (Font) value;
                // Styles are joined with "|" and the trailing separator is removed. Two styles
                // give "A|B", no styles give an empty string, and this matches stringToFont's
                // split.
                String styles = "";
                for (FontStyle item : val.getStyles()) {
                    styles += item.toString() + "|";
                }

                if (styles.length() > 0)
                    styles = styles.substring(0, styles.length() - 1);

                value = "{name=" + val.getName() + ",size=" + val.getSize().getValue() + ",style=" + styles + "}";
            } else if (typeName.equalsIgnoreCase(Length.class.getName())) { // class Length
                // Returns getOriginalValue() boxed as a number rather than as text.
                value = ((Length) value).getOriginalValue();
            } else if (typeName.equalsIgnoreCase(DeciMillimeter.class.getName())) { // class DeciMillimeter
                value = ((DeciMillimeter) value).getValue();
            } else if (value.getClass().isEnum()) { // enum
                value = value.toString();
            }

			else {
                // Other types give an empty string, not the object.
                value = "";
            }
        }
	    return value;
    }

	/**
	 * TODO: 형에 따라 스트링으로 변경
	 * @param typeName 변경 형 값
	 * @param value 문자열로 변경할 값
	 * @return String
	 */
	private String getFieldValueToString(String typeName, Object value) {
		// Null becomes "" whatever the type.
		if (null == value)
			return "";

		// resultValue stays "" for any non-enum type not matched below. Booleans are written as
		// "True" or "False" with a capital letter, which stringToBoolean and Boolean.parseBoolean
		// both accept because they ignore case.
		String resultValue = "";

		// Strings, ints and floats all use toString, so a float 1.0 is written as "1.0".
		if (typeName.equalsIgnoreCase("java.lang.String"))
			resultValue = value.toString();

		else if (typeName.equalsIgnoreCase("int") || typeName.equalsIgnoreCase("java.lang.Integer"))
			resultValue = value.toString();

		else if (typeName.equalsIgnoreCase("float") || typeName.equalsIgnoreCase("java.lang.Float"))
			resultValue = value.toString();

		else if (typeName.equalsIgnoreCase("boolean") || typeName.equalsIgnoreCase("java.lang.Boolean"))
			resultValue = ((Boolean)value ? "True" : "False");

		else if (typeName.equalsIgnoreCase(Margin.class.getName())) {
			Margin val = (Margin) value;
			// Output such as "{left=10,top=20,right=30,bottom=40}" is the exact form
			// stringToMargin parses.
			resultValue = "{left=" + val.getLeft().getValue() + ",top=" + val.getTop().getValue() + ",right=" + val.getRight().getValue() + ",bottom=" + val.getBottom().getValue() + "}";
		}

		else if (typeName.equalsIgnoreCase(Location.class.getName())) {
			Location val = (Location) value;
			// Output such as "{x=5,y=7}" is the form stringToLocation parses.
			resultValue = "{x=" + val.getX().getValue() + ",y=" + val.getY().getValue() + "}";
		}

		else if (typeName.equalsIgnoreCase(Size.class.getName())) {
			Size val = (Size) value;
			// Output such as "{width=500,height=300}" is the form stringToSize parses.
			resultValue = "{width=" + val.getWidth().getValue() + ",height=" + val.getHeight().getValue() + "}";
		}

        else if (typeName.equalsIgnoreCase(Color2.class.getName())) {
			Color2 val = (Color2) value;
			// Output such as "{a=255,r=0,g=0,b=0}" is the form stringToColor parses.
			resultValue = "{a=" + val.getAlpha() + ",r=" + val.getRed() + ",g=" + val.getGreen() + ",b=" + val.getBlue() + "}";
		}

        else if (typeName.equalsIgnoreCase(Font.class.getName())) {
			Font val = (Font) value;
			String styles = "";
			// Uses the same "|" join as the script variant, so both outputs feed stringToFont's
			// style split.
			for (FontStyle item : val.getStyles()) {
				styles += item.toString() + "|";
			}

			if (styles.length() > 0)
				styles = styles.substring(0, styles.length() - 1);

			// The size written is getSize().getValue(); after stringToFont, that is the Length
			// built from the raw point size.
			resultValue = "{name=" + val.getName() + ",size=" + val.getSize().getValue() + ",style=" + styles + "}";
		}

        else if (typeName.equalsIgnoreCase(Length.class.getName()))
			resultValue = Float.toString(((Length) value).getOriginalValue());

		else if (typeName.equalsIgnoreCase(DeciMillimeter.class.getName()))
			resultValue = Integer.toString(((DeciMillimeter) value).getValue());

		else if (value.getClass().isEnum())
			resultValue = value.toString();

		return resultValue;
	}

    /**
     * Holds the XML attribute names whose values convertXmlAttributeValueToObjectOnScript returns
     * as Boolean. The double-brace form fills the list in an anonymous subclass initializer when
     * the class loads. Names are compared exactly and case-sensitively, so "is_text_visible", with
     * underscores, matches only that spelling.
     */
    private static ArrayList<String> _booleanProperty = new ArrayList<String>() {{
        add("background-color-visible");
        add("border-visible");
        add("enable");
        add("global-parameter-value-sync");
        add("hide-control-on-print-or-save-image");
        add("is-protecting-user-entry-value");
        add("is-save-data");
        add("required-input");
        add("show-control-icon-on-print-or-save-image");
        add("value-hide-on-editing");
        add("visible");
        add("gallery-enable");
        add("save-original-camera-image");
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
    }};

    /**
     * Holds the attribute names whose values are converted to Float.
     */
    private static ArrayList<String> _floatProperty = new ArrayList<String>() {{
        add("border-width");
        add("line-width");
        add("radius-percent");
        add("popup-border-width");
    }};

    /**
     * Holds the attribute names whose values are converted to Integer.
     */
    private static ArrayList<String> _intProperty = new ArrayList<String>() {{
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
    }};

    /**
     * Checks the boolean list first, then the float list, then the int list, each with a linear
     * contains scan. A name in none of them returns the text unchanged; for "max-length" with
     * "20", the result is Integer 20.
     */
    public Object convertXmlAttributeValueToObjectOnScript(String name, String value) {
        if(_booleanProperty.contains(name)) {
            // Boolean.valueOf never throws; null, or any text other than "true" in any case, gives
            // false.
            return Boolean.valueOf(value);
        }
        else if(_floatProperty.contains(name)) {
            // Float.valueOf and Integer.valueOf throw on null or non-numeric text, and the
            // exception is not caught here. For example, "12.5" for an int-listed name fails.
            return Float.valueOf(value);
        }
        else if(_intProperty.contains(name)) {
            return Integer.valueOf(value);
        }
        return value;
    }
}
