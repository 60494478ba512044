/*
 * Runs a job in three steps: doPreviousExecute on the main thread, doInBackground on this worker
 * thread, then doPostExecute back on the main thread. Each main-thread step is posted through its
 * own Handler bound to the main Looper. The constructor registers the thread with the viewer's
 * thread manager. It is removed again after doPostExecute, after an uncaught failure, or when
 * checkThreadExitException sees that exit() was called.
 */
package kr.co.welnonor.eform.viewer.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.exception.thread.ThreadExitException;
import kr.co.welnonor.eform.viewer.util.CommonUtility;

import org.apache.log4j.Logger;

/**
 * EFormViewer에서 백그라운드 연산을 수행하기 위한 추상 클래스입니다.<br/>
 * {@link EFormViewer}의 ThreadManager에 스레드 등록/삭제가 되도록 구현합니다.
 * 
 *
 */
public abstract class AbstractThread extends Thread implements IRelease {

    private static Logger Log = Logger.getLogger(AbstractThread.class);

    /**
     * Posted from run(). sendEmptyMessage only queues the message, so doInBackground may already
     * be running before doPreviousExecute executes on the main thread.
     */
    private Handler threadStartHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                doPreviousExecute();
            } catch (Exception e) {
                // This runs on the main thread, so Thread.currentThread() and Thread.interrupted()
                // test the main thread, and the latter also clears its flag. isInterrupted() on
                // the outer instance tests the worker. If any check shows a stop, or exit() was
                // called, the failure is only logged with the CODE_0073 message.
                if (!running || Thread.interrupted() || Thread.currentThread().isInterrupted() || AbstractThread.this.isInterrupted()) {
                    Log.error("[CODE_0073]\n\uc2a4\ub808\ub4dc\uac00 \uc2e4\ud589 \uc911\uc5d0 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", e);
                    return;
                }
                handleUncaughtException(e);
            }
        }
    };

    private Handler threadEndHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            try {
                doPostExecute();

                if (eFormViewer == null || eFormViewer.getThreadManager() == null)
                    return;
                eFormViewer.getThreadManager().removeEFormThread(AbstractThread.this);
            } catch (Exception e) {
                if (!running || Thread.interrupted() || Thread.currentThread().isInterrupted() || AbstractThread.this.isInterrupted()) {
                    Log.error("[CODE_0073]\n\uc2a4\ub808\ub4dc\uac00 \uc2e4\ud589 \uc911\uc5d0 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", e);
                    return;
                }
                handleUncaughtException(e);
            }
        }
    };

    /**
     * Receives any exception from run() other than a thread exit in msg.obj, unregisters the
     * thread, then lets the subclass handle it on the main thread.
     */
    private Handler uncaughtExceptionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Exception exception = (Exception) msg.obj;
            if (eFormViewer != null && eFormViewer.getThreadManager() != null)
                eFormViewer.getThreadManager().removeEFormThread(AbstractThread.this);
            handleUncaughtException(exception);
        }
    };

    protected EFormViewer eFormViewer = null;
    protected Context context = null;
    /**
     * Volatile because exit() is called from another thread while run() reads the flag on the
     * worker.
     */
    protected volatile boolean running = true;

    public AbstractThread(EFormViewer eFormViewer) {
        super();
        this.eFormViewer = eFormViewer;
        this.context = eFormViewer.getContext();
        this.eFormViewer.getThreadManager().addEFormThread(this);

    }

    /**
     * {@link AbstractThread}를 종료합니다.
     */
    public void exit() {
        this.running = false;
    }

    /**
     * {@link AbstractThread}를 실행하는 스레드를 종료합니다.
     * 
     * @throws ThreadExitException
     */
    protected void checkThreadExitException() throws ThreadExitException {
        // Throws only while the viewer is still open. Once the viewer has finished, the thread
        // keeps going even after exit().
        if (!running && !CommonUtility.isViewerFinished(eFormViewer)) {
            eFormViewer.getThreadManager().removeEFormThread(AbstractThread.this);
            throw new ThreadExitException(context);
        }
    }

    /**
     * doInBackground()를 호출하기 전   동작합니다.
     * 이 함수에 작성된 코드는 Main Thread에서 실행됩니다.
     */
    protected abstract void doPreviousExecute();

    /**
     * 이 함수에 작성된 코드는 Background Thread에서 실행됩니다.
     * 
     * @throws ThreadExitException
     */
    protected abstract void doInBackground() throws ThreadExitException;

    /**
     * 이 함수에 작성된 코드는 Main Thread에서 실행됩니다.
     * doInBackground()가 종료된 다음에 호출됩니다.
     */
    protected abstract void doPostExecute();

    protected boolean isStopThread() {
        return isInterrupted() || CommonUtility.isViewerFinished(eFormViewer);
    }

    protected abstract void handleUncaughtException(Exception e);

    @Override
    public void release() {
        threadStartHandler = null;
        threadEndHandler = null;
        eFormViewer = null;
        context = null;
    }

    @Override
    public void run() {

        // Gives the worker its own Looper, but loop() is never called, so no messages are handled
        // on this thread.
        Looper.prepare();
        try {

            threadStartHandler.sendEmptyMessage(0);
            // Checked right after the start step is queued and again after doInBackground. An
            // exit() requested during the work stops the job before doPostExecute is queued.
            checkThreadExitException();

            doInBackground();
            checkThreadExitException();

            // 마무리
            threadEndHandler.sendEmptyMessage(0);

        } catch (Exception e) {
            // Any other exception goes to the main thread for unregistering and subclass handling.
            // A ThreadExitException is only logged, and only when the thread was stopped or
            // interrupted.
            if (!(e instanceof ThreadExitException)) {

                // 스레드를 종료하는 ThreadExitException 이외의 예외인 경우는 무조건 처리합니다.
                Message message = new Message();
                message.obj = e;
                uncaughtExceptionHandler.sendMessage(message);
            } else if (!running || Thread.interrupted() || Thread.currentThread().isInterrupted() || AbstractThread.this.isInterrupted()) {
                // ThreadExitException 예외인 경우는 스레드가 종료가 된경우만 예외처리입니다.
                Log.error("[CODE_0073]\n\uc2a4\ub808\ub4dc\uac00 \uc2e4\ud589 \uc911\uc5d0 \uc885\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", e);
            }
        }
    }
}
