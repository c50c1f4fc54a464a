/*
 * Lists categories in a RecyclerView. Each row shows a name, a description, an image loaded by
 * Glide and a background colour taken from the model. The list given to the constructor is held,
 * not copied, and is read afresh on each bind, with getItemCount being its size. Row taps go
 * through the adapter's own onClick, which forwards the view to the listener set with
 * setOnClickListener.
 */
package com.daldevex.rm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daldevex.rm.R;
import com.daldevex.rm.models.CategoryModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolderCategory>
        implements View.OnClickListener{

    private List<CategoryModel> listaCategory;
    private Context context;
    private View.OnClickListener listener;


    public CategoryAdapter(List<CategoryModel> listaCategory, Context context) {
        this.listaCategory = listaCategory;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderCategory onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_categories_list,parent,false);
        view.setOnClickListener(this);
        return new ViewHolderCategory(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderCategory holder, int position) {
        holder.txtNombre.setText(listaCategory.get(position).getNombre());
        holder.txtDesc.setText(listaCategory.get(position).getDescripcion());
        // Glide loads the image asynchronously and shows the placeholder drawable until the load
        // finishes. Loading into the same ImageView replaces any load still pending from the row's
        // previous category when the view is recycled.
        Glide.with(holder.imageView.getContext())
                .load(listaCategory.get(position).getImagen())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(holder.imageView);
        // Color.parseColor expects a string such as #RRGGBB or #AARRGGBB, and a value it cannot
        // parse throws IllegalArgumentException during binding.
        holder.linearLayout.setBackgroundColor(Color.parseColor(listaCategory.get(position).getColor()));

    }

    @Override
    public int getItemCount() {
        return listaCategory.size();
    }


    public class ViewHolderCategory extends RecyclerView.ViewHolder {
        TextView txtNombre;
        TextView txtDesc;
        ImageView imageView;
        LinearLayout linearLayout;
        public ViewHolderCategory(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgCategory);
            txtNombre = itemView.findViewById(R.id.txtNameCategory);
            txtDesc = itemView.findViewById(R.id.txtDescCategory);
            linearLayout = itemView.findViewById(R.id.linearCategory);
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if(listener != null){
            listener.onClick(v);
        }
    }


}
