package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * 결과로 전달하는 녹음 파일 정보
 */
public class ResultRecordFile implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 녹음 파일 경로 */
	private String path;
	/** 뷰어에서 녹음한 파일인지 여부(false 이면 선택하여 추가한 파일) */
	private boolean recordedFromViewer;

	public ResultRecordFile(String path, boolean recordedFromViewer)
	{
		this.path = path;
		this.recordedFromViewer = recordedFromViewer;
	}

	public String getPath()
	{
		return path;
	}
}
