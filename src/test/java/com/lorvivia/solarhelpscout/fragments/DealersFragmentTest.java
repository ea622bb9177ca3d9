/*
 * Checks the public dealer list, reached by skipping login, and its search box, which filters the
 * adapter as the query changes. The filter matches branch, number and name regardless of case. A
 * query that matches nothing keeps the last result, and an empty one restores all dealers.
 */
package com.lorvivia.solarhelpscout.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.AppTestBase;
import com.lorvivia.solarhelpscout.activities.LoginActivity;
import com.lorvivia.solarhelpscout.activities.MainActivity;

import org.junit.Test;

public class DealersFragmentTest extends AppTestBase {

    /**
     * Reads the first visible row after one turn, so the RecyclerView has rebound its children to
     * the filtered data.
     */
    private static String firstName(RecyclerView dealers) {
        waitUntil(() -> true);
        return ((TextView) dealers.getChildAt(0).findViewById(R.id.dealerListNameTextView)).getText().toString();
    }

    @Test
    public void listsAndSearchesDealers() {
        LoginActivity login = loginScreen(501);
        click(login, R.id.BTN_SKIP_LOGIN);
        MainActivity main = follow(login, MainActivity.class);
        clickTab(main, 1);

        RecyclerView dealers = main.findViewById(R.id.dealersRecyclerView);
        // Rows appear only once the dealers have loaded and been laid out.
        waitUntil(() -> dealers.getChildCount() > 0);
        assertEquals(3, dealers.getAdapter().getItemCount());
        TextView branch = dealers.getChildAt(0).findViewById(R.id.dealerListMobileNumberBranchTextView);
        assertEquals("Branch: Bengaluru Central\nMobile Number: 9845012345", branch.getText().toString());

        SearchView search = main.findViewById(R.id.dealerSearchView);
        // setQuery with false submits nothing; filtering runs on the text change alone, so the
        // count is already updated on the next line.
        search.setQuery("HUBBALLI", false);
        assertEquals(1, dealers.getAdapter().getItemCount());
        assertEquals("Arjun Patil", firstName(dealers));

        search.setQuery("99001", false);
        assertEquals("Farah Khan", firstName(dealers));

        search.setQuery("khan", false);
        assertEquals("Farah Khan", firstName(dealers));

        // No match leaves the previous single result in place instead of showing an empty list.
        search.setQuery("no such dealer", false);
        assertEquals(1, dealers.getAdapter().getItemCount());
        assertEquals("Farah Khan", firstName(dealers));

        search.setQuery("", false);
        assertEquals(3, dealers.getAdapter().getItemCount());
    }
}
