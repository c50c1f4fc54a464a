/*
 * Builds a vertical list of categories. Each row holds the category name and a nested RecyclerView
 * that shows that category's questions in a four-column grid through CategoryDetailAdapter. Every
 * bind gives the nested list a new layout manager and a new adapter wired to a click handler. The
 * handler maps the tapped cell back to its question and starts QuestionActivity with the question
 * id as the "question" extra, but only when isEstado is true.
 */
package com.daldevex.rm.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevex.rm.QuestionActivity;
import com.daldevex.rm.R;
import com.daldevex.rm.models.CategoryModel;
import com.daldevex.rm.models.QuestionModel;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolderLevel>{

    private List<CategoryModel> listLevel;
    private Context context;
    private View.OnClickListener listener;

    public LevelAdapter(List<CategoryModel> listLevel, Context context) {
        this.listLevel = listLevel;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolderLevel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_global_list,parent,false);
        return new ViewHolderLevel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderLevel holder, final int position) {

        holder.txtCategory.setText(listLevel.get(position).getNombre());
        // A fresh manager and adapter on each bind replace whatever the recycled row held for its
        // previous category.
        holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL));
        CategoryDetailAdapter adapter = new CategoryDetailAdapter(listLevel.get(position).getListQuestion(),context);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition maps the tapped cell view to its index in the nested
                // adapter. That index matches the index into this category's question list,
                // because the nested adapter shows the same list in order.
                QuestionModel question = listLevel.get(position).getListQuestion().get(holder.recyclerView.getChildAdapterPosition(v));
                if(question.isEstado()){
                    Intent intent = new Intent(context.getApplicationContext(), QuestionActivity.class);
                    intent.putExtra("question",question.getId());
                    context.startActivity(intent);
                }
            }
        });
        holder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return listLevel.size();
    }

    public class ViewHolderLevel extends RecyclerView.ViewHolder{
        TextView txtCategory;
        RecyclerView recyclerView;
        public ViewHolderLevel(@NonNull View itemView) {
            super(itemView);
            txtCategory = itemView.findViewById(R.id.txtCategoryLevel);
            recyclerView = itemView.findViewById(R.id.recyclerLevelList);
        }
    }

}
