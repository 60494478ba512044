/*
 * Holds one completed e-form document: header attributes are read from the format document, and
 * the global definitions, form section, pen drawing, external groups and download lists are owned
 * and released here. Construction reads the attributes and builds the data writer and Global, but
 * initializeDocument must run next to create the download lists, the pen drawing and the
 * FormSection. Before the body section is built, controls tied to page-dependent script, transform
 * or system fields get their value attribute rewritten for the page they sit on. Other classes
 * reach shared state through the getters: external groups, repeat-section image data and the
 * data-export control maps. release clears that state.
 */
package kr.co.welnonor.eform.viewer.document.complete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.welnonor.eform.type.data.DocumentChangedData;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroupDownLoadInformation;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.global.Global;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.document.complete.pendrawing.PenDrawing;
import kr.co.welnonor.eform.viewer.document.complete.section.FormSection;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.AbstractFormat;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateContainPage;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageTemplateInfo;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ControlMappingDataFieldInvalidException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.DocumentDataWriter;
import kr.co.welnonor.eform.viewer.module.image.ImageData;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplateDownLoadInformation;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnDocument;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnFormatDocument;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.PageType;

import org.apache.log4j.Logger;

/**
 * Root of the completed-document model; its IRelease implementation drops every child it owns.
 */
public class Document implements IRelease
{

	private static Logger Log = Logger.getLogger(Document.class);
	/**
	 * Viewer this document belongs to; it supplies finders, converters, run options and the system
	 * field, and is set to null by release.
	 */
	private EFormViewer eFormViewer = null;

	/* Property for Document Tag */
	private String description = "";
	private String id = "";
	private String name = "";
	private String version = "";
	private DesignerVersion designerVersion = DesignerVersion.DESIGNER_VERSION_2_5;
	private String designerBuildVersion = "";
	private String tag = "";
	/**
	 * Starts as None and is replaced in initializeAttributes by the format document's
	 * document-state attribute.
	 */
	private DocumentState documentState = DocumentState.None;
	private String firstInitializeDate = "";

	/**
	 * Built in the constructor; initializeCustomDialogRelationSignatureControlIdHashMap reads its
	 * custom dialog list, so it must exist before that map is filled.
	 */
	private Global global = null;

	/**
	 * Stays null until initializeDocument runs, so methods that use it (export maps, touch control
	 * list, page-count refresh, release) depend on that call.
	 */
	private FormSection formSection = null;

	private PenDrawing penDrawing = null;

	/**
	 * Null until the first initialize…DownLoadInformationList call; the null check there makes
	 * later calls no-ops, and addExternalGroupDownLoadInformation needs the list to exist.
	 */
	private ArrayList<ExternalGroupDownLoadInformation> externalGroupDownLoadInformationList = null;
	private ArrayList<PageTemplateDownLoadInformation> pageTemplateDownLoadInformationList = null;

	/**
	 * External groups loaded into pages; looked up by id, filtered by page, and skipped during
	 * page-count refresh when their load failed.
	 */
	private ArrayList<ExternalGroup> externalGroupList = new ArrayList<ExternalGroup>();

	/**
	 * Stays null until setScriptFieldMappingControlListHashMap supplies a map; no code here fills
	 * it.
	 */
	private HashMap<String, ArrayList<String>> scriptFieldMappingControlListHashMap = null;

	/**
	 * Image data cached per control id for controls in repeat sections;
	 * getControlInRepeatSectionImageData hands out clones, so callers cannot change the stored
	 * entry.
	 */
	private HashMap<String, ImageData> controlInRepeatSectionImageDataHashMap = new HashMap<String, ImageData>();
	/**
	 * Maps each associated control id to its custom dialog; when a control appears in several
	 * dialogs, the dialog put last wins.
	 */
	private HashMap<String, CustomDialog> customDialogRelationSignatureControlIdHashMap = null;

	/**
	 * Also seeded from the run option in the constructor, and setRequiredInputErrorVisible ORs the
	 * same option back in, so the option forces this flag to true.
	 */
	private boolean requiredInputErrorVisible = false;
	private DocumentDataWriter documentDataWriter = null;
	private boolean preventExitWithoutSaving = false;

	/**
	 * Copied from the initializeDocument argument inside initializeFormSection, before the body
	 * section is built.
	 */
	private boolean repeatSectionReadOnly = false;

	/**
	 * Runs attribute loading, the data writer and Global in that order; initializeDocument is
	 * still needed before the form section or download lists exist.
	 */
	public Document(EFormViewer eFormViewer)
	{
		this.eFormViewer = eFormViewer;
		this.requiredInputErrorVisible = eFormViewer.getRunOption().isAlwaysDisplayRequiredInput();
		initializeAttributes();
		initializeDocumentDataWriter();
		// Global comes last, and its helper builds the custom-dialog map from Global's dialogs, so
		// the two calls must stay together in this order.
		initializeGlobal();
	}

	/** ***********************************************************************************************************************
	 * private method
	 ************************************************************************************************************************/
	/** Find Export Control Map <br>
	 * 주어진 페이지 목록에 존재하는 DataExport 컨트롤 가져오기 <br>
	 * return Control Map<br>
	 ***********************************************************************************************************************/
	private HashMap<String, Object> getDataExportControlMap(ArrayList<OrderingPage> orderingPageList, boolean isPageTemplate)
	{
		// Later putAll calls overwrite earlier entries with the same key, so a control id seen on
		// several pages keeps the value from the last page visited.
		HashMap<String, Object> dataExportControlMap = new HashMap<>();
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		// Header and footer controls are taken from one page only: the first visited page that is
		// not of type Attach. For example, with pages [A(Attach), B, C], B supplies them, and the
		// contents of A, B and C are all added.
		boolean isFirstLoop = true;
		for ( OrderingPage orderingPage : orderingPageList )
		{
			String pageId = orderingPage.getId();

			PageSection pageSection = documentFinder.findPageSectionById(pageId);

			if ( pageSection == null )
				continue;

			// For page-template page lists only the contents section is used; for the document
			// list, pages that belong to a page template are skipped entirely.
			if ( isPageTemplate )
			{
				dataExportControlMap.putAll(pageSection.getPageContentsSection().getDataExportControlMap());
			}
			else if ( !documentFinder.isPageTemplateContainThisPage(pageSection) )
			{
				if ( isFirstLoop && pageSection.getPageType() != PageType.Attach )
				{
					dataExportControlMap.putAll(pageSection.getHeaderSection().getDataExportControlMap());
					dataExportControlMap.putAll(pageSection.getFooterSection().getDataExportControlMap());
					isFirstLoop = false;
				}

				dataExportControlMap.putAll(pageSection.getPageContentsSection().getDataExportControlMap());

			}
		}

		return dataExportControlMap;
	}

	/**
	 * Fills the header fields from the format document's root attributes, each read through the
	 * type converter with an empty-string fallback argument, then logs them through a formatted
	 * string resource.
	 */
	private void initializeAttributes()
	{
		FormatDocumentFinder formatDocumentFinder = eFormViewer.getFormatDocumentFinder();
		AbstractFormat formatDocument = formatDocumentFinder.getFormatDocument();
		ViewerState viewerState = eFormViewer.getViewerState();
		TypeConverter typeConverter = eFormViewer.getTypeConverter();

		this.description = typeConverter.convertStringToStringCheckValidation(formatDocumentFinder.findDocumentDescription(), "");
		this.id = typeConverter.convertStringToStringCheckValidation(formatDocument.findAttributeValueByKey("id"), "");
		this.name = typeConverter.convertStringToStringCheckValidation(formatDocument.findAttributeValueByKey("name"), "");
		this.version = typeConverter.convertStringToStringCheckValidation(formatDocument.findAttributeValueByKey("version"), "");
		this.designerVersion = viewerState.getDesignerVersion();
		this.designerBuildVersion = typeConverter.convertStringToStringCheckValidation(formatDocument.findAttributeValueByKey("designer-build-version"), "");
		this.tag = typeConverter.convertStringToStringCheckValidation(formatDocument.findAttributeValueByKey("tag"), "");
		// An absent or unconvertible document-state is handed to the converter together with the
		// fallback name "None".
		this.documentState = typeConverter.convertStringToDocumentState(formatDocument.findAttributeValueByKey("document-state"), "None");
		this.firstInitializeDate = eFormViewer.getSystemField().getFirstInitializeDate();

		// The argument order must match the placeholders in the
		// clip_eform_log_message_document_info resource.
		String logMessage = String.format(eFormViewer.getContext().getString(R.string.clip_eform_log_message_document_info), this.id, this.name, this.documentState, this.firstInitializeDate,
											this.designerVersion, this.version, this.designerBuildVersion, this.description);
		Log.info(logMessage);

	}

	/**
	 * Builds both download-information lists from the viewer's current changed-form data; the null
	 * guards in the two initializers keep lists that were already created.
	 */
	private void initializeChangedFormData()
	{
		DocumentChangedData documentChangedData = eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData();
		initializeExternalGroupDownLoadInformationList(documentChangedData.getChangedFormExternalGroupsElement());
		initializePageTemplateDownLoadInformationList(documentChangedData.getChangedFormPageTemplatesElement());
	}

	/**
	 * Rebuilt from scratch on each call, with one entry per associated control id across all
	 * custom dialogs.
	 */
	private void initializeCustomDialogRelationSignatureControlIdHashMap()
	{
		customDialogRelationSignatureControlIdHashMap = new HashMap<>();
		for ( CustomDialog customDialog : global.getCustomDialogs().getCustomDialogList() )
		{
			ArrayList<String> associatedControlList = customDialog.getAssociatedControlList();
			for ( String controlId : associatedControlList )
			{
				customDialogRelationSignatureControlIdHashMap.put(controlId, customDialog);
			}
		}
	}

	private void initializeDocumentDataWriter()
	{
		this.documentDataWriter = new DocumentDataWriter(this);
	}

	/**
	 * FormSection must exist before the page-count refresh, because that refresh reads
	 * formSection's page manager. The refresh writes value attributes into format controls before
	 * initializeBodySection runs.
	 */
	private void initializeFormSection(boolean repeatSectionReadOnly) throws EFormException
	{
		this.formSection = new FormSection(this);
		refreshMappingControlsOfPageCountRelationFieldOnFormatDocument();
		this.repeatSectionReadOnly = repeatSectionReadOnly;
		this.formSection.initializeBodySection(repeatSectionReadOnly);
	}

	/**
	 * Creates Global first, because the custom-dialog map is built from Global's dialog list.
	 */
	private void initializeGlobal()
	{
		this.global = new Global(this);
		initializeCustomDialogRelationSignatureControlIdHashMap();
	}

	private void initializePenDrawing()
	{
		this.penDrawing = new PenDrawing(this);
	}

	/** ***********************************************************************************************************************
	 * Page Count <br>
	 * 포맷 문서의 컨트롤 중 PageCount 관계 있는 필드 값설정<br>
	 ***********************************************************************************************************************/
	private void refreshMappingControlsOfPageCountRelationFieldOnFormatDocument()
	{
		// Gathers the ids of pages that page templates contain, then walks the ordering pages,
		// choosing controls from each page and refreshing them against that page's page number.
		ArrayList<FormatControl> formatControlList;
		ArrayList<String> pageTemplatePageIdList = new ArrayList<String>();
		ArrayList<OrderingPage> orderingPageList;
		OrderingPage orderingPage;
		FormatDocumentFinder formatDocumentFinder = eFormViewer.getFormatDocumentFinder();
		FormatPageSection formatPageSection;
		ArrayList<FormatPageTemplateInfo> formatPageTemplateManagerPageTemplateInfoList;
		ArrayList<FormatPageTemplateContainPage> formatPageTemplateContainPageList;
		// 페이지 템플릿에 포함된 페이지 ID 목록 수집
		formatPageTemplateManagerPageTemplateInfoList = formatDocumentFinder.getFormatDocument().getFormatFormSection().getFormatPageTemplateManager().getPageTemplateInfoList();
		// Every contained-page id across all templates ends up in one flat list, and duplicates
		// are kept.
		for ( FormatPageTemplateInfo pageTemplateInfo : formatPageTemplateManagerPageTemplateInfoList )
		{
			formatPageTemplateContainPageList = pageTemplateInfo.getFormatPageTemplateContainPageList();
			for ( FormatPageTemplateContainPage pageTemplateContainPage : formatPageTemplateContainPageList )
			{
				pageTemplatePageIdList.add(pageTemplateContainPage.findAttributeValueByKey("id"));
			}
		}
		// Uses the ordering list of the document's page manager, so the number passed on is the
		// ordering page's own page number.
		orderingPageList = formSection.getPageManager().getOrderingPageList();
		for ( OrderingPage tempdorderingPage : orderingPageList )
		{
			orderingPage = tempdorderingPage;

			formatPageSection = formatDocumentFinder.findFormatPageSectionById(orderingPage.getId());
			formatControlList = new ArrayList<FormatControl>();

			// 페이지 템플릿 페이지는 반복 섹션 안의 컨트롤만 대상으로 함
			if ( pageTemplatePageIdList.contains(formatPageSection.findAttributeValueByKey("id")) )
			{
				// For a template-contained page only controls inside repeat sections, at every
				// depth, are refreshed; other pages use every control at every depth.
				formatControlList.addAll(formatPageSection.getAllDepthControlListInRepeatSection());
			}
			else
			{
				formatControlList.addAll(formatPageSection.getAllDepthControlList());
			}

			refreshMappingControlsOfPageCountRelationFieldOnFormatDocument(formatControlList, orderingPage.getPageNumber());
		}
	}

	/**
	 * Replaces any earlier entry for the same control id.
	 */
	public void addControlInRepeatSectionImageData(String controlId, ImageData imageData)
	{
		controlInRepeatSectionImageDataHashMap.put(controlId, imageData);
	}

	/**
	 * Synchronized on this document, as is addExternalGroupDownLoadInformation.
	 */
	public synchronized void addExternalGroup(ExternalGroup externalGroup)
	{
		externalGroupList.add(externalGroup);
	}

	/**
	 * Adds the entry unless one with the same guid and version is already present; an entry that
	 * differs only in version is added as a new one.
	 */
	public synchronized void addExternalGroupDownLoadInformation(ExternalGroupDownLoadInformation externalGroupDownLoadInformation)
	{
		boolean exist = false;
		for ( ExternalGroupDownLoadInformation information : externalGroupDownLoadInformationList )
		{
			if ( information.getGuid().equals(externalGroupDownLoadInformation.getGuid()) && information.getVersion().equals(externalGroupDownLoadInformation.getVersion()) )
			{
				exist = true;
				break;
			}
		}

		if ( exist == false )
		{
			externalGroupDownLoadInformationList.add(externalGroupDownLoadInformation);
		}
	}

	/**
	 * Linear scan with equals on each group's id.
	 */
	public boolean existLoadedExternalGroup(String id)
	{
		for ( ExternalGroup externalGroup : externalGroupList )
		{
			if ( externalGroup.getId().equals(id) )
				return true;
		}

		return false;
	}

	/**
	 * Returns the first group whose id equals the argument, or null when none matches.
	 */
	public ExternalGroup findExternalGroupById(String id)
	{
		for ( ExternalGroup externalGroup : externalGroupList )
		{
			if ( externalGroup.getId().equals(id) )
				return externalGroup;
		}

		return null;
	}

	/**
	 * Returns null for an unknown id; otherwise a clone, so that changes made by the caller do not
	 * reach the cached entry.
	 */
	public ImageData getControlInRepeatSectionImageData(String controlId)
	{
		ImageData imageData = controlInRepeatSectionImageDataHashMap.get(controlId);

		if ( imageData != null )
		{
			imageData = imageData.clone();
		}

		return imageData;
	}

	public HashMap<String, CustomDialog> getCustomDialogRelationSignatureControlIdHashMap()
	{
		return customDialogRelationSignatureControlIdHashMap;
	}

	/**
	 * Includes pages whose hidden flag is true and excludes page-template pages, with header and
	 * footer controls taken once.
	 */
	public HashMap<String, Object> getDataExportControlMapFromDocument()
	{
		ArrayList<OrderingPage> orderingPageList = formSection.getPageManager().getIncludePageHiddenTrueOrderingPageList();
		return this.getDataExportControlMap(orderingPageList, false);
	}

	/**
	 * Uses the page list of the given template's own page manager, reading contents sections only.
	 */
	public HashMap<String, Object> getDataExportControlMapFromPageTemplate(PageTemplateInformation pageTemplateInformation)
	{
		ArrayList<OrderingPage> orderingPageList = pageTemplateInformation.getPageTemplate().getPageTemplatePageManager().getIncludePageHiddenTrueOrderingPageList();
		return this.getDataExportControlMap(orderingPageList, true);
	}

	public String getDescription()
	{
		return description;
	}

	public String getDesignerBuildVersion()
	{
		return designerBuildVersion;
	}

	public DesignerVersion getDesignerVersion()
	{
		return designerVersion;
	}

	public DocumentState getDocumentState()
	{
		return documentState;
	}

	public EFormViewer getEFormViewer()
	{
		return eFormViewer;
	}

	public ArrayList<ExternalGroupDownLoadInformation> getExternalGroupDownLoadInformationList()
	{
		return externalGroupDownLoadInformationList;
	}

	public ArrayList<ExternalGroup> getExternalGroupList()
	{
		return externalGroupList;
	}

	public String getFirstInitializeDate()
	{
		return firstInitializeDate;
	}

	public FormSection getFormSection()
	{
		return formSection;
	}

	public Global getGlobal()
	{
		return global;
	}

	public String getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public ArrayList<PageTemplateDownLoadInformation> getPageTemplateDownLoadInformationList()
	{
		return pageTemplateDownLoadInformationList;
	}

	public PenDrawing getPenDrawing()
	{
		return penDrawing;
	}

	public HashMap<String, ArrayList<String>> getScriptFieldMappingControlListHashMap()
	{
		return scriptFieldMappingControlListHashMap;
	}

	public String getTag()
	{
		return tag;
	}

	/**
	 * Collects touch controls across the ordering pages in order, leaving out any page whose
	 * hidden flag is true.
	 */
	public ArrayList<AbstractTouchControl> getTotalTouchControlList()
	{
		ArrayList<AbstractTouchControl> controlList = new ArrayList<AbstractTouchControl>();

		ArrayList<OrderingPage> orderingPageList = formSection.getPageManager().getOrderingPageList();
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

		for ( OrderingPage orderingPage : orderingPageList )
		{
			PageSection pageSection = documentFinder.findPageSectionById(orderingPage.getId());
			if ( pageSection.getPageHidden() == true )
				continue;
			ArrayList<AbstractTouchControl> touchControlList = pageSection.getTouchControlList();
			controlList.addAll(touchControlList);
		}
		return controlList;
	}

	public String getVersion()
	{
		return version;
	}

	/**
	 * Order matters: the download lists and pen drawing come first, and the form section comes
	 * last because its body-section build depends on the page-count refresh that runs inside it.
	 */
	public void initializeDocument(boolean repeatSectionReadOnly) throws EFormException
	{
		this.initializeChangedFormData();
		this.initializePenDrawing();
		this.initializeFormSection(repeatSectionReadOnly);
	}

	/**
	 * Builds the list once; an element that is null yields an empty list. Each child contributes
	 * its guid, version and serialized XML text.
	 */
	public void initializeExternalGroupDownLoadInformationList(XmlElement externalGroupsElement)
	{
		// A list that already exists is kept, so an element passed in later is ignored.
		if ( externalGroupDownLoadInformationList != null )
			return;

		externalGroupDownLoadInformationList = new ArrayList<ExternalGroupDownLoadInformation>();
		if ( externalGroupsElement != null )
		{
			ArrayList<XmlElement> childNodeList = externalGroupsElement.getChildNodeList();

			for ( XmlElement element : childNodeList )
			{
				ExternalGroupDownLoadInformation externalGroupDownLoadInformation = new ExternalGroupDownLoadInformation(element.findAttributeValueByKey("guid"),
																															element.findAttributeValueByKey("version"),
																															element.convertToString());
				externalGroupDownLoadInformationList.add(externalGroupDownLoadInformation);
			}
		}
	}

	/**
	 * Same build-once rule as the external-group list, but each child is keyed by its id attribute
	 * rather than by guid.
	 */
	public void initializePageTemplateDownLoadInformationList(XmlElement pageTemplatesElement)
	{
		if ( pageTemplateDownLoadInformationList != null )
			return;

		pageTemplateDownLoadInformationList = new ArrayList<PageTemplateDownLoadInformation>();
		if ( pageTemplatesElement != null )
		{
			ArrayList<XmlElement> childNodeList = pageTemplatesElement.getChildNodeList();

			for ( XmlElement element : childNodeList )
			{
				PageTemplateDownLoadInformation pageTemplateDownLoadInformation = new PageTemplateDownLoadInformation(element.findAttributeValueByKey("id"),
																																						element.findAttributeValueByKey("version"),
																																						element.convertToString());

				pageTemplateDownLoadInformationList.add(pageTemplateDownLoadInformation);
			}
		}
	}

	public boolean isPreventExitWithoutSaving()
	{
		return preventExitWithoutSaving;
	}

	public boolean isRepeatSectionReadOnly()
	{
		return this.repeatSectionReadOnly;
	}

	public boolean isRequiredInputErrorVisible()
	{
		return requiredInputErrorVisible;
	}

	// 페이지 수 관련 필드에 매핑된 컨트롤 값 갱신
	public void refreshControlMappingPageCountRelationField()
	{
		// Controls inside page templates are excluded here, because the page template manager
		// refreshes those itself at the end.
		ArrayList<AbstractControl> controlList = eFormViewer.getDocumentFinder().findTotalControlListExcludeControlsInPageTemplate();
		ScriptUtilityOnDocument scriptUtility = new ScriptUtilityOnDocument(eFormViewer);
		CommonUtility.refreshControlMappingPageCountRelationField(global.getScriptFieldSet(), global.getTransformFieldSet(), controlList, scriptUtility, eFormViewer);

		// Groups whose load failed are skipped; every other group refreshes its own controls.
		for ( ExternalGroup externalGroup : externalGroupList )
		{
			if ( externalGroup.isLoadFail() == true )
				continue;
			externalGroup.refreshControlMappingPageCountRelationField();
		}

		formSection.getPageTemplateManager().refreshControlMappingPageCountRelationField();
	}

	/**
	 * Clears attributes, releases children and nulls references, so the document cannot be used
	 * afterwards.
	 */
	@Override
	public void release()
	{
		this.description = null;
		this.id = null;
		this.name = null;
		this.version = null;
		this.designerVersion = null;
		this.designerBuildVersion = null;
		this.tag = null;
		this.documentState = null;
		this.firstInitializeDate = null;

		global.release();
		global = null;

		formSection.release();
		formSection = null;

		// The pen drawing, the download lists and the data writer are each released only when
		// present.
		if ( penDrawing != null )
		{
			penDrawing.release();
			penDrawing = null;
		}

		if ( externalGroupDownLoadInformationList != null )
		{
			for ( ExternalGroupDownLoadInformation externalGroupDownLoadInformation : externalGroupDownLoadInformationList )
			{
				externalGroupDownLoadInformation.release();
			}
			externalGroupDownLoadInformationList.clear();
			externalGroupDownLoadInformationList = null;
		}

		if ( pageTemplateDownLoadInformationList != null )
		{
			for ( PageTemplateDownLoadInformation pageTemplateDownLoadInformation : pageTemplateDownLoadInformationList )
			{
				pageTemplateDownLoadInformation.release();
			}
			pageTemplateDownLoadInformationList = null;
		}

		// The groups themselves are not released here; the list is cleared and dropped.
		externalGroupList.clear();
		externalGroupList = null;

		if ( documentDataWriter != null )
		{
			documentDataWriter.release();
			documentDataWriter = null;
		}

		this.eFormViewer = null;
	}

	public void removeControlInRepeatSectionImageData(String controlId)
	{
		controlInRepeatSectionImageDataHashMap.remove(controlId);
	}

	/**
	 * Matches on the page id of each group's parent section.
	 */
	public void removeExternalGroupInPage(String pageId)
	{
		ArrayList<ExternalGroup> removeExternalGroupList = new ArrayList<ExternalGroup>();
		for ( ExternalGroup externalGroup : externalGroupList )
		{
			if ( externalGroup.getParentSection().getPageId().equals(pageId) )
			{
				removeExternalGroupList.add(externalGroup);
			}
		}

		// Matches are gathered first and removed afterwards, so externalGroupList is never changed
		// while it is being iterated.
		externalGroupList.removeAll(removeExternalGroupList);
	}

	/**
	 * Writes the complete save-data XML through the data writer; tempSave instead calls the
	 * writer's writeData.
	 */
	public void saveData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException
	{
		this.documentDataWriter.writeCompleteSaveDataXml(saveFileWriter);
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDesignerBuildVersion(String designerBuildVersion)
	{
		this.designerBuildVersion = designerBuildVersion;
	}

	public void setDesignerVersion(DesignerVersion designerVersion)
	{
		this.designerVersion = designerVersion;
	}

	public void setDocumentState(DocumentState documentState)
	{
		this.documentState = documentState;
	}

	public void setFirstInitializeDate(String firstInitializeDate)
	{
		this.firstInitializeDate = firstInitializeDate;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPreventExitWithoutSaving(boolean preventExitWithoutSaving)
	{
		this.preventExitWithoutSaving = preventExitWithoutSaving;
	}

	/**
	 * Passing false cannot switch the flag off while the run option isAlwaysDisplayRequiredInput
	 * is set.
	 */
	public void setRequiredInputErrorVisible(boolean requiredInputErrorVisible)
	{
		this.requiredInputErrorVisible = requiredInputErrorVisible || eFormViewer.getRunOption().isAlwaysDisplayRequiredInput();
	}

	/**
	 * Stores the caller's map reference; it is not copied.
	 */
	public void setScriptFieldMappingControlListHashMap(HashMap<String, ArrayList<String>> scriptFieldMappingControlListHashMap)
	{
		this.scriptFieldMappingControlListHashMap = scriptFieldMappingControlListHashMap;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	/**
	 * Temporary save through the data writer's writeData; unlike saveData it declares no
	 * field-mapping exception.
	 */
	public void tempSave(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException
	{
		this.documentDataWriter.writeData(saveFileWriter);

	}

	/** ***********************************************************************************************************************
	 * private method
	 ************************************************************************************************************************/
	private void refreshMappingControlsOfPageCountRelationFieldOnFormatDocument(ArrayList<FormatControl> fControl, int pageNo)
	{

		// Page-dependent fields are evaluated with the format-document script utility and the
		// given page number.
		AbstractScriptUtility scriptUtility = new ScriptUtilityOnFormatDocument(eFormViewer);
		// Only script and transform fields whose definitions depend on the page index are
		// candidates; controls mapped to other fields keep their value.
		ArrayList<String> scriptFieldIdList = CommonUtility.getFieldIdListContainPageIndex(global.getScriptFieldSet().getFieldList());
		ArrayList<String> transformFieldIdList = CommonUtility.getFieldIdListContainPageIndex(global.getTransformFieldSet().getFieldList());
		String scriptField = null;
		String transformField = null;
		// System fields accepted for rewriting: current page index, total page count and page N of
		// M.
		ArrayList<String> systemFields = new ArrayList<>();
		systemFields.add("CurrentPageIndex");
		systemFields.add("TotalPageCount");
		systemFields.add("PageNofM");
		String systemField = null;
		String fieldProtectingUserEntryValue;

		for ( FormatControl control : fControl )
		{
			// 사용자편집값보호(is-protecting-user-entry-value)가 true 가 아닌 경우만 페이지 관련 필드 변경
			fieldProtectingUserEntryValue = control.findAttributeValueByKey("is-protecting-user-entry-value");
			// A control whose is-protecting-user-entry-value attribute is set to "true" in any
			// letter case is skipped. A missing or non-"true" value lets the page-related value
			// be rewritten.
			if ( fieldProtectingUserEntryValue == null || !fieldProtectingUserEntryValue.equalsIgnoreCase("true") )
			{
				// Field mapping priority: a non-empty script-field wins, then a non-empty
				// transform-field, and only if both are empty is system-field read. For example,
				// script-field "" with transform-field "T1" takes the transform path.
				scriptField = control.findAttributeValueByKey("script-field");
				transformField = null;
				systemField = null;

				if ( scriptField == null || scriptField.equals("") )
				{
					scriptField = null;
					transformField = control.findAttributeValueByKey("transform-field");
					if ( transformField == null || transformField.equals("") )
					{
						transformField = null;
						systemField = control.findAttributeValueByKey("system-field");
					}
				}

				if ( scriptField != null )
				{
					if ( scriptFieldIdList.contains(scriptField) == true )
					{
						// The script text comes from the named script field's value and is run for
						// this page number; its result becomes the control's value attribute.
						String script = global.getScriptFieldSet().findFieldByName(scriptField).getValue();
						String value = scriptUtility.runScript(script, true, pageNo);
						control.addAttribute("value", value);
					}
				}
				else if ( transformField != null )
				{
					// A transform field that is not in the page-index list leaves the value
					// attribute untouched.
					if ( transformFieldIdList.contains(transformField) == true )
					{
						AbstractField transformFieldData = global.getTransformFieldSet().findFieldByName(transformField);
						// The transform field's value is converted for this page number with the
						// viewer's context.
						String value = new TransformFieldValueConverter(transformFieldData.getValue(), pageNo, eFormViewer).convert();
						control.addAttribute("value", value);
					}
				}
				else if ( systemField != null && !systemField.equals("") )
				{
					if ( systemFields.contains(systemField) == true )
					{
						// The system field object computes the value for the given page number.
						String value = eFormViewer.getSystemField().getSystemFieldValue(systemField, pageNo);
						control.addAttribute("value", value);
					}
				}
			}
		}
	}

}
