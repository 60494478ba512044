/*
 * Hosts a group of controls whose definition is an external XML form. The definition is read from
 * the document's cached entries by guid, or downloaded and then cached. The constructor registers
 * the group with the document and reads its own attributes. load() then parses the definition into
 * field sets, custom dialogs and control format elements, syncs the document's data field for this
 * group, runs dynamic property changes, fills computed and host-supplied values, and builds the
 * child controls into the parent section. Any failure marks the group as failed, so it draws a
 * failure rectangle and temp-saves its raw element; the refresh icon reruns load() on a background
 * thread.
 */
package kr.co.welnonor.eform.document.control.groupbox;

import android.content.Context;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.CustomDialogElements;
import kr.co.welnonor.eform.format.element.ElementAttribute;
import kr.co.welnonor.eform.format.element.ElementSet;
import kr.co.welnonor.eform.parameter.GlobalParameter;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.ExternalGroupEntry;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.AbstractViewControl;
import kr.co.welnonor.eform.document.control.IInputControl;
import kr.co.welnonor.eform.document.control.IScriptField;
import kr.co.welnonor.eform.document.control.ISystemField;
import kr.co.welnonor.eform.document.control.ITransformField;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.global.CustomDialogs;
import kr.co.welnonor.eform.document.global.DataField;
import kr.co.welnonor.eform.document.global.DataFieldSet;
import kr.co.welnonor.eform.document.global.ParamField;
import kr.co.welnonor.eform.document.global.ParamFieldLoader;
import kr.co.welnonor.eform.document.global.ScriptField;
import kr.co.welnonor.eform.document.global.ScriptFieldSet;
import kr.co.welnonor.eform.document.global.TransformField;
import kr.co.welnonor.eform.document.global.TransformFieldSet;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.type.xml.ConditionTask;
import kr.co.welnonor.eform.type.enumtype.DocumentState;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.type.enumtype.SystemFieldType;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.TempSaveWriter;
import kr.co.welnonor.eform.util.TransformFieldValue;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.condition.dynamic.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.util.condition.dynamic.DynamicChangePropertiesDocumentVersion2_5;
import kr.co.welnonor.eform.util.xml.XmlReader;
import kr.co.welnonor.eform.util.generator.ControlGenerator;
import kr.co.welnonor.eform.util.generator.ExternalControlDownloader;
import kr.co.welnonor.eform.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.util.script.ScriptUtilityOnExternalGroup;

import org.apache.log4j.Logger;

/**
 * Implements IInputControl so the group takes part in input ordering through inputControlOrder.
 */
public class ExternalGroup extends AbstractViewControl implements IInputControl {
    private static Logger logger = Logger.getLogger(ExternalGroup.class);

    /**
     * Matched against the document's ExternalGroupEntry list and passed to the downloader to
     * identify the definition.
     */
    private String guid = "";
    private String externalType = "";
    /**
     * Download location, used unless the run option supplies a non-empty defined path.
     */
    private String path = "";
    /**
     * Read from the attribute first, then overwritten from the loaded definition's root; the value
     * "-1" on a temp-saved document blocks loading.
     */
    private String version = "";
    /**
     * Text of the definition's saveerrorcondition element; stays empty when the element is absent.
     */
    private String saveErrorCondition = "";
    /**
     * Replaced with a new list by every createChildControls call; these controls are drawn,
     * refreshed and temp-saved in place of the group's own content.
     */
    private ArrayList<AbstractControl> childControls = new ArrayList<AbstractControl>();
    /**
     * Filled only through addInputControl; searched by the id lookups and by
     * refreshPageDependentValues.
     */
    private ArrayList<AbstractControl> inputControls = new ArrayList<AbstractControl>();

    /**
     * Set by loadControlElements: filled by collectControls for temp-saved controls, otherwise
     * handed to each new FormatControl built from the definition; all attribute lookups by id or
     * data field scan it.
     */
    private ArrayList<FormatControl> controlElements;
    private ScriptFieldSet scriptFieldSet;
    private TransformFieldSet transformFieldSet;
    private DataFieldSet dataFieldSet;
    protected AbstractDynamicChangeProperties dynamicChangeProperties;

    private AbstractScriptUtility scriptUtility;
    private CustomDialogs customDialogs;

    /**
     * Reset to empty before each definition is read, so executeDynamicChanges does nothing when
     * the definition has no such element.
     */
    private String changeControlsValueByCondition;
    /**
     * Maps each associated control id to its dialog; when two dialogs list the same id, the one
     * later in the list wins.
     */
    private HashMap<String, CustomDialog> customDialogMap;
    /**
     * Field name to the ids of format controls bound to it, rebuilt by
     * updateTransformAndScriptValues and resolved to input controls by getControlsByScriptField.
     */
    private HashMap<String, ArrayList<String>> scriptFieldIdMap;
    private HashMap<String, ArrayList<String>> transformFieldIdMap;
    /**
     * Attributes are read before the state check because version is needed to decide whether
     * loading is possible; if the viewer is already closed, the constructor returns without
     * loading.
     */
    public ExternalGroup(Context context, FormatControl formatControl, AbstractSectionContainingControl parentSection, AbstractControl parentControl) {
        super(context, formatControl, parentSection, parentControl);

        getDocument().addExternalGroup(this);

        readFormatAttributes();

        if (CommonUtility.isViewerClosed(getActivity())) {
            return;
        }

        // A temp-saved document (state not None) whose version is "-1" is marked failed at once,
        // without reading the cache or downloading anything.
        if (getDocument().getDocumentState() != DocumentState.None && version.equals("-1")) {
            setLoadStatus(true, "임시저장 서식이지만 외부 사용자 정의 컨트롤의 정보가 없습니다.");
        } else {
            load();
        }
    }

    /**
     * Steps run in a fixed order: elements and field sets first, then the script utility that
     * scripts need, then dynamic changes, then computed values. Host values come after the
     * computed ones so they overwrite them, and child controls come last so they are built from
     * the final attributes. The first exception stops the remaining steps and is recorded as a
     * load failure with its message.
     */
    private void load() {
        try {
            loadFormatElements();
            createScriptUtility();
            executeDynamicChanges();
            updateTransformAndScriptValues();
            applyFormatValues();
            createChildControls();
            setLoadStatus(false, "");
        } catch (Exception e) {
            setLoadStatus(true, e.getMessage());
            logger.error("ExternalGroup error[" + e.getMessage() + "]", e);
        }
    }

    /**
     * In signature-only mode only SignatureInput values are applied; attribute maps and other
     * data-field values are skipped.
     */
    private void applyFormatValues() {
        if(getFormatControl().isSignatureValueOnly()) {
            //전자서명의 값만 적용한다.
            applySignatureValues();
            return;
        }

        applyFormatAttributeMaps();
        applyDefaultValues();
    }

    @Override
    protected void initializeRefreshImageViewHandler() {
        // A click while a reload is running is ignored; otherwise the icon spins and the load runs
        // off the UI thread.
        getRefreshImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isReloadStart()) {
                    return;
                }

                getRefreshImageView().startAnimation(getRefreshImageViewRotateAnimation());

                ExternalGroupLoad externalGroupLoad = new ExternalGroupLoad(ExternalGroup.this);
                externalGroupLoad.start();
            }
        });
    }

    /**
     * Walks the data-field value entries, where the element name is the data field and its text
     * the value, and applies them only to SignatureInput controls. It skips controls that are not
     * value-assignable, and skips disabled ones when the only-enable option is on.
     */
    private void applySignatureValues() {
        FormatControl eformControl = getFormatControl();
        if (eformControl.getDataFieldValueElement() == null) {
            return;
        }

        boolean isOnlyEnableControlOn = getFormatControl().isOnlyEnableControlOn();
        for (ConditionTask conditionTask : eformControl.getDataFieldValueElement().getChildren()) {
            String dataField = conditionTask.getName();
            String value = conditionTask.getText();
            //데이터필드에 해당하는 컨트롤을 찾는다.
            FormatControl control = findControlByDataField(dataField);
            if (control != null) {
                //전자서명인 경우에만 value 값을 적용한다.
                if(control.getAttribute("control-type").equals("SignatureInput")) {
                    if(control.isValueAssignable() ==false)
                        continue;

                    if ((isOnlyEnableControlOn)&&(control.getAttribute("enable").equalsIgnoreCase("false"))) {
                        continue;
                    }

                    // Marking the value as protected keeps later transform, script and
                    // system-field filling from overwriting it.
                    control.setAttribute("is-protecting-user-entry-value", "True");
                    control.setAttribute("value", value);
                    // A non-empty signature hides the control's text; an empty or null value
                    // leaves text-visible unchanged.
                    if( value != null && value.equals("") == false){
                        control.setAttribute("text-visible", "False");
                    }
                }
            }
        }
    }

    /**
     * Each child of the control-attribute element names its target through its id attribute;
     * entries whose id matches no control are skipped.
     */
    private void applyFormatAttributeMaps() {
        FormatControl eformControl = getFormatControl();
        if (eformControl.getControlAttributeElement() == null) {
            return;
        }

        for (ConditionTask conditionTask : eformControl.getControlAttributeElement().getChildren()) {
            String controlId = conditionTask.getAttribute("id");
            //control id에 해당하는 컨트롤을 찾는다.
            FormatControl control = findControlById(controlId);
            if (control == null) {
                continue;
            }

            HashMap<String, String> attributeMap = conditionTask.getAttributes();
            applyAttributeMap(control, attributeMap);
        }
    }

    /**
     * Copies every attribute, including id, onto the control; the control is marked protected only
     * when the map carries a value.
     */
    private void applyAttributeMap(FormatControl control, HashMap<String, String> attributeMap) {
        for (String key : attributeMap.keySet()) {
            control.setAttribute(key, attributeMap.get(key));
        }

        if (attributeMap.containsKey("value")) {
            control.setAttribute("is-protecting-user-entry-value", "True");
        }
    }

    /**
     * Same walk as applySignatureValues, but every control type receives the value and no enable
     * or assignable checks apply.
     */
    private void applyDefaultValues() {
        FormatControl eformControl = getFormatControl();
        if (eformControl.getDataFieldValueElement() == null) {
            return;
        }

        for (ConditionTask conditionTask : eformControl.getDataFieldValueElement().getChildren()) {
            String dataField = conditionTask.getName();
            String value = conditionTask.getText();
            //데이터필드에 해당하는 컨트롤을 찾는다.
            FormatControl control = findControlByDataField(dataField);
            if (control != null) {
                control.setAttribute("is-protecting-user-entry-value", "True");
                control.setAttribute("value", value);
            }
        }
    }

    /**
     * Returns the first control bound to the data field, so when two controls share a data field
     * only the first one receives the value.
     */
    private FormatControl findControlByDataField(String dataField) {
        for (FormatControl control : controlElements) {
            String mappedField = control.getAttribute("data-field");
            if (mappedField == null) {
                continue;
            }

            if (mappedField.equals(dataField)) {
                return control;
            }
        }

        return null;
    }

    private void readFormatAttributes() {
        FormatControl eformControl = getFormatControl();

        guid = eformControl.getAttribute("guid");
        externalType = eformControl.getAttribute("external-type");
        path = eformControl.getAttribute("path");
        version = eformControl.getAttribute("version");

        // An attribute of "3" gives order 3; a missing attribute falls back to "0" and gives 0.
        inputControlOrder = getTypeConverter().stringToInteger(eformControl.getAttribute("input-control-order") != null ? eformControl.getAttribute("input-control-order") : "0");

        // enable and visible default to true only when the attribute is absent; an explicit value
        // is left to the base class.
        if (!eformControl.getAttributes().containsKey("enable")) {
            setEnable(true);
        }
        if (!eformControl.getAttributes().containsKey("visible")) {
            setVisible(true);
        }
    }

    /**
     * Each child is also registered with the parent section, and parented to this group rather
     * than to the section.
     */
    private void createChildControls() {
        childControls = new ArrayList<AbstractControl>();

        int count = getFormatControl().getChildCount();
        for (int i = 0; i < count; i++) {
            FormatControl childControl = getFormatControl().getChild(i);
            AbstractControl control = ControlGenerator.createControl(getContext(), childControl, getParentSection(), this);
            childControls.add(control);
            getParentSection().addControl(control);
        }
    }

    /**
     * Bound to this group and the document; it must exist before updateTransformAndScriptValues,
     * which runs scripts through it.
     */
    private void createScriptUtility() {
        scriptUtility = new ScriptUtilityOnExternalGroup(this, getDocument());
    }

    /**
     * Wraps any dynamic-change error in a message naming this group, so load() records it as the
     * failure reason.
     */
    private void executeDynamicChanges() throws Exception {
        if (changeControlsValueByCondition.equals("")) {
            return;
        }

        dynamicChangeProperties = new DynamicChangePropertiesDocumentVersion2_5(getContext(), getFormatDocument(), getDocument(), this);
        try
        {
            dynamicChangeProperties.execDynamicChangeProperties(getDocument().getDocumentState());
        } catch (Exception e) {
            throw new Exception("외부 사용자정의 컨트롤 생성 시 동적속성 오류 [" + e.getMessage() + "]", e);
        }
    }

    /**
     * The page number comes from the page template's page sections when the parent section lives
     * in a template, otherwise from the parent section. System and parameter values are filled by
     * classifyAndFillControls; transform and script values are computed here, and the ids of bound
     * controls are recorded per field name.
     */
    public void updateTransformAndScriptValues() {
        int pageNumber;
        if (isPageSectionInPageTemplate()) {
            pageNumber = getPageTemplateToContainPageSection().getPageSections()
                .getPageNumber(getParentSection().getPageId());
        } else {
            pageNumber = getParentSection().getPageNumber();
        }

        HashMap<String, ArrayList<FormatControl>> controlMap = classifyAndFillControls(pageNumber);
        transformFieldIdMap = new  HashMap<>();
        for (FormatControl control : controlMap.get("transform")) {

            // Protected transform controls are neither recomputed nor recorded in
            // transformFieldIdMap.
            String isProtecting = control.getAttribute("is-protecting-user-entry-value");
            if (isProtecting != null && isProtecting.equalsIgnoreCase("true")) {
                continue;
            }

            String transformFieldName = control.getAttribute("transform-field");

            TransformField transformField = transformFieldSet.getTransformField(transformFieldName);
            if (transformField == null) {
                continue;
            }

            TransformFieldValue transformFieldValue = new TransformFieldValue(getDocument(), transformField.getExpression(), pageNumber);
            control.setAttribute("value", transformFieldValue.getValue());

            // Ids accumulate per field name; for example, controls a and b both bound to transform
            // field t give t -> [a, b].
            ArrayList<String> fieldIdList = transformFieldIdMap.get(transformFieldName);
            if(fieldIdList ==null)
            {
                fieldIdList= new ArrayList<>();
            }
            fieldIdList.add(control.getAttribute("id"));
            transformFieldIdMap.put(transformFieldName,fieldIdList);
        }

        scriptFieldIdMap = new HashMap<>();
        for (FormatControl control : controlMap.get("script")) {
            String scriptFieldName = control.getAttribute("script-field");

            ScriptField scriptField = scriptFieldSet.getScriptField(scriptFieldName);
            if (scriptField != null) {
                String isProtecting = control.getAttribute("is-protecting-user-entry-value");
                // Scripts run only when the flag is absent or "false"; any other text, such as an
                // empty string, leaves the value as it is.
                if (isProtecting == null || isProtecting.equalsIgnoreCase("false")) {
                    Object scriptValue = scriptUtility.runScript(scriptField.getScript(), true, pageNumber);
                    control.setAttribute("value", scriptValue);
                }

                // The id is recorded even when the value is protected, so getControlsByScriptField
                // still finds this control.
                ArrayList<String> fieldIdList = scriptFieldIdMap.get(scriptField.getName());
                if(fieldIdList ==null)
                {
                    fieldIdList= new ArrayList<>();
                }
                fieldIdList.add(control.getAttribute("id"));
                scriptFieldIdMap.put(scriptFieldName,fieldIdList);
            }
        }
    }

    /**
     * A control with a transform field goes to the transform list even if it also has a script
     * field, and neither kind is filled here. For the remaining unprotected controls, a system
     * field other than "None" (in any case) takes precedence over a parameter field.
     */
    private HashMap<String, ArrayList<FormatControl>> classifyAndFillControls(int pageIndex) {
        ArrayList<FormatControl> transformFieldControls = new ArrayList<FormatControl>();
        ArrayList<FormatControl> scriptFieldControls = new ArrayList<FormatControl>();

        for (FormatControl control : controlElements) {
            String systemField = control.getAttribute("system-field");
            String docParamField = control.getAttribute("parameter-field");
            String transform = control.getAttribute("transform-field");
            String script = control.getAttribute("script-field");

            //transform 필드나 script 필드를 가진 컨트롤은
            //계산식 처리용 컨트롤에 등록해두고 나중에 처리한다.
            if (transform != null && !transform.equals("")) {
                transformFieldControls.add(control);
                continue;
            } else if (script != null && !script.equals("")) {
                scriptFieldControls.add(control);
                continue;
            }

            String isProtecting = control.getAttribute("is-protecting-user-entry-value");
            if (isProtecting != null && isProtecting.equalsIgnoreCase("true")) {
                continue;
            }

            if (systemField != null && !systemField.equalsIgnoreCase("None")) {


                String systemFieldValue = getDocument().getSystemFields().getValue(systemField, pageIndex);
                control.setAttribute("value", systemFieldValue);
            }else if (docParamField != null && !docParamField.equals("")) {

                ParamField param = getDocument().getGlobalFields().getParamFieldSet().getParamField(docParamField);
                // When the parameter is unknown to the document, the control keeps its existing
                // value.
                if (param != null) {
                    control.setAttribute("value", param.getValue());
                }
            }
        }

        // The keys "script" and "transform" are the ones updateTransformAndScriptValues reads.
        HashMap<String, ArrayList<FormatControl>> result = new HashMap<>();
        result.put("script", scriptFieldControls);
        result.put("transform", transformFieldControls);

        return result;
    }

    /**
     * Recomputes only the values that depend on the page: script and transform fields reported by
     * CommonUtility.getPageDependentKeys, and the three page-related system fields. It uses the
     * parent section's page number directly, without the page-template lookup that
     * updateTransformAndScriptValues does.
     */
    public void refreshPageDependentValues() {
        ArrayList<String> scriptFieldKeyList = CommonUtility.getPageDependentKeys(scriptFieldSet.getScriptFields());
        ArrayList<String> transformFieldKeyList = CommonUtility.getPageDependentKeys(transformFieldSet.getTransformFields());

        ArrayList<String> systemFieldKeyList = new ArrayList<String>();
        systemFieldKeyList.add("CurrentPageIndex");
        systemFieldKeyList.add("TotalPageCount");
        systemFieldKeyList.add("PageNofM");
        int pageIndex = getParentSection().getPageNumber();

        for (AbstractControl control: inputControls) {
            if (control.getIsProtectingUserEntryValue()) {
                continue;
            }

            // A control with a script field never reaches the transform or system branches, even
            // when its script is not page-dependent, because of the continue below.
            if (control instanceof IScriptField) {
                IScriptField scriptFieldControl = (IScriptField) control;
                if (!scriptFieldControl.getScriptField().equals("")) {
                    String scriptField = scriptFieldControl.getScriptField();
                    if (scriptFieldKeyList.contains(scriptField)) {
                        ScriptField field = scriptFieldSet.getScriptField(scriptField);
                        Object value = scriptUtility.runScript(field.getScript(), false, pageIndex);
                        scriptFieldControl.setValue(value, false, false);
                    }
                    continue;
                }
            }
            if (control instanceof ITransformField) {
                ITransformField transformFieldControl = (ITransformField) control;
                if (!transformFieldControl.getTransformField().equals("")) {
                    String transformField = transformFieldControl.getTransformField();
                    if (transformFieldKeyList.contains(transformField)) {
                        TransformField field = transformFieldSet.getTransformField(transformField);
                        TransformFieldValue transformFieldValue = new TransformFieldValue(getDocument(), field.getExpression(), pageIndex);
                        transformFieldControl.setValue(transformFieldValue.getValue(), false, false);
                    }
                    continue;
                }
            }
            if (control instanceof ISystemField) {
                ISystemField systemFieldControl = (ISystemField) control;
                if (systemFieldControl.getSystemField() != SystemFieldType.None) {
                    String systemField = systemFieldControl.getSystemField().toString();
                    if (systemFieldKeyList.contains(systemField)) {
                        String value = getDocument().getSystemFields().getValue(systemField, pageIndex);
                        systemFieldControl.setValue(value, false, false);
                    }
                }
            }
        }
    }

    /**
     * The controls, datafields, parameterfields and transformfields elements are required, since
     * get(0) throws on an empty result and fails the load. Scriptfields and customdialogs fall
     * back to an empty ConditionTask of that name. Fields are loaded before control elements, and
     * parameter fields go straight into the document's global set.
     */
    private void loadFormatElements() throws Exception {
        ConditionTask externalGroupTask = getExternalGroupElement();
        version = externalGroupTask.getAttribute("version");

        ConditionTask controlsTask = (ConditionTask) externalGroupTask.selectNodes("/externalgroup/controls").get(0);
        ConditionTask dataFieldSetTask = (ConditionTask) externalGroupTask.selectNodes("/externalgroup/fields/datafields").get(0);
        ConditionTask parameterFieldSetTask = (ConditionTask) externalGroupTask.selectNodes("/externalgroup/fields/parameterfields").get(0);
        ConditionTask transformFieldSetTask = (ConditionTask) externalGroupTask.selectNodes("/externalgroup/fields/transformfields").get(0);

        changeControlsValueByCondition = "";
        ConditionTask scriptFieldSetTask = externalGroupTask.selectNodes("/externalgroup/fields/scriptfields").size() > 0 ? (ConditionTask) externalGroupTask.selectNodes("/externalgroup/fields/scriptfields").get(0) : new ConditionTask("scriptfields", null);
        ConditionTask customDialogsTask = externalGroupTask.selectNodes("/externalgroup/customdialogs").size() > 0 ? (ConditionTask) externalGroupTask.selectNodes("/externalgroup/customdialogs").get(0) : new ConditionTask("customdialogs", null);

        if (externalGroupTask.selectNodes("/externalgroup/changecontrolsvaluebycondition").size() > 0) {
            changeControlsValueByCondition = ((ConditionTask) externalGroupTask.selectNodes("/externalgroup/changecontrolsvaluebycondition").get(0)).getText();
        }

        if (externalGroupTask.selectNodes("/externalgroup/saveerrorcondition").size() > 0) {
            saveErrorCondition = ((ConditionTask) externalGroupTask.selectNodes("/externalgroup/saveerrorcondition").get(0)).getText();
        }

        loadParameterFields(parameterFieldSetTask);
        loadDataFields(dataFieldSetTask);
        loadTransformFields(transformFieldSetTask);
        loadScriptFields(scriptFieldSetTask);
        loadCustomDialogs(customDialogsTask);
        loadControlElements(controlsTask);

        // The root data field is the first key of the definition's data field map, and it must
        // equal this group's id; for example, group id "addr" needs a root field named "addr".
        String rootDataFieldName = (String) new ArrayList<>(dataFieldSet.getDataFields().keySet()).get(0);
        if (!getId().equals(rootDataFieldName)) {
            throw new Exception("외부사용자 정의 컨트롤 명과 데이터 필드 명이 다릅니다. exteranlGroupId:[" + getId() + "] rootDataFieldName:[" + rootDataFieldName + "]");
        }

        // The host document must already declare a data field named after this group, because
        // syncDataFieldSet rewrites its children.
        if (getDocument().getGlobalFields().getDataFieldSet().getDataField(rootDataFieldName) == null) {
            throw new Exception("본문에 외부사용자 정의 컨트롤 명과 같은 이름의 데이터 필드가 없습니다. exteranlGroupId:[" + getId() + "]");
        }

        syncDataFieldSet();
    }

    //문서의 데이터필드를 외부 서식에서 정의된 데이터필드와 일치시킨다.
    private void syncDataFieldSet() {
        String externalGroupId = getId();

        //문서의 그룹필드
        DataField groupField = getDocument().getGlobalFields().getDataFieldSet().getDataField(externalGroupId);
        groupField.getChildren().clear();

        //서식정의 그룹필드
        DataField externalGroupField = dataFieldSet.getDataField(externalGroupId);

        //문서의 데이터필드 트리를 외부 서식의 것과 일치시킨다.
        for (String childId : externalGroupField.getChildren().keySet()) {
            DataField childField = externalGroupField.getChild(childId);
            DataField newChildField = new DataField(childField.getName(), childField.getType(), childField.getFormat(), childField.getValue());

            groupField.addChild(newChildField);
        }
    }

    /**
     * The entry loop has no break, so when several entries share the guid the last one is used.
     * Cached XML is turned into bytes with the platform default charset before parsing. A
     * downloaded definition is cached under the guid and version read from its own root, so later
     * groups with that guid reuse it.
     */
    private ConditionTask getExternalGroupElement() throws Exception {
        ConditionTask result = null;
        // 문서 정보에서 알아와서 이미 있는지 검색하고 그렇지 않다면 새로 다운로드
        String xml = null;

        for (ExternalGroupEntry entry : getDocument().getExternalGroupEntries()) {
            if (entry.getGuid().equals(guid)) {
                xml = entry.getXml();
            }
        }

        if (xml != null) {
            InputStream inputStream = new ByteArrayInputStream(xml.getBytes());
            XmlReader reader = XmlReader.read(inputStream);
            result = reader.getRootElement();

            if (inputStream != null) {
                inputStream.close();
            }
        } else {
            result = getExternalGroupElementDown();

            ExternalGroupEntry entry = new ExternalGroupEntry(result.getAttribute("guid"), result.getAttribute("version"), result.toXml());
            getDocument().addExternalGroupEntry(entry);
        }

        return result;
    }

    /**
     * The run option's defined path replaces the form's path only when it is non-empty.
     */
    private ConditionTask getExternalGroupElementDown() throws Exception {
        //설정된 경로가 있으면 서식의 path 대신 사용한다.
        String externalControlPath = this.path;
        if (!getActivity().getRunOption().getExternalControlDefinedPath().equals("")) {
            externalControlPath = getActivity().getRunOption().getExternalControlDefinedPath();
        }
        //외부 사용자 정의 컨트롤을 다운받는다.
        RunOption option = getActivity().getRunOption();
        return ExternalControlDownloader.download(externalControlPath, guid, version, option.isRunAsRepositoryV2(), option.isIgnorePublish(), option.getUrlConnectTimeoutInMilisecond());
    }

    /**
     * For a temp-saved document whose load has not failed, the format control already holds the
     * saved controls, so they are collected rather than rebuilt. Otherwise the children are
     * cleared and one FormatControl is made per child element named "control" (case-insensitive);
     * elements with other names are ignored.
     */
    private void loadControlElements(ConditionTask controlsTask) throws Exception {
        controlElements = new ArrayList<FormatControl>();
        if (getDocument().getDocumentState() != DocumentState.None && !isLoadFail()) {
            collectControls(getFormatControl(), controlElements);
        } else {
            getFormatControl().getChildren().clear();
            for (ConditionTask task : controlsTask.getChildren()) {
                if (!task.getName().equalsIgnoreCase("control")) {
                    continue;
                }

                FormatControl childControl = new FormatControl(getFormatControl(), task, controlElements, getFormatControl().getFormatDocument());
                getFormatControl().getChildren().add(childControl);
            }
        }
    }

    /**
     * Walks the tree depth-first and adds every element named exactly "control", including the
     * starting control when its own element has that name.
     */
    private void collectControls(FormatControl control, ArrayList<FormatControl> list) {
        if (control.getElement().getName().equals("control")) {
            list.add(control);
        }

        for (FormatControl childControl : control.getChildren()) {
            collectControls(childControl, list);
        }
    }

    /**
     * When the run option asks for it, every default value is cleared first. Then each common or
     * document-level global parameter whose name the definition declares gets an element added
     * carrying the global value. The result is loaded into the document's global parameter set, so
     * parameters become visible document-wide.
     */
    private void loadParameterFields(ConditionTask parameterFieldSetTask) {
        ElementSet parameterFieldSet = new ElementSet(parameterFieldSetTask);

        ViewerActivity activity = getActivity();
        if (activity.getRunOption().isParameterDefaultValueClear()) {
            ArrayList<String> nameList = parameterFieldSet.getNames();
            for (String name : nameList) {
                ElementAttribute elementAttribute = parameterFieldSet.getElement(name);
                elementAttribute.setAttribute("value", "");
            }
        }

        ArrayList<GlobalParameter> globalParameterList = new ArrayList<GlobalParameter>();
        globalParameterList.addAll(activity.getInformation().getCommonInformation().getParameterSet().getParameterList());
        // Document-level parameters are looked up by the id of the currently opened document.
        globalParameterList.addAll(activity.getInformation().getDocumentInformations().getDocumentInformation(activity.getOpenedDocument().getDocumentId()).getParameterSet().getParameterList());

        //외부 서식에 정의된 매개변수 필드가 글로벌 매개변수에 있으면
        //그 값을 글로벌 매개변수의 값으로 변경한다.
        for (GlobalParameter globalParameter : globalParameterList) {

            ElementAttribute paramField = parameterFieldSet.getElement(globalParameter.getName());
            if (paramField == null) {
                continue;
            }

            ElementAttribute params = new ElementAttribute();
            params.setAttribute("name", globalParameter.getName());
            params.setAttribute("value", globalParameter.getValue());

            parameterFieldSet.addElement(params);
        }

        ParamFieldLoader loader = new ParamFieldLoader(parameterFieldSet);
        getDocument().getGlobalFields().getParamFieldSet().addParamFields(loader.load());
    }

    /**
     * Wraps the element in an ElementSet so TransformFieldSet can look fields up by name;
     * loadScriptFields and loadDataFields follow the same pattern.
     */
    private void loadTransformFields(ConditionTask transformFieldSetTask) {
        ElementSet transformFieldSet = new ElementSet(transformFieldSetTask);
        this.transformFieldSet = new TransformFieldSet(transformFieldSet);
    }

    private void loadScriptFields(ConditionTask scriptFieldSetTask) {
        ElementSet scriptFieldSet = new ElementSet(scriptFieldSetTask);
        this.scriptFieldSet = new ScriptFieldSet(scriptFieldSet);
    }

    private void loadDataFields(ConditionTask dataFieldSetTask) {
        ElementSet dataFieldSet = new ElementSet(dataFieldSetTask);
        this.dataFieldSet =  new DataFieldSet(dataFieldSet);
    }

    /**
     * Dialogs are built against the document's global fields, then indexed by every control id
     * each dialog lists.
     */
    private void loadCustomDialogs(ConditionTask customDialogsTask) {
        CustomDialogElements customDialogElements = new CustomDialogElements(customDialogsTask);
        customDialogs = new CustomDialogs(getDocument().getGlobalFields(), customDialogElements);

        customDialogMap = new HashMap<String, CustomDialog>();
        for (CustomDialog customDialog : customDialogs.getCustomDialogList()) {
            for (String controlId : customDialog.getAssociatedControlIdList()) {
                customDialogMap.put(controlId, customDialog);
            }
        }
    }

    /**
     * Success passes an empty message, which clears any earlier error text.
     */
    private void setLoadStatus(boolean isFail, String errorMessage) {
        setLoadFail(isFail);
        this.errorMessage = errorMessage;
    }

    @Override
    public void refreshDrawingArea() {
        // The group's own area is computed before the children so their areas follow the group's
        // current position.
        super.refreshDrawingArea();

        initializeStartAndEndLocation();

        for (AbstractControl control : childControls) {
            control.refreshDrawingArea();
        }
    }

    @Override
    public void drawControl(DrawingCanvas drawingCanvas, DrawingType drawingType) {
        // A failed group draws only the failure rectangle; its children are not drawn.
        if (isLoadFail()) {
            drawLoadFailRect(drawingCanvas);
        } else {
            drawChildControls(drawingCanvas, drawingType);
        }
    }

    /**
     * A child is skipped when hidden, when hidden on print or save and the output is not the
     * viewer, or when it does not accept this output type.
     */
    private void drawChildControls(DrawingCanvas drawingCanvas, DrawingType drawingType) {
        for (AbstractControl control : childControls) {
            if (!control.getVisible()) {
                continue;
            }

            if (drawingType != DrawingType.Viewer && control.getHideControlOnPrintOrSaveImage()) {
                continue;
            }

            if (!control.getAcceptOutputSettingList().contains(drawingType)) {
                continue;
            }

            control.drawControl(drawingCanvas, drawingType);
        }
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getExternalType() {
        return externalType;
    }

    public void setExternalType(String externalType) {
        this.externalType = externalType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSaveErrorCondition() {
        return saveErrorCondition;
    }

    public void setSaveErrorCondition(String saveErrorCondition) {
        this.saveErrorCondition = saveErrorCondition;
    }

    public ScriptFieldSet getScriptFieldSet() {
        return scriptFieldSet;
    }

    public TransformFieldSet getTransformFieldSet() {
        return transformFieldSet;
    }

    public DataFieldSet getDataFieldSet() {
        return dataFieldSet;
    }

    public AbstractScriptUtility getScriptUtility() {
        return scriptUtility;
    }

    /**
     * Holds the last load failure message, or empty after a successful load.
     */
    private String errorMessage = "";
    public String getErrorMessage() {
        return errorMessage;
    }

    private int inputControlOrder = 0;
    @Override
    public void setInputControlOrder(int order) {
        inputControlOrder = order;
    }

    @Override
    public int getInputControlOrder() {
        return inputControlOrder;
    }

    /**
     * Starts from the base attribute map, drops margin and value-hide-on-editing, and adds the
     * group's own attributes as strings. A failed group writes its original format element as raw
     * XML instead, so the saved definition survives for a later reload.
     */
    @Override
    public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception {
        TypeConverter typeConverter = getTypeConverter();
        HashMap<String, String> map = super.getAttributesStringMapOnTempSave();
        map.remove("margin");
        map.remove("value-hide-on-editing");
        map.put("guid", typeConverter.fieldValueConvertToString(String.class, guid));
        map.put("external-type", typeConverter.fieldValueConvertToString(String.class, externalType));
        map.put("path", typeConverter.fieldValueConvertToString(String.class, path));
        map.put("version", typeConverter.fieldValueConvertToString(String.class, version));
        map.put("input-control-order", typeConverter.fieldValueConvertToString(Integer.TYPE, inputControlOrder));

        if(isLoadFail())
        {
            //로드에 실패한 경우 내부 컨트롤 대신 서식 원본 요소를 그대로 기록한다.
            tempSaveWriter.writeRaw(getFormatControl().getElement().toXml());
            return;
        }

        // On success the group element wraps each child control's own temp-save output.
        tempSaveWriter.writeStartElement(getFormatControl().getElement().getName(), map);
        for (AbstractControl control : childControls) {
            control.writeTempSaveFile(tempSaveWriter);
        }
        tempSaveWriter.writeEndElement(getFormatControl().getElement().getName());
    }

    /**
     * Returns the first format control whose id matches, or null when none does.
     */
    public FormatControl findControlById(String id) {
        for (FormatControl control : controlElements) {
            String controlId = control.getAttribute("id");
            if (controlId.equals(id)) {
                return control;
            }
        }
        return null;
    }

    /**
     * Returns the first registered input control with this id, or null.
     */
    public AbstractControl findInputControlById(String id) {
        for (AbstractControl control : inputControls) {
            if (control.getId().equals(id)) {
                return control;
            }
        }

        return null;
    }

    /**
     * Yields one entry per group the document reports with this group's id, in that order; an
     * entry is null when that group has no input control with the given id.
     */
    public ArrayList<AbstractControl> getCounterpartControls(AbstractControl control) {
        ArrayList<AbstractControl> controls = getDocument().getControlsWithSameId(this);
        ArrayList<AbstractControl> counterpartControls = new ArrayList<AbstractControl>();
        for (AbstractControl externalGroup : controls) {
            ExternalGroup targetExternalGroup = (ExternalGroup) externalGroup;
            counterpartControls.add(targetExternalGroup.findInputControlById(control.getId()));
        }

        return counterpartControls;
    }

    /**
     * Uses the first same-id group whose parent section has the page index; returns null when no
     * group is on that page.
     */
    public AbstractControl findControlOnPage(String id, int pageIndex) {
        ArrayList<AbstractControl> controls = getDocument().getControlsWithSameId(this);
        for (AbstractControl control : controls) {
            if (control.getParentSection().getPageIndex() == pageIndex) {
                ExternalGroup targetExternalGroup = (ExternalGroup) control;
                return targetExternalGroup.findInputControlById(id);
            }
        }

        return null;
    }

    /**
     * Registers itself with the document's load threads for the duration of the reload and
     * deregisters once loading is done.
     */
    class ExternalGroupLoad extends Thread {
        private ExternalGroup group;

        public ExternalGroupLoad(ExternalGroup group) {
            this.group = group;
        }

        @Override
        public void run() {
            setReloadStart(true);

            Document document = getDocument();
            document.addLoadThread(this);

            group.load();

            // After a successful reload inside a repeat section, the other copies of this group
            // are reloaded as well; each copy records its own success or failure.
            if ((group.getParentSection() instanceof IRepeatSection)
                && group.isLoadFail() == false) {
                ArrayList<AbstractControl> controls = getDocument().getControlsWithSameId(group);
                // The group itself is removed from the list so it is not loaded twice.
                controls.remove(group);

                for (AbstractControl control : controls) {
                    ExternalGroup targetExternalGroup = (ExternalGroup) control;
                    targetExternalGroup.load();
                }
            }

            document.removeLoadThread(this);
        }
    };

    public void addInputControl(AbstractControl control) {
        inputControls.add(control);
    }

    /**
     * Returns an empty list when the field has no recorded ids; ids that match no registered input
     * control are skipped.
     */
    public ArrayList<AbstractControl> getControlsByScriptField(ScriptField scriptField) {

        ArrayList<String> controlIdList = scriptFieldIdMap.get(scriptField.getName());
        ArrayList<AbstractControl> controls = new ArrayList<>();
        if(controlIdList !=null)
        {
            for(String id : controlIdList)
            {
                AbstractControl control= findInputControlById(id);
                if(control !=null)
                {
                    controls.add(control);
                }
            }
        }
        return controls;
    }

    /**
     * A dialog mapped to the control is returned only when its use flag is on; otherwise the
     * result is null.
     */
    public CustomDialog getCustomDialog(String controlId) {
        CustomDialog customDialog = customDialogMap.get(controlId);
        if (customDialog != null && customDialog.getUseCustomDialog()) {
            return customDialog;
        }

        return null;
    }

    public CustomDialogs getCustomDialogs() {
        return customDialogs;
    }

    public String getChangeControlsValueByCondition() {
        return changeControlsValueByCondition;
    }

    /**
     * Looks up the named child of this group's data field in the definition's data field set, not
     * in the document's set.
     */
    public DataField getDataFieldByName(String fieldName) {
        return dataFieldSet.getChildDataField(getId(), fieldName);
    }
}
