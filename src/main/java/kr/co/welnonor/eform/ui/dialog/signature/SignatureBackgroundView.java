package kr.co.welnonor.eform.ui.dialog.signature;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.event.eventargs.SignatureBackgroundViewDrawingEventArgs;
import kr.co.welnonor.eform.util.IRelease;

/**
 * View whose drawing is done by the handler set through setDrawingEventHandler. It passes the
 * handler the canvas, measured size and the enabled flag.
 */
public class SignatureBackgroundView extends View implements IRelease
{
	private int width = 0;
	private int height = 0;
	private boolean isSignatureViewEnable = true;
	
	private Event<SignatureBackgroundViewDrawingEventArgs> drawingEvent = null;
	
	public SignatureBackgroundView(Context context)
	{
		super(context);
		
		initialize();
	}

	public SignatureBackgroundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		initialize();
	}

	private void initialize()
	{
		initializeEvent();
	}

	private void initializeEvent()
	{
		drawingEvent = new Event<SignatureBackgroundViewDrawingEventArgs>();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		// Throws NullPointerException after release(), which clears drawingEvent.
		SignatureBackgroundViewDrawingEventArgs e = new SignatureBackgroundViewDrawingEventArgs(canvas, width, height, isSignatureViewEnable);
		drawingEvent.raiseEvent(this, e);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthSize = 0;
		int heightSize = 0;
				
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		switch(widthMode)
		{
			case MeasureSpec.EXACTLY:
				widthSize = MeasureSpec.getSize(widthMeasureSpec);
				break;
			case MeasureSpec.UNSPECIFIED:	// 부모 View의 크기를 알 수 없을 때? Ex)ScrollView, ListView, WebView, TextureView 등
				widthSize = widthMeasureSpec;	// UNSPECIFIED일 때는 MeasureSpec 값이 곧 크기
				break;
			case MeasureSpec.AT_MOST:	 // 부모 View가 허용하는 최대 크기 대신 고정 크기 100을 사용
				widthSize = 100;
				break;
		}
		
		switch(heightMode)
		{
			case MeasureSpec.EXACTLY:
				heightSize = MeasureSpec.getSize(heightMeasureSpec);
				break;
			case MeasureSpec.UNSPECIFIED:	// 부모 View의 크기를 알 수 없을 때? Ex)ScrollView, ListView, WebView, TextureView 등 
				heightSize = heightMeasureSpec;	// UNSPECIFIED일 때는 MeasureSpec 값이 곧 크기
				break;
			case MeasureSpec.AT_MOST:	// 부모 View가 허용하는 최대 크기 대신 고정 크기 100을 사용
				heightSize = 100;
				break;
		}
		
		// Stored so the drawing handler gets the measured size, not the view's later layout size.
		width = widthSize;
		height = heightSize;
		setMeasuredDimension(widthSize, heightSize);		
	}

	@Override
	public void release()
	{
		drawingEvent = null;
	}
	
	public void setDrawingEventHandler(IEventHandler<SignatureBackgroundViewDrawingEventArgs> eventHandler)
	{
		// Must be called before release(), which nulls the event.
		drawingEvent.setEventHandler(eventHandler);
	}

	public void setSignatureEnable(boolean value)
	{
		isSignatureViewEnable = value;
		
		// Redraws so the handler sees the new flag.
		invalidate();
	}
}
