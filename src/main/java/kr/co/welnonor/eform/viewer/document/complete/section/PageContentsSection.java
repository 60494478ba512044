/*
 * Builds the live body area of a page from a format contents section. It stores no attributes of
 * its own: input order, page id, index and number, read-only state and load-fail tracking all come
 * from the parent page section, and it always reports itself visible. The page-attached
 * constructor creates a renderer before building controls. The other constructor has no page
 * section and creates no renderer. Both then sync input controls with external groups and refresh
 * required-input errors.
 */
package kr.co.welnonor.eform.viewer.document.complete.section;

import java.util.List;

import android.graphics.RectF;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageContentsSection;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.section.PageContentsSectionRenderer;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

import org.apache.log4j.Logger;

public class PageContentsSection extends AbstractSectionContainControl {
	private static Logger Log = Logger.getLogger(PageContentsSection.class);

	private FormatPageContentsSection formatPageContentsSection = null;

	public PageContentsSection(FormatPageContentsSection formatPageContentsSection, PageSection pageSection) {
		super(pageSection);

		this.formatPageContentsSection = formatPageContentsSection;

		initializeRenderer();
		initializeControlList();
		syncInputControlListWithExternalGroups();
		refreshRequiredInputErrors();
	}

	/**
	 * Passes no page section to the superclass and creates no renderer; only the controls and
	 * their required-error state are set up.
	 */
	public PageContentsSection(FormatPageContentsSection formatPageContentsSection) {
		super();

		this.formatPageContentsSection = formatPageContentsSection;

		initializeControlList();
		syncInputControlListWithExternalGroups();
		refreshRequiredInputErrors();
	}

	/**
	 * initialize the control list.
	 */
	private void initializeControlList() {
		List<FormatControl> formatControlList = formatPageContentsSection.getOneDepthControlList();
		for (FormatControl formatControl : formatControlList) {
			// Only top-level format controls are walked; each becomes one control whose parent is
			// this section.
			AbstractControl control = ControlGenerator.createControl(formatControl, this, null);
			addControl(control);
		}
	}

	private void initializeRenderer() {
		this.renderer = new PageContentsSectionRenderer(this);
	}

	@Override
	protected void drawSectionContent(AbstractCanvas canvas) {
		this.renderer.render(canvas);
	}

	@Override
	public void addLoadFailControlList(AbstractControl control) {
		parentPageSection.addLoadFailControlList(control);
	}

	/**
	 * Renders the section first, then the controls inside the rect, so the controls sit on top.
	 * Error overlays follow only for the Viewer drawing type, and required errors also need a
	 * RequiredMode other than None.
	 */
	@Override
	public void drawSection(AbstractCanvas canvas, RectF rectF, DrawingType drawingType) {
		drawSectionContent(canvas);
		drawControlsInRect(canvas, rectF, drawingType);
		if (drawingType == DrawingType.Viewer) {
			RequiredMode requiredMode = getParentPageSection().getParentFormSection().getRequiredMode();
			if (requiredMode != RequiredMode.None) {
				drawRequiredErrors(canvas);
			}

			drawValidationErrors(canvas);
		}
	}

	@Override
	public void drawSection(AbstractCanvas canvas, DrawingType drawingType) {
		// Draws every control with no rect and no error overlays.
		drawSectionContent(canvas);
		drawControls(canvas, drawingType);
	}

	@Override
	public int getInputSectionOrder() {
		// The input order is the page's own, unlike a header section, which reads it from its
		// format attribute.
		return parentPageSection.getInputSectionOrder();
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

	@Override
	public boolean isReadOnly() {
		// Read-only state follows the parent page, not a document-wide flag.
		return parentPageSection.isReadOnly();
	}

	@Override
	public boolean isVisible() {
		// Always visible, whatever the page's header setting.
		return true;
	}

	@Override
	public void release() {
		super.release();
		// The format reference is dropped after the superclass has released its own state.
		this.formatPageContentsSection = null;
	}

	@Override
	public void removeLoadFailControl(AbstractControl control) {
		parentPageSection.removeLoadFailControl(control);
	}
}
