/*
 * When notified of a close, posts an empty message (what 0) to the owner's adHandler, delivered
 * 1100 ms later.
 */
package com.dorreza.brisca;

class DelayedPostCallback implements com.DraviZo.CloseListener {
    final MenuActivity owner;

    DelayedPostCallback(MenuActivity owner) {
        this.owner = owner;
    }
    @Override
    public void onClosed() {
        owner.adHandler.sendEmptyMessageDelayed(0,1100);
    }
}
