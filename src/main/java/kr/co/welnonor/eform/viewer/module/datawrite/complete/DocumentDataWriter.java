/*
 * Builds two XML outputs from a loaded document through a SaveFileWriter. writeData writes the
 * document element's attributes and then hands off to the global section, the form section and, if
 * enabled, the pen drawing manager. writeCompleteSaveDataXml writes a form-data element with one
 * element per data field. A field bound to one control is filled from that control, a field bound
 * to several controls through an external group gets a wrapper element, and an unbound field gets
 * empty content. Page template fields go into a separate page-template-data block, and only for
 * designer version 2.5 documents. The document and viewer references set in the constructor are
 * shared by every method and cleared by release, so no write may follow release.
 */
package kr.co.welnonor.eform.viewer.module.datawrite.complete;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.IDataField;
import kr.co.welnonor.eform.viewer.document.complete.control.IValueFormatting;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataField;
import kr.co.welnonor.eform.viewer.document.complete.global.field.DataFieldSet;
import kr.co.welnonor.eform.viewer.document.complete.manager.PageTemplateInformation;
import kr.co.welnonor.eform.viewer.exception.document.complete.global.field.ControlMappingDataFieldInvalidException;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.datawrite.AbstractDataWriter;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;

/** @ko-KR 문서의 데이터를 작성한다. */
/** @en-US Writes data of document */
public class DocumentDataWriter extends AbstractDataWriter {
    /** @ko-KR Document정보를 가진 객체 */
    /** @en-US Object with document information */
    private Document document = null;
    
    /** @ko-KR eForm뷰어 */
    /** @en-US eForm viewer */
    private EFormViewer eFormViewer = null;
    

    /** @ko-KR 문서의 완성된 데이터를 Document객체로 부터 받는 생성자 */
    /** @en-US Constructor that receives the completed data of the document from the Document object */
    public DocumentDataWriter(Document document) {
        // The document must be non-null, because the viewer is read from it on the next line and
        // both fields depend on this single argument.
        this.document = document;
        this.eFormViewer = document.getEFormViewer();
    }


    /** 
     * @ko-KR 컨트롤 데이터 필드의 데이터를 write한다.
     * @en-US writes data of control data field
     * @param saveFileWriter data,text create.
     * @param dataFieldName field name
     * @param abstractControl control
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails.
     * @throws ControlMappingDataFieldInvalidException When you build the data of the control, and for (Mapping Field check) not as the result of the query. 
     */
    private void writeControlDataField(SaveFileWriter saveFileWriter, String dataFieldName, AbstractControl abstractControl) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException {
        // The lookup scope for the field is chosen from where the control lives: its external
        // group is tried first, then its page template, and the document's global data field set
        // is used only when the control belongs to neither.
        DocumentFinder documentFinder = this.eFormViewer.getDocumentFinder();
        ExternalGroup externalGroup = documentFinder.getExternalGroupContainThisControl(abstractControl);
        PageTemplate pageTemplate = documentFinder.getPageTemplateContainThisControl(abstractControl);
        AbstractField foundField = null;
        if(externalGroup != null) {
            foundField = externalGroup.findDataFieldByName(dataFieldName);
        }
        else if(pageTemplate != null) {
            foundField = pageTemplate.findDataFieldByName(dataFieldName);
        }
        else {
            foundField = this.document.getGlobal().getDataFieldSet().findFieldByName(dataFieldName);
        }

        // An unresolved mapping stops the whole data XML write with an exception, and no tag is
        // written for this field.
        if(foundField == null) {
            //control에 맵핑된 데이터 필드가 존재 하지 않습니다. control id = , dataFieldName =
            throw new ControlMappingDataFieldInvalidException(abstractControl.getId(), dataFieldName, eFormViewer.getContext());
        }
        else {
            // The cast requires the control to implement IDataField. Single mappings are checked
            // with instanceof before reaching here, but controls taken from a multi-mapping
            // HashMap are not checked.
            IDataField dataField = (IDataField) abstractControl;
            // When the run option is on, the field's description goes into a description
            // attribute; otherwise a plain start tag is written.
            if(this.eFormViewer.getRunOption().isIncludesDataFieldDescriptionOnDataXml()) {
                HashMap<String, String> attributesHashMap = new HashMap<String, String>();
                attributesHashMap.put("description", foundField.getDescription());
                saveFileWriter.writeStartTagWithAttributesAndDoNotClose(foundField.getName(), attributesHashMap);
            }
            else {
                saveFileWriter.writeStartTag(foundField.getName());
            }
            boolean ableIsSaveDataField = false;
            // The page-level exclusion overrides the control's own save flag. A control with
            // getIsSaveData true on a page marked to be excluded while saving still gets empty
            // content, and a control whose save flag is false also gets empty content.
            if(abstractControl.getParentSection().getParentPageSection().getExceptCurrentPageDataWhenSaving()) {
                ableIsSaveDataField = false;
            }
            else {
                if(dataField.getIsSaveData()) {
                    ableIsSaveDataField = true;
                }
            }

            if(ableIsSaveDataField) {
                String controlValue = null;
                // The saved value is picked in this order: the formatted display value when the
                // control formats its value and is set to save it as displayed, then the camera
                // value for camera controls, and otherwise the raw getValue result.
                if(dataField instanceof IValueFormatting && ((IValueFormatting) dataField).getValueAsDisplay()) {
                    IValueFormatting iValueFormatting = (IValueFormatting) dataField;
                    controlValue = iValueFormatting.getFormattedValue();
                }
                else if(dataField instanceof AbstractCamera) {
                    AbstractCamera abstractCamera = (AbstractCamera) dataField;
                    controlValue = abstractCamera.getCameraValue();
                }
                else {
                    controlValue = dataField.getValue();
                }
                
                saveFileWriter.writeXmlTagInnerData(controlValue, true);
            }
            else {
                // When saving is not allowed, empty content is written instead of leaving the
                // element out, so the field still appears in the data XML.
                saveFileWriter.writeXmlTagInnerData("", true);
            }
            saveFileWriter.writeEndTag(foundField.getName());
        }


    }
    
    /** @ko-KR document의 데이터 필드를 기반으로 데이터를 쓴다. */
    /** @en-US writes data based on the data fields of the document */
    private void writeDataFieldsInDocument(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException {
        // Each key is a data field name. Its value is either a single control or a HashMap from
        // internal field names to controls, and writeMappingDataField handles each shape.
        HashMap<String, Object> dataExportControlMap = this.document.getDataExportControlMapFromDocument();
        Set<String> dataFieldNameKeySet = dataExportControlMap.keySet();
        ArrayList<AbstractField> globalDataFieldSetList = this.document.getGlobal().getDataFieldSet().getFieldList();
        // Global fields with no control mapping are written before all mapped fields. The mapped
        // fields that follow come out in HashMap key order, not in the order they were declared.
        writeNoMappingControlDataField(saveFileWriter, dataFieldNameKeySet, globalDataFieldSetList, false);
        
        String dataFieldName = "";
        Object controlOrControlListObject = null;
        for (Iterator<String> it = dataFieldNameKeySet.iterator(); it.hasNext();) {
            dataFieldName = it.next();
            controlOrControlListObject = dataExportControlMap.get(dataFieldName);
            writeMappingDataField(saveFileWriter, dataFieldName, controlOrControlListObject);
        }
    }

    /** @ko-KR 문서의 어트리뷰트의 데이터를 쓰는 메소드 */
    /** @en-US Method to write attribute data of document */
    private void writeDocumentAttribute(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        HashMap<String, String> attributesHashMap = new HashMap<String, String>();
        TypeConverter typeConverter = this.eFormViewer.getTypeConverter();
        
        // The format document's attributes are copied first, so the fixed keys put below replace
        // any entries that have the same name.
        attributesHashMap.putAll(this.eFormViewer.getFormatDocumentFinder().getFormatDocument().getAttributesHashMap());
        
        attributesHashMap.put("id", typeConverter.fieldValueConvertToString(String.class, document.getId()));
        attributesHashMap.put("name", typeConverter.fieldValueConvertToString(String.class,  document.getName()));
        attributesHashMap.put("designer-version", typeConverter.fieldValueConvertToString(String.class,  typeConverter.convertDesignerVersionToString(document.getDesignerVersion())));
        attributesHashMap.put("version", typeConverter.fieldValueConvertToString(String.class,  document.getVersion()));
        attributesHashMap.put("document-state", typeConverter.fieldValueConvertToString(DocumentState.class,  document.getDocumentState()));
        attributesHashMap.put("first-initialize-date", typeConverter.fieldValueConvertToString(String.class,  document.getFirstInitializeDate()));
        attributesHashMap.put("tag", typeConverter.fieldValueConvertToString(String.class,  document.getTag()));
        attributesHashMap.put("designer-build-version", typeConverter.fieldValueConvertToString(String.class,  document.getDesignerBuildVersion()));
        // The document element is left open here, because writeData writes the global section, the
        // form section and the drawing data as its content.
        saveFileWriter.writeStartTagWithAttributesAndDoNotClose("document", attributesHashMap);
    }
    
    /** 
     * @ko-KR 지정된 필드명으로 맵핑된 필드를 기록한다. 
     * @en-US record the mapped field to the specified field name
     * @param saveFileWriter data,text create.
     * @param dataFieldName mapping field name
     * @param controlOrControlListObject Control or Control set used in the field
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails. 
     * @throws ControlMappingDataFieldInvalidException When you build the data of the control, and for (Mapping Field check) not as the result of the query. 
     */
    private void writeMappingDataField(SaveFileWriter saveFileWriter, String dataFieldName, Object controlOrControlListObject) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException {
        // A mapping with an empty field name is skipped, so no element with an empty tag name is
        // written.
        if(dataFieldName.equals("")) return;
        // A HashMap value marks a field bound to several controls. The field name is used as the
        // id of the external group, and the group's own field set lists every field the wrapper
        // element should hold.
        if(controlOrControlListObject instanceof HashMap) {//다중맵핑
            ExternalGroup externalGroup = this.document.findExternalGroupById(dataFieldName);
            DataFieldSet externalGroupFieldSet = externalGroup.getDataFieldSet();
            // All field names in the group are collected first, so that the fields with no bound
            // control can still be written after the bound ones.
            ArrayList<DataField> externalFieldSetList = externalGroupFieldSet.findFieldByName(externalGroup.getId()).getFieldList();
            ArrayList<String> externalFieldNameList = new ArrayList<String>();
            for (DataField externalDataField : externalFieldSetList) {
                externalFieldNameList.add(externalDataField.getName());
            }
            saveFileWriter.writeStartTag(dataFieldName);
            HashMap<String, AbstractControl> bindFieldHashMap = (HashMap<String, AbstractControl>) controlOrControlListObject;
            Set<String> internalDataFieldNameList = bindFieldHashMap.keySet();
            String dataFieldInternalName = "";
            AbstractControl abstractControl = null;
            for (Iterator<String> internalDataFieldName = internalDataFieldNameList.iterator(); internalDataFieldName.hasNext();) {
                dataFieldInternalName = internalDataFieldName.next();
                abstractControl = bindFieldHashMap.get(dataFieldInternalName);
                writeControlDataField(saveFileWriter, dataFieldInternalName, abstractControl);
                // Each bound name is removed from the list, so only unbound names remain. For
                // example, if the group has fields a, b and c and the map binds a and c, then only
                // b is left and is written below as empty.
                externalFieldNameList.remove(dataFieldInternalName);
            }
            boolean isIncludesDataFieldDescriptionOnDataXml = eFormViewer.getRunOption().isIncludesDataFieldDescriptionOnDataXml();

            for (String externalFieldName : externalFieldNameList) {
                AbstractField abstractField = externalGroupFieldSet.findFieldByName(externalGroup.getId(), externalFieldName);
                // Unbound group fields always get empty content, and they carry a description
                // attribute only when the run option asks for descriptions.
                writeNoMappingControlDataFieldData(saveFileWriter, externalFieldName, isIncludesDataFieldDescriptionOnDataXml, abstractField.getDescription(), true);
            }
            saveFileWriter.writeEndTag(dataFieldName);
        }//단일 맵핑
        else if(controlOrControlListObject instanceof IDataField) {
            writeControlDataField(saveFileWriter, dataFieldName, (AbstractControl) controlOrControlListObject);
        }
    }
    
    /** 
     * @ko-KR 컨트롤에서 맵핑되지 않은 데이터를 write한다. 
     * @en-US writes data that is not mapped in the control
     * @param saveFileWriter data,text create.
     * @param dataFieldNameKeySet Control datafield name information.
     * @param list A collection of data fields containing fields that are not mapped to the field
     * @param isPageTemplateData Page template information
     * @throws ByteArrayOutputStreamWritingFailException {@link ByteArrayOutputStream} It is thrown when the write fails. 
     */
    private void writeNoMappingControlDataField(SaveFileWriter saveFileWriter, Set<String> dataFieldNameKeySet, ArrayList<AbstractField> list, boolean isPageTemplateData) throws ByteArrayOutputStreamWritingFailException {
        for (AbstractField dataField : list) {
            // Fields that have child fields are skipped, so only leaf fields are written here. The
            // cast assumes every entry in the list is a DataField.
            if(((DataField) dataField).getFieldList().size() != 0) continue;
            String dataFieldNameInformation = dataField.getName();
            // Only names that have no control mapping are handled here; mapped names are written
            // later by writeMappingDataField.
            if (!dataFieldNameKeySet.contains(dataFieldNameInformation)) {
                boolean isIncludesDescription = false;
                boolean isIncludesData = false;
                if(isPageTemplateData) {
                    isIncludesDescription = this.eFormViewer.getRunOption().isIncludesDataFieldDescriptionOnDataXml();
                    isIncludesData = true;
                }
                else {
                    // A global field whose name matches a loaded external group is written as a
                    // bare element, with no description and no content. Any other unmapped global
                    // field, and every unmapped page template field, gets empty content and an
                    // optional description.
                    if(isPageTemplateData == false && this.document.existLoadedExternalGroup(dataFieldNameInformation)) {
                        isIncludesDescription = false;
                        isIncludesData = false;
                    }
                    else {
                        isIncludesDescription = this.eFormViewer.getRunOption().isIncludesDataFieldDescriptionOnDataXml();
                        isIncludesData = true;
                    }
                }
                writeNoMappingControlDataFieldData(saveFileWriter, dataFieldNameInformation, isIncludesDescription, dataField.getDescription(), isIncludesData);
            }
        }
    }
    
   
    /** @ko-KR 컨트롤에 매핑되지 않은 데이터 필드의 데이터만 기록한다. */
    /** @en-US records only the data of the field that is not mapped to the control */
    private void writeNoMappingControlDataFieldData(SaveFileWriter saveFileWriter, String dataFieldNameInformation, boolean isIncludesDescription, String description, boolean isIncludesData) throws ByteArrayOutputStreamWritingFailException {
        if(isIncludesDescription) {
            HashMap<String, String> attributesHashMap = new HashMap<String, String>();
            attributesHashMap.put("description", description);
            saveFileWriter.writeStartTagWithAttributesAndDoNotClose(dataFieldNameInformation, attributesHashMap);
        }
        else {
            saveFileWriter.writeStartTag(dataFieldNameInformation);
        }

        // When data is not included, nothing is written between the start and end tags, which is
        // different from the empty-content call used elsewhere.
        if(isIncludesData) {
            saveFileWriter.writeXmlTagInnerData("", true);
        }
        saveFileWriter.writeEndTag(dataFieldNameInformation);
        
    }
    
    /** @ko-KR 페이지 템플릿의 데이터 필드를 쓴다. */
    /** @en-US writes the data field of the page template */
    private void writePageTemplateDataFields(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException {
        String prefix = "";
        // In repository V2 mode, every template tag name is prefixed, and the prefix is also
        // recorded in attributes on the wrapper element. For example, a template id T1 becomes the
        // tag page-template_T1.
        if(this.eFormViewer.getRunOption().isRunAsRepositoryV2()) {
            prefix = "page-template_";
            HashMap<String, String> attributesHashMap = new HashMap<String, String>();
            attributesHashMap.put("use-prefix", "true");
            attributesHashMap.put("prefix", "page-template_");
            saveFileWriter.writeStartTagWithAttributesAndDoNotClose("page-template-data", attributesHashMap);
        }
        else {
            saveFileWriter.writeStartTag("page-template-data");
        }
        ArrayList<PageTemplateInformation> pageTemplateInformationList = this.document.getFormSection().getPageTemplateManager().getPageTemplateInformationList();
        for (PageTemplateInformation pageTemplateInformation : pageTemplateInformationList) {
            String pagetemplateTagName = prefix + pageTemplateInformation.getId();
            HashMap<String, String> attributesHashMap = new HashMap<String, String>();
            
            // The duplicate index is written on each template element, so repeated instances of
            // the same template id can be told apart.
            attributesHashMap.put("duplicate-index", String.valueOf(pageTemplateInformation.getDuplicateIndex()));
            saveFileWriter.writeStartTagWithAttributesAndDoNotClose(pagetemplateTagName, attributesHashMap);
            HashMap<String, Object> datafieldMap = this.document.getDataExportControlMapFromPageTemplate(pageTemplateInformation);
            Set<String> dataFieldNameKeySet = datafieldMap.keySet();
            ArrayList<AbstractField> fieldList = pageTemplateInformation.getPageTemplate().getDataFieldSet().getFieldList();
            // The same order as for the document is used: unmapped template fields first, with
            // isPageTemplateData true so each of them gets content, and then the mapped fields in
            // key order.
            writeNoMappingControlDataField(saveFileWriter, dataFieldNameKeySet, fieldList, true);
            
            String fieldName = "";
            Object controlField = null;
            for (Iterator<String> itFieldName = dataFieldNameKeySet.iterator(); itFieldName.hasNext();) {
                fieldName = itFieldName.next();
                controlField = datafieldMap.get(fieldName);
                writeMappingDataField(saveFileWriter, fieldName, controlField);
            }
            saveFileWriter.writeEndTag(pagetemplateTagName);
        }
        saveFileWriter.writeEndTag("page-template-data");
    }

    @Override
    public void release() {
        // After release both references are null, so any later write call on this instance fails.
        this.document = null;
        this.eFormViewer = null;
    }



    @Override
    public void writeData(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        writeDocumentAttribute(saveFileWriter);
        this.document.getGlobal().writeData(saveFileWriter);
        this.document.getFormSection().writeData(saveFileWriter);
        // Pen drawings are added to the document output only when the run option includes them in
        // temporary documents.
        if(this.eFormViewer.getRunOption().isIncludesDrawingOnTempDocument()) {
            this.eFormViewer.getPenDrawingManager().writeData(saveFileWriter);
        }
    }
    
    /** @ko-KR 완성된 문서를 쓰고 데이터 xml을 만들어낸다. */
    /** @en-US writes a completed document and creates a data xml */
    public void writeCompleteSaveDataXml(SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException, ControlMappingDataFieldInvalidException {
        // The form-data element is opened here, and this method does not write its end tag.
        saveFileWriter.writeStartTag("form-data");
        writeDataFieldsInDocument(saveFileWriter);
        // Page template data fields are written only for designer version 2.5 documents; other
        // versions get the document fields alone.
        if(this.document.getDesignerVersion() == DesignerVersion.DESIGNER_VERSION_2_5) {
            writePageTemplateDataFields(saveFileWriter);
        }
        
        // Drawing data for the data XML is controlled by its own run option, separate from the one
        // that writeData checks.
        if(this.eFormViewer.getRunOption().isIncludesDrawingOnDataXml()) {
            this.eFormViewer.getPenDrawingManager().writeData(saveFileWriter);
        }
    }

}
