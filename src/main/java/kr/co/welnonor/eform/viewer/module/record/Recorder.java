/*
 * Records microphone audio to MP4 files in the work audio directory and keeps the list of recorded
 * or loaded audio files that the viewer shows. The record button goes through onRecordButtonClick,
 * which checks permission and opens either the stop dialog or the start dialog. startRecording
 * picks a path with getSaveFilePath, prepares and starts the MediaRecorder, and schedules a
 * one-second timer whose ticks reach the UI time label through a main-looper Handler.
 * stopRecording stops and releases the recorder, records the file in fileList and hands a
 * RecordFile with duration and date metadata to the UIManager. Files picked in the file-select
 * dialog enter the same list through loadRecordFile.
 */
package kr.co.welnonor.eform.viewer.module.record;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.information.ResultRecordFile;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectDialog;
import kr.co.welnonor.eform.ui.dialog.fileselect.FileSelectItem;
import kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs;
import kr.co.welnonor.eform.ui.record.RecordFile;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.OutputFormatter;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.permission.PermissionUtility;
import kr.co.welnonor.eform.viewer.util.type.enumtype.FormattingType;

import org.apache.log4j.Logger;

/**
 * Recorder
 * 녹음 처리
 */
public class Recorder implements IRelease
{
    private static Logger Log = Logger.getLogger(Recorder.class);

    private MediaRecorder                   mediaRecorder = null;
    /**
     * Read only once, in initialize; while false, onRecordButtonClick shows a toast and never
     * starts a recording.
     */
    private boolean                         recordPermitted = false;
    /**
     * Set by onRecordButtonClick when the single-file save path is already in fileList;
     * startRecording consumes it and clears it.
     */
    private boolean                         reRecording = false;
    private String                          fileName = ""; // 사용자가 지정한 파일명
    /**
     * Advanced by every getSaveFilePath call, but it only appears in the name when multi-part
     * saving is on.
     */
    private int                             index = 0; // 새로 작성된 녹음파일의 인덱스
    /**
     * Stays null until clearRecordingFileList creates a list, so that call has to come before
     * addFile, containFile or removeFile.
     */
    private ArrayList<ResultRecordFile>     fileList = null;
    /**
     * Path of the recording in progress, stored only after the recorder started; stopRecording
     * skips the list update while it is empty.
     */
    private String                          currentAudioFilePath = "";
    private TimerTask                       recordingTimerTask = null;
    private Timer                           recordingTimer = null;
    /**
     * Wall-clock milliseconds taken right after start; each timer tick subtracts it to get the
     * elapsed time.
     */
    private long                            recordStartTime = 0;


    /**
     * The timer task runs on the Timer's own thread, so the label text is posted here and applied
     * on the main thread; msg.obj carries the ready-made display string.
     */
    private Handler recorderTimeChangeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String displayString = msg.obj.toString();
            eFormViewer.getUIManager().refreshRecordingTimeTextView(displayString);
        }
    };

    private FileSelectDialog                fileSelectDialog = null;
    private EFormViewer eFormViewer = null;


    public Recorder(EFormViewer eformViewer)
    {
        this.eFormViewer = eformViewer;
        initialize();
    }


    /**
     * 입력한 파일 경로(filePath)가 이미 녹음한 파일 리스트에 존재하는지 여부를 반환
     * @param filePath 체크할 파일 경로
     * @return 녹음한 파일 리스트에 존재하면 true, 아니면 false
     */
    private boolean containFile(String filePath)
    {
        // Compares full paths exactly, so the same file reached through a different path string
        // counts as a different entry.
        for (ResultRecordFile f : fileList)
            if (f.getPath().equals(filePath))
                return true;

        return false;
    }

    /**
     * 입력한 파일 경로(filePath)에서 파일이 아닌 부분을 제거하고 파일 이름만 가져와 반환
     * @param filePath 파일 이름을 가져올 전체 파일 경로
     * @return 파일 이름
     */
    private String getFileNameFromPath(String filePath)
    {
        // For example, "/a/b/rec_1.mp4" yields "rec_1.mp4"; a value without a slash is returned
        // unchanged.
        if (filePath.contains("/"))
            filePath = filePath.substring(filePath.lastIndexOf("/") + 1);
        return filePath;
    }

    /**
     * 녹음 저장 경로
     */
    private String getSaveFilePath() {
        // With name "memo" and index 0, multi-part mode gives ".../memo_0.mp4" and moves index to
        // 1; if that file exists, the recursive call tries "memo_1.mp4", and so on until a free
        // name. Single-file mode always returns ".../memo.mp4" and does not check the disk.
        boolean isSaveRecordFileIntoMultipleParts = eFormViewer.getRunOption().isSaveRecordFileIntoMultipleParts();

        // 분할 저장일 때는 파일명 뒤에 언더바와 인덱스를 붙인다
        String fileFullName = isSaveRecordFileIntoMultipleParts ? this.fileName + "_" + this.index + ".mp4" : this.fileName + ".mp4";
        String result = StaticVariables.FORM_VIEW_WORK_AUDIO_DIRECTORY + "/" + fileFullName;
        this.index++;

        // 기존 파일인 경우, 새 이름 반환 (새 파일명으로 마지막에 언더바와 숫자)
        if (isSaveRecordFileIntoMultipleParts && FileUtility.isFile(result)) {
            // Recursion depth equals the number of consecutive existing parts, because index was
            // already advanced above.
            result = getSaveFilePath();
        }

        return result;
    }

    /**
     * 초기화
     */
    private void initialize()
    {
        this.recordPermitted = PermissionUtility.checkHavePermission(this.eFormViewer.getContext(), Manifest.permission.RECORD_AUDIO);

        if (this.recordPermitted)
            initializeMediaRecorder();

        // The dialog is built even without record permission, so existing files can still be
        // loaded.
        initializeFileSelectDialog();
    }

    /**
     * 녹음 파일 선택 다이얼로그 초기화
     */
    private void initializeFileSelectDialog()
    {
        this.fileSelectDialog = this.eFormViewer.getUIManager().createFileSelectDialog();
        this.fileSelectDialog.setFileSelectFilter(this.eFormViewer.getUiStyle().getDialogStyle().getRecordLoadFilter());

        // Confirming a selection in the dialog hands the chosen items to loadRecordFile.
        this.fileSelectDialog.setConfirmButtonClickEventHandler(new IEventHandler<kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs e)
            {
                loadRecordFile(e);
            }
        });
    }

    /**
     * Source, output format and encoder are set in the order MediaRecorder requires; the output
     * file is set later, in startRecording, just before prepare.
     */
    private void initializeMediaRecorder()
    {
        this.mediaRecorder = new MediaRecorder();
        this.mediaRecorder.reset();
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
    }

    private void initializeRecordingTimer () {
        // Each tick turns the elapsed milliseconds into the " REC (...) " label text and posts it;
        // once the viewer is finished the task cancels its own timer.
        this.recordingTimerTask = new TimerTask() {
            @Override
            public void run() {
                long elapsedTime = Calendar.getInstance().getTimeInMillis() - recordStartTime;
                String displayString = CommonUtility.convertTimeToString(elapsedTime);
                Message msg = recorderTimeChangeHandler.obtainMessage();
                msg.obj = " REC (" + displayString + ") ";
                recorderTimeChangeHandler.sendMessage(msg);
                if (CommonUtility.isViewerFinished(eFormViewer)) recordingTimer.cancel();
            }
        };
        // A cancelled java.util.Timer cannot be scheduled again, so each recording gets a fresh
        // Timer and task.
        this.recordingTimer = new Timer();
    }

    /**
     * 선택한 파일을 녹음 파일 리스트에 추가하고 추가한 파일의 정보를 추출
     */
    private void loadRecordFile(kr.co.welnonor.eform.ui.event.FileSelectDialogConfirmEventArgs e)
    {
        // Paths already in the list are skipped; each new one gets its metadata read (flagged as
        // not recorded here), takes the item's display name when that name is non-empty, and is
        // added to both fileList and the UI.
        for (FileSelectItem item : e.getSelectItemList())
        {
            String filePath = item.getPath();
            if (!containFile(filePath))
            {
                RecordFile file = getRecordFile(filePath, false);
                if (!item.getName().isEmpty())
                    file.setFileName(item.getName());

                this.addFile(item.getPath(), false);
                this.eFormViewer.getUIManager().addRecordFile(file);
            }
        }
    }


    /**
     * Duplicate paths are ignored, so the first entry's recordedFromViewer flag is kept.
     */
    public void addFile(String filePath, boolean recordedFromViewer)
    {
        if(!containFile(filePath))
        {
            ResultRecordFile file = new ResultRecordFile(filePath, recordedFromViewer);
            fileList.add(file);
        }
    }
    /**
     * Clears the UI list and replaces fileList with a new empty list.
     */
    public void clearRecordingFileList()
    {
        this.eFormViewer.getUIManager().clearRecordingFileList();
        this.fileList = new ArrayList<>();
    }
    public EFormViewer getEFormViewer()
    {
        return this.eFormViewer;
    }
    /**
     * Returns the live list, so changes made by the caller affect this recorder.
     */
    public ArrayList<ResultRecordFile> getFileList()
    {
        return this.fileList;
    }

    /**
     * Always returns a RecordFile; when metadata cannot be read, only path, name and flag are set
     * and loadFail is true.
     */
    public RecordFile getRecordFile(String filePath, boolean recordedFromViewer) {

        // 녹음 파일의 정보 추출
        RecordFile file = new RecordFile();
        file.setFilePath(filePath); //file path
        file.setFileName(getFileNameFromPath(filePath)); //file name
        file.setRecordedFromViewer(recordedFromViewer);

        MediaMetadataRetriever mmr = null;
        try {
            mmr = new MediaMetadataRetriever();

            // URLs go through the header-map overload of setDataSource, here with no headers;
            // local paths use the plain overload.
            if (RegularExpression.isUrlRegularExpression(filePath)) { // url일때
                mmr.setDataSource(filePath, new HashMap<String, String>());
            }
            else mmr.setDataSource(filePath); // 내부 파일일때

            String fileLengthMillis = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes Long.parseLong throw, which lands in the catch and marks
            // the file as failed.
            String fileLength = CommonUtility.convertTimeToString(Long.parseLong(fileLengthMillis)); //file length
            String createDate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE); //create date
            if (createDate != null) {
                // Spaces are removed and only the first eight characters are kept, then the
                // "####.##.##" mask groups them as 4, 2 and 2 characters.
                createDate = createDate.replace(" ", "");
                if (createDate.length() > 8) {
                    createDate = createDate.substring(0, 8);
                }
                createDate = OutputFormatter.format(createDate, FormattingType.Custom, "####.##.##", "ko-KR", eFormViewer.getContext());
            }

            // mmr is nulled after release so the catch block does not release it a second time.
            mmr.release();
            mmr = null;

            file.setFileLength(fileLength); //file length
            file.setCreateDate(createDate); //create date
            file.setLoadFail(false); //load fail
        }
        catch (Exception e) {
            String message = String.format(ResourceConverterUtility.getStringById(eFormViewer.getContext(), R.string.clip_eform_error_code_0145), filePath, e.getMessage());
            Log.error(message, e);

            if (mmr != null) {
                try {
                    // release is caught separately so a failing release does not hide the original
                    // error already logged.
                    mmr.release();
                } catch (IOException releaseException) {
                    Log.error(releaseException.getMessage(), releaseException);
                }
            }

            file.setLoadFail(true);
        }

        return file;
    }

    /**
     * 레코드 버튼이 클릭되었을 때 처리
     */
    public void onRecordButtonClick()
    {
        UIManager uiManager = this.eFormViewer.getUIManager();

        // 권한이 없을 때
        if (!this.recordPermitted)
        {
            uiManager.showDefaultToastMessage(R.string.clip_eform_toast_message_record_warning_permission_missing, 1000);
            return;
        }

        // 이미 레코드 중이었을 때
        if (this.eFormViewer.getViewerState().isRecording())
        {
            // 레코드 정지 다이얼로그 띄우기
            uiManager.showRecordStopDialog();
        }
        // 레코드 중이 아니었을 때
        else
        {
            // 녹음 시작 다이얼로그 띄우기
            ConfirmDialog confirmDialog = uiManager.getRecordStartDialog();
            confirmDialog.setContents(R.string.clip_eform_dialog_record_start_contents);
            // Only single-file mode can overwrite an earlier recording, because multi-part mode
            // always finds a free name; this call also advances index.
            if (!this.eFormViewer.getRunOption().isSaveRecordFileIntoMultipleParts()) {
                String saveFilePath = getSaveFilePath();
                for (ResultRecordFile f : this.fileList)
                {
                    if (saveFilePath.equals(f.getPath()))
                    {
                        // The start dialog switches to the re-record text, and startRecording will
                        // replace the existing entry.
                        confirmDialog.setContents(R.string.clip_eform_dialog_record_re_record_start_contents);
                        this.reRecording = true;
                        break;
                    }
                }
            }
            uiManager.showRecordStartDialog();
        }
    }

    @Override
    public void release()
    {
        if (this.mediaRecorder != null)
        {
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }
        this.fileName = null;
        this.fileList = null;
        this.currentAudioFilePath = null;
        this.recordingTimerTask = null;
        // The timer is cancelled before the handler is nulled, so no further tick posts to a
        // missing handler.
        if (this.recordingTimer != null) this.recordingTimer.cancel();
        this.recordingTimer = null;
        this.recorderTimeChangeHandler = null;
        this.eFormViewer = null;
    }

    /**
     * Removes the first matching entry; the break keeps the loop from iterating after removal,
     * which would throw ConcurrentModificationException. The file on disk is deleted whether or
     * not it was in the list.
     */
    public void removeFile(String filePath)
    {
        for(ResultRecordFile file : fileList)
        {
            if(file.getPath().equals(filePath))
            {
                fileList.remove(file);
                break;
            }
        }

        FileUtility.deleteFile(filePath);
    }
    public void setSaveFileName(String name)
    {
        this.fileName = name;
    }
    public void showFileSelectDialog()
    {
        this.fileSelectDialog.show();
    }

    /**
     * 녹음 시작
     */
    public void startRecording()
    {
        UIManager uiManager = this.eFormViewer.getUIManager();
        try
        {
            // 녹음 상태를 참 값으로 설정한다.
            this.eFormViewer.getViewerState().setRecording(true);

            // 녹음을 시작한다.
            if (this.mediaRecorder == null) initializeMediaRecorder();
            // The recorder is built again here when a previous stop or failure released it.
            String saveFilePath = getSaveFilePath();

            // 동일한 이름을 가진 녹음 파일이 존재할 때 삭제하고 다시 녹음한다
            if (this.reRecording)
            {
                // The old entry is removed from the UI before its file is overwritten; its
                // fileList entry stays, and stopRecording relies on that.
                uiManager.removeRecordingFile(saveFilePath);
                this.reRecording = false;
            }
            // The output file has to be set before prepare, and start only works after prepare.
            this.mediaRecorder.setOutputFile(saveFilePath);
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();

            this.recordStartTime = Calendar.getInstance().getTimeInMillis();
            uiManager.setRecordingTimeTextViewVisibility(true);

            initializeRecordingTimer();
            // A zero delay shows the label immediately, then it refreshes every 1000 ms.
            recordingTimer.schedule(this.recordingTimerTask, 0, 1000);

            this.currentAudioFilePath = saveFilePath;
        }
        catch(Exception e)
        {
            // On any failure the recording state is rolled back and the recorder is released, so
            // the next start builds a fresh one.
            this.eFormViewer.getViewerState().setRecording(false);
            e.printStackTrace();
            if (this.mediaRecorder != null)
            {
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
        }
        finally
        {
            // Runs after success and after failure, so the recording animation matches the state
            // set above.
            uiManager.refreshRecordingAnimation();
        }
    }

    /**
     * 녹음 종료
     */
    public void stopRecording()
    {
        // Assumes a recording was started: the timer cancel runs outside the try, and the recorder
        // is used directly.
        UIManager uiManager = this.eFormViewer.getUIManager();
        uiManager.setRecordingTimeTextViewVisibility(false);
        recordingTimer.cancel();

        try
        {
            // 녹음 완료
            this.mediaRecorder.stop();
            // The recorder is released after every stop, which is why startRecording may have to
            // rebuild it.
            this.mediaRecorder.release();
            this.mediaRecorder = null;

            if (!this.currentAudioFilePath.isEmpty())
            {
                // A re-recorded path is already listed, so only its stale UI entry is removed; a
                // new path is added as recorded from the viewer. In both cases, fresh metadata is
                // then read from disk and shown.
                if (containFile(this.currentAudioFilePath))
                    uiManager.removeRecordingFile(this.currentAudioFilePath);
                else
                    this.addFile(this.currentAudioFilePath, true);

                RecordFile recordFile = getRecordFile(this.currentAudioFilePath, true);
                uiManager.addRecordFile(recordFile);
            }
        }
        catch (Exception e)
        {
            // MediaRecorder.stop throws when it has no valid recording; the recorder is then
            // released and the file is not added to the list.
            if (this.mediaRecorder != null)
            {
                this.mediaRecorder.release();
                this.mediaRecorder = null;
            }
        }
        finally
        {
            // 녹음 상태를 거짓 값으로 설정한다.
            this.eFormViewer.getViewerState().setRecording(false);
            // The state is cleared and the animation refreshed whether or not stopping succeeded.
            uiManager.refreshRecordingAnimation();
        }
    }
}
