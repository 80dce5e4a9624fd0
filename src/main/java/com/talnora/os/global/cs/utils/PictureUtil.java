/*
 * Shrinks, compresses and encodes image files for upload, and also deletes files and registers
 * them with the gallery. getSmallBitmap decodes an image at reduced resolution, using
 * calculateInSampleSize on bounds that it reads first. getCompressedBitmap and
 * encodeBase64FileCompression then lower JPEG quality step by step until a byte limit is met; the
 * first returns the raw stream and the second a Base64 string. bitmapToBase64 encodes a bitmap at
 * full quality with no size limit.
 */
package com.talnora.os.global.cs.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 用于处理bitmap的工具类
 * 实现功能：
 * 1. 计算合适的get缩放, 输出合适大小的bitmap
 * 2. 缩放bitmap:
 * 3。 删除临时的文件
 */

public class PictureUtil {

    /**
     * 获取合适的缩放函数
     *
     * @return 返回合适的缩放值
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The factor compares the longer side with reqWidth, so a portrait image is limited by its
        // height; a factor of 1 keeps full size.
        int inSampleSize = 1;
        // 获取需要缩放的边长
        int longSide = Math.max(height, width);
        // Rounding goes to the nearest whole number: a 4000 px side against 1000 gives 4 and 1600
        // gives 2, but 1400 gives round(1.4) = 1, so that image is not reduced at all.
        if (longSide > reqWidth) {
            // 计算出缩放的比例
            inSampleSize = Math.round((float) longSide / (float) reqWidth);
        }
        return inSampleSize;
    }

    /**
     * 按照合适大小返回bitmap
     *
     * @param pathName 文件路径
     * @param edge     压缩后图片的边长
     * @return 返回压缩后的bitmap
     */
    public static Bitmap getSmallBitmap(String pathName, int edge) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the size can be measured without
        // allocating pixels for a possibly large image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        // 计算缩放比
        int inSampleSize = calculateInSampleSize(options, edge);
        // 计算完inSampleSize,得到压缩后的bitmap
        options.inSampleSize = inSampleSize;
        // 根据options参数，减少所需要的内存
        options.inJustDecodeBounds = false;

        // The resulting long side is near edge but can stay above it, because rounding to the
        // nearest factor can pick a smaller one than needed, as in the 1400 px case.
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 删除指定路径的临时文件
     */

    public static void deleteTempFile(String path) {
        // A missing file is skipped and the result of delete is not checked, so a failed delete
        // goes unnoticed.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 添加图片到图库
     *
     * @param path 文件路径
     */

    public static void galleryAddPic(Context context, String path) {
        // 告诉图库有文件更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the media scanner to index the file at this path so that it shows up
        // in the gallery.
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * bitmap转base64
     */
    public static String bitmapToBase64(Bitmap bm) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding, and the method returns null.
            if (bm != null) {
                baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the string, unlike the NO_WRAP used for
                // compressed files below.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取图片
     */

    public static ByteArrayOutputStream getCompressedBitmap(String srcPath
            , int reqSideLength
            , int reqSize) {
        // If decoding fails, the bitmap is null and the stream comes back empty, which uploadImage
        // treats as a failure.
        Bitmap bitmap = getSmallBitmap(srcPath, reqSideLength);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int options = 100;

        // =====图片压缩==========================================
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            // Quality drops by 10 each round, from 100 down to 0; when the next step would go
            // below 0, one last compression at quality 1 is kept even if it still exceeds reqSize.
            while (stream.toByteArray().length > reqSize) {
                // reset empties the stream so that it holds only the newest attempt, not the
                // previous output followed by the new one.
                stream.reset();
                options -= 10;
                if (options < 0) {
                    options = 1;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                    break;
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
            }
        }
        // The stream's size is the compressed JPEG length, which is at most reqSize unless even
        // quality 1 was too large.
        return stream;
    }

    /**
     * 压缩图片 并转化成 base64
     *
     * @param fileName   图片路径
     * @param edge       按照边缩放
     * @param maxAllowed 压缩到最大范围
     */
    public static String encodeBase64FileCompression(String fileName, int edge, int maxAllowed) {
        // 1.先缩小分辨率
        Bitmap bitmap = getSmallBitmap(fileName, edge);
        // A missing file or one that is not an image has no bitmap, and gives null.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int options = 100;

        bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
        // Uses the same quality steps as getCompressedBitmap and ends at quality 1 when even
        // quality 0 is larger than maxAllowed.
        while (stream.toByteArray().length > maxAllowed) {
            stream.reset();
            options -= 10;
            if (options < 0) {
                options = 1;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);
        }

        byte[] bitmapBytes = stream.toByteArray();
        // NO_WRAP keeps the Base64 output on a single line with no line breaks inside the string.
        return Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
    }

}
