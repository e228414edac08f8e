/*
 * Decodes a photo at half size and redraws it onto a new RGB_565 bitmap. White text is drawn over
 * it: a platform name, today's date, the time and an optional address. The result is written as
 * JPEG at quality 80 under DCIM/camera on external storage, using the source file's name. When the
 * save succeeds and the output is a different file from the source, the source is deleted. The new
 * path is then passed to ImageUtils.scanPhoto and returned. If any exception occurs, the stack
 * trace is printed and the original path comes back unchanged.
 */
package com.android.allin.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 *图片加水印（时间，地点）
 */
@SuppressLint("SimpleDateFormat")
public class WaterMarkForPicture {


    public static  String waterMarkForPicture(String picturePath, String address, String platforName, Context context){
        Log.d("waterMarkForPicture", "" + address);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500 and the
        // output has that size.
        options.inSampleSize = 2;
        Bitmap icon = BitmapFactory.decodeFile(picturePath, options);
        try{
            // If the file cannot be decoded, icon is null and this call throws inside the try, so
            // the caller gets picturePath back.
            int width = icon.getWidth();
            int height = icon.getHeight();

            String address_text;
            // A null or blank address is not drawn; see the check before the address line.
            if (StringUtils.isBlank(address)) {
                address_text = "";
            } else {
                address_text = address;
            }

            Timestamp time = DateUtils.currentDateTime();

            SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat matter2 = new SimpleDateFormat("HH:mm");
            String strTime1 = matter1.format(time);
            String strTime2 = matter2.format(time);

        /* 创建一个和原图一样大小的新图片 */
            Bitmap newb = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);// 创建一个新的和SRC长度宽度一样的位图
            Canvas cv = new Canvas(newb);

            Paint paint = new Paint();
            // 水印的颜色
            Typeface font = Typeface.create("楷体", Typeface.NORMAL);
            paint.setColor(Color.WHITE);
            paint.setTypeface(font);

            /** 第二个paint画信息内容 **/
            Paint paint2 = new Paint();
            paint2.setColor(Color.WHITE);
            // 水印的字体大小
            if (width < height) {
                // Body text is one tenth of the shorter side. For 2000x1500 that is 150.
                paint2.setTextSize(width / 10);
            } else {
                paint2.setTextSize(height / 10);
            }
            paint2.setTypeface(font);

            cv.drawBitmap(icon, 0, 0, paint);
            // / 在 0，0坐标开始画入原始图片

            if (width < height) {
                // Only the time line uses paint, which is sized to one sixth of the shorter side
                // (250 for 2000x1500). The time therefore prints larger than the other lines.
                paint.setTextSize(width / 6);
            } else {
                paint.setTextSize(height / 6);
            }

        /*水印内容*/

            int step = height / 10;
            // Baselines are height/10 apart. With a height of 1500, the name sits at y=150 and the
            // date at 300. The time sits at 500 (3*150+50) and the address at 650, each pushed 50
            // pixels further down.
            cv.drawText(platforName, 20, step, paint2);
            cv.drawText(strTime1, 20, 2 * step, paint2);
            cv.drawText(strTime2, 20, 3 * step + 50, paint);

            if (StringUtils.isNotBlank(address_text)) {
                cv.drawText(address_text, 20, 4 * step+50, paint2);
            }
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
            // 存储新合成的图片
            String saveStr = Environment.getExternalStorageDirectory() + File.separator + "DCIM"
                    + File.separator + "camera";
            File saveDir = new File(saveStr);
            if (!saveDir.exists()) {
                // mkdir creates only the last folder. If DCIM itself is absent, the write below
                // throws and lands in the catch.
                saveDir.mkdir();
            }
            // The name keeps its leading slash, so "/a/b.jpg" yields "/b.jpg", and java.io.File
            // collapses the doubled separator. A path with no "/" makes lastIndexOf return -1,
            // substring throws, and the original path is returned.
            String suffixStr = picturePath.substring(picturePath.lastIndexOf("/"));
            saveStr = saveStr + File.separator + suffixStr;
            File picFile = new File(saveStr);

            if (!picFile.exists()) {
                picFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(picFile);
            boolean isSave = newb.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();

            if (isSave) {
                File file = new File(picturePath);
                // Comparing canonical paths stops a source that already lives at the output
                // location from being deleted right after it was written.
                if (file.exists() && !file.getCanonicalPath().equals(picFile.getCanonicalPath())) {
                    file.delete();
                }
            }
            ImageUtils.scanPhoto(context, picFile.toString());
            return picFile.getAbsolutePath();

        }catch (Exception e){
            e.printStackTrace();
        }
        return picturePath;
    }

}
