/*
 * Marks a drop-down control as reloading and copies its items and value to matching drop-downs in
 * the same repeat section. It registers itself with the thread manager before running and
 * unregisters after the view is refreshed. On an uncaught error it shows an error dialog and
 * unregisters.
 */
package kr.co.welnonor.eform.viewer.thread.document.control.dropdownselect;

import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.dropdownselect.DropDownSelect;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;

import org.apache.log4j.Logger;

/**
 * 드랍다운 항목 로딩 쓰레드<br>
 * 반복섹션에 포함된 그룹내에 존재한다면, 그룹내의 동일한 컨트롤들을 찾아서 값을 반영한다.<br>
 */
public class DropDownSelectItemLoadingThread extends AbstractThread {
	private static Logger Log = Logger.getLogger(DropDownSelectItemLoadingThread.class);

	/** DropDownSelect */
	private DropDownSelect dropDownSelect = null;

	/**
	 * @param dropDownSelect DropDownSelect
	 */
	public DropDownSelectItemLoadingThread(DropDownSelect dropDownSelect) {
		super(dropDownSelect.getEFormViewer());
		this.dropDownSelect = dropDownSelect;
	}

	@Override
	protected void doInBackground() throws ThreadExitException {
		dropDownSelect.setReLoadStart(true);

		// The source control is flagged true here, while each copy below is flagged false.
		dropDownSelect.setExecuteService(true);

		// Nothing is copied when the source reports a failed load, so the other drop-downs keep
		// what they had.
		if (!dropDownSelect.isLoadFail()) {
			for (AbstractControl control : eFormViewer.getDocumentFinder().findSameControlInRepeatSection(dropDownSelect)) {
				// The cast requires every match returned by findSameControlInRepeatSection to be a
				// DropDownSelect; any other type throws ClassCastException into
				// handleUncaughtException.
				DropDownSelect otherDropDown = (DropDownSelect) control;
				otherDropDown.setExecuteService(false);
				// Items go in before the value, both taken straight from the source control.
				otherDropDown.setItemsToControlInRepeatSection(dropDownSelect.getItems());
				otherDropDown.setValueInRepeatSection(dropDownSelect.getValue());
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
		eFormViewer.getThreadManager().addControlLoadThread(this);
	}

	@Override
	protected void handleUncaughtException(Exception e) {
		// A stopped thread returns here, before the dialog and before removeControlLoadThread.
		if (isStopThread()) {
			return;
		}

		String errorMessage = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0199) + "\n" + e.getMessage();
		Log.error(errorMessage, e);

		eFormViewer.getUIManager().showErrorDialog(errorMessage);
		eFormViewer.getThreadManager().removeControlLoadThread(this);
	}

	/** 리소스 해제 */
	@Override
	public void release() {
		super.release();
		dropDownSelect = null;
	}
}
