package kr.co.welnonor.eform.viewer.document.complete.section;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBodySection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.section.BodySectionDataWriter;
import kr.co.welnonor.eform.viewer.module.render.section.BodySectionRenderer;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * Holds the visible pages of the form in page-manager order and the size of the editable area
 * inside the form margins.
 */
public class BodySection extends AbstractSection 
{
	private ArrayList<PageSection> pageSectionList = null; //페이지 섹션 리스트
	private FormSection parentFormSection = null; //부모 폼섹션 정보
	private Size size = null; //편집 영역 크기
	/**
	 * This is only the initial value. The constructor replaces it with the document's
	 * "input-section-order", which also defaults to 2.
	 */
	private int inputSectionOrder = 2; //콘트롤의 포커싱이동 순서 
	private BodySectionDataWriter bodySectionDataWriter = null;

	/**
	 * 본문 섹션을 초기화하는 생성자
	 * @param parentFormSection 폼 섹션 객체
	 * @param readOnly 읽기 전용 여부
	 */
	public BodySection(FormSection parentFormSection, boolean readOnly) 
	{
		this.parentFormSection = parentFormSection;
		// eFormViewer must be set before initializeAttributes, which reads through it.
		// initializeSize reads the parent's size and margin, so the parent form section must
		// already have them.
		eFormViewer = parentFormSection.getEFormViewer();
		
		initializeAttributes();
		initializeRenderer();
		initializeSize();
		initializePageSectionList(readOnly);
		bodySectionDataWriter = new BodySectionDataWriter(this);
	}

	/**
	 * 페이지 로딩을 지연할 수 있는지 여부를 반환하는 함수
	 * 첫페이지 로딩 옵션이 켜져 있으면 첫페이지를 제외한 나머지 페이지는 지연 로딩
	 * @param iIndex 페이지 Index 번호
	 */
	private boolean canDelayLoad(int iIndex)
	{
		// Lazy loading applies only when the first-page-load option is on. Index 0 is then always
		// loaded immediately.
		boolean loadFirstPage = eFormViewer.getRunOption().isFirstPageLoad();
		
		if(loadFirstPage && iIndex != 0)
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * 추가적으로 필요한 속성값들을 초기화해주는 함수
	 */
	private void initializeAttributes()
	{
		AbstractFormat formatBodySection = eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection();

		TypeConverter typeConverter = eFormViewer.getTypeConverter();
		inputSectionOrder = typeConverter.convertStringToInteger(formatBodySection.findAttributeValueByKey("input-section-order"), "2");
	}

	/**
	 * 페이지 섹션 객체를 생성하고 리스트에 초기화 해주는 함수
	 * @param readOnly 읽기 전용 여부
	 */
	private void initializePageSectionList(boolean readOnly)
	{
		pageSectionList = new ArrayList<PageSection>();
		
		FormatBodySection formatBodySection = eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection();
		
		ArrayList<OrderingPage> orderingPageList = parentFormSection.getPageManager().getOrderingPageList();
		int iIndex = 0;
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		for(OrderingPage orderingPage : orderingPageList)
		{
			FormatPageSection formatPageSection = formatBodySection.findPageSectionByPageId(orderingPage.getId());

			String strPageHidden = formatPageSection.findAttributeValueByKey("page-hidden");
			
			// A page is kept only when "page-hidden" equals "false", ignoring case. Any other
			// value skips the page.
			if(strPageHidden.equalsIgnoreCase("false") == false)
			{
				continue;
			}

			boolean bDelayLoad = canDelayLoad(iIndex);
			PageSection pageSection = new PageSection(formatPageSection, this, bDelayLoad);
			pageSection.setReadOnly(readOnly);
			pageSectionList.add(pageSection);
			// Only kept pages advance the index, so the first non-hidden page is the one loaded
			// eagerly.
			iIndex++;
			
			// The page is registered with its template only after it has been added to this body's
			// list.
			if(pageSection.isPageTemplateContainPage() == true)
			{
				documentFinder.findPageTemplateContainThisPage(pageSection).addPageSection(pageSection);	
			}
		}	
	}

	/**
	 * 본문 섹션에 대한 렌더러를 설정하는 함수
	 */
	private void initializeRenderer()
	{
		renderer = new BodySectionRenderer(this);
	}

	/**
	 * 본문 섹션 영역 크기에 대한 값을 초기화해주는 함수
	 */
	private void initializeSize()
	{
		Size formSectionSize = parentFormSection.getSize();
		int pageWidth = formSectionSize.getOriginalWidth();
		int pageHeight = formSectionSize.getOriginalHeight();

		Margin formSectionMargin = parentFormSection.getMargin();
		int marginLeft = formSectionMargin.getOriginalLeft();
		int marginRight = formSectionMargin.getOriginalRight();
		int marginTop = formSectionMargin.getOriginalTop();
		int marginBottom = formSectionMargin.getOriginalBottom();

		// Editable size is the page size minus both margins. For example, a width of 2100 with
		// left and right margins of 200 each gives 1700.
		int bodySectionWidth = pageWidth - marginLeft - marginRight;
		int bodySectionHeight = pageHeight - marginTop - marginBottom;

		size = new Size(bodySectionWidth, bodySectionHeight, eFormViewer.getUnitConverter());
	}
	
	/**
	 * 본문 섹션의 페이지 섹션을 추가해주는 함수 메소드
	 * @param pageSection 페이지 섹션 정보 객체
	 */
	public void addPageSection(PageSection pageSection)
	{
		pageSectionList.add(pageSection);
	}

	/**
	 * 본문 페이지 섹션 리스트에서 현재 페이지 Id로 해당 페이지 섹션 객체를 찾아 리턴해주는 함수
	 * @param strPageId 페이지 Id 문자열
	 */
	public PageSection findPageSectionByPageId(String strPageId) 
	{
		PageSection resultPageSection = null;
		// The loop never breaks, so with duplicate ids the last match wins. Pages with a null or
		// empty id never match, and null is returned when nothing matches.
		for(PageSection pageSection : pageSectionList)
		{
			String strPageSectionPageId = pageSection.getPageId();
			if (strPageSectionPageId != null && !strPageSectionPageId.equals("") && strPageId.equals(strPageSectionPageId)) 
			{
				resultPageSection = pageSection;
			}
		}
		
		return resultPageSection;
	}

	/**
	 * 본문 섹션의 포커싱 이동 순서 int 값을 반환 해주는 함수
	 * @return inputSectionOrder 포커싱 이동 순서 
	 */
	public int getInputSectionOrder()
	{
		return inputSectionOrder;
	}

	/**
	 * 본문 페이지 섹션 리스트 객체를 리턴해주는 함수
	 * @return pageSectionList 
	 */
	public ArrayList<PageSection> getPageSectionList() 
	{
		return pageSectionList;
	}

	/**
	 * 본문 페이지 섹션 리스트 사이즈를 리턴해주는 함수
	 * @return pageSectionList.size() 본문 페이지 섹션 리스트 사이즈
	 */
	public int getPageSectionListSize()
	{
		return pageSectionList.size();
	}

	/**
	 * 부모 폼 섹션 객체를 리턴하는 함수
	 * @return parentFormSection 부모 폼 섹션 객체
	 */
	public FormSection getParentFormSection()
    {
    	return parentFormSection;
    }
	
	/**
	 * 본문 섹션 편집 영역의 width, height 값을 리턴해주는 함수
	 * @return size 편집 영역 크기 객체
	 */
	public Size getSize()
	{
		return size;
	}

	@Override
	public void release()
	{
		super.release();
		
		// Each page is released before the list reference is dropped.
		for(PageSection pageSection : pageSectionList)
		{
			pageSection.release();
		}
		pageSectionList = null;

		if(size != null)
		{
			size.release();
			size = null;
		}
		parentFormSection = null;

		if(bodySectionDataWriter != null)
		{
			bodySectionDataWriter.release();
			bodySectionDataWriter = null;
		}
	}

	/**
	 * 본문 섹션에서 페이지 섹션을 삭제해주는 함수
	 * @param pageSection 페이지 섹션 정보 객체
	 */
	public void removePageSection(PageSection pageSection)
	{
		pageSectionList.remove(pageSection);
	}

	/**
	 * 부모 폼섹션 객체를 설정 해주는 함수
	 * @param parentFormSection 부모 폼 섹션 객체
	 */
	public void setParentFormSection(FormSection parentFormSection)
	{
		this.parentFormSection = parentFormSection;
	}

	/**
	 * 본문 섹션 편집 영역의 크기를 설정해주는 함수
	 * @param size 편집 영역 크기 객체
	 */
	public void setSize(Size size)
	{
		this.size = size;
	}

	public void writeData(SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		bodySectionDataWriter.writeData(fileWriter);
	}
}
