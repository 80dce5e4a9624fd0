package com.zenridex.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the caller's Activity and picks a photo through it: from the camera or the gallery. The
 * picture is saved as a file of the app, and its path goes to the Unity object "GameLooper".
 */
public class PhotoActivity extends Activity
{
    private static final int REQUEST_CAMERA = 0x5a01;
    private static final int REQUEST_GALLERY = 0x5a02;
    /** The camera's target, kept in the "sysCacheMap" cache while the camera is open. */
    private static final String PENDING_CAMERA_KEY = "photoPendingCamera";

    private Activity activity;
    private Uri pendingCameraUri;

    public PhotoActivity(Activity act)
    {
        activity = act;
    }

    /**
     * After a restart (saved state present) the camera's target of a pick still open is read back,
     * so its result can be saved.
     */
    public void OnCreate(Bundle savedInstanceState)
    {
        String pending = savedInstanceState == null ? "" : FileUtils.ReadCache(activity, PENDING_CAMERA_KEY);
        pendingCameraUri = pending.isEmpty() ? null : Uri.parse(pending);
    }

    /**
     * "camera" takes a picture; any other type picks one from the gallery.
     */
    public void SelectPhoto(String type)
    {
        if ("camera".equals(type))
        {
            pendingCameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            FileUtils.WriteCache(activity, PENDING_CAMERA_KEY, pendingCameraUri == null ? "" : pendingCameraUri.toString());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCameraUri);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /**
     * Results of other request codes are ignored; a cancelled pick sends nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)
        {
            return;
        }
        Uri source = data == null ? null : data.getData();
        if (requestCode == REQUEST_CAMERA)
        {
            source = pendingCameraUri;
            pendingCameraUri = null;
            FileUtils.RemoveCache(activity, PENDING_CAMERA_KEY);
        }
        if (resultCode != Activity.RESULT_OK || source == null)
        {
            return;
        }

        File file = new File(activity.getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = activity.getContentResolver().openInputStream(source);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            Log.e("SDK", "GetPhoto: the picture could not be saved: " + e);
            return;
        }
        UnityPlayer.UnitySendMessage("GameLooper", "GetPhoto", file.getAbsolutePath());
    }
}
