/*
 * Builds the live header area of a page from its format definition and keeps it tied to its parent
 * page section. The constructor sets up in a fixed order: a data writer, then attributes read from
 * the format (height, background colour, its visibility flag, input order), then the renderer,
 * then one control per top-level format control, then syncing with external groups and refreshing
 * required-input errors. Page identity, load-fail tracking and visibility come from the parent
 * page section. isFirstActivated walks the page ordering to find the first page that uses a
 * header.
 */
package kr.co.welnonor.eform.viewer.document.complete.section;

import java.util.List;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatHeaderSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.section.HeaderSectionDataWriter;
import kr.co.welnonor.eform.viewer.module.render.section.HeaderSectionRenderer;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;
import kr.co.welnonor.eform.viewer.util.type.DeciMillimeter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

/**
 * 헤더영역 객체
 * 
 */
public class HeaderSection extends AbstractSectionContainControl implements IRepeatSection {
	/**
	 * 높이
	 */
	private DeciMillimeter height = null;
	/**
	 * 배경색상
	 */
	private Color backgroundColor = null;
	/**
	 * 배경색상 보임상태
	 */
	private boolean backgroundColorVisible = false;
	/**
	 * Defaults to 1 and is then replaced in initializeAttributes by the "input-section-order"
	 * attribute, with "1" as the fallback text given to the converter.
	 */
	private int inputSectionOrder = 1;
	/**
	 * the format header section
	 */
	private FormatHeaderSection formatHeaderSection = null;
	/**
	 * Created in the constructor with a reference to this section, and released and set to null in
	 * release(), so writeData must not be called after release.
	 */
	private HeaderSectionDataWriter headerSectionDataWriter = null;
	
	/**
	 * the constructor.
	 *
	 * @param headerSection the header section
	 * @param pageSection the parent page section
	 */
	public HeaderSection(FormatHeaderSection headerSection, PageSection pageSection) {
		super(pageSection);
		
		this.formatHeaderSection = headerSection;
		headerSectionDataWriter = new HeaderSectionDataWriter(this);
		initializeAttributes();
		initializeRenderer();
		initializeControlList();
		syncInputControlListWithExternalGroups();
		refreshRequiredInputErrors();
	}
	
	/**
	 * initialize attributes.
	 */
	private void initializeAttributes() {
		TypeConverter typeConverter = eFormViewer.getTypeConverter();
		
		// height
		String strHeight = formatHeaderSection.findAttributeValueByKey("height");
		// A missing height falls back to the text "0", so the field is set even when the format
		// has no height attribute.
		this.height = typeConverter.convertStringToDeciMillimeter(strHeight, "0");
		
		// background color
		String strBackgroundColor = formatHeaderSection.findAttributeValueByKey("background-color");
		// The fallback is opaque white in the converter's brace notation, so a header without a
		// colour attribute still gets a Color object.
		this.backgroundColor = typeConverter.convertStringToColor(strBackgroundColor, "{a=255,r=255,g=255,b=255}");
		
		// background color visible
		String strBackgroundColorVisible = formatHeaderSection.findAttributeValueByKey("background-color-visible");
		this.backgroundColorVisible = typeConverter.convertStringToBoolean(strBackgroundColorVisible, "False");
		
		String strInputSectionOrder = formatHeaderSection.findAttributeValueByKey("input-section-order");
		this.inputSectionOrder = typeConverter.convertStringToInteger(strInputSectionOrder, "1");
	}
	
	/**
	 * initialize the control list.
	 */
	private void initializeControlList() {
		List<FormatControl> formatControlList = formatHeaderSection.getOneDepthControlList();
		for (FormatControl formatControl : formatControlList) {
			// Only the one-depth list is walked; each top-level format control becomes one
			// AbstractControl whose parent is this section.
			AbstractControl control = ControlGenerator.createControl(formatControl, this, null);
			addControl(control);
		}
	}
	
	/**
	 * initialize the renderer.
	 */
	private void initializeRenderer() {
		// Runs before initializeControlList, so the renderer already exists when the controls are
		// created.
		this.renderer = new HeaderSectionRenderer(this);
	}
	
	@Override
	protected void drawSectionContent(AbstractCanvas canvas) {
		renderer.render(canvas);
	}
	
	@Override
	public void addLoadFailControlList(AbstractControl control) {
		parentPageSection.addLoadFailControlList(control);
	}
	
	/**
	 * Order matters: the section content is rendered first, so controls drawn within the rect sit
	 * on top of it. Error overlays come last and only for the Viewer drawing type. Required errors
	 * are skipped when the form's RequiredMode is None, but validation errors are drawn whenever
	 * the type is Viewer.
	 */
	@Override
	public void drawSection(AbstractCanvas canvas, RectF rect, DrawingType drawingType) {
		drawSectionContent(canvas);
		drawControlsInRect(canvas, rect, drawingType);
		if (drawingType == DrawingType.Viewer) {
			RequiredMode requiredMode = getParentPageSection().getParentFormSection().getRequiredMode();
			if (requiredMode != RequiredMode.None) {
				drawRequiredErrors(canvas);
			}
			drawValidationErrors(canvas);
		}
	}

	/**
	 * return the background color.
	 * 
	 * @return the background color
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * return the background color visible.
	 * 
	 * @return the background color visible
	 */
	public boolean getBackgroundColorVisible() {
		return backgroundColorVisible;
	}

	/**
	 * return the format header section.
	 *
	 * @return the format header section
	 */
	public FormatHeaderSection getFormatHeaderSection() {
		return formatHeaderSection;
	}

	/**
	 * return the height.
	 * 
	 * @return the height
	 */
	public DeciMillimeter getHeight() {
		return height;
	}

	/**
	 * return the input section order.
	 *
	 * @return the input section order.
	 */
	@Override
	public int getInputSectionOrder() {
		return inputSectionOrder;
	}
	
	@Override
	public String getPageId() {
		return parentPageSection.getPageId();
	}

	@Override
	public int getPageIndex() {
		return parentPageSection.getPageIndex();
	}

	@Override
	public int getPageNumber() {
		return parentPageSection.getPageNumber();
	}

	/**
	 * Only the first ordering page whose page section uses a header decides the answer: it is true
	 * only if that entry is the same object as this page's entry. For example, with pages A (no
	 * header), B and C (both with headers), B gets true and C gets false. If no page uses a
	 * header, the loop ends and the result is false.
	 */
	@Override
	public boolean isFirstActivated() {
		PageManager pageManager = parentPageSection.getParentFormSection().getPageManager();
		OrderingPage orderingPage = pageManager.findOrderingPageById(getPageId());
		List<OrderingPage> orderingPageList = pageManager.getOrderingPageList();
		for (OrderingPage item : orderingPageList) {
			PageSection pageSection = eFormViewer.getDocumentFinder().findPageSectionById(item.getId());
			if (pageSection.getUseHeader() == false) {
				continue;
			} else {
				if (orderingPage == item) {
					return true;
				} else {
					return false;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean isReadOnly() {
		// Read-only state comes from a document-wide flag for repeat sections, not from the parent
		// page's own read-only state.
		return parentPageSection.getParentFormSection().getDocument().isRepeatSectionReadOnly();
	}

	@Override
	public boolean isVisible() {
		// The header counts as visible exactly when its parent page is set to use a header.
		return parentPageSection.getUseHeader();
	}

	@Override
	public void release() {
		// The superclass is released first, then this section's own references are dropped.
		super.release();
		height = null;
		backgroundColor = null;
		formatHeaderSection = null;

		// The null check makes a second release call harmless, because the writer is released only
		// once and then cleared.
		if (headerSectionDataWriter != null) {
			headerSectionDataWriter.release();
			headerSectionDataWriter = null;
		}
	}
	
	@Override
	public void removeLoadFailControl(AbstractControl control) {
		parentPageSection.removeLoadFailControl(control);
	}

	/**
	 * set the background color.
	 * 
	 * @param backgroundColor the background color
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/**
	 * set the background color visible.
	 * 
	 * @param backgroundColorVisible the background color visible 
	 */
	public void setBackgroundColorVisible(boolean backgroundColorVisible) {
		this.backgroundColorVisible = backgroundColorVisible;
	}

	/**
	 * set the height.
	 * 
	 * @param height the height
	 */
	public void setHeight(DeciMillimeter height) {
		this.height = height;
	}
	
	/**
	 * write data.
	 * 
	 * @param saveFileWriter the save file writer
	 * @throws ByteArrayOutputStreamWritingFailException 
	 */
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
		// Saving is left entirely to the writer created in the constructor.
		headerSectionDataWriter.writeData(saveFileWriter);
	}
	
	/**
	 * Unlike the rect variant, this draws all controls with no clipping rect and never draws
	 * required or validation error overlays, whatever the drawing type.
	 */
	@Override
	public void drawSection(AbstractCanvas canvas, DrawingType drawingType) {
		drawSectionContent(canvas);
		drawControls(canvas, drawingType);
	}
}
