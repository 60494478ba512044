/*
 * Drives a pen color editing panel that lives inside the given LinearLayout and reads and writes a
 * color data object shared with its caller. Three sources, the recent color views, the color
 * picker and the brightness picker, each send a chosen color through a Handler message whose what
 * field holds the color int. Each handler writes that color as the current color and then repaints
 * the views it affects. Confirm copies current into origin, notifies the confirm handler and hides
 * the layout, while cancel copies origin back into current and hides it. A confirm handler must be
 * set before confirm is pressed, and a recent color data manager must be set before showDialog,
 * because the recent color refresh reads from it.
 */
package kr.co.welnonor.eform.ui.dialog.pen.improvement.detailsettingdialog;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.PenDetailSettingColorData;
import kr.co.welnonor.eform.util.IRelease;

public class PenDetailSettingDialog
		implements
			IRelease
{
	/**
	 * 해당 class에서 공용으로 사용되는 View들을 포함하고 있는 레이아웃
	 */
	private LinearLayout dialogLayout = null;
	/**
	 * Shared state: origin holds the committed color and current holds the color being edited; the
	 * manager passes one instance to both its portrait and landscape dialogs.
	 */
	private PenDetailSettingColorData penDetailSettingColorData = null;

	private View originColorView = null;
	private View currentColorView = null;

	private RecentColorViewManager recentColorViewManager = null;

	private ColorPicker colorPicker = null;
	private BrightnessPicker brightnessPicker = null;

	private Button confirmButton = null;
	private Button cancelButton = null;

	/**
	 * 다이얼로그에서 확인 버튼이 클릭되었음을 외부에 알리는 용도로 사용되는 Handler
	 */
	private Handler confirmButtonClickHandler = null;

	public PenDetailSettingDialog(LinearLayout inputLinearLayout, PenDetailSettingColorData inputPenDetailSettingColorData)
	{
		dialogLayout = inputLinearLayout;
		penDetailSettingColorData = inputPenDetailSettingColorData;

		// Must run before the setup calls below, which all dereference the views looked up here.
		initializeUI();
		setListenerOnItems();
		setHandlerOnRecentColorViewManager();
		setHandlerOnColorPicker();
		setHandlerOnBrightnessPicker();
	}

	private void clear()
	{
		// Discards edits by reverting current to the committed origin color.
		penDetailSettingColorData.setCurrentColorInformation(penDetailSettingColorData.getOriginColorInformation());
	}

	/**
	 * 색 설정 다이얼로그에서 사용되는 Item들을 초기화한다.
	 */
	private void initializeUI()
	{
		originColorView = dialogLayout.findViewById(R.id.origin_color_view);
		currentColorView = dialogLayout.findViewById(R.id.current_color_view);
		recentColorViewManager = new RecentColorViewManager(dialogLayout);

		colorPicker = (ColorPicker) dialogLayout.findViewById(R.id.color_picker);
		brightnessPicker = (BrightnessPicker) dialogLayout.findViewById(R.id.brightness_picker);

		confirmButton = (Button) dialogLayout.findViewById(R.id.pen_detail_setting_confirm);
		cancelButton = (Button) dialogLayout.findViewById(R.id.pen_detail_setting_cancel);
	}

	/**
	 * 색 설정 다이얼로그를 최신 상태로 업데이트한다.
	 */
	private void refreshDialogByBrightnessPicker()
	{
		// A brightness change alters only the current color, so the color picker and the
		// brightness picker's base color stay as they are.
		currentColorView.setBackgroundColor(penDetailSettingColorData.getCurrentColorInformation());
	}

	private void refreshDialogByColorPicker()
	{
		currentColorView.setBackgroundColor(penDetailSettingColorData.getCurrentColorInformation());
		// The color picker's choice becomes the new base for the brightness picker, and then its
		// marker is placed from the current color.
		brightnessPicker.setColor(penDetailSettingColorData.getColorWithoutBrightness());
		brightnessPicker.refreshBrightnessColorPicker(penDetailSettingColorData.getCurrentColorInformation());
	}

	/**
	 * 색 설정 다이얼로그에서 확인 버튼을 누르면 호출됨으로 원본 색상을 현재 색상으로 업데이트 한다.
	 */
	private void saveCurrentColor()
	{
		penDetailSettingColorData.setOriginColorInformation(penDetailSettingColorData.getCurrentColorInformation());
	}

	/**
	 * 밝기 선택기에서 색을 선택했을 때 발생하는 이벤트 처리함수이다.
	 */
	private void setHandlerOnBrightnessPicker()
	{
		brightnessPicker.setBrightnessPickerTouchHandler(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// The color arrives as a plain int; an opaque color such as 0xFFFF0000 is a
				// negative int here and is passed through unchanged.
				int selectedColorInformation = msg.what;

				penDetailSettingColorData.setCurrentColorInformation(selectedColorInformation);

				refreshDialogByBrightnessPicker();
			}
		});
	}

	/**
	 * 색 선택기에서 색을 선택했을 때 발생하는 이벤트 처리함수이다.
	 */
	private void setHandlerOnColorPicker()
	{
		colorPicker.setColorPickerTouchHandler(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				int selectedColorInformation = msg.what;

				penDetailSettingColorData.setCurrentColorInformation(selectedColorInformation);
				// Also kept as the brightness-free base, so that later brightness picks are made
				// from this color.
				penDetailSettingColorData.setColorWithoutBrightness(selectedColorInformation);

				refreshDialogByColorPicker();
			}
		});
	}

	/**
	 * 최근 사용한 색을 선택했을 때 발생하는 이벤트 처리함수이다.
	 */
	private void setHandlerOnRecentColorViewManager()
	{
		recentColorViewManager.setRecentColorViewClickHandler(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				int selectedColorInformation = msg.what;

				penDetailSettingColorData.setCurrentColorInformation(selectedColorInformation);

				// A full refresh is used because a recent color must move both pickers, not just
				// the current swatch.
				refresh();
			}
		});
	}

	/**
	 * 색 설정 팝업에 배치된 Item들에 Click event를 지정한다.
	 */
	private void setListenerOnItems()
	{
		dialogLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Consumes every touch on the panel, so touches on its empty areas are not passed
				// on to views underneath.
				return true;
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saving comes before notifying because the manager's handler reads the origin
				// color to record and report it.
				saveCurrentColor();
				confirmButtonClickHandler.sendEmptyMessage(0);

				dismissDialog();
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				clear();
				dismissDialog();
			}
		});
	}

	public void dismissDialog()
	{
		dialogLayout.setVisibility(View.GONE);
	}

	public boolean isShowing()
	{
		boolean isShowing = false;
		// Only VISIBLE counts as showing; INVISIBLE and GONE both give false.
		isShowing = dialogLayout.getVisibility() == View.VISIBLE ? true : false;

		return isShowing;
	}

	public void refresh()
	{
		originColorView.setBackgroundColor(penDetailSettingColorData.getOriginColorInformation());
		currentColorView.setBackgroundColor(penDetailSettingColorData.getCurrentColorInformation());

		recentColorViewManager.refresh();
		colorPicker.refreshColorPicker(penDetailSettingColorData.getCurrentColorInformation());
		// Here the brightness base is the full current color, not the brightness-free color stored
		// by the color picker handler.
		brightnessPicker.setColor(penDetailSettingColorData.getCurrentColorInformation());
		brightnessPicker.refreshBrightnessColorPicker(penDetailSettingColorData.getCurrentColorInformation());
	}

	/**
	 * Releases the child managers and pickers and drops the view and handler references; the
	 * shared color data reference is kept.
	 */
	@Override
	public void release()
	{
		dialogLayout = null;

		originColorView = null;
		currentColorView = null;

		if (recentColorViewManager != null)
		{
			recentColorViewManager.release();
			recentColorViewManager = null;
		}

		if (colorPicker != null)
		{
			colorPicker.release();
			colorPicker = null;
		}

		if (brightnessPicker != null)
		{
			brightnessPicker.release();
			brightnessPicker = null;
		}

		confirmButton = null;
		cancelButton = null;

		confirmButtonClickHandler = null;
	}

	/**
	 * 확인 버튼이 클릭되었을 때 호출되는 Handler를 지정한다.
	 */
	public void setConfirmButtonClickHandler(Handler inputConfirmButtonClickHandler)
	{
		confirmButtonClickHandler = inputConfirmButtonClickHandler;
	}

	/**
	 * 현재 다이얼로그에서 사용할 RecentColorDatamanager 객체를 설정한다.
	 */
	public void setRecentColorManager(RecentColorDataManager inputRecentColorDataManager)
	{
		recentColorViewManager.setRecentColorDataManager(inputRecentColorDataManager);
	}

	public void showDialog()
	{
		// 색 설정 다이얼로그의 요소들을 최신상태로 업데이트한다.
		refresh();

		// Made visible only after refresh, so the panel first appears with up-to-date colors.
		dialogLayout.setVisibility(View.VISIBLE);
	}
}
