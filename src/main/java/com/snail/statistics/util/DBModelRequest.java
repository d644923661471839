/*
 * Turns one stored DBModel into a Volley string request. The HTTP method and URL come from the
 * model, and the form params come from getParams. For a GET, the model's agent becomes the
 * User-Agent header.
 */
package com.snail.statistics.util;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;
import com.snail.statistics.model.DBModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one stored hit. It takes no listener, so the answer goes nowhere: a caller that needs it
 * overrides deliverResponse.
 */
public class DBModelRequest extends StringRequest {
	private DBModel mModel;

	public DBModelRequest(DBModel model) {
		// Both listeners are null. deliverResponse is overridden below, so a successful answer
		// never reaches the success listener.
		super(model.getHttpMethod(), model.getReqUrl(), null, null);
		mModel = model;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mModel.getParams();
	}

	// For a POST, getUseragent() gives the post mark, not an agent.
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		String agent = mModel.getUseragent();
		// A POST never sends its post mark as an agent. A GET without an agent falls back to the
		// base class's headers, just as a POST does.
		if (mModel.getHttpMethod() == Method.GET && agent != null) {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("User-Agent", agent);
			return headers;
		}
		return super.getHeaders();
	}

	@Override
	protected void deliverResponse(String response) {
	}
}
