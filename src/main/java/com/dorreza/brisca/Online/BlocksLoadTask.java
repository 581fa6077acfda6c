package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

import java.util.ArrayList;

/**
 * getBlocks fills a fresh list, and onBlocksLoaded gets it whatever the result code is, so check
 * the code first.
 */
class BlocksLoadTask extends ProgressTaskRunner {

    int sessionId;
    ArrayList blocks = new ArrayList();
    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();
    final BlocksActivity activity;

    BlocksLoadTask(BlocksActivity activity, int sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }


    @Override
    public int doWork() {
        return InternetClient.getBlocks(sessionId, blocks);
    }

    @Override
    public void onFinished(int result) {

        activity.onBlocksLoaded(result, this.blocks);

    }
}
