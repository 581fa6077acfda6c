/*
 * Holds one timer's id, duration in seconds, start time in milliseconds and finished flag.
 */
package com.DraviZo;

class TimerEntry {
    final TimerSet owner;

    int id;
    float duration;
    long startTime;
    boolean done;

    TimerEntry(TimerSet own,int i,float d){
        owner=own;
        id=i;
        duration=d;
        startTime = System.currentTimeMillis();
        done=false;
    }
}
