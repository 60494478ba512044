package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;

/**
 * Holds the root of an XmlElement tree. Searches start at the root itself, so unlike the
 * XmlElement searches the root can be part of the result.
 */
public class XmlDocument implements IRelease {
	private XmlElement rootElement = null;
	
	public XmlDocument() {
		
	}
	
	/**
	 * The new element is attached to parent at once; a null parent gives a detached element whose
	 * path is "/tagName".
	 */
	public XmlElement createElement(String tagName, XmlElement parent) {
		return new XmlElement(tagName, parent);
	}
	
	/**
	 * Depth first and case-insensitive; the root is listed first when its own tag matches. An
	 * empty document gives an empty list.
	 */
	public ArrayList<XmlElement> findElementListByTagName(String tagName) {
		ArrayList<XmlElement> findElementList = new ArrayList<XmlElement>();
		
		if (rootElement == null)
			return findElementList;
		
		if (rootElement.getTagName().equalsIgnoreCase(tagName))
			findElementList.add(rootElement);
		
		rootElement.findElementListByTagName(findElementList, tagName);
		
		return findElementList;
	}
	
	/**
	 * Uses the cached paths, so xPath is written from the root, e.g. "/result/message/code". A
	 * path equal to the root's own path gives the root alone.
	 */
	public ArrayList<XmlElement> findElementListByXpath(String xPath) {
		ArrayList<XmlElement> findElementList = new ArrayList<XmlElement>();
		
		if (rootElement == null)
			return findElementList;
		
		if (xPath.equalsIgnoreCase(rootElement.getXpath())) {
			findElementList.add(rootElement);
		} else if (xPath.startsWith(rootElement.getXpath())) {
			rootElement.findElementListByXpath(xPath, findElementList);
		}
		
		return findElementList;
	}
	
	public XmlElement getRootElement() {
		return rootElement;
	}
	
	/**
	 * Releases the whole tree. The document may be filled again with setRootElement.
	 */
	@Override
	public void release() {
		if (rootElement != null) {
			rootElement.release();
			rootElement = null;
		}
	}
	
	public void setRootElement(XmlElement rootElement) {
		this.rootElement = rootElement;
	}
}
