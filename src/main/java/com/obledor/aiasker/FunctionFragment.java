/*
 * Shows the backend's function list in a vertical RecyclerView: onCreateView builds the view and
 * an adapter over the data list, then getData calls ApiTool.getFunctions on a background thread
 * and posts the result to the UI thread, where the list is refilled and the adapter notified.
 * Because the adapter is built over data itself, the list is changed in place rather than
 * replaced.
 */
package com.obledor.aiasker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.note.bean.FunctionBean;

import java.util.ArrayList;
import java.util.List;

public class FunctionFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;

    /**
     * Handed to the adapter, so its contents, not the reference, change on each fetch.
     */
    List<FunctionBean> data=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_function, container, false);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new MyAdapter(data, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        // Called after the adapter is set, so the later notify reaches an attached adapter.
        getData();
        return view;
    }
    private void getData(){
        new Thread(){
            @Override
            public void run() {
                // The unchecked cast holds because getFunctions has already replaced dataObject
                // with a List of FunctionBean.
                List<FunctionBean> dataList=(List<FunctionBean>) ApiTool.getFunctions().getDataObject();
                // The fragment may have left its activity while the request ran.
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list is changed on the UI thread only, and a rebuilt view's fetch
                        // replaces what an earlier one gave.
                        data.clear();
                        data.addAll(dataList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

}
