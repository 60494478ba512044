/*
 * Creates the touch-control views placed on a form (camera, clip text field, order button, direct
 * signature, local file view and video player), passing each one the stored context and, for most
 * of them, the UISingletonManager. Only camera and video player views are added to
 * touchControlViewList, so only those get orientation callbacks and are released with the manager.
 * The other views are returned to the caller without being tracked.
 */
package kr.co.welnonor.eform.ui.management;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import kr.co.welnonor.eform.ui.control.ClipEditText;
import kr.co.welnonor.eform.ui.control.ITouchControlView;
import kr.co.welnonor.eform.ui.control.InputControlOrderButtonView;
import kr.co.welnonor.eform.ui.dialog.camera.CameraEmbedded;
import kr.co.welnonor.eform.ui.dialog.camera.UsingLocalFileView;
import kr.co.welnonor.eform.ui.dialog.signature.SignatureDirectView;
import kr.co.welnonor.eform.ui.videoplayer.VideoPlayer;
import kr.co.welnonor.eform.ui.view.ViewerMasterView;
import kr.co.welnonor.eform.util.IRelease;

public class TouchControlViewManager implements IRelease {

	private Context context = null;
	private View parentView = null;
	private ViewerMasterView viewerMasterView = null;
	/**
	 * Set to null in release, after which the camera and video creators, removeTouchControlView
	 * and onOrientationChanged would throw.
	 */
	private ArrayList<ITouchControlView> touchControlViewList = null;
	private boolean isTablet = true;
	private UISingletonManager uiSingletonManager = null;

	public TouchControlViewManager(
			Context context,
			View parentView,
			boolean isTablet,
			UISingletonManager uiSingletonManager) {

		this.context = context;
		this.parentView = parentView;
		this.isTablet = isTablet;
		this.uiSingletonManager = uiSingletonManager;

		touchControlViewList = new ArrayList<ITouchControlView>();
	}

	/**
	 * The size is applied before the position, and the view is registered in the list before it is
	 * returned.
	 */
	public CameraEmbedded createCameraEmbedded(int wdefault ,int hdefault, float x, float y) {
		CameraEmbedded cameraEmbedded = new CameraEmbedded(context, uiSingletonManager);
		cameraEmbedded.setSize(wdefault, hdefault);
		cameraEmbedded.setPosition(x, y);
		touchControlViewList.add(cameraEmbedded);
		return cameraEmbedded;
	}

	public ClipEditText createClipEditText(int wdefault ,int hdefault, float x, float y) {
		ClipEditText clipEditText = new ClipEditText(context, uiSingletonManager);
		clipEditText.setSize(wdefault, hdefault);
		clipEditText.setPosition(x, y);
		return clipEditText;
	}

	public InputControlOrderButtonView createInputControlOrderButtonView() {
		return new InputControlOrderButtonView(context, uiSingletonManager);
	}

	public SignatureDirectView createSignatureDirectView() {

		return new SignatureDirectView(context, isTablet, uiSingletonManager);
	}

	public UsingLocalFileView createUsingLocalFileView(int wdefault ,int hdefault, float x, float y) {
		UsingLocalFileView usingLocalFileView = new UsingLocalFileView(context);
		usingLocalFileView.setSize(wdefault, hdefault);
		usingLocalFileView.setPosition(x, y );
		return usingLocalFileView;
	}

	/**
	 * Unlike the other creators, this one sets the position before the size. It sets the URL and
	 * UI manager afterwards, then registers the view.
	 */
	public VideoPlayer createVideoPlayer(int wdefault ,int hdefault, float x, float y, String src) {
		VideoPlayer videoPlayer = new VideoPlayer(context, parentView);
		videoPlayer.setPosition(x, y);
		videoPlayer.setSize(wdefault, hdefault);
		videoPlayer.setVideoUrl(src);
		videoPlayer.setUiSingletonManager(uiSingletonManager);
		touchControlViewList.add(videoPlayer);
		return videoPlayer;
	}

	public ViewerMasterView getViewerMasterView() {
		return viewerMasterView;
	}

	/**
	 * Views that are not showing are skipped and get no callback.
	 */
	public void onOrientationChanged() {

		for (ITouchControlView iTouchControlView : touchControlViewList) {
			if (iTouchControlView.isShowing()) {
				iTouchControlView.onOrientationChanged();
			}
		}
	}

	/**
	 * Each listed view is released and then the list is dropped. The null check makes a second
	 * call skip the loop.
	 */
	@Override
	public void release() {

		context = null;
		parentView = null;
		viewerMasterView = null;

		if (touchControlViewList != null) {

			for (ITouchControlView iTouchControlView : touchControlViewList) {
				iTouchControlView.release();
			}

			touchControlViewList = null;
		}

		uiSingletonManager = null;
	}

	/**
	 * Removes the first equal entry; a view that is not in the list is ignored.
	 */
	public void removeTouchControlView(ITouchControlView iTouchControlView) {
		if (touchControlViewList.contains(iTouchControlView))
			touchControlViewList.remove(iTouchControlView);

	}

	public void setViewerMasterView(ViewerMasterView viewerMasterView) {
		this.viewerMasterView = viewerMasterView;
	}

}
