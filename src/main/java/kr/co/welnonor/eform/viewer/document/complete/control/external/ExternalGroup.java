/*
 * Loads an external control group from an XML definition, builds its child controls inside the
 * host document, and keeps the group's data fields in the document's data field set. The
 * constructor registers the group with the document, reads its attributes and finds its saved
 * change entry. It then either records a load failure at once or calls loadExternalGroup.
 * loadExternalGroup fetches the definition (a cached download by guid, or the server), builds the
 * child format controls, field sets, dialogs and conditions, and checks the root data field name.
 * It then maps parameter, system, transform and script values, applies saved data, and creates the
 * child controls. The refresh icon's click listener runs the same load again on an
 * ExternalGroupLoadingThread, so loadExternalGroup must tolerate being called more than once.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.external;

import android.graphics.RectF;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractTouchControl;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractViewControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IContainControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IInputControl;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialog;
import kr.co.welnonor.eform.viewer.document.complete.global.CustomDialogs;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ParameterFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.ScriptFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.global.field.TransformFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialogs;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupDataFieldNameInvalidException;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupDataFieldNameNotFoundFromDocumentException;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupDynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupLoadFailException;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupLoadingFromRepositoryVer2Exception;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.external.ExternalGroupNotFoundFromServerException;
import kr.co.welnonor.eform.viewer.exception.document.format.NetworkException;
import kr.co.welnonor.eform.viewer.exception.util.NoDataFromServiceException;
import kr.co.welnonor.eform.viewer.exception.util.XmlParsingException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.control.external.ExternalGroupDataWriter;
import kr.co.welnonor.eform.viewer.module.render.control.external.ExternalGroupRenderer;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.thread.document.control.external.ExternalGroupLoadingThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2_5;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.generator.ControlGenerator;
import kr.co.welnonor.eform.viewer.util.generator.ExternalGroupDataGenerator;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnExternalGroup;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.xml.XmlUtility;

import org.apache.log4j.Logger;

/**
 * Acts as a drawable view control, an input control with its own input order, and a container
 * whose direct children sit in oneDepthControlList. The state built here is shared by every method
 * below.
 */
public class ExternalGroup extends AbstractViewControl implements IInputControl, IContainControl {

    /**
     * Used only to log the exception when loadExternalGroup fails.
     */
    private static Logger Log = Logger.getLogger(ExternalGroup.class);

    /**
     * Read from the "guid" attribute in initializeAttributes. It is the key for the cached
     * download lookup and is sent to the server.
     */
    private String guid = "";
    private String externalType = "";
    /**
     * The server path from the attributes. It is used only when the run option's external control
     * path is empty.
     */
    private String path = "";
    /**
     * Starts as the "version" attribute. initializeExternalGroup overwrites it with the version on
     * the downloaded root element.
     */
    private String version = "";
    private int inputControlOrder = 0;

    /**
     * Direct child controls, created in initializeChildControl. They are walked by the refresh
     * methods.
     */
    private ArrayList<AbstractControl> oneDepthControlList = new ArrayList<AbstractControl>();
    /**
     * Grows only through addControlToAllDepthControlList. It is the search space for
     * findControlById, so script mappings resolve only to controls registered here.
     */
    private ArrayList<AbstractControl> allDepthControlList = new ArrayList<AbstractControl>();
    /**
     * Every format control whose tag is "control", at any depth. initializeFormatControlList
     * replaces it with a new list on each load.
     */
    private ArrayList<FormatControl> allDepthFormatControlList = new ArrayList<FormatControl>();
    private ScriptFieldSet scriptFieldSet = null;
    private TransformFieldSet transformFieldSet = null;
    private DataFieldSet dataFieldSet = null;
    private ScriptUtilityOnExternalGroup scriptUtility = null;
    private FormatCustomDialogs formatCustomDialogs = null;
    private CustomDialogs customDialogs = null;
    /**
     * Inverse of the dialogs' associated control lists, keyed by control id. If two dialogs list
     * the same id, the dialog processed last wins.
     */
    private HashMap<String, CustomDialog> customDialogRelationSignatureControlIdHashMap = null;
    /**
     * Text of the saveerrorcondition element. It stays empty when the element is absent.
     */
    private String saveErrorCondition = "";
    /**
     * Text of the changecontrolsvaluebycondition element. When empty,
     * executeDynamicChangeProperties does nothing.
     */
    private String changeControlsValueByCondition = "";

    private DynamicChangePropertiesVer2_5 dynamicChangeProperties = null;

    /**
     * Maps a script field name to the ids of the controls bound to it. It stays null until
     * mapFields runs, and findScriptFieldMappingControlList depends on it.
     */
    private HashMap<String, ArrayList<String>> scriptFieldMappingControlListHashMap = null;

    private String loadFailMessage = "";

    /**
     * This group's entry in the repeat-section changed data, matched by id. It is null when there
     * is no such entry.
     */
    private XmlElement changedControlData = null;
    /**
     * True only after every step of loadExternalGroup succeeds. Other groups test it in
     * applyValueToControlAttribute before copying values.
     */
    private boolean isComplete = false;
    /**
     * Set at the end of the constructor whether loading worked or not. It stays false only when
     * the viewer had already finished.
     */
    private boolean goThroughInitializingProcess = false;

    public ExternalGroup(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
        super(formatControl, parentSection, parentControl);
        // Registers the group before loading, so the document's external group list contains this
        // group while it is still loading.
        eFormViewer.getDocumentFinder().getDocument().addExternalGroup(this);
        // Called after the field initializers have run, so the guid, path and version parsed here
        // are not reset to "" by those initializers.
        initializeAttributes();
        initializeChangedControlData();
        initializeRenderer();
        // If the viewer has already finished, no load is attempted and
        // goThroughInitializingProcess stays false.
        if (CommonUtility.isViewerFinished(eFormViewer)) return;
        // A document in any state other than None whose version attribute is exactly "-1" is
        // marked failed without contacting the cache or server.
        if (eFormViewer.getDocumentFinder().getDocument().getDocumentState() != DocumentState.None && version.equals("-1")) {
            setLoadFail(true);
            isComplete = false;
            loadFailMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(),
                    R.string.clip_eform_error_code_0087);
        } else {
            loadExternalGroup();
        }
        goThroughInitializingProcess = true;
    }

    /**
     * Pre-order walk of the format control tree. Only nodes tagged "control" are collected, but
     * the walk still recurses into the children of every node, so controls nested under other tags
     * are found too.
     */
    private void addControlToAllDepthFormatControlList(FormatControl formatControl) {
        if(formatControl.getTagName().equals("control")){
            allDepthFormatControlList.add(formatControl);
        }
        for (FormatControl childFormatControl : formatControl.getOneDepthControlList()) {
            addControlToAllDepthFormatControlList(childFormatControl);
        }
    }

    /**
     * Replays saved attribute changes onto this group's format controls. Each child element names
     * a target by its "id" attribute, and ids that are not found are skipped.
     */
    private void applyChangedAttributeToExternalGroupChildControl() {
        XmlElement externalGroupChildControlChangedData = formatControl.getExternalGroupChildControlChangedData();
        if (externalGroupChildControlChangedData == null) return;
        for (XmlElement xmlElement : externalGroupChildControlChangedData.getChildNodeList()) {
            String id = xmlElement.findAttributeValueByKey("id");
            FormatControl formatControl = findFormatControlById(id);
            if (formatControl == null) continue;
            HashMap<String, String> changedAttributeHashMap = xmlElement.getAttributesHashMap();
            applyFormatControlAttribute(formatControl, changedAttributeHashMap);
        }
    }

    /**
     * Copies every changed attribute onto the control, overwriting any existing value. A changed
     * "value" also marks the control as protected, so mapParameterField, mapSystemField and
     * mapTransformField leave it alone on later mappings.
     */
    private void applyFormatControlAttribute(FormatControl formatControl, HashMap<String, String> changedAttributeHashMap) {
        Set<String> changedAttributeKeySet = changedAttributeHashMap.keySet();
        for (String changedAttributeKey : changedAttributeKeySet) {
            formatControl.addAttribute(changedAttributeKey, changedAttributeHashMap.get(changedAttributeKey));
        }
        if (changedAttributeHashMap.containsKey("value")) {
            formatControl.addAttribute("is-protecting-user-entry-value", "True");
        }
    }

    /**
     * Acts only in a repeat section whose page section has update enabled. It finds another
     * completed group with the same id, excluding this one. For each protected, saved child value
     * of that group, it puts the value into this group's change map for the same control id,
     * unless a "value" is already there.
     */
    private void applyValueToControlAttribute() {
        if (parentSection instanceof IRepeatSection == false ) return;
        if (parentSection.getParentPageSection().isControlChangedUpdate() == false) return;
        String controlId = formatControl.findAttributeValueByKey("id");
        ArrayList<ExternalGroup> allExternalGroupList = eFormViewer.getDocumentFinder().getDocument().getExternalGroupList();
        ExternalGroup originExternalGroup = null;
        for (ExternalGroup externalGroup : allExternalGroupList) {
            if (externalGroup.getId().equals(controlId) == false) continue;
            if (externalGroup.isComplete() == false) continue;
            // Skips this group itself, because its own format controls are still being built.
            if (externalGroup == this) continue;
            originExternalGroup = externalGroup;
            break;
        }
        if (originExternalGroup == null) return;
        ArrayList<XmlElement> originExternalGroupChildFormatControlList = originExternalGroup.getFormatControlChangedValueList();
        for (XmlElement originExternalGroupChildFormatControlChangedData : originExternalGroupChildFormatControlList) {
            HashMap<String, String> changedAttributeHashMap = getChangedAttributesByControlRelation(originExternalGroupChildFormatControlChangedData.findAttributeValueByKey("id"));
            // getChangedAttributesByControlRelation returns null only when this group has no
            // change entry at all, so the null check covers that case.
            if (changedAttributeHashMap != null && changedAttributeHashMap.containsKey("value") == false)
                changedAttributeHashMap.put("value", originExternalGroupChildFormatControlChangedData.findAttributeValueByKey("value"));
        }
    }

    /**
     * Builds a new executor on every load and runs it against the current document state. Any
     * exception is wrapped, so loadExternalGroup sees a single exception type for this step.
     */
    private void executeDynamicChangeProperties() throws ExternalGroupDynamicChangePropertiesExecuteException{
        if (changeControlsValueByCondition.equals("")) return;
        dynamicChangeProperties = new DynamicChangePropertiesVer2_5(this, eFormViewer);
        try {
            dynamicChangeProperties.executeDynamicChangeProperties(eFormViewer.getDocumentFinder().getDocument().getDocumentState());
        }catch (Exception e){
            throw new ExternalGroupDynamicChangePropertiesExecuteException(e, e.getMessage(), eFormViewer.getContext());
        }
    }

    /**
     * Linear search of allDepthFormatControlList by the "data-field" attribute. It returns the
     * first match, or null when no control uses that name.
     */
    private FormatControl getDataFieldMappingControlInExternalGroup(String dataFieldName) {
        for (FormatControl dataFormatControl : allDepthFormatControlList) {
            String formatControlDataField = dataFormatControl.findAttributeValueByKey("data-field");
            if (formatControlDataField == null) continue;
            if (formatControlDataField.equals(dataFieldName)) return dataFormatControl;
        }
        return null;
    }

    /**
     * Prefers the downloaded XML the document already holds for this guid. Only when there is none
     * does it ask the server. After a server fetch, the root's guid, version and serialized XML
     * are recorded on the document as download information.
     */
    private XmlElement getExternalGroupDataElement() throws XmlParsingException, NetworkException, ExternalGroupLoadFailException, ExternalGroupNotFoundFromServerException, ExternalGroupLoadingFromRepositoryVer2Exception, NoDataFromServiceException {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        String savedExternalGroupData = documentFinder.findExternalGroupDownLoadXmlDataByGuid(guid);
        if (savedExternalGroupData != null) {
            return XmlUtility.createXmlDocument(new ByteArrayInputStream(savedExternalGroupData.getBytes()), eFormViewer.getContext()).getRootElement();
        }

        XmlElement externalGroupDataRootElement;
        String defaultExternalControlDefinedPath = eFormViewer.getRunOption().getExternalControlDefinedPath();
        String path = null;
        // Example: with the run option "" the group's own path attribute is used. With any
        // non-empty run option, that option replaces the attribute. The local path shadows the
        // field.
        if (defaultExternalControlDefinedPath.equals("")) path = this.path;
        else path = defaultExternalControlDefinedPath;
        externalGroupDataRootElement = ExternalGroupDataGenerator.getExternalGroupDataFromServer(path, guid, version, getId(), eFormViewer);

        ExternalGroupDownLoadInformation externalGroupDownLoadInformation = new ExternalGroupDownLoadInformation(externalGroupDataRootElement.findAttributeValueByKey("guid"), externalGroupDataRootElement.findAttributeValueByKey("version"), externalGroupDataRootElement.convertToString());
        documentFinder.getDocument().addExternalGroupDownLoadInformation(externalGroupDownLoadInformation);
        return externalGroupDataRootElement;
    }

    /**
     * Produces one <control id value> element for each format control that has an id, is
     * protected, has a non-empty data-field, and has is-save-data equal to "true" in any case. For
     * example, a control with data-field "name", is-save-data "TRUE" and protection set is
     * included, while the same control without protection is dropped.
     */
    private ArrayList<XmlElement> getFormatControlChangedValueList() {
        ArrayList<XmlElement> allDepthFormatControlChangeValueList = new ArrayList<XmlElement>();
        for (FormatControl allDepthFormatControl : allDepthFormatControlList) {
            String dataField = allDepthFormatControl.findAttributeValueByKey("data-field");
            String isSaveData = allDepthFormatControl.findAttributeValueByKey("is-save-data");
            String formatControlId = allDepthFormatControl.findAttributeValueByKey("id");

            if(formatControlId == null) continue;
            if (allDepthFormatControl.getIsProtectingUserEntryValue() == false) continue;
            if(dataField == null || dataField.equals("")) continue;
            if(isSaveData == null || isSaveData.equalsIgnoreCase("true") == false) continue;

            XmlElement xmlElementControl = new XmlElement("control", null);
            xmlElementControl.addAttribute("id", formatControlId);
            xmlElementControl.addAttribute("value", allDepthFormatControl.findAttributeValueByKey("value"));
            allDepthFormatControlChangeValueList.add(xmlElementControl);
        }
        return allDepthFormatControlChangeValueList;
    }

    private void initializeChangeControlsValueByCondition(XmlElement rootElement) {
        // Takes the text of the first matching element, if one exists.
        if (rootElement.findElementListByXpath("/externalgroup/changecontrolsvaluebycondition").size() > 0)
            changeControlsValueByCondition = rootElement.findElementListByXpath("/externalgroup/changecontrolsvaluebycondition").get(0).getValue();
    }

    /**
     * Searches the repeat-section changed data for the child whose "id" matches this control's id.
     * The first match is kept.
     */
    private void initializeChangedControlData() {
        XmlElement changedControlDataInRepeatSection = eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData().getChangedControlDataInRepeatSection();
        ArrayList<XmlElement> externalGroupDataList = changedControlDataInRepeatSection.getChildNodeList();
        for (XmlElement externalGroup : externalGroupDataList) {
            String externalGroupId = externalGroup.findAttributeValueByKey("id");
            if (externalGroupId.equals(getId()) == false) continue;
            changedControlData = externalGroup;
            break;
        }
    }

    /**
     * Creates a live control for each direct format child, with this group as its parent, and adds
     * it to the parent section. It runs last in loadExternalGroup because it reads the final,
     * mapped attributes of the format controls.
     */
    private void initializeChildControl() {
        ArrayList<FormatControl> oneDepthFormatControlList = formatControl.getOneDepthControlList();
        for (FormatControl oneDepthFormatControl : oneDepthFormatControlList) {
            AbstractControl oneDepthControl = ControlGenerator.createControl(oneDepthFormatControl, parentSection, this);
            oneDepthControlList.add(oneDepthControl);
            parentSection.addControl(oneDepthControl);
        }
    }

    /**
     * Rebuilt from scratch on each load, so control ids from an earlier definition do not survive
     * a reload.
     */
    private void initializeCustomDialogRelationSignatureControlIdHashMap() {
        customDialogRelationSignatureControlIdHashMap = new HashMap<String, CustomDialog>();
        ArrayList<CustomDialog> customDialogList = customDialogs.getCustomDialogList();
        for (CustomDialog customDialog : customDialogList) {
            ArrayList<String> customDialogAssociatedControlIdList = customDialog.getAssociatedControlList();
            for (String associatedControlId : customDialogAssociatedControlIdList) {
                customDialogRelationSignatureControlIdHashMap.put(associatedControlId, customDialog);
            }
        }
    }

    /**
     * If the definition has no customdialogs element, an empty one is substituted, so
     * formatCustomDialogs and customDialogs are always non-null after a successful call.
     */
    private void initializeCustomDialogs(XmlElement rootElement) {
        ArrayList<XmlElement> customDialogsList = new ArrayList<XmlElement>();
        ArrayList<XmlElement> formatControlList = rootElement.findElementListByXpath("/externalgroup/customdialogs");
        if (formatControlList.size() > 0)
            customDialogsList = rootElement.findElementListByXpath("/externalgroup/customdialogs");
        else
            customDialogsList.add(new XmlElement("customdialogs", null));

        // Only the first customdialogs element is used.
        formatCustomDialogs = new FormatCustomDialogs(customDialogsList.get(0));
        customDialogs = new CustomDialogs(parentSection.getParentPageSection().getParentFormSection().getDocument().getGlobal(), formatCustomDialogs);
        initializeCustomDialogRelationSignatureControlIdHashMap();
    }

    private void initializeDataFieldSet(XmlElement rootElement) {
        // The datafields element is required. If it is absent, get(0) throws, and
        // loadExternalGroup records that as a load failure.
        ArrayList<XmlElement> dataFieldsList = rootElement.findElementListByXpath("/externalgroup/fields/datafields");
        FormatFieldSet formatDataFieldSet = new FormatFieldSet(dataFieldsList.get(0));
        dataFieldSet = new DataFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatDataFieldSet);
    }

    /**
     * The steps run in a fixed order. The downloaded version replaces the attribute version, and
     * the format list and field sets are built from the definition. Then the first data field's
     * name must equal this control's id, and that name must already exist in the document's data
     * field set. Only after both checks does the group's data replace the document's entry.
     * Example: control id "grpA" with a first data field named "grpB" throws
     * ExternalGroupDataFieldNameInvalidException before the document is changed.
     */
    private void initializeExternalGroup() throws XmlParsingException, NetworkException, ExternalGroupLoadFailException, ExternalGroupDataFieldNameInvalidException, ExternalGroupDataFieldNameNotFoundFromDocumentException, ExternalGroupNotFoundFromServerException, ExternalGroupLoadingFromRepositoryVer2Exception, NoDataFromServiceException {
        XmlElement rootElement = getExternalGroupDataElement();
        version = rootElement.findAttributeValueByKey("version");
        initializeFormatControlList(rootElement);
        initializeDataFieldSet(rootElement);
        initializeParameterFieldSet(rootElement);
        initializeTransFormFieldSet(rootElement);
        initializeScriptFieldSet(rootElement);
        initializeCustomDialogs(rootElement);
        initializeChangeControlsValueByCondition(rootElement);
        initializeSaveErrorCondition(rootElement);
        // Assumes the data field set has at least one field. An empty set throws, and the throw is
        // caught as a load failure.
        String rootDataFieldName = dataFieldSet.getFieldList().get(0).getName();
        if (getId().equals(rootDataFieldName) == false) {
            throw new ExternalGroupDataFieldNameInvalidException(getId(), rootDataFieldName, eFormViewer.getContext());
        }
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        DataFieldSet originalDocumentDataFieldSet = documentFinder.findDataFieldSet();
        if (originalDocumentDataFieldSet.findFieldByName(rootDataFieldName) == null) {
            throw new ExternalGroupDataFieldNameNotFoundFromDocumentException(getId(), eFormViewer.getContext());
        }
        removeExternalGroupDataFieldListAndAddDataFromServer();
    }

    private void initializeFormatControlList(XmlElement rootElement) {
        // The controls element is required. Only the first one is used.
        ArrayList<XmlElement> formatControlList = rootElement.findElementListByXpath("/externalgroup/controls");
        XmlElement externalGroupFormatControlElement = formatControlList.get(0);
        allDepthFormatControlList = new ArrayList<FormatControl>();
        // On a fresh document, or after a failed load, the children are rebuilt from the
        // downloaded definition. Otherwise the format control tree already held by the document is
        // reused and only collected.
        if (eFormViewer.getDocumentFinder().getDocument().getDocumentState() == DocumentState.None || isLoadFail()) {
            initializeFormatControlListOnFirstLoadDocument(externalGroupFormatControlElement);
        } else {
            initializeFormatControlListOnTempSaveDocument();
        }
    }

    /**
     * Discards any existing format children before adding one FormatControl per child element.
     * Each new control is given the fresh allDepthFormatControlList and this group's format
     * control as its parent.
     */
    private void initializeFormatControlListOnFirstLoadDocument(XmlElement rootElement) {
        formatControl.getOneDepthControlList().clear();
        ArrayList<XmlElement> externalGroupControlList = rootElement.getChildNodeList();
        ArrayList<FormatControl> formatControlList = formatControl.getOneDepthControlList();
        for (XmlElement externalGroupControlElement : externalGroupControlList) {
            formatControlList.add(new FormatControl(
                    eFormViewer.getFormatDocument(),
                    formatControl,
                    externalGroupControlElement,
                    allDepthFormatControlList,
                    formatControl.getParentFormatSection()));
        }
    }

    /**
     * Starts the walk at the group's own format control. The group itself is included if its tag
     * is "control".
     */
    private void initializeFormatControlListOnTempSaveDocument() {
        FormatControl externalGroupAsFormatControl = formatControl;
        addControlToAllDepthFormatControlList(externalGroupAsFormatControl);
    }

    /**
     * Builds the group's parameter fields in three steps. It optionally clears the defaults per
     * run option, then overrides them by key with the current form's parameters, then merges the
     * result into the document's parameter field set using addAllFieldExceptSameFieldName.
     */
    private void initializeParameterFieldSet(XmlElement rootElement) {
        ArrayList<XmlElement> parameterFieldsList = rootElement.findElementListByXpath("/externalgroup/fields/parameterfields");
        FormatFieldSet formatParameterFieldSet = new FormatFieldSet(parameterFieldsList.get(0));
        if (eFormViewer.getRunOption().isParameterDefaultValueClear() == true) formatParameterFieldSet.clearFieldValue();

        ArrayList<Parameter> parameterList = eFormViewer.getFOSFinder().findCurrentFormParameterList();
        for (Parameter parameter : parameterList) {
            // Each parameter of the current form is applied by key, so a parameter passed to the
            // form replaces the definition's default of the same name.
            formatParameterFieldSet.changeFieldValue(parameter.getKey(), parameter.getValue());
        }

        AbstractFieldSet parameterFieldSet = new ParameterFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatParameterFieldSet);
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        documentFinder.findParameterFieldSet().addAllFieldExceptSameFieldName(parameterFieldSet.getFieldList());
    }

    private void initializeSaveErrorCondition(XmlElement rootElement) {
        if (rootElement.findElementListByXpath("/externalgroup/saveerrorcondition").size() > 0)
            saveErrorCondition = rootElement.findElementListByXpath("/externalgroup/saveerrorcondition").get(0).getValue();
    }

    private void initializeScriptFieldSet(XmlElement rootElement) {
        ArrayList<XmlElement> scriptFieldsList = new ArrayList<XmlElement>();
        // Script fields are optional. A missing element is replaced by an empty one, so
        // scriptFieldSet is always built.
        ArrayList<XmlElement> scriptFormatControlList = rootElement.findElementListByXpath("/externalgroup/fields/scriptfields");
        if (scriptFormatControlList.size() > 0)
            scriptFieldsList = rootElement.findElementListByXpath("/externalgroup/fields/scriptfields");
        else
            scriptFieldsList.add(new XmlElement("scriptfields", null));

        FormatFieldSet formatScriptFieldSet = new FormatFieldSet(scriptFieldsList.get(0));
        scriptFieldSet = new ScriptFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatScriptFieldSet);
    }

    /**
     * Must run before mapFields, because mapScriptField evaluates scripts through this utility.
     */
    private void initializeScriptUtility() {
        scriptUtility = new ScriptUtilityOnExternalGroup(this, eFormViewer);
    }

    private void initializeTransFormFieldSet(XmlElement rootElement) {
        // The transformfields element is required. If it is absent, get(0) throws and the load
        // fails.
        ArrayList<XmlElement> transformFieldsList = rootElement.findElementListByXpath("/externalgroup/fields/transformfields");
        FormatFieldSet formatTransformFieldSet = new FormatFieldSet(transformFieldsList.get(0));
        transformFieldSet = new TransformFieldSet(eFormViewer.getDocumentFinder().getDocument().getGlobal(), formatTransformFieldSet);
    }

    /**
     * In signature-only mode, only SignatureInput controls receive saved data. Otherwise, saved
     * attribute changes are replayed first and then every data-field value is applied, so
     * data-field values win when both set "value".
     */
    private void loadExternalGroupData() {
        if (formatControl.isDataLoadSignatureControlOnly()) {
            setSignatureInputDataToExternalChildControl();
        } else {
            applyChangedAttributeToExternalGroupChildControl();
            setInputDataToExternalChildControl();
        }
    }

    private void mapFields() {
        // The page number defaults to 1. A page template's page manager supplies it when the page
        // belongs to a template; otherwise the parent section supplies it.
        PageTemplate pageTemplate = eFormViewer.getDocumentFinder().getPageTemplateContainPageContainThisControl(this);
        int pageNumber = 1;
        if(pageTemplate != null){
            pageNumber = pageTemplate.getPageTemplatePageManager().findPageNumberById(getParentSection().getPageId());
        }else{
            pageNumber = getParentSection().getPageNumber();
        }

        scriptFieldMappingControlListHashMap = new HashMap<String, ArrayList<String>>();
        // For each control, the mappings run in the order parameter, system, transform, script. On
        // an unprotected control, a later mapping overwrites an earlier one's value. Script
        // mapping still records the control id when the control is protected.
        for (FormatControl formatControl : allDepthFormatControlList) {
            mapParameterField(formatControl);
            mapSystemField(formatControl, pageNumber);
            mapTransformField(formatControl, pageNumber);
            mapScriptField(formatControl, pageNumber);
        }
    }

    /**
     * Does nothing for protected controls, for a missing or empty parameter-field, or for a name
     * that is not in the document's parameter set.
     */
    private void mapParameterField(FormatControl formatControl) {
        if (formatControl.getIsProtectingUserEntryValue()) return;
        String parameterFieldName = formatControl.findAttributeValueByKey("parameter-field");
        if (parameterFieldName == null || parameterFieldName.equals("")) return;
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        AbstractField parameterField = documentFinder.findParameterFieldSet().findFieldByName(parameterFieldName);
        if (parameterField == null) return;
        formatControl.changeValue(parameterField.getValue());
    }

    /**
     * Evaluates the script with the page number only for unprotected controls. The control id is
     * recorded for the field either way. Example: controls c1 and c2 both bound to script field
     * "total" give the map entry "total" → [c1, c2].
     */
    private void mapScriptField(FormatControl formatControl, int pageNumber) {
        String scriptFieldName = formatControl.findAttributeValueByKey("script-field");
        if (scriptFieldName == null || scriptFieldName.equals("")) return;

        AbstractField scriptField = scriptFieldSet.findFieldByName(scriptFieldName);
        if (scriptField == null) return;

        if (formatControl.getIsProtectingUserEntryValue() == false) {
            formatControl.changeValue(scriptUtility.runScript(scriptField.getValue(), true, pageNumber));
        }

        // A field seen for the first time gets a new list, and the list is put back under the
        // field name.
        ArrayList<String> controlIdList = scriptFieldMappingControlListHashMap.get(scriptField.getName());
        if (controlIdList == null) controlIdList = new ArrayList<String>();
        controlIdList.add(formatControl.findAttributeValueByKey("id"));
        scriptFieldMappingControlListHashMap.put(scriptFieldName, controlIdList);
    }

    /**
     * The value "None" means no system field. A missing attribute is treated the same way.
     */
    private void mapSystemField(FormatControl formatControl, int pageNumber) {
        if (formatControl.getIsProtectingUserEntryValue()) return;
        String systemFieldName = formatControl.findAttributeValueByKey("system-field");
        if (systemFieldName != null && systemFieldName.equals("None") == false) {
            if (formatControl.getIsProtectingUserEntryValue() == false) {
                String fieldValue = eFormViewer.getSystemField().getSystemFieldValue(systemFieldName, pageNumber);
                formatControl.changeValue(fieldValue);
            }
        }
    }

    /**
     * Converts the transform field's value for this page number before assigning it. Protected
     * controls and unknown field names are skipped.
     */
    private void mapTransformField(FormatControl formatControl, int pageNumber) {
        if (formatControl.getIsProtectingUserEntryValue()) return;

        String transformFieldName = formatControl.findAttributeValueByKey("transform-field");
        if (transformFieldName == null || transformFieldName.equals("")) return;

        AbstractField transformField = transformFieldSet.findFieldByName(transformFieldName);
        if (transformField == null) return;
        formatControl.changeValue(new TransformFieldValueConverter(transformField.getValue(), pageNumber, eFormViewer).convert());
    }

    /**
     * Replaces the children of the document's data field named after this control with copies of
     * the children of the downloaded root field. Both fields are guaranteed to exist by the checks
     * in initializeExternalGroup. Each copy is built from name, value, xpath and description.
     */
    private void removeExternalGroupDataFieldListAndAddDataFromServer() {
        String name = getId();

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        DataFieldSet originalDocumentDataFieldSet = documentFinder.findDataFieldSet();
        DataField originalExternalGroupDataField = originalDocumentDataFieldSet.findFieldByName(name);
        ArrayList<DataField> originalExternalGroupDataFieldList = originalExternalGroupDataField.getFieldList();
        // The clear makes the document's entry reflect only the current definition, so fields from
        // a previous load do not linger.
        originalExternalGroupDataFieldList.clear();

        DataField newDataField = dataFieldSet.findFieldByName(name);
        ArrayList<DataField> newDataFieldList = newDataField.getFieldList();
        for (DataField newDataFieldListItem : newDataFieldList) {
            originalExternalGroupDataField.addField(new DataField(newDataFieldListItem.getName(), newDataFieldListItem.getValue(), newDataFieldListItem.getXpath(), newDataFieldListItem.getDescription()));
        }
    }

    /**
     * Each child element's tag is a data field name and its text is the value. Names with no bound
     * control are ignored. This runs after mapFields, so these values overwrite mapped ones. The
     * protection flag then keeps them out of later mappings and makes them eligible for
     * getFormatControlChangedValueList.
     */
    private void setInputDataToExternalChildControl() {
        XmlElement externalGroupChildControlDataFieldData = formatControl.getExternalGroupChildControlDataFieldData();
        if (externalGroupChildControlDataFieldData == null) return;
        for (XmlElement xmlElement : externalGroupChildControlDataFieldData.getChildNodeList()) {
            String key = xmlElement.getTagName();
            String value = xmlElement.getValue();
            FormatControl formatControl = getDataFieldMappingControlInExternalGroup(key);
            if (formatControl == null) continue;
            formatControl.addAttribute("is-protecting-user-entry-value", "True");
            formatControl.addAttribute("value", value);
        }
    }

    /**
     * Applies a value only to controls that have a "control-type" equal to "SignatureInput" and
     * report isDataRepair. When the enable-only flag is set, controls whose "enable" is "false" in
     * any case are also skipped.
     */
    private void setSignatureInputDataToExternalChildControl() {
        XmlElement externalGroupChildControlDataFieldData = formatControl.getExternalGroupChildControlDataFieldData();
        if (externalGroupChildControlDataFieldData == null) return;
        boolean isDataLoadEnableSignatureControlOnly = formatControl.isDataLoadEnableSignatureControlOnly();
        for (XmlElement xmlElement : externalGroupChildControlDataFieldData.getChildNodeList()) {
            String key = xmlElement.getTagName();
            String value = xmlElement.getValue();
            FormatControl formatControl = getDataFieldMappingControlInExternalGroup(key);
            if (formatControl == null) continue;
            if (formatControl.findAttributeValueByKey("control-type") == null) continue;
            if (formatControl.findAttributeValueByKey("control-type").equals("SignatureInput") == false) continue;
            if (formatControl.isDataRepair() == false) continue;
            String formatControlEnable = formatControl.findAttributeValueByKey("enable");
            if (isDataLoadEnableSignatureControlOnly && formatControlEnable != null && formatControlEnable.equalsIgnoreCase("false")) continue;

            formatControl.addAttribute("is-protecting-user-entry-value", "True");
            formatControl.addAttribute("value", value);
            // A non-empty stored signature hides the control's text by setting text-visible to
            // "False". An empty value leaves the text as it is.
            if (value != null && value.equals("") == false) {
                formatControl.addAttribute("text-visible", "False");
            }
        }
    }

    /**
     * The only way allDepthControlList grows in this class.
     */
    public void addControlToAllDepthControlList(AbstractControl abstractControl) {
        allDepthControlList.add(abstractControl);
    }

    @Override
    public void drawControl(AbstractCanvas abstractCanvas, DrawingType drawingType) {
        renderer.draw(abstractCanvas, drawingType);
    }

    @Override
    public void drawInputFocusRect(AbstractCanvas abstractCanvas) {
        renderer.drawInputFocusRect(abstractCanvas);
    }

    /**
     * Linear search that returns the first control with the id, or null.
     */
    public AbstractControl findControlById(String controlId) {
        for (AbstractControl allDepthControl : allDepthControlList) {
            if (allDepthControl.getId().equals(controlId)) {
                return allDepthControl;
            }
        }
        return null;
    }

    /**
     * Gets every repeat-section copy of this group from the finder and picks the one whose parent
     * section page index equals the given index. It searches only that copy. It returns null when
     * no copy has that index, or when that copy lacks the id.
     */
    public AbstractControl findControlByIdInSpecificRepeatSection(String controlId, int specificRepeatSectionIndex) {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        ArrayList<AbstractControl> externalGroupList = documentFinder.findControlListInRepeatSection(this);
        for (AbstractControl abstractControl : externalGroupList) {
            int tempSectionIndex = abstractControl.getParentSection().getPageIndex();
            if (tempSectionIndex == specificRepeatSectionIndex) {
                AbstractControl externalGroupChildControl = ((ExternalGroup) abstractControl).findControlById(controlId);
                return externalGroupChildControl;
            }
        }

        return null;
    }

    /**
     * Returns one entry per repeat-section copy, in the finder's order. An entry is null where
     * that copy has no control with the given id, so the list length always equals the number of
     * copies.
     */
    public ArrayList<AbstractControl> findControlListInRepeatSection(AbstractControl abstractControl) {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        ArrayList<AbstractControl> externalGroupList = documentFinder.findControlListInRepeatSection(this);
        ArrayList<AbstractControl> externalGroupChildControlList = new ArrayList<AbstractControl>();
        for (AbstractControl externalGroup : externalGroupList) {
            AbstractControl externalGroupChildControl = ((ExternalGroup) externalGroup).findControlById(abstractControl.getId());
            externalGroupChildControlList.add(externalGroupChildControl);
        }

        return externalGroupChildControlList;
    }

    /**
     * Looks up the field under this group's own id, using the two-argument form.
     */
    public DataField findDataFieldByName(String dataFieldName) {
        return dataFieldSet.findFieldByName(getId(), dataFieldName);
    }

    public FormatControl findFormatControlById(String formatControlId) {
        for (FormatControl allDepthFormatControl : allDepthFormatControlList) {
            String id = allDepthFormatControl.findAttributeValueByKey("id");
            if (id == null) continue;
            if (id.equals(formatControlId) == false) continue;
            return allDepthFormatControl;
        }
        return null;
    }

    public FormatCustomDialog findFormatCustomDialogById(String customDialogId) {
        return formatCustomDialogs.findCustomDialogById(customDialogId);
    }

    /**
     * Returns null when no dialog lists the control or when the dialog has custom use turned off.
     */
    public CustomDialog findRelationCustomDialogBySignatureControlId(String signatureControlId) {
        CustomDialog customDialog = customDialogRelationSignatureControlIdHashMap.get(signatureControlId);
        if (customDialog == null) return null;
        if (customDialog.getUseCustomDialog() == false) return null;
        return customDialog;
    }

    /**
     * Resolves the stored ids to live controls through findControlById and skips ids that are not
     * registered. It returns an empty list when the field has no mapping. mapFields must have run,
     * because the map is null before that.
     */
    public ArrayList<AbstractControl> findScriptFieldMappingControlList(ScriptField scriptField) {
        ArrayList<String> scriptFieldMappingControlIdList = scriptFieldMappingControlListHashMap.get(scriptField.getName());
        ArrayList<AbstractControl> scriptFieldMappingControlList = new ArrayList<AbstractControl>();
        if (scriptFieldMappingControlIdList == null) return scriptFieldMappingControlList;
        for (String scriptFieldMappingControlId : scriptFieldMappingControlIdList) {
            AbstractControl scriptFieldMappingControl = findControlById(scriptFieldMappingControlId);
            if (scriptFieldMappingControl == null) continue;
            scriptFieldMappingControlList.add(scriptFieldMappingControl);
        }
        return scriptFieldMappingControlList;
    }

    public ArrayList<AbstractControl> getAllDepthControlList() {
        return allDepthControlList;
    }

    public ArrayList<FormatControl> getAllDepthFormatControlList() {
        return allDepthFormatControlList;
    }

    public String getChangeControlsValueByCondition() {
        return changeControlsValueByCondition;
    }

    /**
     * Returns a new map with the first matching entry's attributes. When that entry carries a
     * "value", "is-protecting-user-entry-value" is added as "True". If the group has no change
     * entry or nothing matches, the map is empty.
     */
    public HashMap<String, String> getChangedAttributesByControl(String originControlId) {
        HashMap<String, String> changedAttributesHashMap = new HashMap<String, String>();
        if (changedControlData == null) return changedAttributesHashMap;

        ArrayList<XmlElement> changedControlList = changedControlData.getChildNodeList();
        for (XmlElement change : changedControlList) {
            String controlId = change.findAttributeValueByKey("id");
            if (controlId.equals(originControlId) == false) continue;
            HashMap<String, String> tempChangedAttributesHashMap = change.getAttributesHashMap();
            changedAttributesHashMap.putAll(tempChangedAttributesHashMap);
            if (tempChangedAttributesHashMap.containsKey("value")) {
                changedAttributesHashMap.put("is-protecting-user-entry-value", "True");
            }
            break;
        }

        return changedAttributesHashMap;
    }

    /**
     * Unlike getChangedAttributesByControl, this returns the matching element's own
     * getAttributesHashMap result rather than a new map. applyValueToControlAttribute writes into
     * that result.
     */
    public HashMap<String, String> getChangedAttributesByControlRelation(String originControlId) {
        if (changedControlData == null) return null;
        HashMap<String, String> changedAttributesHashMap = null;
        ArrayList<XmlElement> changedControlList = changedControlData.getChildNodeList();
        for (XmlElement change : changedControlList) {
            String controlId = change.findAttributeValueByKey("id");
            if (controlId.equals(originControlId)) {
                changedAttributesHashMap = change.getAttributesHashMap();
                break;
            }
        }

        // When no entry matches, a new control element is built with changedControlData as its
        // parent and the requested id. Its attribute map is returned.
        if (changedAttributesHashMap == null) {
            XmlElement xmlElementControl = new XmlElement("control", changedControlData);
            xmlElementControl.addAttribute("id", originControlId);
            changedAttributesHashMap = xmlElementControl.getAttributesHashMap();
        }

        return changedAttributesHashMap;
    }

    public CustomDialogs getCustomDialogs() {
        return customDialogs;
    }

    public DataFieldSet getDataFieldSet() {
        return dataFieldSet;
    }

    public String getExternalType() {
        return externalType;
    }

    public String getGuid() {
        return guid;
    }

    @Override
    public int getInputControlOrder() {
        return inputControlOrder;
    }

    public String getLoadFailMessage() {
        return loadFailMessage;
    }

    public ArrayList<AbstractControl> getOneDepthControlList() {
        return oneDepthControlList;
    }

    public String getPath() {
        return path;
    }

    public String getSaveErrorCondition() {
        return saveErrorCondition;
    }

    public ScriptFieldSet getScriptFieldSet() {
        return scriptFieldSet;
    }

    public TransformFieldSet getTransformFieldSet() {
        return transformFieldSet;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Missing attributes become "" and the input order defaults to 0. The values feed the cache
     * lookup, the server request and the "-1" version check in the constructor.
     */
    @Override
    protected HashMap<String, String> initializeAttributes() {
        HashMap<String, String> attributeHashMap = super.initializeAttributes();
        TypeConverter typeConverter = getTypeConverter();
        guid = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("guid"), "");
        externalType = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("external-type"), "");
        path = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("path"), "");
        version = typeConverter.convertStringToStringCheckValidation(attributeHashMap.get("version"), "");
        inputControlOrder = typeConverter.convertStringToInteger(attributeHashMap.get("input-control-order"), "0");
        return attributeHashMap;
    }

    @Override
    protected void initializeControlDataWriter() {
        controlDataWriter = new ExternalGroupDataWriter(this);
    }

    /**
     * A click during a reload is ignored. Otherwise the refresh icon starts rotating and a new
     * thread runs the load again.
     */
    @Override
    protected void initializeRefreshViewClickListener() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isReLoadStart()) return;
                getRefreshImageViewRotationAnimator().start();
                new ExternalGroupLoadingThread(ExternalGroup.this).start();
            }
        };
        getRefreshImageView().setOnClickListener(onClickListener);
    }

    @Override
    protected void initializeRenderer() {
        renderer = new ExternalGroupRenderer(this);
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isGoThroughInitializingProcess() {
        return goThroughInitializingProcess;
    }

    /**
     * The order matters. scriptUtility must exist before mapFields. Mapping must happen before
     * saved data is applied so that saved data wins, and child controls are created last from the
     * final attributes. Any exception, including a missing required element, marks the group
     * failed. The failure message is a resource string followed by the exception message. Steps
     * that finished before the exception are not undone, for example the replaced document data
     * fields.
     */
    public void loadExternalGroup() {
        try {
            initializeExternalGroup();
            initializeScriptUtility();
            executeDynamicChangeProperties();
            mapFields();
            loadExternalGroupData();
            initializeChildControl();
            setLoadFail(false);
            isComplete = true;
        } catch (Exception e) {
            setLoadFail(true);
            isComplete = false;
            loadFailMessage = ResourceConverterUtility.getStringById(eFormViewer.getContext(),
                    R.string.clip_eform_error_code_0085)
                    + e.getMessage();

            Log.error(loadFailMessage, e);
        }
    }

    /**
     * Recurses through nested containers, so every descendant reachable from oneDepthControlList
     * is rechecked.
     */
    @Override
    public void refreshChildControlRequiredInputCheckError() {
        for (AbstractControl childControl : oneDepthControlList) {
            refreshRequiredInputCheckError(childControl);
            if (childControl instanceof IContainControl) {
                ((IContainControl) childControl).refreshChildControlRequiredInputCheckError();
            }
        }
    }

    /**
     * Updates this group's own icon first, then each child's icon, then nested containers
     * recursively.
     */
    @Override
    public void refreshChildControlVisibilityOfRefreshImageView() {
        refreshVisibilityOfRefreshImageView();
        for (AbstractControl childControl : oneDepthControlList) {
            childControl.refreshVisibilityOfRefreshImageView();
            if (childControl instanceof IContainControl) {
                ((IContainControl) childControl).refreshChildControlVisibilityOfRefreshImageView();
            }
        }
    }

    /**
     * Recomputes page-count-dependent field values for every registered child control, using this
     * group's script and transform fields.
     */
    public void refreshControlMappingPageCountRelationField() {
        CommonUtility.refreshControlMappingPageCountRelationField(scriptFieldSet, transformFieldSet, allDepthControlList, scriptUtility, eFormViewer);
    }

    /**
     * Moves the touch views of touch controls to match the current layout. It descends into nested
     * containers.
     */
    @Override
    public void refreshInnerTouchControlTouchViewLocation() {
        for (AbstractControl control : oneDepthControlList) {
            if (control instanceof AbstractTouchControl)
                ((AbstractTouchControl) control).refreshControlTouchViewLocation();
            if (control instanceof IContainControl)
                ((IContainControl) control).refreshInnerTouchControlTouchViewLocation();
        }
    }

    @Override
    public void refreshVisibilityOfRefreshImageView() {
        // The icon is shown only when this control, its parent section and its parent control are
        // all visible. Otherwise it is removed from the layout with GONE rather than just hidden.
        if (refreshImageView == null) return;
        boolean isVisible = (getVisible() && isParentSectionVisible() && isParentControlVisible());
        if (isVisible) refreshImageView.setVisibility(View.VISIBLE);
        else refreshImageView.setVisibility(View.GONE);
    }

    /**
     * Releases child controls through allDepthControlList only, then releases the field sets,
     * script utility and dialogs, and nulls all references. No other method should be called on
     * the group after this.
     */
    @Override
    public void release() {
        super.release();

        guid = null;
        externalType = null;
        path = null;
        version = null;
        saveErrorCondition = null;
        allDepthFormatControlList = null;
        if (allDepthControlList != null) {
            Iterator<AbstractControl> allDepthControlListIterator = allDepthControlList.iterator();
            while (allDepthControlListIterator.hasNext()) {
                allDepthControlListIterator.next().release();
            }
            allDepthControlList = null;
        }
        oneDepthControlList = null;
        if (scriptFieldSet != null) {
            scriptFieldSet.release();
            scriptFieldSet = null;
        }
        if (dataFieldSet != null) {
            dataFieldSet.release();
            dataFieldSet = null;
        }
        if (transformFieldSet != null) {
            transformFieldSet.release();
            transformFieldSet = null;
        }
        if (scriptUtility != null) {
            scriptUtility.release();
            scriptUtility = null;
        }
        if (customDialogs != null) {
            customDialogs.release();
            customDialogs = null;
        }
        changeControlsValueByCondition = null;
        customDialogRelationSignatureControlIdHashMap = null;
        dynamicChangeProperties = null;
        scriptFieldMappingControlListHashMap = null;
        loadFailMessage = null;
        changedControlData = null;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    @Override
    public void setInputControlOrder(int inputControlOrder) {
        this.inputControlOrder = inputControlOrder;
    }

    public void setLoadFailMessage(String loadFailMessage) {
        this.loadFailMessage = loadFailMessage;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSaveErrorCondition(String saveErrorCondition) {
        this.saveErrorCondition = saveErrorCondition;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Same as the two-argument draw, but passes the zoomed visible area so the renderer can limit
     * what it draws.
     */
    @Override
    public void drawControl(AbstractCanvas abstractCanvas, DrawingType drawingType, RectF zoomVisibleArea) {
        renderer.draw(abstractCanvas, drawingType, zoomVisibleArea);
    }
}
