/*
 * Runs form scripts through a JavaScript engine provider and answers the engine's keyword lookups
 * for pages, controls, system fields, parameters and custom dialogs. Subclasses set the type
 * converter, engine provider and reference manager in their constructors. runScript records the
 * page number and whether this is the init pass before executing, and the subclasses' keyword
 * callbacks read that state back. Each property getter handles a missing target the same way:
 * while a condition is being evaluated it records the keyword in the condition and returns null,
 * otherwise it throws. getRelatedScripts asks the reference manager which script fields refer to a
 * given keyword.
 */
package kr.co.welnonor.eform.util.script;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.format.element.FormatPage;
import kr.co.welnonor.eform.document.SystemField;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.global.CustomDialog;
import kr.co.welnonor.eform.document.global.ParamField;
import kr.co.welnonor.eform.document.global.ScriptField;
import kr.co.welnonor.eform.document.section.PageSection;
import kr.co.welnonor.eform.module.javascriptengine.ScriptOptimalTime;
import kr.co.welnonor.eform.module.javascriptengine.ScriptEngineProvider;
import kr.co.welnonor.eform.module.javascriptengine.reference.ScriptReferenceManager;
import kr.co.welnonor.eform.module.javascriptengine.keyword.ControlKeyword;
import kr.co.welnonor.eform.module.javascriptengine.keyword.EFormKeywordType;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordRequest;
import kr.co.welnonor.eform.module.javascriptengine.keyword.KeywordModifier;
import kr.co.welnonor.eform.util.CommonUtility;
import kr.co.welnonor.eform.util.ReflectionUtility;
import kr.co.welnonor.eform.util.TypeConverter;
import kr.co.welnonor.eform.util.condition.AbstractCondition;

import org.apache.log4j.Logger;

public abstract class AbstractScriptUtility {

    /**
     * Static, so every instance shares one logger; each subclass constructor replaces it with its
     * own, and the one constructed last wins.
     */
    protected static Logger Log = null;
    protected ScriptEngineProvider _javaScriptEngineProvider = null;
    protected TypeConverter _typeConverter = null;
    /**
     * Page number from the latest runScript call, -1 until then; subclasses pass it to system
     * fields and to init-time control lookups.
     */
    protected int _currentPageNumber = -1;
    /**
     * Init during the first-pass run and Normal otherwise; reset on every runScript call.
     */
    private ScriptOptimalTime _scriptOptimalTime = ScriptOptimalTime.Normal;;
    protected ScriptReferenceManager _javaScriptReferenceManager = null;
    /**
     * Created here so it already exists when subclass constructors hand it to the script provider.
     */
    protected KeywordModifier _keywordModifier = new KeywordModifier();
    /**
     * Set by the subclasses' keyword callbacks to the condition passed with each lookup, possibly
     * null; the getters below branch on it.
     */
    protected AbstractCondition _abstractCondition = null;

    /**
     * Any failure, including errors, is logged with the script text and turned into the literal
     * result "script error", so callers never see an exception from this overload.
     */
    public String runScript(String script, boolean isInit, int pageNumber) {
        refreshScriptSetting(isInit, pageNumber);

        String resultValue = null;
        try {
            resultValue = _javaScriptEngineProvider.execute(script, _scriptOptimalTime);
        } catch (Throwable e) {
            Log.error("스크립트 오류 발생. [" + e.getMessage() + "] script 원문 : [" + script + "]", e);
            resultValue = "script error";
        }

        return resultValue;
    }

    /**
     * Unlike the other overload, exceptions from the engine propagate to the caller.
     */
    public String runScript(String script, boolean isInit, int pageNumber, AbstractCondition abstractCondition) throws Exception {
        refreshScriptSetting(isInit, pageNumber);

        return _javaScriptEngineProvider.executeWithCondition(script, _scriptOptimalTime, abstractCondition);
    }

    /**
     * Must run before execute so keyword callbacks made during the script see the right page
     * number and time.
     */
    private void refreshScriptSetting(boolean isInit, int pageNumber) {
        _currentPageNumber = pageNumber;

        _scriptOptimalTime = ScriptOptimalTime.Normal;
        if (isInit) {
            _scriptOptimalTime = ScriptOptimalTime.Init;
        }
    }

    /**
     * Control keywords get a ControlKeyword instance; every other type uses a plain
     * KeywordRequest, and both get the same target id, property and type.
     */
    public ArrayList<ScriptField> getRelatedScripts(EFormKeywordType eFormKeywordType, String targetId, String targetProperty) {
        KeywordRequest keywordRequest = new KeywordRequest();
        if (eFormKeywordType == EFormKeywordType.Control) {
            keywordRequest = new ControlKeyword();
        }

        keywordRequest.setTargetId(targetId);
        keywordRequest.setTargetProperty(targetProperty);
        keywordRequest.setKeywordType(eFormKeywordType);

        return _javaScriptReferenceManager.findRelatedScripts(keywordRequest);
    }

    @SuppressLint("SimpleDateFormat")
    protected String getSystemFieldValue(SystemField systemField, String key, int activePageNumber) {
        // While a condition is evaluated, NowDate comes straight from the device clock
        if (_abstractCondition != null && "NowDate".equalsIgnoreCase(key)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        }
        // "NowDateField" is an alias looked up as NowDate; the alias is applied after the clock
        // check, so with a condition active "NowDateField" still reads the system field rather
        // than the clock.
        if ("NowDateField".equalsIgnoreCase(key)) {
            key = "NowDate";
        }
        return systemField.getValue(key, activePageNumber);
    }

    /**
     * Always throws, which is why the getters' null branches never fall through to dereference the
     * missing object when no condition is active.
     */
    protected void notFoundException(String message) throws Exception {
        throw new Exception("Not Found info [" + message + "]");
    }

    protected Object convertXmlAttributeValueToObjectOnScript(String attributeName, String attributeValue) {
        return _typeConverter.convertXmlAttributeValueToObjectOnScript(attributeName, attributeValue);
    }

    protected Object getPagePropertyValue(KeywordRequest keywordRequest, PageSection pageSection) throws Exception {
        if(pageSection == null) {
            // For target "p1" and property "Visible" this builds "%Page.p1.Visible%", since %% in
            // the format is a literal percent sign.
            String message = String.format("%%Page.%s.%s%%", keywordRequest.getTargetId(), keywordRequest.getTargetProperty());
            if (_abstractCondition != null) {
                _abstractCondition.addNotFound(message);
                return null;
            } else {
                notFoundException(message);
            }
        }
        // The property name becomes a no-argument getter name, e.g. "Visible" gives "getVisible";
        // the runtime class of the returned value picks the conversion.
        String methodName = "get" + keywordRequest.getTargetProperty();
        Method method = ReflectionUtility.findMethodByName(pageSection.getClass(), methodName, false);
        Object methodReturnValue = method.invoke(pageSection);
        return _typeConverter.fieldValueConvertToObjectOnScript(methodReturnValue.getClass(), methodReturnValue);
    }

    protected Object getFormatPagePropertyValue(KeywordRequest keywordRequest, FormatPage formatPage) throws Exception {
        if(formatPage == null) {
            String message = String.format("%%Page.%s.%s%%", keywordRequest.getTargetId(), keywordRequest.getTargetProperty());
            if (_abstractCondition != null) {
                _abstractCondition.addNotFound(message);
                return null;
            } else {
                notFoundException(message);
            }
        }
        String propertyKey = keywordRequest.getTargetProperty();
        // Format pages are read from their XML attributes, so the property name goes through
        // toKebabCase before the lookup, and the raw attribute string is converted for the script.
        propertyKey = CommonUtility.toKebabCase(propertyKey);
        return convertXmlAttributeValueToObjectOnScript(propertyKey, formatPage.getAttribute(propertyKey));
    }

    protected Object getControlPropertyValue(KeywordRequest keywordRequest, AbstractControl abstractControl) throws Exception {
        if(abstractControl == null) {
            String message = String.format("%%Control.%s.%s%%", keywordRequest.getTargetId(), keywordRequest.getTargetProperty());
            if (_abstractCondition != null) {
                _abstractCondition.addNotFound(message);
                return null;
            } else {
                notFoundException(message);
            }
        }
        String methodName = "get" + keywordRequest.getTargetProperty();

        // Camera controls expose their value through a dedicated getter
        if (abstractControl.getControlType().equalsIgnoreCase("Camera") && methodName.equalsIgnoreCase("getValue")) {
            methodName = "getCameraValue";
        }

        Method method = ReflectionUtility.findMethodByName(abstractControl.getClass(), methodName, false);
        Object methodReturnValue = method.invoke(abstractControl);
        return _typeConverter.fieldValueConvertToObjectOnScript(methodReturnValue.getClass(), methodReturnValue);
    }

    protected Object getFormatControlPropertyValue(KeywordRequest keywordRequest, FormatControl formatControl) throws Exception {
        if(formatControl == null) {
            String message = String.format("%%Control.%s.%s%%", keywordRequest.getTargetId(), keywordRequest.getTargetProperty());
            if (_abstractCondition != null) {
                _abstractCondition.addNotFound(message);
                return null;
            } else {
                notFoundException(message);
            }
        }
        String propertyKey = keywordRequest.getTargetProperty();
        propertyKey = CommonUtility.toKebabCase(propertyKey);
        return convertXmlAttributeValueToObjectOnScript(propertyKey, formatControl.getAttribute(propertyKey));
    }

    protected Object getParameterFieldValue(KeywordRequest keywordRequest, ParamField paramField) throws Exception {
        if(paramField == null) {
            // Parameters have no property part, so only the id appears, e.g. "%Param.userId%".
            String message = String.format("%%Param.%s%%", keywordRequest.getTargetId());
            if (_abstractCondition != null) {
                _abstractCondition.addNotFound(message);
                return null;
            } else {
                notFoundException(message);
            }
        }
        // Returned as stored, without passing through the type converter.
        return paramField.getValue();
    }

    protected Object getCustomDialogPropertyValue(KeywordRequest keywordRequest, CustomDialog customDialog) throws Exception {
        if(customDialog == null) {
            String message = String.format("%%CustomDialog.%s.%s%%", keywordRequest.getTargetId(), keywordRequest.getTargetProperty());
            if (_abstractCondition != null) {
                _abstractCondition.addNotFound(message);
                return null;
            } else {
                notFoundException(message);
            }
        }
        // Same reflection scheme as pages and controls: "get" plus the property name.
        String methodName = "get" + keywordRequest.getTargetProperty();
        Method method = ReflectionUtility.findMethodByName(customDialog.getClass(), methodName, false);
        Object methodReturnValue = method.invoke(customDialog);
        return _typeConverter.fieldValueConvertToObjectOnScript(methodReturnValue.getClass(), methodReturnValue);
    }

}
