package kr.co.welnonor.eform.viewer.document.format;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatFormSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatGlobal;
import kr.co.welnonor.eform.viewer.document.format.pendrawing.FormatPenDrawing;

import org.apache.log4j.Logger;

/**
 * Root of the format tree. The global, form section and pen drawing parts are attached through
 * setters that make this document their parent.
 */
public class FormatDocument extends AbstractFormat {

	@SuppressWarnings("unused")
	private static Logger Log = Logger.getLogger(FormatDocument.class);

	private FormatGlobal formatGlobal = null;
	private FormatFormSection formatFormSection = null;
	private FormatPenDrawing formatPenDrawing = null;

	private EFormViewer eFormViewer = null;

	public FormatDocument() {
	}

	/**
	 * 인스턴스를 초기화한다.
	 * 
	 * @param eFormViewer
	 */
	public FormatDocument(EFormViewer eFormViewer) {
		this.eFormViewer = eFormViewer;
	}

	/**
	 * EFormViewer 객체를 반환한다.
	 * 
	 * @return: EFormViewer 객체
	 */
	public EFormViewer getEFormViewer() {
		return eFormViewer;
	}

	/**
	 * FormatDocument 전역 databind formSection
	 * 
	 * @return
	 */
	public FormatFormSection getFormatFormSection() {
		return formatFormSection;
	}

	/**
	 * FormatDocument global 정보 FormatGlobal 객체를 반환한다.
	 * 
	 * @return: FormatGlobal 객체
	 */
	public FormatGlobal getFormatGlobal() {
		return formatGlobal;
	}

	/**
	 * 연결된 형식 문서 펜 드로잉을 반환한다.
	 * 
	 * @return: 연결된 형식 문서 펜 드로잉
	 */
	public FormatPenDrawing getFormatPenDrawing() {
		return formatPenDrawing;
	}

	/**
	 * 형식 문서 펜 드로잉을 초기화한다.
	 * 
	 * @param xmlElement
	 */
	public void initializeFormatPenDrawing(XmlElement xmlElement) {
		this.formatPenDrawing = new FormatPenDrawing(this, xmlElement);
	}

	@Override
	public void release() {
		// formatGlobal and formatFormSection are released without a null check, so both must be
		// set before release. The pen drawing is optional.
		this.formatGlobal.release();
		this.formatGlobal = null;
		this.formatFormSection.release();
		this.formatFormSection = null;
		if (this.formatPenDrawing != null) {
			this.formatPenDrawing.release();
			this.formatPenDrawing = null;
		}
		this.eFormViewer = null;
	}

	/**
	 * FormatDocument 전역 databind formSection
	 * 
	 * @param formatFormSection
	 */
	public void setFormatFormSection(FormatFormSection formatFormSection) {
		// The argument must not be null. It is re-parented to this document before being stored.
		formatFormSection.setParent(this);
		this.formatFormSection = formatFormSection;
	}

	/**
	 * FormatDocument global 정보 FormatGlobal 객체를 재설정한다.
	 * 
	 * @param formatGlobal
	 */
	public void setFormatGlobal(FormatGlobal formatGlobal) {
		formatGlobal.setParent(this);
		this.formatGlobal = formatGlobal;
	}

	/**
	 * 형식 문서 펜 드로잉을 재설정한다.
	 * 
	 * @param formatPenDrawing
	 */
	public void setFormatPenDrawing(FormatPenDrawing formatPenDrawing) {
		formatPenDrawing.setParent(this);
		this.formatPenDrawing = formatPenDrawing;
	}

	@Override
	public FormatDocument clone() {
		// The copy gets no EFormViewer, so getEFormViewer returns null on it.
		FormatDocument ret = new FormatDocument();
		ret.setAttributesHashMap(this.cloneAttributesHashMap());
		// Children are cloned and attached through the setters, so their parent is the copy.
		// formatPenDrawing is optional and is cloned only when it is set.
		ret.setFormatGlobal(this.formatGlobal.clone());
		ret.setFormatFormSection(this.formatFormSection.clone());
		if (this.formatPenDrawing != null) {
			ret.setFormatPenDrawing(this.formatPenDrawing.clone());
		}
		return ret;
	}
}
