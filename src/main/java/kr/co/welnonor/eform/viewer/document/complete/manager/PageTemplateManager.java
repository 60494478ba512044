package kr.co.welnonor.eform.viewer.document.complete.manager;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateInfo;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateDynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.pagetemplate.PageTemplateLoadFailException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.manager.PageTemplateManagerDataWriter;
import kr.co.welnonor.eform.viewer.module.load.pagetemplate.PageTemplateLoadOnDataLoading;
import kr.co.welnonor.eform.viewer.module.load.pagetemplate.PageTemplateLoadOnTempLoading;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplateDownLoadInformation;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

/**
 * Per-section registry of page templates. It also keeps the download entries, deduplicated by id
 * and version, and the highest duplicate index issued or loaded for each id.
 */
public class PageTemplateManager implements IRelease{

	private ArrayList<PageTemplateDownLoadInformation> pageTemplateDownLoadInformationList = null;
	private ArrayList<PageTemplateInformation> pageTemplateInformationList = null;
	private HashMap<String, Integer> duplicateIndexMap = null;
	private PageTemplateManagerDataWriter pageTemplateManagerDataWriter = null;
	private FormSection formSection = null;
	private EFormViewer eFormViewer = null;
	
	/**
	 * <b>[객체 생성자]</b>
	 * @param formSection
	 * 현재 PageTemplateManager를 가지고 있는 FormSection 객체
	 */
	public PageTemplateManager(FormSection formSection) {
		this.formSection = formSection;
		this.eFormViewer = formSection.getEFormViewer();
		// Download entries are added to the list returned by the document finder, not to a copy
		// made here.
		this.pageTemplateDownLoadInformationList = eFormViewer.getDocumentFinder().findPageTemplateDownLoadInformationList();
		this.pageTemplateInformationList = new ArrayList<PageTemplateInformation>();
		this.duplicateIndexMap = new HashMap<String, Integer>();
		this.pageTemplateManagerDataWriter = new PageTemplateManagerDataWriter(this);
	}
	
	/**
	 * 페이지 템플릿 정보를 바탕으로 PageTemplate 객체의 로드 작업을 수행한다.
	 * <br>페이지 템플릿 데이터가 없으면 임시 로딩, 있으면 데이터 로딩으로 처리한다.
	 * @param pageTemplateInformation
	 * PageTemplateInformation 객체
	 * @throws PageTemplateLoadFailException
	 * 페이지 템플릿 로드를 완료하지 못한 경우
	 * @throws PageTemplateDynamicChangePropertiesExecuteException
	 * 동적 속성 변경 처리 중 예외처리가 발생한 경우
	 */
	private void initializePageTemplate(PageTemplateInformation pageTemplateInformation) throws PageTemplateLoadFailException, PageTemplateDynamicChangePropertiesExecuteException{
		(pageTemplateInformation.getPageTemplateData()==null
				? new PageTemplateLoadOnTempLoading(this.formSection, pageTemplateInformation)
				: new PageTemplateLoadOnDataLoading(this.formSection, pageTemplateInformation)).loadPageTemplate();
	}
	
	/**
	 * PageTemplate 다운로드 정보를 추가한다.
	 * <br>만일 이미 동일한 id와 version의 다운로드 정보가 삽입되어 있는 경우, 해당 정보는 삽입하지 않는다.
	 * @param pageTemplateId
	 * PageTemplate id
	 * @param pageTemplateVersion
	 * PageTemplate version
	 * @param pageTemplateDownLoadURL
	 * 다운로드 받기 위한 URL
	 */
	public void addPageTemplateDownLoadInformation(String pageTemplateId, String pageTemplateVersion, String pageTemplateDownLoadURL){
		// Deduplication is by id and version only. For a repeated pair the first URL is kept and
		// the new URL is ignored.
		if(!containPageTemplateDownLoadInformation(pageTemplateId, pageTemplateVersion)){
			PageTemplateDownLoadInformation p = new PageTemplateDownLoadInformation(pageTemplateId, pageTemplateVersion, pageTemplateDownLoadURL);
			this.pageTemplateDownLoadInformationList.add(p);
		}
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿 다운로드 정보 중 아이디와 버전이 일치하는 PageTemplateDownLoadInformation가 존재여부를 반환한다.
	 * @param id
	 * 페이지 템플릿 id
	 * @param version
	 * 페이지 템플릿 version
	 * @return <b>[boolean]</b>
	 * <br>페이지 템플릿 다운로드 정보가 현재 기록되어 있는지 여부
	 */
	public boolean containPageTemplateDownLoadInformation(String id, String version){
		// Both id and version must match. The same id with another version counts as a different
		// entry.
		for(PageTemplateDownLoadInformation pageTemplateDownLoadInformation : pageTemplateDownLoadInformationList){
			if(pageTemplateDownLoadInformation.getId().equals(id)){
				if(pageTemplateDownLoadInformation.getVersion().equals(version)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿 정보 중 아이디가 일치하는 PageTemplate 객체가 존재여부를 반환한다.
	 * @param id
	 * PageTemplate id
	 * @return <b>[boolean]</b>
	 */
	public boolean containsPageTemplate(String id){
		// This matches on id alone, regardless of version, duplicate index, or when the entry was
		// added.
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			if(pageTemplateInfo.getId().equals(id)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 문서 로딩 후 추가된 페이지 템플릿 정보 중 아이디가 일치하는 PageTemplate 객체가 존재여부를 반환한다.
	 * @param id
	 * PageTemplate id
	 * @return <b>[boolean]</b>
	 */
	public boolean containsPageTemplateAfterLoadingDocument(String id){
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			// Only entries added through insertPageTemplate are counted here. Entries read from
			// the document file have the flag false.
			if(pageTemplateInfo.getId().equals(id) && pageTemplateInfo.isAddedAfterLoadingDocument()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿 정보 중 아이디가 일치하는 PageTemplate 객체의 갯수를 반환한다.
	 * @param id
	 * PageTemplate id
	 * @return <b>[int]</b>
	 * PageTemplate의 갯수
	 */
	public int containsPageTemplateCount(String id){
		int count = 0;
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			if(pageTemplateInfo.getId().equals(id)){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 문서 로딩 후 추가한 페이지 템플릿 정보 중 아이디가 일치하는 PageTemplate 객체의 갯수를 반환한다.
	 * @param id
	 * PageTemplate id
	 * @return <b>[int]</b>
	 * PageTemplate의 갯수
	 */
	public int containsPageTemplateCountAfterLoadingDocument(String id){
		int count = 0;
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			if(pageTemplateInfo.getId().equals(id) && pageTemplateInfo.isAddedAfterLoadingDocument()){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿에 포함된 페이지들 중 pageId와 일치하는 페이지가 존재하는 PageTemplate을 반환한다.
	 * @param pageId
	 * 페이지 아이디
	 * @return <b>[PageTemplate]</b>
	 * PageTemplate. 존재하지 않으면 null을 반환한다.
	 */
	public PageTemplate findPageTemplateContainThisPage(String pageId){
		// The first matching entry in list order wins. If several templates list the same page id,
		// later ones are never returned.
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			if(pageTemplateInfo.isPageTemplateContainThisPage(pageId)){
				return pageTemplateInfo.getPageTemplate();
			}
		}
		return null;
	}
	
	/**
	 * 새로운 PageTemplate의 중복 인덱스를 반환한다. 만일 이미 갖는 PageTemplate의 id와 중복된다면 이전 인덱스에서 +1 하여 반환한다.
	 * @param id
	 * PageTemplate의 id
	 * @return <b>[int]</b>
	 * PageTemplate 중복 인덱스
	 */
	public int getNewPageTemplateDuplicateIndex(String id){
		// No entry gives 0; otherwise the stored value plus one. Each call stores its result, so
		// indices are consumed even if unused. For example, after loading "A" with indices 0 and
		// 2, calls return 3, then 4.
		int duplicateIndex = 0;
		if(this.duplicateIndexMap.containsKey(id)){
			duplicateIndex = this.duplicateIndexMap.get(id).intValue() + 1;
		}
		this.duplicateIndexMap.put(id, duplicateIndex);
		return duplicateIndex;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿 다운로드 정보 중 아이디와 버전이 일치하는 PageTemplateDownLoadInformation를 반환한다.
	 * @param id
	 * 페이지 템플릿 id
	 * @param version
	 * 페이지 템플릿 version
	 * @return <b>[PageTemplateDownLoadInformation]</b>
	 * <br>페이지 템플릿 다운로드 정보 중 아이디와 버전이 일치하는 PageTemplateDownLoadInformation. 존재하지 않으면 null을 반환한다.
	 */
	public PageTemplateDownLoadInformation getPageTemplateDownLoadInformation(String id, String version){
		for(PageTemplateDownLoadInformation pageTemplateDownLoadInformation : this.pageTemplateDownLoadInformationList){
			if(pageTemplateDownLoadInformation.getId().equals(id)){
				if(pageTemplateDownLoadInformation.getVersion().equals(version)){
					return pageTemplateDownLoadInformation;
				}
			}
		}
		return null;
	}
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿 다운로드 정보들을 반환한다.
	 * @return <b>[PageTemplateDownLoadInformation]</b>
	 * <br>페이지 템플릿 다운로드 정보들
	 */
	public ArrayList<PageTemplateDownLoadInformation> getPageTemplateDownLoadInformationList() {
		return pageTemplateDownLoadInformationList;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿 정보들을 반환한다.
	 * @return <b>[PageTemplateInformation]</b>
	 * <br>페이지 템플릿 정보들
	 */
	public ArrayList<PageTemplateInformation> getPageTemplateInformationList() {
		return pageTemplateInformationList;
	}
	
	/**
	 * PageTemplateInformationList를 초기화한다.
	 * <br>id별로 가장 큰 중복 인덱스를 기록한다.
	 * @throws PageTemplateDynamicChangePropertiesExecuteException
	 * 동적 속성 변경 처리 중 예외처리가 발생한 경우
	 * @throws PageTemplateLoadFailException
	 * 페이지 템플릿 로드를 완료하지 못한 경우
	 */
	public void initializePageTemplateList() throws PageTemplateDynamicChangePropertiesExecuteException, PageTemplateLoadFailException{
		// Each entry is added to the list before its template is loaded. If a load throws, that
		// entry stays in the list and the remaining entries are not processed.
		ArrayList<FormatPageTemplateInfo> formatPageTemplateInfoList = eFormViewer.getFormatDocumentFinder().getFormatDocument().getFormatFormSection().getFormatPageTemplateManager().getPageTemplateInfoList();
		for(FormatPageTemplateInfo formatPageTemplateInfo : formatPageTemplateInfoList){
			PageTemplateInformation pageTemplateInformation = null;
			pageTemplateInformation = new PageTemplateInformation(formatPageTemplateInfo, eFormViewer);
			this.pageTemplateInformationList.add(pageTemplateInformation);
			initializePageTemplate(pageTemplateInformation);
			
			String id = pageTemplateInformation.getId();
			int duplicateIndex = pageTemplateInformation.getDuplicateIndex();
			
			// The maximum is kept rather than the last value, so load order doesn't matter. For
			// example, indices 2 then 0 leave 2, and the next new index is 3.
			if(this.duplicateIndexMap.containsKey(id)){
				if(duplicateIndex > duplicateIndexMap.get(id)){
					this.duplicateIndexMap.put(id, duplicateIndex);
				}
			} else {
				this.duplicateIndexMap.put(id, duplicateIndex);
			}
		}
	
	}
	
	/**
	 * 새로운 PageTemplate 객체를 문서 로딩 후 추가된 것으로 표시하여 페이지 템플릿 매니저에 삽입한다.
	 * @param pageTemplate
	 * PageTemplate 객체
	 */
	public void insertPageTemplate(PageTemplate pageTemplate){
		// The duplicate index comes from the template itself. The index map is not updated here.
		PageTemplateInformation pageTemplateInfo = new PageTemplateInformation(pageTemplate);
		pageTemplateInfo.setAddedAfterLoadingDocument(true);
		this.pageTemplateInformationList.add(pageTemplateInfo);
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿들 중 해당 페이지를 포함하는 페이지 템플릿이 존재하는지 확인한다.
	 * @param pageId
	 * 페이지 아이디
	 * @return <b>[boolean]</b>
	 * <br>확인 여부
	 */
	public boolean isPageTemplateContainThisPage(String pageId){
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			if(pageTemplateInfo.isPageTemplateContainThisPage(pageId)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 각 페이지 템플릿의 페이지 수 관련 컨트롤 매핑 필드를 갱신한다.
	 */
	public void refreshControlMappingPageCountRelationField(){
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			// Every entry must already hold its PageTemplate, or this throws NullPointerException.
			pageTemplateInfo.getPageTemplate().refreshControlMappingPageCountRelationField();
		}
	}
	
	/** 해제 메소드 */
	@Override
	public void release() {
		// Entries are released before the lists are dropped. Each information entry also releases
		// its own PageTemplate.
		if(this.pageTemplateDownLoadInformationList!=null){
			for(PageTemplateDownLoadInformation pageTemplateDownLoadInformation : this.pageTemplateDownLoadInformationList){
				pageTemplateDownLoadInformation.release();
			}
			this.pageTemplateDownLoadInformationList = null;
		}
		if(this.pageTemplateInformationList!=null){
			for(PageTemplateInformation pageTemplateInformation : this.pageTemplateInformationList){
				pageTemplateInformation.release();
			}
			this.pageTemplateInformationList = null;
		}
		this.duplicateIndexMap = null;
		if(this.pageTemplateManagerDataWriter!=null){
			this.pageTemplateManagerDataWriter.release();
			this.pageTemplateManagerDataWriter = null;
		}
		this.eFormViewer = null;
	}
	
	/**
	 * id, version, 중복 인덱스가 일치하는 PageTemplate 정보를 제거한다.
	 * @param pageTemplate
	 * PageTemplate 객체
	 */
	public void removePageTemplate(PageTemplate pageTemplate){
		// The match needs id, version and duplicate index together. Only the first match is
		// removed, and the removed entry is not released here.
		for(PageTemplateInformation pageTemplateInfo : this.pageTemplateInformationList){
			if(pageTemplateInfo.getId().equals(pageTemplate.getId()) && pageTemplateInfo.getVersion().equals(pageTemplate.getVersion()) && pageTemplateInfo.getDuplicateIndex()==pageTemplate.getDuplicateIndex()){
				this.pageTemplateInformationList.remove(pageTemplateInfo);
				// Stopping right after remove is required. Continuing the for-each over the
				// modified ArrayList would throw ConcurrentModificationException.
				break;
			}
		}
	}
	
	/**
	 * 현재 페이지 템플릿 매니저가 기록하고 있는 페이지 템플릿들의 데이터를 기록한다.
	 * @param saveFileWriter
	 * SaveFileWriter 객체
	 * @throws ByteArrayOutputStreamWritingFailException
	 * ByteArrayOutputStream에 바이트 배열 데이터를 기록하는 도중 예외처리가 발생한 경우
	 */
	public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException{
		// Writing is delegated to the writer, which was built with this manager and reads its
		// lists.
		this.pageTemplateManagerDataWriter.writeData(saveFileWriter);
	}
	
}
