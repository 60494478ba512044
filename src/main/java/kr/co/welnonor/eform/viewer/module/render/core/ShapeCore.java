/*
 * Builds the geometry and paints for drawing form controls on an Android Canvas. Thin static
 * wrappers pass lines, rectangles and ovals straight to Canvas. The path builders compute small
 * icon shapes as ClipPath objects that the caller then draws: a four-part camera group, a downward
 * triangle, calendar parts with a grid of squares, a framed square with an offset corner line, and
 * a two-curve check mark. No state is kept between calls, and each builder derives every
 * coordinate from the box location and size it receives. The four camera builders repeat the same
 * sizing and alignment steps, so they must change together for their parts to line up.
 */
package kr.co.welnonor.eform.viewer.module.render.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import kr.co.welnonor.eform.type.data.Color;
import kr.co.welnonor.eform.type.enumtype.HorizontalAlign;
import kr.co.welnonor.eform.type.enumtype.LineDashStyle;
import kr.co.welnonor.eform.type.enumtype.VerticalAlign;
import kr.co.welnonor.eform.viewer.util.UnitConverter;
import kr.co.welnonor.eform.viewer.util.type.ClipPaint;
import kr.co.welnonor.eform.viewer.util.type.ClipPath;
import kr.co.welnonor.eform.viewer.util.type.Location;
import kr.co.welnonor.eform.viewer.util.type.Point;
import kr.co.welnonor.eform.viewer.util.type.Size;

/**
 * Holds only static helpers, so callers use it without creating an instance.
 */
public class ShapeCore {


    public static void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    public static void drawLine(Canvas canvas, Location start, Location finish, Paint paint) {
        canvas.drawLine(start.getX(), start.getY(), finish.getX(), finish.getY(), paint);
    }

    public static void drawRect(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public static void drawRect(Canvas canvas, RectF rectF, Paint paint) {
        canvas.drawRect(rectF, paint);
    }

    /**
     * Turns the size into right and bottom edges. For example, a start of (10, 20) with size 30x40
     * draws the rectangle from (10, 20) to (40, 60).
     */
    public static void drawRect(Canvas canvas, Location start, Size size, Paint paint) {
        canvas.drawRect(start.getX(), start.getY(), start.getX() + size.getWidth(), start.getY() + size.getHeight(), paint);
    }

    /**
     * Uses the two locations as opposite corners as given, so the caller must pass start as the
     * top-left and finish as the bottom-right.
     */
    public static void drawRect(Canvas canvas, Location start, Location finish, Paint paint) {
        canvas.drawRect(start.getX(), start.getY(), finish.getX(), finish.getY(), paint);
    }

    /**
     * Draws an oval inscribed in the whole box, so it is a circle only when the width equals the
     * height.
     */
    public static void drawCircle(Canvas canvas, Location location, Size size, ClipPaint paint) {
        RectF oval = new RectF(location.getX(), location.getY(), location.getX() + size.getWidth(), location.getY() + size.getHeight());
        canvas.drawOval(oval, paint);
    }

    /**
     * Centres an oval of circleSize inside the box. For example, a 20x20 box at (0, 0) with a
     * 10x10 circle gives the oval from (5, 5) to (15, 15).
     */
    public static void drawRadioButtonSelectedShape(Canvas canvas, Location location, Size size, Size circleSize, Paint paint) {
        float x = location.getX() + (size.getWidth() / 2.0f) - (circleSize.getWidth() / 2.0f);
        float y = location.getY() + (size.getHeight() / 2.0f) - (circleSize.getHeight() / 2.0f);
        RectF oval = new RectF(x, y, x + circleSize.getWidth(), y + circleSize.getHeight());
        canvas.drawOval(oval, paint);
    }

    public static void drawRoundRect(Canvas canvas, Location start, Location finish, float radius, ClipPaint paint) {
        Path path = getRoundRectPath(start, finish, radius);
        canvas.drawPath(path, paint);
    }

    /**
     * The radius argument is a percentage of the shorter side, not a pixel length. Each corner is
     * an arc inside a normRadius square, so the visible corner radius is half of normRadius.
     */
    public static Path getRoundRectPath(Location start, Location finish, float radius) {
        Path path = new Path();

        RectF rect = new RectF();
        rect.left = start.getX();
        rect.top = start.getY();
        rect.right = finish.getX();
        rect.bottom = finish.getY();

        // For example, a 200x100 rect with radius 20 gives normRadius = 100 * 0.2 = 20, which
        // makes 20x20 corner boxes with arcs of radius 10. Because radius / 100 is float division,
        // fractional percentages are kept.
        float normRadius = Math.min(rect.width(), rect.height()) * (radius / 100);


        RectF leftTop = new RectF();
        leftTop.left = start.getX();
        leftTop.top = start.getY();
        leftTop.right = rect.left + normRadius;
        leftTop.bottom = rect.top + normRadius;

        RectF rightTop = new RectF();
        rightTop.left = finish.getX() - normRadius;
        rightTop.top = start.getY();
        rightTop.right = finish.getX();
        rightTop.bottom = rightTop.top + normRadius;

        RectF rightBottom = new RectF();
        rightBottom.left = finish.getX() - normRadius;
        rightBottom.top = finish.getY() - normRadius;
        rightBottom.right = finish.getX();
        rightBottom.bottom = finish.getY();

        RectF leftBottom = new RectF();
        leftBottom.left = start.getX();
        leftBottom.top = finish.getY() - normRadius;
        leftBottom.right = start.getX() + normRadius;
        leftBottom.bottom = finish.getY();

        // The first arc forces a new contour. Each later arcTo with forceMoveTo false first draws
        // a straight line from the previous arc's end, and these lines form the four edges. The
        // closing arc over leftTop draws the left edge and joins the contour back to its start;
        // the path is never closed with close().
        path.arcTo(leftTop, 180, 90, true);
        path.arcTo(rightTop, 270, 90, false);
        path.arcTo(rightBottom, 0, 90, false);
        path.arcTo(leftBottom, 90, 90, false);
        path.arcTo(leftTop, 180, 90, false);

        return path;
    }

    /**
     * Builds the inner lens circle of the camera icon. It repeats the sizing and alignment steps
     * of the other camera builders and then insets the lens ring so the result is 60% of the
     * ring's width.
     */
    public static ClipPath getCameraIconLensRingPath(Location location, Size size, HorizontalAlign horizontalAlign, VerticalAlign verticalAlign, float scale, UnitConverter unitConverter) {
        // Padding and icon size are fixed in deci-millimetres and converted to pixels, so the icon
        // keeps its physical size on any screen density.
        float padding = unitConverter.convertDeciMillimeterToPixel(10);
        float cameraSize = unitConverter.convertDeciMillimeterToPixel(50);
        float dynamicCameraWidth = cameraSize;
        float dynamicCameraHeight = unitConverter.convertDeciMillimeterToPixel(50);

        float x = 0;
        float y = 0;

        // the icon is scaled only when the scaled size still fits in half of the box
        if (dynamicCameraWidth * scale <= size.getWidth() / 2 && dynamicCameraWidth * scale <= size.getHeight() / 2) {
            dynamicCameraWidth = cameraSize * scale;
            dynamicCameraHeight = dynamicCameraWidth;
        }

        // Alignments other than Center and Left place the icon against the right edge, inside the
        // padding.
        switch (horizontalAlign) {
            case Center:
                x = location.getX() + size.getWidth() / 2 - dynamicCameraWidth / 2;
                break;
            case Left:
                x = location.getX() + padding;
                break;
            case Right:
            case Both:
            case Even:
            default:
                x = location.getX() + size.getWidth() - dynamicCameraWidth - padding;
                break;
        }

        // Any vertical alignment other than Middle or Bottom places the icon at the top, inside
        // the padding.
        switch (verticalAlign) {
            case Top:
                y = location.getY() + padding;
                break;
            case Middle:
                y = location.getY() + size.getHeight() / 2 - dynamicCameraHeight / 2;
                break;
            case Bottom:
                y = location.getY() + size.getHeight() - padding - dynamicCameraHeight;
                break;
            default:
                y = location.getY() + padding;
                break;
        }

        // The ring is 55% of the icon width. It is centred horizontally and centred vertically
        // within the body, which takes the lower 80% of the icon height.
        float dynamicLensRingWidth = 0.55f * dynamicCameraWidth;
        float dynamicLensRingHeight = dynamicLensRingWidth;

        float dynamicCameraBodyHeight = 0.8f * dynamicCameraHeight;
        float dynamicLensRingX = x + (0.5f * (dynamicCameraWidth - dynamicLensRingWidth));
        float dynamicLensRingY = y + (dynamicCameraHeight - dynamicCameraBodyHeight) + (0.5f * (dynamicCameraBodyHeight - dynamicLensRingHeight));

        // The inset is 20% of the ring width on each side. For example, a 100 px icon gives a 55
        // px ring, an 11 px inset and a 33 px inner square.
        float lensRingPadding = 0.5f * (dynamicLensRingWidth - dynamicLensRingWidth * 0.6f);
        // This is a fixed 100 px radius whatever the icon size. The framework scales radii down to
        // fit the rectangle, so small squares come out round.
        float lensRingCornerRadius = 100;

        RectF lensRingRectF = new RectF(
                dynamicLensRingX + lensRingPadding,
                dynamicLensRingY + lensRingPadding,
                dynamicLensRingX + dynamicLensRingWidth - lensRingPadding,
                dynamicLensRingY + dynamicLensRingHeight - lensRingPadding
        );

        ClipPath clipPath = new ClipPath();
        clipPath.addRoundRect(lensRingRectF, lensRingCornerRadius, lensRingCornerRadius, Path.Direction.CW);
        return clipPath;
    }

    /**
     * Builds the camera body: a full-width rounded rectangle for the lower 80% of the icon, plus a
     * half-width raised block centred above it.
     */
    public static ClipPath getCameraIconBodyPath(Location location, Size size, HorizontalAlign horizontalAlign, VerticalAlign verticalAlign, float scale, UnitConverter unitConverter) {
        float padding = unitConverter.convertDeciMillimeterToPixel(10);
        float cameraSize = unitConverter.convertDeciMillimeterToPixel(50);
        float dynamicCameraWidth = cameraSize;
        float dynamicCameraHeight = unitConverter.convertDeciMillimeterToPixel(50);

        float x = 0;
        float y = 0;

        // the icon is scaled only when the scaled size still fits in half of the box
        if (dynamicCameraWidth * scale <= size.getWidth() / 2 && dynamicCameraWidth * scale <= size.getHeight() / 2) {
            dynamicCameraWidth = cameraSize * scale;
            dynamicCameraHeight = dynamicCameraWidth;
        }

        switch (horizontalAlign) {
            case Center:
                x = location.getX() + size.getWidth() / 2 - dynamicCameraWidth / 2;
                break;
            case Left:
                x = location.getX() + padding;
                break;
            case Right:
            case Both:
            case Even:
            default:
                x = location.getX() + size.getWidth() - dynamicCameraWidth - padding;
                break;
        }

        switch (verticalAlign) {
            case Top:
                y = location.getY() + padding;
                break;
            case Middle:
                y = location.getY() + size.getHeight() / 2 - dynamicCameraHeight / 2;
                break;
            case Bottom:
                y = location.getY() + size.getHeight() - padding - dynamicCameraHeight;
                break;
            default:
                y = location.getY() + padding;
                break;
        }

        float dynamicCameraBodyWidth = dynamicCameraWidth;
        float dynamicCameraBodyHeight = 0.8f * dynamicCameraHeight;
        float dynamicCameraTopWidth = 0.5f * dynamicCameraWidth;
        float dynamicCameraTopHeight = dynamicCameraHeight - dynamicCameraBodyHeight;
        float dynamicCameraBodyX = x;
        float dynamicCameraBodyY = y + (dynamicCameraHeight - dynamicCameraBodyHeight);
        float dynamicCameraTopX = dynamicCameraBodyX + (0.5f * (dynamicCameraBodyWidth - dynamicCameraTopWidth));
        // The raised block starts 60% of its own height above the body top, so the remaining 40%
        // overlaps the body. For example, a 100 px icon at y = 0 has the body from 20 to 100 and
        // the block from 8 to 28.
        float dynamicCameraTopY = dynamicCameraBodyY - (0.6f * dynamicCameraTopHeight);

        // The corner radius is 10% of the icon width, and the raised block uses half of that, so
        // both scale with the icon.
        float cornerRadius = 0.1f * dynamicCameraWidth;

        RectF bodyRectF = new RectF(dynamicCameraBodyX, dynamicCameraBodyY, dynamicCameraBodyX + dynamicCameraBodyWidth, dynamicCameraBodyY + dynamicCameraBodyHeight);
        RectF topRectF = new RectF(dynamicCameraTopX, dynamicCameraTopY, dynamicCameraTopX + dynamicCameraTopWidth, dynamicCameraTopY + dynamicCameraTopHeight);

        ClipPath clipPath = new ClipPath();
        clipPath.addRoundRect(bodyRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.addRoundRect(topRectF, 0.5f * cornerRadius, 0.5f * cornerRadius, Path.Direction.CW);
        return clipPath;
    }

    /**
     * Builds the full lens ring without the inset used by the lens ring builder, and adds the
     * small viewfinder rectangle in the body's upper-right area to the same path.
     */
    public static ClipPath getCameraIconLensViewFinderPath(Location location, Size size, HorizontalAlign horizontalAlign, VerticalAlign verticalAlign, float scale, UnitConverter unitConverter) {
        float padding = unitConverter.convertDeciMillimeterToPixel(10);
        float cameraSize = unitConverter.convertDeciMillimeterToPixel(50);
        float dynamicCameraWidth = cameraSize;
        float dynamicCameraHeight = unitConverter.convertDeciMillimeterToPixel(50);

        float x = 0;
        float y = 0;

        // the icon is scaled only when the scaled size still fits in half of the box
        if (dynamicCameraWidth * scale <= size.getWidth() / 2 && dynamicCameraWidth * scale <= size.getHeight() / 2) {
            dynamicCameraWidth = cameraSize * scale;
            dynamicCameraHeight = dynamicCameraWidth;
        }

        switch (horizontalAlign) {
            case Center:
                x = location.getX() + size.getWidth() / 2 - dynamicCameraWidth / 2;
                break;
            case Left:
                x = location.getX() + padding;
                break;
            case Right:
            case Both:
            case Even:
            default:
                x = location.getX() + size.getWidth() - dynamicCameraWidth - padding;
                break;
        }

        switch (verticalAlign) {
            case Top:
                y = location.getY() + padding;
                break;
            case Middle:
                y = location.getY() + size.getHeight() / 2 - dynamicCameraHeight / 2;
                break;
            case Bottom:
                y = location.getY() + size.getHeight() - padding - dynamicCameraHeight;
                break;
            default:
                y = location.getY() + padding;
                break;
        }

        float dynamicCameraBodyHeight = 0.8f * dynamicCameraHeight;
        float dynamicCameraBodyY = y + (dynamicCameraHeight - dynamicCameraBodyHeight);

        float dynamicLensRingWidth = 0.55f * dynamicCameraWidth;
        float dynamicLensRingHeight = dynamicLensRingWidth;

        float dynamicLensRingX = x + (0.5f * (dynamicCameraWidth - dynamicLensRingWidth));
        // Unlike the lens ring builder, this path works from the computed body top, but it reaches
        // the same ring position because the body top is y plus the 20% band.
        float dynamicLensRingY = dynamicCameraBodyY + (0.5f * (dynamicCameraBodyHeight - dynamicLensRingHeight));

        float lensRingCornerRadius = 100;
        RectF lensRingRectF = new RectF(dynamicLensRingX, dynamicLensRingY, dynamicLensRingX + dynamicLensRingWidth, dynamicLensRingY + dynamicLensRingHeight);

        ClipPath clipPath = new ClipPath();
        clipPath.addRoundRect(lensRingRectF, lensRingCornerRadius, lensRingCornerRadius, Path.Direction.CW);

        float dynamicViewFinderWidth = 0.22f * dynamicCameraWidth;
        float dynamicViewFinderHeight = 0.11f * dynamicCameraBodyHeight;
        // The viewfinder is 22% of the icon width and sits against the right edge with a gap of
        // 26% of its own width. For example, a 100 px icon at x = 0 gives width 22 and left edge
        // 100 - 22 - 5.72 = 72.28.
        float dynamicViewFinderX = x + dynamicCameraWidth - dynamicViewFinderWidth - (0.26f * dynamicViewFinderWidth);
        // The viewfinder is pushed down from the body top by 60% of its own height. For example,
        // with an 8.8 px height and the body top at 20, its top is at 25.28.
        float dynamicViewFinderY = dynamicCameraBodyY + (0.6f * dynamicViewFinderHeight);

        // This works out to 2.5% of the icon width, which is half the raised block's corner radius
        // in the body path.
        float viewFinderCornerRadius = 0.5f * (0.5f * 0.1f * dynamicCameraWidth);

        RectF viewFinderRectF = new RectF(dynamicViewFinderX, dynamicViewFinderY, dynamicViewFinderX + dynamicViewFinderWidth, dynamicViewFinderY + dynamicViewFinderHeight);
        clipPath.addRoundRect(viewFinderRectF, viewFinderCornerRadius, viewFinderCornerRadius, Path.Direction.CW);
        return clipPath;
    }

    /**
     * Returns one horizontal segment spanning the body width. As an open line, it only shows when
     * stroked.
     */
    public static ClipPath getCameraIconBodyLinePath(Location location, Size size, HorizontalAlign horizontalAlign, VerticalAlign verticalAlign, float scale, UnitConverter unitConverter) {
        float padding = unitConverter.convertDeciMillimeterToPixel(10);
        float cameraSize = unitConverter.convertDeciMillimeterToPixel(50);
        float dynamicCameraWidth = cameraSize;
        float dynamicCameraHeight = unitConverter.convertDeciMillimeterToPixel(50);

        float x = 0;
        float y = 0;

        // the icon is scaled only when the scaled size still fits in half of the box
        if (dynamicCameraWidth * scale <= size.getWidth() / 2 && dynamicCameraWidth * scale <= size.getHeight() / 2) {
            dynamicCameraWidth = cameraSize * scale;
            dynamicCameraHeight = dynamicCameraWidth;
        }

        switch (horizontalAlign) {
            case Center:
                x = location.getX() + size.getWidth() / 2 - dynamicCameraWidth / 2;
                break;
            case Left:
                x = location.getX() + padding;
                break;
            case Right:
            case Both:
            case Even:
            default:
                x = location.getX() + size.getWidth() - dynamicCameraWidth - padding;
                break;
        }

        switch (verticalAlign) {
            case Top:
                y = location.getY() + padding;
                break;
            case Middle:
                y = location.getY() + size.getHeight() / 2 - dynamicCameraHeight / 2;
                break;
            case Bottom:
                y = location.getY() + size.getHeight() - padding - dynamicCameraHeight;
                break;
            default:
                y = location.getY() + padding;
                break;
        }

        float dynamicCameraBodyX = x;
        float dynamicCameraBodyWidth = dynamicCameraWidth;
        float dynamicCameraBodyHeight = 0.8f * dynamicCameraHeight;
        // The line lies 35% of the way down the body. For example, a 100 px icon at y = 0 puts the
        // body top at 20, so the line is at 20 + 28 = 48.
        float dynamicCameraBodyY = y + (dynamicCameraHeight - dynamicCameraBodyHeight) + (0.35f * dynamicCameraBodyHeight);

        ClipPath clipPath = new ClipPath();
        clipPath.moveTo(dynamicCameraBodyX, dynamicCameraBodyY);
        clipPath.lineTo(dynamicCameraBodyX + dynamicCameraBodyWidth, dynamicCameraBodyY);
        return clipPath;
    }

    /**
     * Places a downward triangle of side iconSize in a strip iconWidth wide at the box's right
     * edge, centred in that strip and vertically centred in the box.
     */
    public static ClipPath getDropDownSelectIconPath(Location location, Size size, int iconWidth, int iconSize) {
        float x, y;
        // (iconWidth - iconSize) / 2 is integer division and truncates. For example, 30 and 15
        // give an offset of 7, not 7.5. iconSize / 2 in the apex below truncates the same way.
        x = location.getX() + size.getWidth() - iconWidth + (iconWidth - iconSize) / 2;
        y = location.getY() + (size.getHeight() - iconSize) / 2.0f;
        ClipPath clipPath = new ClipPath();
        // The three points are not closed. A fill closes the triangle implicitly, but a stroke
        // draws only two sides.
        clipPath.moveTo(x, y);
        clipPath.lineTo(x + iconSize, y);
        clipPath.lineTo(x + iconSize / 2, y + iconSize);
        return clipPath;
    }

    /**
     * Builds two small vertical bars in a square iconSize area at the right edge of the box,
     * vertically centred. They sit at 25% and 61% of the area's width, each 15% wide and 26% tall.
     */
    public static ClipPath getDatePickerIconCalendarBar(Location location, Size size, float iconSize) {
        float x, y;
        x = location.getX() + size.getWidth() - iconSize;
        y = location.getY() + (size.getHeight() - iconSize) / 2.0f;
        float leftBarX = x + (0.25f * iconSize);
        float rightBarX = x + (0.61f * iconSize);
        // The bars start below the area top by 20% of their own height. For example, a 40 px icon
        // gives 10.4 px bars with their top at y + 2.08, the left bar at x + 10 and the right bar
        // at x + 24.4.
        float barY = y + (0.2f * (iconSize * 0.26f));
        float barWidth = iconSize * 0.15f;
        float barHeight = iconSize * 0.26f;

        RectF leftBarRectF = new RectF();
        leftBarRectF.left = leftBarX;
        leftBarRectF.top = barY;
        leftBarRectF.right = leftBarX + barWidth;
        leftBarRectF.bottom = leftBarRectF.top + barHeight;

        RectF rightBarRectF = new RectF();
        rightBarRectF.left = rightBarX;
        rightBarRectF.top = barY;
        rightBarRectF.right = rightBarX + barWidth;
        // The right bar's bottom is computed from the left bar's top, which equals barY, so both
        // bars end at the same height.
        rightBarRectF.bottom = leftBarRectF.top + barHeight;

        // The corner radius is a fixed 3 px, so it does not scale with iconSize.
        float cornerRadius = 3;
        ClipPath clipPath = new ClipPath();
        clipPath.addRoundRect(leftBarRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        clipPath.addRoundRect(rightBarRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        return clipPath;
    }

    /**
     * Builds a square of side iconSize next to the centre of the right-hand strip, and an open
     * two-segment line above and to its right, offset by a quarter of the icon size.
     */
    public static ClipPath getPopupHelperIconPath(Location location, Size size, int iconWidth, int iconSize) {
        float dynamicIconSize = iconSize;

        float x, y;

        // iconWidth / 2 is integer division, so an odd strip width loses half a pixel.
        x = location.getX() + size.getWidth() - iconWidth + (iconWidth / 2);
        y = location.getY() + size.getHeight() / 2.0f;

        // The square's corner is placed 60% of the icon size left of the strip centre and 30%
        // above the box centre. For example, with iconSize 20 it starts 12 px left and 6 px up.
        x -= dynamicIconSize * 0.6f;
        y -= dynamicIconSize * 0.3f;

        ClipPath clipPath = new ClipPath();
        RectF monitorRectF = new RectF();
        monitorRectF.left = x;
        monitorRectF.top = y;
        monitorRectF.right = monitorRectF.left + dynamicIconSize;
        monitorRectF.bottom = monitorRectF.top + dynamicIconSize;

        // addRect opens its own closed contour, so this moveTo adds no visible segment.
        clipPath.moveTo(x, y);
        clipPath.addRect(monitorRectF, Path.Direction.CW);
        // The line runs from (x + 0.3s, y - 0.25s) right to x + 1.25s and then down to y + 0.45s.
        // With s = 20 this is (x+6, y-5) to (x+25, y-5) to (x+25, y+9).
        clipPath.moveTo(x + (0.3f * dynamicIconSize), y - (0.25f * dynamicIconSize));
        clipPath.lineTo(x + dynamicIconSize + (0.25f * dynamicIconSize), y - (0.25f * dynamicIconSize));
        clipPath.lineTo(x + dynamicIconSize + (0.25f * dynamicIconSize), y - (0.25f * dynamicIconSize) + dynamicIconSize - (0.3f * dynamicIconSize));
        return clipPath;
    }

    /**
     * Builds the calendar outline: 80% of the icon width and 75% of its height, centred in the
     * square icon area and then shifted down by 10% of its height.
     */
    public static ClipPath getDatePickerIconBackgroundPath(Location location, Size size, float iconSize) {
        float x, y;
        x = location.getX() + size.getWidth() - iconSize;
        y = location.getY() + (size.getHeight() - iconSize) / 2.0f;

        float width = iconSize * 0.8f;
        float height = iconSize * 0.75f;

        float posX = x + ((iconSize - width) / 2.0f);
        // For example, a 40 px icon gives a 32x30 rectangle at x + 4 and y + 5 + 3 = y + 8.
        float posY = y + ((iconSize - height) / 2.0f) + (height * 0.1f);

        float cornerRadius = 5;

        RectF calendarRectF = new RectF(posX, posY, posX + width, posY + height);

        ClipPath clipPath = new ClipPath();
        clipPath.addRoundRect(calendarRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        return clipPath;
    }

    /**
     * Builds the lower panel of the calendar, 80% of the outline's width and 60% of its height,
     * centred horizontally in the outline.
     */
    public static ClipPath getDatePickerIconCalendarBackgroundPath(Location location, Size size, float iconSize) {
        float x, y, dynamicIconSize;
        dynamicIconSize = iconSize;
        x = location.getX() + size.getWidth() - iconSize;
        y = location.getY() + (size.getHeight() - iconSize) / 2.0f;

        float width = dynamicIconSize * 0.8f;
        float height = dynamicIconSize * 0.75f;

        float headerWidth = width * 0.8f;
        float headerHeight = height * 0.6f;

        float posX = x + ((dynamicIconSize - width) / 2.0f);
        float posY = y + ((dynamicIconSize - height) / 2.0f);

        float headerPosX = posX + ((width - headerWidth) / 2.0f);
        // The +0.1h and -0.1h terms cancel, so the panel top is posY + 0.4h. For example, a 40 px
        // icon gives posY = y + 5, a panel top of y + 17 and a bottom of y + 35, which is 3 px
        // above the outline's bottom at y + 38.
        float headerPosY = posY + (height * 0.1f) + (height - headerHeight) - (height * 0.1f);

        // This is the same fixed 5 px radius as the outline, so it also does not scale with
        // iconSize.
        float cornerRadius = 5;

        RectF calendarHeaderRectF = new RectF();
        calendarHeaderRectF.left = headerPosX;
        calendarHeaderRectF.top = headerPosY;
        calendarHeaderRectF.right = headerPosX + headerWidth;
        calendarHeaderRectF.bottom = headerPosY + headerHeight;

        ClipPath clipPath = new ClipPath();
        clipPath.addRoundRect(calendarHeaderRectF, cornerRadius, cornerRadius, Path.Direction.CW);
        return clipPath;
    }

    /**
     * Fills the panel area from the calendar background builder with a 4x3 grid of squares. The
     * start and size formulas repeat that builder's panel geometry, so the grid lines up only
     * while the two are changed together.
     */
    public static ClipPath getDatePickerIconDatePath(Location location, Size size, float iconSize) {
        float posX, posY;

        posX = location.getX() + size.getWidth() - iconSize;
        posY = location.getY() + (size.getHeight() - iconSize) / 2.0f;

        float width = iconSize * 0.8f;
        float height = iconSize * 0.75f;

        float headerWidth = width * 0.8f;
        float headerHeight = height * 0.6f;


        ClipPath clipPath = new ClipPath();
        int column = 4;
        int row = 3;

        // Each cell is 15% of the panel width and each gap is 30% of a cell. For a 40 px icon, a
        // 25.6 px panel gives 3.84 px cells, 1.152 px gaps and an 18.816 px wide grid.
        float cellSize = headerWidth * 0.15f;
        float spaceSize = 0.3f * cellSize;
        float totalWidth = (cellSize * column) + (spaceSize * (column - 1));
        float totalHeight = (cellSize * row) + (spaceSize * (row - 1));

        float startXFontPos = posX + ((iconSize - width) / 2.0f) + ((width - headerWidth) / 2.0f);  // rectF 의 left
        float startYFontPos = posY + ((iconSize - height) / 2.0f) + (height * 0.1f) + (height - headerHeight) - (height * 0.1f); // rectF 의 top
        // For the same 40 px icon, the grid is offset 3.392 px horizontally, and 2.088 px
        // vertically inside the 18 px tall panel.
        float centerXPos = ((headerWidth - totalWidth) / 2.0f); // 가로 정가운데 정렬
        float centerYPos = ((headerHeight - totalHeight) / 2.0f); // 세로 정가운데 정렬

        RectF rectF;
        // The outer loop walks rows and the inner loop walks columns, so every cell is a separate
        // closed square in one path.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < column; j++) {
                float cell = (cellSize + spaceSize) * j;
                float sy = (cellSize + spaceSize) * i;
                rectF = new RectF();
                rectF.left = startXFontPos + cell + centerXPos;
                rectF.top = startYFontPos + sy + centerYPos;
                rectF.bottom = startYFontPos + sy + centerYPos + cellSize;
                rectF.right = startXFontPos + cell + centerXPos + cellSize;
                clipPath.addRect(rectF, Path.Direction.CW);
            }
        }

        return clipPath;
    }

    /**
     * Builds a check mark from two cubic curves. Each curve's first control point equals its
     * start, so it bends only toward the second control point.
     */
    public static ClipPath getCheckBoxSelectedShapePath(Location location, Size size) {
        ClipPath clipPath = new ClipPath();

        // The (int) casts truncate each offset to whole pixels. For example, a 50x50 box gives the
        // start (10, 10), control (20, 20), the corner (20, 40), control (25, 20) and the end (53,
        // -3).
        float dst1_x = location.getX() + (int) (size.getWidth() * 0.2);
        float dst1_y = location.getY() + (int) (size.getHeight() * 0.2);
        float dst2_x = location.getX() + (int) (size.getWidth() * 0.4);
        float dst2_y = location.getY() + (int) (size.getHeight() * 0.4);
        float dst3_x = location.getX() + (int) (size.getWidth() * 0.4);
        float dst3_y = location.getY() + (int) (size.getHeight() * 0.8);
        float dst4_x = location.getX() + (int) (size.getWidth() * 0.5);
        float dst4_y = location.getY() + (int) (size.getHeight() * 0.4);
        // The end point lies outside the box, 107% across and 7% above the top, so the stroke goes
        // past the box's top-right corner.
        float dst5_x = location.getX() + (int) (size.getWidth() * 1.07);
        float dst5_y = location.getY() - (int) (size.getHeight() * 0.07);

        clipPath.moveTo(dst1_x, dst1_y);
        clipPath.cubicTo(dst1_x, dst1_y, dst2_x, dst2_y, dst3_x, dst3_y);
        clipPath.cubicTo(dst3_x, dst3_y, dst4_x, dst4_y, dst5_x, dst5_y);

        return clipPath;
    }


    /**
     * Creates a new anti-aliased fill paint on each call, so callers can change it without
     * affecting others.
     */
    public static ClipPaint getFillPaint(Color color) {
        ClipPaint paint = new ClipPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /**
     * Sets a float stroke width in pixels along with the dash style on a new anti-aliased stroke
     * paint.
     */
    public static ClipPaint getLinePaint(Color color, LineDashStyle style, float size) {
        ClipPaint paint = new ClipPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setLineDashStyle(style);
        return paint;
    }

    /**
     * Gives the Point width to ClipPaint's own setLineWidth instead of a float stroke width. The
     * conversion to pixels is left to ClipPaint.
     */
    public static ClipPaint getLinePaint(Color color, LineDashStyle style, Point size) {
        ClipPaint paint = new ClipPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setLineWidth(size);
        paint.setLineDashStyle(style);
        return paint;
    }

}
