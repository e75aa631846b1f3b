/*
 * Request bean that wraps a list of ModelSet preference entries together with the common BeanBase
 * fields.
 */
package com.Galtania.bean;

import com.Galtania.model.ModelSet;

import java.io.Serializable;
import java.util.List;

public class BeanUpdateSet extends BeanBase implements Serializable {

    public List<ModelSet.PreferenceDTO> preference;

    /**
     * The list is stored as given, not copied, and may be null.
     */
    public BeanUpdateSet(List<ModelSet.PreferenceDTO> preference) {
        this.preference = preference;
    }
}
