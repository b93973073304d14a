/*
 * Static helpers over Android SharedPreferences. Most methods use the file named by datastore, and
 * overloads that take fileName target another file; mode 0 is MODE_PRIVATE. Every write uses
 * commit, which blocks until the write is done. Reads return a fixed default when a key is absent.
 * Lists of CollectionInfoBean are stored as one Gson JSON string under a single key.
 */
package cn.braletor.ott.education.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.braletor.ott.education.entity.CollectionInfoBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class YkSPUtil {
	
	/**
	 * Public and non-final, so reassigning it redirects every helper that has no fileName argument
	 * to a different file.
	 */
	public static String datastore = "cibn";
	public static void put(Context context, String key, String object){
		
		SharedPreferences userInfo = context.getSharedPreferences(datastore, 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString(key, object);
		// commit writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		editor.commit();

	}
	public static void putInt(Context context, String key, int object){
		
		SharedPreferences userInfo = context.getSharedPreferences(datastore, 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putInt(key, object);
		editor.commit();

	}
	/**
	 * Both pairs go through one editor and one commit, so they are written together.
	 */
	public static void put(Context context, String key, String object,String key2,String object2){
		
		SharedPreferences userInfo = context.getSharedPreferences(datastore, 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString(key, object);
		editor.putString(key2, object2);
		editor.commit();

	}
	/**
	 * This overload has the same parameter types as the two-pair put minus one String, so the
	 * first String here is the file name and the key comes second.
	 */
	public static void put(Context context,String fileName, String key, String object){
		
		SharedPreferences userInfo = context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString(key, object);
		editor.commit();

	}

	public static String getString(Context context, String key){

		SharedPreferences sp = context.getSharedPreferences(datastore, 0);
		// A missing key yields "", the same value InitDataUtil writes on logout.
		return sp.getString(key, "");
	}

	public static int getInt(Context context, String key){

		SharedPreferences sp = context.getSharedPreferences(datastore, 0);
		return sp.getInt(key, 0);
	}
	/**
	 * Same as getInt, but an absent key reads as 1 instead of 0.
	 */
	public static int getIntTwo(Context context, String key){

		SharedPreferences sp = context.getSharedPreferences(datastore, 0);
		return sp.getInt(key, 1);
	}
	public static String getString(Context context,String fileName, String key){

		SharedPreferences sp = context.getSharedPreferences(fileName, 0);
		return sp.getString(key, "");
	}
	
	public static boolean getBoolean(Context context, String key){
		
		boolean out = false;
		
		SharedPreferences sp = context.getSharedPreferences(datastore, 0);
		out = sp.getBoolean(key, false);
		
		return out;
	}


	/**
	 * Removes every key in the default file, not only the login fields.
	 */
	public static void clear(Context context) {
		SharedPreferences userInfo = context.getSharedPreferences(datastore, 0);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * The whole list is replaced in one write, so stored entries are never merged with earlier
	 * ones.
	 */
	public static void putList(Context context, String key,List<CollectionInfoBean> mlist){
		SharedPreferences sp = context.getSharedPreferences(datastore, 0);
		String json = new Gson().toJson(mlist);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, json);
		editor.commit();
	}



	public static List<CollectionInfoBean> getList(Context context, String key){

        List<CollectionInfoBean> datas = new ArrayList<>();
		SharedPreferences sp = context.getSharedPreferences(datastore, 0);
		String json = sp.getString(key, "");
		if (json != ""){
			// TypeToken keeps the generic element type, so Gson builds CollectionInfoBean objects
			// rather than generic maps.
			Type listType = new TypeToken<List<CollectionInfoBean>>() {}.getType();
			datas.addAll(	(Collection<? extends CollectionInfoBean>) new Gson().fromJson(json,listType));
		}

		return datas;

	}




}
