/*
 * A lazily created singleton that forwards each game call to a fixed backend: login and member
 * center to an EfunLoginGB, customer service and FAQ to an EfunPlatformGB, and role data to the
 * shared EfunDataCenter. Purchases and price queries go to PlayStoreBilling, push state to
 * PushService, local notifications to AlarmManager broadcasts, events to AdsTracker and traces to
 * the performance helper. initial stores the application context in EfunResConfiguration and
 * initializes EfunLoginPlatform with the activity. Results come back through each entity's
 * callbacks, and the lifecycle hooks do nothing.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.firebase.perf.metrics.Trace;
import com.talnora.ads.AdsTracker;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.google.performance.EfunPERFByCodeClz;
import com.talnora.interfaces.common.EfunDataCenter;
import com.talnora.interfaces.feature.login.IEfunLogin;
import com.talnora.interfaces.feature.login.impl.EfunLoginGB;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.interfaces.feature.platform.impl.EfunPlatformGB;
import com.talnora.interfaces.feature.track.util.EfunEventMgr;
import com.talnora.os.global.login.entrance.EfunLoginPlatform;
import com.talnora.pay.google.PlayStoreBilling;
import com.talnora.push.PushService;
import com.talnora.sdk.callback.EfunWebviewCallback;
import com.talnora.sdk.entrance.constant.EfunLanguageEnum;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * The SDK's facade, which the game calls. Login and account settings go to the login product,
 * customer service and FAQ to the platform product; payments, push and tracking go to their
 * services.
 */
public class EfunSDK {

    private static EfunSDK instance;

    /**
     * Both backends are created once with the singleton and reused for every call.
     */
    private final IEfunLogin efunLogin = new EfunLoginGB();
    private final IEfunPlatform efunPlatform = new EfunPlatformGB();

    private EfunSDK() {
    }

    /**
     * Synchronized so concurrent first calls can't create two facades with separate backends.
     */
    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    public void initial(Activity activity) {
        // The application context rather than the activity, so this static reference doesn't keep
        // a finished activity alive.
        EfunResConfiguration.mContext = activity.getApplicationContext();
        EfunLoginPlatform.getInstance().init(activity);
    }

    /**
     * Stored as the constant's name, e.g. "en_US".
     */
    public void efunSetLanguage(Activity activity, EfunLanguageEnum language) {
        EfunResConfiguration.setSDKLanguage(activity, language.name());
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        efunLogin.login(activity, entity);
    }

    public void efunMemberCenter(Activity activity, EfunMemberCenterEntity entity) {
        efunLogin.efunMemberCenter(activity, entity);
    }

    public void efunCustomerService(Activity activity, EfunCustomerServiceEntity entity) {
        efunPlatform.customerService(activity, entity);
    }

    public void efunCustomerServiceFaq(Activity activity, EfunFaqEntity entity) {
        efunPlatform.customerServiceFaq(activity, entity);
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        // All six role values are written to the data center before roleEvent is called.
        EfunDataCenter dataCenter = EfunDataCenter.getInstance();
        dataCenter.setUserId(entity.getUserId());
        dataCenter.setServerCode(entity.getServerCode());
        dataCenter.setServerName(entity.getServerName());
        dataCenter.setRoleId(entity.getRoleId());
        dataCenter.setRoleName(entity.getRoleName());
        dataCenter.setRoleLevel(entity.getRoleLevel());
        EfunEventMgr.roleEvent(activity, true);
    }

    public void efunPay(Activity activity, EfunPayEntity entity) {
        // The same bundle, holding only productId, goes to either callback; the boolean from
        // purchase alone picks success or failure.
        Bundle result = new Bundle();
        result.putString("productId", entity.getProductId());
        if (PlayStoreBilling.purchase(entity.getProductId())) {
            entity.getPayCallBack().onPaySuccess(result);
        } else {
            entity.getPayCallBack().onPayFailure(result);
        }
    }

    public void efunPayProductsInfoWithIDs(Activity activity, EfunQueryProductDetailEntity entity) {
        Map<String, String> found = PlayStoreBilling.queryProducts(entity.getProductIds());
        // An empty map means the store knows none of the ids; failed is called and success never
        // is.
        if (found.isEmpty()) {
            entity.getCallback().failed("the store has none of these products");
            return;
        }
        Map<String, SkuDetails> products = new HashMap<String, SkuDetails>();
        // One unreadable product fails the whole query: the partly filled map is dropped and only
        // failed is called.
        try {
            for (Map.Entry<String, String> product : found.entrySet()) {
                products.put(product.getKey(), new SkuDetails(product.getValue()));
            }
        } catch (JSONException e) {
            entity.getCallback().failed("the store's answer can't be read: " + e.getMessage());
            return;
        }
        entity.getCallback().success(products);
    }

    /**
     * Shows the page in a WebView at the entity's share of the screen; closing it calls the
     * entity's callback.
     */
    public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
        // A non-null urlSetting wins and names a string resource whose text is the URL; the plain
        // url is used only when urlSetting is null.
        String url = entity.getUrlSetting() == null ? entity.getUrl()
                : EfunResourceUtil.findStringByName(activity, entity.getUrlSetting());
        EfunLogUtil.logI("open web page " + url);

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(activity);
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText(EfunResourceUtil.findStringIdByName(activity, "efun_webpage_close"));
        // Added after the WebView, so the button sits on top of the page at the top end corner.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The button only dismisses the dialog; cleanup and the callback live in the dismiss
        // listener, so a back press that dismisses the dialog does the same.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final EfunWebviewCallback callback = entity.getCallback();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The WebView is destroyed before the game is told; a null callback is skipped.
                webView.destroy();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
        dialog.setContentView(root);
        webView.loadUrl(url);
        dialog.show();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Sized after show; e.g. a 1080x1920 screen with ratios 0.8 and 0.5 gives 864x960 pixels,
        // the int cast dropping any fraction.
        dialog.getWindow().setLayout((int) (metrics.widthPixels * entity.getWidthRatio()), (int) (metrics.heightPixels * entity.getHeightRatio()));
    }

    public boolean efunPushGlobalState(Activity activity) {
        return PushService.getGlobalState();
    }

    public void efunPushTriggerGlobal(Activity activity, EfunPushEntity entity) {
        PushService.setGlobalState(entity.isNoticeState());
    }

    public void efunPushActiveGroup(Activity activity, EfunPushEntity entity) {
        PushService.subscribeTopic(entity.getTopicName());
    }

    public boolean efunPushGuildState(Activity activity, EfunPushEntity entity) {
        return PushService.getGuildState(guildKey(entity));
    }

    /**
     * Quitting a guild turns its notices off.
     */
    public void efunPushTriggerGuild(Activity activity, EfunPushEntity entity) {
        // The stored state is noticeState unless quitGuild is set, e.g. noticeState true with
        // quitGuild true stores false.
        PushService.setGuildState(guildKey(entity), !entity.isQuitGuild() && entity.isNoticeState());
    }

    /**
     * One state per server, role and guild, e.g. "s1", "r9" and "g2" give "s1/r9/g2"; a null part
     * shows up as "null".
     */
    private static String guildKey(EfunPushEntity entity) {
        return entity.getServerCode() + "/" + entity.getRoleId() + "/" + entity.getGuildId();
    }

    /**
     * One alarm per key, after the wait time in seconds; LocalNotification shows it. A later
     * notification with the same key replaces the earlier one.
     */
    public void efunPushScheduleLocal(Activity activity, EfunPushEntity entity) {
        Intent intent = localNotificationIntent(activity);
        intent.putExtra("title", entity.getTitle());
        intent.putExtra("content", entity.getBody());
        // FLAG_UPDATE_CURRENT with the key's request code reuses any PendingIntent already made
        // for that key and swaps in the new title and content; setting an alarm on that same
        // PendingIntent replaces its earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode(entity), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // waitTime is in seconds and is multiplied as a long, so e.g. 86400 becomes 86400000 ms
        // without int overflow; RTC_WAKEUP fires at that wall-clock time even if the device
        // sleeps.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + entity.getWaitTime() * 1000L, pendingIntent);
    }

    public void efunPushCancelLocal(Activity activity, EfunPushEntity entity) {
        // FLAG_NO_CREATE returns null when nothing exists for this key, so cancelling an unknown
        // key does nothing; the lookup matches on action, package and request code, not on the
        // title or content extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode(entity), localNotificationIntent(activity), PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            // Cancelling the PendingIntent as well means a later lookup for this key finds
            // nothing.
            pendingIntent.cancel();
        }
    }

    private static Intent localNotificationIntent(Context context) {
        // Setting the package limits the broadcast to receivers in this app.
        return new Intent("UNITY_NOTIFICATOR").setPackage(context.getPackageName());
    }

    private static int requestCode(EfunPushEntity entity) {
        // A null key uses request code 0, so all keyless notifications share one alarm; two
        // different keys with equal hash codes also share one.
        return entity.getKey() == null ? 0 : entity.getKey().hashCode();
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        Map<String, String> values = new HashMap<String, String>();
        // The fixed fields go in first, so extraData entries with the same names override them.
        values.put("userId", entity.getUserId());
        values.put("roleId", entity.getRoleId());
        values.put("roleName", entity.getRoleName());
        values.put("roleLevel", entity.getRoleLevel());
        values.put("serverCode", entity.getServerCode());
        values.put("serverName", entity.getServerName());
        if (entity.getExtraData() != null) {
            values.putAll(entity.getExtraData());
        }
        AdsTracker.track(entity.getEventName(), values);
    }

    /**
     * The caller keeps the returned Trace and passes it to efunPerfStopTrace to end it.
     */
    public Trace efunPerfStartTrace(String name) {
        return EfunPERFByCodeClz.getInstance().startPerformance(name);
    }

    public void efunPerfStopTrace(Trace trace) {
        EfunPERFByCodeClz.getInstance().stopPerformance(trace);
    }

    /**
     * The lifecycle hooks are empty, so calling them has no effect.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
