/*
 * Root form section that ties together the page manager, the body holding the pages, and the page
 * template manager. Each setter records this form as the child's parent before storing the child.
 * clone rebuilds all three children through those setters, and release releases them one after
 * another.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateManager;

/**
 * <form /> element
 * @class public class FormatFormSection extends AbstractFormatSection
 */
public class FormatFormSection extends AbstractFormatSection
{
	/**
	 * Must be set through setFormatPageManager before initializeFormatPageManager runs, because
	 * that method fills the existing instance instead of creating one.
	 */
	private FormatPageManager formatPageManager = null;						// <pageManager /> element
	private FormatBodySection formatBodySection = null;						// <body /> element
	private FormatPageTemplateManager formatPageTemplateManager = null;		// <pageTemplateManager /> element
	
	public FormatFormSection(FormatDocument formatDocument)
	{
		document = formatDocument;
	}
	
	public FormatBodySection getFormatBodySection()
	{
		return formatBodySection;
	}
	
	public FormatPageManager getFormatPageManager()
	{
		return formatPageManager;
	}
	
	public FormatPageTemplateManager getFormatPageTemplateManager()
	{
		return formatPageTemplateManager;
	}
	
	/**
	 * FormatPageManager 생성
	 * @param xmlElement
	 */
	public void initializeFormatPageManager(XmlElement xmlElement)
	{
		formatPageManager.initializeFromXmlElement(xmlElement);
	}
	
	/**
	 * FormatPageTemplateManager 생성
	 * @param xmlElement
	 */
	public void initializeFormatPageTemplateManager(XmlElement xmlElement)
	{
		// Creates a fresh manager from the element, replacing any earlier one. Unlike
		// setFormatPageTemplateManager, it assigns no parent.
		formatPageTemplateManager = new FormatPageTemplateManager(xmlElement);
	}
	
	/* (non-Javadoc)
	 * @see kr.co.welnonor.eform.viewer.document.format.AbstractFormat#release()
	 */
	public void release()
	{
		super.release();
		
		// All three children are dereferenced directly, so release expects each of them to have
		// been set.
		formatPageManager.release();
		formatPageManager = null;
		
		formatBodySection.release();
		formatBodySection = null;
		
		formatPageTemplateManager.release();
		formatPageTemplateManager = null;
	}
	
	public void setFormatBodySection(FormatBodySection formatBodySection)
	{
		formatBodySection.setParent(this);
		this.formatBodySection = formatBodySection;
	}
	
	public void setFormatPageManager(FormatPageManager formatPageManager)
	{
		formatPageManager.setParent(this);
		this.formatPageManager = formatPageManager;
	}
	
	public void setFormatPageTemplateManager(FormatPageTemplateManager formatPageTemplateManager)
	{
		formatPageTemplateManager.setParent(this);
		this.formatPageTemplateManager = formatPageTemplateManager;
	}
	
	public FormatFormSection clone()
	{
		// All three children must be present, since each is cloned directly. The setters then make
		// the new form their parent.
		FormatFormSection clone = new FormatFormSection(document);
		clone.setAttributesHashMap(cloneAttributesHashMap());
		
		clone.setFormatBodySection(formatBodySection.clone());
		clone.setFormatPageManager(formatPageManager.clone());
		clone.setFormatPageTemplateManager(formatPageTemplateManager.clone());
		
		return clone;
	}
}
