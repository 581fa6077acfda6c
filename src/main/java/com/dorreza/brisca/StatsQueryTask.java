package com.dorreza.brisca;

import com.DraviZo.InternetClient;

class StatsQueryTask extends com.DraviZo.ProgressTaskRunner {
    int statCode;
    com.DraviZo.DatePeriod request=new com.DraviZo.DatePeriod();
    com.DraviZo.GameState2 response = new com.DraviZo.GameState2();
    final MenuView owner;

    StatsQueryTask(MenuView owner, int statCode, com.DraviZo.DatePeriod data) {
        this.owner = owner;
        this.statCode = statCode;
        request.copyFrom(data);
    }
    @Override
    public void onFinished(int result) {
        // onStatsLoaded gets the same response object passed to submitMove, with its result code.
        owner.onStatsLoaded(response,result);
    }
    @Override
    public int doWork() {
        return InternetClient.submitMove(statCode, request, response);
    }
}
