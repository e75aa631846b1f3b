/*
 * Plain holder of a variance title and its list of VarianceData options.
 */
package com.Galtania.model;

import java.util.List;

public class Variance {

    public String varianceTitle;
    public List<VarianceData> varianceData;
}
