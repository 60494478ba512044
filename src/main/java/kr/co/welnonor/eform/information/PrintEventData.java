package kr.co.welnonor.eform.information;

import java.io.Serializable;

/**
 * 툴킷에 전달하는 출력 이벤트 정보
 */
public class PrintEventData implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 서식 오픈 순번 */
	private int formOpenSequence = -1;
	/** 서식 이름 */
	private String formName = "";

	public void setFormOpenSequence(int formOpenSequence)
	{
		this.formOpenSequence = formOpenSequence;
	}

	public void setFormName(String formName)
	{
		this.formName = formName;
	}
}
