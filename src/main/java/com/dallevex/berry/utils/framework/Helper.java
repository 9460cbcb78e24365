/*
 * Collects the app's log files from the external-storage logs directory and zips them for feedback
 * upload. getLog gathers a fixed list of names plus crash dumps, while getLogByTime adds rotated
 * ".bak" copies whose modification time lies in a range. Both hand their list to compressFile,
 * which writes logsZip_<id>.zip into the same directory. The two filename filters select the
 * rotated copies. The class also exposes a shared cached thread pool and a lookup for ArkModule
 * instances.
 */
package com.dallevex.berry.utils.framework;

import android.os.Environment;
import android.text.TextUtils;

import com.duowan.auk.ArkValue;
import com.duowan.auk.module.ArkModule;
import com.duowan.auk.util.FP;
import com.duowan.auk.util.L;
import com.duowan.auk.util.LogToES;
import com.duowan.auk.util.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Helper<T> {
    public static final String TAG = "FeedBackHelper";
    public static final String LOG_ZIP_FILE_NAME = "logsZip_%s.zip";
    /**
     * Computed once, when the class loads, from the YY_TOKEN meta value read through
     * ArkValue.gContext, so that context must be available before this class is first used.
     */
    public static final String YYSDK_LOG_FILENAME = "yysdk-"+ResourceUtils.getMetaValue(ArkValue.gContext, "YY_TOKEN")+".txt";
    public static final String MEDIA_SDK_LOG_FILENAME = "mediaSdk-trans.txt";
    public static final String YYPLAYER_LOG_FILENAME = "yyplayer_core.txt";
    public static final String HY_SDK_MEDIA = "hysdkmedia-trans.txt";
    public static final String HY_TAFMGR = "hytafmgr.txt";
    public static final String LOGEX = "logex.txt";
    public static final String MARS_XLOG = "mars.xlog";
    // 上报ANR的日志文件名
    public static final String ANR_STACKTRACE_FILENAME = "anr-stacktrace.txt";
    public static final String PUSH_SDK_LOG_FILENAME = "pushsvc_log.txt";
    public static final String SYSTEM_ANR_TRACE = "system-anr-stacktrace.txt";
    /**
     * Base names tried for every archive; in getLogByTime the same names also serve as prefixes
     * when rotated copies are searched.
     */
    public static final String[] LOGS_FILENAME = new String[] {"uncaught_exception.txt", "logs.txt", YYSDK_LOG_FILENAME, MEDIA_SDK_LOG_FILENAME,
            ANR_STACKTRACE_FILENAME, SYSTEM_ANR_TRACE, PUSH_SDK_LOG_FILENAME, YYPLAYER_LOG_FILENAME, HY_SDK_MEDIA, HY_TAFMGR, LOGEX, MARS_XLOG};

    /**
     * The holder delays creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class HelperHolder{
        private static Helper instance = new Helper();

    }

    public static Helper getInstance(){
        return HelperHolder.instance;
    }

    public static <T> T getModule(Class<? extends ArkModule> moduleClazz) {
        return ArkValue.getModule(moduleClazz);
    }

    /**
     * One cached pool is shared by every run call.
     */
    private static final ExecutorService mThread = ThreadPoolFactory.getCachedThreadPool();

    public static void run(Runnable runnable) {
        mThread.execute(runnable);
    }

    /**
     * Private constructor
     */
    private Helper(){

    }

    public static File getLog() {
        return getLog(false);
    }

    /**
     * With includeToday, rotated logs.txt copies from the current month and day are added: the
     * name must be "logs.txt-", the MM-dd date, any text, then ".bak". Any regular file whose name
     * contains ".dmp" is always added. Failures are logged and give null.
     */
    public static File getLog(boolean includeToday) {
        try {
            String logsDirStr = getLogsDir();
            List<File> files = new ArrayList<>();
            for (String name : LOGS_FILENAME) {
                String logName = logsDirStr + File.separator + name;
                if (!FP.empty(logName) && new File(logName).exists()) {
                    files.add(new File(logName));
                }
            }
            Pattern p = null;
            if(includeToday) {
                p = Pattern.compile(String.format("%s-%s.*(\\.bak)$","logs.txt", new SimpleDateFormat("MM-dd").format(new Date())));
            }
            File[] files2 = new File(logsDirStr).listFiles();
            if (files2 != null) {
                for (File file : files2) {
                    if(p != null && p.matcher(file.getName()).matches()) {
                        files.add(file);
                    }

                    if (file.isFile() && file.getName().contains(".dmp")) {
                        files.add(file);
                    }
                }
            }
            // An empty id names the archive logsZip_.zip, so each call replaces the same archive.
            return compressFile(files, "");
        } catch (Exception e) {
            L.error("feedback", "compress logs file error = " + e);
        }
        return null;
    }

    public static String getLogsDir() {
        // LogToES.sLogPath is appended to the storage path with no separator added.
        return Environment.getExternalStorageDirectory().getPath() + LogToES.sLogPath;
    }

    public static String getCompressFileName(String feedbackId) {
        return getLogsDir() + File.separator + String.format(LOG_ZIP_FILE_NAME, feedbackId);
    }

    private static File compressFile(List<File> srcFiles, String feedbackId) {
        // An empty list gives null rather than an empty archive.
        if (srcFiles.size() <= 0) {
            return null;
        }

        String targetZipPath;
        byte[] buffer = new byte[1024];
        int count ;
        try {
            targetZipPath = getCompressFileName(feedbackId);
            L.verbose("feedback", "zipPath = " + targetZipPath);
            File zipFile = new File(targetZipPath);
            // Any old archive with the same name is deleted and recreated, so each call starts
            // from an empty file.
            if(zipFile.exists()){
                zipFile.delete();
            }
            zipFile.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(targetZipPath);
                 ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream)) {
                for (File file : srcFiles) {
                    if (file != null && file.exists()) {
                        // Entries are named by file name only; two files with the same name raise
                        // a ZipException for the duplicate entry, which the catch turns into null.
                        zipOutputStream.putNextEntry(new ZipEntry(file.getName()));
                        try (FileInputStream fileInputStream = new FileInputStream(file)) {
                            while ((count = fileInputStream.read(buffer)) > 0) {
                                zipOutputStream.write(buffer, 0, count);
                            }
                        }
                    }
                }
                // putNextEntry closes the previous entry itself, so only the last entry needs this
                // explicit close.
                zipOutputStream.closeEntry();
            }
            return zipFile;
        } catch (Exception e) {
            L.error("feedback", "compress logs file error = " + e.getMessage());
        }
        return null;
    }
    public static File getLogByTime(String mFbId,long logBeginTime,long logEndTime,boolean isReUpload){
        try {
            // With a non-empty id, an existing archive for that id is returned as is, without
            // checking the time range; on a re-upload a missing archive gives null instead of
            // being rebuilt.
            if(!TextUtils.isEmpty(mFbId)){
                String path = getCompressFileName(mFbId);
                L.verbose(TAG, "getLogByTime logBeginTime %d ; logEndTime%d isReUpload:%s mFbId：%s", logBeginTime,logEndTime,isReUpload,mFbId);

                File f = new File(path);
                if(f.exists()){
                    return f;
                }else{
                    if(isReUpload){
                        L.verbose("feedback","file %s not exists,when reUpload ... ",path);
                        return null;
                    }
                }
            }
            // An empty id skips the cached-archive check and builds logsZip_.zip.
            return compressFile(getFullLogNamesByTime(LOGS_FILENAME,logBeginTime,logEndTime), mFbId);
        } catch (Exception e) {
            L.error("feedback", "compress logs file error = " + e);
        }
        return null;
    }

    /**
     * Base files count only when present and non-empty. Rotated copies are added when their
     * modification time lies in [beginTime, endTime], both ends inclusive: with begin 1000 and end
     * 2000, a copy modified at 2000 is kept and one at 2001 is not. A reversed range returns only
     * the base files.
     */
    public static List<File> getFullLogNamesByTime(String[] logsNames,long beginTime, long endTime) {
        List<File> result = new ArrayList<>();
        String logsDirStr = getLogsDir() + "/%s";
        File tempfile;
        for (String name : logsNames) {

            tempfile = new File(String.format(logsDirStr, name));
            if (tempfile.exists() && tempfile.length() > 0) {
                //  结果集中添加当前未 重命名日志文件
                result.add(tempfile);
            }
        }
        if (beginTime > endTime) {
            return result;
        }

        // A null from getRenamedLogFiles, when the directory cannot be listed, is treated like
        // having no rotated copies.
        List<File> reNameLogFiles = getRenamedLogFiles(logsNames);
        if (reNameLogFiles != null && reNameLogFiles.size() > 0) {
            for (File f : reNameLogFiles) {
                if (!f.exists()) {
                    continue;
                }
                long ftime = f.lastModified();
                if (ftime >= beginTime && ftime <= endTime) {
                    result.add(f);
                }
            }
        }
        return result;
    }

    /**
     * @param logName xx.txt
     * @return 返回需要压缩上报的日志文件集(由若干个日志文件构成)
     */
    public static String[] getFullLogNamesByTime(String logName,long beginTime, long endTime) {

        // A reversed range returns only the base name.
        if (beginTime > endTime) {
            return new String[]{logName};
        }

        List<File> reNameLogFiles = getRenamedLogFiles(logName);
        if (reNameLogFiles != null && reNameLogFiles.size() > 0) {
            List<File> needFiles = new ArrayList<>();
            //  抽出需要上报的文件
            for (File f : reNameLogFiles) {

                long ftime = f.lastModified();
                if (ftime >= beginTime && ftime <= endTime) {
                    needFiles.add(f);
                }
            }
            // The result holds logName first, then the name of each rotated copy in range, in
            // listFiles order; two matches give a three-element array. The base name is included
            // without checking that it exists.
            int length = needFiles.size();
            //  整合数组
            String[] result = new String[length + 1];
            result[0] = logName;
            L.error("logName","0:"+result[0]);
            for (int i = 0; i < length; i++) {
                result[i + 1] = needFiles.get(i).getName();
                L.error("logName",(i+1)+":"+result[i+1]);
            }

            return result;
        }

        return new String[]{logName};
    }

    /**
     * 获取用于发送的日志文件，包含有重命名的日志文件
     *
     * @param startLable 日志文件的前缀
     */
    public static List<File> getRenamedLogFiles(String startLable) {

        // Only names of exactly 27 characters pass: with startLable "logs.txt" the prefix
        // "logs.txt-" takes 9 and ".bak" takes 4, leaving 14 characters between them.
        return getFiles(getLogsDir(), new RenamedLogFilenameFilter().setStartLable(startLable + "-").setEndLable(".bak").setLength(27));
    }


    public static List<File> getRenamedLogFiles(String[] logsNames) {

        // Matches any name that starts with one of the given names (no "-" required) and ends in
        // ".bak", with no length check.
        return getFiles(getLogsDir(), new RenamedLogsFilenameFilter().setStartLable(logsNames).setEndLable(".bak"));
    }

    private static List<File> getFiles(String logsDir, FilenameFilter fnf) {
        // listFiles gives null when the path cannot be listed as a directory; that null is passed
        // on, and callers check for it. Arrays.asList returns a fixed-size list.
        File[] fs = new File(logsDir).listFiles(fnf);
        if (fs != null) {
            return Arrays.asList(fs);
        }
        return null;
    }
}
