/*
 * Background task that fetches online statistics: doWork fills the response field through
 * InternetClient.getStats using the stat code and request, and onFinished hands that response and
 * the result code to the owning menu view.
 */
package com.dorreza.brisca;

import com.DraviZo.InternetClient;

class StatsQueryTask extends com.DraviZo.ProgressTaskRunner {
    int statCode;
    com.DraviZo.StatsQuery request=new com.DraviZo.StatsQuery();
    com.DraviZo.OnlineStats response = new com.DraviZo.OnlineStats();
    final MenuView owner;

    StatsQueryTask(MenuView owner, int statCode, com.DraviZo.StatsQuery data) {
        this.owner = owner;
        this.statCode = statCode;
        request.copyFrom(data);
    }
    @Override
    public void onFinished(int result) {
        // onStatsLoaded gets the same response object passed to getStats, with its result code.
        owner.onStatsLoaded(response,result);
    }
    @Override
    public int doWork() {
        return InternetClient.getStats(statCode, request, response);
    }
}
