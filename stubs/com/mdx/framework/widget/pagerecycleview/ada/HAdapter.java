// Stand-in for the com.mdx.framework framework (not served by any registry): an adapter that takes over a pagerecycleview MAdapter's change notices.
package com.mdx.framework.widget.pagerecycleview.ada;

public interface HAdapter {
    void mnotifyDataSetChanged();
}
