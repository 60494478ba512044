package kr.co.welnonor.eform.viewer.util.type.enumtype;

/**
 * Controls how an image fits its area. Only Stretch ignores the aspect ratio; Zoom keeps it but
 * may leave gaps.
 */
public enum ImageDisplayMode {
    /**
     * 지정된 크기로 표시됩니다.
     */
    None,
    /**
     * 지정된 크기로 채워집니다.
     */
    Tile,
    /**
     * 지정된 크기의 상단 왼쪽 중심에서 이미지가 그려집니다. 이미지가 영역보다 큰 경우 가장자리가 크기가 다른 이미지는 잘립니다.
     */
    Center,
    /**
     * 원본 이미지의 종횡비는 유지하지 않습니다. 이미지는 대상 영역에 맞게 늘어납니다.
     */
    Stretch,
    /**
     * 컨트롤의 크기에 비례하여 조정되지만 이미지의 원본 종횡비는 유지합니다. 이미지의 원본 종횡비가 변경되지 않으므로 대상 영역이 비어 있을 수 있습니다.
     */
    Zoom
}
