/*
 * Stores a captured image in the background and makes it the camera control's value. The bytes
 * always go to the control's cache first. For a Path image source they are also written to the
 * control's save path and that path becomes the value, while other sources get the fixed
 * "CLIP_CAMERA_CACHE" marker. The progress dialog is shown before the work and closed after it,
 * either by doPostExecute or by handleUncaughtException alongside an error dialog.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.camera;

import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;

import org.apache.log4j.Logger;

/**
 * 카메라 컨트롤 촬영 이미지 저장 쓰레드<br>
 * 촬영한 이미지를 저장하고 컨트롤 값으로 적용 시킨다.<br>
 */
public class CameraSaveThread extends AbstractThread {

	private static Logger Log = Logger.getLogger(CameraSaveThread.class);

	private AbstractCamera camera = null;
	/**
	 * Encoded image bytes as received from the capture, held until release.
	 */
	private byte[] imageByteArray = null;

	public CameraSaveThread(AbstractCamera camera, byte[] imageByteArray) {
		super(camera.getEFormViewer());
		this.camera = camera;
		this.imageByteArray = imageByteArray;
	}

	@Override
	protected void doInBackground() throws ThreadExitException {
		camera.createCacheFile(imageByteArray, true);
		String saveFilePath = camera.getSaveImageFilePath();
		if (camera.getImageSource() == ImageSource.Path) {

			try {
				// Saves at quality 100. A failed save is passed on to handleUncaughtException, and the
				// control does not take saveFilePath as its value.
				ImageCore.saveImage(imageByteArray, saveFilePath, camera.getImageFileFormatWhenSaving(), 100, context);
			} catch (Exception e) {
				Log.error(e.getMessage(), e);
				// Wrapping in an unchecked exception lets a checked failure leave doInBackground,
				// which declares only ThreadExitException.
				throw new RuntimeException(e);
			}

			camera.setValue(saveFilePath, true, true);
		} else {
			// No file is written on this branch; the value is a marker string rather than a path.
			camera.setValue("CLIP_CAMERA_CACHE", true, true);
		}
	}

  	@Override
	protected void doPostExecute() {
		eFormViewer.getUIManager().dismissProgressDialog();
		camera.onLostFocus();
		camera.setCameraMode(CameraMode.ShowSavedPicture);
	}

	@Override
	protected void doPreviousExecute() {
		eFormViewer.getUIManager().showProgressDialog(R.string.clip_eform_control_camera_save_image, R.string.clip_eform_progress_control_camera_apply_contents);
	}

	@Override
	protected void handleUncaughtException(Exception e) {
		// A stopped thread returns here without logging or showing a dialog.
		if (isStopThread()) {
			return;
		}

		String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0198) +
				"\n" + e.getMessage();
		Log.error(errorMessage, e);

		UIManager oUIManager = eFormViewer.getUIManager();
		oUIManager.dismissProgressDialog();
		oUIManager.showErrorDialog(errorMessage);
	}

	/** 리소스 해제 */
	@Override
	public void release() {
		// Nulls the control and the byte array so the thread holds no image data after it ends.
		super.release();
		camera = null;
		imageByteArray = null;
	}
}
