package kr.co.welnonor.eform.information;

import java.io.Serializable;
import java.util.ArrayList;

import kr.co.welnonor.eform.type.enumtype.ResultCode;

/**
 * 뷰어 실행 결과<br>
 * 저장, 임시저장, 종료 등의 결과를 담아 ContentProvider 를 통해 툴킷에 전달한다.
 */
public class ResultData implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** 결과 코드 */
	private ResultCode resultCode;
	/** 오류 메시지 */
	private String errorMessage;
	/** 서식 오픈 순번 */
	private int formOpenSequence;
	/** 서식 이름 */
	private String formName;
	/** 시스템 필드 기준 전체 페이지 수(일반 페이지 수) */
	private int totalPagesCountInSystemField;
	/** 전체 페이지 수 */
	private int totalPagesCount;
	/** data xml 본문 */
	private String dataXml;
	/** data xml 파일 경로 */
	private String dataXmlPath;
	/** 임시저장 문서 경로 */
	private String tempFilePath;
	/** 이미지 파일 경로 목록 */
	private ArrayList<String> imagePath;
	/** PDF 파일 경로 */
	private String pdfPath;
	/** 녹음 파일 목록 */
	private ArrayList<ResultRecordFile> audioPath;

	public ResultData()
	{
		reset();
	}

	/**
	 * 결과를 초기화한다.<br>
	 * 결과 코드는 EXIT 가 되고, 문자열은 빈 문자열, 목록은 빈 목록이 된다.
	 */
	public void reset()
	{
		resultCode = ResultCode.EXIT;
		errorMessage = "";
		formOpenSequence = -1;
		formName = "";
		totalPagesCountInSystemField = 0;
		totalPagesCount = 0;
		dataXml = "";
		dataXmlPath = "";
		tempFilePath = "";
		imagePath = new ArrayList<String>();
		pdfPath = "";
		audioPath = new ArrayList<ResultRecordFile>();
	}

	public ResultCode getResultCode()
	{
		return resultCode;
	}

	public void setResultCode(ResultCode resultCode)
	{
		this.resultCode = resultCode;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public void setFormOpenSequence(int formOpenSequence)
	{
		this.formOpenSequence = formOpenSequence;
	}

	public void setFormName(String formName)
	{
		this.formName = formName;
	}

	public void setTotalPagesCountInSystemField(int totalPagesCountInSystemField)
	{
		this.totalPagesCountInSystemField = totalPagesCountInSystemField;
	}

	public void setTotalPagesCount(int totalPagesCount)
	{
		this.totalPagesCount = totalPagesCount;
	}

	public String getDataXml()
	{
		return dataXml;
	}

	public void setDataXml(String dataXml)
	{
		this.dataXml = dataXml;
	}

	public String getDataXmlPath()
	{
		return dataXmlPath;
	}

	public void setDataXmlPath(String dataXmlPath)
	{
		this.dataXmlPath = dataXmlPath;
	}

	public String getTempFilePath()
	{
		return tempFilePath;
	}

	public void setTempFilePath(String tempFilePath)
	{
		this.tempFilePath = tempFilePath;
	}

	public ArrayList<String> getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(ArrayList<String> imagePath)
	{
		this.imagePath = imagePath;
	}

	public void setPdfPath(String pdfPath)
	{
		this.pdfPath = pdfPath;
	}

	public void setAudioPath(ArrayList<ResultRecordFile> audioPath)
	{
		this.audioPath = audioPath;
	}
}
