package kr.co.welnonor.eform.viewer.document.format;

import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;

/**
 * Base of the format tree. Each node holds string attributes, an optional defining XML element and
 * a link to its parent.
 */
public abstract class AbstractFormat implements IRelease {

	// 부모 객체
	protected AbstractFormat parent = null;

	// 속성들
	protected HashMap<String, String> attributes = new HashMap<String, String>();

	// 형식 정의 XML 요소
	protected XmlElement xmlElement = null;

	/**
	 * 속성 값을 추가한다.
	 * 
	 * @param key
	 *            : 속성 키
	 * @param value
	 *            : 속성 값
	 */
	public void addAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/**
	 * 속성 사본 객체 복제한다.
	 * 
	 * @return: 속성 사본 객체
	 */
	public HashMap<String, String> cloneAttributesHashMap() {
		// Shallow copy. Keys and values are immutable strings, so the copy can be changed without
		// affecting this object.
		return new HashMap<String, String>(attributes);
	}

	/**
	 * 속성 객체에서 속성 키를 사용하여 속성 값을 검색한다.
	 * 
	 * @param key
	 *            : 속성 키
	 * @return: 속성 값
	 */
	public String findAttributeValueByKey(String key) {
		// Returns "" for a null or empty key or after release, but null for a key that is absent
		// from the map.
		String ret = "";
		if (key == null || key.equals("") == true
				|| this.attributes == null) {
			return ret;
		}
		ret = this.attributes.get(key);
		return ret;
	}

	/**
	 * 속성 객체를 반환한다.
	 * 
	 * @return: 속성 객체
	 */
	public HashMap<String, String> getAttributesHashMap() {
		// Returns the live map, so changes made through it change this object.
		return this.attributes;
	}

	/**
	 * 부모 객체를 반환한다.
	 * 
	 * @return: 부모 객체
	 */
	public AbstractFormat getParent() {
		return this.parent;
	}

	/**
	 * XML 요소 객체를 반환한다.
	 * 
	 * @return: XML 요소 객체
	 */
	public XmlElement getXmlElement() {
		return this.xmlElement;
	}

	@Override
	public void release() {
		// After release the attribute map is null, so addAttribute and cloneAttributesHashMap must
		// not be called again.
		this.parent = null;
		this.attributes = null;
	}
	
	/**
	 * 속성 객체를 재설정한다.
	 * 
	 * @param attributesHashMap
	 */
	public void setAttributesHashMap(HashMap<String, String> attributesHashMap) {
		this.attributes = attributesHashMap;
	}

	/**
	 * 부모 객체를 재설정한다.
	 * 
	 * @param parent
	 */
	public void setParent(AbstractFormat parent) {
		this.parent = parent;
	}

	@Override
	public abstract AbstractFormat clone();
}
