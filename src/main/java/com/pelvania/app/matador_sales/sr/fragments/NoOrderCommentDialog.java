/*
 * Lets a user send a no-order comment for an outlet and an order id. The dialog builds a form with
 * cancel and confirm buttons. Confirm wraps the typed text, or a fixed placeholder when empty,
 * together with the outlet id and order id into a NoOrder, turns it into JSON through Gson and
 * hands it to CreateOrderNetworkSr. The dialog is itself the receiver of the reply. On success it
 * shows a toast, closes, starts the SR main screen and finishes the host activity. On failure it
 * only shows an error toast.
 */
package com.pelvania.app.matador_sales.sr.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvania.app.matador_sales.Network.order.create.CreateOrderNetworkSr;
import com.pelvania.app.matador_sales.Network.order.create.NoOrder;
import com.pelvania.app.matador_sales.Network.order.create.NoOrderResponseReceiver;
import com.pelvania.app.matador_sales.Network.outlet.Outlet;
import com.pelvania.app.matador_sales.sr.activitis.SrMainActivity;
import com.pelvania.matador_sales.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment class for setting no order comment of an outlet
 */

public class NoOrderCommentDialog extends AppCompatDialogFragment implements NoOrderResponseReceiver {

    Context context;
    Outlet outlet;
    Integer orderId;
    JSONObject jsonObject;
    /**
     * Set in onCreateDialog and read by setupDialog, so the form can only be wired after
     * inflation.
     */
    View view;

    public NoOrderCommentDialog(){

    }

    public NoOrderCommentDialog(Context context, Outlet outlet, Integer orderId){
        this.context = context;
        this.outlet = outlet;
        this.orderId = orderId;
        // Kept in the arguments too, so that a dialog that the system rebuilds gets them back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("outlet", outlet);
        arguments.putSerializable("orderId", orderId);
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null outlet marks a dialog rebuilt through the empty constructor; context, outlet and
        // orderId are then restored from the host activity and the arguments.
        if (outlet == null) {
            context = getActivity();
            outlet = (Outlet) getArguments().getSerializable("outlet");
            orderId = (Integer) getArguments().getSerializable("orderId");
        }
        // Create the view of the fragment.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        view = getActivity().getLayoutInflater().inflate(R.layout.no_order_comment, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Setup the form
        setupDialog();
        return dialog;
    }

    public void setupDialog(){
        Button cancel = view.findViewById(R.id.cancel);
        Button confirm = view.findViewById(R.id.confirm);
        final EditText comment = view.findViewById(R.id.comment);

        // Gets user comment from the form
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeRequest(comment);
            }
        });
    }

    // Making no order comment request to the server
    public void makeRequest(EditText editText){
        // Empty input falls back to this placeholder, so the NoOrder never carries an empty
        // comment.
        String userComment = "NO COMMENT";
        if (!TextUtils.isEmpty(editText.getText().toString()))
            userComment = editText.getText().toString();

        NoOrder noOrder = new NoOrder(userComment, outlet.id, orderId);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(new Gson().toJson(noOrder));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Passing this as the receiver sends the server's reply to onNoOrderResponseReceived
        // below.
        CreateOrderNetworkSr createOrderNetworkSr = new CreateOrderNetworkSr(context, this, jsonObject);
        createOrderNetworkSr.requestNoOrder();
    }

    // Response after requesting the server for no order
    // Dismiss the dialog and show successful toast message and launches route activity
    @Override
    public void onNoOrderResponseReceived(boolean result) {
        if (result){
            // The toast uses the stored context rather than the dialog, so it still shows after
            // dismiss below.
            Toast.makeText(context, R.string.no_order_placed, Toast.LENGTH_LONG).show();
            dismiss();
            launchRouteActivity();
        }
        else Toast.makeText(context, R.string.error_try_again, Toast.LENGTH_LONG).show();
    }

    public void launchRouteActivity(){
        Intent intent = new Intent(context, SrMainActivity.class);
        // Finishing the host activity after starting SrMainActivity removes it from the back
        // stack.
        startActivity(intent);
        getActivity().finish();
    }
}
