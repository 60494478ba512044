/*
 * Records one page that belongs to a page template, with its id and the source-id it came from; it
 * is read from a format element and written back as a page tag.
 */
package kr.co.welnonor.eform.viewer.document.complete.manager;

import java.util.HashMap;

import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateContainPage;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class PageTemplateContainPage {
	private String id;
	private String sourceId;
	
	/**
	 * Leaves both fields null until the setters run.
	 */
	public PageTemplateContainPage(){
		
	}
	public PageTemplateContainPage(FormatPageTemplateContainPage pageElement){
		this.id = pageElement.findAttributeValueByKey("id");
		this.sourceId = pageElement.findAttributeValueByKey("source-id");
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSourceId() {
		return sourceId;
	}
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	/**
	 * Writes the same id and source-id attributes that the FormatPageTemplateContainPage
	 * constructor reads.
	 */
	public void writeData(SaveFileWriter writer) throws ByteArrayOutputStreamWritingFailException {
		HashMap<String, String> pageInfo = new HashMap<String, String>();
		pageInfo.put("id", this.id);
		pageInfo.put("source-id", this.sourceId);
		
		writer.writeStartTagWithAttributesAndClose("page", pageInfo);
	}
	
	/**
	 * Nulls both fields, so the getters return null afterwards and writeData would put null values
	 * into its attribute map.
	 */
	public void release() {
		id = null;
		sourceId = null;
	}

}
