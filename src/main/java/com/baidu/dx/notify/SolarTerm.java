/*
 * Finds which solar term, if any, falls on a given Gregorian day, taking the names from the
 * solar_term string array. getSoralTerm checks the two terms that belong to the date's month by
 * calling sTerm. sTerm computes each term's day from a fixed 1900 base plus a per-year step and a
 * per-term offset. It then corrects that day with a year/month/day table, which getException loads
 * once per instance from a private file, or builds and saves when the file cannot be read.
 */
package com.baidu.dx.notify;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SolarTerm {
	 /**
	  * Static, so each new SolarTerm reloads the names and replaces them for all instances.
	  */
	 private static String[] SolarTerm;
	 /**
	  * The 24 per-term offsets in minutes, which sTerm multiplies by 60000; indices 2k and 2k+1
	  * are the two terms of month k+1.
	  */
	 static final long[] STermInfo=new long[]{0,21208,42467,63836,85337,107014,
		 128867,150921,173149,195551,218072,240693,263343,285989,308563,331033,353350,375494,
		 397447,419210,440795,462224,483532,504758};
	 /**
	  * Correction table cached by getException; it stays null until first use.
	  */
	 JSONObject exception=null;
	 public static final String SOLAR_TERM_EXCEPTION_FILENAME = "SolarTermException";
	 
	 
	 private Context context;
	
	 public SolarTerm(Context context) {
		 this.context = context;
		 Resources res = this.context.getResources();
		 SolarTerm = res.getStringArray(R.array.solar_term);
	 }
	 
	public static void main(String[] args) throws Exception {		
	}
	/**
	 * 获取二十四节气
	 */
	public String getSoralTerm(Date date){
		Calendar c=Calendar.getInstance();
		c.setTime(date);
		return getSoralTerm(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DAY_OF_MONTH));
	}
	/**
	 * Month is 1-based: index (month-1)*2 is the month's first term and the next index is its
	 * second. For month 2, only the days computed for indices 2 and 3 yield a name; any other day
	 * returns an empty string.
	 */
	public String getSoralTerm(int year,int month,int day){		
		String temp="";
		if(day==sTerm(year,(month-1)*2)) temp=SolarTerm[(month-1)*2]; 
		else 
			if(day==sTerm(year,(month-1)*2+1))	temp=SolarTerm[(month-1)*2+1];
		 return temp;
	}

	private int sTerm(int y, int n){
		Calendar c=Calendar.getInstance();
		c.set(1900, 0, 6, 2, 5 , 0);
		long temp=c.getTime().getTime();
		// Shifts the base instant by a fixed millisecond step per year since 1900 plus the term's
		// offset, and the day of month of the resulting date is the candidate.
		temp=(long)(temp+(31556925974.7*(y-1900)+STermInfo[n]*60000L));
		c.setTime(new Date(temp));
		
		JSONObject e = getException();	
		try {
			// The table is keyed by year, then month (n/2+1, so n 2 or 3 gives month 2), then
			// computed day; in the default table, 2008 month 2 maps day 4 to 5. Any missing key
			// throws JSONException, and the computed day is kept.
			return e.getJSONObject(""+y).getJSONObject(""+(n/2+1)).getInt(""+c.get(Calendar.DATE));
		} catch (JSONException error) {
			
		}
		return c.get(Calendar.DATE);	
	}
	
	public int quatosTerm(int y, int n){
		return sTerm(y, n);
	}
	
	
	/**
	 * Returns the cached table when present. Otherwise it reads the whole file; if the file is
	 * missing, empty or not valid JSON, jsonStr ends empty and a default table is built, cached
	 * and written back for later instances. Write errors are ignored, and the in-memory table
	 * stays in use.
	 */
	private JSONObject getException() {
		if (exception != null) return exception;
		
		String jsonStr = "";
		try {
			FileInputStream input = context.openFileInput(SOLAR_TERM_EXCEPTION_FILENAME);
			InputStreamReader sreader = new InputStreamReader(input);
		    BufferedReader in = new BufferedReader(sreader);
		    String str;
		    while ((str = in.readLine()) != null) {
				jsonStr += str;
		    }
		    in.close();
		    sreader.close();
		    input.close();

		    exception = new JSONObject(jsonStr);
		    
		} catch (FileNotFoundException e) {
			jsonStr = "";
		} catch(Exception e) {
			jsonStr = "";
		}
		
		if (jsonStr.equals("")) {
			exception = new JSONObject();
			try {
				exception.put("1990", new JSONObject().put("6", new JSONObject().put("22", 21)));
				exception.put("2008", new JSONObject().put("2", new JSONObject().put("4", 5)));
				exception.put("2009", new JSONObject().put("2", new JSONObject().put("3", 4)));
				exception.put("2007", new JSONObject().put("2", new JSONObject().put("4", 5)));
				exception.put("2004", new JSONObject().put("2", new JSONObject().put("4", 5)));
				exception.put("2003", new JSONObject().put("2", new JSONObject().put("4", 5)));
				exception.put("2011", new JSONObject().put("11", new JSONObject().put("22", 23)));
				exception.put("2010", new JSONObject().put("2", new JSONObject().put("5", 4)).put("8", new JSONObject().put("8", 7)));
				exception.put("2000", new JSONObject().put("2", new JSONObject().put("4", 5)));
				exception.put("2013", new JSONObject().put("2", new JSONObject().put("3", 4))
						.put("7", new JSONObject().put("23", 22)).put("12", new JSONObject().put("21", 22)));
				exception.put("2012", new JSONObject().put("5", new JSONObject().put("21", 20)).put("12", new JSONObject().put("6", 7))
						.put("1", new JSONObject().put("20", 21)));
				exception.put("2014", new JSONObject().put("3", new JSONObject().put("5", 6)));
				exception.put("2015", new JSONObject().put("1", new JSONObject().put("5", 6)));
				exception.put("2016", new JSONObject().put("2", new JSONObject().put("5", 4)).put("12", new JSONObject().put("6", 7)));
				exception.put("2017", new JSONObject().put("7", new JSONObject().put("23", 22)).put("12", new JSONObject().put("21", 22)));
				exception.put("2018", new JSONObject().put("2", new JSONObject().put("18", 19)).put("3", new JSONObject().put("20", 21)));
				exception.put("2019", new JSONObject().put("6", new JSONObject().put("22", 21)));
				exception.put("2020", new JSONObject().put("7", new JSONObject().put("7", 6)).put("8", new JSONObject().put("23", 22))
						.put("12", new JSONObject().put("6", 7)));
				
				
				jsonStr = exception.toString();
				FileOutputStream output = context.openFileOutput(SOLAR_TERM_EXCEPTION_FILENAME, Context.MODE_PRIVATE);
			    OutputStreamWriter writer = new OutputStreamWriter(output);
			    writer.write(jsonStr);
			    writer.close();
			    output.close();
			} catch (Exception e) {
			}
			
		}
		
		return exception;
	}
	
}
