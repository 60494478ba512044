/*
 * Receives the viewer's button, toggle and dialog events and turns each one into calls on the
 * IViewerUI, mostly to show or dismiss a matching dialog or popup. Actions that depend on app-wide
 * state go through UISingletonManager. Its toolbar manager switches the form view mode. Its record
 * manager decides whether save, temporary save 2 and exit may go ahead, and the dialog manager's
 * warning dialog reports a blocked action. Most features follow a three-call pattern: a button
 * handler opens a dialog, and its cancel and confirm handlers close it. Both references are set
 * once in the constructor and cleared by release, so no handler may run after release.
 */
package kr.co.welnonor.eform.ui.management;

import kr.co.welnonor.eform.event.PenDrawingToolbarEvent;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.toolbar.DrawingTopToolbarManager;
import kr.co.welnonor.eform.util.IRelease;

@SuppressWarnings("SpellCheckingInspection")
public class ViewerPresenter implements IRelease
{
	/**
	 * The view that every handler drives.
	 */
	private IViewerUI          viewerUI          = null;
	/**
	 * Supplies the toolbar manager, dialog manager and run option used by the recording guard, the
	 * warning dialog and view-mode changes.
	 */
	private UISingletonManager uiSingletonManager = null;

	public ViewerPresenter(IViewerUI viewerUI, UISingletonManager uiSingletonManager)
	{
		this.viewerUI = viewerUI;
		this.uiSingletonManager = uiSingletonManager;
	}

	public void onAttachPageCancelButtonClick()
	{
		viewerUI.dismissAttachPageDialog();
	}

	public void onAttachPageCheckboxChecked()
	{
	}

	public void onAttachPageItemClick(int position)
	{
		viewerUI.showAttachPageDialog();
	}

	public void onAttachPageRemoveClick()
	{
		viewerUI.showAttachedPageRemoveDialog();
	}

	public void onAttachPageToLastButtonClick()
	{
		// The last, next and previous placement buttons each close the attach dialog and then the
		// attach popup.
		viewerUI.dismissAttachPageDialog();
		viewerUI.dismissAttachPagePopup();
	}

	public void onAttachPageToNextButtonClick()
	{
		viewerUI.dismissAttachPageDialog();
		viewerUI.dismissAttachPagePopup();
	}

	public void onAttachPageToPreviousButtonClick()
	{
		viewerUI.dismissAttachPageDialog();
		viewerUI.dismissAttachPagePopup();
	}

	public void onAttachPageToggleOff()
	{
		viewerUI.dismissAttachPagePopup();
	}

	public void onAttachPageToggleOn()
	{
		// Turning the attach toggle on switches the form view mode through the toolbar manager
		// rather than opening the popup itself; turning it off only dismisses the popup.
		uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.AttachPage);
	}

	public void onEraseWholePageDrawingButtonClick()
	{
		viewerUI.showEraseWholePageDrawingDialog();
	}

	public void onEraseWholePageDrawingCancelButtonClick()
	{
		viewerUI.dismissEraseWholePageDrawingDialog();
	}

	public void onEraseWholePageDrawingConfirmButtonClick(DrawingTopToolbarManager manager, PenDrawingToolbarEvent event)
	{
		// The erase event is raised through the given drawing toolbar manager before the
		// confirmation dialog closes, so the erase happens only after the user confirms.
		event.raiseEraseWholePageEvent(manager);
		viewerUI.dismissEraseWholePageDrawingDialog();
	}

	public void onExitButtonClick()
	{
		// Exit is blocked while the toolbar's record manager reports recording. The warning dialog
		// is shown with the recording-in-progress text instead.
		if (!uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getRecordManager().isRecording())
		{
			// When the run option turns off the exit confirmation, a click while not recording
			// does nothing here.
			if (uiSingletonManager.getRunOption().isUseExitConfirmDialog())
			{
				viewerUI.showExitDialog();
			}
		}
		else
		{
			// The warning dialog is shared through the dialog manager, so its contents are set to
			// the recording message before each show.
			uiSingletonManager.getDialogManager().getWarningDialog().setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
			uiSingletonManager.getDialogManager().getWarningDialog().show();
		}
	}

	public void onExitCancelButtonClick()
	{
		viewerUI.dismissExitDialog();
	}

	public void onExitConfirmButtonClick()
	{
		viewerUI.dismissExitDialog();
	}

	public void onInformationButtonClick()
	{
		viewerUI.showInformationDialog();
	}

	public void onLoadDrawingButtonClick()
	{
		viewerUI.showLoadDrawingDialog();
	}

	public void onLoadDrawingCancelButtonClick()
	{
		viewerUI.dismissLoadDrawingDialog();
	}

	public void onLoadDrawingConfirmButtonClick(DrawingTopToolbarManager manager, PenDrawingToolbarEvent event)
	{
		// Same order as the erase confirm: the load event is raised first, then the dialog closes.
		event.raiseLoadPenDrawingEvent(manager);
		viewerUI.dismissLoadDrawingDialog();
	}

	public void onRecordButtonClick()
	{
		// This choice reads the view's own recording state, not the record manager that save and
		// exit consult: while recording the stop dialog opens, otherwise the start dialog.
		if (viewerUI.isRecording())
		{
			viewerUI.showRecordStopDialog();
		}
		else
		{
			viewerUI.showRecordStartDialog();
		}
	}

	public void onRecordFileListToggleCollapseClick()
	{
		viewerUI.dismissRecordFileListPopup();
	}

	public void onRecordFileListToggleExpandClick()
	{
		// Expanding the record file list sets the Recorder view mode through the toolbar manager;
		// collapsing only dismisses the popup.
		uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.Recorder);
	}

	public void onRecordStartCancelButtonClick()
	{
		viewerUI.dismissRecordStartDialog();
	}

	public void onRecordStartConfirmButtonClick()
	{
		viewerUI.dismissRecordStartDialog();
	}

	public void onRecordStopContinueButtonClick()
	{
		viewerUI.dismissRecordStopDialog();
	}

	public void onRecordStopSaveButtonClick()
	{
		viewerUI.dismissRecordStopDialog();
	}

	public void onRemovePageCancelButtonClick()
	{
		viewerUI.dismissAttachedPageRemoveDialog();
	}

	public void onRemovePageConfirmButtonClick()
	{
		viewerUI.dismissAttachedPageRemoveDialog();
	}

	public void onSaveButtonClick()
	{
		// Save has the same guard as exit, and while recording the warning is shown.
		if (!uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getRecordManager().isRecording())
		{
			viewerUI.showSaveDialog();
		}
		else
		{
			uiSingletonManager.getDialogManager().getWarningDialog().setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
			uiSingletonManager.getDialogManager().getWarningDialog().show();
		}
	}

	public void onSaveCancelButtonClick()
	{
		viewerUI.dismissSaveDialog();
	}

	public void onSaveConfirmButtonClick()
	{
		viewerUI.dismissSaveDialog();
	}

	public void onSaveDrawingButtonClick()
	{
		viewerUI.showSaveDrawingDialog();
	}

	public void onSaveDrawingCancelButtonClick()
	{
		viewerUI.dismissSaveDrawingDialog();
	}

	public void onSaveDrawingConfirmButtonClick(DrawingTopToolbarManager manager, PenDrawingToolbarEvent event)
	{
		// Same order as the other drawing confirms: the save event is raised first, then the
		// dialog closes.
		event.raiseSavePenDrawingEvent(manager);
		viewerUI.dismissSaveDrawingDialog();
	}

	public void onTempSave2ButtonClick()
	{
		// Temporary save 2 uses the same recording guard as save and shows the same warning.
		if (!uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getRecordManager().isRecording())
		{
			viewerUI.showTempSave2Dialog();
		}
		else
		{
			uiSingletonManager.getDialogManager().getWarningDialog().setContents(R.string.clip_eform_dialog_record_warning_recording_in_progress);
			uiSingletonManager.getDialogManager().getWarningDialog().show();
		}
	}

	public void onTempSave2CancelButtonClick()
	{
		viewerUI.dismissTempSave2Dialog();
	}

	public void onTempSave2ConfirmButtonClick()
	{
		viewerUI.dismissTempSave2Dialog();
	}

	public void onTempSaveButtonClick()
	{
	}

	public void onTempSaveCancelButtonClick()
	{
		viewerUI.dismissTempSaveDialog();
	}

	public void onTempSaveConfirmButtonClick()
	{
		viewerUI.dismissTempSaveDialog();
	}

	/**
	 * @see kr.co.welnonor.eform.util.IRelease#release()
	 */
	@Override
	public void release()
	{
		// Any handler called after this dereferences a null field.
		uiSingletonManager = null;
		viewerUI = null;
	}

	public void onAttachPageItemClick(AttachPageItem item)
	{
		viewerUI.showAttachPageDialog();
	}

}
