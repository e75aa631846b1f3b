// Stand-in for the com.ab framework (not served by any registry): turns a reply into the list's adapter.
package com.ab.view.listener;

import com.mdx.framework.adapter.MAdapter;

public interface AbOnListViewListener {

    /**
     * Builds the adapter for one page from the reply body of url.
     */
    MAdapter onSuccess(String url, String result);
}
