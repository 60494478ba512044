/*
 * Shows a web page inside a dialog and lets that page call back into the app through a JavaScript
 * bridge named "android". Callers set the URL, parameter, HTTP method, size and ok handler, then
 * call show, which hides the toolbar and loads the page by GET with a query string or by POST with
 * the parameter bytes. Page scripts store control values and a result in dialog fields. OkClose or
 * CancelClose then posts to a main-looper handler that raises the ok event only after OkClose,
 * clears the stored control values and dismisses. Dismissing restores the toolbar and destroys the
 * WebView.
 */
package kr.co.welnonor.eform.ui.dialog.popuphelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.PopupHelperDialogOkEventArgs;
import kr.co.welnonor.eform.gps.GpsCoordinates;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.util.IRelease;

import org.apache.log4j.Logger;

public class PopupHelperDialog extends AbstractDialog implements IRelease {
    private static Logger Log = Logger.getLogger(PopupHelperDialog.class);

    /**
     * Bridge object handed to page scripts; its annotated methods run on a WebView background
     * thread, so they only record values into the dialog's fields and route closing through
     * closeHandler rather than touching views.
     */
    final class JavaScriptExtension {
        private Context context = null;

        JavaScriptExtension() {
            this.context = PopupHelperDialog.this.context;
        }

        /**
         * 다이얼로그를 닫습니다.
         */
        private void closePopup() {
            // Posting to the main-looper handler moves the dismiss and the ok event onto the UI
            // thread; the flag set by the caller just before decides whether the event is raised.
            final Message msg = closeHandler.obtainMessage();
            closeHandler.sendMessage(msg);
        }

        /**
         * 팝업을 취소하고 닫습니다.
         */
        @JavascriptInterface
        public void CancelClose() {
            // Cleared before posting so the handler skips the ok event; any values stored by
            // SetControlValue are still discarded when the handler clears the map.
            okCancelFlag = false;
            closePopup();

            Log.debug(context.getString(R.string.clip_eform_log_message_popup_helper_cancelclose));
        }

        /**
         * GPS 정보를 가져옵니다.
         * @return GPS 좌표 문자열
         */
        @JavascriptInterface
        public String GetGpsCoordinates() {
            Log.debug(context.getString(R.string.clip_eform_log_message_popup_helper_getgpscoordinates));

            return GpsCoordinates.getGpsCoordinates(context);
        }

        /**
         * 팝업을 닫습니다. 다이얼로그에서 전달한 ok 값이 있으면 반환합니다.
         */
        @JavascriptInterface
        public void OkClose() {
            // Set before posting so the handler raises the ok event with the collected control
            // values and the popup result.
            okCancelFlag = true;
            closePopup();

            Log.debug(context.getString(R.string.clip_eform_log_message_popup_helper_okclose));
        }

        /**
         * 이벤트 발생과 관계없이 문서 내의 특정 컨트롤의 값을 입력하거나 변경할 때 사용합니다.
         * @param controlID 컨트롤 항목 ID
         * @param value 입력하거나 변경할 값
         */
        @JavascriptInterface
        public void SetControlValue(String controlID, String value) {
            // controlIdAndValueHaveToChange 맵 변수에 ID 를 Key 로 하고 value 값을 Value 로 저장한다
            controlIdAndValueHaveToChange.put(controlID, value);

            // A repeated controlID has already replaced its earlier entry in the map, so only the
            // last value per control reaches the ok event.
            Log.debug(String.format(context.getString(R.string.clip_eform_log_message_popup_helper_setcontrolvalue), controlID, value));
        }

        /**
         * 팝업화면에서 직접 선택 혹은 입력한 값을 다이얼로그에 넘길 때 사용합니다.
         * @param value 결과 값
         */
        @JavascriptInterface
        public void SetPopupResult(String value) {
            // popupHelperValue 단순 변수에 value 값을 저장한다
            popupHelperValue = value;

            // Only one result is kept and each call replaces the previous one; unlike the control
            // map it is not reset when the popup closes.
            Log.debug(String.format(context.getString(R.string.clip_eform_log_message_popup_helper_setpopupresult), value));
        }
    }

    /**
     * Shows the progress bar while a page loads and decides, for each link navigation, whether the
     * bridge stays attached.
     */
    class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Targets matching the configured url's scheme, host and port get the bridge added
            // again; any other target has it removed, so that page loads without the "android"
            // object.
            if (isSameOrigin(url)) {
                view.addJavascriptInterface(new JavaScriptExtension(), "android");
            } else {
                view.removeJavascriptInterface("android");
            }
            view.loadUrl(url);
            // Returning true tells the WebView the navigation was handled here, since loadUrl has
            // already been called on the same view.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Toast.makeText(getContext(), "로딩오류" + description, Toast.LENGTH_SHORT).show();
        }
    }

    private LinearLayout dialogLayout = null;
    private TextView titleText = null;
    private Button closeButton = null;
    private ProgressBar progressBar = null;
    private WebView webView = null;
    /**
     * Holds millimetres until initializeSize multiplies it by the pixels per millimetre.
     */
    private int minWidth = 35;
    private int minHeight = 35;
    /**
     * Filled from the viewer size each time refreshSize runs.
     */
    private int maxWidth = 0;
    private int maxHeight = 0;
    private int dialogWidth = 0;
    private int dialogHeight = 0;
    /**
     * None means the dialog uses dialogWidth and dialogHeight; any other value sizes each side as
     * a fraction of the viewer.
     */
    private RatioType ratioType = null;

    private String url = "";
    private String parameter = "";
    private HttpMethodType methodType = null;

    /**
     * Written by the bridge just before it posts to closeHandler, which reads it to choose between
     * ok and cancel.
     */
    private boolean okCancelFlag = false;

    private Event<PopupHelperDialogOkEventArgs> okEvent = new Event<PopupHelperDialogOkEventArgs>();
    private HashMap<String, String> controlIdAndValueHaveToChange = new HashMap<String, String>();
    private String popupHelperValue = "";

    /**
     * Bound to the main looper so dismiss and the ok event run on the UI thread whichever thread
     * posts the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler closeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (okCancelFlag) {
                // Raised before the clear below, so the event args are built while the map still
                // holds the values the page set.
                okEvent.raiseEvent(this, new PopupHelperDialogOkEventArgs(controlIdAndValueHaveToChange, popupHelperValue));
            }

            controlIdAndValueHaveToChange.clear();

            PopupHelperDialog.this.dismiss();
        }
    };

    public PopupHelperDialog(Context context, View parentView) {
        super(context, parentView);

        initialize();
    }

    public PopupHelperDialog(Context context, View parentView, boolean isTablet, UISingletonManager manager) {
        super(context, parentView, isTablet, manager);

        initialize();
    }

    /**
     * 생성자에서 호출되는 초기화 메서드
     */
    private void initialize() {
        // Order matters: initializeSize converts the minimums to pixels before any setSize, and
        // selectLayout must inflate the layout before the findViewById calls that follow.
        initializeSize();
        selectLayout();
        initializeTitleTextView();
        setClickListenerOnCloseButton();
        initializeProgressBar();
        initializeWebView();
    }

    private void initializeProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    private boolean isSameOrigin(String target) {
        Uri base = Uri.parse(url);
        Uri next = Uri.parse(target);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(next.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(next.getHost())
                && base.getPort() == next.getPort();
    }

    /**
     * 다이얼로그의 최소 크기를 mm 단위로 변환
     */
    private void initializeSize() {
        // 1mm 에 해당하는 픽셀 수
        int mm = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1, context.getResources().getDisplayMetrics());
        // The pixels per millimetre were truncated to an int, so at 6.3 px per mm the minimum
        // becomes 35 * 6 = 210 px rather than 220.
        minWidth = minWidth * mm;
        minHeight = minHeight * mm;
    }

    private void initializeTitleTextView() {
        titleText = (TextView) findViewById(R.id.dialog_title_text);
    }

    private void initializeWebView() {
        webView = (WebView) findViewById(R.id.web_view);

        webView.setWebViewClient(new WebClient());
        WebSettings webSettings = webView.getSettings();

        // javascript 실행여부를 설정한다
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Pages may ask for location; the chrome client below grants it only to the configured
        // origin.
        webSettings.setGeolocationEnabled(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);

        webView.setVerticalScrollBarEnabled(true); // 수직 스크롤바를 무조건 보여주게 할 것인지의 여부
        webView.setHorizontalScrollBarEnabled(true); // 수평 스크롤바를 무조건 보여주게 할 것인지의 여부
        webView.clearCache(true); // 이 리소스에 대해 캐시를 사용하지 다시 다운로드를 결정하기 위해 기본 구현에 사용되는 내부 리소스 캐시를 삭제합니다
        webView.clearFormData(); // state와 프로토콜에 자동 완성 히스토리의 모든 양식에서 텍스트를 제거합니다

        // Covers the first page loaded by show, which does not pass through
        // shouldOverrideUrlLoading; later link navigations re-add or remove it by origin.
        webView.addJavascriptInterface(new JavaScriptExtension(), "android");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location only when the requesting origin matches the configured url, and
                // passes false so the answer is not remembered.
                callback.invoke(origin, isSameOrigin(origin), false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Follows the WebView's 0 to 100 load progress.
                progressBar.setProgress(newProgress);
            }
        });
    }

    /**
     * 크기 리프레시
     */
    private void refreshSize() {
        // Reads the current viewer size on every call, so the landscape and portrait overrides
        // recompute the size after each orientation change.
        ViewerBasicData viewerBasicData = uiSingletonManager.getViewerBasicData();
        maxWidth = viewerBasicData.getViewerWidth();
        maxHeight = viewerBasicData.getViewerHeight();

        // Caps both sides at 90% of the viewer's shorter side, e.g. a 1000x600 viewer caps each at
        // 540, so an 800x300 request becomes 540x300.
        int shorter = (int) (Math.min(maxWidth, maxHeight) * 0.9f);
        if (dialogWidth > shorter) {
            dialogWidth = shorter;
        }
        if (dialogHeight > shorter) {
            dialogHeight = shorter;
        }

        int width = 0;
        int height = 0;
        if (ratioType == RatioType.None) {
            width = dialogWidth;
            height = dialogHeight;
        } else {
            // With a ratio the capped values are ignored and each side scales its own viewer side,
            // e.g. 0.5 on 1000x600 gives 500x300.
            width = (int) (maxWidth * ratioType.getRatioValue());
            height = (int) (maxHeight * ratioType.getRatioValue());
        }

        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();

        layoutParams.width = width;
        layoutParams.height = height;

        dialogLayout.setLayoutParams(layoutParams);
    }

    /**
     * 레이아웃을 XML에서 불러와 적용합니다.
     */
    private void selectLayout() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // 현재 안드로이드 디바이스가 태블릿인지 스마트폰인지에 따라 레이아웃 XML를 다르게 불러온다
        if (isTablet) {
            layoutInflater.inflate(R.layout.clip_eform_dialog_control_popuphelper_tablet, this, true);
        } else {
            layoutInflater.inflate(R.layout.clip_eform_dialog_control_popuphelper_phone, this, true);
        }

        dialogLayout = (LinearLayout) findViewById(R.id.dialog_window);
    }

    /**
     * 오른쪽 위에 있는 x버튼(close 버튼)을 누를 경우, 다이얼로그를 dismiss 시킵니다.
     */
    private void setClickListenerOnCloseButton() {
        closeButton = (Button) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by the button raises no ok event and leaves the control map uncleared,
                // unlike the bridge close path.
                PopupHelperDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void changeDialogSize(DialogSize dialogSize) {
    }

    /**
     * 다이얼로그를 종료할 경우, 모듈 바를 사용 가능한 상태로 되돌립니다.
     */
    @Override
    public void dismiss() {
        // Restores the toolbar that show hid, then detaches, stops and destroys the WebView before
        // the base dismiss.
        uiSingletonManager.getToolbarManager().setToolbarVisibilityForce(true);
        webView.stopLoading();
        dialogLayout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        super.dismiss();
    }

    /**
     * Drops references for release; show, dismiss and the bridge all use these fields, so call
     * this only once the dialog is finished with.
     */
    @Override
    public void release() {
        super.release();

        dialogLayout = null;
        titleText = null;
        closeButton = null;
        progressBar = null;
        webView = null;

        url = null;
        parameter = null;
        okEvent = null;
        controlIdAndValueHaveToChange = null;
        popupHelperValue = null;
        closeHandler = null;
    }

    @Override
    protected void setLayoutParamsOnDialogWindowLand() {
        refreshSize();
    }

    @Override
    protected void setLayoutParamsOnDialogWindowPort() {
        refreshSize();
    }

    public void setMethodType(HttpMethodType methodType) {
        this.methodType = methodType;
    }

    public void setOkEventHandler(IEventHandler<PopupHelperDialogOkEventArgs> eventHandler) {
        okEvent.setEventHandler(eventHandler);
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    /**
     * Rounds to whole pixels and raises each side to the mm-based minimum, e.g. 150.6 x 100 with a
     * 210 px minimum becomes 210 x 210, before refreshSize caps it by the viewer.
     */
    public void setSize(float width, float height, RatioType ratioType) {
        this.ratioType = ratioType;

        dialogWidth = Math.round(width);
        dialogHeight = Math.round(height);

        dialogWidth = dialogWidth < minWidth ? minWidth : dialogWidth;
        dialogHeight = dialogHeight < minHeight ? minHeight : dialogHeight;

        refreshSize();
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 팝업이 화면에 나타날 때 툴바를 비활성화 한 다음에 url 에서 불러오거나 포스트 형식으로 보내줍니다
     */
    @Override
    public boolean show() {
        uiSingletonManager.getToolbarManager().setToolbarVisibilityForce(false);

        // Any method other than Get, including an unset null, is sent as POST with the parameter's
        // bytes in the platform default charset.
        if (methodType == HttpMethodType.Get) {
            String urlString = url;
            if (parameter != null && !parameter.equals("")) {
                urlString = urlString + "?" + parameter;
            }

            webView.loadUrl(urlString);
        } else {
            webView.postUrl(url, parameter.getBytes());
        }

        return super.show();
    }
}
