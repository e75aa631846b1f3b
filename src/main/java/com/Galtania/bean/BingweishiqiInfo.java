package com.Galtania.bean;

/**
 * Microchip lookup result, as in the example of BingweishiqiResult.
 */
public class BingweishiqiInfo {

    public String categoryPath;
    public String imageName;
    public String price;
    public String result;
    public String regotoURL;
    public String productName;
    public String productId;
    public String imagePath;
}
