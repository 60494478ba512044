package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * 툴킷에 전달하는 펜 드로잉 저장 결과
 */
public class PenDrawingData implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 서식 오픈 순번 */
	private int formOpenSequence = -1;
	/** 서식 이름 */
	private String formName = "";
	/** 저장한 펜 드로잉 파일 경로 */
	private String penDrawing = "";

	public void setFormOpenSequence(int formOpenSequence)
	{
		this.formOpenSequence = formOpenSequence;
	}

	public void setFormName(String formName)
	{
		this.formName = formName;
	}

	public void setPenDrawing(String penDrawing)
	{
		this.penDrawing = penDrawing;
	}
}
