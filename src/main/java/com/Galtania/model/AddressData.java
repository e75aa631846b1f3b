/*
 * Pairs a status string, such as OK, with a list of Results entries.
 */
package com.Galtania.model;

import java.util.List;

public class AddressData {

    /**
     * status : OK
     */

    public String status;

    public List<Results> results;

}
