/*
 * Feeds a RecyclerView with one row per ContactDetails entry from the list given to the
 * constructor. createDealerViewHolder inflates the dealer row into a DealerViewHolder, which looks
 * up its three text views once. bindViewHolder then fills those views from the dealer at each
 * position as rows are shown or recycled.
 */
package com.lorvivia.solarhelpscout.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.model.ContactDetails;

import java.util.ArrayList;

public class DealersAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<ContactDetails> dealers = new ArrayList<>();

    /**
     * The list is kept by reference, so the caller changes the rows by changing that list and
     * notifying the adapter.
     */
    public DealersAdapter(Context context, ArrayList<ContactDetails> dealers){
        this.context = context;
        this.dealers = dealers;
    }

    @Override
    public int getItemCount() {
        return dealers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, and every row uses the same layout.
        return createDealerViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((DealerViewHolder) viewHolder, i);
    }

    public void bindViewHolder(DealerViewHolder dealerViewHolder, int i){
        ContactDetails dealer = dealers.get(i);
        dealerViewHolder.nameTextView.setText(dealer.getFirstName()+" "+dealer.getLastName());
        String branchName = "Branch: ";
        // A missing branch name shows "Not available". The mobile number follows on a second line
        // of the same view, as "Branch: Not available\nMobile Number: " followed by the number.
        branchName += dealer.getBranchName() != null ? dealer.getBranchName() : "Not available";
        branchName += "\nMobile Number: ";
        branchName += dealer.getMobileNumber();
        dealerViewHolder.branchTextView.setText(branchName);
        dealerViewHolder.addressTextView.setText("Dealer's Address: "+dealer.getAddress());
    }

    public DealerViewHolder createDealerViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.dealers_list_item_layout, viewGroup, false);
        return new DealerViewHolder(view);
    }

    class DealerViewHolder extends RecyclerView.ViewHolder{

        TextView nameTextView, branchTextView, addressTextView;

        public DealerViewHolder(View v){
            super(v);
            nameTextView = (TextView)v.findViewById(R.id.dealerListNameTextView);
            branchTextView = (TextView)v.findViewById(R.id.dealerListMobileNumberBranchTextView);
            addressTextView = (TextView)v.findViewById(R.id.dealerListAddressTextView);
        }
    }

}
