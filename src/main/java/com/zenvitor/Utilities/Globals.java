/*
 * Holds app-wide shared state as public static fields that any class can read or overwrite. It
 * covers the server endpoint strings, cached lookup lists of Model and Model2 rows, string arrays,
 * search parameters, tab numbers, JSON objects and a few flags. The endpoint strings are built
 * from HOST once, when the class is first loaded. The lists start empty, and the arrays and most
 * objects start null until other code fills them. There is no locking, so every caller shares and
 * mutates the same instances. Home starts the HomePage screen from any context.
 */
package com.zenvitor.Utilities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.Ralvivik.Model;
import com.Ralvivik.Model2;
import com.mitara.careerjet.HomePage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

public class Globals {
	
	// The server's address; the system property "careerjet.host" points the app at another one.
	public static String HOST = System.getProperty("careerjet.host", "http://203.0.113.10");
	/**
	 * Static fields initialise in written order, so HOST is already set here. Each endpoint is
	 * HOST followed by a fixed path, such as "/STAGING/API/index.php/user/". Assigning HOST later
	 * does not rebuild these strings.
	 */
	public static String URL = HOST + "/STAGING/API/index.php/user/";
	public static String URLSearch = HOST + "/STAGING/API/index.php/search/";
	public static String URLJob = HOST + "/STAGING/API/index.php/job/";
	public static String URLMessage = HOST + "/STAGING/API/index.php/message/";
	public static String URLAdv = HOST + "/STAGING/API/index.php/adv/";
	/**
	 * Stays null until some caller assigns a builder.
	 */
	public static MultipartEntityBuilder reqEntity;
	/**
	 * These lists are created once and shared, so clearing or refilling them affects every screen
	 * that reads them.
	 */
	public static ArrayList<Model> model = new ArrayList<Model>();
	public static ArrayList<Model2> model_pos = new ArrayList<Model2>();
	public static ArrayList<Model2> model_sal = new ArrayList<Model2>();
	public static ArrayList<Model2> model_trade = new ArrayList<Model2>();
	 
	
	public static ArrayList<Model2> arrsecuriyquestion = new ArrayList<Model2>();
	/**
	 * The plain arrays stay null until assigned, so callers must assign them before indexing.
	 */
	public static String[] arrsTradeTitle;
  public static String[] arrCerId;
  public static String[] arrsCertitle;
  public static String[] arrstradeid;
  
    
  public static String[] arrsCityH;
  public static String[] arsProvince;
  public static String[] arrsDistrictH;
  public static String[] arrsDistrictL;
  public static String[] arrsCityL;
  
  public static ArrayList<Model2> arrProvince = new ArrayList<Model2>();
  public static ArrayList<Model2> arrCityH = new ArrayList<Model2>();
  public static ArrayList<Model2> arrDistrictH = new ArrayList<Model2>();
  public static ArrayList<Model2> arrCityL = new ArrayList<Model2>();
  public static ArrayList<Model2> arrDistrictL = new ArrayList<Model2>();
   



	public static String[] arrSecurity;
	public static List<NameValuePair> gNameValuePairs;
	public static Intent intent;
	/**
	 * Tab numbers are kept as strings starting at "1", not as ints.
	 */
	public static String tabNumber = "1";
	/**
	 * Starts as an empty string, not null, so a string comparison on it works before login.
	 */
	public static String userid = "";
	public static String keyword;
	public static String locationid;
	public static String tradeid;
	public static String salaryid;
	public static String positionid;
	public static String DetailtabNumber = "1";
	public static String InvitationTagNum = "1";
	/**
	 * Defaults to "S"; only that one-letter value is set here.
	 */
	public static String isSysorJob ="S";
	public static String JobId = "";
	public static String CompanyId = "";
	
	public static String strSelect="";
	public static String locationname="";
	
	
	
	
  public static JSONArray jsonArray;
  public static JSONObject jsonObj;
  public static JSONObject jsonObject1;
  /**
   * An int defaulting to 0, so an unset click position reads as the first item.
   */
  public static int clickPos;
  
  
  public static Boolean boolCheckList=false;
	
  
  public static Boolean PicLable = false;
  public static Boolean isServicehitTab3 = true;
  public static Boolean boolJobWantedOptWebServiceHit = false;
  public static Boolean boolService = true;
  public static Boolean boolImageLink = false;
  
  /**
   * Null until assigned, so readers must check before drawing it.
   */
  public static Bitmap bitmap = null;
  
  public static ArrayList<String> arrImageLinks = new ArrayList<String>();
  
  public static ArrayList<String> arrImage = new ArrayList<String>();
  
  public static ArrayList<Model2> arrlocations= new ArrayList<Model2>();
  public static ArrayList<Model2> arrpositions= new ArrayList<Model2>();
  public static ArrayList<Model2> arrtrades= new ArrayList<Model2>();
  public static ArrayList<Model2> arrsalarys= new ArrayList<Model2>();
  public static ArrayList<Model2> arrsubloc= new ArrayList<Model2>();
  public static ArrayList<Model2> arrlandmark= new ArrayList<Model2>();
 
 
	
  
    
  /**
   * Each call replaces the shared intent field with a new Intent for HomePage before starting it.
   */
  public static void Home(Context context) {
		intent = new Intent(context, HomePage.class);
		context.startActivity(intent);
	}
   
  
  
  
  
}
