/*
 * Saves and reads small user values in the app's default SharedPreferences: username, a checked
 * flag, phone, password, user id and user image. Each setter opens an editor, writes one key and
 * commits at once. The matching getter reads the same key string. Setter and getter must therefore
 * use the same literal key, or the read returns its default. Because every pair goes to the same
 * default store, values last across launches until they are overwritten.
 */
package com.zenvitor.Utilities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Generalvalues {
	public static void set_savedUsername(Activity appcontext,String UserName)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        SharedPreferences.Editor editorsh = settings.edit();
        // commit writes to disk before it returns; the boolean result it gives back is not checked
        // here.
        editorsh.putString("savedUsername", UserName);
        editorsh.commit();
    }

    public static String get_savedUsername(Activity appcontext)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        // Returns an empty string when no username has ever been saved.
        return settings.getString("savedUsername", "");
    }
	
	public static void set_savedChecked(Activity appcontext,Boolean savedCkeckedvalue)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        SharedPreferences.Editor editorsh = settings.edit();
        // putBoolean takes a primitive, so passing a null Boolean here throws a
        // NullPointerException when it is unboxed.
        editorsh.putBoolean("savedchk", savedCkeckedvalue);
        editorsh.commit();
    }

    public static Boolean get_savedChecked(Activity appcontext)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        // Defaults to false when the flag was never stored.
        return settings.getBoolean("savedchk", false);
    }
    
	
	
	public static void set_savedPhone(Activity appcontext,String PhoneNumber)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putString("savedPhone", PhoneNumber);
        editorsh.commit();
    }

    public static String get_savedPhone(Activity appcontext)
    {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        return settings.getString("savedPhone", "");
    }
    
    
    public static void set_savedPassword(Activity appcontext,String Password) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        SharedPreferences.Editor editorsh = settings.edit();
        // The value is stored exactly as given, with no change made before it is written.
        editorsh.putString("savedPassword", Password);
        editorsh.commit();
    }
    public static String get_savedPassword(Activity appcontext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        return settings.getString("savedPassword", "");
    }
    
    
    public static void set_UserID(Activity appcontext,String UserId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        SharedPreferences.Editor editorsh = settings.edit();
        // The key is "UserID"; get_UserID must use the same spelling.
        editorsh.putString("UserID", UserId);
        editorsh.commit();
    }
    public static String get_UserID(Activity appcontext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        // Returns an empty string when no user id has been stored.
        return settings.getString("UserID", "");
        
       
    }
    
    public static void set_UserImage(Activity appcontext,String UserIM) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        SharedPreferences.Editor editorsh = settings.edit();
        // Stored under "UserIM"; whatever string the caller passes is kept unchanged.
        editorsh.putString("UserIM", UserIM);
        editorsh.commit();
    }
    public static String get_UserImage(Activity appcontext) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(appcontext);
        return settings.getString("UserIM", "");
    
    }
    
    
    
    
	
	

}
