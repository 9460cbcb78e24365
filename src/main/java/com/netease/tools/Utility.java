package com.netease.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.unisdk4UnityPlugin.AndroidPlugin;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

@SuppressLint({ "DefaultLocale" })
public class Utility {
	// These are the network codes. GetNetworkInfo returns only 0 to 2, GetDetailNetworkInfo can
	// return any of 0 to 5, and GetNetworkInfoText turns a code into a label.
	public static final int NETWORK_TYPE_NONE = 0;
	public static final int NETWORK_TYPE_WIFI = 1;
	public static final int NETWOKR_TYPE_MOBILE = 2;
	public static final int NETWOKR_TYPE_MOBILE_EDGE = 3;
	public static final int NETWOKR_TYPE_MOBILE_3G = 4;
	public static final int NETWOKR_TYPE_MOBILE_4G = 5;
	
	// Stays null until the first GetBatteryLevel call registers the receiver, so it also marks
	// that the registration has happened and keeps later calls from registering again.
	public static Intent batteryIntent;
	// Level and Scale stay at the -1 sentinel until a battery reading arrives; after that the
	// receiver overwrites them on every battery change broadcast.
	public static int Level = -1;
	public static int Scale = -1;
	
	// Set only by copyTextToClipboard; while it is unset, getTextFromClipboard answers "null".
	public static ClipboardManager clipboard;
	
	// Holds the latest copy job started by StartCopyProcess; each new start replaces it, and the
	// two getters read its progress and result fields.
	public static CopyFilesTask CopyTask;

    // Private and assigned only here, so the CheckLocationPermissionDone messages are sent
    // whenever param_int is not 1 and the branch reaches them.
    private static boolean useUniSDKLocation = true;

	// Streams an asset from the current activity's APK into dstFile in 1 KB chunks, creating or
	// truncating the target; if the destination directory is missing, createNewFile throws
	// IOException to the caller.
	public static void	CopyFileFromAssetsTo(String srcFile,String dstFile)
	throws IOException
	{
		AssetManager ams = UnityPlayer.currentActivity.getAssets();
		InputStream in = ams.open(srcFile);
		File file = new File(dstFile);
		file.createNewFile();
		OutputStream out = new FileOutputStream(dstFile);
		byte[] buffer = new byte[1024];
		int length;
		try
		{
			// read returns -1 at end of stream, which ends the loop after the last partial chunk
			// has been written.
			while ((length=in.read(buffer))>0)
			{
				out.write(buffer, 0, length);
			}
		}
		finally
		{
			// Closing happens in finally, so both streams are released even when a read or write
			// throws, and the exception still reaches the caller.
			in.close();
			out.close();
		}
	}
	
	// Replaces any previous task with a new CopyFilesTask and passes the destination list first
	// and the source list second; callers then poll GetCopyFilesProgress and
	// GetCopyFilesErrorInfo.
	public static void StartCopyProcess(String[] dstFiles,String[] srcFiles)
	{
		CopyTask = new CopyFilesTask();
		CopyTask.execute(dstFiles,srcFiles);

	}

	// Returns -1 before any copy has been started, otherwise the task's current progress field.
	public static float GetCopyFilesProgress()
	{
		if(CopyTask == null)
			return -1;
		return CopyTask.progress;
	}
	
	// Returns "No Copy Task!" when nothing was started, otherwise whatever result string the task
	// currently holds.
	public static String GetCopyFilesErrorInfo()
	{
		String support = "No Copy Task!";
		if(CopyTask != null)
			support = CopyTask.result;
		return support;
	}
	
	public static int GetNetworkInfo()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobNetInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		int networkType = NETWORK_TYPE_NONE;

		// Wi-Fi is tested before mobile, so when both report CONNECTED the answer is
		// NETWORK_TYPE_WIFI.
		if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			// WIFI
			networkType = NETWORK_TYPE_WIFI;

		} else if (mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED) {
			// 移动网络
			networkType = NETWOKR_TYPE_MOBILE;
		}
		return networkType;
	}
	
	public static String GetNetworkInfoText()
	{
		String support = "";
		// GetNetworkInfo yields only 0, 1 or 2, so this switch produces "wifi", "gprs" or, for no
		// connection, "other".
		switch(GetNetworkInfo())
		{
			case NETWORK_TYPE_WIFI:
				support = "wifi";
				break;
            // 参考移动网络状态 GetDetailNetworkInfo
			case NETWOKR_TYPE_MOBILE:
				support = "gprs";
				break;
			case NETWOKR_TYPE_MOBILE_EDGE:
				support = "2.5g";
				break;
			case NETWOKR_TYPE_MOBILE_3G:
				support = "3g";
				break;
			case NETWOKR_TYPE_MOBILE_4G:
				support = "4g";
				break;
			default:
				support = "other";
				break;
		}
		return support;
	}
	
	public static String GetUsedMemory()  
    {  

		String support = "0MB";
		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
		Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});  
		if (memoryInfo.length > 0)
		{
			// getTotalPrivateDirty reports kilobytes, so integer division by 1024 gives whole
			// megabytes: 153600 KB becomes "150MB". The "0MB" default is kept if the array comes
			// back empty.
			support = String.valueOf(memoryInfo[0].getTotalPrivateDirty()/1024) + "MB";
		}
		return support;
    } 
	
	public static String  GetSystemAvailMemory()
	{  	  
		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    activityManager.getMemoryInfo(mi);
		// availMem is in bytes, and dividing by 1024*1024 truncates to whole MiB: 2147483648 bytes
		// gives "2048MB".
		return String.valueOf(mi.availMem / (1024*1024))+"MB";
	}
	
	// Turns a mobile connection into the EDGE, 3G or 4G code from TelephonyManager's radio type;
	// Wi-Fi and no connection pass through unchanged without a telephony lookup.
	public static int GetDetailNetworkInfo()
	{
		Context context_s = UnityPlayer.currentActivity.getApplicationContext();
		
        int support = GetNetworkInfo();
        if(support == NETWORK_TYPE_WIFI || support == NETWORK_TYPE_NONE)
        	return support;
        
        TelephonyManager telManager =  (TelephonyManager)context_s.getSystemService(Context.TELEPHONY_SERVICE);  
        int networkType = telManager.getNetworkType();
        
        switch(networkType)
        {
		case TelephonyManager.NETWORK_TYPE_EDGE: 	//EDGE Type
		case TelephonyManager.NETWORK_TYPE_GPRS:	//GPRS Type
		case TelephonyManager.NETWORK_TYPE_CDMA: 	//CDMA Type
		case TelephonyManager.NETWORK_TYPE_1xRTT: 	//1xRTT Type
		case TelephonyManager.NETWORK_TYPE_IDEN: 	//IDEN Type
			support = NETWOKR_TYPE_MOBILE_EDGE;
			break;
			
		case TelephonyManager.NETWORK_TYPE_EHRPD:	//eHRPD Type
		case TelephonyManager.NETWORK_TYPE_UMTS: 	//UMTS Type
		case TelephonyManager.NETWORK_TYPE_EVDO_0: 	//EVDO_0 Type
		case TelephonyManager.NETWORK_TYPE_EVDO_A: 	//EVDO_A Type
		case TelephonyManager.NETWORK_TYPE_HSDPA: 	//HSDPA Type
		case TelephonyManager.NETWORK_TYPE_EVDO_B: 	//EVDO_B Type
		case TelephonyManager.NETWORK_TYPE_HSPA: 	//HSPA Type
		case TelephonyManager.NETWORK_TYPE_HSPAP: 	//HSPAP Type
		case TelephonyManager.NETWORK_TYPE_HSUPA: 	//HSUPA Type
			support = NETWOKR_TYPE_MOBILE_3G;
			break;
			
		case TelephonyManager.NETWORK_TYPE_LTE:
			support = NETWOKR_TYPE_MOBILE_4G;
			break;
		// Any radio type not listed above maps to NETWORK_TYPE_NONE, even though GetNetworkInfo
		// saw a connected mobile network.
		default:
			support = NETWORK_TYPE_NONE;
			break;
        }
        return support;
	}
	
	// Returns the charge as a fraction of 1, for example level 45 with scale 100 gives 0.45; until
	// both values are known it returns 0.05.
	public static float GetBatteryLevel()
	{		
		Activity activity = UnityPlayer.currentActivity;
		if(batteryIntent == null)
		{
			// ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns its last
			// intent at once and the first call can read a value immediately instead of waiting
			// for the next change.
			batteryIntent = activity.registerReceiver(new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) 
				{	
					//获取当前电量
					Level = intent.getIntExtra("level",-1);
					Scale = intent.getIntExtra("scale",-1);
				}
	      		    	
			}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			//获取当前电量
			Level = batteryIntent.getIntExtra("level",-1);
			Scale = batteryIntent.getIntExtra("scale",-1);
		}
		
		// Requiring both values keeps the -1 sentinel out of the division, which would otherwise
		// give a negative or meaningless fraction.
		if(Level != -1 && Scale != -1)
		{
			return (float) Level / Scale;
		}
		
		return 0.05f;
	}
	
	// Returns the MAC string that WifiManager's current connection info reports.
	public static String GetMacAddress()
	{
		WifiManager wifimanage=(WifiManager)UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo= wifimanage.getConnectionInfo();
		return wifiinfo.getMacAddress();		
	}
	
	public static String GetCarrierName()
    {  
		Context context_s = UnityPlayer.currentActivity.getApplicationContext();
		TelephonyManager telManager =  (TelephonyManager)context_s.getSystemService(Context.TELEPHONY_SERVICE);  
		return telManager.getNetworkOperatorName();
    }
    //CPU 信息 
	public static String GetCPU(){  
        // Builds "<first /proc/cpuinfo line containing 'hardware' in any case>&<Build.HARDWARE>".
        // With no such line the left side stays empty and the result starts with "&"; any read
        // error returns "".
        String str1 = "/proc/cpuinfo"; 
        String str2="";   
        String[] cpuInfo={"",""};   
        try {  
            FileReader fr = new FileReader(str1);  
            BufferedReader localBufferedReader = new BufferedReader(fr, 8192);  
            str2 = localBufferedReader.readLine();  
            
            while ( str2 != null) { 
            	int findIndex = str2.toLowerCase().indexOf("hardware");
            	if(findIndex != -1)
            	{
            		cpuInfo[0] = str2;
            		break;
            	}
            	
            	str2 = localBufferedReader.readLine(); 
            }
            
            cpuInfo[1] = Build.HARDWARE;
           
            localBufferedReader.close();  
            return  cpuInfo[0]+"&"+cpuInfo[1] ;  
        } catch (Exception e) {  
    	    	
        }        
        return "";  
    }	
	
	// Reads a text file line by line into a list. On any error it returns the lines read so far,
	// possibly none, and it never returns null.
	public static List<String> GetFileLines(String path)
	{
		BufferedReader localBufferedReader = null;
		
		List<String> Lines = new ArrayList<String>();
		
        try {  
        	FileReader fr = new FileReader(path);  
        	localBufferedReader = new BufferedReader(fr, 8192);  
            String str2 = localBufferedReader.readLine();  
            
            while ( str2 != null) 
            {
            	Lines.add(str2);
            	
            	str2 = localBufferedReader.readLine();
            }
        } catch (Exception e) 
        {
        	
       	} finally {
        	// The reader is closed in finally so it is released even when a readLine throws
        	// partway through the file.
        	if (localBufferedReader != null) {  
        		try {  
        			localBufferedReader.close();  
	            } catch (Exception e) {  
	                // do nothing  
	            }  
        	}  
        }  
        return Lines;
	}
	
	// Raw lines of /proc/cpuinfo; like GetFileLines, the list is empty on failure.
	public static List<String> GetCPUInfo()
	{
		return GetFileLines("/proc/cpuinfo");
	}
	public static List<String> GetNetInterfaceInfo()
	{
		return  GetFileLines("/proc/net/dev");
	}

	// Appends a newline after every line, so a three-line file yields three newline-terminated
	// lines and a failed read yields "".
	public static String DumpCPUInfo()
	{
		StringBuilder builder = new StringBuilder("");
		List<String> cpuinfores = GetCPUInfo();
		if(cpuinfores != null)
		{
			for(int i=0;i<cpuinfores.size();i++)
			{
				builder.append(cpuinfores.get(i));
				builder.append("\n");
			}
		}
		return builder.toString();
	}
	
	// Same joining as DumpCPUInfo, applied to the lines of /proc/net/dev.
	public static String DumpNetInterfaceInfo()
	{
		StringBuilder builder = new StringBuilder("");
		List<String> netinfores =  GetNetInterfaceInfo();
		if(netinfores != null)
		{
			for(int i=0;i<netinfores.size();i++)
			{
				builder.append(netinfores.get(i));
				builder.append("\n");
			}
		}
		return builder.toString();
	}
	
	// flag is one of AndroidPlugin's request codes used by the Check* methods (LOCATION_CODE,
	// RECORD_AUDIO, EXTERNAL_STORAGE, CAMERA_CODE). Any other value, or API below 23, shows nothing.
	public static void showDialogTipUserRequestPermission(int flag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            return ;
        }
        final Activity activity = UnityPlayer.currentActivity;
        switch (flag) {
            case AndroidPlugin.LOCATION_CODE:
                AndroidPlugin.createAlertDlg(activity, "location_title", "location_content", "openit",
                        null, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The permission request is made only inside this click listener,
                                // so nothing is requested until the dialog invokes it.
                                AndroidPlugin.ActivityCompatRequestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, AndroidPlugin.LOCATION_CODE, AndroidPlugin.PERMISSION_LOCATION);
                            }

                        }, null).show();
                return ;
            case AndroidPlugin.RECORD_AUDIO:
                AndroidPlugin.createAlertDlg(activity, "record_audio_title", "record_audio_content", "openit",
                        null, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AndroidPlugin.ActivityCompatRequestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, AndroidPlugin.RECORD_AUDIO, AndroidPlugin.PERMISSION_RECORD_AUDIO);
                            }

                        }, null).show();
                return ;
            case AndroidPlugin.CAMERA_CODE:
                AndroidPlugin.createAlertDlg(activity, "camera_title", "camera_content", "openit",
                        null, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                AndroidPlugin.ActivityCompatRequestPermissions(activity, new String[] {Manifest.permission.CAMERA}, AndroidPlugin.CAMERA_CODE, AndroidPlugin.PERMISSION_CAMERA);
                            }

                        }, null).show();
                return ;
            case AndroidPlugin.EXTERNAL_STORAGE:
                AndroidPlugin.createAlertDlg(activity, "external_storage_title", "external_storage_content", "openit",
                        null, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Read and write storage are requested together under one code,
                                // matching CheckStoragePermission, which needs both.
                                AndroidPlugin.ActivityCompatRequestPermissions(activity, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, AndroidPlugin.EXTERNAL_STORAGE, AndroidPlugin.PERMISSION_STORAGE);
                            }

                        }, null).show();
                return ;
        }
    }

    // Opens the system details page for this app through a "package:<name>" URI such as
    // "package:com.example.game", so the user can change its permissions there; request code 0
    // goes to startActivityForResult.
    public static void JumpToAppSetting(Activity param_activity)
    {
    	Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", param_activity.getApplicationContext().getPackageName(), null);
		it.setData(uri);
		param_activity.startActivityForResult(it,0);
    }

    // The positive action sends the user to the app's Settings page through JumpToAppSetting
    // instead of requesting again. The storage case passes null where the other cases pass
    // "cancel" as the fourth argument.
    public static void showDialogPermissionRationale(int flag) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
            return ;
        }
        final Activity activity = UnityPlayer.currentActivity;
        switch (flag) {
            case AndroidPlugin.LOCATION_CODE:
                AndroidPlugin.createAlertDlg(activity, "location_rationale_title", "location_rationale_content", "openit",
                        "cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	JumpToAppSetting(activity);
                            }

                        }, null).show();
                return ;
            case AndroidPlugin.RECORD_AUDIO:
                AndroidPlugin.createAlertDlg(activity, "record_audio_rationale_title", "record_audio_rationale_content", "openit",
                        "cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	JumpToAppSetting(activity);
                            }

                        }, null).show();
                return ;

            case AndroidPlugin.EXTERNAL_STORAGE:
                AndroidPlugin.createAlertDlg(activity, "external_storage_rationale_title", "external_storage_rationale_content", "openit",
                        null, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	JumpToAppSetting(activity);
                            }

                        }, null).show();
                return ;


            case AndroidPlugin.CAMERA_CODE:
                AndroidPlugin.createAlertDlg(activity, "camera_rationale_title", "camera_rationale_content", "openit",
                        "cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	JumpToAppSetting(activity);
                            }

                        }, null).show();
                return ;
        }
    }

	// A param_int of 1 means check only, with no request and no Unity message. Any other value
	// requests ACCESS_FINE_LOCATION when it is missing on API 23+, or sends
	// "CheckLocationPermissionDone" with 1 or 0 when the answer is known at once.
	@SuppressLint({"NewApi"})
    public static boolean CheckLocationPermission(int param_int)
	{
		boolean ret = false;
		Activity activity = UnityPlayer.currentActivity;
        int sdkversion = Build.VERSION.SDK_INT;

        if (sdkversion >= Build.VERSION_CODES.M)
        {
            if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (param_int != 1) {
                    AndroidPlugin.ActivityCompatRequestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, AndroidPlugin.LOCATION_CODE, AndroidPlugin.PERMISSION_LOCATION);
                }
                // When a request was just issued the answer here is false; the user's choice comes
                // back later, outside this method.
                ret = false;
            }
            else {
                if (param_int != 1 && useUniSDKLocation) {
                    AndroidPlugin.SendJsonToUnity("CheckLocationPermissionDone", 1, "");
                }
                ret = true;
            }
        }
        else
        {
            // Below API 23 permissions are granted at install time, so PackageManager's answer is
            // final and can be reported to Unity immediately.
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            ret = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (param_int != 1 && useUniSDKLocation) {
                AndroidPlugin.SendJsonToUnity("CheckLocationPermissionDone", ret ? 1 : 0, "");
            }
        }
		return ret;
	}
	// On API 23+, a missing RECORD_AUDIO grant leads to one of three actions: the go-to-Settings
	// rationale dialog, a tip dialog that requests when confirmed, or a direct request.
	public static boolean CheckMicPermission()
	{
		Activity activity = UnityPlayer.currentActivity;
		boolean ret = false;
        int sdkversion = Build.VERSION.SDK_INT;
        if(sdkversion >= Build.VERSION_CODES.M)
        {
            if(ActivityCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                // shouldShowRequestPermissionRationale returns false both before any request and
                // after the user chose not to be asked again. The Settings dialog is shown only
                // when this is false and both AndroidPlugin checks hold.
                boolean isrequestagain = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO);
                if(AndroidPlugin.isPermissionRationaleGuild(activity)
                        && AndroidPlugin.isPermissionApplied(activity,AndroidPlugin.PERMISSION_RECORD_AUDIO)
                        && false == isrequestagain)
                {
                    //show dlg to tips user go to setting page
                    showDialogPermissionRationale(AndroidPlugin.RECORD_AUDIO);
                    // Every denied path returns false at once. Any grant arrives later through the
                    // request callback for code RECORD_AUDIO.
                    return false;
                }
                // When AndroidPlugin.isAuthorityExplain is true the user first sees the tip
                // dialog, and its button makes the request; otherwise the request goes out
                // directly.
                if(AndroidPlugin.isAuthorityExplain(activity)){
                    showDialogTipUserRequestPermission(AndroidPlugin.RECORD_AUDIO);
                }else {
                    AndroidPlugin.ActivityCompatRequestPermissions(activity,new String[] {Manifest.permission.RECORD_AUDIO}, AndroidPlugin.RECORD_AUDIO, AndroidPlugin.PERMISSION_RECORD_AUDIO);
                }
                ret = false;
            }
            else
            {
                ret = true;
            }
        }
        else
        {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            ret = pm.checkPermission(Manifest.permission.RECORD_AUDIO, activity.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }
    // Same grant test as CheckMicPermission but without dialogs or requests, so it can be polled
    // after a request.
    public static boolean CheckMicPermissionDontRequest()
    {
        Activity activity = UnityPlayer.currentActivity;
        int sdkversion = Build.VERSION.SDK_INT;
        if(sdkversion >= Build.VERSION_CODES.M)
        {
            return ActivityCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            return pm.checkPermission(Manifest.permission.RECORD_AUDIO, activity.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }
    // Returns true only when both read and write external storage are granted, and it makes no
    // request for either.
    public static boolean CheckStoragePermission()
    {
        Activity activity = UnityPlayer.currentActivity;
        int sdkversion = Build.VERSION.SDK_INT;
        if(sdkversion >= Build.VERSION_CODES.M)
        {
            return ActivityCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            boolean bHasRead = false;
            boolean bHasWrite = false;
            PackageManager pm = activity.getApplicationContext().getPackageManager();
            bHasRead = pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, activity.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            bHasWrite = pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getApplicationContext().getPackageName()) == PackageManager.PERMISSION_GRANTED;
            return bHasRead && bHasWrite;
        }
    }

    // Follows the same three-way flow as CheckMicPermission on API 23+; below that it answers by
    // trying the hardware.
    public static boolean CheckCameraPermission()
    {
        Activity activity = UnityPlayer.currentActivity;
        int sdkversion = Build.VERSION.SDK_INT;
        if (sdkversion >= Build.VERSION_CODES.M)
        {
            if(ActivityCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                boolean isrequestagain = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA);
                if(AndroidPlugin.isPermissionRationaleGuild(activity)
                        && AndroidPlugin.isPermissionApplied(activity,AndroidPlugin.PERMISSION_CAMERA)
                        && false == isrequestagain)
                {
                    //show dlg to tips user go to setting page
                    showDialogPermissionRationale(AndroidPlugin.CAMERA_CODE);
                    // Same three conditions as in CheckMicPermission, with request code CAMERA_CODE.
                    return false;
                }
                if(AndroidPlugin.isAuthorityExplain(activity)){
                    showDialogTipUserRequestPermission(AndroidPlugin.CAMERA_CODE);
                }else {
                    AndroidPlugin.ActivityCompatRequestPermissions(activity,new String[] {Manifest.permission.CAMERA}, AndroidPlugin.CAMERA_CODE, AndroidPlugin.PERMISSION_CAMERA);
                }
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            // Before API 23 the camera itself is opened and its parameters written back as a
            // probe; any exception, for example another app holding the camera, counts as not
            // permitted.
            boolean result = true;
            Camera camera = null;
            try
            {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();
                camera.setParameters(parameters);
            }
            catch (Exception e)
            {
                result = false;
            }
            // An opened camera must be released, or later attempts to open it in this or another
            // app could fail.
            if(camera != null){
                camera.release();
            }
            camera = null;
            return result;
        }
    }
    // Below API 23 this returns true without probing, unlike CheckCameraPermission.
    public static boolean CheckCameraPermissionDontRequest()
    {
        Activity activity = UnityPlayer.currentActivity;
        int sdkversion = Build.VERSION.SDK_INT;
        if(sdkversion >= Build.VERSION_CODES.M)
        {
            return ActivityCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            return true;
        }
    }
	
	// Also stores the ClipboardManager in the static field that getTextFromClipboard depends on;
	// the clip label is always "data".
	public static void copyTextToClipboard(Context context,String text)
		throws Exception
    {

        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clipData);

    }

    // Returns the first item's text when the primary clip is plain text. In every other case,
    // including before any copyTextToClipboard call in this process, it returns the four-letter
    // string "null", not a null reference.
    public static String getTextFromClipboard() {

        if(clipboard==null){
            return "null";
        }

        boolean useable = (clipboard!=null && clipboard.hasPrimaryClip());
        if(useable){
            boolean isGood = true;
            if(!(clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))){
                isGood = false;
            }

            if(isGood){
                ClipData cdText = clipboard.getPrimaryClip();
                ClipData.Item item = cdText.getItemAt(0);
                return item.getText().toString();
            }
            else{
                return "null";
            }
        }
        else{
            return "null";
        }

    }

	// Returns free space on primary external storage in MiB as a float, for example 1000000 free
	// blocks of 4096 bytes give about 3906.25; returns -1 when storage is not mounted.
	@SuppressLint({"NewApi"})
	public static float getAvailableExternalMemorySize() {
        boolean ExternalStorageAvailable = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (ExternalStorageAvailable) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());

            long availableBlocks=0;
            long blockSize = 0;
            // The long getters exist from API 18. The int getters used below that level hold
            // smaller values, so newer devices use the long versions.
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				blockSize = stat.getBlockSizeLong();
				availableBlocks= stat.getAvailableBlocksLong();
			}
			else
			{
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
			}
            
            // The product is computed in long before the float divisions, so large volumes do not
            // wrap around.
            return (availableBlocks * blockSize)/1024.0f/1024.0f;
        } else {
            return -1;
        }
    }
	
	// Divides by 1000000, not 1048576, so the result is in decimal megabytes: 3000000000 bytes
	// becomes 3000. Returns -1 if the lookup throws an Exception.
	@SuppressLint({"NewApi"})
	public static int getTotalSystemMem() 
	{
    	try
    	{
    		ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);  
    		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
    		activityManager.getMemoryInfo(mi);
    		return (int)(mi.totalMem/1000000);
    	}
    	catch (Exception e)
    	{
    		return -1;
    	}
	}
	
	// Uses the decor view's window token so the soft keyboard for the activity's window is hidden;
	// returns what hideSoftInputFromWindow reports, or false when the service is unavailable.
	public static boolean HideKeyboard()
	{
        InputMethodManager imm = (InputMethodManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            return imm.hideSoftInputFromWindow(
            		UnityPlayer.currentActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
        return false;
	}
	
	public static String GetTimeZone()
	{
		TimeZone tz = TimeZone.getDefault();
		// Gives the short standard-time name of the default zone, with daylight saving ignored.
		return tz.getDisplayName(false,TimeZone.SHORT);
	}
	
	public static String GetSystemLanguage()
	{
		Locale locale = Locale.getDefault();
		// Language code only, such as "en" or "zh", without the country part.
		return locale.getLanguage();
	}

    // Resets three SdkMgr string properties: "type" and "pid" to "0", and "sId" to "".
    public static void ClearWebUrlProperty()
    {
        SdkMgr.getInst().setPropStr("type", "0");
        SdkMgr.getInst().setPropStr("pid", "0");
        SdkMgr.getInst().setPropStr("sId", "");
    }

    // Joins the first line of three kgsl files under /sys/class/kgsl/kgsl-3d0 with spaces. A
    // missing or unreadable first file gives "-1 -1" and each later one gives " -1", so with only
    // the first two readable the result is "<busy line> <clk line> -1".
    public static String GetUsedGPU()
    {
        String res = "";
        File file = new File("/sys/class/kgsl/kgsl-3d0/gpubusy");
        if(file.exists())
        {
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/class/kgsl/kgsl-3d0/gpubusy"));
                String str2 = localBufferedReader.readLine();
                res += str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += "-1 -1";
            }
        }
        else
        {
            res += "-1 -1";
        }

        file = new File("/sys/class/kgsl/kgsl-3d0/gpuclk");
        if(file.exists())
        {
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/class/kgsl/kgsl-3d0/gpuclk"));
                String str2 = localBufferedReader.readLine();
                res += " " + str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += " -1";
            }
        }
        else
        {
            res += " -1";
        }
        file = new File("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
        if(file.exists())
        {
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/class/kgsl/kgsl-3d0/max_gpuclk"));
                String str2 = localBufferedReader.readLine();
                res += " " + str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += " -1";
            }
        }
        else
        {
            res += " -1";
        }

        return res;
    }

    // Builds a newline-separated diagnostic report that says whether several /sys paths exist,
    // lists the children of some directories and copies the first two or three lines of some
    // files. A file with only one line adds the text "null", because readLine returns null and
    // string concatenation prints it.
    public static String GetFileMessage()
    {
        String res = "";
        File file = new File("/sys/devices/platform");
        if(file.exists())
        {
            res += "exists";
            File[] filearry = file.listFiles();
            for (int i=0;i<filearry.length;++i)
            {
                res += "\n" + filearry[i].getAbsolutePath();
            }
        }
        else
        {
            res += "not exists";
        }

        file = new File("/sys/devices/platform/gpusysfs");
        if(file.exists())
        {
            res += "\nfile2 exists";
        }
        else
        {
            res += "\nfile2 not exists";
        }
        file = new File("/sys/class/devfreq");
        if(file.exists())
        {
            res += "\n[ffff00]flie3 exists[-]";
            File[] filearry = file.listFiles();
            for (int i=0;i<filearry.length;++i)
            {
                res += "\n" + filearry[i].getAbsolutePath();
            }
        }
        else
        {
            res += "\nfile3 not exists";
        }
        file = new File("/sys/class/kgsl/kgsl-3d0");
        if(file.exists())
        {
            res += "\n[ffff00]file4 exists[-]";
            File[] filearry = file.listFiles();
            for (int i=0;i<filearry.length;++i)
            {
                res += "\n" + filearry[i].getAbsolutePath();
            }
        }
        else
        {
            res += "\nfile4 not exists";
        }

        // Each file section reads a fixed number of lines; a failure after the existence check
        // adds "load content failed" instead of the content.
        file = new File("/sys/class/kgsl/kgsl-3d0/gpubusy");
        if(file.exists())
        {
            res += "\n[ffff00]file5 exists[-]";
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/class/kgsl/kgsl-3d0/gpubusy"));
                String str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += "\nload content failed";
            }
        }
        else
        {
            res += "\nfile5 not exists";
        }

        file = new File("/sys/class/kgsl/kgsl-3d0/gpuclk");
        if(file.exists())
        {
            res += "\n[ffff00]file6 exists[-]";
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/class/kgsl/kgsl-3d0/gpuclk"));
                String str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += "\nload content failed";
            }
        }
        else
        {
            res += "\nfile6 not exists";
        }
        file = new File("/sys/class/kgsl/kgsl-3d0/max_gpuclk");
        if(file.exists())
        {
            res += "\n[ffff00]file7 exists[-]";
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/class/kgsl/kgsl-3d0/max_gpuclk"));
                String str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += "\nload content failed";
            }
        }
        else
        {
            res += "\nfile7 not exists";
        }

        file = new File("/sys/devices/ffa30000.gpu/dvfs");
        if(file.exists())
        {
            res += "\n[ffff00]file9 exists[-]";
            try {
                BufferedReader localBufferedReader = new BufferedReader(
                        new FileReader("/sys/devices/ffa30000.gpu/dvfs"));
                String str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                str2 = localBufferedReader.readLine();
                res += "\n" + str2;
                localBufferedReader.close();
            }
            catch (Exception e)
            {
                res += "\nload content failed";
            }
        }
        else
        {
            res += "\nfile9 not exists";
        }
        return res;
    }

    // Accumulator shared by GetFile8, ResDealFile, OutFileContent and PrintSubFile. Only GetFile8
    // clears it, so the others append to whatever an earlier call left behind.
    static String finalloadStr = "";

    // Lists the direct children of /sys/devices, one level deep, with the first two lines of each
    // plain file.
    public static String GetFile8()
    {
        finalloadStr = "";
        String path = "/sys/devices";
        ResDealFile(path);
        return finalloadStr;
    }
    static void ResDealFile(String path)
    {
        File file = new File(path);
        if(!file.exists())
        {
            finalloadStr += "\npath:" + path + " not exsits";
            return;
        }
        // Subdirectories are only named, not descended into; a path that exists but is a plain
        // file adds nothing.
        if(file.isDirectory()) {
            File[] filearry = file.listFiles();
            for (int i = 0; i < filearry.length; ++i) {
                String apath = filearry[i].getAbsolutePath();
                File file2 = new File(apath);
                if (file2.isDirectory()) {
                    finalloadStr += "\npath:" + apath + " is Directory";
                } else {
                    finalloadStr += "\npath:" + apath + " is file";
                    OutFileContent(apath);
                }
            }
        }
    }

    // Appends two lines from the file, with the text "null" for a line that is missing, or
    // "loadFail" if opening or reading throws.
    static void OutFileContent(String path)
    {
        try {
            BufferedReader localBufferedReader = new BufferedReader(
                    new FileReader(path));
            String str2 = localBufferedReader.readLine();
            finalloadStr += "\n" + str2;
            str2 = localBufferedReader.readLine();
            finalloadStr += "\n" + str2;
            localBufferedReader.close();
        }
        catch (Exception e)
        {
            finalloadStr += "\nloadFail";
        }
    }
    // Appends the absolute path of each child. The path must be a readable directory, because
    // listFiles returns null otherwise and the loop would throw.
    static void PrintSubFile(String path)
    {
        File file = new File(path);
        File[] filearry = file.listFiles();
        for (int i=0;i<filearry.length;++i)
        {
            String apath = filearry[i].getAbsolutePath();
            finalloadStr += "\n" + apath;
        }
    }

    // Counts the entries in /sys/class/thermal that match the pattern, then reads thermal_zone0 up
    // to count minus one by index, adding "\n<type> : <temp>" for each zone.
    public static String getThermalInfo() {
        String thermalResult = "";

        File dir = new File("/sys/class/thermal/");
        int i = 0;

        String type = null;
        String temp = null;
        BufferedReader bufferedReader = null;

        try {
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    // Pattern.matches requires the whole name to match, so "thermal_zone12" counts
                    // while names with any other suffix or prefix do not.
                    if (Pattern.matches("thermal_zone[0-9]+", file.getName())) {
                        return true;
                    }
                    return false;
                }
            });

            for (i = 0; i < files.length; i++) {

                bufferedReader = new BufferedReader(new FileReader("/sys/class/thermal/"
                        + "thermal_zone" + i + "/type"));
                String s = bufferedReader.readLine();
                bufferedReader.close();
                // type and temp live outside the loop, so when a read returns null the previous
                // zone's value is printed again.
                if (s != null) {
                    type = s;
                }

                bufferedReader = new BufferedReader(new FileReader("/sys/class/thermal/"
                        + "thermal_zone" + i + "/temp"));
                String ss = bufferedReader.readLine();
                bufferedReader.close();
                if (ss != null) {
                    // The reading is divided by 1000 before "°C" is added, so 45000 becomes
                    // "45.0°C". A negative value becomes "Unknow", and a non-numeric line throws
                    // and ends the loop in the generic catch.
                    long num = Long.parseLong(ss);
                    if (num < 0) {
                        temp = "Unknow";
                    } else {
                        temp = (float) (num / 1000.0) + "°C";
                    }
                }

                thermalResult += "\n" + type + " : " + temp;
            }
        } catch (FileNotFoundException e) {
            // A missing zone file stops the scan and appends the exception text; zones already
            // read stay in the result.
            thermalResult += "\n" + e.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each reader is already closed right after its readLine, so this close only matters
            // when a readLine throws before its own close.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return thermalResult;
    }

	// Returns true when the foreground package is this app or a system app, or when it cannot be
	// determined (null or any exception); it returns false only for a known non-system foreground
	// package.
	public static boolean checkActivity(Context context)
	{
        // MATCH_UNINSTALLED_PACKAGES also includes packages that were uninstalled but kept their
        // data, so those are checked for FLAG_SYSTEM too.
        try {
            //获取包管理者对象。
            PackageManager pkgMgr = context.getPackageManager();
            //可以获取到所有已安装的应用程序信息。
            List<ApplicationInfo> applications = pkgMgr.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            //按照显示名称排序。
            Collections.sort(applications, new ApplicationInfo.DisplayNameComparator(pkgMgr));
            //存储系统应用程序信息。
            List<String> systemPackName = new ArrayList<String>();

            //筛选出系统应用程序。
            for (ApplicationInfo info : applications) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    systemPackName.add(info.packageName);
                }
            }

            //获取当前运行的应用程序信息。
            String runningActivityPackageName = "";
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // From Lollipop on, getRunningTasks reports only the caller's own tasks, so the
            // foreground process is found through getCurrentPkgName instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                runningActivityPackageName = getCurrentPkgName(context);
            }else {
                // On older systems the top activity of the single most recent task gives the
                // foreground package.
                RunningTaskInfo runningActivity = am.getRunningTasks(1).get(0);
                runningActivityPackageName = runningActivity.topActivity.getPackageName();
            }

            Log.i("Utility","checkActivity: runningActivityPackageName is " + runningActivityPackageName);

            //判断是否运行系统应用。
            if (runningActivityPackageName == null) {
                return true;
            }

            if (runningActivityPackageName.equals(context.getPackageName())) {
                return true;
            }

            if (systemPackName != null) {
                for (String string : systemPackName) {
                    if (string.equals(runningActivityPackageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return true;
        }
        return false;
	}

    // Reads the hidden processState field of RunningAppProcessInfo by reflection. It returns the
    // process name of the first foreground process whose state is 2, or null when none matches.
    private static String getCurrentPkgName(Context context) {
        Field processStateField = null;
        try {
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception ignored) {

        }

        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = mActivityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo currentInfo = null;
            for (int i = 0; i < pids.size(); i++) {
                ActivityManager.RunningAppProcessInfo info = pids.get(i);
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Integer state = null;
                    try {
                        // If the reflective lookup failed, processStateField is null and this
                        // throws. The catch leaves state null, the process is skipped, and the
                        // method ends up returning null.
                        state = processStateField.getInt(info);
                    } catch (Exception e) {
                    }
                    // 2 = process state "top"
                    if (state != null && state == 2) {
                        currentInfo = info;
                        break;
                    }
                }
            }
            if (currentInfo != null) {
                return currentInfo.processName;
            }
            return null;
        } catch (Exception e) {
        }

        // Reached only when the outer block throws, for example when getRunningAppProcesses
        // returns null. The app's own package is then returned, which checkActivity accepts.
        return context.getPackageName();
    }

	// Returns true when the top task's package is one of the launcher packages, and also when no
	// launcher is found or the lookup throws; each launcher found is logged at warning level.
	public static boolean isHome(Context context) {
        List<String> homes = getHomes(context);
        if (homes.size() <= 0) {
            Log.w("Utility", "Desktop package names is empty!");
            return true;
        } else {
            for (String home : homes) {
                Log.w("Utility", "Desktop package name found: " + home);
            }
        }
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            RunningTaskInfo topTaskInfo = tasks.get(0);
            ComponentName topActivity = topTaskInfo.topActivity;
            // contains compares exact package names, so only a launcher package on top counts as
            // home.
            return homes.contains(topActivity.getPackageName());
        } catch (Exception e) {
            return true;
        }
    }

    // Collects the packages of activities that resolve ACTION_MAIN with CATEGORY_HOME and the
    // default category. The list is empty, not null, on error.
    private static List<String> getHomes(Context context) {
        List<String> names = new ArrayList<>();
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info: resolveInfo) {
                names.add(info.activityInfo.packageName);
            }
        } catch (Exception e) {
            //nothings
        }
        return names;
    }

    // Reports the keyguard's restricted-input mode, which is true while the lock screen is in
    // front.
    public static boolean isScreenLock(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
