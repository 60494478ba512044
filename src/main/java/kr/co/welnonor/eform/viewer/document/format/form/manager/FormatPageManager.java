/*
 * Keeps a document's page order as a list of ordering entries beside a list of page sections, and
 * answers lookups by page id or by position. initializeFromXmlElement builds the ordering list
 * from the page children of the element's first child, while sections arrive separately through
 * addPageSection. refreshOrderingPageList then renumbers pages by matching each entry's "id" to a
 * section's page id. The number and count lookups read those "page-number" attributes, so they
 * reflect the last refresh or the values loaded from XML.
 */
package kr.co.welnonor.eform.viewer.document.format.form.manager;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;

/**
 * <b>FormatPageManager 클래스 : FormatElement Page 정보 </b>
 * <p>
 */

public class FormatPageManager extends AbstractFormat
{
	/** Page 순서 리스트 */
	private ArrayList<FormatOrderingPage> orderingPageList = null;
	/** PageSection 리스트 */
	private ArrayList<FormatPageSection> pageSectionList = null;


	/** 소속 문서 */
	private FormatDocument formatDocument = null;

	public FormatPageManager(FormatDocument doc)
	{
		super();
		orderingPageList = new ArrayList<FormatOrderingPage>();
		pageSectionList = new ArrayList<FormatPageSection>();
		this.formatDocument = doc;
	}

	/**
	 * Replaces the ordering list, and each entry is re-parented to this manager through
	 * addOrderingPage; the page section list is left as it is.
	 */
	public void addAll(ArrayList<FormatOrderingPage> list)
	{
		orderingPageList.clear();
		for (FormatOrderingPage child : list)
		{
			addOrderingPage(child);
		}

	}

	/**
	 * 페이지 정보 추가
	 * 
	 * @param order
	 */
	public void addOrderingPage(FormatOrderingPage order)
	{
		order.setParent(this);
		orderingPageList.add(order);
	}

	/**
	 * 페이지 색션 추가
	 * 
	 * @param element
	 */
	public void addPageSection(FormatPageSection element)
	{
		pageSectionList.add(element);
	}

	/**
	 * Scans every section and keeps the last match, so when ids repeat the later section wins.
	 * Sections with null or empty ids are skipped, and null means no match. equals is called on
	 * pageSectionId, so it must not be null.
	 */
	public FormatPageSection findFormatPageSectionById(String pageSectionId)
	{
		FormatPageSection section = null;
		for (FormatPageSection element : pageSectionList)
		{
			String id = element.getPageId();
			if (id != null && !id.equals(""))
			{
				if (pageSectionId.equals(id))
				{
					section = element;
				}
			}
		}
		return section;
	}


	/**
	 * An out-of-range index makes findIdByIndex return "", which no section can match because
	 * empty ids are skipped, so the result is null.
	 */
	public FormatPageSection findFormatPageSectionByIndex(int index)
	{
		String id = findIdByIndex(index);
		return findFormatPageSectionById(id);
	}


	/**
	 * 페이지 아이디 찾기
	 * 
	 * @param index
	 * @return
	 */
	public String findIdByIndex(int index)
	{
		// An empty string rather than null is what callers get for an out-of-range index.
		String value = "";
		if (index >= 0 && index < orderingPageList.size())
		{
			value = orderingPageList.get(index).findAttributeValueByKey("id");
		}
		return value;
	}


	/**
	 * As with the section lookup, the last entry with a matching id is returned, or null if none
	 * matches.
	 */
	public FormatOrderingPage findOrderingPageById(String pageId)
	{
		FormatOrderingPage order = null;
		for (FormatOrderingPage element : orderingPageList)
		{
			String id = element.findAttributeValueByKey("id");
			if (id != null && !id.equals(""))
			{
				if (pageId.equals(id))
				{
					order = element;
				}
			}
		}
		return order;
	}

	/**
	 * id값으로 페이지의 인덱스를 찾음
	 * 
	 * @param id
	 * @return
	 */
	public int findPageIndexById(String id)
	{
		// -1 means no entry has this id; when ids repeat, the index of the last match is returned.
		int index = -1;
		int size = orderingPageList.size();
		for (int i = 0; i < size; i++)
		{
			FormatOrderingPage page = orderingPageList.get(i);
			String pageId = page.findAttributeValueByKey("id");
			if (pageId != null && !pageId.equals(""))
			{
				if (id.equals(pageId))
				{
					index = i;
				}
			}
		}
		return index;
	}


	public int findPageNumberById(String pageId)
	{
		// 0 means no entry matched, unlike findPageNumberByIndex, which returns -1 for a bad
		// index. A page hidden at the last refresh is reported as -1. Integer.parseInt throws
		// NumberFormatException if the matched "page-number" is not a whole number.
		int value = 0;
		Iterator<FormatOrderingPage> iterator = orderingPageList.iterator();
		while (iterator.hasNext())
		{
			FormatOrderingPage ordering = iterator.next();
			String id = ordering.findAttributeValueByKey("id");
			if (id != null && !id.equals(""))
			{
				if (pageId.equals(id))
				{
					value = Integer.parseInt(ordering.findAttributeValueByKey("page-number"));
				}
			}

		}
		return value;
	}

	/**
	 * 페이지 번호 찾기
	 * 
	 * @param index
	 * @return
	 */
	public int findPageNumberByIndex(int index)
	{
		int value = -1;
		if (index >= 0 && index < orderingPageList.size())
		{
			value = Integer.parseInt(orderingPageList.get(index).findAttributeValueByKey("page-number"));
		}

		return value;
	}


	public String findPageTypeById(String pageId)
	{
		// An empty string means no entry has this id; the last match wins.
		String type = "";
		Iterator<FormatOrderingPage> iterator = orderingPageList.iterator();
		while (iterator.hasNext())
		{
			FormatOrderingPage ordering = iterator.next();
			String id = ordering.findAttributeValueByKey("id");
			if (id != null && !id.equals(""))
			{
				if (pageId.equals(id))
				{
					type = ordering.findAttributeValueByKey("page-type");
				}
			}
		}

		return type;
	}

	/**
	 * 페이지 타입 찾음
	 * 
	 * @param index
	 * @return
	 */
	public String findPageTypeByIndex(int index)
	{
		String type = "";
		if (index >= 0 && index < orderingPageList.size())
		{
			type = orderingPageList.get(index).findAttributeValueByKey("page-type");
		}

		return type;
	}


	/**
	 * 페이지 순서 반환
	 * 
	 * @return ArrayList<FormatOrderingPage>
	 */
	public ArrayList<FormatOrderingPage> getOrderingPageList()
	{
		return orderingPageList;
	}

	/**
	 * 페이지 섹션 리스트
	 * 
	 * @return
	 */
	public ArrayList<FormatPageSection> getPageSectionList()
	{
		return pageSectionList;
	}

	public int getPageSectionListSize()
	{
		return pageSectionList.size();
	}

	/**
	 * Counts entries whose "page-type" is exactly "Normal" (case-sensitive, unlike the refresh)
	 * and whose "page-number" is not "-1". For example, Normal/1, Normal/-1 and Cover/2 give a
	 * count of 1.
	 */
	public int getTotalCountOnNormalPage()
	{
		int index = 0;

		Iterator<FormatOrderingPage> iterator = orderingPageList.iterator();
		while (iterator.hasNext())
		{
			FormatOrderingPage model = iterator.next();
			if (model.findAttributeValueByKey("page-type").equals("Normal"))
			{
				String value = model.findAttributeValueByKey("page-number");
				if (!value.equals("-1"))
				{
					index++;
				}
			}
		}
		return index;
	}



	public void initializeFromXmlElement(XmlElement xmlElement)
	{
		// A fresh list drops any earlier ordering entries, while the section list is kept.
		orderingPageList = new ArrayList<FormatOrderingPage>();
		this.xmlElement = xmlElement;
		this.attributes.putAll(xmlElement.getAttributesHashMap());
		// Page entries come from the children of the first child element rather than from
		// xmlElement itself, and tags other than "page" are skipped. They are added directly, so
		// their parent is not set as addOrderingPage would set it.
		ArrayList<XmlElement> orderingPagesList = xmlElement.getChildNodeList().get(0).getChildNodeList();
		for (XmlElement element : orderingPagesList)
		{
			if (element.getTagName().equalsIgnoreCase("page"))
			{
				FormatOrderingPage order = new FormatOrderingPage(element);
				orderingPageList.add(order);
			}
		}
	}

	/**
	 * 리스트 목록 다시 생성 페이지 색션 리스트에 있는 내용을 바탕으로
	 */
	public void refreshOrderingPageList()
	{
		// Numbering starts at 1 and advances only for visible normal pages.
		int pageNumber = 1;
		Iterator<FormatOrderingPage> iterator = orderingPageList.iterator();
		while (iterator.hasNext())
		{
			FormatOrderingPage order = iterator.next();
			FormatPageSection section =findFormatPageSectionById(order.findAttributeValueByKey("id"));
			// A page whose section is missing or has page-hidden="true" gets -1, which the number
			// and count lookups then report.
			if (section != null && !section.findAttributeValueByKey("page-hidden").equalsIgnoreCase("true"))
			{
				// Visible pages of other types keep the page-number they already had. Example:
				// normal, hidden normal, cover, normal gives 1, -1, unchanged, 2.
				if (order.findAttributeValueByKey("page-type").equalsIgnoreCase("normal"))
				{
					order.addAttribute("page-number", String.valueOf(pageNumber++));
				}
			}
			else
			{
				order.addAttribute("page-number", String.valueOf(-1));
			}
		}
	}

	/**
	 * 해제
	 */
	@Override
	public void release()
	{
		super.release();
		// Every ordering entry is released before the list is set to null; after this, lookups on
		// the ordering list would fail on the null list.
		for (FormatOrderingPage order : orderingPageList)
		{
			order.release();
		}
		orderingPageList = null;
		formatDocument = null;
	}
	@Override
	public FormatPageManager clone()
	{
		// The copy shares the owning document and gets cloned attributes, a clone of every
		// ordering entry re-parented to it, and a clone of every section.
		FormatPageManager pageManager = new FormatPageManager(formatDocument);
		pageManager.setAttributesHashMap(cloneAttributesHashMap());

		for (FormatOrderingPage element : orderingPageList)
		{
			pageManager.addOrderingPage(element.clone());
		}

		for (FormatPageSection element : pageSectionList)
		{
			pageManager.addPageSection(element.clone());
		}
		return pageManager;
	}

}
