/*
 * Records one page that belongs to a page template as a plain attribute map, filled from an XML
 * page element or copied by clone. FormatPageTemplateInfo.containPage compares its "id" attribute.
 */
package kr.co.welnonor.eform.viewer.document.format.form.manager;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * <b>FormatPageTemplateContainPage 클래스 : PageTemplate 에 포함된 Page 정보 </b>
 */

public class FormatPageTemplateContainPage extends AbstractFormat
{
	/** 소속 문서 */
	private FormatDocument formatDocument = null;
	
	public FormatPageTemplateContainPage(FormatDocument doc)
	{
		super();
		this.formatDocument = doc;
	}
	@Override
	public FormatPageTemplateContainPage clone()
	{

		FormatPageTemplateContainPage containPage = new FormatPageTemplateContainPage(formatDocument);
		containPage.setAttributesHashMap(cloneAttributesHashMap());
		
		return containPage;
	}
	/**
	 * This constructor receives no document, so formatDocument stays null for entries built from
	 * XML.
	 */
	public FormatPageTemplateContainPage(XmlElement xmlElement)
	{
		this.xmlElement = xmlElement;
		this.attributes.putAll(xmlElement.getAttributesHashMap());
	}

}
