/*
 * Section for a page's own contents. Besides the plain constructor that clone uses, it can build
 * its top-level controls from a page XML element.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;

/**
 * <document-contents /> element
 *  @class public class FormatPageContentsSection extends AbstractFormatSectionContainFormatControl implements IFormatSection
 */
public class FormatPageContentsSection extends AbstractFormatSectionContainFormatControl implements IFormatSection
{
	/**
	 * @see kr.co.welnonor.eform.viewer.document.format.form.section.AbstractFormatSectionContainFormatControl#AbstractFormatSectionContainFormatControl(FormatDocument formateDocument)
	 */
	public FormatPageContentsSection(FormatDocument formatDocument)
	{
		super(formatDocument);
	}
	
	/**
	 * @see kr.co.welnonor.eform.viewer.document.format.form.section.AbstractFormatSectionContainFormatControl#release()
	 */
	public void release()
	{
		super.release();
	}
	
	/**
	 * @param formatDocument
	 * @param xmlElement
	 */
	public FormatPageContentsSection(FormatDocument formatDocument, XmlElement xmlElement)
	{
		super(formatDocument);
		
		// Only direct children whose tag is control, compared without case, become controls. Other
		// children are passed over.
		ArrayList<XmlElement> childNodeList = xmlElement.getChildNodeList();
		
		for(XmlElement childNodeXmlElement : childNodeList)
		{
			if(childNodeXmlElement.getTagName().equalsIgnoreCase("control"))
			{
				// The control receives a null first argument, this section's allDepthControlList,
				// and this section. It is appended directly rather than through addControl, so the
				// parent setters and list updates done there are not applied in this constructor.
				FormatControl formatControl = new FormatControl(document, null, childNodeXmlElement, allDepthControlList, this);
				oneDepthControlList.add(formatControl);
			}
		}
	}
	
	public FormatPageContentsSection clone()
	{
		// Built with the plain constructor, so no XML is read again. The controls are cloned,
		// added through addControl and refreshed, as in the other sections.
		FormatPageContentsSection cloneFormatPageContentsSection = new FormatPageContentsSection(document);
		cloneFormatPageContentsSection.setAttributesHashMap(cloneAttributesHashMap());
		
		for(FormatControl formatControl : oneDepthControlList)
		{
			FormatControl clnoeFormatControl = formatControl.clone();
			cloneFormatPageContentsSection.addControl(clnoeFormatControl);
			clnoeFormatControl.refresh();
		}
		
		return cloneFormatPageContentsSection;
	}
}
