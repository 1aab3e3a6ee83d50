/*
 * Plain data holder for one shop product: id, name, short description, three price strings,
 * catalog visibility, link, image URL, a purchasable flag, category ids and a list of downloads.
 * Every price is kept as a String, so no numeric handling happens here. ShopAdapter reads the
 * image, name, id, description, price and download list to fill a row and to build the details
 * intent.
 */
package com.belradex.ieltsteam.dataModels;

import java.util.List;

@SuppressWarnings("All")
public class Products {
    public String productId;
    public String name;
    public String shortDescription;
    /**
     * Sent to the details screen as it stands, as text, with no parsing.
     */
    public String price;
    public String regularPrice;
    public String salePrice;
    public String catalogVisibility;
    public String permaLink;
    /**
     * May be null; ShopAdapter then loads its placeholder drawable instead of a URL.
     */
    public String srcImage;
    /**
     * Stays false unless setPurchasable is called, because the constructor sets nothing.
     */
    public boolean purchasable;
    public List categoriesId;
    /**
     * Raw List that the getter returns as List<CourseDownload> unchecked. Its elements must really
     * be CourseDownload objects, or the cast fails when ShopAdapter reads an item.
     */
    public List downloadNameAndFile;

    public Products() {
        //Constructor
    }

    public String getCatalogVisibility() {
        return catalogVisibility;
    }

    public List<String> getCategoriesId() {
        return categoriesId;
    }

    public List<CourseDownload> getDownloadNameAndFile() {
        return downloadNameAndFile;
    }

    public String getName() {
        return name;
    }

    public String getPermaLink() {
        return permaLink;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSrcImage() {
        return srcImage;
    }

    public boolean isPurchasable() {
        return purchasable;
    }

    public void setCatalogVisibility(String catalogVisibility) {
        this.catalogVisibility = catalogVisibility;
    }

    public void setCategoriesId(List<String> categoriesId) {
        this.categoriesId = categoriesId;
    }

    public void setDownloadNameAndFile(List<CourseDownload> downloadNameAndFile) {
        this.downloadNameAndFile = downloadNameAndFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermaLink(String permaLink) {
        this.permaLink = permaLink;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchasable(boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setRegularPrice(String regularPrice) {
        this.regularPrice = regularPrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSrcImage(String srcImage) {
        this.srcImage = srcImage;
    }
}
