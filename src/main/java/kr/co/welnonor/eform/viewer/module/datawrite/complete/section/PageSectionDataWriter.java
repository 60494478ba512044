/*
 * Writes one page as a page element. The opening tag carries the format page section's attributes
 * with the page's live values laid over them: id, name, page type, hidden flag, section-use flags,
 * colours, the save, export and print exclusion flags, and tag. Next come the top-level controls
 * of the page contents section, and then the closing tag. For designer version 1 the id attribute
 * is dropped and a Normal page type is written as Document. output-setting is written only when
 * the format page section already declares that key.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.section;

import java.util.HashMap;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

public class PageSectionDataWriter extends AbstractDataWriter{

	private PageSection pageSection = null;
	/**
	 * This is resolved through the parent form section and its document at construction, and
	 * supplies both the type converter and the designer version check. release clears only
	 * pageSection.
	 */
	private EFormViewer eFormViewer = null;
	public PageSectionDataWriter(PageSection pageSection){
		this.pageSection = pageSection;
		eFormViewer = pageSection.getParentFormSection().getDocument().getEFormViewer();
	}
	
	private void writeChildControlData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		// Only the page contents section's top-level controls are written here, in list order.
		// This writer does not write the page's background, header or footer sections.
		for(AbstractControl eachChildControl : pageSection.getPageContentsSection().getOneDepthControlList()){
			eachChildControl.writeData(sw);
		}
	}

	private void writePageAttributes(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		TypeConverter tc = eFormViewer.getTypeConverter();
		
		AbstractFormat formatPageSection = pageSection.getFormatPageSection();
		
		// Format attributes are copied first so that every live value put below overrides the
		// same-named format key, while unknown format keys pass through.
		attributeHashMap.putAll(formatPageSection.getAttributesHashMap());
		
		attributeHashMap.put("id", tc.fieldValueConvertToString(String.class, pageSection.getId()));
		attributeHashMap.put("name", tc.fieldValueConvertToString(String.class, pageSection.getName()));
		attributeHashMap.put("is-dynamic-add-page", tc.fieldValueConvertToString(boolean.class, pageSection.getIsDynamicAddPage()));
		// page-type is stored as the converter's text, and that text is what the version 1 branch
		// below compares against Normal.
		attributeHashMap.put("page-type", tc.fieldValueConvertToString(PageType.class, pageSection.getPageType()));
		
		attributeHashMap.put("page-hidden", tc.fieldValueConvertToString(boolean.class, pageSection.getPageHidden()));
		
		attributeHashMap.put("use-background", tc.fieldValueConvertToString(boolean.class, pageSection.getUseBackground()));
		attributeHashMap.put("use-header", tc.fieldValueConvertToString(boolean.class, pageSection.getUseHeader()));
		attributeHashMap.put("use-footer", tc.fieldValueConvertToString(boolean.class, pageSection.getUseFooter()));
		
		attributeHashMap.put("background-color", tc.fieldValueConvertToString(Color.class, pageSection.getBackgroundColor()));
		
		attributeHashMap.put("background-color-visible", tc.fieldValueConvertToString(boolean.class, pageSection.getBackgroundColorVisible()));
		
		attributeHashMap.put("except-current-page-data-when-saving", tc.fieldValueConvertToString(boolean.class, pageSection.getExceptCurrentPageDataWhenSaving()));
		attributeHashMap.put("except-current-page-from-export-target", tc.fieldValueConvertToString(boolean.class, pageSection.getExceptCurrentPageFromExportTarget()));
		attributeHashMap.put("except-current-page-when-printing", tc.fieldValueConvertToString(boolean.class, pageSection.getExceptCurrentPageWhenPrinting()));
		
		attributeHashMap.put("paper-color", tc.fieldValueConvertToString(Color.class, pageSection.getPaperColor()));
		
		attributeHashMap.put("tag", tc.fieldValueConvertToString(String.class, pageSection.getTag()));
		
		// version 1 format has no page id and names normal pages "Document"
		if(eFormViewer.getViewerState().getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_1){
			// id is removed after being put, so version 1 output carries no id even when the
			// format section had one, because the put above already replaced the format's value.
			attributeHashMap.remove("id");
			// For example, a version 1 page whose type converts to Normal is written with
			// page-type Document, while other page types keep their converted text.
			if(attributeHashMap.get("page-type").equals("Normal")){
				attributeHashMap.put("page-type", "Document");
			}
		}
		
		// output-setting is added only when the format page section already has that key, so
		// formats without it gain no new attribute. When the key is present, the live value
		// replaces the format's value.
		if(formatPageSection.findAttributeValueByKey("output-setting") != null){
			attributeHashMap.put("output-setting", tc.fieldValueConvertToString(String.class, pageSection.getOutputSetting()));
		}
		
		
		
		// The page tag is left open so writeData can nest the child controls before it writes the
		// closing tag.
		sw.writeStartTagWithAttributesAndDoNotClose("page", attributeHashMap);
	}


	@Override
	public void release() {
		pageSection = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		// The steps must stay in this order: open the page tag with its attributes, write the
		// controls inside it, then close it.
		this.writePageAttributes(sw);
		this.writeChildControlData(sw);
		sw.writeEndTag("page");
	}

}
