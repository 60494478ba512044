package kr.co.welnonor.eform.viewer.document.complete.section;

import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.section.FormSectionDataWriter;
import kr.co.welnonor.eform.viewer.module.render.section.FormSectionRenderer;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageOrientation;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

/**
 * Root of the form. Reads the form-level attributes and owns the page manager, the page template
 * manager and the body section.
 */
public class FormSection extends AbstractSection 
{
	private String changeControlsValueByCondition = "";//저장 오류 수정 기능을 선언하는 스크립트 구문
	private String saveErrorCondition = "";//데이터 저장시 예외처리시키는 스크립트 구문
	private PageOrientation pageOrientation = PageOrientation.Portrait;//페이지 방향 속성(기본값:Portrait)
	private RequiredMode requiredMode = RequiredMode.None;//필수 입력 값 체크 여부
	private Size size = null;//페이지 크기
	private Margin margin = null;//문서 가장자리 속성값
	private BodySection bodySection = null;
	private PageManager pageManager = null;//페이지 번호와 페이지 아이디에 대한 정보
	private PageTemplateManager pageTemplateManager = null;//페이지 탬플릿 섹션의 리스트에 대한 정보
	private Document document = null; //문서정보
	private FormSectionDataWriter formSectionDataWriter = null;

	/**
	 * 폼 섹션에 대한 멤버변수를 초기화 해주는 생성자
	 * @param document 문서정보
	 */
	public FormSection(Document document) throws EFormException 
	{
		this.document = document;
		// eFormViewer must be set before initializeAttributes, which reads the format document
		// through it. The page manager is created before the template manager.
		eFormViewer = document.getEFormViewer();
		initializeAttributes();
		initializeRenderer();
		initializePageManager();
		initializePageTemplateManager();
		formSectionDataWriter = new FormSectionDataWriter(this);
	}

	/**
	 * 추가적으로 필요한 속성값들을 초기화해주는 함수
	 */
	private void initializeAttributes()
	{
		AbstractFormat formatFormSection = eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection();

		TypeConverter typeConverter = eFormViewer.getTypeConverter();
		// Defaults: empty scripts, Portrait orientation, 0x0 size, zero margins and required mode
		// None.
		changeControlsValueByCondition = typeConverter.convertStringToStringCheckValidation(formatFormSection.findAttributeValueByKey("change-controls-value-by-condition"), "");
		saveErrorCondition = typeConverter.convertStringToStringCheckValidation(formatFormSection.findAttributeValueByKey("save-error-condition"), "");
		pageOrientation = typeConverter.convertStringToPageOrientation(formatFormSection.findAttributeValueByKey("page-orientation"), "Portrait");
		size = typeConverter.convertStringToSize(formatFormSection.findAttributeValueByKey("size"), "{width=0,height=0}");
		margin = typeConverter.convertStringToMargin(formatFormSection.findAttributeValueByKey("margin"), "{left=0,top=0,right=0,bottom=0}");
		requiredMode = typeConverter.convertStringToRequiredMode(formatFormSection.findAttributeValueByKey("required-mode"), "None");

		// The UI manager receives the size only here. A later setSize does not update it.
		eFormViewer.getUIManager().setFormSectionSize(size);
	}
	
	/**
	 * 페이지매니저를 초기화 함
	 */
	private void initializePageManager()
	{
		pageManager = new PageManager(this);
	}
	
	/**
	 * 페이지 탬플릿 매니저를 초기화 함
	 * @throws EFormException
	 */
	private void initializePageTemplateManager() throws EFormException 
	{
		pageTemplateManager = new PageTemplateManager(this);
		// An EFormException from building the template list leaves the constructor, so no data
		// writer is created.
		pageTemplateManager.initializePageTemplateList();
	}
	
	/**
	 * 폼섹션 최상위 뷰에 대한 렌더러를 설정하는 함수
	 */
	private void initializeRenderer()
	{
		renderer = new FormSectionRenderer(this);
	}

	/**
	 * 본문 섹션 객체를 리턴하는 함수
	 * @return BodySection 본문 섹션 객체
	 */
	public BodySection getBodySection()
	{
		return bodySection;
	}

	/**
	 * 저장 오류 수정 기능 스크립트 구문을 리턴하는 함수
	 */
	public String getChangeControlsValueByCondition() 
	{
		return changeControlsValueByCondition;
	}
	
	/**
	 * 폼섹션 최상위 뷰에 대한 문서정보를 가져오는 함수
	 * @return document 문서정보
	 */
	public Document getDocument() 
	{
		return document;
	}
	
	/**
	 * 페이지 가장자리의 속성값을 리턴해주는 함수
	 */
	public Margin getMargin() 
	{
		return margin;
	}
	
	/**
	 * 페이지 매니저 객체를 리턴해주는 함수
	 * @return pageManager 페이지 매니저 객체
	 */
	public PageManager getPageManager() 
	{
		return pageManager;
	}
	
	/**
	 * 페이지 방향 속성값을 리턴해주는 함수
	 */
	public PageOrientation getPageOrientation() 
	{
		return pageOrientation;
	}
	
	public PageTemplateManager getPageTemplateManager()
	{
		return pageTemplateManager;
	}
	/**
	 * 필수입력값 체크 옵션을 가져오는 함수
	 * @return requiredMode 필수입력값 체크 옵션
	 */
	public RequiredMode getRequiredMode() 
	{
		return requiredMode;
	}

	public String getSaveErrorCondition() 
	{
		return saveErrorCondition;
	}
	
	/**
	 * 페이지 사이즈 객체를 리턴해주는 함수
	 * @return size 페이지 사이즈 객체
	 */
	public Size getSize() 
	{
		return size;
	}
	
	/**
	 * 본문 섹션을 생성해주는 함수
	 * @param readOnly 읽기전용 Boolean 값
	 */
	public void initializeBodySection(boolean readOnly) 
	{
		// Call this only after construction. BodySection reads the page manager, size and margin
		// from this form section.
		bodySection = new BodySection(this, readOnly);
	}
	
	@Override
	public void release()
	{
		super.release();
		// The template manager, body section and data writer are null-checked. The body section
		// exists only after initializeBodySection, and it is released before the page manager.
		if(pageTemplateManager != null)
		{
			pageTemplateManager.release();
		}
		
		pageTemplateManager = null;
		changeControlsValueByCondition = null;
		saveErrorCondition = null;
		pageOrientation = null;
		requiredMode = null;
		size = null;
		margin = null;
		if(bodySection != null)
		{
			bodySection.release();
		}
		bodySection = null;
		pageManager.release();
		pageManager = null;
		document = null;

		if(formSectionDataWriter != null)
		{
			formSectionDataWriter.release();
			formSectionDataWriter = null;
		}
	}
	
	/**
	 * 저장 오류 수정기능 구분값 설정
	 * @param changeControlsValueByCondition
	 */
	public void setChangeControlsValueByCondition(String changeControlsValueByCondition) 
	{
		this.changeControlsValueByCondition = changeControlsValueByCondition;
	}
	
	/**
	 * 페이지 가장자리 속성값을 설정해주는 함수
	 * @param margin
	 */
	public void setMargin(Margin margin) 
	{
		this.margin = margin;
	}
	
	/**
	 * 페이지 방향 속성을 설정해주는 함수
	 * @param pageOrientation 페이지 방향 속성값
	 */
	public void setPageOrientation(PageOrientation pageOrientation) 
	{
		this.pageOrientation = pageOrientation;
	}
	
	/**
	 * 필수 입력 검사 모드 설정 해주는 함수
	 * @param requiredMode 필수 입력 검사 모드 옵션 값
	 */
	public void setRequiredMode(RequiredMode requiredMode) 
	{
		this.requiredMode = requiredMode;
	}
	
	/**
	 * 데이터 저장시 예외처리 시키는 스크립트 구문
	 * @param saveErrorCondition
	 */
	public void setSaveErrorCondition(String saveErrorCondition) 
	{
		this.saveErrorCondition = saveErrorCondition;
	}
	
	/**
	 * 페이지 사이즈 객체를 설정해주는 함수
	 * @param pageSize 페이지 사이즈 객체
	 */
	public void setSize(Size pageSize)
	{
		this.size = pageSize;
	}

	public void writeData(SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		formSectionDataWriter.writeData(fileWriter);
	}
}
