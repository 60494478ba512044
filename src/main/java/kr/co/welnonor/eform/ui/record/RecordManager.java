/*
 * Runs the recording controls on the top toolbar: the record button, the file-list toggle and its
 * popup list, the load button, a floating recording-time label and four confirm dialogs. The
 * constructor finds every view in topToolbarBasicMode or the hosting Activity, attaches listeners
 * and builds the dialogs once. User actions leave through two channels: events raised on
 * normalTopToolbarEvent and callbacks on the presenter. Outside code then drives the UI back
 * through the public show, dismiss and set methods. selectedRecordFile is shared by the list click
 * listener, the remove dialog and onRecordFileRemoveClick, and audioPlayer plays whichever file is
 * selected.
 */
package kr.co.welnonor.eform.ui.record;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.NormalTopToolbarEvent;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.event.eventargs.RemoveRecordFileEventArgs;
import kr.co.welnonor.eform.type.enumtype.FormViewMode;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.management.DialogManager;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.management.ViewerPresenter;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.ToolbarStyle;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.IRelease;

public class RecordManager implements IRelease {

    private Context context = null;
    private View parentView = null;
    private ViewerPresenter presenter = null;

    private ListView recordFileListView = null;
    private ImageView recordButton = null;
    private ToggleButton recordFileListToggle = null;
    private ImageView recordLoadButton = null;

    private DialogManager dialogManager = null;
    private ConfirmDialog recordStartDialog = null;
    private ConfirmDialog recordStopDialog = null;
    private ConfirmDialog recordFileRemoveDialog = null;
    private ConfirmDialog recordFileLoadDialog = null;

    /**
     * Plain flag for callers; only setRecording changes it, and none of the dialog handlers here
     * touch it.
     */
    private boolean isRecording = false;

    private LinearLayout recordFileListPopup = null;

    private RecordFileListAdapter recordFileListAdapter = null;

    private NormalTopToolbarEvent normalTopToolbarEvent = null;

    private RelativeLayout topToolbarBasicMode = null;
    private TextView recordTimeTextView = null;

    private AudioPlayer audioPlayer = null;

    /**
     * Row chosen in the popup list. The remove dialog's "remove" handler reads it, so it must be
     * non-null whenever that dialog is shown.
     */
    private RecordFile selectedRecordFile = null;

    /**
     * True until the first refreshTimeTextView call, which then asks the attach-page manager to
     * reposition once.
     */
    private boolean firstInitializeTextView = true;
    private UISingletonManager uiSingletonManager = null;


    /**
     * context must be an Activity, because initialize casts it to find the popup and to add the
     * time label. topToolbarBasicMode must contain the record, list-toggle and load views.
     * uiSingletonManager must already supply a dialog manager and UI style.
     */
    public RecordManager(final Context context, final View parentView, final ViewerPresenter presenter, final NormalTopToolbarEvent normalTopToolbarEvent, final RelativeLayout topToolbarBasicMode, final UISingletonManager uiSingletonManager)
    {
        this.context = context;
        this.parentView = parentView;
        this.presenter = presenter;
        this.uiSingletonManager = uiSingletonManager;
        this.normalTopToolbarEvent = normalTopToolbarEvent;
        this.topToolbarBasicMode = topToolbarBasicMode;

        initialize();
    }

    /**
     * Order matters: views are looked up before listeners are attached to them. setRecordFileList
     * creates the adapter before initializeToolbarStyle, whose setRecordButtonVisibility reads the
     * adapter's count. The listeners only touch audioPlayer and the dialogs when clicked, so
     * creating those afterwards is enough.
     */
    private void initialize()
    {
        this.recordButton = (ImageView)this.topToolbarBasicMode.findViewById(R.id.record_button);
        this.dialogManager = this.uiSingletonManager.getDialogManager();

        this.recordFileListToggle = (ToggleButton)this.topToolbarBasicMode.findViewById(R.id.record_file_list_button);

        this.recordFileListPopup = (LinearLayout)((Activity)this.context).findViewById(R.id.record_file_list_popup);

        // Returning true consumes every touch on the popup, so taps on empty parts of it do not
        // fall through to the views underneath.
        this.recordFileListPopup.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        this.recordFileListView = (ListView)this.recordFileListPopup.findViewById(R.id.record_file_list_view);

        this.recordLoadButton = (ImageView)this.topToolbarBasicMode.findViewById(R.id.record_load_button);

        setListenerOnRecordButton();
        setListenerOnRecordFileListToggle();
        setListenerOnRecordLoadButton();

        setRecordFileList();

        initializeToolbarStyle();
        initializeRecordTimeTextView();

        initializeAudioPlayer();

        initializeRecordStartDialog();
        initializeRecordStopDialog();
        initializeRecordFileRemoveDialog();
        initializeRecordFileLoadDialog();
    }

    private void initializeAudioPlayer()
    {
        this.audioPlayer = new AudioPlayer(this.context, this.uiSingletonManager);
    }

    /**
     * Unlike the other three dialogs, this one takes its title, contents and button text from the
     * run-option DialogStyle instead of string resources. "load" raises the load event first and
     * dismisses afterwards.
     */
    private void initializeRecordFileLoadDialog()
    {
        DialogStyle dialogStyle = this.uiSingletonManager.getUiStyle().getDialogStyle();

        this.recordFileLoadDialog = this.dialogManager.createConfirmDialog();

        this.recordFileLoadDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_load_record);
        this.recordFileLoadDialog.setTitle(dialogStyle.getRecordLoadDialogTitle());
        this.recordFileLoadDialog.setContents(dialogStyle.getRecordLoadDialogContents());

        this.recordFileLoadDialog.addButton("cancel", dialogStyle.getRecordLoadDialogCancelButtonText(), new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                recordFileLoadDialog.dismiss();
            }
        });

        this.recordFileLoadDialog.addButton("load", dialogStyle.getRecordLoadDialogLoadButtonText(), new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                normalTopToolbarEvent.raiseRecordLoadButtonClickEvent(RecordManager.this);
                recordFileLoadDialog.dismiss();
            }
        });
    }

    /**
     * Built once and reused; it is shown through showRecordFileRemoveDialog, which pauses playback
     * first.
     */
    private void initializeRecordFileRemoveDialog()
    {
        this.recordFileRemoveDialog = this.dialogManager.createConfirmDialog();

        this.recordFileRemoveDialog.setTitleIcon(R.drawable.clip_eform_record_remove_enable);
        this.recordFileRemoveDialog.setTitle(R.string.clip_eform_dialog_record_remove_title);
        this.recordFileRemoveDialog.setContents(R.string.clip_eform_dialog_record_remove_contents);

        this.recordFileRemoveDialog.addButton("cancel", R.string.clip_eform_button_cancel, new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                recordFileRemoveDialog.dismiss();
            }
        });
        // Clears the player's url, removes the selected file from the list by path, then raises
        // the remove event with that same path. selectedRecordFile is cleared last because its
        // path is still needed for the event.
        this.recordFileRemoveDialog.addButton("remove", R.string.clip_eform_button_remove, new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                audioPlayer.setUrl("");
                String filePath = selectedRecordFile.getFilePath();
                removeFile(filePath);
                normalTopToolbarEvent.raiseRecordRemoveEvent(RecordManager.this, new RemoveRecordFileEventArgs(filePath));
                selectedRecordFile = null;

                recordFileRemoveDialog.dismiss();
            }
        });
    }

    /**
     * Neither button dismisses the dialog here; closing it is left to the presenter or to a caller
     * of dismissRecordStartDialog.
     */
    private void initializeRecordStartDialog()
    {
        this.recordStartDialog = this.dialogManager.createConfirmDialog();
        this.recordStartDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_recording_start);
        this.recordStartDialog.setTitle(R.string.clip_eform_dialog_record_start_title);
        this.recordStartDialog.setContents(R.string.clip_eform_dialog_record_start_contents);

        this.recordStartDialog.addButton("cancel", R.string.clip_eform_button_no, new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                presenter.onRecordStartCancelButtonClick();
            }
        });
        // The start event is raised before the attach-page text position is refreshed, and only
        // then is the presenter told that the user confirmed.
        this.recordStartDialog.addButton("confirm", R.string.clip_eform_button_yes, new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                normalTopToolbarEvent.raiseRecordStartEvent(RecordManager.this);
                uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getAttachPageManager().refreshPageTemplateTextViewPosition();
                presenter.onRecordStartConfirmButtonClick();
            }
        });
    }

    /**
     * Like the start dialog, no button here dismisses it; dismissRecordStopDialog exists for that.
     */
    private void initializeRecordStopDialog()
    {
        this.recordStopDialog = this.dialogManager.createConfirmDialog();
        this.recordStopDialog.setTitleIcon(R.drawable.clip_eform_dialog_icon_recording_stop);
        this.recordStopDialog.setTitle(R.string.clip_eform_dialog_record_stop_title);
        this.recordStopDialog.setContents(R.string.clip_eform_dialog_record_stop_contents);

        this.recordStopDialog.addButton("continue", R.string.clip_eform_button_continue, new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                presenter.onRecordStopContinueButtonClick();
            }
        });
        // The stop event is raised first, then the attach-page position is refreshed, then the
        // presenter handles the save.
        this.recordStopDialog.addButton("save", R.string.clip_eform_button_save, new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                normalTopToolbarEvent.raiseRecordStopEvent(RecordManager.this);
                uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getAttachPageManager().refreshPageTemplateTextViewPosition();
                presenter.onRecordStopSaveButtonClick();
            }
        });
    }

    /**
     * Creates a red label and adds it as an extra content view over the Activity. It starts GONE
     * until setRecordingTimeTextViewVisibility(true) is called.
     */
    private void initializeRecordTimeTextView()
    {
        this.recordTimeTextView = new TextView(this.context);
        int ptForTextSize = 10;
        int mmForPadding = 2;
        int mmForLeftMargin = 2;
        this.recordTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, ptForTextSize);
        this.recordTimeTextView.setTextColor(Color.argb(255, 255, 0, 0));
        this.recordTimeTextView.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_translucent_black);
        this.recordTimeTextView.setAlpha(1.0f);
        this.recordTimeTextView.setVisibility(View.GONE);

        ((Activity)this.context).addContentView(this.recordTimeTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Places the label 2 mm below the toolbar and 2 mm from the left edge. applyDimension in
        // MM gives mm × xdpi / 25.4, so at xdpi 160 2 mm is 12.6, truncated to 12 px; with a 48 px
        // toolbar the label sits at y = 60.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mmForPadding, this.context.getResources().getDisplayMetrics());
        int top = Util.getToolBarHeight(this.context);
        float yPosition = top + px;
        this.recordTimeTextView.setY(yPosition);

        int leftMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mmForLeftMargin, this.context.getResources().getDisplayMetrics());
        float xPosition = leftMarginPx;
        this.recordTimeTextView.setX(xPosition);
    }

    /**
     * Applies the run-option toolbar style at startup. The enabled state also picks the enabled or
     * disabled record icon.
     */
    private void initializeToolbarStyle()
    {
        ToolbarStyle toolbarStyle = this.uiSingletonManager.getUiStyle().getToolbarStyle();

        setRecordButtonEnable(toolbarStyle.isRecordButtonEnabled());
        setRecordButtonVisibility(toolbarStyle.isRecordButtonVisible());
        setRecordLoadButtonVisibility(toolbarStyle.isRecordLoadButtonVisible());
    }

    /**
     * Pauses any playback first, so the recording flow that follows the click never overlaps with
     * audio being played.
     */
    private void setListenerOnRecordButton()
    {
        this.recordButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (audioPlayer.isPlaying())
                {
                    audioPlayer.pausePlay();
                }
                normalTopToolbarEvent.raiseRecordButtonClickEvent(RecordManager.this);
            }
        });
    }

    /**
     * setChecked on a ToggleButton also fires this listener whenever the state really changes.
     * Because of that, showRecordFileListPopup and dismissRecordFileListPopup also reach the
     * presenter's expand and collapse callbacks.
     */
    private void setListenerOnRecordFileListToggle()
    {
        this.recordFileListToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (buttonView.isChecked())
                {
                    presenter.onRecordFileListToggleExpandClick();
                }
                else
                {
                    presenter.onRecordFileListToggleCollapseClick();
                }
            }
        });
    }

    private void setListenerOnRecordLoadButton()
    {
        this.recordLoadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                recordFileLoadDialog.show();
            }
        });
    }

    private void setRecordButtonEnable(boolean enable)
    {
        this.recordButton.setEnabled(enable);

        if (enable)
        {
            this.recordButton.setImageResource(R.drawable.clip_eform_record_enable);
        }
        else
        {
            this.recordButton.setImageResource(R.drawable.clip_eform_record_disable);
        }
    }

    /**
     * The adapter gets a back-reference to this manager, which is how row-level remove clicks
     * reach onRecordFileRemoveClick.
     */
    private void setRecordFileList()
    {
        this.recordFileListAdapter = new RecordFileListAdapter(this.context, R.layout.clip_eform_popup_record_file_list_item);
        this.recordFileListAdapter.setRecordManager(this);

        this.recordFileListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                RecordFile recordFile = recordFileListAdapter.getItem(position);

                // A file that failed to load cannot be selected. It shows a 1000 ms toast, clears
                // the selection and resets the player.
                if (recordFile.isLoadFail())
                {
                    uiSingletonManager.getToastManager().showDefaultToast(R.string.clip_eform_toast_message_record_warning_load_file, 1000);
                    selectedRecordFile = null;
                    recordFileListAdapter.removeSelection();

                    audioPlayer.resetSetting();
                }
                else
                {
                    // Clicking the row that is already selected does nothing, so the player keeps
                    // its url and position. Only a different row reloads the player with that
                    // file's path and length.
                    if (selectedRecordFile != recordFile)
                    {
                        selectedRecordFile = recordFile;
                        audioPlayer.setUrl(recordFile.getFilePath(), recordFile.getFileLength());
                        recordFileListAdapter.setSelectedPosition(position);
                    }
                }
            }
        });

        this.recordFileListView.setAdapter(this.recordFileListAdapter);
    }

    /**
     * Appends the file, refreshes the list and makes sure the toggle is visible, since the list is
     * no longer empty.
     */
    public void addRecordFile(RecordFile recordFile)
    {
        this.recordFileListView.requestFocus();

        this.recordFileListAdapter.addFile(recordFile);

        this.recordFileListAdapter.notifyDataSetChanged();

        showRecordFileListToggle();
    }

    /**
     * Empties the list, hides the toggle, resets the player and scrolls the list back to its top.
     */
    public void clearRecordingFileList()
    {
        this.recordFileListAdapter.removeAllFiles();

        this.recordFileListAdapter.removeSelection();

        hideRecordFileListToggle();

        this.audioPlayer.resetSetting();

        this.recordFileListView.setSelectionAfterHeaderView();
    }

    /**
     * If the toggle was checked, unchecking it also triggers the presenter's collapse callback.
     */
    public void dismissRecordFileListPopup()
    {
        this.recordFileListPopup.setVisibility(View.GONE);
        setRecordFileListToggleChecked(false);
    }

    public void dismissRecordStartDialog()
    {
        this.recordStartDialog.dismiss();
    }

    public void dismissRecordStopDialog()
    {
        this.recordStopDialog.dismiss();
    }

    public ConfirmDialog getRecordStartDialog()
    {
        return this.recordStartDialog;
    }

    public ConfirmDialog getRecordStopDialog()
    {
        return this.recordStopDialog;
    }

    /**
     * This is 0 until refreshTimeTextView has called measure, because it reads the measured and
     * not the laid-out height.
     */
    public int getRecordingTimeTextViewHeight()
    {
        return this.recordTimeTextView.getMeasuredHeight();
    }

    public void hideRecordFileListToggle()
    {
        this.recordFileListToggle.setVisibility(View.INVISIBLE);
    }

    public boolean isRecordFileListPopupShowing()
    {
        return this.recordFileListPopup.getVisibility() == View.VISIBLE;
    }

    public boolean isRecording()
    {
        return this.isRecording;
    }

    /**
     * Only files recorded in this viewer can be removed; any other file gets a 1000 ms warning
     * toast and no dialog.
     */
    public void onRecordFileRemoveClick(RecordFile recordFile)
    {
        if (recordFile.isRecordedFromViewer() == false)
        {
            this.uiSingletonManager.getToastManager().showDefaultToast(R.string.clip_eform_toast_message_record_warning_external_file_remove, 1000);
        }
        else
        {
            showRecordFileRemoveDialog();

            int position = this.recordFileListAdapter.getPosition(recordFile);
            View view = this.recordFileListAdapter.getView(position, null, null);

            // The simulated item click runs the list's click listener, and selectedRecordFile is
            // then set to this file. The "remove" handler reads selectedRecordFile, so
            // the row being removed is the one the dialog acts on. getView is called with no
            // convertView or parent, so it builds a throwaway row view just for this call.
            this.recordFileListView.performItemClick(view, position, this.recordFileListAdapter.getItemId(position));
            // Assigned directly after the simulated click. The click listener sets null for a
            // load-failed file and leaves the field alone for an already-selected one, so this
            // makes sure the dialog acts on the file that was clicked in every case.
            this.selectedRecordFile = recordFile;
        }
    }

    /**
     * measure(0, 0) passes UNSPECIFIED for both dimensions, which gives the label its wrap-content
     * size before any layout pass, so getRecordingTimeTextViewHeight is current at once.
     * bringToFront keeps the label above other content views.
     */
    public void refreshTimeTextView(final String timeText)
    {
        this.recordTimeTextView.setText(timeText);
        this.recordTimeTextView.measure(0, 0);
        this.recordTimeTextView.bringToFront();
        if (this.firstInitializeTextView)
        {
            this.uiSingletonManager.getToolbarManager().getNormalTopToolbarManager().getAttachPageManager().refreshPageTemplateTextViewPosition();
            this.firstInitializeTextView = false;
        }
    }

    /**
     * Drops references and releases the adapter and the player. Any public method called after
     * this dereferences null fields.
     */
    @Override
    public void release()
    {
        this.context = null;
        this.parentView = null;
        this.presenter = null;
        this.recordFileListView = null;
        this.recordButton = null;
        this.recordFileListToggle = null;
        this.dialogManager = null;
        recordStartDialog = null;
        recordStopDialog = null;
        recordFileRemoveDialog = null;
        this.recordFileListPopup = null;
        if (this.recordFileListAdapter != null)
        {
            this.recordFileListAdapter.release();
            this.recordFileListAdapter = null;
        }
        this.normalTopToolbarEvent = null;
        this.topToolbarBasicMode = null;
        this.recordTimeTextView = null;
        if (this.audioPlayer != null)
        {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
        this.selectedRecordFile = null;
        this.uiSingletonManager = null;
    }

    /**
     * Removes by path and clears the highlight. When the last file is removed, the toolbar returns
     * to FormViewMode.Normal and the toggle is hidden.
     */
    public void removeFile(final String filePath)
    {
        this.recordFileListAdapter.removeFile(filePath);

        this.recordFileListAdapter.removeSelection();

        if (this.recordFileListAdapter.getFileCount() == 0)
        {
            this.uiSingletonManager.getToolbarManager().updateFormViewMode(FormViewMode.Normal);
            hideRecordFileListToggle();
        }
    }

    public void setPopupVisibility(boolean show)
    {
        if (show)
        {
            showRecordFileListPopup();
        }
        else
        {
            dismissRecordFileListPopup();
        }
    }

    /**
     * Uses GONE so the three controls give up their toolbar space, unlike
     * setRecordButtonVisibility(false), which keeps it with INVISIBLE.
     */
    public void setRecordButtonGone()
    {
        this.recordButton.setVisibility(View.GONE);
        this.recordFileListToggle.setVisibility(View.GONE);
        this.recordLoadButton.setVisibility(View.GONE);
    }

    /**
     * When shown, the toggle follows the list: invisible for an empty list, visible otherwise.
     * When hidden, both controls stay INVISIBLE so the layout does not shift.
     */
    public void setRecordButtonVisibility(boolean visible)
    {
        if (visible)
        {
            this.recordButton.setVisibility(View.VISIBLE);

            if (this.recordFileListAdapter.getCount() == 0)
            {
                this.recordFileListToggle.setVisibility(View.INVISIBLE);
            }
            else
            {
                this.recordFileListToggle.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            this.recordButton.setVisibility(View.INVISIBLE);
            this.recordFileListToggle.setVisibility(View.INVISIBLE);
        }
    }

    public void setRecordFileListToggleChecked(final boolean checked)
    {
        this.recordFileListToggle.setChecked(checked);
    }

    /**
     * Hiding uses GONE here, so the load button's space collapses.
     */
    public void setRecordLoadButtonVisibility(boolean visible)
    {
        if (visible)
        {
            this.recordLoadButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.recordLoadButton.setVisibility(View.GONE);
        }
    }

    public void setRecording(final boolean isRecording)
    {
        this.isRecording = isRecording;
    }

    public void setRecordingTimeTextViewVisibility(boolean visible)
    {
        if (visible)
        {
            this.recordTimeTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.recordTimeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Checking the toggle also triggers the presenter's expand callback if it was not already
     * checked.
     */
    public void showRecordFileListPopup()
    {
        this.recordFileListPopup.setVisibility(View.VISIBLE);
        setRecordFileListToggleChecked(true);
    }

    public void showRecordFileListToggle()
    {
        this.recordFileListToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Playback is paused before the dialog opens, so audio stops while the user decides.
     */
    public void showRecordFileRemoveDialog()
    {
        this.audioPlayer.pausePlay();
        this.recordFileRemoveDialog.show();
    }

    public void showRecordStartDialog()
    {
        this.recordStartDialog.show();
    }

    public void showRecordStopDialog()
    {
        this.recordStopDialog.show();
    }

    /**
     * The animation resource must inflate to an AnimationDrawable, since it is cast and started
     * straight away.
     */
    public void startRecordButtonAnimation()
    {
        this.recordButton.setImageResource(R.drawable.clip_eform_animation_recording);
        AnimationDrawable animationDrawable = (AnimationDrawable)this.recordButton.getDrawable();
        animationDrawable.start();
    }

    /**
     * Setting the static enabled icon replaces the animated drawable, which is how the animation
     * stops.
     */
    public void stopRecordButtonAnimation()
    {
        this.recordButton.setImageResource(R.drawable.clip_eform_record_enable);
    }
}
