/*
 * Applies the actions of a condition document to a form by changing control and page properties.
 * The foreground constructors work on the format model before a page is drawn, and the background
 * constructors work on live controls afterwards. execDynamicChangeProperties walks the root tasks,
 * and the inherited task machinery calls back execAction, which splits each path=value action and
 * routes it to a custom-dialog, page or control setter that each subclass implements for its own
 * path syntax. Foreground writes store kebab-case attributes on FormatControl elements, while
 * background writes call setters on AbstractControl by reflection, refresh drawing state and
 * record the change.
 */
package kr.co.welnonor.eform.util.condition.dynamic;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.format.FormatDocument;
import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.Document;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.control.IContainValue;
import kr.co.welnonor.eform.document.control.IDrawText;
import kr.co.welnonor.eform.document.control.IRequiredInput;
import kr.co.welnonor.eform.document.control.checkbox.CheckSelect;
import kr.co.welnonor.eform.document.control.combo.DropDownSelect;
import kr.co.welnonor.eform.document.control.groupbox.ExternalGroup;
import kr.co.welnonor.eform.document.control.image.ImageBox;
import kr.co.welnonor.eform.document.control.radio.RadioSelect;
import kr.co.welnonor.eform.document.section.IRepeatSection;
import kr.co.welnonor.eform.template.PageTemplate;
import kr.co.welnonor.eform.type.condition.ConditionTask;
import kr.co.welnonor.eform.type.enumtype.DocumentState;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.condition.AbstractCondition;
import kr.co.welnonor.eform.util.ControlUtil;
import kr.co.welnonor.eform.util.script.AbstractScriptUtility;

public abstract class AbstractDynamicChangeProperties extends AbstractCondition {

    /**
     * Property names whose change alters how an IDrawText control lays out its text, so
     * refreshTextInfo must run after the setter; List.contains matches them case-sensitively
     * against the raw property name.
     */
    private static ArrayList<String> _attributeOnAffectTextDrawList = new ArrayList<String>() {
        {
            add("LinesSpace");
            add("LettersSpace");
            add("Size");
            add("Caption");
            add("Culture");
            add("FormattingType");
            add("Format");
            add("Text");
            add("Value");
            add("Margin");
            add("HorizontalAlign");
            add("VerticalAlign");
            add("AutoFont");
            add("WordBreak");
            add("Location");
            add("Font");
            add("ForeColor");
        }
    };


    /**
     * Properties that move or resize a control, after which refreshDrawingArea recomputes its
     * drawing area.
     */
    private static ArrayList<String> _attributeOnAffectDrawingAreaList = new ArrayList<String>() {
        {
            add("Size");
            add("Location");
        }
    };

    /**
     * Properties that can change whether a required-input error applies; they trigger
     * refreshRequiredInputCheckError on IRequiredInput controls.
     */
    private static ArrayList<String> _attributeOnAffectRequiredCheck = new ArrayList<String>() {
        {
            add("RequiredInput");
            add("Enable");
            add("Visible");
        }
    };

    /**
     * Properties that change which input controls take part in input order; touching any of them
     * sets _inputControlViewRefresh.
     */
    private static ArrayList<String> _attributeOnAffectInputControlOrder = new ArrayList<String>() {
        {
            add("Enable");
            add("Visible");
            add("UseHeader");
            add("UseFooter");
        }
    };

    protected FormatDocument _formatDocument = null;
    protected Context _context = null;
    /**
     * Both stay -1 for the foreground constructors and take startEndDocument and runTimeDocument
     * in the background ones; _pageIndex is handed to the script runner.
     */
    protected int _pageIndex = -1;
    protected int _pageNumber = -1;
    /**
     * True for the three constructors that take a FormatDocument, where edits go to format
     * attributes, and false for the three that run against the built document.
     */
    protected boolean _foregroundCall = false;
    protected boolean _pageHiddenPropertyChange = false;

    /**
     * Taken either from the context, which must therefore be a ViewerActivity, or from the
     * ExternalGroup; it converts action text to the type of a setter's parameter.
     */
    protected TypeConverter _typeConverter = null; //runtime 중 값 바꿀때 사용

    /**
     * Set by setControlPropValueToDocument and never cleared here, so once any order-affecting
     * property changes it stays true for the rest of this instance's life.
     */
    protected boolean _inputControlViewRefresh = false;

    //exec condition during drawing page
    public AbstractDynamicChangeProperties(Context context, FormatDocument formatDocument, Document document, String conditionDocument) {
        // Foreground page run: keeps the FormatDocument for attribute edits and takes the
        // activity's type converter, and only then parses the condition text, after all fields are
        // assigned.
        super(document);
        _context = context;
        _formatDocument = formatDocument;
        _foregroundCall = true;
        _typeConverter = ((ViewerActivity)_context).getTypeConverter();
        initializeConditionDocument(conditionDocument);
    }

    //exec condition during drawing group page
    public AbstractDynamicChangeProperties(Context context, FormatDocument formatDocument, Document document, ExternalGroup externalGroup) {
        super(document);
        _context = context;
        _formatDocument = formatDocument;
        _foregroundCall = true;
        // Uses the group's own converter and condition text; _externalGroup is the inherited field
        // that later routes lookups through the group.
        _typeConverter = externalGroup.getTypeConverter();
        _externalGroup = externalGroup;
        initializeConditionDocument(_externalGroup.getChangeControlsValueByCondition());
    }

    //exec condition during drawing template page
    public AbstractDynamicChangeProperties(Context context, FormatDocument formatDocument, Document document, PageTemplate pageTemplate) {
        super(document);
        _context = context;
        _formatDocument = formatDocument;
        _foregroundCall = true;
        _typeConverter = ((ViewerActivity)_context).getTypeConverter();
        _pageTemplate = pageTemplate;
        initializeConditionDocument(_pageTemplate.getChangeControlsValueByCondition());
    }
    //exec condition after drawing page - document cnv or document changing
    public AbstractDynamicChangeProperties(Context context, Document document, String conditionDocument, int startEndDocument, int runTimeDocument) {
        // Background run: no FormatDocument is passed, so _formatDocument stays null on this path.
        super(document);
        _context = context;
        _foregroundCall = false;
        _pageIndex = startEndDocument;
        _pageNumber = runTimeDocument;
        _typeConverter = ((ViewerActivity)_context).getTypeConverter();
        initializeConditionDocument(conditionDocument);
    }
    //exec condition after drawing group page - group document changing - document cnv
    public AbstractDynamicChangeProperties(Context context, Document document, ExternalGroup externalGroup, String conditionDocument, int startEndDocument, int runTimeDocument) {
        super(document);
        _context = context;
        _foregroundCall = false;
        _pageIndex = startEndDocument;
        _pageNumber = runTimeDocument;
        _typeConverter = externalGroup.getTypeConverter();
        _externalGroup = externalGroup;
        initializeConditionDocument(conditionDocument);
    }
    //exec condition after drawing template page - document cnv or document changing
    public AbstractDynamicChangeProperties(Context context, Document document, PageTemplate pageTemplate, String conditionDocument, int startEndDocument, int runTimeDocument) {
        super(document);
        _context = context;
        _foregroundCall = false;
        _pageIndex = startEndDocument;
        _pageNumber = runTimeDocument;
        _typeConverter = ((ViewerActivity)_context).getTypeConverter();
        _pageTemplate = pageTemplate;
        initializeConditionDocument(conditionDocument);
    }

    /**
     * Runs every root task in order. A foreground run loading a TempSave or TempSave2 document
     * skips a task unless it carries enable-on-load-temp-save-file with a value other than False
     * (ignoring case): a missing attribute or "false" skips the task, and "True" runs it.
     * Background runs and other states execute all tasks.
     */
    public void execDynamicChangeProperties(DocumentState state) throws Exception {
        for(ConditionTask task : _conditionDocument.getRoot().getTasks()) {
            if(_foregroundCall && (state == DocumentState.TempSave || state == DocumentState.TempSave2)) {
                String str = task.getAttribute("enable-on-load-temp-save-file");
                if(str == null || str.equalsIgnoreCase("False")) {
                    continue;
                }
            }
            execTask(task);
        }
    }

    @Override
    protected String execScript(AbstractScriptUtility scriptUtility, String code) throws Exception {
        // Passes the foreground flag, the page index and this instance to the script utility, and
        // returns its result.
        return scriptUtility.runScript(code, _foregroundCall, _pageIndex, this);
    }

    @Override
    protected void execAction(String action) throws Exception {
        // Dialog and instant-message actions are acted on only in background runs; a foreground
        // run drops them.
        if(ControlUtil.isShowDialogAction(action)) {
            if(_foregroundCall == false) {
                showDialogMessage(action);
            }
        } else if(ControlUtil.isShowInstantMessageAction(action)) {
            if(_foregroundCall == false) {
                showInstantMessage(action);
            }
        } else {
            // Everything else is path=value, split at the first '='. For example,
            // "%Control.name.Text=a=b" gives the path "%Control.name.Text" and the value "a=b".
            int equalsIndex = action.indexOf("=");
            String propertyPath = action.substring(0, equalsIndex); // %Control.xxx.xxxx
            String value = action.substring(equalsIndex + 1, action.length());
            // The value text is resolved through the property converter. A null result is recorded
            // as not found using the raw text, and the setter still receives null.
            value = _documentPropertyConverter.propertyStringConvertToValue(value);
            if(value == null) {
                addNotFound(action.substring(equalsIndex + 1, action.length()));
            }

            // Dispatch order matters: custom-dialog paths are tested first, then page paths, and
            // anything else is treated as a control path.
            if(ControlUtil.isCustomDialogPropertyPath(propertyPath)) {
                this.setCustomDialogPropValue(propertyPath, value);
            } else if(ControlUtil.isPagePropertyPath(propertyPath)) {
                setPagePropValue(propertyPath, value);
            } else {
                setControlPropValue(propertyPath, value);
            }
        }
    }

    /**
     * The path-based hooks take the full property path and must parse it, while the public
     * overloads below take an id and a property name already split out. Both custom-dialog
     * variants do nothing by default.
     */
    protected abstract void setControlPropValue(String propertyPath, String value) throws Exception;
    protected void setCustomDialogPropValue(String propertyPath, String value) throws Exception { }
    protected abstract void setPagePropValue(String propertyPath, String value) throws Exception;

    public abstract void setControlPropValue(String controlId, String propertyName, String value) throws Exception;
    public void setCustomDialogPropValue(String controlId, String propertyName, String value) throws Exception { }
    public abstract void setPagePropValue(String pageIndex, String propertyName, String value) throws Exception;

    /**
     * Background write of one property onto a live control and, for a control in a repeat section,
     * onto each of its counterparts as well.
     */
    protected void setControlPropValueToDocument(String controlId, String propertyName, String value) throws Exception {

        AbstractControl control = getControlByIdOnRunTime(controlId);
        if(control == null) {
            addNotFound("%Control." + controlId + "." + propertyName);
            return;
        }

        // The side-effect flags come from the property name and control type before anything is
        // set, and then drive the refresh steps for every control in changeList.
        boolean isAffectIDrawText = isAffectIDrawText(control, propertyName);
        boolean isAffectDrawingArea = isAffectDrawingArea(propertyName);
        boolean isAffectRequiredInput = isAffectRequiredInput(control, propertyName);
        if(isAffectInputControlOrder(propertyName)) {
            _inputControlViewRefresh = true;
        }

        // The setter is found by reflection as "set" + propertyName, so Caption becomes
        // setCaption; the last argument tells the lookup whether this is the setValue case.
        String setMethodName = "set" + propertyName;
        Method setMethod = ReflectionUtility.findMethodByName(control.getClass(), setMethodName, setMethodName.equalsIgnoreCase("setValue"));

        String value2 = value;
        // The value text is resolved again here because public callers reach this method without
        // passing through execAction; the result is then converted to the type of the setter's
        // first parameter.
        value2 = _documentPropertyConverter.propertyStringConvertToValue(value2);
        if(value2 == null) {
            addNotFound(value);
        }
        Object valueObject = _typeConverter.getValueTypeConvert(setMethod.getParameterTypes()[0], value2);

        //radio change check.
        boolean isRadioSelectChanged = false;
        // isRadioSelectChanged is handed to appendChangedControlAttribute. For setValue on a value
        // control it is true when the value differs. A RadioSelect with release-on-reselect also
        // counts setting its current value again: with current "A" and new "A", release on gives
        // true and release off gives false.
        ArrayList<AbstractControl> changeList = new ArrayList<>();
        if(control instanceof IContainValue) {
            if(setMethodName.equals("setValue") == true) {
                String curValue = ((IContainValue) control).getValue();
                String changeValue = valueObject.toString();
                if(control instanceof RadioSelect) {
                    boolean releaseValue = ((RadioSelect) control).getReleaseWhenAgainSelect();
                    if((releaseValue == true && curValue.equals(changeValue)) || curValue.equals(changeValue) == false) {
                        isRadioSelectChanged = true;
                    }
                } else {
                    if(curValue.equals(valueObject.toString()) == false) {
                        isRadioSelectChanged = true;
                    }
                }
            }
        }
        boolean settingValueToRepeatSection = false;
        // A control inside a repeat section is changed together with its counterparts, taken from
        // the external group when one is set and otherwise from the document. Any other control is
        // changed alone.
        if(control.getParentSection() instanceof IRepeatSection) {
            if(_externalGroup != null) {
                changeList.addAll(_externalGroup.getCounterpartControls(control));
            } else {
                changeList.addAll(_document.getCounterpartControls(control));
            }

            // An ImageBox value is set once on the control itself with (value, false, true). That
            // control is then removed from the list, so its counterparts get
            // setValueToRepeatSection instead of a full setValue.
            if(control instanceof ImageBox) {
                if(setMethodName.equals("setValue") == true) { // image changed.
                    ((ImageBox)control).setValue(valueObject.toString(), false, true);
                    settingValueToRepeatSection = true;
                    changeList.remove(control);
                }
            }
        } else {
            changeList.add(control);
        }

        for(AbstractControl control2 : changeList) {
            // setValue is invoked with two extra flags (false, true), so the setValue found on
            // each of these controls must accept three arguments; other setters receive only the
            // converted value.
            if(setMethod.getName().equals("setValue")) {
                if(settingValueToRepeatSection) {
                    if(control2 != control) {
                        ((ImageBox)control2).setValueToRepeatSection(valueObject.toString());
                    }
                } else {
                    setMethod.invoke(control2, valueObject, false, true);
                }
            } else {
                setMethod.invoke(control2, valueObject);
            }

            if(isAffectIDrawText == true) {
                ((IDrawText)control2).refreshTextInfo();
            }
            if(isAffectDrawingArea == true) { //drawing 영역 다시 잡아줘야 겠네?
                control2.refreshDrawingArea();
            }
            if(isAffectRequiredInput == true) {
                control2.refreshRequiredInputCheckError();
            }
            // For check, radio and drop-down controls, the recorded value is read back from the
            // control after the setter, so the change log holds what the control actually holds
            // rather than the action text.
            if(propertyName.equalsIgnoreCase("value")) { // check Radio, DropDown, Check
                if(control2 instanceof CheckSelect || control2 instanceof RadioSelect || control2 instanceof DropDownSelect) {
                    value2 = ((IContainValue) control2).getValue();
                }
            }

            // Changes are logged under the kebab-case property name; a property whose kebab-case
            // name is execute-service is set but never logged.
            String setPropertyName = CommonUtility.toKebabCase(propertyName);
            if(setPropertyName.equals("execute-service")) {
                continue;
            }
            control2.appendChangedControlAttribute(setPropertyName, value2, isRadioSelectChanged, false);
        }
    }

    /**
     * Static tests shared with other callers; this one also requires the control to implement
     * IDrawText, and isAffectRequiredInput requires IRequiredInput.
     */
    public static boolean isAffectIDrawText(AbstractControl control, String property) {
        return control instanceof IDrawText && _attributeOnAffectTextDrawList.contains(property);
    }

    public static boolean isAffectDrawingArea(String property) {
        if(_attributeOnAffectDrawingAreaList.contains(property)) {
            return true;
        }
        return false;
    }

    public static boolean isAffectRequiredInput(AbstractControl control, String property) {
        return control instanceof IRequiredInput && _attributeOnAffectRequiredCheck.contains(property);
    }

    public static boolean isAffectInputControlOrder(String property) {
        if(_attributeOnAffectInputControlOrder.contains(property)) {
            return true;
        }
        return false;
    }

    public boolean isPageHiddenPropertyChange() {
        return _pageHiddenPropertyChange;
    }

    public boolean isInputControlViewRefresh() {
        return _inputControlViewRefresh;
    }

    /**
     * Control lookup for background edits; each subclass decides where to search.
     */
    protected abstract AbstractControl getControlByIdOnRunTime(String controlId);

    /**
     * Foreground write: stores the value text as-is on every format control with this id, under
     * the kebab-case property name. When nothing matches, a not-found entry is recorded and the
     * loop does nothing.
     */
    protected void setControlPropValueToFormatDocument(String controlId, String propertyName, String value) throws Exception {

        ArrayList<FormatControl> controlList = getControlListByIdOnLoad(controlId);
        if(controlList.size() == 0) {
            addNotFound("%Control." + controlId + "." + propertyName);
        }

        propertyName = CommonUtility.toKebabCase(propertyName);
        for(FormatControl control : controlList) {
            control.setAttribute(propertyName, value);

            // Setting value also sets is-protecting-user-entry-value to True on that format
            // control.
            if(propertyName.equalsIgnoreCase("value")) {
                control.setAttribute("is-protecting-user-entry-value", "True");
            }
        }
    }

    /**
     * Must return a non-null list of every format control matching the id, since the caller reads
     * its size directly.
     */
    protected abstract ArrayList<FormatControl> getControlListByIdOnLoad(String controlId);
}
