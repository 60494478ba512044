/*
 * Header section of a page; it holds its controls through the inherited lists.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;

/**
 * <header /> Element
 * @class public class FormatHeaderSection extends AbstractFormatSectionContainFormatControl implements IFormatRepeatSection
 */
public class FormatHeaderSection extends AbstractFormatSectionContainFormatControl implements IFormatRepeatSection
{
	public FormatHeaderSection(FormatDocument formatDocument)
	{
		super(formatDocument);
	}
	
	public void release()
	{
		super.release();
	}
	
	public FormatHeaderSection clone()
	{
		// The clone gets a copied attribute map and clones of the top-level controls. Each one is
		// added through addControl, which sets parents and fills the lists, and is then refreshed.
		FormatHeaderSection clone = new FormatHeaderSection(document);
		clone.setAttributesHashMap(cloneAttributesHashMap());
		
		for(FormatControl formatControl : oneDepthControlList)
		{
			FormatControl cloneFormatControl = formatControl.clone();
			clone.addControl(cloneFormatControl);
			cloneFormatControl.refresh();
		}
		
		return clone;
	}
}
