/*
 * Declares the contract for a pen settings popup and its separate detail settings popup.
 * Implementations show and dismiss the popups, place them by gravity, margins and offsets, and
 * exchange the current pen and the recent color list as objects or JSON strings. They also style
 * the pen buttons and report completion through event handlers. Because the interface extends
 * IRelease, an implementation also exposes a release step.
 */
package kr.co.welnonor.eform.ui.dialog.pen;

import android.content.res.Configuration;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.PenButton;
import kr.co.welnonor.eform.util.IRelease;

public interface IPenSettingPopupManager extends IRelease
{
	public void showPenSettingPopup();
	public void dismissPenSettingPopup();
	public void dismissPenDetailSetting();
	
	public void setGravity(int gravity);
	public void setPenSettingPopupMargin(int offsetX, int offsetY, int width, int height);
	public void setPenDetailSettingPopupMargin(int offsetX, int offsetY, int width, int height);
	public void setPenSettingPopupOffset(int offsetX, int offsetY);
	public void setPenDetailSettingPopupOffset(int offsetX, int offsetY);
	
	public void setMaxOnPenWidthSeekBar(int width);
	/**
	 * The current pen can be supplied either as a PenData object or as a JSON string, and is read
	 * back in the same two forms.
	 */
	public void setDrawingPen(PenData penData);
	public void setDrawingPen(String json);
	public void setPenButtonStyleFromJson(String json);
	public void setPenButtonStyleFromPenButtonList(ArrayList<PenButton> penButtonList);
	public void setRecentColorListFromJsonString(String json);
	
	public int getPenSettingPopupWidth();
	public int getPenSettingPopupHeight();
	public int getPenDetailSettingPopupWidth();
	public int getPenDetailSettingPopupHeight();
	
	
	public PenData getCurrentPenForPenData();
	public String getCurrentPenForJsonString();
	public String getRecentColorListForJsonString();
	
	public boolean isPenSettingPopupShowing();
	public boolean isPenDetailSettingPopupShowing();
	
	public void setPenSettingCompleteHandler(IEventHandler penSettingCompleteHandler);
	public void setPenDetailSettingCompleteHandler(IEventHandler penDetailSettingCompleteHandler);
	
	public void onConfigurationChanged(Configuration newConfig);
}
