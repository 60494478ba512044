package kr.co.welnonor.eform.viewer.document.complete.control;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.JobType;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.Camera;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.table.AbstractTableCell;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.AbstractTextEdit;
import kr.co.welnonor.eform.viewer.document.complete.control.textedit.InlineTextEdit;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.manager.InputControlOrderViewManager;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.AbstractControlDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.control.textedit.InlineTextEditRenderer;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.thread.condition.RunTimeDynamicChangePropertiesExecuteThread;
import kr.co.welnonor.eform.viewer.thread.script.RunTimeScriptExecuteThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnDocument;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnExternalGroup;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnPageTemplate;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.EFormKeywordType;

import org.apache.log4j.Logger;

/**
 * 모든 Control Object가 상속받아야 하는 abstract class로 Control Object가 가진 공통된 기능(XML Data 처리, 공통 attribute 관리, 컨트롤 간 Drawing 위계 처리 등)을 가진다.
 * - 화면 draw 시 -> drawControl() 호출(각 Control에서 수행) -> renderer가 그리기 작업 수행
 * - 저장 시 -> writeData() 호출 -> Control Data Writer가 control data write 수행
 */
public abstract class AbstractControl implements IRelease {

	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////Member Variables//////////////////////////////////////////////

	/** log4j logger */
	private Logger Log = Logger.getLogger(AbstractControl.class);
	/** Control Type (TextEdit, CheckBox 등) */
	private String controlType = "";
	/** Control ID */
	private String id = "";
	/** Control Location, default = 0mm */
	private Location location = new Location();
	/** Control Size, default = 0mm */
	private Size size = new Size();
	/** Control Margin, default = 0mm */
	private Margin margin = new Margin();
	/** Control 사용가능여부(True,False), default = True */
	private boolean enable = true;
	/** Control 표시여부(True,False), default = True */
	private boolean visible = true;
	/** 사용자 지정 TAG */
	private String tag = "";
	/** 인쇄 또는 이미지 저장 시 컨트롤 숨김 여부(True,False), default = False */
	private boolean hideControlOnPrintOrSaveImage = false;
	/** 데이터가 저장되면서 컨트롤에 입력된 값을 보호하는 여부(True,False), default = False */
	private boolean isProtectingUserEntryValue = false;
	/** 접근 우선순위, default = 0 */
	private int accessibleControlOrder = 0;
	/** 접근성 텍스트, default = empty */
	private String accessibleName = "";
	/** 출력옵션 설정, default = empty */
	private String outputSetting = "";

	protected FormatControl formatControl = null;
	protected AbstractSectionContainControl parentSection = null;
	protected AbstractControl parentControl = null;
	protected AbstractControlRenderer renderer = null;

	/**
	 * Stays null until initializeAttributes has parsed outputSetting.
	 */
	private ArrayList<DrawingType> outputSettingList = null; // 미리 파싱해 놓는 output setting list
	/**
	 * Both flags start true, so no progress dialog can appear unless a worker thread has been
	 * started.
	 */
	private boolean isCompleteDynamicPropertiesChange = true;// 다이나믹쓰레드 완료여부
	private boolean isCompleteScriptExecute = true; // 스크립트 쓰레드 완료여부
	private boolean isLoadFail = false;
	private boolean reLoadStart = false;

	/** control 불러오기 새로고침 상태 image view */
	protected ImageView refreshImageView = null;
	/** refresh(새로고침) imageview animator, 0도에서 360도로 회전 */
	protected ObjectAnimator objectAnimator = null;

	/** control의 required 속성에 따른 required input check를 true or false로 저장한다. */
	private boolean requiredInputCheckError = false;
	/** control 사용 JOB 설정 */
	private JobType jobType = JobType.NONE;
	/** control 검증 확인 */
	private boolean validationCheckError = false;

	/** 확대 비율 변경이 끝난 뒤 컨트롤 위치로 스크롤하기 위한 handler */
	private Handler changeScaleCompleteHandler = null;

	/** {@link #getEFormViewer()} */
	protected EFormViewer eFormViewer = null;
	/** 컨트롤에 표시된 값을 변경하기 위한 attribute 중에서 text 그리기에 영향을 미치는 attribute 를 저장한다. (IDrawText 컨트롤에서만 사용한다.) */
	private ArrayList<String> attributeOnAffectControlTextDrawingList = new ArrayList<String>()
	{{
		// Names are PascalCase property names ("Visible"), not the hyphenated xml keys read in
		// initializeAttributes. A hyphenated name never matches. These lists are nulled in
		// release(), after which the isEffectiveTo* checks throw.
		this.add("LinesSpace");
		this.add("LettersSpace");
		this.add("Size");
		this.add("Caption");
		this.add("Culture");
		this.add("FormattingType");
		this.add("Format");
		this.add("Text");
		this.add("Value");
		this.add("Margin");
		this.add("HorizontalAlign");
		this.add("VerticalAlign");
		this.add("AutoFont");
		this.add("WordBreak");
		this.add("Location");
		this.add("Font");
		this.add("ForeColor");
		this.add("UseFixedTextSpace");
		this.add("WordBreakType");
	}};
	/** 컨트롤의 영역 그리기에 영향을 미치는 attribute 를 저장한다. */
	private ArrayList<String> attributeOnAffectDrawingAreaList = new ArrayList<String>()
	{{
		this.add("Size");
		this.add("Location");
		this.add("SignatureLocation");
	}};
	/** 컨트롤의 necessary input error 설정여부에 영향을 미치는 attribute 를 저장한다. */
	private ArrayList<String> attributeOnAffectRequiredCheckList = new ArrayList<String>()
	{{
		this.add("RequiredInput");
		this.add("Enable");
		this.add("Visible");
	}};
	/** 컨트롤 활성화에 관련된 attribute 를 저장한다. */
	private ArrayList<String> attributeOnAffectInputControlOrderList = new ArrayList<String>()
	{{
		this.add("Enable");
		this.add("Visible");
		this.add("Size");
		this.add("Location");
	}};
	/** 컨트롤의 색상에 영향을 미치는 attribute 를 저장한다. */
	private ArrayList<String> attributeOnAffectColorList = new ArrayList<String>()
	{{
		this.add("BackgroundColor");
		this.add("BorderColor");
		this.add("BorderWidth");
		this.add("BorderDashStyle");
		this.add("LineColor");
		this.add("LineWidth");
	}};
	/** 컨트롤의 입력 안내 텍스트 label 설정 변경 시 영향을 미치는 attribute 를 저장한다. */
	private ArrayList<String> attributeOnAffectInputGuideTextDrawingList = new ArrayList<String>()
	{{
		this.add("InputGuideText");
		this.add("InputGuideColor");
	}};
	
	/** 데이터 화면에 입력 후 저장할 때 Control의 데이터를 저장해주는 utility class */
	protected AbstractControlDataWriter controlDataWriter = null;

	///////////////////////////Member Variables End/////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 생성자로 control XML data, section, parent control object 를 받는다.
	 * eformviewer object 는 parent section 에서 가져온다.
	 * @param formatControl control XML data object
	 * @param parentSection 이 control 이 속한 section object
	 * @param parentControl 이 control 의 부모 control object
	 */
	public AbstractControl(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl)
	{
		this.formatControl = formatControl;
		this.parentSection = parentSection;
		this.parentControl = parentControl;
		// parentSection must not be null, because the viewer is taken from it before anything
		// else. initializeControlDataWriter is an abstract call made from this constructor, so a
		// subclass override runs before that subclass's own field initializers.
		this.eFormViewer = this.parentSection.getEFormViewer();
		
		// 컨트롤의 데이터 저장을 위한 instance
		initializeControlDataWriter();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////private methods/////////////////////////////////////

	/**
	 * control changed 데이터를 속성에 적용한다.
	 * 단, 반복구간에 적용되어있는 콘트롤만 적용
	 * @param attributesHashMap control 정보를 저장한 hash map on key - value
	 */
	private void applyControlChangedData(HashMap<String, String> attributesHashMap)
	{
		AbstractSectionContainControl section = parentSection;
		// 반복구간
		if (section instanceof IRepeatSection)
		{
			// 페이지 변경시 모든 데이터 업데이트 이므로 확인사항
			if (section.getParentPageSection().isControlChangedUpdate())
			{
				// Runs only for controls in a repeat section, and only while the page section
				// reports isControlChangedUpdate.
				String id = attributesHashMap.get("id");
				DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
				// 외부그룹 내부의 컨트롤 이라면
				if (documentFinder.isControlInExternalGroup(this))
				{
					// Changed attributes of a control inside an external group come from that
					// group, keyed by this control's id. They do not come from the repeat-section
					// changed data.
					attributesHashMap.putAll(documentFinder.getExternalGroupContainThisControl(this).getChangedAttributesByControl(id));
				}
				// 외부그룹 내부의 컨트롤이 아니라면
				else
				{
					attributesHashMap.putAll(this.getControlChangedData(id));
				}
			}
		}
	}

	/**
	 * 해당 control id를 가진 엘리먼트 노드를 리턴한다. 엘리먼트 노드가 없다면 새로 생성하여 parent element에 추가한다.
	 * @param parentElement
	 * @param controlId
	 */
	private XmlElement findControlElementByIdFromParentElement(XmlElement parentElement, String controlId)
	{
		XmlElement controlElement = null;
		Iterator<XmlElement> iter = parentElement.getChildNodeList().iterator();
		while (iter.hasNext())
		{
			XmlElement childElement = iter.next();
			String id = childElement.findAttributeValueByKey("id");
			if (id != null)
			{
				if (id.equals(controlId))
				{
					controlElement = childElement;
					// The first child with this id wins. Children without an id attribute are
					// skipped.
					break;
				}
			}
		}

		if (null == controlElement)
		{
			// A new "control" element with the id is created under parentElement. Later records
			// for the same id find it and reuse it.
			controlElement = new XmlElement("control", parentElement);
			controlElement.addAttribute("id", controlId);
		}
		return controlElement;
	}

	/**
	 * 해당 컨트롤의 변경사항(컨트롤 속성 중 사용자가 수정한 값)을 hashmap에 저장하여 반환한다
	 * @param controlId 컨트롤 ID 값
	 * @return 사용자가 수정한 값을 hashmap 에 저장하고 반환한다
	 */
	private HashMap<String, String> getControlChangedData(String controlId)
	{
		XmlElement controlChangedData = this.eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedControlDataInRepeatSection();
		HashMap<String, String> changedAttributes = new HashMap<String, String>();
		Iterator<XmlElement> iter = controlChangedData.getChildNodeList().iterator();
		while (iter.hasNext())
		{
			XmlElement control = iter.next();
			String id = control.findAttributeValueByKey("id");
			if (id != null)
			{
				if (id.equals(controlId))
				{
					HashMap<String, String> attributes = control.getAttributesHashMap();
					changedAttributes.putAll(attributes);
					if (attributes.containsKey("value"))
					{
						// A stored "value" marks the control as protecting its user entry.
						// initializeAttributes then reads this key as True.
						changedAttributes.put("is-protecting-user-entry-value", "True");
					}
					// Only the first child with a matching id is used. When none matches, the
					// returned map is empty.
					break;
				}
			}
		}
		return changedAttributes;
	}

	/**
	 * 입력값변경 버튼까지 포함하여 컨트롤 영역을 pixel 단위로 가져오는 함수
	 * @return RectF
	 */
	private RectF getInputControlPixelRect()
	{
		RectF rectF = this.getLocationPixelRect();
		UIManager uiManager = eFormViewer.getUIManager();
		int buttonHeight = uiManager.getInputControlButtonHeight();
		// 버튼 높이만큼 상단으로 확장하고, 카메라 컨트롤은 하단으로도 확장한다.
		rectF.top -= (float)buttonHeight;
		if (this instanceof Camera)
		{
			rectF.bottom += (float)buttonHeight;
		}
		return rectF;
	}

	/**
	 * 해당 컨트롤의 특정 속성과 연관된 스크립트가 있는지 확인한다. 
	 * @param xmlAttributeName 조회하고자 하는 컨트롤 속성 이름
	 * @return 특정 속성과 연관된 스크립트가 존재하면 true, 그렇지 않으면 false를 반환
	 */
	private boolean hasRelatedScripts(String xmlAttributeName)
	{
		boolean isSuccess = false;
		// 뷰어가 finish 되었거나 finishing 되었으면 무시한다
		if (CommonUtility.isViewerFinished(this.eFormViewer))
		{
			return isSuccess;
		}

		String attributeName = CommonUtility.convertXmlAttributeNameToPascalName(xmlAttributeName);

		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
		// 이 컨트롤이 속한 외부 그룹
		ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(this);
		// 이 컨트롤이 속한 Page Template
		PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(this);
		// Script를 찾는데 사용할 script utility object
		AbstractScriptUtility scriptUtility;
		if (externalGroup != null)
		{ // 이 control이 속한 external group이 있는 경우
			scriptUtility = new ScriptUtilityOnExternalGroup(externalGroup, this.eFormViewer);
		}
		else if (pageTemplate != null)
		{ // 이 control이 속한 page template이 있는 경우
			scriptUtility = new ScriptUtilityOnPageTemplate(pageTemplate, this.eFormViewer);
		}
		else
		{
			scriptUtility = new ScriptUtilityOnDocument(this.eFormViewer);
		}
		// 속성과 관련된 스크립트를 체크한다.
		ArrayList<ScriptField> scriptFieldList = scriptUtility.getRelatedScripts(EFormKeywordType.Control, this.id, attributeName); 
		// An empty script list gives false, as does a finished viewer.
		if (scriptFieldList.size() > 0)
		{
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * handler 객체를 생성한다
	 */
	private void initializeChangeScaleCompleteHandler()
	{
		this.changeScaleCompleteHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				changeScrollToControl();
			}
		};
	}

	/**
	 * poperty "Tag"에 정의된 "[JOB=*]"값을 기반하여 컨트롤의 사용JOB을 설정한다.
	 * Tag가 설정이 안되어있거나, [JOB=*] 부분이 없으면 NONE으로 설정됨
	 */
	private void initializeJobType()
	{
		if (tag != null && !tag.trim().equals("") && tag.contains("[JOB="))
		{
			try
			{
				// find [JOB=*] index
				int stIndex = tag.indexOf("[JOB=");
				int endIndex = tag.indexOf("]", stIndex);
				
				// 5 is the length of "[JOB=". For "a[JOB=FOO]b", the text between index stIndex +
				// 5 and the next "]" is "FOO". Only the first "[JOB=" is read. A missing "]", an
				// empty name or an unknown enum name throws, and the catch falls back to NONE.
				jobType = JobType.valueOf(tag.substring(stIndex + 5, endIndex));
			}
			catch (Exception e)
			{
				jobType = JobType.NONE;
			}
		}
	}

	/**
	 * Output Setting list를 만든다.
	 */
	private void initializeOutputSettingList()
	{
		outputSettingList = new ArrayList<DrawingType>();

		// With no output setting, the control is listed for all six outputs.
		String outputSettingString = "Viewer,Jpeg,Png,Tiff,Printer,Pdf";
		if (!outputSetting.equals(""))
		{
			outputSettingString = outputSetting;
		}

		// A limit of 100 splits into at most 100 parts and keeps trailing empty strings. "Pdf,"
		// yields "Pdf" and "". Each token is trimmed and passed with "Viewer" as the default.
		// Duplicates are kept.
		String[] spl = outputSettingString.split(",", 100);

		// make output list
		TypeConverter typeConverter = this.getTypeConverter();
		for (String num : spl)
		{
			DrawingType type = typeConverter.convertStringToDrawingType(num.trim(), "Viewer");
			outputSettingList.add(type);
		}
	}

	/**
	 * refreshImageView 의 ObjectAnimator Object를 초기화하면서 설정을 해준다.
	 * 1. refreshImageView 에 적용 시키기 위해서 ObjectAnimator를 ofFloat 형태로 값을 지정한다.
	 */
	private void initializeRefreshImageObjectAnimator()
	{
		// ofFloat 형태로 값을 지정 target, String propertyName, float... values
		this.objectAnimator = ObjectAnimator.ofFloat(this.refreshImageView, "rotation", 0f, 360f);
		// Rotates 0 → 360 degrees once over 2000 ms. No repeat count is set here.
		this.objectAnimator.setDuration(2000);
	}

	/**
	 * refreshImageView 의 ImageView Object를 초기화한다
	 * 1. ImageView Object를 생성한 후 크기와 위치를 컨트롤 영역의 가운데로 설정한다.
	 */
	private void initializeRefreshImageView()
	{
		this.refreshImageView = new ImageView(this.eFormViewer.getContext());

		// set resource data
		this.refreshImageView.setImageResource(R.drawable.clip_eform_control_image_refresh);
		// scale type set
		this.refreshImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// getSize() values are compared directly with pixel values from the UnitConverter below.
		// The renderer must already exist, because its start location positions the view.
		int controlWidth = getSize().getIntegerWidth();
		int controlHeight = getSize().getIntegerHeight();
		int controlSmallValue = Math.min(controlWidth, controlHeight);

		int refreshSize = (int) this.getUnitConverter().convertDeciMillimeterToPixel(100);
		int maxRefreshSize = Math.min(controlSmallValue, (int) this.getUnitConverter().convertDeciMillimeterToPixel(200));

		// Keeps the larger of the 100 deci-mm base size and maxRefreshSize. For example, with 100
		// → 60 px, 200 → 120 px and a 300 x 80 control, max = 80 and the icon is 80. For a 40 x 40
		// control, max = 40 and the icon stays 60, which is larger than the control.
		refreshSize = refreshSize <= maxRefreshSize ? maxRefreshSize : refreshSize;

		// Integer division centres the icon. When the icon is larger than the control, the offset
		// is negative: (40 - 60) / 2 = -10, so the icon spills past the control edges.
		this.refreshImageView.setX(this.getRenderer().getStartLocation().getX() + ((controlWidth - refreshSize) / 2));
		this.refreshImageView.setY(this.getRenderer().getStartLocation().getY() + ((controlHeight - refreshSize) / 2));
		this.refreshImageView.setLayoutParams(new ViewGroup.LayoutParams(refreshSize, refreshSize));

		// animator 세팅
		this.initializeRefreshImageObjectAnimator();

		// 필요한 컨트롤에서 refresh image 의 onClickListener 를 설정한다.
		this.initializeRefreshViewClickListener();
	}

	/**
	 * 입련값 변경 정보를 changed data hash map에 저장한다. (Designer 2.5 미만 버전용 함수)
	 * @param sourceChangedData changed data hash map
	 * @param element 컨트롤 아이디를 갖는 element xml element
	 * @param xmlAttributeName 속성명
	 * @param xmlAttributeValue 값
	 */
	private void recordChangeDataToDocumentChangedData(HashMap<String, XmlElement> sourceChangedData, XmlElement element, String xmlAttributeName, String xmlAttributeValue)
	{
		// 아직 해당 control에 대해서 처리를 하지 않았을 경우
		if (null == element)
		{
			// First change for this id: creates a detached "control" element and registers it in
			// the map under this.id.
			element = new XmlElement("control", null);
			element.addAttribute("id", this.id);
			// hash map에 추가
			sourceChangedData.put(this.id, element);
		}
		// control 노드에 값 변경정보 등록
		element.addAttribute(xmlAttributeName, xmlAttributeValue);
	}

	/**
	 * 페이지 콘텐츠 구간에서 입력값 변경 정보를 changed data hash map에 저장한다. (Designer 2.5)
	 * @param xmlAttributeName 속성명
	 * @param xmlAttributeValue 값
	 */
	private void recordChangeInPageContentsSectionToDocumentChangedData(String xmlAttributeName, String xmlAttributeValue)
	{
		String pageId = this.getParentSection().getPageId();
		HashMap<String, XmlElement> sourceChangedData = this.eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataInPage();
		XmlElement element = sourceChangedData.get(pageId);

		// page element가 없을 경우 생성하고, page id 속성을 추가한다.
		if (null == element)
		{
			element = new XmlElement("page", null);
			element.addAttribute("id", pageId);
			// hash map에 추가
			sourceChangedData.put(pageId, element);
		}

		// 외부 그룹과 연관된 컨트롤이면 control element에 등록되기 전에 외부그룹 id로 등록된다.
		AbstractControl externalGroup = this.eFormViewer.getDocumentFinder().getExternalGroupContainThisControl(this);
		if (externalGroup != null)
		{
			// Order matters: the external group element is found or created first, so this
			// control's element nests under the group's element inside the page.
			element = this.findControlElementByIdFromParentElement(element, externalGroup.getId());
		}

		// 이 control 해당하는 control data element를 찾고, 없으면 새로 만들어서 parent에 추가
		element = this.findControlElementByIdFromParentElement(element, this.id);

		// control 노드에 값 변경정보 등록
		element.addAttribute(xmlAttributeName, xmlAttributeValue);
	}

	/**
	 * 반복구간에서 입력값 변경 정보를 changed data에 저장한다. (Designer 2.5)
	 * @param xmlAttributeName 속성명
	 * @param xmlAttributeValue 값
	 */
	private void recordChangeInRepeatSectionToDocumentChangedData(String xmlAttributeName, String xmlAttributeValue)
	{
		XmlElement changedControlDataInRepeatSection = this.eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedControlDataInRepeatSection();

		// 외부 그룹과 연관된 컨트롤이면 control element에 등록되기 전에 외부그룹 id로 등록된다.
		AbstractControl externalGroup = this.eFormViewer.getDocumentFinder().getExternalGroupContainThisControl(this);
		if (externalGroup != null)
		{
			// Same nesting as in the page-contents case: repeat data → external group element →
			// control element.
			changedControlDataInRepeatSection = this.findControlElementByIdFromParentElement(changedControlDataInRepeatSection, externalGroup.getId());
		}

		// 이 control 해당하는 control data element를 찾고, 없으면 새로 만들어서 parent에 추가
		changedControlDataInRepeatSection = this.findControlElementByIdFromParentElement(changedControlDataInRepeatSection, this.id);

		// control 노드에 값 변경정보 등록
		changedControlDataInRepeatSection.addAttribute(xmlAttributeName, xmlAttributeValue);
	}

	/**
	 * attribut로 분류된 그룹 중 "RequiredInput" 에 관련된 attribute 가 선언한 함수로 들어온 경우 return true 한다.
	 * @param attributeName attribute 명
	 * @return true = 해당내용이 있음. false = 없음
	 */
	protected boolean isEffectiveToRequiredInput(String attributeName)
	{
		boolean isEffective = false;
		if (this.attributeOnAffectRequiredCheckList.contains(attributeName))
		{
			isEffective = true;
		}
		return isEffective;
	}

	/**
	 * 입력값 변경에 대한 정보를 documentchangeddata에 저장한다
	 * @param xmlAttributeName 변경한 속성 이름
	 * @param xmlAttributeValue 속성값
	 */
	private void recordChangedDataToDocumentChangedData(String xmlAttributeName, String xmlAttributeValue)
	{
		// Document가 Designer 2.5인 경우
		if (this.eFormViewer.getDocumentFinder().getDocument().getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_2_5)
		{
			// Only DESIGNER_VERSION_2_5 takes the section-based path. Every other version uses the
			// flat map keyed by control id.
			this.recordChangedDataToDocumentChangedDataDesignerVer2_5(xmlAttributeName, xmlAttributeValue);
		}
		else
		{
			this.recordChangedDataToDocumentChangedDataUnderDesignerVer2_5(xmlAttributeName, xmlAttributeValue);
		}

	}

	/**
	 * Designer 2.5 문서에서 이 컨트롤이 속한 구간에 따라 입력값 변경 정보를 저장한다.
	 * @param xmlAttributeName 속성명
	 * @param xmlAttributeValue 값
	 */
	private void recordChangedDataToDocumentChangedDataDesignerVer2_5(String xmlAttributeName, String xmlAttributeValue)
	{
		if (this.getParentSection() instanceof IRepeatSection)
		{
			this.recordChangeInRepeatSectionToDocumentChangedData(xmlAttributeName, xmlAttributeValue);
		}
		else
		{
			this.recordChangeInPageContentsSectionToDocumentChangedData(xmlAttributeName, xmlAttributeValue);
		}
	}

	/**
	 * Designer 2.5 미만 문서에서 입력값 변경 정보를 저장한다.
	 * @param xmlAttributeName 속성명
	 * @param xmlAttributeValue 값
	 */
	private void recordChangedDataToDocumentChangedDataUnderDesignerVer2_5(String xmlAttributeName, String xmlAttributeValue)
	{
		HashMap<String, XmlElement> sourceChangedData = this.eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataForUnderDesignerVer2_5();
		this.recordChangeDataToDocumentChangedData(sourceChangedData, sourceChangedData.get(this.id), xmlAttributeName, xmlAttributeValue);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////private methods end///////////////////////////////

	///////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////////////member methods/////////////////////////////////////////////////////

	/**
	 * document 저장시 Control 데이터를 넘겨주기 위한 instance를 생성하는 함수
	 * abstract 선언되어있어 override 강제 적용
	 */
	protected abstract void initializeControlDataWriter();

	/**
	 * {@link #drawControl(AbstractCanvas, DrawingType, RectF)}
	 * TableCell 등의 Control 에서는 cell rect 정보를 받아야 하므로 별도 Method로 호출한다.
	 * @param canvas control 의 그리기를 실시할 canvas.
	 * @param drawingType 그림그리기가 실시될 canvas 속성.
	 */
	public abstract void drawControl(AbstractCanvas canvas, DrawingType drawingType);
	public abstract void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF rect);
	
	/**
	 * 각 control 별로 renderer를 생성한다.
	 * abstract 선언되어있어 override 강제 적용
	 */
	protected abstract void initializeRenderer();

	/**
	 * refresh image view 에 클릭 시 동작할 onclicklistener 를 설정한다.
	 * 필요한 control 에서 override 한다.
	 */
	protected void initializeRefreshViewClickListener()
	{
		// 강제로 재정의 하지 않지만 필요한 Control 들에서만 재정의 해서 사용한다.
	}

	/**
	 * xml attribute 값을 attribute hashmap에 저장하고, 공통 attribute 를 적용한다.
	 * @return XML data를 저장한 hash map
	 */
	protected HashMap<String, String> initializeAttributes()
	{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();

		// 뷰어가 finish 된 경우는 무시한다.
		if (CommonUtility.isViewerFinished(this.eFormViewer))
		{
			// A finished viewer returns an empty map and leaves every field at its previous value.
			// outputSettingList then stays null.
			return attributeHashMap;
		}

		attributeHashMap.putAll(this.formatControl.getAttributesHashMap());
		// Changed data is merged after the design attributes and overwrites any key present in
		// both. The fields below therefore see the user's values, not the designed ones.
		applyControlChangedData(attributeHashMap);

		TypeConverter typeConverter = this.getTypeConverter();
		this.controlType = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("control-type"), "");
		this.id = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("id"), "");
		this.location = typeConverter.convertStringToLocation(attributeHashMap.get("location"), "{x=0,y=0}");
		this.size = typeConverter.convertStringToSize(attributeHashMap.get("size"), "{width=0,height=0}");
		this.enable = typeConverter.convertStringToBoolean(attributeHashMap.get("enable"), "True");
		this.visible = typeConverter.convertStringToBoolean(attributeHashMap.get("visible"), "True");
		this.tag = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("tag"), "");
		// 컨트롤의 사용JOB 설정 (tag 를 읽은 뒤에 수행)
		initializeJobType();
		this.hideControlOnPrintOrSaveImage = typeConverter.convertStringToBoolean(attributeHashMap.get("hide-control-on-print-or-save-image"), "False");
		this.isProtectingUserEntryValue = typeConverter.convertStringToBoolean(attributeHashMap.get("is-protecting-user-entry-value"), "False");
		this.accessibleControlOrder = typeConverter.convertStringToInteger(attributeHashMap.get("accessible-control-order"), "0", false);
		this.accessibleName = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("accessible-name"), "", false);
		this.outputSetting = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("output-setting"), "", false);
		// Must run after outputSetting is read on the line above, because it parses that string.
		initializeOutputSettingList();

		return attributeHashMap;

	}

	/**
	 * DataField에 의해 데이터를 입력 받을 수 있는 컨트롤 여부
	 * @return DataField값이 ""면 false, Save Data True면 true
	 */
	public boolean isDataFieldActivated()
	{
		boolean isSuccess = false;
		// DataField 속성을 가진 Control만 검사한다.
		// DataField가 설정되어 있고 isSaveData가 true인 경우에만 true를 반환한다.
		if (this instanceof IDataField)
		{
			IDataField df = (IDataField) this;
			// getDataField() must not return null. An empty data field or a data field with
			// isSaveData false gives false.
			if (!df.getDataField().equals("") && df.getIsSaveData())
			{
				isSuccess = true;
			}
		}
		return isSuccess;
	}

	/**
	 * text Drawing 영역이 적용시키는 attribute 내용이면 true 하고, 아니면 false 한다.
	 * @param attributeName 판별하고자 하는 attribute 명
	 * @return true = text Drawing 영역이 적용시키는 attribute 내용
	 * false = text Drawing 영역이 적용시키는 attribute 내용이 아님
	 */
	protected boolean isEffectiveToTextDrawing(String attributeName)
	{
		// IDrawText 컨트롤에서만 text 그리기에 영향을 주는 attribute 인지 판별한다.
		return this instanceof IDrawText && attributeOnAffectControlTextDrawingList.contains(attributeName);
	}

	/**
	 * 컨트롤 영역 변경 여부에 영향을 미치는 attribute 이면 true 한다.
	 * @param attributeName 판별하고자 하는 attribute 명
	 * @return true = 해당 attribute 가 컨트롤 영역변경 여부에 영향이 있다.
	 * false = 해당 attribute 가 컨트롤 영역변경 여부에 영향이 없다.
	 */
	protected boolean isEffectiveToDrawingArea(String attributeName)
	{
		return this.attributeOnAffectDrawingAreaList.contains(attributeName);
	}

	/**
	 * 해당 attribute 명이 “Enable”, “Visible", "Size", "Location"중에 하나면 True, 아니면 False
	 * 컨트롤 입력승인정보 변경과 연관이 있는 속성인지 여부를 판단한다.
	 */
	protected boolean isEffectiveToInputControlOrder(String attributeName)
	{
		return this.attributeOnAffectInputControlOrderList.contains(attributeName);
	}

	/**
	 * 컨트롤의 입력 안내 텍스트 label 설정 변경을 위해 refresh 해야 하는 경우 true 한다.
	 * @param attributeName attribute 명
	 * @return true = refresh 시켜야 한다.
	 * false = refresh 시키지 않아도 된다.
	 */
	protected boolean isEffectiveToInputGuideTextDrawing(String attributeName)
	{
		return this.attributeOnAffectInputGuideTextDrawingList.contains(attributeName);
	}

	/**
	 * color Drawing 영역이 적용시키는 attribute 내용이면 true 하고, 아니면 false 한다.
	 * 적용시키는 color drawing 영역 종류는 background, border, line 등이다.
	 * @param attributeName 판별하고자 하는 attribute 명
	 * @return true = color Drawing 영역이 적용시키는 attribute 내용
	 * false = color Drawing 영역이 적용시키는 attribute 내용이 아님
	 */
	protected boolean isEffectiveToColor(String attributeName)
	{
		return this.attributeOnAffectColorList.contains(attributeName);
	}

	/**
	 * 현재 컨트롤 표시값에 의해 화면 안에 보여지고 있는 컨트롤의 영역을 가져오는 함수
	 * @return 현재 보여지는 컨트롤 영역 Rect
	 */
	public RectF getClippingRect()
	{
		RectF clippingRect = new RectF();
		Location startLocation = this.renderer.getStartLocation();
		Location endLocation = this.renderer.getEndLocation();
		
		// 외부 그룹 컨트롤일 경우에는 테두리가 보이도록 영역을 약간 넓혀서 보여준다.
		if (this instanceof ExternalGroup)
		{
			// External groups widen the clip on the left, top and right by a Point of 0.375
			// converted by the viewer's UnitConverter. The bottom is not widened.
			Point point = new Point(0.375f, this.getUnitConverter());
			float viewingGap = point.getValue();
			
			clippingRect.set(
					startLocation.getX() + this.margin.getLeft() - viewingGap,
					startLocation.getY() + this.margin.getTop() - viewingGap,
					endLocation.getX() - this.margin.getRight() + viewingGap,
					endLocation.getY() - this.margin.getBottom());
		}
		else
		{
			clippingRect.set(
					startLocation.getX() + this.margin.getLeft(),
					startLocation.getY() + this.margin.getTop(),
					endLocation.getX() - this.margin.getRight(),
					endLocation.getY() - this.margin.getBottom());
		}
		
		return clippingRect;
	}

	/**
	 * 폼포맷 라인에서 읽어들인 데이터를 저장한 FormatControl instance
	 * @return FormatControl instance
	 */
	public FormatControl getFormatControl()
	{
		return this.formatControl;
	}

	/**
	 * 실제로 Renderer를 reference를 받아오는 함수
	 * @return Renderer reference
	 */
	public AbstractControlRenderer getRenderer()
	{
		return this.renderer;
	}

	/**
	 * 이 control이 속한 parent section 객체를 반환하는 함수
	 * @return section 객체
	 */
	public AbstractSectionContainControl getParentSection()
	{
		return this.parentSection;
	}

	/**
	 * 이 control이 속한 부모 control 객체를 반환하는 함수
	 * @return control 객체
	 */
	public AbstractControl getParentControl()
	{
		return this.parentControl;
	}

	/**
	 * 이 control이 속한 viewer 객체를 반환하는 함수
	 * @return EFormViewer 객체
	 */
	public EFormViewer getEFormViewer()
	{
		return this.eFormViewer;
	}

	/**
	 * Control의 ID를 반환한다.
	 * @return ID 반환
	 */
	public String getId()
	{
		return this.id;
	}

	/**
	 * Hide Control On Print를 반환한다.
	 * @return HideControlOnPrint 반환
	 */
	public boolean getHideControlOnPrintOrSaveImage()
	{
		return this.hideControlOnPrintOrSaveImage;
	}

	/**
	 * Control의 사용 JOB을 반환한다.
	 * @return
	 */
	public JobType getJobType()
	{
		return this.jobType;
	}

	/**
	 * Control의 Location을 반환한다.
	 * @return
	 */
	public Location getLocation()
	{
		return this.location;
	}

	/**
	 * renderer 의 location 정보를 가져와서 표현한다
	 */
	public RectF getLocationPixelRect()
	{
		Location startLocation = this.renderer.getStartLocation();
		Location endLocation = this.renderer.getEndLocation();
		return new RectF(startLocation.getX(), startLocation.getY(), endLocation.getX(), endLocation.getY());
	}

	/**
	 * Control의 Size를 반환한다.
	 * @return
	 */
	public Size getSize()
	{
		return this.size;
	}

	/**
	 * Control의 Margin을 반환한다.
	 * @return
	 */
	public Margin getMargin()
	{
		return this.margin;
	}

	/**
	 * Control의 Tag를 반환한다.
	 * @return
	 */
	public String getTag()
	{
		return this.tag;
	}

	/**
	 * viewer의 TypeConverter를 반환한다.
	 * @return
	 */
	public TypeConverter getTypeConverter()
	{
		return this.eFormViewer.getTypeConverter();
	}

	/**
	 * viewer의 UnitConverter를 반환한다.
	 * @return
	 */
	public UnitConverter getUnitConverter()
	{
		return this.eFormViewer.getUnitConverter();
	}

	/**
	 * Control의 Enable 속성값을 반환한다.
	 * @return
	 */
	public boolean getEnable()
	{
		return this.enable;
	}

	/**
	 * Control의 Visible 속성값을 반환한다.
	 * @return
	 */
	public boolean getVisible()
	{
		return this.visible;
	}

	/**
	 * 이 컨트롤의 값이 변경된 경우 호출한다. 변경 데이터를 기록하고 연관된 스크립트를 실행한다.
	 * @param attributeName 변경된 속성 명
	 * @param xmlAttributeValue 변경된 속성 값
	 * @param isValueChanged 컨트롤의 입력값이 변경되었는지 여부. 이 변수값이 false이면 스크립트를 실행하지 않는다.
	 * @param isNeedRelatedScriptExecuteThread 스크립트 연산작업을 쓰레드에서 실행할 지 아닌지 여부
	 */
	public void executeAfterControlChanged(String attributeName, String xmlAttributeValue, boolean isValueChanged, boolean isNeedRelatedScriptExecuteThread)
	{
		// 변경 데이터를 기록한다.
		this.recordChangedDataToDocumentChangedData(attributeName, xmlAttributeValue);

		this.executeScript(attributeName, isValueChanged, isNeedRelatedScriptExecuteThread, false);
	}

	/**
	 * 이 컨트롤에 표시된 값을 이용해서 동적 속성 변경처리를 실행해야 할 필요가 있는 경우 이 함수를 호출한다. 
	 * 동적 속성 변경처리는 별도의 쓰레드에서 수행된다.  
	 * @param dynamicChangeProperties 동적 속성 변경처리 설정 문자열
	 * ({@link kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties} 객체 생성에 사용)
	 */
	protected final void executeDynamicChangeProperties(String dynamicChangeProperties)
	{
		// 템프문서인 경우 동적 속성에 관련된 work를 수행할 필요가 없으므로 바로 return
		if (this.eFormViewer.getDocumentFinder().getDocument().getDocumentState() == DocumentState.PatientTempSave)
		{
			// Temporary-save documents skip dynamic property work entirely. A null or empty
			// setting string also does nothing.
			return;
		}

		if (dynamicChangeProperties != null && !dynamicChangeProperties.equals(""))
		{
			// Cleared before the thread starts, so the delayed check below sees false until the
			// thread's completion callback runs.
			this.isCompleteDynamicPropertiesChange = false;
			// 동적 컨트롤 속성 변경처리 설정값을 갖고 있는 객체를 생성한다.
			AbstractDynamicChangeProperties runTimeDynamicChangeProperties = AbstractDynamicChangeProperties.getInstanceInRunTime(this, dynamicChangeProperties, this.eFormViewer);
			RunTimeDynamicChangePropertiesExecuteThread thread = new RunTimeDynamicChangePropertiesExecuteThread(this, runTimeDynamicChangeProperties, new IEventHandler()
			{
				@Override
				public void eventReceived(Object sender, EventArgs e)
				{
					isCompleteDynamicPropertiesChange = true;
				}
			});
			thread.start();

			// 1초 후에도 동적속성변경이 동작 중이면 progress dialog를 표시해준다.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs on the main thread 1000 ms after the start. The dialog appears only if
					// the dynamic change has not yet reported completion.
					if (!isCompleteDynamicPropertiesChange)
					{
						eFormViewer.getUIManager().showProgressDialog(
								ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_progress_dynamic_properties_apply_title), 
								ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_progress_dynamic_properties_apply_contents));
					}
				}
			}, 1000);
		}
	}

	/**
	 * 해당 컨트롤에 연관된 스크립트를 실행한다. 스크립트 실행결과는 ScriptField에 매핑된 컨트롤들을
	 * 찾아서 setValue로 설정하고, 설정된 컨트롤의 연관 스크립트를 재귀적으로 실행한다.
	 * @param attributeName 변경된 속성 명
	 * @param controlIdList 순환호출 방지를 위한 실행된 스크립트 이름 목록. 최초 호출 시에는 null을 사용한다.
	 * @param originalScriptField 재귀호출 시 최초 호출한 컨트롤의 script field 값
	 * @param considerProtection 스크립트 작업을 수행할 때 bind되어 있는 control 의 값 보호 설정을 고려할지 여부
	 */
	public void executeRelatedScript(String attributeName, ArrayList<String> controlIdList, String originalScriptField, boolean considerProtection)
	{
		// 뷰어가 finish 되었거나 finishing 되었으면 무시한다
		if (CommonUtility.isViewerFinished(this.eFormViewer))
		{
			return;
		}

		String targetAttributeName = CommonUtility.convertXmlAttributeNameToPascalName(attributeName);

		DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
		// 이 컨트롤이 속한 외부 그룹
		ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(this);
		// 이 컨트롤이 속한 Page Template
		PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(this);
		// Script를 찾는데 사용할 script utility object
		AbstractScriptUtility scriptUtility;
		// The scope order (external group, then page template, then document) must match
		// hasRelatedScripts and the control lookup further down. Otherwise scripts are found in
		// one scope and their targets are searched in another.
		if (externalGroup != null)
		{ // 이 control이 속한 external group이 있는 경우
			scriptUtility = new ScriptUtilityOnExternalGroup(externalGroup, this.eFormViewer);
		}
		else if (pageTemplate != null)
		{ // 이 control이 속한 page template이 있는 경우
			scriptUtility = new ScriptUtilityOnPageTemplate(pageTemplate, this.eFormViewer);
		}
		else
		{
			scriptUtility = new ScriptUtilityOnDocument(this.eFormViewer);
		}
		// 속성과 관련된 스크립트를 체크한다.
		ArrayList<ScriptField> scriptFieldList = scriptUtility.getRelatedScripts(EFormKeywordType.Control, this.id, targetAttributeName); 

		// 순환호출 방지를 위한 id 리스트
		if (null == controlIdList)
		{
			controlIdList = new ArrayList<String>();
		}

		// 첫번째 호출 스크립트 설정 scriptField
		if (originalScriptField == null)
		{
			// Only the first call, where null is passed, takes this value from the control. An
			// empty script field stays null, and deeper calls pass the same value on unchanged.
			if (this instanceof IScriptField)
			{
				String scriptField = ((IScriptField)this).getScriptField();
				if (scriptField.equals(""))
				{
					originalScriptField = null;
				}
				else
				{
					originalScriptField = scriptField;
				}
			}
		}

		for (ScriptField scriptField : scriptFieldList)
		{
			String functionName = scriptField.getName();
			String functionContents = scriptField.getValue();

			// 이미 실행된 스크립트인 경우 순환호출에 빠지기 때문에 중단한다.
			if (controlIdList.contains(functionName))
			{
				String executedScriptList = String.format(ResourceConverterUtility.getStringById(this.eFormViewer.getContext(), R.string.clip_eform_log_message_executed_script_list), controlIdList.toString());
				String relatedScriptBreak = String.format(ResourceConverterUtility.getStringById(this.eFormViewer.getContext(), R.string.clip_eform_log_message_related_script_break), functionName);
				String logString = executedScriptList + "\n" + relatedScriptBreak;
				Log.debug(logString);
				// A script already in controlIdList ends the whole loop, not just this entry, so
				// any scripts after it in scriptFieldList do not run at this level.
				break;
			}

			// 순환호출 방지 목록에 추가
			controlIdList.add(functionName);

			// 스크립트를 실행한다.
			String result = scriptUtility.runScript(functionContents, false, this.getParentSection().getPageNumber(), this.getParentSection().getPageIndex());

			// 이 컨트롤이 속한 외부 그룹, Page Template 또는 Document 내부에서 ScriptField에 매핑된 컨트롤을 찾는다.
			ArrayList<AbstractControl> controlList;
			if (externalGroup != null)
			{ // 이 control이 속한 external group이 있는 경우
				controlList = externalGroup.findScriptFieldMappingControlList(scriptField);
			}
			else if (pageTemplate != null)
			{ // 이 control이 속한 page template이 있는 경우
				controlList = pageTemplate.findScriptFieldMappingControlList(scriptField);
			}
			else
			{
				controlList = documentFinder.findScriptFieldMappingControlList(scriptField);
			}

			for (AbstractControl control : controlList)
			{
				boolean isProtectingUserEntryValue = false;

				if (considerProtection)
				{
					isProtectingUserEntryValue = control.getIsProtectingUserEntryValue();
				}
				else
				{
					isProtectingUserEntryValue = true;
				}

				AbstractSectionContainControl parentSection = control.getParentSection();
				// 매핑된 컨트롤이 반복구간인 경우
				if (parentSection instanceof IRepeatSection)
				{
					// Inside a repeat section, only the copy on the page index currently shown
					// receives the result. From outside a repeat section, every repeat of the
					// mapped control receives it.
					AbstractSectionContainControl thisControlParentSection = this.getParentSection();
					// 컨트롤이 있는 구간도 반복구간인 경우
					if (thisControlParentSection instanceof IRepeatSection)
					{
						// 현재 보여지는 구간의 페이지 index
						int currentPageIndex = thisControlParentSection.getPageIndex();
						// 현재 인덱스의 컨트롤을 가져온다.
						AbstractControl currentControl;
						if (externalGroup != null)
						{
							currentControl = externalGroup.findControlByIdInSpecificRepeatSection(control.getId(), currentPageIndex);
						}
						else
						{
							currentControl = documentFinder.findControlByIdInSpecificRepeatSection(control.getId(), currentPageIndex);
						}

						// When the control at the current page index is not found, no value is
						// set. Recording and recursion below still go ahead for the mapped
						// control.
						if (currentControl != null)
						{
							((IScriptField)currentControl).setValue(result, false, isProtectingUserEntryValue);
						}
					}
					// 반복구간 외부에서 접근한 경우
					else
					{
						ArrayList<AbstractControl> controlListInRepeatSection;
						// control이 속한 모든 반복구간 section의 control list
						if (externalGroup != null)
						{ // 이 control이 속한 external group이 있는 경우 
							controlListInRepeatSection = externalGroup.findControlListInRepeatSection(control);
						}
						else
						{
							controlListInRepeatSection = documentFinder.findControlListInRepeatSection(control);
						}

						((IScriptField)control).setValue(result, false, isProtectingUserEntryValue);
						// remove() drops the first entry equal to control. That control has just
						// been given the value with the protection flag, and the remaining repeats
						// get it through setValueInRepeatSection without one.
						controlListInRepeatSection.remove(control);// 이미 값이 설정되었으므로 목록에서 제외

						for (AbstractControl tc:controlListInRepeatSection)
						{
							((IScriptField)tc).setValueInRepeatSection(result);
						}
					}
				}
				else
				{
					((IScriptField)control).setValue(result, false, isProtectingUserEntryValue);
				}

				control.recordChangedDataToDocumentChangedData("value", result);
				// The protection flag chosen above for this control becomes the next level's
				// considerProtection. Whether the next level reads each mapped control's own flag
				// therefore depends on this value, not on the caller's argument.
				control.executeRelatedScript("value", controlIdList, originalScriptField, isProtectingUserEntryValue);
			}
		}
	}

	/**
	 * 해당 컨트롤에 대한 스크립트를 실행한다. value 속성이 변경되었고 연관된 스크립트가 있는 경우에만 실행된다.
	 * @param attributeName 변경된 속성 명
	 * @param showingValueChanged 값이 변경되었는지 여부. false 이면 스크립트를 실행하지 않는다.
	 * @param isNeedRelatedScriptExecuteThread 스크립트를 별도 쓰레드에서 실행할지 여부.
	 * 쓰레드에서 실행할 때 1초 후에도 실행 중이면 progress dialog를 표시한다.
	 * @param considerProtection 스크립트 작업을 수행할 때 bind되어 있는 control 의 값 보호 설정을 고려할지 여부
	 */
	public void executeScript(String attributeName, boolean showingValueChanged, boolean isNeedRelatedScriptExecuteThread, boolean considerProtection)
	{
		// Scripts run only for the "value" attribute (any case), only when the shown value
		// changed, and only when at least one related script exists.
		if (attributeName.equalsIgnoreCase("value") && showingValueChanged && this.hasRelatedScripts(attributeName))
		{
			if (isNeedRelatedScriptExecuteThread)
			{
				// Same pattern as dynamic properties: the flag is false until the thread's
				// callback sets it, and the progress dialog appears only if it is still false
				// after 1000 ms.
				this.isCompleteScriptExecute = false;
				RunTimeScriptExecuteThread thread = new RunTimeScriptExecuteThread(this, attributeName, considerProtection, new IEventHandler()
				{
					@Override
					public void eventReceived(Object sender, EventArgs e)
					{
						isCompleteScriptExecute = true;
					}
				});
				thread.start();

				// 1초 후에도 스크립트가 실행 중이면 progress dialog를 표시해준다.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						if (!isCompleteScriptExecute)
						{
							eFormViewer.getUIManager().showProgressDialog(
									ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_progress_dynamic_properties_apply_title), 
									ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_progress_dynamic_properties_apply_contents));
						}
					}
				}, 1000);
			}
			else
			{
				// Null lists start a new cycle-guard list and a new original script field.
				this.executeRelatedScript(attributeName, null, null, considerProtection);
			}
		}
	}

	/**
	 * 해당 컨트롤 및 parent 컨트롤, parent section 의 enable, visible 상태를 체크하여 입력 가능 여부를 리턴한다.
	 * @return
	 */
	public boolean isInputAvailable()
	{
		// Only the immediate parent section's visibility is checked. Parent sections are not
		// checked for enable.
		if (!this.getEnable() ||
				!this.getVisible() ||
				!this.isParentControlEnable() ||
				!this.isParentControlVisible() ||
				!isParentSectionVisible())
		{
			return false;
		}
		return true;
	}

	/**
	 * 현재 컨트롤의 load 실패 여부를 리턴한다.
	 * @return boolean - load 실패 여부
	 */
	public boolean isLoadFail()
	{
		return this.isLoadFail;
	}

	/**
	 * 해당 컨트롤에 대한 부모 영역 section visible 속성 판별
	 * @return visible true = parent section visible 가 true, false = parent section visible 가 false
	 */
	public boolean isParentSectionVisible()
	{
		boolean result = false;
		AbstractSectionContainControl parentSection = this.getParentSection();
		if (parentSection.isVisible())
		{
			result = true;
		}
		return result;
	}

	/**
	 * 해당 컨트롤에 대한 parent 컨트롤의 Enable에 대한 상태 체크
	 * 부모 객체 control 위치를 재귀대응처리하면서 체크한다.
	 * @return enable true = 부모 컨트롤이 enable, false = 부모 컨트롤이 not enable
	 */
	public boolean isParentControlEnable()
	{
		return this.isParentControlEnable(this.getParentControl());
	}

	/**
	 * 해당 컨트롤에 대한 parent 컨트롤의 Visible 에 대한 상태 체크
	 * 부모 객체 control 위치를 재귀대응처리하면서 체크한다.
	 * @return visible true = 부모 컨트롤이 visible, false = 부모 컨트롤이 not visible
	 */
	public boolean isParentControlVisible()
	{
		return this.isParentControlVisible(this.getParentControl());
	}

	/**
	 * 부모 컨트롤을 재귀적으로 따라가며 enable 여부를 체크한다. table cell 은 건너뛴다.
	 * @param control 체크할 부모 컨트롤
	 * @return 모든 부모 컨트롤이 enable 이면 true
	 */
	private boolean isParentControlEnable(AbstractControl control)
	{
		if (control == null)
		{
			return true;
		}
		// Table cells are passed over, so a table cell's own enable value never blocks its
		// children. A null parent means enabled.
		if (control instanceof AbstractTableCell)
		{
			return this.isParentControlEnable(control.getParentControl());
		}
		if (!control.getEnable())
		{
			return false;
		}
		return this.isParentControlEnable(control.getParentControl());
	}

	/**
	 * 부모 컨트롤을 재귀적으로 따라가며 visible 여부를 체크한다. table cell 은 건너뛴다.
	 * @param control 체크할 부모 컨트롤
	 * @return 모든 부모 컨트롤이 visible 이면 true
	 */
	private boolean isParentControlVisible(AbstractControl control)
	{
		if (control == null)
		{
			return true;
		}
		// Table cells are passed over here as well. A null parent means visible.
		if (control instanceof AbstractTableCell)
		{
			return this.isParentControlVisible(control.getParentControl());
		}
		if (!control.getVisible())
		{
			return false;
		}
		return this.isParentControlVisible(control.getParentControl());
	}

	/**
	 * 현재 컨트롤의 reLoadStart 여부를 리턴한다. 
	 * @return boolean - reload 시작함 여부
	 */
	public boolean isReLoadStart()
	{
		return this.reLoadStart;
	}

	/**
	 * 변경된 attribute 목록에 따라 필요한 그리기 정보 및 refresh image view 를 갱신한다.
	 * @param changedAttributeList 변경된 attribute 명 목록
	 */
	public void refreshAttributes(ArrayList<String> changedAttributeList)
	{
		boolean refreshText = false;
		boolean refreshLocation = false;
		boolean refreshInputControlOrder = false;
		boolean refreshRequiredInput = false;
		boolean refreshVisible = false;
		boolean refreshColor = false;
		boolean refreshInputGuideText = false;

		// 바뀐 attribute들을 보면서 뷰어에서 따로 처리해야 할 부분이 있을 경우 여기서 구분해 놓고 해당 부분만 그리기 등을 처리해 준다.
		for (String changedAttribute : changedAttributeList)
		{
			// 바뀐 attribute를 이용해서 처리해야 하는 부분들.
			if (this.isEffectiveToTextDrawing(changedAttribute))
			{
				refreshText = true;
			}
			if (this.isEffectiveToDrawingArea(changedAttribute))
			{
				refreshLocation = true;
			}
			if (this.isEffectiveToInputControlOrder(changedAttribute))
			{
				refreshInputControlOrder = true;
			}
			if (this.isEffectiveToRequiredInput(changedAttribute))
			{
				refreshRequiredInput = true;
			}
			if (this.isEffectiveToColor(changedAttribute))
			{
				refreshColor = true;
			}
			if (this.isEffectiveToInputGuideTextDrawing(changedAttribute))
			{
				refreshInputGuideText = true;
			}
			// One attribute may set several flags. The refresh work runs once, after the whole
			// list is scanned.
			if (changedAttribute.equals("Visible"))
			{
				refreshVisible = true;
			}
		}

		// 이 함수에서 실질적으로 각 변경된 attrbute에 따른 처리를 해 준다.
		this.refreshDrawingInformation(refreshText, refreshLocation, refreshInputControlOrder, refreshRequiredInput, refreshColor, refreshInputGuideText);

		// 속성값 변경에 따른 처리에서 visible의 변경이 있을 경우 필요한 처리
		if (refreshVisible)
		{
			// Container controls handle the refresh image view visibility of their children
			// themselves.
			if (this instanceof IContainControl)
			{
				// 하위 콘트롤을 가지고 있다면 해당 control에서 처리를 해준다.
				((IContainControl)this).refreshChildControlVisibilityOfRefreshImageView();
			}
			else
			{
				// 하위 control을 가지지 않는다면 자신 control의 refresh image view만 해당 변경 결과를 처리한다.
				this.refreshVisibilityOfRefreshImageView();
			}
		}
	}

	/**
	 * Control Type 을 반환한다
	 * @return Control Type
	 */
	public String getControlType()
	{
		return this.controlType;
	}

	/**
	 * Control 의 Contorol Type 값을 설정한다
	 * @param _controlType
	 */
	public void setControlType(String _controlType)
	{
		this.controlType = _controlType;
	}

	/**
	 * Control 의 Enable 값을 설정한다
	 * @param _enable
	 */
	public void setEnable(boolean _enable)
	{
		this.enable = _enable;
	}

	/**
	 * Control 의 ID 값을 설정한다
	 * @param _id
	 */
	public void setId(String _id)
	{
		this.id = _id;
	}

	/**
	 * Control 의 Hide Control On Print 값을 설정한다.
	 * @param hideControlOnPrintOrSaveImage
	 */
	public void setHideControlOnPrintOrSaveImage(boolean hideControlOnPrintOrSaveImage)
	{
		this.hideControlOnPrintOrSaveImage = hideControlOnPrintOrSaveImage;
	}

	/**
	 * 해당 컨트롤의 isProtectingUserEntryValue 값을 반환한다.
	 * @return boolean - 해당 컨트롤 value 보호설정 여부
	 */
	public boolean getIsProtectingUserEntryValue()
	{
		return this.isProtectingUserEntryValue;
	}

	/**
	 * 해당 컨트롤의 isProtectingUserEntryValue 를 설정한다.
	 * @param _isProtectingUserEntryValue
	 */
	public void setIsProtectingUserEntryValue(boolean _isProtectingUserEntryValue)
	{
		this.isProtectingUserEntryValue = _isProtectingUserEntryValue;
	}

	/**
	 * 해당 컨트롤의 Accessible Control Order 를 반환한다.
	 * @return int - 해당 컨트롤의 Accessible Control Order
	 */
	public int getAccessibleControlOrder()
	{
		return this.accessibleControlOrder;
	}

	/**
	 * 해당 컨트롤의 AccessibleName 을 반환한다.
	 * @return String - 해당 컨트롤의 AccessibleName
	 */
	public String getAccessibleName()
	{
		return this.accessibleName;
	}

	/**
	 * 해당 컨트롤의 Output Setting 를 어떻게 설정했는지 반환한다.
	 * @return String - 해당 컨트롤의 Output Setting 설정값
	 */
	public String getOutputSetting()
	{
		return this.outputSetting;
	}
	
	/**
	 * 해당 컨트롤의 Output Setting 리스트를 반환한다.
	 * @return ArrayList<DrawingType> - 해당 컨트롤의 Output Setting 설정리스트
	 */
	public ArrayList<DrawingType> getOutputSettingList()
	{
		return this.outputSettingList;
	}

	/**
	 * 해당 컨트롤의 refresh(새로고침) 상태일 경우 표시를 담당하는 imageview 를 반환한다.
	 * @return ImageView
	 */
	public ImageView getRefreshImageView()
	{
		// 처음 호출될 때 refresh image view 를 초기화한다.
		if (this.refreshImageView == null)
		{
			// Created lazily on first request. Until then, getRefreshImageViewRotationAnimator()
			// returns null.
			this.initializeRefreshImageView();
		}
		return this.refreshImageView;
	}

	/**
	 * 해당 컨트롤의 refresh(새로고침) 상태일 경우 refresh imageview 회전 animator 를 반환한다.
	 * @return ObjectAnimator
	 */
	public ObjectAnimator getRefreshImageViewRotationAnimator()
	{
		return this.objectAnimator;
	}

	/**
	 * 컨트롤의 load 실패 여부를 설정하고, section 의 load fail control 목록과 control view 를 갱신한다.
	 * @param isLoadFail load 실패 여부
	 */
	public void setLoadFail(boolean isLoadFail)
	{
		// Both flags are set on the calling thread. Section list and view updates are posted to
		// the main looper.
		this.isLoadFail = isLoadFail;
		this.reLoadStart = false;
		// 현재 refresh image 의 animation 을 제거한다.
		if (this.refreshImageView != null)
		{
			this.refreshImageView.setAnimation(null);
		}
		// main thread 에서 load fail control 목록과 control view 를 갱신한다.
		Handler handler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message message)
			{
				// Skipped when the viewer has finished, so no section or view work runs after
				// shutdown.
				if (CommonUtility.isViewerFinished(eFormViewer))
				{
					return;
				}
				else if (AbstractControl.this.isLoadFail)
				{
					// Reads the field when the message is handled, so the latest setLoadFail value
					// decides between adding and removing.
					parentSection.addLoadFailControlList(AbstractControl.this);
				}
				else
				{
					parentSection.removeLoadFailControl(AbstractControl.this);
				}
				eFormViewer.getControlViewManager().refreshControlView();
			}
		};
		handler.sendEmptyMessage(0);
	}

	/**
	 * Control 의 visible 값을 설정한다.
	 * @param _visible
	 */
	public void setVisible(boolean _visible)
	{
		this.visible = _visible;
	}

	/**
	 * 해당 컨트롤의 Accessible Control Order 를 설정한다.
	 * @param _accessibleControlOrder
	 */
	public void setAccessibleControlOrder(int _accessibleControlOrder)
	{
		this.accessibleControlOrder = _accessibleControlOrder;
	}

	/**
	 * 해당 컨트롤의 AccessibleName 을 설정한다.
	 * @param _accessibleName
	 */
	public void setAccessibleName(String _accessibleName)
	{
		this.accessibleName = _accessibleName;
	}

	/**
	 * 해당 컨트롤의 output setting을 설정한다.
	 * @param _outputSetting
	 */
	public void setOutputSetting(String _outputSetting)
	{
		this.outputSetting = _outputSetting;
	}

	/**
	 * control 의 reload 시작 여부를 설정한다
	 * @param isStart 재시작 여부
	 */
	public void setReLoadStart(boolean isStart)
	{
		this.reLoadStart = isStart;
	}

	/**
	 * 특정 control 에서 필요한 변수를 설정한다
	 * @param _location 설정할 컨트롤 Location
	 */
	public void setLocation(Location _location)
	{
		this.location = _location;
	}

	/**
	 * 특정 control 에서 필요한 변수를 설정한다
	 * @param _size 설정할 컨트롤 Size
	 */
	public void setSize(Size _size)
	{
		this.size = _size;
	}

	/**
	 * 특정 control 에서 필요한 변수를 설정한다
	 * @param _margin 설정할 컨트롤 Margin
	 */
	public void setMargin(Margin _margin)
	{
		this.margin = _margin;
	}

	/**
	 * 특정 control 에서 필요한 변수를 설정한다
	 * @param _tag 설정할 컨트롤 Tag
	 */
	public void setTag(String _tag)
	{
		this.tag = _tag;
	}

	/**
	 * 컨트롤의 필수 입력 체크 결과 오류 여부를 설정한다
	 * @param _requiredInputCheckError 필수 입력 오류 여부
	 */
	public void setRequiredInputCheckError(boolean _requiredInputCheckError)
	{
		this.requiredInputCheckError = _requiredInputCheckError;
	}

	/**
	 * 컨트롤의 필수 입력 체크 결과 오류 여부를 반환한다.
	 * @return false = 필수 입력 오류 없음. true = 필수 입력 오류 존재.
	 */
	public boolean isRequiredInputCheckError()
	{
		return this.requiredInputCheckError;
	}

	/**
	 * 컨트롤의 validation 체크 결과 오류 여부를 반환한다.
	 * @return validationCheckError 값 반환
	 */
	public boolean isValidationCheckError()
	{
		return this.validationCheckError;
	}

	/**
	 * validation 체크 결과 오류 여부를 입력한다.
	 */
	public void setValidationCheckError(boolean validationCheckError)
	{
		this.validationCheckError = validationCheckError;
	}

	/**
	 * 필수입력 Drawing을 실시한다.
	 * @param canvas Drawing이 실시될 canvas
	 */
	public void drawRequiredError(AbstractCanvas canvas)
	{
		this.renderer.drawRequiredInput(canvas);
	}

	/**
	 * 스크롤을 컨트롤 위치까지 이동한다.
	 * 카메라 컨트롤은 스크롤이 끝난 뒤 touched control 에 스크롤 종료를 알린다.
	 */
	public void changeScrollToControl()
	{
		RectF rect = this.getLocationPixelRect();

		UIManager uiManager = eFormViewer.getUIManager();
		
		int animateTime = uiManager.scrollToActivatedControlSmoothly(rect, this.getAdjustedRectToShowControl());
		
		if (this instanceof Camera)
		{
			// new Handler() uses the calling thread's looper, so this must be called on a thread
			// that has one. The touched control is told 100 ms after the scroll animation should
			// have ended.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (eFormViewer.getTouchManager().getTouchedControl() != null)
					{
						eFormViewer.getTouchManager().getTouchedControl().onEndScrollToActivatedControl();
					}
				}
			}, animateTime + 100);
		}
	}

	/**
	 * 스크롤을 컨트롤 위치까지 애니메이션 없이 바로 이동한다.
	 */
	public void changeScrollToControlImmediately()
	{
		RectF rect = this.getLocationPixelRect();

		UIManager uiManager = eFormViewer.getUIManager();
		uiManager.scrollToActivatedControlImmediately(rect, getAdjustedRectToShowControl());
	}

	/**
	 * 활성화된 컨트롤에 맞게 확대 비율을 조정한 뒤 컨트롤 위치로 스크롤한다.
	 */
	public void changeScaleAndScrollToActivatedControl()
	{
		// 초기 핸들러 선언
		if (this.changeScaleCompleteHandler == null)
		{
			// Created once and bound to the main looper, so changeScrollToControl runs on the UI
			// thread whatever thread calls this.
			this.initializeChangeScaleCompleteHandler();
		}

		// 입력값변경 버튼까지 포함한 컨트롤 영역
		RectF rect = this.getInputControlPixelRect();

		float nowScale = this.eFormViewer.getTouchManager().getScale();
		// 200 deci-mm is taken off the viewer width and height as padding around the control.
		float margin = this.getUnitConverter().convertDeciMillimeterToPixel(200);

		ViewerBasicData viewerBasicData = this.eFormViewer.getViewerBasicData();
		float scrollViewHeight = viewerBasicData.getViewerHeight() - margin;
		float scrollViewWidth = viewerBasicData.getViewerWidth() - margin;

		float moreScaleUpValue, scaleUpValue;

		// 가로, 세로 비율 비교 하여 더 작은 쪽 채택 & 약간의 여백 추가
		if (scrollViewWidth / rect.width() < scrollViewHeight / rect.height())
		{
			// Fit scale: the smaller of width and height ratios. Example: viewer 1080 x 1920 less
			// a 120 px margin is 960 x 1800. A 480 x 300 rect gives min(2.0, 6.0) = 2.0. A
			// zero-width or zero-height rect gives an infinite float here, not an exception.
			scaleUpValue = scrollViewWidth / rect.width();
		}
		else
		{
			scaleUpValue = scrollViewHeight / rect.height();
		}
		// 최소 확대값 저장
		UIManager uiManager = eFormViewer.getUIManager();
		// Scale at which the control is 2.5 button widths wide. Example: button 96 px and rect
		// width 480 → 240 / 480 = 0.5.
		moreScaleUpValue = uiManager.getInputControlButtonWidth() * 2.5f / rect.width();

		// 두 확대값 중 현재 scale 에 더 가까운 값을 목표 확대값으로 사용
		float targetScale;
		// Picks whichever bound is nearer the current scale. With nowScale 1.0 in the example,
		// |2.0 - 1| = 1 and |0.5 - 1| = 0.5, so the target is 0.5.
		if (Math.abs(scaleUpValue - nowScale) < Math.abs(moreScaleUpValue - nowScale))
		{
			targetScale = scaleUpValue;
		}
		else
		{
			targetScale = moreScaleUpValue;
		}

		// 피봇 설정
		uiManager.setTouchViewPivot(rect.centerX(), rect.centerY());
		
		boolean isCameraControl = false;

		// 카메라는 적정확대량만 사용
		if (this instanceof Camera)
		{
			targetScale = scaleUpValue;
			isCameraControl = true;
		}

		// 텍스트 편집 컨트롤은 확대 및 스크롤을 하지 않는다.
		if (this instanceof AbstractTextEdit)
		{
			// Text edit controls return here, so they get neither scale nor scroll. The pivot
			// above has still been set.
			return;
		}
		else if (nowScale < moreScaleUpValue || nowScale > scaleUpValue || isCameraControl == true)
		{// 확대, 축소가 필요하면 애니메이션 진행
			// Animates only when the current scale is outside [moreScaleUpValue, scaleUpValue], or
			// for a Camera. In the example, 1.0 lies in [0.5, 2.0], so only the delayed scroll
			// runs.
			int animationTime;
			// 원래 사이즈로 복귀시 사용할 값 저장
			if (uiManager.getTouchViewRestoreScale() == 0)
			{
				// 0 means no restore scale is held. Only the first zoom stores it, so chained
				// zooms restore to the scale before any zoom.
				uiManager.setTouchViewRestoreScale(nowScale);
			}
			// Scrolling is delayed 200 ms past the scale animation so that it works on the final
			// scale.
			animationTime = uiManager.scaleSmoothly(nowScale, targetScale);
			// 확대 애니메이션 시간에 200 ms 를 더해서 스크롤한다
			this.changeScaleCompleteHandler.sendEmptyMessageDelayed(0, animationTime + 200);
		}
		else
		{
			// No scale change is needed, but scrolling still goes through the handler after 200
			// ms.
			this.changeScaleCompleteHandler.sendEmptyMessageDelayed(0, 200);
		}
	}

	/**
	 * 컨트롤을 보여줄 영역으로, touch view 영역에서 상단을 50 dp 만큼 축소한 영역을 반환한다.
	 */
	public RectF getAdjustedRectToShowControl()
	{
		UIManager uiManager = eFormViewer.getUIManager();

		RectF rect = new RectF(uiManager.getTouchViewClipBounds());

		// 50 dp converted to pixels: with density 3.0, the top moves down 150 px. The clip bounds
		// are copied first, so UIManager's own rect is not changed.
		rect.top +=  50 * CommonUtility.getDensity(this.eFormViewer.getContext());

		return rect;
	}
	
	/**
	 * 이 control 의 refresh image view 에 대한 visible 처리를 하는 함수이다.
	 * 필요한 control 에서 override 한다.
	 */
	public void refreshVisibilityOfRefreshImageView()
	{
		// visible 값이 변경되었으므로 이 control의 refresh image view 도 visible를 바꿔줘야 한다.
	}

	/**
	 * 컨트롤의 모든 렌더링 정보(구조)를 새로 초기화한다.
	 */
	public void refreshExpressView()
	{
		// 뷰어가 종료되었다면 무시한다
		if (CommonUtility.isViewerFinished(this.eFormViewer))
		{
			return;
		}
		// UIManager의 메소드 호출
		this.eFormViewer.getUIManager().refreshExpressView();
	}

	/**
	 * 이 컨트롤 및 자식에 대한 필수입력 에러여부를 새로고침 처리한다.
	 */
	public void refreshRequiredInputCheckError()
	{
		// 자식 컨트롤을 가진 컨트롤은 자식 컨트롤에 대해 처리하고, 그 외에는 자신에 대해 처리한다.
		if (this instanceof IContainControl)
		{
			IContainControl containControl = (IContainControl)this;
			containControl.refreshChildControlRequiredInputCheckError();
		}
		else
		{
			this.refreshRequiredInputCheckError(this);
		}
	}

	/**
	 * 인자로 받은 컨트롤의 필수입력 에러여부를 새로고침 처리한다.
	 * 입력이 유효하거나 문서에서 필수입력 에러 표시를 사용하는 경우에만 에러여부를 설정한다.
	 * @param control 필수입력 에러여부를 새로고침할 컨트롤
	 */
	protected void refreshRequiredInputCheckError(AbstractControl control)
	{
		if (!(control instanceof IRequiredInput))
		{
			return;
		}
		IRequiredInput requiredInput = (IRequiredInput)control;
		boolean isInputValid = requiredInput.isInputValid();
		// The document is taken from this control's own section, even when refreshing the error of
		// another control.
		if (this.parentSection.getParentPageSection().getParentFormSection().getDocument().isRequiredInputErrorVisible() || isInputValid)
		{
			// When the document hides required-input errors, a valid input still clears the error,
			// but an invalid input does not set it.
			requiredInput.setRequiredInputCheckError(!isInputValid);
		}
	}

	/**
	 * 화면을 다시 그린다.
	 */
	public void refreshTouchView()
	{
		// 뷰어가 종료되었다면 무시한다
		if (CommonUtility.isViewerFinished(this.eFormViewer))
		{
			return;
		}
		// Set before the refresh so that the next redraw is not skipped.
		this.eFormViewer.getUIManager().setUnconditionalDrawingOnKeyboardInputChangeControlValue(true);
		this.eFormViewer.getUIManager().refreshTouchView();
	}

	/**
	 * 변경된 attribute 종류에 따라 renderer 정보, 입력순서, 필수입력 에러 등을 갱신한다.
	 * @param refreshText text 정보를 새로 갱신할지 여부
	 * @param refreshLocation 위치및 크기를 새로 갱신할지 여부
	 * @param refreshAllControl 입력 컨트롤 순서 정보를 새로 갱신할지 여부
	 * @param refreshRequiredInput 필수입력 에러여부를 새로 갱신할지 여부
	 * @param refreshColor 색상 정보를 새로 갱신할지 여부
	 * @param refreshInputGuideText 입력 안내 텍스트 정보를 새로 갱신할지 여부
	 */
	private void refreshDrawingInformation(boolean refreshText, boolean refreshLocation, boolean refreshAllControl, boolean refreshRequiredInput, boolean refreshColor, boolean refreshInputGuideText)
	{
		// 글자 변경에 관련된 attribute가 바뀐 경우
		if (refreshText)
		{
			// Order of refresh: text, location, input order, required input, color, then guide
			// text.
			this.renderer.refreshTextInformation();
		}
		// 위치및 크기가 변경된 경우
		if (refreshLocation)
		{
			this.renderer.refreshLocation();
		}
		// 입력 컨트롤 순서 정보의 변경이 필요한 경우
		if (refreshAllControl)
		{
			// The input control list is rebuilt before the order view and buttons, which are
			// refreshed from it.
			InputControlOrderViewManager inputControlOrderViewManager = this.eFormViewer.getInputControlOrderViewManager();
			// 입력 컨트롤 list를 새로고침한다.
			inputControlOrderViewManager.refreshInputControlList();
			// 입력 컨트롤 순서 view 를 새로고침한다.
			this.eFormViewer.getUIManager().refreshInputControlOrderView();
			// 입력버튼을 새로 고침 처리한다.
			inputControlOrderViewManager.refreshButton();
		}
		// 필수입력 에러 정보 처리가 필요한 경우
		if (refreshRequiredInput)
		{
			this.refreshRequiredInputCheckError();
		}
		// color가 바뀐 경우
		if (refreshColor)
		{
			this.renderer.refreshColorInformation();
		}
		// 입력 안내 텍스트 라벨의 설정이 바뀐 경우
		if (refreshInputGuideText)
		{
			// 현재 InlineTextEdit 컨트롤만 해당
			if (this instanceof InlineTextEdit)
			{
				((InlineTextEditRenderer)this.getRenderer()).refreshInputGuideTextInformation();
			}
		}
	}

	/**
	 * 컨트롤의 value 값을 반복구간의 같은 컨트롤들에 반영한다.
	 * @param newValue 반영할 값
	 */
	protected final void applyChangedValueInRepeatSection(String newValue)
	{
		// 이 control이 attach된 section이 반복구간인지 여부에 따라 처리
		if (this.getParentSection() instanceof IRepeatSection)
		{
			// 이 control이 속한 repeat section 에서 같은 id를 가진 다른 control에 일괄 적용해야 함
			DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();

			ArrayList<AbstractControl> controlList = new ArrayList<AbstractControl>();

			// 동일 컨트롤 ID 들을 반복구간에서 찾아온다. external group 에 속해있으면 해당 external group 기준으로 찾는다.
			ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(this);
			if (externalGroup != null)
			{ // 이 control이 속한 external group이 있는 경우
				controlList.addAll(externalGroup.findControlListInRepeatSection(this));
			}
			else
			{
				controlList.addAll(documentFinder.findControlListInRepeatSection(this));
			}
			// 현재 control 제외
			controlList.remove(this);

			for (AbstractControl control : controlList)
			{
				((IContainValue)control).setValueInRepeatSection(newValue);
			}
		}
	}

	/**
	 * global parameter 의 값을 동기화한다.
	 * 현재 form 에 같은 key 의 parameter 가 있거나 global parameter 가 없으면 에러 로그를 남긴다.
	 * @param parameterKey parameter key
	 * @param value 설정할 값
	 */
	protected final void synchronizeGlobalParameterValue(String parameterKey, String value)
	{
		if (parameterKey != null && !parameterKey.equals(""))
		{
			Context context = this.getEFormViewer().getContext();
			Parameter parameter = this.eFormViewer.getFOSFinder().getGlobal().getParameters().findParameterByKey(parameterKey);
			if (parameter != null)
			{
				// The global value is set only when the global parameter exists and the current
				// form has no parameter with the same key. Both other cases only log an error. A
				// null or empty key does nothing.
				if (this.eFormViewer.getFOSFinder().getCurrentForm().getParameters().findParameterByKey(parameterKey) != null)
				{
					Log.error(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0189), parameterKey));
				}
				else
				{
					Log.debug(ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_global_parameter_synchronize));
					parameter.setValue(value);
				}
			}
			else
			{
				Log.error(String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0188), parameterKey));
			}
		}
	}

	/**
	 * control data writer 를 이용해 컨트롤 데이터를 저장한다.
	 * @param writer 저장 파일 writer
	 * @throws ByteArrayOutputStreamWritingFailException
	 */
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException
	{
		// controlDataWriter is set by the subclass in initializeControlDataWriter and is null
		// after release().
		this.controlDataWriter.writeData(writer);
	}

	@Override
	public void release()
	{
		// Every release step checks for null or just assigns null, so calling release() twice does
		// no extra work. After release, getters return null and most methods throw.
		this.controlType = null;
		this.id = null;
		if (this.location != null)
		{
			this.location.release();
			this.location = null;
		}
		if (this.size != null)
		{
			this.size.release();
			this.size = null;
		}
		if (this.margin != null)
		{
			this.margin.release();
			this.margin = null;
		}
		this.tag = null;
		this.accessibleName = null;
		this.outputSetting = null;
		if (this.renderer != null)
		{
			// The renderer is released here because this class holds it. The parent section,
			// parent control and viewer are only dropped, not released.
			this.renderer.release();
		}
		this.renderer = null;
		this.formatControl = null;
		this.parentSection = null;
		this.parentControl = null;
		this.outputSettingList = null;
		this.refreshImageView = null;
		this.objectAnimator = null;
		this.attributeOnAffectControlTextDrawingList = null;
		this.attributeOnAffectInputControlOrderList = null;
		this.attributeOnAffectColorList = null;
		this.attributeOnAffectDrawingAreaList = null;
		this.attributeOnAffectRequiredCheckList = null;
		this.attributeOnAffectInputGuideTextDrawingList = null;
		if (this.controlDataWriter != null)
		{
			this.controlDataWriter.release();
			this.controlDataWriter = null;
		}
		this.jobType = null;
		this.changeScaleCompleteHandler = null;
		this.eFormViewer = null;
	}
}
