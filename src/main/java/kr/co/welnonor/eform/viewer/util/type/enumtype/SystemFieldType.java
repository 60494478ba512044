package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * None comes first, so NowDate has ordinal 1 and DocumentDescription ordinal 7.
 */
public enum SystemFieldType {
    None,

    /**
     * 현재 날짜
     */
    NowDate,

    /**
     * 초기 생성 날짜
     */
    FirstInitializeDate,

    /**
     * 현재 페이지 번호
     */
    CurrentPageIndex,

    /**
     * 전체 페이지 수
     */
    TotalPageCount,

    /**
     * 현재 페이지의 현재 번호와 전체 페이지 수
     */
    PageNofM,

    /**
     * eform에서는 사용하지 않음
     */
    HostName,

    /**
     * 서식 설명
     */
    DocumentDescription
}
