/*
 * Evaluates rule text made of tasks, conditions and actions, and applies the property changes it
 * calls for to form controls and pages. Each constructor stores the context, the documents and a
 * type converter. It then turns the bracket-tagged rule text into angle-bracket tags and parses it
 * into _dynamicDoc; a parse failure is logged and flagged rather than thrown.
 * execDynamicChangeProperties walks the tasks: script tasks go to a script runner, and the other
 * tasks test their conditions and, when they pass, run their "target=value" actions through the
 * subclass setters. Constructors that take a format document run in foreground mode, where control
 * changes are queued in _changeControlPropertiesList and applied later by
 * execDynamicChangePropertiesToControl; background constructors set live controls through
 * reflection.
 */
package kr.co.welnonor.eform.util.dynamic;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.d.a.c;
import kr.co.welnonor.eform.d.b_2;
import kr.co.welnonor.eform.document.a_2;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.control.image.ImageBox;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.type.a.b;
import kr.co.welnonor.eform.type.enumtype.DocumentState;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.converter.AbstractDocumentPropertyConverter;
import kr.co.welnonor.eform.util.h;

import org.apache.log4j.Logger;

public abstract class AbstractDynamicChangeProperties {
    /**
     * Static, so it is shared by every instance; subclass constructors assign it, and the most
     * recently constructed subclass decides the logger used by all instances.
     */
    protected static Logger Log;// 로그
    /**
     * Property names after which an IDrawText control must call refreshTextInfo; contains() is
     * case-sensitive, so "size" would not match "Size".
     */
    private static ArrayList<String> _attributeOnAffectTextDrawList = new ArrayList<String>();//IDrawText에 영향을 미치는 컨트롤 속성
    /**
     * Property names after which refreshDrawingArea is called on each changed control.
     */
    private static ArrayList<String> _attributeOnAffectDrawingAreaList = new ArrayList<String>();//DrawingArea에 영향을 미치는 컨트롤 속성
    /**
     * Property names after which refreshRequiredInputCheckError is called.
     */
    private static ArrayList<String> _attributeOnAffectRequiredCheck = new ArrayList<String>();
    static {
        _attributeOnAffectTextDrawList.add("LinesSpace");
        _attributeOnAffectTextDrawList.add("LettersSpace");
        _attributeOnAffectTextDrawList.add("Size");
        _attributeOnAffectTextDrawList.add("Caption");
        _attributeOnAffectTextDrawList.add("Culture");
        _attributeOnAffectTextDrawList.add("FormattingType");
        _attributeOnAffectTextDrawList.add("Format");
        _attributeOnAffectTextDrawList.add("Text");
        _attributeOnAffectTextDrawList.add("Value");
        _attributeOnAffectTextDrawList.add("Margin");
        _attributeOnAffectTextDrawList.add("HorizontalAlign");
        _attributeOnAffectTextDrawList.add("VerticalAlign");
        _attributeOnAffectTextDrawList.add("AutoFont");
        _attributeOnAffectTextDrawList.add("WordBreak");
        _attributeOnAffectTextDrawList.add("Location");
        _attributeOnAffectTextDrawList.add("Font");
        _attributeOnAffectTextDrawList.add("ForeColor");

        _attributeOnAffectDrawingAreaList.add("Size");
        _attributeOnAffectDrawingAreaList.add("Location");

        _attributeOnAffectRequiredCheck.add("RequiredInput");
    }


    protected Context _context;// Context
    protected b_2 _formatDocument;// 서식정보 문서
    protected a_2 _document;//문서
    /**
     * True for constructors that take a format document, which queue changes; false for the
     * pageIndex/pageNumber constructors, which write straight to live controls.
     */
    protected boolean _foregorundCall;//포그라운드에서 호출여부(백그라운드에서는 문서정보를 변경)
    /**
     * Stays -1 unless a background constructor sets it; it is passed to the script runner for
     * script tasks.
     */
    protected int _pageIndex = -1;//페이지인덱스

    /**
     * Set during one condition when the converter reports either side as a checkbox value, so that
     * both sides are compared as comma-separated sets.
     */
    protected boolean _isCheckBoxValue = false; //조건값에 "," 문자가 포함

    private b _dynamicDoc;//동적속성 문서

    protected AbstractDocumentPropertyConverter _documentPropertyConverter = null;
    /**
     * Maps a format-document control node to its pending changes (normalized property name to raw
     * value); a later change to the same property overwrites the earlier one.
     */
    private HashMap<c, HashMap<String, String>> _changeControlPropertiesList;// 서식 xml에 설정될 컨트롤 속성 목록
    protected TypeConverter _typeConverter;

    protected int _pageNumber = -1;

    protected boolean _pageHiddenPropertyChange = false;

    /**
     * Set by dynamicInitializeError; while it is true, _dynamicDoc was not assigned.
     */
    private boolean _initializeError = false;
    private boolean _notFoundError = false;
    /**
     * Each missing reference is stored once, in the order it was first reported.
     */
    private ArrayList<String> _notFoundList = new ArrayList<String>();

    protected ExternalGroup _externalGroup;
    protected kr.co.welnonor.eform.g.a_2 _pageTemplate;

    /**
     * Foreground constructor for the whole document; the context must be a ViewerActivity, because
     * it is cast to get the type converter.
     */
    public AbstractDynamicChangeProperties(Context context, b_2 formatDocument, a_2 document, String dynamicXML) {
        _context = context;//Context
        _formatDocument = formatDocument;//서식정보 문서
        _document = document;//문서
        _foregorundCall = true;
        _changeControlPropertiesList = new HashMap<c, HashMap<String, String>>();
        _typeConverter = ((ViewerActivity) _context).y();
        try {
            initializeDynamicDoc(dynamicXML);
        } catch (Throwable e) {
            dynamicInitializeError(e.getMessage(), e);
        }
    }

    /**
     * Foreground constructor scoped to an ExternalGroup, which supplies both the rule text and the
     * type converter.
     */
    public AbstractDynamicChangeProperties(Context context, b_2 formatDocument, a_2 document, ExternalGroup externalGroup) {
        _context = context;//Context
        _formatDocument = formatDocument;//서식정보 문서
        _document = document;//문서
        _foregorundCall = true;
        _changeControlPropertiesList = new HashMap<c, HashMap<String, String>>();
        _typeConverter = externalGroup.getTypeConverter();
        _externalGroup = externalGroup;
        try {
            initializeDynamicDoc(_externalGroup.getChangeControlsValueByCondition());
        } catch (Throwable e) {
            dynamicInitializeError(e.getMessage(), e);
        }
    }

    /**
     * Foreground constructor for a page template, whose j() supplies the rule text.
     */
    public AbstractDynamicChangeProperties(Context context, b_2 formatDocument, a_2 document, kr.co.welnonor.eform.g.a_2 pageTemplate) {
        _context = context;//Context
        _formatDocument = formatDocument;//서식정보 문서
        _document = document;//문서
        _foregorundCall = true;
        _changeControlPropertiesList = new HashMap<c, HashMap<String, String>>();
        _typeConverter = ((ViewerActivity) _context).y();
        _pageTemplate = pageTemplate;
        try {
            initializeDynamicDoc(_pageTemplate.j());
        } catch (Throwable e) {
            dynamicInitializeError(e.getMessage(), e);
        }
    }

    /**
     * Background constructors receive no format document and never create
     * _changeControlPropertiesList, so only the live-control write path can work on these
     * instances.
     */
    public AbstractDynamicChangeProperties(Context context, a_2 document, String changeControlValueByCondition, int pageIndex, int pageNumber) {
        _context = context;//Context
        _document = document;//문서
        _foregorundCall = false;//포그라운드에서 호출여부(백그라운드에서는 문서정보를 변경)
        _pageIndex = pageIndex;
        _pageNumber = pageNumber;
        _typeConverter = ((ViewerActivity) _context).y();
        try {
            initializeDynamicDoc(changeControlValueByCondition);
        } catch (Throwable e) {
            dynamicInitializeError(e.getMessage(), e);
        }
    }

    public AbstractDynamicChangeProperties(Context context, a_2 document, ExternalGroup externalGroup, String changeControlValueByCondition, int pageIndex, int pageNumber) {
        _context = context;//Context
        _document = document;//문서
        _foregorundCall = false;//포그라운드에서 호출여부(백그라운드에서는 문서정보를 변경)
        _pageIndex = pageIndex;
        _pageNumber = pageNumber;
        _typeConverter = externalGroup.getTypeConverter();
        _externalGroup = externalGroup;
        try {
            initializeDynamicDoc(changeControlValueByCondition);
        } catch (Throwable e) {
            dynamicInitializeError(e.getMessage(), e);
        }
    }

    public AbstractDynamicChangeProperties(Context context, a_2 document, kr.co.welnonor.eform.g.a_2 pageTemplate,String changeControlValueByCondition, int pageIndex, int pageNumber) {
        _context = context;//Context
        _document = document;//문서
        _foregorundCall = false;//포그라운드에서 호출여부(백그라운드에서는 문서정보를 변경)
        _pageIndex = pageIndex;
        _pageNumber = pageNumber;
        _typeConverter = ((ViewerActivity) _context).y();
        _pageTemplate = pageTemplate;
        try {
            initializeDynamicDoc(changeControlValueByCondition);
        } catch (Throwable e) {
            dynamicInitializeError(e.getMessage(), e);
        }
    }

    /**
     * Catches the failure here so that construction still succeeds; callers must check
     * isInitializeError, because _dynamicDoc is then null and execDynamicChangeProperties would
     * fail when it dereferences it.
     */
    private void dynamicInitializeError(String message,Throwable e) {
        Log.error("DynamicChangeProperties 동적속성 초기화 오류.[" + e.getMessage() + "]", e);
        _initializeError = true;
    }

    /**
     * xml스트링정보를 동적속성 전용의 문서정보로 초기화.
     * @param dynamicXML
     * @throws Exception
     */
    private void initializeDynamicDoc(String dynamicXML)throws Exception  {
        // The bracket-to-angle conversion has to run before parsing, because the parser is given
        // the converted string.
        dynamicXML = replaceChangedControlsValueByCondition(dynamicXML);
        _dynamicDoc = kr.co.welnonor.eform.util.d.b.a(dynamicXML);
    }

    /**
     * A "[task" pass would also match "[tasks", but earlier passes have already turned those into
     * "<tasks", so every opener is converted exactly once.
     */
    private ArrayList<String> _replaceKeyword = new ArrayList<String>() {
        {
            add("[tasks");
            add("[/tasks");
            add("[task");
            add("[/task");
            add("[conditions");
            add("[/conditions");
            add("[condition");
            add("[/condition");
            add("[actions");
            add("[/actions");
            add("[action");
            add("[/action");
        }
    };
    //동적속성 문자열의 [태그]를 <태그>로 변환
    private String replaceChangedControlsValueByCondition(String dynamicXML) {
        for (String keyword: _replaceKeyword) {
            dynamicXML = modifyTagKeyword(dynamicXML, keyword, "]");
        }
        return dynamicXML;
    }

    /**
     * Replaces each bracket tag that starts with keywordStart up to the next keywordEnd. For
     * example, with "[task", "a[task type=x]b[/task]c" finds the start at 1 and "]" at 13, emits
     * "a<task type=x>", and keeps "b[/task]c" unchanged because "[/task" does not match "[task".
     * If no "]" follows, substring throws and the constructor records an initialize error. A "]"
     * inside an attribute value ends the tag early.
     */
    private String modifyTagKeyword(String dynamicXML, String keywordStart, String keywordEnd) {
        int startIndex;
        int endIndex;
        StringBuffer sb = new StringBuffer();
        while(true) {
            // Always searches from 0 on the shrinking remainder, so text already moved into sb is
            // never scanned again.
            startIndex = dynamicXML.indexOf(keywordStart, 0);
            if(startIndex == -1)  {
                sb.append(dynamicXML);
                String str = sb.toString();
                sb.setLength(0);
                return str;
            }
            int len = dynamicXML.length();
            endIndex = dynamicXML.indexOf(keywordEnd, startIndex + 1);
            int tagLen = keywordEnd.length();
            String str1 = dynamicXML.substring(0, startIndex);
            String str2 = dynamicXML.substring(startIndex, endIndex + tagLen);
            String str3 = str2.replace("[","<");
            String str4 = str3.replace("]",">");
            sb.append(str1);
            sb.append(str4);
            dynamicXML = dynamicXML.substring(endIndex + tagLen, len);
        }

    }

    /**
     * 관련 컨트롤의 값을 변경한다
     */
    public void execDynamicChangePropertiesToControl() {
        for (c control : _changeControlPropertiesList.keySet()) {
            HashMap<String, String> propDic = _changeControlPropertiesList.get(control);
            for (String property : propDic.keySet()) {
                control.a(property, propDic.get(property));
                // A "value" change, matched without regard to case, also sets
                // "is-protecting-user-entry-value" to "True" on the same node.
                if (property.equalsIgnoreCase("value"))
                    control.a("is-protecting-user-entry-value", "True");
            }
        }
    }

    /**
     * The two-argument forms take the raw action target text; the public three-argument forms take
     * an already split id and property and can also be called by the script runner.
     */
    protected abstract void setControlPropValue(String prop, String value) throws Exception;
    public abstract void setControlPropValue(String controlId, String property, String value) throws Exception;
    protected abstract void setPagePropValue(String prop, String value) throws Exception;
    public abstract void setPagePropValue(String pageId, String property, String value) throws Exception;


    /**
     * Runs tasks in document order, and the first exception stops every remaining task. In
     * foreground mode with TempSave or TempSave2 state, a task runs only if it has
     * enable-on-load-temp-save-file set to a value other than "False".
     */
    public void execDynamicChangeProperties(DocumentState state) throws Exception {
        for (kr.co.welnonor.eform.type.a.c taskNode : _dynamicDoc.c().d()) {
            if(_foregorundCall && (state == DocumentState.TempSave || state == DocumentState.TempSave2)) {
                String enableOnLoadTempSaveFile = taskNode.b("enable-on-load-temp-save-file");
                if(enableOnLoadTempSaveFile == null || enableOnLoadTempSaveFile.equalsIgnoreCase("False"))
                    continue;
            }
            execTask(taskNode);
        }
    }

    private void execTask(kr.co.welnonor.eform.type.a.c taskNode) throws Exception {
        String taskType = taskNode.b("type");
        // The type is compared without regard to case. The script runner is taken from the
        // external group if there is one, otherwise from the page template, otherwise from the
        // document; a script that is blank after trimming is skipped.
        if (taskType != null && taskType.equalsIgnoreCase("script")) {
            String strScript = taskNode.g().trim();
            if (!strScript.equals("")) {
                (_externalGroup != null ? _externalGroup.getScriptUtility()
                        : _pageTemplate != null ? _pageTemplate.s() : _document.x())
                        .runScript(strScript, _foregorundCall, _pageIndex, this);
            }
        } else {
            // A non-script task uses only the first conditions node and the first actions node; if
            // either is missing, get(0) throws.
            boolean checkCondition = isCheckConditions((kr.co.welnonor.eform.type.a.c) taskNode.g("/tasks/task/conditions").get(0));
            if (checkCondition) {
                execActions((kr.co.welnonor.eform.type.a.c) taskNode.g("/tasks/task/actions").get(0));
            }
        }
    }

    /**
     * Actions run in order; an exception from one skips the rest and propagates out of
     * execDynamicChangeProperties.
     */
    private void execActions(kr.co.welnonor.eform.type.a.c actionsNode) throws Exception {
        for (kr.co.welnonor.eform.type.a.c action : actionsNode.d()) {
            execAction(action.g().trim());
        }
    }

    /**
     * Splits at the first "=": "%Control.A.Text=%Control.B.Text" gives the target
     * "%Control.A.Text" and the value expression "%Control.B.Text". A string without "=" makes
     * substring(0, -1) throw. The value is resolved by the converter, and a null result throws
     * through addNotFound; h.k decides whether the target is a page.
     */
    private boolean execAction(String actionString) throws Exception {
        String actionName = actionString.substring(0, actionString.indexOf("="));
        String valueName = actionString.substring(actionString.indexOf("=") + 1, actionString.length());
        String value = _documentPropertyConverter.propertyStringConvertToValue(valueName);
        if(value == null)
            addNotFound(valueName);
        if (h.k(actionName)) {//페이지 속성일 경우
            setPagePropValue(actionName, value);
        } else {
            setControlPropValue(actionName, value);
        }
        return true;
    }

    /**
     * Finds the setter named "set"+property on the control's runtime class by reflection, resolves
     * propValue through the converter, and converts it to the setter's first parameter type before
     * invoking it.
     */
    protected void setControlPropValueToDocument(String controlId, String property, String propValue) throws Exception {
        AbstractControl targetControl = getControlByIdOnRunTime(controlId);
        // addNotFound always throws, so the code below never sees a null target.
        if(targetControl == null) {
            addNotFound("%Control." + controlId + "." + property);
        }
        boolean isDrawIText = isAffectIDrawText(targetControl, property);
        boolean isDrawingArea = isAffectDrawingArea(property);
        boolean isRequiredInputCheck = isAffectRequiredInput(property);
        String methodName = "set" + property;
        // The third argument is true only for setValue; the setValue setter is later invoked with
        // (value, false, true), while other setters get one argument.
        Method valueMethod = ReflectionUtility.findMethodByName(targetControl.getClass(), methodName, methodName.equalsIgnoreCase("setValue"));
        String sourceValue = _documentPropertyConverter.propertyStringConvertToValue(propValue);
        if(sourceValue == null)
            addNotFound(propValue);
        Object changeValue = _typeConverter.getValueTypeConvert(valueMethod.getParameterTypes()[0], sourceValue);

        ArrayList<AbstractControl> repeatSectionControlList = new ArrayList<AbstractControl>();
        boolean bApplyImageBox = false;
        // Inside a repeat section, the change goes to every control that _document.a returns for
        // the target. For an ImageBox value, only the target gets the full setter; the other
        // controls get setValue(String) followed by initializeImage, and bApplyImageBox keeps the
        // target from being set twice.
        if(targetControl.getParentSection() instanceof IRepeatSection) {
            if(targetControl instanceof ImageBox && methodName.equals("setValue")) { //반복구역 이미지는 대상 컨트롤에만 메서드를 호출하고 나머지는 직접 값을 설정
                bApplyImageBox = true;
                valueMethod.invoke(targetControl, changeValue, false, true);
            }
            repeatSectionControlList.addAll(_document.a(targetControl));
        } else {
            repeatSectionControlList.add(targetControl);
        }


        for (AbstractControl control : repeatSectionControlList) {
            if (valueMethod.getName().equals("setValue")) {
                if(bApplyImageBox) {
                    if(control != targetControl) {
                        ((ImageBox) control).setValue(changeValue.toString());
                        ((ImageBox) control).initializeImage();
                    }
                } else {
                    valueMethod.invoke(control, changeValue, false, true);
                }
            } else {
                valueMethod.invoke(control, changeValue);

            }

            // The refresh steps run after the value is set, so they work from the new state.
            if (isDrawIText) {
                ((IDrawText) control).refreshTextInfo();
            }

            if (isDrawingArea) {
                control.refreshDrawingArea();
            }

            if(isRequiredInputCheck) {
                control.refreshRequiredInputCheckError();
            }

            // Records the change on each control under the normalized property name, with the
            // value as it was before type conversion.
            control.appendChangedControlAttribute(CommonUtility.a(property), sourceValue, false);
        }
    }

    public boolean isInitializeError() {
        return _initializeError;
    }

    public boolean isNotFoundError() {
        return _notFoundError;
    }

    /**
     * Always throws after recording, so any missing reference aborts the current condition or
     * action and the whole task run.
     */
    public void addNotFound(String stringNotFound) throws Exception {
        _notFoundError = true;
        if(!_notFoundList.contains(stringNotFound))
            _notFoundList.add(stringNotFound);
        throw new Exception("Not Found info [" + stringNotFound + "]");
    }

    public static boolean isAffectIDrawText(AbstractControl control, String property) {
        return control instanceof IDrawText && _attributeOnAffectTextDrawList.contains(property);
    }

    public static boolean isAffectDrawingArea(String property) {
        return _attributeOnAffectDrawingAreaList.contains(property);
    }

    public static boolean isAffectRequiredInput(String property) {
        return _attributeOnAffectRequiredCheck.contains(property);
    }

    public boolean isPageHiddenPropertyChange() {
        return _pageHiddenPropertyChange;
    }

    protected abstract AbstractControl getControlByIdOnRunTime(String controlId);



    public ArrayList<String> getNotFoundList() {
        return _notFoundList;
    }

    /**
     * Foreground path: queues the change on every matching format-document node instead of
     * changing it now. No match throws through addNotFound.
     */
    protected void setControlPropValueToFormatDocument(String controlId, String property, String propValue) throws Exception {

        ArrayList<c> controlList = getControlListByIdOnLoad(controlId);
        if(controlList.size() == 0) {
            addNotFound("%Control." + controlId + "." + property);
        }

        for (c control : controlList) {
            // Gets or creates the node's map and puts it back, so the first change for a node also
            // registers that node.
            HashMap<String, String> changeProperties = _changeControlPropertiesList.get(control);
            if(changeProperties == null)
                changeProperties = new HashMap<String, String>();
            changeProperties.put(CommonUtility.a(property), propValue);
            _changeControlPropertiesList.put(control, changeProperties);
        }
    }

    protected abstract ArrayList<c> getControlListByIdOnLoad(String controlId);

    /**
     * Folds conditions left to right, starting from false. A condition without "with" replaces the
     * result, "and" and "or" combine with it, and other values are ignored. Example: A true, B
     * with="and" false, C with="or" true gives false, then true. Both sides are evaluated without
     * short-circuiting, so a missing reference still throws. An empty list gives false.
     */
    private boolean isCheckConditions(kr.co.welnonor.eform.type.a.c conditionsNode) throws Exception {
        boolean result = false;
        for (kr.co.welnonor.eform.type.a.c conditionNode : conditionsNode.d()) {
            String with = conditionNode.b("with");
            if (with != null) {
                if (with.equalsIgnoreCase("and")) {
                    result &= isCheckCondition(conditionNode.g());
                } else if (with.equalsIgnoreCase("or")) {
                    result |= isCheckCondition(conditionNode.g());
                }
            } else {
                result = isCheckCondition(conditionNode.g());
            }
        }
        return result;
    }

    /**
     * "==" is checked before "!=", and a string with neither operator gives false. Only the first
     * two parts of the split are used. A side that resolves to null, or for which h.i returns
     * true, is reported through addNotFound, which throws.
     */
    private boolean isCheckCondition(String conditionStr) throws Exception {
        boolean result = false;
        String checkFrame = null;

        if (conditionStr.contains("=="))
            checkFrame = "==";
        else if (conditionStr.contains("!="))
            checkFrame = "!=";
        else
            return result;

        _isCheckBoxValue = false;
        String[] condition = conditionStr.split(checkFrame);
        String leftValue = _documentPropertyConverter.propertyStringConvertToValue(condition[0].trim());
        if(h.i(leftValue) || leftValue == null)
            addNotFound(condition[0].trim());

        // isCheckBoxValue is read right after each conversion, because each call to the converter
        // resets what it reports.
        _isCheckBoxValue = _isCheckBoxValue || _documentPropertyConverter.isCheckBoxValue();

        String rightValue = _documentPropertyConverter.propertyStringConvertToValue(condition[1].trim());
        if(h.i(rightValue) || rightValue == null)
            addNotFound(condition[1].trim());

        _isCheckBoxValue = _isCheckBoxValue || _documentPropertyConverter.isCheckBoxValue();

        if (checkFrame.equals("==")) {
            if(_isCheckBoxValue)
                result =  checkBoxValueEquals(leftValue, rightValue) ? true : false;
            else
                result =  leftValue.equals(rightValue) ? true : false;
        } else if (checkFrame.equals("!=")) {
            if(_isCheckBoxValue)
                result =  checkBoxValueEquals(leftValue, rightValue) ? false : true;
            else
                result =  leftValue.equals(rightValue) ? false : true;
        }

        // Reset so that the flag from this condition cannot affect the next one.
        _isCheckBoxValue = false;
        return result;
    }



    /**
     * Compares comma-separated lists regardless of order; the limit of 100 keeps trailing empty
     * entries. "A,B" vs "B,A" gives true, and "A,A" vs "A,B" gives false because "B" is missing
     * from the left, but "A,B" vs "A,A" gives true because duplicates are not counted.
     */
    private boolean checkBoxValueEquals(String leftValue, String rightValue) {
        String leftValueArray[] = leftValue.split(",", 100);
        String rightValueArray[] = rightValue.split(",", 100);

        if(leftValueArray.length != rightValueArray.length)
            return false;

        List<String> listleft = Arrays.asList(leftValueArray);
        for (String value : rightValueArray) {
            if (!listleft.contains(value))
                return false;
        }
        return true;
    }
}
