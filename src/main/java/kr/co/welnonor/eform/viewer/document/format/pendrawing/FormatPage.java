package kr.co.welnonor.eform.viewer.document.format.pendrawing;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;

/**
 * 그리기 페이지 정보 데이터 형식을 정의하는 클래스
 */
public class FormatPage extends AbstractFormat {
	
	private FormatDocument formatDocument = null;
	/**
	 * Owned drawing infos, kept in XML order; each one's parent is this page.
	 */
	private ArrayList<FormatDrawingInfo> drawingInfoList = new ArrayList<FormatDrawingInfo>();
	
	/**
	 * 생성자
	 * @param formatDocument - FormatDocument 객체
	 */
	public FormatPage(FormatDocument formatDocument) {
		this.formatDocument = formatDocument;
	}
	
	
	/**
	 * 그리기 정보 리스트 추가 메서드
	 * @param formatDrawingInfo - 추가할 FormatDrawingInfo 객체
	 */
	public void addDrawingInfoList(FormatDrawingInfo formatDrawingInfo) {
		// Setting the parent before adding keeps the rule that every listed drawing info points
		// back to this page.
		formatDrawingInfo.setParent(this);
		this.drawingInfoList.add(formatDrawingInfo);
	}
	
	/**
	 * 그리기 정보 리스트 속성
	 * @return - 그리기 정보 리스트 ArrayList<FormatDrawingInfo> 값
	 */
	public ArrayList<FormatDrawingInfo> getDrawingInfoList() {
		return this.drawingInfoList;
	}
	
	/**
	 * FormatDocument 속성
	 * @return - FormatDocument 값
	 */
	public FormatDocument getFormatDocument() {
		return this.formatDocument;
	}
	
	@Override
	public void release() {
		super.release();
		
		// The list is set to null below, so a second release passes over it.
		if (this.drawingInfoList != null) {
			for (FormatDrawingInfo formatDrawingInfo : this.drawingInfoList) {
				formatDrawingInfo.release();
			}
			this.drawingInfoList.clear();
			this.drawingInfoList = null;
		}
		
		this.formatDocument = null;
	}
	
	@Override
	public FormatPage clone() {
		FormatPage formatPage = new FormatPage(this.formatDocument);
		formatPage.setAttributesHashMap(this.cloneAttributesHashMap());
		// Needs the list, so it is only valid before release; each drawing info is copied, but the
		// FormatDocument is shared.
		for (FormatDrawingInfo formatDrawingInfo : this.drawingInfoList) {
			formatPage.addDrawingInfoList(formatDrawingInfo.clone());
		}
		
		return formatPage;
	}
	
	/**
	 * 생성자
	 * @param formatDocument - FormatDocument 객체
	 * @param xmlElement - XmlElement 객체
	 */
	public FormatPage(FormatDocument formatDocument, XmlElement xmlElement) {
		this.formatDocument = formatDocument;
		this.xmlElement = xmlElement;
		this.setAttributesHashMap(xmlElement.getAttributesHashMap());
		for (XmlElement childXmlElement : xmlElement.getChildNodeList()) {
            // Only direct children are read, matched case-insensitively; other tags are ignored.
            if (childXmlElement.getTagName().equalsIgnoreCase("drawing-info")) {
            	FormatDrawingInfo formatDrawingInfo = new FormatDrawingInfo(this.formatDocument, childXmlElement);
            	this.addDrawingInfoList(formatDrawingInfo);
            }
		}
	}

}
