/*
 * Resolves the storage paths the app writes under and reads two small device facts.
 * getAvailableSDCard picks a root: the primary external storage if it is mounted, otherwise the
 * first mounted volume found through reflection on StorageManager, otherwise null. The directory
 * getters append fixed subpaths to that root and fall back to StorageUtils' cache directory when
 * the root is null or blank. None of them creates the folders. toRank and getVersionCode stand
 * apart from the path logic.
 */
package com.torrano.freshone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 系统方面的工具类
 *
 */
public class SystemUtils {
     
    
   
    /**
     * 获取可用的SDcard
     * 
     * @return
     */
    public static String getAvailableSDCard(Context context) {
    	String sdDir = null;
        //判断是否有外置sd卡，有返回str
        if (exitSDCard()) {
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取跟目录
            return sdDir;
        } else {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // 通过反射查找已挂载的存储卷
                Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", String.class);
                // getVolumePaths and getVolumeState are looked up by name at run time; if either
                // is missing or throws, the exception is caught and the method ends by returning
                // null.
                String[] paths = (String[]) getVolumePathsMethod.invoke(sm, "");
                for (int i = 0, length = paths.length; i < length; i++) {
                    String path = paths[i];
                    Method getVolumeStateMethod = sm.getClass().getMethod("getVolumeState", String.class);
                    String state = (String) getVolumeStateMethod.invoke(sm, paths[i]);
                    // Only MEDIA_MOUNTED counts, so a volume mounted read-only is skipped.
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        return path;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 获取应用程序的文件夹
     * 
     * @return
     */
    public static String getApplicationDir(Context context) {
    	 String sdDir = getAvailableSDCard(context);
    	  // Example: root /storage/emulated/0 gives /storage/emulated/0/freshone; a null or blank
    	  // root uses the cache directory instead, so the result is non-null.
    	  if (sdDir==null||sdDir.trim().equals("")) {
    		  sdDir=StorageUtils.getCacheDirectory(context).toString();
		}
       
        sdDir = sdDir + "/freshone";
        return sdDir;
   }

    
    /**
     * 获取图片缓存目录
     * 
     * @return
     */
    public static String getCacheDir(Context context) {
        String sdDir = getAvailableSDCard(context);
        if (sdDir==null||sdDir.trim().equals("")) {
  		  sdDir=StorageUtils.getCacheDirectory(context).toString();
		}
        sdDir = sdDir + "/freshone/image/cache";
        return sdDir;
    }

    /**
     * 获取音频临时文件夹
     */
    public static String getAudioCacheTmp(Context context) {
    	 String sdDir = getAvailableSDCard(context);
    	 if (sdDir==null||sdDir.trim().equals("")) {
    		  sdDir=StorageUtils.getCacheDirectory(context).toString();
  		}
        sdDir = sdDir + "/freshone/audio/tmp";
        return sdDir;
    }

    /**
     * 获取音频最终文件夹
     */
    public static String getAudioCacheDir(Context context) {
    	String sdDir = getAvailableSDCard(context);
    	 if (sdDir==null||sdDir.trim().equals("")) {
    		  sdDir=StorageUtils.getCacheDirectory(context).toString();
  		}
        sdDir = sdDir + "/freshone/audio/cache";
        return sdDir;
    }
    
    /**
     * 判断是否存在SDCard
     * 
     * @return true:存在 false:不存在
     */
    public static boolean exitSDCard() {
        // MEDIA_MOUNTED_READ_ONLY and every other state give false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else
            return false;
    }
    
    public static String getDBDir(Context context) {
    	// Appends directly onto getAvailableSDCard's result, without the blank-root fallback used
    	// by the getters above, and ends with a slash.
    	String  dir=getAvailableSDCard(context)+"/torrano/database/";
    	return dir;
    }

    /**
     * 星级转化成rank
     * @param score
     * @return
     */
	public static int toRank(float score) {
		// Finds the smallest rank whose rank*rank + 4*rank reaches the score, then subtracts one.
		// Example: for score 6 the loop passes 0<6 and 5<6, stops at rank 2 (12 is not below 6)
		// and returns 1; score 5 stops at rank 1 (5 is not below 5) and returns 0; a score of 0 or
		// less returns -1.
		int rank = 0;
		while (rank * rank + rank*4 < score) {
			rank++;
		}
		return rank -1;
	}

	/**
	 * 获取应用的版本号
	 * @param ctx
	 * @return
	 */
	public static int getVersionCode(Context ctx) {
		PackageManager packManager = ctx.getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packManager.getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}

		// Gives -1 when the package lookup fails.
		return (packInfo != null) ? packInfo.versionCode : -1;
	}
}
