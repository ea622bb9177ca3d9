/*
 * Skips login to reach the product list, then checks the first row's texts, that its image is
 * fetched from the server, and that a row rebound while offline drops the previous product's
 * picture.
 */
package com.lorvivia.solarhelpscout.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;
import com.lorvivia.solarhelpscout.activities.LoginActivity;
import com.lorvivia.solarhelpscout.activities.MainActivity;

import org.junit.Test;

public class ProductsFragmentTest extends AppTestBase {

    @Test
    public void listsTheCatalogueWithImages() {
        LoginActivity login = loginScreen(501);
        click(login, R.id.BTN_SKIP_LOGIN);
        MainActivity main = follow(login, MainActivity.class);

        RecyclerView products = main.findViewById(R.id.productsRecyclerView);
        // Rows appear only after the catalogue arrives, so the test waits for a laid-out child
        // before reading row 0.
        waitUntil(() -> products.getChildCount() > 0);
        assertEquals(4, products.getAdapter().getItemCount());
        View row = products.getChildAt(0);
        assertEquals("SunMax Mono Panel", ((TextView) row.findViewById(R.id.productListNameTextView)).getText().toString());
        // Type and model share one text view, each with its own label.
        assertEquals("Type: Solar panel Model: SM-330M", ((TextView) row.findViewById(R.id.productListTypeModelTextView)).getText().toString());
        assertEquals("Capacity: 330 W", ((TextView) row.findViewById(R.id.productListCapacityTextView)).getText().toString());

        ImageView image = row.findViewById(R.id.productListImageView);
        waitUntil(() -> image.getDrawable() != null);
        // The picture for product 1 is requested under images/products/, which ApiServer's
        // fallback branch serves as PNG from its resources.
        assertTrue(server.requests().contains("images/products/1.png"));

        // Offline, the row taken over by the next product shows no picture, not the last one's.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Binding position 1 into the holder still showing position 0 does by hand what
        // RecyclerView does when it reuses a row.
        products.getAdapter().onBindViewHolder(products.getChildViewHolder(row), 1);
        assertEquals("GridLink Inverter", ((TextView) row.findViewById(R.id.productListNameTextView)).getText().toString());
        assertNull(image.getDrawable());
    }
}
