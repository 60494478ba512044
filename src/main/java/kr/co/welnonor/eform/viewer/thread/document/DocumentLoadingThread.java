/*
 * Loads one e-form document in the background. It reads the FOS description, builds the format
 * document from a server URL, a local path or a local temp save file the user picks in a dialog,
 * and applies FOS parameters, dynamic change properties and field mappings. It then creates the
 * Document and starts its page sections on a limited number of PageSectionLoadingThread workers.
 * Those workers share completePageLoadCount and threadRunCount under this object's lock, and the
 * one that finishes last marks the document loaded, raises the complete event and starts auto temp
 * save. Every main-looper Handler below carries progress, warnings or errors from the worker
 * threads to the UI and ignores its message once isStopThread is true. After loading, page
 * templates from the FOS are attached, and doPostExecute sets up the viewer managers, save file
 * name, first page and scroll position.
 */
package kr.co.welnonor.eform.viewer.thread.document;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.information.StaticVariables;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.data.AttachPageItemType;
import kr.co.welnonor.eform.type.xml.XmlElement;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.R;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.external.ExternalGroup;
import kr.co.welnonor.eform.viewer.document.complete.control.image.ImageBox;
import kr.co.welnonor.eform.viewer.document.complete.global.field.AbstractField;
import kr.co.welnonor.eform.viewer.document.complete.manager.OrderingPage;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.document.format.form.FormatControl;
import kr.co.welnonor.eform.viewer.document.format.form.manager.FormatPageManager;
import kr.co.welnonor.eform.viewer.document.format.form.section.FormatPageSection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatConnection;
import kr.co.welnonor.eform.viewer.document.format.global.FormatField;
import kr.co.welnonor.eform.viewer.document.format.global.FormatFieldSet;
import kr.co.welnonor.eform.viewer.event.DocumentLoadingEvent;
import kr.co.welnonor.eform.viewer.event.DocumentLoadingResultEventArgs;
import kr.co.welnonor.eform.viewer.event.IDocumentLoadingEventHandler;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.condition.ConditionInitializeException;
import kr.co.welnonor.eform.viewer.exception.condition.dynamicchange.DynamicChangePropertiesExecuteException;
import kr.co.welnonor.eform.viewer.exception.document.complete.control.image.ImageBoxInitializeException;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.finder.FOSFinder;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.fos.Attachments;
import kr.co.welnonor.eform.viewer.fos.AttachmentsPageTemplate;
import kr.co.welnonor.eform.viewer.fos.ConnectionProp;
import kr.co.welnonor.eform.viewer.fos.FOS;
import kr.co.welnonor.eform.viewer.fos.Form;
import kr.co.welnonor.eform.viewer.fos.FormData;
import kr.co.welnonor.eform.viewer.fos.PageTemplate;
import kr.co.welnonor.eform.viewer.fos.Parameter;
import kr.co.welnonor.eform.viewer.fos.RecordFile;
import kr.co.welnonor.eform.viewer.fos.RecordFiles;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.manager.ViewFlipper;
import kr.co.welnonor.eform.viewer.module.load.data.AbstractInputDataLoad;
import kr.co.welnonor.eform.viewer.module.load.pen.PenDrawingDataLoadOnDocumentLoad;
import kr.co.welnonor.eform.viewer.module.record.Recorder;
import kr.co.welnonor.eform.viewer.module.save.AutoTempSave;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;
import kr.co.welnonor.eform.viewer.thread.pagetemplate.PageTemplateLoadOnDocumentCreating;
import kr.co.welnonor.eform.viewer.util.CacheUtility;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.RegularExpression;
import kr.co.welnonor.eform.viewer.util.ResourceConverterUtility;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.AbstractDynamicChangeProperties;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer1;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2;
import kr.co.welnonor.eform.viewer.util.condition.dynamicchange.DynamicChangePropertiesVer2_5;
import kr.co.welnonor.eform.viewer.util.converter.TransformFieldValueConverter;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;
import kr.co.welnonor.eform.viewer.util.generator.FOSGenerator;
import kr.co.welnonor.eform.viewer.util.generator.FormatDocumentGenerator;
import kr.co.welnonor.eform.viewer.util.generator.PageTemplateDataGenerator;
import kr.co.welnonor.eform.viewer.util.script.AbstractScriptUtility;
import kr.co.welnonor.eform.viewer.util.script.ScriptUtilityOnFormatDocument;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentLoadingState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DocumentState;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ImageSource;

import org.apache.log4j.Logger;

public class DocumentLoadingThread extends AbstractThread implements IRelease {
	private static Logger Log = Logger.getLogger(DocumentLoadingThread.class);

	/**
	 * Set first thing in doInBackground. executeAfterPageLoadingComplete spins on it before
	 * marking the document complete. It is volatile so that the write made on the loading thread
	 * is seen by the page section threads.
	 */
	private volatile boolean documentLoadingStarted = false;

	private FOS fos = null;
	private FormatDocument formatDocument = null;
	private Document document = null;
	/**
	 * Number of page section threads started so far, which is also the index in
	 * pageSectionLoadingThreadList of the next one to start. It is reset in
	 * initializeDelayLoadPageSection and advanced by runMaxPageSectionLoadingThread and the
	 * synchronized runOtherPageSectionLoadingThread.
	 */
	private int threadRunCount = 0;
	/**
	 * Count of page section threads that reached runOtherPageSectionLoadingThread. When it equals
	 * totalPageCount, executeAfterPageLoadingComplete runs.
	 */
	private int completePageLoadCount = 0;
	private ArrayList<PageSectionLoadingThread> pageSectionLoadingThreadList = new ArrayList<DocumentLoadingThread.PageSectionLoadingThread>();
	/**
	 * Filled by mapFields with script field name mapped to the ids of the controls that use it. It
	 * is handed to the Document at the end of initializeDocument, so mapFields must run before
	 * initializeDocument.
	 */
	private HashMap<String, ArrayList<String>> scriptFieldMappingControlListHashMap = null;
	/**
	 * Base name for temp save files, used to build the temp file path in initializeFormatDocument.
	 * It stays empty unless initializeSaveFileName or refreshSaveFileName find a value, and
	 * refreshSaveFileName finally falls back to a timestamp.
	 */
	private String saveFileName = "";
	private ConfirmDialog localTempFileLoadDialog = null;
	/**
	 * Written by the temp file dialog buttons and polled by the loading thread in
	 * initializeFormatDocument. Both flags are volatile so that the writes from the button
	 * handlers are visible to the polling loop.
	 */
	private volatile boolean localTempFileLoad = false;
	private volatile boolean localTempFileLoadWaitingThread = true;
	/**
	 * Expected number of page section completions. It stays 1 until initializeDocument replaces it
	 * with the size of the ordering page list, which is the same list
	 * initializeDelayLoadPageSection builds one thread from per entry.
	 */
	private int totalPageCount = 1;
	private DocumentLoadingEvent<DocumentLoadingResultEventArgs> documentLoadingEvent = null;

	/**
	 * Turns a failed loading stage into a dialog. msg.what holds a DocumentLoadingState value and
	 * msg.obj the exception, as posted by handleParsingException or
	 * executeDynamicChangeProperties. A state not listed falls back to the generic error code
	 * 0038.
	 */
	private Handler loadingExceptionHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}

			int state = msg.what;
			Exception exception = (Exception)msg.obj;
			UIManager uiManager = eFormViewer.getUIManager();
			RunOption runOption = eFormViewer.getRunOption();
			int errorCode = 0;
			if (state == DocumentLoadingState.FOSParsing.getValue()) {
				errorCode = R.string.clip_eform_error_code_0062;
			}
			else if (state == DocumentLoadingState.FormatDocumentParsing.getValue()) {
				errorCode = R.string.clip_eform_error_code_0063;
			}
			else if (state == DocumentLoadingState.DynamicChangePropertiesConditionInitialize.getValue()) {
				errorCode = R.string.clip_eform_error_code_0080;
			}
			else if (state == DocumentLoadingState.DynamicChangePropertiesExecute.getValue()) {
				errorCode = R.string.clip_eform_error_code_0081;
			}
			else if (state == DocumentLoadingState.DocumentCreating.getValue()) {
				errorCode = R.string.clip_eform_error_code_0171;
			}
			else if (state == DocumentLoadingState.PageTemplateAttaching.getValue()) {
				errorCode = R.string.clip_eform_error_code_0206;
			}
			else {
				errorCode = R.string.clip_eform_error_code_0038;
			}

			// A FOS parsing failure never offers reload, even when the reload option is on. Every
			// other stage shows the reload dialog when the option is on and the exit dialog
			// otherwise.
			if (runOption.isUseReLoadDialogOnDocumentLoadFail() && state != DocumentLoadingState.FOSParsing.getValue()) {
				uiManager.showReLoadDialog(exception, errorCode);
			}
			else {
				uiManager.showExceptionErrorExitDialog(exception, errorCode);
			}
		}
	};

	/**
	 * Shows the progress text for the stage just entered. Stages with no entry here, such as the
	 * two dynamic change property stages, leave the current dialog unchanged.
	 */
	private Handler changeLoadingStateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}
			
			int state = msg.what;
			Context context = eFormViewer.getContext();
			UIManager uiManager = eFormViewer.getUIManager();

			if (state == DocumentLoadingState.FOSParsing.getValue()) {
				uiManager.showBasicProgressDialog(ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_fos_initialize));
			}
			else if (state == DocumentLoadingState.FormatDocumentParsing.getValue()) {
				uiManager.showBasicProgressDialog(ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_xmlparse));
			}
			else if (state == DocumentLoadingState.DocumentCreating.getValue()) {
				uiManager.showBasicProgressDialog(ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_document_create));
			}
			else if (state == DocumentLoadingState.PageTemplateAttaching.getValue()) {
				uiManager.showBasicProgressDialog(ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_page_template_attach));
			}
		}
	};

	/**
	 * Posted by initializeFormatDocument while the loading thread polls
	 * localTempFileLoadWaitingThread. Only the dialog's buttons end that wait.
	 */
	private Handler localTempFileLoadingDialogHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}
			
			localTempFileLoadDialog.show();
		}
	};

	/**
	 * Adds a line for each failed external group only once per id, so repeated groups with the
	 * same id do not repeat in the message. Nothing is shown when no group failed, which is why
	 * executeAfterPageLoadingComplete can always post this.
	 */
	private Handler externalGroupLoadFailHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}
			
			ArrayList<String> errorExternalGroupIdList = new ArrayList<String>();
			String errorMessageList = "";
			ArrayList<ExternalGroup> externalGroupList = document.getExternalGroupList();
			Context context = eFormViewer.getContext();
			for (ExternalGroup externalGroup : externalGroupList) {
				String externalGroupId = externalGroup.getId();

				if (externalGroup.isLoadFail() && !errorExternalGroupIdList.contains(externalGroupId)) {
					errorExternalGroupIdList.add(externalGroupId);
					errorMessageList += String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0014_log_01), externalGroupId, externalGroup.getLoadFailMessage());
				}
			}

			if (errorMessageList.length() > 0) {
				// Removes the last two characters of the joined text before it is placed under the
				// heading.
				errorMessageList = errorMessageList.substring(0, errorMessageList.length() - 2);
			}

			if (errorExternalGroupIdList.size() > 0) {
				String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0014) + "\n----\n" + errorMessageList;
				eFormViewer.getUIManager().showWarningDialog(message);
			}
		}
	};

	/**
	 * Only image boxes whose source is a Base64 string count here; other failed controls are
	 * ignored. When any are found, the error goes through handleParsingException as a
	 * DocumentCreating failure, which also clears running.
	 */
	private Handler imageBoxLoadFailHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}
			
			ArrayList<String> errorImageBoxIdList = new ArrayList<String>();
			String errorMessageList = "";
			ArrayList<AbstractControl> controlList = eFormViewer.getDocumentFinder().findLoadFailControlList();
			Context context = eFormViewer.getContext();

			for (AbstractControl control : controlList) {
				if (control instanceof ImageBox) {
					ImageBox imageBox = (ImageBox)control;
					String controlId = imageBox.getId();

					if (imageBox.getImageSource() == ImageSource.Base64String) {
						errorImageBoxIdList.add(controlId);
						errorMessageList += String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0091_log_01), controlId);
					}
				}
			}

			if (errorMessageList.length() > 0) {
				// Removes the last character of the joined text before it is placed under the
				// heading.
				errorMessageList = errorMessageList.substring(0, errorMessageList.length() - 1);
			}

			if (errorImageBoxIdList.size() > 0) {
				String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0200) + "\n----\n" + errorMessageList;
				handleParsingException(new ImageBoxInitializeException(message), DocumentLoadingState.DocumentCreating.getValue());
			}
		}
	};

	/**
	 * Sent once the FOS exists, whether it was just parsed or already held by the viewer. Sets the
	 * exit button visibility from the current form's prevent-exit-without-saving flag.
	 */
	private Handler fosCreateCompleteHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}
			
			Form form = eFormViewer.getFOSFinder().getCurrentForm();
			eFormViewer.getUIManager().setExitButtonVisibility(form.isPreventExitWithoutSaving());
		}
	};

	/**
	 * Posted only when the warning dialog option is on. The force-exit option decides whether a
	 * font load failure ends the viewer through the exit dialog or only warns.
	 */
	private Handler externalFontLoadFailHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if(isStopThread()){
				return;
			}
			
			RunOption runOption = eFormViewer.getRunOption();
			String externalFontLoadFailDialogContents = eFormViewer.getUiStyle().getDialogStyle().getExternalFontLoadFailDialogContents();

			if (eFormViewer.getFontManager().isFailedToLoadExternalFont()) {
				if (runOption.isForceExitOnExternalFontLoadFail()) {
					eFormViewer.getUIManager().showExceptionErrorExitDialog(externalFontLoadFailDialogContents, R.string.clip_eform_error_code_0213);
				}
				else {
					eFormViewer.getUIManager().showWarningDialog(externalFontLoadFailDialogContents);
				}
			}
		}
	};

	/**
	 * 첨부기능을 통해 추가된 레코드 파일을 뷰어에 추가한다.
	 */
	private void addRecordFileFromFOS() {
		Attachments attachments = eFormViewer.getFOSFinder().getCurrentForm().getAttachments();
		if (attachments == null) {
			return;
		}

		RecordFiles recordFiles = attachments.getRecordFiles();
		if (recordFiles == null) {
			return;
		}

		// Paths already added during this call. A path repeated in the FOS is added only once; for
		// example, entries a, b, a add a and b.
		ArrayList<String> recordFileList = new ArrayList<String>();
		Recorder recorder = eFormViewer.getRecorder();
		for (RecordFile recordFile : recordFiles.getRecordFileList()) {
			String path = recordFile.getPath();
			boolean isDuplicateFile = isDuplicateRecordFile(recordFileList, path);

			if (!isDuplicateFile) {
				recordFileList.add(path);
				// The recorder's record file for the path is fetched before addFile registers the
				// path. The FOS name replaces its file name only when the FOS name is not empty.
				kr.co.welnonor.eform.ui.record.RecordFile uiRecordFile = recorder.getRecordFile(path, false);

				if (!recordFile.getName().isEmpty()) {
					uiRecordFile.setFileName(recordFile.getName());
				}
				recorder.addFile(recordFile.getPath(), false);
				eFormViewer.getUIManager().addRecordFile(uiRecordFile);
			}
		}
	}

	/**
	 * 첨부된 페이지 템플릿을 문서에 추가한다.
	 */
	private void attachPageTemplate() {
		if(isStopThread()){
			return;
		}
		
		FOSFinder fosFinder = eFormViewer.getFOSFinder();
		Form form = fosFinder.getCurrentForm();
		Attachments attachments = form.getAttachments();

		// Nothing to attach when the form has no attachments, no template list or an empty list.
		if (attachments == null || attachments.getPageTemplateList() == null || attachments.getPageTemplateList().getPageTemplateListSize() == 0) {
			return;
		}

		// 문서 로드가 완료될 때까지 대기
		while (eFormViewer.getRunOption().isFirstPageLoad() && !eFormViewer.getViewerState().isCompleteLoadingDocument()) {
			Log.debug("속도확인 - 페이지 템플릿 추가 모든 서식이 아직 로드되지 않았습니다.");
			// In first-page-load mode doInBackground reaches this method before all pages finish,
			// so this loop waits for executeAfterPageLoadingComplete. In the other mode
			// doInBackground has already waited and the loop is skipped.
			if(isStopThread()){
				return;
			}
			CommonUtility.threadSleep(context, 300, 15);
		}

		// 첨부 시작
		int state = DocumentLoadingState.PageTemplateAttaching.getValue();
		changeLoadingStateHandler.sendEmptyMessage(state);
		Log.debug("페이지 템플릿 추가 시작");
		// Templates are attached in list order and stop at the first failure. That failure has
		// already been posted as a PageTemplateAttaching error and running has been cleared.
		for (AttachmentsPageTemplate pageTemplate : attachments.getPageTemplateList().getPageTemplateList()) {
			boolean result = attachPageTemplateToDocument(pageTemplate);
			if (!result) {
				break;
			}
		}
	}

	/**
	 * Synchronized on this object, the same lock runOtherPageSectionLoadingThread takes, so a
	 * template is never attached while a page thread is recording its completion. On failure it
	 * prefixes the 0207 text to the exception message, posts the error and returns false.
	 */
	private synchronized boolean attachPageTemplateToDocument(AttachmentsPageTemplate pageTemplate) {
		int state = DocumentLoadingState.PageTemplateAttaching.getValue();

		PageTemplateLoadOnDocumentCreating pageTemplateCreating = new PageTemplateLoadOnDocumentCreating(eFormViewer, pageTemplate);
		try {
			pageTemplateCreating.attachPageTemplate();
		}
		catch (EFormException exception) {
			String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0207) + "\n\n" + exception.getMessage();
			Log.error(message, exception);

			exception.setErrorMessage(message);
			handleParsingException(exception, state);
			return false;
		}
		Log.debug("페이지 템플릿 추가 완료");
		return true;
	}

	/**
	 * Runs on the page section thread whose completion makes completePageLoadCount equal
	 * totalPageCount, while that thread still holds this object's lock. It first waits until
	 * doInBackground has set documentLoadingStarted. It then enables the viewer and marks the
	 * document complete, which ends the waits in doInBackground and attachPageTemplate. After that
	 * it raises the creating-complete event with the Document and starts the auto temp save timer
	 * with the run options.
	 */
	private void executeAfterPageLoadingComplete() {
		while (!documentLoadingStarted) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// On interrupt, the interrupt flag is restored and the document is never marked
				// complete from here.
				Thread.currentThread().interrupt();
				return;
			}
		}
		ViewerState viewerState = eFormViewer.getViewerState();
		viewerState.setCanUseViewer(true);
		Log.debug("DocumentLoading setIsCompleteLoadingDocument true Thread 확인: " + Thread.currentThread().getName() + ", DocumentLoadingThread instance=" + System.identityHashCode(this));
		viewerState.setIsCompleteLoadingDocument(true);
		documentLoadingEvent.raiseDocumentCreatingCompleteEvent(this, new DocumentLoadingResultEventArgs(document));

		String messageFormat = ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_complete_loading_page);
		String message = String.format(messageFormat, completePageLoadCount);
		Log.info(message);

		AutoTempSave autoTempSave = eFormViewer.getSaveManager().getAutoTempSave();
		RunOption runOption = eFormViewer.getRunOption();
		autoTempSave.setAutoTempSave(runOption.isAutoTempSave());
		autoTempSave.setAutoTempSaveTime(runOption.getAutoTempSaveTimeInSecond());
		autoTempSave.startAutoTempSaveTimer();

		// Always posted, because the handler shows nothing when no external group failed.
		externalGroupLoadFailHandler.sendEmptyMessage(0);

		if (runOption.isUseExternalFontLoadFailWarningDialog()) {
			externalFontLoadFailHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Does nothing when the foreground dynamic change condition is null or empty. Errors are not
	 * thrown: they are posted to loadingExceptionHandler and running is cleared, so the next
	 * checkThreadExitException in doInBackground ends the load.
	 */
	private void executeDynamicChangeProperties() {
		FormatDocumentFinder formatDocumentFinder = eFormViewer.getFormatDocumentFinder();
		String dynamicChangeCondition = formatDocumentFinder.findForegroundDynamicChangeCondition();

		if (dynamicChangeCondition == null || dynamicChangeCondition.equals("")) {
			return;
		}

		AbstractDynamicChangeProperties dynamicChangePropertiesUtility = getDynamicChangePropertiesInstance();

		try {
			if (dynamicChangePropertiesUtility.hasConditionInitializeErrorOccurred()) {
				throw new ConditionInitializeException(context);
			}

			String documentStateName = formatDocumentFinder.findDocumentState();
			DocumentState documentState = DocumentState.None;

			// A state name that fails the document state pattern stays DocumentState.None and is
			// never passed to valueOf, which throws for names that are not enum constants.
			if (RegularExpression.isDocumentStateRegularExpression(documentStateName)) {
				documentState = DocumentState.valueOf(documentStateName);
			}

			dynamicChangePropertiesUtility.executeDynamicChangeProperties(documentState);
			// Refreshes the ordering page list after the properties are applied, before
			// refreshTotalPageCount, mapFields and initializeDocument read the pages.
			formatDocumentFinder.getFormatPageManager().refreshOrderingPageList();
		}
		catch (EFormException exception) {
			Message message = new Message();
			String errorMessage;
			// A condition-initialize error keeps its own message. Any other EFormException is
			// replaced by a DynamicChangePropertiesExecuteException whose message adds the 0007
			// log text and, when there is any, the not-found information list.
			if (exception instanceof ConditionInitializeException) {
				message.what = DocumentLoadingState.DynamicChangePropertiesConditionInitialize.getValue();
				message.obj = exception;
				errorMessage = exception.getMessage();
			}
			else {
				EFormException executeException = new DynamicChangePropertiesExecuteException(context);
				message.what = DocumentLoadingState.DynamicChangePropertiesExecute.getValue();
				errorMessage = executeException.getMessage() + "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0007_log_01);
				if (dynamicChangePropertiesUtility.getNotFoundInformationList().size() > 0) {
					errorMessage += "\n" + ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0007_log_02) + "\n" + dynamicChangePropertiesUtility.getNotFoundInformationList().toString();
				}

				executeException.setErrorMessage(errorMessage);
				message.obj = executeException;
			}
			Log.error(errorMessage, exception);
			loadingExceptionHandler.sendMessage(message);
			running = false;
		}
	}

	/**
	 * Chooses the dynamic change implementation from the designer version in viewer state. The
	 * switch has no default, so the result is null for any version other than the three listed.
	 */
	private AbstractDynamicChangeProperties getDynamicChangePropertiesInstance() {
		AbstractDynamicChangeProperties dynamicChangePropertiesUtility = null;
		DesignerVersion designerVersion = eFormViewer.getViewerState().getDesignerVersion();
		switch (designerVersion) {
		case DESIGNER_VERSION_1:
			dynamicChangePropertiesUtility = new DynamicChangePropertiesVer1(eFormViewer);
			break;
		case DESIGNER_VERSION_2:
			dynamicChangePropertiesUtility = new DynamicChangePropertiesVer2(eFormViewer);
			break;
		case DESIGNER_VERSION_2_5:
			dynamicChangePropertiesUtility = new DynamicChangePropertiesVer2_5(eFormViewer);
			break;
		}
		return dynamicChangePropertiesUtility;
	}

	/**
	 * 페이지 템플릿내 모든 페이지 아이템을 찾기 위해 XmlElement를 AttachPageItem의 리스트로 변환한다.
	 */
	private ArrayList<AttachPageItem> getPageTemplateItemList(XmlElement pageTemplateList, String path) {
		// Builds one item per child element of the list, from its name, id and version attributes,
		// with the list URL as the path and the PageTemplate item type.
		ArrayList<XmlElement> xmlTemplateList = pageTemplateList.getChildNodeList();
		ArrayList<AttachPageItem> templateList = new ArrayList<AttachPageItem>();

		for (XmlElement xmlTemplate : xmlTemplateList) {
			String name = xmlTemplate.findAttributeValueByKey("name");
			String uuid = xmlTemplate.findAttributeValueByKey("id");
			String version = xmlTemplate.findAttributeValueByKey("version");

			templateList.add(new AttachPageItem(name, path, uuid, version, AttachPageItemType.PageTemplate));
		}

		return templateList;
	}

	/**
	 * 페이지 템플릿의 목록을 서버로부터 얻어온다.
	 */
	private void getPageTemplateListFromServer(PageTemplate pageTemplate) {
		String pageTemplateUrl = pageTemplate.getPath();
		HashMap<String, String> templateParameters = pageTemplate.getTemplateGetParameters().getParameterHashMap();
		ArrayList<AttachPageItem> attachPageItems = new ArrayList<AttachPageItem>();

		try {
			XmlElement xmlPageTemplateList = PageTemplateDataGenerator.getPageTemplateListForElement(pageTemplateUrl, templateParameters, eFormViewer);
			attachPageItems = getPageTemplateItemList(xmlPageTemplateList, pageTemplateUrl);
		}
		catch (EFormException exception) {
			// A failed fetch is only logged. With designer version 2.5 the completion event below
			// still fires, carrying the empty list created above; other versions raise no event.
			handlePageTemplateLoadListException(pageTemplateUrl, templateParameters, exception);
		}

		DesignerVersion version = eFormViewer.getViewerState().getDesignerVersion();
		if (version == DesignerVersion.DESIGNER_VERSION_2_5) {
			documentLoadingEvent.raisePageTemplateLoadingCompleteEvent(this, new DocumentLoadingResultEventArgs(attachPageItems));
		}
	}

	/**
	 * 페이지 템플릿 로드시 예외에 대해 처리한다.
	 */
	private void handlePageTemplateLoadListException(String pageTemplateUrl, HashMap<String, String> templateParameters, EFormException exception) {
		// Combines the 0070 text, the exception message, the template URL and the request
		// parameters into one entry. It is written to the log only and no dialog is shown.
		String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0070) + exception.getMessage();
		message += "\n" + String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0070_log_01), pageTemplateUrl);
		message += "\n" + String.format(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0070_log_02), templateParameters.toString());

		Log.error(message, exception);
	}

	/**
	 * Shared failure path. It posts the stage and exception to loadingExceptionHandler and clears
	 * running, but does not throw itself. Callers continue until their next
	 * checkThreadExitException, which then throws ThreadExitException.
	 */
	private void handleParsingException(Exception exception, int state) {
		Message message = new Message();
		message.what = state;
		message.obj = exception;
		loadingExceptionHandler.sendMessage(message);
		running = false;
	}

	/**
	 * 페이지추가 메뉴를 초기화한다.
	 */
	private void initializeAttachPageMenu() {
		UIManager uiManager = eFormViewer.getUIManager();
		DesignerVersion designerVersion = eFormViewer.getViewerState().getDesignerVersion();
		// Designer version 1 always hides the attach page button; other versions follow the
		// toolbar style.
		if (designerVersion == DesignerVersion.DESIGNER_VERSION_1) {
			uiManager.setAttachPageButtonVisibility(false);
		}
		else if (eFormViewer.getUiStyle().getToolbarStyle().isPageAttachButtonVisible()) {
			uiManager.setAttachPageButtonVisibility(true);
		}
		else {
			uiManager.setAttachPageButtonVisibility(false);
		}

		// The page template entry stays in the attach popup only for version 2.5, the same version
		// for which getPageTemplateListFromServer reports its items.
		if (designerVersion != DesignerVersion.DESIGNER_VERSION_2_5) {
			uiManager.removePageTemplateItem();
		}

		uiManager.refreshAttachPagePopupList();
	}

	private void initializeDelayLoadPageSection() {
		if(isStopThread()){
			return;
		}
		
		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		// Clears the previous threads and counters, then creates one thread per ordering page in
		// order, so thread i belongs to ordering page i. With an empty ordering list no thread
		// starts and completePageLoadCount is never advanced.
		pageSectionLoadingThreadList.clear();
		threadRunCount = 0;
		completePageLoadCount = 0;

		for (OrderingPage orderingPage : documentFinder.getPageManager().getOrderingPageList()) {
			PageSection pageSection = documentFinder.findPageSectionById(orderingPage.getId());
			pageSectionLoadingThreadList.add(new PageSectionLoadingThread(pageSection));
		}

		runMaxPageSectionLoadingThread();
	}

	private void initializeDocument() throws ThreadExitException {
		if(isStopThread()){
			return;
		}
		
		int state = DocumentLoadingState.DocumentCreating.getValue();

		// The Document is created, DocumentFinder is pointed at it, and then pen drawing and saved
		// form data are loaded before document.initializeDocument runs.
		changeLoadingStateHandler.sendEmptyMessage(state);
		document = new Document(eFormViewer);
		checkThreadExitException();

		Form form = eFormViewer.getFOSFinder().getCurrentForm();
		document.setPreventExitWithoutSaving(form.isPreventExitWithoutSaving());

		// 문서 상태가 Completed인 경우에는 펜드로잉을 로드하지 않는다.
		boolean isCompletedDocumentState = form.isDocumentStateCompleted();

		DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
		documentFinder.initialize(document);

		// Pen drawing data is loaded only when the run option asks for it and the form is not in
		// the Completed state.
		if (eFormViewer.getRunOption().isPenDrawingLoadOnDocumentLoad() && !isCompletedDocumentState) {
			loadPenDrawingData();
		}

		loadFormData();

		checkThreadExitException();

		try {
			document.initializeDocument(isCompletedDocumentState);
		} catch (Exception exception) {
			// A failure clears running, so the check below throws and totalPageCount and the
			// script map are never set for this load.
			handleParsingException(exception, state);
		}
		checkThreadExitException();

		// Uses the same ordering page list that initializeDelayLoadPageSection iterates, so each
		// thread started there matches one expected completion.
		totalPageCount = document.getFormSection().getPageManager().getOrderingPageListSize();
		
		checkThreadExitException();
		document.setScriptFieldMappingControlListHashMap(scriptFieldMappingControlListHashMap);		
	}

	private void initializeFOS() {
		Log.debug("FOS 초기화");

		// Called only when the viewer has no FOS yet. Any failure in this step is reported as a
		// FOS parsing error, which always ends with the exit dialog.
		int state = DocumentLoadingState.FOSParsing.getValue();
		changeLoadingStateHandler.sendEmptyMessage(state);

		try {
			checkThreadExitException();
			String receiveParameter = "";

			// A local open reads the FOS text from the "fos" intent parameter; otherwise the text
			// comes from the provider controller.
			if (eFormViewer.getViewerState().isLocalOpen()) {
				receiveParameter = eFormViewer.getIntentParameter().get("fos").toString();
			}
			else {
				receiveParameter = eFormViewer.getProviderController().getFosXml();
			}

			// Text that CommonUtility.isCrypto flags is decoded with the provider session key
			// before parsing.
			if (CommonUtility.isCrypto(receiveParameter)) {
				String key = eFormViewer.getProviderController().getSessionKey();
				receiveParameter = ClipCryptographer.decodeToString(key, receiveParameter, context);
			}

			FOSGenerator fosGenerator = new FOSGenerator(eFormViewer);
			fos = fosGenerator.createFOS(receiveParameter, eFormViewer.getRunOption().isFosLogging());
			documentLoadingEvent.raiseFOSCreatingCompleteEvent(this, new DocumentLoadingResultEventArgs(fos));
		}
		catch (Exception exception) {
			handleParsingException(exception, state);
		}
	}

	/**
	 * 문서 생성 완료시 첫번째나 지정된 페이지를 로드한다.
	 */
	private void initializeFirstVisiblePageOnDocumentLoad() {
		RunOption runOption = eFormViewer.getRunOption();
		ViewFlipper viewFlipper = eFormViewer.getViewFlipper();

		Form form = eFormViewer.getFOSFinder().getCurrentForm();
		// When the form has no attached page templates and first-page-load mode is on, the viewer
		// always starts at the first page.
		if (form.isPageTemplateAttach() == false && runOption.isFirstPageLoad()) {
			viewFlipper.moveToFirstPage();
		}
		else {
			String firstPageId = runOption.getFirstVisiblePageOnDocumentLoad();
			// Otherwise the option is compared without case to FirstPage or LastPage, or else
			// treated as a page id. An id that is not found gives -1 and falls back to the first
			// page.
			if (firstPageId.equalsIgnoreCase("FirstPage")) {
				viewFlipper.moveToFirstPage();
			}
			else if (firstPageId.equalsIgnoreCase("LastPage")) {
				viewFlipper.moveToLastPage();
			}
			else {
				int pageIndex = document.getFormSection().getPageManager().findPageIndexById(firstPageId);
				if (pageIndex != -1) {
					viewFlipper.moveToSpecificPage(pageIndex);
				}
				else {
					viewFlipper.moveToFirstPage();
				}
			}
		}
	}

	private void initializeFormatDocument() throws ThreadExitException {
		int state = DocumentLoadingState.FormatDocumentParsing.getValue();
		changeLoadingStateHandler.sendEmptyMessage(state);

		FOSFinder fosFinder = eFormViewer.getFOSFinder();
		Form form = fosFinder.getCurrentForm();
		String documentPath = form.getPath();
		Log.info(String.format(eFormViewer.getContext().getString(R.string.clip_eform_log_message_url_info), documentPath));

		RunOption runOption = eFormViewer.getRunOption();
		// 문서 압축, 임시저장 압축, 2차저장 압축 중 하나라도 true이면 .eptz를 사용한다.
		String pathExt;
		// Any one of the three compression flags makes the extension ".eptz". For example, an
		// uncompressed form with temp save compression on and saveFileName "abc" looks for
		// "abc.eptz".
		if (form.isCompression() || runOption.isCompressionTempSave() || runOption.isCompressionTempSave2())
			pathExt = ".eptz";
		else
			pathExt = ".ept";

		String tempFilePath;
		if (runOption.isTempFileSaveOnPrivateFolder()) {
			tempFilePath = FileUtility.getFileFromPrivateDirectory(context, saveFileName + pathExt).getAbsolutePath();
		}
		else {
			tempFilePath = StaticVariables.FORM_VIEW_WORK_TEMP_DIRECTORY + "/" + saveFileName + pathExt;
		}

		// The temp file is offered only when the option is on, saveFileName is not empty and the
		// file exists. The loading thread then blocks, sleeping between checks, until a dialog
		// button clears localTempFileLoadWaitingThread or the viewer stops.
		if (runOption.isCheckTempSaveFileWhenDocumentLoad() && !saveFileName.equals("") && FileUtility.isFile(tempFilePath)) {
			localTempFileLoadWaitingThread = true;
			localTempFileLoadingDialogHandler.sendEmptyMessage(0);

			while (localTempFileLoadWaitingThread && !isStopThread()) {
				CommonUtility.threadSleep(context, 500, 5);
			}

			// Choosing the new file can delete the temp file when the run option says so. Choosing
			// the temp file replaces the form path, so the format document is then built from that
			// local path instead of the form's source.
			if (!localTempFileLoad) {
				if (runOption.isDeleteLocalTempFileOnNewFileOpen() && FileUtility.isFile(tempFilePath) && FileUtility.deleteFile(tempFilePath)) {
					Log.debug("임시저장 파일 삭제함. path : [" + tempFilePath + "]");
				}
			}
			else {
				documentPath = tempFilePath;
			}
		}
		initializeFormatDocument(documentPath);
	}

	private void initializeLocalTempFileLoadDialog() {
		// Each button sets localTempFileLoad before clearing localTempFileLoadWaitingThread.
		// Because both are volatile, the choice is already visible when the polling loop in
		// initializeFormatDocument sees the wait end.
		localTempFileLoadDialog = eFormViewer.getUIManager().getLocalTempFileLoadDialog();

		localTempFileLoadDialog.setButtonEventHandler("loadNewFile", new IEventHandler<ButtonClickEventArgs>() {
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e) {
				localTempFileLoad = false;
				localTempFileLoadWaitingThread = false;
				localTempFileLoadDialog.dismiss();
			}
		});

		localTempFileLoadDialog.setButtonEventHandler("loadTempFile", new IEventHandler<ButtonClickEventArgs>() {
			@Override
			public void eventReceived(Object sender, ButtonClickEventArgs e) {
				localTempFileLoad = true;
				localTempFileLoadWaitingThread = false;
				localTempFileLoadDialog.dismiss();
			}
		});
	}

	private void initializePageTemplateList() {
		FOSFinder fosFinder = eFormViewer.getFOSFinder();
		PageTemplate globalPageTemplate = fosFinder.getGlobalPageTemplate();
		Form form = fosFinder.getCurrentForm();
		// The current form's page template takes priority over the global one. The list is fetched
		// only when the chosen template exists and has a non-empty path.
		PageTemplate pageTemplate = globalPageTemplate;

		if (form.getPageTemplate() != null) {
			pageTemplate = form.getPageTemplate();
		}

		if (pageTemplate != null && !pageTemplate.getPath().equals("")) {
			getPageTemplateListFromServer(pageTemplate);
		}
	}

	private void initializeSaveFileName() {
		// Must run before initializeFormatDocument, which builds the temp file path from
		// saveFileName. The local fos comes from the viewer and hides the field of the same name.
		String parameterAsFileNameOnSave = eFormViewer.getRunOption().getParameterAsFileNameOnSave();
		FOS fos = eFormViewer.getFOS();
		int currentDocumentNumber = eFormViewer.getViewerState().getCurrentDocumentNumber();
		Form fosForm = fos.getFormList().getForm(currentDocumentNumber);
		Parameter parameter = fosForm.getParameters().findParameterByKey(parameterAsFileNameOnSave);

		// The parameter named by the run option is looked up in the current form first, then in
		// the global parameters. If neither has it, saveFileName keeps its current value.
		if (parameter == null) {
			parameter = fos.getGlobal().getParameters().findParameterByKey(parameterAsFileNameOnSave);
		}

		if (parameter != null) {
			saveFileName = parameter.getValue();
		}
	}

	/**
	 * 옵션에따라 스크롤 위치를 지정한다.
	 */
	private void initializeScrollPositionOnDocumentLoad() {
		RunOption runOption = eFormViewer.getRunOption();
		ViewerBasicData viewerBasicData = eFormViewer.getViewerBasicData();
		UIManager uiManager = eFormViewer.getUIManager();

		// 비율
		float viewerToFormRatio = viewerBasicData.getViewerWidth() / viewerBasicData.getFormSectionWidth();

		// 뷰어 높이
		int viewerHeight = viewerBasicData.getViewerHeight();

		// 서식의 실제 높이
		int transformedFormHeight = (int)(Math.round(viewerBasicData.getFormSectionHeight()) * viewerToFormRatio);
		uiManager.setTouchViewResetScroll(false);

		// Top scrolls to minus the toolbar height. Middle centers the form; for example, (1600 -
		// 1000) / 2 = 300 for a viewer height of 1000. Bottom scrolls to the full transformed
		// height.
		switch (runOption.getScrollPositionOnDocumentLoad()) {
		case Top:
			uiManager.setCurrentScrollY(0 - uiManager.getToolbarHeight());
			break;
		case Middle:
			uiManager.setCurrentScrollY((transformedFormHeight - viewerHeight) / 2);
			break;
		case Bottom:
			uiManager.setCurrentScrollY(transformedFormHeight);
			break;
		}
	}

	private boolean isDuplicateRecordFile(ArrayList<String> recordFileList, String path) {
		// Linear scan by exact string match. It is enough for the per-call list kept in
		// addRecordFileFromFOS.
		for (String recordFileName : recordFileList) {
			if (path.equals(recordFileName)) {
				return true;
			}
		}

		return false;
	}

	private void loadFormData() {
		try {
			// Returns without loading when the current form has no form data. The loader instance
			// is chosen by AbstractInputDataLoad.getInstance from the document, the cryptographer
			// and the form data.
			FormData formData = eFormViewer.getFOSFinder().getCurrentForm().getFormData();
			if (formData == null) {
				return;
			}
			AbstractInputDataLoad inputDataLoader = AbstractInputDataLoad.getInstance(document, eFormViewer.getClipCryptographer(), formData, eFormViewer);
			inputDataLoader.loadSavedData();
		}
		catch (EFormException exception) {
			// Failures are reported as a DocumentCreating error with the 0003 text prefixed, and
			// running is cleared.
			String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0003) + "\n\n" + exception.getMessage();
			Log.error(message, exception);
			exception.setErrorMessage(message);
			handleParsingException(exception, DocumentLoadingState.DocumentCreating.getValue());
		}
	}

	private void loadPenDrawingData() {
		Attachments attachments = eFormViewer.getFOSFinder().getCurrentForm().getAttachments();
		// Needs both attachments and a pen drawing entry. The loader gets the path, request
		// parameters and method of the pen drawing's FOS document.
		if (attachments == null || attachments.getPenDrawing() == null) {
			return;
		}

		kr.co.welnonor.eform.viewer.fos.Document fosDocument = attachments.getPenDrawing().getDocument();
		PenDrawingDataLoadOnDocumentLoad penDrawingDataLoad = new PenDrawingDataLoadOnDocumentLoad(fosDocument.getPath(), fosDocument.getPenDrawingGetParameters().getParameterList(), fosDocument.getMethod(), eFormViewer);
		try {
			penDrawingDataLoad.executePenDrawingDataLoad();
		}
		catch (EFormException exception) {
			// Failures are reported as a DocumentCreating error with the 0004 text prefixed, and
			// running is cleared.
			String message = ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0004) + "\n\n" + exception.getMessage();
			Log.error(message, exception);
			exception.setErrorMessage(message);
			handleParsingException(exception, DocumentLoadingState.DocumentCreating.getValue());
		}
	}

	private void mapFOSParameterToFormatDocument() {
		FormatFieldSet formatFieldSet = eFormViewer.getFormatDocumentFinder().findFormatParameterFieldSet();
		// When the option is set, default parameter values are cleared first. Each FOS parameter
		// then overwrites the format field with its key, and this must happen before mapFields so
		// that mapParameterField reads the FOS values.
		if (eFormViewer.getRunOption().isParameterDefaultValueClear()) {
			formatFieldSet.clearFieldValue();
		}

		ArrayList<Parameter> parameterList = eFormViewer.getFOSFinder().findCurrentFormParameterList();
		for (Parameter parameter : parameterList) {
			formatFieldSet.changeFieldValue(parameter.getKey(), parameter.getValue());
		}
	}

	private void mapFields() {
		if(isStopThread()){
			return;
		}
		
		FormatDocumentFinder formatDocumentFinder = eFormViewer.getFormatDocumentFinder();
		FormatPageManager formatPageManager = formatDocumentFinder.getFormatPageManager();
		ArrayList<FormatPageSection> pageSectionList = formatPageManager.getPageSectionList();
		// A new map is made on each call. For every format page section, each control gets the
		// parameter, system, transform and script mappings in that order. When a control carries
		// several field attributes, the last mapping that applies decides its value.
		scriptFieldMappingControlListHashMap = new HashMap<String, ArrayList<String>>();

		for (FormatPageSection pageSection : pageSectionList) {
			String pageId = pageSection.getPageId();
			int pageNumber = formatPageManager.findPageNumberById(pageId);
			int pageIndex = formatPageManager.findPageIndexById(pageId);
			ArrayList<FormatControl> formatControlList = formatDocumentFinder.findAllFormatControlListInFormatDocument(pageSection);

			for (FormatControl formatControl : formatControlList) {
				mapParameterField(formatControl);
				mapSystemField(formatControl, pageNumber);
				mapTransformField(formatControl, pageNumber);
				mapScriptField(formatControl, pageNumber, pageIndex);
			}
		}
	}

	private void mapParameterField(FormatControl formatControl) {
		if(isStopThread()){
			return;
		}
		
		// Controls that protect the user entry value keep their value. A missing or empty
		// attribute, or an unknown field name, also leaves the value unchanged.
		if (formatControl.getIsProtectingUserEntryValue()) {
			return;
		}

		String parameterFieldName = formatControl.findAttributeValueByKey("parameter-field");
		if (parameterFieldName != null && !parameterFieldName.equals("")) {
			FormatField parameterField = eFormViewer.getFormatDocumentFinder().findParameterFieldByName(parameterFieldName);
			if (parameterField != null) {
				formatControl.changeValue(parameterField.getValue());
			}
		}
	}

	private void mapScriptField(FormatControl formatControl, int pageNumber, int pageIndex) {
		if(isStopThread()){
			return;
		}
		
		// The script result is applied only to controls that do not protect their user entry
		// value. The control id is recorded in the mapping either way, whenever the named script
		// field exists.
		AbstractScriptUtility scriptUtility = new ScriptUtilityOnFormatDocument(eFormViewer);
		String scriptFieldName = formatControl.findAttributeValueByKey("script-field");

		if (scriptFieldName != null && !scriptFieldName.equals("")) {
			FormatField scriptField = eFormViewer.getFormatDocumentFinder().findScriptFieldByName(scriptFieldName);

			if (scriptField != null) {
				if (!formatControl.getIsProtectingUserEntryValue()) {
					formatControl.changeValue(scriptUtility.runScript(scriptField.getValue(), true, pageNumber, pageIndex));
				}
				// The list grows per control. For example, two controls using the same script
				// field end up under one key with both ids.
				ArrayList<String> controlList = scriptFieldMappingControlListHashMap.get(scriptField.getName());
				if (controlList == null) {
					controlList = new ArrayList<String>();
				}
				controlList.add(formatControl.findAttributeValueByKey("id"));
				scriptFieldMappingControlListHashMap.put(scriptFieldName, controlList);
			}
		}
	}

	private void mapSystemField(FormatControl formatControl, int pageNumber) {
		if(isStopThread()){
			return;
		}

		if (formatControl.getIsProtectingUserEntryValue()) {
			return;
		}

		String systemFieldName = formatControl.findAttributeValueByKey("system-field");

		// Any attribute value other than null and "None" is passed, together with the page number,
		// to the viewer's system field lookup.
		if (systemFieldName != null && !systemFieldName.equals("None")) {
			if (!formatControl.getIsProtectingUserEntryValue()) {
				formatControl.changeValue(eFormViewer.getSystemField().getSystemFieldValue(systemFieldName, pageNumber));
			}
		}
	}

	private void mapTransformField(FormatControl formatControl, int pageNumber) {
		if(isStopThread()){
			return;
		}

		if (formatControl.getIsProtectingUserEntryValue()) {
			return;
		}

		String transformField = formatControl.findAttributeValueByKey("transform-field");

		if (transformField != null && !transformField.equals("")) {
			// The field is looked up in the transform field set. Its stored text and the control's
			// page number are passed to TransformFieldValueConverter, and the converted result
			// replaces the control value.
			FormatField transformFormatField = eFormViewer.getFormatDocumentFinder().findFormatTransformFieldSet().findFieldByName(transformField);

			if (transformFormatField != null) {
				String tempFieldValue = transformFormatField.getValue();
				TransformFieldValueConverter transformFieldValueConverter = new TransformFieldValueConverter(tempFieldValue, pageNumber, eFormViewer);
				String transformedFieldValue = transformFieldValueConverter.convert();
				formatControl.changeValue(transformedFieldValue);
			}
		}
	}

	private void refreshSaveFileName() {
		// The save name is chosen in this order: the name already found, then the document
		// parameter field named by the run option, then a timestamp.
		if (saveFileName.equals("")) {
			String parameterAsFileNameOnSave = eFormViewer.getRunOption().getParameterAsFileNameOnSave();
			if (!parameterAsFileNameOnSave.equals("")) {
				AbstractField saveFileNameField = document.getGlobal().getParameterFieldSet().findFieldByName(parameterAsFileNameOnSave);
				if (saveFileNameField != null) {
					saveFileName = saveFileNameField.getValue();
				}
			}
		}

		if (saveFileName.equals("")) {
			// The pattern yyyyMMdd_HHmmss_SSS produces date, time and milliseconds joined by
			// underscores, so the name is always set to something before the recorder and save
			// manager use it.
			saveFileName = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(Calendar.getInstance().getTime());
		}
	}

	private void refreshTotalPageCount() {
		int actualTotalPageCount = 0;

		ArrayList<FormatPageSection> formatPageSectionList = formatDocument.getFormatFormSection().getFormatPageManager().getPageSectionList();

		for (FormatPageSection formatPageSection : formatPageSectionList) {
			String pageHidden = formatPageSection.findAttributeValueByKey("page-hidden");
			String pageType = formatPageSection.findAttributeValueByKey("page-type");
			// A section counts only when page-hidden is "false" (any case) and page-type is
			// exactly Normal or Document. For example, Normal/false, Document/true and
			// Document/false give 2. A section missing either attribute is not counted.
			if (pageHidden != null && pageHidden.equalsIgnoreCase("false") && (pageType != null && pageType.equals("Normal") || pageType != null && pageType.equals("Document"))) {
				actualTotalPageCount++;
			}
		}

		ViewerState viewerState = eFormViewer.getViewerState();
		// Only the viewer's displayed total is set here. It is separate from totalPageCount, the
		// completion target set in initializeDocument.
		viewerState.setTotalPageCount(actualTotalPageCount);
	}

	private void runMaxPageSectionLoadingThread() {
		int maxRunCount = CommonUtility.getMaxRunThreadCount(eFormViewer.getRunOption().isFirstPageLoad());
		Log.info(ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_max_thread_count) + maxRunCount);

		int pageSectionCount = pageSectionLoadingThreadList.size();
		// The number started is the smaller of the allowed count and the number of sections.
		// Example: a limit of 4 and 10 sections start threads 0 to 3 and set threadRunCount to 4.
		if (pageSectionCount <= maxRunCount) {
			maxRunCount = pageSectionCount;
		}
		threadRunCount = maxRunCount;

		for (int i = 0; i < maxRunCount; i++) {
			PageSectionLoadingThread pageSectionLoadingThread = pageSectionLoadingThreadList.get(i);
			pageSectionLoadingThread.start();
		}

		// In first-page-load mode the viewer becomes usable as soon as the first batch has
		// started, before any section finishes.
		if (eFormViewer.getRunOption().isFirstPageLoad()) {
			Log.info(ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_complete_loading_first_page));
			eFormViewer.getViewerState().setCanUseViewer(true);
		}
	}

	/**
	 * Each page section thread calls this once at its end, under this object's lock, so the count
	 * and index updates never interleave. Continuing the example of 10 sections with a limit of 4:
	 * each finish starts the thread at index threadRunCount, so no more than 4 are started ahead
	 * of completions. The tenth finish runs executeAfterPageLoadingComplete while still holding
	 * the lock.
	 */
	private synchronized void runOtherPageSectionLoadingThread() {
		if(isStopThread()){
			// When the viewer is stopped or this thread is interrupted, every page thread still
			// alive is interrupted and the list is emptied, so nothing more is started or counted.
			for(PageSectionLoadingThread thread : pageSectionLoadingThreadList){
				if(thread.isAlive()){
					thread.interrupt();
				}
			}
			
			pageSectionLoadingThreadList.clear();
			return;
		}

		completePageLoadCount++;

		if (pageSectionLoadingThreadList.size() > threadRunCount) {
			PageSectionLoadingThread pageSectionLoadingThread = pageSectionLoadingThreadList.get(threadRunCount);
			pageSectionLoadingThread.start();
			threadRunCount++;
		}

		String messageFormat = ResourceConverterUtility.getStringById(context, R.string.clip_eform_log_message_load_complete_page_count);
		String message = String.format(messageFormat, completePageLoadCount);
		Log.info(message);

		if (completePageLoadCount == totalPageCount) {
			executeAfterPageLoadingComplete();
		}
	}

	/**
	 * Creates the event holder with the caller's handler and wires the temp file dialog buttons
	 * before any loading begins.
	 */
	public DocumentLoadingThread(EFormViewer eFormViewer, IDocumentLoadingEventHandler<DocumentLoadingResultEventArgs> eventHandler) {
		super(eFormViewer);
		documentLoadingEvent = new DocumentLoadingEvent<DocumentLoadingResultEventArgs>();
		documentLoadingEvent.setEventHandler(eventHandler);
		initializeLocalTempFileLoadDialog();
	}
	
	@Override
	protected void checkThreadExitException() throws ThreadExitException {
		// Ends the load on interrupt, on a finished viewer, or when running was cleared by a
		// failure path. isStopThread does not check running, so the handlers still show the error
		// dialog after a failure.
		boolean isExit = isInterrupted() || CommonUtility.isViewerFinished(eFormViewer) || !running;
		if (isExit) {
			throw new ThreadExitException(context);
		}
	}	

	@Override
	protected void doInBackground() throws ThreadExitException {
		// Set before any other step so that page threads spinning in
		// executeAfterPageLoadingComplete can proceed.
		documentLoadingStarted = true;
		Log.debug("DocumentLoading setIsCompleteLoadingDocument false Thread 확인: " + Thread.currentThread().getName() + ", DocumentLoadingThread instance=" + System.identityHashCode(this));
		eFormViewer.getViewerState().setIsCompleteLoadingDocument(false);
		CacheUtility.removeAllPrivateCacheFile(context, "CLIP_CAMERA_CACHE");

		// A FOS already held by the viewer is reused and not parsed again.
		if (eFormViewer.getFOS() == null) {
			initializeFOS();
		}
		checkThreadExitException();

		fosCreateCompleteHandler.sendEmptyMessage(0);

		checkThreadExitException();
		// The save name must be known before the format document step checks for a temp save file
		// with that name.
		initializeSaveFileName();
		initializeFormatDocument();

		checkThreadExitException();		
		// Parameters are applied before the page template list, dynamic changes and field mappings
		// read the format document.
		mapFOSParameterToFormatDocument();
		
		initializePageTemplateList();
		checkThreadExitException();
		executeDynamicChangeProperties();
		// The page count is taken after dynamic change properties have run, so it reflects what
		// they changed.
		refreshTotalPageCount();
		checkThreadExitException();
		mapFields();
		
		checkThreadExitException();
		long threadStartTime = System.currentTimeMillis();
		initializeDocument();
		initializeDelayLoadPageSection();
		long threadEndTime = System.currentTimeMillis();
		Log.debug("Document 생성 끝 소요시간: " + String.valueOf((threadEndTime-threadStartTime)/1000.0));
		
		// Outside first-page-load mode, the load waits here until the last page thread marks the
		// document complete, or returns if the viewer stops.
		while (!eFormViewer.getRunOption().isFirstPageLoad() && !eFormViewer.getViewerState().isCompleteLoadingDocument()) {
			Log.debug("속도확인 - 모든 서식이 아직 로드  되지 않았습니다.");
			if(isStopThread()){
				return;
			}
			CommonUtility.threadSleep(context, 300, 6);
		}

		attachPageTemplate();
		// The image box check is posted only when the run option asks for it, after templates are
		// attached.
		if (eFormViewer.getRunOption().isCheckImageBoxInitializeErrorOnDocumentLoad()) {
			imageBoxLoadFailHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void doPostExecute() {
		if(isStopThread()){
			return;
		}

		// After the document is built, the rendering, touch, view flipper, pen drawing and input
		// order managers are initialized.
		eFormViewer.getRenderingManager().initialize();

		initializeAttachPageMenu();
		Recorder recorder = eFormViewer.getRecorder();
		recorder.clearRecordingFileList();
		// The save name is settled before the recorder and save manager receive it. The recorder
		// list is cleared before the FOS record files are added, so they start from an empty list.
		refreshSaveFileName();
		recorder.setSaveFileName(saveFileName);

		// 첨부기능을 통해 추가된 레코드 파일을 뷰어에 추가
		addRecordFileFromFOS();

		eFormViewer.getTouchManager().initialize();
		eFormViewer.getViewFlipper().initialize();
		eFormViewer.getPenDrawingManager().initialize();
		eFormViewer.getInputControlOrderViewManager().initialize();
		eFormViewer.getSaveManager().setSaveFileName(saveFileName);
		// Timer Start
		eFormViewer.restartViewerExitTimer();

		// Page selection and scroll position come last, just before the progress dialog is
		// dismissed.
		initializeFirstVisiblePageOnDocumentLoad();
		initializeScrollPositionOnDocumentLoad();

		eFormViewer.getUIManager().dismissProgressDialog();
	}

	@Override
	protected void doPreviousExecute() {
		UIManager uiManager = eFormViewer.getUIManager();

		uiManager.dismissProgressDialog();

		uiManager.showBasicProgressDialog(ResourceConverterUtility.getStringById(context, R.string.clip_eform_progress_fos_initialize));
		uiManager.setPageNavigationTextVisibility(false);

		// The viewer exit timer stays stopped for the whole load and is restarted in
		// doPostExecute.
		eFormViewer.stopViewerExitTimer();
	}
	
	@Override
	protected void handleUncaughtException(Exception uncaughtException) {
		// Any exception not handled by the loading steps shows the exit dialog with the generic
		// 0038 code, unless the viewer has already stopped.
		if(isStopThread()){
			return;
		}
		
		UIManager uiManager = eFormViewer.getUIManager();
		uiManager.showExceptionErrorExitDialog(uncaughtException, R.string.clip_eform_error_code_0038);		
	}
	
	@Override
	protected boolean isStopThread() {
		// Logs the 0106 error every time it returns true, and every handler and wait loop calls
		// it.
		boolean isStop = isInterrupted() || CommonUtility.isViewerFinished(eFormViewer);
		if(isStop){
			Log.error(ResourceConverterUtility.getStringById(context, R.string.clip_eform_error_code_0106));
		}
		
		return isStop;
	}

	@Override
	public void release() {
		super.release();
		
		fos = null;
		formatDocument = null;
		document = null;
		pageSectionLoadingThreadList = null;
		documentLoadingEvent = null;
		loadingExceptionHandler = null;
		changeLoadingStateHandler = null;
		externalGroupLoadFailHandler = null;				
	}

	/**
	 * A path that matches the URL pattern is fetched from the server; anything else, including a
	 * chosen temp file, is read from the local path. Request parameters, request encoding, caching
	 * and the repository option come from the current form and run options.
	 */
	private void initializeFormatDocument(String documentPath) {
		int state = DocumentLoadingState.FormatDocumentParsing.getValue();
		FOSFinder fosFinder = eFormViewer.getFOSFinder();
		Form currentForm = fosFinder.getCurrentForm();
		HashMap<String, String> parameters = currentForm.getFormGetParameters().getParameterHashMap();
		String requestCharset = currentForm.getRequestEncode();
		RunOption runOption = eFormViewer.getRunOption();
		boolean isCacheUse = runOption.isUseCaching();
		boolean isNotLoginOpen = true;
		boolean isRunAsRepositoryV2 = runOption.isRunAsRepositoryV2();
		
		FormatDocumentGenerator formatDocumentGenerator = FormatDocumentGenerator.getInstance(documentPath, parameters, requestCharset, isCacheUse, isNotLoginOpen, isRunAsRepositoryV2, eFormViewer);
		try {
			if (RegularExpression.isUrlRegularExpression(documentPath)) {
				formatDocument = formatDocumentGenerator.createFormatDocumentFromServer();
			}
			else {
				formatDocument = formatDocumentGenerator.createFormatDocumentFromLocalPath();
			}

			if (currentForm.getConnection() != null) {
				ArrayList<ConnectionProp> connectionPropList = currentForm.getConnection().getConnectionPropList();
				FormatConnection formatConnection = formatDocument.getFormatGlobal().getFormatConnection();
				for (ConnectionProp connectionProp : connectionPropList) {
					// For each FOS connection property, the connection prop of the same type in
					// the format document gets the FOS value and data post key as its "value" and
					// "data-post-key" attributes.
					formatConnection.findConnectionPropByType(connectionProp.getPropType()).addAttribute("value", connectionProp.getValue());
					formatConnection.findConnectionPropByType(connectionProp.getPropType()).addAttribute("data-post-key", connectionProp.getDataPostKey());
				}
			}
			documentLoadingEvent.raiseFormatDocumentCreatingCompleteEvent(this, new DocumentLoadingResultEventArgs(formatDocument));
		}
		catch (EFormException exception) {
			handleParsingException(exception, state);
		}
	}

	/**
	 * Worker for one page section. It initializes the section if needed, then reports completion
	 * back to the outer thread, which may start the next worker.
	 */
	class PageSectionLoadingThread extends AbstractThread implements IRelease {
		PageSection pageSection = null;

		public PageSectionLoadingThread(PageSection pageSection) {
			super(pageSection.getEFormViewer());

			this.pageSection = pageSection;
		}
		
		@Override
		protected void doInBackground() throws ThreadExitException{
			checkThreadExitException();
			// Only delay-load sections are initialized here. Other sections are still counted, so
			// every started worker adds one to completePageLoadCount.
			if (pageSection.isDelayLoad()) {
				pageSection.initializeSection();
			}
			
			checkThreadExitException();
			// Skipped when initializeSection or the exit check throws, so that section is not
			// counted toward totalPageCount.
			runOtherPageSectionLoadingThread();			
		}
		
		@Override
		protected void handleUncaughtException(Exception exception) {
			// Errors in a page section are only logged; no dialog is shown for them.
			Log.error(exception.getMessage(), exception);
		}
		
		@Override
		protected void doPostExecute() {
		}

		@Override
		protected void doPreviousExecute() {
		}
		
		@Override
		public void release() {
			super.release();
			
			this.pageSection = null;
		}
	}
}
