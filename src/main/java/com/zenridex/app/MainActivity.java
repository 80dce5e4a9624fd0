/*
 * Hosts the Unity player and provides the public entry points: onCreate builds the keyboard,
 * device, setting and photo helpers plus the shared CommonSdk, and most public methods forward to
 * these helpers or to LocalNotification. Device query results reach Unity as messages sent by
 * DeviceActivity rather than as return values, except in getLocale. Activity results go to both
 * PhotoActivity and the SDK, and each lifecycle callback is echoed to the SDK. The remaining
 * methods launch the store or a URL, copy text to the clipboard and hide the system bars.
 */
package com.zenridex.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity 
{
	/**
	 * Static so that other classes can reach the SDK; it stays null until onCreate, and every
	 * lifecycle override below dereferences it.
	 */
	public static CommonSdk sdk = null;
	private KeyboardActivity keyboardActivity = null;
	private DeviceActivity deviceActivity = null;
	private SettingActivity settingActivity = null;
	private PhotoActivity photoActivity = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Each helper receives this activity and uses it for services and UI; all of them must
		// exist before any public entry point is called.
		keyboardActivity = new KeyboardActivity(this);
		deviceActivity = new DeviceActivity(this);
		settingActivity = new SettingActivity(this);
		photoActivity = new PhotoActivity(this);
		// PhotoActivity gets the saved state before the SDK is built.
		photoActivity.OnCreate(savedInstanceState);
		
		sdk = new CommonSdk(this);
		// Init runs before OnCreate receives the saved state.
		sdk.Init();
		sdk.OnCreate(savedInstanceState);
		
		// Starts in immersive mode, so on API 19 and above both the status bar and the navigation
		// bar are hidden.
		HideSystemUI(true);
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		
		// Every result goes to both handlers in this order, so each one must tell its own requests
		// apart by requestCode.
		photoActivity.onActivityResult(requestCode, resultCode, data);
		
		sdk.OnActivityReslut(requestCode, resultCode, data);
	}
	
    public void GetKeyboardHeight()
    {    	        
    	keyboardActivity.GetKeyboardHeight();
    }
    
    public void GetDeviceId()
    {
    	deviceActivity.GetDeviceId();
    }

    public void RemoveDeviceId()
    {
    	deviceActivity.RemoveDeviceId();
    }
    
    public void GetSystemSoftware()
    {
    	deviceActivity.GetSystemSoftware();
    }
    
    public void GetSystemHardware()
    {
    	deviceActivity.GetSystemHardware();
    }
    
	public void GetTelecomOper()
	{
		deviceActivity.GetTelecomOper();
	}
    
    public void GetNetwork()
    {
    	deviceActivity.GetNetwork();
    }
	
	public void GetDensity()
	{
		deviceActivity.GetDensity();
	}

    public void GetMac()
    {
    	deviceActivity.GetMac();
    }
    
    public void OpenSetting(String action)
    {
    	settingActivity.OpenSetting(action);
    }
    
    public void GotoMarket()
    {
    	Intent intent = new Intent();
    	intent.setAction("android.intent.action.VIEW");  
		Uri content_url = Uri.parse("market://details?id=" + getPackageName());  
		intent.setData(content_url);  
        startActivity(intent);  
    }
    
    /**
     * The url is passed unchanged to ACTION_VIEW, so its scheme decides which app opens it.
     */
    public void GotoLike(String url)
    {
    	Uri uri = Uri.parse(url);  
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		startActivity(intent);
    }
    
    public String getLocale()
    {
        return deviceActivity.GetCountry();

    }
    
    public void AddNotification(String appname, String title, String content, int time, int id)
    {
    	LocalNotification.Add(appname, title, content, time, id);
    }
    
    /**
     * Static, unlike the other entry points; it needs no instance because LocalNotification finds
     * its context through UnityPlayer.currentActivity.
     */
    public static void RemoveNotification(int id)
    {
    	LocalNotification.Remove(id);
    }
    
    public void ClearNotification()
    {
    	LocalNotification.Clear();
    }
    
    public void GetPhoto(String type)
    {
    	photoActivity.SelectPhoto(type);
    }
	
	/**
	 * The clipboard service is fetched on the calling thread and the clip is set on the UI thread;
	 * the label "copyText" is only the clip's description.
	 */
	public void CopyTextToClipboard(final String text) 
	{  
		final ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipData data = ClipData.newPlainText("copyText", (text));
				clipboardManager.setPrimaryClip(data);
			}
		});
    } 
	
	/**
	 * Read by the Runnable when it runs, so if HideSystemUI is called twice before that, both runs
	 * use the later value.
	 */
	boolean _immersiveMode = false;
	/**
	 * SuppressLint covers flags from API 16 and API 19, which the SDK_INT checks guard; below API
	 * 16 nothing happens.
	 */
	@SuppressLint("NewApi")
	public void HideSystemUI(boolean immersive) 
	{
		_immersiveMode = immersive;
		final Activity activity = this;
		
        runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
		        if (android.os.Build.VERSION.SDK_INT >= 16)
		        {
					final View decorView = activity.getWindow().getDecorView();
		
					{
						decorView.getSystemUiVisibility();

						// Hide the status bar, and in immersive mode also the nav bar
						int newUiOptions;
						if (android.os.Build.VERSION.SDK_INT >= 19 && _immersiveMode)
						{
							newUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
						}
						else
						{
							newUiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
						}
		
						decorView.setSystemUiVisibility(newUiOptions);
		
		
						int uiOptions;
						// Same choice as above, kept in a final copy so the listener can reapply
						// it.
						if (android.os.Build.VERSION.SDK_INT >= 19 && _immersiveMode)
						{
							uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
						}
						else
						{
							uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
						}
		
						final int finalUiOptions = uiOptions;
		
						// One-shot: the first visibility change, such as the bars reappearing,
						// removes the listener and reapplies the flags once; later changes are not
						// caught.
						decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
							@Override
							public void onSystemUiVisibilityChange(int visibility) {
								decorView.setOnSystemUiVisibilityChangeListener(null); //note mDecorView == activity.getWindow().getDecorView()
								decorView.setSystemUiVisibility(finalUiOptions);
		
							}
		
						});

					}
				}
			}        	
        });
	}

	/**
	 * Each lifecycle override runs the platform step first and then the matching CommonSdk hook,
	 * which assumes onCreate has already set sdk.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();	
		sdk.OnStart();
	}
	
	@Override 
	protected void onResume()
	{
		super.onResume();
		sdk.OnResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		sdk.OnPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		sdk.OnStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sdk.OnDestory();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		sdk.OnReStart();
	}
}
