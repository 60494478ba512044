/*
 * Holds a page template's id and version together with its template XML; PageTemplateManager uses
 * id and version together as the lookup key.
 */
package kr.co.welnonor.eform.document.section.manager;

public class PageTemplateDownLoadInfo {
	private String id;
	private String version;
	private String pageTemplateXml;
	
	/**
	 * The empty-string defaults are overwritten at once by the arguments, so null arguments leave
	 * null fields.
	 */
	public PageTemplateDownLoadInfo(String id, String version, String pageTemplateXml){
		this.id = "";
		this.version = "";
		this.pageTemplateXml = "";
		
		this.id = id;
		this.version = version;
		this.pageTemplateXml = pageTemplateXml;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getPageTemplateXml() {
		return pageTemplateXml;
	}
	public void setPageTemplateXml(String pageTemplateXml) {
		this.pageTemplateXml = pageTemplateXml;
	}

}
