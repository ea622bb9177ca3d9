/*
 * Logs in as a second customer, calls clickTab(main, 2), and checks the one service record shown
 * and that the add button starts AddServicesActivity.
 */
package com.lorvivia.solarhelpscout.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;
import com.lorvivia.solarhelpscout.activities.AddServicesActivity;
import com.lorvivia.solarhelpscout.activities.MainActivity;

import org.junit.Test;

public class ServicesFragmentTest extends AppTestBase {

    @Test
    public void showsTheCustomersHistoryAndOpensAddService() {
        MainActivity main = logIn("9123456780", "panel456");
        clickTab(main, 2);

        RecyclerView services = main.findViewById(R.id.servicesRecyclerView);
        waitUntil(() -> services.getChildCount() == 1);
        // The row joins the record's date, time and description with the product name, model and
        // capacity that ApiServer's service_history copies into each record from the product list.
        assertEquals("2026-12-01\t09:05:00\nGridLink Inverter\nModel: GL-5K\nCapacity: 5 kW\n"
                        + "Service description: Inverter shows a grid fault.",
                ((TextView) services.getChildAt(0).findViewById(R.id.serviceListItemTextView)).getText().toString());

        click(main, R.id.addServiceFab);
        Intent addService = shadowOf(main).getNextStartedActivity();
        assertEquals(AddServicesActivity.class.getName(), addService.getComponent().getClassName());
    }
}
