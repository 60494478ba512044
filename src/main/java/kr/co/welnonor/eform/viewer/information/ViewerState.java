/*
 * Holds the viewer's mutable runtime state and pushes changes to registered observers. This state
 * covers document and page positions, counts, orientation, and the loading, recording and session
 * flags. Observers are added through registerHandler as IViewerStateChangeHandler and picked out
 * by instanceof on each sub-interface, so one object can implement several callbacks. Each
 * notifying setter first stores its value, then walks the list in registration order, calling
 * notifyTotalItemChange and then the field's own callback on every matching handler. Some flags
 * change silently, with no callback. release() nulls the handler list, viewer and map, so no
 * notifying setter may run after it.
 */
package kr.co.welnonor.eform.viewer.information;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICanUseViewerChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICompleteLoadingDocumentChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentDocumentNumberChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageCountChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIdChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ICurrentPageIndexChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.IDesignerVersionChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.IOrientationChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.IRecordingChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ITotalDocumentCountChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ITotalItemChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.ITotalPageCountChangeHandler;
import kr.co.welnonor.eform.viewer.handler.viewerstate.IViewerStateChangeHandler;
import kr.co.welnonor.eform.viewer.util.type.enumtype.DesignerVersion;

import org.apache.log4j.Logger;

public class ViewerState implements IRelease {

	
    private static Logger Log = Logger.getLogger(ViewerState.class);

	private int totalDocumentCount = 0;
	/**
	 * Starts at -1 so that hasNextDocument treats document 0 as the next one before any document
	 * is set.
	 */
	private int currentDocumentNumber = -1;
	private int currentPageCount = 0; // 현재 문서 개수
	private int currentPageIndex = 0; // 현재 문서 위치
	private String currentPageId = "";
	private int totalPageCount = 0;
	private int orientation = 1;
	private volatile boolean completeLoadingDocument = false; // 문서로딩이 완료되었는지 여부
	private volatile boolean canUseViewer = false; // 초기 구동 시 모든 문서에 대해 데이터 로드 완료
	private DesignerVersion designerVersion = null;
	private boolean isRecording = false;
	private boolean isViewerFinished = false; // 뷰어 구동이 종료되었는지 확인하기 위한 변수.
	private boolean isLoadingNextDocument = false;
	private String formLoadType = "";
	private boolean localOpen = false;
	private volatile boolean expiredSession = false;
	private volatile boolean completeAutoTempSave = true;
	
	/**
	 * Maps a key to its recent version string; a key that was never put reads back as an empty
	 * string through getPageTemplateRecentVersion.
	 */
	private HashMap<String, String> pageTemplateRecentVersionMap = new HashMap<String, String>();

	/**
	 * Holds observers in registration order; duplicates are allowed, and each copy is notified.
	 */
	private ArrayList<IViewerStateChangeHandler> handlerList = null;

	private EFormViewer eFormViewer = null;

	/**
	 * eFormViewer must be non-null here, because initializeFormLoadType reads its intent
	 * parameters right away.
	 */
	public ViewerState(EFormViewer eFormViewer) {
		this.eFormViewer = eFormViewer;

		this.handlerList = new ArrayList<IViewerStateChangeHandler>();

		initializeFormLoadType();
	}

	/**
	 * Reads eFormType and localOpen once from the viewer's intent parameters; when the parameter
	 * map is null, both keep their defaults of an empty string and false.
	 */
	private void initializeFormLoadType() {
		HashMap<String, Object> intentParams = this.eFormViewer.getIntentParameter();

		if (intentParams == null) {
			return;
		}

		// A missing eFormType leaves formLoadType empty; any other value is turned into a string
		// with toString.
		this.formLoadType = intentParams.get("eFormType") == null ? "" : intentParams.get("eFormType").toString();
		// localOpen must be stored as a Boolean, since a value of any other type fails this cast
		// with ClassCastException.
		this.localOpen = intentParams.get("localOpen") == null ? false : ( Boolean)intentParams.get("localOpen");
	}

	public void clearPageTemplateRecentVersionMap() {
		this.pageTemplateRecentVersionMap.clear();
	}

	public boolean getCanUseViewer() {
		return canUseViewer;
	}

	public int getCurrentDocumentNumber() {
		return this.currentDocumentNumber;
	}

	public int getCurrentPageCount() {
		return this.currentPageCount;
	}

	public String getCurrentPageId() {
		return this.currentPageId;
	}

	public int getCurrentPageIndex() {
		return this.currentPageIndex;
	}

	public DesignerVersion getDesignerVersion() {
		return this.designerVersion;
	}
	
	public EFormViewer getEFormViewer() {
		return this.eFormViewer;
	}

	public int getOrientation() {
		return this.orientation;
	}

	/**
	 * Returns the stored version for key, or an empty string when the key was never put; a key
	 * explicitly mapped to null still returns null.
	 */
	public String getPageTemplateRecentVersion(String key) {
		if (pageTemplateRecentVersionMap.containsKey(key)) {
			return this.pageTemplateRecentVersionMap.get(key);
		}

		return "";
	}

	/**
	 * Returns the live map itself, so changes made by the caller show up in this state.
	 */
	public HashMap<String, String> getPageTemplateRecentVersionMap() {
		return this.pageTemplateRecentVersionMap;
	}

	public int getTotalDocumentCount() {
		return this.totalDocumentCount;
	}

	public int getTotalPageCount() {
		return this.totalPageCount;
	}
	
	/**
	 * True while another document follows the current one. For example, with 3 documents, number
	 * -1 or 1 gives true (0 < 3, 2 < 3), and number 2 gives false (3 < 3 fails).
	 */
	public boolean hasNextDocument() {
		if(currentDocumentNumber + 1 < totalDocumentCount) {
			return true;
		}
		
		return false;
	}

	/**
	 * Resets the page index to 0 without notifying any handler, unlike setCurrentPageIndex.
	 */
	public void initializeCurrentPageIndex() {
		this.currentPageIndex = 0;
	}
	
	public boolean isCompleteAutoTempSave() {
		return this.completeAutoTempSave;
	}

	/**
	 * Logs the calling thread, this instance's identity hash and the value at debug level on every
	 * read, so each read can be matched with the log from setIsCompleteLoadingDocument.
	 */
	public boolean isCompleteLoadingDocument() {
	    Log.debug("isCompleteLoadingDocument Thread 확인: " + Thread.currentThread().getName() + 
	              ", instance=" + System.identityHashCode(this) + 
	              ", value=" + completeLoadingDocument);
		return this.completeLoadingDocument;
	}
	
	public boolean isExpiredSession() {
		return this.expiredSession;
	}
	
	public boolean isLoadingNextDocument() {
		return this.isLoadingNextDocument;
	}

	public boolean isLocalOpen() {
		return this.localOpen;
	}

	public boolean isRecording() {
		return isRecording;
	}
	
	public boolean isViewerFinished() {
		return isViewerFinished;
	}

	public void putPageTemplateRecentVersionOnMap(String key, String recentVersion) {
		this.pageTemplateRecentVersionMap.put(key, recentVersion);
	}

	/**
	 * There is no duplicate check, so a handler added twice receives every callback twice. Do not
	 * call this from inside a callback: the notifying loops iterate handlerList with an ArrayList
	 * iterator, which throws ConcurrentModificationException on a structural change.
	 */
	public void registerHandler(IViewerStateChangeHandler handler) {
		handlerList.add(handler);
	}

	@Override
	public void release() {
		this.handlerList = null;
		this.currentPageId = null;
		this.designerVersion = null;
		this.formLoadType = null;
		this.eFormViewer = null;
		this.pageTemplateRecentVersionMap = null;
	}
	
	public void setCanUseViewer(boolean canUseViewer) {
		this.canUseViewer = canUseViewer;

		// For each handler, the generic total-item callback runs before the specific one. Both run
		// even when the new value equals the old one.
		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			if (handler instanceof ICanUseViewerChangeHandler) {
				((ICanUseViewerChangeHandler)handler).notifyCanUseViewerChange();
			}
		}
	}
	
	public void setCompleteAutoTempSave(boolean completeAutoTempSave) {
		this.completeAutoTempSave = completeAutoTempSave;
	}

	public void setCurrentDocumentNumber(int currentDocumentNumber) {
		this.currentDocumentNumber = currentDocumentNumber;

		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ICurrentDocumentNumberChangeHandler) {
				((ICurrentDocumentNumberChangeHandler)handler).notifyCurrentDocumentNumberChange();
			}
		}
		
	}

	public void setCurrentPageCount(int currentPageCount) {
		this.currentPageCount = currentPageCount;

		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ICurrentPageCountChangeHandler) {
				((ICurrentPageCountChangeHandler)handler).notifyCurrentPageCountChange();
			}
		}
	}
	
	public void setCurrentPageId(String currentPageId) {
		this.currentPageId = currentPageId;
		
		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ICurrentPageIdChangeHandler) {
				((ICurrentPageIdChangeHandler)handler).notifyCurrentPageIdChange();
			}
		}
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;

		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ICurrentPageIndexChangeHandler) {
				((ICurrentPageIndexChangeHandler)handler).notifyCurrentPageIndexChange();
			}
		}
	}

	public void setDesignerVersion(String designerVersion) {
		// The viewer's type converter turns the string into a DesignerVersion before any observer
		// runs, so handlers read the converted value through getDesignerVersion.
		this.designerVersion = eFormViewer.getTypeConverter().convertStringToDesignerVersion(designerVersion);
		
		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof IDesignerVersionChangeHandler) {
				((IDesignerVersionChangeHandler)handler).notifyDesignerVersionChange();
			}
		}
	}
	
	/**
	 * This setter changes silently, like setCompleteAutoTempSave, setIsLoadingNextDocument and
	 * setViewerFinished; observers must poll the getter to see the value.
	 */
	public void setExpiredSession(boolean expiredSession) {
		this.expiredSession = expiredSession;
	}

	/**
	 * This is the only synchronized setter, so concurrent calls store, log and notify one at a
	 * time. Handlers run on the caller's thread while this instance's lock is held.
	 */
	public synchronized void setIsCompleteLoadingDocument(boolean isCompleteLoadingDocument) {
		this.completeLoadingDocument = isCompleteLoadingDocument;
		Log.debug("setIsCompleteLoadingDocument Thread 확인: " + Thread.currentThread().getName() +             		
		          ", ViewerState instance=" + System.identityHashCode(this) + 
		          ", value=" + isCompleteLoadingDocument);
		
		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ICompleteLoadingDocumentChangeHandler) {
				((ICompleteLoadingDocumentChangeHandler)handler).notifyCompleteLoadingDocumentChange();
			}
		}
	}

	public void setIsLoadingNextDocument(boolean isLoadingNextDocument) {
		this.isLoadingNextDocument = isLoadingNextDocument;
	}
	
	public void setOrientation(int orientation) {
		this.orientation = orientation;

		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof IOrientationChangeHandler) {
				((IOrientationChangeHandler)handler).notifyOrientationChange();
			}
		}
	}
	
	public void setRecording(boolean isRecording) {
		this.isRecording = isRecording;
		
		// The UI manager receives the new value before any handler is notified.
		eFormViewer.getUIManager().setRecording(this.isRecording);
		
		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof IRecordingChangeHandler) {
				((IRecordingChangeHandler)handler).notifyRecordingChange();
			}
		}
	}

	public void setTotalDocumentCount(int totalDocumentCount) {
		this.totalDocumentCount = totalDocumentCount;

		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ITotalDocumentCountChangeHandler) {
				((ITotalDocumentCountChangeHandler)handler).notifyTotalDocumentCountChange();
			}
		}
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;

		for (IViewerStateChangeHandler handler : handlerList) {
			if (handler instanceof ITotalItemChangeHandler) {
				((ITotalItemChangeHandler)handler).notifyTotalItemChange();
			}
			
			if (handler instanceof ITotalPageCountChangeHandler) {
				((ITotalPageCountChangeHandler)handler).notifyTotalPageCountChange();
			}
		}
	}
	
	public void setViewerFinished(boolean isViewerFinished) {
		this.isViewerFinished = isViewerFinished;
	}

	/**
	 * Removes only the first occurrence found by equals, so a handler registered twice stays
	 * registered once. The same rule about calling from inside a callback applies as for
	 * registerHandler.
	 */
	public void unregisterHandler(IViewerStateChangeHandler handler) {
		handlerList.remove(handler);
	}
}
