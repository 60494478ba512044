/*
 * Reads saved form input from a local file, a URL response, an encoded form-data value or an
 * element embedded in the form data, decrypts and gunzips it when needed, parses it as XML, and
 * applies its parts to the loaded format document. getInstance picks a subclass by designer
 * version and execution type. loadSavedData then sorts the root children and applies changed-form
 * data first, ordinary data elements next and page-template data last. Subclasses decide how
 * changed-form and data elements are applied, using the shared helpers here that find controls
 * through the viewer's finder and record changes in the viewer's changed-data store.
 */
package kr.co.welnonor.eform.viewer.module.load.data;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.type.xml.XmlDocument;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataField;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatBodySection;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.dataload.DataLoadParsingException;
import kr.co.welnonor.eform.viewer.exception.dataload.DataNotFoundFromLocalException;
import kr.co.welnonor.eform.viewer.exception.dataload.DataNotFoundFromServerException;
import kr.co.welnonor.eform.viewer.exception.dataload.PageTemplateDataLoadingFailException;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.exception.util.compression.CheckCompressionFailException;
import kr.co.welnonor.eform.viewer.exception.util.compression.DecompressFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CheckCryptoFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.CryptoDecodeFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.SecureKeyNotFoundException;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.HttpUtility;
import kr.co.welnonor.eform.viewer.util.MarkableFileInputStream;
import kr.co.welnonor.eform.viewer.util.compression.GZipCompressUtility;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

public abstract class AbstractInputDataLoad implements IRelease {

	private static Logger Log = Logger.getLogger(AbstractInputDataLoad.class);

	/** 암호화 파일 처리객체 */
	private ClipCryptographer clipCryptographer = null;

	/** 문서정보 */
	protected Document document = null;

	/** 개체객체 */
	private FormData formData = null;

	/** 서식객체 */
	protected FormatDocument formatDocument = null;

	/** 앱객체 */
	protected EFormViewer viewer = null;

	/**
	 * create function
	 * @param document
	 * @param clipCryptographer
	 * @param formData
	 * @param viewer
	 */
	public AbstractInputDataLoad(Document document, ClipCryptographer clipCryptographer, FormData formData, EFormViewer viewer) {

		this.document = document;
		this.clipCryptographer = clipCryptographer;
		this.formData = formData;
		this.viewer = viewer;
		// The format document is read from the viewer once, at construction, so the viewer must
		// not be null and a later replacement in the viewer is not seen here.
		this.formatDocument = viewer.getFormatDocument();
	}

	/**
	 * 로컬 경로, 서비스 또는 form-data 값에서 Xml데이터 생성
	 * @return XmlDocument
	 * @throws DataNotFoundFromLocalException
	 * @throws DataNotFoundFromServerException
	 * @throws NetworkException
	 * @throws CheckCompressionFailException
	 * @throws CheckCryptoFailException
	 * @throws DecompressFailException
	 * @throws CryptoDecodeFailException
	 * @throws DataLoadParsingException
	 * @throws SecureKeyNotFoundException
	 */
	private XmlDocument getDataForXmlDocument() throws DataNotFoundFromLocalException, DataNotFoundFromServerException, NetworkException, CheckCompressionFailException, CheckCryptoFailException, DecompressFailException, CryptoDecodeFailException, DataLoadParsingException, SecureKeyNotFoundException {

		// The source is chosen by the form data's type (local, url or data, compared
		// case-insensitively) when its value is non-empty. Otherwise the form data's embedded
		// element is used, and null is returned when neither exists.
		String dataMode = formData.getType();
		formData.isCompression();
		String value = formData.getValue();
		XmlDocument xmlDocument = null;
		InputStream inputStream = null;

		Context context = viewer.getContext();

		try {

			if(value != null && !value.equals("")) {

				if(dataMode.equalsIgnoreCase("local")) {
					Log.debug("로컬 경로 데이터 로드");
					inputStream = new MarkableFileInputStream(new FileInputStream(value));
				}
				else if(dataMode.equalsIgnoreCase("url")) {
					Log.debug("서비스 데이터 로드");
					// The connect timeout comes from the run options, and a null or empty response
					// is reported as data missing on the server.
					inputStream = HttpUtility.getInputStreamForURLConnectionResponse(value, null, viewer.getRunOption().getUrlConnectTimeoutInMilisecond(), "UTF-8", context);

					if(inputStream == null || FileUtility.isEmpty(inputStream)) {
						throw new DataNotFoundFromServerException(context);
					}
				}
				else if(dataMode.equalsIgnoreCase("data")) {
					Log.debug("form-data 인코딩 데이터");

					// The value is percent-decoded with Uri.decode and then turned into bytes in
					// the platform default charset. This local variable hides the formData field.
					String formData = Uri.decode(value);
					inputStream = new ByteArrayInputStream(formData.getBytes());
				}

				// 암호화 데이터 결과
				if(CommonUtility.isCrypto(inputStream, context)) {
					if(clipCryptographer == null) {
						throw new SecureKeyNotFoundException(context);
					}
					else {
						byte[] decodeData = clipCryptographer.decode(inputStream);
						// Each stage closes the stream it consumed and replaces it with an
						// in-memory stream over its result.
						inputStream.close();
						inputStream = new ByteArrayInputStream(decodeData);
					}
				}

				// 압축 데이터 결과
				if(CommonUtility.isGZipCompressed(inputStream, context)) {
					byte[] decompressData = GZipCompressUtility.decompress(inputStream, context);
					inputStream.close();
					inputStream = new ByteArrayInputStream(decompressData);
				}

				// Parsing reads whichever stream the earlier stages left: raw, decrypted or
				// decompressed.
				xmlDocument = XmlUtility.createXmlDocument(inputStream, viewer.getContext());

				inputStream.close();
			}

			else if(formData.getElement() != null) {
				Log.debug("form-data 하위");

				xmlDocument = new XmlDocument();
				xmlDocument.setRootElement(formData.getElement());
			}

		} catch (FileNotFoundException e) {
			// FileNotFoundException is a subclass of IOException, so it must be caught first. It
			// maps to a local-data error, while other IO and XML failures become parsing errors.
			throw new DataNotFoundFromLocalException(e, context);
		} catch (IOException e) {
			throw new DataLoadParsingException(e  , context);
		} catch (XmlParsingException e) {
			throw new DataLoadParsingException(e  , context);
		} finally {
			// Runs on every path, so the stream is closed even if a stage throws. On success it
			// repeats the close done above.
			FileUtility.closeQuietly(inputStream);
		}

		return xmlDocument;
	}

	/**
	 * AbstractInputDataLoad 객체 인스턴스 리턴
	 * @param document
	 * @param clipCryptographer
	 * @param formData
	 * @param viewer
	 * @return AbstractInputDataLoad
	 */
	public static AbstractInputDataLoad getInstance(Document document, ClipCryptographer clipCryptographer, FormData formData, EFormViewer viewer) {

		// Versions 1 and 2.5 ignore the execution type. For version 2, SignatureOnly gives the
		// signature-only loader with flag false and EnableSignatureOnly gives it with flag true,
		// both compared case-insensitively; any other type gives the regular version 2 loader. Any
		// other designer version leaves obj null, so the caller receives null.
		AbstractInputDataLoad obj = null;
		DesignerVersion designerVersion = viewer.getViewerState().getDesignerVersion();
		String executionType = formData.getExecutionType();

		if(designerVersion == DesignerVersion.DESIGNER_VERSION_1)
			obj = new InputDataLoadDesignerVer1(document, clipCryptographer, formData, viewer);
		else if(designerVersion == DesignerVersion.DESIGNER_VERSION_2) {
			if(executionType.equalsIgnoreCase("SignatureOnly")) {
				obj = new InputDataLoadSignatureOnly(document, clipCryptographer, formData, false, viewer);
			}
			else if(executionType.equalsIgnoreCase("EnableSignatureOnly")) {
				obj = new InputDataLoadSignatureOnly(document, clipCryptographer, formData, true, viewer);
			}
			else {
				obj = new InputDataLoadDesignerVer2(document, clipCryptographer, formData, viewer);
			}
		}
		else if(designerVersion == DesignerVersion.DESIGNER_VERSION_2_5)
			obj = new InputDataLoadDesignerVer2_5(document, clipCryptographer, formData, viewer);

		return obj;
	}

	/**
	 * 폼 서식 컨트롤에 속성을 적용하는 메서드
	 * @param formatControl
	 * @param attributes
	 */
	protected void applyAttributes(FormatControl formatControl, HashMap<String, String> attributes) {

		// Every key in the map is passed to the control. When the map holds a value key, the
		// control is also flagged: for example, {value=10, width=50} adds both attributes plus
		// is-protecting-user-entry-value=True, while a map without value adds no flag.
		for(String key : attributes.keySet()) {
			String value = attributes.get(key);
			formatControl.addAttribute(key, value);
		}

		if(attributes.containsKey("value")) {
			formatControl.addAttribute("is-protecting-user-entry-value", "True");
		}

	}

	/**
	 * 폼 서식 변경정보를 적용하는 메서드
	 * @param changedElement
	 */
	protected void applyChangedControlData(XmlElement changedElement) {

		// Each child of the changed element names a control by its id attribute. Every matching
		// control outside page templates receives that child's attributes.
		ArrayList<XmlElement> elementList = changedElement.getChildNodeList();
		FormatDocumentFinder formatDocumentFinder = viewer.getFormatDocumentFinder();

		HashMap<String, XmlElement> changedMap = viewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataForUnderDesignerVer2_5();

		for(XmlElement element : elementList) {

			ArrayList<FormatControl> targetControlList = new ArrayList<FormatControl>();

			String controlElementId = element.findAttributeValueByKey("id");

			targetControlList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate(controlElementId);

			for(FormatControl formatControl : targetControlList) {
				// The map entry is written only when at least one control matches, so an id with
				// no control is neither applied nor recorded. Repeated matches put the same
				// element again.
				changedMap.put(controlElementId, element);
				applyAttributes(formatControl, element.getAttributesHashMap());
			}

		}

		// After the per-id updates, every ExternalGroup control receives the whole changed
		// element, so its group children are handled by the group itself.
		ArrayList<FormatControl> allControlList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate();
		for(FormatControl formatControl : allControlList)
		{
			String controlType = formatControl.findAttributeValueByKey("control-type");
			if(controlType != null && controlType.equals("ExternalGroup"))
			{
				formatControl.setExternalGroupChildControlChangedData(changedElement);
			}
		}

	}

	/**
	 * 데이터필드 값 정보를 적용하는 메서드
	 * @param dataFieldElement
	 */
	protected void applyDataFieldValue(XmlElement dataFieldElement) 	{

		String elementTagName = dataFieldElement.getTagName();
		String elementValue = dataFieldElement.getValue();
		FormatDocumentFinder formatDocumentFinder = viewer.getFormatDocumentFinder();

		// An element with children is treated as group data: the controls found by its tag name
		// receive the whole element.
		if (dataFieldElement.getChildNodeListSize() > 0) {
			ArrayList<FormatControl> targetControlList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate(dataFieldElement.getTagName());
			for (FormatControl formatControl : targetControlList)
			{
				formatControl.setExternalGroupChildControlDataFieldData(dataFieldElement);
			}
		}
		else {

			// A leaf element sets a protected value on the first control whose data-field equals
			// the tag name. For example, <amount>100</amount> gives that control value=100. The
			// break leaves any later controls bound to the same field untouched.
			ArrayList<FormatControl> targetControlList = formatDocumentFinder.findFormatControlListFromDocumentExceptPageTemplate();

			for(FormatControl formatControl : targetControlList) {

				String dataFieldNameAttrValue = formatControl.findAttributeValueByKey("data-field");

				if(dataFieldNameAttrValue != null && dataFieldNameAttrValue.equals(elementTagName)) {

					setProtectedValue(formatControl, elementValue);

					break;
				}
			}

		}

	}

	/**
	 * 펜드로잉정보 적용 메서드
	 * @param penDrawingElement
	 */
	protected void loadPenDrawing(XmlElement penDrawingElement) {

		formatDocument.initializeFormatPenDrawing(penDrawingElement);

	}

	/**
	 * 데이터 로드 주요 메서드
	 * @throws EFormException
	 */
	public void loadSavedData() throws EFormException {

		XmlDocument xmlDocument = getDataForXmlDocument();

		// A null document or a missing root ends the load with nothing applied.
		if(xmlDocument == null || xmlDocument.getRootElement() == null) {
			return;
		}

		ArrayList<XmlElement> dataElementList = new ArrayList<XmlElement>();

		// 첨부페이지, 컨트롤 속성 변경정보
		XmlElement changedFormElement = null;
		XmlElement pageTemplateDataElement = null;

		ArrayList<XmlElement> xmlElementList = xmlDocument.getRootElement().getChildNodeList();
		// The root children are sorted in one pass. Pen drawing is applied at once, while the
		// other kinds are held so they can be applied in a fixed order afterwards.
		for(XmlElement xmlElement : xmlElementList) {

			// A null child stops the whole load, so nothing held so far, including any
			// changed-form element, is applied.
			if(xmlElement == null) {
				return;
			}

			// viewer-info and form-info are matched only to keep them out of the data list; they
			// are otherwise ignored.
			String tagName = xmlElement.getTagName();

			// 뷰어정보
			if(tagName.equals("viewer-info") || tagName.equals("form-info")) {

			}

			// 펜드로잉
			else if(tagName.equals("pen-drawing")) {
				loadPenDrawing(xmlElement);
			}

			// 변경된 폼 데이터
			else if(tagName.equals("changed-form")) {
				// If several changed-form elements appear, the last one wins; the same holds for
				// page-template data.
				changedFormElement = xmlElement;
			}

			// 페이지템플릿 데이터
			else if(tagName.equals("page-template-data")) {
				pageTemplateDataElement = xmlElement;
			}

			// 폼 데이터
			else {
				dataElementList.add(xmlElement);
			}

		}

		// 첨부페이지, 컨트롤 속성 변경정보 변경폼데이터는 최우선 적용을 하기 위해서 별도 처리
		if(changedFormElement != null) {
			// Changed-form data is applied first so that attached pages and attribute changes are
			// in place before data values are searched for and set on controls.
			loadChangedForm(changedFormElement);
		}

		// 폼 데이터 적용
		for(XmlElement element : dataElementList) {
			loadDataElement(element);
		}

		// 페이지 템플릿 데이터 추가
		if(pageTemplateDataElement != null) {
			// Page-template data goes last; the base implementation does nothing with it.
			loadPageTemplateData(pageTemplateDataElement);
		}

	}

	@Override
	public void release() {

		// Drops every reference. Loading afterwards would dereference these null fields.
		clipCryptographer = null;

		document = null;

		formData = null;

		formatDocument = null;

		viewer = null;

	}

	/**
	 * Rebuilds pages that were attached at runtime from saved data. The page manager is
	 * reinitialized from the first pagemanager child, then each child of the first pages element
	 * becomes a page section registered with both the body section and the page manager. A missing
	 * pagemanager or pages child makes get(0) throw.
	 */
	protected void loadPageSections(XmlElement element) {
		// 신규추가 페이지 매니저
		XmlElement pageManagerElement =  element.findElementListByTagName("pagemanager").get(0);
		formatDocument.getFormatFormSection().initializeFormatPageManager(pageManagerElement);

		// 신규추가 페이지 추가
		ArrayList<XmlElement> pageSectionListTemp = element.findElementListByTagName("pages").get(0).getChildNodeList();

		FormatBodySection formatBodySection = formatDocument.getFormatFormSection().getFormatBodySection();
		FormatPageManager formatPageManager = formatDocument.getFormatFormSection().getFormatPageManager();

		// 새로 추가되는 페이지 XmlElement는 업데이트 정보 보관 메모리에 저장
		HashMap<String, XmlElement> changedDataInAttachedPage = viewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedDataInAttachedPage();
		// Each new page element is stored in the attached-page change map under its id, and the
		// section found by that id is flagged is-dynamic-add-page=True.
		for(XmlElement pageSectionElement : pageSectionListTemp) {
			String pageName = pageSectionElement.findAttributeValueByKey("id");
			FormatPageSection pageSection = new FormatPageSection(pageSectionElement, formatDocument);
			formatBodySection.addPageSection(pageSection);
			formatPageManager.addPageSection(pageSection);

			// 동적 페이지 추가시 저장되는 변경정보 요소 저장
			changedDataInAttachedPage.put(pageName, pageSectionElement);

			formatBodySection.findPageSectionByPageId(pageName).addAttribute("is-dynamic-add-page", "True");

			// 카메라삽입 관련 필드 정보 추가처리
			if(pageName.startsWith("CameraAttached_")) {
				// A page whose id starts with CameraAttached_ also gets an empty data field named
				// after the page id, added both to the format's data field set and to the
				// document's data field set. For example, page CameraAttached_1 yields a field
				// with name=CameraAttached_1 and an empty value.
				FormatFieldSet dataFormatFieldSet = formatDocument.getFormatGlobal().getFormatFields().findFieldSetByType("data");
				XmlElement addFieldElement = new XmlElement("field", dataFormatFieldSet.getXmlElement());
				addFieldElement.addAttribute("value", "");
				addFieldElement.addAttribute("name", pageName);
				addFieldElement.addAttribute("xpath", "");
				addFieldElement.addAttribute("description", "");

				FormatField formatField = new FormatField(addFieldElement);
				dataFormatFieldSet.addField(formatField);
				DataField dataField = new DataField(formatField);
				this.document.getGlobal().getDataFieldSet().addField(dataField);
			}
		}

		ArrayList<XmlElement> pageTemplateManager = element.findElementListByTagName("pagetemplatemanager");
		// The page template manager is optional and is reinitialized only when present.
		if(pageTemplateManager.size() > 0)
		{
			XmlElement pageTemplateManagerElement =  pageTemplateManager.get(0);
			formatDocument.getFormatFormSection().initializeFormatPageTemplateManager(pageTemplateManagerElement);
		}
	}

	/**
	 * 보호값 처리 메서드
	 * @param formatControl
	 * @param value
	 */
	protected void setProtectedValue(FormatControl formatControl, String value) {

		// Sets the value together with the same protection flag that applyAttributes adds when a
		// value attribute is present.
		formatControl.addAttribute("is-protecting-user-entry-value", "True");
		formatControl.addAttribute("value", value);

	}

	/**
	 * 변경된 폼 데이터를 로드하는 메서드
	 * @param changedFormElement
	 * @throws EFormException
	 */
	protected abstract void loadChangedForm(XmlElement changedFormElement) throws EFormException;

	/**
	 * 데이터 필드 값을 로드하는 메서드
	 * @param dataFieldElement
	 */
	protected abstract void loadDataElement(XmlElement dataFieldElement);

	/**
	 * The default is a no-op, so a loader that does not override it ignores page-template-data.
	 */
	protected void loadPageTemplateData(XmlElement pageTemplateDataElement) throws PageTemplateDataLoadingFailException {

	}

}
