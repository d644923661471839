/*
 * A request for a DBModel that sends the headers parsed from the model's spliced string instead of
 * the superclass headers.
 */
package com.snail.statistics.util;

import com.snail.statistics.model.DBModel;
import com.android.volley.AuthFailureError;

import java.util.Map;

public class DBModelHeaderRequest extends DBModelRequest {
	private DBModel mDBModel;
	
	public DBModelHeaderRequest(DBModel model) {
		super(model);
		mDBModel = model;
	}
	
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = mDBModel.getHeaders();
		// Any non-null map is used, even an empty one, and only null falls back to the superclass.
		if (headers != null && headers.size() >= 0) {
			return headers;
		} else {
			return super.getHeaders();
		}
	}
}
