/*
 * Base class for sections that own form controls. It keeps four views of the same controls: the
 * top-level ones, every control at any depth, the external groups, and every control except those
 * below an external group. addControl keeps all four in step by reading each new control's own
 * subtree lists. The refresh methods instead rebuild a single list from the top-level controls.
 * The section also records its owning page, which getPageId reads, and release tears down the
 * whole control tree.
 */
package kr.co.welnonor.eform.viewer.document.format.form.section;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;

/**
 * FormatControl 클래스를 가지고 있는 FormatSection 클래스의 추상 클래스	
 * @class public abstract class AbstractFormatSectionContainFormatControl extends AbstractFormatSection
 */
public abstract class AbstractFormatSectionContainFormatControl extends AbstractFormatSection
{
	protected ArrayList<FormatControl> oneDepthControlList = null;
	protected ArrayList<FormatControl> allDepthControlList = null;
	protected ArrayList<FormatControl> externalGroupControlList = null;
	protected ArrayList<FormatControl> allDepthControlExcludeExternalGroupList = null;
	/**
	 * Owning page, set through setParent. getPageId dereferences it, so it must be set before that
	 * call.
	 */
	protected FormatPageSection parentPageSection = null;
	
	public AbstractFormatSectionContainFormatControl(FormatDocument formatDocument)
	{
		this.document = formatDocument;
		oneDepthControlList = new ArrayList<FormatControl>();
		allDepthControlList = new ArrayList<FormatControl>();
		externalGroupControlList = new ArrayList<FormatControl>();
		allDepthControlExcludeExternalGroupList = new ArrayList<FormatControl>();
	}
	
	/**
	 * Appends the control itself, then what its own findExcludeExternalGroupControlList returns.
	 * The control is therefore listed even when it is an external group itself.
	 */
	private void addControlToAllDepthControlExcludeExternalGroupList(FormatControl formatControl)
	{
		allDepthControlExcludeExternalGroupList.add(formatControl);
		ArrayList<FormatControl> formatControlList = formatControl.findExcludeExternalGroupControlList();
		allDepthControlExcludeExternalGroupList.addAll(formatControlList);
	}
	
	/**
	 * Appends in pre-order: the control first, then its whole subtree as the control currently
	 * reports it.
	 */
	private void addControlToAllDepthControlList(FormatControl formatControl)
	{
		allDepthControlList.add(formatControl);
		allDepthControlList.addAll(formatControl.getAllDepthControlList());
	}

	
	/**
	 * The control itself is added only when the viewer's document finder classifies it as an
	 * external group. The external groups the control reports below itself are appended in every
	 * case.
	 */
	private void addControlToExternalGroupControlList(FormatControl formatControl)
	{
		if (document.getEFormViewer().getFormatDocumentFinder().isExternalGroup(formatControl))
		{
			externalGroupControlList.add(formatControl);
		}
		ArrayList<FormatControl> externalGroupControlListInFormatControl = formatControl.findExternalGroupControlList();
		externalGroupControlList.addAll(externalGroupControlListInFormatControl);
	}
	
	/**
	 * FormatControl 추가
	 * @param formatControl
	 */
	public void addControl(FormatControl formatControl)
	{
		// Both back-references are set before the lists are filled.
		formatControl.setParent(this);
		formatControl.setParentFormatSection(this);
		
		// Each helper below reads the control's subtree lists at this moment. If a control's
		// subtree changes later, one of the refresh methods must be called to update these lists.
		oneDepthControlList.add(formatControl);
		addControlToAllDepthControlList(formatControl);
		addControlToExternalGroupControlList(formatControl);
		addControlToAllDepthControlExcludeExternalGroupList(formatControl);
	}
	
	/**
	 * 자식 리스트에서 FormatControl 찾기
	 * @param id
	 * @return FormatControl
	 */
	public FormatControl findControlById(String id)
	{
		// Scans every depth and skips controls whose id is null or empty. The loop does not stop
		// at a match, so the last match wins: if two controls both have id "a", the later one in
		// the list is returned. Returns null when nothing matches. id must be non-null as soon as
		// any control carries an id.
		FormatControl formatControl = null;
		
		for(FormatControl iterFormatControl : allDepthControlList)
		{
			String attirbuteValue = iterFormatControl.findAttributeValueByKey("id");
			if(attirbuteValue != null && !attirbuteValue.equals(""))
			{
				if(id.equals(attirbuteValue))
				{
					formatControl = iterFormatControl;
				}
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
	
	public ArrayList<FormatControl> getAllDepthControlList()
	{
		return allDepthControlList;
	}
	
	public int getAllDepthControlListSize()
	{
		return allDepthControlList.size();
	}
	
	public ArrayList<FormatControl> getExternalGroupControlList()
	{
		return externalGroupControlList;
	}
	
	public int getExternalGroupControlListSize()
	{
		return externalGroupControlList.size();
	}
	
	public ArrayList<FormatControl> getOneDepthControlList()
	{
		return oneDepthControlList;
	}
	
	public int getOneDepthControlListSize()
	{
		return oneDepthControlList.size();
	}
	
	public String getPageId()
	{
		return parentPageSection.getPageId();
	}
	
	/**
	 * FormatControl 리스트 새로고침
	 */
	public void refreshAllDepthControlList()
	{
		// Rebuilds in pre-order. Each top-level control first refreshes its own list, then is
		// followed by its descendants.
		allDepthControlList = new ArrayList<FormatControl>();
		
		for(FormatControl formatControl : oneDepthControlList)
		{
			allDepthControlList.add(formatControl);
			formatControl.refreshAllDepthControlList();
			allDepthControlList.addAll(formatControl.getAllDepthControlList());
		}
	}
	
	/**
	 * 그룹을 제외한 자식리스트 새로고침
	 */
	public void refreshAllDepthControlListExcludeExternalGroup()
	{
		// Membership here depends on the control-type attribute, not on the finder that addControl
		// uses. A top-level Text control with two descendants adds three entries. An ExternalGroup
		// control with two descendants adds only itself, and so does a control with no
		// control-type.
		allDepthControlExcludeExternalGroupList = new ArrayList<FormatControl>();
		
		for(FormatControl formatControl : oneDepthControlList)
		{
			allDepthControlExcludeExternalGroupList.add(formatControl);
			formatControl.refreshAllDepthControlList();
			String controlType = formatControl.findAttributeValueByKey("control-type");
			if(controlType != null && !controlType.equals(""))
			{
				if(!controlType.equals("ExternalGroup"))
				{
					allDepthControlExcludeExternalGroupList.addAll(formatControl.getAllDepthControlList());
				}
			}
		}
	}
	
	/**
	 * 자식 리스트 중 그룹 리스트 다시 불러오기
	 */
	public void refreshExternalControlList()
	{
		// Only top-level controls are checked here. Deeper groups are not collected, whereas
		// addControl also takes the groups a control reports below itself.
		externalGroupControlList = new ArrayList<FormatControl>();
		for(FormatControl formatControl : oneDepthControlList)
		{
			String controlType = formatControl.findAttributeValueByKey("control-type");
			if(controlType != null && !controlType.equals(""))
			{
				if(controlType.equals("ExternalGroup"))
				{
					externalGroupControlList.add(formatControl);
				}
			}
		}
	}
	
	public void release()
	{
		super.release();
		
		// Descendants are released through allDepthControlList, which also holds the top-level
		// controls. Afterwards every list is null, so the size getters would throw.
		oneDepthControlList = null;
		
		for(FormatControl formatControl : allDepthControlList)
		{
			formatControl.release();
		}
		
		allDepthControlList = null;
		
		externalGroupControlList = null;
		allDepthControlExcludeExternalGroupList = null;
		parentPageSection = null;
	}
	
	public void setParent(FormatPageSection formatPageSection)
	{
		parentPageSection = formatPageSection;
	}
	
	public FormatPageSection getParent()
	{
		return parentPageSection;
	}
	
	
	public abstract AbstractFormatSectionContainFormatControl clone();
}
