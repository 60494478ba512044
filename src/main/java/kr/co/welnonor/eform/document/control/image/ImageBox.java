/*
 * Renders a form control that shows an image decoded from a Base64 string or read from a URL, an
 * absolute file path or an app asset, with optional caption text, background and border. The
 * constructor first copies the format attributes into fields, then builds the text layout from
 * them, then loads the image, so each step depends on the one before it. Image loading runs on the
 * caller's thread and also on an ImageLoad thread started from the refresh icon. Inside a repeat
 * section the decoded image is kept in the document's cache under the control id, so controls with
 * the same id can reuse it. Drawing reads the current ImageData and the load-fail flag, and
 * writeTempSaveFile writes the fields back under the same keys initializeProperty reads.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDataField;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.type.enumtype.ImageSource;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.UrlUtility;

import org.apache.log4j.Logger;

/**
 * 이미지박스 컨트롤 클래스
 *
 */
public class ImageBox extends AbstractViewControl implements IContainBorder, IDataField, IDrawText, IParameterField, IScriptField, ITransformField {

    private static Logger Log = Logger.getLogger(ImageBox.class);

    /**
     * Holds the decoded bitmap, bytes and draw rect. initializeImage replaces it, and the
     * ImageLoad thread also runs initializeImage while drawing reads the field, so it is volatile
     * and drawImage works on a local copy of the reference. Inside a repeat section the same
     * instance may sit in the document cache and be shared with other controls of the same id.
     */
    private volatile ImageData _imageData;
    /**
     * Layout of the caption text; initializeTextInfo rebuilds it from the current fields whenever
     * drawText finds it null or flagged for refresh.
     */
    private TextInfo _textInfo;

    /**
     * Image content: Base64 data when _imageSource is Base64String, otherwise a URL, an absolute
     * path starting with "/", or an asset-relative path. An empty value means no image.
     */
    private String _value = "";
    private String _text = "";
    private boolean _textVisible = true;
    private VerticalAlign _verticalAlign = VerticalAlign.Middle;
    private HorizontalAlign _horizontalAlign = HorizontalAlign.Left;
    private Font _font = new Font("나눔고딕", new Length(10f));
    private Color2 _foreColor = new Color2(0, 0, 0, 0);

    private ImageSource _imageSource = ImageSource.Base64String;
    private ImageDisplayMode _displayMode = ImageDisplayMode.None;

    private Color2 _backgroundColor = new Color2(0, 0, 0, 0);
    private boolean _backgroundColorVisible = false;

    private Color2 _borderColor = new Color2(0, 0, 0, 0);
    private LineDashStyle _borderDashStyle = LineDashStyle.Solid;
    private Length _borderWidth = new Length(0f);
    private boolean _borderVisible = false;

    private String _transformField = "";
    private String _parameterField = "";
    private String _dataField = "";
    private boolean _isSaveData = true;
    private boolean _globalParameterValueSync = false;
    private String _scriptField = "";

    /**
     * Order matters: initializeProperty must fill the fields first, because initializeTextInfo
     * reads font, colour, text and alignment, and initializeImage reads value, source and display
     * mode. The first image load runs synchronously here.
     */
    public ImageBox(Context context, FormatControl formatControl, AbstractSectionContainingControl section, AbstractControl parent) {
        super(context, formatControl, section, parent);

        initializeProperty();
        initializeTextInfo();
        initializeImage();
    }

    /**
     * Tapping the refresh icon spins it and reloads the image on a new ImageLoad thread; while
     * isReloadStart() reports a reload in progress, further taps are ignored so loads don't pile
     * up.
     */
    @Override
    protected void initializeRefreshImageViewHandler() {
        getRefreshImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReloadStart()) return;

                getRefreshImageView().startAnimation(getRefreshImageViewRotateAnimation());

                new ImageLoad(ImageBox.this).start();
            }
        });
    }

    private void initializeProperty() {
        TypeConverter typeConverter = getTypeConverter();
        FormatControl formatControl = getFormatControl();

        // Each format attribute goes through TypeConverter into its field; the four field-name
        // attributes fall back to "" when absent, so a missing attribute leaves them empty rather
        // than null.
        _value = formatControl.getAttribute("value");
        _text = formatControl.getAttribute("text");
        _textVisible = typeConverter.stringToBoolean(formatControl.getAttribute("text-visible"));
        _verticalAlign = typeConverter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
        _horizontalAlign = typeConverter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
        _font = typeConverter.stringToFont(formatControl.getAttribute("font"));
        _foreColor = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));
        _imageSource = typeConverter.stringToImageSource(formatControl.getAttribute("image-source"));
        _displayMode = typeConverter.stringToImageDisplayMode(formatControl.getAttribute("display-mode"));
        _backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
        _backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));
        _borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
        _borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
        _borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
        _borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));
        _parameterField = formatControl.getAttribute("parameter-field") != null ? formatControl.getAttribute("parameter-field") : "";
        _dataField = formatControl.getAttribute("data-field") != null ? formatControl.getAttribute("data-field") : "";
        _transformField = formatControl.getAttribute("transform-field") != null ? formatControl.getAttribute("transform-field") : "";
        _isSaveData = typeConverter.stringToBoolean(formatControl.getAttribute("is-save-data"));
        _globalParameterValueSync = typeConverter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));
        _scriptField = formatControl.getAttribute("script-field") != null ? formatControl.getAttribute("script-field") : "";
    }

    /**
     * Builds a new TextInfo from the control's margin, size and start location plus the caption
     * settings, with spacing fixed at zero, no auto-fit and no word wrap. calculateLayout runs
     * last so it sees every value set before it.
     */
    private void initializeTextInfo() {
        _textInfo = new TextInfo(getContext());
        _textInfo.setMargin(getMargin());
        _textInfo.setSize(getSize());
        _textInfo.setStartLocation(getStartLocation());
        _textInfo.setFont(_font);
        _textInfo.setForeColor(_foreColor);
        _textInfo.setText(_text);
        _textInfo.setHorizontalAlign(_horizontalAlign);
        _textInfo.setVerticalAlign(_verticalAlign);
        _textInfo.setLetterSpacing(new DeciMillimeter(0f));
        _textInfo.setLineSpacing(new DeciMillimeter(0f));
        _textInfo.setAutoFit(false);
        _textInfo.setWordWrap(false);
        _textInfo.setTextType(TextType.Multiline);
        _textInfo.calculateLayout();
    }

    /**
     * 이미지 초기화
     */
    public void initializeImage() {
        // If the activity is finishing, this returns before touching _imageData, so the previous
        // image stays in place.
        if (CommonUtility.isActivityFinished(getActivity())) return;

        byte[] imageBytes = null;
        // Cleared up front so a failed load below leaves no stale image. An empty or null value
        // stops here with the fail flag off, so the control draws neither an image nor the fail
        // rectangle.
        _imageData = null;

        if (_value == null || _value.isEmpty()) {
            setLoadFail(false);
            return;
        }

        InputStream inputStream = null;
        boolean isRepeatSection = false;

        // 반복 섹션에서는 문서에 캐시된 이미지 데이터를 공유한다.
        if(getParentSection() instanceof IRepeatSection) {
            isRepeatSection = true;
            _imageData = getDocument().getCachedImageData(getId());
            // A cache hit ends the load: the shared ImageData is reused without decoding anything.
            if(_imageData != null) {
                setLoadFail(false);
                return;
            }
        }

        try {
            if (_imageSource == ImageSource.Base64String) {
                imageBytes = ImageDecoder.decodeBase64(_value);
            }
            else if (_imageSource == ImageSource.Path) {
                if(_value.equals("")) return;
                // Paths resolve in this order: a URL is opened with the connect timeout from the
                // activity options, a value starting with "/" is read as a file, and anything else
                // is opened from the app's assets. For example "img/logo.png" comes from assets
                // and "/sdcard/a.png" from the file system.
                if (ControlUtil.isUrl(_value)) {
                    inputStream = UrlUtility.openStream(_value, getActivity().getOptions().getUrlConnectTimeoutInMilisecond());
                }
                else if (_value.startsWith("/")) {
                    inputStream = new FileInputStream(_value);
                }
                else {
                    inputStream = getContext().getAssets().open(_value);
                }

                imageBytes = CommonUtility.readBytes(inputStream);
                if(inputStream != null) inputStream.close();
            }

            // Turns the bytes into a bitmap and a draw rectangle using the display mode, the
            // control size and the margin.
            ImageData imageData = ImageDecoder.createImageData(imageBytes, _displayMode, getSize(), getMargin());
            // In a repeat section the new data is stored in the document cache under this
            // control's id, so other controls with that id pick it up instead of decoding again.
            if(isRepeatSection) {
                if (_imageData == null) {
                    _imageData = imageData;
                    getDocument().putCachedImageData(getId(), _imageData);
                }
                else {
                    _imageData.setBitmap(imageData.getBitmap());
                    _imageData.setBytes(imageData.getBytes());
                    _imageData.setDrawRect(imageData.getDrawRect());
                }
            }
            else {
                _imageData = imageData;
            }

            setLoadFail(false);
        }
        catch(Exception e) {
            // A failure while decoding, opening or reading is logged and sets the fail flag, so
            // drawControl shows the load-fail rectangle; _imageData stays null from the reset
            // above.
            Log.error("ImageBox 이미지 생성 실패 Control ID :[" + getId() + "][" + e.getMessage() + "]", e);
            setLoadFail(true);
        }
        finally {
            // Closes the stream even when reading threw; a failure to close is only logged and
            // leaves the fail flag as it was.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (Exception e) {
                    Log.error("ImageBox stream close failed Control ID :[" + getId() + "][" + e.getMessage() + "]", e);
                }
            }
        }
    }

    /**
     * 컨트롤 그리기
     */
    @Override
    public void drawControl(DrawingCanvas canvas, DrawingType drawingType) {
        // A failed load replaces every other layer with the fail rectangle. Otherwise the layers
        // go background, caption text, image, border, so the image paints over the text and the
        // border over both.
        if(isLoadFail()) {
            drawLoadFailRect(canvas);
        }
        else {
            if (_backgroundColorVisible) {
                drawBackground(canvas, _backgroundColor);
            }

            drawText(canvas);
            drawImage(canvas, drawingType);

            if (_borderVisible) {
                drawBorder(canvas, _borderDashStyle, _borderColor, _borderWidth);
            }
        }
    }

    /**
     * 텍스트 정보 그리기
     */
    private void drawText(DrawingCanvas canvas) {
        // Setters such as setFont or setText don't touch _textInfo. Their changes reach the screen
        // only after refreshTextInfo flags the layout, which makes this call rebuild it.
        if (_textVisible) {
            if (_textInfo == null || _textInfo.isRefreshRequired()) {
                initializeTextInfo();
            }
            canvas.drawText(_textInfo, getClippingRect());
        }
    }

    /**
     * 이미지 그리기
     */
    private void drawImage(DrawingCanvas canvas, DrawingType drawingType) {
        // 값 숨김이 속성이 설정된 경우 수정 페이지에서는 그리지 않는다.
        if (getValueHideOnEditing() && drawingType == DrawingType.Viewer) return;

        // The volatile field is read once so the null check, the length check and the draw all use
        // the same instance even if a reload swaps it meanwhile. A missing or empty byte array
        // draws nothing.
        ImageData imageData = _imageData;
        if (imageData != null && imageData.getBytes() != null && imageData.getBytes().length > 0) {
            canvas.drawImage(imageData, getStartLocation(), getSize(), getMargin());
        }
    }

    /**
     * TextInfo 새로고침
     */
    @Override
    public void refreshTextInfo() {
        // Only marks the layout stale; the rebuild happens lazily on the next drawText, and a null
        // _textInfo is skipped.
        if (_textInfo != null)
            _textInfo.setRefreshRequired(true);
    }

    @Override
    public String getValue() {
        return _value;
    }

    /**
     * Stores the value only. No image is loaded and no cache entry is dropped, so the picture
     * changes only when initializeImage runs later.
     */
    @Override
    public void setValue(String value) {
        _value = value;
    }

    /**
     * value must be non-null, since equals is called on it. The protection flag is set even when
     * the value is unchanged, and an unchanged value returns without reloading. In a repeat
     * section the cached entry for this id is dropped first; otherwise initializeImage would
     * return the old cached image instead of decoding the new value.
     */
    @Override
    public void setValue(String value, boolean initializeValueField, boolean isProtectingUserEntryValue) {
        setIsProtectingUserEntryValue(isProtectingUserEntryValue);
        if (value.equals(_value)) return;

        _value = value;
        if(getParentSection() instanceof IRepeatSection) {
            getDocument().removeCachedImageData(getId());
        }

        initializeImage();
    }

    /**
     * Marks the value as user-protected and reloads only when the value changes. Unlike the
     * three-argument setValue, it leaves the document cache alone, so in a repeat section
     * initializeImage reuses a cached image for this id when one exists.
     */
    @Override
    public void setValueToRepeatSection(String value) {
        setIsProtectingUserEntryValue(true);
        if(value.equals(_value)) return;

        _value = value;
        initializeImage();
    }

    @Override
    public void setBorderVisible(boolean borderVisible) {
        _borderVisible = borderVisible;
    }

    @Override
    public boolean getBorderVisible() {
        return _borderVisible;
    }

    @Override
    public Color2 getBorderColor() {
        return _borderColor;
    }

    @Override
    public void setBorderColor(Color2 borderColor) {
        _borderColor = borderColor;
    }

    @Override
    public LineDashStyle getBorderDashStyle() {
        return _borderDashStyle;
    }

    @Override
    public void setBorderDashStyle(LineDashStyle borderDashStyle) {
        _borderDashStyle = borderDashStyle;
    }

    @Override
    public Length getBorderWidth() {
        return _borderWidth;
    }

    @Override
    public void setBorderWidth(Length borderWidth) {
        _borderWidth = borderWidth;
    }

    /**
     * 변환 필드 이름
     */
    @Override
    public String getTransformField() {
        return _transformField;
    }

    @Override
    public void setTransformField(String transformField) {
        _transformField = transformField;
    }

    /**
     * 데이터 필드 이름
     */
    @Override
    public String getDataField() {
        return _dataField;
    }

    @Override
    public void setDataField(String dataField) {
        _dataField = dataField;
    }

    /**
     * 데이터 저장 여부
     */
    @Override
    public boolean getIsSaveData() {
        return _isSaveData;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        _isSaveData = isSaveData;
    }

    /**
     * 파라미터 필드 이름
     */
    @Override
    public String getParameterField() {
        return _parameterField;
    }

    @Override
    public void setParameterField(String parameterField) {
        _parameterField = parameterField;
    }

    /**
     * 전역 파라미터 동기화
     */
    @Override
    public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
        _globalParameterValueSync = globalParameterValueSync;
    }

    @Override
    public boolean getGlobalParameterValueSync() {
        return _globalParameterValueSync;
    }

    @Override
    public void setFont(Font font) {
        _font = font;
    }

    @Override
    public Font getFont() {
        return _font;
    }

    @Override
    public void setForeColor(Color2 foreColor) {
        _foreColor = foreColor;
    }

    @Override
    public Color2 getForeColor() {
        return _foreColor;
    }

    @Override
    public String getScriptField() {
        return _scriptField;
    }

    @Override
    public void setScriptField(String _scriptField) {
        this._scriptField = _scriptField;
    }

    public VerticalAlign getVerticalAlign() {
        return _verticalAlign;
    }

    public void setVerticalAlign(VerticalAlign verticalAlign) {
        _verticalAlign = verticalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return _horizontalAlign;
    }

    public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
        _horizontalAlign = horizontalAlign;
    }

    public Color2 getBackgroundColor() {
        return _backgroundColor;
    }

    public void setBackgroundColor(Color2 backgroundColor) {
        _backgroundColor = backgroundColor;
    }

    public boolean getBackgroundColorVisible() {
        return _backgroundColorVisible;
    }

    public void setBackgroundColorVisible(boolean backgroundColorVisible) {
        _backgroundColorVisible = backgroundColorVisible;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    public boolean getTextVisible() {
        return _textVisible;
    }

    public void setTextVisible(boolean textVisible) {
        _textVisible = textVisible;
    }

    public ImageDisplayMode getDisplayMode() {
        return _displayMode;
    }

    /**
     * The new mode takes effect on the next initializeImage; the current ImageData keeps the
     * layout computed with the old mode.
     */
    public void setDisplayMode(ImageDisplayMode imageDisplayMode) {
        _displayMode = imageDisplayMode;
    }

    public ImageSource getImageSource() {
        return _imageSource;
    }

    /**
     * Changes how _value is interpreted, but only on the next initializeImage.
     */
    public void setImageSource(ImageSource imageSource) {
        _imageSource = imageSource;
    }

    /**
     * 임시저장
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
        // Starts from the base class attribute map and adds this control's fields under the same
        // keys initializeProperty reads, so loading the temp-save element restores the same state.
        // The element is named after the format control's node.
        TypeConverter typeConverter = getTypeConverter();
        HashMap<String, String> attributeMap = super.getAttributesStringMapOnTempSave();
        attributeMap.put("value", typeConverter.fieldValueConvertToString(String.class, _value));
        attributeMap.put("text", typeConverter.fieldValueConvertToString(String.class, _text));
        attributeMap.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, _textVisible));
        attributeMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
        attributeMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
        attributeMap.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
        attributeMap.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
        attributeMap.put("image-source", typeConverter.fieldValueConvertToString(ImageSource.class, _imageSource));
        attributeMap.put("display-mode", typeConverter.fieldValueConvertToString(ImageDisplayMode.class, _displayMode));
        attributeMap.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
        attributeMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
        attributeMap.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
        attributeMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
        attributeMap.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
        attributeMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
        attributeMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
        attributeMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
        attributeMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
        attributeMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
        attributeMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
        attributeMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));

        tempSaveWriter.writeElement(getFormatControl().getNode().getName(), attributeMap);
    }

    /**
     * 이미지 로드 스레드
     *
     */
    class ImageLoad extends Thread {
        /**
         * The control whose image is reloaded; run also uses it to find the controls that share
         * its id.
         */
        private ImageBox image;

        public ImageLoad(ImageBox image) {
            this.image = image;
        }

        @Override
        public void run() {
            // Sets the reload flag before any work so the click handler ignores taps while this
            // thread runs. The thread also stays registered with the document as a loading thread
            // until its work ends.
            setReloadStart(true);

            Document document = getDocument();
            document.addLoadingThread(this);

            image.initializeImage();

            // getSameIdControls includes this control, so it is removed first to avoid loading it
            // twice. Every other match is cast to ImageBox and reloaded as well.
            if (image.getParentSection() instanceof IRepeatSection) {
                ArrayList<AbstractControl> imageList = getDocument().getSameIdControls(image);
                imageList.remove(image);
                for(AbstractControl item : imageList) {
                    ((ImageBox)item).initializeImage();
                }
            }

            document.removeLoadingThread(this);
        }
    }
}
