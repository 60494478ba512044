package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Each note shows the spec text that the constant formats, e.g. number:2,3; Custom takes no spec.
 */
public enum FormattingType {

    /**
     * 서식을 사용하지 않습니다.
     */
    None,

    /**
     * 숫자 서식을 사용합니다.
     * number:2,3 에 대한 서식을 적용 합니다.
     */
    Number,

    /**
     * 퍼센트 서식을 사용합니다.
     * percent:2 에 대한 서식을 적용 합니다.
     */
    Percent,

    /**
     * 통화 서식을 사용합니다.
     * currency:2 에 대한 서식을 적용 합니다.
     */
    Currency,


    /**
     * 날짜 서식을 사용합니다.
     * date:yyyy-MM-dd HH:mm:dd
     */
    Date,

    /**
     * 시간 서식을 사용합니다.
     * time:HH:mm:dd
     */
    Time,


    /**
     * 사용자 정의 서식을 사용합니다.
     * none
     *
     */
    Custom

}
