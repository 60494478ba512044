/*
 * Classifies the keywords an eForm expression can contain: field references such as %Param.X%,
 * property references on controls, pages and custom dialogs, and %eForm. method calls. Three
 * switch methods turn a constant into text: a built-in getter method name, the literal keyword
 * prefix, and a format pattern that rebuilds the full keyword from its arguments. The getter
 * method covers seven Method_Get constants (all but Method_GetGpsCoordinates), and the prefix and
 * pattern methods cover the other seventeen. So every constant gets a non-empty string from one
 * side and an empty string from the other.
 */
package kr.co.welnonor.eform.viewer.util.type.enumtype;

public enum EFormKeywordType {

    Param,

    System,

    Trans,

    Control,

    Page,

    Script,

    CustomDialog,

    /**
     * %eForm.ShowInstantMessage('메시지')
     */
    Method_ShowInstantMessage,

    /**
     * %eForm.ShowDialogMessage('메시지', '제목')
     */
    Method_ShowDialogMessage,

    /**
     * %eForm.SetControlProperty('컨트롤명', '속성명', '속성값')
     */
    Method_SetControlProperty,

    /**
     * %eForm.SetPageProperty('페이지명', '속성명', '속성값')
     */
    Method_SetPageProperty,

    /**
     * %eForm.SetCustomDialogProperty('CUSTOMDIALOG명', '속성명', '속성값')
     */
    Method_SetCustomDialogProperty,

    /**
     * %eForm.ContainsPageTemplate('페이지명', '페이지템플릿명')
     */
    Method_ContainsPageTemplate,

    /**
     * %eForm.ContainsPageTemplateCount('페이지명')
     */
    Method_ContainsPageTemplateCount,

    /**
     * %eForm.GetControlProperty('컨트롤명', '속성명')
     */
    Method_GetControlProperty,


    /**
     * %eForm.GetPageProperty('페이지명', '속성명')
     */
    Method_GetPageProperty,

    /**
     * %eForm.GetCustomDialogProperty('CUSTOMDIALOG명', '속성명')
     */
    Method_GetCustomDialogProperty,

    /**
     * %eForm.GetGpsCoordinates('좌표값타입')
     */
    Method_GetGpsCoordinates,

    /**
     * %eForm.GetSystem('SYSTEM명')
     */
    Method_GetSystem,

    /**
     * %eForm.GetScript('FIELDNAME')
     */
    Method_GetScript,

    /**
     * %eForm.GetTrans('FIELDNAME')
     */
    Method_GetTrans,

    /**
     * %eForm.GetParam('FIELDNAME')
     */
    Method_GetParam,

    /**
     * 동적변경객체가 모두 처리된 이후의 ContainsPageTemplate 상태를 확인하기 위해 정의된 메서드 스트림
     */
    Method_ContainsPageTemplateAfterLoadingDocument,

    /**
     * 동적변경객체가 모두 처리된 이후의 ContainsPageTemplateCount 상태를 확인하기 위해 정의된 메서드 스트림
     */
    Method_ContainsPageTemplateCountAfterLoadingDocument;

    /**
     * Returns the getter name for a Method_Get constant; the field getters use longer names, e.g.
     * Method_GetParam gives "GetParameterField" and Method_GetTrans gives "GetTransformField". Any
     * other constant falls out of the switch.
     */
    public String getBuiltInObjectGetMethod() {
        switch (this) {
            case Method_GetControlProperty:
                return "GetControlProperty";
            case Method_GetPageProperty:
                return "GetPageProperty";
            case Method_GetCustomDialogProperty:
                return "GetCustomDialogProperty";
            case Method_GetParam:
                return "GetParameterField";
            case Method_GetSystem:
                return "GetSystemField";
            case Method_GetTrans:
                return "GetTransformField";
            case Method_GetScript:
                return "GetScriptField";
        }
        // Reached by the seventeen constants without a case here, including
        // Method_GetGpsCoordinates; callers get an empty string rather than null.
        return "";
    }

    /**
     * Returns the literal text a keyword starts with; field and property kinds end in a dot ready
     * for a name, while %eForm. method prefixes stop at the method name, where the argument list
     * follows.
     */
    public String getKeywordPrefix() {
        switch (this) {
            case Param:
                return "%Param.";
            case System:
                return "%System.";
            case Trans:
                return "%Trans.";
            case Control:
                return "%Control.";
            case Script:
                return "%Script.";
            case Page:
                return "%Page.";
            case CustomDialog:
                return "%CustomDialog.";
            case Method_ShowInstantMessage:
                return "%eForm.ShowInstantMessage";
            case Method_ShowDialogMessage:
                return "%eForm.ShowDialogMessage";
            case Method_SetControlProperty:
                return "%eForm.SetControlProperty";
            case Method_SetPageProperty:
                return "%eForm.SetPageProperty";
            case Method_SetCustomDialogProperty:
                return "%eForm.SetCustomDialogProperty";
            // This prefix is also the start of the Count prefix and both AfterLoadingDocument
            // prefixes, so a startsWith test on it matches all three longer keywords too.
            case Method_ContainsPageTemplate:
                return "%eForm.ContainsPageTemplate";
            case Method_ContainsPageTemplateCount:
                return "%eForm.ContainsPageTemplateCount";
            case Method_GetGpsCoordinates:
                return "%eForm.GetGpsCoordinates";
            case Method_ContainsPageTemplateAfterLoadingDocument:
                return "%eForm.ContainsPageTemplateAfterLoadingDocument";
            case Method_ContainsPageTemplateCountAfterLoadingDocument:
                return "%eForm.ContainsPageTemplateCountAfterLoadingDocument";
        }
        // Reached by the seven Method_Get constants, which have no prefix here.
        return "";
    }

    /**
     * Returns a String.format pattern in which %% gives a literal percent sign, so the keyword
     * comes out wrapped in percent signs; for example "%%Param.%s%%" formatted with "NAME" gives
     * "%Param.NAME%".
     */
    public String getKeywordStringPattern() {
        switch (this) {
            case Param:
                return "%%Param.%s%%";
            case System:
                return "%%System.%s%%";
            case Trans:
                return "%%Trans.%s%%";
            case Control:
                // Control, Page and CustomDialog patterns take two arguments, the object name then
                // the property name: "%%Control.%s.%s%%" with "Edit1" and "Text" gives
                // "%Control.Edit1.Text%".
                return "%%Control.%s.%s%%";
            case Script:
                return "%%Script.%s%%";
            case Page:
                return "%%Page.%s.%s%%";
            case CustomDialog:
                return "%%CustomDialog.%s.%s%%";
            case Method_ShowInstantMessage:
                // Method patterns have one slot placed directly after the method name, so the
                // argument text carries its own parentheses: "('hi')" gives
                // "%eForm.ShowInstantMessage('hi')%".
                return "%%eForm.ShowInstantMessage%s%%";
            case Method_ShowDialogMessage:
                return "%%eForm.ShowDialogMessage%s%%";
            case Method_SetControlProperty:
                return "%%eForm.SetControlProperty%s%%";
            case Method_SetPageProperty:
                return "%%eForm.SetPageProperty%s%%";
            case Method_SetCustomDialogProperty:
                return "%%eForm.SetCustomDialogProperty%s%%";
            case Method_ContainsPageTemplate:
                return "%%eForm.ContainsPageTemplate%s%%";
            case Method_ContainsPageTemplateCount:
                return "%%eForm.ContainsPageTemplateCount%s%%";
            case Method_GetGpsCoordinates:
                return "%%eForm.GetGpsCoordinates%s%%";
            case Method_ContainsPageTemplateAfterLoadingDocument:
                return "%%eForm.ContainsPageTemplateAfterLoadingDocument%s%%";
            case Method_ContainsPageTemplateCountAfterLoadingDocument:
                return "%%eForm.ContainsPageTemplateCountAfterLoadingDocument%s%%";
        }
        // Same fallback as the other two methods: the seven Method_Get constants get an empty
        // pattern.
        return "";
    }
}
