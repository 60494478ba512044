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
import kr.co.welnonor.eform.event.eventargs.DrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.event.eventargs.SignatureDrawingViewTouchEventArgs;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.ui.R;
import kr.co.welnonor.eform.ui.management.UISingletonManager;

/**
 * A signature dialog with a second signature area beside the first. The first panel's right margin
 * forms the gap between them.
 */
public abstract class AbstractSignatureCustomDialog extends AbstractSignatureDialog {

	//제 2서명 영역
	protected FrameLayout secondSignatureArea = null;//서명 영역
	protected SignatureBackgroundView secondBackgroundView = null;//서명 배경
	protected SignatureDrawingView secondDrawingView = null;//서명 이미지
	protected ImageView secondImageView = null;//서명 ImageView
	protected TextView secondTitleView = null;//서명 title

	//두 서명영역 사이의 마진 길이
	protected float marginBetweenSignatures = 0;

	//서명영역 커스텀 팝업 사이즈
	protected LinearLayout.LayoutParams secondLayoutParams = null;
	//서명값이 있는 상태의 서명영역 크기값
	protected SignatureViewSizeData secondViewSizeData = null;

	//마진값이 너무 커서 서명영역이 최소크기보다 작아진 경우 true
	protected boolean tooWideMargin = false;

	//커스텀 팝업 크기 비율
	protected float secondWidthRatio = 0f;//Width방향  (팝업서명영역  width / 서명원본이미지 width)
	protected float secondHeightRatio = 0f;//Height방향 (팝업서명영역  height / 서명원본이미지 height)
	//확대/축소 비율의 최대값
	protected float secondMaxScale = 0f;//widthRatio, heightRatio 중 최대값
	//확대/축소 비율의 최소값
	protected float secondMinScale = 0f;//widthRatio, heightRatio 중 최소값

	public abstract void setFirstSignatureTitleVisibility(boolean b);

    public abstract void setSecondSignatureTitleVisibility(boolean b);

	public AbstractSignatureCustomDialog(Context context, View rootFrameLayout) {
		super(context, rootFrameLayout);
	}

	public AbstractSignatureCustomDialog(Context context, View rootFrameLayout, boolean isPdf, UISingletonManager uiSingletonManager) {
		super(context, rootFrameLayout, isPdf, uiSingletonManager);
	}

	/**
	 * The width budget shared by both areas in one row.
	 */
	private int getSignatureViewMaxWidthCustomDialog(){

		if( useLandscapeModeOnly ){
			return landscapeMaxSize;
		}else{
			return portraitMaxSize;
		}

	}

	/**
	 * 두 서명영역의 크기를 조정한다.
	 */
	private void adjustCustomDialogSize(){

		//팝업의 최대 가로사이즈
		int maxWidth = getSignatureViewMaxWidthCustomDialog();
		//2mm 보정.
		float correction = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_MM, 2, getResources().getDisplayMetrics());
		//두 서명 영역 사이 마진과 보정값을 빼준 가능최대 가로 길이
		maxWidth = (int) (maxWidth - marginBetweenSignatures - correction);

		//각각의 영역이 가진 크기값
		int firstWidth = this.viewSizeData.getSignaturePopupSizeWidth();
		// Both sizes must be read before refreshSize overwrites them. The height scaling below
		// also reads the stored sizes, which are still the pre-fit values.
		int firstHeight = this.viewSizeData.getSignaturePopupSizeHeight();
		int secondWidth = this.secondViewSizeData.getSignaturePopupSizeWidth();
		int secondHeight = this.secondViewSizeData.getSignaturePopupSizeHeight();

		//기존 너비( 두 서명영역의 크기총합 )
		int originWidth = firstWidth + secondWidth;

		//첫 서명이 전체 서명 중 차지하는 비율
		double firstRate = (double)firstWidth / (firstWidth + secondWidth);


		//기존 너비가 계산된 최대너비를 초과한 경우 두 영역의 확대 축소를 진행한다.
		if( originWidth > maxWidth ){
			//첫 서명 최대너비  = (계산된 최대 너비 * 비율)
			double firstScaledWidth = maxWidth * (firstRate);
			firstWidth = (int) firstScaledWidth;
			/** 두번째 서명 최대 너비 계산의 경우 두 서명영역 전체 가능 너비에서 첫 서명 크기를 빼준 값으로 처리한다.
			 * 위와 같이 처리하는 이유는 계산의 오차값 때문에 두 서명 영역간의 너비 합이 전체너비의 최대수치를 벗어 날 수 있다.
			 * 마지막 서명영역의 크기가 아주 일부의 적은 값을 가지더라도 너비 초과 오류가 발생할 수 있기 때문이다.
			 */
			secondWidth = maxWidth - firstWidth;

			//각각의 가로 확장비율을 계산하기 위해 넓히기 전 원래의 너비로 나눠주었다.
			double rate1 = firstScaledWidth / (double) viewSizeData.getSignaturePopupSizeWidth();
			// This uses the truncated secondWidth, so each area gets its own height factor. In the
			// example that is ≈0.701 for the first and 0.7025 for the second.
			double rate2 = (double) secondWidth / (double) secondViewSizeData.getSignaturePopupSizeWidth();

			//각각의 높이값도 조정한다.
			firstHeight = (int) (this.viewSizeData.getSignaturePopupSizeHeight() * (rate1));
			secondHeight = (int) (this.secondViewSizeData.getSignaturePopupSizeHeight() * (rate2));
		}

		//최소 서명영역 크기보다 작은 값이 들어온 경우 좁은 너비임을 표시한다.
		if( (firstWidth < minSize) || (secondWidth < minSize) ){
			tooWideMargin = true;
		}

		// Only the heights are floored at minSize, so the aspect ratio of a small area may change.
		firstHeight = (firstHeight < minSize) ? minSize : firstHeight;
		secondHeight = (secondHeight < minSize) ? minSize : secondHeight;

		//크기 조정된 값으로 재설정한다.
		refreshSize(firstWidth, firstHeight, secondWidth, secondHeight);

		if( buttonTextAutoResizing ){
			resizeButtonText();
		}

	}

	/**
	 * 크기값이 있는곳은 모두 재세팅 해준다.
	 */
	private void refreshSize(int firstWidth, int firstHeight, int secondWidth, int secondHeight){
		//첫 서명팝업 크기를 설정한다.
		viewSizeData.setSignaturePopupSizeWidth( firstWidth );
		viewSizeData.setSignaturePopupSizeHeight( firstHeight );

		//두번째 서명팝업 크기를 설정한다.
		secondViewSizeData.setSignaturePopupSizeWidth( secondWidth );
		secondViewSizeData.setSignaturePopupSizeHeight( secondHeight );

		//서명팝업 영역의 크기를 지정한다.
		layoutParams.width = firstWidth;
		layoutParams.height = firstHeight;
		signatureArea.setLayoutParams( layoutParams );

		//두번째 서명영역의 크기를 지정한다.
		secondLayoutParams.width = secondWidth;
		secondLayoutParams.height = secondHeight;
		secondSignatureArea.setLayoutParams( secondLayoutParams );

	}


	/**
	 * Both size-data objects must be set before this call. The order matters: set the panel gap,
	 * fit each area on its own, then fit both into one row. The ratios must be computed last, from
	 * the final sizes.
	 */
	public void adjustDialog(){
		//서명 마진 설정
		LinearLayout ll = (LinearLayout) findViewById( R.id.first_signature_panel );
		LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
		// The field can hold a fraction after initializeSizes, so the cast drops it.
		llParams.rightMargin = (int) marginBetweenSignatures;
		ll.setLayoutParams( llParams  );

		//팝업 사이즈와, 서명사이즈 정보를 이용해 확장비율을 다시 계산한다.
		viewSizeData = applyExpandRate( viewSizeData );
		secondViewSizeData = applyExpandRate( secondViewSizeData );

		//설정된 마진의 크기에 따라 서명팝업 크기 조정
		adjustCustomDialogSize();

		//넓힌 비율을 다시 계산해준다.
		widthRatio = (float) ((double)viewSizeData.getSignaturePopupSizeWidth() / (double)viewSizeData.getSignatureSizeWidth());//Width
		heightRatio = (float) ((double)viewSizeData.getSignaturePopupSizeHeight() / (double)viewSizeData.getSignatureSizeHeight());//Height
		maxScale = Math.max(widthRatio, heightRatio);
		minScale = Math.min(widthRatio, heightRatio);

		//넓힌 비율을 다시 계산해준다.
		secondWidthRatio = (float) ((double)secondViewSizeData.getSignaturePopupSizeWidth() / (double)secondViewSizeData.getSignatureSizeWidth());//Width
		secondHeightRatio = (float) ((double)secondViewSizeData.getSignaturePopupSizeHeight() / (double)secondViewSizeData.getSignatureSizeHeight());//Height
		secondMaxScale = Math.max(secondWidthRatio, secondHeightRatio);
		secondMinScale = Math.min(secondWidthRatio, secondHeightRatio);
	}

	/**
	 * 다이얼로그의 여러 사이즈 값을 초기화한다.
	 */
	@Override
	protected void initializeSizes() {
		super.initializeSizes();
		// This replaces any margin set earlier, so setMarginBetweenFirstSecondSignature only takes
		// effect if it is called after initialization.
		marginBetweenSignatures = TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics());//전역변수로 서명 사이간 마진 길이 지정
	}

	/**
	 * UI를 초기화한다.
	 */
	@Override
	protected void initializeUI() {

		// This does not call the base version. It binds the first_ and second_ layout ids, and
		// both areas start as minSize squares.
		this.titleView = (TextView) findViewById( R.id.first_title);

		this.signatureArea = (FrameLayout) findViewById( R.id.first_signature_area );
		layoutParams = (LinearLayout.LayoutParams) signatureArea.getLayoutParams();
		layoutParams.height = layoutParams.width = minSize;

		this.backgroundView = (SignatureBackgroundView) findViewById( R.id.first_signature_background_view);
		this.drawingView = (SignatureDrawingView) findViewById( R.id.first_signature_drawing_view );
		this.imageView = (ImageView) findViewById( R.id.first_signature_image );

		//제 2서명영역
		this.secondTitleView = (TextView) findViewById( R.id.second_title );
		this.secondSignatureArea = (FrameLayout) findViewById( R.id.second_signature_area );

		secondLayoutParams = (LinearLayout.LayoutParams) secondSignatureArea.getLayoutParams();
		secondLayoutParams.height = secondLayoutParams.width = minSize;

		this.secondBackgroundView = (SignatureBackgroundView) findViewById( R.id.second_signature_background_view );
		this.secondDrawingView = (SignatureDrawingView) findViewById( R.id.second_signature_drawing_view );
		this.secondImageView = (ImageView) findViewById( R.id.second_signature_image );

	}

	/**
	 * 서명영역 사이 간격이 두꺼워서 서명영역의 크기자체에 영향을 주는 경우 true 를 반환한다.
	 */
	public boolean isTooWideMargin() { return tooWideMargin; }

	@Override
	public void dismiss() {
		// Brings back the toolbar that show hid.
		uiSingletonManager.getToolbarManager().setToolbarVisibilityForce( true );
		super.dismiss();
	}

	protected boolean isFirstTitleVisible(){
		// INVISIBLE still takes layout space, so it counts as shown here. Only GONE counts as
		// hidden.
		return ((this.titleView.getVisibility() == View.VISIBLE) || (this.titleView.getVisibility() == View.INVISIBLE)) ? true : false;
	}

    protected boolean isSecondTitleVisible(){
        return ((this.secondTitleView.getVisibility() == View.VISIBLE) || (this.secondTitleView.getVisibility() == View.INVISIBLE)) ? true : false;
    }

	@Override
	public void reDrawSignatureDrawingView(){
		drawingView.reDraw();
		secondDrawingView.reDraw();
	}

	/**
	 * 제 2서명의 ImageView에 이미지를 넣는다.
	 */
	public void refreshSecondImageBitmap( Bitmap b ) {
		secondImageView.setImageBitmap( b );
	}

	@Override
	public void release() {
		// The base release clears the first area. After this, any setter for the second area
		// throws.
		super.release();
		secondSignatureArea = null;

		if( secondBackgroundView != null ){
			secondBackgroundView.release();
			secondBackgroundView = null;
		}

		if( secondDrawingView != null ){
			secondDrawingView.release();
			secondDrawingView = null;
		}

		secondImageView = null;
		secondTitleView = null;
		secondLayoutParams = null;
		secondViewSizeData = null;
	}

	public void removeSecondSignatureImage() {
		secondImageView.setImageDrawable(null);
	}

	@Override
	public void setDialogPosition(final VerticalAlign position) {

		int gravity = Gravity.NO_GRAVITY;

		if (position == VerticalAlign.Top) {
			gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		} else if (position == VerticalAlign.Middle) {
			gravity = Gravity.CENTER;
		} else if (position == VerticalAlign.Bottom) {
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}

		setGravity(gravity);

	}

	//두 서명 사이 간의 마진 간격을 조정한다.
	public void setMarginBetweenFirstSecondSignature(float margin ) {
		// The margin is rounded to whole pixels, so 2.6 becomes 3. The flag is cleared so that the
		// next adjustDialog can set it again.
		marginBetweenSignatures = Math.round( margin );
		tooWideMargin = false;
	}

	/**
	 * 제 2서명 영역 배경뷰의 DrawingEventHandler를 설정한다.
	 */
	public void setSecondSignatureBackgroundViewDrawingEventHandler(IEventHandler<SignatureBackgroundViewDrawingEventArgs> eventHandler) {
		secondBackgroundView.setDrawingEventHandler(eventHandler);
	}//setSecondSignatureBackgroundViewDrawingEventHandler()

	/**
	 * 제 2서명 영역 서명뷰의 DrawingEventHandler를 설정한다.
	 */
	public void setSecondSignatureDrawingViewDrawingEventHandler(IEventHandler<DrawingEventArgs> eventHandler) {
		secondDrawingView.setDrawingEventHandler(eventHandler);
	}//setSecondSignatureDrawingViewDrawingEventHandler()

	/**
	 * 제 2서명 영역 서명뷰의 TouchEventHandler를 설정한다.
	 */
	public void setSecondSignatureDrawingViewTouchEventHandler(IEventHandler<SignatureDrawingViewTouchEventArgs> eventHandler) {
		secondDrawingView.setTouchEventHandler(eventHandler);
	}//setSecondSignatureDrawingViewTouchEventHandler()

	public void setSecondSignatureTitle( String title ){
		this.secondTitleView.setText( title );
	}

	//서명입력이 있는 상태에서 현재 제 2서명 영역의 크기값을 관리하는 객체를 지정한다.
	public void setSecondSignatureViewSizeData( SignatureViewSizeData data ) {
		this.secondViewSizeData = data;
	}

	/**
	 * 두 서명의 서명값의 유효여부를 설정한다.
	 */
	@Override
	public void setSignatureViewEnable(boolean b) {
		// Both areas always switch between image and drawing mode together.
		backgroundView.setSignatureEnable(b);//첫서명 배경보기
		secondBackgroundView.setSignatureEnable(b);//두번째 서명 배경보기

		if( b == false ){//서명값이 없는 상태일 때
			imageView.setVisibility( View.VISIBLE );//서명 ImageView가 보이게 설정한다.
			drawingView.setVisibility( View.GONE );//서명 DrawingView가 안 보이게 설정한다.
			secondImageView.setVisibility( View.VISIBLE );//서명 ImageView가 보이게 설정한다.
			secondDrawingView.setVisibility( View.GONE );//서명 DrawingView가 안 보이게 설정한다.
		}
		else{//서명값의 유효여부가 있는 상태일 때
			imageView.setVisibility( View.GONE );//서명 ImageView가 안 보이게 설정한다.
			drawingView.setVisibility( View.VISIBLE );//서명 DrawingView가 보이게 설정한다.
			secondImageView.setVisibility( View.GONE );//서명 ImageView가 안 보이게 설정한다.
			secondDrawingView.setVisibility( View.VISIBLE );//서명 DrawingView가 보이게 설정한다.
		}//if^else
	}//setSignatureViewEnable()

	@Override
	public boolean show() {
		uiSingletonManager.getToolbarManager().setToolbarVisibilityForce( false );
		return super.show();
	}

    public void setSecondSignatureTitle(int ResourceId) {
		this.secondTitleView.setText( ResourceId );
	}

	public float getSecondPopupMaxScale(){ return this.secondMaxScale; }
	public float getSecondPopupMinScale(){ return this.secondMinScale; }
	/**
	 * Valid after adjustDialog, and only until release.
	 */
	public int getSecondPopupViewHeight(){ return this.secondViewSizeData.getSignaturePopupSizeHeight(); }
	public int getSecondPopupViewWidth(){ return this.secondViewSizeData.getSignaturePopupSizeWidth();	}
}
