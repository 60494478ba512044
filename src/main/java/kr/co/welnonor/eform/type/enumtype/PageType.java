package kr.co.welnonor.eform.type.enumtype;

public enum PageType {
    /** 일반. */
    Normal,
    /** 별지. */
    Annex,
    /** 첨지. */
    Attach;

    /**
     * 페이지 유형 라벨을 가져옵니다.
     * @param type 유형
     * @return 유형 라벨
     */
    public static String getPageTypeLabel(PageType type) {
        // A null type throws NullPointerException at the switch; a constant without its own case
        // gets the Normal label.
        switch (type) {
            case Normal:
            default:
                return "일반";
            case Annex:
                return "별지";
            case Attach:
                return "첨지";
        }
    }
}
