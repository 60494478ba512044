/*
 * Drives a form viewer hosted in an Activity: it builds and owns the managers, finders, options
 * and dialogs, and hands them out through getters to the objects it creates with itself as
 * argument. Start-up has two stages: initialize parses the intent, checks the toolkit version,
 * decodes the RunOption, prepares dialogs and starts a permission check, then load sets up
 * logging, UI and managers and starts a DocumentLoadingThread. That thread reports back through
 * four callbacks, which store the FOS, FormatDocument, Document and attached page list in shared
 * fields. Moving to another form releases only per-form data and starts a new loading thread,
 * while release tears everything down and reports the ResultData to the toolkit;
 * releaseEFormViewer then finishes the Activity.
 */
package kr.co.welnonor.eform.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.ButtonClickEventArgs;
import kr.co.welnonor.eform.information.ResultData;
import kr.co.welnonor.eform.information.RunOption;
import kr.co.welnonor.eform.type.enumtype.ResultCode;
import kr.co.welnonor.eform.type.enumtype.ScreenOrientation;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.confirm.ConfirmDialog;
import kr.co.welnonor.eform.ui.runoption.BlankWordAsRequiredCheckErrorOption;
import kr.co.welnonor.eform.ui.runoption.PreventingFingerTouchOption;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.DialogStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.ui.util.Util;
import kr.co.welnonor.eform.util.FileDeleteUtility;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.complete.Document;
import kr.co.welnonor.eform.viewer.document.complete.global.field.SystemField;
import kr.co.welnonor.eform.viewer.document.format.FormatDocument;
import kr.co.welnonor.eform.viewer.event.DocumentLoadingResultEventArgs;
import kr.co.welnonor.eform.viewer.event.IDocumentLoadingEventHandler;
import kr.co.welnonor.eform.viewer.exception.EFormException;
import kr.co.welnonor.eform.viewer.exception.load.viewer.PermissionMissingException;
import kr.co.welnonor.eform.viewer.exception.load.viewer.ToolkitLowVersionException;
import kr.co.welnonor.eform.viewer.exception.load.viewer.ViewerInitializeFailException;
import kr.co.welnonor.eform.viewer.exception.util.IntentParameterCreateFailException;
import kr.co.welnonor.eform.viewer.exception.util.crypto.SecureKeyInvalidException;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.finder.FOSFinder;
import kr.co.welnonor.eform.viewer.finder.FormatDocumentFinder;
import kr.co.welnonor.eform.viewer.fos.FOS;
import kr.co.welnonor.eform.viewer.fos.Form;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.information.ViewerVersionInformation;
import kr.co.welnonor.eform.viewer.manager.ControlViewManager;
import kr.co.welnonor.eform.viewer.manager.DocumentChangedDataManager;
import kr.co.welnonor.eform.viewer.manager.ExceptionLogManager;
import kr.co.welnonor.eform.viewer.manager.FontManager;
import kr.co.welnonor.eform.viewer.manager.InputControlOrderViewManager;
import kr.co.welnonor.eform.viewer.manager.NormalTopToolbarEventManager;
import kr.co.welnonor.eform.viewer.manager.PenDrawingManager;
import kr.co.welnonor.eform.viewer.manager.PrintManager;
import kr.co.welnonor.eform.viewer.manager.RenderingManager;
import kr.co.welnonor.eform.viewer.manager.SaveManager;
import kr.co.welnonor.eform.viewer.manager.ThreadManager;
import kr.co.welnonor.eform.viewer.manager.TouchManager;
import kr.co.welnonor.eform.viewer.manager.UIManager;
import kr.co.welnonor.eform.viewer.manager.ViewFlipper;
import kr.co.welnonor.eform.viewer.module.record.Recorder;
import kr.co.welnonor.eform.viewer.provider.ProviderController;
import kr.co.welnonor.eform.viewer.thread.document.DocumentLoadingThread;
import kr.co.welnonor.eform.viewer.thread.load.InformationDialogPanelLoadingThread;
import kr.co.welnonor.eform.viewer.util.CacheUtility;
import kr.co.welnonor.eform.viewer.util.CommonUtility;
import kr.co.welnonor.eform.viewer.util.FileUtility;
import kr.co.welnonor.eform.viewer.util.TypeConverter;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.ViewUnbindUtility;
import kr.co.welnonor.eform.viewer.util.ViewerExitTimer;
import kr.co.welnonor.eform.viewer.util.crypto.ClipCryptographer;
import kr.co.welnonor.eform.viewer.util.log.ConfigureLog4J;
import kr.co.welnonor.eform.viewer.util.permission.PermissionCheck;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ExceptionLogOption;

import org.apache.log4j.Logger;

public class EFormViewer implements IRelease
{
    private static Logger logger                                                                                = Logger.getLogger(EFormViewer.class);

    /**
     * The hosting Activity. It is cast to Activity throughout and to ViewerActivity in
     * releaseEFormViewer, so it must be both. A failed cast inside initialize is caught there and
     * reported as a ViewerInitializeFailException.
     */
    private Context                                                        context                              = null;
    /**
     * Root layout given through setMainLayout. It must be set before initialize, because
     * initializeBasicUI looks up R.id.main inside it; release unbinds its references and clears
     * it.
     */
    private FrameLayout                                                    mainLayout                           = null;

    /**
     * A new instance is built before every start: the first load, a reload, and each move to the
     * next or previous form. releasePreviousDocumentData releases it, and release interrupts it.
     */
    private DocumentLoadingThread                                          documentLoadingThread                = null;

    /**
     * Results delivered by the loading thread's callbacks. fos covers the whole form set and
     * survives form changes; formatDocument and document belong to the current form and are
     * dropped by releasePreviousDocumentData.
     */
    private FOS                                                            fos                                  = null;
    private FormatDocument                                                 formatDocument                       = null;
    private Document                                                       document                             = null;

    private ResultData                                                     resultData                           = null;

    /**
     * Stays null when RunOption holds neither a secure key nor a 16-byte key.
     */
    private ClipCryptographer                                              clipCryptographer                    = null;

    /**
     * Map built from the launching intent. The keys read in this class are toolkitVersion,
     * localOpen, sessionKey and RunOption.
     */
    private HashMap<String, Object>                                        intentParameter                      = null;

    /**
     * Only created when localOpen is not TRUE. In that case release uses it to send ResultData
     * back before dropping it; otherwise it stays null.
     */
    private ProviderController                                             providerController                   = null;
    private PermissionCheck                                                permissionCheck                      = null;
    private ViewerExitTimer                                                viewerExitTimer                      = null;

    private OrientationEventListener                                       orientationEventListener             = null;
    /**
     * Display rotation seen at the previous orientation callback. It is -1 until
     * initializeOrientationEventListener records the starting rotation.
     */
    private int                                                            lastRotation                         = -1;

    private NormalTopToolbarEventManager                                   normalTopToolbarEventManager         = null;

    private ViewerBasicData                                                viewerBasicData                      = null;
    private ViewerState                                                    viewerState                          = null;

    private SystemField                                                    systemField                          = null;

    private UIManager                                                      uiManager                            = null;
    private ViewFlipper                                                    viewFlipper                          = null;

    private RunOption                                                      runOption                            = null;
    private UiStyle                                                        uiStyle                              = null;
    private PreventingFingerTouchOption                                    preventingFingerTouchOption          = null;

    private FOSFinder                                                      fosFinder                            = null;
    private FormatDocumentFinder                                           formatDocumentFinder                 = null;
    private DocumentFinder                                                 documentFinder                       = null;

    private SaveManager                                                    saveManager                          = null;
    private RenderingManager                                               renderingManager                     = null;
    private TouchManager                                                   touchManager                         = null;
    private DocumentChangedDataManager                                     documentChangedDataManager           = null;
    private PenDrawingManager                                              penDrawingManager                    = null;
    private ControlViewManager                                             controlViewManager                   = null;
    private FontManager                                                    fontManager                          = null;
    private InputControlOrderViewManager                                   inputControlOrderViewManager         = null;

    private ThreadManager                                                  threadManager                        = null;

    private Recorder                                                       recorder                             = null;

    private ExceptionLogManager                                            exceptionLogManager                  = null;

    private UnitConverter                                                  unitConverter                        = null;
    private TypeConverter                                                  typeConverter                        = null;

    private BlankWordAsRequiredCheckErrorOption                            blankWordAsRequiredCheckErrorOption  = null;

    private PrintManager printManager                                                                    = null;

    /**
     * 뷰어가 설치된 기기에서 시스템 네비게이션바 보임 여부 판단 후 설정을 적용한다.
     */
    private void applySystemNavigationBarVisible()
    {
        // Captured once as a final local, so the visibility listener below keeps acting on the
        // start-up option value for its whole life.
        final boolean systemNavigationBarVisible = runOption.isSystemNavigationBarVisible();
        // The height is measured before any hide flag is applied. getSystemNavigationBarHeight
        // explains how the height is derived.
        viewerBasicData.setSystemNavigationBarHeight(getSystemNavigationBarHeight());
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            if(!systemNavigationBarVisible)
            {
                // 4098 : SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                ((Activity)context).getWindow().getDecorView().setSystemUiVisibility(4098);
            }
            else
            {
                viewerBasicData.setSystemNavigationBarVisible(true);
            }

            final View decorView = ((Activity)context).getWindow().getDecorView();
            // The listener behaves according to the captured option. When the bar must stay
            // hidden, any change that clears the hide-navigation bit makes it re-apply the hiding
            // flags. When the bar may show, a visibility of exactly 0 (no UI flags set) is
            // recorded as visible and any other value as hidden, and the viewer UI is then re-laid
            // out.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(int visibility)
                {
                    if(!systemNavigationBarVisible)
                    {
                        if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0)
                        {
                            decorView.setSystemUiVisibility(4098);
                        }
                    }
                    else
                    {
                        if(visibility == 0)
                        {
                            logger.debug("SystemNavigationBar 바 보임");
                            viewerBasicData.setSystemNavigationBarVisible(true);
                        }
                        else
                        {
                            logger.debug("SystemNavigationBar 바 안 보임");
                            viewerBasicData.setSystemNavigationBarVisible(false);
                        }
                        refreshViewerUI();
                    }
                }
            });
        }
    }

    /**
     * 뷰어를 호출한 툴킷의 버전이 정해진 최소 버전보다 낮으면 예외를 발생 시킨다.
     * Android R 이상에서는 별도로 정해진 최소 버전도 확인한다.
     *
     * @throws ToolkitLowVersionException   툴킷 버전이 낮을 때
     */
    private void checkToolkitVersion() throws ToolkitLowVersionException
    {
        // Both minimums are read from string resources, and the toolkit version is read from the
        // intent map. String.valueOf turns an absent entry into the text "null", which parseInt
        // rejects with NumberFormatException; initialize then reports that as
        // ViewerInitializeFailException.
        int minimumToolkitVersionCanCallThisViewer = Integer.parseInt(context.getString(R.string.clip_eform_version_minimum_toolkit_version_can_call_this_viewer));
        int getMinimumToolkitVersionCanCallThisViewerForAndroidRVersion30 = Integer.parseInt(context.getString(R.string.clip_eform_version_minimum_toolkit_version_can_call_this_viewer_android_api_R));
        int toolkitVersion = Integer.parseInt(String.valueOf(intentParameter.get("toolkitVersion")));

        // Example: general minimum 10, API-30 minimum 12, toolkit version 11. On API 29 only the
        // first test runs, and 10 > 11 is false, so it passes. On API 30 or above, 12 > 11 also
        // applies, so the exception is thrown.
        if(minimumToolkitVersionCanCallThisViewer > toolkitVersion
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && getMinimumToolkitVersionCanCallThisViewerForAndroidRVersion30 > toolkitVersion))
        {
            throw new ToolkitLowVersionException(context);
        }
    }

    /**
     * 로그 설정을 한다.
     */
    private void configureLog()
    {
        // Runs only from load, after the required-permission check has passed. The level and file
        // size come from RunOption.
        ConfigureLog4J.configure(runOption.getLogLevel(), context, runOption.getLogFileSize());
    }

    /**
     * 폴더를 생성한다.
     */
    private void createDirectory()
    {
        // Called at the start of initialize and again in load once the required permissions are
        // confirmed.
        CommonUtility.createEFormDirectory();
    }

    private void deletePrivateTempFilesForDaysFromToday()
    {
        // A negative day count turns cleanup off. Zero or more deletes files under the private
        // directory given by FileUtility through FileDeleteUtility, passing .ept and .eptz as the
        // list of keywords to except.
        final int days = runOption.getDeletePrivateTempFilesForDaysFromToday();
        if(days >= 0)
        {
            ArrayList<String> exceptKeywordList = new ArrayList<>();
            exceptKeywordList.add(".ept");
            exceptKeywordList.add(".eptz");
            new FileDeleteUtility(
                    FileUtility.getFileFromPrivateDirectory(context, "").getAbsolutePath(),
                    exceptKeywordList)
                    .deleteFilesForDaysFromToday(days);
        }
    }

    /**
     * Document 생성 작업이 끝났을 때 실행한다.
     * @param documentLoadingResultEventArgs   데이터 로딩 결과
     */
    private void doPostExecuteDocumentCreate(final DocumentLoadingResultEventArgs documentLoadingResultEventArgs)
    {
        // Stores the finished Document for the current form. getDocument returns null before this
        // callback and again after releasePreviousDocumentData.
        document = documentLoadingResultEventArgs.getDocument();
    }

    /**
     * FOS 생성 작업이 끝났을 때 실행한다.
     * @param documentLoadingResultEventArgs 데이터 로딩 결과
     */
    private void doPostExecuteFOSCreate(final DocumentLoadingResultEventArgs documentLoadingResultEventArgs)
    {
        // Points the finder at the new form set, records its form count as the total, and sets the
        // current form index to 0. For example, a set of 3 forms gives a total of 3 and a position
        // of 0.
        fos = documentLoadingResultEventArgs.getFos();
        fosFinder.setFos(fos);

        viewerState.setTotalDocumentCount(fosFinder.getFormCount());
        viewerState.setCurrentDocumentNumber(0);
    }

    /**
     * FormatDocument 생성 작업이 끝났을 때 실행한다.
     * @param documentLoadingResultEventArgs   데이터 로딩 결과
     */
    private void doPostExecuteFormatDocumentCreate(final DocumentLoadingResultEventArgs documentLoadingResultEventArgs)
    {
        // Relies on fosFinder already holding the FOS, because it reads the form after the current
        // index for the move-next dialog text. For example, at index 0 it takes form 1's name.
        // SaveManager is initialized last, after the system field and viewer state reflect the new
        // format document.
        formatDocument = documentLoadingResultEventArgs.getFormatDocument();
        formatDocumentFinder.setFormatDocument(formatDocument);

        refreshSystemField();
        refreshViewerState();

        if(viewerState.hasNextDocument())
        {
            final Form nextForm = fosFinder.getForm(viewerState.getCurrentDocumentNumber() + 1);
            uiStyle.getDialogStyle().refreshMoveNextDialogText(nextForm.getName());
        }

        saveManager.initialize();
    }

    private void doPostExecutePageTemplateListLoading(final DocumentLoadingResultEventArgs documentLoadingResultEventArgs)
    {
        ((Activity)context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                // Added through runOnUiThread, so UIManager's view work runs on the main thread
                // whichever thread delivers this callback.
                uiManager.addAttachPageItemList(documentLoadingResultEventArgs.getAttachPageItemList());
            }
        });
    }

    private int getSystemNavigationBarHeight()
    {
        // Height is the real display height minus the height available to the app. For example,
        // 2400 real pixels minus 2280 usable gives 120. Below API 17 (JELLY_BEAN_MR1) the value
        // stays 0.
        int systemNavigationBarHeight = 0;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            systemNavigationBarHeight = realMetrics.heightPixels - displayMetrics.heightPixels;
        }

        return systemNavigationBarHeight;
    }

    /**
     * 기기의 정보를 기반으로 기본 UI를 설정한다.
     * 오류 객체와 더불어 Dialog 이벤트 리스너 설정 등 기본적인 설정을 한다.
     */
    private void initializeBasicUI()
    {
        final int statusBarHeight               = Util.getStatusBarHeight(context);
        final int deviceScreenWidth             = Util.getDeviceWidth(context);
        final int deviceScreenHeight            = Util.getDeviceHeight(context);

        // ViewerBasicData is created here, before RunOption exists, and keeps the device size and
        // status bar height. applySystemNavigationBarVisible later adds the navigation bar data.
        viewerBasicData = new ViewerBasicData();
        viewerBasicData.setDeviceSize(deviceScreenWidth, deviceScreenHeight);
        viewerBasicData.setStatusBarHeight(statusBarHeight);

        // The local mainLayout shadows the field. It is the R.id.main child found inside the
        // layout given through setMainLayout, and it is only passed to the dialogs.
        FrameLayout mainLayout = (FrameLayout)this.mainLayout.findViewById(R.id.main);

        // UIManager is created early in initialize, so later steps and initialize's catch block
        // can show dialogs through it. It receives the RunOption only later, through setRunOption.
        uiManager = new UIManager(this);
        uiManager.initializeDialog(context, mainLayout, viewerBasicData);

        initializeErrorExitDialogEventHandler();
    }

    private void initializeBlankWordAsRequiredCheckErrorOption()
    {
        blankWordAsRequiredCheckErrorOption = new BlankWordAsRequiredCheckErrorOption(context, runOption);
    }

    /**
     * Intent parameter로 전달 받은 보안키를 이용하여 ClipCryptographer를 설정한다.
     */
    private void initializeClipCryptographer() throws UnsupportedEncodingException, SecureKeyInvalidException
    {
        // Prefers the secure key and falls back to the 16-byte key when the first is null or
        // empty. The cryptographer is also built with the device MAC address from CommonUtility.
        String aesSecureKey = runOption.getSecureKey();
        if(aesSecureKey == null || aesSecureKey.isEmpty())
        {
            aesSecureKey = runOption.getSecure16ByteKey();
        }

        if(aesSecureKey != null && !aesSecureKey.isEmpty())
        {
            clipCryptographer = new ClipCryptographer(aesSecureKey, CommonUtility.getMacAddress(context), context);
        }
    }

    /**
     * 에러 팝업 확인 버튼 이벤트 설정
     */
    private void initializeErrorExitDialogEventHandler()
    {
        // Unlike exit, this path does not reset ResultData, so whatever result was recorded before
        // the error is what release sends to the toolkit.
        uiManager.getErrorExitDialog().setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                releaseEFormViewer();
            }
        });
    }

    private void initializeExceptionLogManager()
    {
        exceptionLogManager = new ExceptionLogManager();
        // Uses the LogAll option, whatever RunOption says.
        exceptionLogManager.setExceptionLogOption(ExceptionLogOption.LogAll);
    }

    private void initializeExitDialog()
    {
        // Title and contents come from the RunOption-based DialogStyle, so initializeUiStyle must
        // run first. Confirming calls exit, which resets ResultData before releasing the viewer.
        final ConfirmDialog confirmDialog = uiManager.getExitDialog();
        final DialogStyle dialogStyle = uiStyle.getDialogStyle();

        confirmDialog.setTitle(dialogStyle.getExitTitle());
        confirmDialog.setContents(dialogStyle.getExitContents());

        confirmDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object o, ButtonClickEventArgs buttonClickEventArgs)
            {
                exit();
            }
        });
    }

    private void initializeInactivityTimeoutExitDialog()
    {
        final ConfirmDialog confirmDialog = uiManager.getInactivityTimeoutExitDialog();
        final DialogStyle dialogStyle = uiStyle.getDialogStyle();

        confirmDialog.setTitle(dialogStyle.getInactivityTimeoutExitTitle());
        confirmDialog.setContents(dialogStyle.getInactivityTimeoutExitContents());
        confirmDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object o, ButtonClickEventArgs buttonClickEventArgs)
            {
                // The result is reset and then marked INACTIVITY_EXIT, so release reports that
                // code to the toolkit through ProviderController. It does not report whatever was
                // recorded before.
                confirmDialog.dismiss();

                resultData.reset();
                resultData.setResultCode(ResultCode.INACTIVITY_EXIT);

                releaseEFormViewer();
            }
        });
    }

    /**
     * 정보 팝업창을 초기화한다.
     */
    private void initializeInformationDialog()
    {
        // Started as a separate thread rather than run inline, so initializeUI does not wait for
        // the information panel to be built.
        new InformationDialogPanelLoadingThread(this).start();
    }

    /**
     * Intent 파라미터를 필요한 형식으로 변환하여 사용할 수 있도록 설정한다.
     * @param intent                        EFormViewer 실행 시 전달 받은 파라미터 데이터. 문서 경로, RunOption 등 뷰어를 실행 시키기 위해 필요한 데이터들이 포함되어 있다.
     * @throws IntentParameterCreateFailException  파라미터 처리 실패 예외
     */
    private void initializeIntentParameter(final Intent intent) throws IntentParameterCreateFailException
    {
        // Replaces the map with one built from the intent. checkToolkitVersion,
        // initializeProviderController and initializeRunOption all read it, so this step must come
        // before them in initialize.
        intentParameter = CommonUtility.getParameterFromIntent(context, intent);
    }

    /**
     * 각 Manager객체를 생성한다.
     */
    private void initializeManager()
    {
        // Called from load after initializeUI. UnitConverter is built before TypeConverter because
        // TypeConverter takes it. Six objects are registered with ViewerState as handlers: the
        // rendering, touch, pen-drawing, control-view and input-order managers, and SystemField.
        renderingManager = new RenderingManager(this);
        touchManager = new TouchManager(this);
        penDrawingManager = new PenDrawingManager(this);
        viewerState = new ViewerState(this);
        viewFlipper = new ViewFlipper(this);
        controlViewManager = new ControlViewManager(this);
        inputControlOrderViewManager = new InputControlOrderViewManager(this);

        normalTopToolbarEventManager = new NormalTopToolbarEventManager(this);
        recorder = new Recorder(this);

        saveManager = new SaveManager(this);

        documentChangedDataManager = new DocumentChangedDataManager(this);

        viewerState.registerHandler(renderingManager);
        viewerState.registerHandler(touchManager);
        viewerState.registerHandler(penDrawingManager);
        viewerState.registerHandler(controlViewManager);
        viewerState.registerHandler(inputControlOrderViewManager);

        systemField = new SystemField(this);
        fosFinder = new FOSFinder(this);
        formatDocumentFinder = new FormatDocumentFinder();
        documentFinder = new DocumentFinder(this);

        viewerState.registerHandler(systemField);

        unitConverter = new UnitConverter(context);
        typeConverter = new TypeConverter(context, unitConverter);

        fontManager = new FontManager(context, this);
        printManager = new PrintManager(this);
    }

    /**
     * 기기 화면의 회전 상태를 감지하고 변경된 Orientation에 따라 이벤트를 발생하도록 한다.
     */
    private void initializeOrientationEventListener()
    {
        // Worked example of the parity test: a change from rotation 1 to 3 gives 1&1 = 1 and 3&1 =
        // 1, so onConfigurationChanged is called from here. A change from 0 to 1 gives 0 and 1, so
        // it is not. lastRotation is updated on every callback with a known orientation.
        lastRotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();

        orientationEventListener = new OrientationEventListener(context)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // -1 : 방향을 알 수 없음
                if(orientation == -1)
                {
                    return;
                }

                int currentRotation = ((Activity)context).getWindowManager().getDefaultDisplay().getRotation();

                // 회전 값은 Surface.ROTATION_0 ~ 270 사이의 값이다.
                // 0 : Portrait
                // 1 : Landscape90 (Landscape 왼쪽)
                // 2 : Portrait180 (Portrait 거꾸로)
                // 3 : Landscape270 (Landscape 오른쪽)
                // 회전 값이 바뀌었지만 홀짝이 같으면(같은 방향을 거꾸로 돌린 경우) onConfigurationChanged를 직접 호출한다.
                // 뷰어에서 90, 270 각도는 Landscape로 동일하게 처리하고, 0, 180 각도는 Portrait로 동일하게 처리해준다.
                if(currentRotation != lastRotation)
                {
                    if((currentRotation & 0x01) == (lastRotation & 0x01))
                    {
                        onConfigurationChanged(context.getResources().getConfiguration());
                    }
                }

                lastRotation = currentRotation;
            }
        };

        // On devices that cannot detect orientation, the listener is never enabled, so 180-degree
        // flips are not forwarded to onConfigurationChanged.
        if(orientationEventListener.canDetectOrientation())
        {
            orientationEventListener.enable();
        }
    }

    /**
     * 실시간 권한 요청, 권한 허용, 거부에 따른 처리를 위해 PermissionCheck 객체를 생성한다.
     */
    private void initializePermissionCheck()
    {
        permissionCheck = new PermissionCheck(this);
    }

    /**
     * 화면 터치가 제한될 수 있는 옵션들을 설정한다.
     */
    private void initializePreventingFingerTouchOption()
    {
        preventingFingerTouchOption = new PreventingFingerTouchOption(context, runOption);
    }

    private void initializeProviderController()
    {
        // String.valueOf turns an absent sessionKey into the text "null" rather than passing null.
        // The controller also receives this viewer.
        providerController = new ProviderController(context, String.valueOf(intentParameter.get("sessionKey")), this);
    }

    /**
     * 문서를 다시 불러오는 다이얼로그의 버튼 이벤트를 설정한다.
     */
    private void initializeReLoadDialogEventHandler()
    {
        ConfirmDialog reLoadDialog = uiManager.getReLoadDialog();
        // Cancel closes the dialog and ends the viewer. Confirm resets ResultData, builds a fresh
        // loading thread with the same four callbacks, and starts loading again.
        reLoadDialog.setButtonEventHandler("cancel", new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                uiManager.dismissReLoadDialog();

                releaseEFormViewer();
            }
        });

        reLoadDialog.setButtonEventHandler("confirm", new IEventHandler<ButtonClickEventArgs>()
        {
            @Override
            public void eventReceived(Object sender, ButtonClickEventArgs e)
            {
                uiManager.dismissReLoadDialog();

                resultData.reset();

                initializeDocumentLoadingThread();
                documentLoadingThread.start();
            }
        });
    }

    /**
     * Result 값을 관리하는 ResultData 객체를 생성한다.
     */
    private void initializeResultData()
    {
        resultData = new ResultData();
    }

    /**
     * intent parameter에 포함되어 전달된 RunOption을 다른 클래스에서 사용할 수 있도록 설정한다.
     * 암호화되어 있으면 세션키로 복호화한다.
     */
    private void initializeRunOption() throws Exception
    {
        // toString throws NullPointerException when the RunOption key is absent, and initialize
        // wraps that as ViewerInitializeFailException. Encrypted text is decoded with the session
        // key held by ProviderController, so initializeProviderController must have run first.
        String strRunOption = intentParameter.get("RunOption").toString();
        if(CommonUtility.isCrypto(strRunOption))
        {
            strRunOption = ClipCryptographer.decodeToString(providerController.getSessionKey(), strRunOption, context);
        }

        runOption = new RunOption(strRunOption);
    }

    private void initializeThreadManager()
    {
        threadManager = new ThreadManager();
    }

    /**
     * 문서 진입 시 필요한 UI를 초기화 한다.
     */
    private void initializeUI()
    {
        uiManager.initializeUI();
        setOrientation();
        setPreventScreenCapture();
        initializeInformationDialog();
        initializeReLoadDialogEventHandler();
    }

    private void initializeUiStyle()
    {
        uiStyle = new UiStyle(context, runOption);
    }

    private void initializeViewerExitTimer()
    {
        // The timeout comes from RunOption in milliseconds. When it expires: nothing happens once
        // the viewer is finished; while TouchManager's media player is playing, the timer is
        // restarted instead; otherwise the inactivity dialog is shown, and its confirm ends the
        // viewer with INACTIVITY_EXIT.
        viewerExitTimer = new ViewerExitTimer(runOption.getInactivityTimeoutInMilisecond(), new IEventHandler<EventArgs>()
        {
            @Override
            public void eventReceived(Object sender, EventArgs e)
            {
                if(CommonUtility.isViewerFinished(EFormViewer.this))
                {
                    return;
                }

                if(touchManager.getActivatedMediaPlayer() != null && touchManager.getActivatedMediaPlayer().isPlaying())
                {
                    logger.debug("동영상 재생 중");
                    restartViewerExitTimer();
                    return;
                }

                uiManager.getInactivityTimeoutExitDialog().show();
            }
        });
    }

    private void refreshSystemField()
    {
        // The first-initialize date is only copied when it is non-null and non-empty, so
        // SystemField keeps its earlier value otherwise. The description is copied as found, null
        // included.
        String firstInitializeDate = formatDocumentFinder.findFirstInitializeDate();

        if(firstInitializeDate != null && !firstInitializeDate.equals(""))
        {
            systemField.setFirstInitializeDate(firstInitializeDate);
        }

        systemField.setDocumentDescription(formatDocumentFinder.findDocumentDescription());
    }

    private void refreshViewerState()
    {
        viewerState.setDesignerVersion(formatDocumentFinder.findDesignerVersion());
        // Resets the page index so the new format document opens at its starting page, and records
        // the designer version read from it.
        viewerState.initializeCurrentPageIndex();
    }

    private void refreshViewerUI()
    {
        uiManager.refreshViewerUIForSystemNavigationChange(context.getResources().getConfiguration());
    }

    @SuppressLint("LongLogTag")
    private void releasePreviousDocumentData()
    {
        // Drops only per-form data, so FOS, fosFinder and ViewerState survive and the next or
        // previous form can load. It uses formatDocument, document and documentLoadingThread
        // directly, so it must only run after a load has produced all three. Camera cache files
        // under CLIP_CAMERA_CACHE are removed as well.
        logger.debug("RELEASE Previous Document Data");

        documentChangedDataManager.removeCurrentDocumentChangedData();
        CacheUtility.removeAllPrivateCacheFile(context, "CLIP_CAMERA_CACHE");

        formatDocument.release();
        formatDocument = null;

        document.release();
        document = null;

        documentLoadingThread.release();
        documentLoadingThread = null;

        formatDocumentFinder.release();
        documentFinder.releasePreviousDocumentData();
        saveManager.releasePreviousDocumentData();
        controlViewManager.releasePreviousDocumentData();
        touchManager.releasePreviousDocumentData();
        renderingManager.releasePreviousDocumentData();
        inputControlOrderViewManager.releasePreviousDocumentData();

        Log.d("Memory Check releasePreviousDocumentData", "====================");
        // Runtime figures are divided by 1048576 (1024 × 1024) to print whole megabytes. Allocated
        // memory is total minus free.
        Log.d("Memory Check releasePreviousDocumentData",
                "TOTAL MEMORY : "
                        + Runtime.getRuntime().totalMemory() / 1048576L + "MB");
        Log.d("Memory Check releasePreviousDocumentData",
                "MAX MEMORY : "
                        + Runtime.getRuntime().maxMemory() / 1048576L + "MB");
        Log.d("Memory Check releasePreviousDocumentData",
                "FREE MEMORY : "
                        + Runtime.getRuntime().freeMemory() / 1048576L + "MB");
        Log.d("Memory Check releasePreviousDocumentData",
                "ALLOCATION MEMORY : "
                        + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                        / 1048576L + "MB");
        Log.d("Memory Check releasePreviousDocumentData", "====================");
    }

    /**
     * Orientation을 설정한다.
     */
    private void setOrientation()
    {
        ScreenOrientation screenOrientation = runOption.getScreenOrientation();

        // When auto-rotate is off (the setting reads 0, or defaults to 0 when absent),
        // sensor-based choices are pinned. SensorPortrait and Portrait become portrait, Sensor
        // locks to the current orientation, and anything else becomes landscape. Example: Sensor
        // on a device currently in landscape requests SCREEN_ORIENTATION_LANDSCAPE.
        if(Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 0)
        {
            switch(screenOrientation)
            {
                case SensorPortrait:
                case Portrait:
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                case Sensor:
                    if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    else
                    {
                        ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    break;
                default:
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        else
        {
            // With auto-rotate on, SensorPortrait and Sensor keep their sensor variants, while
            // Portrait and Landscape stay fixed. Any other value falls to sensor landscape.
            switch(screenOrientation)
            {
                case SensorPortrait:
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;

                case Sensor:
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;

                case Portrait:
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

                case Landscape:
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;

                default:
                {
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            }
        }
    }

    /**
     * 화면 캡쳐 방지 설정을 한다.
     */
    private void setPreventScreenCapture()
    {
        // FLAG_SECURE stops the window content from appearing in screenshots or on non-secure
        // displays.
        if(runOption.isPreventScreenCapture())
        {
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * 권한 확인 작업이 끝났을 때의 이후 작업이다.
     */
    public void executeAfterPermissionCheck()
    {
        // Re-runs the same check that initialize starts, passing the record-button visibility in
        // the same way. onActivityResult calls it when the permission screen (request 601)
        // returns.
        permissionCheck.checkPermission(uiStyle.getToolbarStyle().isRecordButtonVisible());
    }

    /**
     * EFormViewer를 종료한다. (ResultData 리셋)
     */
    public void exit()
    {
        // Clears ResultData first, so release reports an emptied result rather than any saved one.
        // The null check covers an exit before initializeResultData has run.
        if(resultData != null)
        {
            resultData.reset();
        }
        releaseEFormViewer();
    }

    public void forceExit()
    {
        logger.debug("forceExit");
        // Ends the whole process at once and skips release, so no ResultData goes through
        // ProviderController and nothing is unbound or cleared.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public BlankWordAsRequiredCheckErrorOption getBlankWordAsRequiredCheckErrorOption()
    {
        return blankWordAsRequiredCheckErrorOption;
    }

    public ClipCryptographer getClipCryptographer()
    {
        // Null when RunOption has no usable key; callers must handle that case.
        return clipCryptographer;
    }

    public Context getContext()
    {
        return context;
    }

    public ControlViewManager getControlViewManager()
    {
        return controlViewManager;
    }

    public Document getDocument()
    {
        // Null before the first document callback and between forms, after
        // releasePreviousDocumentData.
        return document;
    }

    public DocumentChangedDataManager getDocumentChangedDataManager()
    {
        return documentChangedDataManager;
    }

    public DocumentFinder getDocumentFinder()
    {
        return documentFinder;
    }

    public ExceptionLogManager getExceptionLogManager()
    {
        return exceptionLogManager;
    }

    public FOS getFOS()
    {
        return fos;
    }

    public FOSFinder getFOSFinder()
    {
        return fosFinder;
    }

    public FontManager getFontManager()
    {
        return fontManager;
    }

    public FormatDocument getFormatDocument()
    {
        return formatDocument;
    }

    public FormatDocumentFinder getFormatDocumentFinder()
    {
        return formatDocumentFinder;
    }

    public InputControlOrderViewManager getInputControlOrderViewManager()
    {
        return inputControlOrderViewManager;
    }

    public HashMap<String, Object> getIntentParameter()
    {
        return intentParameter;
    }

    public FrameLayout getMainLayout()
    {
        return mainLayout;
    }

    public PenDrawingManager getPenDrawingManager()
    {
        return penDrawingManager;
    }

    public PermissionCheck getPermissionCheck()
    {
        return permissionCheck;
    }

    public PreventingFingerTouchOption getPreventingFingerTouchOption()
    {
        return preventingFingerTouchOption;
    }

    public PrintManager getPrintManager()
    {
        return printManager;
    }

    public ProviderController getProviderController()
    {
        // Null when the viewer was opened with localOpen set to TRUE.
        return providerController;
    }

    public Recorder getRecorder()
    {
        return recorder;
    }

    public RenderingManager getRenderingManager()
    {
        return renderingManager;
    }

    public ResultData getResultData()
    {
        return resultData;
    }

    public RunOption getRunOption()
    {
        return runOption;
    }

    public SaveManager getSaveManager()
    {
        return saveManager;
    }

    public SystemField getSystemField()
    {
        return systemField;
    }

    public ThreadManager getThreadManager()
    {
        return threadManager;
    }

    public TouchManager getTouchManager()
    {
        return touchManager;
    }

    public TypeConverter getTypeConverter()
    {
        return typeConverter;
    }


    public UIManager getUIManager()
    {
        return uiManager;
    }

    public UiStyle getUiStyle()
    {
        return uiStyle;
    }

    public UnitConverter getUnitConverter()
    {
        return unitConverter;
    }


    public ViewFlipper getViewFlipper()
    {
        return viewFlipper;
    }

    public ViewerBasicData getViewerBasicData()
    {
        return viewerBasicData;
    }

    public ViewerState getViewerState()
    {
        return viewerState;
    }

    /**
     * EFormViewer에 필요한 객체를 생성한다.
     * EFormViewer를 실행할 Activity 객체로 context를 받고, 파라미터를 포함한 Intent를 받을 수 있다.
     * @param context   EFormViewer를 실행할 Activity 객체
     * @param intent    EFormViewer 실행 시 전달 받은 파라미터 데이터. 문서 경로, RunOption 등 뷰어를 실행 시키기 위해 필요한 데이터들이 포함되어 있다.
     */
    @SuppressLint("LongLogTag")
    public void initialize(final Context context, final Intent intent) throws EFormException
    {
        this.context = context;

        Log.d("CLIPeForm Viewer onCreate", "====================");
        Log.d("pid", "pid: " + android.os.Process.myPid());

        try
        {
            // Hardware acceleration is requested only above API 19, that is from API 21 on.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
            {
                ((Activity) this.context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }

            // The steps depend on their order. The intent map feeds the version check, the
            // provider controller and RunOption. RunOption must exist before the cryptographer,
            // styles, options, navigation bar and dialogs. The exit dialogs need both UIManager
            // and UiStyle.
            initializeOrientationEventListener();

            createDirectory();

            initializeResultData();

            initializeExceptionLogManager();

            initializeThreadManager();

            initializeBasicUI();

            initializePermissionCheck();

            initializeIntentParameter(intent);

            checkToolkitVersion();
            // A missing localOpen counts as false, as in ViewerState.
            if(!Boolean.TRUE.equals(intentParameter.get("localOpen")))
            {
                initializeProviderController();
            }

            initializeRunOption();

            // Runs after RunOption because both key values are read from it. A key problem
            // surfaces as SecureKeyInvalidException or UnsupportedEncodingException, which the
            // catch below handles.
            initializeClipCryptographer();

            initializeUiStyle();

            initializePreventingFingerTouchOption();

            initializeBlankWordAsRequiredCheckErrorOption();

            // Must follow initializeBasicUI, because it stores the navigation bar height in the
            // ViewerBasicData created there.
            applySystemNavigationBarVisible();

            initializeExitDialog();

            initializeInactivityTimeoutExitDialog();

            // The timer is only built here. startViewerExitTimer starts it later, and only when
            // the inactivity-exit option is on.
            initializeViewerExitTimer();

            uiManager.setRunOption(runOption, uiStyle, preventingFingerTouchOption);
            uiManager.showBasicProgressDialog(R.string.clip_eform_progress_permission_check_contents);

            // The progress dialog is shown before this call and stays up while the permission
            // check runs.
            permissionCheck.checkPermission(uiStyle.getToolbarStyle().isRecordButtonVisible());
        }
        catch(final Exception e)
        {
            // Any failure is logged and shown in the error-exit dialog using the 0039 code string,
            // then rethrown to the caller as an EFormException. Exceptions of other types are
            // first wrapped in ViewerInitializeFailException. Confirming the dialog releases the
            // viewer.
            EFormException ex = null;
            if(e instanceof EFormException)
            {
                logger.error(e.getMessage(), e);
                ex = (EFormException)e;
            }
            else
            {
                logger.error(e.getMessage(), e);
                ex = new ViewerInitializeFailException(e, this.context);
            }

            uiManager.showExceptionErrorExitDialog(ex, R.string.clip_eform_error_code_0039);

            throw ex;
        }
    }

    public void initializeDocumentLoadingThread()
    {
        // Only builds the thread and wires its four completion callbacks to the doPostExecute
        // methods. Callers start it, and each call replaces the previous reference.
        documentLoadingThread = new DocumentLoadingThread(this, new IDocumentLoadingEventHandler<DocumentLoadingResultEventArgs>()
        {
            @Override
            public void documentCreatingCompleteEventReceived(Object sender, DocumentLoadingResultEventArgs e)
            {
                doPostExecuteDocumentCreate(e);
            }

            @Override
            public void formatDocumentCreatingCompleteEventReceived(Object sender, DocumentLoadingResultEventArgs e)
            {
                doPostExecuteFormatDocumentCreate(e);
            }

            @Override
            public void fosCreatingCompleteEventReceived(Object sender, DocumentLoadingResultEventArgs e)
            {
                doPostExecuteFOSCreate(e);
            }

            @Override
            public void pageTemplateListLoadingCompleteEventReceived(Object sender, DocumentLoadingResultEventArgs e)
            {
                doPostExecutePageTemplateListLoading(e);
            }
        });
    }

    public void keycodeBackProcess()
    {
        // Back-key handling is left entirely to UIManager.
        uiManager.executeKeycodeBackPressed();
    }

    /**
     * 문서 로드를 시작한다.
     * 권한 확인 작업이 완료되면 실행될 작업이다.
     * 필수 권한을 확인한 뒤 로그를 설정하고, UI 초기화, Manager 객체 생성 후 Document 로드 스레드를 실행한다.
     */
    public void load()
    {
        try
        {
            // If the required permissions are still missing, a PermissionMissingException is
            // thrown and ends in the same error-exit dialog as other load failures.
            if(permissionCheck.checkRequiredPermission(uiStyle.getToolbarStyle().isRecordButtonVisible()))
            {
                createDirectory();
                // Logging is configured before the header lines, so the viewer version and build
                // number reach the configured log.
                configureLog();

                logger.info("============================================================================");
                logger.info(String.format(context.getString(R.string.clip_eform_log_message_viewer_info), ViewerVersionInformation.VIEWER_VERSION, ViewerVersionInformation.BUILD_NUMBER));

                deletePrivateTempFilesForDaysFromToday();

                // UI is initialized before the managers, and both before the loading thread
                // starts, so its callbacks find UIManager, the finders, ViewerState and
                // SaveManager in place.
                initializeUI();
                initializeManager();

                initializeDocumentLoadingThread();
                documentLoadingThread.start();
            }
            else
            {
                throw new PermissionMissingException(context);
            }
        }
        catch(Exception e)
        {
            // Only EFormException is logged. Every exception is shown in the error-exit dialog and
            // none is rethrown, so load never throws to its caller.
            if(e instanceof EFormException)
            {
                logger.error(e.getMessage(), e);
            }

            uiManager.showExceptionErrorExitDialog(e, R.string.clip_eform_error_code_0039);
        }
    }

    /**
     * 다음 문서를 로드한다.
     */
    public void loadNextDocument()
    {
        // The flag rejects a second call while the first is still releasing and rebuilding. It is
        // cleared as soon as start returns, so it covers the steps on this thread and not the
        // thread's own loading.
        if(viewerState.isLoadingNextDocument())
        {
            return;
        }

        viewerState.setIsLoadingNextDocument(true);

        viewerState.clearPageTemplateRecentVersionMap();

        releasePreviousDocumentData();

        // 문서 로드 스레드
        initializeDocumentLoadingThread();

        // The index is advanced before start, so it already names the target form when the thread
        // begins. For example, 0 becomes 1.
        viewerState.setCurrentDocumentNumber(viewerState.getCurrentDocumentNumber() + 1);

        documentLoadingThread.start();

        viewerState.setIsLoadingNextDocument(false);
    }

    /**
     * 이전 문서를 로드한다.
     */
    public void loadPreviousDocument()
    {
        // Mirrors loadNextDocument and shares its flag. The index goes down by one, for example 2
        // becomes 1; no lower bound is checked in this method.
        if(viewerState.isLoadingNextDocument())
        {
            return;
        }

        viewerState.setIsLoadingNextDocument(true);

        viewerState.clearPageTemplateRecentVersionMap();

        releasePreviousDocumentData();

        // 문서 로드 스레드를 재시작한다.
        initializeDocumentLoadingThread();

        viewerState.setCurrentDocumentNumber(viewerState.getCurrentDocumentNumber() - 1);

        // 문서 로드를 시작한다.
        documentLoadingThread.start();

        viewerState.setIsLoadingNextDocument(false);
    }

    /**
     * 보안 키보드 입력 결과와 권한 확인 화면에서 돌아왔을 때의 처리를 한다.
     * @param requestCode   Activity 호출 시 요청한 코드 값
     * @param resultCode    호출한 액티비티의 결과값
     * @param data          결과 데이터
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // 101 : 보안 키보드
        if(requestCode == 101)
        {
            // For request 101, the progress dialog is dismissed whatever the result code. OK
            // applies the keyboard text, CANCELED closes the touched control, and other codes
            // change nothing more. Request codes other than 101 and 601 are ignored.
            if(resultCode == Activity.RESULT_OK)
            {
                uiManager.getSecurityKeyboardActivity().inputActivityResult(requestCode, resultCode, data);
                uiManager.applyInputSecurityKeyboardText();
            }
            else if(resultCode == Activity.RESULT_CANCELED)
            {
                touchManager.dismissTouchedControlView();
            }
            uiManager.dismissProgressDialog();
        }
        // 601 : 권한 확인
        else if(requestCode == 601)
        {
            executeAfterPermissionCheck();
        }
    }

    public void onConfigurationChanged(final Configuration newConfiguration)
    {
        uiManager.onConfigurationChanged(newConfiguration);

        // Restarts the inactivity countdown only when the timer is already running.
        // restartViewerExitTimer also requires the inactivity option.
        if(viewerExitTimer != null && viewerExitTimer.checkIsTimerRunning())
        {
            restartViewerExitTimer();
        }
    }

    public void onResume()
    {
        uiManager.refreshViewerMasterView(false, false);
    }

    public void onUserInteraction()
    {
        // Unlike restartViewerExitTimer, this does not check RunOption. It only checks that the
        // timer exists and is running.
        if(viewerExitTimer != null && viewerExitTimer.checkIsTimerRunning())
        {
            viewerExitTimer.restartTimer();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus)
    {
        if(hasFocus)
        {
            // runOption is null until initialize reaches initializeRunOption, so focus events
            // before that are ignored. Regaining focus re-applies the hiding flags when the bar is
            // meant to be hidden.
            if(runOption != null)
            {
                if(!runOption.isSystemNavigationBarVisible())
                {
                    ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(4098);
                }
            }
        }
    }

    public void refreshOrientation()
    {
        // Re-reads both the RunOption orientation and the system auto-rotate setting, so a change
        // to either takes effect.
        setOrientation();
    }

    /**
     * 객체를 초기화한다.
     */
    @Override
    public void release()
    {
        // Marks the viewer finished first, then interrupts the drawing and loading threads before
        // the objects they use are released.
        if(viewerState != null)
        {
            viewerState.setViewerFinished(true);
        }

        // uiManager is used here and below without a null check, so release expects
        // initializeBasicUI to have run.
        uiManager.interruptExpressViewDrawingThread();

        if(documentLoadingThread != null)
        {
            documentLoadingThread.interrupt();
            documentLoadingThread = null;
        }

        if(permissionCheck != null)
        {
            permissionCheck.release();
            permissionCheck = null;
        }

        if(fontManager != null)
        {
            fontManager.release();
            fontManager = null;
        }

        if(printManager != null)
        {
            printManager.release();
            printManager = null;
        }

        if(viewerExitTimer != null)
        {
            viewerExitTimer.release();
            viewerExitTimer = null;
        }

        if(threadManager != null)
        {
            threadManager.release();
            threadManager = null;
        }

        if(systemField != null)
        {
            systemField.release();
            systemField = null;
        }

        if(formatDocumentFinder != null)
        {
            formatDocumentFinder.release();
            formatDocumentFinder = null;
        }

        if(documentFinder != null)
        {
            documentFinder.release();
            documentFinder = null;
        }

        if(exceptionLogManager != null)
        {
            exceptionLogManager.release();
            exceptionLogManager = null;
        }

        if(renderingManager != null)
        {
            renderingManager.release();
            renderingManager = null;
        }

        if(touchManager != null)
        {
            touchManager.release();
            touchManager = null;
        }

        if(viewFlipper != null)
        {
            viewFlipper.release();
            viewFlipper = null;
        }

        if(penDrawingManager != null)
        {
            penDrawingManager.release();
            penDrawingManager = null;
        }

        if(controlViewManager != null)
        {
            controlViewManager.release();
            controlViewManager = null;
        }

        if(inputControlOrderViewManager != null)
        {
            inputControlOrderViewManager.release();
            inputControlOrderViewManager = null;
        }

        intentParameter = null;

        if(formatDocument != null)
        {
            formatDocument.release();
            formatDocument = null;
        }

        if(document != null)
        {
            document.release();
            document = null;
        }

        if(normalTopToolbarEventManager != null)
        {
            normalTopToolbarEventManager.release();
            normalTopToolbarEventManager = null;
        }

        if(typeConverter != null)
        {
            typeConverter.release();
            typeConverter = null;
        }

        if(unitConverter != null)
        {
            unitConverter.release();
            unitConverter = null;
        }

        if(documentChangedDataManager != null)
        {
            documentChangedDataManager.release();
            documentChangedDataManager = null;
        }

        uiManager.release();
        uiManager = null;

        if(clipCryptographer != null)
        {
            clipCryptographer.release();
            clipCryptographer = null;
        }

        // The decor view is fetched now, and its listener is cleared through runOnUiThread, so
        // view work stays on the main thread.
        Window window = ((Activity)context).getWindow();
        if(window != null)
        {
            final View decorView =  window.getDecorView();
            ((Activity)context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    decorView.setOnSystemUiVisibilityChangeListener(null);
                }
            });
        }

        if(orientationEventListener != null)
        {
            orientationEventListener.disable();
            orientationEventListener = null;
        }

        if(saveManager != null)
        {
            saveManager.release();
            saveManager = null;
        }

        // ResultData is sent to the toolkit here, just before the controller's observer is
        // released. For local opens there is no controller, so nothing is sent. resultData itself
        // is not cleared.
        if(providerController != null)
        {
            providerController.sendResultDataToToolkitExit(resultData);
            providerController.releaseObserver();
            providerController = null;
        }

        if(viewerState != null)
        {
            viewerState.release();
            viewerState = null;
        }

        if(fosFinder != null)
        {
            fosFinder.release();
            fosFinder = null;
        }

        if(fos != null)
        {
            fos.release();
            fos = null;
        }


        // Runs last, after every manager has released, and clears the view references inside the
        // layout given through setMainLayout.
        ViewUnbindUtility.unbindReferences(mainLayout);
        mainLayout = null;
    }

    /**
     * EFormViewer를 종료한다. (Activity 종료가 이루어짐)
     */
    @SuppressLint("LongLogTag")
    public void releaseEFormViewer()
    {
        // System.gc only requests a collection. The memory lines that follow show the state after
        // that request, and finish needs context to be a ViewerActivity.
        release();
        System.gc();

        Log.d("Memory Check releaseEFormViewer",
                "TOTAL MEMORY : "
                        + Runtime.getRuntime().totalMemory() / 1048576L + "MB");
        Log.d("Memory Check releaseEFormViewer",
                "MAX MEMORY : "
                        + Runtime.getRuntime().maxMemory() / 1048576L + "MB");
        Log.d("Memory Check releaseEFormViewer",
                "FREE MEMORY : "
                        + Runtime.getRuntime().freeMemory() / 1048576L + "MB");
        Log.d("Memory Check releaseEFormViewer",
                "ALLOCATION MEMORY : "
                        + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())
                        / 1048576L + "MB");
        Log.d("Memory Check releaseEFormViewer", "====================");

        ((ViewerActivity)context).finish();
    }

    public void restartViewerExitTimer()
    {
        // The timer helpers do nothing when the timer was never created, or was released, or when
        // the inactivity-exit option is off. The timer is tested first, so runOption is never read
        // while it could still be null.
        if(viewerExitTimer != null && runOption.isInactivityTimeoutExit())
        {
            viewerExitTimer.restartTimer();
        }
    }

    public void setMainLayout(FrameLayout mainLayout)
    {
        // Must be called before initialize, because initializeBasicUI and release both use this
        // layout.
        this.mainLayout = mainLayout;
    }

    public void startViewerExitTimer()
    {
        if(viewerExitTimer != null && runOption.isInactivityTimeoutExit())
        {
            viewerExitTimer.startTimer();
        }
    }

    public void stopAutoTempSaveTimer()
    {
        // Resets the auto temp-save timer through resetAutoTempSaveTimer. Nothing happens before
        // SaveManager exists, after release, or when it has no auto temp-save object.
        if(saveManager != null && saveManager.getAutoTempSave() != null)
        {
            saveManager.getAutoTempSave().resetAutoTempSaveTimer();
        }
    }

    public void stopViewerExitTimer()
    {
        if(viewerExitTimer != null && runOption.isInactivityTimeoutExit())
        {
            viewerExitTimer.stopTimer();
        }
    }
}
