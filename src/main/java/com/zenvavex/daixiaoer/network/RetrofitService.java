/*
 * Wraps one Retrofit client for the loan backend and turns each call into a CallBack. Every
 * request carries the current uid and token as headers, read at send time from DXEAppState, so a
 * login takes effect without rebuilding the client. enqueue unwraps the answer: a Result envelope
 * gives its own code, msg and data, a raw ResponseBody gives the HTTP status and the body text,
 * and anything else becomes a failure. Callbacks run on the main thread, so callers can touch
 * views directly.
 */
package com.zenvavex.daixiaoer.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenvavex.daixiaoer.DXEAppState;
import com.zenvavex.daixiaoer.R;
import com.zenvavex.daixiaoer.network.bean.IdcardBean;
import com.zenvavex.daixiaoer.network.bean.IndexConfigBean;
import com.zenvavex.daixiaoer.network.bean.LoginBean;
import com.zenvavex.daixiaoer.network.bean.ProdectBean;
import com.zenvavex.daixiaoer.network.bean.ProductListResultBean;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class RetrofitService {

    /**
     * Built lazily by getInstance. The constructor needs DXEAppState's context for the base URL,
     * so the first call must come after that context is available.
     */
    private static RetrofitService mInstance;
    private Api mApi;

    public static synchronized RetrofitService getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitService();
        }
        return mInstance;
    }

    private RetrofitService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The login bean is read per request, so the headers follow login and
                        // logout. A null token is sent as an empty header, and an unset uid as
                        // "0".
                        LoginBean bean = DXEAppState.getInstance().getLoginBean();
                        Request request = chain.request().newBuilder()
                                .header("uid", String.valueOf(bean.getUid()))
                                .header("token", bean.getToken() == null ? "" : bean.getToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // Retrofit's callbacks are posted through this handler to the main looper instead of
        // running on OkHttp's threads.
        Handler handler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DXEAppState.getInstance().getContext().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
        // Api is private, so all requests go through the public methods below.
        mApi = retrofit.create(Api.class);
    }

    public void getIndexConfig(String money, String loanIds, String cardIds, CallBack callBack) {
        enqueue(mApi.getIndexConfig(money, loanIds, cardIds), callBack);
    }

    public void getProductList(String money, boolean index, String loanOrder, String loanMoney, String type,
                               String ids, String id, CallBack callBack) {
        // Both branches hit product/list. Index "1" answers with a ProductListResultBean and index
        // "0" with a bare product list, so the object a caller casts depends on this flag.
        if (index) {
            enqueue(mApi.getIndexProductList(money, "1", loanOrder, loanMoney, type, ids, id), callBack);
        } else {
            enqueue(mApi.getProductList(money, "0", loanOrder, loanMoney, type, ids, id), callBack);
        }
    }

    public void getIndexList(CallBack callBack) {
        enqueue(mApi.getIndexList(), callBack);
    }

    public void getCode(String phone, CallBack callBack) {
        enqueue(mApi.getCode(phone), callBack);
    }

    public void sendSms(String phone, String pictureCode, int type, CallBack callBack) {
        enqueue(mApi.sendSms(phone, pictureCode, type), callBack);
    }

    public void startLogin(Context context, String phone, String code, CallBack callBack) {
        enqueue(mApi.login(phone, code), callBack);
    }

    public void getIdcard(CallBack callBack) {
        enqueue(mApi.getIdcard(), callBack);
    }

    public void onMotionEvent(String id, int type, CallBack callBack) {
        enqueue(mApi.event(id, type), callBack);
    }

    /**
     * Builds uid, token and sign, where sign is the MD5 of "token=<token>&uid=<uid>"; for uid 7
     * and token "abc" the hashed text is "token=abc&uid=7".
     */
    public HashMap<String, Object> getSign(int uid, String token) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("token", token);
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(("token=" + token + "&uid=" + uid).getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the lowercase hex back to 32
            // digits.
            map.put("sign", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this wraps an exception not expected in
            // practice.
            throw new RuntimeException(e);
        }
        return map;
    }

    private <T> void enqueue(Call<T> call, final CallBack callBack) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // With no callback, the answer is dropped.
                if (callBack == null) {
                    return;
                }
                T body = response.body();
                // onSucess gets the envelope's code, not the HTTP status, so callers must check
                // it; LoanListFragment checks for 200.
                if (body instanceof Result) {
                    Result<?> result = (Result<?>) body;
                    callBack.onSucess(result.code, result.msg, result.data);
                } else if (body instanceof ResponseBody) {
                    try {
                        // string() reads the whole body; a read error becomes a failure with code
                        // -1.
                        callBack.onSucess(response.code(), response.message(), ((ResponseBody) body).string());
                    } catch (IOException e) {
                        callBack.onFailure(-1, e.getMessage());
                    }
                } else {
                    // Reached when Retrofit gives no body, as for a non-2xx status, and the HTTP
                    // code is passed on.
                    callBack.onFailure(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (callBack != null) {
                    // Network and conversion errors report code -1 with the throwable's message.
                    callBack.onFailure(-1, t.getMessage());
                }
            }
        });
    }

    /**
     * Gson fills these from the JSON keys code, msg and data; T is the data type the Api method
     * declares.
     */
    static class Result<T> {
        int code;
        String msg;
        T data;
    }

    private interface Api {

        @GET("index/config")
        Call<Result<IndexConfigBean>> getIndexConfig(@Query("money") String money, @Query("loan_ids") String loanIds,
                                                     @Query("card_ids") String cardIds);

        @GET("product/list")
        Call<Result<ProductListResultBean>> getIndexProductList(@Query("money") String money, @Query("index") String index,
                                                                @Query("loan_order") String loanOrder, @Query("loan_money") String loanMoney,
                                                                @Query("type") String type, @Query("ids") String ids, @Query("id") String id);

        @GET("product/list")
        Call<Result<ArrayList<ProdectBean>>> getProductList(@Query("money") String money, @Query("index") String index,
                                                            @Query("loan_order") String loanOrder, @Query("loan_money") String loanMoney,
                                                            @Query("type") String type, @Query("ids") String ids, @Query("id") String id);

        /**
         * Declared as ResponseBody, so its callback receives the raw body as a String with the
         * HTTP status.
         */
        @GET("index/list")
        Call<ResponseBody> getIndexList();

        @GET("code")
        Call<Result<String>> getCode(@Query("phone") String phone);

        @FormUrlEncoded
        @POST("sms")
        Call<Result<Object>> sendSms(@Field("phone") String phone, @Field("code") String code, @Field("type") int type);

        @FormUrlEncoded
        @POST("login")
        Call<Result<LoginBean>> login(@Field("phone") String phone, @Field("code") String code);

        @GET("idcard")
        Call<Result<IdcardBean>> getIdcard();

        @FormUrlEncoded
        @POST("event")
        Call<Result<Object>> event(@Field("id") String id, @Field("type") int type);
    }
}
