/*
 * Collects device facts and reports each one to the Unity object "GameLooper" through
 * UnitySendMessage, using a method name equal to the Java method's own. Every lookup goes through
 * the host activity given to the constructor, which supplies system services, the package name and
 * window metrics. The persistent device id is kept in two copies, a file under external storage
 * and an entry in the FileUtils preferences cache, and GetDeviceId reconciles them so that either
 * copy restores the other. The other queries cover OS release, model, locale country, SIM operator
 * label, network class, screen density and Wi-Fi MAC.
 */
package com.zenridex.app;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.UUID;

public class DeviceActivity extends Activity
{	
    /**
     * Host activity supplied by the caller; every system service, the package name and the window
     * metrics come from it.
     */
    private Activity activity;
    
    public DeviceActivity(Activity act)
    {
    	activity = act;
    }

    /**
     * Returns nothing; the id reaches Unity only as a message. The file copy takes priority: when
     * both copies exist and differ, the file value is sent and the cached value is left unchanged.
     * For example, an empty file and a cache holding "abc" sends "abc" and rewrites the file, so
     * deleting either copy alone keeps the id stable.
     */
    public void GetDeviceId()
    {
        String deviceId = "";

        // FileUtils prepends the external storage root, so the id lives at
        // <root>/<package>/uuid.txt.
        String filePath = "/" + activity.getPackageName();
        String Filedeviceid = FileUtils.Read(filePath + "/uuid.txt");
        String CacheUuid = FileUtils.ReadCache(activity, "uuid");

        // Both readers yield an empty string, not null, when nothing is stored or the read fails,
        // so isEmpty is the only test needed.
        if(Filedeviceid.isEmpty() && CacheUuid.isEmpty())
        {
            // Neither the file nor the cache holds an id yet: create and store one in both
            deviceId = UUID.randomUUID().toString();
            FileUtils.WriteCache(activity, "uuid", deviceId);
            FileUtils.Write(filePath, "uuid.txt", deviceId.getBytes());
        }
        else if(Filedeviceid.isEmpty() == false)
        {
            deviceId = Filedeviceid;

            // Only an empty cache is refilled; a cached value that differs from the file is not
            // overwritten.
            if(CacheUuid.isEmpty())
            {
                FileUtils.WriteCache(activity, "uuid", deviceId);
            }
        }
        else 
        {
            deviceId = CacheUuid;
            
            // Restores a deleted or unreadable file from the cached copy.
            FileUtils.Write(filePath, "uuid.txt", deviceId.getBytes());
        }

        UnityPlayer.UnitySendMessage("GameLooper", "GetDeviceId", deviceId);
    }

    /**
     * Deletes both copies, so the next GetDeviceId finds neither and generates a fresh UUID. A
     * missing file just makes DeleteFile return false.
     */
    public void RemoveDeviceId()
    {
        String filePath = "/"+activity.getPackageName()+"/uuid.txt";
        FileUtils.DeleteFile(filePath);

        FileUtils.RemoveCache(activity, "uuid");
    }

    public void GetSystemSoftware()
    {
        String version = android.os.Build.VERSION.RELEASE;
        UnityPlayer.UnitySendMessage("GameLooper", "GetSystemSoftware", version);
    }
    
    public void GetSystemHardware()
    {
        String model = android.os.Build.MODEL;
        UnityPlayer.UnitySendMessage("GameLooper", "GetSystemHardware", model);
    }
    
    /**
     * Unlike its neighbours, this method also returns the value, which MainActivity.getLocale
     * passes back to its own caller. The code is empty when the default locale has no country.
     */
    public String GetCountry()
    {
        String country = Locale.getDefault().getCountry();
        UnityPlayer.UnitySendMessage("GameLooper", "GetCountry", country);
        return country;
    }

    /**
     * Matches the SIM operator code against fixed codes. Three codes share one label, two others
     * get their own, and anything else, including an empty code, keeps the default label set
     * first.
     */
    public void GetTelecomOper()
    {
        TelephonyManager iPhoneManager = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        String iNumeric = iPhoneManager.getSimOperator();
        
        String mTelecomOper = "\u03b4\u05aa";
        if ("46000".equals(iNumeric) || "46002".equals(iNumeric) || "46007".equals(iNumeric))
        {
            mTelecomOper = "\ufffd\u01b6\ufffd";
        }
        else if ("46001".equals(iNumeric))
        {
            mTelecomOper = "\ufffd\ufffd\u0368";
        }
        else if ("46003".equals(iNumeric))
        {
            mTelecomOper = "\ufffd\ufffd\ufffd\ufffd";
        }
        
        UnityPlayer.UnitySendMessage("GameLooper", "GetTelecomOper", mTelecomOper);
    }
    
    /**
     * Sends "wifi", or for mobile data "2g", "3g" or "4g" according to the radio subtype. An empty
     * string goes out when there is no active network, when the type is neither Wi-Fi nor mobile,
     * or when the subtype is not listed.
     */
    public void GetNetwork()
    {
        String netType = "";
               
         ConnectivityManager manager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
         if (activeNetworkInfo != null)
         {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                netType = "wifi";
            }
            else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {           	
                // The subtype is read only for mobile connections, where it names the radio
                // technology; for example, HSDPA maps to "3g".
                int netWorkType = activeNetworkInfo.getSubtype();
          
                switch (netWorkType)
                {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
							netType = "2g";  
							break;
						
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							netType = "3g";
							break;
						
						case TelephonyManager.NETWORK_TYPE_LTE:
							netType = "4g";  
							break;
				
						
						default:
						    break;

                }
            }
        } 
       
        UnityPlayer.UnitySendMessage("GameLooper", "GetNetwork", netType);
    }
    
    /**
     * Sends densityDpi as decimal text, since UnitySendMessage carries strings only.
     */
    public void GetDensity()
    {
        DisplayMetrics displaysMetrics = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        int density = displaysMetrics.densityDpi;

        UnityPlayer.UnitySendMessage("GameLooper", "GetDensity", "" + density);
    }
    
    /**
     * A null connection info sends an empty string. Any exception is printed and no message is
     * sent at all, so the Unity side gets no reply in that case.
     */
    public void GetMac()
    {
        try {
              String macSerial = "";
              WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
              WifiInfo info = wifi.getConnectionInfo();
              
              if(info != null)
              {
                  macSerial = info.getMacAddress();
              }
              
              UnityPlayer.UnitySendMessage("GameLooper", "GetMac", macSerial);
        } catch (Exception e) {
              e.printStackTrace();
        }
    }
}
