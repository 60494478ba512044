package kr.co.welnonor.eform.information;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.FallbackFont;
import kr.co.welnonor.eform.type.enumtype.LogLevel;
import kr.co.welnonor.eform.type.enumtype.Notification;
import kr.co.welnonor.eform.type.enumtype.Position;
import kr.co.welnonor.eform.type.enumtype.SaveType;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;
import kr.co.welnonor.eform.type.enumtype.SectionType;
import kr.co.welnonor.eform.type.enumtype.TempSaveCheck;
import kr.co.welnonor.eform.type.enumtype.TextInputAreaLimit;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 뷰어 실행 옵션<br>
 * 실행 시 "RunOption" 파라미터로 전달되는 JSON 문자열로 생성하고, getJson 으로 같은 형식의 JSON 문자열을 만든다.<br>
 * 각 옵션은 옵션 이름과 같은 키(예: "firstPageLoad")로 저장되며, 키가 없거나 값이 null 이면 기본값을 사용한다.<br>
 * 열거형 옵션은 상수 이름(예: "Sensor")으로, 목록 옵션은 상수 이름의 JSON 배열로 저장한다.<br>
 * 다른 옵션 설정(PDF 저장, 이미지 저장, 보안 키보드, 다이얼로그 문구, 드로잉 펜 등)은 문자열 그대로 두고 사용하는 곳에서 해석한다.
 */
public class RunOption
{
	/** 필수 체크 시 빈 단어 값을 오류로 볼 컨트롤 설정(JSON 문자열, 예: {"drop-down-select": true}) */
	private String blankWordValueAsRequiredCheckError = "";
	/** 정보 다이얼로그에 표시할 협력사 정보(JSON 문자열) */
	private String collaborativeCompanyInformation = "";
	/** 다이얼로그 문구 설정(JSON 문자열) */
	private String dialogMessage = "";
	/** 드로잉 펜 설정(JSON 문자열) */
	private String drawingPen = "";
	/** 외부 컨트롤 정의 경로. 값이 있으면 컨트롤의 경로 대신 사용한다. */
	private String externalControlDefinedPath = "";
	/** 외부 폰트 정보(JSON 배열 문자열, 각 항목에 "font-name", "font-path") */
	private String externalFontInformation = "";
	/** 문서 로드 시 처음 보여줄 페이지("FirstPage", "LastPage" 또는 페이지 아이디) */
	private String firstVisiblePageOnDocumentLoad = "FirstPage";
	/** 이미지 저장 설정(JSON 문자열) */
	private String imageSaveOption = "";
	/** 다음 서식 이동 확인 다이얼로그 버튼 설정(JSON 문자열) */
	private String moveNextFormConfirmButton = "";
	/** 저장 파일명으로 사용할 파라미터 필드 이름 */
	private String parameterAsFileNameOnSave = "";
	/** PDF 저장 설정(JSON 문자열) */
	private String pdfSaveOption = "";
	/** 손가락 터치 방지 설정(JSON 문자열, 예: {"pen-drawing": true, "signature": true}) */
	private String preventFingerTouchEvent = "";
	/** 암호화 키 */
	private String secureKey = "";
	/** 16 바이트 암호화 키. secureKey 가 비어 있을 때 사용한다. */
	private String secure16ByteKey = "";
	/** 보안 키보드 설정(JSON 문자열) */
	private String securityKeyboardOption = "";
	/** 상단 툴바 버튼 설정(JSON 문자열) */
	private String topToolbarButton = "";
	/** UI 스타일 설정(JSON 문자열) */
	private String uiStyle = "";
	/** 자동 임시저장 주기(초) */
	private int autoTempSaveTimeInSecond = 300;
	/** 오늘부터 지정한 일수가 지난 프라이빗 폴더 임시 파일 삭제. 음수이면 삭제하지 않는다. */
	private int deletePrivateTempFilesForDaysFromToday = -1;
	/** 입력이 없을 때 종료까지의 대기 시간(밀리초) */
	private int inactivityTimeoutInMilisecond = 600000;
	/** 로그 파일 최대 크기(MB) */
	private int logFileSize = 1;
	/** URL 연결 제한 시간(밀리초) */
	private int urlConnectTimeoutInMilisecond = 10000;
	/** 기본 확대 비율. -1 이면 지정하지 않는다. */
	private float defaultZoomRate = -1f;
	/** 첨지 추가 위치. Confirm 이면 다이얼로그로 묻는다. */
	private Position attachPagePosition = Position.Confirm;
	/** 페이지 서식 추가 위치. Confirm 이면 다이얼로그로 묻는다. */
	private Position pageTemplatePosition = Position.Confirm;
	/** 기본 대체 폰트 */
	private FallbackFont defaultFallbackFont = FallbackFont.DROIDSANSFALLBACK;
	/** 로그 레벨 */
	private LogLevel logLevel = LogLevel.ERROR;
	/** 화면 방향 */
	private ScreenOrientation screenOrientation = ScreenOrientation.Sensor;
	/** 문서 로드 시 스크롤 위치(Top, Middle, Bottom) */
	private VerticalAlign scrollPositionOnDocumentLoad = VerticalAlign.Top;
	/** 입력 영역 제한을 적용할 텍스트 컨트롤 유형 */
	private TextInputAreaLimit textInputAreaLimit = TextInputAreaLimit.None;
	/** 입력 영역 제한 알림 방식 */
	private Notification textInputAreaLimitNotification = Notification.Toast;
	/** 임시저장 시 저장과 같은 검사를 할 조건 */
	private TempSaveCheck sameCheckAsSaveWhenTempSave = TempSaveCheck.None;
	/** 2차 임시저장 시 저장과 같은 검사를 할 조건 */
	private TempSaveCheck sameCheckAsSaveWhenTempSave2 = TempSaveCheck.None;
	/** 펜 쓰기를 막을 섹션 목록 */
	private ArrayList<SectionType> preventPenDrawingOnSection = new ArrayList<SectionType>();
	/** 컨트롤 초기화 오류가 있을 때 막을 저장 유형 목록 */
	private ArrayList<SaveType> preventSaveAtInitializationError = new ArrayList<SaveType>();
	/** 필수 입력 오류 표시를 처음부터 항상 보여줄지 여부 */
	private boolean alwaysDisplayRequiredInput = false;
	/** 자동 임시저장 사용 여부 */
	private boolean autoTempSave = false;
	/** 첨지 추가 다이얼로그의 배경 표시 체크 기본값 */
	private boolean backgroundVisibleAtAttachPage = false;
	/** 펜 드로잉 모드에서 하단 툴바 버튼 표시 여부 */
	private boolean bottomToolbarButtonsVisibleOnPenDrawMode = false;
	/** 하단 툴바 표시 여부 */
	private boolean bottomToolbarVisible = true;
	/** 마지막 페이지에서 다음 페이지로 이동할 때 저장 이벤트 발생 여부 */
	private boolean callSaveEventOnNextPageMoveAtLastPage = false;
	/** 문서 로드 시 이미지 박스 초기화 오류 검사 여부 */
	private boolean checkImageBoxInitializeErrorOnDocumentLoad = false;
	/** 문서 로드 시 로컬 임시저장 파일 확인 여부 */
	private boolean checkTempSaveFileWhenDocumentLoad = false;
	/** 저장 파일 압축 여부 */
	private boolean compressionSave = false;
	/** 임시저장 파일 압축 여부 */
	private boolean compressionTempSave = false;
	/** 2차 임시저장 파일 압축 여부 */
	private boolean compressionTempSave2 = false;
	/** 저장 시 data xml 을 파일로 저장하여 경로를 전달할지 여부 */
	private boolean dataXmlSaveAsFileOnSave = false;
	/** 임시저장 시 data xml 을 파일로 저장하여 경로를 전달할지 여부 */
	private boolean dataXmlSaveAsFileOnTempSave = false;
	/** 2차 임시저장 시 data xml 을 파일로 저장하여 경로를 전달할지 여부 */
	private boolean dataXmlSaveAsFileOnTempSave2 = false;
	/** 새 파일로 열 때 로컬 임시저장 파일 삭제 여부 */
	private boolean deleteLocalTempFileOnNewFileOpen = false;
	/** 저장 후 로컬 임시저장 파일 삭제 여부 */
	private boolean deleteLocalTempFileOnSave = false;
	/** 필수 입력 검사 전에 저장 확인 다이얼로그를 보여줄지 여부 */
	private boolean displaySaveConfirmDialogBeforeRequiredCheck = false;
	/** 필수 입력 오류 팝업 내용 줄바꿈 사용 여부 */
	private boolean enableRequiredErrorPopupContentsLineFeed = false;
	/** 첫 페이지 우선 로딩 여부. 켜져 있으면 나머지 페이지는 지연 로딩한다. */
	private boolean firstPageLoad = false;
	/** 외부 폰트 로드 실패 시 강제 종료 여부 */
	private boolean forceExitOnExternalFontLoadFail = false;
	/** 컨트롤이 텍스트보다 좁을 때 왼쪽 정렬로 그릴지 여부 */
	private boolean forceRenderTextToLeftWhenControlSmallerThanTextArea = false;
	/** 컨트롤이 텍스트보다 낮을 때 위쪽 정렬로 그릴지 여부 */
	private boolean forceRenderTextToTopWhenControlSmallerThanTextArea = false;
	/** 다음 문서로 이동하기 전에 저장을 강제할지 여부 */
	private boolean forceSaveToPerformBeforeMovingToTheNextDocument = false;
	/** FOS 로그 파일 기록 여부 */
	private boolean fosLogging = false;
	/** 입력 순서 버튼 아이콘 모드 사용 여부 */
	private boolean iconModeToInputOrderButton = false;
	/** 서명 버튼 아이콘 모드 사용 여부 */
	private boolean iconModeToSignatureButton = false;
	/** 서버 요청 시 배포 여부 무시 */
	private boolean ignorePublish = false;
	/** 입력이 없을 때 종료 사용 여부 */
	private boolean inactivityTimeoutExit = false;
	/** data xml 에 변경된 서식 포함 여부 */
	private boolean includesChangedFormOnDataXml = false;
	/** data xml 에 데이터 필드 설명 포함 여부 */
	private boolean includesDataFieldDescriptionOnDataXml = false;
	/** data xml 에 드로잉 포함 여부 */
	private boolean includesDrawingOnDataXml = false;
	/** 임시저장 문서에 드로잉 포함 여부 */
	private boolean includesDrawingOnTempDocument = true;
	/** 페이지 이동 시 확대 비율 초기화 여부 */
	private boolean initializeScaleOnPageMove = true;
	/** 페이지 이동 시 스크롤 초기화 여부 */
	private boolean initializeScrollOnPageMove = true;
	/** 암호화 임시저장 파일을 생성한 기기에서만 열 수 있게 할지 여부 */
	private boolean openOnlyDeviceGeneratesAnSecureTempFile = false;
	/** 페이지 내부 터치 사용 여부 */
	private boolean pageTouchEnable = true;
	/** 파라미터 기본값 초기화 여부 */
	private boolean parameterDefaultValueClear = true;
	/** 문서 로드 시 펜 드로잉 로드 여부 */
	private boolean penDrawingLoadOnDocumentLoad = false;
	/** 화면 캡쳐 방지 여부 */
	private boolean preventScreenCapture = false;
	/** 임시저장 시 필수 입력 검사 여부 */
	private boolean requiredCheckOnTempSave = false;
	/** 2차 임시저장 시 필수 입력 검사 여부 */
	private boolean requiredCheckOnTempSave2 = false;
	/** 저장 시 data xml 반환 여부 */
	private boolean returnDataXmlOnSave = true;
	/** 임시저장 시 data xml 반환 여부 */
	private boolean returnDataXmlOnTempSave = false;
	/** 2차 임시저장 시 data xml 반환 여부 */
	private boolean returnDataXmlOnTempSave2 = false;
	/** 저장 시 이미지 반환 여부 */
	private boolean returnImageOnSave = false;
	/** 임시저장 시 이미지 반환 여부 */
	private boolean returnImageOnTempSave = false;
	/** 2차 임시저장 시 이미지 반환 여부 */
	private boolean returnImageOnTempSave2 = false;
	/** 저장 시 임시저장 문서 반환 여부 */
	private boolean returnTempDocumentOnSave = false;
	/** 임시저장 시 임시저장 문서 반환 여부 */
	private boolean returnTempDocumentOnTempSave = true;
	/** 2차 임시저장 시 임시저장 문서 반환 여부 */
	private boolean returnTempDocumentOnTempSave2 = true;
	/** V2 저장소 방식으로 실행할지 여부 */
	private boolean runAsRepositoryV2 = false;
	/** 녹음 파일 분할 저장 여부 */
	private boolean saveRecordFileIntoMultipleParts = false;
	/** 저장 파일 암호화 여부 */
	private boolean secureSave = false;
	/** 임시저장 파일 암호화 여부 */
	private boolean secureTempSave = false;
	/** 페이지 이동 시 페이지 번호 팝업 표시 여부 */
	private boolean showNumberPopupOnPageMove = true;
	/** 시스템 네비게이션바 표시 여부 */
	private boolean systemNavigationBarVisible = true;
	/** 임시저장 파일을 애플리케이션 프라이빗 폴더에 저장할지 여부 */
	private boolean tempFileSaveOnPrivateFolder = false;
	/** 입력 영역 제한에 자동 폰트 컨트롤 포함 여부 */
	private boolean textInputAreaLimitContainAutoFont = false;
	/** 입력 영역 제한에 컨트롤 설정 포함 여부 */
	private boolean textInputAreaLimitContainControlsSetting = false;
	/** 더블탭으로 툴바 숨김 여부 */
	private boolean toolbarDoubleTapHide = false;
	/** 상단 툴바 표시 여부 */
	private boolean topToolbarVisible = true;
	/** 서식 캐시 사용 여부 */
	private boolean useCaching = false;
	/** 카메라 첨지 사용 여부 */
	private boolean useCameraAttachPage = false;
	/** 종료 확인 다이얼로그 사용 여부 */
	private boolean useExitConfirmDialog = true;
	/** 외부 폰트 로드 실패 경고 다이얼로그 사용 여부 */
	private boolean useExternalFontLoadFailWarningDialog = true;
	/** 처음 활성화된 반복 섹션의 입력 컨트롤만 입력 순서에 넣을지 여부 */
	private boolean useInputControlOrderInFirstActivationRepeatSection = false;
	/** 머리말, 꼬리말 섹션의 컨트롤 입력 사용 여부 */
	private boolean useInputControlsInRepeatSection = false;
	/** 저장 후 다음 문서 열기 다이얼로그 사용 여부 */
	private boolean useNextDocumentOpenDialogAfterSave = false;
	/** 출력 확인 다이얼로그 사용 여부 */
	private boolean usePrintConfirmDialog = true;
	/** 문서 로드 실패 시 다시 불러오기 다이얼로그 사용 여부 */
	private boolean useReLoadDialogOnDocumentLoadFail = false;
	/** 저장 확인 다이얼로그 사용 여부 */
	private boolean useSaveConfirmDialog = true;
	/** 2차 임시저장 확인 다이얼로그 사용 여부 */
	private boolean useTempSave2ConfirmDialog = true;
	/** 임시저장 확인 다이얼로그 사용 여부 */
	private boolean useTempSaveConfirmDialog = true;

	/**
	 * 모든 옵션이 기본값인 RunOption 을 생성한다.
	 */
	public RunOption()
	{
	}

	/**
	 * JSON 문자열로 RunOption 을 생성한다.<br>
	 * 문자열에 없는 옵션은 기본값을 유지한다.
	 * @param json getJson 과 같은 형식의 JSON 문자열
	 * @throws JSONException JSON 형식이 아니거나 값의 형식이 옵션과 맞지 않는 경우
	 */
	public RunOption(String json) throws JSONException
	{
		JSONObject runOptionJson = new JSONObject(json);

		if (!runOptionJson.isNull("blankWordValueAsRequiredCheckError")) blankWordValueAsRequiredCheckError = runOptionJson.getString("blankWordValueAsRequiredCheckError");
		if (!runOptionJson.isNull("collaborativeCompanyInformation")) collaborativeCompanyInformation = runOptionJson.getString("collaborativeCompanyInformation");
		if (!runOptionJson.isNull("dialogMessage")) dialogMessage = runOptionJson.getString("dialogMessage");
		if (!runOptionJson.isNull("drawingPen")) drawingPen = runOptionJson.getString("drawingPen");
		if (!runOptionJson.isNull("externalControlDefinedPath")) externalControlDefinedPath = runOptionJson.getString("externalControlDefinedPath");
		if (!runOptionJson.isNull("externalFontInformation")) externalFontInformation = runOptionJson.getString("externalFontInformation");
		if (!runOptionJson.isNull("firstVisiblePageOnDocumentLoad")) firstVisiblePageOnDocumentLoad = runOptionJson.getString("firstVisiblePageOnDocumentLoad");
		if (!runOptionJson.isNull("imageSaveOption")) imageSaveOption = runOptionJson.getString("imageSaveOption");
		if (!runOptionJson.isNull("moveNextFormConfirmButton")) moveNextFormConfirmButton = runOptionJson.getString("moveNextFormConfirmButton");
		if (!runOptionJson.isNull("parameterAsFileNameOnSave")) parameterAsFileNameOnSave = runOptionJson.getString("parameterAsFileNameOnSave");
		if (!runOptionJson.isNull("pdfSaveOption")) pdfSaveOption = runOptionJson.getString("pdfSaveOption");
		if (!runOptionJson.isNull("preventFingerTouchEvent")) preventFingerTouchEvent = runOptionJson.getString("preventFingerTouchEvent");
		if (!runOptionJson.isNull("secureKey")) secureKey = runOptionJson.getString("secureKey");
		if (!runOptionJson.isNull("secure16ByteKey")) secure16ByteKey = runOptionJson.getString("secure16ByteKey");
		if (!runOptionJson.isNull("securityKeyboardOption")) securityKeyboardOption = runOptionJson.getString("securityKeyboardOption");
		if (!runOptionJson.isNull("topToolbarButton")) topToolbarButton = runOptionJson.getString("topToolbarButton");
		if (!runOptionJson.isNull("uiStyle")) uiStyle = runOptionJson.getString("uiStyle");
		if (!runOptionJson.isNull("autoTempSaveTimeInSecond")) autoTempSaveTimeInSecond = runOptionJson.getInt("autoTempSaveTimeInSecond");
		if (!runOptionJson.isNull("deletePrivateTempFilesForDaysFromToday")) deletePrivateTempFilesForDaysFromToday = runOptionJson.getInt("deletePrivateTempFilesForDaysFromToday");
		if (!runOptionJson.isNull("inactivityTimeoutInMilisecond")) inactivityTimeoutInMilisecond = runOptionJson.getInt("inactivityTimeoutInMilisecond");
		if (!runOptionJson.isNull("logFileSize")) logFileSize = runOptionJson.getInt("logFileSize");
		if (!runOptionJson.isNull("urlConnectTimeoutInMilisecond")) urlConnectTimeoutInMilisecond = runOptionJson.getInt("urlConnectTimeoutInMilisecond");
		if (!runOptionJson.isNull("defaultZoomRate")) defaultZoomRate = (float) runOptionJson.getDouble("defaultZoomRate");
		if (!runOptionJson.isNull("attachPagePosition")) attachPagePosition = Position.valueOf(runOptionJson.getString("attachPagePosition"));
		if (!runOptionJson.isNull("pageTemplatePosition")) pageTemplatePosition = Position.valueOf(runOptionJson.getString("pageTemplatePosition"));
		if (!runOptionJson.isNull("defaultFallbackFont")) defaultFallbackFont = FallbackFont.valueOf(runOptionJson.getString("defaultFallbackFont"));
		if (!runOptionJson.isNull("logLevel")) logLevel = LogLevel.valueOf(runOptionJson.getString("logLevel"));
		if (!runOptionJson.isNull("screenOrientation")) screenOrientation = ScreenOrientation.valueOf(runOptionJson.getString("screenOrientation"));
		if (!runOptionJson.isNull("scrollPositionOnDocumentLoad")) scrollPositionOnDocumentLoad = VerticalAlign.valueOf(runOptionJson.getString("scrollPositionOnDocumentLoad"));
		if (!runOptionJson.isNull("textInputAreaLimit")) textInputAreaLimit = TextInputAreaLimit.valueOf(runOptionJson.getString("textInputAreaLimit"));
		if (!runOptionJson.isNull("textInputAreaLimitNotification")) textInputAreaLimitNotification = Notification.valueOf(runOptionJson.getString("textInputAreaLimitNotification"));
		if (!runOptionJson.isNull("sameCheckAsSaveWhenTempSave")) sameCheckAsSaveWhenTempSave = TempSaveCheck.valueOf(runOptionJson.getString("sameCheckAsSaveWhenTempSave"));
		if (!runOptionJson.isNull("sameCheckAsSaveWhenTempSave2")) sameCheckAsSaveWhenTempSave2 = TempSaveCheck.valueOf(runOptionJson.getString("sameCheckAsSaveWhenTempSave2"));
		if (!runOptionJson.isNull("preventPenDrawingOnSection"))
		{
			JSONArray preventPenDrawingOnSectionArray = runOptionJson.getJSONArray("preventPenDrawingOnSection");
			for (int i = 0; i < preventPenDrawingOnSectionArray.length(); i++)
				preventPenDrawingOnSection.add(SectionType.valueOf(preventPenDrawingOnSectionArray.getString(i)));
		}
		if (!runOptionJson.isNull("preventSaveAtInitializationError"))
		{
			JSONArray preventSaveAtInitializationErrorArray = runOptionJson.getJSONArray("preventSaveAtInitializationError");
			for (int i = 0; i < preventSaveAtInitializationErrorArray.length(); i++)
				preventSaveAtInitializationError.add(SaveType.valueOf(preventSaveAtInitializationErrorArray.getString(i)));
		}
		if (!runOptionJson.isNull("alwaysDisplayRequiredInput")) alwaysDisplayRequiredInput = runOptionJson.getBoolean("alwaysDisplayRequiredInput");
		if (!runOptionJson.isNull("autoTempSave")) autoTempSave = runOptionJson.getBoolean("autoTempSave");
		if (!runOptionJson.isNull("backgroundVisibleAtAttachPage")) backgroundVisibleAtAttachPage = runOptionJson.getBoolean("backgroundVisibleAtAttachPage");
		if (!runOptionJson.isNull("bottomToolbarButtonsVisibleOnPenDrawMode")) bottomToolbarButtonsVisibleOnPenDrawMode = runOptionJson.getBoolean("bottomToolbarButtonsVisibleOnPenDrawMode");
		if (!runOptionJson.isNull("bottomToolbarVisible")) bottomToolbarVisible = runOptionJson.getBoolean("bottomToolbarVisible");
		if (!runOptionJson.isNull("callSaveEventOnNextPageMoveAtLastPage")) callSaveEventOnNextPageMoveAtLastPage = runOptionJson.getBoolean("callSaveEventOnNextPageMoveAtLastPage");
		if (!runOptionJson.isNull("checkImageBoxInitializeErrorOnDocumentLoad")) checkImageBoxInitializeErrorOnDocumentLoad = runOptionJson.getBoolean("checkImageBoxInitializeErrorOnDocumentLoad");
		if (!runOptionJson.isNull("checkTempSaveFileWhenDocumentLoad")) checkTempSaveFileWhenDocumentLoad = runOptionJson.getBoolean("checkTempSaveFileWhenDocumentLoad");
		if (!runOptionJson.isNull("compressionSave")) compressionSave = runOptionJson.getBoolean("compressionSave");
		if (!runOptionJson.isNull("compressionTempSave")) compressionTempSave = runOptionJson.getBoolean("compressionTempSave");
		if (!runOptionJson.isNull("compressionTempSave2")) compressionTempSave2 = runOptionJson.getBoolean("compressionTempSave2");
		if (!runOptionJson.isNull("dataXmlSaveAsFileOnSave")) dataXmlSaveAsFileOnSave = runOptionJson.getBoolean("dataXmlSaveAsFileOnSave");
		if (!runOptionJson.isNull("dataXmlSaveAsFileOnTempSave")) dataXmlSaveAsFileOnTempSave = runOptionJson.getBoolean("dataXmlSaveAsFileOnTempSave");
		if (!runOptionJson.isNull("dataXmlSaveAsFileOnTempSave2")) dataXmlSaveAsFileOnTempSave2 = runOptionJson.getBoolean("dataXmlSaveAsFileOnTempSave2");
		if (!runOptionJson.isNull("deleteLocalTempFileOnNewFileOpen")) deleteLocalTempFileOnNewFileOpen = runOptionJson.getBoolean("deleteLocalTempFileOnNewFileOpen");
		if (!runOptionJson.isNull("deleteLocalTempFileOnSave")) deleteLocalTempFileOnSave = runOptionJson.getBoolean("deleteLocalTempFileOnSave");
		if (!runOptionJson.isNull("displaySaveConfirmDialogBeforeRequiredCheck")) displaySaveConfirmDialogBeforeRequiredCheck = runOptionJson.getBoolean("displaySaveConfirmDialogBeforeRequiredCheck");
		if (!runOptionJson.isNull("enableRequiredErrorPopupContentsLineFeed")) enableRequiredErrorPopupContentsLineFeed = runOptionJson.getBoolean("enableRequiredErrorPopupContentsLineFeed");
		if (!runOptionJson.isNull("firstPageLoad")) firstPageLoad = runOptionJson.getBoolean("firstPageLoad");
		if (!runOptionJson.isNull("forceExitOnExternalFontLoadFail")) forceExitOnExternalFontLoadFail = runOptionJson.getBoolean("forceExitOnExternalFontLoadFail");
		if (!runOptionJson.isNull("forceRenderTextToLeftWhenControlSmallerThanTextArea")) forceRenderTextToLeftWhenControlSmallerThanTextArea = runOptionJson.getBoolean("forceRenderTextToLeftWhenControlSmallerThanTextArea");
		if (!runOptionJson.isNull("forceRenderTextToTopWhenControlSmallerThanTextArea")) forceRenderTextToTopWhenControlSmallerThanTextArea = runOptionJson.getBoolean("forceRenderTextToTopWhenControlSmallerThanTextArea");
		if (!runOptionJson.isNull("forceSaveToPerformBeforeMovingToTheNextDocument")) forceSaveToPerformBeforeMovingToTheNextDocument = runOptionJson.getBoolean("forceSaveToPerformBeforeMovingToTheNextDocument");
		if (!runOptionJson.isNull("fosLogging")) fosLogging = runOptionJson.getBoolean("fosLogging");
		if (!runOptionJson.isNull("iconModeToInputOrderButton")) iconModeToInputOrderButton = runOptionJson.getBoolean("iconModeToInputOrderButton");
		if (!runOptionJson.isNull("iconModeToSignatureButton")) iconModeToSignatureButton = runOptionJson.getBoolean("iconModeToSignatureButton");
		if (!runOptionJson.isNull("ignorePublish")) ignorePublish = runOptionJson.getBoolean("ignorePublish");
		if (!runOptionJson.isNull("inactivityTimeoutExit")) inactivityTimeoutExit = runOptionJson.getBoolean("inactivityTimeoutExit");
		if (!runOptionJson.isNull("includesChangedFormOnDataXml")) includesChangedFormOnDataXml = runOptionJson.getBoolean("includesChangedFormOnDataXml");
		if (!runOptionJson.isNull("includesDataFieldDescriptionOnDataXml")) includesDataFieldDescriptionOnDataXml = runOptionJson.getBoolean("includesDataFieldDescriptionOnDataXml");
		if (!runOptionJson.isNull("includesDrawingOnDataXml")) includesDrawingOnDataXml = runOptionJson.getBoolean("includesDrawingOnDataXml");
		if (!runOptionJson.isNull("includesDrawingOnTempDocument")) includesDrawingOnTempDocument = runOptionJson.getBoolean("includesDrawingOnTempDocument");
		if (!runOptionJson.isNull("initializeScaleOnPageMove")) initializeScaleOnPageMove = runOptionJson.getBoolean("initializeScaleOnPageMove");
		if (!runOptionJson.isNull("initializeScrollOnPageMove")) initializeScrollOnPageMove = runOptionJson.getBoolean("initializeScrollOnPageMove");
		if (!runOptionJson.isNull("openOnlyDeviceGeneratesAnSecureTempFile")) openOnlyDeviceGeneratesAnSecureTempFile = runOptionJson.getBoolean("openOnlyDeviceGeneratesAnSecureTempFile");
		if (!runOptionJson.isNull("pageTouchEnable")) pageTouchEnable = runOptionJson.getBoolean("pageTouchEnable");
		if (!runOptionJson.isNull("parameterDefaultValueClear")) parameterDefaultValueClear = runOptionJson.getBoolean("parameterDefaultValueClear");
		if (!runOptionJson.isNull("penDrawingLoadOnDocumentLoad")) penDrawingLoadOnDocumentLoad = runOptionJson.getBoolean("penDrawingLoadOnDocumentLoad");
		if (!runOptionJson.isNull("preventScreenCapture")) preventScreenCapture = runOptionJson.getBoolean("preventScreenCapture");
		if (!runOptionJson.isNull("requiredCheckOnTempSave")) requiredCheckOnTempSave = runOptionJson.getBoolean("requiredCheckOnTempSave");
		if (!runOptionJson.isNull("requiredCheckOnTempSave2")) requiredCheckOnTempSave2 = runOptionJson.getBoolean("requiredCheckOnTempSave2");
		if (!runOptionJson.isNull("returnDataXmlOnSave")) returnDataXmlOnSave = runOptionJson.getBoolean("returnDataXmlOnSave");
		if (!runOptionJson.isNull("returnDataXmlOnTempSave")) returnDataXmlOnTempSave = runOptionJson.getBoolean("returnDataXmlOnTempSave");
		if (!runOptionJson.isNull("returnDataXmlOnTempSave2")) returnDataXmlOnTempSave2 = runOptionJson.getBoolean("returnDataXmlOnTempSave2");
		if (!runOptionJson.isNull("returnImageOnSave")) returnImageOnSave = runOptionJson.getBoolean("returnImageOnSave");
		if (!runOptionJson.isNull("returnImageOnTempSave")) returnImageOnTempSave = runOptionJson.getBoolean("returnImageOnTempSave");
		if (!runOptionJson.isNull("returnImageOnTempSave2")) returnImageOnTempSave2 = runOptionJson.getBoolean("returnImageOnTempSave2");
		if (!runOptionJson.isNull("returnTempDocumentOnSave")) returnTempDocumentOnSave = runOptionJson.getBoolean("returnTempDocumentOnSave");
		if (!runOptionJson.isNull("returnTempDocumentOnTempSave")) returnTempDocumentOnTempSave = runOptionJson.getBoolean("returnTempDocumentOnTempSave");
		if (!runOptionJson.isNull("returnTempDocumentOnTempSave2")) returnTempDocumentOnTempSave2 = runOptionJson.getBoolean("returnTempDocumentOnTempSave2");
		if (!runOptionJson.isNull("runAsRepositoryV2")) runAsRepositoryV2 = runOptionJson.getBoolean("runAsRepositoryV2");
		if (!runOptionJson.isNull("saveRecordFileIntoMultipleParts")) saveRecordFileIntoMultipleParts = runOptionJson.getBoolean("saveRecordFileIntoMultipleParts");
		if (!runOptionJson.isNull("secureSave")) secureSave = runOptionJson.getBoolean("secureSave");
		if (!runOptionJson.isNull("secureTempSave")) secureTempSave = runOptionJson.getBoolean("secureTempSave");
		if (!runOptionJson.isNull("showNumberPopupOnPageMove")) showNumberPopupOnPageMove = runOptionJson.getBoolean("showNumberPopupOnPageMove");
		if (!runOptionJson.isNull("systemNavigationBarVisible")) systemNavigationBarVisible = runOptionJson.getBoolean("systemNavigationBarVisible");
		if (!runOptionJson.isNull("tempFileSaveOnPrivateFolder")) tempFileSaveOnPrivateFolder = runOptionJson.getBoolean("tempFileSaveOnPrivateFolder");
		if (!runOptionJson.isNull("textInputAreaLimitContainAutoFont")) textInputAreaLimitContainAutoFont = runOptionJson.getBoolean("textInputAreaLimitContainAutoFont");
		if (!runOptionJson.isNull("textInputAreaLimitContainControlsSetting")) textInputAreaLimitContainControlsSetting = runOptionJson.getBoolean("textInputAreaLimitContainControlsSetting");
		if (!runOptionJson.isNull("toolbarDoubleTapHide")) toolbarDoubleTapHide = runOptionJson.getBoolean("toolbarDoubleTapHide");
		if (!runOptionJson.isNull("topToolbarVisible")) topToolbarVisible = runOptionJson.getBoolean("topToolbarVisible");
		if (!runOptionJson.isNull("useCaching")) useCaching = runOptionJson.getBoolean("useCaching");
		if (!runOptionJson.isNull("useCameraAttachPage")) useCameraAttachPage = runOptionJson.getBoolean("useCameraAttachPage");
		if (!runOptionJson.isNull("useExitConfirmDialog")) useExitConfirmDialog = runOptionJson.getBoolean("useExitConfirmDialog");
		if (!runOptionJson.isNull("useExternalFontLoadFailWarningDialog")) useExternalFontLoadFailWarningDialog = runOptionJson.getBoolean("useExternalFontLoadFailWarningDialog");
		if (!runOptionJson.isNull("useInputControlOrderInFirstActivationRepeatSection")) useInputControlOrderInFirstActivationRepeatSection = runOptionJson.getBoolean("useInputControlOrderInFirstActivationRepeatSection");
		if (!runOptionJson.isNull("useInputControlsInRepeatSection")) useInputControlsInRepeatSection = runOptionJson.getBoolean("useInputControlsInRepeatSection");
		if (!runOptionJson.isNull("useNextDocumentOpenDialogAfterSave")) useNextDocumentOpenDialogAfterSave = runOptionJson.getBoolean("useNextDocumentOpenDialogAfterSave");
		if (!runOptionJson.isNull("usePrintConfirmDialog")) usePrintConfirmDialog = runOptionJson.getBoolean("usePrintConfirmDialog");
		if (!runOptionJson.isNull("useReLoadDialogOnDocumentLoadFail")) useReLoadDialogOnDocumentLoadFail = runOptionJson.getBoolean("useReLoadDialogOnDocumentLoadFail");
		if (!runOptionJson.isNull("useSaveConfirmDialog")) useSaveConfirmDialog = runOptionJson.getBoolean("useSaveConfirmDialog");
		if (!runOptionJson.isNull("useTempSave2ConfirmDialog")) useTempSave2ConfirmDialog = runOptionJson.getBoolean("useTempSave2ConfirmDialog");
		if (!runOptionJson.isNull("useTempSaveConfirmDialog")) useTempSaveConfirmDialog = runOptionJson.getBoolean("useTempSaveConfirmDialog");
	}

	/**
	 * 모든 옵션을 담은 JSON 문자열을 만든다. new RunOption(json) 으로 같은 값을 가진 RunOption 을 다시 만들 수 있다.
	 * @return RunOption JSON 문자열
	 * @throws JSONException JSON 을 만들 수 없는 경우
	 */
	public String getJson() throws JSONException
	{
		JSONObject runOptionJson = new JSONObject();

		runOptionJson.put("blankWordValueAsRequiredCheckError", blankWordValueAsRequiredCheckError);
		runOptionJson.put("collaborativeCompanyInformation", collaborativeCompanyInformation);
		runOptionJson.put("dialogMessage", dialogMessage);
		runOptionJson.put("drawingPen", drawingPen);
		runOptionJson.put("externalControlDefinedPath", externalControlDefinedPath);
		runOptionJson.put("externalFontInformation", externalFontInformation);
		runOptionJson.put("firstVisiblePageOnDocumentLoad", firstVisiblePageOnDocumentLoad);
		runOptionJson.put("imageSaveOption", imageSaveOption);
		runOptionJson.put("moveNextFormConfirmButton", moveNextFormConfirmButton);
		runOptionJson.put("parameterAsFileNameOnSave", parameterAsFileNameOnSave);
		runOptionJson.put("pdfSaveOption", pdfSaveOption);
		runOptionJson.put("preventFingerTouchEvent", preventFingerTouchEvent);
		runOptionJson.put("secureKey", secureKey);
		runOptionJson.put("secure16ByteKey", secure16ByteKey);
		runOptionJson.put("securityKeyboardOption", securityKeyboardOption);
		runOptionJson.put("topToolbarButton", topToolbarButton);
		runOptionJson.put("uiStyle", uiStyle);
		runOptionJson.put("autoTempSaveTimeInSecond", autoTempSaveTimeInSecond);
		runOptionJson.put("deletePrivateTempFilesForDaysFromToday", deletePrivateTempFilesForDaysFromToday);
		runOptionJson.put("inactivityTimeoutInMilisecond", inactivityTimeoutInMilisecond);
		runOptionJson.put("logFileSize", logFileSize);
		runOptionJson.put("urlConnectTimeoutInMilisecond", urlConnectTimeoutInMilisecond);
		runOptionJson.put("defaultZoomRate", defaultZoomRate);
		runOptionJson.put("attachPagePosition", attachPagePosition.name());
		runOptionJson.put("pageTemplatePosition", pageTemplatePosition.name());
		runOptionJson.put("defaultFallbackFont", defaultFallbackFont.name());
		runOptionJson.put("logLevel", logLevel.name());
		runOptionJson.put("screenOrientation", screenOrientation.name());
		runOptionJson.put("scrollPositionOnDocumentLoad", scrollPositionOnDocumentLoad.name());
		runOptionJson.put("textInputAreaLimit", textInputAreaLimit.name());
		runOptionJson.put("textInputAreaLimitNotification", textInputAreaLimitNotification.name());
		runOptionJson.put("sameCheckAsSaveWhenTempSave", sameCheckAsSaveWhenTempSave.name());
		runOptionJson.put("sameCheckAsSaveWhenTempSave2", sameCheckAsSaveWhenTempSave2.name());
		JSONArray preventPenDrawingOnSectionArray = new JSONArray();
		for (SectionType value : preventPenDrawingOnSection)
			preventPenDrawingOnSectionArray.put(value.name());
		runOptionJson.put("preventPenDrawingOnSection", preventPenDrawingOnSectionArray);
		JSONArray preventSaveAtInitializationErrorArray = new JSONArray();
		for (SaveType value : preventSaveAtInitializationError)
			preventSaveAtInitializationErrorArray.put(value.name());
		runOptionJson.put("preventSaveAtInitializationError", preventSaveAtInitializationErrorArray);
		runOptionJson.put("alwaysDisplayRequiredInput", alwaysDisplayRequiredInput);
		runOptionJson.put("autoTempSave", autoTempSave);
		runOptionJson.put("backgroundVisibleAtAttachPage", backgroundVisibleAtAttachPage);
		runOptionJson.put("bottomToolbarButtonsVisibleOnPenDrawMode", bottomToolbarButtonsVisibleOnPenDrawMode);
		runOptionJson.put("bottomToolbarVisible", bottomToolbarVisible);
		runOptionJson.put("callSaveEventOnNextPageMoveAtLastPage", callSaveEventOnNextPageMoveAtLastPage);
		runOptionJson.put("checkImageBoxInitializeErrorOnDocumentLoad", checkImageBoxInitializeErrorOnDocumentLoad);
		runOptionJson.put("checkTempSaveFileWhenDocumentLoad", checkTempSaveFileWhenDocumentLoad);
		runOptionJson.put("compressionSave", compressionSave);
		runOptionJson.put("compressionTempSave", compressionTempSave);
		runOptionJson.put("compressionTempSave2", compressionTempSave2);
		runOptionJson.put("dataXmlSaveAsFileOnSave", dataXmlSaveAsFileOnSave);
		runOptionJson.put("dataXmlSaveAsFileOnTempSave", dataXmlSaveAsFileOnTempSave);
		runOptionJson.put("dataXmlSaveAsFileOnTempSave2", dataXmlSaveAsFileOnTempSave2);
		runOptionJson.put("deleteLocalTempFileOnNewFileOpen", deleteLocalTempFileOnNewFileOpen);
		runOptionJson.put("deleteLocalTempFileOnSave", deleteLocalTempFileOnSave);
		runOptionJson.put("displaySaveConfirmDialogBeforeRequiredCheck", displaySaveConfirmDialogBeforeRequiredCheck);
		runOptionJson.put("enableRequiredErrorPopupContentsLineFeed", enableRequiredErrorPopupContentsLineFeed);
		runOptionJson.put("firstPageLoad", firstPageLoad);
		runOptionJson.put("forceExitOnExternalFontLoadFail", forceExitOnExternalFontLoadFail);
		runOptionJson.put("forceRenderTextToLeftWhenControlSmallerThanTextArea", forceRenderTextToLeftWhenControlSmallerThanTextArea);
		runOptionJson.put("forceRenderTextToTopWhenControlSmallerThanTextArea", forceRenderTextToTopWhenControlSmallerThanTextArea);
		runOptionJson.put("forceSaveToPerformBeforeMovingToTheNextDocument", forceSaveToPerformBeforeMovingToTheNextDocument);
		runOptionJson.put("fosLogging", fosLogging);
		runOptionJson.put("iconModeToInputOrderButton", iconModeToInputOrderButton);
		runOptionJson.put("iconModeToSignatureButton", iconModeToSignatureButton);
		runOptionJson.put("ignorePublish", ignorePublish);
		runOptionJson.put("inactivityTimeoutExit", inactivityTimeoutExit);
		runOptionJson.put("includesChangedFormOnDataXml", includesChangedFormOnDataXml);
		runOptionJson.put("includesDataFieldDescriptionOnDataXml", includesDataFieldDescriptionOnDataXml);
		runOptionJson.put("includesDrawingOnDataXml", includesDrawingOnDataXml);
		runOptionJson.put("includesDrawingOnTempDocument", includesDrawingOnTempDocument);
		runOptionJson.put("initializeScaleOnPageMove", initializeScaleOnPageMove);
		runOptionJson.put("initializeScrollOnPageMove", initializeScrollOnPageMove);
		runOptionJson.put("openOnlyDeviceGeneratesAnSecureTempFile", openOnlyDeviceGeneratesAnSecureTempFile);
		runOptionJson.put("pageTouchEnable", pageTouchEnable);
		runOptionJson.put("parameterDefaultValueClear", parameterDefaultValueClear);
		runOptionJson.put("penDrawingLoadOnDocumentLoad", penDrawingLoadOnDocumentLoad);
		runOptionJson.put("preventScreenCapture", preventScreenCapture);
		runOptionJson.put("requiredCheckOnTempSave", requiredCheckOnTempSave);
		runOptionJson.put("requiredCheckOnTempSave2", requiredCheckOnTempSave2);
		runOptionJson.put("returnDataXmlOnSave", returnDataXmlOnSave);
		runOptionJson.put("returnDataXmlOnTempSave", returnDataXmlOnTempSave);
		runOptionJson.put("returnDataXmlOnTempSave2", returnDataXmlOnTempSave2);
		runOptionJson.put("returnImageOnSave", returnImageOnSave);
		runOptionJson.put("returnImageOnTempSave", returnImageOnTempSave);
		runOptionJson.put("returnImageOnTempSave2", returnImageOnTempSave2);
		runOptionJson.put("returnTempDocumentOnSave", returnTempDocumentOnSave);
		runOptionJson.put("returnTempDocumentOnTempSave", returnTempDocumentOnTempSave);
		runOptionJson.put("returnTempDocumentOnTempSave2", returnTempDocumentOnTempSave2);
		runOptionJson.put("runAsRepositoryV2", runAsRepositoryV2);
		runOptionJson.put("saveRecordFileIntoMultipleParts", saveRecordFileIntoMultipleParts);
		runOptionJson.put("secureSave", secureSave);
		runOptionJson.put("secureTempSave", secureTempSave);
		runOptionJson.put("showNumberPopupOnPageMove", showNumberPopupOnPageMove);
		runOptionJson.put("systemNavigationBarVisible", systemNavigationBarVisible);
		runOptionJson.put("tempFileSaveOnPrivateFolder", tempFileSaveOnPrivateFolder);
		runOptionJson.put("textInputAreaLimitContainAutoFont", textInputAreaLimitContainAutoFont);
		runOptionJson.put("textInputAreaLimitContainControlsSetting", textInputAreaLimitContainControlsSetting);
		runOptionJson.put("toolbarDoubleTapHide", toolbarDoubleTapHide);
		runOptionJson.put("topToolbarVisible", topToolbarVisible);
		runOptionJson.put("useCaching", useCaching);
		runOptionJson.put("useCameraAttachPage", useCameraAttachPage);
		runOptionJson.put("useExitConfirmDialog", useExitConfirmDialog);
		runOptionJson.put("useExternalFontLoadFailWarningDialog", useExternalFontLoadFailWarningDialog);
		runOptionJson.put("useInputControlOrderInFirstActivationRepeatSection", useInputControlOrderInFirstActivationRepeatSection);
		runOptionJson.put("useInputControlsInRepeatSection", useInputControlsInRepeatSection);
		runOptionJson.put("useNextDocumentOpenDialogAfterSave", useNextDocumentOpenDialogAfterSave);
		runOptionJson.put("usePrintConfirmDialog", usePrintConfirmDialog);
		runOptionJson.put("useReLoadDialogOnDocumentLoadFail", useReLoadDialogOnDocumentLoadFail);
		runOptionJson.put("useSaveConfirmDialog", useSaveConfirmDialog);
		runOptionJson.put("useTempSave2ConfirmDialog", useTempSave2ConfirmDialog);
		runOptionJson.put("useTempSaveConfirmDialog", useTempSaveConfirmDialog);

		return runOptionJson.toString();
	}

	public String getBlankWordValueAsRequiredCheckError()
	{
		return blankWordValueAsRequiredCheckError;
	}

	public String getCollaborativeCompanyInformation()
	{
		return collaborativeCompanyInformation;
	}

	public String getDialogMessage()
	{
		return dialogMessage;
	}

	public String getDrawingPen()
	{
		return drawingPen;
	}

	public String getExternalControlDefinedPath()
	{
		return externalControlDefinedPath;
	}

	public String getExternalFontInformation()
	{
		return externalFontInformation;
	}

	public String getFirstVisiblePageOnDocumentLoad()
	{
		return firstVisiblePageOnDocumentLoad;
	}

	public String getImageSaveOption()
	{
		return imageSaveOption;
	}

	public String getMoveNextFormConfirmButton()
	{
		return moveNextFormConfirmButton;
	}

	public String getParameterAsFileNameOnSave()
	{
		return parameterAsFileNameOnSave;
	}

	public String getPdfSaveOption()
	{
		return pdfSaveOption;
	}

	public String getPreventFingerTouchEvent()
	{
		return preventFingerTouchEvent;
	}

	public String getSecureKey()
	{
		return secureKey;
	}

	public String getSecure16ByteKey()
	{
		return secure16ByteKey;
	}

	public String getSecurityKeyboardOption()
	{
		return securityKeyboardOption;
	}

	public String getTopToolbarButton()
	{
		return topToolbarButton;
	}

	public String getUiStyle()
	{
		return uiStyle;
	}

	public int getAutoTempSaveTimeInSecond()
	{
		return autoTempSaveTimeInSecond;
	}

	public int getDeletePrivateTempFilesForDaysFromToday()
	{
		return deletePrivateTempFilesForDaysFromToday;
	}

	public int getInactivityTimeoutInMilisecond()
	{
		return inactivityTimeoutInMilisecond;
	}

	public int getLogFileSize()
	{
		return logFileSize;
	}

	public int getUrlConnectTimeoutInMilisecond()
	{
		return urlConnectTimeoutInMilisecond;
	}

	public float getDefaultZoomRate()
	{
		return defaultZoomRate;
	}

	public Position getAttachPagePosition()
	{
		return attachPagePosition;
	}

	public Position getPageTemplatePosition()
	{
		return pageTemplatePosition;
	}

	public FallbackFont getDefaultFallbackFont()
	{
		return defaultFallbackFont;
	}

	public LogLevel getLogLevel()
	{
		return logLevel;
	}

	public ScreenOrientation getScreenOrientation()
	{
		return screenOrientation;
	}

	public VerticalAlign getScrollPositionOnDocumentLoad()
	{
		return scrollPositionOnDocumentLoad;
	}

	public TextInputAreaLimit getTextInputAreaLimit()
	{
		return textInputAreaLimit;
	}

	public Notification getTextInputAreaLimitNotification()
	{
		return textInputAreaLimitNotification;
	}

	public TempSaveCheck getSameCheckAsSaveWhenTempSave()
	{
		return sameCheckAsSaveWhenTempSave;
	}

	public TempSaveCheck getSameCheckAsSaveWhenTempSave2()
	{
		return sameCheckAsSaveWhenTempSave2;
	}

	public ArrayList<SectionType> getPreventPenDrawingOnSection()
	{
		return preventPenDrawingOnSection;
	}

	public ArrayList<SaveType> getPreventSaveAtInitializationError()
	{
		return preventSaveAtInitializationError;
	}

	public boolean isAlwaysDisplayRequiredInput()
	{
		return alwaysDisplayRequiredInput;
	}

	public boolean isAutoTempSave()
	{
		return autoTempSave;
	}

	public boolean isBackgroundVisibleAtAttachPage()
	{
		return backgroundVisibleAtAttachPage;
	}

	public boolean isBottomToolbarButtonsVisibleOnPenDrawMode()
	{
		return bottomToolbarButtonsVisibleOnPenDrawMode;
	}

	public boolean isBottomToolbarVisible()
	{
		return bottomToolbarVisible;
	}

	public boolean isCallSaveEventOnNextPageMoveAtLastPage()
	{
		return callSaveEventOnNextPageMoveAtLastPage;
	}

	public boolean isCheckImageBoxInitializeErrorOnDocumentLoad()
	{
		return checkImageBoxInitializeErrorOnDocumentLoad;
	}

	public boolean isCheckTempSaveFileWhenDocumentLoad()
	{
		return checkTempSaveFileWhenDocumentLoad;
	}

	public boolean isCompressionSave()
	{
		return compressionSave;
	}

	public boolean isCompressionTempSave()
	{
		return compressionTempSave;
	}

	public boolean isCompressionTempSave2()
	{
		return compressionTempSave2;
	}

	public boolean isDataXmlSaveAsFileOnSave()
	{
		return dataXmlSaveAsFileOnSave;
	}

	public boolean isDataXmlSaveAsFileOnTempSave()
	{
		return dataXmlSaveAsFileOnTempSave;
	}

	public boolean isDataXmlSaveAsFileOnTempSave2()
	{
		return dataXmlSaveAsFileOnTempSave2;
	}

	public boolean isDeleteLocalTempFileOnNewFileOpen()
	{
		return deleteLocalTempFileOnNewFileOpen;
	}

	public boolean isDeleteLocalTempFileOnSave()
	{
		return deleteLocalTempFileOnSave;
	}

	public boolean isDisplaySaveConfirmDialogBeforeRequiredCheck()
	{
		return displaySaveConfirmDialogBeforeRequiredCheck;
	}

	public boolean isEnableRequiredErrorPopupContentsLineFeed()
	{
		return enableRequiredErrorPopupContentsLineFeed;
	}

	public boolean isFirstPageLoad()
	{
		return firstPageLoad;
	}

	public boolean isForceExitOnExternalFontLoadFail()
	{
		return forceExitOnExternalFontLoadFail;
	}

	public boolean isForceRenderTextToLeftWhenControlSmallerThanTextArea()
	{
		return forceRenderTextToLeftWhenControlSmallerThanTextArea;
	}

	public boolean isForceRenderTextToTopWhenControlSmallerThanTextArea()
	{
		return forceRenderTextToTopWhenControlSmallerThanTextArea;
	}

	public boolean isForceSaveToPerformBeforeMovingToTheNextDocument()
	{
		return forceSaveToPerformBeforeMovingToTheNextDocument;
	}

	public boolean isFosLogging()
	{
		return fosLogging;
	}

	public boolean isIconModeToInputOrderButton()
	{
		return iconModeToInputOrderButton;
	}

	public boolean isIconModeToSignatureButton()
	{
		return iconModeToSignatureButton;
	}

	public boolean isIgnorePublish()
	{
		return ignorePublish;
	}

	public boolean isInactivityTimeoutExit()
	{
		return inactivityTimeoutExit;
	}

	public boolean isIncludesChangedFormOnDataXml()
	{
		return includesChangedFormOnDataXml;
	}

	public boolean isIncludesDataFieldDescriptionOnDataXml()
	{
		return includesDataFieldDescriptionOnDataXml;
	}

	public boolean isIncludesDrawingOnDataXml()
	{
		return includesDrawingOnDataXml;
	}

	public boolean isIncludesDrawingOnTempDocument()
	{
		return includesDrawingOnTempDocument;
	}

	public boolean isInitializeScaleOnPageMove()
	{
		return initializeScaleOnPageMove;
	}

	public boolean isInitializeScrollOnPageMove()
	{
		return initializeScrollOnPageMove;
	}

	public boolean isOpenOnlyDeviceGeneratesAnSecureTempFile()
	{
		return openOnlyDeviceGeneratesAnSecureTempFile;
	}

	public boolean isPageTouchEnable()
	{
		return pageTouchEnable;
	}

	public boolean isParameterDefaultValueClear()
	{
		return parameterDefaultValueClear;
	}

	public boolean isPenDrawingLoadOnDocumentLoad()
	{
		return penDrawingLoadOnDocumentLoad;
	}

	public boolean isPreventScreenCapture()
	{
		return preventScreenCapture;
	}

	public boolean isRequiredCheckOnTempSave()
	{
		return requiredCheckOnTempSave;
	}

	public boolean isRequiredCheckOnTempSave2()
	{
		return requiredCheckOnTempSave2;
	}

	public boolean isReturnDataXmlOnSave()
	{
		return returnDataXmlOnSave;
	}

	public boolean isReturnDataXmlOnTempSave()
	{
		return returnDataXmlOnTempSave;
	}

	public boolean isReturnDataXmlOnTempSave2()
	{
		return returnDataXmlOnTempSave2;
	}

	public boolean isReturnImageOnSave()
	{
		return returnImageOnSave;
	}

	public boolean isReturnImageOnTempSave()
	{
		return returnImageOnTempSave;
	}

	public boolean isReturnImageOnTempSave2()
	{
		return returnImageOnTempSave2;
	}

	public boolean isReturnTempDocumentOnSave()
	{
		return returnTempDocumentOnSave;
	}

	public boolean isReturnTempDocumentOnTempSave()
	{
		return returnTempDocumentOnTempSave;
	}

	public boolean isReturnTempDocumentOnTempSave2()
	{
		return returnTempDocumentOnTempSave2;
	}

	public boolean isRunAsRepositoryV2()
	{
		return runAsRepositoryV2;
	}

	public boolean isSaveRecordFileIntoMultipleParts()
	{
		return saveRecordFileIntoMultipleParts;
	}

	public boolean isSecureSave()
	{
		return secureSave;
	}

	public boolean isSecureTempSave()
	{
		return secureTempSave;
	}

	public boolean isShowNumberPopupOnPageMove()
	{
		return showNumberPopupOnPageMove;
	}

	public boolean isSystemNavigationBarVisible()
	{
		return systemNavigationBarVisible;
	}

	public boolean isTempFileSaveOnPrivateFolder()
	{
		return tempFileSaveOnPrivateFolder;
	}

	public boolean isTextInputAreaLimitContainAutoFont()
	{
		return textInputAreaLimitContainAutoFont;
	}

	public boolean isTextInputAreaLimitContainControlsSetting()
	{
		return textInputAreaLimitContainControlsSetting;
	}

	public boolean isToolbarDoubleTapHide()
	{
		return toolbarDoubleTapHide;
	}

	public boolean isTopToolbarVisible()
	{
		return topToolbarVisible;
	}

	public boolean isUseCaching()
	{
		return useCaching;
	}

	public boolean isUseCameraAttachPage()
	{
		return useCameraAttachPage;
	}

	public boolean isUseExitConfirmDialog()
	{
		return useExitConfirmDialog;
	}

	public boolean isUseExternalFontLoadFailWarningDialog()
	{
		return useExternalFontLoadFailWarningDialog;
	}

	public boolean isUseInputControlOrderInFirstActivationRepeatSection()
	{
		return useInputControlOrderInFirstActivationRepeatSection;
	}

	public boolean isUseInputControlsInRepeatSection()
	{
		return useInputControlsInRepeatSection;
	}

	public boolean isUseNextDocumentOpenDialogAfterSave()
	{
		return useNextDocumentOpenDialogAfterSave;
	}

	public boolean isUsePrintConfirmDialog()
	{
		return usePrintConfirmDialog;
	}

	public boolean isUseReLoadDialogOnDocumentLoadFail()
	{
		return useReLoadDialogOnDocumentLoadFail;
	}

	public boolean isUseSaveConfirmDialog()
	{
		return useSaveConfirmDialog;
	}

	public boolean isUseTempSave2ConfirmDialog()
	{
		return useTempSave2ConfirmDialog;
	}

	public boolean isUseTempSaveConfirmDialog()
	{
		return useTempSaveConfirmDialog;
	}

	public void setLogLevel(LogLevel logLevel)
	{
		this.logLevel = logLevel;
	}

	public void setFirstPageLoad(boolean firstPageLoad)
	{
		this.firstPageLoad = firstPageLoad;
	}

	public void setIncludesChangedFormOnDataXml(boolean includesChangedFormOnDataXml)
	{
		this.includesChangedFormOnDataXml = includesChangedFormOnDataXml;
	}

	public void setIncludesDataFieldDescriptionOnDataXml(boolean includesDataFieldDescriptionOnDataXml)
	{
		this.includesDataFieldDescriptionOnDataXml = includesDataFieldDescriptionOnDataXml;
	}

	public void setParameterDefaultValueClear(boolean parameterDefaultValueClear)
	{
		this.parameterDefaultValueClear = parameterDefaultValueClear;
	}
}
