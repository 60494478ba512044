package kr.co.welnonor.eform.document.section.manager;

import java.util.HashMap;

import kr.co.welnonor.eform.type.task.ConditionTask;
import kr.co.welnonor.eform.util.TempSaveWriter;

/**
 * Links one page id to its source-id inside a page template. The no-argument constructor leaves
 * both fields null until they are set.
 */
public class PageTemplateContainPage {
	private String id;
	private String sourceId;
	
	public PageTemplateContainPage(){
		
	}
	public PageTemplateContainPage(ConditionTask pageElement){
		this.id = pageElement.getAttribute("id");
		this.sourceId = pageElement.getAttribute("source-id");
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
	 * Writes the same id and source-id attributes that the ConditionTask constructor reads.
	 */
	public void saveToXml(TempSaveWriter writer) throws Exception {
		HashMap<String, String> pageInfo = new HashMap<String, String>();
		pageInfo.put("id", this.id);
		pageInfo.put("source-id", this.sourceId);
		
		writer.writeElement("page", pageInfo);
	}

}
