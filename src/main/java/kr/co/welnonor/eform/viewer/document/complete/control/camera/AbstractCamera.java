/*
 * Base class for form controls that hold one camera image. It reads the control's attributes, then
 * turns the value into image bytes: Base64 text, or a path that may be a URL, an absolute file or
 * an asset name. The bytes are cached in private storage as two files, raw bytes and Base64 text,
 * whose names come from the control's group, page and id. ImageData is built for drawing only when
 * the control's page is the current page. Setting a value runs valueChanged, then
 * initializeCameraImageData, then createCacheFile. Bitmaps reach the subclass view through a
 * main-looper handler.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.CameraResolutionType;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainBorder;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IDrawText;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IParameterField;
import kr.co.welnonor.eform.viewer.document.complete.control.IRequiredInput;
import kr.co.welnonor.eform.viewer.document.complete.control.IScriptField;
import kr.co.welnonor.eform.viewer.document.complete.control.ITransformField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.camera.InvalidImageSourceException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.camera.CameraDataWriter;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.util.CacheUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Font;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageDisplayMode;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageType;

import org.apache.log4j.Logger;

/**
 * 카메라와 신분증인식 카메라를 구분하기 위해 AbstractCamera 클래스를 사용한다.
 */
public abstract class AbstractCamera extends AbstractTouchControl implements
										IDataField,
										IParameterField,
										ITransformField,
										IScriptField,
										IContainBorder,
										IDrawText,
										IInputControl,
										IRequiredInput{
	
	/**
	 * Shared by all instances; used for debug traces of cache creation and deletion, and for load
	 * errors.
	 */
	private static Logger Log = Logger.getLogger(AbstractCamera.class);
	
	private boolean valueHideOnEditing = false;
	/**
	 * Holds Base64 text, a path, or CAMERA_CACHE_NAME after Base64 input has been moved into the
	 * cache; empty means no image.
	 */
	private String value = "";
	private String text = "";
	private boolean textVisible = false;
	private VerticalAlign verticalAlign = VerticalAlign.Middle;
	private HorizontalAlign horizontalAlign = HorizontalAlign.Left;
	/**
	 * Passed to ImageCore.getImageData each time image data is rebuilt, so it decides how the
	 * image is fitted into the control.
	 */
	private ImageDisplayMode displayMode = ImageDisplayMode.None;
	private boolean saveOriginalCameraImage = false;
	private boolean galleryEnable = false;

	

	
	private Color backgroundColor = null;
	private boolean backgroundColorVisible = false;
	
	private Color borderColor = null;
	private LineDashStyle borderDashStyle = LineDashStyle.Solid;
	private Point borderWidth = null;
	private boolean borderVisible = true;

	private Font font = null;
	private Color foreColor = null;
	
	private String transformField = "";
	
	private String parameterField = "";
	private String dataField = "";
	private String scriptField = "";
	private boolean isSaveData = true;
	private boolean requiredInput = false;
	private String requiredErrorMessage = "";
	private String changeControlsValueByCondition = "";
	
	private boolean globalParameterValueSync = false;
	private boolean showControlIconOnPrintOrSaveImage = false;
	
	/**
	 * Decides how value is read in initializeCameraImageData, and whether getCameraValue returns
	 * the cached Base64 text or the raw value.
	 */
	private ImageSource imageSource = ImageSource.Base64String;
	
	private int inputControlOrder = 0;
	/**
	 * Gives the extension of generated save file names; lower-cased, so Png gives "png".
	 */
	private ImageType imageFileFormatWhenSaving = ImageType.Png;
	private String imageFileNameWhenSaving = "";
	

	/**
	 * Always overwritten by initializeAttributes, which the constructor runs.
	 */
	private CameraResolutionType cameraResolution = CameraResolutionType.Middle;

	/**
	 * Handler message code that asks for the bitmap to be decoded from the byte-array cache first;
	 * any other code only pushes the current bitmap to the view.
	 */
	private final int CONVERTING_BITMAP = 1;
	
	/**
	 * 이미지를 저장할 경로 및 파일명.<br>
	 * 예) /01작업/CLIPe-Form180430-144958_545.png
	 */
	private String saveImageFilePath = "";
	
	/**
	 * 카메라 이미지 캐시 파일명.
	 * <br>BASE64, BYTE_ARRAY 등 포맷에 따라 접미사가 붙음. 예) CLIP_CAMERA_CACHE_BASE64, CLIP_CAMERA_CACHE_BYTE_ARRAY
	 */
	private String cameraCacheTempFileName = "";
	
	/**
	 * 카메라 캐시 파일이 생성되었는지 여부.
	 */
	private boolean createCameraCacheFile = false;

	/**
	 * 이미지 데이터를 읽어오지 못했으면 true
	 */
	private boolean loadFail = false;
	
	/**
	 * 이미지 데이터. 출력할 때 사용됨.
	 */
	protected ImageData imageData = null;
	protected Bitmap cameraBitmap = null; // 카메라 이미지 출력시 사용

	/**
	 * Bound to the main looper, so setCameraBitmapToCameraView always runs on the UI thread, even
	 * when a refresh is requested from another thread.
	 */
	private Handler cameraImageChangeHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// msg.what == CONVERTING_BITMAP 일 때 처리
			if (msg.what == CONVERTING_BITMAP) {
				// Reads the raw image bytes back from the private cache file rather than from
				// memory, so the cache must already exist when this message is sent.
				cameraBitmap = ImageCore.convertByteArrayToBitmap(readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY));
			}

			// Runs for every message code; for code 0 it shows whatever cameraBitmap currently
			// holds, which may be null after clearImageData.
			setCameraBitmapToCameraView();
		}
	};

	/**
	 * 사용자에게 입력받은 값을 저장하는 방식.
	 */
	public static final String CAMERA_SAVE_BYTE_ARRAY = "BYTE_ARRAY";
	/**
	 * These two constants are also the suffixes of the two cache files, e.g. name + "_BYTE_ARRAY"
	 * and name + "_BASE64".
	 */
	public static final String CAMERA_SAVE_BASE64 = "BASE64";
	
	/**
	 * Serves twice: as the prefix of every cache file name, and as the marker stored in value once
	 * Base64 input has been cached.
	 */
	public static final String CAMERA_CACHE_NAME = "CLIP_CAMERA_CACHE";
	
	/**
	 * 반복섹션 내부에서 카메라 구분값.
	 */
	public static final String REPEAT_SECTION_INNER_CONTROL = "REPEAT";

	/**
	 * Attribute names, as passed to refreshAttributes, whose change triggers refreshCameraView.
	 */
	private ArrayList<String> attributeOnAffectCameraViewDrawingList = new ArrayList<String>(){
		{add("Location");add("Size");}
	};
	
	/**
	 * Attribute names whose change rebuilds saveImageFilePath with the new name or format.
	 */
	private ArrayList<String> attributeOnAffectCameraSaveList = new ArrayList<String>(){
		{add("ImageFileNameWhenSaving");add("ImageFileFormatWhenSaving");}
	};

	
	/**
	 * Order matters: attributes must be read first (value, imageSource and the save name depend on
	 * them). The cache file name must also be built before initializeCameraImageData, because
	 * createCacheFile writes under that name.
	 */
	public AbstractCamera(FormatControl formatControl, AbstractSectionContainControl parentSection,
			AbstractControl above) {
		super(formatControl, parentSection, above);
		
		initializeAttributes();
		initializeSaveImageFilePath();
		initializeCameraCacheTempFileName();
		initializeCameraImageData();
	}
	
	/**
	 * 카메라 캐시 파일명 초기화.
	 */
	private void initializeCameraCacheTempFileName() {
		// Builds the name piece by piece. For a control with id C5 on page P2, outside any
		// external group and repeat section, the result is CAMERA_CACHE_NAME + "_P2_C5".
		cameraCacheTempFileName += CAMERA_CACHE_NAME;
		
		// Inside an external group the group's id is added too, e.g. CAMERA_CACHE_NAME +
		// "_EXTERNAL_G1_P2_C5", so controls from different groups with equal ids do not share
		// files.
		AbstractControl externalControl = eFormViewer.getDocumentFinder().getExternalGroupContainThisControl(this);
		if (externalControl != null) {
			// 외부 그룹에 속한 경우 외부 컨트롤 아이디를 파일명에 포함
			cameraCacheTempFileName += "_EXTERNAL_" + externalControl.getId();
		}
		
		// In a repeat section the page id is replaced by the fixed "REPEAT" part. Copies with the
		// same id therefore resolve to one cache name, which setValueInRepeatSection relies on
		// when it receives the marker value.
		if (getParentSection() instanceof IRepeatSection) {
			cameraCacheTempFileName += "_" + REPEAT_SECTION_INNER_CONTROL;
		} else {
			// 페이지 아이디를 파일명에 포함
			cameraCacheTempFileName += "_" + getParentSection().getPageId();
		}
		
		cameraCacheTempFileName += "_" + getId();
		
	}

	/**
	 * Loads image bytes according to imageSource and caches them. A missing absolute file only
	 * clears value. Any thrown error deletes the caches and image data and sets loadFail instead
	 * of propagating.
	 */
	private void initializeCameraImageData() {
		Context context = eFormViewer.getContext();
		byte[] cameraByteArray = null;
		try {
			if(imageSource == ImageSource.Base64String) {					
				if(value != null && !value.isEmpty()) {
					// Only strings shorter than 2000 characters are tested against the local-path
					// pattern; longer ones go straight to Base64 decoding. A short path-like
					// string in Base64 mode is rejected by the exception.
					if(value.length() < 2000 && RegularExpression.isLocalPathRegularExpression(value)) {
						// 패턴은 파일 경로와 유사한데 이미지 형식이 아닐 때 예외 발생
						throw new InvalidImageSourceException(context);
					} else {
						cameraByteArray = ImageCore.convertBase64ToByteArray(value, context);
						// After decoding, value holds the marker instead of the Base64 text; the
						// text itself stays only in the BASE64 cache file that getCameraValue
						// reads.
						value = CAMERA_CACHE_NAME;
					}
				}			
			} else if(imageSource == ImageSource.Path) {
				if (value == null || value.isEmpty()) {
					// An empty path falls back to the generated save path, so a previously saved
					// camera picture is reloaded from disk.
					value = getSaveImageFilePath();
				}

				value = value.trim();

				InputStream is = null;

				// URLs are tried first, then absolute paths starting with "/". Anything else is
				// opened as an asset name relative to the app's assets.
				if(value.length() < 2000 && RegularExpression.isUrlRegularExpression(value)) {
					// 파일 경로가 url형태이면 url에서 이미지를 읽어옴.
					int timeInMilisecond = eFormViewer.getRunOption().getUrlConnectTimeoutInMilisecond();
					is = HttpUtility.getInputStreamForURLConnectionResponse(value, timeInMilisecond, context);
				} else if(value.startsWith("/")) {
					// 파일 경로가 /이면 절대경로이기 때문에 파일 여부를 검사하고 is 생성.
					if (!FileUtility.isFile(value)) {
						Log.debug(context.getString(R.string.clip_eform_log_message_camera_file_not_found) + value);
						value = "";
						// Returns before any cache work, so existing cache files, imageData and
						// loadFail are left unchanged.
						return;
					}
					is = new FileInputStream(value);
				} else {
					// 기타 경우는 assets 휘하의 경로로 보고 is 생성.
					is = context.getAssets().open(value);
				}
				
				// The nested finally closes the stream even when reading fails; the outer catch
				// then handles the failure.
				try {
					cameraByteArray = FileUtility.convertInputStreamToByteArrayForLargeSize(is);
				} finally {
					if(is != null) {
						is.close();
					}
				}
			}
			
			// A null or empty result, such as an empty Base64 value, leaves the existing cache and
			// image data as they are.
			if (cameraByteArray != null && cameraByteArray.length > 0) {
				// Image data is only decoded for the page on screen; controls on other pages get
				// just the cache files and can build the data later via loadCacheFile or
				// refreshImageData.
				boolean isCurrentPage = eFormViewer.getViewerState().getCurrentPageIndex() == getParentSection().getPageIndex();
				createCacheFile(cameraByteArray, isCurrentPage);
			}
		} catch (Throwable e) {
			String message = String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0138), getId(), e.getMessage());
			Log.error(message, e);
			
			deleteCameraCacheFile();
			clearImageData();
			
			loadFail = true;
		}
	}
	
	/**
	 * 카메라 이미지 파일 저장 경로 지정.
	 */
	private void initializeSaveImageFilePath() {
		String imageFileName = getSaveImageFileName();
		
		// The file name carries no directory part (slashes are stripped), so the result is always
		// directly inside the work camera directory.
		saveImageFilePath = StaticVariables.FORM_VIEW_WORK_CAMERA_IMAGE_DIRECTORY + "/" + imageFileName;
	}
	
	/**
	 * 카메라 이미지 파일 이름 가져오기.
	 */
	private String getSaveImageFileName() {
		String name;
		
		// A blank name gets a timestamp name: two-digit year (year mod 100), month plus one
		// because Calendar months start at zero, day, then hour, minute and second, and finally
		// unpadded milliseconds. Each call therefore yields a new name.
		if (imageFileNameWhenSaving.trim().equals("")) {
			Calendar now = Calendar.getInstance();
			String imageType = imageFileFormatWhenSaving.toString().toLowerCase();
			name = String.format("CLIPe-Form%02d%02d%02d-%02d%02d%02d_%d." + imageType, 
					now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), 
					now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND),
					now.get(Calendar.MILLISECOND));
		} else {
			name = imageFileNameWhenSaving;
			String type = imageFileFormatWhenSaving.toString().toLowerCase();
			// The extension is added only when "." + type appears nowhere in the name, ignoring
			// case. "photo" with Png becomes "photo.png"; "a.PNG" and "a.png.bak" stay as they
			// are.
			if (!name.toLowerCase().contains("." + type)) {
				name = name + "." + type;
			}
			
			// Both separators are removed, so a configured name such as "dir/pic" becomes "dirpic"
			// and cannot point outside the directory.
			name = name.replace("\\", "").replace("/", "");
		}
		
		return name;
	}
	
	/**
	 * 변경된 속성에 따라 카메라 뷰, 저장 경로, 갤러리 사용 여부를 갱신함.
	 * 
	 * @param viewRefresh 카메라 뷰 갱신 여부
	 * @param saveRefresh 저장 경로 갱신 여부
	 * @param galleryRefresh 갤러리 사용 여부 갱신 여부
	 */
	private void refreshDrawingInformation(boolean viewRefresh, boolean saveRefresh, boolean galleryRefresh) {

		// Each flag is handled on its own, so one refreshAttributes call can refresh the view, the
		// save path and the gallery setting together.
		if (viewRefresh) {
			refreshCameraView();
		}
		
		if (saveRefresh) {
			initializeSaveImageFilePath();
		}
		
		if (galleryRefresh) {
			// Camera instances refresh every control view through the manager; any other instance
			// is handled as IdentityCardCamera and refreshes only its own gallery setting.
			if (this instanceof Camera) {
				eFormViewer.getControlViewManager().refreshControlView();
			} else {
				((IdentityCardCamera)this).refreshGalleryEnable();
			}
		}
	}
	
	/**
	 * 카메라 이미지 값이 바뀌었을 때 호출.<br>
	 * 값이 있으면 이미지 데이터를 다시 생성하고, 없으면 캐시와 이미지 데이터를 삭제.
	 */
	private void valueChanged() {
		// A null or empty value deletes both cache files and image data; any other value is
		// reloaded through initializeCameraImageData.
		if(value != null && !value.isEmpty()) {
			initializeCameraImageData();
		} else {
			deleteCameraCacheFile();
			clearImageData();
		}
	}

	/**
	 * imageData 삭제.
	 */
	public void clearImageData() {
		// Releases the ImageData only once, guarded by the null check; the bitmap reference is
		// dropped in every case.
		if (imageData != null) {
			imageData.release();
			imageData = null;
			Log.debug("" + getId() + " 카메라 이미지 데이터 삭제");
		}
		
		cameraBitmap = null;
	}
	
	/**
	 * 카메라 이미지를 cacheFile에 저장한다.<br>
	 * 현재 페이지가 아니더라도 캐시를 생성한다.
	 * @param cameraByteArray
	 * @param isCurrentPage 카메라가 속한 페이지가 현재 페이지인지 여부.
	 */
	public void createCacheFile(byte[] cameraByteArray, boolean isCurrentPage) {
		// Writes the raw bytes first, then the same bytes as Base64 text without line breaks. Both
		// files use the name built in initializeCameraCacheTempFileName plus the type suffix.
		String byteArrayCachePath = CacheUtility.cacheByteArrayAtPrivateDirectory(eFormViewer.getContext(), cameraCacheTempFileName + "_" + CAMERA_SAVE_BYTE_ARRAY, cameraByteArray);
		
		Log.debug("캐시 생성 path: " + byteArrayCachePath);
		
		String base64ImageData = Base64.encodeToString(cameraByteArray, Base64.NO_WRAP);
		CacheUtility.cacheByteArrayAtPrivateDirectory(eFormViewer.getContext(), cameraCacheTempFileName + "_" + CAMERA_SAVE_BASE64, base64ImageData);
		
		// 현재 페이지이면 이미지 데이터 생성.
		if(isCurrentPage) {
			// The old ImageData is released before the new one is built, and the new one is
			// decoded from the byte-array cache just written, not from the argument.
			clearImageData();
			imageData = ImageCore.getImageData(readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY), displayMode, getSize(), getMargin());
			Log.debug("이미지 데이터 생성 path: " + byteArrayCachePath);
		}
		
		// The flag and loadFail are reset even when no ImageData was built, because the cache now
		// exists for later loading.
		setCreateCameraCacheFile(true);
		loadFail = false;
	}
	
	
	/**
	 * 캐시 파일 삭제.
	 */
	protected void deleteCameraCacheFile() {
		Context context = eFormViewer.getContext();
		// Each file is deleted only if it exists, so calling this with no cache is harmless. The
		// created flag is cleared in every case, which makes getCameraValue fall back to value.
		File baseCacheFile = FileUtility.getFileFromPrivateDirectory(context, cameraCacheTempFileName + "_" + CAMERA_SAVE_BASE64);
		
		if(baseCacheFile.isFile()){
			baseCacheFile.delete();
			Log.debug("" + baseCacheFile.getAbsolutePath() + " 삭제");
		}
		
		File byteArrayCacheFile = FileUtility.getFileFromPrivateDirectory(context, cameraCacheTempFileName + "_" + CAMERA_SAVE_BYTE_ARRAY);
		if(byteArrayCacheFile.isFile()){
			byteArrayCacheFile.delete();
			Log.debug("" + byteArrayCacheFile.getAbsolutePath() + " 삭제");
		}
		
		setCreateCameraCacheFile(false);
	}

	/**
	 * 저장된 카메라 이미지 파일 삭제.
	 */
	protected void deleteCameraFile() {
		// The path is cleared only when the file existed; getSaveImageFilePath then builds a fresh
		// one on the next call.
		if(FileUtility.isFile(saveImageFilePath)) {
			FileUtility.deleteFile(saveImageFilePath);
			saveImageFilePath = "";
		}
	}
	
	@Override
	public void drawInputFocusRect(AbstractCanvas canvas) {
		renderer.drawInputFocusRect(canvas);
	}
	
	@Override
	public int getInputControlOrder() {
		return inputControlOrder;
	}

	/**
	 * 컨트롤에 관련된 데이터를 해당 클래스 인스턴스 변수에 적용.
	 */
	@Override
	protected HashMap<String, String> initializeAttributes() {
		// Each attribute falls back to the given default string when missing from the map.
		HashMap<String, String> attrMap = super.initializeAttributes();
		TypeConverter converter = getTypeConverter();

		setMargin(converter.convertStringToMargin(attrMap.get("margin"), "{left=0,top=0,right=0,bottom=0}"));
		valueHideOnEditing = converter.convertStringToBoolean(attrMap.get("value-hide-on-editing"), "False");
		value = converter.convertStringToStringCheckValidation(attrMap.get("value"),	"");
		// The value is copied into the field before the format control's value attribute is set to
		// an empty string, so this order must be kept.
		formatControl.addAttribute("value", "");
		
		text = converter.convertStringToStringCheckValidation(attrMap.get("text"), "");
		textVisible = converter.convertStringToBoolean(attrMap.get("text-visible"), "False");
		verticalAlign = converter.convertStringToVerticalAlign(attrMap.get("vertical-align"), "Middle");
		horizontalAlign = converter.convertStringToHorizontalAlign(attrMap.get("horizontal-align"), "Left");
		displayMode = converter.convertStringToImageDisplayMode(attrMap.get("display-mode"), "None");
		saveOriginalCameraImage = converter.convertStringToBoolean(attrMap.get("save-original-camera-image"), "False");
		galleryEnable = converter.convertStringToBoolean(attrMap.get("gallery-enable"), "False");
		
		backgroundColor = converter.convertStringToColor(attrMap.get("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = converter.convertStringToBoolean(attrMap.get("background-color-visible"), "False");
		borderColor = converter.convertStringToColor(attrMap.get("border-color"), "{a=255,r=255,g=255,b=255}");
		borderDashStyle = converter.convertStringToLineDashStyle(attrMap.get("border-dash-style"), "Solid");
		borderWidth = converter.convertStringToPoint(attrMap.get("border-width"), "0.75");
		borderVisible = converter.convertStringToBoolean(attrMap.get("border-visible"), "True");
		
		font = converter.convertStringToFont(attrMap.get("font"), "{name=나눔고딕,size=10,style=Regular}");
		foreColor = converter.convertStringToColor(attrMap.get("fore-color"), "{a=255,r=0,g=0,b=0}");
		
		parameterField = converter.convertStringToStringCheckValidation(attrMap.get("parameter-field"), "");
		dataField = converter.convertStringToStringCheckValidation(attrMap.get("data-field"), "");
	
		transformField = converter.convertStringToStringCheckValidation(attrMap.get("transform-field"), "");
		isSaveData = converter.convertStringToBoolean(attrMap.get("is-save-data"), "True");
		requiredInput = converter.convertStringToBoolean(attrMap.get("required-input"), "False");
		requiredErrorMessage = converter.convertStringToStringCheckValidation(attrMap.get("required-error-message"), "");
		changeControlsValueByCondition = converter.convertStringToStringCheckValidation(attrMap.get("change-controls-value-by-condition"), "");
		
		globalParameterValueSync = converter.convertStringToBoolean(attrMap.get("global-parameter-value-sync"), "False");
		showControlIconOnPrintOrSaveImage = converter.convertStringToBoolean(attrMap.get("show-control-icon-on-print-or-save-image"), "False");
		
		imageSource = converter.convertStringToImageSource(attrMap.get("image-source"), "Base64String");
		inputControlOrder = converter.convertStringToInteger(attrMap.get("input-control-order"), "0");
		imageFileFormatWhenSaving = converter.convertStringToImageType(attrMap.get("image-file-format-when-saving"), "Png");
		imageFileNameWhenSaving = converter.convertStringToStringCheckValidation(attrMap.get("image-file-name-when-saving"), "");
		
		scriptField = converter.convertStringToStringCheckValidation(attrMap.get("script-field"), "");
		
		// Because the constructor always calls this method, a missing attribute yields Low rather
		// than the field's initial Middle.
		cameraResolution = converter.convertStringToCameraResolutionType(attrMap.get("camera-resolution"), "Low");
		return attrMap;
	}

	@Override
	protected void initializeControlDataWriter() {
		controlDataWriter = new CameraDataWriter(this);
	}
	
	
	// 접근자 및 설정자 영역
	
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}
	/**
	 * Returns only the private-storage file name of the Base64 cache, not an absolute path; it
	 * matches the name createCacheFile writes.
	 */
	public String getBase64CachePath() {
		return "" + cameraCacheTempFileName + "_" + CAMERA_SAVE_BASE64;
	}
	@Override
	public Color getBorderColor() {
		return borderColor;
	}
	@Override
	public LineDashStyle getBorderDashStyle() {
		return borderDashStyle;
	}
	@Override
	public boolean getBorderVisible() {
		return borderVisible;
	}
	@Override
	public Point getBorderWidth() {
		return borderWidth;
	}
	public CameraResolutionType getCameraResolution() {
		return cameraResolution;
	}
	
	/**
	 * In Base64 mode with a cache present, returns the cached Base64 text rather than the marker
	 * held in value. If that file cannot be read, the fixed placeholder text is returned instead.
	 * Otherwise value is returned as is.
	 */
	public String getCameraValue() {
		String currentValue = value;
		if (createCameraCacheFile
				&&imageSource == ImageSource.Base64String) {
			currentValue = "Base64 Image Not Found";
			InputStream is = null;
			try {
				// 캐시 파일을 읽지 못하면 기본 문구를 반환
				File tempBase64File = FileUtility.getFileFromPrivateDirectory(eFormViewer.getContext(), cameraCacheTempFileName + "_" + CAMERA_SAVE_BASE64);
				String tempBase64FilePath = tempBase64File.getAbsolutePath();
				is = new FileInputStream(tempBase64FilePath);
				currentValue = FileUtility.convertInputStreamToString(is);
			} catch (Exception e) {
			} finally {
				FileUtility.closeQuietly(is);
			}
		}
		
		return currentValue;
	}
	public String getChangeControlsValueByCondition() {
		return changeControlsValueByCondition;
	}
	@Override
	public String getDataField() {
		return dataField;
	}
	public ImageDisplayMode getDisplayMode() {
		return displayMode;
	}
	@Override
	public Font getFont() {
		return font;
	}
	@Override
	public Color getForeColor() {
		return foreColor;
	}
	public boolean getGalleryEnable() {
		return galleryEnable;
	}
	@Override
	public boolean getGlobalParameterValueSync() {
		return globalParameterValueSync;
	}
	public HorizontalAlign getHorizontalAlign() {
		return horizontalAlign;
	}
	
	public ImageData getImageData() {
		return imageData;
	}
	public ImageType getImageFileFormatWhenSaving() {
		return imageFileFormatWhenSaving;
	}
	public String getImageFileNameWhenSaving() {
		return imageFileNameWhenSaving;
	}
	public ImageSource getImageSource() {
		return imageSource;
	}
	@Override
	public boolean getIsSaveData() {
		return isSaveData;
	}
	@Override
	public String getParameterField() {
		return parameterField;
	}
	@Override
	public String getRequiredErrorMessage() {
		return requiredErrorMessage;
	}
	@Override
	public boolean getRequiredInput() {
		return requiredInput;
	}
	/**
	 * 이미지 파일 저장 경로. (비어 있으면 초기화 함)
	 */
	public String getSaveImageFilePath() {
		// Regenerates lazily; with a blank configured name each regeneration yields a new
		// timestamp, so the path can differ from one taken earlier.
		if (saveImageFilePath.equals("")) {
			initializeSaveImageFilePath();
		}
		
		return saveImageFilePath;
	}
	public boolean getSaveOriginalCameraImage() {
		return saveOriginalCameraImage;
	}

	@Override
	public String getScriptField() {
		return scriptField;
	}
	public boolean getShowControlIconOnPrintOrSaveImage() {
		return showControlIconOnPrintOrSaveImage;
	}
	public String getText() {
		return text;
	}
	public boolean getTextVisible() {
		return textVisible;
	}
	@Override
	public String getTransformField() {
		return transformField;
	}
	
	@Override
	public String getValue() {
		return value;
	}
	public boolean getValueHideOnEditing() {
		return valueHideOnEditing;
	}
	public VerticalAlign getVerticalAlign() {
		return verticalAlign;
	}

	public boolean isCreateCameraCacheFile() {
		return createCameraCacheFile;
	}
	@Override
	public boolean isInputValid() {
		// Fails only when input is required, the control currently accepts input, and value is
		// null or empty; a path or marker value counts as filled.
		if (requiredInput && isInputAvailable()
				&& (value == null || value.equals(""))) {
			return false;
		}
		
		return true;
	}
	@Override
	public boolean isLoadFail() {
		return loadFail;
	}
	
	/**
	 * cacheFile에 저장된 카메라이미지를 읽어와서 이미지 데이터와 비트맵을 생성한다.
	 */
	public void loadCacheFile() {
		// Builds ImageData and the bitmap directly from the byte-array cache, then sends code 0 so
		// the handler only shows the bitmap on the main thread.
		byte[] cameraImageByteArray = readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY);

		imageData = ImageCore.getImageData(cameraImageByteArray, displayMode, getSize(), getMargin());
		cameraBitmap = ImageCore.convertByteArrayToBitmap(cameraImageByteArray);

		cameraImageChangeHandler.sendEmptyMessage(0);
		
		Log.debug("캐시 로딩. file name: " + cameraCacheTempFileName + ", 컨트롤 아이디: " + getId());
	}
	
	/**
	 * 카메라 캐시 파일을 읽어온다.
	 * @param typeName CAMERA_SAVE_BASE64, CAMERA_SAVE_BYTE_ARRAY
	 * @return
	 */
	public byte[] readCameraCacheFile(String typeName) {
		// typeName is the suffix, CAMERA_SAVE_BYTE_ARRAY or CAMERA_SAVE_BASE64, appended to the
		// cache name with an underscore.
		String cacheFileName = cameraCacheTempFileName + "_" + typeName;
		
		byte[] cameraImageByteArray = CacheUtility.readByteArrayFileAtPrivateDirectory(eFormViewer.getContext(), cacheFileName);	
		return cameraImageByteArray;
	}

	@Override
	public void refreshAttributes(ArrayList<String> attributeNameList) {
		super.refreshAttributes(attributeNameList);
		
		boolean viewRefresh = false;
		boolean saveRefresh = false;
		// This local shadows the field of the same name; it only records whether "GalleryEnable"
		// was among the changed attributes.
		boolean galleryEnable = false;
		
		for (String attributeName : attributeNameList) {
			if (attributeOnAffectCameraViewDrawingList.contains(attributeName)) {
				viewRefresh = true;
			}
			if (attributeOnAffectCameraSaveList.contains(attributeName)) {
				saveRefresh = true;
			}
			
			if (attributeName.equals("GalleryEnable")) {
				galleryEnable = true;
			}
		}
		
		// Called once after scanning all names, so duplicate names in the list cause no repeated
		// refresh.
		refreshDrawingInformation(viewRefresh, saveRefresh, galleryEnable);
	}
	
	/**
	 * 카메라 이미지를 카메라 뷰에 적용.
	 */
	protected final void refreshCameraImageToCameraView() {
		// Covers the case left by createCacheFile on the current page, where ImageData exists but
		// no bitmap was decoded: code 1 decodes it from the cache before display. In all other
		// cases code 0 shows the current bitmap.
		if (createCameraCacheFile && (imageData != null && cameraBitmap == null)){
			// 데이터는 존재하지만 캐시에서 이미지 변환이 안될 경우 변환.
			cameraImageChangeHandler.sendEmptyMessage(CONVERTING_BITMAP);
		} else {
			cameraImageChangeHandler.sendEmptyMessage(0);
		}
	}
	

	/**
	 * Invoked only from the handler, so implementations run on the main thread.
	 */
	protected abstract void setCameraBitmapToCameraView();


	/**
	 * 값이 있으면 캐시 파일에서 이미지 데이터를 다시 생성하고,
	 * 값이 빈 문자열이면 캐시와 이미지 데이터를 삭제한다.
	 */
	protected void refreshImageData() {

		// A null value does nothing. A non-empty value rebuilds ImageData from the byte-array
		// cache without releasing the old one; an empty value clears cache and data.
		if(value != null && !value.equals("")) {
			byte[] cameraImageByteArray = readCameraCacheFile(CAMERA_SAVE_BYTE_ARRAY);

			imageData = ImageCore.getImageData(cameraImageByteArray, displayMode, getSize(), getMargin());
		} else if(value != null && value.equals("")) {
			deleteCameraCacheFile();
			clearImageData();
		}
	}
	
	@Override
	public void release() {
		// Drops references so the image can be collected; the cache files on disk are not deleted
		// here.
		super.release();
		
		value = null;
		text = null;
		verticalAlign = null;
		horizontalAlign = null;
		displayMode = null;
		backgroundColor = null;
		borderColor = null;
		borderDashStyle = null;
		if(borderWidth != null) {
			borderWidth.release();
			borderWidth = null;
		}
		
		font.release();
		font = null;
		foreColor = null;
		transformField = null;
		parameterField = null;
		dataField = null;
		scriptField = null;
		requiredErrorMessage = null;
		changeControlsValueByCondition = null;
		imageSource = null;
		imageFileFormatWhenSaving = null;
		imageFileNameWhenSaving = null;
		cameraResolution = null;

		if (imageData != null) {
			imageData.release();
			imageData = null;
		}
		cameraBitmap = null;
		cameraImageChangeHandler = null;
		
		attributeOnAffectCameraSaveList = null;
		attributeOnAffectCameraViewDrawingList = null;
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}
	@Override
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
	@Override
	public void setBorderDashStyle(LineDashStyle borderDashStyle) {
		this.borderDashStyle = borderDashStyle;
	}
	@Override
	public void setBorderVisible(boolean borderVisible) {
		this.borderVisible = borderVisible;
	}
	@Override
	public void setBorderWidth(Point borderWidth) {
		this.borderWidth = borderWidth;
	}
	public void setCameraResolution(CameraResolutionType cameraResolution) {
		this.cameraResolution = cameraResolution;
	}
	
	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) {
		this.changeControlsValueByCondition = changeControlsValueByCondition;
	}
	public void setCreateCameraCacheFile(boolean createCameraCacheFile) {
		this.createCameraCacheFile = createCameraCacheFile;
	}
	@Override
	public void setDataField(String dataField) {
		this.dataField = dataField;
	}
	public void setDisplayMode(ImageDisplayMode displayMode) {
		this.displayMode = displayMode;
	}
	@Override
	public void setFont(Font font) {
		this.font = font;
	}
	@Override
	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}
	public void setGalleryEnable(boolean galleryEnable) {
		this.galleryEnable = galleryEnable;
	}
	@Override
	public void setGlobalParameterValueSync(boolean globalParameterValueSync) {
		this.globalParameterValueSync = globalParameterValueSync;
	}
	public void setHorizontalAlign(HorizontalAlign horizontalAlign) {
		this.horizontalAlign = horizontalAlign;
	}
	public void setImageData(ImageData imageData) {
		this.imageData = imageData;
	}
	public void setImageFileFormatWhenSaving(ImageType imageFileFormatWhenSaving) {
		this.imageFileFormatWhenSaving = imageFileFormatWhenSaving;
	}
	public void setImageFileNameWhenSaving(String imageFileNameWhenSaving) {
		this.imageFileNameWhenSaving = imageFileNameWhenSaving;
	}
	public void setImageSource(ImageSource imageSource) {
		this.imageSource = imageSource;
	}
	@Override
	public void setInputControlOrder(int inputControlOrder) {
		this.inputControlOrder = inputControlOrder;
	}
	@Override
	public void setIsSaveData(boolean isSaveData) {
		this.isSaveData = isSaveData;
	}
	@Override
	public void setLoadFail(boolean loadFail) {
		this.loadFail = loadFail;
	}
	@Override
	public void setParameterField(String parameterField) {
		this.parameterField = parameterField;
	}
	@Override
	public void setRequiredErrorMessage(String requiredErrorMessage) {
		this.requiredErrorMessage = requiredErrorMessage;
	}
	@Override
	public void setRequiredInput(boolean requiredInput) {
		this.requiredInput = requiredInput;
	}
	public void setSaveOriginalCameraImage(boolean saveOriginalCameraImage) {
		this.saveOriginalCameraImage = saveOriginalCameraImage;
	}
	@Override
	public void setScriptField(String scriptField) {
		this.scriptField = scriptField;
	}
	public void setShowControlIconOnPrintOrSaveImage(boolean showControlIconOnPrintOrSaveImage) {
		this.showControlIconOnPrintOrSaveImage = showControlIconOnPrintOrSaveImage;
	}
	public void setText(String text) {
		this.text = text;
	}

	public void setTextVisible(boolean textVisible) {
		this.textVisible = textVisible;
	}
	@Override
	public void setTransformField(String transformField) {
		this.transformField = transformField;
	}
	@Override
	public void setValue(String value) {
		this.value = value;
	}
	public void setValueHideOnEditing(boolean valueHideOnEditing) {
		this.valueHideOnEditing = valueHideOnEditing;		
	}
	/*
	 * value가 "CLIP_CAMERA_CACHE" 일 경우에는 createCameraCacheFile이 true로 설정 되어야 함.
	 * createCameraCacheFile은 AbstractCamera에서 기본값이 false로 설정되어 있음.
	 * 카메라 캐시 파일 삭제 시 createCameraCacheFile은 false로 변경됨.
	 */
	@Override
	public void setValueInRepeatSection(String value) {
		// Marks the value as user entered. A value equal to the current one only refreshes the
		// required-input check.
		loadFail = false;

		setIsProtectingUserEntryValue(true);

		if (!this.value.equals(value)) {
			this.value = value;

			// The marker means the image already sits in the shared repeat-section cache under the
			// same name, so only the flag is set and nothing is reloaded.
			if (!value.equals(CAMERA_CACHE_NAME)) {
				valueChanged();
			} else {
				setCreateCameraCacheFile(true);
			}
		}

		refreshRequiredInputCheckError();
	}

	public void setVerticalAlign(VerticalAlign verticalAlign) {
		this.verticalAlign = verticalAlign;
	}

	/**
	 * 컨트롤의 값을 변경하는 주요 메서드.
	 */
	@Override
	public void setValue(String value, boolean isRunDynamic,
			boolean valuedByUserEntry) {
		// Compares before assigning, so valueChanged is true only for a different string; later
		// steps receive that flag.
		loadFail = false;
		
		setIsProtectingUserEntryValue(valuedByUserEntry);
		
		boolean valueChanged = !this.value.equals(value);
		this.value = value;
		
		// In dynamic mode the image is not reloaded here; only the conditional property changes of
		// changeControlsValueByCondition run.
		if (isRunDynamic) {
			executeDynamicChangeProperties(changeControlsValueByCondition);
		} else {
			valueChanged();
		}
		
		if (valuedByUserEntry
			&& globalParameterValueSync) {
			// 값을 입력한 컨트롤의 파라미터 글로벌변수에 동기화.
			synchronizeGlobalParameterValue(parameterField, getCameraValue());
		}
		// getCameraValue is used for the sync and for the change notification, so listeners get
		// Base64 text rather than the cache marker.
		refreshRequiredInputCheckError();
		
		executeAfterControlChanged("value", 
				getCameraValue(), valueChanged, false);
		
		if (isRunDynamic) {
			// Passes the raw field, which may be the marker, so copies in a repeat section can
			// reuse the shared cache through setValueInRepeatSection.
			applyChangedValueInRepeatSection(this.value);
		}
	}

	/**
	 * 카메라모드를 설정함
	 * @param cameraMode
	 */
	public abstract void setCameraMode(CameraMode cameraMode);

	/**
	 * Reports whether a subclass's camera is currently running; its meaning is defined by each
	 * subclass.
	 */
	public abstract boolean isCameraActivated();

	/**
	 * 카메라 뷰를 갱신한다.
	 */
	protected abstract void refreshCameraView();

}
