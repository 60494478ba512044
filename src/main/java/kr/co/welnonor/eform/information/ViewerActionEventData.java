/*
 * Holds one viewer page-move event sent to the toolkit, filled through setters. release puts every
 * field back to its starting value so the instance can be reused.
 */
package kr.co.welnonor.eform.information;

import java.io.Serializable;

import kr.co.welnonor.eform.type.enumtype.ViewerActionEventType;
import kr.co.welnonor.eform.util.IRelease;

/**
 * 툴킷에 전달하는 뷰어 동작(페이지 이동) 이벤트 정보
 */
public class ViewerActionEventData implements Serializable, IRelease
{
	/**
	 * Fixed so serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = 1L;

	/** 이벤트 유형 */
	private ViewerActionEventType viewerActionEventType = null;
	/** 현재 페이지 번호(1부터) */
	private int currentPageIndex = 0;
	/** 전체 페이지 수 */
	private int totalPageCount = 0;
	/** 서식 오픈 순번 */
	private int formOpenSequence = -1;
	/** 서식 이름 */
	private String formName = "";

	public void setViewerActionEventType(ViewerActionEventType viewerActionEventType)
	{
		this.viewerActionEventType = viewerActionEventType;
	}

	/**
	 * No range check: a value below 1 or above totalPageCount is stored as given.
	 */
	public void setCurrentPageIndex(int currentPageIndex)
	{
		this.currentPageIndex = currentPageIndex;
	}

	public void setTotalPageCount(int totalPageCount)
	{
		this.totalPageCount = totalPageCount;
	}

	public void setFormOpenSequence(int formOpenSequence)
	{
		this.formOpenSequence = formOpenSequence;
	}

	public void setFormName(String formName)
	{
		this.formName = formName;
	}

	@Override
	public void release()
	{
		viewerActionEventType = null;
		currentPageIndex = 0;
		totalPageCount = 0;
		// Back to -1, not 0, matching the field's initial value.
		formOpenSequence = -1;
		formName = "";
	}
}
