/*
 * Keeps one changed-data record per opened document and writes the current one into a changed-form
 * block of the save file. Records are keyed by the string Document plus the viewer's current
 * document number, so every read and write works on whichever document is current at call time.
 * writeCurrentDocumentChangedForm picks a layout by the document's designer version. The 2.5
 * layout also writes page-template and external-group XML, and it splits control changes by page
 * and by repeat section. Before control changes are written, values of controls with data-field
 * mapping enabled are stripped, and elements left with nothing else are pruned.
 */
package kr.co.welnonor.eform.viewer.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kr.co.welnonor.eform.type.data.DocumentChangedData;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroupDownLoadInformation;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplateDownLoadInformation;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;

public class DocumentChangedDataManager implements IRelease
{
	/**
	 * Holds at most one record per document id, because addDocumentChangedData appends only when
	 * no record matches the current id.
	 */
	private ArrayList<DocumentChangedData> documentChangedDataList = null;
	private EFormViewer eFormViewer = null;
	
	public DocumentChangedDataManager(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;
		documentChangedDataList = new ArrayList<DocumentChangedData>();
	}

	/**
	 * Prunes data-field-mapped values from a page's changed control elements, resolving each
	 * control across the whole document. Removals are collected first and applied in a second
	 * pass, so the list being iterated is not altered mid-loop.
	 */
	private void removeDataFieldMappingControlValue(ArrayList<XmlElement> changedDataXmlElementList)
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		ArrayList<XmlElement> removeTargetXmlElementList = new ArrayList<XmlElement>();
		for(XmlElement xmlElement : changedDataXmlElementList)
		{
			HashMap<String, String> attributeHashMap = xmlElement.getAttributesHashMap();
			String controlId = attributeHashMap.get("id");
			AbstractControl control = documentFinder.findControlById(controlId);
			removeDataFieldMappingControlValueInChangedForm(removeTargetXmlElementList, xmlElement, attributeHashMap, control);
		}
		
		// 목록중 DataField Mapping이 필요없는 데이터를 삭제
		for(XmlElement xmlElement : removeTargetXmlElementList)
		{
			XmlElement parentXmlElement = xmlElement.getParent();
			parentXmlElement.removeChild(xmlElement);
		}
	}
	
	/**
	 * Strips value from an attribute map only and never drops an element;
	 * writeChangedFormOnControlsAttribute then skips maps that shrink to one attribute.
	 */
	private void removeDataFieldMappingControlValue(AbstractControl control, HashMap<String, String> attributeHashMap)
	{
		/*
		 * 컨트롤 value값 제거로직 
		 * 1) control.isDataFieldActivated() control이 DataField Mapping 기능이 활성화되어있어야한다
		 * 2) attributeHashMap.containsKey("value") value속성이 없는 컨트롤은 value값이 변경될 수 없으므로 
		 */
		if((control.isDataFieldActivated() == true) && (attributeHashMap.containsKey("value") == true))
			attributeHashMap.remove("value");
	}
	
	/**
	 * Same pruning as the document-wide variant, but control ids are resolved through the given
	 * page template, so they are looked up only among that template's controls.
	 */
	private void removeDataFieldMappingControlValueFromPageTemplate(PageTemplate pageTemplate, ArrayList<XmlElement> changedDataInPageTemplateXmlElementList)
	{
		ArrayList<XmlElement> removeTargetXmlElementList = new ArrayList<XmlElement>();
		for(XmlElement xmlElement : changedDataInPageTemplateXmlElementList)
		{
			HashMap<String, String> attributeHashMap = xmlElement.getAttributesHashMap();
			String controlId = attributeHashMap.get("id");
			AbstractControl control = pageTemplate.findControlById(controlId);
			removeDataFieldMappingControlValueInChangedForm(removeTargetXmlElementList, xmlElement, attributeHashMap, control);
		}
		
		// 목록중 DataField Mapping이 필요없는 데이터를 삭제
		for(XmlElement xmlElement : removeTargetXmlElementList)
		{
			XmlElement parentXmlElement = xmlElement.getParent();
			parentXmlElement.removeChild(xmlElement);
		}
	}
	
	/**
	 * Decides whether to trim or drop one changed element. An external group has its children
	 * pruned first and is dropped only when it has one attribute left and its child list is empty.
	 * Any other control found with data-field mapping on and a value attribute is trimmed. An id
	 * that resolves to no control leaves the element untouched.
	 */
	private void removeDataFieldMappingControlValueInChangedForm(ArrayList<XmlElement> removeTargetXmlElementList, XmlElement xmlElement, HashMap<String, String> attributeHashMap, AbstractControl control)
	{
		if(control instanceof ExternalGroup)
		{
			ArrayList<XmlElement> externalGroupChangedDataXmlElementList = xmlElement.getChildNodeList();
			ExternalGroup externalGroup = (ExternalGroup) control;
			removeDataFieldMappingControlValueInExternalGroup(externalGroup, externalGroupChangedDataXmlElementList);
			if(attributeHashMap.size() == 1 && externalGroupChangedDataXmlElementList.size() == 0)
				removeTargetXmlElementList.add(xmlElement);
		}
		else
		{
			if((control != null) && (control.isDataFieldActivated() == true) && (attributeHashMap.containsKey("value") == true))
			{
				// <control id="TextBox1" dirty="true" /> 형태의 XML인 경우 빈 태그가 되므로 삭제한다 
				if(attributeHashMap.size() == 2)
					removeTargetXmlElementList.add(xmlElement);
				else 
					attributeHashMap.remove("value");
			}
		}
	}
	
	/**
	 * Applies the same trim-or-drop rule to an external group's child elements, resolving ids only
	 * within that group.
	 */
	private void removeDataFieldMappingControlValueInExternalGroup(ExternalGroup externalGroup, ArrayList<XmlElement> externalGroupChangedDataXmlElementList)
	{
		ArrayList<XmlElement> removeTargetXmlElementList = new ArrayList<XmlElement>();
		for(XmlElement xElement : externalGroupChangedDataXmlElementList)
		{
			HashMap<String, String> attributeHashMap = xElement.getAttributesHashMap();
			String controlId = attributeHashMap.get("id");
			AbstractControl control = externalGroup.findControlById(controlId);
			if((control != null) && (control.isDataFieldActivated() == true) && (attributeHashMap.containsKey("value") == true))
			{
				// <control id="TextBox1" dirty="true" /> 형태의 XML인 경우 빈 태그가 되므로 삭제한다 
				if(attributeHashMap.size() == 2)
					removeTargetXmlElementList.add(xElement);
				else 
					attributeHashMap.remove("value");
			}
		}
		
		// 목록중 DataField Mapping이 필요없는 데이터를 삭제
		for(XmlElement xmlElement : removeTargetXmlElementList)
		{
			XmlElement parentXmlElement = xmlElement.getParent();
			parentXmlElement.removeChild(xmlElement);
		}
	}
	
	/**
	 * Expects a record for the current document to exist, so addDocumentChangedData must have run
	 * for it. Pages come out in HashMap key-set order, so their order in the output is not fixed.
	 */
	private void writeAttachedPage(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		saveFileWriter.writeStartTag("pages");
		DocumentChangedData documentChangedData = getCurrentDocumentChangedData();
		// changedDataInAttachedPage: 웹에서 추가된 페이지 (key: 페이지 아이디, value: 페이지 xml element)
		HashMap<String, XmlElement> changedDataInAttachedPage = documentChangedData.getChangedDataInAttachedPage();

		Set<String> keySet = changedDataInAttachedPage.keySet();
		for(String key : keySet)
		{
			XmlElement changedDataInAttachedPageXmlElement = changedDataInAttachedPage.get(key);
			// 페이지 단위로 저장
			saveFileWriter.writeXmlString(changedDataInAttachedPageXmlElement.convertToString());
		}
		saveFileWriter.writeEndTag("pages");
	}
	
	/**
	 * Version 1 documents carry only the flat per-control change list, with no page or template
	 * blocks.
	 */
	private void writeChangedFormDesignerVer1(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		writeChangedFormOnControlsAttribute(saveFileWriter);
	}
	
	/**
	 * Version 2 wraps page-manager data and attached pages in attach-page, then puts the flat
	 * per-control change list in changed.
	 */
	private void writeChangedFormDesignerVer2(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		Document document = documentFinder.getDocument();
		saveFileWriter.writeStartTag("attach-page");
		FormSection formSection = document.getFormSection();
		formSection.getPageManager().writeData(saveFileWriter);
		// attached-page에 추가된 페이지 목록 Write
		writeAttachedPage(saveFileWriter);
		saveFileWriter.writeEndTag("attach-page");
		
		saveFileWriter.writeStartTag("changed");
		writeChangedFormOnControlsAttribute(saveFileWriter);
		saveFileWriter.writeEndTag("changed");
	}

	/**
	 * Version 2.5 also puts page-template data inside attach-page, then writes the downloaded
	 * templates and external groups as separate blocks before changed. In this layout changed
	 * holds per-page and repeat-section changes instead of the flat list.
	 */
	private void writeChangedFormDesignerVer2_5(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		Document document = documentFinder.getDocument();
		
		FormSection formSection = document.getFormSection();
		
		saveFileWriter.writeStartTag("attach-page");
		formSection.getPageManager().writeData(saveFileWriter);
		
		formSection.getPageTemplateManager().writeData(saveFileWriter);
		
		writeAttachedPage(saveFileWriter);
		saveFileWriter.writeEndTag("attach-page");

		// 다운로드한 eformpt xml을 writer한다
		writePageTemplateInformation(saveFileWriter);
		writeExternalGroupInformation(saveFileWriter);
		
		saveFileWriter.writeStartTag("changed");
		writeChangedFormOnControlsAttributeFromPage(saveFileWriter);
		writeChangedFormOnControlsAttributeFromRepeatSection(saveFileWriter);
		saveFileWriter.writeEndTag("changed");
	}
	
	private void writeChangedFormOnControlsAttribute(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentChangedData currentDocumentChangedData = getCurrentDocumentChangedData();
		// changedXmlElementMap: 웹에서 수정된 컨트롤들의 변경된 속성과 속성값 (key: 컨트롤 아이디, value: control xml element)
		HashMap<String, XmlElement> changedXmlElementHashMap = currentDocumentChangedData.getChangedDataForUnderDesignerVer2_5();

		Set<String> changedXmlElementHashMapKeySet = changedXmlElementHashMap.keySet();
		
		// Each entry is copied into a fresh map, so removing value never alters the stored
		// element. newAttributeHashMap is reused across iterations and cleared after every write.
		HashMap<String, String> attributeHashMap = new HashMap<String, String>();
		HashMap<String, String> newAttributeHashMap = new HashMap<String, String>();
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		for(String key : changedXmlElementHashMapKeySet)
		{
			XmlElement xElement = changedXmlElementHashMap.get(key);
			
			// copy changed attributeHashMap
			attributeHashMap = new HashMap<String, String>();
			attributeHashMap.putAll(xElement.getAttributesHashMap());
			
			// 컨트롤
			AbstractControl control = documentFinder.findControlById(key);
			// A control not found in the document is searched for in each external group in order,
			// and the first match is used; if no group holds it, the attributes are written
			// unmodified.
			if(control == null)
			{
				
				ArrayList<ExternalGroup> externalGroupList = documentFinder.getDocument().getExternalGroupList();
				AbstractControl externalControl = null;
				for(ExternalGroup externalGroup : externalGroupList)
				{
					externalControl = externalGroup.findControlById(key);
					if(externalControl != null)
						break;
				}
				
				if(externalControl != null)
					removeDataFieldMappingControlValue(externalControl, attributeHashMap);
			}
			else
			{
				removeDataFieldMappingControlValue(control, attributeHashMap);
			}
			
			// 변경값이 없는 경우 무시
			if(attributeHashMap.size() == 1)
				continue;
			newAttributeHashMap.putAll(attributeHashMap);
			
			// 컨트롤 단위로 저장
			saveFileWriter.writeStartTagWithAttributesAndClose("control", newAttributeHashMap);
			newAttributeHashMap.clear();
		}
	}
	
	/**
	 * Each changed page is resolved by id, and pages that can no longer be found are skipped. For
	 * a page that belongs to a template, control ids are resolved inside that template; for any
	 * other page they are resolved against the whole document. The pruned page element is then
	 * written whole.
	 */
	private void writeChangedFormOnControlsAttributeFromPage(SaveFileWriter saveFiltWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentChangedData currentDocumentChangedData = getCurrentDocumentChangedData();
		HashMap<String, XmlElement> changedDataInPageClone = currentDocumentChangedData.getChangedDataInPageClone();

		Set<String> changedXmlElementHashMapKeySet = changedDataInPageClone.keySet();
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		for(String key : changedXmlElementHashMapKeySet)
		{
			// 웹에서 수정이 완료된 Page
			PageSection pageSection = documentFinder.findPageSectionById(key); 

			// key에 대한 pageSection을 찾지 못한 경우
			if(pageSection == null)
				continue;
			
			PageTemplate pageTemplate = documentFinder.findPageTemplateContainThisPage(pageSection);
			if(pageTemplate == null)
			{
				XmlElement pageChangedData = changedDataInPageClone.get(key);
				ArrayList<XmlElement> changedDataInPageXmlElementList = pageChangedData.getChildNodeList();
				
				// DataField Mapping이 필요없는 Control들을 제거 한다(변경이 발생한 Control 목록이 포함되어 있는 XML에서 변경사항이 발생되지 않아도 <control></control>형태로 목록으로 있으므로)
				removeDataFieldMappingControlValue(changedDataInPageXmlElementList);
			
				// 페이지 단위로 저장		
				saveFiltWriter.writeXmlString(pageChangedData.convertToString());
			}
			else
			{
				XmlElement pageTemplateChangedData = changedDataInPageClone.get(key);
				ArrayList<XmlElement> changedDataInPageTemplateXmlElementList = pageTemplateChangedData.getChildNodeList();
				removeDataFieldMappingControlValueFromPageTemplate(pageTemplate, changedDataInPageTemplateXmlElementList);
				// 페이지 단위로 저장		
				saveFiltWriter.writeXmlString(pageTemplateChangedData.convertToString());
			}
		}
	}
	
	/**
	 * Clears load-fail markers before writing the repeat-section change element. A control element
	 * with load-fail and one other attribute is dropped entirely, and one with more attributes
	 * only loses load-fail. Example: a control with value and load-fail is removed, while one with
	 * value, text and load-fail keeps value and text.
	 */
	private void writeChangedFormOnControlsAttributeFromRepeatSection(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentChangedData currentDocumentChangedData = getCurrentDocumentChangedData();
		XmlElement changedXmlElement = currentDocumentChangedData.getChangedControlDataInRepeatSectionClone();
		changedXmlElement.getChildNodeList();
		
		ArrayList<XmlElement> xmlElementList = changedXmlElement.findElementListByTagName("control");
		ArrayList<XmlElement> removeTargetXmlElementList = new ArrayList<>();
		for(XmlElement xmlElement : xmlElementList)
		{
			if(xmlElement.containAttribute("load-fail"))
			{
				if(xmlElement.getAttributesHashMap().size() == 2)
				{
					removeTargetXmlElementList.add(xmlElement);
				}
				else
				{
					xmlElement.removeAttribute("load-fail");
				}
			}
		}
		
		// 삭제
		for(XmlElement xmlElement : removeTargetXmlElementList)
		{
			XmlElement parentXmlElement = xmlElement.getParent();
			parentXmlElement.removeChild(xmlElement);
		}

		saveFileWriter.writeXmlString(changedXmlElement.convertToString());
	}
	
	/**
	 * Copies each downloaded external group's XML verbatim into an externalgroups block; an empty
	 * list yields just the opening and closing tags.
	 */
	private void writeExternalGroupInformation(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		Document document = documentFinder.getDocument();
		ArrayList<ExternalGroupDownLoadInformation> externalGroupDownLoadInformationList = document.getExternalGroupDownLoadInformationList();
		
		saveFileWriter.writeStartTag("externalgroups");
		
		for(ExternalGroupDownLoadInformation externalGroupDownLoadInformation : externalGroupDownLoadInformationList)
			saveFileWriter.writeXmlString(externalGroupDownLoadInformation.getExternalGroupXmlData());
		
		saveFileWriter.writeEndTag("externalgroups");
	}
	
	/**
	 * Writes a downloaded template only when the template manager lists an entry with both the
	 * same id and the same version. Example: a download with id T at version 3 is skipped if the
	 * list holds T only at version 2.
	 */
	private void writePageTemplateInformation(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		Document document = documentFinder.getDocument();
		FormSection formSection = document.getFormSection();
		
		saveFileWriter.writeStartTag("pagetemplates");
		ArrayList<PageTemplateDownLoadInformation> pageTemplateDownLoadInformationList = formSection.getPageTemplateManager().getPageTemplateDownLoadInformationList();
		for(PageTemplateDownLoadInformation pageTemplateDownLoadInformation : pageTemplateDownLoadInformationList)
		{
			boolean flag = false;
			ArrayList<PageTemplateInformation> pageTemplateInformationList = formSection.getPageTemplateManager().getPageTemplateInformationList();
			for(PageTemplateInformation pageTemplateInformation : pageTemplateInformationList)
			{
				if(pageTemplateDownLoadInformation.getId().equals(pageTemplateInformation.getId()) && pageTemplateDownLoadInformation.getVersion().equals(pageTemplateInformation.getVersion()))
				{
					flag = true;
					break;
				}
			}
			
			if(flag == true)
				saveFileWriter.writeXmlString(pageTemplateDownLoadInformation.getPageTemplateXml());
		}
		
		saveFileWriter.writeEndTag("pagetemplates");
	}

	/**
	 * Creates the record for the current document on the first call; later calls for the same
	 * document number do nothing.
	 */
	public void addDocumentChangedData()
	{
		DocumentChangedData documentChangedData = getCurrentDocumentChangedData();
		if(documentChangedData == null)
		{
			documentChangedData = new DocumentChangedData("Document" + eFormViewer.getViewerState().getCurrentDocumentNumber());
			documentChangedDataList.add(documentChangedData);
		}
	}
	
	/**
	 * Linear scan comparing ids built from the current document number; returns null when no
	 * record was added for that number.
	 */
	public DocumentChangedData getCurrentDocumentChangedData()
	{
		for(DocumentChangedData documentChangedData : documentChangedDataList)
		{
			if(documentChangedData.getId().equals("Document" + eFormViewer.getViewerState().getCurrentDocumentNumber()) == true)
				return documentChangedData;
		}
		return null;
	}
	
	@Override
	public void release()
	{
		// Each record is released before the list is cleared so it can free its own data; the null
		// check lets release run more than once.
		if(documentChangedDataList != null)
		{
			for(DocumentChangedData documentChangedData : documentChangedDataList)
				documentChangedData.release();
			
			documentChangedDataList.clear();
			documentChangedDataList = null;
		}
		eFormViewer = null;
	}
	
	/**
	 * Precondition: a record exists for the current document number; it is taken out of the list
	 * and then released.
	 */
	public void removeCurrentDocumentChangedData()
	{
		DocumentChangedData documentChangedData = getCurrentDocumentChangedData();
		documentChangedDataList.remove(documentChangedData);
		documentChangedData.release();
	}
	
	/**
	 * Any designer version other than 1 and 2 takes the 2.5 layout.
	 */
	public void writeCurrentDocumentChangedForm(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		Document document = documentFinder.getDocument();
		
		saveFileWriter.writeStartTag("changed-form");
		if(document.getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_1)
			writeChangedFormDesignerVer1(saveFileWriter);
		else if(document.getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_2)
			writeChangedFormDesignerVer2(saveFileWriter);
		else
			writeChangedFormDesignerVer2_5(saveFileWriter);
		
		saveFileWriter.writeEndTag("changed-form");
	}
}
