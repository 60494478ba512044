/*
 * Writes the form element, which encloses everything else in a saved document, and calls the
 * writers for its contents in a fixed order. The opening tag carries the format form section's
 * attributes with the live size, margin, orientation, required mode and condition strings laid
 * over them. Next, depending on the designer version in the viewer state, the page manager and the
 * page template manager write themselves. Then the background and header of the first normal page
 * are written, the body section writes all pages, and that same page's footer follows before the
 * form tag closes.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.section;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.Margin;
import kr.co.welnonor.eform.viewer.util.type.Size;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageOrientation;
import kr.co.welnonor.eform.viewer.util.type.enumtype.RequiredMode;

public class FormSectionDataWriter extends AbstractDataWriter{

	private FormSection formSection = null;
	/**
	 * This is taken from the form section's document at construction. release clears only
	 * formSection and leaves this field set.
	 */
	private EFormViewer eFormViewer = null;
	public FormSectionDataWriter(FormSection formSection){
		this.formSection = formSection;
		eFormViewer = formSection.getDocument().getEFormViewer();
	}

	private void writeFormSectionAttributes(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		TypeConverter tc = eFormViewer.getTypeConverter();
		// Format attributes are copied in first so that each live value put below overrides any
		// same-named format key.
		attributeHashMap.putAll(eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getAttributesHashMap());
		
		attributeHashMap.put("size", tc.fieldValueConvertToString(Size.class, formSection.getSize()));
		attributeHashMap.put("margin", tc.fieldValueConvertToString(Margin.class, formSection.getMargin()));
		attributeHashMap.put("change-controls-value-by-condition", tc.fieldValueConvertToString(String.class, formSection.getChangeControlsValueByCondition()));
		
		attributeHashMap.put("page-orientation", tc.fieldValueConvertToString(PageOrientation.class, formSection.getPageOrientation()));
		
		
		attributeHashMap.put("required-mode", tc.fieldValueConvertToString(RequiredMode.class, formSection.getRequiredMode()));
		
		attributeHashMap.put("save-error-condition", tc.fieldValueConvertToString(String.class, formSection.getSaveErrorCondition()));
		sw.writeStartTagWithAttributesAndDoNotClose("form", attributeHashMap);
	}
	
	private void writePageManagerData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		DesignerVersion designerVersion = eFormViewer.getViewerState().getDesignerVersion();
		PageManager pageManager = formSection.getPageManager();
		
		// A page manager element is written for every designer version except DESIGNER_VERSION_1.
		if(designerVersion != DesignerVersion.DESIGNER_VERSION_1){
			pageManager.writeData(sw);
		}
		
	}
	
	private void writePageTemplateManagerData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		DesignerVersion designerVersion = eFormViewer.getViewerState().getDesignerVersion();
		
		// Only DESIGNER_VERSION_2_5 writes the template manager. Combined with the check above,
		// version 1 writes neither manager, version 2.5 writes both, and any other version writes
		// only the page manager.
		if(designerVersion == DesignerVersion.DESIGNER_VERSION_2_5){
			formSection.getPageTemplateManager().writeData(sw);
		}
		
	}
	

	@Override
	public void release() {
		formSection = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		this.writeFormSectionAttributes(sw);
		writePageManagerData(sw);
		writePageTemplateManagerData(sw);
		
		// Background, header and footer are taken from the first normal page only, so one set of
		// each is saved for the whole form, and the body with all its pages sits between header
		// and footer.
		PageSection targetFirstPageSection = formSection.getPageManager().getFirstNormalPage();
		targetFirstPageSection.getBackgroundSection().writeData(sw);
		targetFirstPageSection.getHeaderSection().writeData(sw);
		
		formSection.getBodySection().writeData(sw);
		
		targetFirstPageSection.getFooterSection().writeData(sw);
		sw.writeEndTag("form");
	}

}
