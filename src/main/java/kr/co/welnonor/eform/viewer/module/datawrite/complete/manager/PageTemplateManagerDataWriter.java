/*
 * Writes a page template manager as a pagetemplatemanager element, and each template information
 * in the manager's list writes its own child markup. The manager reference is set at construction
 * and cleared by release, so writeData has to be called before release.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.manager;

import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateManager;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class PageTemplateManagerDataWriter extends AbstractDataWriter{

	private PageTemplateManager pageTemplateManager = null;
	public PageTemplateManagerDataWriter(PageTemplateManager pageTemplateManager){
		this.pageTemplateManager = pageTemplateManager;
	}
	
	@Override
	public void release() {
		pageTemplateManager = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		sw.writeStartTag("pagetemplatemanager");
			// Entries are written in list order; an empty list still produces the opening and
			// closing pagetemplatemanager tags with nothing between them.
			for(PageTemplateInformation eachPageTemplateInformation : pageTemplateManager.getPageTemplateInformationList()){
				eachPageTemplateInformation.writeData(sw);
			}
		sw.writeEndTag("pagetemplatemanager");
	}

}
