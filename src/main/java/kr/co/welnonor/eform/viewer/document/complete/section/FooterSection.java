package kr.co.welnonor.eform.viewer.document.complete.section;

import java.util.ArrayList;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatFooterSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.section.FooterSectionDataWriter;
import kr.co.welnonor.eform.viewer.module.render.section.FooterSectionRenderer;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

/**
 * Footer layer of one page. Shown only when the parent page uses a footer. It carries its own
 * height, background and focus order.
 */
public class FooterSection extends AbstractSectionContainControl implements IRepeatSection
{
	private DeciMillimeter height = null; //풋터 섹션의 height 값
	private Color backgroundColor = null; //풋터 섹션의 배경 색
	private boolean backgroundColorVisible = false; //풋터 섹션의 배경 색 적용 유무
	private int inputSectionOrder = 3; //콘트롤의 포커싱 이동 순서
	private FormatFooterSection formatFooterSection = null; //문서의 저장된 풋터 섹션 객체
	private FooterSectionDataWriter footerSectionDataWriter = null;

	/**
	 * 풋터 섹션을 초기화하는 생성자
	 * @param formatFooterSection eform 포멧 문서의 풋터 섹션 객체
	 * @param parentPageSection 풋터 섹션이 포함된 페이지 섹션 객체
	 */
	public FooterSection(FormatFooterSection formatFooterSection, PageSection parentPageSection)
	{
		super(parentPageSection);

		this.formatFooterSection = formatFooterSection;
		// Unlike the background section, the data writer is created before the attributes are
		// read.
		footerSectionDataWriter = new FooterSectionDataWriter(this);
		initializeAttributes();
		initializeRenderer();
		initializeControlList();
		// Group sync and the required-input refresh both run on the control list, so they must
		// follow initializeControlList.
		syncInputControlListWithExternalGroups();
		refreshRequiredInputErrors();
	}

	/**
	 * 추가적으로 필요한 속성값들을 초기화 하는 함수
	 */
	private void initializeAttributes()
	{
		TypeConverter typeConverter = eFormViewer.getTypeConverter();
		// Defaults: height 0, opaque white background, background not applied, focus order 3.
		height = typeConverter.convertStringToDeciMillimeter(formatFooterSection.findAttributeValueByKey("height"), "0");
		backgroundColor = typeConverter.convertStringToColor(formatFooterSection.findAttributeValueByKey("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = typeConverter.convertStringToBoolean(formatFooterSection.findAttributeValueByKey("background-color-visible"), "False");
		inputSectionOrder = typeConverter.convertStringToInteger(formatFooterSection.findAttributeValueByKey("input-section-order"), "3");
	}
	
	/**
	 * 포멧 풋터 섹션으로부터 콘트롤 정보를 가져와 풋터 섹션이 가지고있는 콘트롤 객체 리스트에 할당해주는 함수
	 */
	private void initializeControlList()
	{
		for(FormatControl formatControl : formatFooterSection.getOneDepthControlList())
		{
			AbstractControl control = ControlGenerator.createControl(formatControl, this, null);
			addControl(control);
		}
	}
	
	/**
	 * 풋터 섹션에 대한 렌더러를 설정하는 함수
	 */
	private void initializeRenderer()
	{
		renderer = new FooterSectionRenderer(this);
	}
	
	@Override
	protected void drawSectionContent(AbstractCanvas canvas)
	{
		renderer.render(canvas);
	}

	@Override
    public void addLoadFailControlList(AbstractControl control)
    {
		parentPageSection.addLoadFailControlList(control);
    }

	@Override
	public void drawSection(AbstractCanvas canvas, DrawingType drawingType)
	{
		drawSectionContent(canvas);
		drawControls(canvas, drawingType);
	}
	
	@Override
	public void drawSection(AbstractCanvas canvas, RectF rectF, DrawingType drawingType)
	{
		drawSectionContent(canvas);
		drawControlsInRect(canvas, rectF, drawingType);

		// Error overlays are drawn only in Viewer mode and only by this clipped overload. Required
		// errors also need the form's required mode to be something other than None.
		if(drawingType == DrawingType.Viewer)
		{
			if(getParentPageSection().getParentFormSection().getRequiredMode() != RequiredMode.None)
			{
				drawRequiredErrors(canvas);
			}
	
			drawValidationErrors(canvas);
		}
	}
	
	/**
	 * 풋터 섹션의 배경색을 리턴하는 함수
	 */
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}
	
	/**
	 * 풋터 섹션의 배경색 적용 유무값을 리턴하는 함수
	 */
	public boolean getBackgroundColorVisible()
	{
		return backgroundColorVisible;
	}
	
	/**
	 * eform 포멧 문서의 풋터 섹션 객체를 리턴해주는 함수
	 * @return formatFooterSection eform 포멧 문서의 풋터 섹션 객체
	 */
	public FormatFooterSection getFormatFooterSection()
	{
		return formatFooterSection;
	}

	/**
	 * 풋터 섹션의 height 값을 반환해주는 함수
	 */
	public DeciMillimeter getHeight()
	{
		return height;
	}
	
	/**
	 * 풋터 섹션의 inputSectionOrder 값을 반환 해주는 함수
	 */
	@Override
	public int getInputSectionOrder()
	{
		return inputSectionOrder;
	}
	
	@Override
	public String getPageId()
	{
		return parentPageSection.getPageId();
	}
	
	@Override
	public int getPageIndex()
	{
		return parentPageSection.getPageIndex();
	}
	
	@Override
	public int getPageNumber()
	{
		return parentPageSection.getPageNumber();
	}
	
	/**
	 * True only for the first page, in page-manager order, whose footer is in use. For example,
	 * with A (no footer), B and C (both with footer), only B returns true. If no page uses a
	 * footer, the result is false.
	 */
	@Override
	public boolean isFirstActivated()
	{
		FormSection formSection = parentPageSection.getParentFormSection();
		PageManager pageManager = formSection.getPageManager();
		OrderingPage orderingPage = pageManager.findOrderingPageById(getPageId());
		ArrayList<OrderingPage> orderingPageList = pageManager.getOrderingPageList();

		// 풋터를 사용하는 첫 페이지인지 확인
		for( OrderingPage curOrderingPage : orderingPageList )
		{
			PageSection curPageSection = eFormViewer.getDocumentFinder().findPageSectionById(curOrderingPage.getId());
			if( curPageSection.getUseFooter() == false ) continue;

			// This is an identity comparison, so the page found by id must be the same instance
			// that the ordering list holds.
			if( orderingPage == curOrderingPage )
			{
				return true;
			}
			else
			{
				break;
			}
		}
		return false;
	}
	
	@Override
	public boolean isReadOnly()
	{
		return parentPageSection.getParentFormSection().getDocument().isRepeatSectionReadOnly();
	}
	
	@Override
	public boolean isVisible()
	{
		return parentPageSection.getUseFooter();
	}
	
	@Override
	public void release()
	{
		super.release();

		height = null;
		backgroundColor = null;
		formatFooterSection = null;
		
		// The null check lets release run twice. Once release has run, writeData can no longer be
		// used.
		if(footerSectionDataWriter != null)
		{
			footerSectionDataWriter.release();
			footerSectionDataWriter = null;
		}
	}

	@Override
    public void removeLoadFailControl(AbstractControl control)
    {
		parentPageSection.removeLoadFailControl(control);
    }
	
	/**
	 * 풋터 섹션의 배경색을 설정해주는 함수
	 * @param backgroundColor 배경색 객체
	 */
	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	
	/**
	 * 바닥글 섹션의 배경색 적용 유무를 설정해주는 함수
	 */
	public void setBackgroundColorVisible(boolean backgroundColorVisible)
	{
		this.backgroundColorVisible = backgroundColorVisible;
	}

	/**
	 * 풋터 섹션의 height를 설정해주는 함수
	 * @param height 풋터 섹션의 height 값
	 */
	public void setHeight(DeciMillimeter height)
	{
		this.height = height;
	}
	
	public void writeData(SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		footerSectionDataWriter.writeData(fileWriter);
	}
}
