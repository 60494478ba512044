package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Selects when required fields are checked; None is the only mode tied to no button.
 */
public enum RequiredMode {
    None,

    /**
     * [출력] 버튼 클릭시
     * STANDARD 서식 생성 시점(DEFAULT)
     */
    PageCheck,

    /**
     * [서명] 버튼 클릭시
     */
    LastCheck
}
