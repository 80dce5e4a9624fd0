/*
 * Hosts the SDK's login pages in one fragment container. onCreate sets up full-screen mode,
 * registers this activity and the Facebook and Google sign-in helpers with the ProxyManager
 * singleton, and applies the SDK language. It then either shows IndexFragment or, when started for
 * "auto_login", repeats the login type last saved in Efun.db. Activity results go to both helpers,
 * and a refused storage permission for MAC login opens a dialog offering retry, settings or exit.
 * Back navigation pops fragments until one remains, then reports cancel and finishes; onDestroy
 * releases the helpers and then the proxy manager.
 */
package com.talnora.os.global.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.google.GoogleSignIn;
import com.talnora.google.performance.EfunPERFByCodeObj;
import com.talnora.os.global.callback.EfunAccountSettingCallback;
import com.talnora.os.global.controller.ProxyManager;
import com.talnora.os.global.controller.RequestController;
import com.talnora.os.global.ui.fragment.IndexFragment;
import com.talnora.os.global.utils.Constant;
import com.talnora.os.global.utils.EfunAdIDUtil;
import com.talnora.os.global.utils.EfunHelper;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.facebook.efun.EfunFacebookProxy;

import java.util.Locale;

public class PageContainerActivity extends FragmentActivity {

    private int mContainerId;

    private GoogleSignIn mGoogleSignIn;

    private EfunFacebookProxy mEfunFacebookProxy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requestWindowFeature is rejected by Android once
        // content has been added.
        setImmersiveFullScreen();
        // Registered before any login call below, so the singleton already holds this activity
        // when those calls run.
        ProxyManager.getInstance().setContainerContext(this);
        // The locale is updated before the layout is inflated, so the views resolve their strings
        // in the SDK language.
        initLanguage();
        initThirdLogin();
        setContentView(EfunResourceUtil.findLayoutIdByName(this,
                "e_gbui1_activity_pagecontainer"));
        // Looked up after setContentView because the id belongs to the inflated layout;
        // addFragment places every page in this container.
        mContainerId = EfunResourceUtil.findViewIdByName(this, "pagecontainer");
        // Only the exact value "auto_login" starts the automatic path; a missing extra or any
        // other value shows IndexFragment.
        String actionType = getIntent().getStringExtra("login_type");
        if ("auto_login".equals(actionType)) {
            // The saved type selects the login: "fb", "google", "email" and "mac" each have a
            // branch, and any other value, including none at all, falls to the last branch, which
            // behaves like "mac".
            String lastLoginType = EfunDatabase.getSimpleString(this, "Efun.db", "login_type_key");
            if ("fb".equals(lastLoginType)) {
                RequestController.loginFacebook(this, "auto_login", null);
            } else if ("google".equals(lastLoginType)) {
                RequestController.loginGoogle(this, "auto_login", null);
            } else if ("email".equals(lastLoginType)) {
                // The saved info is used only when it has exactly two entries, email then
                // password; otherwise the email login is sent empty strings.
                String[] strings = EfunHelper.getSavedEfunInfo(this);
                String email = "";
                String pwd = "";
                if (strings != null && strings.length == 2) {
                    email = strings[0];
                    pwd = strings[1];
                }
                RequestController.emailLogin(this, "auto_login", email, pwd);
            } else if ("mac".equals(lastLoginType)) {
                // If storage permission is already granted, MAC login runs at once. Otherwise a
                // non-empty advertising ID is used for login, and the permission is requested only
                // when that ID is empty.
                if (PermissionUtil.hasSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    RequestController.macLogin(this, "auto_login");
                } else {
                    String advertiserId = EfunAdIDUtil.getAdvertisingId(this);
                    if (TextUtils.isEmpty(advertiserId)) {
                        // A false result leaves the MAC login to onRequestPermissionsResult, which
                        // handles this same request code.
                        boolean isAllowed = PermissionUtil.requestPermissions_STORAGE(this, Constant.PermissionConstant.REQUEST_PERMISSION_CODE_MAC_LOGIN);
                        if (isAllowed) {
                            RequestController.macLogin(this, "auto_login");
                        } else {
                            // The object is not stored, so any effect it has happens when it is
                            // constructed; its doWork only writes a log line.
                            new EfunPERFByCodeObj("efunPermissionNeedShow") {
                                @Override
                                public void doWork() {
                                    Log.i("efun", "开始上报弹框出现");
                                }
                            };
                        }
                    } else {
                        RequestController.advertiserIdLogin(this, "auto_login", advertiserId);
                    }
                }
            } else {
                // Same steps as the "mac" branch, used when no known login type was saved.
                if (PermissionUtil.hasSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    RequestController.macLogin(this, "auto_login");
                } else {
                    String advertiserId = EfunAdIDUtil.getAdvertisingId(this);
                    if (TextUtils.isEmpty(advertiserId)) {
                        boolean isAllowed = PermissionUtil.requestPermissions_STORAGE(this, Constant.PermissionConstant.REQUEST_PERMISSION_CODE_MAC_LOGIN);
                        if (isAllowed) {
                            RequestController.macLogin(this, "auto_login");
                        } else {
                            new EfunPERFByCodeObj("efunPermissionNeedShow") {
                                @Override
                                public void doWork() {
                                    Log.i("efun", "开始上报弹框出现");
                                }
                            };
                        }
                    } else {
                        RequestController.advertiserIdLogin(this, "auto_login", advertiserId);
                    }
                }
            }
        } else {
            // IndexFragment becomes the first back stack entry, so back() finishes the activity at
            // that point instead of popping to an empty container.
            addFragment(new IndexFragment(), "index_fragment", true);
        }
    }

    private void initLanguage(){
        // An empty language is treated as "en_US". Only the part before the underscore is used:
        // "en_US" splits into ["en","US"] and gives "en".
        String lg = EfunResConfiguration.getSDKLanguage(this);
        if(TextUtils.isEmpty(lg)){
            lg = "en_US";
        }
        String[] lgs = lg.split("_");
        // 默认英文
        String language = "en";
        // A value without exactly one underscore, such as "fr" or "zh_Hant_TW", does not give two
        // parts and falls back to English.
        if(lgs != null && lgs.length==2){
            language = lgs[0];
        }
        Configuration config = getResources().getConfiguration();
        config.locale = new Locale(language);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void initThirdLogin() {
        // The Facebook proxy is created only when the efunFBApplicationId string is non-empty, so
        // mEfunFacebookProxy can stay null; the later null checks depend on this. Google sign-in
        // is always created.
        String fbAppid = EfunResourceUtil.findStringByName(this, "efunFBApplicationId");
        if (!TextUtils.isEmpty(fbAppid)) {
            mEfunFacebookProxy = new EfunFacebookProxy(this);
            ProxyManager.getInstance().setEfunFacebookProxy(mEfunFacebookProxy);
        }

        mGoogleSignIn = new GoogleSignIn(this);
        ProxyManager.getInstance().setGoogleSignIn(mGoogleSignIn);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleSignIn != null) {
            mGoogleSignIn.handleActivityDestroy(this);
        }

        if (mEfunFacebookProxy != null) {
            mEfunFacebookProxy.onDestroy(this);
        }
        // The proxy manager is torn down last, after the helpers registered with it have been
        // released.
        ProxyManager.onDestroyProxyManager();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both helpers whatever its requestCode; each helper receives codes
        // meant for the other.
        super.onActivityResult(requestCode, resultCode, data);
        if (mGoogleSignIn != null) {
            mGoogleSignIn.handleActivityResult(this, requestCode, resultCode, data);
        }

        if (mEfunFacebookProxy != null) {
            mEfunFacebookProxy.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the MAC-login request code is handled; results for any other code are ignored.
            case Constant.PermissionConstant.REQUEST_PERMISSION_CODE_MAC_LOGIN:
                if (!PermissionUtil.verifyPermissions(grantResults)) {
                    // On refusal the dialog is shown and a "permissionDialog_cancle" object is
                    // created; on grant MAC login runs with a null action type rather than
                    // "auto_login".
                    showPermissionDenyDialogForMacLogin(permissions, grantResults);
                    new EfunPERFByCodeObj("permissionDialog_cancle") {
                        @Override
                        public void doWork() {

                        }
                    };
                } else {
                    RequestController.macLogin(this, null);
                    new EfunPERFByCodeObj("permissionDialog_allow") {
                        @Override
                        public void doWork() {

                        }
                    };
                }
        }
    }

    private void showPermissionDenyDialogForMacLogin(String[] permissions, int[] grantResults) {
        // Stays true only while shouldShowRequestPermissionRationale returns true for each
        // permission in turn; once one returns false it stays false. For example, [true, false]
        // gives false. An empty permissions array leaves it true.
        boolean retrigger = true;
        for (int i = 0; i < permissions.length; i++) {
            if (retrigger) {
                retrigger = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(EfunResourceUtil.findStringIdByName(this, "permission_title"));
        mBuilder.setMessage(EfunResourceUtil.findStringIdByName(this, "permission_msg"));
        // When the rationale can still be shown, the button asks for the permission again.
        // Otherwise the system will not show the request, and the button opens the app's settings
        // page instead.
        if (retrigger) {
            mBuilder.setPositiveButton(EfunResourceUtil.findStringIdByName(this, "permission_again"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!PermissionUtil.requestPermissions_STORAGE(PageContainerActivity.this, Constant.PermissionConstant.REQUEST_PERMISSION_CODE_MAC_LOGIN)) {
                        new EfunPERFByCodeObj("efunPermissionNeedShow") {
                            @Override
                            public void doWork() {
                                Log.i("efun", "开始上报弹框出现");
                            }
                        };
                    }
                }
            });
        } else {
            mBuilder.setPositiveButton(EfunResourceUtil.findStringIdByName(this, "permission_setting"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this package's application details screen in Android settings, where
                    // the permission can be granted by hand.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }
            });
        }
        // Exit closes the dialog and the activity, and reports code "10002" with message "quit" to
        // the login listener if one is registered.
        mBuilder.setNegativeButton(EfunResourceUtil.findStringIdByName(this, "permission_exit"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish app.
                dialog.dismiss();
                finish();
                if (ProxyManager.getInstance().getEfunLoginListener() != null) {
                    LoginParameters p = new LoginParameters();
                    p.setCode("10002");
                    p.setMessage("quit");
                    ProxyManager.getInstance().getEfunLoginListener().onFinishLoginProcess(p);
                }
            }
        });
        mBuilder.show();
    }

    private void setImmersiveFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The listener reapplies the immersive flags whenever the system UI visibility changes,
        // for example when swiping brings the bars back. It does this only on API 19 and above,
        // where IMMERSIVE_STICKY exists.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (Build.VERSION.SDK_INT >= 19) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The same flags are reapplied when the window regains focus, for example after a dialog
        // closes, since focus changes can bring the bars back.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void addFragment(Fragment fragment, String tag,
                            boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes the current page from the container. When the transaction is added to
        // the back stack, popping it brings the previous page back.
        ft.replace(this.mContainerId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
        // state, but the change can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    /**
     * The View parameter fits Android's signature for an XML onClick handler. onBackPressed passes
     * null.
     */
    public void back(View v) {
        Log.i("devtag", "back stack count = " + getSupportFragmentManager().getBackStackEntryCount());
        // With IndexFragment and one more page the count is 2 and the top page is popped. With
        // IndexFragment alone the count is 1, so the account-setting callback gets onCancel and
        // the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            EfunAccountSettingCallback callback = ProxyManager.getInstance().getEfunAccountSettingCallback();
            if (callback != null) {
                callback.onCancel();
            }
            finish();
        }
    }
}
