/*
 * Checks and prompts for the system location service. isLocationEnabled asks the LocationManager,
 * through the application context, whether the GPS or the network provider is enabled. showDialog
 * inflates the hint layout into a plain Dialog and fills its text and two buttons. The confirm
 * button opens the system location settings screen, and both buttons cancel the dialog.
 */
package com.evnolia.amss.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evnolia.amss.R;
import com.evnolia.amss.app.MyApplication;

/**
 * Tells whether the system location service is on, and asks the user to turn it on.
 */
public class LocationServiceJudge {

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) MyApplication.getConText().getSystemService(Context.LOCATION_SERVICE);
        // Either provider alone is enough, so a device with only network location on counts as
        // enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** A dialog that leads to the system location settings. */
    public static void showDialog(final Context context) {
        // The context should be an Activity, since it both hosts this dialog window and launches
        // the settings screen.
        final Dialog dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_hint, null);
        dialog.setContentView(view);
        // Clears the window's default background so only the layout's own background shows around
        // the content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) view.findViewById(R.id.tvContent)).setText("定位服务未开启，请打开定位服务");
        TextView submit = view.findViewById(R.id.tvSubmit);
        submit.setText("去开启");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling after the launch means the dialog is already gone when the user comes
                // back from settings.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                dialog.cancel();
            }
        });
        TextView cancel = view.findViewById(R.id.tvCancel);
        // This dialog offers a second button, so the cancel view is made visible here.
        cancel.setVisibility(View.VISIBLE);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}
