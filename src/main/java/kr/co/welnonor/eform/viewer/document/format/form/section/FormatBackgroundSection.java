/*
 * Background section of a page; it holds its controls through the inherited lists.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;

/**
 * <background /> Element
 * @class public class FormatBackgroundSection extends AbstractFormatSectionContainFormatControl implements IFormatRepeatSection
 */
public class FormatBackgroundSection extends AbstractFormatSectionContainFormatControl implements IFormatRepeatSection
{
	public FormatBackgroundSection(FormatDocument formatDocument)
	{
		super(formatDocument);
	}
	
	public void release()
	{
		super.release();
	}
	
	public FormatBackgroundSection clone()
	{
		// The clone gets a copied attribute map and clones of the top-level controls. Each clone
		// goes through addControl, which sets its parents and all four lists, and is then
		// refreshed.
		FormatBackgroundSection clone = new FormatBackgroundSection(document);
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
