package kr.co.welnonor.eform.viewer.util.type;

import kr.co.welnonor.eform.viewer.util.type.enumtype.ClipPathType;

/**
 * ClipPath 에 기록된 그리기 명령 하나의 정보를 담는 자료형이다. <br>
 * Which values are filled depends on the type: MoveTo and LineTo use X1/Y1, QuadTo uses X1/Y1 as
 * the control point and X2/Y2 as the end point, CubicTo uses X1..Y3, and AddRect and AddRoundRect
 * use the four edges, AddRoundRect also the radii. Values not used by the type stay 0.
 */
public class ClipPathData {
	private ClipPathType clipPathType = null;
	
	private float x1 = 0;
	private float y1 = 0;
	private float x2 = 0;
	private float y2 = 0;
	private float x3 = 0;
	private float y3 = 0;
	
	private float left   = 0;
	private float top    = 0;
	private float right  = 0;
	private float bottom = 0;
	
	private float radiusX = 0;
	private float radiusY = 0;
	
	public float getBottom() {
		return bottom;
	}
	
	public ClipPathType getClipPathType() {
		return clipPathType;
	}
	
	public float getLeft() {
		return left;
	}
	
	public float getRadiusX() {
		return radiusX;
	}
	
	public float getRight() {
		return right;
	}
	
	public float getTop() {
		return top;
	}
	
	public float getX1() {
		return x1;
	}
	
	public float getX2() {
		return x2;
	}
	
	public float getX3() {
		return x3;
	}
	
	public float getY1() {
		return y1;
	}
	
	public float getY2() {
		return y2;
	}
	
	public float getY3() {
		return y3;
	}
	
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}
	
	public void setClipPathType(ClipPathType clipPathType) {
		this.clipPathType = clipPathType;
	}
	
	public void setLeft(float left) {
		this.left = left;
	}
	
	public void setRadiusX(float radiusX) {
		this.radiusX = radiusX;
	}
	
	public void setRadiusY(float radiusY) {
		this.radiusY = radiusY;
	}
	
	public void setRight(float right) {
		this.right = right;
	}
	
	public void setTop(float top) {
		this.top = top;
	}
	
	public void setX1(float x1) {
		this.x1 = x1;
	}
	
	public void setX2(float x2) {
		this.x2 = x2;
	}
	
	public void setX3(float x3) {
		this.x3 = x3;
	}
	
	public void setY1(float y1) {
		this.y1 = y1;
	}
	
	public void setY2(float y2) {
		this.y2 = y2;
	}
	
	public void setY3(float y3) {
		this.y3 = y3;
	}
}
