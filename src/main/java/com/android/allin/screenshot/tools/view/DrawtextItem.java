/*
 * Holds one piece of text drawn on a horizontal path at a rotation angle, together with the handle
 * rectangles for deleting it and for rotating and resizing it. init places the text at the centre
 * of a view. After that, updatePos moves every rectangle by the same delta, updateRotateAndScale
 * turns a drag on the rotate handle into a scale and an angle, and updateText widens or narrows
 * the box when characters are added or removed. The drawn handle rects stay axis-aligned and are
 * rotated only on the canvas. The mDetect copies are moved to where the rotated handles appear on
 * screen so they can be hit-tested. contains tests a touch against the four rotated corners, which
 * are rebuilt from mPoint, mR and mCenterRotation.
 */
package com.android.allin.screenshot.tools.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.android.allin.R;
import com.android.allin.tools.Lasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 文字涂鸦的实体
 */
public class DrawtextItem {
    //相对原始高度的最小缩放比例
    public static final  float     MIN_SCALE      = 1.0F;
    /**
     * These constants match the 25.0F literals that the methods below use as handle half-size and
     * box padding.
     */
    public static final  int       BUTTON_WIDTH   = 25;
    public static final  int       HELP_BOX_PAD   = 25;
    //左上角的删除图片
    public static        Bitmap    DELETE_BIT;
    //右下角的旋转图片
    public static        Bitmap    ROTATE_BIT;
    //边界的rect
    public               RectF     mHelpBoxF;
    //提供给bitmap的src的rect
    public               Rect      mHelpToolsRect;
    //正常显示的区域
    public               RectF     mDstRectF;
    //删除按钮的区域
    public               RectF     mDeleteRectF;
    //旋转和放大按钮区域
    public               RectF     mRotateRectF;
    //旋转位置放大区域
    public               RectF     mDetectRotateRectF;
    //删除位置判定区域
    public               RectF     mDetectDeleteRectF;
    //填充颜色Paint
    public               Paint     mDstPaint        = new Paint();
    //边界Paint
    public               Paint     mHelpBoxPaint    = new Paint();
    public               float     mTextSize        = 45.0f;
    //原始的高度
    public               float     mInitHeight;
    /**
     * Total rotation in degrees, summed over every rotate drag. draw and the hit-test geometry use
     * this total, not the last delta.
     */
    public               float     mRoatetAngle     = 0.0F;
    /**
     * Whether the box and handles are drawn; DrawtextView sets it to mark the selected item.
     */
    boolean              mIsDrawHelpTool  = false;
    /**
     * mR is half the diagonal of mDstRectF and mCenterRotation is that diagonal's angle in
     * degrees. Together with mPoint as the centre, they give the rotated corners.
     */
    private              float     mR;
    private              float     mCenterRotation;
    private              PointF    mPoint;
    private              PointF    mPressPoint;
    private              Rect      mTextRect        = new Rect();
    public               String    mText;
    public               Paint     mTextPaint       = new Paint();
    public               Path      mTextPath        = new Path();
    public               Matrix    mMatrix;

    public DrawtextItem(Context context) {
        mPoint = new PointF();
        mPressPoint = new PointF();
        mHelpBoxPaint.setColor(Color.BLACK);
        mHelpBoxPaint.setStyle(Paint.Style.STROKE);
        mHelpBoxPaint.setAntiAlias(true);
        mHelpBoxPaint.setStrokeWidth(4F);
        mDstPaint = new Paint();
        mDstPaint.setColor(Color.RED);
        mDstPaint.setAlpha(120);
        if (DELETE_BIT == null) {
            DELETE_BIT = BitmapFactory.decodeResource(context.getResources(),
                                                      R.drawable.ic_edit_delete);
        }
        if (ROTATE_BIT == null) {
            ROTATE_BIT = BitmapFactory.decodeResource(context.getResources(),
                                                      R.drawable.ic_edit_resize);
        }
    }

    public void init(String text, View view) {
        mText = text;
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
        int startBottom = mTextRect.height();
        int startRight = mTextRect.width();
        // The text bounds are centred in the view; for example, a 1080 px wide view and 200 px
        // wide text give left = 540 - 100 = 440.
        int startLeft = (view.getWidth() >> 1) - (startRight >> 1);
        int startTop = (view.getHeight() >> 1) - (startBottom >> 1);
        mDstRectF =
                new RectF(startLeft, startTop, startLeft + startRight, startTop + startBottom);
        mMatrix = new Matrix();
        mMatrix.postTranslate(mDstRectF.left, mDstRectF.top);
        mMatrix.postScale((float) startRight / (float) mTextRect.width(),
                         (float) startBottom / (float) mTextRect.height(), mDstRectF.left,
                         mDstRectF.top);
        mInitHeight = mDstRectF.height();
        mIsDrawHelpTool = true;
        mHelpBoxF = new RectF(mDstRectF);
        // The help box is the text rect padded by 25 px on each side. The delete and rotate
        // handles are 50x50 squares centred on its top-left and bottom-right corners.
        updateHelpBoxRect();
        mHelpToolsRect = new Rect(0, 0, DELETE_BIT.getWidth(), DELETE_BIT.getHeight());
        mDeleteRectF = new RectF(mHelpBoxF.left - 25.0F, mHelpBoxF.top - 25.0F,
                                 mHelpBoxF.left + 25.0F, mHelpBoxF.top + 25.0F);
        mRotateRectF = new RectF(mHelpBoxF.right - 25.0F, mHelpBoxF.bottom - 25.0F,
                                 mHelpBoxF.right + 25.0F, mHelpBoxF.bottom + 25.0F);
        // The detect rects start equal to the handles because the angle is still 0.
        mDetectRotateRectF = new RectF(mRotateRectF);
        mDetectDeleteRectF = new RectF(mDeleteRectF);
        mTextPath.reset();
        mTextPath.moveTo(startLeft, startTop + startBottom);
        mTextPath.lineTo(startLeft + startRight, startTop + startBottom);
        // mPoint starts at (0,0), so moving by the centre coordinates places it on the centre of
        // the text rect.
        moveBy(mDstRectF.centerX(), mDstRectF.centerY());
    }

    public void updateHelpBoxRect() {
        // The box grows each time this runs, so it must only be called right after mHelpBoxF has
        // been set from mDstRectF.
        mHelpBoxF.left -= 25F;
        mHelpBoxF.right += 25F;
        mHelpBoxF.top -= 25F;
        mHelpBoxF.bottom += 25F;
    }

    public void updatePos(float dx, float dy) {
        mMatrix.postTranslate(dx, dy);
        mDstRectF.offset(dx, dy);
        mHelpBoxF.offset(dx, dy);
        mDeleteRectF.offset(dx, dy);
        mRotateRectF.offset(dx, dy);
        mDetectRotateRectF.offset(dx, dy);
        mDetectDeleteRectF.offset(dx, dy);
        mTextPath.reset();
        mTextPath.moveTo(mDstRectF.left, mDstRectF.bottom);
        mTextPath.lineTo(mDstRectF.right, mDstRectF.bottom);
        // mPoint is shifted too so that contains keeps testing around the moved centre.
        moveBy(dx, dy);
    }

    public void updateRotateAndScale(float dx,
                                     float dy) {
        float cx = mDstRectF.centerX();
        float cy = mDstRectF.centerY();
        float x = mDetectRotateRectF.centerX();
        float y = mDetectRotateRectF.centerY();
        // The drag is measured as two vectors from the text centre: to the rotate handle before
        // the move (dx1, dy1) and after it (dx2, dy2). Their length ratio is the scale. For
        // example, lengths 100 and 120 give 1.2, which turns a 40 px high rect into 48 px.
        float dx1 = x - cx;
        float dy1 = y - cy;
        float dx2 = (x + dx) - cx;
        float dy2 = (y + dy) - cy;
        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
        float scale_temp = l2 / l1;
        float scale2 = (mDstRectF.height() * scale_temp) / mInitHeight;
        // A drag that would make the text lower than its height when created is dropped whole,
        // neither scaling nor rotating.
        boolean mustReturn = scale2 < MIN_SCALE;
        if (mustReturn) {
            return;
        }
        // Scaling is about the centre, so the centre stays put and mPoint needs no update.
        mMatrix.postScale(scale_temp, scale_temp, mDstRectF.centerX(), mDstRectF.centerY());
        scaleRect(mDstRectF, scale_temp);
        mHelpBoxF.set(mDstRectF);
        updateHelpBoxRect();
        mRotateRectF
                .offsetTo(mHelpBoxF.right - 25.0F,
                          mHelpBoxF.bottom - 25.0F);
        mDeleteRectF
                .offsetTo(mHelpBoxF.left - 25.0F,
                          mHelpBoxF.top - 25.0F);
        // The detect rects are first put back in their unrotated place and then rotated by the
        // full total angle, so rounding does not build up across drags.
        mDetectRotateRectF
                .offsetTo(mHelpBoxF.right - 25.0F,
                          mHelpBoxF.bottom - 25.0F);
        mDetectDeleteRectF
                .offsetTo(mHelpBoxF.left - 25.0F,
                          mHelpBoxF.top - 25.0F);
        // acos needs a value in [-1, 1], and float rounding can push the cosine of nearly parallel
        // vectors just outside that range.
        double cos = (dx1 * dx2 + dy1 * dy2) / (l1 * l2);
        if (cos > 1 ||
            cos < -1) {
            return;
        }
        // The sign comes from the cross product. With screen y pointing down, a positive cross
        // product is a clockwise turn, which is the same direction canvas.rotate uses for positive
        // degrees.
        float angle = (float) Math.toDegrees(Math.acos(cos)) *
                      ((float) (dx1 * dy2 - dx2 * dy1 > 0.0F ? 1 : -1));
        mRoatetAngle += angle;
        mMatrix.postRotate(angle, mDstRectF.centerX(), mDstRectF.centerY());
        rotateRect(mDetectRotateRectF, mDstRectF.centerX(), mDstRectF.centerY(), mRoatetAngle);
        rotateRect(mDetectDeleteRectF, mDstRectF.centerX(), mDstRectF.centerY(), mRoatetAngle);
        // This equals scale times the old size; for example, 45 at scale 1.2 gives 54.
        float mSize = mTextSize + (scale_temp - 1) * mTextSize;
        mTextSize = mSize;
        mTextPath.reset();
        mTextPath.moveTo(mDstRectF.left, mDstRectF.bottom);
        mTextPath.lineTo(mDstRectF.right, mDstRectF.bottom);
        mTextPaint.setTextSize(mSize);
        setCenter();
    }

    protected void setCenter() {
        double centerX = mDstRectF.width() / 2.0F;
        double centerY = mDstRectF.height() / 2.0F;
        mR = (float) Math.sqrt(centerX * centerX + centerY * centerY);
        // Example: a 200x40 rect gives mR = sqrt(100*100 + 20*20), about 101.98, and an angle of
        // atan(20/100), about 11.31 degrees. Because the division is done in double, a zero width
        // gives infinity and an angle of 90 degrees rather than an exception.
        mCenterRotation = (float) Math.toDegrees(Math.atan(centerY / centerX));
    }

    public void moveBy(float dx, float dy) {
        mPoint.x += dx;
        mPoint.y += dy;
        setCenter();
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The help box and the text rect share one centre, so text and handles turn about the same
        // point; save and restore keep the rotation from reaching later items.
        canvas.rotate(mRoatetAngle, mHelpBoxF.centerX(), mHelpBoxF.centerY());
        canvas.drawTextOnPath(mText, mTextPath, 0, 0, mTextPaint);
        canvas.restore();
        if (mIsDrawHelpTool) {
            canvas.save();
            canvas.rotate(mRoatetAngle, mHelpBoxF.centerX(), mHelpBoxF.centerY());
            canvas.drawRoundRect(mHelpBoxF, 10F, 10F, mHelpBoxPaint);
            canvas.drawBitmap(DELETE_BIT, mHelpToolsRect, mDeleteRectF, null);
            canvas.drawBitmap(ROTATE_BIT, mHelpToolsRect, mRotateRectF, null);
            canvas.restore();
        }
    }

    private void scaleRect(RectF rect, float scale) {
        float oldWidth = rect.width();
        float oldHeight = rect.height();
        // The rect grows evenly on both sides; for example, width 200 at scale 1.2 gives 20 px
        // added to each side, 240 in total.
        float dx = (oldWidth * scale - oldWidth) / 2.0F;
        float dy = (oldHeight * scale - oldHeight) / 2.0F;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    private void rotateRect(RectF rect, float cx, float cy, float angle) {
        float rectCx = rect.centerX();
        float rectCy = rect.centerY();
        float sin = (float) Math.sin(Math.toRadians(angle));
        float cos = (float) Math.cos(Math.toRadians(angle));
        float x = rectCx - cx;
        float y = rectCy - cy;
        // Only the rect's centre is rotated about (cx, cy), and the rect is then moved there,
        // keeping its size and its axis alignment.
        float nx = cx + x * cos - y * sin;
        float ny = cy + y * cos + x * sin;
        rect.offset(nx - rectCx, ny - rectCy);
    }

    public void updateText(String newText, View view) {
        List<Character> list1 = charArrayToList(mText);
        List<Character> list2 = charArrayToList(newText);
        int diffNum = newText.length() - mText.length();
        mText = newText;
        // If the length is unchanged, only mText is replaced and the box keeps its size and
        // position.
        if (diffNum != 0) {
            // 去掉两边共有的字符，剩下的就是新增或删除的文字
            for (Iterator<Character> iterator1 = list1.iterator(); iterator1.hasNext(); ) {
                Character c1 = iterator1.next();
                for (Iterator<Character> iterator2 = list2.iterator(); iterator2.hasNext(); ) {
                    Character c2 = iterator2.next();
                    if (c2.equals(c1)) {
                        iterator1.remove();
                        iterator2.remove();
                        break;
                    }
                }

            }
            String diffText = "";
            if (diffNum > 0) {
                diffText = charListToString(list2);
            } else {
                diffText = charListToString(list1);
            }
            Rect rect = new Rect();
            // Both measurements use the paint's current, possibly scaled, text size.
            mTextPaint.getTextBounds(newText, 0, newText.length(), mTextRect);
            mTextPaint.getTextBounds(diffText, 0, diffText.length(), rect);
            // Half of the measured width (integer division, so 31 gives 15) is added to or taken
            // from each side, which keeps the centre roughly where it was without moving mPoint.
            mDstRectF.left = diffNum > 0 ? mDstRectF.left -= rect.width() / 2 : (mDstRectF.left +=
                    rect.width() / 2);
            mDstRectF.right =
                    diffNum > 0 ? mDstRectF.right += rect.width() / 2 : (mDstRectF.right -=
                            rect.width() / 2);
            mMatrix = new Matrix();
            mMatrix.postTranslate(mDstRectF.left, mDstRectF.top);
            mMatrix.postScale((float) mTextRect.width() / (float) mTextRect.width(),
                             (float) mTextRect.height() / (float) mTextRect.height(), mDstRectF.left,
                             mDstRectF.top);
            mTextPath.reset();
            mTextPath.moveTo(mDstRectF.left, mDstRectF.bottom);
            mTextPath.lineTo(mDstRectF.left + mTextRect.width(), mDstRectF.bottom);
            mIsDrawHelpTool = true;
            mHelpBoxF = new RectF(mDstRectF);
            updateHelpBoxRect();
            mHelpToolsRect = new Rect(0, 0, DELETE_BIT.getWidth(), DELETE_BIT.getHeight());
            mDeleteRectF = new RectF(mHelpBoxF.left - 25.0F, mHelpBoxF.top - 25.0F,
                                     mHelpBoxF.left + 25.0F, mHelpBoxF.top + 25.0F);
            mRotateRectF = new RectF(mHelpBoxF.right - 25.0F, mHelpBoxF.bottom - 25.0F,
                                     mHelpBoxF.right + 25.0F, mHelpBoxF.bottom + 25.0F);
            // The handle rects are rebuilt unrotated, so the detect copies have to be rotated
            // again by the total angle.
            mDetectRotateRectF = new RectF(mRotateRectF);
            mDetectDeleteRectF = new RectF(mDeleteRectF);
            rotateRect(mDetectRotateRectF, mDstRectF.centerX(), mDstRectF.centerY(), mRoatetAngle);
            rotateRect(mDetectDeleteRectF, mDstRectF.centerX(), mDstRectF.centerY(), mRoatetAngle);
            setCenter();
        }

    }

    private List<Character> charArrayToList(String text) {
        char[] chars = text.toCharArray();
        List<Character> list = new ArrayList<Character>();
        for (char aChar : chars) {
            list.add(aChar);
        }
        return list;
    }

    private String charListToString(List<Character> charList) {
        StringBuilder sb = new StringBuilder();
        for (Character character : charList) {
            sb.append(character);
        }
        return sb.toString();
    }

    public boolean contains(float x, float y) {
        mPressPoint.x = x;
        mPressPoint.y = y;
        List<PointF> list = new ArrayList<PointF>();
        list.add(getPointLeftBottom());
        list.add(getPointLeftTop());
        list.add(getPointRightTop());
        list.add(getPointRightBottom());
        Lasso lasso = new Lasso(list);
        // The four corners are passed to Lasso in the order left-bottom, left-top, right-top,
        // right-bottom, and its contains answer is returned.
        return lasso.contains(x, y);
    }

    private PointF getPointByRotation(float rotation) {
        PointF point2 = new PointF();
        // Gives the point at distance mR from mPoint, at the given angle plus the item's rotation.
        // At angle 0 and a 200x40 rect, the right-bottom corner at +11.31 degrees lies about (100,
        // 20) from the centre.
        double rot_tmp = ((double) (rotation + mRoatetAngle) * Math.PI) / 180D;
        point2.x = mPoint.x + (float) ((double) mR * Math.cos(rot_tmp));
        point2.y = mPoint.y + (float) ((double) mR * Math.sin(rot_tmp));
        return point2;
    }

    protected PointF getPointLeftTop() {
        return getPointByRotation(mCenterRotation - 180F);
    }

    protected PointF getPointRightTop() {
        return getPointByRotation(-mCenterRotation);
    }

    protected PointF getPointRightBottom() {
        return getPointByRotation(mCenterRotation);
    }

    protected PointF getPointLeftBottom() {
        return getPointByRotation(-mCenterRotation + 180F);
    }

}
