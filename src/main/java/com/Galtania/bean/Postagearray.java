/*
 * Holds one postage method's int id, its name, and a selected-state string; it is Serializable.
 */
package com.Galtania.bean;

import java.io.Serializable;

public class Postagearray  implements Serializable {
    public int postagemethodid;
    public String selectedpostagemethod;
    public String postagemethodname;
}
