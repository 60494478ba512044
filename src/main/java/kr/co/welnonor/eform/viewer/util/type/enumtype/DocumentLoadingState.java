package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Stages in load order. Each value equals its ordinal today, 0 to 6, but getValue stays fixed if
 * constants are reordered.
 */
public enum DocumentLoadingState {
    /**
     * FOS 문서 파싱중입니다
     */
    FOSParsing(0),
    /**
     * 포맷 문서 파싱중입니다
     */
    FormatDocumentParsing(1),
    /**
     * 문서 생성중입니다
     */
    DocumentCreating(2),
    /**
     * 동적변경 조건초기화중입니다
     */
    DynamicChangePropertiesConditionInitialize(3),
    /**
     * 동적변경 실행중입니다
     */
    DynamicChangePropertiesExecute(4),
    /**
     * 문서 그리는 중 입니다
     */
    DocumentLoading(5),
    /**
     * 페이지 템플릿 또는 스크릅트를 매칭중입니다
     */
    PageTemplateAttaching(6);

    private final int value;
    private DocumentLoadingState(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
