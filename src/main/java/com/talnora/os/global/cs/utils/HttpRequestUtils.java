/*
 * Supplies the request pieces shared by the support screens: the fixed identity parameters that
 * every presenter request starts from, the test for a successful result code, and the image upload
 * used by the ask screen. uploadImage works on its own thread. It shrinks and compresses the file
 * with PictureUtil and turns the bytes into a string. It then posts that string with identity
 * fields to an image service whose URLs are looked up dynamically, and calls back with the
 * returned image URL or with fail.
 */
package com.talnora.os.global.cs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.callback.EfunHttpRequestCallback;
import com.talnora.core.http.EfunHttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.os.global.cs.common.config.EfunGlobalCsConfig;
import com.talnora.os.global.cs.common.constant.CacheConstant;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtils {

    /**
     * Passed as the default values next to the dynamic URL keys efunImgUploadPreferredUrl and
     * efunImgUploadSpareUrl when the upload address is resolved.
     */
    private static final String mImageUploadPreferred
            = "https://images-primary.example/";
    private static final String mImageUploadSpare
            = "https://images-spare.example/";

    /**
     * 请求公共参数添加参数
     */
    public static HashMap<String, String> addFixedParams() {
        // A new map is built on every call from the config singleton, so callers can add to it
        // freely and each request carries the sign and timestamp held at that moment.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("uid", EfunGlobalCsConfig.getInstance().getUid());
        paramsMap.put("sign", EfunGlobalCsConfig.getInstance().getSign());
        paramsMap.put("timestamp", EfunGlobalCsConfig.getInstance().getTimeStamp());
        paramsMap.put("gameCode", EfunGlobalCsConfig.getInstance().getGameCode());
        paramsMap.put("language", EfunGlobalCsConfig.getInstance().getLanguage());
        paramsMap.put("platform", "us");
        return paramsMap;
    }

    /**
     * Only the two exact codes count as success; any other value, null included, gives false.
     */
    public static boolean isSuccess(String code){
        return "1000".equals(code) || "e1000".equals(code);
    }

    /**
     * Receives the results of uploadImage. success carries the URL from the response's imgUrl
     * field, while fail carries no detail on whether decoding, parsing or the network failed.
     */
    public interface UploadImageCallback{
        void success(String imageUrl);
        void fail();
    }

    /**
     * Compresses the image at imagePath, uploads it and reports the resulting URL. The work runs on
     * a new thread because decoding and compression block.
     */
    public static void uploadImage(final Context cxt, final String imagePath
            , final UploadImageCallback callback){
        // Each call starts a separate thread, so several images upload at the same time and their
        // callbacks can come back in any order.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The longest side is first reduced toward IMAGE_UPLOAD_MAX_SIDE_LENGTH, and JPEG
                // quality is then lowered until the bytes fit IMAGE_UPLOAD_MAX_BYTE_LENGTH, as far
                // as quality 1 allows; the stream is empty only when no bitmap could be decoded.
                ByteArrayOutputStream bitmapByteArray = PictureUtil.getCompressedBitmap(imagePath
                        , CacheConstant.IMAGE_UPLOAD_MAX_SIDE_LENGTH, CacheConstant.IMAGE_UPLOAD_MAX_BYTE_LENGTH);
                String encodeFile;
                // An empty stream means the file could not be decoded. The thread then ends, and
                // fail is called on the main thread, where the request's answers arrive too.
                if (bitmapByteArray.size() == 0) {
                    EfunLogUtil.logE("上传图片大小为0！！！");
                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.fail();
                            }
                        });
                    }
                    return;
                } else {
                    // The whole compressed image travels as text in the imgStr field, built from
                    // the JPEG bytes by CommonUtil.byte2hex.
                    encodeFile = CommonUtil.byte2hex(bitmapByteArray.toByteArray());
                }

                HashMap<String, String> paramsMap = new HashMap<String, String>();
                // The upload uses its own field names, signature and userid, for the values that
                // addFixedParams sends as sign and uid, so that helper is not reused here.
                paramsMap.put("signature", EfunGlobalCsConfig.getInstance().getSign());
                paramsMap.put("timestamp", EfunGlobalCsConfig.getInstance().getTimeStamp());
                paramsMap.put("userid", String.valueOf(EfunGlobalCsConfig.getInstance().getUid()));
                paramsMap.put("gameCode", EfunGlobalCsConfig.getInstance().getGameCode());
                paramsMap.put("imgName", EfunStringUtil.toMd5(bitmapByteArray.toString(), false));
                paramsMap.put("suffix", "jpg");
                paramsMap.put("group", "pfus");
                paramsMap.put("packageVersion", "1.0.0.0");
                paramsMap.put("language", EfunGlobalCsConfig.getInstance().getLanguage());
                paramsMap.put("imgStr", encodeFile);
                try {
                    // The host app's versionName is sent as gameVersion; if the package lookup
                    // fails, the field is left out and the upload still goes ahead.
                    PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
                    paramsMap.put("gameVersion", packageInfo.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                EfunStringUtil.map2strData(paramsMap);

                // map2strData turns the map into a string that is sent as the UTF-8 POST body,
                // with JSON posting and encryption both off, unlike the presenters' encrypted GET
                // requests.
                new EfunHttpRequest.Builder()
                        .postBody(EfunStringUtil.map2strData(paramsMap).getBytes(Charset.forName("UTF-8")))
                        .url(EfunDynamicUrl.getDynamicUrls(cxt, new String[]{"efunImgUploadPreferredUrl"}
                                , new String[]{mImageUploadPreferred})[0]
                                , EfunDynamicUrl.getDynamicUrls(cxt, new String[]{"efunImgUploadSpareUrl"}
                                        , new String[]{mImageUploadSpare})[0]
                                , "image_uploadByChar.shtml")
                        .callback(String.class, new EfunHttpRequestCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    // Success needs both a parseable JSON body and an accepted
                                    // code; imgUrl is read with optString, so a missing field
                                    // yields an empty URL rather than an error.
                                    JSONObject jsonObject = new JSONObject(s);
                                    if (isSuccess(jsonObject.optString("code"))) {
                                        String imageUrl = jsonObject.optString("imgUrl");
                                        if(callback != null){
                                            callback.success(imageUrl);
                                            return;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reached when the code is rejected or the body is not JSON; the
                                // early return above keeps a successful upload from also calling
                                // fail.
                                if(callback != null){
                                    callback.fail();
                                }
                            }

                            @Override
                            public void onFailed(String s) {
                                EfunLogUtil.logI("TAG", "请求失败");
                                if (callback != null) {
                                    callback.fail();
                                }
                            }
                        })
                        .requestType(EfunHttpRequest.RequestType.post).postJson(false)
                        .pararrelReuqest(true)
                        .encrypt(false)
                        .build()
                        .execute();
            }
        }.start();
    }
}
