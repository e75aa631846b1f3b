/*
 * Plain holder of a formatted address, a place id, a list of address components and a list of type
 * strings.
 */
package com.Galtania.model;

import java.util.List;

public class Results {

    public String formatted_address;
    public String place_id;
    public List<Address_components> address_components;
    public List<String> types;

}
