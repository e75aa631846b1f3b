/*
 * Generic holder of one typed list, initialised empty so it starts non-null.
 */
package com.Galtania.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelPub<T>  implements Serializable {

    public List<T> mList = new ArrayList<>();

}
