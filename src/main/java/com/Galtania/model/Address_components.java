package com.Galtania.model;

import java.util.List;

/**
 * Field names keep the JSON keys' snake case; renaming one leaves it unfilled.
 */
public class Address_components {

    /**
     * long_name : American Fork
     * short_name : American Fork
     * types : ["locality","political"]
     */

    public String long_name;
    public String short_name;
    public List<String> types;

}
