/*
 * Opens a system settings screen through the host activity passed to the constructor.
 */
package com.zenridex.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class SettingActivity extends Activity
{
	private Activity activity;
	
	public SettingActivity(Activity act)
	{
		activity = act;
	}
	
	/**
	 * Above API 10, only the action "ManageApplications" yields an intent, and any other string
	 * starts nothing. At API 10 or below, the action is taken as a class name inside the settings
	 * package; for example, "ManageApplications" targets com.android.settings.ManageApplications.
	 */
	public void OpenSetting(String action)
	{
		  Intent intent = null;
		  if (Build.VERSION.SDK_INT > 10){
			    if(action.equals("ManageApplications"))
			    {
			    	intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			    }
		  } else{
		        intent = new Intent();    
		        String componentName="";
		        componentName = "com.android.settings.".concat(action);  
		        ComponentName comp = new ComponentName("com.android.settings", componentName);  //调用系统的一个设置  
		        intent.setComponent(comp);  
		        intent.setAction("android.intent.action.VIEW");  
		  }    
		  
		  if(intent != null)
		  {
		       activity.startActivity(intent);  
		  }
	}
}
