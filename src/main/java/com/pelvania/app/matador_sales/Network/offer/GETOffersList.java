/*
 * Loads the offer list for the signed-in employee's role and passes the parsed ProductOffer list
 * to an OffersListReceiver. requestOffersList chooses its endpoint from
 * SharedPrefManager.getEmployeeRole; POSTLogin sets that role with saveEmployeeRole from the
 * designation id. The GET carries the auth headers and runs behind a progress dialog. Gson maps
 * the body to OffersListResponse, and only its productOffers list reaches the listener; the
 * offline and error paths pass null.
 */
package com.pelvania.app.matador_sales.Network.offer;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.pelvania.app.matador_sales.common.constants.Constants;
import com.pelvania.app.matador_sales.common.util.ErrorUtil;
import com.pelvania.app.matador_sales.common.util.NetworkUtil;
import com.pelvania.app.matador_sales.common.util.SharedPrefManager;
import com.pelvania.matador_sales.R;

import java.util.Map;

import org.json.JSONObject;

public class GETOffersList {

    Context context;
    OffersListReceiver listener;

    public GETOffersList(Context context, OffersListReceiver listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestOffersList() {

        if (!NetworkUtil.isConnectionAvailable(context)) {
            Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_SHORT).show();
            listener.onOffersListReceived(null);
            return;
        }

        // The app's one RequestQueue.
        RequestQueue queue = NetworkUtil.getRequestQueue(context);

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(context.getString(R.string.please_wait));
        progressDialog.show();

        // The returned instance is not kept; the call only runs before the static role read below.
        SharedPrefManager.getInstance(context);

        int employeeRole = SharedPrefManager.getEmployeeRole();

        String OFFER_LIST_URL = "";

        // The role selects the endpoint: a value equal to Constants.TSM gets the tsm offer path,
        // and a value equal to Constants.SR gets the sr offer path.
        switch (employeeRole) {
            case Constants.TSM: OFFER_LIST_URL = "https://sales-api.example:1991/api/v1/product/tsm/offer/"; break;
            case Constants.SR: OFFER_LIST_URL = "https://sales-api.example:1991/api/v1/product/sr/offer/"; break;
            default: OFFER_LIST_URL = "";
        }

        // Request a jsonObject response from the provided URL.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, OFFER_LIST_URL, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Gson maps the message and productOffers keys; if productOffers is
                        // missing, the list stays null and the listener receives that null.
                        OffersListResponse offersListResponse = new Gson().fromJson(response.toString(), OffersListResponse.class);
                        listener.onOffersListReceived(offersListResponse.productOffers);

                        // The dialog closes only after the listener has returned.
                        progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        ErrorUtil.handle(error);
                        listener.onOffersListReceived(null);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The auth headers are fetched from SharedPrefManager when Volley sends the
                // request.
                return SharedPrefManager.getAuth();
            }
        };
        // Add the request to the RequestQueue.
        queue.add(jsObjRequest);
    }
}
