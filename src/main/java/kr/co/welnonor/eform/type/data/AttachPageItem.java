/*
 * Holds one attach-page entry: a name, a template path, an id, a version and an
 * AttachPageItemType, with getters, setters and a clone. Every field except the name starts as an
 * empty string, and the type starts as BasicPage. So an item built from only a name returns no
 * null from its getters until a setter stores one.
 */
package kr.co.welnonor.eform.type.data;

public class AttachPageItem {
	private String              itemName               = "";
	private String              pageTemplatePath       = "";
	private String              id                     = "";
	private String              version                = "";
	private AttachPageItemType  attachPageItemType     = AttachPageItemType.BasicPage;

	/**
	 * Only the name is set here; the other four fields keep their declared defaults.
	 */
	public AttachPageItem(String itemName) {
		this.itemName = itemName;
	}

	public AttachPageItemType getAttachPageItemType() {
		return attachPageItemType;
	}

	public String getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}

	public String getPageTemplatePath() {
		return pageTemplatePath;
	}

	public String getVersion() {
		return version;
	}

	public void setAttachPageItemType(AttachPageItemType attachPageItemType) {
		this.attachPageItemType = attachPageItemType;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPageTemplatePath(String pageTemplatePath) {
		this.pageTemplatePath = pageTemplatePath;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The copy goes through the full constructor with the same five references. The strings are
	 * immutable, so setters called on the copy leave the original unchanged.
	 */
	public AttachPageItem clone() {
		return new AttachPageItem(this.itemName, this.pageTemplatePath, this.id, this.version, this.attachPageItemType);
	}

	public AttachPageItem(String itemName, String pageTemplatePath, String id, String version, AttachPageItemType attachPageItemType) {
		this.itemName = itemName;
		this.pageTemplatePath = pageTemplatePath;
		this.id = id;
		this.version = version;
		this.attachPageItemType = attachPageItemType;
	}
}
