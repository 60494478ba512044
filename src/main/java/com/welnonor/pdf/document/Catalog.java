/*
 * Builds the root catalog dictionary, typed /Catalog, which links to the page tree and optionally
 * to outlines. setPages must run before refreshObjectReference, write or clean, because all three
 * use pages without a null check. Outlines are held by setOutlines but become an /Outlines entry
 * only when refreshObjectReference runs. write then emits the catalog and continues into the page
 * tree.
 */
package com.welnonor.pdf.document;

import com.welnonor.pdf.exception.FileWriteException;
import com.welnonor.pdf.util.SaveUtility;

public class Catalog extends PdfObject {

    private Pages pages = null;
    private Outlines outlines;

    Catalog() {
        super();
        this.putAttribute("/Type", "/Catalog");
    }

    void setPages(Pages pages) {
        this.pages = pages;
        // The reference is taken at once, so the page tree must already have its object number.
        this.putAttribute("/Pages", pages.getReference());
    }

    @Override
    public void clean() throws Exception {
        super.clean();

        pages.clean();
        pages = null;
        outlines = null;

    }

    @Override
    public void refreshObjectReference() {

        // The /Outlines entry is put here rather than in setOutlines, so it carries the outline's
        // assigned number.
        if(outlines != null) {
            putAttribute("/Outlines", outlines.getReference());
            this.outlines.refreshObjectReference();
        }

        this.pages.refreshObjectReference();

    }


    @Override
    public void write(SaveUtility saveUtility) throws FileWriteException {

        this.applyEncryptionKey(saveUtility);

        // Records where this object starts in the output, for the cross-reference table.
        super.setStreamWriteLocation(saveUtility.getStreamLocation() );

        saveUtility.writeWithSeparator( this.getAddress() );
        saveUtility.writeWithSeparator( this.toAttributeBytes(saveUtility) );
        // After the catalog's own bytes, writing cascades into the page tree.
        saveUtility.writeWithSeparator( endObjectBytes );


        //Saving children informations
        this.pages.write(saveUtility);

    }


    void setOutlines(Outlines outlines) {
        this.outlines = outlines;
    }

    Outlines getOutlines() {
        return outlines;
    }

    /**
     * Removes both the field and the /Outlines entry; does nothing when no outlines are set.
     */
    void clearOutlines() {
        if (outlines != null) {
            outlines = null;
            this.removeAttribute("/Outlines");
        }
    }

}
