/*
 * Builds the fence list and reloads it from the local database through FenceListLoadTask, both in
 * onResume and on every swipe. Button clicks go to FenceListClickListener, row taps to
 * FenceItemClickListener, and delete buttons to FenceDeleteConfirmer. The dialog and handler
 * fields are package-visible so those helpers can reach them.
 */
package com.renrarix.cane.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.renrarix.cane.R;
import com.renrarix.cane.db.model.GeoFence;

import java.util.ArrayList;

import adapter.GeoFenceAdapter;

/**
 * Lists the fences kept in the local database. A row opens the fence on the map, its delete button
 * asks first, and "new" leads through the map and place search to NewFenceActivity.
 */
public class FenceListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    GeoFenceAdapter adapter;
    SwipeRefreshLayout refreshLayout;

    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;

    Handler handler = new FenceListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_list);

        FenceListClickListener clickListener = new FenceListClickListener(this);
        ((ImageButton) findViewById(R.id.back)).setOnClickListener(clickListener);
        findViewById(R.id.new_btn).setOnClickListener(clickListener);

        ListView listView = (ListView) findViewById(R.id.id_listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        refreshLayout.setOnRefreshListener(this);

        // Starts empty; the first load comes from onResume, which runs right after onCreate.
        adapter = new GeoFenceAdapter(this, new ArrayList<GeoFence>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FenceItemClickListener(this));
        adapter.setListener(new FenceDeleteConfirmer(this));
    }

    /**
     * Loads on every return as well, so a fence saved by NewFenceActivity shows when the user comes
     * back through the map screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Calling onRefresh directly runs the load without turning on the swipe spinner.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // NewFenceActivity saves every fence under this user id.
        new FenceListLoadTask(this).execute("launcer_su");
    }
}
