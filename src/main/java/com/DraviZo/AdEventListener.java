/*
 * Answers the com.chartboost.sdk.l callbacks for a ChartboostAdapter, logging each call under the
 * adapter's tag only when logEnabled is set. Every boolean callback answers true, except
 * a(com.chartboost.sdk.i), which answers false. Only two callbacks act on the adapter: d(String)
 * passes the location back to the adapter's chartboost object, and e(String) notifies the
 * adapter's CloseListener, if one is set. The adapter reference is the only shared state, and its
 * fields are read when each callback runs, not captured at construction.
 */
package com.DraviZo;

import android.util.Log;

class AdEventListener implements com.chartboost.sdk.l
{
	// Options
	private boolean logEnabled;
	
	// Reference
	final ChartboostAdapter manager;
	
	AdEventListener (ChartboostAdapter manager)
	{
		this.manager = manager;
		// Gates every Log.i call in this class, and it starts out false.
		logEnabled = false;
	}

	@Override
    public boolean b(String where)
	{
        if (logEnabled)
        	Log.i (ChartboostAdapter.chartboostTag, "SHOULD REQUEST INSTERSTITIAL '"+where+"'?");
        // Answers true for every location; the where argument is used only in the log text.
        return true;
    }

    @Override
    public boolean a()
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "shouldDisplayLoadingViewForMoreApps -> true");
        return true;
    }

    @Override
    public boolean a(String location)
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "SHOULD DISPLAY INTERSTITIAL '"+location+"'?");
        return true;
    }

    @Override
    public boolean b()
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "shouldRequestMoreApps -> true");
        return true;
    }

    @Override
    public boolean c()
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "SHOULD DISPLAY MORE APPS?");
        return true;
    }

    @Override
    public void e()
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "MORE APPS DISMISSED");
    }

    @Override
    public void a(String what, com.chartboost.sdk.a.c why)
    {
    	// why.toString() runs only inside the log branch, so a null why throws only while logging
    	// is on.
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "didFailToRecordClick :["+what+"] " + why.toString());
    }

    @Override
    public void c(String location)
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "INTERSTITIAL '"+location+"' CACHED");
    }

    @Override
    public void d(String location)
    {
    	// Any exception from the adapter call is discarded, so the dismiss log below still runs
    	// and nothing is thrown back into the SDK's callback.
    	try { manager.chartboost.a(location); } catch (Exception exc) { }
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "INTERSTITIAL '"+location+"' DISMISSED");
    }

    @Override
    public void f(String location) {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "DID CLICK INTERSTITIAL '"+location+"'");
    }

    @Override
    public void g(String location)
    {
        if (logEnabled)
        	Log.i (ChartboostAdapter.chartboostTag, "INTERSTITIAL '"+location+"' SHOWN");
    }

    @Override
    public void e(String location) {
    	// The listener is read at call time, so a listener set or replaced on the adapter after
    	// construction is the one notified; when it is null, nobody is told.
    	if (manager.listener != null)
    		manager.listener.onClosed();
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "INSTERSTITIAL '"+location+"' CLOSED");
    }

    @Override
    public void h()
    {
        if (logEnabled)
        	Log.i (ChartboostAdapter.chartboostTag, "MORE APPS SHOWED");
    }

    @Override
    public void a(com.chartboost.sdk.a.d why)
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "didFailToLoadMoreApps " + why.toString());
    }

    @Override
    public boolean i()
    {
        if (logEnabled)
        	Log.i (ChartboostAdapter.chartboostTag, "shouldRequestInterstitialsInFirstSession -> true");
        return true;
    }

    @Override
    public boolean a(com.chartboost.sdk.i location)
    {
        if (logEnabled)
        	Log.i (ChartboostAdapter.chartboostTag, "shouldPauseClickForConfirmation");
        // This is the only boolean callback that answers false.
        return false;
    }

    @Override
    public void g()
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "MORE APPS CLICKED");
    }

    @Override
    public void a(String location, com.chartboost.sdk.a.d why)
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "didFailToLoadInterstitial [" + location + "] " + why.toString());
    }
    
    @Override
    public void d()
    {
        if (logEnabled)
        	Log.i (ChartboostAdapter.chartboostTag, "MORE APPS CACHED");
    }
    
    @Override
    public void f()
    {
    	if (logEnabled)
    		Log.i (ChartboostAdapter.chartboostTag, "MORE APPS CLOSED");
    }
}
