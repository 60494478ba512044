/*
 * Footer section of a page; it holds its controls through the inherited lists.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;

/**
 * <footer /> Element
 * @class public class FormatFooterSection extends AbstractFormatSectionContainFormatControl implements IFormatRepeatSection
 */
public class FormatFooterSection extends AbstractFormatSectionContainFormatControl implements IFormatRepeatSection
{
	public FormatFooterSection(FormatDocument formatDocument)
	{
		super(formatDocument);
	}
	
	public void release()
	{
		super.release();
	}
	
	public FormatFooterSection clone()
	{
		// The clone receives a copied attribute map and clones of the top-level controls. Each one
		// goes through addControl, which sets parents and fills all four lists, and is then
		// refreshed.
		FormatFooterSection clone = new FormatFooterSection(document);
		clone.setAttributesHashMap(this.cloneAttributesHashMap());
		
		for(FormatControl formatControl : oneDepthControlList)
		{
			FormatControl cloneFormatControl = formatControl.clone();
			clone.addControl(cloneFormatControl);
			cloneFormatControl.refresh();
		}
		
		return clone;
	}
	
	
}
