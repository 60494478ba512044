package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Cell is declared first, so ordinal 0 means an ordinary cell.
 */
public enum TableCellType {
    //셀
    Cell,

    //더미셀
    DummyCell// 얘는 불필요한 셀..  특정 라인을 안 그리기 위해 디자이너에서 만들었음
}
