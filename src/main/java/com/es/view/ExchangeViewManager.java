package com.es.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.es.config.ExchangeConfig;

/**
 * Public entry point that loads exchange content into a ListView.
 */
public class ExchangeViewManager {

    ExchangeSession session = null;
    ExchangeAdapter adapter = null;

    private int timeoutMillis = 8000;

    Context context;
    private ExchangeConfig config;

    /**
     * Instantiates a new ExchangeViewManager object of Context
     * @param ctx The context that the loader will run in.
     * @param conf the configuration to use, or null for a default one
     */
    public ExchangeViewManager(Context ctx, ExchangeConfig conf) {
    	this.context = ctx;
    	
        if (conf==null) {
            config = new ExchangeConfig();
        }
        else {
            config = conf;
        }
        
        // viewType is set after the null check, so it overrides any value the caller put on a
        // supplied config; that config object is changed in place.
        config.viewType = 7;
	}
    
    /**
     * Attach without a listener.
     *
     * @param layout the container layout
     * @param listView the list view
     */
    public void attach(ViewGroup layout, ListView listView) {
        attachWithListener(layout, listView, null);
    }

    /**
     * Attach with listener.
     *
     * @param layout the container layout
     * @param listView the list view
     * @param listener the listener, may be null
     */
    public void attachWithListener(ViewGroup layout, ListView listView, ExchangeListener listener) {

         // The loader is built and not stored, so each call starts a new one sharing this
         // manager's config.
         new ExchangeLoader(context, layout, listView, config, listener);
        
    }
}
