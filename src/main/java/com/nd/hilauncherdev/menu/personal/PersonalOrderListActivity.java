/*
 * Shows an order list: onCreate sets up the back button, empty view and adapter, then starts
 * OrderListLoadTask on a background thread. Both the adapter and the task get this activity, so
 * they share its fields.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.R;
import com.nd.hilauncherdev.basecontent.HiActivity;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.List;

public class PersonalOrderListActivity extends HiActivity {
    OrderListAdapter adapter;
    Context context;
    /**
     * A raw List whose element type the code here does not fix.
     */
    List orders;

    TextView emptyView;
    private ListView orderList;

    /**
     * Created on the UI thread during field setup, so tasks can post work back to that thread
     * through it.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.personal_order_list);

        findViewById(R.id.back).setOnClickListener(new OrderListBackClickListener(this));

        emptyView = (TextView) findViewById(R.id.emptyView);
        orderList = (ListView) findViewById(R.id.list);
        // This activity is passed twice, as context and as the second constructor argument.
        adapter = new OrderListAdapter(this, this);
        orderList.setAdapter(adapter);

        ThreadUtil.execute(new OrderListLoadTask(this));
    }
}
