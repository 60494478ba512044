/*
 * Reads a local image file off the UI thread, straightens it by its EXIF orientation, caches the
 * bytes through the camera control and sets the control's value. doPreviousExecute shows a
 * progress dialog and doInBackground does the file work. doPostExecute then closes the dialog,
 * drops focus and switches the control to showing the saved picture. On an uncaught error,
 * handleUncaughtException closes the dialog and shows an error dialog instead.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.camera.AbstractCamera;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.module.render.core.ImageCore;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;

import org.apache.log4j.Logger;

/**
 * 카메라 컨트롤 로컬 이미지 파일 적용 쓰레드<br>
 * EXIF 방향에 따라 이미지를 회전한 뒤 컨트롤 값으로 적용 시킨다.<br>
 */
public class CameraLocalFileApplyingThread extends AbstractThread {

	private static Logger Log = Logger.getLogger(CameraLocalFileApplyingThread.class);

	/**
	 * Camera control and source path, both nulled by release.
	 */
	private AbstractCamera camera = null;
	private String filePath = "";

	public CameraLocalFileApplyingThread(AbstractCamera camera, String filePath) {
		super(camera.getEFormViewer());
		this.camera = camera;
		this.filePath = filePath;
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.N)
	protected void doInBackground() throws ThreadExitException {
		try (InputStream oInputStream = new FileInputStream(filePath)) {
			
			ExifInterface exif = new ExifInterface(filePath);
			// A file with no orientation tag reads as NORMAL, so it takes the raw-copy branch.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			byte[] data;
			if (orientation != ExifInterface.ORIENTATION_NORMAL) {

				// Only non-normal orientations pay for a full decode and JPEG re-encode; mirrored
				// or transposed tags give getDegree 0, so they are re-encoded without any turn.
				Bitmap original = BitmapFactory.decodeStream(oInputStream);

				Matrix matrix = new Matrix();
				matrix.postRotate(getDegree(orientation), original.getWidth(), original.getHeight());
				Bitmap resBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
						original.getHeight(), matrix, true);

				data = ImageCore.convertBitmapToByteArrayJPEG(resBitmap);

				// original is recycled only after resBitmap holds the turned pixels and they have
				// been encoded.
				original.recycle();
			} else {
				// With normal orientation the file's bytes and format pass through untouched.
				byte[] rawData = FileUtility.convertInputStreamToByteArrayForLargeSize(oInputStream);
				data = rawData;
			}
			oInputStream.close();

			// The cache receives the final bytes, rotated or raw, before any value is chosen.
			camera.createCacheFile(data, true);

			String value;

			// For Base64String sources the value is the text of the Base64 cache file, read only
			// after createCacheFile has been handed the same bytes; any other source keeps
			// filePath as the value.
			if (camera.getImageSource() == ImageSource.Base64String) {
				File file = FileUtility.getFileFromPrivateDirectory(this.eFormViewer.getContext(), camera.getBase64CachePath());
				value = FileUtility.convertInputStreamToString(new FileInputStream(file.getAbsolutePath()));
			} else {
				value = filePath;
			}

			camera.setValue(value, true, true);
		} catch (IOException e) {
			Log.error(e.getMessage(), e);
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

		// The message is the error resource text, a newline, then the exception message.
		String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0197) + "\n" + e.getMessage();
		Log.error(errorMessage, e);

		UIManager oUIManager = eFormViewer.getUIManager();
		oUIManager.dismissProgressDialog();
		oUIManager.showErrorDialog(errorMessage);
	}

	/** 리소스 해제 */
	@Override
	public void release() {
		super.release();
		camera = null;
		filePath = null;
	}

	/**
	 * Maps the three EXIF rotation constants to degrees, e.g. ORIENTATION_ROTATE_90 gives 90;
	 * every other value, including flips and transposes, gives 0.
	 */
	private int getDegree(int orientation) {
		return orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
				: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
				: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270
				: 0;
	}

}
