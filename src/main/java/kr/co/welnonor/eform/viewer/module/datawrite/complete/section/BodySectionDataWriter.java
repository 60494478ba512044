/*
 * Writes the body section as a body element that holds one page element for each entry in the page
 * manager's ordering list, so the saved page order follows the manager. The opening tag takes its
 * attributes from the format document's body section, and the live input section order overrides
 * them. Each ordering entry is looked up by id among the live page sections. When no live page
 * matches, the format document's page section with that id is written in its place.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.section;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.BodySection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;

public class BodySectionDataWriter extends AbstractDataWriter{

	private BodySection bodySection = null;
	/**
	 * This is resolved once in the constructor through the parent form section and its document.
	 * It is used to reach both the live and the format document finders. release clears only
	 * bodySection and leaves this field set.
	 */
	private EFormViewer eFormViewer = null;
	
	public BodySectionDataWriter(BodySection bodySection){
		this.bodySection = bodySection;
		eFormViewer = bodySection.getParentFormSection().getDocument().getEFormViewer();
		
	}
	
	private void writeBodySectionAttributes(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		TypeConverter tc = bodySection.getEFormViewer().getTypeConverter();
		// The base attributes come from the format document's body section, reached through the
		// viewer rather than through bodySection. Then input-section-order overrides any
		// same-named format value.
		attributeHashMap.putAll(eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection().getAttributesHashMap());
		attributeHashMap.put("input-section-order", tc.fieldValueConvertToString(int.class, bodySection.getInputSectionOrder()));
		sw.writeStartTagWithAttributesAndDoNotClose("body", attributeHashMap);
	}
	
	private void writePageSectionData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		ArrayList<OrderingPage> targetOrderingPageList = null;
		
		// The page order comes from the page manager reached through the document finder, not from
		// anything stored on the body section itself.
		targetOrderingPageList = eFormViewer.getDocumentFinder().getPageManager().getIncludePageHiddenTrueOrderingPageList();
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		PageSection targetPageSection = null;
		for(OrderingPage eachOrderingPage : targetOrderingPageList){
			targetPageSection = documentFinder.findPageSectionById(eachOrderingPage.getId());
			// A null result means the id appears in the ordering list but matches no live page
			// section, so the format copy is used instead.
			if(targetPageSection != null){
				targetPageSection.writeData(sw);
			}
			else{
				// no page section in the document, so write the format's page section instead
				eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection().findPageSectionByPageId(eachOrderingPage.getId()).writeData(sw);
			}
		}
		
		
	}
	

	@Override
	public void release() {
		bodySection = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		
		// The order is fixed: the body tag is opened and left open, every page is written inside
		// it, and only then is it closed.
		this.writeBodySectionAttributes(sw);
		writePageSectionData(sw);
		sw.writeEndTag("body");
	}

}
