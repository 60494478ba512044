package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * There are only two moments: the start or the end of document loading.
 */
public enum ScriptOptimalTime {
    /**
     * 문서로드 시작할 때 최적화합니다.
     */
    Init,

    /**
     * 기본값으로 문서로드가 끝나고 최적화합니다.
     */
    Normal
}
