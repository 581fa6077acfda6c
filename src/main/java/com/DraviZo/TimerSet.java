/*
 * Tracks timers by integer id in a list that is guarded by the instance lock in every public
 * method except setScale. Starting an id that is already present does nothing, even if it has
 * finished, so it must be removed before it can restart. Completion is detected lazily, only when
 * isFinished or getProgress is called.
 */
package com.DraviZo;

import java.util.ArrayList;

public class TimerSet {
    /**
     * Applied by startScaled at creation only. Example: scale 1.5 and duration 2 store 3 seconds.
     */
    private float scale = 1f;
    private ArrayList entries=new ArrayList();

    public void setScale(float s)
    {
        scale=s;
    }
    /**
     * Not synchronized itself, but every caller holds the instance lock.
     */
    private int indexOf(int id)
    {
        if( entries.size()==0 ) return -1;
        for (int i = 0; i<entries.size(); i++) {
            if (((TimerEntry)entries.get(i)).id==id) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void startScaled(int id, float duration)
    {
        int n=indexOf(id);
        if(n==-1) entries.add(new TimerEntry(this,id,scale*duration));
    }
    public synchronized void startTimer(int id, float duration)
    {
        int n=indexOf(id);
        if(n==-1) entries.add(new TimerEntry(this,id, duration));
    }

    public synchronized void addCompleted(int id)
    {
        int n=indexOf(id);
        if (n==-1) {
            // With zero duration and done already set, the id reports finished and progress 1 at
            // once.
            TimerEntry te = new TimerEntry(this,id, 0);
            te.done=true;
            entries.add(te);
        }
    }

    public synchronized boolean isFinished(int id)
    {
        int n=indexOf(id);
        if ( n==-1) {
            return false;
        }
        TimerEntry te = (TimerEntry) entries.get(n);
        if (te.done) return true;
        float delta=(System.currentTimeMillis()- te.startTime )/1000f;
        if (delta>=te.duration)
        {
            te.done=true;
            return true;
        }
        return false;
    }

    public synchronized boolean isRunning(int id)
    {
        int n=indexOf(id);
        if ( n==-1) {
            return false;
        }
        TimerEntry te = (TimerEntry) entries.get(n);
        // Reads only the flag, so a timer past its time stays running until isFinished or
        // getProgress is called for it.
        return !te.done;
    }

    public synchronized boolean contains(int id)
    {
        int n=indexOf(id);
        return (n!=-1);
    }


    public synchronized float getProgress(int id)
    {
        int n=indexOf(id);
        if ( n==-1) {
            return 0;
        }
        TimerEntry te = (TimerEntry) entries.get(n);
        if (te.done) return 1;
        float delta=(System.currentTimeMillis()- te.startTime )/1000f;
        if (delta>=te.duration)
        {
            te.done=true;
            return 1;
        }
        // Example: duration 2 and 500 ms elapsed give 0.5 / 2 = 0.25.
        return delta/te.duration;
    }

    public synchronized void remove(int id)
    {
        for (int i=0; i<10; i++){
            int n=indexOf(id);
            if( n==-1) return;
            entries.remove(n);
        }
    }

}
