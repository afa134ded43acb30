/*
 * Shows a list of FunctionBean as RecyclerView rows inflated from item_function. Each row shows
 * the bean's name and description in two TextViews. ViewHolder looks the views up once per
 * inflated row, and onBindViewHolder only sets their text for the bean at that position.
 */
package com.obledor.aiasker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.note.bean.FunctionBean;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Kept by reference: later changes to the caller's list show up only after a notify call on
     * this adapter.
     */
    private final List<FunctionBean> data;
    private final Context context;

    public MyAdapter(List<FunctionBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are built for it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_function, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FunctionBean bean = data.get(position);
        holder.name.setText(bean.getName());
        holder.description.setText(bean.getDescription());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size, so an empty list shows no rows.
        return data.size();
    }

    /**
     * Looks up both TextViews once when the row is inflated, so rebinding a recycled row costs
     * only two setText calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
        }
    }
}
