package kr.co.welnonor.eform.viewer.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import kr.co.welnonor.eform.event.Event;
import kr.co.welnonor.eform.event.EventArgs;
import kr.co.welnonor.eform.event.IEventHandler;
import kr.co.welnonor.eform.util.IRelease;

import org.apache.log4j.Logger;

/**
 * 지정된 시간(maxIdleTime) 동안 타이머가 재시작되지 않으면 정의된 이벤트가 발생될 수 있도록 합니다.
 *
 */
public class ViewerExitTimer implements IRelease {

	private static Logger Log = Logger.getLogger(ViewerExitTimer.class);
	
	/** 타이머 시작 여부 */
	private boolean isTimerRunning = false;
	
	/* Event 선언 */
	private Event<EventArgs> inactivityExitEvent = new Event<EventArgs>();
	
	/** 최대 대기 시간(milli 1/1000초) */
	private int maxIdleTime;
	/** 타이머 */
	private Timer timer = null;

	/**
	 * 생성자
	 * @param maxIdleTime 최대 대기 시간(milli 1/1000초)
	 * @param inactivityExitEventHandler 이벤트 핸들러
	 */
	public ViewerExitTimer(int maxIdleTime, IEventHandler<EventArgs> inactivityExitEventHandler) {
		this.maxIdleTime = maxIdleTime;
		// Only this handler is registered. release() removes it.
		inactivityExitEvent.addEventHandler(inactivityExitEventHandler);
	}

	/**
	 * 타이머 실행 여부를 체크합니다.
	 * @return true 타이머 실행중, false 타이머 실행되지 않음
	 */
	public boolean checkIsTimerRunning() {
		return this.isTimerRunning;
	}

	@Override
	public void release() {
		if (inactivityExitEvent != null) {
			inactivityExitEvent.removeAllEventHandler();
			inactivityExitEvent = null;
		}
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		timeoutHandler = null;
		
	}

	/**
	 * 타이머를 재시작합니다.
	 */
	public synchronized void restartTimer(){
		Log.debug("ViewerExitTimer restart");
		// Stopping first cancels the previous Timer before startTimer replaces the reference.
		// Otherwise the old task would still fire.
		stopTimer();
		startTimer();
	}

	/** 타임아웃 핸들러 */
	private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
		// The Handler is bound to the main looper, so the exit event is raised on the UI thread
		// even though the TimerTask runs on the Timer's own thread.
		@Override
		public void handleMessage(Message msg) {
			Log.info("ViewerExitTimer timeout");
			// Stopped before raising, so checkIsTimerRunning() returns false inside the event
			// handlers.
			stopTimer();	// 타이머 종료
			Event<EventArgs> event = inactivityExitEvent;
			if (event != null)
				event.raiseEvent(this, new EventArgs());
		}
	};

	/**
	 * 타이머를 시작합니다.
	 */
	public synchronized void startTimer() {
		// One-shot delay of maxIdleTime milliseconds; a negative value makes Timer.schedule throw
		// IllegalArgumentException. Use restartTimer when a timer may already be running.
		Log.debug("ViewerExitTimer start");
		// 타이머 시작
		timer = new Timer();
		
		// 지정된 시간 후에 타임아웃 핸들러 실행
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 타임아웃 핸들러 실행
				timeoutHandler.sendEmptyMessage(0);
			}
		}, maxIdleTime );
		
		// 실행 지정
		isTimerRunning = true;

	}

	/**
	 * 타이머를 종료합니다.
	 */
	public synchronized void stopTimer() {
		Log.debug("ViewerExitTimer stop");
		// cancel() drops the pending task. The Timer reference is kept until startTimer replaces
		// it.
		if ( timer != null)
			timer.cancel();
		
		// 중지 지정
		isTimerRunning = false;
	}
	
}
