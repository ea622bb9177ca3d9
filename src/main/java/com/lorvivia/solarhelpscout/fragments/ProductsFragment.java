/*
 * Loads the product list from the API once the view is created and shows it in a RecyclerView
 * through a ProductsAdapter. The results go into a local ArrayList inside the callback, so the
 * fragment keeps no product state between loads. onCreateView sets up the progress and toast
 * helpers and the RecyclerView before calling loadProducts, because the callbacks use all three.
 */
package com.lorvivia.solarhelpscout.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.adapters.ProductsAdapter;
import com.lorvivia.solarhelpscout.api.ApiClient;
import com.lorvivia.solarhelpscout.model.Product;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.ProgressHelper;
import com.lorvivia.solarhelpscout.util.ToastHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsFragment extends Fragment {

    private RecyclerView recyclerView;
    private ProgressHelper loader;
    private ToastHelper messenger;

    public ProductsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Offline, only a toast is shown and no request is made; online, a progress dialog covers the
     * request and is dismissed first in both callbacks.
     */
    private void loadProducts() {

        ConnectionChecker checker = new ConnectionChecker(getActivity());
        if (checker.isOnline()) {

            loader.showProgress("Loading products, please wait..");
            ApiClient.getService().getProducts().enqueue(new Callback<ArrayList<Product>>() {
                @Override
                public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {

                    loader.dismissProgress();

                    // Only status 200 fills the list; any other response shows the not-found toast
                    // and leaves the current adapter in place.
                    if (response.code() == 200) {

                        if (response.isSuccessful()) {

                            ArrayList<Product> products = new ArrayList<>();
                            // The adapter gets its own ArrayList built from the response elements.
                            products.addAll(response.body());

                            ProductsAdapter adapter = new ProductsAdapter(getActivity(), products);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else
                            messenger.showLongToast("Products not found.");

                    } else
                        messenger.showLongToast("Products not found.");
                }

                @Override
                public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                    // Network errors and body conversion failures both end here with a generic
                    // message.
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
        View view = inflater.inflate(R.layout.fragment_products, container, false);

        loader = new ProgressHelper(getActivity());
        messenger = new ToastHelper(getActivity());

        recyclerView = (RecyclerView) view.findViewById(R.id.productsRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setHasFixedSize tells RecyclerView that content changes do not alter the view's own
        // size, letting it skip some layout passes.
        recyclerView.setHasFixedSize(true);

        loadProducts();

        return view;
    }

}
