/*
 * Runs automatic temporary saves on a timer. startAutoTempSaveTimer records the start time and
 * runs a fresh TimerTask every second on a new Timer; once elapsed time exceeds the interval, the
 * task posts to a main-looper handler that cancels the timer and calls executeAutoTempSave. That
 * starts AutoTempSaveThread when the viewer is usable, and otherwise restarts the countdown. The
 * interval is set in seconds through setAutoTempSaveTime, and nothing starts until
 * setAutoTempSave(true).
 */
package kr.co.welnonor.eform.viewer.module.save;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.information.ViewerState;
import kr.co.welnonor.eform.viewer.thread.save.AutoTempSaveThread;
import kr.co.welnonor.eform.viewer.util.CommonUtility;

public class AutoTempSave extends AbstractSave {

	private boolean autoTempSave = false;
	private long startedAutoTempSaveTime = 0;
	
	/**
	 * Stored in milliseconds, converted by setAutoTempSaveTime.
	 */
	private long autoTempSaveTimeInMillisecond = 0;
	private TimerTask autoTempSaveTimerTask = null;
	private Timer autoTempSaveTimer = null;
	private Handler autoTempSaveTimerHandler = new Handler(Looper.getMainLooper()) {
		
		public void handleMessage(Message msg) {
			
			logger.debug("자동 저장 가능");
			// Null after release; cancelling stops further ticks, so another save needs
			// startAutoTempSaveTimer again.
			if(autoTempSaveTimer == null) return;
			autoTempSaveTimer.cancel();
			executeAutoTempSave();
		};
	};
	
	public AutoTempSave(EFormViewer eFormViewer) {
		super(eFormViewer);
	}
	
	/**
	 * A cancelled java.util.Timer cannot schedule again, so a new one is created each time,
	 * running the task with no delay and then every 1000 ms.
	 */
	private void initializeAutoTempSaveTimer() {	
		if(autoTempSaveTimer != null) {
			autoTempSaveTimer.cancel();
			autoTempSaveTimer = null;
		}
		autoTempSaveTimer = new Timer();
		autoTempSaveTimer.schedule(autoTempSaveTimerTask, 0, 1000);
	}
	
	private void initializeAutoTempSaveTimerTask() {
		if(autoTempSaveTimerTask!=null) {
			// A TimerTask cannot be scheduled twice, so a new one replaces it on every start.
			autoTempSaveTimerTask.cancel();
			autoTempSaveTimerTask = null;
		}
		autoTempSaveTimerTask = new TimerTask() {
			
			@Override
			public void run() {			
				
				// Example: a 60-second interval is 60000 ms; the first tick past 60000 ms elapsed
				// posts the message.
				long elapsedTime = Calendar.getInstance().getTimeInMillis() - startedAutoTempSaveTime;
				String time = CommonUtility.convertTimeToString(elapsedTime);
				logger.debug("자동 저장 타이머 경과 시간: " + time);
				if(elapsedTime > autoTempSaveTimeInMillisecond) {
					autoTempSaveTimerHandler.sendEmptyMessage(0);
				}
			}
		};
	}
	
	public void executeAutoTempSave() {
		
		ViewerState state = eFormViewer.getViewerState();
		
		// While canUseViewer is false, no save starts and the countdown restarts from now.
		if(state.getCanUseViewer()) {
			logger.debug("자동 임시 저장 수행");
			new AutoTempSaveThread(eFormViewer).start();
		} else {
			logger.debug("ViewerState.canUseViewer false 타이머 초기화");
			resetAutoTempSaveTimer();
			startAutoTempSaveTimer();
		}
	}
	
	public long getAutoTempSaveTimeInMillisecond() {
		return autoTempSaveTimeInMillisecond;
	}
	public boolean isAutoTempSave() {
		return autoTempSave;
	}

	@Override
	public void release() {
		super.release();
		if(autoTempSaveTimer!=null) {
			autoTempSaveTimer.cancel();
			autoTempSaveTimer = null;
		}
		if(autoTempSaveTimerTask!=null) {
			autoTempSaveTimerTask.cancel();
			autoTempSaveTimerTask = null;
		}
		// Drops queued messages so a pending tick cannot call executeAutoTempSave after release.
		autoTempSaveTimerHandler.removeCallbacksAndMessages(null);
		autoTempSaveTimerHandler = null;
	}
	
	public void resetAutoTempSaveTimer() {
		
		// Only cancels; startAutoTempSaveTimer builds a new timer.
		if(autoTempSaveTimer == null) return;
		
		autoTempSaveTimer.cancel();
	}
	
	public void setAutoTempSave(boolean autoTempSave) {
		this.autoTempSave = autoTempSave;
	}
	
	public void setAutoTempSaveTime(long autoTempSaveTime){
		// Seconds to milliseconds, e.g. 30 becomes 30000.
		this.autoTempSaveTimeInMillisecond = autoTempSaveTime * 1000;
	}
	
	public void startAutoTempSaveTimer() {
		
		// Does nothing unless automatic temp save is enabled.
		if(!autoTempSave) return;
		startedAutoTempSaveTime = Calendar.getInstance().getTimeInMillis();
		initializeAutoTempSaveTimerTask();
		initializeAutoTempSaveTimer();
	}
}
