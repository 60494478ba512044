/*
 * Describes one page template: its attributes, the pages it contains, and optionally the XML that
 * makes it up. The XML constructor reads page entries from the children of the element's first
 * child, and containPage answers whether a page id is among them. FormatPageTemplateManager builds
 * one of these for each pagetemplate element and searches them by id and duplicate index.
 */
package kr.co.welnonor.eform.viewer.document.format.form.manager;

import java.util.ArrayList;
import java.util.List;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

import org.apache.log4j.Logger;

public class FormatPageTemplateInfo extends AbstractFormat
{
	private static Logger Log = Logger.getLogger(FormatPageTemplateInfo.class);

	/** 소속 문서 */
	private FormatDocument formatDocument = null;


	/** PageTemplate 에 포함된 Page 정보 리스트 */
	private ArrayList<FormatPageTemplateContainPage> formatPageTemplateContainPageList = new ArrayList<FormatPageTemplateContainPage>();

	// Page Template을 구성하는 XML
	private XmlElement pageTemplateData = null;

	public FormatPageTemplateInfo(FormatDocument doc)
	{
		super();
		this.formatDocument = doc;
	}

	public void addFormatPageTemplatePage(FormatPageTemplateContainPage pageTemplate)
	{
		pageTemplate.setParent(this);
		formatPageTemplateContainPageList.add(pageTemplate);
	}

	public boolean containPage(String pageId)
	{
		boolean contain = false;
		// Stops at the first entry whose "id" equals pageId and returns false for an empty list.
		for (FormatPageTemplateContainPage containPage : formatPageTemplateContainPageList)
		{
			String id = containPage.findAttributeValueByKey("id");

			if (id.equals(pageId))
			{
				contain = true;
				break;
			}
		}
		return contain;
	}

	/**
	 * Page Template 정보 반환
	 * 
	 * @return
	 */
	public ArrayList<FormatPageTemplateContainPage> getFormatPageTemplateContainPageList()
	{
		return formatPageTemplateContainPageList;
	}

	/**
	 * PageTemplate 을 구성하고 있는 XML Data 반환
	 * 
	 * @return
	 */
	public XmlElement getPageTemplateData()
	{
		return pageTemplateData;
	}

	@Override
	public void release()
	{
		super.release();
		// The null check makes a second call skip the loop over contained pages.
		if (formatPageTemplateContainPageList != null)
		{
			for (FormatPageTemplateContainPage element : formatPageTemplateContainPageList)
			{
				element.release();
			}
			formatPageTemplateContainPageList.clear();
			formatPageTemplateContainPageList = null;
		}
	}

	/**
	 * PageTemplate 을 구성하는 XML Data Set Function
	 * 
	 * @param xmlElement
	 */
	public void setPageTemplateData(XmlElement xmlElement)
	{
		this.pageTemplateData = xmlElement;
	}

	@Override
	public FormatPageTemplateInfo clone()
	{
		// The copy carries only the attribute map and owning document; contained pages and the
		// template XML are not copied.
		FormatPageTemplateInfo clone = new FormatPageTemplateInfo(formatDocument);
		clone.setAttributesHashMap(cloneAttributesHashMap());
		return clone;
	}
	public FormatPageTemplateInfo(XmlElement xmlElement)
	{
		// A null element leaves an info with no XML element, attributes or pages.
		if (xmlElement == null)
		{
			return;
		}
		try
		{
			this.xmlElement = xmlElement;
			this.attributes.putAll(xmlElement.getAttributesHashMap());

			// The pages are read from the children of the first child element, not from xmlElement
			// directly.
			List<XmlElement> templateList = xmlElement.getChildNodeList().get(0).getChildNodeList();

			for (XmlElement element : templateList)
			{
				if (element.getTagName().equalsIgnoreCase("page"))
				{
					formatPageTemplateContainPageList.add(new FormatPageTemplateContainPage(element));
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, such as a get(0) failure on an element with no children, is logged
			// and leaves the pages read up to that point.
			Log.error("생성자 오류" + e.getMessage(), e);
		}
	}

}
