/*
 * Feeds a RecyclerView with one row per ServiceHistory entry, each shown as a single multi-line
 * text built in bindViewHolder. The list passed to the constructor is used directly, and every row
 * uses the one layout inflated in createServiceViewHolder.
 */
package com.lorvivia.solarhelpscout.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.model.ServiceHistory;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter{

    private ArrayList<ServiceHistory> services = new ArrayList<>();

    public ServicesAdapter(ArrayList<ServiceHistory> services){
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createServiceViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createServiceViewHolder is the only place that creates holders
        // here.
        bindViewHolder((ServiceViewHolder) viewHolder, i);
    }

    public void bindViewHolder(ServiceViewHolder serviceViewHolder, int i){
        ServiceHistory serviceHistory = services.get(i);
        // The text has five lines, in order: date and time separated by a tab, product name,
        // model, capacity, and the service description.
        String service = serviceHistory.getServiceRecordDate()+"\t"+serviceHistory.getServiceRecordTime();
        service += "\n"+serviceHistory.getProductName();
        service += "\nModel: "+serviceHistory.getProductModel();
        service += "\nCapacity: "+serviceHistory.getCapacity();
        service += "\nService description: "+serviceHistory.getServiceRecordDescription();
        serviceViewHolder.textView.setText(service);
    }

    public ServiceViewHolder createServiceViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.services_list_item_layout, viewGroup, false);
        // attachToRoot is false in the inflate call because RecyclerView attaches the row view
        // itself.
        return new ServiceViewHolder(view);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        public ServiceViewHolder(View v){
            super(v);
            textView = (TextView)v.findViewById(R.id.serviceListItemTextView);
        }
    }

}
