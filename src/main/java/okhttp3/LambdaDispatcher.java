package okhttp3;

import com.android.volley.VolleyError;
import com.belradex.ieltsteam.api.ProductsServices;
import com.belradex.ieltsteam.view.activity.MainActivity;

import java.util.List;

/**
 * Shared implementation of several stateless lambdas; {@code classId} selects which one an instance stands for.
 */
public final class LambdaDispatcher implements Dns, com.android.volley.Response.ErrorListener, ProductsServices.OnAllProductsReceived, Authenticator {
    /**
     * classId selects the behaviour. 0 is DNS, 17 and 18 are error listeners, 19 and 20
     * handle products received, and 21 is the authenticator.
     */
    public static final LambdaDispatcher INSTANCE = new LambdaDispatcher(0);
    public static final LambdaDispatcher NOTIFICATION_SERVICES_ERROR_LISTENER = new LambdaDispatcher(17);
    public static final LambdaDispatcher UPDATE_VERSION_APP_ERROR_LISTENER = new LambdaDispatcher(18);
    public static final LambdaDispatcher ENTRY_ACTIVITY_PRODUCTS_RECEIVED = new LambdaDispatcher(19);
    public static final LambdaDispatcher SHOP_FRAGMENT_PRODUCTS_RECEIVED = new LambdaDispatcher(20);
    public static final LambdaDispatcher NO_AUTHENTICATOR = new LambdaDispatcher(21);
    public final int classId;

    /**
     * Returning null gives OkHttp no retry request, so authentication challenges are never
     * answered.
     */
    public final Request authenticate(Route route, Response response) {
        return null;
    }

    public final List lookup(String hostname) {
        return Dns.systemLookup(hostname);
    }

    /**
     * Volley errors for ids 17 and 18 are ignored.
     */
    public final void onErrorResponse(VolleyError volleyError) {
    }

    public LambdaDispatcher(int classId) {
        this.classId = classId;
    }

    /**
     * Ids 19 and 20 behave the same. A true result reloads products into the view model's
     * LiveData, and false does nothing. A result that arrives before MainActivity has set
     * mProductViewModel is only stored; MainActivity reads it when it starts.
     */
    public final void onReceived(boolean received) {
        switch (classId) {
            case 19:
                if (received && MainActivity.mProductViewModel != null) {
                    MainActivity.mProductViewModel.getProduct();
                }
                return;
            default:
                if (received && MainActivity.mProductViewModel != null) {
                    MainActivity.mProductViewModel.getProduct();
                }
                return;
        }
    }
}
