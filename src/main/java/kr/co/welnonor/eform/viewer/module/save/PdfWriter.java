package kr.co.welnonor.eform.viewer.module.save;

import android.content.res.AssetManager;
import android.graphics.Path;

import com.welnonor.pdf.document.Document;
import com.welnonor.pdf.document.PdfCanvas;
import com.welnonor.pdf.exception.FontFileReadException;
import com.welnonor.pdf.exception.FontRegisterException;
import com.welnonor.pdf.font.FontManager;
import com.welnonor.pdf.parameter.PdfParameter;
import com.welnonor.pdf.type.PdfVersion;
import com.welnonor.pdf.type.Rect;
import com.welnonor.pdf.util.CommonUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.save.PdfFontInitializeFailException;
import kr.co.welnonor.eform.viewer.exception.save.PdfSaveFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.pendraw.PagePenPathManager;
import kr.co.welnonor.eform.viewer.module.pendraw.PenDrawInformation;
import kr.co.welnonor.eform.viewer.module.pendraw.PenPoint;
import kr.co.welnonor.eform.viewer.module.render.core.PdfCore;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.CanvasType;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * PDF를 저장하기 위한 클래스
 * 
 */
public class PdfWriter {

	/**
	 * 로그 출력을 위한 로거
	 */
	private static Logger Log = Logger.getLogger(PdfWriter.class);

	/**
	 * 저장할 파일의 경로
	 */
	private String savePath = "";

	/**
	 * 펜 드로잉 데이타를 포함할 것인지에 대해 정의된 Boolean
	 */
	private boolean containDrawingPath = true;

	/**
	 * 저장할 파일 이름
	 */
	private String saveFileName = "";

	/**
	 * PDF를 나타내기 위한 클래스
	 */
	private Document pdfDocument = null;

	/**
	 * 한 eFormViewer 관련 인스턴스
	 */
	private EFormViewer eFormViewer = null;

	/**
	 * PDF 암호화시 사용자 비밀번호
	 */
	private String userPassword = "";

	/**
	 * PDF 암호화시 관리자 비밀번호
	 */
	private String ownerPassword = "";

	/**
	 * PDF Version 정보
	 */
	private String pdfVersion = "";

	/**
	 * PDF 문서 권한 정보
	 */
	private int userPermissions = 2052;

	/**
	 * PdfWriter 생성자로 한 eFormViewer안에 하나의 PdfWriter가 존재한다.
	 * 
	 * @param eFormViewer
	 *            해당 eFormViewer 인스턴스
	 * @throws PdfFontInitializeFailException
	 *             폰트 초기화하지 못한 경우 발생되는 예외
	 * @throws PdfSaveFailException
	 *             password와 함께 준 PdfSave Option을 읽지 못한 경우 발생되는 예외
	 */
	public PdfWriter(EFormViewer eFormViewer) throws PdfFontInitializeFailException, PdfSaveFailException {
		this.eFormViewer = eFormViewer;
		savePath = StaticVariables.FORM_VIEW_WORK_DIRECTORY;
		saveFileName = eFormViewer.getSaveManager().getSaveFileName();
		// Settings are read before fonts are registered. A font failure, or a settings failure after a password, aborts construction.
		initializeSettingFromRunOption();
		initializeFontManager();
	}

	/**
	 * 페이지 별 pdf를 그리기 위한 메서드
	 * 
	 * @param pdfCanvas
	 *            pdf에 그리기 위한 PdfCanvas
	 * @param pageSection
	 *            pdf에 그릴 pageSection
	 * @param pagePenManager
	 *            PageSection에 속하는 PagePenPathManager
	 */
	private void drawPdf(PdfCanvas pdfCanvas, PageSection pageSection, PagePenPathManager pagePenManager) {
		// The y-axis is flipped using the first page's height for every page.
		float pageHeight =
				eFormViewer.getUnitConverter().convertPixelToPdfPixel(eFormViewer
						.getDocumentFinder().findPageSectionByIndex(0).getParentFormSection().getSize().getHeight());

		// The canvas state is saved and restored around each page, so state changes from one page
		// do not carry into the next.
		pdfCanvas.saveState();

		AbstractCanvas absCanvas = AbstractCanvas.createInstance(pdfCanvas, CanvasType.PdfCanvas, eFormViewer);
		absCanvas.setDefaultFont("Droid Sans Fallback");
		pageSection.drawSection(absCanvas, DrawingType.Pdf);

		drawPen(pdfCanvas, pagePenManager, pageHeight);

		pdfCanvas.restoreState();
	}

	/**
	 * 펜 드로잉 데이터를 그리기 위한 메서드
	 * 
	 * @param pdfCanvas
	 *            PDF에 그리기 위한 Pdf 캔버스
	 * @param pagePenManager
	 *            그릴 {@link PagePenPathManager}
	 * @param pageHeight
	 *            pdf 좌표를 계산하기 위한 현재 페이지 height값
	 */
	private void drawPen(PdfCanvas pdfCanvas, PagePenPathManager pagePenManager, float pageHeight) {
		ArrayList<PenDrawInformation> penDrawInformationList = pagePenManager.getPenDrawInformationList();
		ArrayList<Location> currentLineLocationList = new ArrayList<Location>();
		UnitConverter unitConverter = eFormViewer.getUnitConverter();

		Color color = null;
		float penWidthPt = -1;

		for (PenDrawInformation drawInfo : penDrawInformationList) {
			PenDrawInformation cloneDrawInfo = new PenDrawInformation();
			cloneDrawInfo.setColor(drawInfo.getColor().clone());
			cloneDrawInfo.setPenWidth(drawInfo.getPenWidth().clone());
			cloneDrawInfo.setPath(new Path());

			for (PenPoint penPoint : drawInfo.getPenPointList()) {
				Location drawLocation = new Location();
				// PDF coordinates grow upward from the bottom, so y is flipped. For example, with
				// pageHeight 842 and a converted y of 100, the point is drawn at 742.
				drawLocation.setLocation(unitConverter.convertPixelToPdfPixel(penPoint.getX()), pageHeight
						- unitConverter.convertPixelToPdfPixel(penPoint.getY()));
				// Each point is added before the action check, so the point with action 1 is the
				// last point of the line it closes. Points gather across entries until an action 1
				// arrives.
				currentLineLocationList.add(drawLocation);

				// Action 0 fixes the color and width used for the line that is drawn at the next
				// action 1.
				if (penPoint.getTouchAction() == 0) {
					color = drawInfo.getColor();
					penWidthPt = unitConverter.convertPixelToPoint(drawInfo.getPenWidth().getValue());
				}

				if (penPoint.getTouchAction() == 1) {
					PdfCore.drawLinePath(pdfCanvas, currentLineLocationList, LineDashStyle.Solid, color, penWidthPt,
							penWidthPt);
					currentLineLocationList = new ArrayList<Location>();
				}
			}
		}
	}

	/**
	 * 저장할 PDF 파일에 대한 정보를 생성하는 PdfParameter 생성한다.
	 * 
	 * @return 생성된 PdfParameter에 대한 정보가 입력된 {@link PdfParameter} 객체
	 * @throws IOException
	 *             저장할 파일을 열지 못한 경우 발생되는 예외
	 */
	@SuppressWarnings("resource")
	private PdfParameter getPdfParameter() throws IOException {
		String filePath = savePath + "/" + saveFileName + ".pdf";
		// The output file is opened, and truncated, here. The stream is handed to PdfParameter and
		// is not closed in this method.
		FileOutputStream fos = new FileOutputStream(filePath);

		PdfParameter pdfParam;

		// "2" to "7" select PDF 1.2 to 1.7. An empty value or any other value gives 1.4, the same
		// as "4".
		switch (pdfVersion) {
			case "":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_4, fos);
				break;
			case "2":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_2, fos);
				break;
			case "3":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_3, fos);
				break;
			case "4":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_4, fos);
				break;
			case "5":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_5, fos);
				break;
			case "6":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_6, fos);
				break;
			case "7":
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_7, fos);
				break;
			default:
				pdfParam = new PdfParameter(PdfVersion.VERSION_1_4, fos);
				break;
		}

		pdfParam.setCompress(true);

		return pdfParam;
	}

	/**
	 * 안드로이드 asset폴더에 있는 Font들을 바이너리 배열로 초기화
	 * 
	 * @throws PdfFontInitializeFailException
	 *             폰트 파일을 초기화하지 못한 경우 발생되는 예외
	 */
	private void initializeFontManager() throws PdfFontInitializeFailException {
		try {
			AssetManager assetManager = eFormViewer.getContext().getAssets();
			// Every file under assets/font is registered under its own file name. The first
			// failure aborts with PdfFontInitializeFailException.
			String[] files = assetManager.list("font");
			for (String filePath : files) {
				FontManager.register(filePath, FileUtility.convertInputStreamToByteArray(assetManager
						.open("font/" + filePath)));
			}
		} catch (IOException e) {
			throw new PdfFontInitializeFailException(e, eFormViewer.getContext());
		} catch (FontFileReadException e) {
			throw new PdfFontInitializeFailException(e, eFormViewer.getContext());
		} catch (FontRegisterException e) {
			throw new PdfFontInitializeFailException(e, eFormViewer.getContext());
		}
	}

	/**
	 * {@link RunOption} 클래스의 PdfSave Option으로 설정값을 세팅하는 메서드
	 * 
	 * @throws PdfSaveFailException
	 *             password와 함께 준 PdfSave Option을 읽지 못한 경우 발생되는 예외
	 */
	private void initializeSettingFromRunOption() throws PdfSaveFailException {
		String pdfSaveOption = eFormViewer.getRunOption().getPdfSaveOption();

		if (pdfSaveOption.equals("")) { // PDF 옵션 세팅을 안 했을 경우 default 값으로 진행한다.
			return;
		}

		try {
			JSONObject pdfSaveJsonObject = new JSONObject(pdfSaveOption);
			if (!pdfSaveJsonObject.isNull("password")) {
				JSONObject passwordJsonObject = pdfSaveJsonObject.getJSONObject("password");
				if (!passwordJsonObject.isNull("user")) {
					userPassword = passwordJsonObject.getString("user");
				}
				if (!passwordJsonObject.isNull("owner")) {
					ownerPassword = passwordJsonObject.getString("owner");
				}
			}

			if (!pdfSaveJsonObject.isNull("pdf-version")) {
				pdfVersion = pdfSaveJsonObject.getString("pdf-version");
			}

			if (!pdfSaveJsonObject.isNull("user-permissions")) {
				userPermissions = pdfSaveJsonObject.getInt("user-permissions");
			}
		} catch (Exception e) {
			String logMessage = String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(),
					R.string.clip_eform_error_code_0219), e.getMessage());
			Log.error(logMessage, e);

			// A password already read fails the save, so a requested encryption is never dropped.
			if (!userPassword.equals("") || !ownerPassword.equals("")) {
				throw new PdfSaveFailException(e, eFormViewer.getContext());
			}

			// Otherwise, on a parse failure, the options fall back to the defaults: no encryption and
			// version "4", which is 1.4.
			userPassword = "";
			ownerPassword = "";
			pdfVersion = "4";
			userPermissions = 2052;
		}
	}

	/**
	 * pdf 파일을 저장하는 메서드
	 * 
	 * @return 생성된 pdf 파일 {@link File}
	 * @throws PdfSaveFailException
	 *             pdf 파일을 저장하지 못한 경우 발생되는 예외
	 */
	public File saveAsPdfFile() throws PdfSaveFailException {
		File resultFile = new File(savePath + "/" + saveFileName + ".pdf");
		UnitConverter unitConverter = eFormViewer.getUnitConverter();
		PdfParameter pdfParameter = null;

		try {

			DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
			Size firstSectionSize = documentFinder.findPageSectionByIndex(0).getParentFormSection().getSize();

			float firstSectionWidth = unitConverter.convertPixelToPdfPixel(firstSectionSize.getWidth());
			float firstSectionHeight = unitConverter.convertPixelToPdfPixel(firstSectionSize.getHeight());
			// Every page uses the first page's size, truncated to whole units. For example, 595.8
			// becomes 595.
			Rect rect = new Rect(0, 0, (int) firstSectionWidth, (int) firstSectionHeight);

			pdfParameter = getPdfParameter();

			pdfParameter.setDefaultPageSize(rect);

			// With no user password, crypto is set with only the owner password. With a user
			// password set, both passwords are used, even when the owner password is empty.
			if (CommonUtility.isEmpty(userPassword)) {
				pdfParameter.setCrypto(null, ownerPassword.getBytes(), userPermissions);
			} else {
				pdfParameter.setCrypto(userPassword.getBytes(), ownerPassword.getBytes(), userPermissions);
			}

			pdfDocument = new Document(pdfParameter);
			// The first page is opened before the loop. The loop opens another page only before
			// each further exported page.
			pdfDocument.newPage();
			PdfCanvas pdfCanvas = pdfDocument.getPdfCanvas();

			DocumentFinder pageFinder = eFormViewer.getDocumentFinder();
			ArrayList<OrderingPage> orderingPageList = pageFinder.getPageManager().getOrderingPageList();

			int pageListSize = orderingPageList.size();
			int drawnPageCount = 0;
			for (int i = 0; i < pageListSize; i++) {

				String viewerId = orderingPageList.get(i).getId();
				PageSection currentPageSection = pageFinder.findPageSectionById(viewerId);

				if (currentPageSection.getExceptCurrentPageFromExportTarget()) {
					continue;
				}
				if (!currentPageSection.getOutputSettingList().contains(DrawingType.Pdf)) {
					continue;
				}

				PagePenPathManager pagePenManager = eFormViewer.getPenDrawingManager()
						.findPenPathManagerByPageId(currentPageSection.getId());

				// 다음페이지가 존재할 경우에만 새 페이지를 생성한다.
				if (drawnPageCount > 0) {
					pdfDocument.newPage();
				}
				drawnPageCount++;

				Log.debug("속도확인 pdf저장 " + (i + 1) + " 번째 페이지 pdf 에 그리기 시작");
				drawPdf(pdfCanvas, currentPageSection, pagePenManager);
				Log.debug("속도확인 pdf저장 " + (i + 1) + " 번째 페이지 pdf 에 그리기 끝");
			}

			pdfDocument.save();
			return resultFile;
		} catch (Throwable e) {
			if (pdfParameter != null) {
				FileUtility.closeQuietly(pdfParameter.getExportStream());
			}
			FileUtility.deleteFile(resultFile);
			throw new PdfSaveFailException(e, eFormViewer.getContext());
		}
	}
}
