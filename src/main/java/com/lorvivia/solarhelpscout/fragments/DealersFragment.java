/*
 * Fetches the dealer list from the API when the view is created, keeps it in the dealers field,
 * and shows it in a RecyclerView through a DealersAdapter. A SearchView filters that stored list
 * as the user types, matching case-insensitively on first name, last name, mobile number and
 * address, and sends each non-empty result to the same display method. loadDealers must run after
 * onCreateView has set up the loader, messenger and recyclerView, because the callbacks use all
 * three. The full list stays in the field while filtered results are on screen, so each query
 * filters the complete set rather than the last result.
 */
package com.lorvivia.solarhelpscout.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.adapters.DealersAdapter;
import com.lorvivia.solarhelpscout.api.ApiClient;
import com.lorvivia.solarhelpscout.model.ContactDetails;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealersFragment extends Fragment {

    private RecyclerView recyclerView;
    private SearchView searchView;
    private ProgressHelper loader;
    private ToastHelper messenger;
    /**
     * Full list from the last successful fetch; the search filter always reads from here, never
     * from what is currently displayed.
     */
    private ArrayList<ContactDetails> dealers = new ArrayList<>();

    public DealersFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds a fresh adapter over the given list and swaps it in, so both the full list and any
     * filtered subset are shown through this one method.
     */
    private void showDealers(ArrayList<ContactDetails> dealers) {

        DealersAdapter adapter = new DealersAdapter(getActivity(), dealers);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offline, it only shows a toast and makes no request. Online, it shows a progress dialog,
     * enqueues the call, and dismisses the dialog first in both callbacks.
     */
    private void loadDealers() {

        ConnectionChecker checker = new ConnectionChecker(getActivity());
        if (checker.isOnline()) {
            loader.showProgress("Please wait..");
            ApiClient.getService().getDealers().enqueue(new Callback<ArrayList<ContactDetails>>() {
                @Override
                public void onResponse(Call<ArrayList<ContactDetails>> call, Response<ArrayList<ContactDetails>> response) {

                    loader.dismissProgress();

                    if (response.code() == 200) {

                        if (response.isSuccessful()) {

                            // Clearing before adding replaces the previous contents, so a repeated
                            // load does not duplicate dealers.
                            dealers.clear();
                            dealers.addAll(response.body());

                            showDealers(dealers);

                        } else
                            messenger.showLongToast("Products not found.");

                    } else
                        messenger.showLongToast("Products not found.");
                }

                @Override
                public void onFailure(Call<ArrayList<ContactDetails>> call, Throwable t) {
                    loader.dismissProgress();
                    // Network errors and failures to convert the response body both end up here
                    // rather than in onResponse.
                    messenger.showLongToast("Something went wrong.");
                }
            });

        } else
            messenger.showLongToast("Connect to the internet and try again.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dealers, container, false);

        loader = new ProgressHelper(getActivity());
        messenger = new ToastHelper(getActivity());

        searchView = (SearchView) view.findViewById(R.id.dealerSearchView);

        recyclerView = (RecyclerView) view.findViewById(R.id.dealersRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                ArrayList<ContactDetails> newDealers = new ArrayList<>();

                for (ContactDetails dealer : dealers) {

                    // Each field and the query are lowercased, so "Ram" matches "ram"; an empty
                    // query is contained in every string, so clearing the box matches all dealers
                    // and restores the full list.
                    if (dealer.getFirstName().toLowerCase().contains(newText.toLowerCase()) ||
                        dealer.getLastName().toLowerCase().contains(newText.toLowerCase()) ||
                        dealer.getMobileNumber().toLowerCase().contains(newText.toLowerCase()) ||
                        dealer.getAddress().toLowerCase().contains(newText.toLowerCase())) {

                        newDealers.add(dealer);
                    }
                }

                // When nothing matches, the adapter is not replaced, so the screen keeps showing
                // the previous result.
                if (newDealers.size() > 0)
                    showDealers(newDealers);

                return false;
            }
        });

        // Loading starts only after the views and helpers above exist, since the callbacks use
        // them.
        loadDealers();

        return view;
    }

}
