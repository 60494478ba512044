/*
 * Mirrors an Android Path while keeping an ordered record of how it was built: each overridden
 * shape call first updates the underlying Path through super, then appends a ClipPathData entry
 * tagged with a ClipPathType and that call's numbers. The list follows call order, so replaying it
 * rebuilds the same outline. Only these six overrides add entries. release empties and drops the
 * list, so it must be the last call on the object.
 */
package kr.co.welnonor.eform.viewer.util.type;

import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import kr.co.welnonor.eform.util.IRelease;
import kr.co.welnonor.eform.viewer.util.type.enumtype.ClipPathType;

public class ClipPath extends Path implements IRelease {
	/**
	 * Holds one entry per recorded call, in call order; release sets it to null.
	 */
	private ArrayList<ClipPathData> pathList = new ArrayList<ClipPathData>();
	
	@Override
	public void addRect(RectF rect, Direction dir) {
		super.addRect(rect, dir);
		// The rect's edges are copied into the entry, but the Direction argument is not stored.
		ClipPathData clipPathData = new ClipPathData();
		clipPathData.setClipPathType(ClipPathType.AddRect);
		clipPathData.setTop(rect.top);
		clipPathData.setLeft(rect.left);
		clipPathData.setRight(rect.right);
		clipPathData.setBottom(rect.bottom);
		pathList.add(clipPathData);
	}
	@Override
	public void addRoundRect(RectF rect, float rx, float ry, Direction dir) {
		super.addRoundRect(rect, rx, ry, dir);
		ClipPathData clipPathData = new ClipPathData();
		clipPathData.setClipPathType(ClipPathType.AddRoundRect);
		clipPathData.setTop(rect.top);
		clipPathData.setLeft(rect.left);
		clipPathData.setRight(rect.right);
		clipPathData.setBottom(rect.bottom);
		clipPathData.setRadiusX(rx);
		clipPathData.setRadiusY(ry);
		pathList.add(clipPathData);
	}
	
	@Override
	public void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3) {
		super.cubicTo(x1, y1, x2, y2, x3, y3);
		ClipPathData clipPathData = new ClipPathData();
		clipPathData.setClipPathType(ClipPathType.CubicTo);
		clipPathData.setX1(x1);
		clipPathData.setY1(y1);
		clipPathData.setX2(x2);
		clipPathData.setY2(y2);
		clipPathData.setX3(x3);
		clipPathData.setY3(y3);
		pathList.add(clipPathData);
	}
	
	/**
	 * Returns the live list, so changes made by the caller alter this path's record.
	 */
	public ArrayList<ClipPathData> getPathList() {
		return pathList;
	}
	
	@Override
	public void lineTo(float x, float y) {
		super.lineTo(x, y);
		ClipPathData clipPathData = new ClipPathData();
		clipPathData.setClipPathType(ClipPathType.LineTo);
		// A single-point call stores its point in the X1/Y1 slots and leaves the other slots
		// unset.
		clipPathData.setX1(x);
		clipPathData.setY1(y);
		pathList.add(clipPathData);
	}

	@Override
	public void moveTo(float x, float y) {
		super.moveTo(x, y);
		ClipPathData clipPathData = new ClipPathData();
		clipPathData.setClipPathType(ClipPathType.MoveTo);
		clipPathData.setX1(x);
		clipPathData.setY1(y);
		pathList.add(clipPathData);
	}
	@Override
	public void quadTo(float x1, float y1, float x2, float y2) {
		super.quadTo(x1, y1, x2, y2);
		ClipPathData clipPathData = new ClipPathData();
		clipPathData.setClipPathType(ClipPathType.QuadTo);
		clipPathData.setX1(x1);
		clipPathData.setY1(y1);
		clipPathData.setX2(x2);
		clipPathData.setY2(y2);
		pathList.add(clipPathData);
	}

	@Override
	public void release() {
		// Clearing before dropping the reference also empties the list for any caller still
		// holding it from getPathList.
		pathList.clear();
		pathList = null;
	}
}
