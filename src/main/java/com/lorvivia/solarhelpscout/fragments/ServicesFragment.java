/*
 * Shows the service history of the logged-in user in a RecyclerView and offers a floating button
 * that opens AddServicesActivity. The history request is keyed by the user_id stored in
 * preferences, which LoginFragment writes on a successful login. Results are copied into the
 * services field and handed to a new ServicesAdapter. The views, helpers and button are set up in
 * onCreateView before loadServices runs, since the callbacks use the loader, messenger and
 * recyclerView.
 */
package com.lorvivia.solarhelpscout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.activities.AddServicesActivity;
import com.lorvivia.solarhelpscout.adapters.ServicesAdapter;
import com.lorvivia.solarhelpscout.api.ApiClient;
import com.lorvivia.solarhelpscout.model.ServiceHistory;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.PreferenceHelper;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressHelper loader;
    private ToastHelper messenger;
    /**
     * Holds the last successful result; cleared and refilled on each load so repeated loads do not
     * accumulate entries.
     */
    private ArrayList<ServiceHistory> services = new ArrayList<>();

    public ServicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Creates a new adapter each time and replaces the old one; unlike the dealer and product
     * adapters it is built without a context.
     */
    private void showServices(ArrayList<ServiceHistory> services) {

        ServicesAdapter adapter = new ServicesAdapter(services);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Offline, only a toast appears and nothing is requested. Online, the progress dialog is shown
     * before the call and dismissed first in each callback.
     */
    private void loadServices() {

        ConnectionChecker checker = new ConnectionChecker(getActivity());
        if (checker.isOnline()) {

            loader.showProgress("Loading services, please wait..");
            // If no user_id has been stored, for instance when login was only skipped, the request
            // sends whatever PreferenceHelper.getInt returns for a missing key.
            ApiClient.getService().getServiceHistory(PreferenceHelper.getInt(getActivity(), "user_id")).enqueue(new Callback<ArrayList<ServiceHistory>>() {
                @Override
                public void onResponse(Call<ArrayList<ServiceHistory>> call, Response<ArrayList<ServiceHistory>> response) {

                    loader.dismissProgress();

                    // Only status 200 updates the list; any other status shows a toast and leaves
                    // the current list in place.
                    if (response.code() == 200) {

                        if (response.isSuccessful()) {

                            services.clear();
                            services.addAll(response.body());

                            showServices(services);

                        } else
                            messenger.showLongToast("Products not found.");

                    } else
                        messenger.showLongToast("Products not found.");
                }

                @Override
                public void onFailure(Call<ArrayList<ServiceHistory>> call, Throwable t) {
                    loader.dismissProgress();
                    messenger.showLongToast("Something went wrong.");
                }
            });

        } else
            messenger.showLongToast("Connect to the internet and try again.");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_services, container, false);

        loader = new ProgressHelper(getActivity());
        messenger = new ToastHelper(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.servicesRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);

        FloatingActionButton addServiceFab = (FloatingActionButton) view.findViewById(R.id.addServiceFab);
        addServiceFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), AddServicesActivity.class);
                // The started activity receives 511 under intent_for; this screen is not finished,
                // so it stays beneath it, and its list is reloaded only when onCreateView runs
                // again.
                intent.putExtra("intent_for", 511);
                startActivity(intent);
            }
        });

        loadServices();

        return view;
    }

}
