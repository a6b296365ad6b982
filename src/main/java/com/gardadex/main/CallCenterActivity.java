/*
 * onCreate reads the stored customer type and the offline-access flag from the first offline
 * access item in TicketDatabaseHelper, then wires three buttons. Each button opens its online
 * activity when a network is present. Otherwise offlineMode decides between the matching offline
 * activity and an "Offline Mode is Inactive" toast. Offline ticket registration first asks for
 * confirmation in a dialog. The flag is read once per onCreate, so database changes are only seen
 * when the screen is created again.
 */
package com.gardadex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import app.db.TicketDatabaseHelper;
import app.util.AppUtils;

import com.gardadex.R;
import com.gardadex.model.BrandItem;

import java.util.ArrayList;

/**
 * Call center menu with ticket report, open tickets and ticket registration.
 *
 * Without a network connection the offline screens are opened instead,
 * provided offline access is enabled.
 */

public class CallCenterActivity extends NavigationDrawerActivity {

    /**
     * Read as a string from "CType", with the literal "CType" as the default, so the "220" test
     * below is false when nothing is stored.
     */
    private String cType;
    ImageButton reportBtn, ticketRegistrationBtn, openTicketsBtn;
    TicketDatabaseHelper dbHelper;
    /**
     * Stays 0 when there are no offline access items. Only the value 1 enables the offline
     * screens.
     */
    public int offlineMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_center);
        getSupportActionBar().setTitle("Call Center");

        cType = MyHollandApplication.prefs.getString("CType", "CType");

        dbHelper = new TicketDatabaseHelper(this);
        ArrayList<BrandItem> brandItems = dbHelper.getOfflineAccessItems();
        if(brandItems.size()!=0){
            // Only the first item's flag is used; any further items are ignored.
            offlineMode=brandItems.get(0).getOfflineAccess();
        }

        reportBtn = findViewById(R.id.report_btn);
        ticketRegistrationBtn = findViewById(R.id.ticket_registration_btn);
        openTicketsBtn = findViewById(R.id.open_tickets_btn);


        // Customer type "220", compared ignoring case, hides the open-tickets button entirely, so
        // its offline path is never reachable for that type.
        if(cType.equalsIgnoreCase("220")){
            openTicketsBtn.setVisibility(View.GONE);
        }

        openTicketsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    Intent openTicketIntent = new Intent(getApplicationContext(), OpenTicketActivity.class);
                    startActivity(openTicketIntent);
                } else {
                    // Any value other than 1, including the default 0, falls through to the toast.
                    if(offlineMode==1) {
                        Intent intent = new Intent(getApplicationContext(), OffOpenTicketActivity.class);
                        startActivity(intent);
                    }else if(offlineMode!=1){
                        Toast.makeText(getApplicationContext(),"Offline Mode is Inactive",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    Intent reportIntent = new Intent(getApplicationContext(), TicketReportActivity.class);
                    startActivity(reportIntent);
                } else {
                    // Same network and offline rule as the open-tickets button, leading to the
                    // offline report screen instead.
                    if(offlineMode==1) {
                        Intent intent = new Intent(getApplicationContext(), OffReportActivity.class);
                        startActivity(intent);
                    }else if(offlineMode!=1){
                        Toast.makeText(getApplicationContext(),"Offline Mode is Inactive",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        ticketRegistrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkConnected(getApplicationContext())) {
                    Intent registrationIntent = new Intent(getApplicationContext(), TicketRegistrationActivity.class);
                    startActivity(registrationIntent);
                }
                else
                {
                    if(offlineMode==1){
                        // Unlike the other two buttons, registration asks before going offline.
                        // The dialog is not cancelable, so back or an outside touch cannot close
                        // it: Yes opens the offline registration screen and No cancels the dialog.
                        AlertDialog.Builder alert = new AlertDialog.Builder(CallCenterActivity.this);
                        alert.setMessage("Do you want to go offline mode?");
                        alert.setCancelable(false);
                        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getApplicationContext(), OffTicketRegistrationActivity.class);
                                startActivity(intent);
                            }
                        });
                        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                    }else if(offlineMode!=1){
                        Toast.makeText(getApplicationContext(),"Offline Mode is Inactive",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
