/*
 * Draws a table as a background fill, then each row in list order, then a rectangular border over
 * the rows' edges. The fill and border paints come from the table's colour, dash style and width
 * settings in createPaints. refresh and refreshLocation update this renderer first. They then ask
 * every row to refresh its rendering information or its location, which carries the change down to
 * the rows.
 */
package kr.co.welnonor.eform.viewer.module.render.control.table;

import java.util.List;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableLayout;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableRow;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

/**
 * Renders a table layout: its background, its rows and its border.
 */
public class TableLayoutRenderer extends AbstractControlRenderer
{
	private ClipPaint backgroundPaint = null;
	private ClipPaint borderPaint = null;
	
	public TableLayoutRenderer(AbstractControl control)
	{
		super(control);
		
		initialize();
	}

	/**
	 * Each row draws itself through its own drawControl in list order, so where rows overlap, a
	 * later row is painted over an earlier one.
	 */
	private void drawCell(AbstractCanvas canvas, DrawingType drawingType)
	{
		TableLayout tableControl = (TableLayout)control;

		List<TableRow> rowList = tableControl.getTableRowList();
		
		for (TableRow rowControl : rowList)
			rowControl.drawControl(canvas, drawingType);
	}
	
	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType)
	{
		TableLayout tableControl = (TableLayout)control;
		
		if (tableControl.getBackgroundColorVisible())
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType)
	{
		TableLayout tableControl = (TableLayout)control;
		
		if (tableControl.getBorderVisible())
			canvas.drawRect(startLocation, endLocation, borderPaint);
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType)
	{
		// The border is drawn after the rows so that cell content cannot cover it.
		drawBackground(canvas, drawingType);
		drawCell(canvas, drawingType);
		drawContent(canvas, drawingType);
	}

	@Override
	protected void createPaints()
	{
		super.createPaints();
		
		TableLayout tableControl = (TableLayout)control;
		
		this.backgroundPaint = ShapeCore.getFillPaint(tableControl.getBackgroundColor());
		
		this.borderPaint = ShapeCore.getLinePaint(tableControl.getBorderColor(), tableControl.getBorderDashStyle(), tableControl.getBorderWidth());
	}
	
	@Override
	public void refresh()
	{
		super.refresh();
		
		TableLayout tableControl = (TableLayout)control;

		// Each row refreshes its own rendering data; with an empty row list, only the table itself
		// is refreshed.
		for (TableRow rowControl : tableControl.getTableRowList())
			rowControl.refreshRenderingInformation();
	}
	
	@Override
	public void refreshLocation()
	{
		super.refreshLocation();
		
		TableLayout tableControl = (TableLayout)control;

		for (TableRow rowControl : tableControl.getTableRowList())
			rowControl.refreshRenderingLocationInformation();
	}
	
	@Override
	public void release()
	{
		super.release();
		
		this.backgroundPaint = null;
		
		this.borderPaint = null;
	}
}
