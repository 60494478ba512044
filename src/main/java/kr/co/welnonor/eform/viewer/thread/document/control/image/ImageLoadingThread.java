package kr.co.welnonor.eform.viewer.thread.document.control.image;

import java.util.ArrayList;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox;
import kr.co.welnonor.eform.viewer.document.complete.section.IRepeatSection;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * 이미지 컨트롤 이미지 새로 불러오기 쓰레드<br>
 * 컨트롤에 반영되는 이미지 데이터를 처리한다.<br>
 * 반복섹션에 포함된 그룹내에 존재한다면, 그룹내의 동일한 컨트롤들을 찾아서 값을 반영한다.<br>
 */
public class ImageLoadingThread extends AbstractThread {

	private static Logger Log = Logger.getLogger(ImageLoadingThread.class);

	/** ImageBox */
	private ImageBox imageBox = null;

	/**
	 * @param imageBox ImageBox
	 */
	public ImageLoadingThread(ImageBox imageBox) {
		super(imageBox.getEFormViewer());
		this.imageBox = imageBox;
	}

	@Override
	protected void doInBackground() throws ThreadExitException {
		// The flag is set before the image data of this control and of its copies is refreshed.
		imageBox.setReLoadStart(true);
		//이미지를 새로 불러온다
		imageBox.getRenderer().refreshImageData();

		//반복 섹션 내부에 포함되어 있다면
		if (imageBox.getParentSection() instanceof IRepeatSection) {
			//반복 섹션내에서 자신을 제외한 동일한 컨트롤을 모두 찾아서
			ArrayList<AbstractControl> controlList = eFormViewer.getDocumentFinder().findControlListInRepeatSection(imageBox);
			// This control is taken out of the list so it is not refreshed twice. There is no
			// load-failure check, so every other copy is always refreshed. Each must be an
			// ImageBox for the cast.
			controlList.remove(imageBox);

			//Refresh 이미지 데이터 처리을 실행한다.
			for (AbstractControl control : controlList) {
				((ImageBox) control).getRenderer().refreshImageData();
			}
		}
	}

	@Override
	protected void doPostExecute() {
		eFormViewer.getUIManager().refreshExpressView();
		
		eFormViewer.getThreadManager().removeControlLoadThread(this);
	}

	@Override
	protected void doPreviousExecute() {
		// Registered here; removed again in doPostExecute, or in handleUncaughtException when the
		// thread was not stopped.
		eFormViewer.getThreadManager().addControlLoadThread(this);
	}

	@Override
	protected void handleUncaughtException(Exception e) {
		// A stopped thread shows no error dialog.
		if (isStopThread()) {
			return;
		}

		String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0200) + "\n" + e.getMessage();
		Log.error(errorMessage, e);

		eFormViewer.getUIManager().showErrorDialog(errorMessage);
		eFormViewer.getThreadManager().removeControlLoadThread(this);
	}

	/** 리소스 해제 */
	@Override
	public void release() {
		super.release();

		imageBox = null;
	}

}
