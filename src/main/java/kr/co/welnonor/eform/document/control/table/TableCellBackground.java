/*
 * Holds the rectangle corners and fill color of one cell's background. TableCell creates it with
 * the no-argument constructor, fills all three values in updateLines, and hands it to TableLayout
 * only when the cell's background is marked visible.
 */
package kr.co.welnonor.eform.document.control.table;

import kr.co.welnonor.eform.type.Color2;
import kr.co.welnonor.eform.type.Location;

public class TableCellBackground
{
    /**
     * Both corners are null after the no-argument constructor until a setter is called.
     */
    private Location startLocation;
    private Location endLocation;

    private Color2 backgroundColor = new Color2(0, 0, 0, 0);

    /**
     * Leaves both locations null; the color keeps its field default.
     */
    public TableCellBackground(){}

    public TableCellBackground(
            Location startLocation,
            Location endLocation,
            Color2 backgroundColor)
    {
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.backgroundColor = backgroundColor;
    }

    public Location getStartLocation()
    {
        return startLocation;
    }

    public void setStartLocation(Location startLocation)
    {
        this.startLocation = startLocation;
    }

    public Location getEndLocation()
    {
        return endLocation;
    }

    public void setEndLocation(Location endLocation)
    {
        this.endLocation = endLocation;
    }

    public Color2 getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(Color2 backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }
}
