/*
 * Shows long-lasting toasts whose default view is replaced by the toast_view layout, with white
 * text on an error or success background drawable.
 */
package com.pelvania.app.matador_sales.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.matador_sales.R;

public class ToastUtil {

    public static void showErrorToast(Context context, String message) {
        // The text passed to makeText is not what appears, because the custom view set below
        // replaces the default one, so the message is also set on that view's own TextView.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the toast, not a layout, hosts the view.
        View toastView = inflater.inflate(R.layout.toast_view, null, false);
        toastView.setBackground(context.getResources().getDrawable(R.drawable.bg_toast_error));
        TextView textView = toastView.findViewById(R.id.message);
        textView.setText(message);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        toast.setView(toastView);
        toast.show();
    }

    public static void showSuccessToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.toast_view, null, false);
        toastView.setBackground(context.getResources().getDrawable(R.drawable.bg_toast_success));
        TextView textView = toastView.findViewById(R.id.message);
        textView.setText(message);
        textView.setTextColor(context.getResources().getColor(android.R.color.white));
        toast.setView(toastView);
        toast.show();
    }

}
