/*
 * Turns the product catalogue, stored as a JSON array string in the user's shared preferences,
 * into Products objects and publishes them through a MutableLiveData. getProduct creates the
 * LiveData on first use, parses the stored string through getProductsInfo and sets the result on
 * every call. Calling it again therefore reloads from preferences and notifies the existing
 * observers.
 */
package com.belradex.ieltsteam.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.belradex.ieltsteam.dataModels.CourseDownload;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductViewModel extends AndroidViewModel {

    public final UserSharedPrefManager userSharedPrefManager;
    /**
     * Null until the first getProduct call; the same instance is returned afterwards, so observers
     * stay attached across reloads.
     */
    public MutableLiveData mProduct;

    public ProductViewModel(@NonNull Application application) {
        super(application);
        userSharedPrefManager = new UserSharedPrefManager(application);
    }

    public MutableLiveData<List<Products>> getProduct() {
        if (mProduct == null) {
            mProduct = new MutableLiveData<>();
        }
        // Starts empty so that, if the stored string is not a JSON array, an empty list is
        // published instead of nothing.
        List<Products> listArrayList = new ArrayList<>();
        try {
            listArrayList = getProductsInfo(new JSONArray(userSharedPrefManager.getAllProducts()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // LiveData.setValue must run on the main thread, so getProduct has to be called from
        // there.
        mProduct.setValue(listArrayList);
        return mProduct;
    }

    /**
     * Reads the array elements in order. A missing key or wrong type throws JSONException, which
     * ends the loop and returns the products built so far, so one malformed entry drops itself and
     * every entry after it. An empty array gives an empty list.
     */
    public final List getProductsInfo(JSONArray productInfo) {
        List<Products> resultInfo = new ArrayList<>();
        try {
            for (int indexInfo = 0; indexInfo < productInfo.length(); indexInfo++) {
                JSONObject oneProduct = productInfo.getJSONObject(indexInfo);
                Products objOneProduct = new Products();
                objOneProduct.setProductId(oneProduct.getString("id"));
                objOneProduct.setName(oneProduct.getString("name"));
                objOneProduct.setPermaLink(oneProduct.getString("permalink"));
                objOneProduct.setCatalogVisibility(oneProduct.getString("catalog_visibility"));
                objOneProduct.setShortDescription(oneProduct.getString("short_description"));
                objOneProduct.setPrice(oneProduct.getString("price"));
                objOneProduct.setRegularPrice(oneProduct.getString("regular_price"));
                objOneProduct.setSalePrice(oneProduct.getString("sale_price"));
                // getString turns a JSON boolean true into "true", which parses to true; any other
                // text, such as "yes", gives false.
                objOneProduct.setPurchasable(Boolean.parseBoolean(oneProduct.getString("purchasable")));

                JSONArray productImage = oneProduct.getJSONArray("images");
                // Only the first image is kept; with no images srcImage stays unset.
                if (productImage.length() > 0) {
                    JSONObject imgSingle = productImage.getJSONObject(0);
                    objOneProduct.setSrcImage(imgSingle.getString("src"));
                }
                JSONArray productsCategories = oneProduct.getJSONArray("categories");
                List<String> categoriesId = new ArrayList<>();
                for (int indexCat = 0; indexCat < productsCategories.length(); indexCat++) {
                    JSONObject objOneCat = productsCategories.getJSONObject(indexCat);
                    // Read with getString, so a numeric id such as 15 is stored as "15".
                    categoriesId.add(objOneCat.getString("id"));
                }
                objOneProduct.setCategoriesId(categoriesId);
                JSONArray productDownload = oneProduct.getJSONArray("downloads");

                List<CourseDownload> listProDown = new ArrayList<>();
                // Each download becomes one name and file pair; an empty downloads array gives an
                // empty list.
                for (int indexDown = 0; indexDown < productDownload.length(); indexDown++) {
                    CourseDownload objProDown = new CourseDownload();
                    JSONObject objOneDownload = productDownload.getJSONObject(indexDown);
                    objProDown.setDownloadName(objOneDownload.getString("name"));
                    objProDown.setDownloadFile(objOneDownload.getString("file"));
                    listProDown.add(objProDown);
                }
                objOneProduct.setDownloadNameAndFile(listProDown);
                // Added only after all its fields have parsed, so a partly filled product never
                // reaches the list.
                resultInfo.add(objOneProduct);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultInfo;
    }
}
