package com.dorreza.brisca.Online;

import com.DraviZo.InternetClient;
import com.DraviZo.ProgressTaskRunner;

import java.util.ArrayList;

/**
 * getBlocks fills a fresh list, and onBlocksLoaded gets it whatever the result code is, so check
 * the code first.
 */
class BlocksLoadTask extends ProgressTaskRunner {

    int userId;
    ArrayList blocks = new ArrayList();
    InternetClient.UserInfo userInfo = new InternetClient.UserInfo();
    final BlocksActivity activity;

    BlocksLoadTask(BlocksActivity activity, int userId) {
        this.activity = activity;
        this.userId = userId;
    }


    @Override
    public int doWork() {
        int result;

        result = InternetClient.getBlocks(userId, blocks);

        return result;
    }

    @Override
    public void onFinished(int result) {

        ((BlocksActivity)this.activity).onBlocksLoaded(result, this.blocks);

    }
}
