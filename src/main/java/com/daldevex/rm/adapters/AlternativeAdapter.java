/*
 * Shows a list of answer alternatives in a RecyclerView, one text row each, and can highlight the
 * correct ones on demand. Each inflated row gets the adapter itself as its click listener, and
 * onClick passes the view on to whatever listener was set, so the caller works out which row was
 * tapped from the view. The showAnswer flag applies to all rows: showAnswer and hiddeAnswer set it
 * and call notifyDataSetChanged so that every visible row is rebound with the matching background.
 */
package com.daldevex.rm.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rm.R;
import com.daldevex.rm.models.AlternativeModel;

import java.util.ArrayList;

public class AlternativeAdapter extends RecyclerView.Adapter<AlternativeAdapter.ViewHolderAlternative>
        implements View.OnClickListener{

    private ArrayList<AlternativeModel> listAlternative;
    private Context context;
    private View.OnClickListener listener;
    /**
     * Starts false, so a new adapter shows no highlight until showAnswer is called.
     */
    private boolean showAnswer;

    public AlternativeAdapter(ArrayList<AlternativeModel> listAlternative, Context context) {
        this.listAlternative = listAlternative;
        this.context = context;
        this.showAnswer = false;
    }

    @NonNull
    @Override
    public ViewHolderAlternative onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alternative_list,parent,false);
        // Registering here rather than in onBindViewHolder sets the listener once per inflated
        // view, and recycled rows keep it.
        view.setOnClickListener(this);
        return new ViewHolderAlternative(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderAlternative holder, int position) {
        holder.textView.setText(listAlternative.get(position).getAlternativa());
        // With showAnswer on, only alternatives marked correct are given the highlight background;
        // every other row gets the plain one, as a recycled row may still hold the highlight.
        if(showAnswer && listAlternative.get(position).isCorrecto()){
            holder.textView.setBackgroundResource(R.drawable.custom_background_items_true);
        }else{
            holder.textView.setBackgroundResource(R.drawable.custom_background_items);
        }
    }

    @Override
    public int getItemCount() {
        return listAlternative.size();
    }

    public class ViewHolderAlternative extends RecyclerView.ViewHolder{
        TextView textView;
        public ViewHolderAlternative(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txtAlternativeList);
        }
    }

    public void showAnswer(){
        this.showAnswer = true;
        // A full rebind is needed because the flag affects every row, not a single position.
        notifyDataSetChanged();
    }

    public void hiddeAnswer(){
        this.showAnswer = false;
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onClick(v);
        }
    }
}
