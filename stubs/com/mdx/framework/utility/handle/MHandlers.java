// Stand-in for the com.mdx.framework framework (not served by any registry): the registry behind Frame.HANDLES.
package com.mdx.framework.utility.handle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handlers keyed by id. Id lists are comma separated; every delivery is posted to the main looper.
 */
public class MHandlers {
    private final List<MHandler> handlers = new CopyOnWriteArrayList<>();

    public void add(MHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void remove(MHandler handler) {
        handlers.remove(handler);
    }

    public int size() {
        return handlers.size();
    }

    public List<MHandler> get(String id) {
        List<MHandler> result = new ArrayList<>();
        for (MHandler h : handlers) {
            if (id != null && id.equals(h.getId())) {
                result.add(h);
            }
        }
        return result;
    }

    public void sentAll(String ids, int code, Object obj) {
        Set<String> set = split(ids);
        for (MHandler h : handlers) {
            if (set.contains(h.getId())) {
                h.sendMessage(h.obtainMessage(MHandler.SENT, code, 0, obj));
            }
        }
    }

    public void close(String id) {
        closeIds(id);
    }

    public void closeIds(String ids) {
        Set<String> set = split(ids);
        for (MHandler h : handlers) {
            if (set.contains(h.getId())) {
                h.sendEmptyMessage(MHandler.CLOSE);
            }
        }
    }

    public void closeWidthOut(String ids) {
        Set<String> set = split(ids);
        for (MHandler h : handlers) {
            if (!set.contains(h.getId())) {
                h.sendEmptyMessage(MHandler.CLOSE);
            }
        }
    }

    public void closeAll() {
        for (MHandler h : handlers) {
            h.sendEmptyMessage(MHandler.CLOSE);
        }
    }

    private static Set<String> split(String ids) {
        Set<String> set = new HashSet<>();
        if (ids != null) {
            for (String s : Arrays.asList(ids.split(","))) {
                set.add(s.trim());
            }
        }
        return set;
    }
}
