package com.evnolia.amss.net.netutils;

import org.json.JSONException;

/**
 * Result of a request: the whole reply text on success, an error envelope otherwise.
 */
public interface OnSuccessAndFaultListener {

    void onSuccess(String result) throws JSONException;

    void onFault(String errorMsg);
}
