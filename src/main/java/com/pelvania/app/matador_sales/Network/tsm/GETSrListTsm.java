/*
 * Fetches the subordinate list for a TSM and hands the JSON reply, or a failure flag, to an
 * SRListResponseReceiver. requestSRList checks connectivity, shows a progress dialog, and queues
 * an authenticated GET on the shared Volley queue. Whichever callback fires closes the dialog and
 * then notifies the receiver. The context and receiver given to the constructor are shared by
 * every call, and the context must be able to show a dialog.
 */
package com.pelvania.app.matador_sales.Network.tsm;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvania.app.matador_sales.LoginActivity;
import com.pelvania.app.matador_sales.Network.receiver.SRListResponseReceiver;
import com.pelvania.app.matador_sales.common.constants.NetworkConstants;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETSrListTsm {


    /**
     * Used for the connectivity check, the request queue, the dialog, string resources and
     * starting LoginActivity.
     */
    public Context context;
    /**
     * Gets (true, response) on success, and (false, null) when offline or on a request error.
     */
    public SRListResponseReceiver listener;


    public GETSrListTsm(Context context, SRListResponseReceiver listener) {
        this.context = context;
        this.listener = listener;
    }


    public void requestSRList() {

        // The offline check runs before the dialog is created, so this early return leaves nothing
        // on screen to dismiss.
        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onSRListResponseReceived(false, null);
            return;
        }


        RequestQueue requestQueue = NetworkUtil.getRequestQueue(context);

        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setIndeterminate(true);
        String message = context.getString(R.string.fetching_data);
        pDialog.setMessage(message);
        pDialog.show();

        // Used as is, with nothing appended, although the constant ends in a slash.
        String url = NetworkConstants.TSM_SR_LIST;

        // The null body makes this a plain GET, and Volley runs both listeners on the main thread,
        // where the dialog may be dismissed.
        JsonObjectRequest sRListRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed before notifying, so it is gone by the time the
                        // receiver runs.
                        pDialog.dismiss();
                        listener.onSRListResponseReceived(true, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // Error details go only to ErrorUtil.handle, and the receiver learns only
                        // that the call failed.
                        ErrorUtil.handle(error);
                        listener.onSRListResponseReceived(false, null);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley reads the headers when it sends the request, so the auth stored at that
                // moment is used, not the auth stored when this object was built.
                return SharedPrefManager.getAuth();
            }
        };


        requestQueue.add(sRListRequest);

    }


    /**
     * Not called within this class; starts LoginActivity from the stored context.
     */
    public void launchLoginActivity() {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
