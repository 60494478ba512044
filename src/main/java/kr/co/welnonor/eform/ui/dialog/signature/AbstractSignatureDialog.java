package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.SignatureUIButtonEvent;
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.event.handler.ISignatureUIButtonEventHandler;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.data.ViewerBasicData;
import kr.co.welnonor.eform.ui.dialog.AbstractDialog;
import kr.co.welnonor.eform.ui.enumtype.DialogSize;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

public abstract class AbstractSignatureDialog extends AbstractDialog implements ISignatureUI{

	//서명 영역
	protected FrameLayout signatureArea = null;//서명 영역
	protected SignatureBackgroundView backgroundView = null;//서명 배경
	protected SignatureDrawingView drawingView = null;//서명 이미지
	protected ImageView imageView = null;//서명 ImageView
	protected TextView titleView = null;//서명 title

	//버튼 이벤트
	protected SignatureUIButtonEvent buttonEvent = null;

	//버튼 글자크기 자동으로 조절 여부
	protected boolean buttonTextAutoResizing = true;

	//가로모드 전용 여부 ( 팝업, 커스텀 팝업에서 사용 )
	protected boolean useLandscapeModeOnly = false;

	//사용자 생성코드
	//디바이스에 대해 SignatureLayout 의 최대 가로사이즈 비율
	protected final double sizeRatio = 0.95f;
	//디바이스에 대해 SignatureLayout 의 최대 세로사이즈
	protected int baseHeight;
	//짧은쪽의 최대길이 ( SignatureLayout의 가로크기 )
	protected int portraitMaxSize = 0;
	//긴쪽의 최대길이 ( SignatureLayout의 가로크기 )
	protected int landscapeMaxSize = 0;
	//SignatureLayout의 가로세로 최소길이
	protected int minSize = 0;

	//서명영역 팝업 사이즈
	protected LinearLayout.LayoutParams layoutParams = null;
	//서명값이 있는 상태의 서명영역 크기값
	protected SignatureViewSizeData viewSizeData = null;
	
	//서명 입력값이 없을 경우 출력 메세지 지정 const variable
	protected String emptyMessage = "";

	//커스텀 팝업 크기 비율
	protected float widthRatio = 0f;//Width방향  (팝업서명영역  width / 서명원본이미지 width)
	protected float heightRatio = 0f;//Height방향 (팝업서명영역  height / 서명원본이미지 height)
	//확대/축소 비율의 최대값
	protected float maxScale = 0f;//widthRatio, heightRatio 중 최대값
	//확대/축소 비율의 최소값
	protected float minScale = 0f;//widthRatio, heightRatio 중 최소값

	/** 서명 입력값 공백 오류 문자열 변경하는 함수 */
	private void initializeSignatureEmptyMessage() { emptyMessage = uiSingletonManager.getUiStyle().getToastMessageStyle().getSignatureDataEmptyMessage(); }//private void initializeSignatureEmptyMessage()

	private boolean isTitleVisible(){
		return ( this.titleView.getVisibility()== View.VISIBLE) ? true : false;
	}

	private int getSignatureViewMaxWidth(){

		// A custom dialog always uses the longer screen side, even when useLandscapeModeOnly is
		// false.
		if( (this instanceof AbstractSignatureCustomDialog) || useLandscapeModeOnly ){
			return landscapeMaxSize;
		}else{
			return portraitMaxSize;
		}

	}

	/**
	 * 확장비율에 따른 변경사항이 없는 크기값의 서명팝업 값으로 조정한다. ( 무조건 화면에 꽉 차고 비율이 깨지지 않게 )
	 * 설정된 서명의 확장값 사이즈가 기기에서 표시 가능한 최대 사이즈를 벗어나는 경우만 최대값 사용
	 * @param maxWidth 표시 가능한 최대 너비
	 * @param maxHeight 표시 가능한 최대 높이
	 * @param sizeData 조정할 서명영역 크기값
	 */
	private SignatureViewSizeData scaleSignatureViewByDefiniteValue( int maxWidth, int maxHeight, SignatureViewSizeData sizeData ){

		int resultWidth = sizeData.getSignaturePopupSizeWidth();
		int resultHeight = sizeData.getSignaturePopupSizeHeight();

		if ( resultHeight > maxHeight )
			resultHeight = maxHeight;

		if ( resultWidth > maxWidth )
			resultWidth = maxWidth;

		// The minSize floor comes after the clamp, so it can exceed maxWidth or maxHeight on a
		// very small screen.
		resultWidth = (resultWidth < minSize ) ? minSize : resultWidth;//최소크기 보정
		resultHeight = (resultHeight < minSize ) ? minSize : resultHeight;//최소크기 보정

		sizeData.setSignaturePopupSizeWidth( resultWidth );
		sizeData.setSignaturePopupSizeHeight( resultHeight );
		
		return sizeData;
	}

	/**
	 * 확장비율에 따라 비율을 유지하면서 서명팝업을 표시 가능한 영역 안에 다 들어와도록 만들어준다.
	 * @param maxWidth 표시 가능한 최대 너비
	 * @param maxHeight 표시 가능한 최대 높이
	 * @param sizeData 조정할 서명영역 크기값
	 */
	private SignatureViewSizeData scaleSignatureViewByExpandRate(int maxWidth, int maxHeight, SignatureViewSizeData sizeData ){

		int resultWidth = sizeData.getSignaturePopupSizeWidth();
		int resultHeight = sizeData.getSignaturePopupSizeHeight();

		int firstFitWidth = 0;
		int firstFitHeight = 0;
		int secondFitWidth = 0;
		int secondFitHeight = 0;

		//기본적인 가로세로 확장비율을 유지한다.
		if( resultWidth > resultHeight ){//가로로 긴 서명인 경우

			//가로사이즈에 맞춤
			if (resultWidth > maxWidth) {
				firstFitWidth = maxWidth;//가로 최대사이즈 설정
				// Worked example: 1200×400 with a 1000×300 limit. Fitting the width gives
				// 1000×333. The height is still too big, so it becomes (int)(1000 × 300/333) =
				// 900, giving 900×300.
				firstFitHeight = ((int) ((resultHeight * ((double) maxWidth/(double)resultWidth) )));//높이 비율로 조정
			} else {
				firstFitWidth = resultWidth;
				firstFitHeight = resultHeight;
			}

			//높이에 맞춤
			//firstFitHeight가 현재 최대길이를 넘긴경우
			if (firstFitHeight > maxHeight) {
				secondFitWidth = ( (int)  (firstFitWidth * ( (double) maxHeight/(double)firstFitHeight) ));
				secondFitHeight = maxHeight;
			} else {
				secondFitWidth = firstFitWidth;
				secondFitHeight = firstFitHeight;
			}

			resultWidth = secondFitWidth;
			resultHeight = secondFitHeight;

		}//if
		//세로로 긴 서명 or Width, Height 가 동일한 경우
		else if ( resultWidth <= resultHeight ) {

			//높이에 맞춤
			//firstFitHeight가 현재 최대길이를 넘긴경우
			if (resultHeight > maxHeight) {
				firstFitWidth = ( (int) (resultWidth * ((double) maxHeight/(double)resultHeight) ));//세로 최대사이즈 설정
				firstFitHeight = maxHeight;//세로길이 축소
			} else {
				firstFitWidth = resultWidth;
				firstFitHeight = resultHeight;
			}

			//가로길이에 맞춤
			//서명의 길이가 전체 서명이 위치한 공간보다 큰 경우
			if ( firstFitWidth > maxWidth ) {
				secondFitWidth = maxWidth;//가로 최대사이즈 설정
				secondFitHeight = ((int) (firstFitHeight * (( (double)maxWidth / (double)firstFitWidth) )));
			}
			else {
				secondFitWidth = firstFitWidth;
				secondFitHeight = firstFitHeight;
			}

			resultWidth = secondFitWidth;
			resultHeight = secondFitHeight;

		}//else if

		//기존 사이즈보다 작은 경우가 생길 수 있으므로 보정해준다.
		resultWidth = (resultWidth < minSize ) ? minSize : resultWidth;//최소크기 보정
		resultHeight = (resultHeight < minSize ) ? minSize : resultHeight;//최소크기 보정

		sizeData.setSignaturePopupSizeWidth( resultWidth );
		sizeData.setSignaturePopupSizeHeight( resultHeight );

		return sizeData;
	}

	public AbstractSignatureDialog(Context context, View rootFrameLayout) {
		super(context, rootFrameLayout );
	}

	public AbstractSignatureDialog(Context context, View rootFrameLayout, boolean isPdf, UISingletonManager ui ) {
		super(context, rootFrameLayout, isPdf, ui);
	}

	/**
	 * The same object is changed and returned. A rate of 0 gives a minSize square. A positive rate
	 * gives the signature size times the rate, fitted with the aspect ratio kept. A negative rate
	 * keeps the current popup size and only clamps it.
	 */
	protected final SignatureViewSizeData applyExpandRate( SignatureViewSizeData data ){

		int rate = data.getSignatureExpandRate();
		
		int firstDeviceMaxWidth = getSignatureViewMaxWidth();
		int deviceMaxHeight = getAvailableHeight();

		//확장비율값이 0인 경우 서명뷰의 크기값을 최소단위 크기값으로 바꾼다.
		if ( rate == 0 ) {
			data.setSignaturePopupSizeWidth( minSize );
			data.setSignaturePopupSizeHeight( minSize );
			//양수인 경우는 서명의 크기 * 확장비율로 서명팝업 크기를 설정한다.
		} else if ( rate > 0 ) {
			data.setSignaturePopupSizeWidth( data.getSignatureSizeWidth() * rate );
			data.setSignaturePopupSizeHeight( data.getSignatureSizeHeight() * rate );
			//기본적인 비율과 확장비율을 유지한 채로 팝업 크기를 조정한다.
			/**
			 * 이렇게 처리하는 이유는 확장비율값이 아무리 큰값이라도
			 * 표시 가능한 만큼의 공간에서 최대한 크게 서명을 표현하기 위해서다.
			 */
			data = scaleSignatureViewByExpandRate( firstDeviceMaxWidth, deviceMaxHeight, data );
			//음수인 경우는 기존의 크기를 최대 표시 가능 크기 안으로 보정한다.
		} else if( rate < 0 ){
			data = scaleSignatureViewByDefiniteValue( firstDeviceMaxWidth, deviceMaxHeight, data );
		}
		
		return data;
	}

	@Override
	protected void changeDialogSize(DialogSize dtype){}

	protected void notifyCloseButtonClick(){ buttonEvent.raiseCloseButtonClickEvent( this ); }

	/**
	 * viewSizeData must be set first. The scale ratios come from the final popup size, and are
	 * infinite or NaN if a signature size is zero.
	 */
	public void adjustDialogSize(){
		//확장비율을 적용한 크기로 서명영역의 높이와 너비를 설정한다.
		viewSizeData = applyExpandRate( viewSizeData );
		
		int signWidth = viewSizeData.getSignaturePopupSizeWidth();
		int signHeight = viewSizeData.getSignaturePopupSizeHeight();

		layoutParams.width = signWidth;
		layoutParams.height = signHeight;
		
		signatureArea.setLayoutParams( layoutParams );

		if( buttonTextAutoResizing ){
			resizeButtonText();
		}

		//넓힌 비율을 다시 계산해준다.
		widthRatio = (float) ((double) signWidth / (double)viewSizeData.getSignatureSizeWidth());//Width
		heightRatio = (float) ((double) signHeight / (double)viewSizeData.getSignatureSizeHeight());//Height
		maxScale = Math.max(widthRatio, heightRatio);
		minScale = Math.min(widthRatio, heightRatio);
	}

	@Override
	protected void setLayoutParamsOnDialogWindowPort(){}

	@Override
	protected void setLayoutParamsOnDialogWindowLand(){}

	protected void notifyConfirmButtonClick(){ buttonEvent.raiseConfirmButtonClickEvent(this); }

	/**
	 * 모니터의 세로크기에서 타이틀(+한줄의 텍스트와 여백)를 뺀 만큼의 크기만 리턴한다.
	 */
	protected int getAvailableHeight(){

		// 8 mm is reserved only when the title is VISIBLE. At 254 dpi that is 80 px, so 1600
		// becomes 1520. An INVISIBLE or GONE title reserves nothing.
		float defaultMargin = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_MM, 8, getResources().getDisplayMetrics() );

		return isTitleVisible() ? (int) (baseHeight - defaultMargin) : baseHeight;
	}

	/**
	 * 버튼을 리사이징한다.
	 */
	protected void resizeButtonText() {};

	@Override
	public void dismiss(){
		uiSingletonManager.getToolbarManager().setToolbarVisibilityForce( true );
		super.dismiss();
	}

	protected void notifyRemoveButtonClick(){ buttonEvent.raiseRemoveButtonClickEvent(this); }

	protected void notifyResetButtonClick(){ buttonEvent.raiseResetButtonClickEvent(this); }

	/**
	 * Only hides the view. The toolbar stays as it is, and no data or references are released.
	 */
	public void dismissWithoutClearData() {
		setVisibility( View.GONE );
	}

	public float getMaxScale(){ return maxScale; }

	public float getMinScale(){ return minScale; }

	public int getPopupViewHeight(){ return viewSizeData.getSignaturePopupSizeHeight(); }

	public int getPopupViewWidth(){ return viewSizeData.getSignaturePopupSizeWidth(); }

	@Override
	public String getSignatureEmptyValueMessage(){ return uiSingletonManager.getUiStyle().getToastMessageStyle().getSignatureDataEmptyMessage(); }

	/**
	 * 다이얼로그의 여러 사이즈 값을 초기화한다.
	 */
	protected void initializeSizes() {

		// 10 mm in pixels depends on the screen's dpi. At 254 dpi that is 100 px. The value floors
		// every area side and seeds the initial layout size.
		minSize = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_MM, 10, getResources().getDisplayMetrics());//전역변수 액자라인 사이즈 지정

		//전역변수에 현재 뷰어 가로길이값 저장
		ViewerBasicData viewerData = uiSingletonManager.getViewerBasicData();
		viewerWidth = viewerData.getDeviceWidth();
		viewerHeight = viewerData.getDeviceHeight();

		// 0.95f widened to double is just under 0.95, so the results can land one pixel low. For
		// 1080×1920 this gives 1025 and 1823, not 1026 and 1824.
		portraitMaxSize = (int) ( sizeRatio * Math.min( viewerWidth, viewerHeight ) );
		landscapeMaxSize = (int) ( sizeRatio * Math.max( viewerWidth, viewerHeight ) );

	}

	/**
	 * The sizes must come first, because initializeUI sizes the area to minSize. buttonEvent only
	 * exists after initializeEvent, so the notify methods and setSignatureUIButtonEventHandler
	 * need initialize to have run.
	 */
	protected void initialize() {

		initializeSizes();//dialog size 초기화

		initializeLayout();//layout 초기화

		initializeUI();//ui 초기화

		initializeButtons();//ui button 초기화

		initializeEvent();//event 초기화

		initializeSignatureEmptyMessage();//sign empty message 설정

	}//initialize()

	/**
	 * 버튼등의 UI 를 초기화한다.
	 */
	protected void initializeButtons() {
		initializeCloseButton();//close button

		initializeConfirmButton();//confirm button

		initializeRemoveButton();//remove button

		initializeResetButton();//reset button
	}

	protected void initializeCloseButton(){};//close button

	protected void initializeConfirmButton(){};//confirm button

	protected void initializeRemoveButton(){};//remove button

	protected void initializeResetButton(){};//reset button

	protected abstract void initializeLayout();//layout 초기화

	/**
	 * 이벤트들을 초기화한다.
	 */
	protected void initializeEvent() {
		buttonEvent = new SignatureUIButtonEvent();
	}//initializeEvent()

	/**
	 * UI를 초기화한다.
	 */
	protected void initializeUI(){
		this.titleView = (TextView) findViewById( R.id.dialog_title );

		this.signatureArea = (FrameLayout) findViewById( R.id.signature_area );
		layoutParams = (LinearLayout.LayoutParams) signatureArea.getLayoutParams();
		layoutParams.width = layoutParams.height = minSize;

		this.backgroundView = (SignatureBackgroundView) findViewById( R.id.signature_background_view );
		this.drawingView = (SignatureDrawingView) findViewById( R.id.signature_drawing_view );
		this.imageView = (ImageView) findViewById( R.id.signature_image );
	}

	@Override
	public boolean isShowing(){
		return super.isShowing();
	}

	@Override
	public void reDrawSignatureDrawingView(){
		drawingView.reDraw();
	}

	/**
	 * 비트맵을 imageView에 넣는다.
	 */
	@Override
	public void refreshImageBitmap( Bitmap b ) {		
		imageView.setImageBitmap( b );
	}//refreshImageBitmap()

	/**
	 * 사용한 모든 객체 참조를 해제하고 메모리에서 삭제하기 위해 사용한다.
	 */
	@Override
	public void release() {
		
		// The child views are released before being cleared. Every view or size accessor throws
		// after this.
		super.release();
		signatureArea = null;

		if( backgroundView != null ){
			backgroundView.release();
			backgroundView = null;
		}

		if( drawingView != null ){
			drawingView.release();
			drawingView = null;
		}

		imageView = null;
		titleView = null;
		buttonEvent = null;
		layoutParams = null;
		viewSizeData = null;
	}//release()

	@Override
	public void removeSignatureImage() {
		imageView.setImageDrawable(null);
	}//removeSignatureImage()

	/**
	 * 팝업 화면에서 사용하고 있는 백그라운드 뷰 drawing handler 를 설정한다..
	 */
	public void setBackgroundViewDrawingEventHandler( IEventHandler<SignatureBackgroundViewDrawingEventArgs> eventHandler ) {
		backgroundView.setDrawingEventHandler(eventHandler);
	}//setBackgroundViewDrawingEventHandler()

	public void setButtonTextAutoResizing( boolean auto ){
		buttonTextAutoResizing = auto;
	}

	/**
	 * 서명팝업의 위치를 지정한다.
	 */
	public void setDialogPosition(final VerticalAlign position) {
		
		int gravity = Gravity.NO_GRAVITY;
		
		if (position == VerticalAlign.Top) {
			gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else if (position == VerticalAlign.Middle) {
			gravity = Gravity.CENTER;
		} else if (position == VerticalAlign.Bottom) {
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		
		setGravity( gravity );
		
	}//setDialogPosition()

	/**
	 * drawingView 의 eventHandler 를 설정한다.
	 */
	public void setSignatureDrawingViewDrawingEventHandler( IEventHandler<DrawingEventArgs> eventHandler ) {
		drawingView.setDrawingEventHandler( eventHandler );
	}//setSignatureDrawingViewDrawingEventHandler()

	/**
	 * 서명팝업 Drawing 이벤트에 설정한다.
	 */
	public void setSignatureDrawingViewTouchEventHandler( IEventHandler<SignatureDrawingViewTouchEventArgs> eventHandler ) {
		drawingView.setTouchEventHandler( eventHandler );
	}//setSignatureDrawingViewTouchEventHandler()

	/**
	 * 서명팝업 버튼 이벤트들에 이벤트 핸들러를 설정한다.
	 */
	@Override
	public void setSignatureUIButtonEventHandler(ISignatureUIButtonEventHandler eventHandler) {
		buttonEvent.setEventHandler( eventHandler );
	}//setSignatureUIButtonEventHandler()

	/**
	 * 서명의 on/off 설정을 바꿔준다.
	 */
	@Override
	public void setSignatureViewEnable(boolean b) {

		backgroundView.setSignatureEnable(b);//배경보기

		// false shows the static image, true shows the drawing view, never both.
		if( b == false ){//서명값이 없는 상태일 때
			imageView.setVisibility( View.VISIBLE );//서명 ImageView가 보이게 설정한다.
			drawingView.setVisibility( View.GONE );//서명 DrawingView가 안 보이게 설정한다.
		}
		else{//서명값이 있는 상태일 때
			imageView.setVisibility( View.GONE );//서명 ImageView가 안 보이게 설정한다.
			drawingView.setVisibility(View.VISIBLE);//서명 DrawingView가 보이게 설정한다.
		}

	}//setSignatureViewEnable()

	/**
	 * 서명입력에 따른 크기값을 세팅한다.
	 */
	public void setSignatureViewSizeData( SignatureViewSizeData data ){
		this.viewSizeData = data;
	}

	public void setTitle(String title) {
		this.titleView.setText(title);
	}//setTitle()

	public void setTitle(int ResourceId) {
		this.titleView.setText(ResourceId);
	}//setTitle()

	/**
	 * This should be called before the size adjustment, because title visibility changes the
	 * available height.
	 */
	public void setTitleVisibility(boolean isVisible) {
		if( isVisible == true ){
			this.titleView.setVisibility( View.VISIBLE );
		}
		else{
			this.titleView.setVisibility( View.GONE );
		}
	}//setTitleVisibility()

	public void setUseLandscapeModeOnly( boolean h ){
		this.useLandscapeModeOnly = h;
	}

	/**
	 * 서명팝업을 화면에 표시한다
	 */
	@Override
	public boolean show() {
		// Needed because dismissWithoutClearData hides the view with GONE.
		setVisibility(View.VISIBLE);
		uiSingletonManager.getToolbarManager().setToolbarVisibilityForce( false );
		return super.show();
	}//show()

	@Override
	public void setResetButtonEnable(boolean enable) {}

}
