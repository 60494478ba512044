/*
 * Shows a web page inside a dialog with a title bar, close button, progress bar and WebView, and
 * reports the page's outcome to registered ok and cancel handlers. The constructor resolves the
 * URL and the "|+@&+|"-separated parameter list through the document property converter,
 * URL-encodes each name=value pair, clamps the size and builds the layout. show() then loads the
 * page by GET with a query string or by POST with the encoded body, depending on the popup
 * helper's HTTP method. Pages with the same scheme, host and port as the form URL can call the
 * "android" JavaScript bridge to store control values and a popup result and to close the dialog,
 * and only those pages get geolocation. Bridge closes go through a Handler that fires the ok or
 * cancel event and dismisses; dismiss re-enables pinch, destroys the WebView and fires cancel
 * unless ok was chosen.
 */
package kr.co.welnonor.eform.dialog.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;

import kr.co.welnonor.eform.R;
import kr.co.welnonor.eform.ViewerActivity;
import kr.co.welnonor.eform.event.ClickHandler;
import kr.co.welnonor.eform.event.EventDispatcher;
import kr.co.welnonor.eform.event.args.DialogCancelResult;
import kr.co.welnonor.eform.event.args.DialogOkResult;
import kr.co.welnonor.eform.dialog.BaseDialog;
import kr.co.welnonor.eform.document.control.popup.PopupHelper;
import kr.co.welnonor.eform.information.Display2;
import kr.co.welnonor.eform.type.enumtype.HttpMethodType;
import kr.co.welnonor.eform.type.enumtype.RatioType;
import kr.co.welnonor.eform.util.converter.AbstractDocumentPropertyConverter;
import kr.co.welnonor.eform.util.gps.GpsCoordinates;

import org.apache.log4j.Logger;

/**
 * 웹 페이지를 표시하는 다이얼로그.
 * 크기 값에는 context.getResources().getDisplayMetrics().density 를 곱해 픽셀로 환산한다.
 */
@SuppressLint("JavascriptInterface")
public class WebViewDialog extends BaseDialog
{
      // 멤버 변수
    private static Logger Log = Logger.getLogger(WebViewDialog.class);

    /**
     * Handlers are added by setWebViewOkEvent and dispatched from the close handler with the
     * collected control values and the popup result.
     */
    protected EventDispatcher<DialogOkResult> _okEvent = new EventDispatcher<DialogOkResult>();
    /**
     * Dispatched by the close button, by the close handler when ok was not chosen, and by dismiss
     * whenever chkOk is false.
     */
    protected EventDispatcher<DialogCancelResult> _cancelEvent = new EventDispatcher<DialogCancelResult>();

    /** 대화상자의 크기 */
    private int _dialogWidth;
    /**
     * Height is rounded from the constructor's float and clamped in initializeSize, the same as
     * the width.
     */
    private int _dialogHeight;
    /**
     * Holds the raw URL until initializeUrl replaces it with the converted, trimmed form;
     * isFormOrigin compares page origins against this value.
     */
    private String _url = "";
    /**
     * Holds the raw separated list until initializeParameter replaces it with the encoded string
     * used as the GET query or the POST body.
     */
    private String _parameter = "";
    /**
     * Charset for URLEncoder; an empty constructor argument falls back to UTF-8.
     */
    private String _parameterEncoding = "UTF-8";
    /**
     * Taken from the popup helper in the constructor; it must be set before
     * initializeWebViewDialog, because the URL and parameter values go through it.
     */
    private AbstractDocumentPropertyConverter _documentPropertyConverter = null;

    /**
     * 폭과 높이의 최소 크기 (density 를 곱해 픽셀로 환산)
     */
    private static final int DIALOG_MIN_WIDTH = 200;
    private static final int DIALOG_MIN_HEIGHT = 200;
    /**
     * Pixel minimums derived from the dp constants in initializeSize.
     */
    private int _dialogMinWidth;
    private int _dialogMinHeight;

    /** 타이틀 형태를 구성하는 리니어 레이아웃 높이 */
    private static final int TITLE_SIZE_HEIGHT = 50;
    /** 타이틀 텍스트 폰트 크기 */
    private static final int TITLE_FONT_SIZE = 20;
    /** 종료 버튼 크기 */
    private static final int TITLE_ICON_SIZE = 40;
    /** 타이틀 구성 간의 공간 */
    private static final int TITLE_GAP = 15;

    /**
     * Pixel values computed in initializeSize; the font size stays unscaled because
     * TextView.setTextSize takes sp units by default.
     */
    private int _titleSizeHeight;
    private int _titleFontSize;
    private int _titleIconSize;
    private int _titleGap;

    /** 전체 레이아웃 */
    private LinearLayout _backgroundLayout;
    private TextView _titleTextView;
    private String _title;

    /**
     * Shown when a page starts, hidden when it finishes, and fed progress from the chrome client.
     */
    private ProgressBar _progressBar;
    private WebView _webView;
    /**
     * Supplies the property converter, the popup ratio and the HTTP method.
     */
    private PopupHelper _callControl;

    /** 웹 다이얼로그를 생성하고 초기화한다 */
    public WebViewDialog(Context context, View contentView, float width, float height, String title, String url, String parameter, String encoding, PopupHelper callControl)
    {
        super(context, contentView);
        _dialogWidth = Math.round(width);
        _dialogHeight = Math.round(height);
        _url = url;
        _parameter = parameter;
        // An empty encoding means UTF-8; any other value is passed to URLEncoder as is.
        _parameterEncoding = (encoding.equals("") ? "UTF-8" : encoding);
        _title = title;
        _callControl = callControl;
        _documentPropertyConverter = this._callControl.getDocumentPropertyConverter(true);
        // Runs last because it reads every field assigned above.
        initializeWebViewDialog();
    }

    public void initializeWebViewDialog()
    {
        // Sizes come first because the layout built in initializeDialogLayout uses the pixel
        // values computed here.
        initializeSize();
        initializeUrl();
        initializeParameter();
        initializeDialogLayout();
    }
    
    private void initializeParameter()
    {
        // Splits on the literal separator "|+@&+|"; for example "a=1|+@&+|b=x y" gives "a=1" and
        // "b=x y".
        String[] parameter = this._parameter.split("\\|\\+@&\\+\\|");

        // An empty or blank parameter string splits into one blank element, so _parameter is left
        // as it is and no query is added.
        if (parameter.length == 1 && parameter[0].trim().equals(""))
        {
            return;
        }

        String result = "";
        for (int index = 0; index < parameter.length; index++)
        {
            // Each pair is converted and encoded, then followed by "&".
            result += this.getParamConvertValue(parameter[index]) + "&";
        }

        // Drops the trailing "&"; continuing the example, with values the converter leaves
        // unchanged, the result is "a=1&b=x+y", since URLEncoder turns a space into "+".
        this._parameter = (result.equals("") ? result : result.substring(0, result.length() - 1));
    }

    private String getParamConvertValue(String param)
    {
        String tagName;
        String tagValue;

        // Splits at the first "=", so "k=a=b" gives name "k" and value "a=b"; an entry without "="
        // becomes a name with an empty value.
        int index = param.indexOf("=");
        tagName = (index < 0 ? param : param.substring(0, index)).trim();
        tagValue = (index < 0 ? "" : param.substring(index + 1)).trim();
    
        // Only the value goes through the document property converter; the name is used as
        // written.
        tagValue = this._documentPropertyConverter.propertyStringConvertToValue(tagValue);

        String result;

        try
        {
            // Both sides are encoded with the chosen charset, so an "&" or "=" inside a value
            // cannot split the query.
            result = URLEncoder.encode(tagName, this._parameterEncoding) + "=" + URLEncoder.encode(tagValue, this._parameterEncoding);
        }
        catch (Exception e)
        {
            // If the charset is rejected, the pair is sent unencoded and the error is logged.
            result = tagName + "=" + tagValue;
            Log.error("kr.co.welnonor.eform.dialog.control.WebViewDialog[" + e.getMessage() + "]", e);
        }

        return result;
    }
    
    private void initializeUrl()
    {
        // The URL can hold document properties too; the converted value is trimmed only when it is
        // not null.
        this._url = this._documentPropertyConverter.propertyStringConvertToValue(this._url);
        
        if (this._url != null)
        { 
            this._url = this._url.trim();
        }
    }

    @Override
    protected void initializeSize()
    {
        // 디바이스의 크기 정보를 받아옴
        Display2 display = ((ViewerActivity)getContext()).getDisplayInformation();

        // 픽셀 밀도를 구함
        float scaleDensity = getContext().getResources().getDisplayMetrics().density;

        // dp constants become pixels; at density 2 the title bar is 100 px high, the icon 80 px
        // and the gap 30 px.
        this._titleSizeHeight = (int) (TITLE_SIZE_HEIGHT * scaleDensity);
        this._titleFontSize = TITLE_FONT_SIZE;
        this._titleIconSize = (int) (TITLE_ICON_SIZE * scaleDensity);
        this._titleGap = (int) (TITLE_GAP * scaleDensity);

        this._dialogMinWidth = (int) (DIALOG_MIN_WIDTH * scaleDensity);
        this._dialogMinHeight = (int) (DIALOG_MIN_HEIGHT * scaleDensity);

        // A request below the minimum is raised to it; at density 2 a width of 100 becomes 400.
        this._dialogWidth = (this._dialogWidth < this._dialogMinWidth ? this._dialogMinWidth : this._dialogWidth);
        this._dialogHeight = (this._dialogHeight < this._dialogMinHeight ? this._dialogMinHeight : this._dialogHeight);

        float displayWidth = display.getWidth() * 0.9F;
        float displayHeight = display.getHeight() * 0.9F;

        // 화면의 짧은 변 90% 를 넘지 않도록 제한
        displayWidth = (displayWidth < displayHeight ? displayWidth : displayHeight);
        // Width and height are both capped at 90% of the shorter screen side; on a 1080 by 1920
        // screen that limit is 972, so a height of 1500 becomes 972.
        this._dialogWidth = (this._dialogWidth > displayWidth ? (int) displayWidth : this._dialogWidth);
        this._dialogHeight = (this._dialogHeight > displayWidth ? (int) displayWidth : this._dialogHeight);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initializeDialogLayout()
    {
        // The background layout must exist first because the other parts add themselves to it;
        // their add order sets the vertical order: title, divider, progress bar, page.
        initializeBackgroundLayout();
        initializeTitleLayout();

        initializeProgressBar();
        initializeWebView();
    }

    @SuppressLint("InflateParams")
    private void initializeProgressBar()
    {
        LayoutInflater inflater = ((Activity)getContext()).getLayoutInflater();

        // Inflated without a parent, so the progress bar is expected as the first child of the
        // inflated root.
        LinearLayout clipLoadingBar = (LinearLayout)inflater.inflate(R.layout.clip_eform_progress_bar_webview, null);

        _progressBar = (ProgressBar)clipLoadingBar.getChildAt(0);

        // 배치
        this._backgroundLayout.addView(clipLoadingBar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeWebView()
    {
        // UI 추가
        this._webView = new WebView(this.getContext());
        // 웹뷰 클라이언트 설정
        this._webView.setWebViewClient(new MyWebClient());
        // Settings are applied before the bridge is added and before show loads any page.
        settingForWebView();

        // Exposes the bridge to page scripts as the global "android"; each bridge method checks
        // the current page's origin first.
        this._webView.addJavascriptInterface(new JavaScriptExtention(), "android");

        this._webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 로딩 설정
        this._webView.setWebChromeClient(new WebChromeClient()
        {
            // Called while the page loads, with values from 0 to 100.
            @Override
            public void onProgressChanged(WebView view, int progress)
            {
                // 진행상태 표시
                WebViewDialog.this._progressBar.setProgress(progress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
            {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // Grants location only when the requesting origin matches the form URL; the final
                // false means the choice is not kept, so each prompt is decided again.
                callback.invoke(origin, isFormOrigin(origin), false);
            }
        });

        // 배치
        this._backgroundLayout.addView(this._webView);
    }

    /**
     * 웹뷰 설정
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void settingForWebView()
    {
        // 웹뷰 설정 객체
        WebSettings settings = this._webView.getSettings();
        // 자바스크립트 사용가능
        settings.setJavaScriptEnabled(true);
        // 새로운 윈도우 생성 가능
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 텍스트 인코딩 설정
        settings.setDefaultTextEncodingName("utf-8");
        // 줌 설정
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 화면 크기에 맞게 조정
        settings.setLoadWithOverviewMode(true);
        // 페이지 크기에 맞춰 가로 크기 조정
        settings.setUseWideViewPort(true);
        // GPS위치의 API 사용 여부
        settings.setGeolocationEnabled(true);
        // 줌 컨트롤 사용 여부
        settings.setBuiltInZoomControls(true);
        // 줌 컨트롤 표시 여부
        settings.setDisplayZoomControls(false);
        // 줌 지원여부
        settings.setSupportZoom(true);

        // 세로 스크롤바 표시
        this._webView.setVerticalScrollBarEnabled(true);
        // 가로 스크롤바 표시
        this._webView.setHorizontalScrollBarEnabled(true);
        // 캐쉬 삭제
        this._webView.clearCache(true);
        // 폼 데이터 지움
        this._webView.clearFormData();
    }

    private void initializeTitleLayout()
    {
        // 다이얼로그 바 설정
        LinearLayout clipLinearLayout = new LinearLayout(getContext());
        // Fixed-height horizontal row that holds the title text and the close button.
        clipLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this._titleSizeHeight));
        clipLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // 배치
        this._backgroundLayout.addView(clipLinearLayout);

        // 다이얼로그 텍스트 설정
        this._titleTextView = new TextView(getContext());
        // Color.alpha(0) is 0, which as a color is fully transparent.
        this._titleTextView.setBackgroundColor(Color.alpha(0));
        this._titleTextView.setText(this._title);
        this._titleTextView.setTextSize(this._titleFontSize);
        this._titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this._titleTextView.setPadding(_titleGap, 0, 0, 0);
        // The title text fills the whole row, so the close button is repositioned further down.
        this._titleTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        clipLinearLayout.addView(this._titleTextView);

        // 다이얼로그 종료 아이콘
        ImageButton clipCloseButton = new ImageButton(getContext());
        clipCloseButton.setLayoutParams(new LinearLayout.LayoutParams(this._titleIconSize, this._titleIconSize));
        clipCloseButton.setScaleType(ImageView.ScaleType.CENTER);
        clipCloseButton.setBackgroundResource(R.drawable.clip_eform_button_close);
        clipLinearLayout.addView(clipCloseButton);

        // 다이얼로그 종료 버튼 이벤트 추가
        clipCloseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Fires cancel before dismissing; dismiss also fires cancel while chkOk is false.
                WebViewDialog.this._cancelEvent.dispatch(this, null);
                dismiss();
            }
        });

        // 종료 버튼 위치 조정
        clipCloseButton.setY((this._titleSizeHeight - this._titleIconSize) / 2);
        // Shifts the button left by its width plus the gap, since the full-width title takes the
        // row; the Y offset above centres it, for example (100 - 80) / 2 = 10 px at density 2.
        clipCloseButton.setX((this._titleIconSize + this._titleGap) * -1);

        // 구분 선
        LinearLayout layout = new LinearLayout(getContext());
        // A 3 px light grey line under the title bar.
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        layout.setBackgroundColor(Color.argb(255, 205, 205, 205));
        this._backgroundLayout.addView(layout);
    }

    /**
     * 백그라운드 레이아웃 초기화
     */
    private void initializeBackgroundLayout()
    {
        this._backgroundLayout = new LinearLayout(getContext());
        this._backgroundLayout.setBackgroundResource(R.drawable.clip_eform_layoutstyle_round_corner_background_white);
        this._backgroundLayout.setOrientation(LinearLayout.VERTICAL);

        // Uses _callControl and the clamped sizes, so it must run after initializeSize.
        refreshSize();

        // 추가
        this.addView(this._backgroundLayout);
    }

    /**
     * Sets the background layout's pixel size from the activity's current display information and
     * the popup ratio.
     */
    public void refreshSize()
    {
        // 안드로이드 엑티비티 디바이스 정보 객체 참조
        Display2 appDisplay = ((ViewerActivity)this._activity).getDisplayInformation();
        // 안드로이드 엑티비티 디바이스 가로 크기 참조
        int dialogWidth = appDisplay.getWidth();
        // 안드로이드 엑티비티 디바이스 세로 크기 참조
        int dialogHeight = appDisplay.getHeight();
        // 팝업 창 비율 참조
        RatioType ratioType = this._callControl.getPopupWindowRatio();

        // Without a ratio, the dialog uses its clamped request, capped by the screen; for example,
        // 972 wide on a 1080 screen stays 972.
        if (ratioType == RatioType.None)
        {
            // 화면보다 크지 않게 대화상자 크기 적용
            dialogWidth = (dialogWidth > this._dialogWidth ? this._dialogWidth : dialogWidth);
            dialogHeight = (dialogHeight > this._dialogHeight ? this._dialogHeight : dialogHeight);
        }
        else
        {
            // 가로크기 적용
            dialogWidth = (int)(dialogWidth * ratioType.getRatio());
            // 세로크기 적용
            dialogHeight = (int)(dialogHeight * ratioType.getRatio());
        }

        // With a ratio, the requested size is ignored and each side is the matching screen side
        // times the ratio.
        this._backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth, dialogHeight));
    }

    /**
     * Only stores the value; the converter and trimming in initializeUrl are not applied again,
     * and show loads the value as given.
     */
    public void setUrl(String url)
    {
        this._url = url;
    }

    /**
     * Only stores the value; show uses it as the GET query or the POST body without splitting or
     * encoding it.
     */
    public void setParameter(String parameter)
    {
        this._parameter = parameter;
    }

    /**
     * Handlers accumulate; each call adds one more.
     */
    public void setWebViewOkEvent(ClickHandler<DialogOkResult> clickHandler)
    {
        this._okEvent.addHandler(clickHandler);
    }

    public void setWebViewCancelEvent(ClickHandler<DialogCancelResult> clickHandler)
    {
        this._cancelEvent.addHandler(clickHandler);
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the dialog; bridge methods run on a WebView background thread and post here to close on that
     * thread.
     */
    @SuppressLint("HandlerLeak")
    final Handler _closeHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // chkOk was set by OkClose or CancelClose just before the message was sent.
            if (chkOk)
            {
                // 확인 이벤트 전달
                WebViewDialog.this._okEvent.dispatch(this, new DialogOkResult(_resultData, _helperControlValue));
            }
            else
            {
                // 취소 이벤트 전달
                WebViewDialog.this._cancelEvent.dispatch(this, null);
            }

            // Clears the collected values after the event has been dispatched, before the dialog
            // closes.
            _resultData.clear();
            // After OkClose, dismiss sees chkOk true and fires no cancel event.
            WebViewDialog.this.dismiss();
        }
    };

    /**
     * Set only by the bridge and false by default, so any dismiss not preceded by OkClose counts
     * as cancel.
     */
    boolean chkOk = false;
    private HashMap<String, String> _resultData = new HashMap<String, String>();
    private String _helperControlValue = null;
    /**
     * Written by onPageStarted on the UI thread and read by bridge methods on another thread,
     * hence volatile.
     */
    private volatile String _pageUrl = null;

    private boolean isFormOrigin(String url)
    {
        if (url == null || this._url == null)
        {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri form = Uri.parse(this._url);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(form.getScheme())
            && page.getHost() != null && page.getHost().equalsIgnoreCase(form.getHost())
            && page.getPort() == form.getPort();
    }

    /**
     * Each method returns at once, with "" from GetGpsCoordinates, when the page that started
     * loading last is not at the form URL's origin.
     */
    final class JavaScriptExtention
    {
        @JavascriptInterface
        public void SetControlValue(String id, String value)
        {
            if (!isFormOrigin(_pageUrl)) return;
            // A later call with the same id overwrites the earlier value.
            _resultData.put(id, value);
            Log.debug("WebViewDialog SetControlValue control Id[" + id + "], value[" + value + "]");
        }

        @JavascriptInterface
        public void SetPopupResult(String value)
        {
            if (!isFormOrigin(_pageUrl)) return;
            // Becomes the second argument of DialogOkResult when the page closes with OkClose.
            _helperControlValue = value;
            Log.debug("WebViewDialog SetPopupResult  value[" + value + "]");
        }

        @JavascriptInterface
        public void OkClose()
        {
            if (!isFormOrigin(_pageUrl)) return;
            // Set before the close message is posted, so the handler and dismiss both see it.
            chkOk = true;
            this.closePopup();
            Log.debug("WebViewDialog OkClose()");
        }

        @JavascriptInterface
        public void CancelClose()
        {
            if (!isFormOrigin(_pageUrl)) return;
            chkOk = false;
            this.closePopup();
            Log.debug("WebViewDialog CancelClose()");
        }

        @JavascriptInterface
        public String GetGpsCoordinates()
        {
            if (!isFormOrigin(_pageUrl)) return "";
            Log.debug("WebViewDialog GetGpsCoordinates()");
            // Returns the coordinate string that GpsCoordinates builds from the dialog's context.
            return GpsCoordinates.getCoordinates(getContext());
        }

        private void closePopup()
        {
            // Sends an empty message; the handler needs only the trigger, because the outcome is
            // held in chkOk.
            Message msg = _closeHandler.obtainMessage();
            _closeHandler.sendMessage(msg);
        }
    }

    /**
     * @brief 대화상자 보이기
     */
    @Override
    public void show()
    {
        // 문서 및 시트의 핀치 기능 끄기
        ((ViewerActivity)this._activity).getViewerController().setPinchEnabled(false);

        // Pinch on the document is off while the page is shown and is turned back on in dismiss.
        if (this._callControl.getHttpMethod() == HttpMethodType.Get)
        {
            String url = this._url;

            if (this._parameter != null && !this._parameter.equals(""))
            {
                url += "?" + this._parameter;
            }

            this._webView.loadUrl(url);
        }
        else
        {
            // The same encoded string is sent as the request body, converted with the platform's
            // default charset.
            this._webView.postUrl(this._url, this._parameter.getBytes());
        }

        // 보이기
        super.show();
    }

    @Override
    public void dismiss()
    {
        // 문서 및 시트의 핀치 기능 켜기
        ((ViewerActivity)this._activity).getViewerController().setPinchEnabled(true);
        // Stops loading and detaches the WebView from its parent before destroying it, so no
        // destroyed view stays in the layout.
        this._webView.stopLoading();

        ViewGroup parent = (ViewGroup)_webView.getParent();

        if (parent != null)
        {
            parent.removeView(_webView);
        }

        this._webView.removeAllViews();
        this._webView.destroy();

        // Any close not preceded by OkClose reports cancel here.
        if (!chkOk)
        {
            this._cancelEvent.dispatch(this, null);
        }
        super.dismiss();
    }

    /**
     * Keeps link navigation inside the dialog's WebView and records the page URL that the bridge
     * checks.
     */
    class MyWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loads the link in the same view and returns true, so the WebView handles the link
            // itself.
            view.loadUrl(url);
            // 웹뷰에서 url 처리하도록 함.
            return true;
        }

        /*
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
         * java.lang.String, android.graphics.Bitmap)
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            // Records the URL as each page starts, so bridge origin checks follow the page now
            // loading.
            _pageUrl = url;
            // 진행률 표시
            _progressBar.setVisibility(ProgressBar.VISIBLE);
        }

        /*
         * (non-Javadoc)
         * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // 진행률 숨김
            _progressBar.setVisibility(ProgressBar.INVISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Shows a short toast with the error description; the dialog stays open.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // 에러 메시지 출력
            Toast.makeText(getContext(), "로딩오류" + description, Toast.LENGTH_SHORT).show();
        }
    }
}
