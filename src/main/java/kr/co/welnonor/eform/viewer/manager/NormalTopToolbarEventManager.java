/*
 * Routes the viewer's normal top toolbar actions to the right viewer subsystems: exit, print,
 * three save variants, voice recording, and adding or removing attached pages. The constructor
 * stores the viewer and at once registers a single anonymous handler with the UI manager, so
 * callbacks can arrive as soon as construction ends. Attaching either hands a page template to a
 * background loading thread or inserts the page directly and jumps to it. Removal deletes either
 * the whole template holding the current page or only that page, then refreshes the flipper and
 * moves to a page that still exists.
 */
package kr.co.welnonor.eform.viewer.manager;

import android.util.Log;

import kr.co.welnonor.eform.event.eventargs.AttachPageEventArgs;
import kr.co.welnonor.eform.event.eventargs.RemoveRecordFileEventArgs;
import kr.co.welnonor.eform.event.handler.INormalTopToolbarEventHandler;
import kr.co.welnonor.eform.type.data.AttachPageItem;
import kr.co.welnonor.eform.type.data.AttachPageItemType;
import kr.co.welnonor.eform.type.data.DocumentChangedData;
import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.EFormViewer;
import kr.co.welnonor.eform.viewer.document.complete.section.PageSection;
import kr.co.welnonor.eform.viewer.finder.DocumentFinder;
import kr.co.welnonor.eform.viewer.module.save.AbstractSave;
import kr.co.welnonor.eform.viewer.pagetemplate.PageTemplate;
import kr.co.welnonor.eform.viewer.thread.pagetemplate.PageTemplateLoadingThread;

/**
 * <pre>
 *  NormalTopToolbarEventManager  일반 툴바 이벤트 관리 Manager 클래스
 * </pre>
 */
public class NormalTopToolbarEventManager implements IRelease {

    /**
     * Shared by every callback and helper; set once in the constructor and cleared by release,
     * after which the exit, print, save and record callbacks do nothing.
     */
    private EFormViewer eFormViewer = null;


    /**
     * Custom class constructor
     *
     * @param eFormViewer EForm Viewer open
     */
    public NormalTopToolbarEventManager(EFormViewer eFormViewer) {
        this.eFormViewer = eFormViewer;
        // Must follow the field assignment, because registration reaches the UI manager through
        // eFormViewer.
        initialize();
    }

    /**
     * attach page after append the page
     *
     * @param e AttachPageEventArgs declared event args
     */
    private void attachPage(AttachPageEventArgs e) {

        AttachPageItem attachPageItem = e.getAttachPageItem();

        // The current page index is the anchor for the insert, and the event's position is passed
        // along with it.
        int currentPageNo = eFormViewer.getViewerState().getCurrentPageIndex();

        // Template items are loaded on a separate thread that receives the same viewer, item,
        // index and position, so no refresh or navigation happens here for that case.
        if (attachPageItem.getAttachPageItemType() == AttachPageItemType.PageTemplate) {
            PageTemplateLoadingThread pageTemplateLoadingThread = new PageTemplateLoadingThread(eFormViewer, attachPageItem, currentPageNo, e.getPosition());
            pageTemplateLoadingThread.start();
        } else {
            // The value returned by insertAttachPage is used directly as the page index to show
            // after the insert.
            int afterAttachPageTotalCount = eFormViewer.getDocumentFinder().getPageManager().insertAttachPage(attachPageItem, currentPageNo, e.getPosition(), e.isUseBackground());
            eFormViewer.getViewFlipper().refreshPage();
            eFormViewer.getViewFlipper().moveToSpecificPage(afterAttachPageTotalCount);
            // Fields tied to the page count are recomputed after the page set has changed.
            eFormViewer.getDocumentFinder().getDocument().refreshControlMappingPageCountRelationField();
        }

    }


    /**
     * registers the normal top toolbar event handler
     */
    private void initialize() {
        eFormViewer.getUIManager().setNormalTopToolbarEventHandler(new INormalTopToolbarEventHandler() {
            @Override
            public void onExit(Object sender) {
                // Does nothing once the viewer is released or finished; otherwise the run option
                // decides between a confirmation dialog and an immediate exit.
                if (eFormViewer != null && !eFormViewer.getViewerState().isViewerFinished()) {
                    if (eFormViewer.getRunOption().isUseExitConfirmDialog())
                        eFormViewer.getUIManager().getExitDialog().show();
                    else
                        eFormViewer.exit();
                }
            }

            @Override
            public void onPrint(Object sender) {
                if (eFormViewer != null && !eFormViewer.getViewerState().isViewerFinished()) {
                    eFormViewer.getPrintManager().print();
                }
            }

            @Override
            public void onSave(Object sender) {
                // Each save variant is skipped silently when there is no save manager or when that
                // variant's save object is null.
                if (eFormViewer != null && eFormViewer.getSaveManager() != null) {
                    AbstractSave save = eFormViewer.getSaveManager().getSave();
                    if (save != null)
                        save.executeSave();
                }
            }

            @Override
            public void onTempSave(Object sender) {
                if (eFormViewer != null && eFormViewer.getSaveManager() != null) {
                    AbstractSave tempSave = eFormViewer.getSaveManager().getTempSave();
                    if (tempSave != null)
                        tempSave.executeSave();
                }
            }

            @Override
            public void onTempSave2(Object sender) {
                if (eFormViewer != null && eFormViewer.getSaveManager() != null) {
                    AbstractSave tempSave2 = eFormViewer.getSaveManager().getTempSave2();
                    if (tempSave2 != null)
                        tempSave2.executeSave();
                }
            }

            @Override
            public void onAttachPage(Object sender, AttachPageEventArgs e) {
                attachPage(e);
            }

            @Override
            public void onRemoveAttachPage(Object sender) {
                removeAttachPage();
            }

            @Override
            public void onRecordStart(Object sender) {
                if (eFormViewer != null)
                    eFormViewer.getRecorder().startRecording();
            }

            @Override
            public void onRecordStop(Object sender) {
                if (eFormViewer != null)
                    eFormViewer.getRecorder().stopRecording();
            }

            @Override
            public void onRecordLoadButtonClick(Object sender) {
                if (eFormViewer != null)
                    eFormViewer.getRecorder().showFileSelectDialog();
            }

            @Override
            public void onRecordRemove(Object sender, RemoveRecordFileEventArgs eventArgs) {
                // The removed file's path serves as the recorder's identifier for the file.
                String recordId = eventArgs.getFilePath();
                if (eFormViewer != null)
                    eFormViewer.getRecorder().removeFile(recordId);
            }

            @Override
            public void onRecordButtonClick(Object sender) {
                if (eFormViewer != null)
                    eFormViewer.getRecorder().onRecordButtonClick();
            }


        });
    }

    /**
     * remove the attached page or the page template containing the current page
     */
    private void removeAttachPage() {
        int currentPageNo = eFormViewer.getViewerState().getCurrentPageIndex();
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();

        PageSection currentPageSection = documentFinder.findPageSectionByIndex(currentPageNo);

        int removePageCount = 0;

        // A page that belongs to a template removes the whole template; any other page is removed
        // alone, counted as one page.
        if (documentFinder.isPageTemplateContainThisPage(currentPageSection)) {
            removePageCount = removePageTemplate(currentPageSection);

        } else {
            removeAttachPageAndCameraPage(currentPageSection);
            removePageCount = 1;
        }

        // The index is read again after removal, because the removal helpers have already changed
        // the page list and the total count.
        int afterRemoveCurrentPageNo = eFormViewer.getViewerState().getCurrentPageIndex();
        // Example: the current index is 5 and a three-page template is removed, so previousPageNo
        // is 2; if the ordering list now has 4 pages, 4 <= 5 and the viewer moves to 2, otherwise
        // it stays on 5.
        int previousPageNo = afterRemoveCurrentPageNo - removePageCount;

        // The index is clamped so that removing pages near the front never gives a negative
        // target.
        if (previousPageNo < 0)
            previousPageNo = 0;

        int movePageNo = afterRemoveCurrentPageNo;
        if (documentFinder.getPageManager().getOrderingPageListSize() <= afterRemoveCurrentPageNo) {
            movePageNo = previousPageNo;
        }

        ViewFlipper viewFlipperControl = eFormViewer.getViewFlipper();
        viewFlipperControl.refreshPage();
        viewFlipperControl.moveToSpecificPage(movePageNo);
    }

    /**
     * Remove an attached page or a camera attached page
     *
     * @param pageSection PageSection to be removed
     */
    private void removeAttachPageAndCameraPage(PageSection pageSection) {
        // The page id keys the page manager, the external groups and the camera prefix check,
        // while changed data for attached pages is keyed by getId instead.
        String sectionId = pageSection.getPageId();

        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        // The section is detached in turn from the page manager, its pen drawing manager, the body
        // section and the external groups.
        documentFinder.getPageManager().removePageSection(sectionId);
        eFormViewer.getPenDrawingManager().removePenDrawManager(pageSection);
        documentFinder.getDocument().getFormSection().getBodySection().removePageSection(pageSection);
        documentFinder.getDocument().removeExternalGroupInPage(pageSection.getPageId());

        DocumentChangedData currentChangedData = eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData();

        // Changed-data cleanup runs only when changed data exists.
        if (null != currentChangedData) {
            currentChangedData.getChangedDataInAttachedPage().remove(pageSection.getId());

            if (sectionId.startsWith("CameraAttached_")) {
                documentFinder.getDocument().getGlobal().getDataFieldSet().removeDataField(sectionId);
                currentChangedData.getChangedDataInPage().remove(sectionId);
            }
        }
        // Camera data is cleared before release, and the section must not be used after this
        // point.
        pageSection.clearCameraData();
        pageSection.release();

        // Logs free heap in megabytes, since 1048576 bytes is 1024 × 1024.
        Log.d("Memory Check release AttachedPage pageSection", "FREE MEMORY : " + (Runtime.getRuntime().freeMemory() / 1048576) + "MB");

        // The ordering list is rebuilt before the total is read, so the total count already
        // excludes the removed page.
        documentFinder.getPageManager().refreshOrderingPageList();
        eFormViewer.getViewerState().setTotalPageCount(documentFinder.getPageManager().getTotalNormalPageCount());
    }

    /**
     * page template removal
     *
     * @param currentPageSection pageTemplate to be deleted
     * @return page template to delete the number of pages
     */
    private int removePageTemplate(PageSection currentPageSection) {
        DocumentFinder documentFinder = eFormViewer.getDocumentFinder();
        // The template is unregistered first; its own section list is still walked afterwards to
        // detach each page.
        PageTemplate currentPageTemplate = documentFinder.findPageTemplateContainThisPage(currentPageSection);
        documentFinder.getPageTemplateManager().removePageTemplate(currentPageTemplate);

        int removePageCount = 0;

        // Each section goes through the same detach steps as a single attached page, except that
        // only per-page changed data is cleared.
        for (PageSection pageSection : currentPageTemplate.getPageSectionList()) {
            documentFinder.getPageManager().removePageSection(pageSection.getPageId());
            eFormViewer.getPenDrawingManager().removePenDrawManager(pageSection);
            documentFinder.getDocument().getFormSection().getBodySection().removePageSection(pageSection);
            DocumentChangedData currentChangedData = eFormViewer.getDocumentChangedDataManager().getCurrentDocumentChangedData();
            if (null != currentChangedData)
                currentChangedData.getChangedDataInPage().remove(pageSection.getId());
            documentFinder.getDocument().removeExternalGroupInPage(pageSection.getPageId());
            pageSection.clearCameraData();
            pageSection.release();
            // The count equals the number of sections in the template, and the caller uses it to
            // step back past the removed block.
            removePageCount++;

            Log.d("Memory Check release PageTemplate pageSection", "FREE MEMORY : " + (Runtime.getRuntime().freeMemory() / 1048576) + "MB");
        }
        documentFinder.getPageManager().refreshOrderingPageList();

        int currentTotalPageCount = documentFinder.getPageManager().getTotalNormalPageCount();
        eFormViewer.getViewerState().setTotalPageCount(currentTotalPageCount);

        // Page-count fields are refreshed because a whole block of pages has been taken out.
        documentFinder.getDocument().refreshControlMappingPageCountRelationField();
        return removePageCount;
    }


    @Override
    public void release() {
        // Dropping the reference turns later guarded callbacks into no-ops; registering the
        // handler again needs a new instance.
        eFormViewer = null;
    }
}
