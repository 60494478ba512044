/*
 * Holds one entry of the page order as an attribute map inherited from AbstractFormat, built
 * either empty for a document or from an XML page element whose attributes are copied in.
 * FormatPageManager reads its "id", "page-type" and "page-number" attributes and rewrites
 * "page-number" when it renumbers pages.
 */
package kr.co.welnonor.eform.viewer.document.format.form.manager;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * <b>FormatOrderingPage 클래스 : Page 순서 </b>
 */

public class FormatOrderingPage extends AbstractFormat
{

	/** 소속 문서 */
	private FormatDocument formatDocument = null;


	public FormatOrderingPage(FormatDocument doc)
	{
		super();
		this.formatDocument = doc;
	}

	/**
	 * 객채 해제
	 */
	@Override
	public void release()
	{
		super.release();
		formatDocument = null;
	}


	@Override
	public FormatOrderingPage clone()
	{
		// The copy shares the same owning document and gets a cloned attribute map; this method
		// does not set an XML element on it.
		FormatOrderingPage ordering = new FormatOrderingPage(formatDocument);
		ordering.setAttributesHashMap(cloneAttributesHashMap());
		return ordering;
	}

	/**
	 * 페이지 순서 생성자
	 * 
	 * @param xmlElement
	 */
	public FormatOrderingPage(XmlElement xmlElement)
	{
		super();
		this.xmlElement = xmlElement;
		this.attributes.putAll(xmlElement.getAttributesHashMap());
	}


}
