/*
 * Builds the identity card type picker: a vertical list with one text row per visible card type
 * from the UI style, each followed by a 1 dp divider, plus an optional row for using a local file.
 * Tapping a card row hands that card to the owning IdentityCardCameraDialog, switches it to
 * preview mode and starts the preview. The close button and the local file row raise their own
 * Event objects, whose handlers are set from outside. The constructor inflates the layout and
 * wires the close button. The dialog must be set before any row is tapped, and
 * setUISingletonManager must run before setGalleryEnable, since it is what looks up selectList.
 */
package kr.co.welnonor.eform.ui.dialog.camera.identitycard;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.enumtype.CameraMode;
import kr.co.welnonor.eform.ui.management.UISingletonManager;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.IdentityCardStyle;
import kr.co.welnonor.eform.ui.runoption.runoptionstyle.UiStyle;
import kr.co.welnonor.eform.util.IRelease;

/**
 * identityCardCameraDialog의 타입선택 창
 */
public class IdentityCardSelectView extends LinearLayout implements IRelease {
    private FrameLayout.LayoutParams layoutParams = null;
    private Context context = null;
    private TextView titleTextView = null;
    private LinearLayout selectList = null;
    private Button closeButton = null;
    private Event closeButtonClickEvent = null;
    private TextView usingLocalFile = null;
    private Event usingLocalFileClickEvent = null;
    private IdentityCardCameraDialog identityCardCameraDialog = null;

    public IdentityCardSelectView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public IdentityCardSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    /**
     * 신분증 선택 View에 추가하는 메소드
     *
     * @param identityCardInformation 신분증 정보
     */
    private void addIdentityCardView(final IdentityCardInformation identityCardInformation) {
        // Each visible card type gets its own row, and the click listener captures this specific
        // IdentityCardInformation.
        final TextView translucenceTextView = new TextView(getContext());
        //TextView 파라미터
        int textStringColor = Color.rgb(100, 100, 100);
        int padding_in_dp = 10;
        // Converts 10 dp to pixels for the left padding. At density 3.0 this gives 30 px.
        final int padding_in_px = Math.round(padding_in_dp * getContext().getResources().getDisplayMetrics().density);
        // Full width, wrapped height, weight 1, so rows share any spare height in the vertical
        // list.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

        //TextView 설정
        translucenceTextView.setText(identityCardInformation.getName());
        translucenceTextView.setGravity(Gravity.CENTER_VERTICAL);
        translucenceTextView.setPadding(padding_in_px, 0, 0, 0);
        translucenceTextView.setBackgroundResource(R.drawable.clip_eform_selector_list_view_item);
        // Text size is given in points, not sp.
        translucenceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
        translucenceTextView.setTextColor(textStringColor);
        translucenceTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the card before the mode switch and preview start, so the
                // preview can use this card's size and mosaic areas.
                identityCardCameraDialog.setIdentityCardInformation(identityCardInformation);
                identityCardCameraDialog.setMode(CameraMode.Preview);
                identityCardCameraDialog.startPreview();
            }
        });
        translucenceTextView.setLayoutParams(layoutParams);

        //SelectList에 등록
        selectList.addView(translucenceTextView);
    }

    /**
     * 리스트 라인 View를 추가하는 메소드
     */
    private void addLineView() {
        // Divider height is 1 dp rounded to pixels. At density 2.0 it is 2 px.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.round(1 * getContext().getResources().getDisplayMetrics().density));
        LinearLayout lineLayout = new LinearLayout(getContext());
        lineLayout.setLayoutParams(layoutParams);
        lineLayout.setBackgroundColor(Color.LTGRAY);
        selectList.addView(lineLayout);
    }

    /**
     * 신분증 정보를 추가하는 메소드
     *
     * @param uiStyle 신분증 스타일 객체
     */
    private void addViewToSelectCardList(UiStyle uiStyle) {
        // selectList 객체를 찾는다.
        selectList = findViewById(R.id.card_list);
        IdentityCardStyle identityCardStyle = uiStyle.getIdentityCardStyle();
        // Row order follows the iteration order of the set that IdentityCardStyle returns.
        Set<String> identityCardTypeList = identityCardStyle.getIdentityCardInformationTypeSet();
        for (String identityCardType : identityCardTypeList) {
            IdentityCardInformation identityCardInformation = identityCardStyle.getIdentityCardInformation(identityCardType);
            // Hidden card types get neither a row nor a divider.
            if (identityCardInformation.isVisible()) {
                addIdentityCardView(identityCardInformation);
                addLineView();
            }
        }
    }

    /**
     * 초기값 설정
     */
    private void initialize() {
        initializeUI();
    }

    /**
     * closeButton 설정하는 메소드
     */
    private void initializeCloseButton() {
        // The close button is looked up in the inflated layout, which is why initializeUI inflates
        // before calling this.
        closeButton = findViewById(R.id.close_button);
        closeButtonClickEvent = new Event();
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries this view as sender and null as its arguments.
                closeButtonClickEvent.raiseEvent(IdentityCardSelectView.this, null);
            }
        });
    }

    /**
     * 신분증 선택 Dialog의 Title 설정하는 메소드
     *
     * @param uiStyle 신분증 스타일 객체
     */
    private void initializeTitleText(UiStyle uiStyle) {
        titleTextView = findViewById(R.id.select_card_title);
        // An empty title keeps whatever text the inflated layout already holds.
        if (!uiStyle.getIdentityCardStyle().getTitle().equals("")) {
            titleTextView.setText(uiStyle.getIdentityCardStyle().getTitle());
        }
    }

    /**
     * 신분증 선택 UI를 설정하는 메소드
     */
    private void initializeUI() {
        //xml 연결
        LayoutInflater.from(context).inflate(R.layout.clip_eform_dialog_control_identity_card_camera_select_card, this, true);

        //레이아웃 parameter 생성
        layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setOrientation(VERTICAL);
        // The local file event is created up front, so its handler can be set before the local
        // file row itself exists.
        usingLocalFileClickEvent = new Event();
        initializeCloseButton();
    }

    /**
     * LocalFile 사용 Text View 설정하는 메소드
     */
    private void initializeUsingLocalFileText() {
        //TextView 파라미터
        int textStringColor = Color.rgb(100, 100, 100);
        int padding_in_dp = 10;
        final int padding_in_px = Math.round(padding_in_dp * getContext().getResources().getDisplayMetrics().density);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);

        //TextView 초기화 및 설정
        usingLocalFile = new TextView(getContext());
        usingLocalFile.setText(getContext().getString(R.string.clip_eform_control_camera_use_local_file));
        usingLocalFile.setGravity(Gravity.CENTER_VERTICAL);
        usingLocalFile.setPadding(padding_in_px, 0, 0, 0);
        usingLocalFile.setBackgroundResource(R.drawable.clip_eform_selector_list_view_item);
        usingLocalFile.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
        usingLocalFile.setTextColor(textStringColor);
        usingLocalFile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the chosen card in the dialog before notifying the handler, so a local
                // file pick does not keep a previously selected card.
                identityCardCameraDialog.removeIdentityCardInformation();
                usingLocalFileClickEvent.raiseEvent(IdentityCardSelectView.this, null);
            }
        });
        usingLocalFile.setLayoutParams(layoutParams);
    }

    /**
     * 사용된 리소스를 해제하는 메소드
     */
    @Override
    public void release() {
        layoutParams = null;
        titleTextView = null;
        selectList = null;
        closeButton = null;
        closeButtonClickEvent = null;
        identityCardCameraDialog = null;
    }

    /**
     * 닫기 버튼 클릭에 대한 EventHandler를 클래스 필드에 설정하는 메소드
     *
     * @param iEventHandler IEventHandler 객체
     */
    public void setCloseButtonClickEventHandler(IEventHandler iEventHandler) {
        closeButtonClickEvent.setEventHandler(iEventHandler);
    }

    /**
     * 로컬 파일(갤러리) 사용 설정 메소드
     *
     * @param galleryEnable 로컬 파일 사용 여부
     */
    public void setGalleryEnable(boolean galleryEnable) {
        // The row is built once and reused on later calls. Because a view can have only one
        // parent, enabling must not be called again while the row is already in the list.
        if (galleryEnable) {
            if (usingLocalFile == null) {
                initializeUsingLocalFileText();
            }
            selectList.addView(usingLocalFile);
            addLineView();
        } else {
            // The row and its divider are removed only when the row is currently a child of
            // selectList. Disabling on a list that never showed the row does nothing.
            if (usingLocalFile != null && usingLocalFile.getParent() == selectList) {
                selectList.removeView(usingLocalFile);
                // This removes the divider added after the row. It relies on that divider being
                // the last child, so nothing may be appended after the row. It runs only while the
                // row is still in the list.
                selectList.removeViewAt(selectList.getChildCount() - 1);
            }
        }
    }

    /**
     * IdentityCardCameraDialog 객체를 클래스 필드에 설정하는 메소드
     *
     * @param identityCardCameraDialog IdentityCardCameraDialog 클래스 객체
     */
    public void setIdentityCardCameraDialog(IdentityCardCameraDialog identityCardCameraDialog) {
        this.identityCardCameraDialog = identityCardCameraDialog;
    }

    /**
     * UISingletonManager 객체를 설정하는 메소드
     *
     * @param uiSingletonManager uiSingletonManager 객체
     */
    public void setUISingletonManager(UISingletonManager uiSingletonManager) {
        // Fills the title and card rows from the shared UI style. This is also where selectList is
        // first looked up.
        UiStyle uiStyle = uiSingletonManager.getUiStyle();
        initializeTitleText(uiStyle);
        addViewToSelectCardList(uiStyle);
    }

    /**
     * UsingLocalFile Click 이벤트에 대한 EventHandler를 클래스 필드에 설정하는 메소드
     *
     * @param iEventHandler IEventHandler 객체
     */
    public void setUsingLocalFileClickEventHandler(IEventHandler iEventHandler) {
        usingLocalFileClickEvent.setEventHandler(iEventHandler);
    }
}
