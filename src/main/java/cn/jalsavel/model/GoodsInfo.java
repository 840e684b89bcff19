/*
 * Carries one product's details from the app into the SDK's goods calls as fixed values: the
 * constructor sets every field, and only getters follow.
 */
package cn.jalsavel.model;

/**
 * The goods that the visitor consults about. attribute holds the goods' attributes as JSON text.
 */
public class GoodsInfo {

    private String goodsNo;
    private String goodsName;
    /**
     * Held as a float; the tests' 19.9f prints as "19.9".
     */
    private float goodsPrice;
    private String goodsPhoto;
    private String goodsLinks;
    private int goodsNum;
    private String attribute;

    /**
     * Stores each argument as given, with no null, range or format checks, so an empty attribute
     * or a zero count passes through.
     */
    public GoodsInfo(String goodsNo, String goodsName, float goodsPrice, String goodsPhoto,
                       String goodsLinks, int goodsNum, String attribute) {
        this.goodsNo = goodsNo;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsPhoto = goodsPhoto;
        this.goodsLinks = goodsLinks;
        this.goodsNum = goodsNum;
        this.attribute = attribute;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsPhoto() {
        return goodsPhoto;
    }

    public String getGoodsLinks() {
        return goodsLinks;
    }

    public String getAttribute() {
        return attribute;
    }
}
