/*
 * Extends ModelBase with a list of preference entries, each a plain trio of id, name and selected
 * strings.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.List;

public class ModelSet extends ModelBase implements Serializable {
    public List<PreferenceDTO> preference;

    public static class PreferenceDTO {

        public String id;
        public String name;
        public String selected;
    }
}
