/*
 * Holds the id, version and XML text of one page template. The fields default to empty strings,
 * but the constructor and setters store whatever is passed, null included. release sets all three
 * to null.
 */
package kr.co.welnonor.eform.viewer.pagetemplate;

import kr.co.welnonor.eform.util.IRelease;

public class PageTemplateDownLoadInformation implements IRelease {
	
	public PageTemplateDownLoadInformation( String pId , String pVersion , String pPageTemplateXml ){
		id = pId;
		version = pVersion;
		pageTemplateXml = pPageTemplateXml;
	}
	
	private String id = "";
	
	public String getId() {
		return id;
	}
	public String getPageTemplateXml() {
		return pageTemplateXml;
	}
	public String getVersion() {
		return version;
	}
	
	
	@Override
	public void release() {
		id = null;
		version = null;
		pageTemplateXml = null;
	}

	public void setId( String id ) {
		this.id = id;
	}
	
	
	public void setPageTemplateXml( String pageTemplateXml ) {
		this.pageTemplateXml = pageTemplateXml;
	}
	
	public void setVersion( String version ) {
		this.version = version;
	}
	private String version = "";
	private String pageTemplateXml = "";

}
