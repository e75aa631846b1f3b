// Stand-in for the com.framewidget framework (not served by any registry): load-more callback of ListRefreshLayout.
package com.framewidget.view.loadrefreshlayout.base;

public interface OnLoadListener {

    void onLoad();
}
