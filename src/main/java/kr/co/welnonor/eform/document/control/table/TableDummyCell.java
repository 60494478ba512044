/*
 * A cell with no content and no drawing of its own, which keeps only the "master-cell-id"
 * attribute read from its format element. When saved, it writes an empty element named after its
 * source element, using that element's original attributes and writing no children.
 */
package kr.co.welnonor.eform.document.control.table;

import android.content.Context;

import java.util.HashMap;

import kr.co.welnonor.eform.format.element.FormatControl;
import kr.co.welnonor.eform.document.control.AbstractControl;
import kr.co.welnonor.eform.document.section.AbstractSectionContainingControl;
import kr.co.welnonor.eform.util.TempSaveWriter;

public class TableDummyCell
        extends TableCellBase
{
    /**
     * The raw attribute string, which replaces this default in the constructor.
     */
    private String masterCellId = "";

    public TableDummyCell(
            Context context,
            FormatControl formatControl,
            AbstractSectionContainingControl parentSection,
            AbstractControl parentControl,
            TableRow parentRow)
    {
        super(context, formatControl, parentSection, parentControl, parentRow);

        readMasterCellId();
    }

    private void readMasterCellId()
    {
        masterCellId = getFormatControl().getAttribute("master-cell-id");
    }

    public void setMasterCellId(String masterCellId)
    {
        this.masterCellId = masterCellId;
    }

    public String getMasterCellId()
    {
        return masterCellId;
    }

    @Override
    public void writeTempSaveFile(TempSaveWriter tempSaveWriter) throws Exception
    {
        HashMap<String, String> attributes =
                super.getAttributesStringMapOnTempSave();

        // Written as an empty element, unlike TableCell, which nests its child control between
        // start and end tags.
        tempSaveWriter.writeEmptyElement(getFormatControl().getElement().getName(), attributes);
    }
}
