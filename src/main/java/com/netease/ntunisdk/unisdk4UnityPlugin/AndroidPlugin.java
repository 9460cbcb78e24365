/*
 * Acts as the Unity game's main activity and as a static bridge between Unity scripts and the SDK
 * singletons SdkU3d, SdkMgr, AdvertMgr, SDKPharos and QrCodeManage. onCreate checks for OpenGL ES
 * 3 support, loads the native library, registers this activity as the web-view, share,
 * extend-function and SKU listener, and starts a screen-state listener. Most lifecycle overrides
 * then forward to sdkU3d when it is set. SDK and activity results go back to Unity through
 * SendJsonToUnity, which wraps a callback type, a code and data in JSON for the UniSdkCallback
 * object. The photo flow chains camera or gallery, then the cropper, then a PNG write, all through
 * onActivityResult.
 */
package com.netease.ntunisdk.unisdk4UnityPlugin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.advertSdk.base.AdvertMgr;
import com.netease.ntunisdk.base.GamerInterface;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnExtendFuncListener;
import com.netease.ntunisdk.base.OnQuerySkuDetailsListener;
import com.netease.ntunisdk.base.OnShareListener;
import com.netease.ntunisdk.base.OnWebViewListener;
import com.netease.ntunisdk.base.SDKPharos;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.SdkU3d;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.SkuDetailsInfo;
import com.netease.ntunisdk.qrcode.QrCodeManage;
import com.netease.pharos.PharosListener;
import com.netease.tools.CommonUtil;
import com.netease.tools.ScreenListener;
import com.netease.tools.Utility;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidPlugin extends UnityPlayerActivity implements OnWebViewListener, OnShareListener, DialogInterface.OnClickListener, OnExitListener, OnExtendFuncListener, OnQuerySkuDetailsListener {

	private final static String KEY_RESTART_INTENTS = "AndroidPlugin_restart_intents";
	private final static String TAG = "AndroidPlugin";

    /**
     * Counts the results received for each permission request code in onRequestPermissionsResult.
     * A count of zero marks the first result, which is the only time isAuthority_2ndchance can
     * pick the alternate branch. The counts belong to this instance, so they start again at zero
     * when the activity is recreated.
     */
    public int location_code_request_count = 0;
    public int record_audio_request_count = 0;
    public int external_storage_request_count = 0;
    public int camera_request_count = 0;
    /* 定位权限申请返回 */
    public static final int LOCATION_CODE = 8001;
    /* 录音权限申请返回 */
    public static final int RECORD_AUDIO = 8002;
    /* 外部存储权限申请返回 */
    public static final int EXTERNAL_STORAGE = 8003;
    /* 相机权限申请返回 */
    public static final int CAMERA_CODE = 8004;

    /**
     * Type keys under which savePermissionApplied records, in the permission_info preferences,
     * that a permission group has been requested.
     */
    public static final String PERMISSION_LOCATION = "LOCATION";
    public static final String PERMISSION_CAMERA = "CAMERA";
    public static final String PERMISSION_RECORD_AUDIO = "RECORD_AUDIO";
    public static final String PERMISSION_STORAGE = "STORAGE";

    /**
     * Static, so android_readfile is loaded once per process even when the activity is recreated.
     * SetAssetManager, GetPointerSize and IsX86 need this library loaded first.
     */
    public static boolean libLoaded = false;

    /**
     * Set whenever a non-landscape configuration is seen. onConfigurationChanged therefore
     * notifies Unity only on the next return to landscape, not on every change that reports
     * landscape.
     */
    public boolean needNotifyOrientation = false;
    /**
     * Marks that a ticketExpiredEvent triggered the pending getUserTicket call. That call's reply
     * is then forwarded back to the SDK as updateTicketInfo instead of going to Unity.
     */
    private boolean ccTicketExpired = false;

    /**
     * Stays null if SdkU3d.getInst() throws in onCreate, which is why every forwarding override
     * checks it first.
     */
    private GamerInterface sdkU3d;

    /**
     * Static, so init() replays start and resume only once per process. It stays true if that
     * replay throws, which lets a later init() try again.
     */
    private static boolean isFirstInit = true;
    /**
     * When true, onStop starts the foreground check that may show activity_safe_warning. Unity can
     * turn it off through SetHijackCheck.
     */
    private static boolean isHijackCheck = true;
    public static void SetHijackCheck(boolean f) {
        isHijackCheck = f;
    }

    /**
     * Implemented in the android_readfile library loaded in onCreate; calling any of these natives
     * before that fails with UnsatisfiedLinkError. isAndroidRunning64bit treats a pointer size of
     * 8 as a 64-bit process.
     */
    public static native int SetAssetManager(AssetManager mgr);
    public static native int GetPointerSize();
    public static native int IsX86();
    public static boolean isAndroidRunning64bit(){
        return GetPointerSize() == 8;
    }
    public static boolean isAndroidRunningX86(){
        return IsX86() == 1;
    }

    public static boolean isAndroidVersionPOrLater(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tri-state cache: -1 means not yet read, 1 means the authority_explain string resource is
     * exactly "true", and 0 means anything else. The first call reads the resource and later calls
     * reuse the value for the life of the process.
     */
    private static int authority_explain_value = -1;
	public static boolean isAuthorityExplain(Activity Context) {
		if(authority_explain_value < 0){
			String explain_txt = getLocalizeStrings(Context, "authority_explain");
			if(explain_txt != null && "true".equals(explain_txt)){
				authority_explain_value = 1;
			}else{
				authority_explain_value = 0;
			}
		}
		return authority_explain_value == 1;
	}

    /**
     * Same -1/0/1 cache as authority_explain_value, for the authority_2ndchance resource;
     * onRequestPermissionsResult reads it on each first result.
     */
    private static int authority_2ndchance_value = -1;
    public static boolean isAuthority_2ndchance(Activity Context) {
        if(authority_2ndchance_value < 0){
            String explain_txt = getLocalizeStrings(Context, "authority_2ndchance");
            if(explain_txt != null && "true".equals(explain_txt)){
                authority_2ndchance_value = 1;
            }else{
                authority_2ndchance_value = 0;
            }
        }
        return authority_2ndchance_value == 1;
    }

    /**
     * Same -1/0/1 cache pattern, filled from the permission_rationale resource.
     */
    private static int permission_rationale_value = -1;
    public static boolean isPermissionRationaleGuild(Activity Context) {
        if(permission_rationale_value < 0){
            String explain_txt = getLocalizeStrings(Context, "permission_rationale");
            if(explain_txt != null && "true".equals(explain_txt)){
                permission_rationale_value = 1;
            }else{
                permission_rationale_value = 0;
            }
        }
        return permission_rationale_value == 1;
    }

    /**
     * Same -1/0/1 cache pattern, filled from the netease_global resource.
     */
    private static int netease_global_value = -1;
    public static boolean isNeteaseGlobal(Activity Context) {
        if(netease_global_value < 0){
            String netease_global = getLocalizeStrings(Context, "netease_global");
            if(netease_global != null && "true".equals(netease_global)){
                netease_global_value = 1;
            }else{
                netease_global_value = 0;
            }
        }
        return netease_global_value == 1;
    }

    /**
     * Builds a clear-task launch intent for StartAndroidPlugin, starts it, and only then kills the
     * process, so the new task comes up in a fresh process. Exiting first would leave nothing
     * started. Needs UnityPlayer.currentActivity to be set.
     */
    public static void restartApp() {
        Context context =UnityPlayer.currentActivity;
        try {
            //获取启动应用的Intent
            Intent intent = new Intent(context, StartAndroidPlugin.class);
            ComponentName restartComponentName = intent.getComponent();
            Intent restartIntent = Intent.makeRestartActivityTask(restartComponentName);

            context.startActivity(restartIntent);

            //关闭当前进程
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flag that savePermissionApplied wrote to the private permission_info preferences.
     * It returns false for a type never requested. Keys are the PERMISSION_* type names, not
     * manifest permission strings.
     */
    public static boolean isPermissionApplied(Activity context, String permission) {
        SharedPreferences appSharedPreferences =
                context.getSharedPreferences("permission_info", MODE_PRIVATE);
        if(appSharedPreferences == null)
            return false;
        return appSharedPreferences.getBoolean(permission, false);
    }

    /**
     * commit writes synchronously. No method in this class clears a flag, so once a type is saved
     * it reads true until the app data is cleared.
     */
    public static void savePermissionApplied(Activity context, String permission) {
        SharedPreferences appSharedPreferences =
                context.getSharedPreferences("permission_info", MODE_PRIVATE);
        if(appSharedPreferences == null)
            return;

        SharedPreferences.Editor di = appSharedPreferences.edit();
        if(di == null)
            return;

        di.putBoolean(permission, true);
        di.commit();
    }

	/**
	 * Records the type as applied as soon as the request is issued, whatever the user answers. The
	 * answer arrives later in onRequestPermissionsResult under requestcode.
	 */
	public static void ActivityCompatRequestPermissions(Activity context, String[] permissions, final int requestcode, String permission_type){
        ActivityCompat.requestPermissions(context, permissions, requestcode);
        savePermissionApplied(context,permission_type);
    }

    /**
     * A null or empty URL is ignored. Any exception from getInst or ntOpenWebView is printed and
     * swallowed, so Unity gets no failure signal.
     */
    public static void OpenWebView(String url) {
        if (url==null||url.equals(""))
            return;

        try {
            SdkU3d.getInst().ntOpenWebView(url);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same swallow-and-print handling as OpenWebView; Unity is not told whether the view opened.
     */
    public static void OpenEchoes() {

        try {
            SdkU3d.getInst().ntOpenEchoes();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    /**
     * Positive-button listener for the device_hint and storage dialogs, and negative-button
     * listener for the storage retry dialog. It relaunches this activity with isExit set; when
     * onNewIntent receives that intent, it ends the process.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    	Intent intent = new Intent(this, AndroidPlugin.class);
    	intent.putExtra("isExit", true);
    	startActivity(intent);
    }
    
    /**
     * title, message and button labels are string resource names resolved through
     * getLocalizeStrings, not display text. A null title or message becomes a single space, and a
     * null posStr or negStr leaves that button out. The builder is returned unshown. Example:
     * (this, null, "device_hint", "confirm", null, this, null) gives a blank title, the
     * device_hint text and one confirm button bound to onClick.
     */
    public static AlertDialog.Builder createAlertDlg(Activity Context, String title, String message, String posStr, String negStr, DialogInterface.OnClickListener posfun, DialogInterface.OnClickListener negfun) {
    	AlertDialog.Builder builder;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			builder = new AlertDialog.Builder(new ContextThemeWrapper(Context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
		}
    	else
        	builder = new AlertDialog.Builder(new ContextThemeWrapper(Context, android.R.style.Theme_Holo_Light_Dialog));
    	
    	if(title == null)
    		builder.setTitle(" ");
    	else
    	    builder.setTitle(getLocalizeStrings(Context, title));
    	
    	if(message == null)
    		builder.setMessage(" ");
    	else
    	    builder.setMessage(getLocalizeStrings(Context, message));
    	
    	if(posStr != null)
    		builder.setPositiveButton(getLocalizeStrings(Context, posStr), posfun);
    	if(negStr != null)
    		builder.setNegativeButton(getLocalizeStrings(Context, negStr), negfun);
    	
    	return builder;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The native library must be loaded before SetAssetManager is called further down.
        if(libLoaded == false) {
            System.loadLibrary("android_readfile");
            libLoaded = true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("Unity", "LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES");
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }

        // ConfigurationInfo packs the major GL ES version in the upper 16 bits, so 0x30000 is ES
        // 3.0; a device reporting 0x20000 takes the unsupported branch.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        
        ConfigurationInfo mConfigurationInfo = mActivityManager.getDeviceConfigurationInfo();
        final boolean supportES3 = mConfigurationInfo.reqGlEsVersion >= 0x30000;
        
		Log.i(TAG, mConfigurationInfo.reqGlEsVersion + ", " + supportES3 + ", " + mConfigurationInfo.reqGlEsVersion);
        
		// An unsupported device first reports an Activation event flagged unsupported, carrying
		// the udid, the network text and the current Unix time in seconds. It then gets the
		// device_hint dialog.
		if(!supportES3){
			try {
				sdkU3d = SdkU3d.getInst();
				String desc = String.format("{\"app_ver\":\"%s\",\"project\":\"%s\",\"source\":\"%s\",\"type\":\"Activation\",\"udid\":\"%s\",\"network\":\"%s\",\"mac_addr\":\"%s\",\"active_time\":%d,\"unsupported\":\"true\",\"unsupported_reason\":\"Android no gles3\"}",
						"0p0","l17","netease_p1", sdkU3d.getUdid(), Utility.GetNetworkInfoText(), "02:00:00:00:00:00", (int)(System.currentTimeMillis()/1000));
				sdkU3d.DRPF(desc);  //first init data report
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A reported version of 0, or an emulator, continues startup behind a dialog whose
			// button has no listener. Any other device without ES 3 gets a dialog whose confirm
			// exits through onClick, and onCreate returns before SDK setup.
			boolean isSafity = mConfigurationInfo.reqGlEsVersion == 0;
			if(!isSafity && !CheckIsInEmulator.isInEmulator()) {
				createAlertDlg(AndroidPlugin.this, null, "device_hint", "confirm", null, AndroidPlugin.this, null).show();
				return;
			} else {
				 createAlertDlg(AndroidPlugin.this, null, "device_hint", "confirm", null, null, null).show();
			}
		}

        // A throw at any step skips the rest of this block. For example, a failing AdvertMgr init
        // leaves QrCodeManage uninitialised and ENABLE_UNISDK_PERMISSION_TIPS unset.
        try {
			Log.i(TAG, "init SdkU3d");
			SetAssetManager(getAssets());
			sdkU3d = SdkU3d.getInst();
			sdkU3d.setWebViewListener(this, 1);
			SdkMgr.getInst().setShareListener(this, 1);
			SdkMgr.getInst().setExtendFuncListener(this,1);
			SdkMgr.getInst().setQuerySkuDetailsListener(this,1);
            AdvertMgr.getInst().init(this);
            QrCodeManage.Init();
            SdkMgr.getInst().setPropInt("ENABLE_UNISDK_PERMISSION_TIPS", 0);
        } catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.i(TAG, "before init channel SDK");

		//注册监听屏灭屏的接口
		//ScreenListener是自定义的类，内部方法实现监听屏幕的亮灭状态；
		try{
			screenListener = new ScreenListener(this);
			// Unity receives OnScreenTurnOnOrUnlock with "0" when the screen turns on and "1" when
			// the user unlocks; screen-off sends nothing.
			screenListener.begin(new ScreenListener.ScreenStateListener() {
				@Override
				public void onScreenOn() {
					UnityPlayer.UnitySendMessage("UniSdkCallback", "OnScreenTurnOnOrUnlock", "0");
				}

				@Override
				public void onScreenOff() {

				}

				@Override
				public void onUserPresent() {
					UnityPlayer.UnitySendMessage("UniSdkCallback", "OnScreenTurnOnOrUnlock", "1");
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
    }

    /**
     * Runs SdkU3d.init on the UI thread of UnityPlayer.currentActivity, so it must be called after
     * that activity is set. The first successful call also calls handleOnStart and then
     * handleOnResume on the SDK instance, once per process.
     */
    public static void init() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkU3d.init();
                if(isFirstInit){
                    try {
                        SdkU3d.getInst().handleOnStart();
                        SdkU3d.getInst().handleOnResume();
                        isFirstInit = false;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
			if(sdkU3d != null)
				sdkU3d.handleOnPause();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
			if(sdkU3d != null)
				sdkU3d.handleOnResume();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
			if(sdkU3d != null)
				sdkU3d.handleOnStart();

            // Undoes onStop's forced pause: if onStop set isNeedResume, the Unity player is
            // resumed and given focus here. The super calls bypass this class's onResume and
            // onWindowFocusChanged, so the SDK is not notified again.
            if(isNeedResume && alwaysOnResumeWhenBacktround) {
                isNeedResume = false;
                Log.d("Unity", "onStart alwaysOnResumeWhenBacktround");
                super.onResume();
                super.onWindowFocusChanged(true);
            }
        } catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Sent on every start, even when sdkU3d is null; it pairs with the Began/Stop messages
        // from onStop.
        UnityPlayer.UnitySendMessage("UniSdkCallback", "AudioInterruptionEnd", "");
        UnityPlayer.UnitySendMessage("UniSdkCallback", "AndroidActivityStart", "");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
			if(sdkU3d != null)
				sdkU3d.handleOnRestart();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Static switch, true by default, changed through SwitchAlwaysOnResumeWhenBackGround. When it
     * is on, onStop pauses the Unity player and clears its focus at once. isNeedResume records
     * that this happened, so onStart resumes only a player that onStop paused.
     */
    private static boolean alwaysOnResumeWhenBacktround = true;
    private static boolean isNeedResume = false;
    protected ScreenListener screenListener;
    @Override
    protected void onStop() {
        super.onStop();
        try {
			if(sdkU3d != null)
			{
				sdkU3d.handleOnStop();
			}
            if(alwaysOnResumeWhenBacktround){
                isNeedResume = true;
                Log.d("Unity", "onStop alwaysOnResumeWhenBacktround");
                // These super calls reach the Unity player directly and skip this class's
                // overrides; this class's onPause has already run before onStop.
                super.onPause();
                super.onWindowFocusChanged(false);
            }

        } catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        UnityPlayer.UnitySendMessage("UniSdkCallback", "AudioInterruptionBegan", "");
        UnityPlayer.UnitySendMessage("UniSdkCallback", "AndroidActivityStop", "");
        // The checks run on a worker, which hands the toast to the UI thread and ends. The warning
        // shows only when the app is neither in front, nor at the home screen, nor behind a lock
        // screen.
        if (isHijackCheck) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    final Context context = getApplicationContext();
                    boolean isActivity = Utility.checkActivity(context);
                    boolean isHome = Utility.isHome(context);
                    boolean isScrennLock = Utility.isScreenLock(context);
                    if (isActivity == false && isHome == false && isScrennLock == false) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        AndroidPlugin.getLocalizeStrings(context, "activity_safe_warning"),
                                        Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * onGmSdkDestroy is sent on every destroy, including recreation after a configuration change.
     * The SDK instance is destroyed and the process exits only when the activity is finishing.
     */
    @SuppressLint("NewApi") @Override
    protected void onDestroy() {
        super.onDestroy();
        onGmSdkDestroy();
        if(isFinishing()){
        	Log.i(TAG, "application onDestroy");
        	SdkU3d.destroyInst();
        	System.exit(0);
        }
    }

	/**
	 * OnExitListener callback, also reached through onOpenExitViewFailed; SdkMgr.exit runs before
	 * the process is killed.
	 */
	@Override
	public void exitApp() {
		SdkMgr.getInst().exit();
		System.exit(0);
	}

	/**
	 * Static entry for Unity scripts, with the same order as exitApp: the SDK exits first, then
	 * the process.
	 */
	public static void exitUnityApp() {

        Log.d("Unity", "exitUnityApp called!");

        SdkMgr.getInst().exit();

        System.exit(0);

    }

	@Override
	public void onOpenExitViewFailed() {
		exitApp();
	}

    /**
     * The SDK sees every result first, and handActivityResult then acts only on the three photo
     * request codes. An IllegalArgumentException from the SDK skips handActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CommonUtil.LogInfo("onActivityResult in Android Plugin");
        super.onActivityResult(requestCode, resultCode, data);
        try {
			if(sdkU3d != null)
				sdkU3d.handleOnActivityResult(requestCode, resultCode, data);
            handActivityResult(requestCode, resultCode, data);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
    }

    /**
     * A cancelled result returns before any branch. Gallery and camera results both go to the
     * cropper, and the crop result is decoded and written as a PNG. The path is sent to Unity with
     * CROP_IMAGE as the code only when decoding gave a bitmap and the PNG's file could be opened.
     */
    protected void handActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("unity", "handActivityResult : " + requestCode + ", " + resultCode);
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.d("unity", "user cancel operator!!");
            return;
        }
        switch (requestCode) {
            case OPEN_GALLERY:
                // A gallery pick carries the chosen image Uri in data. The camera branch below
                // instead uses mPhotoUri, the EXTRA_OUTPUT target set by TakePhoto.
                Uri uri = data.getData();
                StartCrop(uri);
                break;
            case TAKE_PHOTO:
                StartCrop(mPhotoUri);
                break;
            case CROP_IMAGE:
                try {
                    // mCropPhotoUri is the tempCrop.png file that StartCrop passed to the cropper
                    // as EXTRA_OUTPUT.
                    InputStream in = getContentResolver().openInputStream(mCropPhotoUri);
                    Bitmap b = BitmapFactory.decodeStream(in);
                    in.close();
                    FileOutputStream os = null;
                    try {
                        // The same image.png is overwritten on each crop, and this same path is
                        // what Unity receives.
                        String filePath = "/mnt/sdcard/Android/data/" + getPackageName() + "/Image";
                        File filterFolder = new File(filePath);
                        if (!filterFolder.exists()) {
                            filterFolder.mkdirs();
                        }
                        os = new FileOutputStream(filePath + "/image.png");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (b != null && os != null) {
                        b.compress(Bitmap.CompressFormat.PNG, 100, os);
                        try {
                            os.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        SendJsonToUnity("PhotoOperationDone_Android", requestCode, "/mnt/sdcard/Android/data/" + getPackageName() + "/Image/image.png");
                    } else if (os != null) {
                        os.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    
    @Override
	protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
		try {
			if(sdkU3d != null)
				sdkU3d.handleOnNewIntent(intent);

			// setIntent makes getIntent return this newest intent. The isExit extra set by onClick
			// ends the process, but only after the SDK has seen the intent.
			setIntent(intent);
			if (intent != null && intent.getBooleanExtra("isExit", false)) {
				//退出sdk时，保证进程退出
				System.exit(0);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			if(sdkU3d != null)
				sdkU3d.handleOnSaveInstanceState(outState);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The forced focus changes in onStop and onStart call super directly, so they never reach
		// the SDK through this override.
		try {
			if(sdkU3d != null)
				sdkU3d.handleOnWindowFocusChanged(hasFocus);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public  void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			if(sdkU3d != null)
				sdkU3d.handleOnConfigurationChanged(newConfig);
			Log.d("unity", "onConfigurationChanged1 : " + newConfig.orientation + ", " + needNotifyOrientation);

            // Example: landscape to portrait sets the flag; portrait back to landscape sends
            // AndroidConfigurationChanged "1" and clears it; a later change that still reports
            // landscape sends nothing.
            if(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE){
                needNotifyOrientation = true;
            }
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && needNotifyOrientation){
				Log.d("unity", "onConfigurationChanged2");
				UnityPlayer.UnitySendMessage("UniSdkCallback", "AndroidConfigurationChanged", "1");
                needNotifyOrientation = false;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			if(sdkU3d != null)
				sdkU3d.handleOnBackPressed();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Below API M the method does nothing, not even the super call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			try {
				if (sdkU3d != null)
					sdkU3d.handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
				// Each case increments its counter after handling, so the second and later results
				// always take the count > 0 branch.
				switch (requestCode) {
					case LOCATION_CODE:
						// Unity receives CheckLocationPermissionDone with code 1 when the first
						// grant result is granted, and 0 otherwise. An empty grantResults, as from
						// an interrupted request, counts as denied.
						if (location_code_request_count > 0 || isAuthority_2ndchance(AndroidPlugin.this) == false) {
							if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
								SendJsonToUnity("CheckLocationPermissionDone", 1, "");
							} else {
								SendJsonToUnity("CheckLocationPermissionDone", 0, "");
							}
						} else {
							if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
								SendJsonToUnity("CheckLocationPermissionDone", 1, "");
							} else {
								SendJsonToUnity("CheckLocationPermissionDone", 0, "");
							}
						}

						location_code_request_count++;
						break;

					case RECORD_AUDIO:
						// Only the counter and the cached 2ndchance value change here; Unity is
						// not told the outcome.
						if (record_audio_request_count <= 0) {
							isAuthority_2ndchance(AndroidPlugin.this);
						}
						record_audio_request_count++;
						break;

					case CAMERA_CODE:
						// A granted camera result starts the QR scanner right away; a denial does
						// nothing further.
						if (camera_request_count > 0 || isAuthority_2ndchance(AndroidPlugin.this) == false) {
							if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
								QrCodeManage.DoQrCodeScanner();
							}
						} else {
							if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
								QrCodeManage.DoQrCodeScanner();
							}
						}
						camera_request_count++;
						break;

					case EXTERNAL_STORAGE:
						// Both storage results must be granted, and grantResults is read at index
						// 1, so the request must ask for two permissions, as the retry does. When
						// authority_2ndchance is off, or after the first result, confirm exits
						// through onClick. On a first result with it on, confirm requests again
						// and cancel exits.
						if (external_storage_request_count > 0 || isAuthority_2ndchance(AndroidPlugin.this) == false) {
							if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
									|| grantResults[1] != PackageManager.PERMISSION_GRANTED) {
								createAlertDlg(AndroidPlugin.this, "external_storage_title", "external_storage", "confirm", null, AndroidPlugin.this, null).show();
							}
						} else {
							if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED
									|| grantResults[1] != PackageManager.PERMISSION_GRANTED) {
								createAlertDlg(AndroidPlugin.this, "external_storage_title", "external_storage", "confirm", "cancel", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// request the storage permissions again
										String permission [] = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
										ActivityCompatRequestPermissions(UnityPlayer.currentActivity,permission,EXTERNAL_STORAGE,PERMISSION_STORAGE);
									}
								}, AndroidPlugin.this).show();
							}
						}
						external_storage_request_count++;
						break;
					default:
						break;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			// SdkMgr is notified last, after sdkU3d and after this class's own handling of the
			// result.
			SdkMgr.getInst().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
		}
    }

	@Override
	public void OnWebViewNativeCall(String action, String data) {
		CommonUtil.LogInfo("OnWebViewNativeCall, action:" + action + ", data: " + data);
		String actionJsonData = data;
		try {
			// Adds action into the data object. If data is not a JSON object, the raw string is
			// sent as it is, without the action, still as OnSurveyDone with code 0.
			JSONObject dataJson = new JSONObject(data);
			dataJson.put("action",action);
			actionJsonData = dataJson.toString();
		} catch (JSONException e) {
			Log.e("dataJson", e.getLocalizedMessage());
		}
		SendJsonToUnity("OnSurveyDone", 0, actionJsonData);
	}

	@Override
	public void onShareFinished(boolean result) {
		// The code inverts the boolean: success sends 0 and failure sends 1.
		SendJsonToUnity("OnShare", result?0:1, "");
	}

    /**
     * Sends ntDestroy through the extend-function channel; onDestroy calls it on every destroy.
     */
    public static void onGmSdkDestroy() {
        try {
            JSONObject json = new JSONObject();
            json.put("methodId", "ntDestroy");
            SdkMgr.getInst().ntExtendFunc(json.toString());
        } catch (JSONException e) {
            Log.e("GenJson", e.getLocalizedMessage());
        }
    }

    @Override
    public void onExtendFuncCall(String json) {
        Log.d("Unity", "Exe onExtendFuncCall json: " + json);
        try {
            // A missing methodId or required field throws JSONException, which is only logged, so
            // Unity gets nothing. A methodId not matched below is sent to Unity unchanged as
            // OnExtendFuncCall.
            JSONObject  gmJson = new JSONObject(json);
            String methodId = gmJson.getString("methodId");
            // shouldAutoLogin maps result true to code 0 and false to code 1.
            if (methodId.equals("shouldAutoLogin")) {
                boolean result = gmJson.getBoolean("result");
                SendJsonToUnity("OnAutoLogin", result ? 0 : 1, "");
            } else if (methodId.equals("genToken")) {
                SendJsonToUnity("OnGmInvalidToken", 1, "");
            } else if (methodId.equals("fromDeepLink")) {
                SendJsonToUnity("OnWebUrlActiveGame", 0, "");
            } else if (methodId.equals("ccVideoLiveConvertor")) {
                // Example flow: func ticketExpiredEvent sets ccTicketExpired and asks for
                // getUserTicket. Its reply is packed into updateTicketInfo rather than reaching
                // Unity, and the flag resets, so later getUserTicket replies go to Unity.
                String func = gmJson.getString("func");
                if(func.equals("ticketExpiredEvent")){
                    ccTicketExpired = true;
                    SdkU3d.getInst().ntExtendFunc("{\"methodId\":\"getUserTicket\"}");
                }
            } else if (methodId.equals("getUserTicket")) {
                if(ccTicketExpired){
                    ccTicketExpired = false;
                    String ticket = gmJson.getString("result");
                    String panda360Json = String.format("{\"methodId\":\"ccVideoLiveConvertor\", \"channel\":\"cc_broadcast_live\", \"func\":\"updateTicketInfo\",\"unisdkTicket\":\"%s\"}", ticket);
                    SdkU3d.getInst().ntExtendFunc(panda360Json);
                }else
                    SendJsonToUnity("OnExtendFuncCall", 0, json);
            } else {
                SendJsonToUnity("OnExtendFuncCall", 0, json);
            }
        } catch (JSONException e) {
            Log.e("Unity", "onExtendFuncCall Exception : "+e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            Log.e("Unity", "onExtendFuncCall Exception : "+e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            Log.e("Unity", "onExtendFuncCall Exception : "+e.getLocalizedMessage());
        } catch (ClassNotFoundException e) {
            Log.e("Unity", "onExtendFuncCall Exception : "+e.getLocalizedMessage());
        }
    }

    @Override
    public void querySkuDetailsFinished(List<SkuDetailsInfo> skuDetailsInfoList) {
        try{
            // Maps each product id to its price string, and a repeated id keeps the last price. An
            // empty list sends {}.
            JSONObject productInfoJson = new JSONObject();
            for(SkuDetailsInfo skuDetailsInfo : skuDetailsInfoList) {
                productInfoJson.put(skuDetailsInfo.getProductId(), skuDetailsInfo.getPrice());
            }
            SendJsonToUnity("OnGetProductInfo", 0, productInfoJson.toString());
        }catch(JSONException e){
            Log.e("Unity", "querySkuDetailsFinished exception: "+ e.getLocalizedMessage());
        }
    }

    /**
     * Queries the provider for logToken rows and returns the value from the last row. It returns
     * "" when the provider is absent, which gives a null cursor, or when the cursor has no rows.
     */
    public static String getGodLogToken(){
        String logToken = "";
        Uri uri = Uri.parse("content://com.netease.gl.core.ipc.glprovider/logToken");
        Cursor c = UnityPlayer.currentActivity.getApplication().getContentResolver().query(uri, null, null, null, null);
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                logToken = c.getString(c.getColumnIndex("logToken"));
                Log.d("Unity", "getGodLogToken : "+logToken);
            }
            c.close();
        } else if (c != null) {
            c.close();
        }
        return logToken;
    }

    public static boolean _HasPlatformInstalled(String ChannelName) {
        return SdkMgr.getInst().ntHasPlatform(ChannelName);
    }

    public static void ntOpenGMView() {
        try {
            JSONObject json = new JSONObject();
            json.put("methodId", "ntOpenGMPage");
            // In org.json, putting a null value removes the key, so the sent JSON carries only
            // methodId.
            json.put("refer", null);
            SdkMgr.getInst().ntExtendFunc(json.toString());
        } catch (JSONException e) {
            Log.e("ntOpenGMView GenJson", e.getLocalizedMessage());
        }
    }

    public static void ntMakeGMSetting(String json) {
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("methodId", "ntSetRoleId");
            // The parameter is stored as the roleId string, escaped as text, not nested as a JSON
            // object.
            paramJson.put("roleId", json);
            SdkMgr.getInst().ntExtendFunc(paramJson.toString());
        } catch (JSONException e) {
            Log.e("ntMakeGMSetting GenJson", e.getLocalizedMessage());
        }
    }

    public static void ntSetGMSdkToken(String json) {
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("methodId", "ntSetGenTokenResponse");
            // As in ntMakeGMSetting, the argument goes in as an escaped string value under
            // response.
            paramJson.put("response", json);
            SdkMgr.getInst().ntExtendFunc(paramJson.toString());
        } catch (JSONException e) {
            Log.e("ntSetGMSdkToken GenJson", e.getLocalizedMessage());
        }
    }

    public static void _ShareImage(int ChannelId, String ImagePath, String Text) {
        // 114 is remapped to 111 first, so it follows every 111 path. Channel 100 gets the image
        // and single-space texts, and other channels get empty title and desc plus Text. Then URLs
        // and IsSpecialChannel channels get the path as it is, and the rest get a decoded Bitmap.
        // Example: channel 114 with a local path becomes 111, which is special, so the path string
        // is set instead of a bitmap.
        if(ChannelId==114)
            ChannelId=111;
        ShareInfo shareinfo = new ShareInfo();
        shareinfo.setType("TYPE_IMAGE");
        shareinfo.setShareChannel(ChannelId);

        if(ChannelId==100) {
            shareinfo.setImage(ImagePath);
            shareinfo.setDesc(" ");
            shareinfo.setTitle(" ");
            shareinfo.setText(" ");
        }
        else {
            shareinfo.setDesc("");
            shareinfo.setTitle("");
            shareinfo.setText(Text);
        }
        if(ImagePath.startsWith("http")||IsSpecialChannel(ChannelId))
            shareinfo.setImage(ImagePath);
        else
            shareinfo.setShareBitmap(BitmapFactory.decodeFile(ImagePath));
        SdkMgr.getInst().ntShare(shareinfo);
    }
    /**
     * Channels listed here take image and thumbnail paths as they are, not decoded bitmaps, in
     * both share methods.
     */
    static Boolean IsSpecialChannel(int ChannelId) {
        return ChannelId==105 || ChannelId == 106 || ChannelId == 115 || ChannelId == 111 || ChannelId == 108;
    }
    public static void _ShareLink(int ChannelId, String ThumbPath, String Url, String Title, String Text) {
        // Same 114 to 111 remap and special-channel rule as _ShareImage, applied to the thumbnail;
        // desc is always a single space.
        if(ChannelId==114)
            ChannelId=111;
        ShareInfo shareinfo = new ShareInfo();
        shareinfo.setType("TYPE_LINK");
        shareinfo.setShareChannel(ChannelId);
        shareinfo.setDesc(" ");
        shareinfo.setTitle(Title);

        shareinfo.setText(Text);

        shareinfo.setLink(Url);
        if(ThumbPath.startsWith("http")||IsSpecialChannel(ChannelId))
            shareinfo.setImage(ThumbPath);
        else
            shareinfo.setShareThumb(BitmapFactory.decodeFile(ThumbPath));

        SdkMgr.getInst().ntShare(shareinfo);
    }

    public static void ntAutoLogin() {
        // LOGIN_TYPE is set before ntLogin is called: 1 here, and 2 together with AUTH_CHANNEL in
        // ntLoginTargetChannel.
        SdkMgr.getInst().setPropInt("LOGIN_TYPE", 1);
        SdkMgr.getInst().ntLogin();
    }

    public static void ntLoginTargetChannel(String channelName) {
        SdkMgr.getInst().setPropInt("LOGIN_TYPE", 2);
        SdkMgr.getInst().setPropStr("AUTH_CHANNEL", channelName);
        SdkMgr.getInst().ntLogin();
    }

    public static void AdvertisementTrace(String Event, String AppsFlyerData) {
        Map<String, String> logExtra = new HashMap<String, String>();
        // Null or empty data becomes "{}", so the extras map always holds JSON text under its
        // single key.
        if(AppsFlyerData == null || AppsFlyerData.isEmpty())
            AppsFlyerData = new JSONObject().toString();
        logExtra.put("appsflyer", AppsFlyerData);
        AdvertMgr.getInst().trackEvent(Event, logExtra, null);
    }

    public static void ntLighten(String data) {
        SDKPharos.getInstance().extendFunc(data);
    }

    public static void ntLightenInit() {
        // Binds the SDKPharos singleton to the current activity and to a listener that forwards
        // the policy object to Unity as OnProbeCallback. A callback without a policy object is
        // logged and dropped.
        PharosListener pharosListener = new PharosListener() {
            @Override
            public void onPharosPolicy(JSONObject jsonObject) {
                try {
                    SendJsonToUnity("OnProbeCallback", 0, jsonObject.getJSONObject("policy"));
                } catch (JSONException e) {
                    Log.e("AndroidPlugin", e.getLocalizedMessage());
                }
            }
        };
        SDKPharos.getInstance().setContext(UnityPlayer.currentActivity);
        SDKPharos.getInstance().setPharosListener(pharosListener);
    }

    public static void SwitchAlwaysOnResumeWhenBackGround(boolean f) {
        Log.d("Unity", "alwaysOnResumeWhenBacktround, " + f);
        alwaysOnResumeWhenBacktround = f;
    }

    //--------------------------------------------Unity Communicate Method Area---------------------------------------------------------
    public static void SendJsonToUnity(String callbackType, int code, String data){
        try {
            JSONObject reqJson = new JSONObject("{}");
            reqJson.put("callbackType", callbackType);
            reqJson.put("code", code);
            reqJson.put("data", data);
            UnityPlayer.UnitySendMessage("UniSdkCallback", "OnSdkMsgCallback", reqJson.toString());
        } catch (JSONException e) {
            Log.e("GenJson", e.getLocalizedMessage());
        }
    }

    /**
     * Overload that nests data as a JSON object rather than as a string, so Unity receives it
     * unescaped; the probe policy callback uses it.
     */
    public static void SendJsonToUnity(String callbackType, int code, JSONObject data){
        try {
            JSONObject reqJson = new JSONObject("{}");
            reqJson.put("callbackType", callbackType);
            reqJson.put("code", code);
            reqJson.put("data", data);
            UnityPlayer.UnitySendMessage("UniSdkCallback", "OnSdkMsgCallback", reqJson.toString());
        } catch (JSONException e) {
            Log.e("GenJson", e.getLocalizedMessage());
        }
    }
    public static String getLocalizeStrings(Context context, String strName){
        // getIdentifier returns 0 when no such resource exists, and getString(0) then throws
        // Resources.NotFoundException. Callers must pass only names that exist in the string
        // resources.
        int id = context.getResources().getIdentifier(strName, "string", context.getPackageName());
        return context.getResources().getString(id);
    }
    //--------------------------------------------------------------------------------------------------------------------------
    public static void scanFile(String path) {
        Log.i("Unity", "------------filePath" + path);
        // Asks the media scanner to index the file so it shows up in gallery apps.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        UnityPlayer.currentActivity.sendBroadcast(scanIntent);
    }
    /**
     * Request codes for the photo chain; handActivityResult switches on them.
     */
    private static final int TAKE_PHOTO = 900001;
    private static final int OPEN_GALLERY = 900002;
    private static final int CROP_IMAGE = 900003;
    private Uri mPhotoUri;
    private Uri mCropPhotoUri;
    public void TakePhoto() {
        // Creates an empty temp.png at the external storage root and asks a camera app to write
        // into it. The result comes back as TAKE_PHOTO and goes on to the cropper. The grant flags
        // let the camera app use the content Uri given on N and later.
        File file = CreateFile("temp.png");
        mPhotoUri = GetUri(file);
        Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        photoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        startActivityForResult(photoIntent, TAKE_PHOTO);
    }

    public void OpenAlbum() {
        Log.i("Unity", "------------openAlbum");
        // The picker is started from UnityPlayer.currentActivity, so its result reaches
        // handActivityResult only when that activity is this one. Without storage permission it
        // only logs.
        if (Utility.CheckStoragePermission()) {
            Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
            albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png");
            UnityPlayer.currentActivity.startActivityForResult(albumIntent, OPEN_GALLERY);
        } else {
            Log.i("Unity", "------------openAlbum no permission");
        }
    }

    private void StartCrop(Uri uri) {
        // Requests a 1:1 crop scaled to 300x300 and written to tempCrop.png. With return-data
        // false, the image comes back through that file, not inside the result intent.
        File mCropTempFile = CreateFile("tempCrop.png");
        mCropPhotoUri = Uri.fromFile(mCropTempFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropPhotoUri);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, CROP_IMAGE);
    }

    public void SaveBitmap(Bitmap b) throws IOException {

        // Writes b as a PNG to a fixed image.png under DCIM, replacing any earlier one. A failure
        // to open the file is logged and rethrown; flush and close failures are only logged.
        FileOutputStream os = null;
        try {
            File des = new File("/mnt/sdcard/DCIM/Ecplise"); // /mnt/sdcard/DCIM/Ecplise/
            if (!des.exists())
                des.mkdirs();
            os = new FileOutputStream("/mnt/sdcard/DCIM/Ecplise" + "/image.png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        b.compress(Bitmap.CompressFormat.PNG, 100, os);
        try {
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File CreateFile(String FileName) {
        // Deleting and recreating gives each capture or crop an empty file at the external storage
        // root. A failed create is only logged, and the File is still returned.
        File file = new File(Environment.getExternalStorageDirectory(), FileName);
        try {
            if (file.exists())
                file.delete();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    private Uri GetUri(File file) {
        Uri uri;
        // From N on, passing a file Uri to another app throws FileUriExposedException, so a
        // FileProvider Uri under the package name plus ".fileprovider" is used; that authority
        // must be declared for the provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(AndroidPlugin.this, getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
