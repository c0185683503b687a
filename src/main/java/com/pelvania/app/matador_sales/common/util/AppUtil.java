/*
 * Holds a process-wide Activity and Context set by setActivityContext, and opens the app's store
 * page through a VIEW intent.
 */
package com.pelvania.app.matador_sales.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Utility class for handling some common things
 */

public class AppUtil {

    //TOTAL DAYS
    public static int TOTAL_DAYS;

    private static Activity activity;
    private static Context context;

    /**
     * Both fields stay null until this is called, and the getters return whatever was stored last.
     */
    static public void setActivityContext(Activity currentActivity, Context currentContext) {
        activity = currentActivity;
        context = currentContext;
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getActivity() {
        return activity;
    }


    /**
     * The context must be an Activity because it is cast to call startActivity. When no app can
     * handle the link, an error toast is shown instead.
     */
    public static void openPlayStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.pelvania.matador_sales"));
            ((Activity) context).startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            ToastUtil.showErrorToast(context, "No application can handle this request. Please install a web browser");
            anf.printStackTrace();
        }

    }
}
