/*
 * Keeps the signed-in user's profile, two product lists, the last notification id and a daily
 * reminder setting as key-value pairs in the private preferences file "user_shared_pref". Each
 * save goes through an editor committed with apply, so the call returns before the disk write
 * finishes. A user id of "0" marks that no one is signed in: saveUserForSignOut writes it,
 * getUserId returns it when nothing is stored, and the course purchase flow tests for it. The
 * product lists are held as plain strings that this class never inspects.
 */
package com.belradex.ieltsteam.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.belradex.ieltsteam.dataModels.User;

public class UserSharedPrefManager {
    public final SharedPreferences sharedPreferences;

    public UserSharedPrefManager(Context context) {
        sharedPreferences = context.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE);
    }

    public void saveUser(User user) {
        // A null user leaves the stored profile unchanged instead of clearing it.
        if (user != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("user_id", user.getId());
            editor.putString("first_name", user.getFirstname());
            editor.putString("last_name", user.getLastname());
            editor.putString("email", user.getEmail());
            editor.putString("display_name", user.getDisplayname());
            editor.apply();
        }
    }

    /**
     * Only the id and the user's product string are reset; names, email, notification id,
     * all-products string and reminder settings stay in the file.
     */
    public void saveUserForSignOut() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_id", "0");
        editor.putString("user_products","");
        editor.apply();
    }

    public User getUser() {
        User user = new User();
        // Unlike getUserId, an absent id reads here as "" rather than "0".
        user.setId(sharedPreferences.getString("user_id", ""));
        user.setFirstname(sharedPreferences.getString("first_name", ""));
        user.setLastname(sharedPreferences.getString("last_name", ""));
        user.setEmail(sharedPreferences.getString("email", ""));
        user.setDisplayname(sharedPreferences.getString("display_name", ""));
        return user;
    }

    public String getUserId() {
        return sharedPreferences.getString("user_id", "0");
    }

    public void saveUserProducts(String userProducts) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_products", userProducts);
        editor.apply();
    }

    public String getUserProducts() {
        return sharedPreferences.getString("user_products", "");
    }

    public void saveLastNotificationId(int notificationId) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("notification_id", notificationId);
        editor.apply();
    }

    public int getNotificationId() {
        return sharedPreferences.getInt("notification_id", 0);
    }

    public void saveAllProducts(String allProducts) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("all_products", allProducts);
        editor.apply();
    }

    /**
     * putBoolean takes a primitive, so the Boolean is auto-unboxed and a null argument throws
     * NullPointerException.
     */
    public void saveActiveRemember(Boolean isRemind) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("remember_active", isRemind);
        editor.apply();
    }

    /**
     * The reminder time is kept as two separate ints; with nothing saved, both getters return 0,
     * which is 00:00.
     */
    public void saveRememberTime(int hour, int minute) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("remember_time_hour", hour);
        editor.putInt("remember_time_minute", minute);
        editor.apply();
    }

    public int getRememberTimeHour() {
        return sharedPreferences.getInt("remember_time_hour", 0);
    }

    public int getRememberTimeMinute() {
        return sharedPreferences.getInt("remember_time_minute", 0);
    }

    public Boolean getRememberActive() {
        return sharedPreferences.getBoolean("remember_active", false);
    }

    public String getAllProducts() {
        return sharedPreferences.getString("all_products", "");
    }
}
