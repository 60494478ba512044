package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.util.IRelease;

/**
 * PenDetailSettingDialog 클래스에서 사용될 최근 사용한 펜 색 정보를 담고 관리하는 class 펜 색에 대한 정보를 저장함으로써
 * 펜을 선택함에 있어 편의성을 높인다. ArrayList로 구현되어 있다.
 */
public class RecentColorDataManager
		implements
			IRelease
{
	/**
	 * Index 0 is the most recently used color. The list holds each color at most once and never
	 * more than recentColorListMaxSize entries after an insert.
	 */
	private ArrayList<PenColor> recentColorArrayList = null;
	private int recentColorListMaxSize = 0;

	public RecentColorDataManager(int inputRecentColorListMaxSize)
	{
		recentColorArrayList = new ArrayList<PenColor>();
		recentColorListMaxSize = inputRecentColorListMaxSize;
	}

	/**
	 * 이전에 사용한 색이 있는지 검사하여 그 위치를 반환한다. 없으면 -1을 반환한다.
	 */
	private int getDuplicateIndex(int inputColorInformation)
	{
		int result = -1;
		int recentColorListSize = recentColorArrayList.size();

		if (recentColorListSize == 0)
		{
			// 이전에 최근 색상 리스트에 아무 요소도 없는 경우
			result = -1;
		}
		else
		{
			for (int index = 0 ; index < recentColorListSize ; index++)
			{
				// The last match wins, but insert keeps colors unique, so there is at most one
				// match.
				if (recentColorArrayList.get(index).getColor() == inputColorInformation)
				{
					result = index;
				}
			}
		}

		return result;
	}

	/**
	 * RecentColorList를 갱신하는 메소드. 요소의 개수가 최대 개수를 넘는 경우는
	 * 리스트의 마지막에 있는 가장 오래전 사용한 색 요소를 삭제한다.
	 */
	private void refreshRecentColorList()
	{
		while (recentColorArrayList.size() > recentColorListMaxSize)
		{
			// Removing at the max index drops the oldest entry past the limit. Example with max 3:
			// a fourth new color makes four items, and index 3 is removed.
			recentColorArrayList.remove(recentColorListMaxSize);
		}
	}

	/**
	 * 최근 색상 리스트에서 파라미터(최근 사용자 리스트에서의 위치정보)로 받은 위치에 있는 색상 정보를 반환한다.
	 */
	public PenColor getRecentColor(int inputIndex)
	{
		// An index at or beyond the size returns a new default PenColor instead of throwing.
		PenColor recentColor = new PenColor();
		if (inputIndex >= recentColorArrayList.size())
		{
			return recentColor;
		}
		else
		{
			recentColor = recentColorArrayList.get(inputIndex);
			return recentColor;
		}
	}

	/**
	 * 현재 recentColorList의 Size를 반환한다.
	 */
	public int getUsedCount()
	{
		return recentColorArrayList.size();
	}

	/**
	 * 새로 사용한 펜 색 정보를 리스트에 삽입한다.
	 */
	public void insert(int inputColorInformation)
	{
		int prevDuplicateIndex = getDuplicateIndex(inputColorInformation);

		PenColor recentColor = new PenColor(inputColorInformation);

		if (prevDuplicateIndex != -1)
		{
			// Removing the old copy first moves a reused color to the front instead of duplicating
			// it.
			recentColorArrayList.remove(prevDuplicateIndex);
		}
		recentColorArrayList.add(0, recentColor);
		refreshRecentColorList();
	}

	@Override
	public void release()
	{
		recentColorArrayList = null;
	}
}
