/*
 * Feeds a RecyclerView with one row per Product: the name, type with model, and capacity as text,
 * plus an image loaded through Glide. Holders are inflated in createProductViewHolder and filled
 * in bindViewHolder each time a row is shown or recycled. The image is requested only when the
 * product has a non-empty image path and ConnectionChecker reports the device online.
 */
package com.lorvivia.solarhelpscout.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lktechnilogies.solarhelpscout.R;
import com.lorvivia.solarhelpscout.model.Product;
import com.lorvivia.solarhelpscout.util.ConnectionChecker;
import com.lorvivia.solarhelpscout.util.ServerConfig;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<Product> products = new ArrayList<>();

    /**
     * The list is kept by reference, so changes the caller makes to it need an adapter
     * notification before they show.
     */
    public ProductsAdapter(Context context, ArrayList<Product> products){
        this.context = context;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createProductViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createProductViewHolder is the only place that creates holders
        // here.
        bindViewHolder((ProductViewHolder) viewHolder, i);
    }

    public void bindViewHolder(ProductViewHolder dealerViewHolder, int i){
        Product product = products.get(i);
        dealerViewHolder.nameTextView.setText(product.getProductName());
        dealerViewHolder.typeModelTextView.setText("Type: "+product.getProductType()+" Model: "+product.getProductModel());
        dealerViewHolder.capacityTextView.setText("Capacity: "+product.getCapacity());
        // The row may have shown another product: its image and any load still under way are
        // cleared. When the URL is null or empty, or the device is offline, no image request is
        // made and the ImageView stays empty.
        Glide.clear(dealerViewHolder.imageView);
        if (product.getProductImageUrl()!=null &&
                !product.getProductImageUrl().isEmpty()){
            // The online state is checked on every bind. A row bound while offline stays without
            // an image until it is bound again.
            if (new ConnectionChecker(context).isOnline()){
                Glide
                        .with(context)
                        .load(ServerConfig.baseUrl+product.getProductImageUrl())
                        .skipMemoryCache(false)
                        .thumbnail(0.5f)
                        .crossFade()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(dealerViewHolder.imageView);
            }
        }
    }

    public ProductViewHolder createProductViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.products_list_item_layout, viewGroup, false);
        return new ProductViewHolder(view);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        TextView nameTextView, typeModelTextView, capacityTextView;

        /**
         * Views are found once per holder and reused on every rebind.
         */
        public ProductViewHolder(View v){
            super(v);
            imageView = (ImageView)v.findViewById(R.id.productListImageView);
            nameTextView = (TextView)v.findViewById(R.id.productListNameTextView);
            typeModelTextView = (TextView)v.findViewById(R.id.productListTypeModelTextView);
            capacityTextView = (TextView)v.findViewById(R.id.productListCapacityTextView);
        }
    }

}
