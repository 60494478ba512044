/*
 * Draws one table cell in three layers: the background fill, then the control held in the cell,
 * then up to four edge lines and two diagonals, so the lines stay on top of the cell's content.
 * The fill paint and the six line paints are built in createPaints from the cell's colour, dash
 * style and width settings, and they are dropped again in release. refresh and refreshLocation
 * first update this renderer through the parent class. They then pass the same call on to the
 * renderer of the control inside the cell, when there is one.
 */
package kr.co.welnonor.eform.viewer.module.render.control.table;

import kr.co.welnonor.eform.type.enumtype.DrawingType;
import kr.co.welnonor.eform.viewer.document.complete.control.AbstractControl;
import kr.co.welnonor.eform.viewer.document.complete.control.table.TableCell;
import kr.co.welnonor.eform.viewer.module.canvas.AbstractCanvas;
import kr.co.welnonor.eform.viewer.module.render.control.AbstractControlRenderer;
import kr.co.welnonor.eform.viewer.module.render.core.ShapeCore;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;

/**
 * Renders a table cell: its background, the control inside it and its lines.
 */
public class TableCellRenderer extends AbstractControlRenderer
{
	/**
	 * Each line has its own paint, built in createPaints from that line's colour, dash style and
	 * width; it is null before then and again after release.
	 */
	private ClipPaint leftLinePaint = null;
	private ClipPaint rightLinePaint = null;
	private ClipPaint topLinePaint = null;
	private ClipPaint bottomLinePaint = null;
	private ClipPaint diagonalLeftLinePaint = null;
	private ClipPaint diagonalRightLinePaint = null;
	
	private ClipPaint backgroundPaint = null;
	
	/**
	 * Every method casts the control to TableCell, so this renderer must only be given a
	 * TableCell.
	 */
	public TableCellRenderer(AbstractControl control)
	{
		super(control);
		
		initialize();
	}

	/**
	 * Draws the cell's inner control, unless there is none, it is hidden, the drawing is not for
	 * the viewer and the control is set to hide on print or image save, or its output settings do
	 * not list this drawing type.
	 */
	private void drawControl(AbstractCanvas canvas, DrawingType drawingType)
	{
		TableCell tableCellControl = (TableCell)control;
		
		AbstractControl childControl = tableCellControl.getControlInCell();
		if (childControl != null && childControl.getVisible() == false) return;
		
		if (childControl != null)
		{
			// Any drawing type other than Viewer, such as print or image output, honours the
			// hide-on-print flag.
			if (drawingType != DrawingType.Viewer 
					&& childControl.getHideControlOnPrintOrSaveImage())
			{
				return;
			}
			if (childControl.getOutputSettingList().contains(drawingType) == false)
				return;
			
			// The child draws itself through its own renderer onto the same canvas, after the cell
			// background and before the cell lines.
			childControl.drawControl(canvas, drawingType);
		}
	}
	
	@Override
	protected void drawBackground(AbstractCanvas canvas, DrawingType drawingType)
	{
		TableCell tableCellControl = (TableCell)control;
		
		if (tableCellControl.getBackgroundColorVisible())
			canvas.drawRect(startLocation, endLocation, backgroundPaint);
	}

	@Override
	protected void drawContent(AbstractCanvas canvas, DrawingType drawingType)
	{
		TableCell tableCellControl = (TableCell)control;
		
		/* 왼쪽 선 */
		if (tableCellControl.getLeftLineVisible())
			canvas.drawLine(startLocation.getX(), startLocation.getY(), startLocation.getX(), endLocation.getY(), leftLinePaint);
		
		/* 오른쪽 선 */
		if (tableCellControl.getRightLineVisible())
			canvas.drawLine(endLocation.getX(), startLocation.getY(), endLocation.getX(), endLocation.getY(), rightLinePaint);
		
		/* 윗쪽 선 */
		if (tableCellControl.getTopLineVisible())
			canvas.drawLine(startLocation.getX(), startLocation.getY(), endLocation.getX(), startLocation.getY(), topLinePaint);
		
		/* 아래쪽 선 */
		if (tableCellControl.getBottomLineVisible())
			canvas.drawLine(startLocation.getX(), endLocation.getY(), endLocation.getX(), endLocation.getY(), bottomLinePaint);
		
		// This diagonal runs from top-left to bottom-right; with start (0, 0) and end (100, 50) it
		// goes from (0, 0) to (100, 50).
		if (tableCellControl.getDiagonalLeftLineVisible())
			canvas.drawLine(startLocation.getX(), startLocation.getY(), endLocation.getX(), endLocation.getY(), diagonalLeftLinePaint);
		
		// This diagonal runs from bottom-left to top-right; for the same box it goes from (0, 50)
		// to (100, 0).
		if (tableCellControl.getDiagonalRightLineVisible())
			canvas.drawLine(startLocation.getX(), endLocation.getY(), endLocation.getX(), startLocation.getY(), diagonalRightLinePaint);
	}

	@Override
	public void draw(AbstractCanvas canvas, DrawingType drawingType)
	{
		// The order matters: the fill comes first so it cannot cover the child control, and the
		// lines come last so the child cannot hide them.
		drawBackground(canvas, drawingType);
		drawControl(canvas, drawingType);
		drawContent(canvas, drawingType);
	}

	@Override
	protected void createPaints()
	{
		// The parent's paints are built first, and the cell then adds its own fill and line
		// paints.
		super.createPaints();
		
		TableCell tableCellControl = (TableCell)control;
		
		this.backgroundPaint = ShapeCore.getFillPaint(tableCellControl.getBackgroundColor());
		
		this.leftLinePaint = ShapeCore.getLinePaint(tableCellControl.getLeftLineColor(), tableCellControl.getLeftLineDashStyle(), tableCellControl.getLeftLineWidth());
		this.rightLinePaint = ShapeCore.getLinePaint(tableCellControl.getRightLineColor(), tableCellControl.getRightLineDashStyle(), tableCellControl.getRightLineWidth());
		this.topLinePaint = ShapeCore.getLinePaint(tableCellControl.getTopLineColor(), tableCellControl.getTopLineDashStyle(), tableCellControl.getTopLineWidth());
		this.bottomLinePaint = ShapeCore.getLinePaint(tableCellControl.getBottomLineColor(), tableCellControl.getBottomLineDashStyle(), tableCellControl.getBottomLineWidth());
		this.diagonalLeftLinePaint = ShapeCore.getLinePaint(tableCellControl.getDiagonalLeftLineColor(), tableCellControl.getDiagonalLeftLineDashStyle(), tableCellControl.getDiagonalLeftLineWidth());
		this.diagonalRightLinePaint = ShapeCore.getLinePaint(tableCellControl.getDiagonalRightLineColor(), tableCellControl.getDiagonalRightLineDashStyle(), tableCellControl.getDiagonalRightLineWidth());
	}

	@Override
	public void refresh()
	{
		super.refresh();
		
		TableCell tableCellControl = (TableCell)control;
		
		AbstractControl innerControl = tableCellControl.getControlInCell();
		
		// An empty cell has nothing more to refresh.
		if (innerControl != null)
			innerControl.getRenderer().refresh();
	}
	
	@Override
	public void refreshLocation()
	{
		super.refreshLocation();
		
		TableCell tableCellControl = (TableCell)control;
		
		AbstractControl innerControl = tableCellControl.getControlInCell();
		
		if (innerControl != null)
			innerControl.getRenderer().refreshLocation();
	}
	
	@Override
	public void release()
	{
		super.release();
		
		this.leftLinePaint = null;
		this.rightLinePaint = null;
		this.topLinePaint = null;
		this.bottomLinePaint = null;
		this.diagonalLeftLinePaint = null;
		this.diagonalRightLinePaint = null;
		
		this.backgroundPaint = null;
	}
	
}
