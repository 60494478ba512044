/*
 * Enumerates script keyword kinds and maps each to the text the form engine works with.
 * getFormatTemplate builds a keyword token with String.format, getPrefix gives the start of that
 * token for spotting keywords left unreplaced, and getFieldGetterName gives the script function
 * name used to read a value. The first group of constants and the Show, Set, Contains and
 * GetGpsCoordinates constants have templates and prefixes, while the other Get constants have only
 * getter names. Every method returns an empty string for constants its switch does not list.
 */
package kr.co.welnonor.eform.module.javascriptengine.keyword;

public enum EFormKeywordType {
    Param,
    System,
    Trans,
    Control,
    Page,
    Script,
    CustomDialog,

    Method_ShowInstantMessage,
    Method_ShowDialogMessage,
    Method_SetControlProperty,
    Method_SetPageProperty,
    Method_SetCustomDialogProperty,
    Method_ContainsPageTemplate,
    Method_ContainsPageTemplateCount,

    Method_GetControlProperty,
    Method_GetPageProperty,
    Method_GetCustomDialogProperty,
    Method_GetGpsCoordinates,
    Method_GetSystem,
    Method_GetScript,
    Method_GetTrans,
    Method_GetParam;


    /**
     * 타입별 문자열 포맷(sprintf) 템플릿 가져오기
     * @return 문자열 포맷 템플릿
     */
    public String getFormatTemplate() {
        // Each "%%" formats to one literal "%", so Param with "name" yields "%Param.name%", and
        // the two-slot Control template with "btn" and "Text" yields "%Control.btn.Text%". Callers
        // must pass as many arguments as the template has %s slots, and the Method_ templates put
        // their %s directly after the name with no separator.
        switch (this) {
            case Param:                                 return "%%Param.%s%%";
            case System:                                return "%%System.%s%%";
            case Trans:                                 return "%%Trans.%s%%";
            case Control:                               return "%%Control.%s.%s%%";
            case Script:                                return "%%Script.%s%%";
            case Page:                                  return "%%Page.%s%%";
            case CustomDialog:                          return "%%CustomDialog.%s.%s%%";

            case Method_ShowInstantMessage:             return "%%eForm.ShowInstantMessage%s%%";
            case Method_ShowDialogMessage:              return "%%eForm.ShowDialogMessage%s%%";
            case Method_SetControlProperty:             return "%%eForm.SetControlProperty%s%%";
            case Method_SetPageProperty:                return "%%eForm.SetPageProperty%s%%";
            case Method_SetCustomDialogProperty:        return "%%eForm.SetCustomDialogProperty%s%%";
            case Method_ContainsPageTemplate:           return "%%eForm.ContainsPageTemplate%s%%";
            case Method_ContainsPageTemplateCount:      return "%%eForm.ContainsPageTemplateCount%s%%";
            case Method_GetGpsCoordinates:              return "%%eForm.GetGpsCoordinates%s%%";

            default:                                    return "";
        }
    }

    /**
     * 키워드가 파싱되지 않고 남아 있는지 확인할 때 사용할 키워드 prefix
     * @return 키워드의 prefix
     */
    public String getPrefix() {
        // Each prefix equals its template's formatted text up to the first %s, e.g. "%Param."
        // starts "%Param.name%", so searching processed text for it finds tokens that were not
        // substituted.
        switch (this) {
            case Param:                                 return "%Param.";
            case System:                                return "%System.";
            case Trans:                                 return "%Trans.";
            case Control:                               return "%Control.";
            case Script:                                return "%Script.";
            case Page:                                  return "%Page.";
            case CustomDialog:                          return "%CustomDialog.";

            case Method_ShowInstantMessage:             return "%eForm.ShowInstantMessage";
            case Method_ShowDialogMessage:              return "%eForm.ShowDialogMessage";
            case Method_SetControlProperty:             return "%eForm.SetControlProperty";
            case Method_SetPageProperty:                return "%eForm.SetPageProperty";
            case Method_SetCustomDialogProperty:        return "%eForm.SetCustomDialogProperty";
            case Method_ContainsPageTemplate:           return "%eForm.ContainsPageTemplate";
            case Method_ContainsPageTemplateCount:      return "%eForm.ContainsPageTemplateCount";
            case Method_GetGpsCoordinates:              return "%eForm.GetGpsCoordinates";

            default:                                    return "";
        }
    }

    /**
     * 스크립트에서 호출되는 getter 함수명 가져오기
     * @return getter 함수명
     */
    public String getFieldGetterName() {
        // Only Get constants return a name here, and Method_GetGpsCoordinates is not among them;
        // Param, System and Trans map to names that differ from the constant suffix.
        switch (this) {
            case Method_GetControlProperty:             return "GetControlProperty";
            case Method_GetPageProperty:                return "GetPageProperty";
            case Method_GetCustomDialogProperty:        return "GetCustomDialogProperty";
            case Method_GetParam:                       return "GetParameterField";
            case Method_GetSystem:                      return "GetSystemField";
            case Method_GetTrans:                       return "GetTransformField";
            case Method_GetScript:                      return "GetScriptField";

            default:                                    return "";
        }
    }
}
