package kr.co.welnonor.eform.type.data;

import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;

/**
 * The changes made to one document since its format was loaded, kept in the shapes that the
 * changed-form block of a save is written from:
 * <ul>
 * <li>changedDataForUnderDesignerVer2_5: control elements by control id (designer 1 and 2).</li>
 * <li>changedDataInPage: page elements by page id, each holding its changed controls (2.5).</li>
 * <li>changedControlDataInRepeatSection: one "repeatsection" element holding the changed controls
 * of repeat sections (2.5).</li>
 * <li>changedDataInAttachedPage: page elements of pages added while viewing, by page id.</li>
 * </ul>
 * The maps and elements are live: callers add to and remove from them directly.
 */
public class DocumentChangedData implements IRelease {
	private String                      id                                 = "";
	private XmlElement                  changedFormElement                 = null;
	private HashMap<String, XmlElement> changedDataForUnderDesignerVer2_5  = new HashMap<String, XmlElement>();
	private HashMap<String, XmlElement> changedDataInPage                  = new HashMap<String, XmlElement>();
	private HashMap<String, XmlElement> changedDataInAttachedPage          = new HashMap<String, XmlElement>();
	private XmlElement                  changedControlDataInRepeatSection  = new XmlElement("repeatsection", null);
	
	public DocumentChangedData(String id) {
		this.id = id;
	}
	
	/**
	 * First child of the element with the tag, matched ignoring case, or null when the element is
	 * null or has no such child.
	 */
	private XmlElement findChildElementByTagName(XmlElement parentElement, String tagName) {
		if (parentElement == null)
			return null;
		
		for (XmlElement childElement : parentElement.getChildNodeList()) {
			if (childElement.getTagName().equalsIgnoreCase(tagName))
				return childElement;
		}
		
		return null;
	}
	
	/**
	 * Registers the page elements under "attach-page" / "pages" of the changed form, by page id.
	 */
	private void recordAttachedPage(XmlElement changedFormElement) {
		XmlElement pagesElement = findChildElementByTagName(findChildElementByTagName(changedFormElement, "attach-page"), "pages");
		
		if (pagesElement == null)
			return;
		
		for (XmlElement pageElement : pagesElement.getChildNodeList()) {
			changedDataInAttachedPage.put(pageElement.findAttributeValueByKey("id"), pageElement);
		}
	}
	
	/**
	 * Registers each child of the element that has an id as a changed control (designer 1 and 2).
	 */
	private void recordChangedControlData(XmlElement changedElement) {
		for (XmlElement controlElement : changedElement.getChildNodeList()) {
			String controlId = controlElement.findAttributeValueByKey("id");
			
			if (controlId != null)
				changedDataForUnderDesignerVer2_5.put(controlId, controlElement);
		}
	}
	
	public XmlElement getChangedControlDataInRepeatSection() {
		return changedControlDataInRepeatSection;
	}
	
	/**
	 * A deep copy, so filtering it before a save leaves the recorded changes alone.
	 */
	public XmlElement getChangedControlDataInRepeatSectionClone() {
		return changedControlDataInRepeatSection.clone();
	}
	
	public HashMap<String, XmlElement> getChangedDataForUnderDesignerVer2_5() {
		return changedDataForUnderDesignerVer2_5;
	}
	
	public HashMap<String, XmlElement> getChangedDataInAttachedPage() {
		return changedDataInAttachedPage;
	}
	
	public HashMap<String, XmlElement> getChangedDataInPage() {
		return changedDataInPage;
	}
	
	/**
	 * A new map holding the same page elements: adding or removing keys leaves the recorded map
	 * alone, but a change made to an element shows in both.
	 */
	public HashMap<String, XmlElement> getChangedDataInPageClone() {
		return new HashMap<String, XmlElement>(changedDataInPage);
	}
	
	/**
	 * The "externalgroups" element of the changed form (designer 2.5), or null.
	 */
	public XmlElement getChangedFormExternalGroupsElement() {
		return findChildElementByTagName(changedFormElement, "externalgroups");
	}
	
	/**
	 * The "pagetemplates" element of the changed form (designer 2.5), or null.
	 */
	public XmlElement getChangedFormPageTemplatesElement() {
		return findChildElementByTagName(changedFormElement, "pagetemplates");
	}
	
	public String getId() {
		return id;
	}
	
	/**
	 * The maps are emptied but their elements are not released: attached page elements are the
	 * format pages' own elements and may still be in use.
	 */
	@Override
	public void release() {
		changedFormElement = null;
		
		if (changedDataForUnderDesignerVer2_5 != null) {
			changedDataForUnderDesignerVer2_5.clear();
			changedDataForUnderDesignerVer2_5 = null;
		}
		
		if (changedDataInPage != null) {
			changedDataInPage.clear();
			changedDataInPage = null;
		}
		
		if (changedDataInAttachedPage != null) {
			changedDataInAttachedPage.clear();
			changedDataInAttachedPage = null;
		}
		
		changedControlDataInRepeatSection = null;
	}
	
	/**
	 * Keeps the changed form that a format document carries (a temp-saved document writes one) and
	 * records its changes as the loaders would, so that the next save writes them again. The layout
	 * follows designerVersion: "1" holds bare controls, "2" attach-page and changed, and any other
	 * version the 2.5 layout. A null element records nothing.
	 */
	public void setChangedFormElement(XmlElement changedFormElement, String designerVersion) {
		this.changedFormElement = changedFormElement;
		
		if (changedFormElement == null)
			return;
		
		if ("1".equals(designerVersion)) {
			recordChangedControlData(changedFormElement);
		} else if ("2".equals(designerVersion)) {
			recordAttachedPage(changedFormElement);
			
			XmlElement changedElement = findChildElementByTagName(changedFormElement, "changed");
			if (changedElement != null)
				recordChangedControlData(changedElement);
		} else {
			recordAttachedPage(changedFormElement);
			setChangedFormOnDesignerVersion2_5(changedFormElement);
		}
	}
	
	/**
	 * The loader has already recorded the controls it applied; only the element is kept.
	 */
	public void setChangedFormOnDesignerVersion1(XmlElement changedFormElement) {
		this.changedFormElement = changedFormElement;
	}
	
	/**
	 * The loader has already recorded the applied controls and the attached pages; only the element
	 * is kept.
	 */
	public void setChangedFormOnDesignerVersion2(XmlElement changedFormElement) {
		this.changedFormElement = changedFormElement;
	}
	
	/**
	 * Keeps the element and records the children of its "changed" element: each "page" under its
	 * id, and a "repeatsection" as the repeat-section data. Later changes are then added to these
	 * same elements.
	 */
	public void setChangedFormOnDesignerVersion2_5(XmlElement changedFormElement) {
		this.changedFormElement = changedFormElement;
		
		XmlElement changedElement = findChildElementByTagName(changedFormElement, "changed");
		if (changedElement == null)
			return;
		
		for (XmlElement changedDataElement : changedElement.getChildNodeList()) {
			if (changedDataElement.getTagName().equals("page")) {
				changedDataInPage.put(changedDataElement.findAttributeValueByKey("id"), changedDataElement);
			} else if (changedDataElement.getTagName().equals("repeatsection")) {
				changedControlDataInRepeatSection = changedDataElement;
			}
		}
	}
}
