package kr.co.welnonor.eform.viewer.util.type.enumtype;

//각 입원,외래환자를 구분가지위한 상태값이다.
public enum DocumentState {
    /**
     * Constants carry no explicit codes; the notes beside them are the only record of each status
     * rule.
     */
    None,            //초기값
    Completed,        //작성완료 (입원상태값 중에 환자스탬프를 가지고 있으면서 cs00 이 아닐때)
    TempSave,        //임시저장   (입원상태값 중에 cs00 값일때)
    TempSave2,        //임시저장2  (외래상태값 중에 환자스탬프를 가지고 있지 않고 cs00 이 아닐때)
    PatientTempSave    //환자임시저장 (외래상태값 중에 환자스탬프를 가지고 있으면서 cs00 이 아닐때)
}
