/*
 * Picks images with the system picker and decodes each one sampled down. It crops the image
 * centred when a crop was asked for, then compresses it as JPEG into the app's files. The owning
 * activity gets the paths through takeSuccess, or hears takeFail or takeCancel.
 */
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the small replacement of the TakePhoto image picker library: picks images through the
 * system picker (several up to a limit, or one to crop), compresses each as the CompressConfig
 * says into the app's files and reports them to its {@link TakePhotoActivity}.
 */
public class TakePhoto {

    private static final int REQUEST_PICK_MULTIPLE = 0x7101;
    private static final int REQUEST_PICK_CROP = 0x7102;

    private final TakePhotoActivity activity;
    private CompressConfig compressConfig = new CompressConfig.Builder().create();
    private int limit = 1;
    private Uri cropOutUri;
    private CropOptions cropOptions;

    TakePhoto(TakePhotoActivity activity) {
        this.activity = activity;
    }

    /**
     * The replacement compresses without a progress dialog, whatever showCompressDialog says.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, REQUEST_PICK_MULTIPLE);
    }

    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        limit = 1;
        cropOutUri = outPutUri;
        cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_CROP);
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_MULTIPLE && requestCode != REQUEST_PICK_CROP) {
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount() && uris.size() < limit; i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            activity.takeCancel();
            return;
        }
        TResult result = new TResult();
        for (int i = 0; i < uris.size(); i++) {
            try {
                Bitmap bitmap = decode(uris.get(i));
                if (bitmap == null) {
                    activity.takeFail(result, "not an image: " + uris.get(i));
                    return;
                }
                // This code crops without ever showing a crop screen, while the real TakePhoto
                // library opens one for the user.
                if (requestCode == REQUEST_PICK_CROP) {
                    bitmap = crop(bitmap);
                    write(bitmap, 100, new File(cropOutUri.getPath()));
                }
                File out = new File(activity.getFilesDir(), "takephoto/" + System.currentTimeMillis() + "_" + i + ".jpg");
                compress(bitmap, out);
                result.getImages().add(new TImage(out.getPath()));
            } catch (IOException e) {
                activity.takeFail(result, e.getMessage());
                return;
            }
        }
        activity.takeSuccess(result);
    }

    /**
     * Decodes the image, sampled down while its longest side stays at least twice the limit.
     */
    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= compressConfig.getMaxPixel() * 2L) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private Bitmap crop(Bitmap bitmap) {
        int width = Math.max(1, cropOptions.getOutputX());
        int height = Math.max(1, cropOptions.getOutputY());
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap centre = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(centre, width, height, true);
    }

    /**
     * Scales the longest side down to maxPixel, then lowers the JPEG quality until the file fits
     * maxSize (or the lowest quality is reached).
     */
    private void compress(Bitmap bitmap, File out) throws IOException {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > compressConfig.getMaxPixel()) {
            float scale = (float) compressConfig.getMaxPixel() / longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        out.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(out);
        bytes.writeTo(stream);
        stream.close();
    }

    private void write(Bitmap bitmap, int quality, File out) throws IOException {
        out.getParentFile().mkdirs();
        OutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        stream.close();
    }
}
