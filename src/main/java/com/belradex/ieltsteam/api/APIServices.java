/*
 * Declares Retrofit GET endpoints. One sends a username and password as query parameters and
 * returns a status plus a user. The other fetches posts filtered by a categories parameter as a
 * list of title and excerpt pairs.
 */
package com.belradex.ieltsteam.api;

import com.belradex.ieltsteam.dataModels.FreeLessons;
import com.belradex.ieltsteam.dataModels.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIServices {

    @GET("/api/auth/generate_auth_cookie/")
    Call<UserResponse> authUser(@Query("username") String userName, @Query("password") String password);

    class UserResponse {
        public String status;
        public User user;
    }

    class FreeLessonResponse {
        public FreeLessons.FreeLessonsTitle title;
        public FreeLessons.FreeLessonsExcerpt excerpt;
    }

    @GET("/wp-json/wp/v2/posts/")
    Call<List<FreeLessonResponse>> getAllFreeLessons(@Query("categories") String serIntCatIds);


}
