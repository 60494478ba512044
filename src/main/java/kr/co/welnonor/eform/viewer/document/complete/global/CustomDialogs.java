/*
 * Holds the document's custom dialogs as a list of CustomDialog objects, each built from a
 * FormatCustomDialog with this object as its parent. One constructor reads the list from the
 * global's format document, and the other takes a FormatCustomDialogs directly. Global is set
 * before the list is built, because each CustomDialog finds the viewer through getGlobal. A
 * CustomDialogsDataWriter is created afterwards and serves writeData, and release cascades to
 * every dialog.
 */
package kr.co.welnonor.eform.viewer.document.complete.global;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialog;
import kr.co.welnonor.eform.viewer.document.format.global.FormatCustomDialogs;
import kr.co.welnonor.eform.viewer.exception.util.ByteArrayOutputStreamWritingFailException;
import kr.co.welnonor.eform.viewer.module.datawrite.complete.global.CustomDialogsDataWriter;
import kr.co.welnonor.eform.viewer.util.SaveFileWriter;

public class CustomDialogs implements IRelease
{
    private ArrayList<CustomDialog> customDialogList = null;
    private CustomDialogsDataWriter customDialogsDataWriter = null;

    private Global global = null;


    /**
     * Builds from the format document reached through global. The writer is made only after the
     * list is filled.
     */
    public CustomDialogs(Global global)
    {
        this.global = global;
        initialize();
        this.customDialogsDataWriter = new CustomDialogsDataWriter(this);
    }

    public CustomDialogs(Global global, FormatCustomDialogs formatCustomDialogs)
    {
        this.global = global;
        initializeFromFormatCustomDialogs(formatCustomDialogs);
        this.customDialogsDataWriter = new CustomDialogsDataWriter(this);
    }

    /**
     * A null global leaves an empty list instead of failing.
     */
    private void initialize() {
        customDialogList = new ArrayList<>();

        if (this.global == null) return;

        for (FormatCustomDialog formatCustomDialog : this.global.getDocument().getEFormViewer().getFormatDocumentFinder().getFormatDocument().getFormatGlobal().getFormatCustomDialogs().getCustomDialogList())
        {
            CustomDialog customDialog = new CustomDialog(this, formatCustomDialog);
            customDialogList.add(customDialog);
        }
    }

    /**
     * Unlike initialize, this has no null check. CustomDialog still reads the viewer through
     * getGlobal, so global must be set here as well.
     */
    private void initializeFromFormatCustomDialogs(FormatCustomDialogs formatCustomDialogs) {
        customDialogList = new ArrayList<>();

        for (FormatCustomDialog formatCustomDialog : formatCustomDialogs.getCustomDialogList())
        {
            CustomDialog customDialog = new CustomDialog(this, formatCustomDialog);
            customDialogList.add(customDialog);
        }
    }

    /**
     * The whole list is scanned, so if ids repeat, the last dialog with that id is returned.
     * Returns null when nothing matches.
     */
    public CustomDialog findCustomDialogById(String id)
    {
        CustomDialog result = null;

        for (CustomDialog item : this.customDialogList)
            if (item.getId().equals(id))
                result = item;

        return result;
    }

    public ArrayList<CustomDialog> getCustomDialogList() {
        return customDialogList;
    }

    public int getCustomDialogListSize()
    {
        return this.customDialogList.size();
    }

    public Global getGlobal()
    {
        return this.global;
    }

    /**
     * Releases each dialog and the writer, then drops the list and global. The object must not be
     * used afterwards.
     */
    @Override
    public void release()
    {
        for (CustomDialog customDialog : this.customDialogList)
            customDialog.release();
        this.customDialogList = null;

        if (this.customDialogsDataWriter != null) {
            this.customDialogsDataWriter.release();
            this.customDialogsDataWriter = null;
        }

        this.global = null;
    }

    public void writeData(final SaveFileWriter saveFileWriter) throws ByteArrayOutputStreamWritingFailException {
        this.customDialogsDataWriter.writeData(saveFileWriter);
    }
}
