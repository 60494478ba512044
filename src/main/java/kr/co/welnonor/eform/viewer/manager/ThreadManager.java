/*
 * Tracks viewer worker threads in two lists, so callers can ask whether any are still registered
 * and stop them together. Callers add and remove the threads. The hasAlive methods only report
 * whether a list is non-empty, so they depend on each thread being removed when it ends.
 * exitEFormThreads() asks each registered thread to exit without unregistering it, while release()
 * interrupts and exits each thread and then clears both lists.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.util.Log;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.thread.AbstractThread;

public class ThreadManager implements IRelease {
    private ArrayList<AbstractThread> eformThreadList = new ArrayList<>();
    private ArrayList<AbstractThread> controlLoadThread = new ArrayList<>();

    public void addControlLoadThread(AbstractThread abstractThread) {
        controlLoadThread.add(abstractThread);
    }

    public void addEFormThread(AbstractThread abstractThread) {
        eformThreadList.add(abstractThread);
    }

    public void exitEFormThreads() {
        for (AbstractThread abstractThread : eformThreadList) {
            abstractThread.exit();
        }
    }

    public boolean hasAliveControlLoadThread() {
        // Returns true for any registered thread, whether or not it still runs; an empty list
        // gives false.
        return controlLoadThread.size() > 0;
    }

    public boolean hasAliveEFormThread() {
        return eformThreadList.size() > 0;
    }

    @Override
    public void release() {
        // Each thread is both interrupted and asked to exit, and the list is then emptied, so
        // hasAliveEFormThread() returns false afterwards.
        for (AbstractThread abstractThread : eformThreadList) {
            Log.d("AbstractThread", abstractThread.getClass().getName() + " interrupt");
            abstractThread.interrupt();
            abstractThread.exit();
        }

        eformThreadList.clear();
        // Control-load threads are in eformThreadList too, so they are stopped above. Their list
        // is cleared rather than discarded, so a late self-removal stays safe.
        controlLoadThread.clear();
    }

    public void removeControlLoadThread(AbstractThread abstractThread) {
        controlLoadThread.remove(abstractThread);
    }

    public void removeEFormThread(AbstractThread abstractThread) {
        eformThreadList.remove(abstractThread);
    }
}
