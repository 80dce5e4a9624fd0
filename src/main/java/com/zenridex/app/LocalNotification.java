/*
 * Schedules, cancels and displays local notifications. Add packs a title and content into a
 * broadcast with action "UNITY_NOTIFICATOR" and arms a one-shot wake-up alarm under the caller's
 * id. onReceive turns such a broadcast into a posted notification that opens Unity's activity when
 * tapped. Remove finds the alarm by that same id, while posted notifications use a separate static
 * counter, so Clear is the only method here that dismisses them.
 */
package com.zenridex.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotification  extends BroadcastReceiver
{
	 /**
	  * Slot for the next posted notification and request code of its tap intent. It starts at 1
	  * and rises by one per post; being static, it restarts at 1 in a new process.
	  */
	 private static int notificationId = 1;
	 
	 /**
	  * time is seconds from now; for example, 3600 arms the alarm one hour after the call, and a
	  * zero or negative value gives a trigger time at or before now. UnityPlayer.currentActivity
	  * must be set, since it supplies the context for both the PendingIntent and the alarm
	  * service.
	  */
	 public static void Add(String appname, String title, String content, int time, int id)
	 {
		Activity activity = UnityPlayer.currentActivity;
		Intent intent = new Intent("UNITY_NOTIFICATOR");
		intent.putExtra("appname", appname);
		intent.putExtra("title", title);
		intent.putExtra("content",content);	
		// Intent matching ignores extras, so Remove can find this alarm with a bare intent and the
		// same id. With FLAG_UPDATE_CURRENT, an alarm still pending under this id takes this call's
		// title and content.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, time);
		long triggerTime = calendar.getTimeInMillis(); 
		
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
	 }
	 
	 /**
	  * FLAG_NO_CREATE returns null instead of creating anything when no alarm intent exists for
	  * this id, so an unknown id is a no-op. Cancelling both the alarm and the PendingIntent means
	  * a later lookup with the same id also finds nothing. Notifications already shown stay on
	  * screen.
	  */
	 public static void Remove(int id)
	 {
		 Activity activity = UnityPlayer.currentActivity;
		 Intent intent = new Intent("UNITY_NOTIFICATOR");
		 PendingIntent sender = PendingIntent.getBroadcast(activity,
		 id,
		 intent,
		 PendingIntent.FLAG_NO_CREATE);
	
		 if (null != sender) {
			 AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
			 am.cancel(sender);
			 sender.cancel();
		 }
	 }
	 
	 /**
	  * Dismisses every notification this app has posted; alarms still pending are not touched and
	  * will post later.
	  */
	 public static void Clear()
	 {
		 Activity activity = UnityPlayer.currentActivity;
		 NotificationManager manager = (NotificationManager)activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE); //gets an instance of the NotificationManager service  
		 manager.cancelAll();
	 }
	 
	 /**
	  * Turns a delivered alarm broadcast into a notification whose tap opens Unity's proxy
	  * activity. If that class cannot be loaded or the app info is unavailable, it returns without
	  * posting.
	  */
	 @Override
	 public void onReceive(Context context, Intent intent) 
	 {
	    Class<?> unityClassActivity = null;
		try {
			unityClassActivity = context.getClassLoader().loadClass("com.unity3d.player.UnityPlayerProxyActivity");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
				
	    PackageManager packageManager = context.getPackageManager(); 
	    ApplicationInfo applicationInfo = null;
	    
	    try {
	    	applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	    } catch (Exception e) {
	    	e.printStackTrace();
	        return;
	    } 
	    
	    // These are the extras written by Add; title and content are read under the same keys.
	    Bundle bundle = intent.getExtras();  
	
	    Notification.Builder builder = new Notification.Builder(context); 
	    builder.setContentTitle((String)bundle.get("title")); 
	    builder.setContentText((String)bundle.get("content"));  
	
	    builder.setSmallIcon(applicationInfo.icon);  
	    // The pattern is a 0 ms delay followed by 300 ms of vibration.
	    builder.setVibrate(new long[]{0, 300});  
	
	    Intent i = new Intent(context, unityClassActivity);
	    // Using notificationId as the request code keeps each tap PendingIntent distinct, since
	    // the intents themselves are equal.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, i, 0); 
	    builder.setContentIntent(contentIntent); 
	
	    NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); //gets an instance of the NotificationManager service  
	    	
	    manager.notify(notificationId, builder.build());  
	    // Incremented after posting, so the next broadcast uses a new slot instead of replacing
	    // this notification.
	    notificationId++;	
	 }
}
