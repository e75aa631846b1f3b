/*
 * Response wrapping one MyheaderData object; its sample holds header background and font colors, a
 * font size and a title.
 */
package com.Galtania.model;

import com.ab.model.AbResult;

public class HeaderData extends AbResult {


    /**
     * result : 1000
     * info : Published
     * headerData : {"headerBGColor":"#cc0000","headerFrontcolor":"#FFFFFF","headerFrontSize":40,"headerTitle":"Budget"}
     */

    public String result;
    public String info;
    public MyheaderData headerData;

}
