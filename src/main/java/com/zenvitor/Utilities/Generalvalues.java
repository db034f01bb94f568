package com.zenvitor.Utilities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Generalvalues {
	public static void set_savedUsername(Activity appcontext,String UserName)
    {
        Activity defsh= appcontext;
        String savedUsername=UserName;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putString("savedUsername", savedUsername);
        editorsh.commit();
    }

    public static String get_savedUsername(Activity appcontext)
    {
        Activity defsh= appcontext;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        String savedUsername = settings.getString("savedUsername", "");
        return savedUsername;
    }
	
	public static void set_savedChecked(Activity appcontext,Boolean savedCkeckedvalue)
    {
        Activity defsh= appcontext;
        Boolean savedchk=savedCkeckedvalue;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putBoolean("savedchk", savedchk);
        editorsh.commit();
    }

    public static Boolean get_savedChecked(Activity appcontext)
    {
        Activity defsh= appcontext;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        Boolean savedchk = settings.getBoolean("savedchk", false);
        return savedchk;
    }
    
	
	
	public static void set_savedPhone(Activity appcontext,String PhoneNumber)
    {
        Activity defsh= appcontext;
        String savedPhone=PhoneNumber;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putString("savedPhone", savedPhone);
        editorsh.commit();
    }

    public static String get_savedPhone(Activity appcontext)
    {
        Activity defsh= appcontext;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        String savedPhone = settings.getString("savedPhone", "");
        return savedPhone;
    }
    
    
    public static void set_savedPassword(Activity appcontext,String Password) {
        Activity defsh= appcontext;
        String savedPassword=Password;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putString("savedPassword", savedPassword);
        editorsh.commit();
    }
    public static String get_savedPassword(Activity appcontext) {
        Activity defsh= appcontext;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        String savedPassword = settings.getString("savedPassword", "");
        return savedPassword;
    }
    
    
    public static void set_UserID(Activity appcontext,String UserId) {
        Activity defsh= appcontext;
        String UserID=UserId;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putString("UserID", UserID);
        editorsh.commit();
    }
    public static String get_UserID(Activity appcontext) {
        Activity defsh= appcontext;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        String UserID = settings.getString("UserID", "");
        return UserID;
        
       
    }
    
    public static void set_UserImage(Activity appcontext,String UserIM) {
        Activity defsh= appcontext;
        String UserIM2=UserIM;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        SharedPreferences.Editor editorsh = settings.edit();
        editorsh.putString("UserIM", UserIM2);
        editorsh.commit();
    }
    public static String get_UserImage(Activity appcontext) {
        Activity defsh= appcontext;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(defsh);
        String UserIM2 = settings.getString("UserIM", "");
        return UserIM2;
    
    }
    
    
    
    
	
	

}
