/*
 * Runs an image pick on top of TakePhotoActivity. A caller starts it with one of the static
 * launchers, which pass a limit, a crop flag and extra data as intent extras. onCreate reads
 * these, turns on compression, and starts either a gallery pick with crop or a multi-image pick.
 * The library then calls takeSuccess, takeFail or takeCancel, and each one sets a result and
 * finishes. On success the picked TImage list is returned under EEETakePhotoSuccessPath with
 * EEETakePhotoResultCode, and the caller reads it back in onActivityResult with
 * checkActivityResult or checkCSActivityResult.
 */
package com.talnora.os.global.cs.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.EfunToast;
import com.talnora.os.global.cs.common.constant.CacheConstant;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

/**
 * description: 自定义的takephoto activity
 */
public class EEETakePhotoActivity extends TakePhotoActivity {

    private static final String TAG = "EEETakePhotoActivity";
    /**
     * 调起图库: {@link TakePhoto#onPickMultiple(int)}：no crop
     * takeActivity ：{@link Activity#onActivityResult(int, int, Intent)}
     * 返回的 requestCode
     */
    public static final int EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE = 4501;
    /**
     * takevechivity 正确返回成功ok
     */
    public static final int EEETakePhotoResultCode = 0x1069;
    /**
     * 成功的数据
     */
    public static final String EEETakePhotoSuccessPath = "EEETakePhotoSuccessPath";

    /**
     * Key for a caller's string that goes in at launch and comes back unchanged in the success
     * result. onCreate reads it with the literal "extra_data", which equals this value.
     */
    public static final String EXTRA_DATA = "extra_data";

    //default 3
    private final static String LIMIT = "limit";
    //default false
    private final static String IS_CROP = "isCrop";

    /**
     * Null when the launcher gave no extra data. takeSuccess copies it into the result only when
     * it is non-empty.
     */
    private String mExtraData = null;

    /**
     * Crop output size in pixels, used only on the crop path. Both values are 400, so the cropped
     * image is square.
     */
    int etImageCropHeight = 400;
    int etImageCropWidth = 400;

    /**
     * Sends no extras, so onCreate uses its defaults: no crop and up to 3 images. The result comes
     * back with EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE.
     */
    public static void startCropPicByTakePhoto(Activity activity) {
        Intent intent = new Intent(activity, EEETakePhotoActivity.class);
        activity.startActivityForResult(intent, EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE);
    }

    /**
     * The only launcher that sets IS_CROP. It gives a gallery pick cropped to 400x400, and the
     * limit is not sent.
     */
    public static void startCropPicByTakePhoto(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), EEETakePhotoActivity.class);
        intent.putExtra(IS_CROP, true);
        fragment.startActivityForResult(intent, EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE);
    }

    /**
     * Multi-image pick with the caller's limit and no crop.
     */
    public static void startCropPicByTakePhoto(int limit, Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), EEETakePhotoActivity.class);
        intent.putExtra(LIMIT, limit);
        fragment.startActivityForResult(intent, EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE);
    }

    /**
     * Like the launcher above, and also sends extraData, which takeSuccess returns under
     * EXTRA_DATA when it is non-empty.
     */
    public static void startCropPicByTakePhoto(int limit, Fragment fragment, String extraData) {
        Intent intent = new Intent(fragment.getContext(), EEETakePhotoActivity.class);
        intent.putExtra(LIMIT, limit);
        intent.putExtra(EXTRA_DATA, extraData);
        fragment.startActivityForResult(intent, EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE);
    }

    /**
     * Uses the caller's request code, so the result has to be read with checkCSActivityResult.
     * checkActivityResult returns null unless the code happens to be 4501.
     */
    public static void startCropPicByTakePhoto(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), EEETakePhotoActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Returns the picked list only when the request code is EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE,
     * the result code is EEETakePhotoResultCode and data is non-null. Cancel and fail set
     * RESULT_CANCELED, so they give null, and callers must null-check the return.
     */
    public static ArrayList<TImage> checkActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EEE_SELECT_UPLOAD_IMAGE_QUEST_CODE && EEETakePhotoResultCode == resultCode) {
            if (null != data) {
                @SuppressWarnings("unchecked")
                ArrayList<TImage> selectedImageList = (ArrayList<TImage>) data.getSerializableExtra(EEETakePhotoSuccessPath);
                return selectedImageList;
            }
        }
        return null;
    }

    /**
     * Same checks and result as checkActivityResult but against the caller's request code. Any
     * mismatch or missing data gives null.
     */
    public static ArrayList<TImage> checkCSActivityResult(int requestCode, int resultCode, Intent data, int csRequestCode) {
        if (requestCode == csRequestCode && EEETakePhotoResultCode == resultCode) {
            if (null != data) {
                @SuppressWarnings("unchecked")
                ArrayList<TImage> selectedImage = (ArrayList<TImage>) data.getSerializableExtra(EEETakePhotoSuccessPath);
                return selectedImage;
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意，此处path不一定存在
        File file = new File(Environment.getExternalStorageDirectory(), "/eeeCropImagetemp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Defaults when an extra is absent: a limit of 3 images and no crop.
        int limitNum = getIntent().getIntExtra(LIMIT, 3);
        mExtraData = getIntent().getStringExtra("extra_data");
        boolean isCrop = getIntent().getBooleanExtra(IS_CROP, false);

        TakePhoto takePhoto = getTakePhoto();
        // Compression is set before either pick starts, so results from both paths go through it.
        configCompress(takePhoto);
        if (isCrop) {
            takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions(etImageCropHeight, etImageCropWidth));
        } else {
            takePhoto.onPickMultiple(limitNum);
        }
    }

    @Override
    public void takeCancel() {
        // Cancel and fail both report RESULT_CANCELED, so the caller cannot tell them apart from
        // the result code alone.
        super.takeCancel();
        Log.d(TAG, "takeCancel");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Log.d(TAG, "takeFail");
        // Shows a short "fail" toast, then ends the same way as a cancel.
        EfunToast.showS(this, "fail");
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Log.d(TAG, "takeSuccess");
        Intent i = new Intent();
        // The image list is stored as a serializable extra, and the check helpers cast it back to
        // ArrayList<TImage>.
        i.putExtra(EEETakePhotoSuccessPath, result.getImages());
        if (!TextUtils.isEmpty(mExtraData)) {
            i.putExtra(EXTRA_DATA, mExtraData);
        }
        // Uses its own result code rather than RESULT_OK, and both check helpers compare against
        // this value.
        setResult(EEETakePhotoResultCode, i);
        finish();
    }

    /**
     * 压缩配置：最大400KB，最大边长1920像素
     */
    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxSize(CacheConstant.IMAGE_UPLOAD_MAX_BYTE_LENGTH).setMaxPixel(CacheConstant.IMAGE_UPLOAD_MAX_SIDE_LENGTH).create();
        takePhoto.onEnableCompress(config, false);
    }

    /**
     * 裁剪缩放
     *
     * @return 具体配置缩放大小，所需选项可以自行设置
     */
    private CropOptions getCropOptions(
            int etCropHeight,
            int etCropWidth) {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(etCropHeight).setOutputY(etCropWidth);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
}
