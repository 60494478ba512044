/*
 * Holds a document's page templates and answers whether a template id or a contained page id is
 * present. Built from XML, it turns every element found by
 * findElementListByTagName("pagetemplate") into a FormatPageTemplateInfo. Built for a document, it
 * starts empty and is filled through addPageTemplate or addAll. Templates may share an id and are
 * then told apart by a "duplicate-index" attribute, which containsPageTemplateCount and
 * findPageTemplateByIdAndDuplicateIndex work with.
 */
package kr.co.welnonor.eform.viewer.document.format.form.manager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * <b>PageTemplateManager 클래스 : </b>
 * <p>
 */

public class FormatPageTemplateManager extends AbstractFormat
{
	/** pageTemplate information */
	private ArrayList<FormatPageTemplateInfo> pageTemplateList = new ArrayList<FormatPageTemplateInfo>();
	/** 소속 문서 */
	private FormatDocument formatDocument = null;


	public FormatPageTemplateManager(FormatDocument doc)
	{
		super();
		this.formatDocument = doc;
	}


	/**
	 * XML 초기화 작업 : XMLElement 의 문서 구조를 표준 문서 모델 구조로 생성해 낸다.
	 */
	private void initializeFormatPageTemplateManager(XmlElement xmlElement)
	{

		this.xmlElement = xmlElement;

		this.attributes.putAll(xmlElement.getAttributesHashMap());

		List<XmlElement> templateList = xmlElement.findElementListByTagName("pagetemplate");
		for (XmlElement element : templateList)
		{
			// Infos built from XML are added directly, so their parent is not set as
			// addPageTemplate would set it.
			pageTemplateList.add(new FormatPageTemplateInfo(element));
		}
	}


	public void addAll(ArrayList<FormatPageTemplateInfo> list)
	{
		// Clearing first makes this replace the template list rather than append to it.
		pageTemplateList.clear();
		for (FormatPageTemplateInfo child : list)
		{
			addPageTemplate(child);
		}
	}

	public void addPageTemplate(FormatPageTemplateInfo info)
	{
		info.setParent(this);
		pageTemplateList.add(info);
	}

	public boolean containPage(String pageId)
	{
		boolean contain = false;
		// True as soon as any template lists the page id; false for an empty list.
		for (FormatPageTemplateInfo info : pageTemplateList)
		{
			if (info.containPage(pageId))
			{
				contain = true;
				break;
			}
		}
		return contain;
	}


	public boolean containsPageTemplate(String templateId)
	{
		boolean contain = false;
		Iterator<FormatPageTemplateInfo> iterator = pageTemplateList.iterator();
		// Skips templates with null or empty ids and stops at the first match.
		while (iterator.hasNext())
		{
			FormatPageTemplateInfo model = iterator.next();
			String id = model.findAttributeValueByKey("id");
			if (id != null && !id.equals(""))
			{
				if (templateId.equals(id))
				{
					contain = true;
					break;
				}
			}
		}
		return contain;

	}

	// 로딩 시점에 사용되는 pageTemplate 확인
	public boolean containsPageTemplateAfterLoadingDocument()
	{
		// Returns false whatever templates are held.
		return false;
	}

	public int containsPageTemplateCount(String templateId)
	{
		int count = 0;
		// Counts every template with this id, so two templates with id T give 2, and templates
		// with null or empty ids are not counted.
		Iterator<FormatPageTemplateInfo> iterator = pageTemplateList.iterator();
		while (iterator.hasNext())
		{
			FormatPageTemplateInfo model = iterator.next();
			String id = model.findAttributeValueByKey("id");
			if (id != null && !id.equals(""))
			{
				if (templateId.equals(id))
				{
					count++;
				}
			}
		}
		return count;
	}


	public int containsPageTemplateCountAfterLoadingDocument()
	{
		// Returns 0 whatever templates are held.
		return 0;
	}



	public FormatPageTemplateInfo findPageTemplateById(String id)
	{
		FormatPageTemplateInfo pageTemplateInfo = null;
		// When ids repeat, the last matching template wins; null if none matches.
		for (FormatPageTemplateInfo element : pageTemplateList)
		{
			String _id = element.findAttributeValueByKey("id");
			if (_id != null && !_id.equals(""))
			{
				if (id.equals(_id))
				{
					pageTemplateInfo = element;
				}
			}
		}
		return pageTemplateInfo;
	}

	public FormatPageTemplateInfo findPageTemplateByIdAndDuplicateIndex(String id, String duplicateIndex)
	{
		FormatPageTemplateInfo pageTemplateInfo = null;
		// Both "id" and "duplicate-index" must equal the given strings; the first such template is
		// returned, or null.
		for (FormatPageTemplateInfo element : pageTemplateList)
		{
			if (element.findAttributeValueByKey("id") == null || !element.findAttributeValueByKey("id").equals(id))
			{
				continue;
			}

			if (element.findAttributeValueByKey("duplicate-index") == null || !element.findAttributeValueByKey("duplicate-index").equals(duplicateIndex))
			{
				continue;
			}

			pageTemplateInfo = element;
			break;
		}
		return pageTemplateInfo;
	}

	public ArrayList<FormatPageTemplateInfo> getPageTemplateInfoList()
	{
		return pageTemplateList;
	}

	@Override
	public void release()
	{
		super.release();
		// Each info is released before the list is set to null.
		for (FormatPageTemplateInfo info : pageTemplateList)
		{
			info.release();
		}
		pageTemplateList = null;
		formatDocument = null;
	}

	@Override
	public FormatPageTemplateManager clone()
	{
		FormatPageTemplateManager manager = new FormatPageTemplateManager(formatDocument);
		manager.setAttributesHashMap(cloneAttributesHashMap());
		// Each template is cloned with FormatPageTemplateInfo.clone, which copies only its
		// attributes, and is re-parented to the new manager.
		for (FormatPageTemplateInfo info : pageTemplateList)
		{
			manager.addPageTemplate(info.clone());
		}
		return manager;
	}

	public FormatPageTemplateManager(XmlElement xmlElement)
	{
		// This constructor receives no document, so formatDocument stays null.
		initializeFormatPageTemplateManager(xmlElement);
	}


}
