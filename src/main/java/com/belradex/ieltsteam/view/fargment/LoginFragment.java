/*
 * Shows a sign-in card or, once a stored user id other than "0" is found, a list of the user's
 * purchased courses. The login button works in two steps: the first tap reveals the username and
 * password fields, and later taps check them and send them to the shop's auth endpoint through
 * Retrofit. An "ok" status saves the user and restarts MainActivity. An "error" status, an empty
 * body or a network failure shows a right-to-left Snackbar. loadRecyclerView fills the purchased
 * list from the server's order reply or from orders cached in shared preferences, and switches
 * between the list, empty and retry views.
 */
package com.belradex.ieltsteam.view.fargment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.belradex.ieltsteam.MyApplication;
import com.belradex.ieltsteam.R;
import com.belradex.ieltsteam.RetrofitInstance;
import com.belradex.ieltsteam.Util;
import com.belradex.ieltsteam.api.APIServices;
import com.belradex.ieltsteam.api.APIServices.UserResponse;
import com.belradex.ieltsteam.api.OrdersServices;
import com.belradex.ieltsteam.dataAdapter.ProductsUserAdapter;
import com.belradex.ieltsteam.dataModels.Orders;
import com.belradex.ieltsteam.dataModels.Products;
import com.belradex.ieltsteam.sharedPreference.UserSharedPrefManager;
import com.belradex.ieltsteam.view.activity.MainActivity;
import com.belradex.ieltsteam.view.activity.RegisterActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Widgets, the click state and the product list are public fields, which the nested
 * ProductsDiffCallback reads directly.
 */
public class LoginFragment extends Fragment {
    public ImageView imgProgressLogin;
    public ImageView imgProgressAthu;
    public EditText txtUser;
    public EditText txtPass;
    public ImageView imgEmpty;
    public ImageView imgRefreshLogin;
    public TextView txvEmpty;
    public TextView txvRefreshLogin;
    public FrameLayout frlLogin;
    public RecyclerView rcvPurchasedCourse;
    public CardView crvLogin;
    public UserSharedPrefManager userSharedPrefManager;
    /**
     * Raw list of Products: the catalogue that loadRecyclerView filters against the user's orders,
     * and the old side for ProductsDiffCallback.
     */
    public List mProducts;
    public ProductsUserAdapter mProductsUserAdapter;
    public AnimationDrawable animationDrawable;
    public View view;
    public Snackbar messageSnackBar;
    public SwipeRefreshLayout srlLogin;

    /**
     * Starts at 0 and becomes 1 after the first login tap; only that tap sets it, so every later
     * tap submits the fields.
     */
    public int state = 0;

    /**
     * The empty Bundle makes getArguments non-null for this fragment.
     */
    public static LoginFragment newInstance() {

        Bundle bundle = new Bundle();
        LoginFragment myFragment = new LoginFragment();
        myFragment.setArguments(bundle);

        return myFragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Setup runs only while view is null, so listeners and visibility are set once per
        // instance and a later onCreateView returns the same view object.
        if (view == null) {
            view=inflater.inflate(R.layout.fragment_login, container, false);
            // Kept as a field because the login callback saves the user through it and the check
            // below reads the stored id.
            userSharedPrefManager=new UserSharedPrefManager(requireActivity());
            final Observer<List> productObserver = products -> {
                List<Products> filter=Util.filterProduct(products,"0");
                DiffUtil.DiffResult diffResult= DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public int getOldListSize() {
                        return mProducts.size();
                    }

                    @Override
                    public int getNewListSize() {
                        return filter.size();
                    }

                    @Override
                    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

                        return ((Products)(mProducts.get(oldItemPosition))).getProductId().
                                equals(filter.get(newItemPosition).getProductId());
                    }

                    @Override
                    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        return (mProducts.get(oldItemPosition).equals( filter.get(newItemPosition)));
                    }

                });
                diffResult.dispatchUpdatesTo(mProductsUserAdapter);
                mProductsUserAdapter.setProductsUser(filter);
                rcvPurchasedCourse.setAdapter(mProductsUserAdapter);

            };
            // The observer is tied to the fragment, as the cached view is, so updates go on when the
            // view is created again.
            MainActivity.mProductViewModel.getProduct().observe(this, new ProductsObserver(this));

            frlLogin=view.findViewById(R.id.frlLogin);
            txtUser=view.findViewById(R.id.txtUser);
            txtPass=view.findViewById(R.id.txtPass);
            Button btnLogin = view.findViewById(R.id.btnLogin);
            Button btnGotoRegister= view.findViewById(R.id.btnGotoRegister);
            imgProgressLogin=view.findViewById(R.id.imgProgressLogin);
            imgProgressAthu=view.findViewById(R.id.imgProgressAthu);
            imgEmpty=view.findViewById(R.id.imgEmpty);
            txvEmpty=view.findViewById(R.id.txvEmpty);
            imgRefreshLogin=view.findViewById(R.id.imgRefreshLogin);

            // The retry image passes false for enableOfflineData, so it always goes to the server
            // rather than the cache.
            imgRefreshLogin.setOnClickListener(v ->{
                loadRecyclerView(true,false);
            });

            rcvPurchasedCourse=view.findViewById(R.id.rcvPurchasedCourse);
            // A span count of 1 lays the grid out as a single column.
            GridLayoutManager gridLayoutManager
                    = new GridLayoutManager(getContext(), 1);
            rcvPurchasedCourse.setLayoutManager(gridLayoutManager);
            txvRefreshLogin=view.findViewById(R.id.txvRefreshLogin);
            crvLogin=view.findViewById(R.id.crvLogin);
            TextView txvAuthentication=view.findViewById(R.id.txvAuthentication);
            txvAuthentication.setTypeface(MyApplication.getLalezar(getActivity()));
            srlLogin = view.findViewById(R.id.srlLogin);

            // Pull-to-refresh waits 1000 ms, then asks the server again without the progress image.
            srlLogin.setOnRefreshListener(() -> new Handler().postDelayed(() -> loadRecyclerView(false,false),1000));

            // An id of "0" means no one is logged in, so the card shows and the list hides; any
            // other id, e.g. "42", does the reverse.
            if(!userSharedPrefManager.getUserId().contentEquals("0")){
                crvLogin.setVisibility(View.GONE);
                rcvPurchasedCourse.setVisibility(View.VISIBLE);
            }
            else{
                crvLogin.setVisibility(View.VISIBLE);
                rcvPurchasedCourse.setVisibility(View.GONE);
            }

            // first tap reveals the credential fields, the next one submits them
            btnLogin.setOnClickListener(v ->{
                if(state==0){
                    state=1;
                    txtPass.setVisibility(View.VISIBLE);
                    txtUser.setVisibility(View.VISIBLE);
                }else if(state==1) {
                    // tempMsg stays empty only when both fields have text; the username is checked
                    // first, so only one message shows per tap.
                    String tempMsg="";
                    if (txtUser.getText().toString().isEmpty()) {
                        tempMsg = "نام کاربری را وارد کنید";
                    } else if (txtPass.getText().toString().isEmpty()) {
                        tempMsg = "رمز عبور را وارد کنید";
                    }
                    if (!tempMsg.isEmpty()) {
                        showMessage(tempMsg);
                    } else {
                        // The loading animation is set as the background and read back as an
                        // AnimationDrawable; both callbacks stop whatever drawable the
                        // animationDrawable field holds when the reply arrives.
                        imgProgressAthu.setBackground(ResourcesCompat.getDrawable(getResources(),
                                R.drawable.loading_web_animation, null));
                        animationDrawable = (AnimationDrawable)
                                imgProgressAthu.getBackground();
                        imgProgressAthu.setVisibility(View.VISIBLE);
                        animationDrawable.start();
                        // The raw field text goes to authUser, and enqueue returns at once;
                        // Retrofit on Android delivers the callback on the main thread, where the
                        // views can be touched.
                        Call<UserResponse> getUsers = RetrofitInstance
                                .getShopInstance().create(APIServices.class)
                                .authUser(txtUser.getText().toString(), txtPass.getText().toString());
                        getUsers.enqueue(new Callback<UserResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                                UserResponse result = response.body();
                                // Retrofit gives a null body for an unsuccessful HTTP response,
                                // which leads to the server-error message; a status other than
                                // "ok" or "error" shows nothing.
                                if (result !=null) {
                                    if (result.status.equals("ok")) {
                                        userSharedPrefManager.saveUser(result.user);
                                        crvLogin.setVisibility(View.GONE);
                                        rcvPurchasedCourse.setVisibility(View.VISIBLE);
                                        Intent intent = new Intent(getActivity(), MainActivity.class);
                                        intent.putExtra("LoginState", MainActivity.LOGIN);
                                        // The user is saved before this activity is finished, so
                                        // the restarted MainActivity can read it. LoginState LOGIN is
                                        // passed as an extra.
                                        requireActivity().finish();
                                        startActivity(intent);
                                    } else if (result.status.equals("error")) {
                                        showMessage("نام کاربری یا رمز عبور اشتباه میباشد.");
                                    }
                                }else{
                                    showMessage("خطایی در دریافت اطلاعات از سرور رخ داده است ! لطفا مجدد سعی کنید.");
                                }
                                // Runs after every branch of onResponse, so the progress image
                                // hides even when a message is shown.
                                imgProgressAthu.setVisibility(View.GONE);
                                animationDrawable.stop();
                            }

                            @Override
                            public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                                // A network failure shows the server-error message too.
                                showMessage("خطایی در دریافت اطلاعات از سرور رخ داده است ! لطفا مجدد سعی کنید.");
                                imgProgressAthu.setVisibility(View.GONE);
                                animationDrawable.stop();
                            }
                        });
                    }
                }
            });

            btnGotoRegister.setOnClickListener(v->{
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            });

        }
        return view;
    }

    /**
     * Resets to the list state first. The cache is read only when enableOfflineData is true and a
     * user is stored; for example, true with id "0" still goes to the server. The views are set
     * again when the result arrives.
     */
    public final void loadRecyclerView(boolean hiddenProgress,boolean enableOfflineData) {
        srlLogin.setVisibility(View.VISIBLE);
        rcvPurchasedCourse.setVisibility(View.VISIBLE);
        imgEmpty.setVisibility(View.GONE);
        txvEmpty.setVisibility(View.GONE);
        imgRefreshLogin.setVisibility(View.GONE);
        txvRefreshLogin.setVisibility(View.GONE);
        // This local shadows the field and reads the preferences again, so the id check sees the
        // user as stored now.
        UserSharedPrefManager userSharedPrefManager=new UserSharedPrefManager(requireContext());
        if(!enableOfflineData || userSharedPrefManager.getUserId().contentEquals("0")){
            OrdersServices.OnOrdersUserReceived onOrdersUserReceived = response ->{
                // The reply ends a pull-to-refresh as well.
                srlLogin.setRefreshing(false);
                // A null reply hides the swipe layout and the list, leaving only the retry image
                // and text, whose click calls this method again.
                if(response==null) {
                    srlLogin.setVisibility(View.GONE);
                    rcvPurchasedCourse.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.GONE);
                    txvEmpty.setVisibility(View.GONE);
                    imgRefreshLogin.setVisibility(View.VISIBLE);
                    txvRefreshLogin.setVisibility(View.VISIBLE);
                }else{
                    // An empty order list shows the empty image and text instead of the list.
                    if (response.size() == 0) {
                        rcvPurchasedCourse.setVisibility(View.GONE);
                        imgEmpty.setVisibility(View.VISIBLE);
                        txvEmpty.setVisibility(View.VISIBLE);
                        imgRefreshLogin.setVisibility(View.GONE);
                        txvRefreshLogin.setVisibility(View.GONE);
                    } else {
                        // The catalogue in mProducts, the "0" argument and the received orders go
                        // to Util.filterProduct; the adapter takes its result and is attached
                        // again.
                        mProductsUserAdapter.setProductsUser(Util.filterProduct(mProducts,"0",response));
                        rcvPurchasedCourse.setAdapter(mProductsUserAdapter);
                    }
                }
            };
            // The progress image and hiddenProgress are handed to OrdersServices, which calls
            // onOrdersUserReceived with the reply.
            new OrdersServices(requireActivity(),imgProgressLogin)
                    .getOrderUser(onOrdersUserReceived,hiddenProgress);
        }else{
            try {
                // The cached orders are a JSON array string in preferences, turned into Orders by
                // OrdersServices.parseResponseToOrdersUserInfo.
                List<Orders> ordersUserInfo=OrdersServices
                        .parseResponseToOrdersUserInfo(new JSONArray(userSharedPrefManager.getUserProducts()));
                if(ordersUserInfo.size()==0){
                    rcvPurchasedCourse.setVisibility(View.GONE);
                    imgEmpty.setVisibility(View.VISIBLE);
                    txvEmpty.setVisibility(View.VISIBLE);
                    imgRefreshLogin.setVisibility(View.GONE);
                    txvRefreshLogin.setVisibility(View.GONE);
                }else{
                    mProductsUserAdapter.setProductsUser(Util.filterProduct(mProducts,"0",ordersUserInfo));
                    rcvPurchasedCourse.setAdapter(mProductsUserAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bar is LENGTH_INDEFINITE, so it stays until its action is tapped. It is stored in
     * messageSnackBar so that the action lambda can reach it.
     */
    public final void showMessage(String message){
        messageSnackBar=Snackbar.make(frlLogin, message, Snackbar.LENGTH_INDEFINITE).
                setAction("متوجه شدم!", v -> messageSnackBar.dismiss());
        // Forces right-to-left layout on the bar, to match the right-to-left message text.
        ViewCompat.setLayoutDirection(messageSnackBar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
        messageSnackBar.show();
    }

    // Compares the fragment's current product list with an updated one
    public static class ProductsDiffCallback extends DiffUtil.Callback {
        /**
         * Its mProducts is read on each callback, so the old list is whatever the fragment holds
         * during the diff.
         */
        public final LoginFragment fragment;
        /**
         * The new side of the diff, held as given.
         */
        public final List updatedList;

        /**
         * Build this before fragment.mProducts is replaced. The old-list methods read that field at
         * call time, not a copy.
         */
        public ProductsDiffCallback(LoginFragment fragment, List list) {
            this.fragment = fragment;
            this.updatedList = list;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Relies on the list elements' equals; DiffUtil calls this only for pairs that
            // areItemsTheSame has matched.
            return fragment.mProducts.get(oldItemPosition).equals(updatedList.get(newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Both sides are cast to Products and matched by product id, so an item whose id is
            // unchanged but whose fields differ counts as a change rather than a move.
            return ((Products) fragment.mProducts.get(oldItemPosition)).getProductId()
                    .equals(((Products) updatedList.get(newItemPosition)).getProductId());
        }

        @Override
        public int getNewListSize() {
            return updatedList.size();
        }

        @Override
        public int getOldListSize() {
            // Read from the fragment's field at call time, so replacing mProducts before
            // calculateDiff finishes changes the old size.
            return fragment.mProducts.size();
        }
    }
}
