package kr.co.welnonor.eform.viewer.document.complete.section;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBackgroundSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.section.BackgroundSectionDataWriter;
import kr.co.welnonor.eform.viewer.module.render.section.BackgroundSectionRenderer;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;

/**
 * Background layer of one page. Shown only when the parent page uses a background, and read-only
 * whenever the document marks repeat sections read-only.
 */
public class BackgroundSection extends AbstractSectionContainControl implements IRepeatSection
{
	private Color backgroundColor = null; //배경 색
	private boolean backgroundColorVisible = false; //배경 색 적용 유무

	private FormatBackgroundSection formatBackgroundSection = null;
	private BackgroundSectionDataWriter backgroundSectionDataWriter = null;

	/**
	 * 배경 섹션을 초기화하는 생성자
	 * @param formatBackgroundSection eform 포멧 문서의 배경 섹션 객체
	 * @param parentPageSection 배경 섹션이 포함된 페이지 섹션 객체
	 */
	public BackgroundSection(FormatBackgroundSection formatBackgroundSection, PageSection parentPageSection)
	{
		super(parentPageSection);

		this.formatBackgroundSection = formatBackgroundSection;
	
		// Attributes are read before the renderer and controls are built. The data writer is
		// created last, after the control list exists.
		initializeAttributes();
		initializeRenderer();
		initializeControlList();
		backgroundSectionDataWriter = new BackgroundSectionDataWriter(this);
	}

	/**
	 * 추가적으로 필요한 속성값들을 초기화해주는 함수
	 */
	private void initializeAttributes()
	{
		TypeConverter typeConverter = eFormViewer.getTypeConverter();
		// A missing color falls back to opaque white, and a missing visibility flag falls back to
		// false.
		backgroundColor = typeConverter.convertStringToColor(formatBackgroundSection.findAttributeValueByKey("background-color"), "{a=255,r=255,g=255,b=255}");
		backgroundColorVisible = typeConverter.convertStringToBoolean(formatBackgroundSection.findAttributeValueByKey("background-color-visible"), "False");
	}
	
	/**
	 * 포멧 배경 섹션으로부터 콘트롤 정보를 가져와 배경 섹션이 가지고있는 콘트롤 객체 리스트에 할당해주는 함수
	 */
	private void initializeControlList()
	{
		// Only the top-level format controls are walked here. An empty list leaves the section
		// with no controls.
		for(FormatControl formatControl : formatBackgroundSection.getOneDepthControlList())
		{
			AbstractControl control = ControlGenerator.createControl(formatControl, this, null);
			addControl(control);
		}
	}
	
	/**
	 * 배경 섹션에 대한 렌더러를 설정하는 함수
	 */
	private void initializeRenderer()
	{
		renderer = new BackgroundSectionRenderer(this);
	}
	
	@Override
	protected void drawSectionContent(AbstractCanvas canvas)
	{
		renderer.render(canvas);
	}

	/**
	 * Load failures are recorded on the parent page, so they are tracked per page and not per
	 * section.
	 */
	@Override
    public void addLoadFailControlList(AbstractControl control)
    {
		parentPageSection.addLoadFailControlList(control);
    }

	@Override
	public void drawSection(AbstractCanvas canvas, DrawingType drawingType)
	{
		// The background content is drawn first so that the controls paint over it.
		drawSectionContent(canvas);
		drawControls(canvas, drawingType);
	}
	
	@Override
	public void drawSection(AbstractCanvas canvas, RectF rectF, DrawingType drawingType)
	{
		drawSectionContent(canvas);
		drawControlsInRect(canvas, rectF, drawingType);
	}
	
	/**
	 * Fixed at 0 and not read from the document, unlike the body (default 2) and the footer
	 * (default 3).
	 */
	@Override
	public int getInputSectionOrder()
	{
		return 0;
	}
	
	/**
	 * 배경 색을 리턴해주는 함수
	 * @return backgroundColor 문서 상에 저장된 배경 색
	 */	
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	/**
	 * 배경 색 적용 유무 값을 리턴해주는 함수
	 * @return backgroundColorVisible 배경 색 적용 유무 값
	 */
	public boolean getBackgroundColorVisible()
	{
		return backgroundColorVisible;
	}
	
	/**
	 * eform 포멧 문서의 배경 섹션 객체를 리턴해주는 함수
	 * @return formatBackgroundSection eform 포멧 문서의 배경 섹션 객체
	 */
	public FormatBackgroundSection getFormatBackgroundSection()
	{
		return formatBackgroundSection;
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
	 * A background section never counts as first activated.
	 */
	@Override
	public boolean isFirstActivated()
	{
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
		return parentPageSection.getUseBackground();
	}
	
	@Override
	public void release()
	{
		super.release();
		backgroundColor = null;
		formatBackgroundSection = null;
		
		// The null check lets release run twice without failing. Once release has run, writeData
		// can no longer be used.
		if(backgroundSectionDataWriter != null)
		{
			backgroundSectionDataWriter.release();
			backgroundSectionDataWriter = null;
		}
	}

	@Override
    public void removeLoadFailControl(AbstractControl control)
    {
		parentPageSection.removeLoadFailControl(control);
    }
	
	/**
	 * 배경 색을 설정하는 함수
	 * @param backgroundColor 배경 색 객체
	 */
	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	/**
	 * 배경 색 적용 유무값을 설정하는 함수
	 * @param backgroundColorVisible 배경 색 적용 유무값
	 */
	public void setBackgroundColorVisible(boolean backgroundColorVisible)
	{
		this.backgroundColorVisible = backgroundColorVisible;
	}
	
	public void writeData(SaveFileWriter fileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		backgroundSectionDataWriter.writeData(fileWriter);
	}
}
