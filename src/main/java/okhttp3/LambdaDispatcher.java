package okhttp3;

import android.content.Context;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;

import com.android.volley.VolleyError;
import com.google.android.datatransport.Transformer;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.belradex.ieltsteam.api.ProductsServices;
import com.belradex.ieltsteam.view.activity.MainActivity;

import java.util.List;

/**
 * Shared implementation of several stateless lambdas; {@code classId} selects which one an instance stands for.
 */
public final class LambdaDispatcher implements Dns, Interpolator, LibraryVersionComponent.VersionExtractor, Transformer, SuccessContinuation, com.android.volley.Response.ErrorListener, ProductsServices.OnAllProductsReceived, Authenticator {
    /**
     * classId selects the behaviour. 0 is DNS, 1 to 7 are interpolators, 8 to 11 are version
     * extractors, 12 and 13 are transformers, 14 to 16 are continuations, 17 and 18 are error
     * listeners, 19 and 20 handle products received, and 21 is the authenticator.
     */
    public static final LambdaDispatcher INSTANCE = new LambdaDispatcher(0);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_1 = new LambdaDispatcher(1);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_2 = new LambdaDispatcher(2);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_3 = new LambdaDispatcher(3);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_4 = new LambdaDispatcher(4);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_5 = new LambdaDispatcher(5);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_6 = new LambdaDispatcher(6);
    public static final LambdaDispatcher TRANSITION_INTERPOLATOR_7 = new LambdaDispatcher(7);
    public static final LambdaDispatcher FIREBASE_COMMON_VERSION_EXTRACTOR_1 = new LambdaDispatcher(8);
    public static final LambdaDispatcher FIREBASE_COMMON_VERSION_EXTRACTOR_2 = new LambdaDispatcher(9);
    public static final LambdaDispatcher FIREBASE_COMMON_VERSION_EXTRACTOR_3 = new LambdaDispatcher(10);
    public static final LambdaDispatcher FIREBASE_COMMON_VERSION_EXTRACTOR_4 = new LambdaDispatcher(11);
    public static final LambdaDispatcher CRASHLYTICS_REPORT_TRANSFORMER = new LambdaDispatcher(12);
    public static final LambdaDispatcher PERF_METRIC_TRANSFORMER = new LambdaDispatcher(13);
    public static final LambdaDispatcher REMOTE_CONFIG_CONTINUATION_1 = new LambdaDispatcher(14);
    public static final LambdaDispatcher REMOTE_CONFIG_CONTINUATION_2 = new LambdaDispatcher(15);
    public static final LambdaDispatcher REMOTE_CONFIG_CONTINUATION_3 = new LambdaDispatcher(16);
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

    /**
     * Only ids 8, 9 and 10 are matched explicitly. Any other id, including 11, takes the last
     * call.
     */
    public final String extract(Object obj) {
        int i = classId;
        if (i != 8) {
            if (i == 9) {
                return FirebaseCommonRegistrar.$r8$lambda$lmqwsm474glUdjxQuX0286DJQr0((Context) obj);
            }
            if (i != 10) {
                return FirebaseCommonRegistrar.$r8$lambda$4z_FoKjSmKejlSwMYYMZeC7LsMo((Context) obj);
            }
            return FirebaseCommonRegistrar.$r8$lambda$sUt18gVyvEV5RL6q8HJBhUltbQU((Context) obj);
        }
        return FirebaseCommonRegistrar.$r8$lambda$5K_XEd3fUx19CnAZSAZ0M1s9qGg((Context) obj);
    }

    /**
     * Ids 1 to 6 are matched explicitly. Id 7 and any unlisted id use the default branch.
     */
    public final float getInterpolation(float f) {
        switch (classId) {
            case 1:
                return Transition.$r8$lambda$CTmQdYvAzbwqPbYmXKKHzcfxhy8(f);
            case 2:
                return Transition.$r8$lambda$Fe0xKkwgE1Zm2sr90qjBYb6gqK0(f);
            case 3:
                return Transition.$r8$lambda$2y6TlTJLX_ZX7on7V1Mv0YOmh2E(f);
            case 4:
                return Transition.$r8$lambda$8lLgbd07jtmvSR2560hJTuwv_oE(f);
            case 5:
                return Transition.$r8$lambda$kTqhkacDGl7bkJ_FxtRxR_k_Afw(f);
            case 6:
                return Transition.$r8$lambda$ul0kEsqd10SU52AIEAqa6fVAWO4(f);
            default:
                return Transition.$r8$lambda$Yi0tFJq43DAyzMLAvtaWRa7Xz_0(f);
        }
    }

    public final List lookup(String str) {
        return Dns.systemLookup(str);
    }

    /**
     * Volley errors for ids 17 and 18 are ignored.
     */
    public final void onErrorResponse(VolleyError volleyError) {
    }

    /**
     * Id 14 expects a ConfigContainer and id 15 a FetchResponse. Every other id, including 16,
     * casts to FetchResponse, so a mismatched argument throws ClassCastException.
     */
    public final Task then(Object obj) {
        int i = classId;
        if (i == 14) {
            return FirebaseRemoteConfig.$r8$lambda$Zxj7vj2VFSzqm5ULSomVu6gUxlM((ConfigContainer) obj);
        }
        if (i == 15) {
            return FirebaseRemoteConfig.$r8$lambda$DICvvb4p9F_D_GB0VOb0xHLqgDE((ConfigFetchHandler.FetchResponse) obj);
        }
        return FirebaseRemoteConfig.$r8$lambda$_JYPoCswQMeSK7ONQc9hg6EWz1E((ConfigFetchHandler.FetchResponse) obj);
    }

    public LambdaDispatcher(int value) {
        this.classId = value;
    }

    /**
     * Only id 12 treats the input as a CrashlyticsReport. Every other id casts it to PerfMetric
     * and serializes it to bytes.
     */
    public final Object apply(Object obj) {
        if (classId != 12) {
            return ((PerfMetric) obj).toByteArray();
        }
        return DataTransportCrashlyticsReportSender.$r8$lambda$ceNKGaFlE1_IExdHC5OascASr6A((CrashlyticsReport) obj);
    }

    /**
     * Ids 19 and 20 behave the same. A true result reloads products into the view model's
     * LiveData, and false does nothing. MainActivity.mProductViewModel must be assigned before a
     * true result arrives.
     */
    public final void onReceived(boolean z) {
        switch (classId) {
            case 19:
                if (z) {
                    MainActivity.mProductViewModel.getProduct();
                }
                return;
            default:
                if (z) {
                    MainActivity.mProductViewModel.getProduct();
                }
                return;
        }
    }
}
