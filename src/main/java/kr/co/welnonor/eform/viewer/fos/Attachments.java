/*
 * Container for three optional attachment parts: record files, pen drawing and page template list.
 * They are set through setters and released together.
 */
package kr.co.welnonor.eform.viewer.fos;

public class Attachments extends AbstractFOS {
	private RecordFiles recordFiles = null;
	private PenDrawing penDrawing = null;
	private PageTemplateList pageTemplateList = null;

	public PageTemplateList getPageTemplateList() {
		return pageTemplateList;
	}

	public PenDrawing getPenDrawing() {
		return penDrawing;
	}

	public RecordFiles getRecordFiles() {
		return recordFiles;
	}

	@Override
	public void release() {
		if (recordFiles != null) {
			recordFiles.release();
			recordFiles = null;
		}
		if (penDrawing != null) {
			penDrawing.release();
			penDrawing = null;
		}
		if (pageTemplateList != null) {
			pageTemplateList.release();
			pageTemplateList = null;
		}
	}
	
	public void setPageTemplateList(PageTemplateList value) {
		pageTemplateList = value;
	}
	public void setPenDrawing(PenDrawing value) {
		penDrawing = value;
	}

	public void setRecordFiles(RecordFiles value) {
		recordFiles = value;
	}
}
