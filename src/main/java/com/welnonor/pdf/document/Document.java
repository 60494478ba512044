/*
 * Owns one PDF being built: it assigns increasing object numbers, registers objects in the
 * cross-reference table, and keeps page-independent (IGlobal) objects in a global map. The
 * constructor creates the catalog, page tree, info and trailer, opens the output, and writes the
 * header and info at once, so output begins before any page exists. Canvas calls route objects
 * through addToPage into the current page, which newPage sets, so a page must exist before
 * drawing. save refreshes references, waits for images, writes the global objects, the catalog
 * chain, encryption, xref and trailer, then cleans everything, so the Document cannot be used
 * afterwards.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.INoAutomaticClean;
import com.welnonor.pdf.crypto.PdfEncryption;
import com.welnonor.pdf.document.control.image.ImageWriter;
import com.welnonor.pdf.document.shading.Shading;
import com.welnonor.pdf.document.shading.ShadingPattern;
import com.welnonor.pdf.exception.DocumentGenerationException;
import com.welnonor.pdf.exception.DuplicateValueException;
import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.font.UseTextManager;
import com.welnonor.pdf.logging.ILog;
import com.welnonor.pdf.logging.LogFactory;
import com.welnonor.pdf.parameter.PdfParameter;
import com.welnonor.pdf.resources.LogString;
import com.welnonor.pdf.type.AbstractRect;
import com.welnonor.pdf.type.Rect;
import com.welnonor.pdf.type.RectF;
import com.welnonor.pdf.util.SaveUtility;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * pdf 문서 관리 클래스
 */
public class Document {
    private static final ILog log = LogFactory.getLog(Document.class);

    private SaveUtility saveUtility;
    private ImageWriter imageWriter;
    /** The failure of handing an image to imageWriter, thrown by save. */
    private Exception imageWriterAddError = null;
    /**
     * Objects shared across pages, keyed by object number in insertion order; save writes them in
     * this order and clean releases them.
     */
    private LinkedHashMap<Integer, PdfObject> globalPdfObjectMap = new LinkedHashMap<Integer, PdfObject>();

    /**
     * Patterns keyed by their shading's object number, so a shading reused on another page maps
     * back to the same pattern.
     */
    private LinkedHashMap<Integer, ShadingPattern> shadingPatternMap = new LinkedHashMap<Integer, ShadingPattern>();

    private Page currentPage = null;
    private PdfParameter pdfParameter;
    private CrossReferenceTable crossReferenceTable;
    private Trailer trailer;
    private Catalog catalog;
    private Pages pages;
    /**
     * Last number handed out; it is pre-incremented, so the first object gets 1 and 0 stays the
     * xref free entry.
     */
    private int objectNumber = 0;

    private Info info = null;
    private PdfCanvas pdfCanvas;

    private UseTextManager useTextManager;


    private PdfEncryption pdfEncryption;

    // 문서 생성자
    private Document() {

    }

    private void addGlobalPdfObject(PdfObject pdfObject) {
        // Fixed binary objects are handed to imageWriter as soon as they are registered; save
        // later skips them in its write loop.
        if (pdfObject instanceof IFixedBinaryData) {
            writeFixedBinaryObject(pdfObject);
        }

        globalPdfObjectMap.put(pdfObject.getObjectNumber(), pdfObject);

        if (pdfObject instanceof ShadingPattern) {
            ShadingPattern shadingPattern = (ShadingPattern) pdfObject;
            shadingPatternMap.put(shadingPattern.getShading().getObjectNumber(), shadingPattern);
        }

    }

    /**
     * Depth-first: each outline is added before its children, so a parent gets a lower object
     * number than its descendants.
     */
    private void addOutlineObject(ArrayList<Outline> outlineList) {

        for (Outline child : outlineList) {

            addToCurrentPage(child);

            addOutlineObject(child.getOutLineList());
        }

    }

    private void addOutlinesObject(Outlines outlines) {

        addToCurrentPage(outlines);

        addOutlineObject(outlines.getOutlineList());
    }

    /**
     * pageId 값의 중복 여부 검사
     */
    private void checkDuplicatePageId(String pageId) throws DuplicateValueException {
        // Rejects a reused ID before any page object or number is created.
        if (this.getPage(pageId) != null) {
            throw new DuplicateValueException(String.format(LogString.error_10044_duplicate_page_id, pageId));
        }
    }

    /**
     * 문서 종료 작업
     */
    private void clean() throws Exception {

        // saveUtility is released early in this sequence, so clean may run only after all writing
        // is done.
        pdfParameter.clean();
        pdfParameter = null;

        saveUtility.clean();
        saveUtility = null;

        pdfCanvas.clean();
        pdfCanvas = null;

        PdfObject pdfObject = null;

        Iterator<Map.Entry<Integer, PdfObject>> it = globalPdfObjectMap.entrySet().iterator();

        while (it.hasNext()) {
            pdfObject = it.next().getValue();
            // Objects marked INoAutomaticClean are skipped; every other object in the global map
            // is cleaned.
            if (!(pdfObject instanceof INoAutomaticClean)) {
                pdfObject.clean();
            }
        }

        globalPdfObjectMap.clear();
        globalPdfObjectMap = null;

        shadingPatternMap.clear();
        shadingPatternMap = null;

        info.clean();
        info = null;

        pages = null;
        currentPage = null;

        catalog.clean();
        catalog = null;

        crossReferenceTable.clean();
        crossReferenceTable = null;

        trailer.clean();
        trailer = null;

        useTextManager.clean();
        useTextManager = null;

        // Encryption exists only when the parameters requested crypto.
        if (pdfEncryption != null) {
            pdfEncryption.clean();
            pdfEncryption = null;
        }

        imageWriter.clean();
        imageWriter = null;

        log.debug(LogString.debug_00004_clean_complete);
    }

    /**
     * 페이지와 문서에 담겨져 있는지 유무 체크
     */
    private boolean containGlobalAndPageInPdfObject(PdfObject pdfObject) {
        // Requires a current page; before the first newPage, currentPage is null.
        return globalPdfObjectMap.containsKey(pdfObject.getObjectNumber()) || currentPage.containsObject(pdfObject);
    }

    /**
     * 페이지 생성
     *
     * @param pageId 페이지 ID
     */
    private Page cratePage(String pageId, AbstractRect rect) throws DuplicateValueException {
        checkDuplicatePageId(pageId);
        Page page = this.createPage(rect);
        page.setId(pageId);
        pages.putPageById(pageId, page);

        return page;
    }

    /**
     * Page 객체 생성
     */
    private Page createPage(AbstractRect rect) {
        // Numbers the page, contents and resources consecutively, for example 5, 6 and 7 when the
        // counter was at 4, and makes the new page current.
        Page page = new Page(rect);
        this.assignObjectNumber(page);

        Contents contents = new Contents();
        this.assignObjectNumber(contents);
        Resources resources = new Resources();
        this.assignObjectNumber(resources);

        //참조
        page.setContents(contents);
        page.setResources(resources);

        pages.addPage(page);

        currentPage = page;

        // putCrossReference replaces any entry with the same number, unlike addCrossReference.
        this.putCrossReference(page);
        this.putCrossReference(contents);
        this.putCrossReference(resources);

        // Canvas drawing now goes into the new page's content stream.
        pdfCanvas.setWriteTarget(currentPage.getContents());

        return page;
    }

    /**
     * 새로운 pdforder를 생성한다.
     *
     * @return int pdforder
     */
    private int createPdfObjectNumber() {
        return ++objectNumber;
    }

    /**
     * imageWriter 초기화
     */
    private void initializeImageWriterThread() {
        imageWriter = new ImageWriter(saveUtility);
    }

    /**
     * save 초기화
     */
    private void initializeSaveUtility() throws FileWriteException, FileNotFoundException {
        // pdfEncryption must already be built here, because the save utility takes it; it is null
        // when crypto is off.
        saveUtility = new SaveUtility(pdfParameter, pdfEncryption);
        saveUtility.writePdfHeader();

        // Info is written right after the header, so its offset is recorded before any other
        // object's.
        info.write(saveUtility);

    }

    /**
     * 기존 목차 삭제
     */
    private void removeOutlines() {
        // The old outline tree and all its descendants leave the xref table and the global map and
        // are cleaned, so a replaced outline is not written at save.
        Outlines outlines = catalog.getOutlines();
        if (outlines != null) {
            ArrayList<PdfObject> pdfObjectList = new ArrayList<PdfObject>();
            outlines.getAllOutlineList(pdfObjectList);

            crossReferenceTable.removePdfObjectList(pdfObjectList);

            for (PdfObject object : pdfObjectList) {
                globalPdfObjectMap.remove(object.getObjectNumber());
                object.cleanNoneException();
            }

            catalog.clearOutlines();
        }
    }

    /**
     * A failure is logged and kept for save to throw, and the object is still put into the global map.
     */
    private void writeFixedBinaryObject(PdfObject pdfObject) {
        try {
            imageWriter.addImage(pdfObject);
        } catch (Exception e) {
            log.error(LogString.error_10047_image_writer_add_object_fail, e);
            // Only the latest failure is kept; save throws it after imageWriter.complete.
            imageWriterAddError = e;
        }
    }

    /**
     * Requires newPage to have been called first.
     */
    void addToCurrentPage(PdfObject pdfObject) {
        addToPage(currentPage, pdfObject);
    }

    public void addLink(Page page, Link link) {
        addToPage(page, link);
    }

    /**
     * PdfOrder 생성 및 크로스레퍼런스 추가
     */
    void registerObject(PdfObject pdfObject) {

        // Numbers and registers an object without attaching it to any page; FormXObject uses this
        // for its own contents.
        pdfObject.setDocument(this);

        if (!globalPdfObjectMap.containsKey(pdfObject.getObjectNumber())) {
            assignObjectNumber(pdfObject);
            addCrossReference(pdfObject);

            if (pdfObject instanceof IGlobal) {
                addGlobalPdfObject(pdfObject);
            }
        }

    }

    void putCrossReference(PdfObject pdfObject) {
        crossReferenceTable.putObject(pdfObject);
    }

    public boolean containResourceInCurrentPage(IResource resource) {
        return currentPage.hasResource(resource);
    }

    /**
     * 객체 크로스레퍼런스 추가
     */
    void addCrossReference(PdfObject pdfObject) {
        crossReferenceTable.addObjectIfAbsent(pdfObject);
    }

    /**
     * 전체 객체 체크
     *
     * @param pdfObject PDF 객체
     * @return boolean
     */
    boolean isGlobalObject(PdfObject pdfObject) {
        return globalPdfObjectMap.containsKey(pdfObject.getObjectNumber());
    }

    /**
     * pdfOder를 생성한다.
     */
    void assignObjectNumber(PdfObject pdfObject) {
        // Numbers are never reused: each call takes the next value of the counter.
        pdfObject.setObjectNumber(this.createPdfObjectNumber());
    }

    public Page getCurrentPage() {
        return currentPage;
    }

    public Page getPage(String pageId) {
        return pages.getPage(pageId);
    }

    /**
     * pdf 캔버스 객체 반환
     */
    public PdfCanvas getPdfCanvas() {
        return pdfCanvas;
    }

    public UseTextManager getUseTextManager() {
        return useTextManager;
    }

    public Page newPage() {
        return this.createPage(pdfParameter.getDefaultPageSize());
    }

    //PDF Object refresh

    public void refreshObjectReference() {

        // The catalog refresh cascades to outlines and the page tree; among the global objects,
        // only FormXObjects are refreshed here.
        catalog.refreshObjectReference();

        Iterator<Map.Entry<Integer, PdfObject>> it = globalPdfObjectMap.entrySet().iterator();

        PdfObject object = null;

        while (it.hasNext()) {
            object = it.next().getValue();

            if (object instanceof FormXObject) {
                ((FormXObject) object).refreshObjectReference();
            }

        }

    }

    //PDF 문서 저장

    public void save() throws FileWriteException {

        // Read before the try, because clean discards the trailer.
        String fileId = trailer.getAttribute("/ID").toString();

        try {

            //Object Reference Refresh
            refreshObjectReference();

            //complete image
            imageWriter.complete();
            // A failure recorded while registering images aborts the save here, once the image
            // writer has finished.
            if (imageWriterAddError != null) {
                throw imageWriterAddError;
            }

            //Save object
            PdfObject object = null;
            Iterator<Map.Entry<Integer, PdfObject>> it = globalPdfObjectMap.entrySet().iterator();

            while (it.hasNext()) {

                object = it.next().getValue();

                // Fixed binary objects were already passed to imageWriter, so they are not written
                // again here.
                if (!(object instanceof IFixedBinaryData)) {
                    object.write(saveUtility);
                }

            }

            // The catalog writes itself and then the page tree.
            catalog.write(saveUtility);

            if (pdfParameter.isCrypto()) {
                pdfEncryption.write(saveUtility);
            }
            // The xref must follow every object so all offsets are known; the trailer comes last.
            crossReferenceTable.write(saveUtility);
            trailer.write(saveUtility);

            // Cleanup runs on success too, so a Document can be saved only once.
            this.clean();

        } catch (Exception e) {
            // Cleanup also runs on failure; a cleanup error is attached to the original cause as
            // suppressed.
            try {
                this.clean();
            } catch (Exception cleanException) {
                e.addSuppressed(cleanException);
            }
            throw new FileWriteException(e);
        }

        log.debug(String.format(LogString.debug_00003_pdf_file_save_complete, fileId));

    }

    /**
     * 현재 페이지에 목차를 생성한다.
     */
    public void setOutlines(Outlines outlines) {
        // The old outlines are removed first, then the new tree is numbered through the current
        // page, so a page must already exist.
        removeOutlines();
        this.addOutlinesObject(outlines);
        catalog.setOutlines(outlines);
    }

    void addToPage(Page page, PdfObject pdfObject) {

        pdfObject.setDocument(this);

        // IMeaningless objects get no number or xref entry; they are only rendered into the page's
        // content stream.
        if (pdfObject instanceof IMeaningless) {

            page.writeToContents(pdfObject);

        } else {

            // Already registered objects get no new number; only resources are re-added, so this
            // page's resources also reference them.
            if (containGlobalAndPageInPdfObject(pdfObject)) {

                if (pdfObject instanceof IResource) {
                    page.addObject(pdfObject);
                }


            } else {

                // First appearance: the number and the xref entry are assigned once, here.
                assignObjectNumber(pdfObject);
                addCrossReference(pdfObject);

                // Global objects live in the global map; the page keeps only those it draws, uses
                // as resources, or shows as annotations.
                if (pdfObject instanceof IGlobal) {
                    addGlobalPdfObject(pdfObject);

                    //객체를 페이지에 추가한다.
                    if (pdfObject instanceof IContentsWrite) {
                        page.addObject(pdfObject);
                    }

                    if (pdfObject instanceof IResource) {
                        page.addObject(pdfObject);
                    }

                    if (pdfObject instanceof Annots) {
                        page.addObject(pdfObject);
                    }


                } else {
                    // Page-local objects are always attached to the given page.
                    page.addObject(pdfObject);
                }
            }

        }


    }

    public void addLink(Link link) {
        addToPage(currentPage, link);
    }

    public Page newPage(Rect rect) {
        return this.createPage(rect);

    }

    public Page newPage(RectF rect) {
        return this.createPage(rect);
    }

    public Page newPage(String pageId) throws DuplicateValueException {

        return this.cratePage(pageId, pdfParameter.getDefaultPageSize());

    }

    public Page newPage(String pageId, Rect rect) throws DuplicateValueException {

        return this.cratePage(pageId, rect);
    }

    public Page newPage(String pageId, RectF rect) throws DuplicateValueException {

        return this.cratePage(pageId, rect);
    }

    public Document(PdfParameter pdfParameter) throws DocumentGenerationException {

        try {
            // The canvas receives this Document before any field is set, and gets its write target
            // only when a page is created.
            pdfCanvas = new DocumentPdfCanvas(this);

            this.pdfParameter = pdfParameter;
            this.crossReferenceTable = new CrossReferenceTable();
            this.trailer = new Trailer();
            catalog = new Catalog();
            pages = new Pages();
            info = new Info();

            useTextManager = new UseTextManager();
            info.setCreator(this.pdfParameter.getCreator());

            // Fixed numbers: catalog 1, pages 2, info 3, and encryption 4 when crypto is on; pages
            // created later continue from there.
            assignObjectNumber(catalog);
            assignObjectNumber(pages);
            assignObjectNumber(info);

            catalog.setPages(pages);

            //크로스레퍼런스 설정
            putCrossReference(catalog);
            putCrossReference(pages);
            putCrossReference(info);

            trailer.setCrossReferenceTable(crossReferenceTable);
            trailer.setRoot(catalog.getReference());
            trailer.setInfo(info.getReference());

            if (pdfParameter.isCrypto()) {

                // Encryption is keyed to the trailer's document ID, so the trailer must exist
                // first.
                pdfEncryption = new PdfEncryption(trailer.getDocumentId(), pdfParameter.getUserPassword(),
                        pdfParameter.getOwnerPassword(), pdfParameter.getUserPermissions());

                assignObjectNumber(pdfEncryption);
                putCrossReference(pdfEncryption);

                trailer.setEncryption(pdfEncryption);
            }

            // Order matters: the save utility needs pdfEncryption, and imageWriter needs the save
            // utility.
            initializeSaveUtility();
            initializeImageWriterThread();
        } catch (Exception e) {
            // Any failure, including opening the output, surfaces as DocumentGenerationException.
            throw new DocumentGenerationException(e);
        }

    }

    ShadingPattern getShadingPattern(Shading shading) {
        // Returns null when no pattern has been built for this shading yet.
        return shadingPatternMap.get(shading.getObjectNumber());
    }

    LinkedHashMap<Integer, Page> getPageMap() {
        return pages.getPageMap();
    }

}
