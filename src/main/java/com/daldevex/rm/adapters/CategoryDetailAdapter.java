/*
 * Shows one category's questions as cells labelled by level number, marking with the colorThird
 * background the questions whose isEstado flag is set. Taps on each cell reach the adapter's
 * onClick, which forwards the view to the listener given by setOnClickListener; LevelAdapter uses
 * this to open a question. The Context is kept to look up the colour resource on each bind.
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
import com.daldevex.rm.models.QuestionModel;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.ViewHoldercategoryDet>
                                implements View.OnClickListener{



    private List<QuestionModel> listQuestion;
    private Context context;
    private View.OnClickListener listener;

    public CategoryDetailAdapter(List<QuestionModel> listQuestion, Context context) {
        this.listQuestion = listQuestion;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHoldercategoryDet onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_list,parent,false);
        view.setOnClickListener(this);
        return new ViewHoldercategoryDet(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoldercategoryDet holder, int position) {
        // Only questions whose isEstado is true are given the colorThird background; a recycled
        // cell loses it otherwise.
        if(listQuestion.get(position).isEstado()){
            holder.txt.setBackgroundColor(context.getResources().getColor(R.color.colorThird));
        }else{
            holder.txt.setBackground(null);
        }
        // String.valueOf is needed because setText with a bare int would be taken as a string
        // resource id rather than as text.
        holder.txt.setText(String.valueOf(listQuestion.get(position).getLevel()));
    }

    @Override
    public int getItemCount() {
        return listQuestion.size();
    }

    public class ViewHoldercategoryDet extends RecyclerView.ViewHolder{
        TextView txt;
        public ViewHoldercategoryDet(@NonNull View itemView) {
            super(itemView);
            // txt is the only view bound, and both the cell's text and its background go on it.
            txt = itemView.findViewById(R.id.txtLevelList);
        }
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener has been set.
        if(listener != null){
            listener.onClick(v);
        }
    }
}
