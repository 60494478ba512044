package kr.co.welnonor.eform.document.control.signature;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

import kr.co.welnonor.eform.module.canvas.DrawingCanvas;
import kr.co.welnonor.eform.module.signature.SignatureEngine;
import kr.co.welnonor.eform.module.signature.Stroke;
import kr.co.welnonor.eform.type.ImageData;

/**
 * 서명 그려주는 뷰
 *
 */
public class SignatureDrawingView extends ImageView {
	// ******************************************************
	// Member
	// ******************************************************
	/** 대상 {@link SignatureLayout} */
	private SignatureLayout layout;

	/** 서명 엔진 */
	private SignatureEngine drawingEngine;

	/** (폼) 읽기전용 여부 */
	private boolean readOnly;

	/** 서명 width, height */
	private int width, height;

	/** 서명 여부 */
	private boolean signed;

	/** 서명 필드 validation 여부 */
	private boolean validationEnabled;

	// ******************************************************
	// Member (Creator)
	// ******************************************************
	/**
	 * 생성자
	 *
	 * @param layout {@link SignatureLayout}
	 * @param width 서명 width
	 * @param height 서명 height
	 */
	public SignatureDrawingView(SignatureLayout layout, int width, int height) {
		super(layout.getContext());

		// Size, layout
		this.width = width;
		this.height = height;
		this.layout = layout;
		this.signed = false;

		// Initialize
		initialize();

		// Set
		setWillNotDraw(false);
	}

	// ******************************************************
	// Member (Method)
	// ******************************************************
	/**
	 * 초기화
	 */
	private void initialize() {
		validationEnabled = layout.getSignatureInput().getValidationCheckUseOfSignature();
		readOnly = layout.getSignatureInput().getActivity().getFormConfig().isReadOnly ();
		// The engine is sized to the view's width and height as given at construction.
		drawingEngine = new SignatureEngine(getContext(), width, height, layout.getSignatureInput().getSignPenColor(),
				layout.getSignaturePenWidth());
	}

	// ******************************************************
	// Member (Method - View)
	// ******************************************************
	@Override
	protected void onDraw(Canvas canvas) {
		// Canvas를 투명색으로 지움.
		canvas.drawColor(Color.TRANSPARENT);

		DrawingCanvas dc = DrawingCanvas.getInstance(canvas, getContext());
		// 모든 경로를 그려줌.
		drawingEngine.draw(dc);
	}

	@SuppressLint({"NewApi", "ClickableViewAccessibility"})
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ignore finger input when read only
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (readOnly) {
				if (event.getMetaState() == 0)
					return true;
			}
		} else {
			if (readOnly) {
				// Read-only forms ignore finger touches; other tool types still draw.
				if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER)
					return true;
			}
		}
		// Validation 체크 여부, 서명 값의 변경 경로 Point 건수가 기준 Point Count 를 초과 했을 때 서명함.
		drawingEngine.addTouchEvent(event, (int) event.getX(), (int) event.getY());
		ArrayList<Stroke> strokes = drawingEngine.getStrokes();
		if (strokes != null) {
			if (strokes.size() > 0) {
				// The reset button is enabled once any stroke exists; it is never disabled here.
				enableResetButton();
			}
		}
		// Signed needs more than 10 recorded points with validation on, more than 1 without; e.g.
		// 5 points counts as signed only with validation off.
		int count = 0;
		for ( Stroke stroke : strokes )
			count += stroke.getPoints ().size ();

		// Marking signed
		if ( validationEnabled && count > 10 || ! validationEnabled && count > 1 )
			signed = true;
		else
			signed = false;

		// Redraw
		invalidate();

		// Consuming every event keeps the later move and up events of the gesture coming to this
		// view.
		return true;
	}

	// ******************************************************
	// Member (Getter)
	// ******************************************************
	/**
	 * drawing engine 의 서명 정보 초기화
	 */
	public void clear() {
		drawingEngine.clear();
		// Clearing the strokes also resets the signed flag.
		signed = false;
		invalidate();
	}

	/**
	 * 서명 초기화 버튼 활성화
	 */
	private void enableResetButton() {
		layout.setResetButtonEnabled(true);
	}

	/**
	 * 서명 여부
	 *
	 * @return 서명 여부
	 */
	public boolean isSigned() {
		return signed;
	}

	/**
	 * 서명 이미지 데이터
	 *
	 * @return 서명 이미지 데이터
	 */
	public ImageData getSignatureImageData() {
		// The image is made at the input's signature size, not at this view's width and height.
		return drawingEngine.getImageData(layout.getSignatureInput().getSignatureSize());
	}
}
