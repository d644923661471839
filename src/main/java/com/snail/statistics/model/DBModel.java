package com.snail.statistics.model;

import com.android.volley.Request.Method;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBModel {
	/**
	 * Stays -1 until set from the database _id column.
	 */
	private int id = -1;
	private String reqUrl = "";
	public static final String PostHead = "-";
	private static final Pattern UrlHead = Pattern.compile("https?://");

	public DBModel(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	public DBModel(String reqUrl, boolean post) {
		if (post) {
			this.reqUrl = PostHead + reqUrl;
		} else {
			this.reqUrl = reqUrl;
		}
	}

	public DBModel(String reqUrl, String userAgent) {
		this.reqUrl = userAgent + reqUrl;
	}

	public String getUseragent() {
		int index = urlStart();
		if (index != 0) {
			return reqUrl.substring(0, index);
		}
		return null;
	}

	public static String getPosthead() {
		return PostHead;
	}

	public String getSplicedUrl(){
		return reqUrl;
	}
	
	public String getReqUrl() {
		if (reqUrl.startsWith(PostHead)) {
			String url = reqUrl.substring(1);
			String[] data = url.split("[?]");
			// A string that is just "?" splits to an empty array, so url is returned as it is.
			if (data.length > 0)
				return data[0];
			return url;
		}
		
		if(urlStart() != 0){
			return reqUrl.substring(urlStart());
		}
		
		return reqUrl;
	}

	// Where the http or https URL starts after a spliced agent; 0 when there is none.
	private int urlStart() {
		Matcher matcher = UrlHead.matcher(reqUrl);
		return matcher.find() ? matcher.start() : 0;
	}
	
	public String getsaveUrl(){
		return reqUrl;
	}

	public void setReqUrl(String reqUrl) {
		this.reqUrl = reqUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHttpMethod() {
		if (reqUrl.startsWith(PostHead)) {
			return Method.POST;
		}
		return Method.GET;
	}

	public Map<String, String> getParams() {
		if (reqUrl.startsWith(PostHead)) {
			String url = reqUrl.substring(1);
			String[] data = url.split("[?]");
			if (data.length > 1) {
				Map<String, String> map = new HashMap<String, String>();
				String[] nameValuePairArray = data[1].split("&");
				if (nameValuePairArray != null && nameValuePairArray.length > 0) {
					for (String nameValuePair : nameValuePairArray) {
						String[] nameAndValue = nameValuePair.split("=");
						String name = "";
						String value = "";
						if (nameAndValue.length == 1) {
							name = nameAndValue[0];
							value = "";
						} else {
							name = nameAndValue[0];
							value = nameAndValue[1];
						}
						map.put(name, value);
					}
					return map;
				}
			}

		}
		// Null when the string is not a POST or has no "?" part.
		return null;
	}

	//"[Headers]:@@Headers:name=value"
	public Map<String, String> getHeaders() {
		if (reqUrl.startsWith(PostHead)) {
			String url = reqUrl.substring(1);
			// Everything after the first "@@Headers:" is parsed as & separated name=value pairs,
			// in the same way as getParams.
			String[] data = url.split("@@Headers:");
			if (data.length > 1) {
				Map<String, String> map = new HashMap<String, String>();
				String[] nameValuePairArray = data[1].split("&");
				if (nameValuePairArray != null && nameValuePairArray.length > 0) {
					for (String nameValuePair : nameValuePairArray) {
						String[] nameAndValue = nameValuePair.split("=");
						String name = "";
						String value = "";
						if (nameAndValue.length == 1) {
							name = nameAndValue[0];
							value = "";
						} else {
							name = nameAndValue[0];
							value = nameAndValue[1];
						}
						map.put(name, value);
					}
					return map;
				}
			}

		}
		return null;
	}
}
