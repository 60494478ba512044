/*
 * Implements an identity-card camera control whose capture, review and removal happen in a dialog
 * obtained from the UI manager. initializeIdentityCardCameraDialog wires the dialog's handlers:
 * apply stores the returned card information and starts a CameraSaveThread on the captured bytes,
 * remove wipes the files, image and value, and the local-file option opens a FileSelectDialog
 * whose confirm starts a CameraLocalFileApplyingThread. Touching the control shows the dialog.
 * Dismissing it calls onLostFocus, which releases the dialog and nulls the field, so methods that
 * use the dialog re-create it first when it is null. The identityCardInformation field outlives
 * those re-creations and is pushed into each new dialog.
 */
package kr.co.welnonor.eform.viewer.document.complete.control.camera;

import android.graphics.RectF;
import android.view.View;

import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardCameraDialog;
import kr.co.welnonor.eform.ui.dialog.camera.identitycard.IdentityCardInformation;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectDialog;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.event.CameraApplyEventArgs;
import kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.section.AbstractSectionContainControl;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.camera.IdentityCardCameraRenderer;
import kr.co.welnonor.eform.viewer.thread.document.control.camera.CameraLocalFileApplyingThread;
import kr.co.welnonor.eform.viewer.thread.document.control.camera.CameraSaveThread;

public class IdentityCardCamera extends AbstractCamera {

	public IdentityCardCamera(FormatControl formatControl, AbstractSectionContainControl parentSection, AbstractControl parentControl) {
		super(formatControl, parentSection, parentControl);

		// The resolution has to be set before the dialog is initialized, because
		// initializeIdentityCardCameraDialog copies getCameraResolution() into it. The field
		// initializers below have already run after super returned, so the dialog assigned next is
		// not reset to null.
		setCameraResolution(eFormViewer.getUiStyle().getControlStyle().getIdentityCardCameraStyle().getCameraResolutionType());

		initializeRenderer();
		initializeIdentityCardCameraDialog();
	}

	/**
	 * Null after onLostFocus releases the dialog; it is rebuilt on demand.
	 */
	private IdentityCardCameraDialog identityCardCameraDialog = null;
	private FileSelectDialog fileSelectDialog = null;

	/**
	 * Card data from the last apply; it survives dialog re-creation and is cleared only by the
	 * remove handler.
	 */
	private IdentityCardInformation identityCardInformation = null;

	private void initializeFileSelectDialog() {
		fileSelectDialog = eFormViewer.getUIManager().createFileSelectDialog();

		fileSelectDialog.setFileSelectFilter(eFormViewer.getUiStyle().getDialogStyle().getIdentityCardCameraFilter());
		fileSelectDialog.setConfirmButtonClickEventHandler(new IEventHandler<FileSelectDialogConfirmEventArgs>() {

			@Override
			public void eventReceived(Object sender, FileSelectDialogConfirmEventArgs eventArgs) {
				// Expects at least one selected item; only the first item's path is applied, on a
				// separate thread.
				new CameraLocalFileApplyingThread(IdentityCardCamera.this, eventArgs.getSelectItemList().get(0).getPath()).start();
			}
		});
	}

	private void initializeIdentityCardCameraDialog() {
		identityCardCameraDialog = eFormViewer.getUIManager().getIdentityCardCameraDialog();
		identityCardCameraDialog.setCameraResolutionType(getCameraResolution());
		identityCardCameraDialog.setCloseButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {

			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs eventArgs) {
				identityCardCameraDialog.dismiss();
			}
		});
		identityCardCameraDialog.setIdentityCardSelectCloseButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {

			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs eventArgs) {
				identityCardCameraDialog.dismiss();
			}
		});

		identityCardCameraDialog.setApplyButtonClickEventHandler(new IEventHandler<CameraApplyEventArgs>() {

			@Override
			public void eventReceived(Object sender, CameraApplyEventArgs eventArgs) {
				// Stored before the save starts; setCameraMode and any re-created dialog apply it
				// again.
				identityCardInformation = eventArgs.getIdentityCardInformation();
				new CameraSaveThread(IdentityCardCamera.this, eventArgs.getCameraBitmapByteArray()).start();
			}
		});
		identityCardCameraDialog.setRemoveButtonClickEventHandler(new IEventHandler<ButtonClickEventArgs>() {

			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs eventArgs) {
				// Removal clears the cache file, saved file, image data and control value, returns
				// the dialog to card selection, and forgets the card information in both this
				// control and the dialog.
				deleteCameraCacheFile();
				deleteCameraFile();
				clearImageData();
				setValue("", true, true);
				identityCardCameraDialog.setMode(CameraMode.SelectCard);

				identityCardInformation = null;
				identityCardCameraDialog.removeIdentityCardInformation();

				refreshExpressView();
			}
		});
		identityCardCameraDialog.setDismissEventHandler(new IEventHandler<EventArgs>() {

			@Override
			public void eventReceived(Object sender, EventArgs eventArgs) {
				// Any dismissal goes through onLostFocus, which releases this dialog.
				onLostFocus();
			}
		});
		identityCardCameraDialog.setGalleryEnable(getGalleryEnable());
		identityCardCameraDialog.setUsingLocalFileClickEventHandler(new IEventHandler<EventArgs>() {

			@Override
			public void eventReceived(Object sender, EventArgs eventArgs) {
				if (fileSelectDialog == null) {
					initializeFileSelectDialog();
				}

				fileSelectDialog.show();
			}
		});

		// Only a re-created dialog can find card information here, because the constructor's call
		// runs while the field is still null.
		if (identityCardInformation != null) {
			identityCardCameraDialog.setIdentityCardInformation(identityCardInformation);
		}
	}

	private void showIdentityCardCameraDialog() {
		identityCardCameraDialog.show();

		// A cached capture opens the dialog on the saved picture; without one it starts at card
		// selection.
		if (isCreateCameraCacheFile()) {
			identityCardCameraDialog.setMode(CameraMode.ShowSavedPicture);
		} else {
			identityCardCameraDialog.setMode(CameraMode.SelectCard);
		}
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType) {
		renderer.draw(canvas, drawingType);
	}

	@Override
	public void drawControl(AbstractCanvas canvas, DrawingType drawingType, RectF drawingRect) {
		renderer.draw(canvas, drawingType, drawingRect);
	}

	@Override
	protected void initializeRenderer() {
		renderer = new IdentityCardCameraRenderer(this);
	}

	@Override
	public boolean isCameraActivated() {
		if (identityCardCameraDialog == null) {
			initializeIdentityCardCameraDialog();
		}

		return identityCardCameraDialog.isShowing();
	}

	@Override
	public void onLostFocus() {
		super.onLostFocus();

		// isCameraActivated rebuilds the dialog if it is null, so the release below runs even
		// after an earlier release.
		if (isCameraActivated()) {
			identityCardCameraDialog.dismiss();
		}

		refreshExpressView();
		refreshTouchView();

		if (identityCardCameraDialog != null) {
			identityCardCameraDialog.release();
		}

		// With the field null, the next onTouch or setter builds a fresh dialog.
		identityCardCameraDialog = null;
	}

	@Override
	public void onTouch() {
		super.onTouch();

		if (identityCardCameraDialog == null) {
			initializeIdentityCardCameraDialog();
		}

		// The stored image is pushed to the view before the dialog is shown and its mode is
		// chosen.
		refreshCameraImageToCameraView();
		showIdentityCardCameraDialog();
	}

	@Override
	protected void refreshCameraView() {
		refreshImageData();
		refreshExpressView();
	}

	public void refreshGalleryEnable() {
		// A new dialog reads getGalleryEnable during initialization, so both branches leave the
		// current flag applied.
		if (identityCardCameraDialog == null) {
			initializeIdentityCardCameraDialog();
		} else {
			identityCardCameraDialog.setGalleryEnable(getGalleryEnable());
		}
	}

	@Override
	protected void setCameraBitmapToCameraView() {
		if (identityCardCameraDialog == null) {
			initializeIdentityCardCameraDialog();
		}

		identityCardCameraDialog.setCameraImage(cameraBitmap);
	}

	@Override
	public void setCameraMode(CameraMode mode) {
		if (identityCardCameraDialog == null) {
			initializeIdentityCardCameraDialog();
		}

		identityCardCameraDialog.setMode(mode);
		if (null != identityCardInformation) {
			identityCardCameraDialog.setIdentityCardInformation(identityCardInformation);
		}
	}

	@Override
	public void refreshControlTouchViewLocation() {
		return;
	}

	@Override
	public View getViewHaveToAddAtControlView() {
		return null;
	}
}
