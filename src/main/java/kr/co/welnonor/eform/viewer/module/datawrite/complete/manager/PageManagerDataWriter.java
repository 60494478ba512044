/*
 * Writes a page manager into the save file as a pagemanager element that wraps an order element,
 * and each ordering page writes its own markup inside that order element. The manager is held from
 * construction until release clears it, so writeData has to run before release.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete.manager;

import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageManager;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class PageManagerDataWriter extends AbstractDataWriter{

	private PageManager pageManager = null;
	public PageManagerDataWriter(PageManager pageManager){
		this.pageManager = pageManager;
	}
	
	@Override
	public void release() {
		pageManager = null;
	}

	@Override
	public void writeData(SaveFileWriter sw) throws ByteArrayOutputStreamWritingFailException{
		sw.writeStartTag("pagemanager");
			sw.writeStartTag("order");
				// Pages are written in the order this list returns them, each one through its
				// writeDataToTempSaveFile, so the saved order is the list order; an empty list
				// leaves the order element with nothing inside it.
				for(OrderingPage eachOrderingPage : pageManager.getIncludePageHiddenTrueOrderingPageList()){
					eachOrderingPage.writeDataToTempSaveFile(sw);
				}
			sw.writeEndTag("order");
		sw.writeEndTag("pagemanager");
	}

}
