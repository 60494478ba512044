/*
 * One page, made of four sections. The background, header and footer are cloned from the first
 * page already in the body, and the contents are built from the page XML. The page keeps combined
 * control lists, rebuilt by joining each section's lists in the order background, header,
 * contents, footer. The InRepeatSection variants cover only background, header and footer. Lookups
 * by id rebuild the full list first, but the size getters read whatever the last refresh left.
 * Saving is handed to a data writer created with this page.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.format.section.FormatPageSectionDataWriter;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

/**
 * <page /> element
 * @class public class FormatPageSection extends AbstractFormatSection implements IFormatSection
 */
public class FormatPageSection extends AbstractFormatSection implements IFormatSection
{
	private FormatBackgroundSection formatBackgroundSection = null;		// 배경 영역
	private FormatHeaderSection formatHeaderSection = null;				// 머리 영역
	private FormatFooterSection formatFooterSection = null;				// 바닥글 영역
	private FormatPageContentsSection formatPageContentsSection = null;	// 본문 영역
	
	/**
	 * Cache rebuilt by refreshAllControlList. It starts empty, so its size is 0 before the first
	 * refresh.
	 */
	private ArrayList<FormatControl> allDepthControlList = new ArrayList<FormatControl>();					// 컨트롤 전체 리스트
	private ArrayList<FormatControl> oneDepthControlList = new ArrayList<FormatControl>();					// 하위 자손 컨트롤 리스트
	/**
	 * Null until refreshExternalGroupControlList runs; its getter and size method depend on that.
	 */
	private ArrayList<FormatControl> externalGroupControlList = null;										// 그룹 컨트롤 리스트
	/**
	 * Null until refreshAllControlExcludeExternalGroupList runs; its getter and size method depend
	 * on that.
	 */
	private ArrayList<FormatControl> allDepthControlExcludeExternalGroupList = null;						// 그룹을 제외한 자식 컨트롤 리스트
	
	private XmlElement pageElement = null;
	private FormatPageSectionDataWriter formatPageSectionDataWriter = null;
	/**
	 * Neither constructor assigns the inherited document field; this field holds the document for
	 * the page instead.
	 */
	private FormatDocument formatDocument = null;
	
	/**
	 * Leaves all four sections and pageElement null. The section setters must be called before any
	 * list method, and clone relies on this.
	 */
	public FormatPageSection(FormatDocument formatDocument)
	{
		this.formatDocument = formatDocument;
		
		formatPageSectionDataWriter = new FormatPageSectionDataWriter(this);
	}
	
	/**
	 * FormatPageSection 생성
	 * @param pageXmlElement
	 */
	public FormatPageSection(XmlElement pageXmlElement, FormatDocument formatDocument)
	{
		pageElement = pageXmlElement;
		this.formatDocument = formatDocument;
		
		initializeFormatPageSectionFromXmlElement();
		formatPageSectionDataWriter = new FormatPageSectionDataWriter(this);
	}
	
	/**
	 * PageSection 생성
	 */
	private void initializeFormatPageSectionFromXmlElement()
	{
		// The body must already hold at least one page, or get(0) throws
		// IndexOutOfBoundsException. That first page supplies the repeat sections for every page
		// built from XML.
		FormatPageSection tmpFormatPageSection = formatDocument.getEFormViewer().getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatBodySection().getPageSectionList().get(0);
		
		// Cloning gives this page its own background, header and footer controls. The setters
		// re-parent the clones to this page.
		setFormatBackgroundSection(tmpFormatPageSection.getFormatBackgroundSection().clone());
		setFormatHeaderSection(tmpFormatPageSection.getFormatHeaderSection().clone());
		setFormatFooterSection(tmpFormatPageSection.getFormatFooterSection().clone());
		setFormatPageContentsSection(new FormatPageContentsSection(formatDocument, pageElement));
		
		// Copies the page element's attributes, overwriting any key of the same name already
		// present.
		attributes.putAll(pageElement.getAttributesHashMap());
		
		// Pages whose XML lacks the flag default to the string False.
		if(!attributes.containsKey("is-dynamic-add-page"))
		{
			addAttribute("is-dynamic-add-page", "False");
		}
		
		if(formatDocument != null)
		{
			// When the document's designer-version attribute is exactly 1, the id read from XML is
			// replaced by a newly generated UUID. Two pages built from the same XML id therefore
			// end up with different ids.
			if("1".equals(formatDocument.findAttributeValueByKey("designer-version")))
			{
				attributes.put("id", CommonUtility.createUUID());
			}
		}
	}
	
	/**
	 * Control 객체 찾기
	 * @param formatControlId
	 * @return formatControl
	 */
	public FormatControl findFormatControlById(String formatControlId)
	{
		// getAllDepthControlList rebuilds the page-wide list first. The loop then returns the
		// first control whose id equals formatControlId, searching the sections in order
		// background, header, contents, footer. A null argument matches nothing.
		FormatControl formatControl = null;
		ArrayList<FormatControl> allDepthControlList = getAllDepthControlList();
		
		for(FormatControl iterFormatControl : allDepthControlList)
		{
			String attributeValue = iterFormatControl.findAttributeValueByKey("id");
			
			if(attributeValue != null && attributeValue.equals(formatControlId))
			{
				formatControl = iterFormatControl;
				break;
			}
		}
		
		return formatControl;
	}
	
	public ArrayList<FormatControl> getAllDepthControlExcludeExternalGroupControlList()
	{
		return allDepthControlExcludeExternalGroupList;
	}
	
	public int getAllDepthControlExcludeExternalGroupControlListSize()
	{
		return allDepthControlExcludeExternalGroupList.size();
	}
	
	/**
	 * 반복 섹션 안 그룹을 제외한 컨트롤 리스트 가져오기
	 * @return 
	 */
	public ArrayList<FormatControl> getAllDepthControlExcludeExternalGroupListInRepeatSection()
	{
		// A new list is built on every call, so callers may change it without affecting the
		// sections. Contents-section controls are left out.
		ArrayList<FormatControl> arrayList = new ArrayList<FormatControl>();
		
		arrayList.addAll(formatBackgroundSection.getAllDepthControlExcludeExternalGroupControlList());		// 배경 영역
		arrayList.addAll(formatHeaderSection.getAllDepthControlExcludeExternalGroupControlList());			// 머리 영역
		arrayList.addAll(formatFooterSection.getAllDepthControlExcludeExternalGroupControlList());			// 바닥글 영역
		
		return arrayList;
	}
	
	public ArrayList<FormatControl> getAllDepthControlList()
	{
		refreshAllControlList();
		return allDepthControlList;
	}
	
	/**
	 * 하위 자손 컨트롤 리스트 가져오기
	 * @return allDepthControlList
	 */
	public ArrayList<FormatControl> getAllDepthControlListInFormatPageContentsSection()
	{
		return formatPageContentsSection.getAllDepthControlList();
	}
	
	public ArrayList<FormatControl> getAllDepthControlListInRepeatSection()
	{
		// A new list of background, header and footer controls at every depth, excluding the
		// contents section.
		ArrayList<FormatControl> arrayList = new ArrayList<FormatControl>();
		
		arrayList.addAll(formatBackgroundSection.getAllDepthControlList());
		arrayList.addAll(formatHeaderSection.getAllDepthControlList());
		arrayList.addAll(formatFooterSection.getAllDepthControlList());
		
		return arrayList;
	}
	
	public int getAllDepthControlListSize()
	{
		// Reads the cached list without refreshing, unlike getAllDepthControlList.
		return allDepthControlList.size();
	}
	
	public ArrayList<FormatControl> getExternalGroupControlList()
	{
		return externalGroupControlList;
	}
	
	public ArrayList<FormatControl> getExternalGroupControlListInRepeatSection()
	{
		// A new list joining the repeat sections' group lists; the contents section is left out.
		ArrayList<FormatControl> arrayList = new ArrayList<FormatControl>();
		
		arrayList.addAll(formatBackgroundSection.getExternalGroupControlList());
		arrayList.addAll(formatHeaderSection.getExternalGroupControlList());
		arrayList.addAll(formatFooterSection.getExternalGroupControlList());
		
		return arrayList;
	}
	
	public int getExternalGroupControlListSize()
	{
		return externalGroupControlList.size();
	}
	
	public FormatBackgroundSection getFormatBackgroundSection()
	{
		return formatBackgroundSection;
	}
	
	public FormatFooterSection getFormatFooterSection()
	{
		return formatFooterSection;
	}
	
	public FormatHeaderSection getFormatHeaderSection()
	{
		return formatHeaderSection;
	}
	
	public FormatPageContentsSection getFormatPageContentsSection()
	{
		return formatPageContentsSection;
	}
	
	public XmlElement getPageElement()
	{
		return pageElement;
	}
	
	public String getPageId()
	{
		// Reads this page's own id attribute, which may have been replaced by a UUID during XML
		// initialisation.
		return findAttributeValueByKey("id");
	}
	
	/**
	 * 페이지 안 그룹을 제외한 모든 컨트롤 리스트 새로고침
	 */
	public void refreshAllControlExcludeExternalGroupList()
	{
		// The sections' lists are joined as they stand; nothing here rebuilds them.
		allDepthControlExcludeExternalGroupList = new ArrayList<FormatControl>();
		
		allDepthControlExcludeExternalGroupList.addAll(formatBackgroundSection.getAllDepthControlExcludeExternalGroupControlList());
		allDepthControlExcludeExternalGroupList.addAll(formatHeaderSection.getAllDepthControlExcludeExternalGroupControlList());
		allDepthControlExcludeExternalGroupList.addAll(formatPageContentsSection.getAllDepthControlExcludeExternalGroupControlList());
		allDepthControlExcludeExternalGroupList.addAll(formatFooterSection.getAllDepthControlExcludeExternalGroupControlList());
	}
	
	/**
	 * 페이지 안 모든 컨트롤 리스트 새로고침
	 */
	public void refreshAllControlList()
	{
		// Only joins the lists; each section's own list is not rebuilt, so changes inside a
		// section need that section's refresh first.
		allDepthControlList = new ArrayList<FormatControl>();
		
		allDepthControlList.addAll(formatBackgroundSection.getAllDepthControlList());
		allDepthControlList.addAll(formatHeaderSection.getAllDepthControlList());
		allDepthControlList.addAll(formatPageContentsSection.getAllDepthControlList());
		allDepthControlList.addAll(formatFooterSection.getAllDepthControlList());
	}
	
	/**
	 * 그룹 리스트 다시 불러오기
	 */
	public void refreshExternalGroupControlList()
	{
		// Joins each section's list as it currently stands, in the same section order as the other
		// refresh methods.
		externalGroupControlList = new ArrayList<FormatControl>();
		
		externalGroupControlList.addAll(formatBackgroundSection.getExternalGroupControlList());
		externalGroupControlList.addAll(formatHeaderSection.getExternalGroupControlList());
		externalGroupControlList.addAll(formatPageContentsSection.getExternalGroupControlList());
		externalGroupControlList.addAll(formatFooterSection.getExternalGroupControlList());
	}
	
	public void release()
	{
		super.release();
		
		// Each section may be null on a page built with the plain constructor whose setters were
		// never called, hence the checks.
		if(formatBackgroundSection != null)
		{
			formatBackgroundSection.release();
			formatBackgroundSection = null;
		}
		
		if(formatHeaderSection != null)
		{
			formatHeaderSection.release();
			formatHeaderSection = null;
		}
		
		if(formatFooterSection != null)
		{
			formatFooterSection.release();
			formatFooterSection = null;
		}
		
		if(formatPageContentsSection != null)
		{
			formatPageContentsSection.release();
			formatPageContentsSection = null;
		}
		
		if(allDepthControlList != null)
		{
			for(FormatControl formatControl : allDepthControlList)
			{
				formatControl.release();
			}
			
			allDepthControlList = null;
		}
		
		externalGroupControlList = null;
		allDepthControlExcludeExternalGroupList = null;
		
		// The writer is released last among the owned objects, and it is null afterwards, so
		// writeData cannot be used after release.
		if(formatPageSectionDataWriter != null)
		{
			formatPageSectionDataWriter.release();
			formatPageSectionDataWriter = null;
		}
		
		formatDocument = null;
	}
	
	public void setFormatBackgroundSection(FormatBackgroundSection formatBackgroundSection)
	{
		// Each setter re-parents the section to this page before storing it, which lets the
		// section's getPageId reach this page.
		formatBackgroundSection.setParent(this);
		this.formatBackgroundSection = formatBackgroundSection;
	}
	
	public void setFormatFooterSection(FormatFooterSection formatFooterSection)
	{
		formatFooterSection.setParent(this);
		this.formatFooterSection = formatFooterSection;
	}
	
	public void setFormatHeaderSection(FormatHeaderSection formatHeaderSection)
	{
		formatHeaderSection.setParent(this);
		this.formatHeaderSection = formatHeaderSection;
	}
	
	public void setFormatPageContentsSection(FormatPageContentsSection formatPageContentsSection)
	{
		formatPageContentsSection.setParent(this);
		this.formatPageContentsSection = formatPageContentsSection;
	}
	
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		// Delegates to the writer created in the constructor, which was given this page.
		formatPageSectionDataWriter.writeData(saveFileWriter);
	}
	
	public FormatPageSection clone()
	{
		// The plain constructor gives the clone its own data writer. pageElement is not copied and
		// stays null, while the id attribute is copied unchanged.
		FormatPageSection clone = new FormatPageSection(formatDocument);
		clone.setAttributesHashMap(this.cloneAttributesHashMap());
		
		clone.setFormatBackgroundSection(formatBackgroundSection.clone());
		clone.setFormatHeaderSection(formatHeaderSection.clone());
		clone.setFormatFooterSection(formatFooterSection.clone());
		clone.setFormatPageContentsSection(formatPageContentsSection.clone());
		
		return clone;
	}
	
	/**
	 * 컨트롤 객체 찾기
	 * @param formatControlId
	 * @param findControlYn
	 * @return formatControl
	 */
	public FormatControl findFormatControlById(String formatControlId, boolean findControlYn)
	{
		// When findControlYn is true, the whole rebuilt page list is searched; otherwise only the
		// contents section's list is searched. In both cases the first match wins, and a null id
		// matches nothing.
		FormatControl formatControl = null;
		
		ArrayList<FormatControl> allDepthControlList = new ArrayList<FormatControl>();
		
		if(findControlYn)
		{
			allDepthControlList = getAllDepthControlList();
		}
		else
		{
			allDepthControlList = getAllDepthControlListInFormatPageContentsSection();
		}
		
		for(FormatControl iterFormatControl : allDepthControlList)
		{
			String attributeValue = iterFormatControl.findAttributeValueByKey("id");

			if(attributeValue != null && attributeValue.equals(formatControlId))
			{
				formatControl = iterFormatControl;
				break;
			}
		}
		
		return formatControl;
	}
}
