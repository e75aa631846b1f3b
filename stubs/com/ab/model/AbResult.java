// Stand-in for the com.ab framework (not served by any registry): base of the reply models.
package com.ab.model;

import java.io.Serializable;

/**
 * Holds no fields, so Gson parses subclasses that declare their own result and info.
 */
public class AbResult implements Serializable {

    public AbResult() {
    }
}
