/*
 * Implements the shared behaviour of a form control that holds one camera or gallery image. It
 * reads its settings from a FormatControl and loads an initial image from a Base64 string, a URL,
 * an absolute file or an app asset. It keeps the image bytes in two cache files, one with the raw
 * bytes and one with the Base64 text, named after the control's group, section and id. Drawing and
 * the capture view decode those files into ImageData and a Bitmap when needed. A main-looper
 * Handler hands the Bitmap to the subclass's capture view. On temporary save, the cached Base64
 * text is written back under "value", and the constructor's next load reads it again.
 */
package kr.co.welnonor.eform.document.control.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractTouchControl;
import kr.co.welnonor.eform.document.control.IContainBorder;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IParameterField;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.information.TaskType;
import kr.co.welnonor.eform.module.ImageDecoder;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.text.TextInfo;
import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Font;
import kr.co.welnonor.eform.type.ImageData;
import kr.co.welnonor.eform.type.Length;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.type.enumtype.ImageSource;
import kr.co.welnonor.eform.type.enumtype.ImageType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.TextType;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.FileHelper;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.UrlUtility;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the capture view through setBitmapToCaptureView. Before any cache file is
 * touched, the constructor must set up the cache file name.
 */
public abstract class AbstractCamera extends AbstractTouchControl implements IContainBorder, IDrawText, IInputControl, IParameterField, IRequiredInput, IScriptField, ITransformField {
    private static Logger logger;

    /**
     * Used in place of a page id in cache file names when the parent section is an IRepeatSection.
     */
    public static final String REPEAT_SECTION_INNER_CONTROL = "REPEAT";
    /**
     * Prefix of every cache file name for this control. It is also stored as _value once a Base64
     * value has been decoded into the cache, so the value then marks "image is in the cache"
     * rather than holding image data.
     */
    public static final String CAMERA_CACHE_NAME = "CLIP_CAMERA_CACHE";
    /**
     * Suffix of the cache file that holds the raw image bytes. readCameraCacheFile takes it as its
     * saveType.
     */
    public static String CAMERA_SAVE_BYTE_ARRAY = "BYTE_ARRAY";
    /**
     * Suffix of the cache file that holds the image as Base64 text without line breaks.
     * getCameraValue reads this file.
     */
    public static String CAMERA_SAVE_BASE64 = "BASE64";

    /**
     * Image value. For a Path source it is the trimmed path or URL. For a Base64String source it
     * becomes CAMERA_CACHE_NAME after a successful decode, so it is not the image data itself.
     */
    private String _value = "";
    private String _text = "";

    private boolean _textVisible = true;

    private VerticalAlign _verticalAlign = VerticalAlign.Middle;
    private HorizontalAlign _horizontalAlign = HorizontalAlign.Left;

    private ImageDisplayMode _displayMode = ImageDisplayMode.None;
    private boolean _saveOriginalCameraImage = false;
    private boolean _galleryEnable = false;

    private Color2 _backgroundColor = new Color2(0, 0, 0, 0);

    private boolean _backgroundColorVisible = false;

    private Color2 _borderColor = new Color2(0, 0, 0, 0);
    private LineDashStyle _borderDashStyle = LineDashStyle.Solid;
    private Length _borderWidth = new Length(0.0F);
    private boolean _borderVisible = false;

    private Font _font = new Font("나눔고딕", new Length(10.0F));

    private Color2 _foreColor = new Color2(0, 0, 0, 0);

    private String _parameterField = "";

    private String _dataField = "";

    private String _transformField = "";

    private boolean _isSaveData = true;

    private boolean _requiredInput = false;
    private String _requiredErrorMessage = "";

    private String _changeControlsValueByCondition = "";

    private boolean _globalParameterValueSync = false;

    private boolean _showControlIconOnPrintOrSaveImage = false;

    private ImageSource _imageSource = ImageSource.Base64String;
    private ImageType _imageFileFormatWhenSaving;
    private String _imageFileNameWhenSaving;

    private int _inputControlOrder = 0;

    private String _scriptField = "";

    private CameraResolutionType _cameraResolution = CameraResolutionType.Middle;

    private TextInfo _textInfo;

    /**
     * Decoded image used for drawing. It can be null while the cache files still hold the image,
     * and drawImage or loadCacheFile then rebuilds it.
     */
    private ImageData _imageData = null;

    /**
     * Bitmap pushed to the capture view by the Handler. clearCacheMemoryData resets it to null.
     */
    private Bitmap _cameraCaptureBitmap = null;

    /**
     * Bound to the main looper, so setBitmapToCaptureView runs on the UI thread whatever thread
     * sends the message.
     */
    private Handler _cameraCaptureViewCreateSetDataHandler;

    /**
     * True while the cache files are taken to hold the current image. createCacheFile and
     * setValueToRepeatSection set it, and deleteCameraCacheFile clears it.
     */
    private boolean _createCameraCacheFile = false;
    /**
     * Base name of the two cache files, built once in initializeCameraTempPath. Each file adds "_"
     * and a save-type suffix.
     */
    private String _cameraTempFileName = "";

    /**
     * Set when the initial image cannot be read or decoded. drawControl then draws the load-fail
     * rectangle instead of the image.
     */
    private boolean _loadFail = false;

    /**
     * Full path for saving the image to a file. An empty string means not computed yet, and
     * getSaveImageFilePath fills it lazily.
     */
    private String _saveImageFilePath = "";

    public abstract boolean isShownCamera();
    /**
     * Receives the decoded bitmap on the main thread. It may be passed null if the cache file is
     * missing or does not decode.
     */
    protected abstract void setBitmapToCaptureView(Bitmap bitmap);

    /**
     * The order of the init calls matters. Properties must be read first because the text, cache
     * and image steps use _value, _font and _imageSource. The cache file name must exist before
     * initializeDefaultImage writes or deletes cache files.
     */
    public AbstractCamera(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        super(context, formatControl, parentSection, parentControl);
        logger = Logger.getLogger(this.getClass());
        initializeProperty();
        initializeTextInfo();
        initializeCameraTempPath();
        initializeDefaultImage();
        initializeCameraCaptureViewCreateSetDataHandler();
    }

    /**
     * Copies each format attribute into its field through the TypeConverter. Attributes without an
     * explicit null fallback are passed to the converter as read.
     */
    private void initializeProperty() {

        TypeConverter typeConverter = getTypeConverter();
        FormatControl formatControl = getFormatControl();

        _value = formatControl.getAttribute("value");
        // After the value is copied into _value, the stored "value" attribute is blanked, so later
        // reads of that attribute from the FormatControl return an empty string.
        formatControl.setAttribute("value", "");
        _text = formatControl.getAttribute("text");
        _textVisible = typeConverter.stringToBoolean(formatControl.getAttribute("text-visible"));

        _verticalAlign = typeConverter.stringToVerticalAlign(formatControl.getAttribute("vertical-align"));
        _horizontalAlign = typeConverter.stringToHorizontalAlign(formatControl.getAttribute("horizontal-align"));
        _displayMode = typeConverter.stringToImageDisplayMode(formatControl.getAttribute("display-mode"));
        _saveOriginalCameraImage = typeConverter.stringToBoolean(formatControl.getAttribute("save-original-camera-image"));
        _galleryEnable = typeConverter.stringToBoolean(formatControl.getAttribute("gallery-enable"));

        _backgroundColor = typeConverter.stringToColor(formatControl.getAttribute("background-color"));
        _backgroundColorVisible = typeConverter.stringToBoolean(formatControl.getAttribute("background-color-visible"));

        _borderColor = typeConverter.stringToColor(formatControl.getAttribute("border-color"));
        _borderDashStyle = typeConverter.stringToLineDashStyle(formatControl.getAttribute("border-dash-style"));
        _borderWidth = typeConverter.stringToPoint(formatControl.getAttribute("border-width"));
        _borderVisible = typeConverter.stringToBoolean(formatControl.getAttribute("border-visible"));

        _font = typeConverter.stringToFont(formatControl.getAttribute("font"));

        _foreColor = typeConverter.stringToColor(formatControl.getAttribute("fore-color"));

        _parameterField = formatControl.getAttribute("parameter-field") != null ? formatControl.getAttribute("parameter-field") : "";

        _dataField = formatControl.getAttribute("data-field") != null ? formatControl.getAttribute("data-field") : "";

        _transformField = formatControl.getAttribute("transform-field") != null ? formatControl.getAttribute("transform-field") : "";

        _isSaveData = typeConverter.stringToBoolean(formatControl.getAttribute("is-save-data"));

        _requiredInput = typeConverter.stringToBoolean(formatControl.getAttribute("required-input"));
        _requiredErrorMessage = formatControl.getAttribute("required-error-message");

        _changeControlsValueByCondition = formatControl.getAttribute("change-controls-value-by-condition");

        _globalParameterValueSync = typeConverter.stringToBoolean(formatControl.getAttribute("global-parameter-value-sync"));

        _showControlIconOnPrintOrSaveImage = typeConverter.stringToBoolean(formatControl.getAttribute("show-control-icon-on-print-or-save-image"));

        // A missing input order becomes "0", a missing image source becomes "Base64String" and a
        // missing saving format becomes "Png", so those converters always get a string.
        _inputControlOrder = typeConverter.stringToInteger(formatControl.getAttribute("input-control-order") != null ? formatControl.getAttribute("input-control-order") : "0");

        _imageSource = typeConverter.stringToImageSource(formatControl.getAttribute("image-source") != null ? formatControl.getAttribute("image-source") : "Base64String");

        _imageFileFormatWhenSaving = typeConverter.stringToImageType(formatControl.getAttribute("image-file-format-when-saving") != null ? formatControl.getAttribute("image-file-format-when-saving") : "Png");
        _imageFileNameWhenSaving = formatControl.getAttribute("image-file-name-when-saving") != null ? formatControl.getAttribute("image-file-name-when-saving") : "";

        _scriptField = formatControl.getAttribute("script-field") != null ? formatControl.getAttribute("script-field") : "";

        _cameraResolution = typeConverter.stringToCameraResolution(formatControl.getAttribute("camera-resolution"));
    }

    /**
     * Joins the shared save directory and the file name. Because getSaveImageFileName stamps the
     * time when no name is set, each call here can produce a new path.
     */
    private void initializeSaveImageFilePath() {
        String imageFileNameWhenSaving = getSaveImageFileName();
        _saveImageFilePath = TaskType.saveImageDirectory + "/" + imageFileNameWhenSaving;
    }

    /**
     * Returns the file name used when the image is saved as a file. A blank configured name yields
     * a timestamp name: two-digit year, month, day, "-", hour, minute, second, "_", the unpadded
     * milliseconds, then the lowercased image type as extension.
     */
    private String getSaveImageFileName() {
        String imageFileNameWhenSaving;
        if(_imageFileNameWhenSaving.trim().equals("")) {
            Calendar calendar = Calendar.getInstance();

            imageFileNameWhenSaving = String.format("CLIPe-Form%02d%02d%02d-%02d%02d%02d_%d.%s"
                    , calendar.get(Calendar.YEAR) % 100
                    , calendar.get(Calendar.MONTH) + 1
                    , calendar.get(Calendar.DATE)
                    , calendar.get(Calendar.HOUR_OF_DAY)
                    , calendar.get(Calendar.MINUTE)
                    , calendar.get(Calendar.SECOND)
                    , calendar.get(Calendar.MILLISECOND)
                    , _imageFileFormatWhenSaving.toString().toLowerCase());

        } else {
            String fileName = _imageFileNameWhenSaving;
            String fileExtension = _imageFileFormatWhenSaving.toString().toLowerCase();
            // The extension is added only if "." plus the extension appears nowhere in the
            // lowercased name. For example, "photo" with a png type becomes "photo.png", while
            // "photo.PNG.bak" is left as is.
            if(fileName.toLowerCase().indexOf("." + fileExtension) == -1) {
                fileName += ("." + fileExtension);
            }

            // Slashes and backslashes are removed rather than replaced, so "a/b.png" becomes
            // "ab.png" and the name cannot point into a subdirectory.
            imageFileNameWhenSaving = fileName.replace("\\", "").replace("/", "");
        }

        return imageFileNameWhenSaving;
    }

    /**
     * Builds the text layout from the current geometry, font, colour, text and alignment. Changing
     * those fields through their setters does not update this object; drawText rebuilds it only
     * when it is null or reports needsRebuild.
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
        _textInfo.setLeftPadding(new DeciMillimeter(0.0F));
        _textInfo.setTopPadding(new DeciMillimeter(0.0F));
        _textInfo.setWordWrap(false);
        _textInfo.setVisible(false);
        _textInfo.setTextType(TextType.Multiline);
        _textInfo.build();
    }

    /**
     * Appends to the existing value rather than assigning, so it is meant to run once, from the
     * constructor. For example, a control with id "c1" on page "p2", outside an external group,
     * gets "CLIP_CAMERA_CACHE_p2_c1". The byte file is then "CLIP_CAMERA_CACHE_p2_c1_BYTE_ARRAY".
     */
    private void initializeCameraTempPath() {

        _cameraTempFileName = _cameraTempFileName + CAMERA_CACHE_NAME;
        if(isControlInExternalGroup(getParentControl())) {
            _cameraTempFileName = _cameraTempFileName + "_EXTERNAL";
        }

        // Inside a repeat section the page id is replaced by the fixed REPEAT marker, so only the
        // control id and the external-group suffix tell those names apart.
        if(getParentSection() instanceof IRepeatSection) {
            _cameraTempFileName = _cameraTempFileName + "_" + REPEAT_SECTION_INNER_CONTROL;
        } else {
            _cameraTempFileName = _cameraTempFileName + "_" + getParentSection().getPageId();
        }
        _cameraTempFileName = _cameraTempFileName + "_" + getId();
    }

    /**
     * Loads the image named by _value into the cache files. An empty or null value instead removes
     * the cache files and drops the in-memory image and bitmap.
     */
    private void initializeDefaultImage() {
        _loadFail = false;
        if((_value != null) && (!_value.isEmpty())) {
            byte[] oriFile = null;
            try {
                // Base64 input is decoded first and only then replaced by the cache marker. If
                // decoding throws, _value keeps the original text and _loadFail is set.
                if(_imageSource == ImageSource.Base64String) {
                    oriFile = ImageDecoder.decodeBase64(_value);
                    _value = CAMERA_CACHE_NAME;
                } else if(_imageSource == ImageSource.Path) {
                    _value = _value.trim();
                    InputStream inputStream;
                    // A URL is opened with the activity's configured connect timeout. A value
                    // starting with "/" is read as an absolute file path, and anything else is
                    // opened from the app's assets.
                    if(ControlUtil.isUrl(_value)) {
                        inputStream = UrlUtility.openUrlStream(
                                _value, getActivity().getConfiguration().getUrlConnectTimeoutInMilisecond());
                    } else {
                        if(_value.startsWith("/")) {
                            inputStream = new FileInputStream(_value);
                        } else {
                            inputStream = getContext().getAssets().open(_value);
                        }
                    }
                    // The stream is closed in finally, so it is released even when reading throws.
                    try {
                        oriFile = CommonUtility.readAllBytes(inputStream);
                    } finally {
                        if(inputStream != null) {
                            inputStream.close();
                        }
                    }
                }

                // Decoded ImageData is built at once only for a section on page index 0. Other
                // pages get just the cache files, and drawing or the capture view decodes them
                // later.
                if(oriFile != null && oriFile.length > 0) {
                    createCacheFile(oriFile, getParentSection().getPageIndex() == 0);
                }
            } catch(Throwable e) {
                logger.error("Camera 기본 이미지 생성되지 않음 control Id : [" + getId() + "]" +
                        " errorMessage : [" + e.getMessage() + "]", e);
                _loadFail = true;
            }
        } else {
            deleteCameraCacheFile();
            clearCacheMemoryData();
        }
    }

    /**
     * Message 0 means the bitmap is already in memory, as loadCacheFile sends. Either message ends
     * by handing _cameraCaptureBitmap to the subclass on the main thread.
     */
    private void initializeCameraCaptureViewCreateSetDataHandler() {
        _cameraCaptureViewCreateSetDataHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what == 1: the bitmap is not in memory yet and is decoded from the cache file first
                if(msg.what == 1) {
                    byte[] bytes = readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY);
                    _cameraCaptureBitmap = ImageDecoder.decodeBitmap(bytes);
                }

                setBitmapToCaptureView(_cameraCaptureBitmap);
            }
        };
    }

    /**
     * Writes the raw bytes and their Base64 text, without line breaks, as two cache files. It then
     * marks the cache as present and clears any earlier load failure.
     */
    public void createCacheFile(byte[] oriFile, boolean createImageData) throws IOException {
        writeCamearaCacheFile(CAMERA_SAVE_BYTE_ARRAY, oriFile);
        writeCamearaCacheFile(CAMERA_SAVE_BASE64, Base64.encodeToString(oriFile, Base64.NO_WRAP));

        // ImageData is decoded from the byte file just written rather than from the array passed
        // in. When createImageData is false, the previous _imageData is left as it was.
        if(createImageData) {
            _imageData = ImageDecoder.createImageData(
                    this.readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY), _displayMode, this.getSize(), this.getMargin());
        }

        setCreateCameraCacheFile(true);
        _loadFail = false;
    }

    /**
     * Returns null when the cache file for the given suffix does not exist, for example before any
     * image was loaded or after deleteCameraCacheFile.
     */
    public byte[] readCameraCacheFile(String saveType) {
        byte[] bytes = null;

        String fileName = _cameraTempFileName + "_" + saveType;
        if(FileHelper.hasFile(getContext(), fileName)) {
            bytes = FileHelper.readFile(getContext(), fileName);
        }

        return bytes;
    }

    /**
     * Writes Base64 text to the cache file for the given suffix. The file state is logged only for
     * debugging; the result is not checked.
     */
    private void writeCamearaCacheFile(String saveType, String writeString) {
        String fileName = _cameraTempFileName + "_" + saveType;
        String filePath = FileHelper.writeTextFile(getContext(), fileName, writeString);
        File file = new File(filePath);
        logger.debug("파일저장." + file.isFile() + file.length());
    }

    /**
     * Byte-array counterpart of the text writer above, using the same name scheme.
     */
    private void writeCamearaCacheFile(String saveType, byte[] byteArray) {
        String fileName = _cameraTempFileName + "_" + saveType;
        String filePath = FileHelper.writeBytesFile(getContext(), fileName, byteArray);
        File file = new File(filePath);
        logger.debug("파일저장." + file.isFile() + file.length());
    }

    /**
     * Removes whichever of the two cache files exist and marks the cache absent. The in-memory
     * ImageData and bitmap are left untouched; clearCacheMemoryData drops those.
     */
    public void deleteCameraCacheFile() {
        File base64CacheFile = FileHelper.getFile(getContext(), _cameraTempFileName + "_" + CAMERA_SAVE_BASE64);
        if(base64CacheFile.isFile()) {
            FileHelper.deleteFile(base64CacheFile);
        }

        File byteArrayCacheFile = FileHelper.getFile(getContext(), _cameraTempFileName + "_" + CAMERA_SAVE_BYTE_ARRAY);
        if(byteArrayCacheFile.isFile()) {
            FileHelper.deleteFile(byteArrayCacheFile);
        }

        setCreateCameraCacheFile(false);
    }

    /**
     * Deletes the saved image file only if it exists. Only in that case is the path reset, so the
     * next getSaveImageFilePath builds a new name.
     */
    public void deleteCameraFile() {
        if(FileHelper.fileExists(_saveImageFilePath)) {
            logger.debug("파일 삭제 경로 : [" + _saveImageFilePath + "]");
            boolean result = FileHelper.deleteFile(_saveImageFilePath);
            logger.debug("파일 삭제 결과 : [" + result + "]");
            _saveImageFilePath = "";
        }
    }

    /**
     * Returns the value to hand outside the control. For a Base64 source with a cache present this
     * is the full Base64 text from the cache rather than the CAMERA_CACHE_NAME marker held in
     * _value.
     */
    public String getCameraValue() {
        String value = _value;

        if(_createCameraCacheFile && _imageSource == ImageSource.Base64String) {
            // This placeholder is returned if reading the Base64 cache fails, since the exception
            // is caught and ignored.
            value = "Base64 Image Not Found";
            try {
                String base64CacheFile = _cameraTempFileName + "_" + CAMERA_SAVE_BASE64;
                // The string returned by readTextFile for the cache name is opened as a file path,
                // and that file's text becomes the value.
                String filePath = FileHelper.readTextFile(getContext(), base64CacheFile);
                InputStream inputStream = new FileInputStream(filePath);
                try {
                    value = CommonUtility.readTextDefault(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (Exception e) {}
        }

        return value;
    }

    /**
     * Decodes the byte cache into both ImageData and a Bitmap. It then asks the Handler, with
     * message 0, to hand the already decoded bitmap to the capture view.
     */
    public void loadCacheFile() {
        byte[] caching = readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY);
        _imageData = ImageDecoder.createImageData(caching, _displayMode, getSize(), getMargin());

        _cameraCaptureBitmap = ImageDecoder.decodeBitmap(caching);
        _cameraCaptureViewCreateSetDataHandler.sendEmptyMessage(0);
    }

    /**
     * Drops only the in-memory copies. The cache files and _createCameraCacheFile stay, so the
     * image can be decoded again later.
     */
    public void clearCacheMemoryData() {
        _imageData = null;
        _cameraCaptureBitmap = null;
    }

    /**
     * Requests a capture-view update only when a cache exists, ImageData is loaded and no bitmap
     * is held. Message 1 makes the Handler decode the bitmap from the byte cache first.
     */
    protected void setImageDataToCaptureView() {
        if(_createCameraCacheFile && (_imageData != null) && (_cameraCaptureBitmap == null)) {
            _cameraCaptureViewCreateSetDataHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void refreshTextInfo() {
        if(_textInfo != null) {
            _textInfo.refresh(true);
        }
    }

    /**
     * Paints in layers: background, caption text, the image or the load-fail rectangle, the camera
     * icon, and the border on top.
     */
    @Override
    public void drawControl(DrawingCanvas drawingCanvas, DrawingType drawingType) {
        if(_backgroundColorVisible) {
            drawBackground(drawingCanvas, _backgroundColor);
        }
        drawText(drawingCanvas, drawingType);
        if(_loadFail) {
            drawLoadFailRect(drawingCanvas);
        } else {
            drawImage(drawingCanvas, drawingType);
        }
        drawIcon(drawingCanvas, drawingType);
        if(_borderVisible) {
            drawBorder(drawingCanvas, _borderDashStyle, _borderColor, _borderWidth);
        }
    }

    private void drawText(DrawingCanvas drawingCanvas, DrawingType drawingType) {
        if(_textVisible) {
            if((_textInfo == null) || (_textInfo.needsRebuild())) {
                initializeTextInfo();
            }
            drawingCanvas.drawText(_textInfo, getClippingRect());
        }
    }

    /**
     * In non-viewer drawing, for example print or image save, the image is decoded from the cache
     * when it is not in memory. The decoded copy is dropped again after drawing if this call
     * loaded it.
     */
    private void drawImage(DrawingCanvas drawingCanvas, DrawingType drawingType) {
        if(drawingType != DrawingType.Viewer) {
            boolean flag = false;
            // loadCacheFile also posts a capture-view update to the Handler. The Handler reads
            // _cameraCaptureBitmap when it runs, which may be after clearCacheMemoryData below.
            if(_createCameraCacheFile && (_imageData == null)) {
                flag = true;
                loadCacheFile();
            }
            // Nothing is drawn if no ImageData exists or its bytes are empty.
            if((_imageData != null) && (_imageData.getBytes() != null && _imageData.getBytes().length > 0)) {
                drawingCanvas.drawImage(_imageData, getStartLocation(), getSize(), getMargin());
            }
            if(flag) {
                clearCacheMemoryData();
            }
        } else {
            // In the viewer the image is hidden while the value is hidden during editing.
            // Otherwise it is drawn only if ImageData is already in memory; the viewer path never
            // reads the cache.
            if ((getValueHideOnEditing()) && (drawingType == DrawingType.Viewer)) {
                return;
            } else if ((_imageData != null) && (_imageData.getBytes() != null && _imageData.getBytes().length > 0)) {
                drawingCanvas.drawImage(_imageData, getStartLocation(), getSize(), getMargin());
            }
        }
    }

    /**
     * The camera icon always appears in the viewer. On print or saved image it appears only when
     * the show-icon option is on.
     */
    private void drawIcon(DrawingCanvas drawingCanvas, DrawingType drawingType) {
        if((drawingType == DrawingType.Viewer) || (_showControlIconOnPrintOrSaveImage)) {
            drawingCanvas.drawCameraIcon(getStartLocation(), getSize());
        }
    }

    @Override
    public String getValue() {
        return _value;
    }

    /**
     * Replaces the value and reloads the image at once. For a Base64 source, _value reads back as
     * CAMERA_CACHE_NAME after a successful load.
     */
    @Override
    public void setValue(String value) {
        _value = value;
        initializeDefaultImage();
    }

    /**
     * changed is computed before _value is overwritten, so it compares the old value with the new
     * one.
     */
    @Override
    public void setValue(String value, boolean isDynamicChange, boolean isProtectingValue) {
        this.setIsProtectingUserEntryValue(isProtectingValue);

        final boolean changed = !_value.equals(value);

        this._value = value;
        // A dynamic change runs the conditional property changes instead of reloading the image,
        // so the cache files keep the previous image and _value holds the raw new value.
        if(isDynamicChange) {
            this.execDynamicChangeProperties(_changeControlsValueByCondition);
        } else {
            initializeDefaultImage();
        }

        // 사용자가 값을 입력할 경우 공통 변수에 동기화 하는값이 true 일경우 값 바인딩한다.
        if(isProtectingValue) {
            if(_globalParameterValueSync) {
                // After a non-dynamic Base64 load, _value is already the cache marker here, so the
                // marker rather than the image text is synced to the global parameter.
                this.execGlobalParameterValueSync(_parameterField, _value);
            }
        }

        refreshRequiredInputCheckError();
        // The changed attribute is recorded with getCameraValue, which gives the cached Base64
        // text instead of the marker when a Base64 cache exists.
        appendChangedControlAttribute("value", getCameraValue(), changed, false);
        if(isDynamicChange) {
            broadcastChangedControlsValueToRepeatSection(_value);
        }
    }

    /**
     * Nothing is reloaded when the value is unchanged. A value equal to CAMERA_CACHE_NAME only
     * marks the cache as present, and the image is then taken from the cache files under this
     * control's name.
     */
    @Override
    public void setValueToRepeatSection(String value) {
        this.setIsProtectingUserEntryValue(true);

        final boolean changed = !_value.equals(value);
        if(changed) {
            this._value = value;
            if(!_value.equals(CAMERA_CACHE_NAME)) {
                initializeDefaultImage();
            } else {
                this.setCreateCameraCacheFile(true);
            }
        }

        refreshRequiredInputCheckError();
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

    @Override
    public String getTransformField() {
        return _transformField;
    }

    @Override
    public void setTransformField(String transformField) {
        _transformField = transformField;
    }

    @Override
    public String getDataField() {
        return _dataField;
    }

    @Override
    public void setDataField(String dataField) {
        _dataField = dataField;
    }

    @Override
    public boolean getIsSaveData() {
        return _isSaveData;
    }

    @Override
    public void setIsSaveData(boolean isSaveData) {
        _isSaveData = isSaveData;
    }

    @Override
    public String getParameterField() {
        return _parameterField;
    }

    @Override
    public void setParameterField(String parameterField) {
        _parameterField = parameterField;
    }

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
    public boolean getRequiredInput() {
        return _requiredInput;
    }

    @Override
    public void setRequiredInput(boolean requiredInput) {
        _requiredInput = requiredInput;
    }

    @Override
    public String getRequiredErrorMessage() {
        return _requiredErrorMessage;
    }

    @Override
    public void setRequiredErrorMessage(String requiredErrorMessage) {
        _requiredErrorMessage = requiredErrorMessage;
    }

    /**
     * Returns false only when input is required, the control accepts input, and the value is null
     * or empty. A loaded Base64 image counts as entered because _value then holds the non-empty
     * cache marker.
     */
    @Override
    public boolean isInput() {
        boolean value = true;

        if((!_requiredInput) || (!isInputAvailable())) {
            return value;
        }

        if((_value == null) || (_value.equals(""))) {
            value = false;
        }

        return value;
    }

    @Override
    public void setInputControlOrder(int inputControlOrder) {
        _inputControlOrder = inputControlOrder;
    }

    @Override
    public int getInputControlOrder() {
        return _inputControlOrder;
    }

    @Override
    public String getScriptField() {
        return _scriptField;
    }

    @Override
    public void setScriptField(String scriptField) {
        _scriptField = scriptField;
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

    public String getChangeControlsValueByCondition() {
        return _changeControlsValueByCondition;
    }

    public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
        _changeControlsValueByCondition = changeControlsValueByCondition;
    }

    public boolean getShowControlIconOnPrintOrSaveImage() {
        return _showControlIconOnPrintOrSaveImage;
    }

    public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage) {
        _showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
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

    public boolean getSaveOriginalCameraImage() {
        return _saveOriginalCameraImage;
    }

    public void setSaveOriginalCameraImage(boolean saveOriginalCameraImage) {
        _saveOriginalCameraImage = saveOriginalCameraImage;
    }

    public boolean getGalleryEnable() {
        return _galleryEnable;
    }

    public void setGalleryEnable(boolean galleryEnable) {
        _galleryEnable = galleryEnable;
    }

    public ImageDisplayMode getDisplayMode() {
        return _displayMode;
    }

    public void setDisplayMode(ImageDisplayMode displayMode) {
        _displayMode = displayMode;
    }

    public ImageSource getImageSource() {
        return _imageSource;
    }

    public void setImageSource(ImageSource source) {
        _imageSource = source;
    }

    public ImageType getImageFileFormatWhenSaving() {
        return _imageFileFormatWhenSaving;
    }

    public void setImageFileFormatWhenSaving(ImageType imageFileFormatWhenSaving) {
        _imageFileFormatWhenSaving = imageFileFormatWhenSaving;
    }

    public String getImageFileNameWhenSaving() {
        return _imageFileNameWhenSaving;
    }

    public void setImageFileNameWhenSaving(String imageFileNameWhenSaving) {
        _imageFileNameWhenSaving = imageFileNameWhenSaving;
    }

    public CameraResolutionType getCameraResolution() {
        return _cameraResolution;
    }

    public void setCameraResolution(CameraResolutionType cameraResolution) {
        _cameraResolution = cameraResolution;
    }

    /**
     * Only the flag changes; no cache file is created or deleted here.
     */
    public void setCreateCameraCacheFile(boolean createCameraCacheFile) {
        _createCameraCacheFile = createCameraCacheFile;
    }

    public boolean isCreateCameraCacheFile() {
        return _createCameraCacheFile;
    }

    public ImageData getImageData() {
        return _imageData;
    }

    public void setImageData(ImageData imageData) {
        _imageData = imageData;
    }

    /**
     * The path is computed on first request and then kept, so a timestamp name stays fixed until
     * deleteCameraFile resets it.
     */
    public String getSaveImageFilePath() {
        if(_saveImageFilePath.equals("")) {
            initializeSaveImageFilePath();
        }
        return _saveImageFilePath;
    }

    /**
     * Writes back every attribute read in initializeProperty under the same keys, starting from
     * the superclass map.
     */
    @Override
    protected HashMap<String, String> getAttributesStringMapOnTempSave(){
        TypeConverter typeConverter = getTypeConverter();
        HashMap<String, String> attributesStringMap = super.getAttributesStringMapOnTempSave();

        // The value is taken from getCameraValue, so a Base64 image is saved as its full Base64
        // text. On the next construction initializeDefaultImage decodes that text back into the
        // cache files.
        attributesStringMap.put("value", getCameraValue());
        attributesStringMap.put("text", typeConverter.fieldValueConvertToString(String.class, _text));
        attributesStringMap.put("text-visible", typeConverter.fieldValueConvertToString(boolean.class, _textVisible));
        attributesStringMap.put("font", typeConverter.fieldValueConvertToString(Font.class, _font));
        attributesStringMap.put("fore-color", typeConverter.fieldValueConvertToString(Color2.class, _foreColor));
        attributesStringMap.put("vertical-align", typeConverter.fieldValueConvertToString(VerticalAlign.class, _verticalAlign));
        attributesStringMap.put("horizontal-align", typeConverter.fieldValueConvertToString(HorizontalAlign.class, _horizontalAlign));
        attributesStringMap.put("display-mode", typeConverter.fieldValueConvertToString(ImageDisplayMode.class, _displayMode));
        attributesStringMap.put("save-original-camera-image", typeConverter.fieldValueConvertToString(boolean.class, _saveOriginalCameraImage));
        attributesStringMap.put("gallery-enable", typeConverter.fieldValueConvertToString(boolean.class, _galleryEnable));
        attributesStringMap.put("background-color", typeConverter.fieldValueConvertToString(Color2.class, _backgroundColor));
        attributesStringMap.put("background-color-visible", typeConverter.fieldValueConvertToString(boolean.class, _backgroundColorVisible));
        attributesStringMap.put("border-color", typeConverter.fieldValueConvertToString(Color2.class, _borderColor));
        attributesStringMap.put("border-dash-style", typeConverter.fieldValueConvertToString(LineDashStyle.class, _borderDashStyle));
        attributesStringMap.put("border-width", typeConverter.fieldValueConvertToString(Length.class, _borderWidth));
        attributesStringMap.put("border-visible", typeConverter.fieldValueConvertToString(boolean.class, _borderVisible));
        attributesStringMap.put("is-save-data", typeConverter.fieldValueConvertToString(boolean.class, _isSaveData));
        attributesStringMap.put("required-input", typeConverter.fieldValueConvertToString(boolean.class, _requiredInput));
        attributesStringMap.put("required-error-message", typeConverter.fieldValueConvertToString(String.class, _requiredErrorMessage));
        attributesStringMap.put("parameter-field", typeConverter.fieldValueConvertToString(String.class, _parameterField));
        attributesStringMap.put("data-field", typeConverter.fieldValueConvertToString(String.class, _dataField));
        attributesStringMap.put("transform-field", typeConverter.fieldValueConvertToString(String.class, _transformField));
        attributesStringMap.put("change-controls-value-by-condition", typeConverter.fieldValueConvertToString(String.class, _changeControlsValueByCondition));
        attributesStringMap.put("global-parameter-value-sync", typeConverter.fieldValueConvertToString(boolean.class, _globalParameterValueSync));
        attributesStringMap.put("show-control-icon-on-print-or-save-image", typeConverter.fieldValueConvertToString(boolean.class, _showControlIconOnPrintOrSaveImage));
        attributesStringMap.put("input-control-order", typeConverter.fieldValueConvertToString(int.class, _inputControlOrder));
        attributesStringMap.put("image-source", typeConverter.fieldValueConvertToString(ImageSource.class, _imageSource));
        attributesStringMap.put("image-file-format-when-saving", typeConverter.fieldValueConvertToString(ImageType.class, _imageFileFormatWhenSaving));
        attributesStringMap.put("image-file-name-when-saving", typeConverter.fieldValueConvertToString(String.class, _imageFileNameWhenSaving));
        attributesStringMap.put("script-field", typeConverter.fieldValueConvertToString(String.class, _scriptField));
        attributesStringMap.put("camera-resolution", typeConverter.fieldValueConvertToString(CameraResolutionType.class, _cameraResolution));

        return attributesStringMap;
    }
}
