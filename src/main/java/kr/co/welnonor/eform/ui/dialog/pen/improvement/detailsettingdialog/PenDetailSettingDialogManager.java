package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.PenColor;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.PenDetailSettingColorData;
import kr.co.welnonor.eform.ui.event.PenDetailSettingDialogConfirmEventArgs;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns a portrait and a landscape dialog built over one shared PenDetailSettingColorData, so a
 * pick in progress survives rotation. Only the dialog matching PORTRAIT_MODE is shown.
 */
public class PenDetailSettingDialogManager
		implements
			IRelease
{
	private Context context = null;
	private View parentView = null;

	private PenDetailSettingColorData penDetailSettingColorData = null;

	/**
	 * Starts as portrait. Only rotatePenDetailSettingDialog changes it.
	 */
	private boolean PORTRAIT_MODE = true; // 포트레이트 또는 랜드스케이프를 나타낸다.

	/**
	 * 다이얼로그의 Portrait 모드, Landscape 모드일 때의 객체를 각각 생성한다. 단말기가 회전됐을 때 멤버 method
	 * setPenDetailSettingLandscapeMode() setPenDetailSettingPortraitMode()의 호출에 따라 적절한
	 * 객체만 화면에 표시한다.
	 */
	private PenDetailSettingDialog penDetailSettingDialogPortrait = null;
	private PenDetailSettingDialog penDetailSettingDialogLandscape = null;

	private RecentColorDataManager recentColorDataManager = null;
	/**
	 * Must not exceed the three recent color views in each layout, because
	 * RecentColorViewManager.refresh indexes those views by list position.
	 */
	private final int RECENT_COLOR_LIST_SIZE = 3;

	private final String TAG_FOR_LOG = "PenDetailSettingDialogManager";

	public PenDetailSettingDialogManager(Context inputContext, View inputBaseView)
	{
		context = inputContext;
		parentView = inputBaseView;

		penDetailSettingColorData = new PenDetailSettingColorData();

		initializeUI();

		recentColorDataManager = new RecentColorDataManager(RECENT_COLOR_LIST_SIZE);

		setConfirmButtonHandlerOnDialog();
	}

	/**
	 * 색 설정 다이얼로그 클래스의 객체를 생성하고, Layout파일 설정을 설정한값으로 초기화 한다. 그 후에 멤버
	 * method setPenDetailSettingLandscapeMode() setPenDetailSettingPortraitMode() 에서
	 * 그 존재여부에 따라 사용될 다이얼로그를 선택한다.
	 */
	private void initializeUI()
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		LinearLayout drawingPenstyleDetailSetPortraitLayout = (LinearLayout) layoutInflater.inflate(R.layout.clip_eform_dialog_drawing_penstyle_detail_setting_port, null);
		LinearLayout drawingPenstyleDetailSetLandscapeLayout = (LinearLayout) layoutInflater.inflate(R.layout.clip_eform_dialog_drawing_penstyle_detail_setting_land, null);

		// Both layouts fill the parent and are stacked, and visibility decides which one is seen.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		((ViewGroup) parentView).addView(drawingPenstyleDetailSetPortraitLayout, layoutParams);
		((ViewGroup) parentView).addView(drawingPenstyleDetailSetLandscapeLayout, layoutParams);

		penDetailSettingDialogPortrait = new PenDetailSettingDialog(drawingPenstyleDetailSetPortraitLayout, penDetailSettingColorData);
		penDetailSettingDialogLandscape = new PenDetailSettingDialog(drawingPenstyleDetailSetLandscapeLayout, penDetailSettingColorData);

		confirmButtonClickEvent = new Event<PenDetailSettingDialogConfirmEventArgs>();
	}

	private Event<PenDetailSettingDialogConfirmEventArgs> confirmButtonClickEvent = null;

	/**
	 * 최근 사용한 색 리스트를 Json 문자열로 부터 복구한다.
	 */
	private void loadFromJson(String inputJson)
	{
		try
		{
			JSONArray jsonArray = new JSONArray(inputJson);
			int jsonArrayLength = jsonArray.length();

			for (int index = 0 ; index < jsonArrayLength ; index++)
			{
				// Each component goes through Util.convertValidRGBValue. Color.rgb then makes the
				// color fully opaque, so alpha is never restored.
				int validRedValue = Util.convertValidRGBValue(jsonArray.getJSONObject(index).getInt("r"));
				int validGreenValue = Util.convertValidRGBValue(jsonArray.getJSONObject(index).getInt("g"));
				int validBlueValue = Util.convertValidRGBValue(jsonArray.getJSONObject(index).getInt("b"));

				// Each insert goes to the front, so the last array entry ends up newest. Entries
				// are added to whatever the list already holds, and duplicates collapse into one.
				recentColorDataManager.insert(Color.rgb(validRedValue, validGreenValue, validBlueValue));
			}
		}
		catch (JSONException jsonException)
		{
			// On a malformed entry the loop stops, and colors inserted before it stay in the list.
			Log.e(TAG_FOR_LOG, context.getString(R.string.clip_eform_error_code_0053) + " : " + jsonException.getMessage());
		}
	}

	/**
	 * 색 설정 다이얼로그를 통해 색 설정이 완료됬을 경우, 해당 버튼에 대한 Handler를 지정해준다.
	 */
	private void setConfirmButtonHandlerOnDialog()
	{
		Handler confirmButtonClickHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				// The origin color holds the confirmed value because the dialog saves it before
				// sending the message.
				int colorInformation = penDetailSettingColorData.getOriginColorInformation();
				recentColorDataManager.insert(colorInformation);

				// The sender passed along is this Handler, not the manager.
				confirmButtonClickEvent.raiseEvent(this, new PenDetailSettingDialogConfirmEventArgs(colorInformation));
			}
		};

		penDetailSettingDialogPortrait.setConfirmButtonClickHandler(confirmButtonClickHandler);
		penDetailSettingDialogLandscape.setConfirmButtonClickHandler(confirmButtonClickHandler);
	}

	/**
	 * 다이얼로그의 설정을 Landscape 모드 설정으로 변경한다.
	 */
	private void setPenDetailSettingLandscapeMode()
	{
		PORTRAIT_MODE = false;

		// If no dialog is visible, only the mode flag changes, and the next show picks the
		// matching layout.
		if (isPenDetailSettingDialogShowing() == true)
		{
			// 현재 화면에 보여지고 있는 다이얼로그를 닫는다.
			penDetailSettingDialogPortrait.dismissDialog();

			// 다이얼로그에서 공유 사용할 recentColorDataManager 객체를 설정해준다.
			penDetailSettingDialogLandscape.setRecentColorManager(recentColorDataManager);

			// 다이얼로그를 기존의 속성들을 유지한 채 화면에 보여지게 한다.
			penDetailSettingDialogLandscape.showDialog();
		}
	}

	/**
	 * 다이얼로그의 설정을 Portrait 모드 설정으로 변경한다.
	 */
	private void setPenDetailSettingPortraitMode()
	{
		PORTRAIT_MODE = true;

		if (isPenDetailSettingDialogShowing() == true)
		{
			// 현재 화면에 보여지고 있는 다이얼로그를 닫는다.
			penDetailSettingDialogLandscape.dismissDialog();

			// 다이얼로그에서 공유 사용할 recentColorDataManager 객체를 설정해준다.
			penDetailSettingDialogPortrait.setRecentColorManager(recentColorDataManager);

			// 다이얼로그를 기존의 속성들을 유지한 채 화면에 보여지게 한다.
			penDetailSettingDialogPortrait.showDialog();
		}
	}

	/**
	 * 현재 화면에 표시되고 있는 다이얼로그를 닫는다.
	 * 멤버변수 PORTRAIT_MODE로 모드를 판단한다.
	 */
	public void dismissPenDetailSettingDialog()
	{
		if (PORTRAIT_MODE == true && isPenDetailSettingDialogShowing() == true)
		{
			penDetailSettingDialogPortrait.dismissDialog();
		}
		else if (PORTRAIT_MODE == false && isPenDetailSettingDialogShowing() == true)
		{
			penDetailSettingDialogLandscape.dismissDialog();
		}
	}

	/**
	 * 현재 색 설정 팝업이 보여지고 있는지 여부를 반환한다.
	 */
	public boolean isPenDetailSettingDialogShowing()
	{
		boolean isShowing = false;

		if (penDetailSettingDialogPortrait.isShowing() == true || penDetailSettingDialogLandscape.isShowing() == true)
		{
			isShowing = true;
		}
		else if (penDetailSettingDialogPortrait.isShowing() == false && penDetailSettingDialogLandscape.isShowing() == false)
		{
			isShowing = false;
		}

		return isShowing;
	}

	/**
	 * 최근 사용한 색 리스트를 Json 문자열을 이용해 복구한다.
	 */
	public void loadRecentColorListFromJsonString(String inputJson)
	{
		// An empty string means nothing was saved and is skipped. inputJson must not be null.
		if (inputJson.equals("") == false)
		{
			loadFromJson(inputJson);
		}
	}

	@Override
	public void release()
	{
		context = null;
		parentView = null;

		penDetailSettingColorData = null;

		if (penDetailSettingDialogPortrait != null)
		{
			penDetailSettingDialogPortrait.release();
			penDetailSettingDialogPortrait = null;
		}

		if (penDetailSettingDialogLandscape != null)
		{
			penDetailSettingDialogLandscape.release();
			penDetailSettingDialogLandscape = null;
		}

		confirmButtonClickEvent = null;
	}

	/**
	 * 단말기 회전 시 다이얼로그의 화면을 적절하게 재구성한다.
	 */
	public void rotatePenDetailSettingDialog(Configuration inputConfiguration)
	{
		// ORIENTATION_LANDSCAPE : 2, ORIENTATION_PORTRAIT : 1
		if (inputConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// 단말기 회전 시 다이얼로그를 Landscape 에 적합하게 변경한다.
			setPenDetailSettingLandscapeMode();
		}
		else if (inputConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// 단말기 회전 시 다이얼로그를 Portrait 에 적합하게 변경한다.
			setPenDetailSettingPortraitMode();
		}
	}

	/**
	 * 현재 RecentColorDataManager가 담고 있는 최근사용한 색 리스트를 Json 문자열로 저장한다.
	 */
	public String saveRecentColorListAsJsonString()
	{
		String json = "";
		try
		{
			JSONArray jsonArray = new JSONArray();

			int used = recentColorDataManager.getUsedCount();

			// An empty list yields "[]". Only a JSON failure yields "".
			if (used == 0)
			{
				json = jsonArray.toString();
			}
			else
			{
				// Written oldest first, so loading, which pushes each entry to the front, rebuilds
				// the same order. Example: list [A, B, C] with A newest is saved as [C, B, A];
				// loading inserts C, then B, then A, giving [A, B, C] again.
				for (int index = used - 1 ; index >= 0 ; index--)
				{
					PenColor recentColorData = recentColorDataManager.getRecentColor(index);
					JSONObject jsonObject = new JSONObject();

					jsonObject.put("r", recentColorData.getRed());
					jsonObject.put("g", recentColorData.getGreen());
					jsonObject.put("b", recentColorData.getBlue());

					jsonArray.put(jsonObject);
					json = jsonArray.toString();
				}
			}
		}
		catch (JSONException jsonException)
		{
			Log.e(TAG_FOR_LOG, context.getString(R.string.clip_eform_error_code_0054) + " : " + jsonException.getMessage());
			json = "";
		}

		return json;
	}

	public void setConfirmButtonClickEventHandler(IEventHandler<PenDetailSettingDialogConfirmEventArgs> inputEventHandler)
	{
		confirmButtonClickEvent.setEventHandler(inputEventHandler);
	}

	/**
	 * Sets both colors, so the dialog opens with no pending change. Call this before showing.
	 */
	public void setPenColor(int inputPenColor)
	{
		int colorInformation = inputPenColor;
		penDetailSettingColorData.setOriginColorInformation(colorInformation);
		penDetailSettingColorData.setCurrentColorInformation(colorInformation);
	}

	public void showPenDetailSettingDialog()
	{
		// The recent list is reattached on each show, since both dialogs share the one data
		// manager.
		if (PORTRAIT_MODE == true)
		{
			// 다이얼로그에서 공유 사용할 recentColorDataManager 객체를 설정해준다.
			penDetailSettingDialogPortrait.setRecentColorManager(recentColorDataManager);

			penDetailSettingDialogPortrait.showDialog();
		}
		else
		{
			// 다이얼로그에서 공유 사용할 recentColorDataManager 객체를 설정해준다.
			penDetailSettingDialogLandscape.setRecentColorManager(recentColorDataManager);

			penDetailSettingDialogLandscape.showDialog();
		}
	}
}
