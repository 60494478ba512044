/*
 * Owns one pen-setting popup manager, picked at construction from the tablet and improved-version
 * flags, and forwards nearly every call to it unchanged. On construction it restores the recent
 * colour list and drawing pen from the private SharedPreferences file "clipEformPenSetting".
 * savePenSetting writes the same two keys back from the popup manager's current state. release
 * clears the context, parent view and popup manager, so forwarding methods and savePenSetting must
 * be called before release.
 */
package kr.co.welnonor.eform.ui.management;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.View;

import java.util.ArrayList;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.type.data.PenData;
import kr.co.welnonor.eform.ui.dialog.pen.IPenSettingPopupManager;
import kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.PenButton;
import kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.PenSettingPopupManager;
import kr.co.welnonor.eform.util.IRelease;

public class PenManager implements IRelease {
	private Context context  = null;
	private View parentView = null;
	/**
	 * Set once during construction and used by every forwarding method, so it is non-null from
	 * then until release.
	 */
	private IPenSettingPopupManager penSettingPopupManager = null;
	
	private boolean isTablet = true;
	private boolean isImproveVersion = false;
	
	/**
	 * Initialization runs inside the constructor, so the context and parent view must already be
	 * usable when the object is built.
	 */
	public PenManager(Context context, View parentView, boolean isTablet, boolean isImproveVersion){
		this.context = context;
		this.parentView = parentView;
		this.isTablet = isTablet;
		this.isImproveVersion = isImproveVersion;
		initializeViewerUI();
	}
	
	/**
	 * Reads the keys that savePenSetting writes. If a key is absent, the fallback string goes to
	 * the popup manager unchanged.
	 */
	private void initializePenInformation(){
		SharedPreferences prefs = context.getSharedPreferences("clipEformPenSetting", Context.MODE_PRIVATE);
		
		String recentColorListString = prefs.getString("recentColorList", "");
		setRecentColorListFromJsonString(recentColorListString);
		
		String drawingPenString = prefs.getString("drawingPenJson", "");
		setDrawingPenFromJsonString(drawingPenString);
	}
	
	/**
	 * Only a tablet with the improved flag off gets the popup from the origin package. A tablet
	 * with the flag on and every non-tablet get the improvement.settingpopup class. For example,
	 * isTablet=false with isImproveVersion=false still builds the improvement popup.
	 */
	private void initializeVersion(boolean isImproveVersion){
		this.isImproveVersion = isImproveVersion;
		if(isTablet){
			if(isImproveVersion){
				penSettingPopupManager = new PenSettingPopupManager(context, parentView);
			}else{
				penSettingPopupManager = new kr.co.welnonor.eform.ui.dialog.pen.origin.PenSettingPopupManager(context, parentView);
			}
		}else{
			penSettingPopupManager = new kr.co.welnonor.eform.ui.dialog.pen.improvement.settingpopup.PenSettingPopupManager(context, parentView);
		}
	}
	
	/**
	 * Order matters here. initializePenInformation forwards to penSettingPopupManager, which
	 * initializeVersion must have created first.
	 */
	private void initializeViewerUI(){
		initializeVersion(isImproveVersion);
		initializePenInformation();
	}
	
	public void dismissPenDetailSettingPopup(){
		penSettingPopupManager.dismissPenDetailSetting();
	}
	
	public void dismissPenSettingPopup(){
		penSettingPopupManager.dismissPenSettingPopup();
	}
	
	public String getCurrentPenForJsonString(){
		return penSettingPopupManager.getCurrentPenForJsonString();
	}
	
	public PenData getCurrentPenForPenData(){
		return penSettingPopupManager.getCurrentPenForPenData();
	}

	public int getPenDetailSettingPopupHeight(){
		return penSettingPopupManager.getPenDetailSettingPopupHeight();
	}
	
	public int getPenDetailSettingPopupWidth(){
		return penSettingPopupManager.getPenDetailSettingPopupWidth();
	}
	
	public int getPenSettingPopupHeight(){
		return penSettingPopupManager.getPenSettingPopupHeight();
	}
	
	public int getPenSettingPopupWidth(){
		return penSettingPopupManager.getPenSettingPopupWidth();
	}
	
	public String getRecentColorListForJsonString(){
		return penSettingPopupManager.getRecentColorListForJsonString();
	}
	
	public boolean isPenDetailSettingPopupShowing(){
		return penSettingPopupManager.isPenDetailSettingPopupShowing();
	}

	public boolean isPenSettingPopupShowing(){
		return penSettingPopupManager.isPenSettingPopupShowing();
	}
	
	/**
	 * Configuration changes are forwarded only on non-tablets; tablet popups never receive them
	 * from here.
	 */
	public void onConfigurationChanged(Configuration newConfig){
		if(!isTablet){
			penSettingPopupManager.onConfigurationChanged(newConfig);
		}
	}
	
	/**
	 * Clears the popup manager only after releasing it, and tolerates a second call because of the
	 * null check.
	 */
	@Override
	public void release() {
		context = null;
		parentView = null;
		if(penSettingPopupManager != null){
			penSettingPopupManager.release();
			penSettingPopupManager = null;
		}
	}
	
	/**
	 * Uses the stored context, so it must run before release. apply() commits to memory at once
	 * and writes to disk in the background.
	 */
	public void savePenSetting(){
		SharedPreferences prefs = context.getSharedPreferences("clipEformPenSetting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("recentColorList", getRecentColorListForJsonString());
		editor.putString("drawingPenJson", getCurrentPenForJsonString());
		editor.apply();
	}
	
	public void setDrawingPenFromJsonString(String jsonString){
		penSettingPopupManager.setDrawingPen(jsonString);
	}
	
	public void setDrawingPenFromPenData(PenData penData){
		penSettingPopupManager.setDrawingPen(penData);
	}

	public void setGravityOnPenSettingPopup(int gravity) {
		penSettingPopupManager.setGravity(gravity);
	}
	
	public void setMarginsOnPenDetailSettingPopup(int left, int top, int right, int bottom){
		penSettingPopupManager.setPenDetailSettingPopupMargin(left, top, right, bottom);
	}
	
	public void setMarginsOnPenSettingPopup(int left, int top, int right, int bottom){
		penSettingPopupManager.setPenSettingPopupMargin(left, top, right, bottom);
	}
	
	public void setMaxOnPenWidthSeekBar(int max){
		penSettingPopupManager.setMaxOnPenWidthSeekBar(max);
	}
	
	public void setPenButtonStyleFromJsonString(String jsonString){
		penSettingPopupManager.setPenButtonStyleFromJson(jsonString);
	}
	
	public void setPenButtonStyleFromPenButtonList(ArrayList<PenButton> penButtonList){
		penSettingPopupManager.setPenButtonStyleFromPenButtonList(penButtonList);
	}
	
	public void setPenDetailSettingCompleteEventHandler(IEventHandler handler){
		penSettingPopupManager.setPenDetailSettingCompleteHandler(handler);
	}
	
	public void setPenDetailSettingPopupOffset(int x, int y){
		penSettingPopupManager.setPenDetailSettingPopupOffset(x, y);
	}
	
	public void setPenSettingCompleteEventHandler(IEventHandler handler){
		penSettingPopupManager.setPenSettingCompleteHandler(handler);
	}
	
	public void setPenSettingPopupOffset(int x, int y){
		penSettingPopupManager.setPenSettingPopupOffset(x, y);
	}
	
	/**
	 * Expects the same JSON format that getRecentColorListForJsonString produces, which is how the
	 * saved value comes back on startup.
	 */
	public void setRecentColorListFromJsonString(String jsonString){
		penSettingPopupManager.setRecentColorListFromJsonString(jsonString);
	}
	
	public void showPenSettingPopup(){
		penSettingPopupManager.showPenSettingPopup();
	}
	
	public void showDetailSettingPopup() {
		
	}
}
