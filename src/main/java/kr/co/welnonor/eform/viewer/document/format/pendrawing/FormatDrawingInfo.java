package kr.co.welnonor.eform.viewer.document.format.pendrawing;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 그리기 정보 데이터 형식을 정의하는 클래스
 */
public class FormatDrawingInfo extends AbstractFormat {
	
	private FormatDocument formatDocument = null;
	/**
	 * Starts as an empty string, so a reader gets "" rather than null until a path is set or read
	 * from XML.
	 */
	private String drawingPath = "";
	
	/**
	 * 그리기 정보 그리기 데이터 파일 상대 경로 속성
	 * @return - 그리기 정보 그리기 데이터 파일 상대 경로 값
	 */
	public String getDrawingPath() {
		return this.drawingPath;
	}
	
	@Override
	public void release() {
		super.release();
		// After release the path reads as null, not "".
		this.drawingPath = null;
		this.formatDocument = null;
	}
	
	/**
	 * 그리기 정보 그리기 데이터 파일 상대 경로 속성
	 * @param value - 그리기 정보 그리기 데이터 파일 상대 경로 값
	 */
	public void setDrawingPath(String value) {
		this.drawingPath = value;
	}
	
	@Override
	public FormatDrawingInfo clone() {
		// The copy shares this FormatDocument and gets no xmlElement; its parent is set only when
		// it is added to a page.
		FormatDrawingInfo formatDrawingInfo = new FormatDrawingInfo(this.formatDocument);
		formatDrawingInfo.setAttributesHashMap(this.cloneAttributesHashMap());
		formatDrawingInfo.setDrawingPath(this.drawingPath);
		return formatDrawingInfo;
	}
	
	/**
	 * 생성자
	 * @param formatDocument - FormatDocument 객체
	 */
	public FormatDrawingInfo(FormatDocument formatDocument) {
		this.formatDocument = formatDocument;
	}
	
	/**
	 * 생성자
	 * @param formatDocument - FormatDocument 객체
	 * @param xmlElement - XmlElement 객체
	 */
	public FormatDrawingInfo(FormatDocument formatDocument, XmlElement xmlElement) {
		this.formatDocument = formatDocument;
		this.xmlElement = xmlElement;
		this.setAttributesHashMap(xmlElement.getAttributesHashMap());
		// The element's text value is taken as the relative path of the drawing data file.
		this.drawingPath = xmlElement.getValue();
	}
	
}
