package kr.co.welnonor.eform.viewer.module.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.imagesave.SaveImageFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageType;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 이미지를 저장하기 위해 {@link android.graphics.Bitmap}를 이미지 파일로 저장한다.
 *
 */
public class ImageFileWriter {

	/**
	 * 로깅을 위한 Logger
	 */
	private static Logger Log = Logger.getLogger(ImageFileWriter.class);

	/**
	 * 저장할 파일의 경로
	 */
	private String savePath = "";

	/**
	 * 이미지로 저장할때의 퀄리티
	 */
	private int imageQuality = 100;

	/**
	 * 지정된 이미지 타입
	 */
	private ImageType imageType = ImageType.Png;

	/**
	 * 필기 데이터를 포함할지 여부
	 */
	private boolean containDrawingPath = true;

	/**
	 * 저장할 파일 이름
	 */
	private String saveFileName = "";

	/**
	 * startIndex 파일 번호 부여시 시작번호
	 */
	private int startIndex = 0;

	/**
	 * 저장되는 이미지의 해상도 dpi 값
	 */
	private int dpi = 150;

	/**
	 * bitmap 인스턴스의 정상적인 크기
	 */
	private float expectedBitmapSize = 0f;

	/**
	 * 한 eFormViewer 관련 인스턴스
	 */
	private EFormViewer eFormViewer = null;

	public ImageFileWriter(EFormViewer eFormViewer) {
		this.eFormViewer = eFormViewer;
		savePath = StaticVariables.FORM_VIEW_WORK_DIRECTORY;
		saveFileName = eFormViewer.getSaveManager().getSaveFileName();
		initializeSettingFromRunOption();
	}

	/**
	 * 이미지를 그려서 Bitmap 객체로 변환한다.
	 * 
	 * @param pageSection
	 *            이미지로 변환하기 위한 {@link PageSection} 객체
	 * @param pagePenManager
	 *            {@link PageSection}에 대한 {@link PagePenPathManager} 객체
	 * @return 그려진 비트맵 반환
	 */
	private Bitmap drawBitmap(PageSection pageSection, PagePenPathManager pagePenManager) {
		// Scales the section's on-screen drawing to its paper size at the set dpi. For example, if
		// toWidth is 1240 px and the section is 620 px wide on screen, adjustWidth is 2.
		Size sectionSize = pageSection.getParentFormSection().getSize();
		UnitConverter unitConverter = eFormViewer.getUnitConverter();

		float toWidth = unitConverter.convertDeciMillimeterToPixelSize(sectionSize.getOriginalWidth(), dpi);
		float toHeight = unitConverter.convertDeciMillimeterToPixelSize(sectionSize.getOriginalHeight(), dpi);
		float adjustWidth = toWidth / sectionSize.getWidth();
		float adjustHeight = toHeight / sectionSize.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(Math.round(toWidth), Math.round(toHeight), Bitmap.Config.ARGB_8888);
		// Bytes a full ARGB_8888 bitmap of this size must hold, 4 per pixel. For example, 1240 x
		// 1754 px gives 8,699,840. saveAsImageFiles compares the real byte count against this
		// value.
		expectedBitmapSize = Math.round(toWidth) * Math.round(toHeight) * 4; // ARGB_8888 -> 4

		Canvas newCanvas = new Canvas(bitmap);
		// A new ARGB_8888 bitmap starts fully transparent, so it is filled white before drawing.
		// The fill comes before scale() so it covers every pixel.
		newCanvas.drawColor(Color.WHITE);
		newCanvas.scale(adjustWidth, adjustHeight);

		AbstractCanvas newAbstractCanvas = AbstractCanvas.createInstance(newCanvas, CanvasType.AndroidCanvas,
				eFormViewer);

		// The drawing type is taken from the image type's name, so a section renders only what is
		// set for that output format.
		pageSection.drawSection(newAbstractCanvas, DrawingType.convertStringToDrawingType(imageType.toString()));

		// Pen strokes are drawn after the form so they lie on top of it.
		if (containDrawingPath) {
			pagePenManager.drawWholePath(newAbstractCanvas);
		}

		return bitmap;
	}

	/**
	 * {@link RunOption} 클래스의 ImageSave Option으로 설정값을 세팅하는 메서드
	 */
	private void initializeSettingFromRunOption() {
		String imageSaveOption = eFormViewer.getRunOption().getImageSaveOption();

		if (imageSaveOption.equals("")) { // 이미지 옵션 세팅을 안 했을 경우 default 값으로 진행한다.
			return;
		}

		try {
			JSONObject imageSaveJsonObject = new JSONObject(imageSaveOption);
			if (!imageSaveJsonObject.isNull("encode")) {
				// The value is normalized to the enum constant's spelling: "PNG" or "png" becomes
				// "Png". An unknown name or an empty string throws and ends in the catch below.
				String encodeInfo = imageSaveJsonObject.getString("encode").toLowerCase();
				imageType = ImageType.valueOf(
						encodeInfo.substring(0, 1).toUpperCase() + encodeInfo.substring(1));
			}

			if (!imageSaveJsonObject.isNull("start-index")) {
				startIndex = imageSaveJsonObject.getInt("start-index");
			}

			if (!imageSaveJsonObject.isNull("quality")) {
				imageQuality = imageSaveJsonObject.getInt("quality");
			}

			if (!imageSaveJsonObject.isNull("dpi")) {
				dpi = imageSaveJsonObject.getInt("dpi");
			}
		} catch (Exception e) {
			String logMessage = String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(),
					R.string.clip_eform_error_code_0157), e.getMessage());
			Log.error(logMessage, e);

			imageType = ImageType.Png;
			startIndex = 0;
			imageQuality = 100;
			dpi = 150;
		}
	}

	/**
	 * 비트맵 이미지를 파일로 저장한다.
	 * 
	 * @param bitmap
	 *            저장될 비트맵
	 * @param index
	 *            이미지 이름 부여시 필요한 index 값
	 * @return 생성된 File객체를 반환
	 * @throws SaveImageFailException
	 *             이미지를 파일로 저장하지 못했을 경우 예외가 발생된다.
	 */
	private File saveImage(Bitmap bitmap, int index) throws SaveImageFailException {
		// The file name is built as savePath/saveFileName_index.ext, for example ".../form_3.png".
		// An existing file with the same name is handled by ImageCore.
		return ImageCore.saveImage(bitmap, savePath + "/" + saveFileName + "_" + index + "."
				+ imageType.toString().toLowerCase(), imageType, imageQuality, dpi, eFormViewer.getContext());
	}

	/**
	 * 이미지 저장시 설정되는 DPI값이 반환된다.
	 * 
	 * @return 설정된 DPI 값이 반환된다.
	 */
	public int getDpi() {
		return this.dpi;
	}

	/**
	 * 현재 설정된 이미지 퀄리티 설정값을 반환한다.
	 * 
	 * @return 현재 설정된 이미지 퀄리티 설정값을 반환한다.
	 */
	public int getImageQuality() {
		return imageQuality;
	}

	/**
	 * 설정된 이미지 타입을 반환한다.
	 * 
	 * @return 설정된 이미지 타입을 반환한다.
	 */
	public ImageType getImageType() {
		return imageType;
	}

	/**
	 * 이미지 이름부여 시작번호를 반환한다.
	 * 
	 * @return 이미지 이름부여 시작번호를 반환한다.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * 비트맵 이미지를 그려서 파일로 저장한다.
	 * 
	 * @return 생성된 이미지 파일들의 절대경로가 {@link ArrayList}에 담겨서 반환된다.
	 * @throws SaveImageFailException
	 *             이미지를 그리거나 저장하지 못했을 경우 예외가 발생된다.
	 */
	public ArrayList<String> saveAsImageFiles() throws SaveImageFailException {
		ArrayList<String> resultFilePath = new ArrayList<String>();

		try {
			// Numbers are given only to pages actually written, so skipped pages leave no gap. For
			// example, with startIndex 1 and page 2 skipped, pages 1 and 3 become _1 and _2.
			int index = startIndex;
			DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
			ArrayList<OrderingPage> orderingPageList = documentFinder.getPageManager().getOrderingPageList();
			int orderingPageCount = orderingPageList.size();

			for (int i = 0; i < orderingPageCount; i++) {
				PageSection currentPageSection = documentFinder
						.findPageSectionById(orderingPageList.get(i).getId());

				if (currentPageSection.getExceptCurrentPageFromExportTarget()) {
					continue;
				}

				if (!currentPageSection.getOutputSettingList()
						.contains(DrawingType.convertStringToDrawingType(imageType.toString()))) {
					continue;
				}

				PagePenPathManager pagePenManager = eFormViewer.getPenDrawingManager()
						.findPenPathManagerByPageId(currentPageSection.getId());

				Bitmap drawnBitmap = drawBitmap(currentPageSection, pagePenManager);

				// A bitmap holding fewer bytes than width x height x 4 means the full size was not
				// allocated. That fails the whole save rather than writing a partial image.
				if (drawnBitmap.getByteCount() < expectedBitmapSize) {
					Context context = eFormViewer.getContext();
					Log.error(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0214));
					throw new SaveImageFailException(context);
				}

				File savedImageFile = saveImage(drawnBitmap, index);
				resultFilePath.add(savedImageFile.getAbsolutePath());

				// Pixel memory is freed only after the file is written and before the next page is
				// drawn. This keeps one page bitmap alive at a time.
				drawnBitmap.recycle();
				index++;
			}
		} catch (SaveImageFailException e) {
			FileUtility.deleteFiles(resultFilePath);
			throw e;
		}

		return resultFilePath;
	}

	/**
	 * 이미지 저장시 필기데이터를 포함할지의 여부를 설정한다.
	 * 
	 * @param isContain
	 *            저장될 이미지에 필기데이터를 포함할지의 여부
	 */
	public void setContainDrawingPath(boolean isContain) {
		containDrawingPath = isContain;
	}

	/**
	 * 이미지 저장시 dpi 설정값을 설정한다. (양수만 입력)
	 * 
	 * @param dpi
	 *            저장될 이미지의 dpi 설정값
	 */
	public void setDpi(int dpi) {
		// Zero and negative values are ignored and the previous dpi is kept.
		if (dpi > 0) {
			this.dpi = dpi;
		}
	}

	/**
	 * 이미지 저장시 퀄리티 설정값을 설정한다.
	 * 
	 * @param imageQuality
	 *            이미지 퀄리티 설정값
	 */
	public void setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
	}

	/**
	 * 이미지 저장시 확장자를 설정한다.
	 * 
	 * @param imageType
	 *            이미지의 확장자
	 */
	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}

	/**
	 * 이미지 이름부여 시작번호를 설정한다.
	 * 
	 * @param startIndex
	 *            부여 시작번호
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

}
