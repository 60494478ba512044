/*
 * Models an XML element tree in memory and writes it back as text. Each element keeps its parent,
 * an ordered child list, an attribute map, a text value, a CDATA flag and a cached path built from
 * ancestor tag names. Attaching to a parent, whether through the constructor, setParent or
 * addChildNode, also appends the element to the parent's child list. Paths change only when
 * refreshXPath runs, and both searches look at descendants only.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;

public class XmlElement implements IRelease {
	private ArrayList<XmlElement>   childNodeList      = new ArrayList<XmlElement>();
	private HashMap<String, String> attributesHashMap  = new HashMap<String, String>();
	private XmlElement              parent             = null;
	private String                  xPath              = "";
	private String                  value              = "";
	private String                  tagName            = "";
	private boolean                 saveCData          = false;
	
	/**
	 * Passing a parent attaches this element at once, because refreshXPath appends it to the
	 * parent's child list.
	 */
	public XmlElement(String tagName, XmlElement parent) {
		this.tagName = tagName;
		this.parent  = parent;
		this.refreshXPath();
	}
	
	/**
	 * "&" must be replaced first, or the "&" in the entities added afterwards would be escaped
	 * again. Example: a<"b" becomes a&lt;&quot;b&quot;.
	 */
	private String convertSpecialSymbolToXmlAttributeValue(String value) {
		if (value.indexOf("&") != -1)
			value = value.replace("&", "&amp;");
		if (value.indexOf("\"") != -1)
			value = value.replace("\"", "&quot;");
		if (value.indexOf("'") != -1)
			value = value.replace("'", "&apos;");
		if (value.indexOf("<") != -1)
			value = value.replace("<", "&lt;");
		if (value.indexOf(">") != -1)
			value = value.replace(">", "&gt;");
		// Line breaks become character references because XML attribute-value normalization would
		// otherwise turn them into spaces when the text is read back.
		if (value.indexOf("\r") != -1)
			value = value.replace("\r", "&#xD;");
		if (value.indexOf("\n") != -1)
			value = value.replace("\n", "&#xA;");
		
		return value;
	}
	
	public void addAllAttributes(HashMap<String, String> attributes) {
		this.attributesHashMap.putAll(attributes);
	}
	
	public void addAttribute(String key, String value) {
		attributesHashMap.put(key, value);
	}
	
	/**
	 * With isRefreshXPath false, the paths of the child and its subtree keep their old values. The
	 * child is also not removed from any earlier parent's list.
	 */
	public void addChildNode(XmlElement node, boolean isRefreshXPath) {
		node.setParent(this, isRefreshXPath);
	}
	
	public void addChildNodeList(ArrayList<XmlElement> nodeList, boolean isRefreshXPath) {
		for (XmlElement tmpElement : nodeList) {
			tmpElement.setParent(this, isRefreshXPath);
		}
	}
	
	public void clearChildElement() {
		childNodeList.clear();
	}
	
	public boolean containAttribute(String key) {
		return attributesHashMap.containsKey(key);
	}
	
	public String convertToString() {
		StringBuffer buffer = new StringBuffer();
		
		this.convertToString(buffer);
		
		String attrString = buffer.toString();
		
		buffer.setLength(0);
		
		return attrString;
	}
	
	public String findAttributeValueByKey(String key) {
		return attributesHashMap.get(key);
	}
	
	/**
	 * The search is depth-first, case-insensitive and covers descendants only. A matching child is
	 * still searched, so nested elements with the same tag are all collected, each parent before
	 * its children.
	 */
	public void findElementListByTagName(ArrayList<XmlElement> findElementList, String findTagName) {
		for (XmlElement childNode : childNodeList) {
			if (childNode.getTagName().equalsIgnoreCase(findTagName))
				findElementList.add(childNode);
			
			if (childNode.getChildNodeListSize() > 0) {
				childNode.findElementListByTagName(findElementList, findTagName);
			}
		}
	}
	
	/**
	 * Children whose path is not a prefix of the target are pruned, and an exact match is
	 * collected without searching its subtree. Example: with target /form/page/item, called on
	 * /form, the search enters /form/page and collects each /form/page/item.
	 */
	public void findElementListByXpath(String xPath, ArrayList<XmlElement> findElementList) {
		for (XmlElement childNode : childNodeList) {
			if (!xPath.startsWith(childNode.getXpath())) {
				continue;
			}
			
			if (xPath.equalsIgnoreCase(childNode.getXpath())) {
				findElementList.add(childNode);
				continue;
			}
			
			if (childNode.getChildNodeListSize() > 0) {
				childNode.findElementListByXpath(xPath, findElementList);
			}
		}
	}
	
	public HashMap<String, String> getAttributesHashMap() {
		return attributesHashMap;
	}
	
	public ArrayList<XmlElement> getChildNodeList() {
		return childNodeList;
	}
	
	public int getChildNodeListSize() {
		return childNodeList.size();
	}
	
	public XmlElement getParent() {
		return parent;
	}
	
	public String getTagName() {
		return tagName;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getXpath() {
		return xPath;
	}
	
	public boolean isSaveCData() {
		return saveCData;
	}
	
	/**
	 * Builds this path from the parent's cached path, so that path must already be current, then
	 * recurses into the children. Example: root form gives /form and its child page gives
	 * /form/page. Siblings with the same tag get the same path.
	 */
	public void refreshXPath() {
		StringBuffer buffer = new StringBuffer();
		
		if (parent != null) {
			xPath = buffer.append(parent.getXpath()).append("/").append(tagName).toString();
			
			if (!parent.getChildNodeList().contains(this)){
				parent.getChildNodeList().add(this);
			}
		} else {
			xPath = buffer.append("/").append(tagName).toString();
		}
		
		for (XmlElement childNode : childNodeList) {
			childNode.refreshXPath();
		}
	}
	
	
	/**
	 * Nulls every field of the subtree recursively. Afterwards any call that touches the list, map
	 * or strings throws NullPointerException. The element itself stays in its parent's child list.
	 */
	public void release() {
		parent = null;
		
		if (childNodeList != null) {
			for (XmlElement xmlElement : childNodeList) {
				xmlElement.release();
			}
			
			childNodeList = null;
		}
		
		attributesHashMap = null;
		xPath = null;
		value = null;
		tagName = null;
	}
	
	public void removeAllAttributes() {
		attributesHashMap.clear();
	}
	
	public void removeAttribute(String key) {
		attributesHashMap.remove(key);
	}
	
	public void removeChild(XmlElement childElement) {
		childNodeList.remove(childElement);
	}
	
	public void setAttributesHashMap(HashMap<String, String> attributesHashMap) {
		this.attributesHashMap = attributesHashMap;
	}
	
	/**
	 * The false branch reads the new parent's list, so a null parent is accepted only with
	 * isRefreshXPath true, which gives this element a root path.
	 */
	public void setParent(XmlElement parent, boolean isRefreshXPath) {
		this.parent = parent;
		
		if (isRefreshXPath) {
			refreshXPath();
		} else {
			if (!this.parent.getChildNodeList().contains(this)) {
				this.parent.getChildNodeList().add(this);
			}
		}
	}
	
	public void setSaveCData(boolean saveCData) {
		this.saveCData = saveCData;
	}
	
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public void setXpath(String xPath) {
		this.xPath = xPath;
	}
	
	/**
	 * Children are attached with isRefreshXPath false, and one refreshXPath at the end sets every
	 * path once. The copy is a root, so its paths start at /tagName whatever the original's
	 * position.
	 */
	public XmlElement clone() {
		XmlElement cloneElement = new XmlElement(this.tagName, null);
		
		cloneElement.setValue(this.value);
		cloneElement.setSaveCData(this.saveCData);
		cloneElement.addAllAttributes(this.attributesHashMap);
		
		for (XmlElement childElement : this.childNodeList) {
			cloneElement.addChildNode(childElement.clone(), false);
		}
		
		cloneElement.refreshXPath();
		
		return cloneElement;
	}
	
	
	public void removeAttribute(int key) {
		attributesHashMap.remove(String.valueOf(key));
	}
	
	public void removeChild(int index) {
		childNodeList.remove(index);
	}
	
	/**
	 * Walks backwards so that removing index i does not shift entries not yet visited. Only direct
	 * children are checked.
	 */
	public void removeChild(String tagName) {
		for (int i = this.getChildNodeListSize() - 1; i >= 0; i--) {
			if (childNodeList.get(i).getTagName().equalsIgnoreCase(tagName))
				childNodeList.remove(i);
		}
	}
	
	
	/**
	 * Attributes come out in HashMap iteration order. Blank values are written without escaping,
	 * and a null value is appended as the text null.
	 */
	public void convertToString(StringBuffer buffer) {
		StringBuffer currentBuffer = new StringBuffer();
		
		currentBuffer.append("<");
		currentBuffer.append(this.tagName);
		
		for (String objKey : this.attributesHashMap.keySet()) {
			String attrValue = this.attributesHashMap.get(objKey);
			
			if (attrValue != null && !attrValue.trim().equals("")) {
				attrValue = convertSpecialSymbolToXmlAttributeValue(this.attributesHashMap.get(objKey));
			}
			
			currentBuffer.append(" ");
			currentBuffer.append(objKey);
			currentBuffer.append("=\"").append(attrValue).append("\"");
		}
		
		currentBuffer.append(">");
		
		// Text is written only for elements without children; when children exist, the value is
		// ignored. CDATA content is not escaped, and no element closes itself, so an empty one is
		// written as <tag></tag>.
		if (this.getChildNodeListSize() == 0) {
			if (this.value != null && !this.value.trim().equals("")) {
				if (this.saveCData) {
					currentBuffer.append("<![CDATA[");
					currentBuffer.append(this.value);
					currentBuffer.append("]]>");
				} else {
					currentBuffer.append(convertSpecialSymbolToXmlAttributeValue(this.value));
				}
			} else {
				if (this.saveCData) {
					currentBuffer.append("<![CDATA[]]>");
				}
			}
		} else {
			for (XmlElement childElement : this.childNodeList) {
				childElement.convertToString(currentBuffer);
			}
		}
		
		currentBuffer.append("</").append(this.tagName).append(">");
		
		buffer.append(currentBuffer.toString());
	}
	
	public ArrayList<XmlElement> findElementListByTagName(String tagName) {
		ArrayList<XmlElement> findElementList = new ArrayList<XmlElement>();
		
		findElementListByTagName(findElementList, tagName);
		
		return findElementList;
	}
	
	
	public ArrayList<XmlElement> findElementListByXpath(String xPath) {
		ArrayList<XmlElement> findElementList = new ArrayList<XmlElement>();
		
		findElementListByXpath(xPath, findElementList);
		
		return findElementList;
	}
}
