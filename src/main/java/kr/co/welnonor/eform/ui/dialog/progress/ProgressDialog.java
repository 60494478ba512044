/*
 * Shows a progress dialog with a title and message text, inflating a tablet or phone layout. On
 * phones the window is sized from the viewer's shorter side times a fraction chosen by DialogSize,
 * with a 4:3 width to height in both orientations; on tablets the layout keeps its own size. show
 * does nothing more when the dialog is already visible.
 */
package kr.co.welnonor.eform.ui.dialog.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

public class ProgressDialog extends AbstractDialog implements IRelease {
	private LinearLayout dialogWindow = null;

	/**
	 * Fractions of the viewer's shorter side; they start at the Medium values and changeDialogSize
	 * replaces them.
	 */
	private float dialogSizePort = 0.80f;
	private float dialogSizeLand = 0.65f;

	public ProgressDialog(Context context, View parentView) {
		super(context, parentView);
		this.context = context;
		this.parentView = parentView;

		selectLayout();
	}

	public ProgressDialog(Context context, View parentView, boolean isTablet, UISingletonManager manager) {
		super(context, parentView, isTablet, manager);
		this.context = context;
		this.parentView = parentView;

		selectLayout();
	}

	private void selectLayout() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);

		if(isTablet){
			layoutInflater.inflate(R.layout.clip_eform_progress_tablet, this, true);
		}
		else{
			layoutInflater.inflate(R.layout.clip_eform_progress_phone, this, true);
		}

		dialogWindow = (LinearLayout) findViewById(R.id.dialog_window);

		setDefaultValueOnTitleArea();
	}

	private void setDefaultValueOnTitleArea() {
		TextView titleText = (TextView) findViewById(R.id.dialog_title_text);

		// 디폴트 값을 타이틀에 채워넣는다
		titleText.setText(R.string.clip_eform_dialog_default_title);
	}

	@Override
	protected void changeDialogSize(DialogSize dialogSize) {
		if (dialogSize == DialogSize.Small) {
			this.dialogSizePort = 0.75f;
			this.dialogSizeLand = 0.55f;
		} else if (dialogSize == DialogSize.Medium) {
			this.dialogSizePort = 0.80f;
			this.dialogSizeLand = 0.65f;
		} else if (dialogSize == DialogSize.Large) {
			this.dialogSizePort = 0.90f;
			this.dialogSizeLand = 0.75f;
		}
	}

	@Override
	public void release() {
		super.release();

		dialogWindow = null;
	}

	public void setContents(String contents) {
		TextView contentsTextView = (TextView) findViewById(R.id.dialog_contents);

		// A null leaves the current text in place.
		if (null != contents) {
			contentsTextView.setText(contents);
		}
	}

	@Override
	protected void setLayoutParamsOnDialogWindowLand() {
		if(isTablet==false){
			double shortLength = Math.min(viewerWidth, viewerHeight);

			// The fraction sets the height here, e.g. a 1280x720 viewer at 0.65 gives 468 high by
			// 624 wide (468 * 4/3).
			double smallLength = shortLength*dialogSizeLand;
			dialogWindow.setLayoutParams(new LinearLayout.LayoutParams((int) (smallLength*(4.0/3.0)), (int) smallLength));
		}
	}

	@Override
	protected void setLayoutParamsOnDialogWindowPort() {
		if(isTablet==false){
			double shortLength = Math.min(viewerWidth, viewerHeight);

			// The fraction sets the width here, e.g. a 720 short side at 0.80 gives 576 wide by
			// 432 high.
			double smallWidth = shortLength*dialogSizePort;
			dialogWindow.setLayoutParams(new LinearLayout.LayoutParams((int) smallWidth, (int) (smallWidth*(3.0/4.0))));
		}
	}

	public void setContents(int resId) {
		setContents(context.getString(resId));
	}

	public void setTitle(int resId) {
		setTitle(context.getString(resId));
	}

	public void setTitle(String title) {
		TextView titleTextView = (TextView) findViewById(R.id.dialog_title_text);

		if (null != title) {
			titleTextView.setText(title);
		}
	}

	@Override
	public boolean show() {
		// Returns true without calling the base show again, so repeated calls do not reshow an
		// open dialog.
		if (isShowing()) {
			return true;
		}

		return super.show();
	}
}
