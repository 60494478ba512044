package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.util.IRelease;

/**
 * PenDetailSettingDialog 클래스에서 사용될 최근 사용한 펜 색 View들을 관리하는 class.
 * RecentColorDataManager가 담고 있는 색 정보를 View에 표시한다.
 */
public class RecentColorViewManager
		implements
			IRelease
{
	private ArrayList<RecentColorView> recentColorViewList = null;
	private RecentColorDataManager recentColorDataManager = null;

	private Handler recentColorViewClickHandler = null;

	public RecentColorViewManager(LinearLayout inputLinearLayout)
	{
		recentColorViewList = new ArrayList<RecentColorView>();

		// View order fixes list positions: recent_color_1 shows index 0, the newest color.
		RecentColorView recentColorView1 = (RecentColorView) inputLinearLayout.findViewById(R.id.recent_color_1);
		RecentColorView recentColorView2 = (RecentColorView) inputLinearLayout.findViewById(R.id.recent_color_2);
		RecentColorView recentColorView3 = (RecentColorView) inputLinearLayout.findViewById(R.id.recent_color_3);

		recentColorViewList.add(recentColorView1);
		recentColorViewList.add(recentColorView2);
		recentColorViewList.add(recentColorView3);

		setListenerOnRecentColorView();
	}

	/**
	 * 최근 사용한 색 페이지에서 색을 선택했을 때 색 설정 다이얼로그 클래스로 선택한 색 정보를 전달해주기 위해 Handler를 지정한다.
	 */
	private void setListenerOnRecentColorView()
	{
		View.OnClickListener recentColorViewClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RecentColorView clickedRecentColorView = (RecentColorView) v;

				// 최근 사용한 색 View가 사용 중인 View만 click 이벤트 적용
				if (clickedRecentColorView.isUsed() == true)
				{
					// Unused views ignore clicks because their color object has not been set.
					Message message = new Message();
					message.what = clickedRecentColorView.getColorInformation();
					// The handler must be set before any click. The dialog sets it right after
					// constructing this manager.
					recentColorViewClickHandler.sendMessage(message);
				}
			}
		};

		for (RecentColorView recentColorView : recentColorViewList)
		{
			recentColorView.setOnClickListener(recentColorViewClickListener);
		}
	}

	/**
	 * 최근 사용한 색 View들을 갱신하는 Method. 최근 사용한 색이 등록된 View들에 적용된다.
	 */
	public void refresh()
	{
		// Requires setRecentColorDataManager first. The used count must not exceed the three
		// views.
		int recentColorDataListUsedIndex = recentColorDataManager.getUsedCount();

		if (recentColorDataListUsedIndex != 0)
		{
			for (int index = 0 ; index < recentColorDataListUsedIndex ; index++)
			{
				// Views past the used count are left unchanged. Because the list never shrinks,
				// they stay unused white circles.
				recentColorViewList.get(index).setUsed(true);

				PenColor recentColorDataSet = recentColorDataManager.getRecentColor(index);
				recentColorViewList.get(index).setPenColor(recentColorDataSet);
			}
		}
	}

	@Override
	public void release()
	{
		if (recentColorViewList != null)
		{
			for (RecentColorView recentColorView : recentColorViewList)
				recentColorView.release();
			recentColorViewList = null;
		}

		if (recentColorDataManager != null)
		{
			recentColorDataManager.release();
			recentColorDataManager = null;
		}

		recentColorViewClickHandler = null;
	}

	/**
	 * 본 객체와 공유하고 있는 RecentColorDataManager 객체를 지정한다.
	 */
	public void setRecentColorDataManager(RecentColorDataManager inputRecentColorDataManager)
	{
		recentColorDataManager = inputRecentColorDataManager;
	}

	/**
	 * 최근 사용한 색 View를 클릭했을 때 발생하는 Handler를 전달 받는다.
	 */
	public void setRecentColorViewClickHandler(Handler inputRecentColorViewClickHandler)
	{
		recentColorViewClickHandler = inputRecentColorViewClickHandler;
	}
}
