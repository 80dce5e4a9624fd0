/*
 * Bridges a Unity game to the EfunSDK singleton for init, account and role login, payments, store
 * price lookups, push settings, event tracking, web pages, performance traces and Activity
 * lifecycle forwarding. Unity calls the public methods with plain strings or JSON. Most methods
 * build an SDK entity from the arguments and the cached account and role fields, then post the SDK
 * call to the Activity's UI thread. Results go back through UnityPlayer.UnitySendMessage to the
 * "PlatfromInstance" object as JSON strings, where error "-1" means success. Login must come
 * before role login, and both before the pay, push, tracking and service calls, since those read
 * userID, roleID and serverCode.
 */
package com.zenridex.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.callback.EfunPayCallBack;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.sdk.callback.EfunFaqCallback;
import com.talnora.sdk.callback.EfunMemberCenterCallback;
import com.talnora.sdk.callback.EfunQuerySkuDetailsCallback;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.EfunSDK;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
import com.talnora.sdk.entrance.constant.EfunPayType;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunFaqEntity;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunMemberCenterEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunPushEntity;
import com.talnora.sdk.entrance.entity.EfunQueryProductDetailEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;
import com.talnora.util.SkuDetails;
import com.google.firebase.perf.metrics.Trace;
import com.unity3d.player.UnityPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSdk   { 
	
	 /**
	  * Host Activity, set only by the one-argument constructor; nearly every method dereferences
	  * it, so it must be non-null before any SDK call.
	  */
	 Activity contex=null;
	 /**
	  * Created on the first SdkLogin and reused for every later login, so the same listener keeps
	  * reporting to OnSdkLogin.
	  */
	 EfunLoginEntity loginEntity;
	 LoginParameters loginedParameters;
	 String sign,timestamp,userID;   //下面需要使用 Login参数
	 /**
	  * Both flags are cleared when a login starts; isLogined becomes true once OnSdkLogin reports,
	  * and isRoleLogined once OnSdkRoleLogin reports.
	  */
	 boolean isLogined=false,isRoleLogined=false;
	 EfunPayType payType=EfunPayType.PAY_GOOGLE;
	 String roleID,roleName,roleLevel,serverCode,serverName,roleVipLevel;//需要缓存下来
	 EfunPushEntity pushEntity;
	 /**
	  * Latch that GlobalPushNotifyState creates anew on each call to wait for its UI-thread query.
	  */
	 CountDownLatch countDown=null;
	 ArrayList<String> productIds  =new ArrayList<>();
	 /**
	  * One-slot array so the UI-thread runnables can write a push state that the waiting thread
	  * then reads; both push-state queries share it.
	  */
	 final boolean[] state=new boolean[1];
	 /**
	  * Keeps at most two decimals and drops trailing zeros, so 4.99 formats as "4.99" and 1.0 as
	  * "1".
	  */
	 DecimalFormat df=new  DecimalFormat("#########.##");
	 String imageUrl,imageType;
	 Bitmap iconBitmap;
	//初始化性能追蹤Map;	
	Map<String, Trace> prefTraceMap=new HashMap<String, Trace>();
	public CommonSdk() {
		super();
	}
	/**
	 * The only constructor that sets contex; use this one before any call that reaches the SDK.
	 */
	public CommonSdk(Activity activity) {
		super();
		this.contex=activity;
	}
	 /**
	  * Passes the host Activity to the SDK's initial setup and runs on the caller's thread, not
	  * the UI thread.
	  */
	 public void  Init() {
		EfunSDK.getInstance().initial(contex);
	 }
	 
	 /**
	  * Reports readiness to Unity straight away; it does not call Init, so Init must be called
	  * separately.
	  */
	 public void SdkInit()
	 {
		 OnSdkInit();
	}
	 public void OnSdkInit( )
	{    
		
		  Log.i("SDK","Sdkinit: OK");
		  UnityPlayer.UnitySendMessage("PlatfromInstance","OnSdkInit", "");
	 }
	 
	 /**
	  * Copies the code into a final local so the anonymous runnable can capture it; the code is
	  * mapped to an enum and applied on the UI thread.
	  */
	 public void SetSdkLanauge(String lanauge)
	 {
		 final String lg=lanauge;
	    contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() { 
					EfunSDK.getInstance().efunSetLanguage(contex,GetLanage(lg));
					
				}	
				
			});
	    Log.i("SDK-unity","Sdkinit: OK");
	 }
	 /**
	  * Maps a two-letter code to a language enum by exact, case-sensitive match, e.g. "DE" gives
	  * de_DE, "RE" gives ru_RU, and anything else, such as "cn" or "JP", gives en_US. A null
	  * argument throws NullPointerException at the first equals.
	  */
	 public EfunLanguageEnum GetLanage(String lanague)
	 {
		 Log.i("SDK-unity","Sdkinit: OK"+lanague);
		 if(lanague.equals("CN"))
		 {
			 return EfunLanguageEnum.zh_CH;
		 }else if(lanague.equals("ES"))	 {
			 return EfunLanguageEnum.es_ES;
		 }else if(lanague.equals("EN")) {
			 return EfunLanguageEnum.en_US;
		 }else if(lanague.equals("DE")) {
			 return EfunLanguageEnum.de_DE;
		 }else if(lanague.equals("FR")) {
			 return EfunLanguageEnum.fr_FR;
		 }else if(lanague.equals("RE")) {
			 return EfunLanguageEnum.ru_RU;
		 }else {
			 return EfunLanguageEnum.en_US;
		 }
	 }
	 /**
	  * Starts an SDK login from Unity's thread; the log line compares the current thread id with
	  * the main looper's. The JSON only affects logging through isShowNotice, and the SDK result
	  * comes back later through the listener to OnSdkLogin.
	  */
	 public void SdkLogin(String json)
     {
		 Log.i("SDK","SdkLogin: " +Thread.currentThread().getId()+" "+Looper.getMainLooper().getThread().getId());
		  JSONObject obj;
		  int bShow=0;
		  try {
			 if(json!=null&&!json.isEmpty())
			 {
				 obj=new JSONObject(json);
			 }else
			 {
				 obj=new JSONObject();
			 } 
			    // getString throws JSONException when the key is absent, for example with null or
			    // empty input; the catch then leaves bShow at 0, so the notice is logged as false.
			    String isShow=obj.getString("isShowNotice");
		 
			    if(isShow!=null&&!isShow.isEmpty())
			    {
			    	     // The value must parse as an integer, e.g. "1" gives 1 and logs true,
			    	     // while "0" logs false.
			    	     bShow=Integer.valueOf(isShow);
			    	 
			    }
			}catch (JSONException e) {
			}
		 if(loginEntity==null) {
				 loginEntity=new EfunLoginEntity(new OnEfunLoginListener() {   
					@Override
					public void onFinishLoginProcess(final LoginParameters loginParameters) {
					      Log.i("SDK","onSdkLogin: OK" +loginParameters.toString());
						try {
							OnSdkLogin(loginParameters);
						} catch (JSONException e) {
							
							e.printStackTrace();
						}	         
					}
			   });
		 }
		  
		  if(bShow>0)
		  {
			  Log.i("SDK","SdkLogin Show notice:true");
		  }else
		  {
			  Log.i("SDK","SdkLogin Show notice:false");
		  }
		  // Both flags are reset before the login is posted, so any state from an earlier account
		  // is marked stale until new results arrive.
		  isLogined=false;
		  isRoleLogined=false;
		  contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() {  
					EfunSDK.getInstance().efunLogin(contex,loginEntity);
				 }		
					
		 });
		 
     	   Log.i("SDK","SdkLogin");
     }
     /**
      * Turns an SDK login result into a JSON message for Unity and caches the account fields that
      * later calls need. Codes "1000" and "1006" give error -1 and add userid, sign, timestamp and
      * profile fields; "1101" gives error 1; any other code gives error 0 with only error and
      * code; a null result gives error 2 with code "0".
      */
     public void OnSdkLogin(LoginParameters loginParameters) throws JSONException
     {  int error=0;
    	 JSONObject obj=new JSONObject();
    	 String code="0";
    	if(loginParameters!=null) 
    	{
    		// The raw result is cached for every non-null outcome, failed ones included.
    		loginedParameters=loginParameters;
    		code=loginParameters.getCode();
    		if("1000".equals(loginParameters.getCode())||("1006".equals(loginParameters.getCode()))) 
    		{
            sign=loginParameters.getSign();
    		// Concatenating with "" turns the user id and timestamp into the strings that role,
    		// pay and push entities expect.
    		userID=loginParameters.getUserId()+"";
    		timestamp=loginParameters.getTimestamp()+"";
    		  
    		String fbId=loginParameters.getFbId();
    		String icon=loginParameters.getUserIconUrl();
    		String loginType=loginParameters.getLoginType();
    		String thridId=loginParameters.getThirdPlateId();
    		obj.put("userid", userID);
    		obj.put("sign", sign);
    		obj.put("timestamp", timestamp);
    		obj.put("thirdID", thridId);
    		obj.put("loginTypeStr", loginType);
    		obj.put("iconUrl", icon); 
    		obj.put("message", loginParameters.getMessage());
    		error=-1;
    		}
    		else if("1101".equals(loginParameters.getCode())) {
   			  error=1;
    		}  	
    	}
    	else
    	{
    		error=2;
    	}
   
    	// error and code are added for every outcome, and isLogined is set even when the login
    	// failed.
    	obj.put("error", Integer.valueOf(error).toString());
    	obj.put("code", code);
    	isLogined=true;
 		UnityPlayer.UnitySendMessage("PlatfromInstance","OnSdkLogin", obj.toString());
			
     }
     
     /**
      * Caches the role and server fields from Unity's JSON, then registers the role with the SDK
      * under the userID cached by OnSdkLogin. Any missing key throws JSONException before a field
      * after it is set, leaving older values for the fields not yet reached.
      */
     public void SdkRoleLogin(String json ) throws JSONException
     {
    	 JSONObject obj=new JSONObject(json);
    		  roleID=obj.getString("roleID");
    		  roleName=obj.getString("roleName");
    		  roleLevel=obj.getString("roleLevel");
    		  serverCode=obj.getString("serverCode");
    		  serverName=obj.getString("serverName");
    		  roleVipLevel=obj.getString("vipLevel"); 
    		   isRoleLogined=false;
    		   final EfunRoleEntity entity=new EfunRoleEntity(userID, serverCode, serverName, roleID, roleName, roleLevel) ;
    		   contex.runOnUiThread(new Runnable() {
 				@Override
 				public void  run() {  	
 					EfunSDK.getInstance().efunRoleLogin(contex,entity);	
 				} 
 		 });
    		   // Unity is told of success as soon as the SDK call is queued on the UI thread,
    		   // before efunRoleLogin has necessarily run.
    		   OnSdkRoleLogin();
             
     }
     public void OnSdkRoleLogin( )
     {
    	  isRoleLogined=true;
    	 UnityPlayer.UnitySendMessage("PlatfromInstance","OnSdkRoleLogin", "{\"error\":\"-1\"}");
     }
     
     
     
     public void SdkLogout() 
     {
     }
    
     /**
      * Always reports error "-1" and passes the type as a string, e.g. 8 when the member center
      * switches accounts.
      */
     public void OnSdkLogout(int type) throws JSONException
     {
    	 String logoutType=String.valueOf(type);
    	String error="-1";
    	 JSONObject obj=new JSONObject( );
    	 obj.put("error", error);
    	 obj.put("logoutType", logoutType);
         UnityPlayer.UnitySendMessage("PlatfromInstance","OnSdkLogout", obj.toString());
     }
     /**
      * Enum.valueOf needs the exact constant name and throws IllegalArgumentException for any
      * other string; the chosen type is used by every later SdkPay.
      */
     public void SdkPayType(String payID)
     {
    	 payType=EfunPayType.valueOf(payID);
     }
     
     /**
      * Starts a purchase. Product, role level, remark, stone count and price come from the JSON,
      * while userID, serverCode, roleID and roleName come from the cached login and role fields.
      * The outcome reaches Unity only through the callbacks below.
      */
     public void SdkPay(String payJson) throws JSONException
     {
		   final JSONObject obj=new JSONObject(payJson);
		   String productID=obj.getString("productID");
		   // This local shadows the cached roleLevel field, so the pay entity uses the level sent
		   // with the order.
		   String roleLevel=obj.getString("roleLevel");
		   String remark=obj.getString("remark");
		   String payStone=obj.getString("payStone");
		   String payMoney=obj.getString("price");
		  
	  
		   final EfunPayEntity efunPayEntity = new EfunPayEntity(payType,
		    		userID,serverCode,roleID,roleName,roleLevel,remark,productID,payStone,payMoney,new EfunPayCallBack() {
						@Override
						public void onPaySuccess(Bundle arg0) {
							Log.i("efun", "===========success==============");
							try {
								OnSdkPay(true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onPayFailure(Bundle arg0) {
							Log.i("efun", "===========failure==============");
							try {
								OnSdkPay(false);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		   Log.i("SDK","SdkPay:OK "+obj.toString()+productID);
		     contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() {  
					EfunSDK.getInstance().efunPay(contex,efunPayEntity);
				  }		
					
		 });
	}
     /**
      * Success sends error "-1" with payReslut "1"; failure sends error "1" with payReslut "0". No
      * order data is included, so Unity must match the result to its own pending order.
      */
     public void OnSdkPay(boolean payResult) throws JSONException
     { 
    	 String error;
    	 String code;
    	 if(payResult)
    	 {
    		 error="-1";
        	 code="1";
    	 }else
    	 {
    		 error="1";
        	 code="0";
    	 }
    	  
    	 JSONObject obj=new JSONObject();
    	 obj.put("error",error);
    	 obj.put("payReslut", code);
 		 UnityPlayer.UnitySendMessage("PlatfromInstance", "OnSdkPay",obj.toString() );
     }
     
     /**
      * isBillBoard picks the announcement page, otherwise the ads wall. Both scale the page by the
      * given width and height ratios and report closing through OnAdsWallClosed.
      */
     public void OpenAdsWall(boolean isBillBoard, float wRatio, float hRatio)
     {
 		EfunWebPageEntity entity;
    	 if(isBillBoard){
    		entity=EfunWebPageEntity.getAnnounceEntity(new EfunWebviewCallback() {
					@Override
					public void onFinish() {     //关闭的时间
						OnAdsWallClosed();
					}
				});
    		entity.setScreenRatio(wRatio, hRatio);
			  contex.runOnUiThread(new Runnable() {
					@Override
					  public void  run() {  
							EfunSDK.getInstance().efunOpenWebPage(contex, entity); 
					  }
			  }); 			
		  }
		 else{
			 entity=  EfunWebPageEntity.getAdsWallEntity( new EfunWebviewCallback() {
				@Override
				public void onFinish() {    //关闭的时间
					OnAdsWallClosed();
					}
				});
			    entity.setScreenRatio(wRatio, hRatio);
			    
			 contex.runOnUiThread(new Runnable() {
				@Override
				  public void  run() {  
						EfunSDK.getInstance().efunOpenWebPage(contex, entity); 
				  }
		        });   
		  
		    }
    	  Log.i("SDK","打開公告 w: wRatio: "+wRatio+"hRatio:"+hRatio); 
     }
     public void OnAdsWallClosed()
     {
    	 UnityPlayer.UnitySendMessage("PlatfromInstance", "OnAdsWallClosed", "");
     }
     public void FaceBookInviate(String json)
     {
    	   
   
     }
     /**
      * Blocks the calling thread while the UI thread reads the global push state, then returns it.
      * The wait is bounded by one second; if the UI runnable has not run by then, the value left
      * in state[0] from before is returned.
      */
     public boolean GlobalPushNotifyState() throws InterruptedException
     {
    	 countDown=new CountDownLatch(1);
   	      contex.runOnUiThread(new Runnable() {
					@Override
					public void  run() { 
						 state[0]=EfunSDK.getInstance().efunPushGlobalState(contex);
						 countDown.countDown();
						 Log.i("SDK","efunPushGlobalState:"+state[0]+"countdown:"+countDown.hashCode()+"num:"+countDown.getCount());						 
					  } 			
		  }); 
   	      
   	    // The boolean result of await is not checked, so a timeout and a completed read look the
   	    // same to the caller.
   	    countDown.await(1, TimeUnit.SECONDS) ;
   	    Log.i("SDK","efunPushGlobalState result:"+state[0]+"countdown:"+countDown.hashCode()+"num:"+countDown.getCount());
		return state[0];
     }
     /**
      * The state is tied to the cached userID, so call it after login.
      */
     public void ChangeGlobalPushNotifyState(boolean state)
     {
    	 pushEntity= new EfunPushEntity.BuildTriggerGlobal()  
    			 .setNoticeState(state)
    			 .setUserId(userID)
    			 .build();   
    	 contex.runOnUiThread(new Runnable() {
    			@Override
    			  public void  run() { 
    				  EfunSDK.getInstance().efunPushTriggerGlobal(contex, pushEntity);
				  }
		  }); 
    	 Log.i("SDK","ChangePushGlobalState result:"+state);
     }
     /**
      * Subscribes the cached user, role and server to a named push topic; it reports nothing back
      * to Unity.
      */
     public void PushActiveGroupWithName(String activeName)
     {     
    	 final EfunPushEntity _entity=new EfunPushEntity.BuildActiveGroup()  
    			   .setRoleId(roleID)   
    			   .setServerCode(serverCode)   
    			   .setUserId(userID)  
    			   .setTopicName(activeName)
    			   .build();    
    	 contex.runOnUiThread(new Runnable() {
    			@Override
    			  public void  run() { 
    				  EfunSDK.getInstance().efunPushActiveGroup(contex, _entity);
				  }
		  }); 
    	
     }
     
     /**
      * Same shared-slot handoff as GlobalPushNotifyState, but for one guild, and this latch is
      * awaited with no timeout, so the caller stays blocked until the UI thread has run the query.
      */
     public boolean GlobalPushNotifyStateWithIndentifier(String guildID) throws InterruptedException
     {
    	      final EfunPushEntity entity=new EfunPushEntity.BuildPushTriggerGuild()  
    			    .setGuildId(guildID)
    			    .setUserId(userID)
    			    .setRoleId(roleID)
    	     	    .setServerCode(serverCode)
    	     	    .build();   
    	      CountDownLatch countDownLatch=new CountDownLatch(1);  
    	      contex.runOnUiThread(new Runnable() {
					@Override
					public void  run() { 
						 state[0]=EfunSDK.getInstance().efunPushGuildState(contex, entity);
						 countDownLatch.countDown();
					  } 			
		  }); 
	      countDownLatch.await();	 
	      return state[0];
     }
     /**
      * Sets a guild's notification state without leaving it; quitGuild is false here, while
      * QuitIndentifierGlobalPushState sets it true.
      */
     public void ChangeIndentifierGlobalPushState(boolean state,String guildID)
     {
    	 
    	 
    	 final EfunPushEntity pushEntity=new EfunPushEntity.BuildPushTriggerGuild()  
    		    .setGuildId(guildID)
    		    .setUserId(userID)
    		    .setRoleId(roleID)
    		    .setServerCode(serverCode)
    		    .setQuitGuild(false)
    		    .setNoticeState(state)
    		    .build();   
    		    contex.runOnUiThread(new Runnable() {
						@Override
						public void  run() { 
							  EfunSDK.getInstance().efunPushTriggerGuild(contex, pushEntity);
						  } 			
			  }); 
     }
     /**
      * Leaves the guild's push group and turns its notices off in a single trigger.
      */
     public void QuitIndentifierGlobalPushState(String guildID)
     {  
    	 final EfunPushEntity entity=new EfunPushEntity.BuildPushTriggerGuild()  
    		    .setGuildId(guildID)
    		    .setUserId(userID)
    		    .setRoleId(roleID)
    		    .setServerCode(serverCode)
    		    .setQuitGuild(true)
    		    .setNoticeState(false)
    		    .build();
       
       contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() { 
					  EfunSDK.getInstance().efunPushTriggerGuild(contex, entity);
				  } 			
	  }); 
        Log.i("SDK","推送開始:"+guildID);
     }
     /**
      * Schedules a local notification from JSON with title, body, localID and time, all required
      * since getString throws when one is absent.
      */
     public void LocalPushNotify(String json) throws JSONException
     {
        JSONObject obj=new JSONObject(json);
        final String title= obj.getString("title");
        final String body=obj.getString("body");       
        String key=obj.getString("localID");
        String time=obj.getString("time");
        // An empty key, an empty time or a time of "0" builds an entity with only title and body;
        // otherwise the key and wait time are set, e.g. localID "daily" and time "300" give key
        // "daily" with wait 300.
        if(key==null||key.isEmpty()||time==null||time.isEmpty()||time.equals("0"))
        {
        	final  EfunPushEntity entityIndentifiers=new EfunPushEntity.BuildPushScheduleLocal()
        			 .setTitle(title)  
	                 .setBody(body) 
	                 .build();    
        	  contex.runOnUiThread(new Runnable() {
					@Override
					public void  run() {  
						 EfunSDK.getInstance().efunPushScheduleLocal(contex, entityIndentifiers);	 
					  } 			
		       }); 
        	
        }else {
        	 final EfunPushEntity entity=new EfunPushEntity.BuildPushScheduleLocal()  
	                   .setKey(key) 
	                   .setTitle(title) 
	                   .setBody(body) 
	                   .setWaitTime(Integer.valueOf(time)) 
	                   .build();    
        	contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() { 
					  EfunSDK.getInstance().efunPushScheduleLocal(contex, entity);
				  } 			
	  });   
            Log.i("SDK","推送開始:"+body+" "+time);
        } 
     }
     /**
      * Cancellation matches only by key, so it reaches only notifications scheduled with a
      * localID.
      */
     public void CancelLocalPushNotify(String key)
     {
    	 final  EfunPushEntity entity=new EfunPushEntity.BuildPushScheduleLocal().setKey(key).build();
    	 contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() { 
					  EfunSDK.getInstance().efunPushCancelLocal(contex, entity); 
				  } 			
	     }); 
     }
     /**
      * Sends a named custom event tagged with the cached user, role and server fields and no extra
      * data.
      */
     public void TrackCoustomEvent(String json) throws JSONException
     {
    	     JSONObject obj=new JSONObject(json); 
    	 final String eventName=obj.getString("eventName");
    	 final EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(eventName)
   			  .setUserId(userID)
   			  .setRoleInfo(roleID, roleName, roleLevel)
   			  .setServerInfo(serverCode, serverName)
   			  .setExtraData(null)
   			  .build();
    	contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() {  
					  EfunSDK.getInstance().efunTrackEvent(contex, trackingEventEntity);
				  } 			
	  });  
    	  Log.i("SDK","事件上報:"+eventName);
    	 
     }
     
     /**
      * Renames five known role events to SDK names, e.g. "RoleUpGrade" becomes "upgradeRole" and
      * "CreateRole" becomes "createdRole"; any other name is sent unchanged. Each check sees the
      * possibly renamed value, but no new name matches a later check.
      */
     public void  TrackRoleEvent(String json) throws JSONException
     {
    	 JSONObject obj=new JSONObject(json);
    	 String eventName=obj.getString("eventName");
    	if(eventName.equals("RoleGuideFinish")) {
    		eventName="finishguide";
    	}
    	if(eventName.equals("RoleUpGrade")) {
    		eventName="upgradeRole";
    	}
    	
    	if(eventName.equals("CreateRole")) {
    		eventName="createdRole";
    	}
    	if(eventName.equals("RoleLogin")) {
    		eventName="loginRole";
    	}
    	
    	if(eventName.equals("RoleLogout")) {
    		eventName="logoutRole";
    	}
    	 
    	final EfunTrackingEventEntity trackingEventEntity = new EfunTrackingEventEntity.TrackingEventBuilder(eventName)
    			    .setUserId(userID)
       			  .setRoleInfo(roleID, roleName, roleLevel)
       			  .setServerInfo(serverCode, serverName)
       			  .setExtraData(null)
       			  .build();
           contex.runOnUiThread(new Runnable() {
    				@Override
    				public void  run() {  
    					  EfunSDK.getInstance().efunTrackEvent(contex, trackingEventEntity);
    				  } 			
    	 }); 
    	
    	
      }
     public void TrackPurchaseEvent(String json)
     {
     } 
     
     /**
      * Opens the member center with an avatar decoded from a local file path and the role level
      * from the JSON. When the user switches account inside it, the SDK returns code 1 with new
      * login parameters.
      */
     public void  SdkUserCenter(String json) throws JSONException
     {
    	    JSONObject obj=new JSONObject(json);
    		   
    	    String imagep=obj.getString("imageUrl");
    	    String imaget=obj.getString("imageType");
    	    String level=obj.getString("roleLevel");
      if(imageType!=null&&imageType.equals("2"))
      {  
    	  
      } 
        if(imagep!=null){
        	imageUrl=imagep;
        	// BitmapFactory.decodeFile returns null for a path it cannot decode, so the entity
        	// then gets no avatar.
        	iconBitmap=BitmapFactory.decodeFile(imageUrl);
        }else
        {
        	imageUrl=imagep;
        	iconBitmap=null;
        } 
        if(level!=null)
        { 
        	// Overwrites the cached roleLevel, so later pay, tracking and service calls use this
        	// level too.
        	roleLevel=level;
        }
        
      final  EfunMemberCenterEntity  entity=new EfunMemberCenterEntity(userID,   
    		  serverCode, serverName,
    		  roleID, roleName, roleLevel,roleVipLevel,iconBitmap,new EfunMemberCenterCallback() {
            @Override
            public void onProcessFinished(int code, Object obj) {
                switch (code) {
                // Unity first receives the new login through OnSdkLogin, which also recaches
                // userID and sign, then a logout of type 8; other codes are ignored.
                case 1:
                    if (obj != null) {
                    LoginParameters parameters = (LoginParameters) obj;
                    try {
						OnSdkLogin(parameters);
						OnSdkLogout(8);
						 
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    }
                    break;
                default:
                    break;
                }
            }
        });
      contex.runOnUiThread(new Runnable() {
				@Override
				public void  run() {  
					  EfunSDK.getInstance().efunMemberCenter(contex, entity);
				  } 			
	     }); 
    
     }
     
     /**
      * Opens customer service with the cached user, server and role fields and an empty last
      * argument.
      */
     public void   OpenAssit()
     {
    		 final EfunCustomerServiceEntity _entity=new EfunCustomerServiceEntity(userID, serverCode, serverName, roleID, roleName, roleLevel, roleVipLevel,"");
    	    
    		 
    		 contex.runOnUiThread(new Runnable() {
 				@Override
 				public void  run() {  
 					  EfunSDK.getInstance().efunCustomerService(contex, _entity);
 				    } 			
 	     }); 
     }
     
     
     
     /**
      * Asks the Google store for the details of the product ids in the JSON and replies to Unity
      * once through OnQueryStorePrice. Failure sends error "1"; success sends error "-1" with a
      * products array.
      */
     public void    QueryStorePrice(String json) throws JSONException 
     {    
    	    JSONObject obj=new JSONObject(json); 
    	    JSONArray array = obj.getJSONArray("productIds");
 		    
 			  // Each query fills a list of its own, which its success callback reads to order its
 			  // output, so a later query can't change it.
 			  final ArrayList<String> productIds = new ArrayList<>();
        	for (int i = 0; i < array.length(); i++) {
        		String productId =  array.getString(i);
        		productIds.add(productId);
        	}
 				
    	 final EfunQueryProductDetailEntity queryProductDetailEntity= new EfunQueryProductDetailEntity(EfunPayType.PAY_GOOGLE, productIds, new EfunQuerySkuDetailsCallback() {
     		@Override
     		public void  failed(String message) {
     		    JSONObject obj=new JSONObject();
     		    Log.e("error",message); 
     		      
     		    try {
					obj.put("error", "1");
				} catch (JSONException e) {
					e.printStackTrace();
				}
     			Log.e("SDK","queryProductDetailEntity false");
         		UnityPlayer.UnitySendMessage("PlatfromInstance","OnQueryStorePrice", obj.toString()); 	
     		}  
     		@Override
     		public void  success(Map<String, SkuDetails> result) {  
     			JSONObject obj=new JSONObject();
     			JSONArray arrays=new JSONArray();
     			// The output follows the requested order, not the map's order, and ids without
     			// details are skipped, so Unity may receive fewer products than it asked for.
     			for(String productId:productIds) 
     			{    
     				SkuDetails detail= result.get(productId);
     				if(detail==null)
     				{
     					continue;
     				}
     				String productid= detail.getSku();
     				String type= detail.getType();
     				String price= detail.getPrice();
     				String title= detail.getTitle();
     				String description= detail.getDescription();
     				String mPriceAmountMicros= detail.getPrice_amount_micros();
     				String mPriceCurrencyCode= detail.getPrice_currency_code();  
     				JSONObject temp=new JSONObject() ;
     				try {
     					temp.put("productId", productid);
     					temp.put("type", type);
     					temp.put("price", price);
     					// Micros are millionths of the currency unit: "4990000" gives 4.99 and is
     					// formatted as "4.99". A non-numeric value throws NumberFormatException,
     					// which this catch does not handle.
     					long num=Long.parseLong(mPriceAmountMicros);
     					float realPrice=(float)num/1000000;
     					String realPrices= df.format(realPrice);
     					temp.put("realPrice", realPrices);
    					temp.put("priceCurCode", mPriceCurrencyCode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
     				arrays.put(temp);
     			}
     			try {
     				obj.put("error", "-1");
     				obj.put("products", arrays);
				} catch (JSONException e) {
					e.printStackTrace();
				}
     			Log.e("SDK","queryProductDetailEntity true");
     			UnityPlayer.UnitySendMessage("PlatfromInstance","OnQueryStorePrice", obj.toString());
     		} 
     	});  
   	    contex.runOnUiThread(new Runnable() {
	    			@Override
	    			  public void  run() { 
	    				Log.e("SDK","queryProductDetailEntity"); 
	    				EfunSDK.getInstance().efunPayProductsInfoWithIDs(contex, queryProductDetailEntity);
					  }
			  });  
     }   
     //生命周期的处理
     
     public void   OnStart()
     {  
    	// The lifecycle methods from here on forward the host Activity's events to the SDK
    	// directly on the calling thread, without posting to the UI thread.
    	EfunSDK.getInstance().onStart(contex);
     }
     public void   OnReStart()
     {   
    	EfunSDK.getInstance().onRestart(contex);
     }
     public void   OnStop()
     {   
    	EfunSDK.getInstance().onStop(contex);  
    }
     public void   OnPause()
     {  
    	EfunSDK.getInstance().onPause(contex); 
     }
     public void   OnResume()
     {    
    	 EfunSDK.getInstance().onResume(contex); 
     }
     public void    OnCreate(Bundle bundle)
     {     
    	 EfunSDK.getInstance().onCreate(contex,bundle); 
          
     }
     public void    OnDestory()
     {   
    	 EfunSDK.getInstance().onDestroy(contex); 
     }
     public void   OnActivityReslut(int requestCode, int resultCode, Intent intent)
     { 
    	 // Passes the request and result codes on unchanged so the SDK can finish flows it started
    	 // with an Activity result, such as login or pay.
    	 EfunSDK.getInstance().onActivityResult(contex, requestCode, resultCode, intent); 
     }
     
     /**
      * unity 所在 线程与 Looper 
      * */
     public static boolean isOnMainThread(){
 		// True only when called on the thread that owns the main Looper.
 		return Thread.currentThread() == Looper.getMainLooper().getThread();
 		}
     /*
      * 啓動性能追蹤
      * @param name 追蹤名
      */
     public void PerfStartTrace(String name)
     {
    	 
        // A trace is started on every call, but only the first one per name is kept; while that
        // name is still in the map, a later start's trace is not stored and so cannot be stopped
        // here.
        Trace trace= EfunSDK.getInstance().efunPerfStartTrace(name);
        if(!prefTraceMap.containsKey(name)){
        	prefTraceMap.put(name, trace);
        	Log.i("SDK","PerfStartTrace."+name);
         }
     	 
     }
     
     /*
      * 停止性能追蹤
      * @param name 追蹤名
      */
     public void PerfStopTrace(String name)
     {
    	 // An unknown or already stopped name finds no trace and does nothing; stopping removes
    	 // the name, so the next start for it begins a fresh trace.
    	 Trace trace=prefTraceMap.get(name);
          
         if(trace!=null){
         EfunSDK.getInstance().efunPerfStopTrace(trace);
         prefTraceMap.remove(name);
         Log.i("SDK","PerfStopTrace."+name);
      }
    }
     /**
      * Opens the FAQ page; its close callback is empty, so Unity receives no message when it
      * closes.
      */
     public void   SdkFaq()
     { 
    	  final  EfunFaqEntity mFaqEntity = new EfunFaqEntity(new EfunFaqCallback() {

   			@Override
   			public void onFinish() {
   				
   			}
   		});  
    	  
      contex.runOnUiThread(new Runnable() {
 				@Override
 				public void  run() {  
 					  EfunSDK.getInstance().efunCustomerServiceFaq(contex, mFaqEntity);
 				    } 			
 	     }); 
     }
     
     
     /**
      * Opens the given URL in the SDK's in-app web page and reports its closing through
      * OnInternalWebViewClosed.
      */
     public void   OpenInternalWebView(String mUrl)
     {
    	 Log.i("SDK","OpenInternalWebView."+mUrl);
    	 final  EfunWebPageEntity webPageEntity=EfunWebPageEntity.getWebPageEntityWithUrl(mUrl, new EfunWebviewCallback() {
			@Override
			public void onFinish() {
				OnInternalWebViewClosed(); 
			}
			});
    	 
		  contex.runOnUiThread(new Runnable() {
				@Override
				  public void  run() {   
							EfunSDK.getInstance().efunOpenWebPage(contex, webPageEntity);
				  }
		});
     }
     
     /**
      * Sends no payload; Unity only learns that the page closed.
      */
     public void   OnInternalWebViewClosed()
     {
    	 UnityPlayer.UnitySendMessage("PlatfromInstance", "OnInternalWebViewClosed", "");
     }
}
