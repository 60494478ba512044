/*
 * Represents the body area of a page, between its header and its footer, and fills it with
 * controls generated from a FormatPage. PageSection.createSections builds it, passing the header
 * and footer heights to reserve. The constructor narrows the owning page's bounds by those
 * heights, generates one control per format control, and then arranges external group inputs and
 * refreshes required inputs. Page-level queries such as index, id, type, template and the
 * exclusion flags, along with control registration and removal, are forwarded to the owning
 * PageSection. Drawing fills the page's background color when it is visible and then paints the
 * controls.
 */
package kr.co.welnonor.eform.document.section;

import android.content.Context;
import android.graphics.RectF;

import java.util.ArrayList;

import kr.co.welnonor.eform.format.model.FormatPage;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.type.DeciMillimeter;
import kr.co.welnonor.eform.type.Location;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.PageType;
import kr.co.welnonor.eform.type.enumtype.RequiredMode;
import kr.co.welnonor.eform.util.generator.ControlGenerator;

public class PageContentSection extends AbstractSectionContainingControl {
	private PageSection pageSection;
    private FormatPage formatPage;

    public PageContentSection(Context context, PageSection pageSection, FormatPage formatPage, DeciMillimeter headerHegiht, DeciMillimeter footerHeight) {
        super(context, pageSection.getDocument());

        this.pageSection = pageSection;

        this.formatPage = formatPage;

        // Steps run in a fixed order: the bounds are set from the margins, the controls are
        // loaded, and only then are external groups arranged and required inputs refreshed on the
        // section that now holds them.
        applyMargins(headerHegiht, footerHeight);

        loadControls();
        
        arrangeExternalGroupInputs();

        refreshRequiredInputs();
    }

    private void applyMargins(DeciMillimeter headerHegiht, DeciMillimeter footerHeight) {

        // X is kept from the page, while Y moves inward by the reserved heights. For example, a
        // page start Y of 1000 with a header of 300 gives 1300, and a page end Y of 29700 with a
        // footer of 200 gives 29500.
        setStartLocation(new Location(pageSection.getStartLocation().getX().getValue(), pageSection.getStartLocation().getY().getValue() + headerHegiht.getValue()));
        setEndLocation(new Location(pageSection.getEndLocation().getX().getValue(), pageSection.getEndLocation().getY().getValue() - footerHeight.getValue()));
    }

    private void loadControls() {
        // With no format page the section stays empty.
        if (formatPage == null) {
            return;
        }
        ArrayList<FormatControl> controls = formatPage.getControls();

        int count = controls.size();
        for (int i = 0; i < count; i++) {
            FormatControl formatControl = controls.get(i);

            // Each generated control gets this section as its parent section.
            addControl(ControlGenerator.createControl(getContext(), formatControl, this, null));
        }
    }

    @Override
    public void drawRectArea(DrawingCanvas canvas, RectF rect, DrawingType drawingType) {
        if(pageSection.getBackgroundColorVisible()) {
            drawBackgroundFill(canvas, pageSection.getBackgroundColor());
        }
        // Controls are drawn after the background fill so they paint over it.
        drawOneDepthInRect(canvas, rect, drawingType);

        if (drawingType == DrawingType.Viewer) {
            // Climbs from the owning page to its body section and then two levels higher.
            // Required-input error backgrounds appear only when that ancestor's required mode is
            // not None, while validation error backgrounds are drawn in the viewer either way.
            if(getParentSection().getParentSection().getParentSection().getRequiredMode() != RequiredMode.None) {
                drawRequiredErrorBackgrounds(canvas);
            }
            drawValidationErrorBackgrounds(canvas);
        }
    }
    
    @Override
    public void drawContent(DrawingCanvas canvas, DrawingType drawingType) {
        if(pageSection.getBackgroundColorVisible()) {
            drawBackgroundFill(canvas, pageSection.getBackgroundColor());
        }
        drawOneDepth(canvas, drawingType);
    }

    public PageSection getParentSection() { return pageSection; }

    @Override
    public boolean getExceptCurrentPageDataWhenSaving() {
        return pageSection.getExceptCurrentPageDataWhenSaving();
    }

    @Override
    public boolean getExceptCurrentPageFromExportTarget() {
        return pageSection.getExceptCurrentPageFromExportTarget();
    }

    @Override
    public boolean getExceptCurrentPageWhenPrinting() {
        return pageSection.getExceptCurrentPageWhenPrinting();
    }

	@Override
	public int getPageIndex() {
		return pageSection.getPageIndex();
	}

	@Override
	public int getPageNumber() {
		return pageSection.getPageNumber();
	}

	@Override
	public PageType getPageType() {
		return pageSection.getPageType();
	}

	@Override
	public String getPageId() {
		return pageSection.getPageId();
	}

	@Override
	public boolean isRepeatPage() {
		return pageSection.isRepeatPage();
	}

	@Override
	public PageTemplate getPageTemplateToContainPage() {
		return pageSection.getPageTemplateToContainPage();
	}

	@Override
	public boolean isPageTemplateHidden() {
		return pageSection.isPageTemplateHidden();
	}
	
	@Override
	public boolean getPageHidden() {
		return pageSection.getPageHidden();
	}
	
	/**
	 * Removal is delegated to the owning page, which records the control in its load-fail list.
	 */
	@Override
	public void removeControl(AbstractControl control) {
		pageSection.removeControl(control);
	}
	
	@Override
	public void registerControl(AbstractControl control) {
		pageSection.registerControl(control);
	}

	@Override
    public int getInputSectionOrder() {
		// Input order comes from the body section, because the page itself reports 0.
		return getParentSection().getParentSection().getInputSectionOrder();
	}

	@Override
	public boolean isUseBackground() {
		return true;
	}
}
