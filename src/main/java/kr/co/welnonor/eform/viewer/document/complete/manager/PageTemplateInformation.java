package kr.co.welnonor.eform.viewer.document.complete.manager;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateInfo;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

/**
 * Record of one page template used by the document: id, version, duplicate index, contained pages,
 * and either a live PageTemplate or the raw template data it is loaded from.
 */
public class PageTemplateInformation implements IRelease{

	private String id = "";
	private String version = "";
	private int duplicateIndex = 0;
	private ArrayList<PageTemplateContainPage> pageTemplateContainPageList = null;
	private PageTemplate pageTemplate = null;
	private XmlElement pageTemplateData = null;
	private EFormViewer eFormViewer = null;
	private boolean isAddedAfterLoadingDocument = false;
	
	/**
	 * <b>[생성자]</b>
	 * @param pageTemplate
	 * 페이지 템플릿 정보를 기록할 PageTemplate 객체
	 */
	public PageTemplateInformation(PageTemplate pageTemplate) {
		// Built from an already loaded template, so pageTemplateData stays null on this path.
		this.id = pageTemplate.getId();
		this.version = pageTemplate.getVersion();
		this.duplicateIndex = pageTemplate.getDuplicateIndex();
		// The list returned by the template is stored as it is; this constructor makes no copy of
		// its own.
		this.pageTemplateContainPageList = pageTemplate.getPageTemplateContainPageList();
		this.pageTemplate = pageTemplate;
		this.eFormViewer = pageTemplate.getEFormViewer();
	}

	/**
	 * <b>[생성자]</b>
	 * <br>FormatDocument(eform File)에 있는 문서 정보와 문서 데이터 정보를 저장한다.
	 * @param formatPageTemplateInfo
	 * PageTemplate의 가공 데이터 정보를 담고 있는 객체
	 * @param eFormViewer
	 * EFormViewer 객체
	 */
	public PageTemplateInformation(FormatPageTemplateInfo formatPageTemplateInfo,EFormViewer eFormViewer) {
		this.id = formatPageTemplateInfo.findAttributeValueByKey("id");
		this.version = formatPageTemplateInfo.findAttributeValueByKey("version");
		this.eFormViewer = eFormViewer;
		// A missing or non-numeric duplicate-index attribute goes through the converter with "0"
		// as its fallback argument.
		this.duplicateIndex = eFormViewer.getTypeConverter().convertStringToInteger(formatPageTemplateInfo.findAttributeValueByKey("duplicate-index"),"0");
		this.pageTemplateData = formatPageTemplateInfo.getPageTemplateData();
		// The data is moved, not shared. The format entry's reference is cleared, so a second
		// instance built from the same entry gets null data and is temp-loaded by the manager.
		formatPageTemplateInfo.setPageTemplateData(null);
		
		// A fresh list with one wrapper per format entry, in the same order; an empty format list
		// gives an empty list, never null.
		this.pageTemplateContainPageList = new ArrayList<PageTemplateContainPage>();
		for(FormatPageTemplateContainPage formatPageTemplateContainPage : formatPageTemplateInfo.getFormatPageTemplateContainPageList()){
			PageTemplateContainPage p = new PageTemplateContainPage(formatPageTemplateContainPage);
			this.pageTemplateContainPageList.add(p);
		}
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿에 포함된 페이지들의 정보를 반환한다.
	 * @return <b>[PageTemplateContainPage]</b> ArrayList
	 * <br>
	 * 페이지 템플릿에 포함된 페이지들의 정보
	 */
	public ArrayList<PageTemplateContainPage> getContainPageList() {
		return pageTemplateContainPageList;
	}

	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 중복 인덱스 정보를 반환한다.
	 * @return <b>[int]</b>
	 * <br>
	 * 페이지 템플릿의 중복 인덱스
	 */
	public int getDuplicateIndex() {
		return this.duplicateIndex;
	}

	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 문서내에서의 아이디를 반환한다.
	 * @return <b>[String]</b>
	 * <br>
	 * 페이지 템플릿 아이디
	 */
	public String getId() {
		return id;
	}

	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 PageTemplate 객체 정보를 반환한다.
	 * @return <b>[PageTemplate]</b>
	 * <br>
	 * PageTemplate 객체
	 */
	public PageTemplate getPageTemplate() {
		return pageTemplate;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 데이터 정보를 반환한다.
	 * @return <b>[XmlElement]</b>
	 * <br>
	 * 페이지 템플릿 데이터가 들어있는 객체
	 */
	public XmlElement getPageTemplateData() {
		return pageTemplateData;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 버전정보를 반환한다.
	 * @return <b>[String]</b>
	 * <br>
	 * 페이지 템플릿 버전
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 해당 페이지 템플릿 정보가 전자문서 로딩 후 삽입된 페이지 템플릿인지 여부를 반환한다.
	 * @return <b>[boolean]</b>
	 * <br>삽입 여부
	 */
	public boolean isAddedAfterLoadingDocument() {
		return isAddedAfterLoadingDocument;
	}
	
	/**
	 * 해당 페이지 템플릿이 인자로 주어진 페이지 아이디를 가진 페이지를 포함하고 있는지 확인하다.
	 * @param pageId
	 * 페이지 아이디
	 * @return <b>[boolean]</b>
	 * <br>판단 결과
	 */
	public boolean isPageTemplateContainThisPage(String pageId){
		// pageId must not be null once the list has entries, since equals is called on it. After
		// release the list is null and this throws.
		for(PageTemplateContainPage pageTemplateContainPage : this.pageTemplateContainPageList){
			if(pageId.equals(pageTemplateContainPage.getId())){
				return true;
			}
		}
		return false;
	}
	
	/** 해제 메소드 */
	@Override
	public void release() {
		// Release owns the PageTemplate and releases it too. The contained-page entries are only
		// dropped, not released. Nothing on this object is usable afterwards.
		id = null;
		version = null;
		if(this.pageTemplateContainPageList!=null){
			this.pageTemplateContainPageList = null;
		}
		if(pageTemplate!=null){
			pageTemplate.release();
			pageTemplate = null;
		}
		pageTemplateData = null;
		eFormViewer = null;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 전자문서 로딩 후 삽입된 페이지 템플릿인지 여부를 지정한다.
	 * @param isAddedAfterLoadingDocument
	 * 삽입 여부
	 */
	public void setAddedAfterLoadingDocument(boolean isAddedAfterLoadingDocument) {
		this.isAddedAfterLoadingDocument = isAddedAfterLoadingDocument;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 중복 인덱스 정보를 지정한다.
	 * @param duplicateIndex
	 * 페이지 템플릿의 중복 인덱스
	 */
	public void setDuplicateIndex(int duplicateIndex) {
		this.duplicateIndex = duplicateIndex;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 문서내에서의 아이디를 지정한다.
	 * @param id
	 * 페이지 템플릿 아이디
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 PageTemplate 객체 정보를 지정한다.
	 * @param pageTemplate
	 * PageTemplate 객체
	 */
	public void setPageTemplate(PageTemplate pageTemplate) {
		this.pageTemplate = pageTemplate;
	}
	
	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿에 포함된 페이지들의 정보를 지정한다.
	 * @param pageTemplateContainPageList
	 * 페이지 템플릿에 포함된 페이지들의 정보
	 */
	public void setPageTemplateContainPageList(ArrayList<PageTemplateContainPage> pageTemplateContainPageList) {
		this.pageTemplateContainPageList = pageTemplateContainPageList;
	}

	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 데이터 정보를 지정한다.
	 * @param pageTemplateData
	 * 페이지 템플릿 데이터가 들어있는 객체
	 */
	public void setPageTemplateData(XmlElement pageTemplateData) {
		this.pageTemplateData = pageTemplateData;
	}
	
	/**
	 * PageTemplateInformation의 데이터를 기록한다.
	 * @param saveFileWriter
	 * SaveFileWriter 객체
	 * @throws ByteArrayOutputStreamWritingFailException
	 * ByteArrayOutputStream에 바이트 배열 데이터를 기록하는 도중 예외처리가 발생한 경우
	 */
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException{
		// A HashMap does not keep insertion order, so the attribute order in the output is not
		// fixed by the order of these puts.
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("id", this.id);
		// The key must match the one read back by the format constructor. For example, index 2 is
		// written as "2" and parsed back to 2 on load.
		attributes.put("duplicate-index", String.valueOf(this.duplicateIndex));
		attributes.put("version", this.version);
		
		//pagetemplate tag start
		String tag = "pagetemplate";
		// The pagetemplate element stays open until its end tag at the bottom. The end tags must
		// mirror the start tags in reverse order.
		saveFileWriter.writeStartTagWithAttributesAndDoNotClose(tag, attributes);
		
		//containpages tag start
		tag = "containpages";
		saveFileWriter.writeStartTag(tag);
		
		
		// With no contained pages, an empty containpages element is still written.
		for(PageTemplateContainPage pageTemplateContainPage : this.pageTemplateContainPageList){
			pageTemplateContainPage.writeData(saveFileWriter);
		}
		
		//containpages tag end
		tag = "containpages";
		saveFileWriter.writeEndTag(tag);
		//pagetemplate tag end
		tag = "pagetemplate";
		saveFileWriter.writeEndTag(tag);
	}

	/**
	 * 현재 페이지 템플릿 정보가 기록하고 있는 페이지 템플릿의 버전 정보를 지정한다.
	 * @param version
	 * 페이지 템플릿 버전
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
}
