/*
 * Builds the pen-drawing format tree from an XmlElement. Each element returned by
 * findElementListByTagName("page") becomes a FormatPage, which in turn turns its "drawing-info"
 * children into FormatDrawingInfo objects. Each child is linked back to its owner through
 * setParent when it is added. The XML constructor catches any exception thrown during parsing and
 * logs it instead of rethrowing, so the object keeps whatever pages were added before the failure.
 * release and clone both walk the page list recursively.
 */
package kr.co.welnonor.eform.viewer.document.format.pendrawing;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * 펜 데이터 형식을 정의하는 클래스
 */
public class FormatPenDrawing extends AbstractFormat {
	private static Logger Log = Logger.getLogger(FormatPenDrawing.class);
			
	private FormatDocument formatDocument = null;
	private ArrayList<FormatPage> formatPageList = new ArrayList<FormatPage>();
	
	/**
	 * 생성자
	 * @param formatDocument - FormatDocument 객체
	 */
	public FormatPenDrawing(FormatDocument formatDocument) {
		this.formatDocument = formatDocument;
	}
	
	
	/**
	 * xmlElement is stored before the null check, so null input still yields a usable object with
	 * no attributes and an empty page list.
	 */
	private void initializeFormatPenDrawing(XmlElement xmlElement) {
		this.xmlElement = xmlElement;
		if (xmlElement == null)
			return;
		this.setAttributesHashMap(xmlElement.getAttributesHashMap());
		for (XmlElement childXmlElement : xmlElement.findElementListByTagName("page")) {
			FormatPage formatPage = new FormatPage(this.formatDocument, childXmlElement);
			this.addFormatPage(formatPage);
		}
	}
    
	
	/**
	 * FormatPage 리스트 추가 메서드
	 * @param formatPage - 추가할 FormatPage 객체
	 */
	public void addFormatPage(FormatPage formatPage) {
		// The parent is set before the page is added, so every page in the list can reach this
		// object.
		formatPage.setParent(this);
		this.formatPageList.add(formatPage);
	}

	/**
	 * FormatPage 리스트 속성
	 * @return - FormatPage 리스트 ArrayList<FormatPage> 값
	 */
	public ArrayList<FormatPage> getPageList() {
		return this.formatPageList;
	}

	@Override
	public void release() {
		super.release();
		
		// After the first release the list is null, so a second call skips this loop.
		if (this.formatPageList != null) {
			for (FormatPage formatPage : this.formatPageList) {
				formatPage.release();
			}
			this.formatPageList.clear();
			this.formatPageList = null;
		}
		
		this.formatDocument = null;
	}
	
	@Override
	public FormatPenDrawing clone() {
		// The clone shares the same formatDocument but gets its own copies of the pages through
		// FormatPage.clone; xmlElement is not carried over.
		FormatPenDrawing formatPenDrawing = new FormatPenDrawing(this.formatDocument);
		formatPenDrawing.setAttributesHashMap(this.cloneAttributesHashMap());
		for (FormatPage formatPage : this.formatPageList) {
			formatPenDrawing.addFormatPage(formatPage.clone());
		}
		
		return formatPenDrawing;
	}
	
	/**
	 * 생성자
	 * @param formatDocument - FormatDocument 객체
	 * @param xmlElement - XmlElement 객체
	 */
	public FormatPenDrawing(FormatDocument formatDocument, XmlElement xmlElement) {
		this.formatDocument = formatDocument;
		try {
			this.initializeFormatPenDrawing(xmlElement);
		}
		catch (Exception e) {
			// The log message is resource string 0167 with e.getMessage() filled in; it needs
			// formatDocument's viewer context to resolve.
			Log.error(String.format(ResourceConverterUtility.getStringById(this.formatDocument
					.getEFormViewer().getContext(),
					R.string.clip_eform_error_code_0167),
					e.getMessage()), e);
		}
	}
}
